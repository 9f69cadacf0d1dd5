/*
 * Shared base for OHLC series. Its properties hold the up and down pen styles and the bar width
 * fraction, and all of them are wired to invalidateElementCallback. internalUpdateRenderPassData
 * fills the x values and the four price arrays for the visible index range; internalUpdate then
 * turns the x coordinates into a bar width in pixels. drawAsLines gives subclasses a fallback that
 * draws the close values as a line. Theme styles are written with setWeakValue and the setters use
 * setStrongValue.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IOhlcDataSeries;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultOhlcSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

/**
 * Base for series drawn from an IOhlcDataSeries. Each pass copies the visible bars into the
 * render pass data.
 */
public abstract class OhlcRenderableSeriesBase extends BaseRenderableSeries {

    /**
     * Starts as the default solid pen style until a theme or a setter replaces it.
     */
    protected final SmartProperty<PenStyle> strokeUpStyleProperty = new SmartProperty<PenStyle>(invalidateElementCallback, SolidPenStyle.DEFAULT_PEN_STYLE);
    protected final SmartProperty<PenStyle> strokeDownStyleProperty = new SmartProperty<PenStyle>(invalidateElementCallback, SolidPenStyle.DEFAULT_PEN_STYLE);

    /**
     * The bar width as a fraction of the spacing between bars.
     */
    protected final SmartPropertyDouble dataPointWidthProperty = new SmartPropertyDouble(invalidateElementCallback, 0.8d);

    protected OhlcRenderableSeriesBase(OhlcRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);

        // Hit-test information for this series comes from DefaultOhlcSeriesInfoProvider.
        setSeriesInfoProvider(new DefaultOhlcSeriesInfoProvider());
    }

    public final PenStyle getStrokeUpStyle() {
        return strokeUpStyleProperty.getValue();
    }

    public final void setStrokeUpStyle(PenStyle strokeUpStyle) {
        // Setter values are stored as strong values; applyThemeProvider only ever writes weak
        // values.
        strokeUpStyleProperty.setStrongValue(strokeUpStyle);
    }

    public final PenStyle getStrokeDownStyle() {
        return strokeDownStyleProperty.getValue();
    }

    public final void setStrokeDownStyle(PenStyle strokeDownStyle) {
        strokeDownStyleProperty.setStrongValue(strokeDownStyle);
    }

    public final double getDataPointWidth() {
        return dataPointWidthProperty.getValue();
    }

    public final void setDataPointWidth(double dataPointWidth) {
        dataPointWidthProperty.setStrongValue(dataPointWidth);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        // Theme defaults for the candle strokes, written after the base theme values.
        strokeUpStyleProperty.setWeakValue(themeProvider.getDefaultCandleStrokeUpStyle());
        strokeDownStyleProperty.setWeakValue(themeProvider.getDefaultCandleStrokeDownStyle());
    }

    @Override
    protected boolean isOfValidType(IDataSeries dataSeries) {
        // Only OHLC data series pass this check; internalUpdateRenderPassData casts to
        // IOhlcDataSeries on that basis.
        return dataSeries instanceof IOhlcDataSeries;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory pointResamplerFactory) throws Exception {
        final OhlcRenderPassData rpd = (OhlcRenderPassData) renderPassData;
        final IOhlcDataSeries ohlcDataSeries = (IOhlcDataSeries) dataSeries;

        // Must come first: it fills rpd.indices, and the four reads below use those indices to
        // pick values.
        DrawingHelper.setXValues(rpd, ohlcDataSeries);

        final IntegerValues indices = rpd.indices;
        // Each price array ends up with one value per index, in the same order as xValues.
        ohlcDataSeries.getOpenValues().getDoubleValues(rpd.openValues, indices);
        ohlcDataSeries.getHighValues().getDoubleValues(rpd.highValues, indices);
        ohlcDataSeries.getLowValues().getDoubleValues(rpd.lowValues, indices);
        ohlcDataSeries.getCloseValues().getDoubleValues(rpd.closeValues, indices);
    }

    /**
     * The bar width in pixels is the bar spacing times the data point width.
     */
    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
        super.internalUpdate(assetManager, renderPassState);

        final OhlcRenderPassData rpd = (OhlcRenderPassData) getCurrentRenderPassData();
        // With fewer than two distinct x coordinates the viewport dimension is used as the
        // spacing.
        final double spacing = DrawingHelper.calculateDataPointWidth(rpd.xCoords, rpd.getXCoordinateCalculator().getViewportDimension());
        // Example: bars 20 px apart and a data point width of 0.8 give 16 px; a single bar on a
        // 400 px viewport gives 320 px.
        rpd.dataPointWidthPx = (float) (spacing * getDataPointWidth());
    }

    /**
     * Used when bars are too narrow to draw: a line through the close values, with the up stroke.
     */
    protected void drawAsLines(IAssetManager2D assetManager, ISeriesDrawingManager seriesDrawingManager, OhlcRenderPassData renderPassData) {
        final PenStyle strokeStyle = getStrokeUpStyle();
        // A null or invisible up style means nothing is drawn.
        if (strokeStyle == null || !strokeStyle.isVisible()) {
            return;
        }

        final IPen2D pen = assetManager.createPen(strokeStyle);
        // The strip context joins consecutive close points into one polyline; with closeGaps
        // false, a NaN point breaks it.
        seriesDrawingManager.iterateLines(DrawingContextFactory.getLinesStripDrawingContext(), pen, renderPassData.xCoords, renderPassData.closeCoords, false, false);
    }
}
