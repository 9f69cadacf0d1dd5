/*
 * Drawing surface that charts use for one frame, whatever the backend. Shapes come either as
 * single calls or as float arrays sliced by start and length. Lines and triangle strips can also
 * be built point by point through beginLine and beginTrianglesStrip, and text through
 * beginTextDrawing; each returns a context that finishes on end. Pens stroke, brushes fill and
 * fonts draw text.
 */
package com.ixvevio.drawing.common;

import android.graphics.Canvas;

import com.ixvevio.core.common.Action1;

/**
 * 2D drawing operations. Array calls take length as a number of floats: two per point, four per
 * line segment or rectangle.
 */
public interface IRenderContext2D {
    int getViewportWidth();

    int getViewportHeight();

    void drawLine(float x1, float y1, float x2, float y2, IPen2D pen);

    void drawRect(float left, float top, float right, float bottom, IPen2D pen);

    void fillRect(float left, float top, float right, float bottom, IBrush2D brush);

    void drawEllipse(float x, float y, float width, float height, IPen2D pen, IBrush2D brush);

    void drawEllipse(float x, float y, float width, float height, IPen2D pen);

    void drawEllipse(float x, float y, float width, float height, IBrush2D brush);

    void drawSprite(ISprite2D sprite, float x, float y);

    /**
     * The returned context has already started at x, y; add points with moveTo, then call end.
     */
    IPathDrawingContext beginLine(IPen2D pen, float x, float y);

    IPathDrawingContext beginTrianglesStrip(IBrush2D brush, float x, float y);

    void drawLines(float[] xyValues, int start, int length, IPen2D pen);

    void drawLinesStrip(float[] xyValues, int start, int length, IPen2D pen);

    /**
     * Each point from the third on forms a triangle with the two points before it, so eight floats
     * make two triangles.
     */
    void drawTrianglesStrip(float[] xyValues, int start, int length, IBrush2D brush);

    void drawSprites(float[] xyValues, int start, int length, ISprite2D sprite);

    void drawRects(float[] xyValues, int start, int length, IPen2D pen);

    void fillRects(float[] xyValues, int start, int length, IBrush2D brush);

    /**
     * width and height set the size of every ellipse; each x, y pair places one of them.
     */
    void drawEllipses(float[] xyValues, int start, int length, float width, float height, IPen2D pen, IBrush2D brush);

    void drawEllipses(float[] xyValues, int start, int length, float width, float height, IPen2D pen);

    void drawEllipses(float[] xyValues, int start, int length, float width, float height, IBrush2D brush);

    void drawTexture(ITexture2D texture, float left, float top, float right, float bottom);

    void drawTexture(ITexture2D texture, float[] xyValues, int start, int length);

    /**
     * The initializer receives a Canvas and paints the texture's contents through it.
     */
    void drawCanvasTexture(ITexture2D texture, Action1<Canvas> textureInitializer);

    void setTexturePixels(ITexture2D texture, int[] pixels, int offset);

    /**
     * Replaces the width by height area at x, y, reading pixels from offset.
     */
    void setTexturePixels(ITexture2D texture, int x, int y, int width, int height, int[] pixels, int offset);

    void clear();

    void setClipRect(float left, float top, float right, float bottom);

    void translate(float dx, float dy);

    void scale(float sx, float sy);

    void rotate(float degrees);

    void save();

    void restore();

    void drawText(IFont font, float x, float y, int color, String text);

    ITextDrawingContext beginTextDrawing(IFont font, int color);
}
