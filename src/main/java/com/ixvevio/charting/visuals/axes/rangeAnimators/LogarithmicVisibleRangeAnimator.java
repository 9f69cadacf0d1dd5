/*
 * Animates an axis's visible range by interpolating the exponents of its ends, so the range moves
 * evenly on a logarithmic scale. animate converts the current and target ends to exponents in the
 * axis's base, stores the start exponents and their deltas, and starts the inherited
 * ValueAnimator. Each update rebuilds the ends with a power of the base. The exact target is still
 * written by the base class's onAnimationEnd from toMin and toMax. attachTo must run first, and
 * the attached axis must implement ILogarithmicNumericAxis.
 */
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import android.animation.ValueAnimator;

import com.ixvevio.charting.visuals.axes.ILogarithmicNumericAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;

public class LogarithmicVisibleRangeAnimator extends VisibleRangeAnimator {

    /**
     * These are the exponents of the start range's ends, set by animate and read on each update.
     */
    private double fromExpMin;
    private double fromExpMax;

    /**
     * These hold the change in each exponent over the full animation.
     */
    private double expMinDiff;
    private double expMaxDiff;

    private ILogarithmicNumericAxis logarithmicAxis;

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        // The axis resolved by the base attachTo is checked and kept under its logarithmic
        // interface, so that toExponent and fromExponent can read its base.
        logarithmicAxis = Guard.instanceOfAndNotNull(axis, ILogarithmicNumericAxis.class);
    }

    @Override
    public void detach() {
        super.detach();
        logarithmicAxis = null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float animatedValue = animation.getAnimatedFraction();
        final IRange visibleRange = axis.getVisibleRange();

        // Example: with base 10, animating from [1, 100] to [10, 10000] moves the exponents from 0
        // and 2 to 1 and 4. At fraction 0.5 they are 0.5 and 3, which gives about 3.16 and 1000.
        // Linear interpolation would give 5.5 and 5050 instead.
        final double newExpMin = fromExpMin + expMinDiff * animatedValue;
        final double newExpMax = fromExpMax + expMaxDiff * animatedValue;

        final double newMin = fromExponent(newExpMin);
        final double newMax = fromExponent(newExpMax);

        visibleRange.setMinMaxDouble(newMin, newMax);
    }

    private double toExponent(double value) {
        // The base is read from the axis on every call instead of being cached.
        return DoubleUtil.log(value, logarithmicAxis.getLogarithmicBase());
    }

    private double fromExponent(double value) {
        return Math.pow(logarithmicAxis.getLogarithmicBase(), value);
    }

    @Override
    public void animate(IRange newVisibleRange, long duration) {
        final IRange visibleRange = axis.getVisibleRange();

        final double fromMin = visibleRange.getMinAsDouble();
        final double fromMax = visibleRange.getMaxAsDouble();

        // The start exponents come from the axis's current range, so an animation that is
        // restarted continues from wherever the last update left it.
        fromExpMin = toExponent(fromMin);
        fromExpMax = toExponent(fromMax);

        // the target range is applied by onAnimationEnd in the base class
        toMin = newVisibleRange.getMinAsDouble();
        toMax = newVisibleRange.getMaxAsDouble();

        final double toExpMin = toExponent(toMin);
        final double toExpMax = toExponent(toMax);

        // The deltas are stored, so each update needs only one multiply-add per end before the pow
        // call.
        expMinDiff = toExpMin - fromExpMin;
        expMaxDiff = toExpMax - fromExpMax;

        animator.setDuration(duration);
        animator.start();
    }
}
