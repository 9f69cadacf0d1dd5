/*
 * Canvas pen for a SolidPenStyle at a given opacity. Its empty initPaintFor leaves the paint as
 * the base constructor set it, whatever the canvas.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;

import com.ixvevio.drawing.common.SolidPenStyle;

/**
 * The stroke colour is set once, by PenStyle.initPaint in the base constructor, so nothing
 * depends on the canvas.
 */
class CanvasSolidPen extends CanvasPenBase<SolidPenStyle>
{
    CanvasSolidPen(SolidPenStyle penStyle, float opacity)
    {
        super(penStyle, opacity);
    }

    @Override
    protected void initPaintFor(Canvas canvas)
    {
    }
}
