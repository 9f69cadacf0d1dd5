/*
 * Series tooltip for a stacked collection that forwards to one child series tooltip. The child
 * tooltips come from the base list, built by asking each stacked series for its series tooltip.
 * update picks the first child whose info is hit and whose series is the hit series. Placement,
 * layout and invalidation go only to that child.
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

public class StackedSeriesTooltip extends StackedSeriesTooltipBase {
  /**
   * The chosen child, or null before any match or after clear(). It stays set when a later update
   * finds no match.
   */
  private ISeriesTooltip tooltipToShow;

  public StackedSeriesTooltip(final StackedSeriesInfo seriesInfo) {
    super(seriesInfo);
  }

  @Override
  protected ISeriesTooltip getSeriesTooltip(final IStackedRenderableSeries stackedRenderableSeries) {
    return stackedRenderableSeries.getSeriesInfoProvider().getSeriesTooltip();
  }

  @Override
  public void updateTooltip(final Action2<View, PointF> setTooltipPosition, final PointF contentPosition) {
  }

  @Override
  public void onDrawTooltipOverlay(final Canvas canvas) {
  }

  @Override
  public void placeInto(final IViewContainer viewContainer) {
    // Unlike the horizontally stacked rollover tooltip, this does not first remove the other
    // children from the container.
    if (tooltipToShow != null) {
      tooltipToShow.placeInto(viewContainer);
    }
  }

  @Override
  public void removeFrom(final IViewContainer viewContainer) {
    if (tooltipToShow != null) {
      this.tooltipToShow.removeFrom(viewContainer);
    }
  }

  @Override
  public void update(final HitTestInfo hitTestInfo, boolean isVerticalChart) {
    // The base update runs before the search, so the isHit values read below are the ones it
    // leaves.
    super.update(hitTestInfo, isVerticalChart);

    final int size = this.tooltips.size();

    for (int i = 0; i < size; i++) {
      final ISeriesTooltip tooltip = tooltips.get(i);
      // Selects the first child in list order that is both hit and owned by the reported hit
      // series.
      if (tooltip.getSeriesInfo().isHit && tooltip.containsHitRenderableSeries(hitTestInfo.hitRenderableSeries)) {
        tooltipToShow = tooltip;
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
    // Dropping the selection after the base clear means the next placeInto or layout call does
    // nothing until an update finds a match.
    tooltipToShow = null;
  }
}
