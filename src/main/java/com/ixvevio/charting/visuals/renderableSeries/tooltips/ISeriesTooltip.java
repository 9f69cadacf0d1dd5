/*
 * Contract for a tooltip tied to one series. Implementations take hit-test results, report their
 * SeriesInfo, position themselves through a callback and draw an overlay marker on the chart
 * canvas.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.ITooltip;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitTestInfoUpdatable;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.common.Action2;

public interface ISeriesTooltip extends ITooltip, IHitTestInfoUpdatable, IThemeable {
  SeriesInfo getSeriesInfo();

  /**
   * setTooltipPosition is called with each view to place and its anchor point; contentPosition is
   * an output that an implementation may set.
   */
  void updateTooltip(final Action2<View, PointF> setTooltipPosition, final PointF contentPosition);

  /**
   * Lets a composite tooltip report whether it, or a child it holds, belongs to the given series.
   */
  boolean containsHitRenderableSeries(final IRenderableSeries renderableSeries);

  void onDrawTooltipOverlay(final Canvas canvas);

  void requestLayout();

  void invalidate();
}
