/*
 * Base for stacked-series data. It keeps the previous series' Y values and their pixel coordinates
 * next to the XY data. The normal update path computes no coordinates here; they are computed only
 * when onEndStackedDataUpdate is called after a valid update.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

import java.util.Arrays;

public abstract class StackedSeriesRenderPassDataBase extends XyRenderPassData {
  public final DoubleValues prevSeriesYValues = new DoubleValues();
  public final FloatValues prevSeriesYCoords = new FloatValues();

  @Override
  protected void updateCoords(int pointsCount) {
    // coordinates are updated in onEndStackedDataUpdate()
  }

  @Override
  public void clear() {
    super.clear();
    prevSeriesYValues.clear();
    prevSeriesYCoords.clear();
  }

  @Override
  public void dispose() {
    super.dispose();
    prevSeriesYValues.disposeItems();
    prevSeriesYCoords.disposeItems();
  }

  public void onEndStackedDataUpdate() {
    if (isValid()) {
      final int pointsCount = pointsCount();

      super.updateCoords(pointsCount);

      // If no previous-series values were supplied, a baseline of pointsCount zeros is used, so
      // this series stacks up from 0.
      if (prevSeriesYValues.size() == 0) {
        prevSeriesYValues.setSize(pointsCount);
        Arrays.fill(prevSeriesYValues.getItemsArray(), 0);
      }

      prevSeriesYCoords.setSize(pointsCount);
      // Converts the baseline values to pixels with the same Y calculator the series uses, so both
      // are in one pixel space.
      yCoordCalc.getCoordinates(prevSeriesYValues.getItemsArray(), prevSeriesYCoords.getItemsArray(), pointsCount);
    }
  }
}
