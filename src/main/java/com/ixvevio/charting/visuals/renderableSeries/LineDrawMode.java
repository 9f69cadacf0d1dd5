package com.ixvevio.charting.visuals.renderableSeries;

public enum LineDrawMode {
    Gaps, ClosedLines
}
