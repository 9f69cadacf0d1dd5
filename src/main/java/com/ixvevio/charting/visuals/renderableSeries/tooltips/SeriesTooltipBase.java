/*
 * A tooltip view bound to one SeriesInfo and its series. update writes the hit result into that
 * info, then calls the subclass's internalUpdate to set the text and colours. updateTooltip
 * anchors the view at the info's xyCoordinate, and the overlay draws a filled marker circle there.
 * Sizes are given in dips and turned into pixels for the device when the view is built.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.TooltipBase;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.common.Action2;
import com.ixvevio.drawing.utility.ColorUtil;

public abstract class SeriesTooltipBase<T extends SeriesInfo> extends TooltipBase implements ISeriesTooltip {
  /**
   * Converted to pixels in the constructor; for example, 3 dips at density 2 gives 6 pixels of
   * padding.
   */
  private static final int DEFAULT_PADDING = 3; // in dips
  private static final int DEFAULT_STROKE_WIDTH = 2; // in dips
  private static final float DEFAULT_BACKGROUND_OPACITY = 0.7f;
  private static final int DEFAULT_MARKER_RADIUS = 5; // in dips

  /**
   * The view's own background, recoloured on each setSeriesColor call.
   */
  private final GradientDrawable background = new GradientDrawable();
  private final Paint rolloverMarkerPaint = new Paint();

  /**
   * Kept as a float pixel value, since drawCircle takes a float radius.
   */
  private final float markerRadius;

  private final int backgroundStrokeWidth;
  private final T seriesInfo;
  /**
   * Captured from the info once at construction, so it never changes for this tooltip.
   */
  private final IRenderableSeries renderableSeries;

  protected SeriesTooltipBase(final Context context, final T seriesInfo) {
    super(context);

    this.seriesInfo = seriesInfo;
    this.renderableSeries = this.seriesInfo.renderableSeries;

    final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

    this.markerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_MARKER_RADIUS, displayMetrics);

    // Padding and stroke width are rounded to whole pixels, because setPadding and setStroke take
    // ints.
    final int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PADDING, displayMetrics));
    setPadding(padding, padding, padding, padding);

    this.backgroundStrokeWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_STROKE_WIDTH, displayMetrics));

    setBackground(background);
  }

  @Override
  public void update(final HitTestInfo hitTestInfo, boolean isVerticalChart) {
    // The order matters: internalUpdate formats from the info, so the info must be updated first.
    this.seriesInfo.update(hitTestInfo, isVerticalChart);
    internalUpdate(this.seriesInfo);
  }

  @Override
  public final IRenderableSeries getRenderableSeries() {
    return this.renderableSeries;
  }

  @Override
  public final SeriesInfo getSeriesInfo() {
    return this.seriesInfo;
  }

  @Override
  public void clear() {
    this.seriesInfo.clear();
  }

  @Override
  public void updateTooltip(final Action2<View, PointF> setTooltipPosition, final PointF contentPosition) {
    setTooltipPosition.execute(this, this.seriesInfo.xyCoordinate);
    // contentPosition is an output: it receives a copy of the anchor point.
    contentPosition.set(this.seriesInfo.xyCoordinate);
  }

  @Override
  public final void onDrawTooltipOverlay(final Canvas canvas) {
    // Uses the info's own point and colour; composite tooltips call the three-argument overload
    // instead to pass other coordinates.
    onDrawTooltipOverlay(canvas, this.seriesInfo.xyCoordinate, this.seriesInfo.seriesColor);
  }

  protected final void setSeriesColor(final int seriesColor) {
    // Fill is the series colour at 70% opacity, and the stroke uses the colour at full strength.
    final int oColor = ColorUtil.argb(seriesColor, DEFAULT_BACKGROUND_OPACITY);

    this.background.setColor(oColor);
    this.background.setStroke(this.backgroundStrokeWidth, seriesColor);

    // The text colour comes from the info's seriesColor and not from the seriesColor argument.
    this.setTextColor(ColorUtil.getInvertedColor(this.seriesInfo.seriesColor));
  }

  protected abstract void internalUpdate(final T seriesInfo);

  public void onDrawTooltipOverlay(final Canvas canvas, PointF point, int seriesColor) {
    this.rolloverMarkerPaint.setColor(seriesColor);
    canvas.drawCircle(point.x, point.y, this.markerRadius, this.rolloverMarkerPaint);
  }

  @Override
  public boolean containsHitRenderableSeries(final IRenderableSeries renderableSeries) {
    // Identity comparison with the series captured at construction.
    return getRenderableSeries() == renderableSeries;
  }

  @Override
  public void applyThemeProvider(IThemeProvider themeProvider) {
  }
}
