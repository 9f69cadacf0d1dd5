/*
 * Canvas pen that strokes with a texture: initPaintFor passes the style's textureBrushStyle and
 * the target canvas to the base initPaint.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;

import com.ixvevio.drawing.common.TexturePenStyle;

class CanvasTexturePen extends CanvasPenBase<TexturePenStyle>
{
    CanvasTexturePen(TexturePenStyle penStyle, float opacity)
    {
        super(penStyle, opacity);
    }

    @Override
    protected void initPaintFor(Canvas canvas)
    {
        initPaint(paint, canvas, penStyle.textureBrushStyle);
    }
}
