/*
 * Rollover tooltip for vertically stacked series that owns no view of its own. Each child is the
 * tooltip of one series' info provider, collected by the base class, and every layout, drawing and
 * container call is handed on to all children in list order. Placement, removal and drawing
 * therefore happen once per distinct child, and an empty child list makes each call do nothing.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedSeriesInfo;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IViewContainer;

public class VerticallyStackedSeriesRolloverTooltip extends StackedSeriesTooltipBase {

    public VerticallyStackedSeriesRolloverTooltip(final StackedSeriesInfo seriesInfo) {
        super(seriesInfo);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltip(final IStackedRenderableSeries stackedRenderableSeries) {
        // Takes the tooltip the series' own info provider supplies; a null result is skipped by
        // the base class.
        return stackedRenderableSeries.getSeriesInfoProvider().getSeriesTooltip();
    }

    @Override
    public void updateTooltip(final Action2<View, PointF> updateTooltipViewFunc,
                              final PointF preferredPointInViewContainer) {
        final int length = tooltips.size();

        for (int i = 0; i < length; i++) {
            final ISeriesTooltip tooltip = tooltips.get(i);

            // Every child receives the same preferred point and update function, so each one
            // positions itself from that point.
            tooltip.updateTooltip(updateTooltipViewFunc, preferredPointInViewContainer);
        }
    }

    @Override
    public void onDrawTooltipOverlay(final Canvas canvas) {
        final int length = tooltips.size();
        for (int i = 0; i < length; i++) {
            final ISeriesTooltip tooltip = tooltips.get(i);
            tooltip.onDrawTooltipOverlay(canvas);
        }
    }

    @Override
    public void placeInto(final IViewContainer viewContainer) {
        final int length = tooltips.size();
        for (int i = 0; i < length; i++) {
            final ISeriesTooltip tooltip = tooltips.get(i);
            // Each child adds its own views to the container; removeFrom below undoes this for the
            // same children.
            tooltip.placeInto(viewContainer);
        }
    }

    @Override
    public void removeFrom(final IViewContainer viewContainer) {
        final int length = tooltips.size();
        for (int i = 0; i < length; i++) {
            final ISeriesTooltip tooltip = tooltips.get(i);
            tooltip.removeFrom(viewContainer);
        }
    }

    @Override
    public void requestLayout() {
        final int length = tooltips.size();
        for (int i = 0; i < length; i++) {
            final ISeriesTooltip tooltip = tooltips.get(i);
            tooltip.requestLayout();
        }
    }

    @Override
    public void invalidate() {
        final int length = tooltips.size();
        for (int i = 0; i < length; i++) {
            final ISeriesTooltip tooltip = tooltips.get(i);
            tooltip.invalidate();
        }
    }

}
