/*
 * Brush that paints shapes and paths in one solid color. The style's color is written into the
 * inherited Paint once in the constructor, and each fill call passes that same Paint to the
 * Canvas.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

class CanvasSolidBrush extends CanvasBrushBase<SolidBrushStyle>
{
	protected CanvasSolidBrush(SolidBrushStyle brushStyle, float opacity, TextureMappingMode textureMappingMode)
	{
		super(brushStyle, opacity, textureMappingMode);
		// Set only here; the fill methods below do not touch the color, so it stays fixed for the
		// brush's life.
		paint.setColor(brushStyle.color);
	}
	
	@Override
	public final int getColorCode()
	{
		return brushStyle.color;
	}

	@Override
	public void fillRectangle(Canvas canvas, RectF rect)
	{
		canvas.drawRect(rect, paint);
	}

	@Override
	public void drawEllipse(Canvas canvas, RectF rect)
	{
		canvas.drawOval(rect, paint);
	}

	@Override
	public void drawPath(Canvas canvas, Path path)
	{
		canvas.drawPath(path, paint);
	}
}
