/*
 * Stroke style that takes its color from a linear gradient brush style. getColor returns the
 * gradient's first color, which PenStyle.initPaint applies as a plain paint color. Equality
 * requires equal base pen fields and an equal gradient.
 */
package com.ixvevio.drawing.common;

public class LinearGradientPenStyle extends PenStyle {
    public final LinearGradientBrushStyle gradientStyle;

    public LinearGradientPenStyle(LinearGradientBrushStyle gradientStyle, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(antiAliasing, thickness, strokeDashArray);
        this.gradientStyle = gradientStyle;
    }

    @Override
    public boolean isVisible() {
        return gradientStyle.isVisible();
    }

    @Override
    public int getColor() {
        // An empty colors array makes this throw ArrayIndexOutOfBoundsException.
        return gradientStyle.colors[0];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        LinearGradientPenStyle that = (LinearGradientPenStyle) o;

        // super.equals has already matched the runtime class, so the cast above cannot fail.
        return gradientStyle.equals(that.gradientStyle);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + gradientStyle.hashCode();
        return result;
    }
}
