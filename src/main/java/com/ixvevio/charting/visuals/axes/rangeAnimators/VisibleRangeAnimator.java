/*
 * Animates an axis's visible range linearly from its current value to a target over a given
 * duration, using one reusable ValueAnimator that runs from 0 to 1. The class is its own update
 * and lifecycle listener. Updates write the interpolated range to the axis, start and cancel set
 * the state flags, and end writes the exact target unless the run was cancelled. attachTo must be
 * called before animate, because the axis is only resolved there.
 */
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.data.model.IRange;

public class VisibleRangeAnimator implements IVisibleRangeAnimator, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * isAnimating is true from the animator's start until its end or cancel. isCancelled records
     * whether the latest run was cancelled.
     */
    private boolean isAnimating, isAttached, isCancelled;

    protected final ValueAnimator animator;

    private double fromMin, fromMax;
    /**
     * These fields are protected so that subclasses can set the target that onAnimationEnd
     * applies.
     */
    protected double toMin, toMax;

    protected IAxisCore axis;

    public VisibleRangeAnimator() {
        // Updates use the animated fraction, so the 0 to 1 value range only drives timing.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    @Override
    public final boolean isAnimating() {
        return isAnimating;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        isAnimating = true;
        // The cancel flag is reset here, so a cancel from an earlier run does not stop the next
        // run's end from applying its target.
        isCancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        isAnimating = false;
        // Android's ValueAnimator calls onAnimationEnd after onAnimationCancel as well. This check
        // keeps a cancelled animation where it stopped instead of jumping to the target.
        if (!isCancelled) {
            axis.getVisibleRange().setMinMaxDouble(toMin, toMax);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        isAnimating = false;
        isCancelled = true;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float animatedValue = animation.getAnimatedFraction();
        final IRange visibleRange = axis.getVisibleRange();
        // Example: going from [0, 10] to [20, 40], at fraction 0.25 the range becomes [5, 17.5].
        final double newMin = fromMin + (toMin - fromMin) * animatedValue;
        final double newMax = fromMax + (toMax - fromMax) * animatedValue;
        visibleRange.setMinMaxDouble(newMin, newMax);
    }

    @Override
    public void animate(IRange newVisibleRange, long duration) {
        final IRange visibleRange = axis.getVisibleRange();
        fromMin = visibleRange.getMinAsDouble();
        fromMax = visibleRange.getMaxAsDouble();
        // The target is copied as doubles, so later changes to newVisibleRange do not affect a
        // running animation.
        toMin = newVisibleRange.getMinAsDouble();
        toMax = newVisibleRange.getMaxAsDouble();

        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void cancelAnimation() {
        // Cancelling leaves the range at the last interpolated value, because the end callback
        // skips the target once isCancelled is set.
        animator.cancel();
    }

    @Override
    public void attachTo(IServiceContainer services) {
        // The axis is looked up by IAxis.class but stored as IAxisCore, which is all this class
        // uses.
        axis = services.getService(IAxis.class);
        isAttached = true;
    }

    @Override
    public void detach() {
        // After detach the axis is null, so animate needs attachTo to be called again first.
        axis = null;
        isAttached = false;
    }

    @Override
    public final boolean isAttached() {
        return isAttached;
    }
}
