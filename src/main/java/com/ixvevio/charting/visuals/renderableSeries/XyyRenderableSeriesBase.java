/*
 * Loads render pass data for series with two y values per x and offers drawPointMarkers to
 * subclasses. Both y lists are read at the same indices as the x values. The point marker, if set,
 * is drawn at interleaved x, y pairs through the point marker drawing context.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * Base for series with two y values, Y and Y1, for each x.
 */
public abstract class XyyRenderableSeriesBase extends BaseRenderableSeries {
    /**
     * Defaults to Gaps; changes call invalidateElementCallback.
     */
    protected final SmartProperty<LineDrawMode> drawNaNAsProperty = new SmartProperty<LineDrawMode>(invalidateElementCallback, LineDrawMode.Gaps);

    protected XyyRenderableSeriesBase(XyyRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);
    }

    public final LineDrawMode getDrawNaNAs() {
        return drawNaNAsProperty.getValue();
    }

    public final void setDrawNaNAs(LineDrawMode drawNaNAs) {
        drawNaNAsProperty.setStrongValue(drawNaNAs);
    }

    @Override
    protected boolean isOfValidType(IDataSeries dataSeries) {
        // This check guards the casts in internalUpdateRenderPassData.
        return dataSeries instanceof IXyyDataSeriesValues;
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory pointResamplerFactory) throws Exception {
        final XyyRenderPassData rpd = (XyyRenderPassData) renderPassData;
        final IXyyDataSeriesValues<?, ?> xyyDataSeries = (IXyyDataSeriesValues<?, ?>) dataSeries;

        DrawingHelper.setXValues(rpd, xyyDataSeries);
        xyyDataSeries.getYValues().getDoubleValues(rpd.yValues, rpd.indices);
        // Y1 is read at the same indices as Y, so each index holds both values of one point.
        xyyDataSeries.getY1Values().getDoubleValues(rpd.y1Values, rpd.indices);
    }

    /**
     * Draws the point marker, if any, at each x, y coordinate pair.
     */
    protected final void drawPointMarkers(IRenderContext2D renderContext, IAssetManager2D assetManager, FloatValues xCoords, FloatValues yCoords) {
        // Without a point marker nothing is drawn.
        final IPointMarker pointMarker = getPointMarker();
        if (pointMarker == null) {
            return;
        }

        // The shorter list sets the count, so unequal sizes never overrun.
        final int count = Math.min(xCoords.size(), yCoords.size());
        final float[] xy = new float[count * 2];
        for (int i = 0; i < count; i++) {
            // Pairs are interleaved: xCoords [10, 20] and yCoords [5, 6] give [10, 5, 20, 6].
            xy[i * 2] = xCoords.get(i);
            xy[i * 2 + 1] = yCoords.get(i);
        }

        // No path color is passed, and the length is the float count, twice the number of points.
        DrawingContextFactory.getPointMarkerDrawingContext(assetManager, pointMarker).draw(renderContext, null, xy, 0, xy.length);
    }
}
