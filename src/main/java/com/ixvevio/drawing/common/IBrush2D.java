/*
 * A fill for paths and shapes; getColorCode gives its ARGB colour.
 */
package com.ixvevio.drawing.common;

public interface IBrush2D extends IPathColor {
    int getColorCode();
}
