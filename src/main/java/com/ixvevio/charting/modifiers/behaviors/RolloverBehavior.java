/*
 * Rollover behavior that keeps one slice whose coordinate follows the touch point. It passes every
 * gesture callback, clear and detach on to an owned vertical-line drawable behavior. The line
 * behavior is attached through the modifier's services and is enabled only when the modifier asks
 * to draw a vertical line.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.core.IServiceContainer;

public class RolloverBehavior<T extends RolloverModifier> extends VerticalSliceBehaviorBase<T> {

    private final Slice rolloverSlice;
    private final DrawableBehavior<?> rolloverLineBehavior;

    public RolloverBehavior(Class<T> modifierType) {
        super(modifierType);

        rolloverLineBehavior = new RolloverVerticalLineDrawableBehavior<RolloverModifier>(RolloverModifier.class);
        rolloverSlice = new Slice();

        // The single slice is added to the inherited slices collection at construction, so it
        // exists before any attach.
        slices.add(rolloverSlice);
    }

    @Override
    public void attachTo(IServiceContainer parentServices) {
        super.attachTo(parentServices);

        boolean isEnabled = modifier.getDrawVerticalLine();

        // Does nothing if the modifier is not attached.
        ModifierBehavior.attachTo(rolloverLineBehavior, modifier, isEnabled);
    }

    @Override
    public void detach() {
        // Detached first, before super.detach nulls the modifier.
        rolloverLineBehavior.detach();

        super.detach();
    }

    @Override
    public void onBeginUpdate(PointF point) {
        PointF xyCoordinate = rolloverSlice.getXyCoordinate();
        // The slice coordinate is written before the base update runs, and that same object is
        // then passed to the line behavior, so both share one point.
        xyCoordinate.set(point);

        super.onBeginUpdate(point);

        rolloverLineBehavior.onBeginUpdate(xyCoordinate);
    }

    @Override
    public void onUpdate(PointF point) {
        PointF xyCoordinate = rolloverSlice.getXyCoordinate();
        xyCoordinate.set(point);

        super.onUpdate(xyCoordinate);

        rolloverLineBehavior.onUpdate(xyCoordinate);
    }

    @Override
    public void onEndUpdate(PointF point) {
        super.onEndUpdate(point);
        rolloverLineBehavior.onEndUpdate(point);
    }

    @Override
    public void clear() {
        super.clear();

        rolloverLineBehavior.clear();
    }

}
