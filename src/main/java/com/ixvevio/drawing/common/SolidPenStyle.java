/*
 * Pen style with one ARGB colour, added to PenStyle's anti-aliasing, thickness and dash settings.
 * Equality and hashing extend PenStyle's with the colour, so two separately built pens with the
 * same settings compare equal.
 */
package com.ixvevio.drawing.common;

import android.graphics.Color;

import com.ixvevio.drawing.utility.ColorUtil;

public class SolidPenStyle extends PenStyle {
    // Same defaults as PenStyleBuilder: black, anti-aliased, 1 pixel, no dashes.
    public static final SolidPenStyle DEFAULT_PEN_STYLE = new SolidPenStyle(Color.BLACK, true, 1f, null);

    public final int color;

    public SolidPenStyle(int color, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(antiAliasing, thickness, strokeDashArray);
        this.color = color;
    }

    @Override
    public boolean isVisible() {
        // As for SolidBrushStyle, a colour with zero alpha counts as invisible.
        return ColorUtil.alpha(color) > 0;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // super is checked first, so PenStyle's own fields must match before the colour is
        // compared.
        if (!super.equals(o)) return false;

        SolidPenStyle that = (SolidPenStyle) o;

        return color == that.color;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The colour is mixed into PenStyle's hash with the usual factor of 31, matching the
        // fields that equals compares.
        result = 31 * result + color;
        return result;
    }
}
