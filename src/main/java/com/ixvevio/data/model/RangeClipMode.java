/*
 * NumericRange.clipTo clips only for MinMax, the sole constant.
 */
package com.ixvevio.data.model;

/**
 * Which ends of a range are clipped to a limit.
 */
public enum RangeClipMode {
    MinMax
}
