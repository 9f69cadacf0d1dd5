/*
 * Canvas pen with a radial gradient. initPaintFor hands the style's gradientStyle and the target
 * canvas to the base initPaint, together with the shared paint.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;

import com.ixvevio.drawing.common.RadialGradientPenStyle;

class CanvasRadialGradientPen extends CanvasPenBase<RadialGradientPenStyle>
{
    CanvasRadialGradientPen(RadialGradientPenStyle penStyle, float opacity)
    {
        super(penStyle, opacity);
    }

    @Override
    protected void initPaintFor(Canvas canvas)
    {
        initPaint(paint, canvas, penStyle.gradientStyle);
    }
}
