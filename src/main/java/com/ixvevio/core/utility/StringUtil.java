/*
 * Null and the zero-length string count as empty; a string of spaces does not.
 */
package com.ixvevio.core.utility;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
