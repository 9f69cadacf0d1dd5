/*
 * Declares five constants whose declared order fixes their ordinals.
 */
package com.ixvevio.charting;

/**
 * How a scrolled or zoomed range is kept within the maximum range of an axis.
 */
public enum ClipMode {
    None,
    ClipAtExtents,
    ClipAtMin,
    ClipAtMax,
    StretchAtExtents
}
