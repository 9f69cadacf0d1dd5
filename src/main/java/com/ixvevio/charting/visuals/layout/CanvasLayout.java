/*
 * Positions children by absolute offsets taken from their LayoutParams, and draws them sorted by
 * zIndex. onMeasure measures each child against the parent's specs and gives this layout the
 * default size, so children never change its size. onLayout reads each child's measured size, asks
 * its params for the left and top, and lays it out through layoutChildAt. Every constructor
 * enables child drawing order. getChildDrawingOrder rebuilds a sorted list at drawing position 0,
 * and the later positions of the same pass reuse it.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Places each child at the absolute position given by its LayoutParams: a left or right offset and
 * a top or bottom offset from this layout's edges, in pixels. Children are drawn in ascending
 * zIndex order.
 */
public class CanvasLayout extends ViewGroup {

    /**
     * Holds the children sorted by zIndex for the current draw pass; it is rebuilt when position 0
     * is asked for.
     */
    private final ArrayList<View> drawingOrder = new ArrayList<View>();

    /**
     * Integer.compare avoids the overflow that subtracting two extreme zIndex values could cause.
     */
    private static final Comparator<View> Z_INDEX_COMPARATOR = new Comparator<View>() {
        @Override
        public int compare(View lhs, View rhs) {
            return Integer.compare(getZIndex(lhs), getZIndex(rhs));
        }
    };

    public CanvasLayout(Context context) {
        super(context);
        // Without this, Android ignores getChildDrawingOrder and draws children in index order.
        setChildrenDrawingOrderEnabled(true);
    }

    public CanvasLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public CanvasLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // The size ignores the children: with an AT_MOST or EXACTLY spec it takes the spec size,
        // and with UNSPECIFIED it takes the suggested minimum.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Offsets are relative to this layout, so only its width and height matter, not l and t.
        final int width = r - l;
        final int height = b - t;

        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            // GONE children are not laid out.
            if (child.getVisibility() == GONE) {
                continue;
            }

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            // A child given other params after it was added is placed at the top left corner.
            final ViewGroup.LayoutParams params = child.getLayoutParams();
            final LayoutParams layoutParams = params instanceof LayoutParams ? (LayoutParams) params : null;

            // Example: params set with setLeftWithAlignment(100, 1) and a child 40 wide give a
            // left of 80.
            final int childLeft = layoutParams != null ? layoutParams.getChildLeft(width, childWidth) : 0;
            final int childTop = layoutParams != null ? layoutParams.getChildTop(height, childHeight) : 0;

            // The child keeps exactly its measured size, and its offsets may place it partly
            // outside this layout.
            layoutChildAt(child, childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    /**
     * Subclasses may move the child before it is laid out.
     */
    protected void layoutChildAt(View child, int left, int top, int right, int bottom) {
        child.layout(left, top, right, bottom);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Android asks for positions 0..childCount-1 in order within a pass, so sorting once at
        // position 0 serves the rest of the pass.
        if (drawingPosition == 0) {
            drawingOrder.clear();
            for (int i = 0; i < childCount; i++) {
                drawingOrder.add(getChildAt(i));
            }
            // A stable sort, so children with the same zIndex keep the order they were added in.
            Collections.sort(drawingOrder, Z_INDEX_COMPARATOR);
        }

        // Maps the sorted view back to its current child index, which is the value the framework
        // expects.
        return indexOfChild(drawingOrder.get(drawingPosition));
    }

    /**
     * Children without CanvasLayout params sort as zIndex 0.
     */
    private static int getZIndex(View view) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        return layoutParams instanceof LayoutParams ? ((LayoutParams) layoutParams).zIndex : 0;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params fail this check, so addView converts them through generateLayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height carry over; offsets, alignments and zIndex start at 0.
        return new LayoutParams(p.width, p.height);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The base constructor reads the inflated width and height; offsets are left at 0.
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Horizontal alignment flags: 0 puts the child's left edge on the x offset, 1 centres it on it,
     * 2 puts its right edge on it. Vertical flags: 0 top edge, 4 centre, 8 bottom edge. An offset set
     * through setRight or setBottom is measured from this layout's right or bottom edge instead.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        private static final int HORIZONTAL_CENTER = 1;
        private static final int RIGHT = 2;
        private static final int VERTICAL_CENTER = 4;
        private static final int BOTTOM = 8;

        /**
         * Read by the comparator; higher values draw later, on top.
         */
        public int zIndex;

        private int left;
        private int top;
        private int right;
        private int bottom;
        /**
         * When set, the right or bottom offset takes precedence over left or top.
         */
        private boolean isRightSet;
        private boolean isBottomSet;
        private int horizontalAlignment;
        private int verticalAlignment;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public final void setWidth(int width) {
            this.width = width;
        }

        public final void setHeight(int height) {
            this.height = height;
        }

        public final void setLeft(int left) {
            setLeftWithAlignment(left, 0);
        }

        /**
         * Clears isRightSet, so whichever of setLeft and setRight was called last decides the
         * horizontal rule.
         */
        public final void setLeftWithAlignment(int left, int horizontalAlignment) {
            this.left = left;
            this.horizontalAlignment = horizontalAlignment;
            this.isRightSet = false;
        }

        /**
         * A right offset ignores horizontalAlignment: it puts the child's right edge that many
         * pixels inside this layout's right edge.
         */
        public final void setRight(int right) {
            this.right = right;
            this.isRightSet = true;
        }

        public final void setTop(int top) {
            setTopWithAlignment(top, 0);
        }

        public final void setTopWithAlignment(int top, int verticalAlignment) {
            this.top = top;
            this.verticalAlignment = verticalAlignment;
            this.isBottomSet = false;
        }

        public final void setBottom(int bottom) {
            this.bottom = bottom;
            this.isBottomSet = true;
        }

        final int getChildLeft(int parentWidth, int childWidth) {
            if (isRightSet) {
                // Example: a parent width of 500, right of 20 and child width of 100 give a left
                // of 380.
                return parentWidth - right - childWidth;
            }

            switch (horizontalAlignment) {
                case HORIZONTAL_CENTER:
                    // Uses integer division: a child 41 wide gets left - 20, so it extends one
                    // pixel further to the right.
                    return left - childWidth / 2;
                case RIGHT:
                    return left - childWidth;
                // Any flag other than 1 or 2 aligns the left edge.
                default:
                    return left;
            }
        }

        final int getChildTop(int parentHeight, int childHeight) {
            if (isBottomSet) {
                // Example: a parent height of 300, bottom of 10 and child height of 50 give a top
                // of 240.
                return parentHeight - bottom - childHeight;
            }

            switch (verticalAlignment) {
                case VERTICAL_CENTER:
                    return top - childHeight / 2;
                // The vertical flags differ from the horizontal ones, so passing 2 here aligns the
                // top edge.
                case BOTTOM:
                    return top - childHeight;
                default:
                    return top;
            }
        }
    }
}
