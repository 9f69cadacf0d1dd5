/*
 * Stacked-column data that keeps a column pixel width and one integer per point in
 * xValuesPositions. The array is rebuilt from the Y values in updateCoords or replaced as a whole
 * by updateXValuesPositions.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.IntegerValues;

public class StackedColumnRenderPassData extends StackedSeriesRenderPassDataBase {
  public float columnPixelWidth;
  public final IntegerValues xValuesPositions = new IntegerValues();

  public void updateXValuesPositions(int[] xValuesPositions) {
    final int valuesCount = xValuesPositions.length;
    // An empty array leaves the earlier positions as they were instead of clearing them.
    if (valuesCount > 0) {
      this.xValuesPositions.clear();
      this.xValuesPositions.add(xValuesPositions);
    }
  }

  @Override
  public void clear() {
    super.clear();
    columnPixelWidth = Float.NaN;
  }

  @Override
  protected void updateCoords(int pointsCount) {
    if (pointsCount > 0) {
      xValuesPositions.clear();
      // Sized to pointsCount so that set(i) can write each index. Points whose Y is not NaN get 0.
      xValuesPositions.setSize(pointsCount);

      for (int i = 0; i < pointsCount; i++) {
        // X positions of NaN values are marked as empty (-1)
        int xPosition = Double.isNaN(yValues.get(i)) ? -1 : 0;
        xValuesPositions.set(i, xPosition);
      }
    }
  }
}
