/*
 * Rollover tooltip for a band series that shows two labels, one for each band line. Both
 * BandSeriesTooltip views share one BandSeriesInfo and differ only in the colour selector they
 * use. Each ISeriesTooltip call is forwarded to both views in the same order, y first and y1
 * second. Positioning and markers use xyCoordinate for the y line and xy1Coordinate for the y1
 * line.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.BandSeriesInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IViewContainer;

public class BandSeriesRolloverTooltip implements ISeriesTooltip {

  private final BandSeriesInfo seriesInfo;
  private final BandSeriesTooltip yTooltip;
  private final BandSeriesTooltip y1Tooltip;

  public BandSeriesRolloverTooltip(final Context context, final BandSeriesInfo seriesInfo) {
    this.seriesInfo = seriesInfo;

    // The two labels show the same text and differ only in the border and fill colour: seriesColor
    // for this one, y1SeriesColor for the next.
    this.yTooltip = new BandSeriesTooltip(context, this.seriesInfo, BandSeriesTooltip.Y_SERIES_COLOR_SELECTOR);
    this.y1Tooltip = new BandSeriesTooltip(context, this.seriesInfo, BandSeriesTooltip.Y1_SERIES_COLOR_SELECTOR);
  }

  @Override
  public final SeriesInfo getSeriesInfo() {
    return this.seriesInfo;
  }

  @Override
  public final IRenderableSeries getRenderableSeries() {
    return seriesInfo.getRenderableSeries();
  }

  @Override
  public void updateTooltip(final Action2<View, PointF> setTooltipPosition, final PointF contentPosition) {
    // Each label is placed at its own line's point. contentPosition is left untouched here, unlike
    // the single-tooltip base.
    setTooltipPosition.execute(this.yTooltip, seriesInfo.xyCoordinate);
    setTooltipPosition.execute(this.y1Tooltip, seriesInfo.xy1Coordinate);
  }

  @Override
  public void onDrawTooltipOverlay(Canvas canvas) {
    // Each marker uses its own line's colour, so the y1 marker can differ from the y marker.
    this.yTooltip.onDrawTooltipOverlay(canvas, this.seriesInfo.xyCoordinate, this.seriesInfo.seriesColor);
    this.y1Tooltip.onDrawTooltipOverlay(canvas, this.seriesInfo.xy1Coordinate, this.seriesInfo.y1SeriesColor);
  }

  @Override
  public void update(final HitTestInfo hitTestInfo, boolean isVerticalChart) {
    // Both children update the same shared seriesInfo, so one call writes the hit result into it
    // twice before each child formats its text.
    this.yTooltip.update(hitTestInfo, isVerticalChart);
    this.y1Tooltip.update(hitTestInfo, isVerticalChart);
  }

  @Override
  public final void clear() {
    // Only the shared info is reset; the two label views keep their last text until the next
    // update.
    seriesInfo.clear();
  }

  @Override
  public void applyThemeProvider(IThemeProvider themeProvider) {
    this.yTooltip.applyThemeProvider(themeProvider);
    this.y1Tooltip.applyThemeProvider(themeProvider);
  }

  @Override
  public void placeInto(IViewContainer viewContainer) {
    this.yTooltip.placeInto(viewContainer);
    this.y1Tooltip.placeInto(viewContainer);
  }

  @Override
  public void removeFrom(IViewContainer viewContainer) {
    this.yTooltip.removeFrom(viewContainer);
    this.y1Tooltip.removeFrom(viewContainer);
  }

  @Override
  public boolean containsHitRenderableSeries(IRenderableSeries renderableSeries) {
    // Identity comparison: only the exact band series instance matches.
    return getRenderableSeries() == renderableSeries;
  }

  @Override
  public void requestLayout() {
    this.yTooltip.requestLayout();
    this.y1Tooltip.requestLayout();
  }

  @Override
  public void invalidate() {
    yTooltip.invalidate();
    y1Tooltip.invalidate();
  }
}
