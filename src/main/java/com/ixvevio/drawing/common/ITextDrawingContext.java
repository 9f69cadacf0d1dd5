/*
 * Text batch: begin picks the font and colour, drawText calls chain, and end finishes.
 */
package com.ixvevio.drawing.common;

public interface ITextDrawingContext {
    ITextDrawingContext begin(IFont font, int color);

    ITextDrawingContext drawText(float x, float y, String text);

    void end();
}
