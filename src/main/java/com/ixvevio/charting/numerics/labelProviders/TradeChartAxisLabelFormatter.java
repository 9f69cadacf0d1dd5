/*
 * Labels a category date axis with a date pattern chosen from the visible time span. `update`
 * turns the visible index range into dates through the axis's category label provider and then
 * sets `formatIndex`. The index is 0 (year only) for spans over two years, and -1 (decided per
 * date) for spans over fourteen days or bars of a day or more. Otherwise it stays 3 (time of day).
 * Tick and cursor labels use the same index into `MAJOR_FORMATS` and `CURSOR_FORMATS`, but a
 * non-empty cursor text formatting on the axis overrides the cursor choice.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.NumberUtil;
import com.ixvevio.core.utility.StringUtil;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.DoubleRange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TradeChartAxisLabelFormatter implements ILabelFormatter<CategoryDateAxis> {

    /**
     * Paired by index with `MAJOR_FORMATS`; for example, index 0 gives ticks "yyyy" and cursor
     * "MMM yyy".
     */
    private final static SimpleDateFormat[] CURSOR_FORMATS = new SimpleDateFormat[]{
            new SimpleDateFormat("MMM yyy", Locale.getDefault()),
            new SimpleDateFormat("yyy MMM", Locale.getDefault()),
            new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()),
            new SimpleDateFormat("dd MMM HH:mm", Locale.getDefault())
    };

    private final static SimpleDateFormat[] MAJOR_FORMATS = new SimpleDateFormat[]{
            new SimpleDateFormat("yyyy", Locale.getDefault()),
            new SimpleDateFormat("MMM", Locale.getDefault()),
            new SimpleDateFormat("dd MMM", Locale.getDefault()),
            new SimpleDateFormat("HH:mm", Locale.getDefault())
    };

    private final SimpleDateFormat cursorLabelFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    /**
     * `formatDescending` marks a per-date choice made in `getFormattingIndex`; `formatLongTime`
     * selects the year-only entry.
     */
    private final static int formatDescending = -1, formatLongTime = 0;
    private int formatIndex;
    private boolean hasCursorLabelFormat;

    @Override
    public void update(CategoryDateAxis axis) {

        // Reset on every update to the last entry ("HH:mm"), which stays in effect for short spans
        // with sub-day bars.
        formatIndex = MAJOR_FORMATS.length - 1;

        ICategoryLabelProvider labelProvider = Guard.instanceOfAndNotNull(axis.getLabelProvider(), ICategoryLabelProvider.class);

        DoubleRange visibleRange = Guard.instanceOfAndNotNull(axis.getVisibleRange(), DoubleRange.class);

        // Floors the minimum and ceils the maximum, then clamps both to non-negative ints; for
        // example, a visible range of -2.3 to 41.2 gives indices 0 and 42.
        int fromDateIndex = (int) NumberUtil.constrain(Math.floor(visibleRange.getMin().doubleValue()), 0d, (double) Integer.MAX_VALUE);
        int toDateIndex = (int) NumberUtil.constrain(Math.ceil(visibleRange.getMax().doubleValue()), 0d, (double) Integer.MAX_VALUE);

        Date minTimeValue = ComparableUtil.toDate(labelProvider.transformIndexToData(fromDateIndex));
        Date maxTimeValue = ComparableUtil.toDate(labelProvider.transformIndexToData(toDateIndex));

        DateRange timeRange = new DateRange(minTimeValue, maxTimeValue);

        // When the range is not defined, the time-of-day format chosen above is kept.
        if (timeRange.getIsDefined()) {

            final long visibleTimeSpan = timeRange.getDiff().getTime();

            if (visibleTimeSpan > DateIntervalUtil.fromYears(2)) {
                formatIndex = formatLongTime; // years only

            } else if (visibleTimeSpan > DateIntervalUtil.fromDays(14) || labelProvider.getBarTimeFrame() >= DateIntervalUtil.fromDays(1)) {
                formatIndex = formatDescending; // chosen per date in getFormattingIndex
            }
        }

        final String cursorTextFormatting = axis.getCursorTextFormatting();

        // The flag is recomputed on each update, so clearing the axis cursor formatting returns
        // cursor labels to the span-based formats.
        hasCursorLabelFormat = !StringUtil.isNullOrEmpty(cursorTextFormatting);

        if (hasCursorLabelFormat) {
            cursorLabelFormat.applyPattern(cursorTextFormatting);
        }
    }

    @Override
    public CharSequence formatLabel(Comparable dataValue) {

        final Date timeValue = ComparableUtil.toDate(dataValue);
        // Passing false lets the first day of a month show as the month name.
        int formatIndex = getFormattingIndex(timeValue, false);
        return MAJOR_FORMATS[formatIndex].format(timeValue);
    }

    @Override
    public CharSequence formatCursorLabel(Comparable dataValue) {

        final Date timeValue = ComparableUtil.toDate(dataValue);

        if (hasCursorLabelFormat) {
            // The axis pattern takes precedence over the span-based choice.
            return cursorLabelFormat.format(dataValue);
        }

        int formatIndex = getFormattingIndex(timeValue, false);

        return CURSOR_FORMATS[formatIndex].format(timeValue);
    }

    /**
     * For the per-date index -1, returns 2 ("dd MMM"), or 1 ("MMM") when the date is the first of
     * the month and `defaultFormat` is false. Both callers pass false. Any other index is returned
     * unchanged.
     */
    private int getFormattingIndex(Date timeValue, boolean defaultFormat) {
        int formatIndex = this.formatIndex;

        if (formatIndex < 0) {
            formatIndex = 2;
            // `getDate` returns the day of the month in the default time zone.
            if (timeValue.getDate() == 1 && !defaultFormat) {
                formatIndex = 1;
            }
        }

        return formatIndex;
    }
}
