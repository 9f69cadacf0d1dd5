/*
 * Adds one y value and its pixel coordinate per point to the x data. updateCoords converts x
 * through the base first and then y with the y coordinate calculator. clear and dispose reset the
 * y lists after the base ones.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

/**
 * Render pass data with one y value for each x.
 */
public abstract class XyRenderPassData extends XSeriesRenderPassData {
  public final DoubleValues yValues = new DoubleValues();
  public final FloatValues yCoords = new FloatValues();

  @Override
  protected void updateCoords(int pointsCount) {
    super.updateCoords(pointsCount);

    yCoords.setSize(pointsCount);
    yCoordCalc.getCoordinates(yValues.getItemsArray(), yCoords.getItemsArray(), pointsCount);
  }

  @Override
  public void clear() {
    super.clear();
    yValues.clear();
    yCoords.clear();
  }

  @Override
  public void dispose() {
    super.dispose();
    yValues.disposeItems();
    yCoords.disposeItems();
  }
}
