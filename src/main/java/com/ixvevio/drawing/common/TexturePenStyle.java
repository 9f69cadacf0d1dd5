/*
 * Stroke style whose color is the top-left pixel of a texture brush's bitmap, which
 * PenStyle.initPaint applies as a plain color. Equality adds the texture style to the base pen
 * fields.
 */
package com.ixvevio.drawing.common;

public class TexturePenStyle extends PenStyle {
    public final TextureBrushStyle textureBrushStyle;

    public TexturePenStyle(TextureBrushStyle textureBrushStyle, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(antiAliasing, thickness, strokeDashArray);

        this.textureBrushStyle = textureBrushStyle;
    }

    @Override
    public boolean isVisible() {
        return textureBrushStyle.isVisible();
    }

    @Override
    public int getColor() {
        // getPixel(0, 0) needs a bitmap at least one pixel wide and one pixel high.
        return textureBrushStyle.texture.getPixel(0, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        TexturePenStyle that = (TexturePenStyle) o;

        // super.equals has already matched the runtime class, so the cast above cannot fail.
        return textureBrushStyle.equals(that.textureBrushStyle);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + textureBrushStyle.hashCode();
        return result;
    }
}
