/*
 * Five shared IDrawingContext constants, so a caller can pick a primitive once and then draw any
 * vertex array through it. None holds state. Each forwards the array slice unchanged to the
 * matching IRenderContext2D array method, so length follows that method's count: floats, two per
 * point and four per segment or rectangle. Using a pen context with a brush, or the other way
 * round, fails at the cast.
 */
package com.ixvevio.drawing.common;

/**
 * Shared stateless drawing contexts. Each one passes the vertices to one array call of the render
 * context; pen contexts need an IPen2D and fill contexts an IBrush2D, or the cast throws.
 */
public final class DrawingContextFactory {
    /**
     * Each pair of points is a separate segment, so eight floats draw two unconnected segments.
     */
    public static final IDrawingContext LINES_DRAWING_CONTEXT = new IDrawingContext() {
        @Override
        public void draw(IRenderContext2D renderContext, IPathColor color, float[] vertices, int start, int length) {
            renderContext.drawLines(vertices, start, length, (IPen2D) color);
        }
    };

    /**
     * Consecutive points join into one polyline, so six floats draw two connected segments.
     */
    public static final IDrawingContext LINES_STRIP_DRAWING_CONTEXT = new IDrawingContext() {
        @Override
        public void draw(IRenderContext2D renderContext, IPathColor color, float[] vertices, int start, int length) {
            renderContext.drawLinesStrip(vertices, start, length, (IPen2D) color);
        }
    };

    public static final IDrawingContext TRIANGLES_STRIP_DRAWING_CONTEXT = new IDrawingContext() {
        @Override
        public void draw(IRenderContext2D renderContext, IPathColor color, float[] vertices, int start, int length) {
            renderContext.drawTrianglesStrip(vertices, start, length, (IBrush2D) color);
        }
    };

    public static final IDrawingContext FILL_RECTS_DRAWING_CONTEXT = new IDrawingContext() {
        @Override
        public void draw(IRenderContext2D renderContext, IPathColor color, float[] vertices, int start, int length) {
            renderContext.fillRects(vertices, start, length, (IBrush2D) color);
        }
    };

    public static final IDrawingContext DRAW_RECTS_DRAWING_CONTEXT = new IDrawingContext() {
        @Override
        public void draw(IRenderContext2D renderContext, IPathColor color, float[] vertices, int start, int length) {
            renderContext.drawRects(vertices, start, length, (IPen2D) color);
        }
    };
}
