/*
 * Maps each supported boxed value class to one stateless IMath, so generic list and series code
 * can do arithmetic on T. A static block fills the map once, when the class loads. create looks
 * the class up and casts the entry back to IMath<T>; the cast holds because each key is stored
 * with its matching implementation. An unknown class throws UnsupportedOperationException instead
 * of returning null.
 */
package com.ixvevio.data.numerics.math;

import java.util.Date;
import java.util.HashMap;

/**
 * Hands out the shared IMath instance for a boxed value class. The instances hold no state.
 */
public final class GenericMathFactory {
    public static final IMath<Double> DOUBLE_MATH = new DoubleMath();
    public static final IMath<Float> FLOAT_MATH = new FloatMath();
    public static final IMath<Long> LONG_MATH = new LongMath();
    public static final IMath<Integer> INTEGER_MATH = new IntegerMath();
    public static final IMath<Short> SHORT_MATH = new ShortMath();
    public static final IMath<Date> DATE_MATH = new DateMath();

    /**
     * Lookup is by exact class, as in the list factories.
     */
    private static final HashMap<Class<?>, IMath<?>> MATH_MAP = new HashMap<Class<?>, IMath<?>>();

    static {
        MATH_MAP.put(Double.class, DOUBLE_MATH);
        MATH_MAP.put(Float.class, FLOAT_MATH);
        MATH_MAP.put(Long.class, LONG_MATH);
        MATH_MAP.put(Integer.class, INTEGER_MATH);
        MATH_MAP.put(Short.class, SHORT_MATH);
        // Byte can be reached only through create; it has no public constant.
        MATH_MAP.put(Byte.class, new ByteMath());
        MATH_MAP.put(Date.class, DATE_MATH);
    }

    private GenericMathFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> IMath<T> create(Class<T> type) {
        final IMath<T> math = (IMath<T>) MATH_MAP.get(type);

        if (math == null) {
            throw new UnsupportedOperationException(String.format("Type %s is not supported by GenericMathFactory", type.getSimpleName()));
        }

        return math;
    }
}
