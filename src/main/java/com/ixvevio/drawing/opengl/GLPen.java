/*
 * OpenGL solid pen. GLPenBase holds the stroke settings, and this class adds the colour with
 * opacity already applied, computed once so that drawing only reads it.
 */
package com.ixvevio.drawing.opengl;

import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.utility.ColorUtil;

/**
 * Solid colour pen. As in GLBrush, opacity is folded into the ARGB value at construction.
 */
final class GLPen extends GLPenBase {
    private final int colorCode;
    private final boolean isTransparent;

    GLPen(SolidPenStyle penStyle, float opacity) {
        super(penStyle);

        colorCode = ColorUtil.argb(penStyle.color, opacity);
        // A pen whose resulting alpha is 0 reports itself transparent, whatever its RGB values.
        isTransparent = ColorUtil.alpha(colorCode) == 0;
    }

    @Override
    public int getColorCode() {
        return colorCode;
    }

    @Override
    public boolean isTransparent() {
        return isTransparent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // GLPenBase state must match before the final colour codes are compared.
        if (!super.equals(o)) return false;

        return colorCode == ((GLPen) o).colorCode;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + colorCode;
    }
}
