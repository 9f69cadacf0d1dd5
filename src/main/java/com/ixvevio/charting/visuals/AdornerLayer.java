/*
 * Keeps an ordered, duplicate-free list of annotations and draws each one's adorner. Because the
 * surface adds this view after the annotation and modifier surfaces, the adorners draw above them.
 * Adding or removing an annotation schedules a redraw with postInvalidate, which may be called off
 * the UI thread. Hit testing and point translation are handed to ViewUtil, as they are on the
 * surface itself.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ixvevio.charting.visuals.annotations.IAdornerLayer;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.ViewUtil;

import java.util.ArrayList;

/**
 * A view over the whole surface that draws the adorners of the annotations added to it, in the
 * order they were added.
 */
final class AdornerLayer extends View implements IAdornerLayer {
    private final ArrayList<IAnnotation> adornedAnnotations = new ArrayList<IAnnotation>();

    AdornerLayer(Context context) {
        super(context);
    }

    @Override
    public void safeAddAdorner(IAnnotation annotation) {
        // contains keeps an annotation from being drawn twice; a repeated add changes nothing and
        // does not trigger a redraw.
        if (!adornedAnnotations.contains(annotation)) {
            adornedAnnotations.add(annotation);
            postInvalidate();
        }
    }

    @Override
    public void safeRemoveAdorner(IAnnotation annotation) {
        // remove returns false for an annotation that is not in the list, so removing an unknown
        // one causes no redraw.
        if (adornedAnnotations.remove(annotation)) {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The size is read once before the loop, so onDrawAdorner must not add or remove adorners
        // while drawing.
        for (int i = 0, size = adornedAnnotations.size(); i < size; i++) {
            adornedAnnotations.get(i).onDrawAdorner(canvas);
        }
    }

    @Override
    public boolean isPointWithinBounds(float x, float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    public boolean isPointWithinBounds(float x, float y, IHitTestable relativeTo) {
        return ViewUtil.isPointWithinBounds(this, x, y, relativeTo);
    }

    @Override
    public boolean getBoundsRelativeTo(Rect bounds, IHitTestable relativeTo) {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, bounds);
    }

    @Override
    public boolean getBoundsRelativeTo(RectF bounds, IHitTestable relativeTo) {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, bounds);
    }

    @Override
    public boolean translatePoint(PointF point, IHitTestable relativeTo) {
        return ViewUtil.translatePoint(this, point, relativeTo);
    }
}
