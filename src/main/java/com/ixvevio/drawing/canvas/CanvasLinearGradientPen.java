/*
 * Canvas pen with a linear gradient. initPaintFor hands the style's gradientStyle and the target
 * canvas to the base initPaint, together with the shared paint.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;

import com.ixvevio.drawing.common.LinearGradientPenStyle;

class CanvasLinearGradientPen extends CanvasPenBase<LinearGradientPenStyle>
{
    CanvasLinearGradientPen(LinearGradientPenStyle penStyle, float opacity)
    {
        super(penStyle, opacity);
    }

    @Override
    protected void initPaintFor(Canvas canvas)
    {
        initPaint(paint, canvas, penStyle.gradientStyle);
    }
}
