/*
 * Stacks column series vertically and gives every child one shared column width. The
 * dataPointWidthProperty holds the fraction of the point spacing that a column fills, 0.8 by
 * default. After the children update, internalUpdate reads the first child's x coordinates and the
 * x axis viewport size, and turns them into a pixel width. That width is then pushed to every
 * child. The other members either read from the first child or forward the same call to each
 * child.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.drawing.common.IAssetManager2D;

public class VerticallyStackedColumnsCollection extends VerticallyStackedSeriesCollection<StackedColumnRenderableSeries> implements IStackedColumnRenderableSeries {

    protected final SmartPropertyDouble dataPointWidthProperty = new SmartPropertyDouble(invalidateElementCallback, 0.8d);

    public final double getDataPointWidth() {
        return dataPointWidthProperty.getValue();
    }

    public final void setDataPointWidth(double value) {
        dataPointWidthProperty.setStrongValue(value);
    }

    @Override
    public final ICoordinateCalculator getXCoordinateCalculator() {
        // The first child's calculator stands for the whole stack; the result is null when the
        // collection is empty.
        return size() > 0 ? get(0).getCurrentRenderPassData().getXCoordinateCalculator() : null;
    }

    @Override
    protected final void updateXValuesPositions(int[] indexes) {
        for (int i = 0, count = size(); i < count; i++) {
            StackedColumnRenderableSeries renderableSeries = get(i);
            // Each child's render pass data is cast to StackedColumnRenderPassData before the
            // indexes are passed on.
            StackedColumnRenderPassData renderPassData = (StackedColumnRenderPassData) renderableSeries.getCurrentRenderPassData();

            renderPassData.updateXValuesPositions(indexes);
        }
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
        StackedColumnRenderPassData renderPassData = size() > 0 ? (StackedColumnRenderPassData) get(0).getCurrentRenderPassData() : null;
        if (renderPassData != null) {
            // If the helper gives a spacing of 20 pixels and the fraction is the default 0.8, each
            // column is drawn 16 pixels wide. getXAxis is only set after updateRenderPassData has
            // run.
            double dataPointWidth =  DrawingHelper.calculateDataPointWidth(renderPassData.xCoords, getXAxis().getAxisViewportDimension());
            updateColumnPixelWidth((float) (dataPointWidth * getDataPointWidth()));
        }
    }


    @Override
    public ISeriesRenderPassData getFirstRenderPassData() {
        return size() > 0 ? get(0).getCurrentRenderPassData() : null;
    }

    @Override
    public IDataSeries getFirstDataSeries() {
        return size() > 0 ? get(0).getDataSeries() : null;
    }

    @Override
    public void updateColumnPixelWidth(float pixelWidth) {
        for (int i = 0, count = size(); i < count; i++) {
            StackedColumnRenderableSeries renderableSeries = get(i);
            renderableSeries.updateColumnPixelWidth(pixelWidth);
        }
    }

    @Override
    public void shiftColumnCenters(int[] indexes, int[] positions, float columnDrawingOffset, float singleSeriesColumnWidth) {
        for (int i = 0, count = size(); i < count; i++) {
            StackedColumnRenderableSeries renderableSeries = get(i);
            renderableSeries.shiftColumnCenters(indexes, positions, columnDrawingOffset, singleSeriesColumnWidth);
        }
    }
}
