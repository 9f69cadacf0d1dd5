/*
 * Base for Canvas pens that strokes lines, polylines, rectangles and ovals with a paint set up
 * from a PenStyle. At construction the style configures the inherited paint and a drawer is
 * picked: a plain drawer that calls Canvas directly, or a path drawer used when the style has
 * dashes. Each public draw method first lets the subclass refresh the paint for the target canvas
 * through initPaintFor, then hands the call to that drawer, which shares the same Paint object.
 * Equality and hashing cover the style and opacity.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.PenStyle;

abstract class CanvasPenBase<T extends PenStyle> extends CanvasPathColorBase implements IPen2D
{
    protected final T penStyle;
    protected final float opacity;

    /**
     * The drawer is chosen once and never swapped, so the dash choice follows the style given at
     * construction.
     */
    private final PenDrawer penDrawer;
    private final boolean isTransparent;
    private final boolean hasDashes;

    CanvasPenBase(T penStyle, float opacity)
    {
        this.penStyle = penStyle;
        this.opacity = opacity;
        // A dash array needs at least one on and one off length, so a null or one-entry array
        // counts as no dashes and gets the simple drawer.
        hasDashes = penStyle.strokeDashArray != null && penStyle.strokeDashArray.length >= 2;
        // Unlike for brushes, pen transparency comes only from the style's visibility, and opacity
        // plays no part.
        isTransparent = !penStyle.isVisible();

        penStyle.initPaint(paint);
        penDrawer = hasDashes ? new PathPenDrawer(paint) : new SimplePenDrawer(paint);
    }

    @Override
    public final float getThickness()
    {
        return penStyle.thickness;
    }

    @Override
    public final boolean getAntialised()
    {
        return penStyle.antiAliasing;
    }

    @Override
    public final int getColorCode()
    {
        return penStyle.getColor();
    }

    @Override
    public final boolean hasDashes()
    {
        return hasDashes;
    }

    @Override
    public final boolean isTransparent()
    {
        return isTransparent;
    }

    public final void drawOval(Canvas canvas, RectF boundingRect)
    {
        // Every draw method keeps this order: initPaintFor must run before the drawer so the paint
        // reflects the canvas being drawn on.
        initPaintFor(canvas);
        penDrawer.drawOval(canvas, boundingRect);
    }

    public final void drawLine(Canvas canvas, float startX, float startY, float endX, float endY)
    {
        initPaintFor(canvas);
        penDrawer.drawLine(canvas, startX, startY, endX, endY);
    }

    public final void drawLines(Canvas canvas, float[] coords, int offset, int count)
    {
        initPaintFor(canvas);
        penDrawer.drawLines(canvas, coords, offset, count);
    }

    public final void drawLinesStrip(Canvas canvas, float[] coords, int offset, int count)
    {
        initPaintFor(canvas);
        penDrawer.drawLinesStrip(canvas, coords, offset, count);
    }

    public final void drawRect(Canvas canvas, float left, float top, float right, float bottom)
    {
        initPaintFor(canvas);
        penDrawer.drawRect(canvas, left, top, right, bottom);
    }

    protected abstract void initPaintFor(Canvas canvas);

    /**
     * Helper for subclasses that maps a brush style over the whole canvas, from origin 0, 0 with
     * the canvas width and height, with no per-shape bounds.
     */
    protected static void initPaint(Paint paint, Canvas canvas, BrushStyle brushStyle)
    {
        final int left = 0;
        final int top = 0;
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        brushStyle.initPaint(paint, left, top, width, height);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;

        CanvasPenBase that = (CanvasPenBase) o;

        return Float.compare(that.opacity, opacity) == 0 &&
               penStyle.equals(that.penStyle);
    }

    @Override
    public int hashCode()
    {
        int result = penStyle.hashCode();
        result = 31 * result + (opacity != +0.0f ? Float.floatToIntBits(opacity) : 0);
        return result;
    }

    @Override
    public void dispose()
    {
        // no-op
    }

    // Abstractions

    private static abstract class PenDrawer
    {
        /**
         * This is the same Paint object the pen owns, so whatever initPaintFor sets is what the
         * drawer strokes with.
         */
        protected final Paint paint;

        protected PenDrawer(Paint paint)
        {
            this.paint = paint;
        }

        abstract void drawOval(Canvas canvas, RectF boundingRect);

        abstract void drawLine(Canvas canvas, float startX, float startY, float endX, float endY);

        abstract void drawLines(Canvas canvas, float[] coords, int offset, int count);

        abstract void drawRect(Canvas canvas, float left, float top, float right, float bottom);

        abstract void drawLinesStrip(Canvas canvas, float[] coords, int offset, int count);
    }

    // Implementations

    private final static class SimplePenDrawer extends PenDrawer
    {
        /**
         * Used when there are no dashes, and each call maps straight to the matching Canvas
         * method.
         */
        SimplePenDrawer(Paint paint)
        {
            super(paint);
        }

        @Override
        final void drawOval(Canvas canvas, RectF boundingRect)
        {
            canvas.drawOval(boundingRect, this.paint);
        }

        @Override
        final void drawLine(Canvas canvas, float startX, float startY, float endX, float endY)
        {
            canvas.drawLine(startX, startY, endX, endY, this.paint);
        }

        @Override
        final void drawLines(Canvas canvas, float[] coords, int offset, int count)
        {
            canvas.drawLines(coords, offset, count, this.paint);
        }

        @Override
        final void drawRect(Canvas canvas, float left, float top, float right, float bottom)
        {
            canvas.drawRect(left, top, right, bottom, this.paint);
        }

        @Override
        final void drawLinesStrip(Canvas canvas, float[] coords, int offset, int count)
        {
            // Coords hold x,y pairs, and drawLines takes 4 floats per segment. The first call
            // draws p0-p1, p2-p3 and so on. Shifted by one point, the second call draws p1-p2,
            // p3-p4 and so on. With 4 points (count 8), the second call gets count 6 and draws
            // p1-p2.
            drawLines(canvas, coords, offset, count);
            drawLines(canvas, coords, offset + 2, count - 2);
        }
    }

    /**
     * Builds a Path for every call and strokes it with a single drawPath. The one Path is reused
     * across calls and rewound after each draw, so it is empty again at the start of the next
     * call.
     */
    private final static class PathPenDrawer extends PenDrawer
    {
        private final Path path;

        PathPenDrawer(Paint paint)
        {
            super(paint);
            this.path = new Path();
        }

        @Override
        final void drawOval(Canvas canvas, RectF boundingRect)
        {
            path.addOval(boundingRect, Path.Direction.CW);
            canvas.drawPath(path, paint);
            path.rewind();
        }

        @Override
        final void drawLine(Canvas canvas, float startX, float startY, float endX, float endY)
        {
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
            canvas.drawPath(path, paint);
            path.rewind();
        }

        @Override
        final void drawLines(Canvas canvas, float[] coords, int offset, int count)
        {
            int i = offset;

            // Each segment takes 4 floats and any leftover floats are ignored: count 10 gives 2
            // segments and skips the last 2 values. Each moveTo starts a new contour, so the
            // segments are not joined.
            for (int s = 0, stopIndex = count / 4; s < stopIndex; s++)
            {
                path.moveTo(coords[i++], coords[i++]);
                path.lineTo(coords[i++], coords[i++]);
            }

            canvas.drawPath(path, paint);
            path.rewind();
        }

        @Override
        final void drawRect(Canvas canvas, float left, float top, float right, float bottom)
        {
            path.addRect(left, top, right, bottom, Path.Direction.CW);
            canvas.drawPath(path, paint);
            path.rewind();
        }

        @Override
        final void drawLinesStrip(Canvas canvas, float[] coords, int offset, int count)
        {
            int i = offset;

            // The first point starts one contour and each further x,y pair extends it: count 8
            // means 4 points and 3 lineTo calls, drawn as one connected polyline.
            path.moveTo(coords[i++], coords[i++]);

            for (int s = 1, stopIndex = count / 2; s < stopIndex; s++)
            {
                path.lineTo(coords[i++], coords[i++]);
            }

            canvas.drawPath(path, paint);
            path.rewind();
        }
    }

}
