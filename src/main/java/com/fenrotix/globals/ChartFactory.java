/*
 * Turns an Instrument's price bars into a candlestick chart on a given surface, in a plain info
 * variant and a full variant with modifiers. Each public entry point clears the surface, then adds
 * a numeric Y axis and a category date X axis. It then builds an OHLC series from the bars and
 * wraps it in a candlestick renderable coloured from Constants.master. Modifiers are added next,
 * and the theme is applied last. The full chart reads its bar duration and time span from the
 * shared MyGlobal.MyChartStudy, while the info chart always requests bars with fixed arguments of
 * 1 and 1.
 */
package com.fenrotix.globals;

import android.content.Context;

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.velvidex.exchangeprotocols.General.IPriceBar;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.scrips.Instrument;
import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.model.dataSeries.IOhlcDataSeries;
import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;
import com.ixvevio.charting.modifiers.AxisDragModifierBase;
import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.modifiers.PinchZoomModifier;
import com.ixvevio.charting.modifiers.XAxisDragModifier;
import com.ixvevio.charting.modifiers.YAxisDragModifier;
import com.ixvevio.charting.modifiers.ZoomExtentsModifier;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import java.util.ArrayList;
import java.util.Date;

/**
 * Builds candlestick charts on a IxveVioSurface from an instrument's bars. Both entry points
 * first clear the axes, series and modifiers, so one surface can be rebuilt again and again
 * without piling up duplicates.
 */
public class ChartFactory {
    /**
     * Builds the info chart: no grid lines or bands on either axis and bars fetched with arguments
     * 1 and 1. No chart modifiers remain after the clear, since addInfoModifiers adds none.
     */
    public static void CreateInfoChart(IxveVioSurface surface, Instrument i, Context context) {
        surface.getXAxes().clear();
        surface.getYAxes().clear();
        surface.getRenderableSeries().clear();
        surface.getChartModifiers().clear();
        setInfoAxes(surface, context);
        OhlcDataSeries<Date, Double> series = createInfoSeries(i);
        createRenderableSeries(surface, series);
        addInfoModifiers(surface);
        ThemeManager.applyTheme(surface, R.style.IxveVio_Bright_Spark, context);
    }

    /**
     * Shared by both charts. Rising candles use the up pen and brush and falling ones use the down
     * pen and brush, all taken from Constants.master; both pens are 1 wide. The renderable is
     * attached to the surface here as well as returned.
     */
    private static FastCandlestickRenderableSeries createRenderableSeries(IxveVioSurface surface, IOhlcDataSeries<Date, Double> ohlcSeries) {
        final SolidPenStyle bullPen = new SolidPenStyle(Constants.master.CandleUpColorPen(), true, 1f, null);
        final SolidPenStyle bearPen = new SolidPenStyle(Constants.master.CandleDownColorPen(), true, 1f, null);

        final SolidBrushStyle bullBrush = new SolidBrushStyle(Constants.master.CandleUpColorBrush());
        final SolidBrushStyle bearBrush = new SolidBrushStyle(Constants.master.CandleDownColorBrush());

        final FastCandlestickRenderableSeries candlestickSeries = new FastCandlestickRenderableSeries();

        candlestickSeries.setStrokeUpStyle(bullPen);
        candlestickSeries.setStrokeDownStyle(bearPen);
        candlestickSeries.setFillUpBrushStyle(bullBrush);
        candlestickSeries.setFillDownBrushStyle(bearBrush);
        candlestickSeries.setDataPointWidth(0.8d);
        candlestickSeries.setDataSeries(ohlcSeries);
        surface.getRenderableSeries().add(candlestickSeries);
        return candlestickSeries;

    }

    /**
     * Each bar becomes one OHLC point keyed by its start time, in the order getChartBars returns
     * the bars. An empty bar list gives an empty series, so the chart shows no candles.
     */
    private static OhlcDataSeries<Date, Double> createInfoSeries(Instrument i) {

        final OhlcDataSeries<Date, Double> series = new OhlcDataSeries<>(Date.class, Double.class);
        ArrayList<IPriceBar> bars = i.getChartBars((short) 1, (short) 1);

        for (IPriceBar bar : bars) {
            series.append(bar.StartTimeAsDateTime().getTime(), bar.Open(), bar.High(), bar.Low(), bar.Close());
        }

        return series;
    }

