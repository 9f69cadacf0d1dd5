/*
 * Render-pass data for a uniform heatmap: the Z values and their colors, the start, end and step
 * of each axis, the value range and the color map. Updating needs both an X and a Y visible index
 * range. The point count is the number of Z values, and updateCoords computes nothing.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.IndexRange;

public class UniformHeatmapRenderPassData extends SeriesRenderPassData {
  public final DoubleValues zValues = new DoubleValues();
  public final IntegerValues zColors = new IntegerValues();

  public double xStart;
  public double xEnd;
  public double xStep;

  public double yStart;
  public double yEnd;
  public double yStep;

  public double minimum;
  public double maximum;

  public int[] colorMapArray;
  public int xSize;
  public int ySize;

  /**
   * Defined indicesRange for visible points
   */
  public final IndexRange yPointRange = new IndexRange();

  @Override
  public final int pointsCount() {
    return zValues.size();
  }

  @Override
  public boolean isValidForUpdate(final IDataSeries<?, ?> dataSeries, final ICoordinateCalculator xCoordCalc, final ICoordinateCalculator yCoordCalc) {
    // The Y range is queried only when the X range is defined. If X fails, yPointRange keeps
    // whatever values it held before.
    boolean canUpdate = super.isValidForUpdate(dataSeries, xCoordCalc, yCoordCalc);

    if (canUpdate) {
      dataSeries.getIndicesYRange(yPointRange, yCoordCalc);
      canUpdate = yPointRange.getIsDefined();
    }

    return canUpdate;
  }

  @Override
  protected void updateCoords(int pointsCount) {
    // do nothing
  }

  @Override
  public void clear() {
    super.clear();
    zValues.clear();
    zColors.clear();
    clearValuesInternal();
  }

  @Override
  public void dispose() {
    super.dispose();
    zValues.disposeItems();
    zColors.disposeItems();
    clearValuesInternal();
  }

  private void clearValuesInternal() {
    // NaN marks the grid bounds and the value range as unset until the next pass fills them.
    xStart = xEnd = xStep = yStart = yEnd = yStep = minimum = maximum = Double.NaN;
    colorMapArray = null;
    // The Y range is reset with the double setter, unlike the -1 integer reset of xPointRange in
    // the base class.
    yPointRange.setMinMaxDouble(0, 0);
  }
}
