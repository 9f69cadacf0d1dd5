package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;

/**
 * A stacked column series that also exposes its first data series and render pass data, and
 * accepts a column pixel width and side-by-side offsets from its caller.
 */
public interface IStackedColumnRenderableSeries extends IStackedRenderableSeries {
    IDataSeries getFirstDataSeries();

    ISeriesRenderPassData getFirstRenderPassData();

    void updateColumnPixelWidth(float pixelWidth);

    /**
     * Moves each column from the centre of its x to its slot among the columns drawn side by side
     * there.
     */
    void shiftColumnCenters(int[] indexes, int[] positions, float columnDrawingOffset, float singleSeriesColumnWidth);
}
