/*
 * Covers the range model: growBy and clipTo arithmetic on DoubleRange and IntegerRange, union from
 * an undefined start, the defined, valid and zero checks on several range classes, change
 * notification to observers, and cloning through RangeFactory. assertRange reads both ends as
 * doubles with a small tolerance, so one helper checks every range type.
 */
package com.ixvevio.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class RangeTest {

    private static void assertRange(double min, double max, IRange<?> range) {
        assertEquals(min, range.getMinAsDouble(), 1e-9);
        assertEquals(max, range.getMaxAsDouble(), 1e-9);
    }

    @Test
    public void growByWidensByFractionsOfTheSizeOrOfTheEndsWhenZeroWide() {
        DoubleRange range = new DoubleRange(10d, 20d);
        // The size is 10, so min drops by 0.1 × 10 = 1 and max rises by 0.2 × 10 = 2, giving 9 to
        // 22.
        range.growBy(0.1, 0.2);
        assertRange(9, 22, range);

        DoubleRange zero = new DoubleRange(5d, 5d);
        // With zero size the fractions apply to the end value instead: 5 ± 0.1 × 5 gives 4.5 to
        // 5.5.
        zero.growBy(0.1, 0.1);
        assertRange(4.5, 5.5, zero);

        IntegerRange ints = new IntegerRange(10, 20);
        // Each side grows by 0.15 × 10 = 1.5; the integer result 8 to 21 shows min moved by 2 and
        // max by 1.
        ints.growBy(0.15, 0.15);
        assertRange(8, 21, ints);
    }

    @Test
    public void clipToMovesOnlyTheEndsOutsideTheLimit() {
        DoubleRange limit = new DoubleRange(0d, 10d);

        DoubleRange overMax = new DoubleRange(5d, 15d);
        overMax.clipTo(limit);
        assertRange(5, 10, overMax);

        DoubleRange wider = new DoubleRange(-5d, 15d);
        wider.clipTo(limit, RangeClipMode.MinMax);
        assertRange(0, 10, wider);

        DoubleRange outside = new DoubleRange(12d, 15d);
        // Min 12 is above the lower limit so it stays, while max 15 is cut to 10, leaving min
        // above max, which getIsMinMaxValid reports.
        outside.clipTo(limit);
        assertRange(12, 10, outside);
        assertFalse(outside.getIsMinMaxValid());

        DoubleRange shifted = new DoubleRange(0d, 1d);
        // Both requested ends, -10 and 10, lie outside the 0 to 5 limit, so the stored range
        // becomes the limit itself.
        shifted.setMinMaxWithLimit(-10, 10, new DoubleRange(0d, 5d));
        assertRange(0, 5, shifted);
    }

    @Test
    public void unionOfANewDoubleRangeCoversOnlyTheGivenRanges() {
        DoubleRange range = new DoubleRange();
        assertFalse(range.getIsDefined());
        // A new DoubleRange is undefined, so the first union takes 5 to 10 as given instead of
        // widening a default; the second only lowers min to 2.
        range.union(5, 10);
        range.union(2, 7);
        assertRange(2, 10, range);
        assertTrue(range.getIsDefined());
    }

    @Test
    public void definedValidAndZeroChecks() {
        // An infinite end makes a range undefined.
        assertFalse(new DoubleRange(0d, Double.POSITIVE_INFINITY).getIsDefined());
        assertTrue(new DoubleRange(3d, 3d).getIsZero());
        assertFalse(new DoubleRange(3d, 4d).getIsZero());

        IndexRange indexes = new IndexRange();
        assertFalse(indexes.getIsDefined());
        // For IndexRange, max below min is undefined while 0 to 0 is defined; 2 to 9 gives a diff
        // of 7.
        indexes.setMinMax(0, -1);
        assertFalse(indexes.getIsDefined());
        indexes.setMinMax(0, 0);
        assertTrue(indexes.getIsDefined());
        indexes.setMinMax(2, 9);
        assertEquals(7, (int) indexes.getDiff());

        DateRange dates = new DateRange(new Date(1000), new Date(61000));
        // The DateRange diff is a Date holding the millisecond span, 61000 minus 1000, which is
        // 60000.
        assertEquals(60000, dates.getDiff().getTime());
        assertTrue(dates.getIsDefined());
    }

    @Test
    public void observersHearOnlyRealChangesAndMayUnsubscribeWhileCalled() {
        final DoubleRange range = new DoubleRange(0d, 10d);
        final List<String> calls = new ArrayList<String>();
        range.addRangeChangeObserver(new IRangeChangeObserver<Double>() {
            @Override
            public void onRangeChanged(Double oldMin, Double oldMax, Double newMin, Double newMax, int commands) {
                calls.add(oldMin + "," + oldMax + "->" + newMin + "," + newMax);
                // Removing itself inside the callback is allowed, so only the first real change is
                // ever recorded.
                range.removeRangeChangeObserver(this);
            }
        });

        // Setting the same 0 to 10 raises no event, so the single recorded call comes from setMax,
        // and setMin happens after the observer has left.
        range.setMinMax(0d, 10d);
        range.setMax(20d);
        range.setMin(5d);

        assertEquals(1, calls.size());
        assertEquals("0.0,10.0->0.0,20.0", calls.get(0));
    }

    @Test
    public void clonesKeepTheClassAndAreIndependent() throws Exception {
        IndexRange range = new IndexRange();
        range.setMinMax(1, 4);
        IRange<Integer> clone = RangeFactory.clone(range);

        assertEquals(IndexRange.class, clone.getClass());
        // The clone equals the original and keeps the IndexRange class, while an IntegerRange with
        // the same ends is not equal, so range equality also depends on the class.
        assertEquals(range, clone);
        assertNotSame(range, clone);

        // Changing the clone leaves the original's max at 4, so the two share no state.
        clone.setMax(8);
        assertEquals(4, (int) range.getMax());
        assertFalse(range.equals(new IntegerRange(1, 4)));
    }
}
