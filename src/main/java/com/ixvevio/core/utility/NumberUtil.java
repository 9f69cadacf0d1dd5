/*
 * One clamp in three overloads, for int, float and double.
 */
package com.ixvevio.core.utility;

/**
 * Clamps a value into [min, max]; min wins if the bounds are reversed.
 */
public final class NumberUtil {
    private NumberUtil() {
    }

    public static int constrain(int value, int min, int max) {
        // The upper bound applies first and the lower one last: constrain(15, 0, 10) is 10, and
        // constrain(-3, 0, 10) is 0.
        return Math.max(min, Math.min(value, max));
    }

    public static float constrain(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    public static double constrain(double value, double min, double max) {
        return Math.max(min, Math.min(value, max));
    }
}
