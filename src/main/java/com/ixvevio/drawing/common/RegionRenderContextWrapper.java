/*
 * Stands in for a real render context while one part of a picture is drawn. onBeginDrawing saves
 * the real context's state and then sets up either a translation with an optional clip for a
 * sub-rectangle, or an axis-swapping transform for vertical charts. onEndDrawing restores that
 * state. Between those two calls every drawing, texture, transform and state method is forwarded
 * unchanged. getViewportWidth and getViewportHeight report the wrapper's own sizes, not the real
 * ones. One instance can serve successive regions, because onEndDrawing resets all three fields.
 */
package com.ixvevio.drawing.common;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.DisposableBase;

public final class RegionRenderContextWrapper extends DisposableBase implements IRenderContext2D {
    /**
     * Null outside a begin/end pair. Forwarding calls made at that time throw
     * NullPointerException.
     */
    private IRenderContext2D realRenderContext;
    /**
     * Viewport sizes as seen by code drawing through the wrapper. They may differ from the real
     * context's sizes.
     */
    private int viewportWidth;
    private int viewportHeight;

    public RegionRenderContextWrapper() {

    }

    /**
     * Each onBeginDrawing must be matched by exactly one onEndDrawing, because the single save
     * here is undone by the single restore there.
     */
    public void onBeginDrawing(IRenderContext2D realRenderContext, Rect region, boolean useClip) {
        this.realRenderContext = realRenderContext;

        viewportWidth = region.width();
        viewportHeight = region.height();

        // The save comes before the translate and clip, so that restore undoes both.
        this.realRenderContext.save();
        // After this, drawing at (0,0) lands on the region's top-left corner of the real surface.
        this.realRenderContext.translate(region.left, region.top);
        if(useClip) {
            // The clip is given in translated coordinates, so 0, 0, width, height covers exactly
            // the region.
            this.realRenderContext.setClipRect(0f, 0f, viewportWidth, viewportHeight);
        }
    }

    public void onBeginDrawing(IRenderContext2D realRenderContext, boolean isVerticalChart) {
        this.realRenderContext = realRenderContext;
        if (isVerticalChart) {
            // The axes are swapped: the wrapper's width is the real height, and its height is the
            // real width.
            viewportWidth = realRenderContext.getViewportHeight();
            viewportHeight = realRenderContext.getViewportWidth();
            this.realRenderContext.save();
            // If transforms compose as Canvas does, each applying in the current local space,
            // these four steps map a wrapper point (x, y) to the real point (y, x). Example with a
            // real width of 100: (10,30) is flipped to (10,-30), shifted to (10,70), rotated to
            // (-70,10) and shifted to (30,10).
            this.realRenderContext.translate(viewportHeight, 0f);
            this.realRenderContext.rotate(90f);
            this.realRenderContext.translate(0f, viewportHeight);
            this.realRenderContext.scale(1f, -1f);
        } else {
            viewportWidth = realRenderContext.getViewportWidth();
            viewportHeight = realRenderContext.getViewportHeight();

            // Saves even when no transform is set, so onEndDrawing restores the same way after
            // either begin method.
            this.realRenderContext.save();
        }
    }

    public void onEndDrawing() {
        // Pops the save made in onBeginDrawing, which drops its translation, clip or rotation.
        realRenderContext.restore();
        realRenderContext = null;
        viewportHeight = 0;
        viewportWidth = 0;
    }

    @Override
    public int getViewportWidth() {
        // Returns the region's size or the swapped size, not the real context's size.
        return viewportWidth;
    }

    @Override
    public int getViewportHeight() {
        return viewportHeight;
    }

    @Override
    public void drawLine(float x1, float y1, float x2, float y2, IPen2D pen) {
        // Coordinates pass through unchanged. The transform set in onBeginDrawing maps them into
        // the region.
        realRenderContext.drawLine(x1, y1, x2, y2, pen);
    }

    @Override
    public void drawRect(float left, float top, float width, float height, IPen2D pen) {
        realRenderContext.drawRect(left, top, width, height, pen);
    }

    @Override
    public void fillRect(float left, float top, float width, float height, IBrush2D brush) {
        realRenderContext.fillRect(left, top, width, height, brush);
    }

    @Override
    public void drawEllipse(float left, float top, float width, float height, IPen2D pen, IBrush2D brush) {
        realRenderContext.drawEllipse(left, top, width, height, pen, brush);
    }

    @Override
    public void drawEllipse(float left, float top, float width, float height, IPen2D pen) {
        realRenderContext.drawEllipse(left, top, width, height, pen);
    }

    @Override
    public void drawEllipse(float left, float top, float width, float height, IBrush2D brush) {
        realRenderContext.drawEllipse(left, top, width, height, brush);
    }

