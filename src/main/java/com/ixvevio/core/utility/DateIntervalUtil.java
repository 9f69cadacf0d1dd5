/*
 * Converts durations in seconds, minutes, hours, days, months or years to milliseconds by
 * multiplying by a per-unit constant and casting the product to long. Each constant is built from
 * the one before it, so all of them rest on the 1000 ms second.
 */
package com.ixvevio.core.utility;

/**
 * Converts a count of time units to milliseconds, dropping any fraction of a millisecond. A month
 * counts as 30 days and a year as 365 days.
 */
public final class DateIntervalUtil {
    private static final long MILLISECONDS_IN_SECOND = 1000L;
    private static final long MILLISECONDS_IN_MINUTE = 60L * MILLISECONDS_IN_SECOND;
    private static final long MILLISECONDS_IN_HOUR = 60L * MILLISECONDS_IN_MINUTE;
    private static final long MILLISECONDS_IN_DAY = 24L * MILLISECONDS_IN_HOUR;
    private static final long MILLISECONDS_IN_MONTH = 30L * MILLISECONDS_IN_DAY;
    private static final long MILLISECONDS_IN_YEAR = 365L * MILLISECONDS_IN_DAY;

    private DateIntervalUtil() {
    }

    public static long fromSeconds(double seconds) {
        // The cast truncates toward zero, so 1.9999 seconds gives 1999 ms. A NaN input gives 0,
        // and a product beyond the long range saturates at Long.MAX_VALUE or Long.MIN_VALUE.
        return (long) (seconds * MILLISECONDS_IN_SECOND);
    }

    public static long fromMinutes(double minutes) {
        return (long) (minutes * MILLISECONDS_IN_MINUTE);
    }

    public static long fromHours(double hours) {
        return (long) (hours * MILLISECONDS_IN_HOUR);
    }

    public static long fromDays(double days) {
        return (long) (days * MILLISECONDS_IN_DAY);
    }

    public static long fromMonths(double months) {
        return (long) (months * MILLISECONDS_IN_MONTH);
    }

    public static long fromYears(double years) {
        return (long) (years * MILLISECONDS_IN_YEAR);
    }
}
