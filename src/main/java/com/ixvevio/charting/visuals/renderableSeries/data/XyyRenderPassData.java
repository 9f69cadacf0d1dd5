/*
 * Keeps two y series per point alongside the x data, each with its own pixel coordinates,
 * converted after x in updateCoords and reset after the x lists in clear and dispose. It extends
 * the x-only data directly, so its yValues and yCoords are its own fields and not those of
 * XyRenderPassData.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

/**
 * Render pass data with two y values, Y and Y1, for each x.
 */
public class XyyRenderPassData extends XSeriesRenderPassData {
  public final DoubleValues yValues = new DoubleValues();
  public final DoubleValues y1Values = new DoubleValues();
  public final FloatValues yCoords = new FloatValues();
  public final FloatValues y1Coords = new FloatValues();

  @Override
  protected void updateCoords(int pointsCount) {
    super.updateCoords(pointsCount);

    yCoords.setSize(pointsCount);
    yCoordCalc.getCoordinates(yValues.getItemsArray(), yCoords.getItemsArray(), pointsCount);

    // Y1 goes through yCoordCalc as well, so Y and Y1 map onto the same y axis.
    y1Coords.setSize(pointsCount);
    yCoordCalc.getCoordinates(y1Values.getItemsArray(), y1Coords.getItemsArray(), pointsCount);
  }

  @Override
  public void clear() {
    super.clear();
    yValues.clear();
    y1Values.clear();
    yCoords.clear();
    y1Coords.clear();
  }

  @Override
  public void dispose() {
    super.dispose();
    yValues.disposeItems();
    y1Values.disposeItems();
    yCoords.disposeItems();
    y1Coords.disposeItems();
  }
}