    private static void setInfoAxes(IxveVioSurface surface, Context context) {
        final NumericAxis yAxis = new NumericAxis(context);
        // Grow-by is 0.0 at the low end and 0.1 at the high end; both axes of both charts use the
        // same setting.
        yAxis.setGrowBy(new DoubleRange(0.0, 0.1));
        yAxis.setDrawMinorGridLines(false);
        yAxis.setDrawMajorGridLines(false);
        yAxis.setDrawMajorBands(false);
        surface.getYAxes().add(yAxis);

        final CategoryDateAxis xAxis = new CategoryDateAxis(context);
        xAxis.setGrowBy(new DoubleRange(0.0, 0.1));
        xAxis.setDrawMinorGridLines(false);
        xAxis.setDrawMajorGridLines(false);
        xAxis.setDrawMajorBands(false);
        surface.getXAxes().add(xAxis);
    }

    /**
     * Builds the full chart in the same step order as CreateInfoChart. Here the Y axis keeps its
     * major grid lines, bars come from MyChartStudy's bar duration and time span, and pan, zoom
     * and cursor modifiers are added.
     */
    public static void CreateChart(IxveVioSurface surface, Instrument i, Context context) {
        surface.getXAxes().clear();
        surface.getYAxes().clear();
        surface.getRenderableSeries().clear();
        surface.getChartModifiers().clear();
        setAxes(surface, context);
        OhlcDataSeries<Date, Double> series = createSeries(i);
        createRenderableSeries(surface, series);
        addModifiers(surface);
        ThemeManager.applyTheme(surface, R.style.IxveVio_Bright_Spark, context);
    }

    /**
     * Differs from setInfoAxes only in leaving the Y axis's major grid lines switched on.
     */
    private static void setAxes(IxveVioSurface surface, Context context) {
        final NumericAxis yAxis = new NumericAxis(context);
        yAxis.setGrowBy(new DoubleRange(0.0, 0.1));
        yAxis.setDrawMinorGridLines(false);
        yAxis.setDrawMajorBands(false);
        surface.getYAxes().add(yAxis);

        final CategoryDateAxis xAxis = new CategoryDateAxis(context);
        xAxis.setGrowBy(new DoubleRange(0.0, 0.1));
        xAxis.setDrawMinorGridLines(false);
        xAxis.setDrawMajorGridLines(false);
        xAxis.setDrawMajorBands(false);
        surface.getXAxes().add(xAxis);
    }

    private static OhlcDataSeries<Date, Double> createSeries(Instrument i) {

        final OhlcDataSeries<Date, Double> series = new OhlcDataSeries<>(Date.class, Double.class);
        // The study settings are read when the chart is built, so a later change to MyChartStudy
        // shows only after CreateChart is called again.
        ArrayList<IPriceBar> bars = i.getChartBars(MyGlobal.MyChartStudy.BarDuration(), MyGlobal.MyChartStudy.TimeSpan());

        for (IPriceBar bar : bars) {
            series.append(bar.StartTimeAsDateTime().getTime(), bar.Open(), bar.High(), bar.Low(), bar.Close());
        }

        return series;
    }

    private static void addInfoModifiers(IxveVioSurface surface) {
    }

    /**
     * Adds X and Y axis drag modifiers in Pan mode, with the X one using clip mode None.
     * Zoom-extents, pinch-zoom and cursor modifiers follow. The clear in CreateChart keeps
     * repeated calls from stacking these modifiers.
     */
    private static void addModifiers(IxveVioSurface surface) {
        final XAxisDragModifier xDragModifier = new XAxisDragModifier();
        xDragModifier.setDragMode(AxisDragModifierBase.AxisDragMode.Pan);
        xDragModifier.setClipModeX(ClipMode.None);
        final YAxisDragModifier yDragModifier = new YAxisDragModifier();
        yDragModifier.setDragMode(AxisDragModifierBase.AxisDragMode.Pan);
        surface.getChartModifiers().add(xDragModifier);
        surface.getChartModifiers().add(yDragModifier);
        surface.getChartModifiers().add(new ZoomExtentsModifier());
        surface.getChartModifiers().add(new PinchZoomModifier());
        surface.getChartModifiers().add(new CursorModifier());

    }
}
