/*
 * Draws error bars whose size comes from two series-wide values instead of per-point data. With
 * ErrorType.Relative, errorHigh and errorLow are fractions of each point's value; with any other
 * type they are fixed offsets. internalUpdate computes the bar width in pixels and copies mode and
 * direction onto the ErrorBarsRenderPassData. It then fills highValues and lowValues, and their
 * pixel coordinates, along the axis that the error direction selects. internalDraw hands those
 * arrays to DrawingHelper.drawErrorBars. getXRange and getYRange widen the series range by the
 * same errors along that axis.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultFixedErrorBarsSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ErrorBarsHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestHorizontalPointProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastFixedErrorBarsRenderableSeries extends XyRenderableSeriesBase
{
    protected final SmartProperty<PenStyle> strokeLowStyleProperty = new SmartProperty<PenStyle>(strokeStyleProperty, invalidateElementCallback);
    protected final SmartProperty<PenStyle> strokeHighStyleProperty = new SmartProperty<PenStyle>(strokeStyleProperty, invalidateElementCallback);
    protected final SmartProperty<ErrorDirection> errorDirectionProperty = new SmartProperty<ErrorDirection>(invalidateElementCallback, ErrorDirection.Vertical);
    protected final SmartProperty<ErrorMode> errorModeProperty = new SmartProperty<ErrorMode>(invalidateElementCallback, ErrorMode.Both);
    protected final SmartPropertyDouble dataPointWidthProperty = new SmartPropertyDouble(invalidateElementCallback, 0.8d);
    /**
     * With the defaults below, Relative with both errors 0.1, a point at 50 gets bar ends at 55
     * and 45.
     */
    protected final SmartProperty<ErrorType> errorTypeProperty = new SmartProperty<ErrorType>(invalidateElementCallback, ErrorType.Relative);
    protected final SmartProperty<Double> errorHighProperty = new SmartProperty<Double>(invalidateElementCallback, 0.1d);
    /**
     * Both errors are used as magnitudes on opposite sides: errorLow is negated before use, so a
     * positive value places the low end below the point, or left of it.
     */
    protected final SmartProperty<Double> errorLowProperty = new SmartProperty<Double>(invalidateElementCallback, 0.1d);

    protected FastFixedErrorBarsRenderableSeries(ErrorBarsRenderPassData currentRenderPassData,
                                                 IHitProvider hitTestProvider, INearestPointProvider nearestPointProvider)
    {
        super(currentRenderPassData, hitTestProvider, nearestPointProvider);
        setSeriesInfoProvider(new DefaultFixedErrorBarsSeriesInfoProvider());
    }

    public FastFixedErrorBarsRenderableSeries()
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
     * Gets the {@link ErrorDirection} of the {@link FastFixedErrorBarsRenderableSeries}. Allows Horizontal or Vertical ErrorBars
     */
    public final ErrorDirection getErrorDirection()
    {
        return errorDirectionProperty.getValue();
    }

    /**
     * Sets the {@link ErrorDirection} of the {@link FastFixedErrorBarsRenderableSeries}. Allows Horizontal or Vertical ErrorBars
     */
    public final void setErrorDirection(ErrorDirection value)
    {
        errorDirectionProperty.setStrongValue(value);
    }


    /**
     * Gets the {@link ErrorMode} of the {@link FastFixedErrorBarsRenderableSeries}. Allows determining whether ErrorBars are displayed on one side of the Dataseries or both.
     */
    public final ErrorMode getErrorMode()
    {
        return errorModeProperty.getValue();
    }

    /**
     * Sets the {@link ErrorMode} of the {@link FastFixedErrorBarsRenderableSeries}. Allows determining whether ErrorBars are displayed on one side of the Dataseries or both.
     */
    public final void setErrorMode(ErrorMode value)
    {
        errorModeProperty.setStrongValue(value);
    }

    /**
     * Gets the default width for each datapoint in the {@link FastFixedErrorBarsRenderableSeries} as a fraction of total width.
     */
    public final double getDataPointWidth()
    {
        return dataPointWidthProperty.getValue();
    }

    /**
     * Sets the default width for each datapoint in the {@link FastFixedErrorBarsRenderableSeries} as a fraction of total width.
     */
    public final void setDataPointWidth(double value)
    {
        dataPointWidthProperty.setStrongValue(value);
    }

    /**
     * Relative scales the errors by each value; every other type adds them as absolute offsets.
     */
    public final ErrorType getErrorType()
    {
        return errorTypeProperty.getValue();
    }

    public final void setErrorType(ErrorType value)
    {
        errorTypeProperty.setStrongValue(value);
    }

    public final double getErrorLow()
    {
        return errorLowProperty.getValue();
    }

    public final void setErrorLow(double value)
    {
        errorLowProperty.setStrongValue(value);
    }

    public final double getErrorHigh()
    {
        return errorHighProperty.getValue();
    }

    public final void setErrorHigh(double value)
    {
        errorHighProperty.setStrongValue(value);
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState)
    {
        super.internalUpdate(assetManager, renderPassState);

        final ErrorBarsRenderPassData currentRenderPassData = (ErrorBarsRenderPassData) getCurrentRenderPassData();
        final ICoordinateCalculator xCalc = currentRenderPassData.getXCoordinateCalculator();

        final double xAxisSize = xCalc.getViewportDimension();
        final double rawWidth = DrawingHelper.calculateDataPointWidth(currentRenderPassData.xCoords, xAxisSize);
        // Bar width is the per-point pixel spacing times the width fraction, for example 10 px
        // spacing times 0.8 gives 8 px.
        currentRenderPassData.dataPointWidthPx = (float) (rawWidth * getDataPointWidth());

        currentRenderPassData.errorMode = getErrorMode();
        currentRenderPassData.errorDirection = getErrorDirection();

        // Runs after the base update and after the direction is copied, because it reads the point
        // values, point count and coordinate calculators from the same render pass data.
        updateWithFixedError(currentRenderPassData);
    }

    private void updateWithFixedError(ErrorBarsRenderPassData data)
    {
        // Every array below is sized and filled to this count, so high and low entries line up
        // index for index with the points.
        final int length = data.pointsCount();

        final double errorHigh = getErrorHigh();
        final double errorLow = getErrorLow();

        final DoubleValues highValues = data.highValues;
        final DoubleValues lowValues = data.lowValues;
        final FloatValues highCoords = data.highCoords;
        final FloatValues lowCoords = data.lowCoords;

        // resize value arrays to match point count
        highValues.setSize(length);
        // Sizing both value lists to the point count makes their backing arrays hold every entry
        // written below.
        lowValues.setSize(length);

        ICoordinateCalculator coordCalc;

        // Vertical bars offset the Y values and map them with the Y calculator; horizontal bars do
        // the same with X, so coordinates always come from the axis the bars lie along.
        if (getErrorDirection() == ErrorDirection.Vertical)
        {
            DoubleValues yValues = data.yValues;

            updateErrorValues(highValues.getItemsArray(), yValues.getItemsArray(), length, errorHigh);
            // Passing the negated low error makes the sign put the low end on the opposite side,
            // for example y = 50 with absolute errors 3 and 2 gives a high of 53 and a low of 48.
            updateErrorValues(lowValues.getItemsArray(), yValues.getItemsArray(), length, -errorLow);

            coordCalc = data.getYCoordinateCalculator();
        }
        else
        {
            DoubleValues xValues = data.xValues;

            updateErrorValues(highValues.getItemsArray(), xValues.getItemsArray(), length, errorHigh);
            updateErrorValues(lowValues.getItemsArray(), xValues.getItemsArray(), length, -errorLow);

            coordCalc = data.getXCoordinateCalculator();
        }

        highCoords.setSize(length);
        // Converts the offset values to pixels with the calculator chosen above; the low values
        // follow the same path just after.
        coordCalc.getCoordinates(highValues.getItemsArray(), highCoords.getItemsArray(), length);

        lowCoords.setSize(length);
        coordCalc.getCoordinates(lowValues.getItemsArray(), lowCoords.getItemsArray(), length);
    }

    /**
     * Writes origin plus the signed error for each of the first length points: for an absolute
     * error of -2 and an origin of 10 the result is 8. For a relative error of 0.1 and an origin
     * of -20 the magnitude is 2 and the result is -18, so the high end stays above negative
     * values. An error of 0 has signum 0 and copies the origin unchanged.
     */
    private void updateErrorValues(double[] outValues, double[] originValues, int length, double error)
    {
        final boolean isRelative = getErrorType() == ErrorType.Relative;
        // The absolute magnitude is computed once; in relative mode it is recomputed per point
        // from that point's value.
        double errorVal = Math.abs(error);

        for (int i = 0; i < length; i++)
        {
            if (isRelative)
                errorVal = Math.abs(originValues[i] * error);

            outValues[i] = (originValues[i] + (Math.signum(error) * errorVal));
        }
    }


    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager,
                                ISeriesRenderPassData renderPassData)
    {
        final PenStyle strokeHigh = getStrokeHighStyle();
        final PenStyle strokeLow = getStrokeLowStyle();

        // Draws nothing if either style is null or both are invisible; otherwise both pens are
        // created even when one style is invisible.
        if (strokeHigh == null || strokeLow == null || (!strokeHigh.isVisible() && !strokeLow.isVisible()))
        {
            return;
        }
        final ErrorBarsRenderPassData data = (ErrorBarsRenderPassData) getCurrentRenderPassData();
        final IPen2D strokeHighPen = assetManager.createPen(strokeHigh);
        final IPen2D strokeLowPen = assetManager.createPen(strokeLow);

        final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);
        // The error bars are drawn between beginDraw and endDraw on the drawing manager.
        drawingManager.beginDraw(renderContext, data);

        DrawingHelper.drawErrorBars(data, drawingManager, strokeLowPen, strokeHighPen);
        drawingManager.endDraw();
    }

    @Override
    public IRange getXRange()
    {
        // Widened only for horizontal bars, so that bar ends can fit inside the X range; for an
        // absolute error of 5 on both sides a range of 0 to 100 becomes -5 to 105.
        final IRange range = super.getXRange();

        if (getErrorDirection() == ErrorDirection.Horizontal)
        {
            // for positive error -> add, for negative error -> subtract
            double newMin = getError(range.getMinAsDouble(), -getErrorLow());
            double newMax = getError(range.getMaxAsDouble(), getErrorHigh());

            range.setMinMaxDouble(newMin, newMax);
        }
        return range;
    }

    @Override
    public IRange getYRange(ICoordinateCalculator xCoordinateCalculator, boolean ascending)
    {
        // Widened only for vertical bars, with the same rule as getXRange; in relative mode with
        // 0.1 on both sides, 0 to 100 becomes 0 to 110, because the relative error at zero is
        // zero.
        final IRange range = super.getYRange(xCoordinateCalculator, ascending);

        if (getErrorDirection() == ErrorDirection.Vertical)
        {
            // for positive error -> add, for negative error -> subtract
            double newMin = getError(range.getMinAsDouble(), -getErrorLow());
            double newMax = getError(range.getMaxAsDouble(), getErrorHigh());

            range.setMinMaxDouble(newMin, newMax);
        }
        return range;
    }

    /**
     * Applies the offset rule of updateErrorValues to a single range end; in relative mode the
     * magnitude uses that end's own value, so a minimum of -20 with a low error of 0.1 becomes
     * -22.
     */
    private double getError(double originValue, double error)
    {
        final boolean isRelative = getErrorType() == ErrorType.Relative;
        double errorVal = Math.abs(error);

        if (isRelative)
            errorVal = Math.abs(error * originValue);

        return originValue + (Math.signum(error) * errorVal);
    }
}
