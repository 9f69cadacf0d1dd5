package com.ixvevio.core.utility;

import java.util.Date;

/**
 * Conversions between the Comparable values a chart holds (numbers and dates) and doubles. A date
 * converts to and from its millisecond count since the epoch.
 */
public final class ComparableUtil {
    private ComparableUtil() {
    }

    /**
     * @throws IllegalArgumentException for a value that is neither a Number nor a Date
     */
    public static double toDouble(Comparable value) {
        if (value instanceof Number) {
            // Any Number type works, but a Long beyond 2^53 loses precision in the conversion.
            return ((Number) value).doubleValue();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }

        // A null value also ends here, because instanceof is false for null.
        throw new IllegalArgumentException("Cannot convert " + value + " to double");
    }

    /**
     * A Date is returned as it is; a Number is read as milliseconds since the epoch.
     */
    public static Date toDate(Comparable value) {
        if (value instanceof Date) {
            return (Date) value;
        }

        // The cast truncates toward zero, so 1500.9 becomes 1500 ms. NaN becomes 0, and values
        // beyond the long range saturate at Long.MIN_VALUE or Long.MAX_VALUE.
        return new Date((long) toDouble(value));
    }

    /**
     * Compares the two values as doubles, so numbers of different types compare by value.
     */
    public static int compare(Comparable first, Comparable second) {
        // Double.compare orders NaN above every number and -0.0 below 0.0, unlike the less-than
        // operator.
        return Double.compare(toDouble(first), toDouble(second));
    }

    /**
     * False for NaN and the infinities.
     */
    public static boolean isDefined(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    // The integral checks reject NaN, since every comparison with NaN is false.

    public static boolean canConvertToByte(double value) {
        // The bounds are inclusive and fractions inside the range pass, so 3.5 is accepted.
        return value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE;
    }

    public static boolean canConvertToShort(double value) {
        return value >= Short.MIN_VALUE && value <= Short.MAX_VALUE;
    }

    public static boolean canConvertToInteger(double value) {
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE;
    }

    public static boolean canConvertToLong(double value) {
        return value >= Long.MIN_VALUE && value <= Long.MAX_VALUE;
    }

    /**
     * NaN and the infinities convert, since a float holds them too; finite values must be within
     * the float range.
     */
    public static boolean canConvertToFloat(double value) {
        // Example: 1e39 exceeds Float.MAX_VALUE (about 3.4e38) and is rejected, while Infinity
        // passes through the first test.
        return !isDefined(value) || Math.abs(value) <= Float.MAX_VALUE;
    }
}
