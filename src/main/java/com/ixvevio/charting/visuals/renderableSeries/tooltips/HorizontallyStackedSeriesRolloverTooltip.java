/*
 * Rollover tooltip for a horizontally stacked collection that shows the rollover tooltip of just
 * one child series. The child tooltips come from the base list, built by asking each stacked
 * series for its rollover tooltip. update picks the first child whose info is hit and whose series
 * is the hit series. Placement, layout, drawing and invalidation are then forwarded only to that
 * child.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedSeriesInfo;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IViewContainer;

public class HorizontallyStackedSeriesRolloverTooltip extends StackedSeriesTooltipBase {
  /**
   * The chosen child tooltip, or null before any match or after clear(). It stays set when a later
   * update finds no match.
   */
  private ISeriesTooltip tooltipToShow;

  public HorizontallyStackedSeriesRolloverTooltip(final StackedSeriesInfo seriesInfo) {
    super(seriesInfo);
  }

  @Override
  protected ISeriesTooltip getSeriesTooltip(final IStackedRenderableSeries stackedRenderableSeries) {
    return stackedRenderableSeries.getSeriesInfoProvider().getRolloverTooltip();
  }

  @Override
  public void updateTooltip(final Action2<View, PointF> setTooltipPosition, final PointF contentPosition) {
    if (this.tooltipToShow != null) {
      this.tooltipToShow.updateTooltip(setTooltipPosition, contentPosition);
    }
  }

  @Override
  public void onDrawTooltipOverlay(final Canvas canvas) {
    if (tooltipToShow != null) {
      tooltipToShow.onDrawTooltipOverlay(canvas);
    }
  }

  @Override
  public void placeInto(final IViewContainer viewContainer) {
    // Every child is removed first, so a child shown for an earlier hit does not stay in the
    // container when the selection moves.
    final int size = this.tooltips.size();
    for (int i = 0; i < size; i++) {
      this.tooltips.get(i).removeFrom(viewContainer);
    }

    if (tooltipToShow != null) {
      tooltipToShow.placeInto(viewContainer);
    }
  }

  @Override
  public void removeFrom(final IViewContainer viewContainer) {
    if (tooltipToShow != null) {
      tooltipToShow.removeFrom(viewContainer);
    }
  }

  public void update(final HitTestInfo hitTestInfo, boolean isVerticalChart) {
    // The base update runs first, so the loop below reads each child's isHit as that call left it.
    super.update(hitTestInfo, isVerticalChart);

    final int size = this.tooltips.size();

    for (int i = 0; i < size; i++) {
      final ISeriesTooltip tooltip = this.tooltips.get(i);
      // Both conditions must hold: the child is hit, and its series is the one the hit test
      // reported. The loop stops at the first match in list order.
      if (tooltip.getSeriesInfo().isHit && tooltip.containsHitRenderableSeries(hitTestInfo.hitRenderableSeries)) {
        this.tooltipToShow = tooltip;
        break;
      }
    }
  }

  @Override
  public void requestLayout() {
    if (this.tooltipToShow != null) {
      this.tooltipToShow.requestLayout();
    }
  }

  @Override
  public void invalidate() {
    if (tooltipToShow != null) {
      tooltipToShow.invalidate();
    }
  }

  @Override
  public void clear() {
    super.clear();
    this.tooltipToShow = null;
  }
}
