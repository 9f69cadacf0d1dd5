/*
 * A container laid over an axis that sizes itself to that axis and keeps its child views inside
 * its own edges. init must run before measuring, because onMeasure and layoutChildAt both read
 * parentAxis. layoutArea records the area in layoutRect and posts a layout request instead of
 * laying out at once. layoutChildAt moves each child back inside the surface on the side the axis
 * alignment faces.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.core.utility.Dispatcher;

public class AxisModifierSurface extends CanvasViewContainer implements IAxisModifierSurface {
    private final Rect layoutRect = new Rect();
    private IAxis parentAxis;

    private final Runnable requestLayoutRunnable = new Dispatcher.RequestLayoutRunnable(this);

    public AxisModifierSurface(Context context) {
        super(context);
    }

    public AxisModifierSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AxisModifierSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(IAxis parentAxis) {
        this.parentAxis = parentAxis;
        setClipChildren(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs of 0 mean UNSPECIFIED, so each child takes its own desired size. The
        // surface itself ignores the incoming specs and takes the axis size.
        measureChildren(0, 0);

        setMeasuredDimension(parentAxis.getLayoutWidth(), parentAxis.getLayoutHeight());
    }

    @Override
    protected void layoutChildAt(View child, int left, int top, int right, int bottom) {
        int dx, dy;
        AxisAlignment axisAlignment = parentAxis.getAxisAlignment();
        // Only one edge is checked in each case. Example for Bottom with height 50: a child with
        // bottom 60 gives dy = 10, so the child moves up 10. For Top, a child with top -5 moves
        // down 5. Auto treats X axes like Bottom and other axes like Right.
        switch (axisAlignment) {
            case Auto:
                if (parentAxis.isXAxis()) {
                    dy = bottom - getHeight();
                    if (dy > 0) {
                        top -= dy;
                        bottom -= dy;
                    }
                } else {
                    dx = right - getWidth();
                    if (dx > 0) {
                        left -= dx;
                        right -= dx;
                    }
                }
                break;
            case Top:
                if (top < 0) {
                    bottom -= top;
                    top = 0;
                }
                break;
            case Bottom:
                dy = bottom - getHeight();
                if (dy > 0) {
                    top -= dy;
                    bottom -= dy;
                }
                break;
            case Left:
                if (left < 0) {
                    right -= left;
                    left = 0;
                }
                break;
            case Right:
                dx = right - getWidth();
                if (dx > 0) {
                    left -= dx;
                    right -= dx;
                }
                break;
            default:
                // An alignment with no case here cannot be laid out, so it throws.
                throw new IllegalArgumentException();
        }

        super.layoutChildAt(child, left, top, right, bottom);
    }



    @Override
    public void layoutArea(int left, int top, int right, int bottom) {
        layoutRect.set(left, top, right, bottom);

        // The same runnable is posted each time, so layout happens later on the view's thread,
        // after the new rectangle is recorded.
        post(requestLayoutRunnable);
    }

    @Override
    public final int getLayoutWidth() {
        return layoutRect.width();
    }

    @Override
    public final int getLayoutHeight() {
        return layoutRect.height();
    }

    @Override
    public final Rect getLayoutRect() {
        return layoutRect;
    }
}
