/*
 * Measure, layout and draw each branch on shouldRotate, so the children see an unrotated box while
 * the layout as a whole takes the turned size.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can show its content turned by 90 degrees counter-clockwise, for labels on
 * vertical axes. While rotated, its measured width and height are swapped.
 */
public class RotateLinearLayout extends LinearLayout {
    private boolean shouldRotate;

    public RotateLinearLayout(Context context) {
        super(context);
    }

    public RotateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setShouldRotate(boolean shouldRotate) {
        // An unchanged value returns early. A change needs a new measure because the reported size
        // swaps, and it also needs a redraw.
        if (this.shouldRotate == shouldRotate) {
            return;
        }

        this.shouldRotate = shouldRotate;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (shouldRotate) {
            // Example: with specs of 100 wide by 300 tall, the children are measured as if 300
            // wide by 100 tall, and a result of 300 by 40 is then reported as 40 by 300.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (shouldRotate) {
            // The children are laid out in the unrotated box and turned when drawn.
            super.onLayout(changed, 0, 0, b - t, r - l);
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shouldRotate) {
            canvas.save();
            // A child point (x, y) lands at (y, height - x). The content's left edge therefore
            // sits at the bottom, and text reads upwards.
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
