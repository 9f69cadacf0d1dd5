/*
 * updateCoords extends the base conversion by mapping all four price lists through the shared y
 * calculator. clear and dispose reset every list and mark the bar width as unset with NaN.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

/**
 * Render pass data for OHLC series: the four prices of each visible bar and their pixel
 * coordinates, plus the bar width in pixels.
 */
public class OhlcRenderPassData extends XSeriesRenderPassData {
  public final DoubleValues openValues = new DoubleValues();
  public final DoubleValues highValues = new DoubleValues();
  public final DoubleValues lowValues = new DoubleValues();
  public final DoubleValues closeValues = new DoubleValues();

  public final FloatValues openCoords = new FloatValues();
  public final FloatValues highCoords = new FloatValues();
  public final FloatValues lowCoords = new FloatValues();
  public final FloatValues closeCoords = new FloatValues();

  public float dataPointWidthPx;

  @Override
  protected void updateCoords(int pointsCount) {
    super.updateCoords(pointsCount);

    // All four use yCoordCalc, so open, high, low and close share one y scale.
    updateYCoords(openValues, openCoords, pointsCount);
    updateYCoords(highValues, highCoords, pointsCount);
    updateYCoords(lowValues, lowCoords, pointsCount);
    updateYCoords(closeValues, closeCoords, pointsCount);
  }

  private void updateYCoords(DoubleValues values, FloatValues coords, int pointsCount) {
    // Sized before writing so the coordinate array holds pointsCount entries.
    coords.setSize(pointsCount);
    // values must already hold pointsCount entries.
    yCoordCalc.getCoordinates(values.getItemsArray(), coords.getItemsArray(), pointsCount);
  }

  @Override
  public void clear() {
    super.clear();
    openValues.clear();
    highValues.clear();
    lowValues.clear();
    closeValues.clear();
    openCoords.clear();
    highCoords.clear();
    lowCoords.clear();
    closeCoords.clear();
    // NaN is used rather than 0, so an unset width can't pass for a real zero width.
    dataPointWidthPx = Float.NaN;
  }

  @Override
  public void dispose() {
    super.dispose();
    // Unlike clear, dispose calls disposeItems on each list.
    openValues.disposeItems();
    highValues.disposeItems();
    lowValues.disposeItems();
    closeValues.disposeItems();
    openCoords.disposeItems();
    highCoords.disposeItems();
    lowCoords.disposeItems();
    closeCoords.disposeItems();
    dataPointWidthPx = Float.NaN;
  }
}