    @Override
    public void drawSprite(ISprite2D sprite, float centerX, float centerY) {
        realRenderContext.drawSprite(sprite, centerX, centerY);
    }

    @Override
    public IPathDrawingContext beginLine(IPen2D pen, float initialX, float initialY) {
        // The path context comes straight from the real context, so it draws under the same
        // transform.
        return realRenderContext.beginLine(pen, initialX, initialY);
    }

    @Override
    public IPathDrawingContext beginTrianglesStrip(IBrush2D brush, float initialX, float initialY) {
        return realRenderContext.beginTrianglesStrip(brush, initialX, initialY);
    }

    @Override
    public void drawLines(float[] vertices, int offset, int count, IPen2D pen) {
        realRenderContext.drawLines(vertices, offset, count, pen);
    }

    @Override
    public void drawLinesStrip(float[] vertices, int offset, int count, IPen2D pen) {
        realRenderContext.drawLinesStrip(vertices, offset, count, pen);
    }

    @Override
    public void drawTrianglesStrip(float[] vertices, int offset, int count, IBrush2D brush) {
        realRenderContext.drawTrianglesStrip(vertices, offset, count, brush);
    }

    @Override
    public void drawSprites(float[] centers, int offset, int count, ISprite2D sprite) {
        realRenderContext.drawSprites(centers, offset, count, sprite);
    }

    @Override
    public void drawRects(float[] rects, int offset, int count, IPen2D pen) {
        realRenderContext.drawRects(rects, offset, count, pen);
    }

    @Override
    public void fillRects(float[] rects, int offset, int count, IBrush2D brush) {
        realRenderContext.fillRects(rects, offset, count, brush);
    }

    @Override
    public void drawEllipses(float[] centers, int offset, int count, float width, float height, IPen2D pen, IBrush2D brush) {
        realRenderContext.drawEllipses(centers, offset, count, width, height, pen, brush);
    }

    @Override
    public void drawEllipses(float[] centers, int offset, int count, float width, float height, IPen2D pen) {
        realRenderContext.drawEllipses(centers, offset, count, width, height, pen);
    }

    @Override
    public void drawEllipses(float[] centers, int offset, int count, float width, float height, IBrush2D brush) {
        realRenderContext.drawEllipses(centers, offset, count, width, height, brush);
    }

    @Override
    public void drawTexture(ITexture2D texture, float left, float top, float width, float height) {
        realRenderContext.drawTexture(texture, left, top, width, height);
    }

    @Override
    public void drawTexture(ITexture2D texture, float[] destPoints, int destOffset, int destCount) {
        realRenderContext.drawTexture(texture, destPoints, destOffset, destCount);
    }

    @Override
    public void setTexturePixels(ITexture2D texture, int[] pixels, int pixelsOffset) {
        realRenderContext.setTexturePixels(texture, pixels, pixelsOffset);
    }

    @Override
    public void setTexturePixels(ITexture2D texture, int x, int y, int width, int height, int[] pixels, int pixelsOffset) {
        realRenderContext.setTexturePixels(texture, x, y, width, height, pixels, pixelsOffset);
    }

    @Override
    public void drawCanvasTexture(final ITexture2D texture, Action1<Canvas> canvasDraw) {
        realRenderContext.drawCanvasTexture(texture, canvasDraw);
    }

    @Override
    public void clear() {
        realRenderContext.clear();
    }

    @Override
    public void translate(float translateX, float translateY) {
        // Transforms stack on the one set in onBeginDrawing. The wrapper's single restore only
        // matches its own save, so callers pair any save they make with a restore before
        // onEndDrawing.
        realRenderContext.translate(translateX, translateY);
    }

    @Override
    public void scale(float scaleX, float scaleY) {
        realRenderContext.scale(scaleX, scaleY);
    }

    @Override
    public void rotate(float angle) {
        realRenderContext.rotate(angle);
    }

    @Override
    public void setClipRect(float left, float top, float width, float height) {
        // Coordinates are in the wrapper's space, after the region translation or axis swap.
        realRenderContext.setClipRect(left, top, width, height);
    }

    @Override
    public void save() {
        realRenderContext.save();
    }

    @Override
    public void restore() {
        realRenderContext.restore();
    }

    @Override
    public void drawText(IFont font, float x, float y, int maxWidth, String text) {
        realRenderContext.drawText(font, x, y, maxWidth, text);
    }

    @Override
    public ITextDrawingContext beginTextDrawing(IFont font, int maxWidth) {
        return realRenderContext.beginTextDrawing(font, maxWidth);
    }

    @Override
    public void dispose() {

    }
}
