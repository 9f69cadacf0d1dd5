/*
 * Immutable text settings used in two ways: initPaint prepares a Paint for drawing, and
 * initTextView copies the same values onto a TextView. The only constructor always sets
 * Typeface.DEFAULT, so two styles differ only in size and colour.
 */
package com.ixvevio.drawing.common;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixvevio.drawing.utility.ColorUtil;

/**
 * Text settings. textSize is in pixels. equals and hashCode cover every field, because the asset
 * manager caches fonts by hashCode.
 */
public class FontStyle {
    public final Typeface typeface;
    public final float textSize;
    public final int textColor;

    public FontStyle(float textSize, int textColor) {
        this.typeface = Typeface.DEFAULT;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    /**
     * A zero or negative size, or a colour with zero alpha, makes the text invisible.
     */
    public boolean isVisible() {
        return textSize > 0 && ColorUtil.alpha(textColor) > 0;
    }

    public void initPaint(Paint paint) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
    }

    public void initTextView(TextView textView) {
        textView.setTypeface(typeface);
        // COMPLEX_UNIT_PX keeps the size in pixels; the one-argument setTextSize would read it as
        // scaled pixels instead.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FontStyle that = (FontStyle) o;

        return Float.compare(that.textSize, textSize) == 0 && textColor == that.textColor && typeface.equals(that.typeface);
    }

    @Override
    public int hashCode() {
        int result = typeface.hashCode();
        // Both zeros hash to 0, because -0.0f == +0.0f is true; any other size hashes by its bit
        // pattern.
        result = 31 * result + (textSize != +0.0f ? Float.floatToIntBits(textSize) : 0);
        result = 31 * result + textColor;
        return result;
    }
}
