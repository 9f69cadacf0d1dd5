/*
 * Adapter that lets the series drawing code draw point markers through the IDrawingContext
 * interface. Each draw call forwards the vertex run to the marker's onDraw, together with the
 * asset manager and the marker's stroke and fill styles. The styles are read on every call, so a
 * change to them shows on the next draw.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * Draws the point marker at each x, y pair of the vertices with the marker's own styles. The
 * color is not used.
 */
final class PointMarkerDrawingContext implements IDrawingContext
{
	private final IAssetManager2D assetManager;
	private final IPointMarker pointMarker;

	PointMarkerDrawingContext(IAssetManager2D assetManager, IPointMarker pointMarker)
	{
		this.assetManager = assetManager;
		this.pointMarker = pointMarker;
	}

	@Override
	public void draw(IRenderContext2D renderContext, IPathColor color, float[] vertices, int start, int length)
	{
		// Passed in the order the markers hand them on to drawSprites(xyValues, start, length).
		pointMarker.onDraw(renderContext, assetManager, pointMarker.getStrokeStyle(), pointMarker.getFillStyle(), vertices, start, length);
	}
}
