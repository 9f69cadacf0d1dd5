package com.fenrotix.globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.charting.visuals.rendering.RenderSurfaceRenderer;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.velvidex.exchangeprotocols.General.IPriceBar;
import com.velvidex.exchangeprotocols.General.PriceBar;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartFactoryTest {

    private static final int WIDTH = 800;
    private static final int HEIGHT = 600;

    // Open, high, low, close of five one-minute bars: up, down, up, down, up.
    private static final int[][] BARS = {
            {10000, 10400, 9900, 10300},
            {10300, 10600, 10100, 10200},
            {10200, 10800, 10000, 10700},
            {10700, 11000, 10500, 10600},
            {10600, 10900, 9600, 10800},
    };

    private final Context context = RuntimeEnvironment.getApplication();
    private short barDuration;
    private short timeSpan;

    @Before
    public void useOneMinuteBarsOfOneDay() {
        barDuration = MyGlobal.MyChartStudy._barDuration;
        timeSpan = MyGlobal.MyChartStudy._timeSpan;
        MyGlobal.MyChartStudy._barDuration = Enums.BarDuration.OneMinute;
        MyGlobal.MyChartStudy._timeSpan = Enums.TimeSpan.OneDay;
    }

    @After
    public void restoreChartStudy() {
        MyGlobal.MyChartStudy._barDuration = barDuration;
        MyGlobal.MyChartStudy._timeSpan = timeSpan;
    }

    @Test
    public void theChartScreensInflateTheSurface() {
        final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(context, R.style.AppThemeDark));

        assertTrue(inflater.inflate(R.layout.fragment_full_chartview, null).findViewById(R.id.chart_full) instanceof IxveVioSurface);
        assertTrue(inflater.inflate(R.layout.fragment_info_advance, null).findViewById(R.id.chart_info) instanceof IxveVioSurface);
    }

    @Test
    public void createChartHoldsTheBarsInACandleSeriesAndRangesTheAxesToThem() throws Exception {
        final IxveVioSurface surface = new IxveVioSurface(context);
        surface.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        surface.layout(0, 0, WIDTH, HEIGHT);

        final Instrument instrument = new Instrument(null);
        instrument.MergeIntradayBars(todaysBars());

        // Rebuilding, as every bar packet does, replaces the chart rather than adding to it.
        ChartFactory.CreateChart(surface, instrument, context);
        ChartFactory.CreateChart(surface, instrument, context);

        assertEquals(1, surface.getRenderableSeries().size());
        final FastCandlestickRenderableSeries series = (FastCandlestickRenderableSeries) surface.getRenderableSeries().get(0);
        assertTrue(series.isAttached());
        assertEquals(BARS.length, series.getDataSeries().getCount());

        assertEquals(1, surface.getXAxes().size());
        assertEquals(1, surface.getYAxes().size());
        final IAxis xAxis = surface.getXAxes().get(0);
        final IAxis yAxis = surface.getYAxes().get(0);
        assertTrue(xAxis instanceof CategoryDateAxis);
        assertTrue(yAxis instanceof NumericAxis);

        assertEquals(5, surface.getChartModifiers().size());
        for (IChartModifier modifier : surface.getChartModifiers()) {
            assertTrue(modifier.getClass().getSimpleName(), modifier.isAttached());
        }

        // One render pass below the licence gate, as a render surface with a valid licence would
        // run it: the render surface itself draws nothing under the app's placeholder licence.
        // The Canvas context and asset manager are package private, hence the reflection.
        final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        final IRenderContext2D renderContext = (IRenderContext2D) ReflectionHelpers.callConstructor(Class.forName("com.ixvevio.drawing.canvas.CanvasRenderContext"));
        final IAssetManager2D assetManager = (IAssetManager2D) ReflectionHelpers.callConstructor(Class.forName("com.ixvevio.drawing.canvas.CanvasAssetManager"));
        ReflectionHelpers.callInstanceMethod(renderContext, "setCanvas", ClassParameter.from(Canvas.class, new Canvas(bitmap)));
        new RenderSurfaceRenderer(surface).onDraw(renderContext, assetManager);

        // Bar indices 0..4 and prices 96..110, each grown at the top by 10%.
        assertEquals(0, xAxis.getVisibleRange().getMinAsDouble(), 1e-6);
        assertEquals(4.4, xAxis.getVisibleRange().getMaxAsDouble(), 1e-6);
        assertEquals(96, yAxis.getVisibleRange().getMinAsDouble(), 1e-3);
        assertEquals(111.4, yAxis.getVisibleRange().getMaxAsDouble(), 1e-3);

        assertTrue(countPixels(bitmap, Constants.master.CandleUpColorBrush()) > 0);
        assertTrue(countPixels(bitmap, Constants.master.CandleDownColorBrush()) > 0);

        // Zoomed in on the first two bars, the Y axis fits their prices (99..106); zoom extents,
        // which a double tap asks for, goes back to all the bars.
        xAxis.getVisibleRange().setMinMaxDouble(0, 1);
        surface.zoomExtentsY();
        assertEquals(99, yAxis.getVisibleRange().getMinAsDouble(), 1e-3);
        assertEquals(106.7, yAxis.getVisibleRange().getMaxAsDouble(), 1e-3);

        surface.zoomExtents();
        assertEquals(4.4, xAxis.getVisibleRange().getMaxAsDouble(), 1e-6);
        assertEquals(96, yAxis.getVisibleRange().getMinAsDouble(), 1e-3);
        assertEquals(111.4, yAxis.getVisibleRange().getMaxAsDouble(), 1e-3);
    }

    private static ArrayList<IPriceBar> todaysBars() {
        final int tenOClock = Packet.todayAsSecondsSince1980() + 10 * 60 * 60;
        final ArrayList<IPriceBar> bars = new ArrayList<>();
        for (int i = 0; i < BARS.length; i++) {
            final ByteBuffer buffer = ByteBuffer.allocate(PriceBar.PacketSize).order(ByteOrder.LITTLE_ENDIAN);
            for (int value : BARS[i]) {
                buffer.putInt(value);
            }
            buffer.putInt(1000).putInt(tenOClock + i * 60);
            bars.add(new PriceBar(buffer.array()));
        }
        return bars;
    }

    private static int countPixels(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }
}
