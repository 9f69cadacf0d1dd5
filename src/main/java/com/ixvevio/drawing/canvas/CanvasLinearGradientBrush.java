/*
 * Fills rectangles, ellipses and paths with a linear gradient, letting CanvasBrushBase decide for
 * rectangles and ellipses whether the gradient spans the shape or the whole canvas.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

class CanvasLinearGradientBrush extends CanvasBrushBase<LinearGradientBrushStyle>
{
    protected CanvasLinearGradientBrush(LinearGradientBrushStyle brushStyle, float opacity,
                                        TextureMappingMode textureMappingMode)
    {
        super(brushStyle, opacity, textureMappingMode);
    }

    @Override
    public int getColorCode()
    {
        // The first gradient color stands in as the brush's single color code.
        return brushStyle.colors[0];
    }

    @Override
    public void fillRectangle(Canvas canvas, RectF geometryRect)
    {
        initPaint(canvas, geometryRect);

        canvas.drawRect(geometryRect, paint);
    }

    @Override
    public void drawEllipse(Canvas canvas, RectF boundingRect)
    {
        initPaint(canvas, boundingRect);
        canvas.drawOval(boundingRect, paint);
    }

    @Override
    public void drawPath(Canvas canvas, Path path)
    {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        // A path brings no bounding rect here, so the gradient always spans the full canvas,
        // whatever the texture mapping mode.
        brushStyle.initPaint(paint, 0, 0, width, height);
        canvas.drawPath(path, paint);
    }
}
