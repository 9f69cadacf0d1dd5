/*
 * Builds five OHLC bars one second apart, gives up and down bars distinct pen and brush colors,
 * and attaches the series to a container holding only a SeriesDrawingManager. setUp updates the
 * series once against linear calculators covering 1600..4400 ms and prices 0..20 on a 281 x 101
 * viewport. The tests then read that render pass data, hit test against it, and draw it into a
 * Bitmap, checking single pixel colors. The axes are proxies that only hand out calculators. The
 * canvas asset manager and render context are created and called through reflection.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.AxisParams;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.OhlcSeriesInfo;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.ServiceContainer;
import com.ixvevio.core.common.Size;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Drives the series below the licence gate: update for a viewport, hit test, and drawing through
 * the series drawing manager into a Canvas render context over a Bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FastCandlestickRenderableSeriesTest {

    /**
     * 2800 ms over pixel indices 0..280 is 10 ms per px, so neighbouring bars sit 100 px apart:
     * 2000 at 40, 3000 at 140, 4000 at 240.
     */
    private static final int WIDTH = 281;
    /**
     * 0..20 over indices 0..100 is 5 px per unit, measured down from 20, so price 14 is at y 30
     * and price 8 at y 60.
     */
    private static final int HEIGHT = 101;

    /**
     * Four different colors let a pixel read tell pen from brush, and up from down.
     */
    private static final int UP_PEN = Color.GREEN;
    private static final int DOWN_PEN = Color.RED;
    private static final int UP_BRUSH = Color.BLUE;
    private static final int DOWN_BRUSH = Color.YELLOW;

    private FastCandlestickRenderableSeries series;
    private ICoordinateCalculator xCalculator;
    private ICoordinateCalculator yCalculator;
    private IAssetManager2D assetManager;
    private RenderPassState renderPassState;

    @Before
    public void setUp() throws Exception {
        final OhlcDataSeries<Date, Double> dataSeries = new OhlcDataSeries<>(Date.class, Double.class);
        // Open then close: 10 to 11 rises, 11 to 14 rises, 14 to 8 falls, 8 to 10 rises, and 10 to
        // 9 falls.
        dataSeries.append(new Date(1000), 10f, 12f, 9f, 11f);
        dataSeries.append(new Date(2000), 11f, 16f, 10f, 14f);
        dataSeries.append(new Date(3000), 14f, 15f, 6f, 8f);
        dataSeries.append(new Date(4000), 8f, 12f, 7f, 10f);
        dataSeries.append(new Date(5000), 10f, 11f, 9f, 9f);

        series = new FastCandlestickRenderableSeries();
        series.setStrokeUpStyle(new SolidPenStyle(UP_PEN, false, 3f, null));
        series.setStrokeDownStyle(new SolidPenStyle(DOWN_PEN, false, 3f, null));
        series.setFillUpBrushStyle(new SolidBrushStyle(UP_BRUSH));
        series.setFillDownBrushStyle(new SolidBrushStyle(DOWN_BRUSH));
        // The body width is 0.8 of the spacing between bars, which is 80 px here.
        series.setDataPointWidth(0.8);
        series.setDataSeries(dataSeries);

        // What the surface registers for its series.
        final ServiceContainer services = new ServiceContainer();
        // The drawing manager is the only service registered.
        services.registerService(ISeriesDrawingManager.class, new SeriesDrawingManager());
        series.attachTo(services);

        // Visible: 1600..4400 ms across the width, prices 0..20 up the height.
        xCalculator = CoordinateCalculatorFactory.create(axisParams(true, WIDTH), 1600, 4400);
        yCalculator = CoordinateCalculatorFactory.create(axisParams(false, HEIGHT), 0, 20);
        assetManager = (IAssetManager2D) newCanvasObject("CanvasAssetManager");

        renderPassState = new RenderPassState();
        renderPassState.setViewportSize(new Size(WIDTH, HEIGHT));
        // Both updates run here, so every test starts from filled render pass data and assets that
        // are ready.
        series.updateRenderPassData(axis(xCalculator), axis(yCalculator), renderPassState);
        series.update(assetManager, renderPassState);
    }

    @Test
    public void renderPassDataHoldsTheVisibleBarsInPixels() {
        final OhlcRenderPassData data = (OhlcRenderPassData) series.getCurrentRenderPassData();

        assertTrue(data.isValid());
        // The bars nearest to the visible ends, 2000 and 4000 ms, and the one between them.
        assertEquals(3, data.pointsCount());
        // Indices are positions in the data series: the visible slice starts at bar 1 and ends at
        // bar 3.
        assertEquals(1, data.indices.getItemsArray()[0]);
        assertEquals(3, data.indices.getItemsArray()[2]);

        assertCoords(xCalculator, data.xCoords.getItemsArray(), 2000, 3000, 4000);
        assertCoords(yCalculator, data.openCoords.getItemsArray(), 11, 14, 8);
        assertCoords(yCalculator, data.highCoords.getItemsArray(), 16, 15, 12);
        assertCoords(yCalculator, data.lowCoords.getItemsArray(), 10, 6, 7);
        assertCoords(yCalculator, data.closeCoords.getItemsArray(), 14, 8, 10);

        // 80% of the spacing between neighbouring bars.
        final float spacing = xCalculator.getCoordinate(3000) - xCalculator.getCoordinate(2000);
        // The spacing is 100 px, so the width is 80 px.
        assertEquals(0.8f * spacing, data.dataPointWidthPx, 0.01f);
    }

    @Test
    public void hitTestFindsTheCandleUnderThePoint() {
        final OhlcRenderPassData data = (OhlcRenderPassData) series.getCurrentRenderPassData();
        // The middle visible bar, data index 2, has its x coordinate at 140.
        final float x = data.xCoords.get(1);
        // Its open 14 and close 8 lie at y 30 and y 60, so the body's middle is y 45.
        final float bodyMiddle = (data.openCoords.get(1) + data.closeCoords.get(1)) / 2;

        final HitTestInfo info = new HitTestInfo();
        // 20 px right of centre is inside the body, whose half-width is 40 px.
        series.hitTest(info, x + data.dataPointWidthPx / 4, bodyMiddle);
        assertTrue(info.isHit);
        // pointSeriesIndex counts within the render pass data, and dataSeriesIndex counts within
        // the data series.
        assertEquals(1, info.pointSeriesIndex);
        assertEquals(2, info.dataSeriesIndex);
        assertSame(series, info.hitRenderableSeries);

        // The falling bar takes the down stroke color.
        final OhlcSeriesInfo seriesInfo = new OhlcSeriesInfo(series);
        seriesInfo.update(info, false);
        // The info reads the close from the data series, and bar 2's close is 8.
        assertEquals(8.0, (Double) seriesInfo.closeValue, 0);
        assertEquals(DOWN_PEN, seriesInfo.seriesColor);

        // Above the high and away from the wick: the nearest bar is found but not hit.
        series.hitTest(info, x + data.dataPointWidthPx / 4, data.highCoords.get(1) - 15);
        // High 15 lies at y 25, so y 10 is above the candle. 20 px right of centre is also off the
        // wick.
        assertFalse(info.isHit);
        // The nearest bar is still recorded even though nothing was hit.
        assertEquals(2, info.dataSeriesIndex);

        // The cursor's vertical slice finds the bar by x alone.
        series.verticalSliceHitTest(info, x + data.dataPointWidthPx / 4, 0);
        // y is 0, yet the bar is hit because only x is tested.
        assertTrue(info.isHit);
        assertEquals(2, info.dataSeriesIndex);
    }

    @Test
    public void candlesAreDrawnAsFilledBodiesAndWickLines() throws Exception {
        final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        final IRenderContext2D renderContext = (IRenderContext2D) newCanvasObject("CanvasRenderContext");
        // The context draws onto a Canvas over the bitmap until disposeCanvas is called after the
        // series has drawn.
        invoke(renderContext, "setCanvas", Canvas.class, new Canvas(bitmap));
        series.onDraw(renderContext, assetManager);
        invoke(renderContext, "disposeCanvas", null, null);

        final OhlcRenderPassData data = (OhlcRenderPassData) series.getCurrentRenderPassData();
        // Up, down, up.
        assertCandle(bitmap, data, 0, UP_BRUSH, UP_PEN);
        assertCandle(bitmap, data, 1, DOWN_BRUSH, DOWN_PEN);
        assertCandle(bitmap, data, 2, UP_BRUSH, UP_PEN);

        // Nothing between two candles.
        final int between = Math.round((data.xCoords.get(0) + data.xCoords.get(1)) / 2);
        // Pixel 90 lies between the bars at 40 and 140, and is read at bar 0's open height. A
        // value of 0 means it is still the bitmap's initial transparent black.
        assertEquals(0, bitmap.getPixel(between, Math.round(data.openCoords.get(0))));
    }

    /**
     * Samples one pixel in each part of a candle at its x centre: the body middle for the brush,
     * and for the pen the wicks halfway between the body and the high or low, plus a point a
     * quarter of the width left of centre on the body's top edge.
     */
    private static void assertCandle(Bitmap bitmap, OhlcRenderPassData data, int index, int brush, int pen) {
        final int x = Math.round(data.xCoords.get(index));
        final float open = data.openCoords.get(index);
        final float close = data.closeCoords.get(index);
        final float high = data.highCoords.get(index);
        final float low = data.lowCoords.get(index);

        // The body middle lies between open and close, inside the fill.
        assertEquals(brush, bitmap.getPixel(x, Math.round((open + close) / 2)));
        // The wick above and below the body and the body's top edge.
        assertEquals(pen, bitmap.getPixel(x, Math.round((high + Math.min(open, close)) / 2)));
        assertEquals(pen, bitmap.getPixel(x, Math.round((low + Math.max(open, close)) / 2)));
        // Taken off the centre line, so it lands on the body outline and not on the wick.
        assertEquals(pen, bitmap.getPixel(x - Math.round(data.dataPointWidthPx / 4), Math.round(Math.min(open, close))));
        // Beyond the high and the low.
        assertEquals(0, bitmap.getPixel(x, Math.round(high) - 3));
        assertEquals(0, bitmap.getPixel(x, Math.round(low) + 3));
    }

    private static void assertCoords(ICoordinateCalculator calculator, float[] coords, double... values) {
        for (int i = 0; i < values.length; i++) {
            // Each expected pixel comes from the same calculator the series used, so the check
            // does not depend on rounding the series itself.
            assertEquals(calculator.getCoordinate(values[i]), coords[i], 0.001f);
        }
    }

    private static AxisParams axisParams(boolean isXAxis, int viewportDimension) {
        final AxisParams params = new AxisParams();
        params.isXAxis = isXAxis;
        // X is horizontal and Y is vertical, as the calculator expects for these axes.
        params.isHorizontalAxis = isXAxis;
        params.viewportDimension = viewportDimension;
        return params;
    }

    // The series only asks its axes for their current coordinate calculators.
    private static IAxis axis(final ICoordinateCalculator calculator) {
        // Any method other than getCurrentCoordinateCalculator throws, so the test fails if the
        // series starts asking its axes for more.
        return (IAxis) Proxy.newProxyInstance(IAxis.class.getClassLoader(), new Class<?>[] {IAxis.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("getCurrentCoordinateCalculator")) {
                    return calculator;
                }
                throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    // The Canvas render context and asset manager are package-private in the drawing library.
    private static Object newCanvasObject(String className) throws Exception {
        // Builds the fully qualified class name in the canvas drawing package from the simple
        // name, then calls its no-argument constructor.
        final Constructor<?> constructor = Class.forName("com.ixvevio.drawing.canvas." + className).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static void invoke(Object target, String methodName, Class<?> parameterType, Object argument) throws Exception {
        // getMethod finds public methods, inherited ones included. setAccessible is still needed
        // because the declaring class is not public.
        final Method method = parameterType == null ? target.getClass().getMethod(methodName) : target.getClass().getMethod(methodName, parameterType);
        method.setAccessible(true);
        // A null parameter type means a call with no arguments, as used for disposeCanvas.
        if (parameterType == null) {
            method.invoke(target);
        } else {
            method.invoke(target, argument);
        }
    }
}
