/*
 * Draws OHLC data as candlesticks with separate up and down fills and strokes. The fill brushes
 * are added here; the up and down strokes are read from the base class. internalDraw brackets the
 * work in beginDraw and endDraw and picks full candles when a data point is wider than one pixel,
 * otherwise drawAsLines. Candle drawing either hands fixed up and down pens and brushes to
 * iterateCandlestisks, or wraps them in default colour providers so a palette provider can
 * recolour individual points.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CandlestickHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestOhlcPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;

public class FastCandlestickRenderableSeries extends OhlcRenderableSeriesBase {

    /**
     * Default wiring: plain OHLC pass data, a candlestick hit provider and a nearest-point
     * provider for OHLC data.
     */
    public FastCandlestickRenderableSeries() {
        this(new OhlcRenderPassData(),
                new CandlestickHitProvider(),
                new NearestOhlcPointProvider());
    }

    protected FastCandlestickRenderableSeries(OhlcRenderPassData renderPassData, IHitProvider hitTestProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitTestProvider, nearestPointProvider);
    }

    /**
     * Brush for the candle body; the theme supplies it as the candle fill-up style.
     */
    protected final SmartProperty<BrushStyle> fillUpBrushStyleProperty =
            new SmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(0x00FFFFFF));

    public final BrushStyle getFillUpBrushStyle() {
        return fillUpBrushStyleProperty.getValue();
    }

    public final void setFillUpBrushStyle(final BrushStyle value) {
        fillUpBrushStyleProperty.setStrongValue(value);
    }

    /**
     * Brush for the candle body; the theme supplies it as the candle fill-down style.
     */
    protected final SmartProperty<BrushStyle> fillDownBrushStyleProperty =
            new SmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(0xFF4682B4));

    public final BrushStyle getFillDownBrushStyle() {
        return fillDownBrushStyleProperty.getValue();
    }

    public final void setFillDownBrushStyle(final BrushStyle value) {
        fillDownBrushStyleProperty.setStrongValue(value);
    }

    /**
     * Theme fills go in as weak values, while the public setters store strong values.
     */
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        fillDownBrushStyleProperty.setWeakValue(themeProvider.getDefaultCandleFillDownStyle());
        fillUpBrushStyleProperty.setWeakValue(themeProvider.getDefaultCandleFillUpStyle());
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext,
                                IAssetManager2D dataManager,
                                ISeriesRenderPassData data) {
        final OhlcRenderPassData ohlcRenderPassData = (OhlcRenderPassData) data;

        final ISeriesDrawingManager seriesDrawingManager = getServices().getService(ISeriesDrawingManager.class);

        seriesDrawingManager.beginDraw(renderContext, ohlcRenderPassData);

        // Pixel width of one data point, computed into the pass data before drawing.
        final float dataPointWidthPx = ohlcRenderPassData.dataPointWidthPx;

        // Decides the drawing style from that width. For example, 4 px goes to drawAsCandles and
        // 0.8 px goes to drawAsLines; exactly 1 px also goes to lines because the test is strict.
        if (dataPointWidthPx > 1.0f) {
            drawAsCandles(dataManager, seriesDrawingManager, ohlcRenderPassData);
        } else {
            drawAsLines(dataManager, seriesDrawingManager, ohlcRenderPassData);
        }

        seriesDrawingManager.endDraw();
    }

    private void drawAsCandles(final IAssetManager2D dataManager,
                               final ISeriesDrawingManager seriesDrawingManager,
                               final OhlcRenderPassData ohlcRenderPassData) {
        final PenStyle strokeUpStyle = getStrokeUpStyle();
        final PenStyle strokeDownStyle = getStrokeDownStyle();
        final BrushStyle fillUpBrushStyle = getFillUpBrushStyle();
        final BrushStyle fillDownBrushStyle = getFillDownBrushStyle();

        // A null style for any one of the four stops candle drawing entirely, even if the other
        // three are set.
        if (strokeUpStyle == null || strokeDownStyle == null ||
                fillUpBrushStyle == null || fillDownBrushStyle == null) return;

        // Also stops when all four styles exist but none is visible; one visible style is enough
        // to draw.
        if (!(strokeUpStyle.isVisible() ||
                strokeDownStyle.isVisible() ||
                fillUpBrushStyle.isVisible() ||
                fillDownBrushStyle.isVisible())) return;

        // Pens and brushes are created before the palette branch, so both branches share the same
        // four assets.
        final IPen2D strokeUpPen = dataManager.createPen(strokeUpStyle);
        final IPen2D strokeDownPen = dataManager.createPen(strokeDownStyle);
        final IBrush2D fillUpBrush = dataManager.createBrush(fillUpBrushStyle);
        final IBrush2D fillDownBrush = dataManager.createBrush(fillDownBrushStyle);

        final IDrawingContext linesDrawingContext = DrawingContextFactory.getLinesDrawingContext();
        final IDrawingContext rectangleDrawingContext = DrawingContextFactory.getFillRectsDrawingContext();

        // With a palette, the fixed pens and brushes are wrapped in default colour providers and
        // passed along with the provider cast to its stroke and fill interfaces. The down pen and
        // down brush fill both of the last two slots of each colour provider.
        final IPaletteProvider paletteProvider = getPaletteProvider();
        if (paletteProvider != null) {
            final IStrokePaletteProvider strokePaletteProvider = Guard.as(paletteProvider, IStrokePaletteProvider.class);
            final IFillPaletteProvider fillPaletteProvider = Guard.as(paletteProvider, IFillPaletteProvider.class);

            seriesDrawingManager.iterateCandlestisks(
                    rectangleDrawingContext,
                    new DefaultCandlestickBrushColorProvider(dataManager, fillUpBrush, fillDownBrush, fillDownBrush),
                    linesDrawingContext,
                    new DefaultCandlestickPenColorProvider(dataManager, strokeUpPen, strokeDownPen, strokeDownPen),
                    ohlcRenderPassData.xCoords, ohlcRenderPassData.openCoords, ohlcRenderPassData.highCoords,
                    ohlcRenderPassData.lowCoords, ohlcRenderPassData.closeCoords,
                    ohlcRenderPassData.openValues, ohlcRenderPassData.closeValues,
                    fillPaletteProvider, strokePaletteProvider, ohlcRenderPassData.dataPointWidthPx);
        } else {
            // Without a palette, every candle uses the same up or down pen and brush.
            seriesDrawingManager.iterateCandlestisks(rectangleDrawingContext,
                    fillUpBrush, fillDownBrush, linesDrawingContext,
                    strokeUpPen, strokeDownPen,
                    ohlcRenderPassData.xCoords, ohlcRenderPassData.openCoords, ohlcRenderPassData.highCoords,
                    ohlcRenderPassData.lowCoords, ohlcRenderPassData.closeCoords,
                    ohlcRenderPassData.openValues, ohlcRenderPassData.closeValues,
                    ohlcRenderPassData.dataPointWidthPx);
        }
    }
}
