package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultErrorBarsSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ErrorBarsHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestHorizontalPointProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

/**
 * Error bars whose high and low ends come from the data itself. The high and low parts are drawn
 * with separate pens.
 */
public class FastErrorBarsRenderableSeries extends HlRenderableSeriesBase
{
    /**
     * Both stroke properties are built on strokeStyleProperty, so they follow the series stroke
     * style until a strong value is set.
     */
    protected final SmartProperty<PenStyle> strokeLowStyleProperty = new SmartProperty<PenStyle>(strokeStyleProperty, invalidateElementCallback);
    protected final SmartProperty<PenStyle> strokeHighStyleProperty = new SmartProperty<PenStyle>(strokeStyleProperty, invalidateElementCallback);
    protected final SmartProperty<ErrorDirection> errorDirectionProperty = new SmartProperty<ErrorDirection>(invalidateElementCallback, ErrorDirection.Vertical);
    protected final SmartProperty<ErrorMode> errorModeProperty = new SmartProperty<ErrorMode>(invalidateElementCallback, ErrorMode.Both);
    /**
     * Fraction of the per-point width used for each bar. The default 0.8 leaves a fifth of the
     * width empty.
     */
    protected final SmartPropertyDouble dataPointWidthProperty = new SmartPropertyDouble(invalidateElementCallback, 0.8d);

    protected FastErrorBarsRenderableSeries(ErrorBarsRenderPassData currentRenderPassData,
                                            IHitProvider hitTestProvider, INearestPointProvider nearestPointProvider)
    {
        super(currentRenderPassData, hitTestProvider, nearestPointProvider);
        // This runs after the base constructor, so it replaces whatever series info provider the
        // base class installed.
        setSeriesInfoProvider(new DefaultErrorBarsSeriesInfoProvider());
    }

    public FastErrorBarsRenderableSeries()
    {
        this(new ErrorBarsRenderPassData(), new ErrorBarsHitProvider(), new NearestHorizontalPointProvider());
    }

    /**
     * Gets the draw style for the bottom part of the error bar. If unspecified, uses the {@link #getStrokeStyle()}
     */
    public final PenStyle getStrokeLowStyle()
    {
        return strokeLowStyleProperty.getValue();
    }

    /**
     * Sets the draw style for the bottom part of the error bar. If unspecified, uses the {@link #getStrokeStyle()}
     */
    public final void setStrokeLowStyle(PenStyle value)
    {
        strokeLowStyleProperty.setStrongValue(value);
    }

    /**
     * Gets the draw style for the top part of the error bar. If unspecified, uses the {@link #getStrokeStyle()}
     */
    public final PenStyle getStrokeHighStyle()
    {
        return strokeHighStyleProperty.getValue();
    }

    /**
     * Sets the draw style for the top part of the error bar. If unspecified, uses the {@link #getStrokeStyle()}
     */
    public final void setStrokeHighStyle(PenStyle value)
    {
        strokeHighStyleProperty.setStrongValue(value);
    }

    /**
     * Gets the {@link ErrorDirection} of the {@link FastErrorBarsRenderableSeries}. Allows Horizontal or Vertical ErrorBars
     */
    public final ErrorDirection getErrorDirection()
    {
        return errorDirectionProperty.getValue();
    }

    /**
     * Sets the {@link ErrorDirection} of the {@link FastErrorBarsRenderableSeries}. Allows Horizontal or Vertical ErrorBars
     */
    public final void setErrorDirection(ErrorDirection value)
    {
        errorDirectionProperty.setStrongValue(value);
    }


    /**
     * Gets the {@link ErrorMode} of the {@link FastErrorBarsRenderableSeries}. Allows determining whether ErrorBars are displayed on one side of the Dataseries or both.
     */
    public final ErrorMode getErrorMode()
    {
        return errorModeProperty.getValue();
    }

    /**
     * Sets the {@link ErrorMode} of the {@link FastErrorBarsRenderableSeries}. Allows determining whether ErrorBars are displayed on one side of the Dataseries or both.
     */
    public final void setErrorMode(ErrorMode value)
    {
        errorModeProperty.setStrongValue(value);
    }

    /**
     * Gets the default width for each datapoint in the {@link FastErrorBarsRenderableSeries} as a fraction of total width.
     */
    public final double getDataPointWidth()
    {
        return dataPointWidthProperty.getValue();
    }

    /**
     * Sets the default width for each datapoint in the {@link FastErrorBarsRenderableSeries} as a fraction of total width.
     */
    public final void setDataPointWidth(double value)
    {
        dataPointWidthProperty.setStrongValue(value);
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState)
    {
        super.internalUpdate(assetManager, renderPassState);

        // The cast holds because both constructors supply an ErrorBarsRenderPassData.
        final ErrorBarsRenderPassData currentRenderPassData = (ErrorBarsRenderPassData) getCurrentRenderPassData();
        final ICoordinateCalculator xCalc = currentRenderPassData.getXCoordinateCalculator();

        final double xAxisSize = xCalc.getViewportDimension();
        final double rawWidth = DrawingHelper.calculateDataPointWidth(currentRenderPassData.xCoords, xAxisSize);
        // For example, a raw width of 50 px at 0.8 gives 40 px per bar.
        currentRenderPassData.dataPointWidthPx = (float) (rawWidth * getDataPointWidth());

        // Mode and direction are copied into the pass data, so drawing uses the values captured at
        // update time, not the live properties.
        currentRenderPassData.errorMode = getErrorMode();
        currentRenderPassData.errorDirection = getErrorDirection();
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager,
                                ISeriesRenderPassData renderPassData)
    {
        final PenStyle strokeHigh = getStrokeHighStyle();
        final PenStyle strokeLow = getStrokeLowStyle();

        // Both pens are required. A null high or low style skips the whole series, and so do two
        // invisible styles.
        if (strokeHigh == null || strokeLow == null || (!strokeHigh.isVisible() && !strokeLow.isVisible()))
        {
            return;
        }

        final ErrorBarsRenderPassData data = (ErrorBarsRenderPassData) renderPassData;
        final IPen2D strokeHighPen = assetManager.createPen(strokeHigh);
        final IPen2D strokeLowPen = assetManager.createPen(strokeLow);

        final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);
        // drawErrorBars must run between beginDraw and endDraw on the same drawing manager.
        drawingManager.beginDraw(renderContext, data);

        DrawingHelper.drawErrorBars(data, drawingManager, strokeLowPen, strokeHighPen);
        drawingManager.endDraw();
    }

}
