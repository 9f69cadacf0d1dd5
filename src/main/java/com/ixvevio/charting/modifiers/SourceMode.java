package com.ixvevio.charting.modifiers;

/**
 * Which series a tooltip modifier inspects.
 */
public enum SourceMode {
    AllSeries,
    AllVisibleSeries,
    SelectedSeries,
    UnselectedSeries
}
