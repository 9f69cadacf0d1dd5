/*
 * Drives axes, their tick, label and coordinate providers, the viewport manager's auto range, and
 * the native label culling against SurfaceStub instead of a real surface. attach adds an axis to
 * the stub's matching collection, attaches it to the stub's services, and then sets its
 * orientation. Providers are refreshed only by explicit update calls: ticks first, then labels or
 * tick coordinates. setUp registers the default theme, because the stub answers getTheme with that
 * theme.
 */
package com.ixvevio.charting.visuals.axes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;
import com.ixvevio.charting.numerics.tickProviders.AxisTicks;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.viewportManagers.DefaultViewportManager;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AxisTicksAndRangesTest {

    /**
     * JUnit makes a new instance for every test, so each test starts with an empty stub.
     */
    private final SurfaceStub stub = new SurfaceStub();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The stub always reports DEFAULT_THEME, so that theme is added to ThemeManager before any
        // axis attaches.
        ThemeManager.addTheme(context, ThemeManager.DEFAULT_THEME);
    }

    private <T extends AxisBase<?>> T attach(T axis, boolean isXAxis) {
        (isXAxis ? stub.xAxes : stub.yAxes).add(axis);
        // The X or Y collection is chosen by the same flag that sets the axis orientation on the
        // next line.
        axis.attachTo(stub.services);
        axis.setIsXAxis(isXAxis);
        return axis;
    }

    private static double[] values(DoubleValues values) {
        // The backing array can be longer than size, so only the first size items are compared.
        return Arrays.copyOf(values.getItemsArray(), values.size());
    }

    private static void assertRange(double min, double max, IRange range) {
        assertEquals(min, range.getMinAsDouble(), 1e-9);
        assertEquals(max, range.getMaxAsDouble(), 1e-9);
    }

    /**
     * Minute bars from 10:00; low i * 10 + 100 and high low + 5, so 11 bars span 100..205.
     */
    private FastCandlestickRenderableSeries addMinuteBars(int count) {
        final OhlcDataSeries<Date, Double> dataSeries = new OhlcDataSeries<>(Date.class, Double.class);
        final Calendar time = Calendar.getInstance();
        // set leaves the milliseconds at the current time's value. The labels show only hours and
        // minutes, so this does not affect them.
        time.set(2020, Calendar.MARCH, 2, 10, 0, 0);
        for (int i = 0; i < count; i++) {
            final double low = 100 + i * 10;
            // Bar i has low 100 + 10i and high low + 5; the other two prices fall between them.
            dataSeries.append(time.getTime(), low + 1, low + 5, low, low + 2);
            time.add(Calendar.MINUTE, 1);
        }

        final FastCandlestickRenderableSeries series = new FastCandlestickRenderableSeries();
        series.setDataSeries(dataSeries);
        // The series goes only into the stub's collection and is never attached. The viewport
        // manager reaches it through getRenderableSeries.
        stub.renderableSeries.add(series);
        return series;
    }

    @Test
    public void numericTicksAndLabelsCoverTheVisibleRange() {
        final NumericAxis axis = attach(new NumericAxis(context), true);
        axis.setVisibleRange(new DoubleRange(0d, 97d));
        axis.getTickProvider().update();
        axis.getLabelProvider().update();

        final AxisTicks ticks = axis.getTickProvider().getTicks();
        // With a step of 10, the majors stop at 90, because 100 lies outside 0..97.
        assertArrayEquals(new double[] {0, 10, 20, 30, 40, 50, 60, 70, 80, 90}, values(ticks.getMajorTicks()), 1e-9);
        // Five minors per major: every 2 up to 96.
        assertEquals(49, ticks.getMinorTicks().size());
        // 0, 2, ..., 96 is 49 values, and the last one, index 48, is 48 x 2 = 96.
        assertEquals(96, ticks.getMinorTicks().get(48), 1e-9);
        // There is one culling priority per major tick.
        assertEquals(10, ticks.getCullingPriorities().size());
        assertEquals(Arrays.<CharSequence>asList("0", "10", "20", "30", "40", "50", "60", "70", "80", "90"), axis.getLabelProvider().getFormattedTickLabels());

        // A tick at the very end of the range stays despite rounding, and labels keep three decimals.
        axis.setVisibleRange(new DoubleRange(0.05d, 0.3d));
        axis.getTickProvider().update();
        axis.getLabelProvider().update();
        // A step of 0.05 gives six ticks. The end tick 0.3 is kept even though it is reached by
        // adding 0.05 repeatedly.
        assertEquals(Arrays.<CharSequence>asList("0.05", "0.1", "0.15", "0.2", "0.25", "0.3"), axis.getLabelProvider().getFormattedTickLabels());

        // Once laid out, each tick gets its pixel: 0..100 over 101 px puts tick 30 at 30.
        axis.setVisibleRange(new DoubleRange(0d, 100d));
        // 0..100 over a 101 px width is 1 px per unit, so the 11 majors sit at 0, 10, ..., 100.
        axis.layoutArea(0, 0, 101, 30);
        axis.getTickProvider().update();
        axis.getTickCoordinatesProvider().update();
        assertEquals(11, axis.getTickCoordinatesProvider().getTickCoordinates().getMajorTickCoordinates().size());
        assertEquals(30f, axis.getTickCoordinatesProvider().getTickCoordinates().getMajorTickCoordinates().get(3), 1e-4f);
    }

    @Test
    public void categoryAxisTicksAtWholeBarsLabelledWithTheirDates() {
        addMinuteBars(4);
        final CategoryDateAxis axis = attach(new CategoryDateAxis(context), true);
        // Bars 0..3 are the four appended minutes.
        axis.setVisibleRange(new DoubleRange(0d, 3d));
        axis.getTickProvider().update();
        axis.getLabelProvider().update();

        // The nice delta for 0..3 is 0.5, which a category axis raises to one bar.
        assertArrayEquals(new double[] {0, 1, 2, 3}, values(axis.getTickProvider().getTicks().getMajorTicks()), 1e-9);
        // Each label is the time of its bar, one minute apart.
        assertEquals(Arrays.<CharSequence>asList("10:00", "10:01", "10:02", "10:03"), axis.getLabelProvider().getFormattedTickLabels());
    }

    @Test
    public void autoRangeFitsTheDataWithGrowBy() {
        final FastCandlestickRenderableSeries series = addMinuteBars(11);
        final CategoryDateAxis xAxis = attach(new CategoryDateAxis(context), true);
        final NumericAxis yAxis = attach(new NumericAxis(context), false);
        xAxis.setGrowBy(new DoubleRange(0d, 0.1d));
        yAxis.setGrowBy(new DoubleRange(0d, 0.1d));

        final DefaultViewportManager viewportManager = new DefaultViewportManager();
        viewportManager.attachTo(stub.services);
        // Both axes are fitted once from the stub's series: the x axis to bar indices, the y axis
        // to prices.
        viewportManager.tryPerformAutoRange(xAxis);
        viewportManager.tryPerformAutoRange(yAxis);

        // Bars 0..10 grow by a tenth at the top, and so do the prices 100..205.
        assertRange(0, 11, xAxis.getVisibleRange());
        // Bars 0..10 grow by a tenth of 10, giving a max of 11. Prices 100..205 span 105, and a
        // tenth of that is 10.5, giving a max of 215.5.
        assertRange(100, 215.5, yAxis.getVisibleRange());

        // AutoRange.Once leaves a panned range alone; Always fits Y to the visible bars 0..4.
        xAxis.setVisibleRange(new DoubleRange(0d, 4d));
        viewportManager.tryPerformAutoRange(xAxis);
        // Under the default AutoRange the y axis keeps 100..215.5 even though fewer bars are now
        // visible.
        viewportManager.updateYAxis(yAxis);
        assertRange(0, 4, xAxis.getVisibleRange());
        assertRange(100, 215.5, yAxis.getVisibleRange());

        yAxis.setAutoRange(AutoRange.Always);
        viewportManager.updateYAxis(yAxis);
        // Bars 0..4 span lows from 100 to highs of 145, so the range is 45. A tenth of that is
        // 4.5, giving a max of 149.5.
        assertRange(100, 149.5, yAxis.getVisibleRange());

        // Without visible data there is nothing to fit, and the default range is used.
        series.setIsVisible(false);
        viewportManager.updateYAxis(yAxis);
        // With the only series hidden, the y axis falls back to 0..10.
        assertRange(0, 10, yAxis.getVisibleRange());
    }

    @Test
    public void cullingDropsLabelsThatOverlapOnesAlreadyKept() {
        // Four label rects given as left, top, right, bottom: 0..30, 20..50, 40..70 and 70..90,
        // each 10 high.
        final float[] rects = {0, 0, 30, 10, 20, 0, 50, 10, 40, 0, 70, 10, 70, 0, 90, 10};
        final IntegerValues labelsToDraw = new IntegerValues();

        // Equal priorities go in label order; labels that only touch both stay.
        AxisNativeHelpers.performCulling(labelsToDraw, rects, new int[] {0, 0, 0, 0}, 4);
        // Label 0 is kept, label 1 overlaps it (20 < 30) and is dropped, label 2 starts at 40,
        // after 30, and is kept, and label 3 only touches label 2 at 70 and is kept. The same list
        // is reused by the next call.
        assertArrayEquals(new int[] {0, 2, 3}, Arrays.copyOf(labelsToDraw.getItemsArray(), labelsToDraw.size()));

        // A higher priority is placed first and pushes out its neighbours.
        AxisNativeHelpers.performCulling(labelsToDraw, rects, new int[] {0, 1, 0, 0}, 4);
        // Label 1 is placed first and overlaps both 0..30 and 40..70, so both are dropped. Label 3
        // is still clear. The list holds only this call's result.
        assertArrayEquals(new int[] {1, 3}, Arrays.copyOf(labelsToDraw.getItemsArray(), labelsToDraw.size()));
    }
}
