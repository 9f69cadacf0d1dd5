/*
 * Draws a band between two Y series that share the same X coordinates: it fills the area between
 * them and strokes a line along each. internalUpdate copies the digital-line flag and the NaN gap
 * mode into the BandRenderPassData. internalDraw then reads those flags back from the pass data to
 * fill the area, draw the Y and Y1 lines, and place point markers for both. Hit testing combines
 * point-marker and band hits, and series info comes from a LerpBandSeriesInfoProvider.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Color;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.BandRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.BandHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LerpBandSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

public class FastBandRenderableSeries extends XyyRenderableSeriesBase {

    /**
     * Default wiring: band pass data, a CompositeHitProvider joining point-marker and band hit
     * tests, and a nearest-point provider for XYY data.
     */
    public FastBandRenderableSeries() {
        this(
                new BandRenderPassData(),
                new CompositeHitProvider(new PointMarkerHitProvider(), new BandHitProvider()),
                new NearestXyyPointProvider());
    }

    /**
     * The pass data must be a BandRenderPassData because internalUpdate and internalDraw cast to
     * it. Any series info provider set by the base constructor is replaced here with a
     * LerpBandSeriesInfoProvider.
     */
    protected FastBandRenderableSeries(BandRenderPassData renderPassData,
                                       IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);

        setSeriesInfoProvider(new LerpBandSeriesInfoProvider());
    }

    /**
     * Copied into the pass data on each update and handed to both the area and the line
     * iterations. Changing it invalidates the element so the next render picks it up.
     */
    protected final SmartPropertyBoolean isDigitalLineProperty =
            new SmartPropertyBoolean(invalidateElementCallback, false);

    public final boolean isDigitalLine() {
        return isDigitalLineProperty.getValue();
    }

    public final void setIsDigitalLine(final boolean value) {
        isDigitalLineProperty.setStrongValue(value);
    }

    /**
     * Pen for the Y1 line; the Y line uses the inherited stroke style.
     */
    protected final SmartProperty<PenStyle> strokeY1StyleProperty =
            new SmartProperty<PenStyle>(invalidateElementCallback, SolidPenStyle.DEFAULT_PEN_STYLE);

    public final PenStyle getStrokeY1Style() {
        return strokeY1StyleProperty.getValue();
    }

    public final void setStrokeY1Style(final PenStyle value) {
        strokeY1StyleProperty.setStrongValue(value);
    }

    /**
     * First brush handed to iterateBandArea; the theme pairs it with the Y stroke as the down-band
     * fill.
     */
    protected final SmartProperty<BrushStyle> fillBrushStyleProperty =
            new SmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(Color.WHITE));

    public final BrushStyle getFillBrushStyle() {
        return fillBrushStyleProperty.getValue();
    }

    public final void setFillBrushStyle(final BrushStyle value) {
        fillBrushStyleProperty.setStrongValue(value);
    }

    /**
     * Second brush handed to iterateBandArea; the theme pairs it with the Y1 stroke as the up-band
     * fill.
     */
    protected final SmartProperty<BrushStyle> fillY1BrushStyleProperty =
            new SmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(Color.WHITE));

    public final BrushStyle getFillY1BrushStyle() {
        return fillY1BrushStyleProperty.getValue();
    }

    public final void setFillY1BrushStyle(final BrushStyle value) {
        fillY1BrushStyleProperty.setStrongValue(value);
    }

    /**
     * Theme styles go in as weak values, while the public setters store strong values. Note the
     * pairing: the Y stroke and first fill take the theme's down-band styles, and the Y1 stroke
     * and second fill take its up-band styles.
     */
    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        strokeStyleProperty.setWeakValue(themeProvider.getDefaultDownBandLineStyle());
        strokeY1StyleProperty.setWeakValue(themeProvider.getDefaultUpBandLineStyle());
        fillBrushStyleProperty.setWeakValue(themeProvider.getDefaultDownBandFillStyle());
        fillY1BrushStyleProperty.setWeakValue(themeProvider.getDefaultUpBandFillStyle());
    }

    /**
     * Runs after the base update has filled the pass data, so the flags travel with that snapshot
     * and drawing does not read live properties. closeGaps is true only for
     * LineDrawMode.ClosedLines; every other NaN mode leaves it false.
     */
    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
        super.internalUpdate(assetManager, renderPassState);

        final BandRenderPassData xyyRenderPassData = (BandRenderPassData) getCurrentRenderPassData();

        xyyRenderPassData.isDigitalLine = this.isDigitalLine();
        xyyRenderPassData.closeGaps = this.getDrawNaNAs() == LineDrawMode.ClosedLines;
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D dataManager, ISeriesRenderPassData renderPassData) {
        final PenStyle strokeStyle = getStrokeStyle();
        final BrushStyle fillBrushStyle = getFillBrushStyle();
        final PenStyle strokeY1Style = getStrokeY1Style();
        final BrushStyle fillY1BrushStyle = getFillY1BrushStyle();

        // Skips the whole pass, point markers included, only when all four styles are null or
        // invisible; a single visible style is enough to run every step below.
        if ((strokeStyle == null || !strokeStyle.isVisible()) && (fillBrushStyle == null || !fillBrushStyle.isVisible()) &&
                (strokeY1Style == null || !strokeY1Style.isVisible()) && (fillY1BrushStyle == null || !fillY1BrushStyle.isVisible()))
            return;

        final BandRenderPassData xyyRenderPassData = (BandRenderPassData) renderPassData;

        final IDrawingContext areaDrawingContext = DrawingContextFactory.getTriangleStripsDrawingContext();
        final IDrawingContext linesDrawingContext = DrawingContextFactory.getLinesStripDrawingContext();

        final ISeriesDrawingManager seriesDrawingManager = getServices().getService(ISeriesDrawingManager.class);

        // beginDraw has to come before the iterations and endDraw after them; the point markers
        // are drawn outside this bracket.
        seriesDrawingManager.beginDraw(renderContext, xyyRenderPassData);

        final boolean isDigitalLine = xyyRenderPassData.isDigitalLine;
        final boolean closeGaps = xyyRenderPassData.closeGaps;
        // Only the area iteration receives this flag; the line iterations do not take it.
        final boolean hasFlippedCoordinates = xyyRenderPassData.getYCoordinateCalculator().hasFlippedCoordinates();

        // The fill is drawn before the lines, so the Y and Y1 lines are painted over the band.
        seriesDrawingManager.iterateBandArea(
                areaDrawingContext,
                dataManager.createBrush(fillBrushStyle), dataManager.createBrush(fillY1BrushStyle),
                xyyRenderPassData.xCoords, xyyRenderPassData.yCoords, xyyRenderPassData.y1Coords,
                isDigitalLine, closeGaps, hasFlippedCoordinates
        );

        final IPen2D pen0 = dataManager.createPen(strokeStyle);
        final IPen2D pen1 = dataManager.createPen(strokeY1Style);

        // The Y line uses pen0 and the Y1 line uses pen1; both share xCoords and the same digital
        // and gap flags.
        seriesDrawingManager.iterateLines(linesDrawingContext, pen0,
                xyyRenderPassData.xCoords, xyyRenderPassData.yCoords,
                isDigitalLine, closeGaps
        );
        seriesDrawingManager.iterateLines(linesDrawingContext, pen1,
                xyyRenderPassData.xCoords, xyyRenderPassData.y1Coords,
                isDigitalLine, closeGaps
        );

        seriesDrawingManager.endDraw();

        // Markers are drawn once for the Y points and once for the Y1 points, so each X index can
        // get two markers.
        drawPointMarkers(renderContext, dataManager, xyyRenderPassData.xCoords, xyyRenderPassData.yCoords);
        drawPointMarkers(renderContext, dataManager, xyyRenderPassData.xCoords, xyyRenderPassData.y1Coords);
    }
}
