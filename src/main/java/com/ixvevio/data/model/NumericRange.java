/*
 * Keeps a mutable pair of ends of one Comparable type and routes every way of changing them,
 * whether one end, both ends, doubles, limits, growth or clipping, through setMinMax, the single
 * place observers are told. Conversions to and from double and all comparisons go through the
 * IMath fixed at construction, so a subclass only picks the math and the boxed type. Observers
 * belong to the instance alone: copies, equality and hashing ignore them.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.data.numerics.math.IMath;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Base of the ranges: holds Min and Max, does its arithmetic through an IMath, and notifies
 * observers whenever an end changes value.
 */
public abstract class NumericRange<T extends Comparable<T>> implements IRange<T> {

    /**
     * Fixed for the life of the range; every double conversion and comparison below depends on it.
     */
    private final IMath<T> math;
    /**
     * Kept free of duplicates by addRangeChangeObserver; list order is the order observers are
     * called in.
     */
    private final List<IRangeChangeObserver<T>> observers = new ArrayList<IRangeChangeObserver<T>>();

    private T min;
    private T max;

    /**
     * Stores the ends as given, with no check that min is not above max.
     */
    protected NumericRange(T min, T max, IMath<T> math) {
        this.math = math;
        this.min = min;
        this.max = max;
    }

    /**
     * Copies the ends of range; its observers are not copied.
     */
    protected NumericRange(IRange<T> range, IMath<T> math) {
        this(range.getMin(), range.getMax(), math);
    }

    public abstract Class<T> getValueType();

    @Override
    public abstract IRange<T> clone() throws CloneNotSupportedException;

    @Override
    public final T getMin() {
        return min;
    }

    @Override
    public final T getMax() {
        return max;
    }

    @Override
    public final void setMin(T min) {
        setMinMax(min, this.max);
    }

    @Override
    public final void setMax(T max) {
        setMinMax(this.min, max);
    }

    /**
     * Observers are called only when an end actually changes.
     */
    @Override
    public final void setMinMax(T min, T max) {
        // The old ends are captured before the fields change so observers get both pairs; the
        // fields are already updated when observers run, so getMin inside a callback sees the new
        // value.
        final T oldMin = this.min;
        final T oldMax = this.max;

        this.min = min;
        this.max = max;

        // Objects.equals lets either end be null without throwing.
        if (!Objects.equals(oldMin, min) || !Objects.equals(oldMax, max)) {
            // A copy is walked because an observer may remove and re-add itself while called.
            // No command flags are defined, so 0 is passed, as AxisCore does.
            for (IRangeChangeObserver<T> observer : new ArrayList<IRangeChangeObserver<T>>(observers)) {
                observer.onRangeChanged(oldMin, oldMax, min, max, 0);
            }
        }
    }

    @Override
    public void setMinMaxDouble(double min, double max) {
        // Not final, so a subclass can change how doubles become ends; both ends go through
        // math.fromDouble.
        setMinMax(math.fromDouble(min), math.fromDouble(max));
    }

    @Override
    public final void setMinMaxWithLimit(double min, double max, IRange<T> limit) {
        // Clamping happens in doubles before conversion: (2, 50) with limit [0, 10] is set as (2,
        // 10).
        setMinMaxDouble(Math.max(min, limit.getMinAsDouble()), Math.min(max, limit.getMaxAsDouble()));
    }

    @Override
    public final void set(IRange<T> range) {
        // Only the ends of range are taken; its observers stay with it.
        setMinMax(range.getMin(), range.getMax());
    }

    @Override
    public final double getMinAsDouble() {
        return math.toDouble(min);
    }

    @Override
    public final double getMaxAsDouble() {
        return math.toDouble(max);
    }

    @Override
    public final T getDiff() {
        // Difference is computed by the math, so it has the range's own type rather than double.
        return math.substract(max, min);
    }

    @Override
    public boolean getIsDefined() {
        // Both ends must be non-null and pass ComparableUtil.isDefined on their double value.
        return isDefined(min) && isDefined(max);
    }

    private boolean isDefined(T value) {
        return value != null && ComparableUtil.isDefined(math.toDouble(value));
    }

    @Override
    public final boolean getIsMinMaxValid() {
        // Equal ends count as valid; only min above max fails.
        return math.compare(min, max) <= 0;
    }

    @Override
    public final boolean getIsZero() {
        return math.compare(min, max) == 0;
    }

    @Override
    public final IMath<T> getMath() {
        return math;
    }

    /**
     * Works in doubles. As in ShortRange, a zero-width range grows by its own end values: [10, 20]
     * with (0.1, 0.2) becomes [9, 22], and [5, 5] with (0.1, 0.1) becomes [4.5, 5.5].
     */
    @Override
    public void growBy(double minFraction, double maxFraction) {
        final double min = getMinAsDouble();
        final double max = getMaxAsDouble();
        final double diff = max - min;

        // The ternaries pick the end value itself as the base when the width is zero, so a
        // zero-width range still grows unless that end is zero.
        setMinMaxDouble(min - ((diff == 0) ? min : diff) * minFraction, max + ((diff == 0) ? max : diff) * maxFraction);
    }

    /**
     * Each end is clipped on its own, so a range lying wholly outside maximumRange comes out with
     * Min above Max: [12, 15] clipped to [0, 10] gives [12, 10].
     */
    @Override
    public final void clipTo(IRange<T> maximumRange) {
        // Uses the math's max and min so the result keeps the range's type without passing through
        // double.
        setMinMax(math.max(min, maximumRange.getMin()), math.min(max, maximumRange.getMax()));
    }

    @Override
    public final void clipTo(IRange<T> maximumRange, RangeClipMode clipMode) {
        // Any other mode, including null, leaves the range unchanged.
        if (clipMode == RangeClipMode.MinMax) {
            clipTo(maximumRange);
        }
    }

    @Override
    public final void addRangeChangeObserver(IRangeChangeObserver<T> observer) {
        // contains relies on the observer's equals, so two equal observers count as one.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public final void removeRangeChangeObserver(IRangeChangeObserver<T> observer) {
        // Removing an observer that is not registered does nothing.
        observers.remove(observer);
    }

    /**
     * Ranges of the same class with equal ends are equal; observers do not count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes keeps an IntegerRange from equalling an IndexRange with the same
        // ends.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final NumericRange<?> range = (NumericRange<?>) o;
        return Objects.equals(min, range.min) && Objects.equals(max, range.max);
    }

    @Override
    public int hashCode() {
        // Built from the same two ends as equals, so equal ranges hash alike.
        return Objects.hash(min, max);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{Min=" + min + ", Max=" + max + "}";
    }
}
