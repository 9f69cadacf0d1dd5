package com.ixvevio.data.model;

import com.ixvevio.core.common.Factory;
import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A class that creates and clones instances of {@link IRange}
 */
public class RangeFactory {
    /**
     * Every factory builds a new instance on each call, so the ranges handed out never share
     * state.
     */
    public static final Factory<IRange> DOUBLE_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new DoubleRange();
        }
    };

    public static final Factory<IRange> FLOAT_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new FloatRange();
        }
    };

    public static final Factory<IRange> INTEGER_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new IntegerRange();
        }
    };

    public static final Factory<IRange> SHORT_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new ShortRange();
        }
    };

    public static final Factory<IRange> LONG_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new LongRange();
        }
    };

    public static final Factory<IRange> DATE_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new DateRange();
        }
    };

    /**
     * Keys are exact boxed classes, so a lookup with a subclass such as java.sql.Timestamp, or
     * with a primitive class such as double.class, finds no factory.
     */
    private static final Map<Class<? extends Comparable>, Factory<IRange>> rangeMap =
            new HashMap<Class<? extends Comparable>, Factory<IRange>>();

    static {
        // Only these six types have factories; any other class makes newRange return null.
        rangeMap.put(Double.class, DOUBLE_RANGE_FACTORY);
        rangeMap.put(Float.class, FLOAT_RANGE_FACTORY);
        rangeMap.put(Integer.class, INTEGER_RANGE_FACTORY);
        rangeMap.put(Short.class, SHORT_RANGE_FACTORY);
        rangeMap.put(Long.class, LONG_RANGE_FACTORY);
        rangeMap.put(Date.class, DATE_RANGE_FACTORY);
    }

    /**
     * Returns new clone of a specified range
     * 
     * @param range
     * 			Range to clone
     * @return
     * 			Cloned IRange instance otherwise null if the range doesn't support cloning
     */
    @SuppressWarnings("unchecked")
    public static <T extends Comparable<T>> IRange<T> clone(final IRange<T> range) {
        IRange<T> clone = null;

        try {
            // A range that refuses cloning is logged, and null is returned instead of rethrowing
            // the exception.
            clone = range.clone();
        } catch (CloneNotSupportedException ex) {
            IxveVioDebugLogger.instance().handleException(ex);
        }

        return clone;
    }

    /**
     * Creates new instance of IRange<T>
     * @param c
     * 			Target class
     * @return
     * 			Instance of IRange<T> otherwise null if incompatible target class specified
     */
    @SuppressWarnings("unchecked")
    public static <T extends Comparable<T>> IRange<T> newRange(final Class<T> c) {
        // Unmapped classes yield null rather than an exception, so callers must check the result.
        Factory<IRange> f = rangeMap.get(c);
        IRange<T> range = null;

        if (f != null) {
            range = f.create();
        }

        return range;
    }

    /**
     * Creates new instance of IRange<T> with specified minimum and maximum values.
     * @param c
     * 			Target class
     * @param min
     * 			Minimum
     * @param max
     * 			Maximum
     * @return
     * 			Instance of IRange<T> otherwise null if incompatible target class specified
     */
    @SuppressWarnings("unchecked")
    public static <T extends Comparable<T>> IRange<T> newRange(final Class<T> c, final T min, final T max) {
        IRange<T> range;
        Factory<IRange> f = rangeMap.get(c);

        if (f != null) {
            range = f.create();
            // Bounds are applied to the fresh instance after creation, with min and max passed
            // through as given.
            range.setMinMax(min, max);
        } else {
            range = null;
        }

        return range;
    }
}
