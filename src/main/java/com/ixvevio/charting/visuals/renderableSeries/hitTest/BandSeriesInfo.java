/*
 * Tooltip data for a band series. After the base update it reads the X, Y and Y1 data values at
 * dataSeriesIndex and places a pixel point on each line at the hit point's index. It also takes
 * the Y1 stroke color. On vertical charts each coordinate pair is swapped so the first component
 * holds the Y pixel. Clearing resets the extra point to NaN and the values to null.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.Color;
import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.FastBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.drawing.common.PenStyle;

public class BandSeriesInfo extends SeriesInfo<FastBandRenderableSeries> {

  public final PointF xy1Coordinate = new PointF();

  public int y1SeriesColor;

  public Comparable<?> xValue;
  public Comparable<?> yValue;
  public Comparable<?> y1Value;

  public BandSeriesInfo(final FastBandRenderableSeries renderableSeries) {
    super(renderableSeries);
  }

  @Override
  public void update(HitTestInfo hitTestInfo, boolean isWithinBounds) {
    super.update(hitTestInfo, isWithinBounds);

    final IXyyDataSeriesValues dataSeries = (IXyyDataSeriesValues) renderableSeries.getDataSeries();
    // With no data series, the extra fields keep their previous values.
    if (dataSeries != null) {
      // Data values use dataSeriesIndex, while pixel coordinates use hitTestInfo.pointSeriesIndex,
      // the index into the render-pass arrays.
      xValue = (Comparable) dataSeries.getXValues().get(dataSeriesIndex);
      yValue = (Comparable) dataSeries.getYValues().get(dataSeriesIndex);
      y1Value = (Comparable) dataSeries.getY1Values().get(dataSeriesIndex);

      final XyyRenderPassData renderPassData = (XyyRenderPassData) renderableSeries.getCurrentRenderPassData();
      if (renderPassData.isVerticalChart()) {
        xyCoordinate.set(renderPassData.yCoords.get(hitTestInfo.pointSeriesIndex), renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex));
        xy1Coordinate.set(renderPassData.y1Coords.get(hitTestInfo.pointSeriesIndex), renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex));
      } else {
        xyCoordinate.set(renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex), renderPassData.yCoords.get(hitTestInfo.pointSeriesIndex));
        xy1Coordinate.set(renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex), renderPassData.y1Coords.get(hitTestInfo.pointSeriesIndex));
      }

      final PenStyle y1LineStyle = renderableSeries.getStrokeY1Style();
      // Falls back to opaque white when no Y1 stroke style is set.
      y1SeriesColor = y1LineStyle != null ? y1LineStyle.getColor() : Color.WHITE;
    }
  }

  @Override
  public void clear() {
    super.clear();

    xy1Coordinate.set(Float.NaN, Float.NaN);
    xValue = yValue = y1Value = null;
    // Transparent white, with an alpha of zero, unlike the opaque Color.WHITE used when the stroke
    // is missing.
    y1SeriesColor = 0x00FFFFFF;
  }

  public final CharSequence getFormattedXValue() {
    return formatXCursorValue(xValue);
  }

  public final CharSequence getFormattedYValue() {
    return formatYCursorValue(yValue);
  }

  public final CharSequence getFormattedY1Value() {
    return formatYCursorValue(y1Value);
  }
}
