/*
 * A stroke: thickness, anti-aliasing, ARGB colour code and whether it has dashes.
 */
package com.ixvevio.drawing.common;

public interface IPen2D extends IPathColor {
    float getThickness();

    boolean getAntialised();

    int getColorCode();

    boolean hasDashes();
}
