/*
 * Holds one tick label's text, measured size and style, and reuses instances through a static
 * pool. obtain takes an instance from the pool and overwrites all of its fields. recycle puts an
 * instance back, or puts back every element of a list and then empties the list. The margin and
 * gravity getters read through the style, so they only work on a label obtained with a non-null
 * style and not yet cleared.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.common.Factory;
import com.ixvevio.core.framework.ICleanable;
import com.ixvevio.core.utility.objectPooling.ObjectPool;

import java.util.List;

final class TickLabel implements ICleanable {
    /**
     * All labels share this pool. Because the constructor is private, this factory is the only
     * place outside the class where new instances are created.
     */
    private static final ObjectPool<TickLabel> LABEL_POOL = new ObjectPool<>(new Factory<TickLabel>() {
        @Override
        public TickLabel create() {
            return new TickLabel();
        }
    });

    public static void recycle(TickLabel tickLabel) {
        LABEL_POOL.put(tickLabel);
    }

    public static void recycle(List<TickLabel> tickLabels) {
        final int size = tickLabels.size();
        for (int i = 0; i < size; ++i) {
            final TickLabel tickLabel = tickLabels.get(i);
            recycle(tickLabel);
        }
        // The list is emptied after the loop so it no longer refers to labels that the pool may
        // hand out again.
        tickLabels.clear();
    }

    public static TickLabel obtain(CharSequence text, float measuredWidth, float measuredHeight, AxisTickLabelStyle tickLabelStyle) {
        // Every field is set below, so nothing from the label's previous use carries over.
        final TickLabel tickLabel = LABEL_POOL.get();
        tickLabel.text = text;
        tickLabel.width = measuredWidth;
        tickLabel.height = measuredHeight;
        tickLabel.tickLabelStyle = tickLabelStyle;
        return tickLabel;
    }

    private float height;
    private float width;
    private AxisTickLabelStyle tickLabelStyle;

    private CharSequence text;

    private TickLabel() {
    }

    public final int getMarginLeft(){
        return tickLabelStyle.leftMargin;
    }

    public final int getMarginRight(){
        return tickLabelStyle.rightMargin;
    }

    public final int getMarginTop(){
        return tickLabelStyle.topMargin;
    }

    public final int getMarginBottom(){
        return tickLabelStyle.bottomMargin;
    }

    public final float getWidth(){
        return width;
    }

    public final float getHeight(){
        return height;
    }

    public final float getMeasuredWidthWithMargins() {
        // Example: a left margin of 4, a width of 30.5 and a right margin of 6 give 40.5.
        return tickLabelStyle.leftMargin + width + tickLabelStyle.rightMargin;
    }

    public final float getMeasuredHeightWithMargins(){
        return tickLabelStyle.topMargin + height + tickLabelStyle.bottomMargin;
    }

    public final int getGravity(){
        return tickLabelStyle.gravity;
    }

    public final CharSequence getText(){
        return text;
    }

    @Override
    public void clear() {
        // Drops the text and style references and zeroes the sizes. After this, the margin and
        // gravity getters would dereference a null style.
        text = null;
        height = 0;
        width = 0;
        tickLabelStyle = null;
    }
}
