/*
 * Offers a logarithm in an arbitrary base and decimal rounding carried out in BigDecimal.
 */
package com.ixvevio.core.utility;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class DoubleUtil {
    private DoubleUtil() {
    }

    public static double log(double value, double logBase) {
        // log(8, 2) is ln 8 / ln 2, so it returns 3 up to floating-point error.
        return Math.log(value) / Math.log(logBase);
    }

    /**
     * Rounds to the given number of decimal places. A midpoint goes away from zero when
     * midpointAwayFromZero is set, otherwise to the even neighbour. NaN and infinities are returned
     * unchanged.
     */
    public static double roundOff(double value, int decimals, boolean midpointAwayFromZero) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }

        final RoundingMode mode = midpointAwayFromZero ? RoundingMode.HALF_UP : RoundingMode.HALF_EVEN;
        // BigDecimal.valueOf starts from the double's shortest decimal form, so 2.675 rounded to 2
        // decimals gives 2.68 rather than the 2.67 its binary value would suggest.
        return BigDecimal.valueOf(value).setScale(decimals, mode).doubleValue();
    }
}
