/*
 * Holds the zero line setting shared by xy series and loads their render pass data. It sets the x
 * values through DrawingHelper, then reads one y per point from the data series' y values. Only
 * data series with xy values are accepted, which lets internalUpdateRenderPassData cast without
 * checks.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultXySeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;

/**
 * Base for series with one y value for each x. The zero line is the y value columns and
 * mountains start from.
 */
public abstract class XyRenderableSeriesBase extends BaseRenderableSeries {
    /**
     * Defaults to 0; changing it calls invalidateElementCallback.
     */
    protected final SmartPropertyDouble zeroLineYProperty = new SmartPropertyDouble(invalidateElementCallback, 0d);

    protected XyRenderableSeriesBase(XyRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);

        // Every xy series gets the default xy info provider.
        setSeriesInfoProvider(new DefaultXySeriesInfoProvider());
    }

    public final double getZeroLineY() {
        return zeroLineYProperty.getValue();
    }

    public final void setZeroLineY(double zeroLineY) {
        zeroLineYProperty.setStrongValue(zeroLineY);
    }

    protected final float getYZeroCoord(ICoordinateCalculator yCoordinateCalculator) {
        // Converts the zero line from data units to a coordinate through the given y calculator.
        return yCoordinateCalculator.getCoordinate(getZeroLineY());
    }

    @Override
    protected boolean isOfValidType(IDataSeries dataSeries) {
        // This check guards the casts in internalUpdateRenderPassData.
        return dataSeries instanceof IXyDataSeriesValues;
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory pointResamplerFactory) throws Exception {
        final XyRenderPassData rpd = (XyRenderPassData) renderPassData;
        final IXyDataSeriesValues<?, ?> xyDataSeries = (IXyDataSeriesValues<?, ?>) dataSeries;

        DrawingHelper.setXValues(rpd, xyDataSeries);
        // Read at the same rpd.indices so yValues stays aligned index by index with the x values
        // set just before.
        xyDataSeries.getYValues().getDoubleValues(rpd.yValues, rpd.indices);
    }
}
