package com.ixvevio.data.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.data.numerics.SearchMode;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class SciListUtilTest {

    private final SciListUtil util = SciListUtil.instance();

    @Test
    public void sortedExactSearchFindsEqualValuesOnly() {
        double[] items = {0, 10, 20, 30, 40};
        assertEquals(3, util.findIndex(items, 0, 5, true, 30d, SearchMode.Exact));
        assertEquals(-1, util.findIndex(items, 0, 5, true, 25d, SearchMode.Exact));
        // Only the slice is searched.
        assertEquals(-1, util.findIndex(items, 0, 3, true, 30d, SearchMode.Exact));
        assertEquals(-1, util.findIndex(items, 0, 0, true, 0d, SearchMode.Nearest));
    }

    @Test
    public void sortedNearestSearchRoundsToTheCloserItemAndHalfwayUp() {
        long[] items = {0, 10, 20, 30};
        assertEquals(1, util.findIndex(items, 0, 4, true, 14L, SearchMode.Nearest));
        assertEquals(2, util.findIndex(items, 0, 4, true, 16L, SearchMode.Nearest));
        assertEquals(2, util.findIndex(items, 0, 4, true, 15L, SearchMode.Nearest));
        assertEquals(0, util.findIndex(items, 0, 4, true, -100L, SearchMode.Nearest));
        assertEquals(3, util.findIndex(items, 0, 4, true, 100L, SearchMode.Nearest));

        float[] coords = {1.5f, 4f, 9f};
        assertEquals(1, util.findIndex(coords, 0, 3, true, 6f, SearchMode.Nearest));
    }

    @Test
    public void unsortedSearchScansForTheFirstEqualOrClosestItem() {
        int[] items = {50, 7, 30, 9, 7};
        assertEquals(1, util.findIndex(items, 0, 5, false, 7, SearchMode.Exact));
        assertEquals(-1, util.findIndex(items, 0, 5, false, 8, SearchMode.Exact));
        assertEquals(1, util.findIndex(items, 0, 5, false, 8, SearchMode.Nearest));
        assertEquals(2, util.findIndex(items, 0, 5, false, 35, SearchMode.Nearest));
    }

    @Test
    public void smartListsSearchTheirOwnValues() {
        ISmartList<Date> dates = SciListFactory.createSmart(Date.class, 4);
        for (long t = 0; t < 5; t++) {
            dates.add(new Date(t * 60000));
        }
        assertEquals(2, dates.findIndex(new Date(130000), SearchMode.Nearest));
        assertEquals(-1, dates.findIndex(new Date(130000), SearchMode.Exact));
        assertEquals(4, dates.findIndex(new Date(240000), SearchMode.Exact));
    }

    @Test
    public void minMaxOfTypedListsSkipsNaNAndHonoursTheSlice() {
        ISciList<Double> doubles = SciListFactory.create(Double.class, 8);
        doubles.addAll(Arrays.asList(3d, Double.NaN, -2d, 8d, 1d));
        DoubleRange range = new DoubleRange();
        doubles.getMinMax(range);
        assertEquals(new DoubleRange(-2d, 8d), range);
        assertEquals(8d, doubles.getMaximum(), 0);
        assertEquals(-2d, doubles.getMinimum(), 0);

        doubles.getMinMax(3, 2, range);
        assertEquals(new DoubleRange(1d, 8d), range);
        doubles.getMinMaxPositive(0, 5, range);
        assertEquals(new DoubleRange(1d, 8d), range);

        ISciList<Date> dates = SciListFactory.create(Date.class, 4);
        dates.addAll(Arrays.asList(new Date(5000), new Date(1000), new Date(3000)));
        DateRange dateRange = new DateRange();
        dates.getMinMax(dateRange);
        assertEquals(new DateRange(new Date(1000), new Date(5000)), dateRange);

        ISciList<Integer> ints = SciListFactory.create(Integer.class, 4);
        IntegerRange empty = new IntegerRange();
        ints.getMinMax(empty);
        assertFalse(empty.getIsMinMaxValid());
    }

    @Test
    public void valuesOfAWrappedFifoBufferComeOutInLogicalOrder() {
        ISciList<Double> fifo = FifoBufferFactory.create(Double.class, 3);
        for (double value = 1; value <= 4; value++) {
            fifo.add(value);
        }

        DoubleValues values = new DoubleValues();
        fifo.getDoubleValues(values, 0, 3);
        assertArrayEquals(new double[]{2, 3, 4}, Arrays.copyOf(values.getItemsArray(), values.size()), 0);
    }

    @Test
    public void evenSpacingIsMeasuredWithinTolerance() {
        assertEquals(10, util.calculateIsEvenlySpaced(new long[]{0, 10, 20, 30}, 0, 4, 0.5), 0);
        assertEquals(-1, util.calculateIsEvenlySpaced(new long[]{0, 10, 21, 30}, 0, 4, 0.5), 0);
        assertTrue(util.calculateIsEvenlySpaced(new double[]{5, 5, 5}, 0, 3, 0.5) <= 0);
    }
}
