/*
 * Declares the constants XyDirection, XDirection and YDirection, with no fields or behaviour.
 */
package com.ixvevio.charting;

public enum Direction2D {
    XyDirection,
    XDirection,
    YDirection
}
