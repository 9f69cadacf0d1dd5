/*
 * The argument checks throw at the first failed condition. The cast helpers differ on null and
 * wrong types: as returns null for both, instanceOf passes null but rejects a wrong type, and
 * instanceOfAndNotNull rejects both.
 */
package com.ixvevio.core.utility;

/**
 * Argument checks that throw IllegalArgumentException with the given message.
 */
public final class Guard {
    private Guard() {
    }

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void isTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Returns the object cast to type, or null when it is null or of another type.
     */
    public static <T> T as(Object object, Class<T> type) {
        return type.isInstance(object) ? type.cast(object) : null;
    }

    /**
     * Null passes and is returned as null; any other object must be an instance of type.
     */
    public static <T> T instanceOf(Object object, Class<T> type) {
        // The default message uses the simple name, so a check against List reads "Expected an
        // instance of the List type."
        return instanceOf(object, type, String.format("Expected an instance of the %s type.", type.getSimpleName()));
    }

    public static <T> T instanceOf(Object object, Class<T> type, String message) {
        if (object != null && !type.isInstance(object)) {
            throw new IllegalArgumentException(message);
        }

        return type.cast(object);
    }

    public static <T> T instanceOfAndNotNull(Object object, Class<T> type) {
        // Null is checked first so that it gets its own message; instanceOf then only has a wrong
        // type left to reject.
        notNull(object, String.format("Expected an instance of the %s type, not null.", type.getSimpleName()));
        return instanceOf(object, type);
    }
}
