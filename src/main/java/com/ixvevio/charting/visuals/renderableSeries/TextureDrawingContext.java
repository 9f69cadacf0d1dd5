/*
 * Hands the vertices to the render context as a texture draw, taking the texture from the path
 * color.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * Draws the texture of a TexturePathColor into each rectangle of the vertices.
 */
final class TextureDrawingContext implements IDrawingContext
{
	@Override
	public void draw(IRenderContext2D renderContext, IPathColor color, float[] vertices, int start, int length)
	{
		// Any color other than TexturePathColor fails this cast.
		renderContext.drawTexture(((TexturePathColor) color).texture, vertices, start, length);
	}
}
