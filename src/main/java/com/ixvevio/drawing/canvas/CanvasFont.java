/*
 * Wraps a Paint configured once from a FontStyle and exposes its size, typeface and a rough text
 * measure. Equality and hashing rest only on text size and typeface.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IFont;

class CanvasFont implements IFont
{
    final Paint textPaint;

    public CanvasFont(FontStyle fontStyle)
    {
        textPaint = new Paint();
        fontStyle.initPaint(textPaint);
    }

    @Override
    public final float getTextSize()
    {
        return textPaint.getTextSize();
    }

    @Override
    public final Typeface getTypeFace()
    {
        return textPaint.getTypeface();
    }

    @Override
    public void measureText(String text, Rect rectOut)
    {
        // The box starts at 0, 0. Its width is the measured text width truncated to an int, and
        // its height is the text size rather than the glyph bounds, so text at size 12.5 gets a
        // height of 12.
        rectOut.set(0, 0, (int) textPaint.measureText(text), (int) textPaint.getTextSize());
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;

        CanvasFont that = (CanvasFont) o;

        return Float.compare(that.textPaint.getTextSize(), textPaint.getTextSize()) == 0 &&
                textPaint.getTypeface().equals(that.textPaint.getTypeface());
    }

    @Override
    public int hashCode()
    {
        int result = textPaint.getTypeface().hashCode();
        result = 31 * result + (textPaint.getTextSize() != +0.0f ? Float.floatToIntBits(textPaint.getTextSize()) : 0);
        return result;
    }

    @Override
    public void close() throws Exception
    {
        // Closing only forwards to dispose, which holds nothing to release.
        dispose();
    }

    @Override
    public void dispose()
    {
//no-op
    }
}
