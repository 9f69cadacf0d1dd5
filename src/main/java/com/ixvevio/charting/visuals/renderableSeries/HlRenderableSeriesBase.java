/*
 * Base for series that carry high and low values along with X and Y. On update it resamples the
 * data series' X and Y values for the visible x range and viewport width into the render pass
 * data's xValues, yValues and indices. It then reads the high and low values at those same
 * indices, so all four arrays stay aligned point by point. Drawing is left to subclasses.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IHlDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.HlRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;

public abstract class HlRenderableSeriesBase extends BaseRenderableSeries {
    protected HlRenderableSeriesBase(HlRenderPassData hlRenderPassData, IHitProvider hitTestProvider, INearestPointProvider nearestPointProvider) {
        super(hlRenderPassData, hitTestProvider, nearestPointProvider);
    }

    @SuppressWarnings({"unchecked"})

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory pointResamplerFactory) throws Exception {
        updateHlRenderPassData((HlRenderPassData) renderPassData, (IHlDataSeriesValues) dataSeries, resamplingMode, pointResamplerFactory);
    }

    private <TX extends Comparable<TX>, TY extends Comparable<TY>> void updateHlRenderPassData(HlRenderPassData rpd, IHlDataSeriesValues<TX, TY> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory resamplerFactory) throws Exception {
        // The resampler is picked by the data series' X and Y value types.
        IPointResampler xyResampler = resamplerFactory.get(dataSeries.getXType(), dataSeries.getYType());

        // The resampler's output goes into xy, which wraps the render pass data's xValues, yValues
        // and indices arrays.
        Point2DSeries xy = new Point2DSeries(rpd.xValues, rpd.yValues, rpd.indices);

        IndexRange xSortedIndices = rpd.xPointRange;

        ICoordinateCalculator xCoordinateCalculator = rpd.getXCoordinateCalculator();

        boolean dataEvenlySpaced = dataSeries.isDataEvenlySpaced();
        boolean dataSortedAscending = dataSeries.isDataSortedAscending();
        boolean isCategoryCoordinateCalculator = xCoordinateCalculator.isCategoryAxisCalculator();

        // The resampler gets the viewport's pixel width and the visible x min and max, together
        // with the sort, spacing and category-axis flags. It uses these to decide which points of
        // the visible index range to keep.
        int pixelsOnScreen = xCoordinateCalculator.getViewportDimension();
        double min = xCoordinateCalculator.getMinAsDouble();
        double max = xCoordinateCalculator.getMaxAsDouble();

        xyResampler
                .execute(xy, dataSeries.getXValues(), dataSeries.getYValues(), resamplingMode, xSortedIndices, isCategoryCoordinateCalculator, dataSortedAscending, dataEvenlySpaced, pixelsOnScreen, min, max);


        // This must come after execute, because it reads the indices that the resampler chose.
        // Taking high and low at those indices keeps them in step with x and y.
        dataSeries.getHighValues().getDoubleValues(rpd.highValues, rpd.indices);
        dataSeries.getLowValues().getDoubleValues(rpd.lowValues, rpd.indices);
    }

    @Override
    protected final boolean isOfValidType(IDataSeries dataSeries) {
        return dataSeries instanceof IHlDataSeriesValues;
    }
}
