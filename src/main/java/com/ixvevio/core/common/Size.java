/*
 * Holds two final ints; the shared Empty instance is the zero-by-zero size.
 */
package com.ixvevio.core.common;

/**
 * Immutable width and height in pixels.
 */
public final class Size {
    public static final Size Empty = new Size(0, 0);

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
