/*
 * Holds the per-point x data of one render pass in three parallel lists: the data x values, their
 * data series indices and the pixel coordinates computed from them. pointsCount is the size of
 * xValues, and updateCoords fills xCoords from it. Subclasses extend updateCoords, clear and
 * dispose, calling the base first.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;

/**
 * Render pass data with x values. indices holds the data series index of each point, and xCoords
 * the pixel coordinate of each x value.
 */
public class XSeriesRenderPassData extends SeriesRenderPassData {
  public final DoubleValues xValues = new DoubleValues();
  public final IntegerValues indices = new IntegerValues();
  public final FloatValues xCoords = new FloatValues();

  @Override
  public int pointsCount() {
    return xValues.size();
  }

  @Override
  protected void updateCoords(int pointsCount) {
    // xCoords is resized before the calculator writes into its backing array, so that array holds
    // room for pointsCount items.
    xCoords.setSize(pointsCount);
    xCoordCalc.getCoordinates(xValues.getItemsArray(), xCoords.getItemsArray(), pointsCount);
  }

  @Override
  public void clear() {
    super.clear();
    xValues.clear();
    indices.clear();
    xCoords.clear();
  }

  @Override
  public void dispose() {
    super.dispose();
    xValues.disposeItems();
    indices.disposeItems();
    xCoords.disposeItems();
  }
}
