/*
 * Resampling choices for drawing a series; Auto is the only mode.
 */
package com.ixvevio.data.numerics;

/**
 * How a series reduces its points before drawing.
 */
public enum ResamplingMode {
    Auto
}
