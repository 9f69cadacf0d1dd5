/*
 * Checks ComparableUtil's conversions: dates map to and from their millisecond count as a double,
 * mixed numeric types compare by value, and the canConvertTo checks refuse values outside the
 * target type's range.
 */
package com.ixvevio.core.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class ComparableUtilTest {

    @Test
    public void datesAndNumbersConvertThroughMilliseconds() {
        assertEquals(new Date(60000L), ComparableUtil.toDate(60000.0));
        assertEquals(60000.0, ComparableUtil.toDouble(new Date(60000L)), 0);
        assertTrue(ComparableUtil.compare(2, 1.5) > 0);
    }

    @Test
    public void integralConversionsRejectNaNAndValuesOutOfRange() {
        // 40000 exceeds the short maximum of 32767 and -128 is exactly the byte minimum; NaN
        // passes for float but not for integer, and 1e300 exceeds the float range.
        assertFalse(ComparableUtil.canConvertToShort(40000));
        assertFalse(ComparableUtil.canConvertToInteger(Double.NaN));
        assertTrue(ComparableUtil.canConvertToByte(-128));
        assertTrue(ComparableUtil.canConvertToFloat(Double.NaN));
        assertFalse(ComparableUtil.canConvertToFloat(1e300));
    }
}
