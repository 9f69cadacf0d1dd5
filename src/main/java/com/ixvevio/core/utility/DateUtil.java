/*
 * Both constants are single Date objects shared by every caller, built from the smallest and
 * largest long millisecond counts.
 */
package com.ixvevio.core.utility;

import java.util.Date;

/**
 * The earliest and latest dates a millisecond count can hold. Shared instances: do not modify.
 */
public final class DateUtil {
    public static final Date DATE_MIN_VALUE = new Date(Long.MIN_VALUE);
    public static final Date DATE_MAX_VALUE = new Date(Long.MAX_VALUE);

    private DateUtil() {
    }
}
