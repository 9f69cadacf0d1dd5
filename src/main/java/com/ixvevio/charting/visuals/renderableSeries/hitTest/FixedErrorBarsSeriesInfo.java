/*
 * Hit-test info for fixed error bars. After the base update, it reads the y value at the hit index
 * and computes the high and low ends from the series' fixed error amounts, either relative or
 * absolute. It then sets the screen coordinate from the render pass data, swapping axes on
 * vertical charts. The formatted getters only reflect values set by the last update.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.ErrorType;
import com.ixvevio.charting.visuals.renderableSeries.FastFixedErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.data.numerics.math.IMath;

public class FixedErrorBarsSeriesInfo extends XySeriesInfo<FastFixedErrorBarsRenderableSeries> {

    /**
     * Null until update runs on a non-null data series.
     */
    public Comparable<?> highValue;
    public Comparable<?> lowValue;
    
    public final CharSequence getFormattedHighValue() {
        return formatYCursorValue(highValue);
    }

    public final CharSequence getFormattedLowValue() {
        return formatYCursorValue(lowValue);
    }

    public FixedErrorBarsSeriesInfo(FastFixedErrorBarsRenderableSeries rs) {
        super(rs);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public void update(HitTestInfo hitTestInfo, boolean refreshSeriesHitInfo) {
        // Runs first so dataSeriesIndex is set before the values at that index are read.
        super.update(hitTestInfo, refreshSeriesHitInfo);

        IXyDataSeriesValues dataSeries = (IXyDataSeriesValues)renderableSeries.getDataSeries();

        // With no data series, only the base update applies and the high and low values keep their
        // previous contents.
        if (dataSeries != null) {
            xValue = (Comparable<?>) dataSeries.getXValues().get(dataSeriesIndex);

            final double errorHigh = renderableSeries.getErrorHigh();
            final double errorLow = renderableSeries.getErrorLow();
            final ErrorType errorType = renderableSeries.getErrorType();

            // The helper is generic so that the y values, their math and their conversion share
            // one type TY.
            setYValues(dataSeries, dataSeriesIndex, errorHigh, errorLow, errorType);

            ErrorBarsRenderPassData currentRenderPassData = (ErrorBarsRenderPassData) renderableSeries.getCurrentRenderPassData();
            boolean isVertical = currentRenderPassData.isVerticalChart();
            // On vertical charts the stored pixel arrays are swapped, so xyCoordinate is set as
            // (y, x) to stay in screen order. Pixel lookups use pointSeriesIndex, while data
            // lookups use dataSeriesIndex.
            if (isVertical) {
                xyCoordinate.set(currentRenderPassData.yCoords.get(hitTestInfo.pointSeriesIndex), currentRenderPassData.xCoords.get(hitTestInfo.pointSeriesIndex));
            } else {
                xyCoordinate.set(currentRenderPassData.xCoords.get(hitTestInfo.pointSeriesIndex), currentRenderPassData.yCoords.get(hitTestInfo.pointSeriesIndex));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <TY extends Comparable<TY>> void setYValues(IXyDataSeriesValues<?, TY> dataSeries, int dataSeriesIndex, double errorHigh, double errorLow, ErrorType errorType) {

        IMath<TY> yMath = dataSeries.getYMath();
        // Despite the local name, this is the y value at the index. It is stored as yValue below.
        TY xValue = dataSeries.getYValues().get(dataSeriesIndex);
        double val = yMath.toDouble(xValue);

        final double yHigh = getErrorValue(errorHigh, errorType, val);
        // The low error is negated so that getErrorValue subtracts it. With y 50, relative errors
        // 0.1 high and 0.2 low give 55 and 40.
        final double yLow = getErrorValue(-errorLow, errorType, val);

        this.yValue = xValue;
        this.highValue = yMath.fromDouble(yHigh);
        this.lowValue = yMath.fromDouble(yLow);
    }

    private static double getErrorValue(double errorValue, ErrorType errorType, double yValue) {
        // Relative errors scale by the absolute product, so the sign comes only from signum. For y
        // of -50 and relative 0.1, the high end is -45, still above. A zero error gives y itself.
        // An absolute error of 3 on 50 gives 53.
        final double errorValueCoefficient = errorType == ErrorType.Relative ? Math.abs(errorValue * yValue) : Math.abs(errorValue);
        return yValue + Math.signum(errorValue) * errorValueCoefficient;
    }
}
