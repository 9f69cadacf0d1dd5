/*
 * Contract for the per-pass data a series fills and then draws from: a lock, a point count,
 * coordinate calculators, the viewport size and validity. An update runs in this order:
 * isValidForUpdate accepts the series and calculators, then onBeginDataUpdate, then
 * onEndDataUpdate.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.ICleanable;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.data.model.IDataDistributionProvider;

public interface ISeriesRenderPassData extends ICleanable, IDataDistributionProvider, IDisposable {
  boolean isValid();

  IReadWriteLock getLock();

  int pointsCount();

  ICoordinateCalculator getYCoordinateCalculator();

  ICoordinateCalculator getXCoordinateCalculator();

  Size getViewportSize();

  boolean isVerticalChart();

  /**
   * In the shown base implementation this call also fills the visible X index range, so its side
   * effects matter and not only its result.
   */
  boolean isValidForUpdate(IDataSeries<?, ?> dataSeries, ICoordinateCalculator xCoordCalc, ICoordinateCalculator yCoordCalc);

  void onBeginDataUpdate(ICoordinateCalculator xCoordCalc, ICoordinateCalculator yCoordCalc, Size viewportSize);

  void onEndDataUpdate(boolean isDataSortedAscending, boolean isDataEvenlySpaced);
}
