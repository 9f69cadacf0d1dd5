/*
 * Adds high and low values to xy render pass data. They are converted with the same y calculator
 * as the y values, and clear and dispose are kept in step with the base.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

/**
 * Render pass data with a high and a low value besides the y value of each x.
 */
public abstract class HlRenderPassData extends XyRenderPassData {
  public final DoubleValues highValues = new DoubleValues();
  public final DoubleValues lowValues = new DoubleValues();
  public final FloatValues highCoords = new FloatValues();
  public final FloatValues lowCoords = new FloatValues();

  @Override
  protected void updateCoords(int pointsCount) {
    // Base x and y coordinates are done first; high and low follow with pointsCount entries each.
    super.updateCoords(pointsCount);

    highCoords.setSize(pointsCount);
    yCoordCalc.getCoordinates(highValues.getItemsArray(), highCoords.getItemsArray(), pointsCount);

    lowCoords.setSize(pointsCount);
    yCoordCalc.getCoordinates(lowValues.getItemsArray(), lowCoords.getItemsArray(), pointsCount);
  }

  @Override
  public void clear() {
    super.clear();
    highValues.clear();
    lowValues.clear();
    highCoords.clear();
    lowCoords.clear();
  }

  @Override
  public void dispose() {
    super.dispose();
    // Unlike clear, dispose calls disposeItems on each list.
    highValues.disposeItems();
    lowValues.disposeItems();
    highCoords.disposeItems();
    lowCoords.disposeItems();
  }
}
