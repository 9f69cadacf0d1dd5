/*
 * Chooses minor and major tick spacings for a date axis. A subclass turns each bound into a long,
 * and the span is matched against a table of fixed intervals. When an entry fits, the entry two
 * places below it becomes the minor step. When the span is too wide for every entry, NiceLongScale
 * works in whole years and the result is converted back. When the fitting entry is one of the two
 * smallest, NiceLongScale works on the raw span.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

@SuppressWarnings( { "Convert2Diamond", "WeakerAccess" })
public abstract class DateDeltaCalculatorBase implements IDeltaCalculator<Long>
{
    private static final int DEFAULT_TICKS_COUNT = 8;

    // Ordered from one second up to ten years. getDesiredDelta takes the first entry that fits,
    // and getDeltasForMajorDelta relies on the positions to step down two places.
    private static final long[] dateDeltas = 
    {
        DateIntervalUtil.fromSeconds(1.0),
        DateIntervalUtil.fromSeconds(2.0),
        DateIntervalUtil.fromSeconds(5.0),
        DateIntervalUtil.fromSeconds(10.0),
        DateIntervalUtil.fromSeconds(30.0),
        DateIntervalUtil.fromMinutes(1.0),
        DateIntervalUtil.fromMinutes(2.0),
        DateIntervalUtil.fromMinutes(5.0),
        DateIntervalUtil.fromMinutes(10.0),
        DateIntervalUtil.fromMinutes(30.0),
        DateIntervalUtil.fromHours(1.0),
        DateIntervalUtil.fromHours(2.0),
        DateIntervalUtil.fromHours(4.0),
        DateIntervalUtil.fromDays(1.0),
        DateIntervalUtil.fromDays(2.0),
        DateIntervalUtil.fromDays(7.0),
        DateIntervalUtil.fromDays(14.0),
        DateIntervalUtil.fromMonths(1.0),
        DateIntervalUtil.fromMonths(3.0),
        DateIntervalUtil.fromMonths(6.0),
        DateIntervalUtil.fromYears(1.0),
        DateIntervalUtil.fromYears(2.0),
        DateIntervalUtil.fromYears(5.0),
        DateIntervalUtil.fromYears(10.0)
    };

    public IAxisDelta<Long> getDeltaFromRange(Comparable start, Comparable end, int minorsPerMajor)
    {
        return getDeltaFromRange(start, end, minorsPerMajor, DEFAULT_TICKS_COUNT);
    }

    public IAxisDelta<Long> getDeltaFromRange(Comparable start, Comparable end, int minorsPerMajor, int maxTicksCount)
    {
        return getDeltaFromTickRange(getTicks(start), getTicks(end), minorsPerMajor, maxTicksCount);
    }

    private IAxisDelta<Long> getDeltaFromTickRange(long start, long end, int minorsPerMajor, int maxTicksCount)
    {
        Long zero = Long.valueOf(0);

        // An empty or inverted range yields zero spacings rather than an error.
        if (start >= end)
        {
            return new AxisDelta<Long>(zero, zero);
        }

        long desiredRange = end - start;
        long major = getDesiredDelta(maxTicksCount, desiredRange);

        // A major of 0 means no table entry fits. The span is then counted in whole years, with
        // integer division dropping the remainder, so NiceLongScale picks a nice year count that
        // calculateDeltas converts back.
        return major == 0 ? calculateDeltas(0, desiredRange / DateIntervalUtil.fromYears(1.0), minorsPerMajor, maxTicksCount, true) : getDeltasForMajorDelta(major, desiredRange, minorsPerMajor, maxTicksCount);
    }

    private static long getDesiredDelta(int maxTicksCount, long desiredRange)
    {
        for (long dateDelta : dateDeltas)
        {
            // Takes the first interval for which maxTicksCount steps overshoot the span; the int
            // times long product is computed as a long. Example: for a span equal to fromHours(1)
            // with 8 ticks, eight 5-minute steps fall short, so the 10-minute entry is chosen.
            if (maxTicksCount * dateDelta > desiredRange)
            {
                return dateDelta;
            }
        }

        return 0;
    }

    private AxisDelta<Long> calculateDeltas(long start, long end, int minorsPerMajor, int maxTicksCount, boolean convertFromYears)
    {
        AxisDelta<Long> axisDelta = new NiceLongScale(start, end, minorsPerMajor, maxTicksCount).getTickSpacing();

        if (convertFromYears)
        {
            Long minorDelta = DateIntervalUtil.fromYears(axisDelta.getMinorDelta());
            Long majorDelta = DateIntervalUtil.fromYears(axisDelta.getMajorDelta());

            axisDelta.setMinorMajorDelta(minorDelta, majorDelta);
        }

        return axisDelta;
    }

    private AxisDelta<Long> getDeltasForMajorDelta(long major, long desiredRange, int minorsPerMajor, int maxTicksCount)
    {
        // the minor delta is taken two steps below the major one in the table
        int minorIndex = SciListUtil.instance().findIndex(dateDeltas, 0, dateDeltas.length, false, major, SearchMode.Exact) - 2;

        // The index drops below zero when the major is one of the first two entries, the 1-second
        // or 2-second step. No table minor exists then, so NiceLongScale divides the raw span
        // instead.
        if (minorIndex >= 0)
        {
            // For the 10-minute major of the earlier example, this is the 2-minute entry.
            long minor = dateDeltas[minorIndex];
            return new AxisDelta<Long>(minor, major);
        }

        return calculateDeltas(0, desiredRange, minorsPerMajor, maxTicksCount, false);
    }

    protected abstract long getTicks(Comparable obj);
}
