/*
 * A FrameLayout that also acts as an IViewContainer. Callers add and remove child views through an
 * ObservableCollection instead of the ViewGroup methods, and the observer built with this
 * container in init receives each change to that collection. Hit tests and coordinate conversions
 * go to ViewUtil with this view as the subject, and getView hands back the layout itself.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.ViewUtil;

public class FrameViewContainer extends FrameLayout implements IViewContainer
{
    /**
     * Holds the views managed through the IViewContainer methods; it is a separate object from the
     * ViewGroup's own child list.
     */
    private final ObservableCollection<View> children = new ObservableCollection<View>();

    public FrameViewContainer(Context context) {
        super(context);
        init();
    }

    public FrameViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrameViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the observer is attached before any add, remove or clear
     * can reach the collection.
     */
    private void init() {
        children.addObserver(new ViewContainerCollectionObserver(this));
    }

    @Override
    public final void clear()
    {
        children.clear();
    }

    @Override
    public final void safeAdd(View child)
    {
        ListUtil.safeAdd(children, child);
    }

    @Override
    public final void safeAdd(View child, ViewGroup.LayoutParams params)
    {
        // The params are set before the add, so they are already on the view when the collection
        // reports the new child to its observer.
        child.setLayoutParams(params);
        ListUtil.safeAdd(children, child);
    }

    @Override
    public final void safeRemove(View view)
    {
        children.remove(view);
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y, IHitTestable reference)
    {
        return ViewUtil.isPointWithinBounds(this, x, y, reference);
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y)
    {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    public final boolean getBoundsRelativeTo(Rect bounds, IHitTestable reference)
    {
        // ViewUtil takes the reference before the bounds, the reverse of this method's parameter
        // order; the RectF overload below does the same.
        return ViewUtil.getBoundsRelativeTo(this, reference, bounds);
    }

    @Override
    public final boolean getBoundsRelativeTo(RectF bounds , IHitTestable reference)
    {
        return ViewUtil.getBoundsRelativeTo(this, reference, bounds);
    }

    @Override
    public final boolean translatePoint(PointF point , IHitTestable from)
    {
        return ViewUtil.translatePoint(this, point, from);
    }

    @Override
    public final View getView()
    {
        return this;
    }
}
