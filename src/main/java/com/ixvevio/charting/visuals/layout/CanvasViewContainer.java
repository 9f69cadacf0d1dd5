/*
 * Keeps this CanvasLayout's child views in step with an observable collection. The add, remove and
 * clear methods change only the collection, and the ViewContainerCollectionObserver that every
 * constructor registers applies each reported change to this layout. Hit testing and coordinate
 * translation are passed to ViewUtil with this view as the subject.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.ViewUtil;

/**
 * Same collection-backed child management as FrameViewContainer, built on a CanvasLayout so
 * children are placed by their CanvasLayout.LayoutParams.
 */
public abstract class CanvasViewContainer extends CanvasLayout implements IViewContainer {
    /**
     * Children are changed through this collection rather than the ViewGroup API, so the observer
     * registered in init sees every add, remove and clear.
     */
    private final ObservableCollection<View> children = new ObservableCollection<View>();

    /**
     * Every constructor ends in init, so the observer is in place before any child can be added
     * through the collection.
     */
    public CanvasViewContainer(Context context) {
        super(context);
        init();
    }

    public CanvasViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CanvasViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        children.addObserver(new ViewContainerCollectionObserver(this));
    }

    @Override
    public final void clear() {
        // Only the collection is cleared here; the observer removes each view the collection
        // reports as removed.
        children.clear();
    }

    @Override
    public final void safeAdd(View child) {
        ListUtil.safeAdd(children, child);
    }

    /**
     * Params go on the child first, so it already has them when the collection reports the add.
     */
    @Override
    public final void safeAdd(View child, ViewGroup.LayoutParams params) {
        child.setLayoutParams(params);
        ListUtil.safeAdd(children, child);
    }

    @Override
    public final void safeRemove(View view) {
        children.remove(view);
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y, IHitTestable reference) {
        // Hit tests, bounds and point translation are worked out by ViewUtil from this view's own
        // position.
        return ViewUtil.isPointWithinBounds(this, x, y, reference);
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    public final boolean getBoundsRelativeTo(Rect bounds, IHitTestable reference) {
        return ViewUtil.getBoundsRelativeTo(this, reference, bounds);
    }

    @Override
    public final boolean getBoundsRelativeTo(RectF bounds, IHitTestable reference) {
        return ViewUtil.getBoundsRelativeTo(this, reference, bounds);
    }

    @Override
    public final boolean translatePoint(PointF point, IHitTestable from) {
        return ViewUtil.translatePoint(this, point, from);
    }

    @Override
    public final View getView() {
        // The container is itself the Android view, so callers that place it get this layout.
        return this;
    }
}
