/*
 * Checks OhlcDataSeries's x and y ranges, its search for visible indexes and its data distribution
 * flags, using Date x values and Double prices. Each test builds a fresh series with threeBars.
 * The index tests call getIndicesXRange with category or value coordinate calculators built over a
 * 100 px horizontal X axis.
 */
package com.ixvevio.charting.model.dataSeries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.AxisParams;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The coordinate calculators log through android.util.Log when their native library is absent.
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OhlcDataSeriesTest {

    // Float prices, as the app's price bars hand them to append.
    private static OhlcDataSeries<Date, Double> threeBars() {
        // The bars stand at 1000, 2000 and 3000 ms, with lows 9, 10.5 and 8 and highs 12, 15 and
        // 14.5.
        final OhlcDataSeries<Date, Double> series = new OhlcDataSeries<>(Date.class, Double.class);
        series.append(new Date(1000), 10f, 12f, 9f, 11f);
        series.append(new Date(2000), 11f, 15f, 10.5f, 14f);
        series.append(new Date(3000), 14f, 14.5f, 8f, 9f);
        return series;
    }

    private static AxisParams xAxisParams() {
        final AxisParams params = new AxisParams();
        params.isXAxis = true;
        params.isHorizontalAxis = true;
        // Only the visible range passed to the factory changes between the cases.
        params.viewportDimension = 100;
        return params;
    }

    private static IndexRange indices(OhlcDataSeries<Date, Double> series, ICoordinateCalculator xCalculator) {
        final IndexRange indices = new IndexRange();
        // The index range is filled in place rather than returned.
        series.getIndicesXRange(indices, xCalculator);
        return indices;
    }

    private static void assertIndices(int min, int max, IndexRange indices) {
        assertEquals(min, (int) indices.getMin());
        assertEquals(max, (int) indices.getMax());
    }

    @Test
    public void rangesSpanTheXValuesAndTheLowsAndHighs() {
        final OhlcDataSeries<Date, Double> series = threeBars();

        assertEquals(3, series.getCount());
        assertEquals(14.0, series.getCloseValues().get(1), 0);
        assertEquals(10.5, series.getLowValues().get(1), 0);

        assertEquals(new Date(1000), series.getXRange().getMin());
        assertEquals(new Date(3000), series.getXRange().getMax());
        // The Y range runs from the lowest low (8, third bar) to the highest high (15, second
        // bar).
        assertEquals(8.0, series.getYRange().getMin(), 0);
        assertEquals(15.0, series.getYRange().getMax(), 0);

        final IndexRange firstTwo = new IndexRange();
        firstTwo.setMinMax(0, 1);
        // For bars 0 and 1 only, the lows are 9 and 10.5 and the highs 12 and 15, giving 9 to 15;
        // the third bar's low of 8 is left out.
        final IRange<Double> windowed = series.getWindowedYRange(firstTwo, false);
        assertEquals(9.0, windowed.getMin(), 0);
        assertEquals(15.0, windowed.getMax(), 0);

        // Appending updates both ranges at once: the new low of 2 and high of 20 widen them.
        series.append(new Date(4000), 9f, 20f, 2f, 3f);
        assertEquals(new Date(4000), series.getXRange().getMax());
        assertEquals(2.0, series.getYRange().getMin(), 0);
        assertEquals(20.0, series.getYRange().getMax(), 0);
    }

    @Test
    public void visibleIndicesFollowTheXCalculator() {
        final OhlcDataSeries<Date, Double> series = threeBars();

        // A category axis counts in bar indexes; ends outside the data are clamped.
        assertIndices(0, 2, indices(series, CoordinateCalculatorFactory.createCategoryCalculator(xAxisParams(), 0.5, 1.5)));
        // On the line above, 0.5 to 1.5 gives indexes 0 to 2, with the ends rounded outward. Here,
        // -5 to 0.8 clamps the low end to 0 and rounds 0.8 up to 1. Next, 5 to 9 lies past the
        // data, so both ends clamp to the last bar, 2.
        assertIndices(0, 1, indices(series, CoordinateCalculatorFactory.createCategoryCalculator(xAxisParams(), -5, 0.8)));
        assertIndices(2, 2, indices(series, CoordinateCalculatorFactory.createCategoryCalculator(xAxisParams(), 5, 9)));

        // On a value axis the bars nearest to the visible ends are taken.
        assertIndices(1, 2, indices(series, CoordinateCalculatorFactory.create(xAxisParams(), 1900, 3100)));
        // On the line above, 1900 to 3100 picks the bars at 2000 and 3000 (indexes 1 and 2). Here,
        // 0 to 1800 gives 0 and 1, because 2000 is the x value nearest 1800.
        assertIndices(0, 1, indices(series, CoordinateCalculatorFactory.create(xAxisParams(), 0, 1800)));

        final OhlcDataSeries<Date, Double> empty = new OhlcDataSeries<>(Date.class, Double.class);
        // An empty series leaves the index range undefined rather than 0 to 0.
        assertFalse(indices(empty, CoordinateCalculatorFactory.create(xAxisParams(), 0, 1800)).getIsDefined());
    }

    @Test
    public void distributionFlagsTrackTheXValues() {
        final OhlcDataSeries<Date, Double> series = threeBars();
        assertTrue(series.isDataSortedAscending());
        // The x values step by 1000 ms every time, so they count as evenly spaced.
        assertTrue(series.isDataEvenlySpaced());

        series.append(new Date(5000), 9f, 10f, 8f, 9f);
        assertTrue(series.isDataSortedAscending());
        // The jump from 3000 to 5000 breaks the even step while keeping ascending order.
        assertFalse(series.isDataEvenlySpaced());

        try {
            // 500 comes before the last x value, so append refuses it while the series does not
            // accept unsorted data.
            series.append(new Date(500), 9f, 10f, 8f, 9f);
            fail("unsorted data must be refused unless accepted");
        } catch (UnsupportedOperationException expected) {
        }

        final OhlcDataSeries<Date, Double> unsorted = threeBars();
        unsorted.setAcceptsUnsortedData(true);
        // Accepted now: the series holds four bars and is marked unsorted.
        unsorted.append(new Date(500), 9f, 10f, 8f, 9f);
        assertFalse(unsorted.isDataSortedAscending());
        // Unsorted x values cannot be searched, so every bar counts as visible.
        assertIndices(0, 3, indices(unsorted, CoordinateCalculatorFactory.create(xAxisParams(), 1900, 2100)));
    }
}
