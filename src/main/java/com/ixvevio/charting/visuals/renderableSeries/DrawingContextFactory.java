/*
 * Gives renderable series one place to get drawing contexts. Line strip, line, triangle strip,
 * filled rectangle and outlined rectangle contexts come from the drawing library's
 * DrawingContextFactory, are stored once in constants and are shared by every caller. The point
 * marker context is built on each call around the given asset manager and marker, and the texture
 * context is also created new on each call.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;

final class DrawingContextFactory
{
    /**
     * Read once when the class loads; every getter call returns this same instance.
     */
    private static final IDrawingContext CARTESIAN_LINES_STRIP_DRAWING_CONTEXT = com.ixvevio.drawing.common.DrawingContextFactory.LINES_STRIP_DRAWING_CONTEXT;
    
	private static final IDrawingContext CARTESIAN_LINES_DRAWING_CONTEXT = com.ixvevio.drawing.common.DrawingContextFactory.LINES_DRAWING_CONTEXT;
    
	private static final IDrawingContext CARTESIAN_TRIANGLE_STRIPS_DRAWING_CONTEXT = com.ixvevio.drawing.common.DrawingContextFactory.TRIANGLES_STRIP_DRAWING_CONTEXT;
	private static final IDrawingContext CARTESIAN_FILL_RECTS_DRAWING_CONTEXT = com.ixvevio.drawing.common.DrawingContextFactory.FILL_RECTS_DRAWING_CONTEXT;
	private static final IDrawingContext CARTESIAN_DRAW_RECTS_DRAWING_CONTEXT = com.ixvevio.drawing.common.DrawingContextFactory.DRAW_RECTS_DRAWING_CONTEXT;
	
	public static IDrawingContext getLinesStripDrawingContext()
	{
		return CARTESIAN_LINES_STRIP_DRAWING_CONTEXT;
	}
	
	public static IDrawingContext getLinesDrawingContext()
	{
		return CARTESIAN_LINES_DRAWING_CONTEXT;
	}
    
    public static IDrawingContext getTriangleStripsDrawingContext()
    {
        return CARTESIAN_TRIANGLE_STRIPS_DRAWING_CONTEXT;
    }

    public static IDrawingContext getPointMarkerDrawingContext(final IAssetManager2D assetManager, final IPointMarker pointMarker)
    {
        // A new context per call, tied to this asset manager and marker; nothing is cached.
        return new PointMarkerDrawingContext(assetManager, pointMarker);
    }
    
    public static IDrawingContext getTextureDrawingContext()
    {
        // Unlike the shared constants, a new instance is returned on every call.
        return new TextureDrawingContext();
    }
    
    public static IDrawingContext getFillRectsDrawingContext()
    {
        return CARTESIAN_FILL_RECTS_DRAWING_CONTEXT;
    }
    
    public static IDrawingContext getDrawRectsDrawingContext()
    {
        return CARTESIAN_DRAW_RECTS_DRAWING_CONTEXT;
    }
}
