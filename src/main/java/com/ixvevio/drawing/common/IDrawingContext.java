/*
 * One drawing primitive chosen in advance; DrawingContextFactory holds the shared implementations.
 */
package com.ixvevio.drawing.common;

/**
 * Draws length floats of vertices from start with the given pen or brush.
 */
public interface IDrawingContext {
    void draw(IRenderContext2D renderContext, IPathColor color, float[] vertices, int start, int length);
}
