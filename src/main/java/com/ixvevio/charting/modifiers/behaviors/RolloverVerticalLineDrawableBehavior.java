package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Canvas;

import com.ixvevio.charting.modifiers.RolloverModifier;

/**
 * Draws the rollover modifier's vertical line through the last touch point, over the whole
 * overlay height.
 */
public class RolloverVerticalLineDrawableBehavior<T extends RolloverModifier> extends DrawableBehavior<T> {

    public RolloverVerticalLineDrawableBehavior(Class<T> modifierType) {
        super(modifierType);
    }

    @Override
    protected void onDrawOverlay(Canvas canvas) {
        if (!isLastPointValid()) {
            return;
        }

        final float x = lastUpdatePoint.x;
        canvas.drawLine(x, 0, x, canvas.getHeight(), modifier.getVerticalLinePaint());
    }
}
