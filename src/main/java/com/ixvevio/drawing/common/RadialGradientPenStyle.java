package com.ixvevio.drawing.common;

/**
 * Stroke style driven by a radial gradient brush style. Its stroke color is the gradient's first
 * color, which PenStyle.initPaint sets as a plain color. Equality adds the gradient to the base
 * pen fields.
 */
public class RadialGradientPenStyle extends PenStyle {
    public final RadialGradientBrushStyle gradientStyle;

    public RadialGradientPenStyle(RadialGradientBrushStyle gradientStyle, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(antiAliasing, thickness, strokeDashArray);

        this.gradientStyle = gradientStyle;
    }

    @Override
    public boolean isVisible() {
        return gradientStyle.isVisible();
    }

    @Override
    public int getColor() {
        // Throws ArrayIndexOutOfBoundsException when the gradient has no colors.
        return gradientStyle.colors[0];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        RadialGradientPenStyle that = (RadialGradientPenStyle) o;

        // super.equals has already matched the runtime class, so the cast above cannot fail.
        return gradientStyle.equals(that.gradientStyle);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Standard 31-multiplier mix of the base pen hash and the gradient hash.
        result = 31 * result + gradientStyle.hashCode();
        return result;
    }
}
