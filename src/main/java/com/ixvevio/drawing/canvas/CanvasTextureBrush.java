/*
 * Brush whose paint comes from a texture style. The inherited paint is set up for the target area
 * before each draw: rectangle and ellipse fills use the shape's own rectangle, while paths use the
 * whole Canvas.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.TextureBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

class CanvasTextureBrush extends CanvasBrushBase<TextureBrushStyle>
{
	protected CanvasTextureBrush(TextureBrushStyle brushStyle, float opacity, TextureMappingMode textureMappingMode)
	{
		super(brushStyle, opacity, textureMappingMode);
	}
	
	@Override
	public final int getColorCode()
	{
		// A texture has no single color, so callers asking for one get this exception.
		throw new UnsupportedOperationException("TextureBrush doesn't have color code");
	}

	@Override
	public void fillRectangle(Canvas canvas, RectF rect)
	{
		// Set up on every call with this shape's rectangle, because the render context passes a
		// different rectangle for each shape.
		initPaint(canvas, rect);
		canvas.drawRect(rect, paint);
	}

	@Override
	public void drawEllipse(Canvas canvas, RectF rect)
	{
		initPaint(canvas, rect);
		canvas.drawOval(rect, paint);
	}

	@Override
	public void drawPath(Canvas canvas, Path path)
	{
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		
		// A Path comes with no rectangle, so the style is set up over the full Canvas bounds
		// starting at (0,0).
		brushStyle.initPaint(paint, 0, 0, width, height);
		canvas.drawPath(path, paint);
	}
}
