/*
 * Splits an axis's layout rect between its tick renderer and its title renderer. measure calls
 * both renderers' measure and stores their summed size across the axis in the layout state.
 * onLayout needs attachTo to have set the axis, and it reads the axis's layout rect. It gives the
 * tick renderer a strip of its desired size on the side chosen by getRenderingSide, and gives the
 * title the rest. The two Rect fields are reused on every layout and handed to the renderers.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.drawing.common.IAssetManager2D;

/**
 * Measures the tick renderer and the title renderer of an axis, and lays them out within the axis
 * layout rect: ticks and labels on the side facing the chart center, the title beyond them.
 */
final class DefaultAxisLayoutManager implements IAxisLayoutManager {
    /**
     * The same instance goes to the renderer on every layout, overwritten each time.
     */
    private final Rect rendererRect = new Rect();
    private final Rect titleRect = new Rect();

    private IAxis axis;
    private boolean isAttached;

    @Override
    public void attachTo(IServiceContainer services) {
        axis = services.getService(IAxis.class);
        isAttached = true;
    }

    @Override
    public void detach() {
        axis = null;
        isAttached = false;
    }

    @Override
    public boolean isAttached() {
        return isAttached;
    }

    /**
     * The axis size is the sum of both renderers across the axis: heights for a top or bottom
     * axis, widths for a left or right one. Labels 30 high with ticks 8 and a title 20 give 58.
     */
    @Override
    public void measure(IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer, AxisLayoutState axisLayoutState) {
        // Both renderers measure before their desired sizes are read below.
        axisRenderer.measure();
        axisTitleRenderer.measure();

        switch (getRenderingSide(axis)) {
            case Top:
            case Bottom:
                axisLayoutState.axisSize = axisRenderer.getDesiredHeight() + axisTitleRenderer.getDesiredHeight();
                break;
            // Left, Right and any other side sum widths instead.
            default:
                axisLayoutState.axisSize = axisRenderer.getDesiredWidth() + axisTitleRenderer.getDesiredWidth();
                break;
        }
    }

    @Override
    public void onLayout(IAssetManager2D assetManager, IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer) {
        final Rect axisRect = axis.getLayoutRect();
        final int left = axisRect.left;
        final int top = axisRect.top;
        final int right = axisRect.right;
        final int bottom = axisRect.bottom;

        final int rendererWidth = axisRenderer.getDesiredWidth();
        final int rendererHeight = axisRenderer.getDesiredHeight();

        // The side matches the strategy DefaultAxisRenderer draws with: a bottom axis has its ticks
        // on its top edge, so the renderer takes the top of the rect and the title the rest.
        switch (getRenderingSide(axis)) {
            case Bottom:
                // Example: a bottom axis in the rect left 0, top 400, right 500, bottom 460, with
                // renderer height 38, gives the renderer 400..438 and the title 438..460
                // vertically.
                rendererRect.set(left, top, right, top + rendererHeight);
                titleRect.set(left, top + rendererHeight, right, bottom);
                break;
            case Top:
                rendererRect.set(left, bottom - rendererHeight, right, bottom);
                titleRect.set(left, top, right, bottom - rendererHeight);
                break;
            case Right:
                // A right axis keeps its ticks against its left edge and puts the title to their
                // right.
                rendererRect.set(left, top, left + rendererWidth, bottom);
                titleRect.set(left + rendererWidth, top, right, bottom);
                break;
            // Left, and any other value, puts the renderer against the right edge and the title to
            // its left.
            default:
                rendererRect.set(right - rendererWidth, top, right, bottom);
                titleRect.set(left, top, right - rendererWidth, bottom);
                break;
        }

        axisRenderer.onLayout(assetManager, rendererRect);
        axisTitleRenderer.onLayout(assetManager, titleRect);
    }

    @Override
    public void onAxisLayoutChanged() {
        // Nothing is cached between layouts, so there is nothing to drop.
    }

    /**
     * Auto resolves to bottom for an X axis and right otherwise; a center axis draws towards the
     * opposite side, as in DefaultAxisRenderer.
     */
    private static AxisAlignment getRenderingSide(IAxis axis) {
        // Example: an Auto Y axis resolves to Right; if it is also a center axis, it is laid out
        // as Left.
        AxisAlignment alignment = axis.getAxisAlignment();
        if (alignment == AxisAlignment.Auto) {
            alignment = axis.isXAxis() ? AxisAlignment.Bottom : AxisAlignment.Right;
        }

        if (axis.isCenterAxis()) {
            switch (alignment) {
                case Left:
                    return AxisAlignment.Right;
                case Right:
                    return AxisAlignment.Left;
                case Top:
                    return AxisAlignment.Bottom;
                // Bottom, and any other remaining value, maps to Top.
                default:
                    return AxisAlignment.Top;
            }
        }

        return alignment;
    }
}
