/*
 * Root of pen and brush styles; each subclass decides its own isVisible.
 */
package com.ixvevio.drawing.common;

public abstract class Style {
    public abstract boolean isVisible();
}
