/*
 * Base render-pass data. At the start of an update it records the calculators and the viewport. At
 * the end it stores the sortedness and spacing flags, decides whether the data is valid and lets
 * the subclass compute coordinates. isValidForUpdate fills xPointRange as a side effect, so it
 * runs before the update. Clearing and disposing both drop the calculators, reset the range and
 * mark the data invalid.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.data.model.IndexRange;

public abstract class SeriesRenderPassData extends DisposableBase implements ISeriesRenderPassData {

  /**
   * Defined indicesRange for visible points
   */
  public final IndexRange xPointRange = new IndexRange();

  protected final IReadWriteLock lock = new ReadWriteLock();

  protected ICoordinateCalculator xCoordCalc;
  protected ICoordinateCalculator yCoordCalc;
  protected Size viewportSize;

  /**
   * Whether the data of the current update is sorted ascending
   */
  private boolean isDataSortedAscending;

  /**
   * Whether the data of the current update is evenly spaced
   */
  private boolean isDataEvenlySpaced;

  private boolean isValid;

  @Override
  public final IReadWriteLock getLock() {
    return lock;
  }

  @Override
  public final ICoordinateCalculator getYCoordinateCalculator() {
    return yCoordCalc;
  }

  @Override
  public final ICoordinateCalculator getXCoordinateCalculator() {
    return xCoordCalc;
  }

  @Override
  public final Size getViewportSize() {
    return viewportSize;
  }

  @Override
  public final boolean isDataSortedAscending() {
    return isDataSortedAscending;
  }

  @Override
  public final boolean isDataEvenlySpaced() {
    return isDataEvenlySpaced;
  }

  @Override
  public final boolean isVerticalChart() {
    // This reads xCoordCalc, so it only works between onBeginDataUpdate and the next clear or
    // dispose, which set the calculator to null.
    return !xCoordCalc.isHorizontalAxisCalculator();
  }

  @Override
  public boolean isValid() {
    return isValid;
  }

  @Override
  public boolean isValidForUpdate(final IDataSeries<?, ?> dataSeries, final ICoordinateCalculator xCoordCalc, final ICoordinateCalculator yCoordCalc) {
    // Writes into xPointRange in place. The result is true only if the series has indices visible
    // for this X calculator.
    dataSeries.getIndicesXRange(xPointRange, xCoordCalc);
    return xPointRange.getIsDefined();
  }

  @Override
  public void onBeginDataUpdate(final ICoordinateCalculator xCoordCalc, final ICoordinateCalculator yCoordCalc, final Size viewportSize) {
    this.xCoordCalc = xCoordCalc;
    this.yCoordCalc = yCoordCalc;
    this.viewportSize = viewportSize;
  }

  @Override
  public void onEndDataUpdate(final boolean isDataSortedAscending, final boolean isDataEvenlySpaced) {
    this.isDataSortedAscending = isDataSortedAscending;
    this.isDataEvenlySpaced = isDataEvenlySpaced;

    final int pointsCount = pointsCount();
    // For example, 10 points with a Y viewport 1 pixel high stay invalid and skip updateCoords.
    isValid = pointsCount > 0 && xCoordCalc.getViewportDimension() > 1 && yCoordCalc.getViewportDimension() > 1;

    if (isValid) {
      updateCoords(pointsCount);
    }
  }

  @Override
  public void clear() {
    clearInternal();
  }

  @Override
  public void dispose() {
    clearInternal();
  }

  /**
   * Called only from onEndDataUpdate and only when the data is valid, with the count that
   * pointsCount returned.
   */
  protected abstract void updateCoords(final int pointsCount);

  private void clearInternal() {
    xCoordCalc = null;
    yCoordCalc = null;

    // Both ends are set to -1 so the range does not keep the previous pass's indices.
    xPointRange.setMinMax(-1, -1);

    isValid = false;
  }
}
