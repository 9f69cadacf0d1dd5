/*
 * Sets up z series with the default xyz info provider but accepts no data series: the type check
 * always fails and loading render pass data always throws.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultXyzSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;

/**
 * Base for series with a z value besides x and y. The library has no data series with z values,
 * so no data series is accepted.
 */
public abstract class XyzRenderableSeriesBase extends BaseRenderableSeries {
    protected XyzRenderableSeriesBase(XSeriesRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);

        setSeriesInfoProvider(new DefaultXyzSeriesInfoProvider());
    }

    @Override
    protected boolean isOfValidType(IDataSeries dataSeries) {
        // Rejects every data series, whatever its type.
        return false;
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory pointResamplerFactory) throws Exception {
        // Any call fails with UnsupportedOperationException, so no render pass data is ever loaded
        // here.
        throw new UnsupportedOperationException("There is no data series with z values");
    }
}
