/*
 * Shows one tooltip per axis at the current touch point. For each tooltip, the point is translated
 * into the axis's coordinates. The coordinate along the axis becomes a data value for the tooltip.
 * The tooltip is placed on the axis modifier surface while that coordinate lies within the axis
 * length, and removed otherwise. One reusable action carries the axis and coordinate into the
 * tooltip view's layout update. That update follows the coordinate along the axis and pins the
 * tooltip to an edge chosen by axis alignment.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisTooltip;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.utility.Guard;

public class AxisTooltipsBehavior<T extends IChartModifier> extends AxisTooltipsBehaviorBase<T> implements Func1<IAxis, IAxisTooltip> {
    /**
     * Reused for every update. It copies the incoming point so that translatePoint does not change
     * the caller's point.
     */
    private final PointF transformedPoint = new PointF();
    /**
     * Filled by setValues before each updateTooltip call and cleared by dispose afterwards.
     */
    private final UpdateAxisTooltipAction updateAxisTooltipAction = new UpdateAxisTooltipAction();

    public AxisTooltipsBehavior(Class<T> valueType) {
        super(valueType);
    }

    @Override
    protected void updateXAxisTooltip(IAxisTooltip axisTooltip, PointF point) {
        updateAxisTooltip(axisTooltip, point);
    }

    @Override
    protected void updateYAxisTooltip(IAxisTooltip axisTooltip, PointF point) {
        updateAxisTooltip(axisTooltip, point);
    }

    private void updateAxisTooltip(IAxisTooltip axisTooltip, PointF point) {
        final IAxis axis = axisTooltip.getAxis();

        transformedPoint.set(point);
        modifier.getModifierSurface().translatePoint(transformedPoint, axis);

        final ICoordinateCalculator coordinateCalculator = axis.getCurrentCoordinateCalculator();
        // The calculator's orientation picks which translated coordinate lies along the axis.
        float coordToDraw = coordinateCalculator.isHorizontalAxisCalculator() ? transformedPoint.x : transformedPoint.y;

        // On a horizontal axis 400 wide, coord 150 shows the tooltip, while 420 or -5 removes it.
        if (needToPlaceAxisLabel(axis, coordToDraw)) {
            axisTooltip.update(coordinateCalculator.getDataValue(coordToDraw));
            tryAddTooltip(axisTooltip);

            // dispose in finally drops the axis reference even if the tooltip update throws.
            try {
                updateAxisTooltipAction.setValues(axis, coordToDraw);
                axisTooltip.updateTooltip(updateAxisTooltipAction);
            } finally {
                updateAxisTooltipAction.dispose();
            }
        } else {
            axisTooltip.removeFrom(axis.getAxisModifierSurface());
        }
    }

    /**
     * The coordinate must lie within 0 to the axis layout width or height, both ends included.
     */
    private static boolean needToPlaceAxisLabel(IAxis axis, float coord) {
        if (axis.isHorizontalAxis()) {
            return coord <= axis.getLayoutWidth() && coord >= 0;
        } else {
            return coord <= axis.getLayoutHeight() && coord >= 0;
        }
    }

    /**
     * Horizontal axes are pinned to the top edge when aligned Bottom and to the bottom edge
     * otherwise. Vertical axes follow coord, truncated to int, with alignment value 4.
     */
    private static void setVerticalOffset(IAxis axis, CanvasLayout.LayoutParams layoutParams, float coord) {
        if (axis.isHorizontalAxis()) {
            if (axis.getAxisAlignment() == AxisAlignment.Bottom) {
                layoutParams.setTop(0);
            } else {
                layoutParams.setBottom(0);
            }
        } else {
            layoutParams.setTopWithAlignment((int) coord, 4);
        }
    }

    /**
     * Horizontal axes follow coord, truncated to int, with alignment value 1. Vertical axes are
     * pinned to the left edge when aligned Right and to the right edge otherwise.
     */
    private static void setHorizontalOffset(IAxis axis, CanvasLayout.LayoutParams layoutParams, float coord) {
        if (axis.isHorizontalAxis()) {
            layoutParams.setLeftWithAlignment((int) coord, 1);
        } else {
            if (axis.getAxisAlignment() == AxisAlignment.Right) {
                layoutParams.setLeft(0);
            } else {
                layoutParams.setRight(0);
            }
        }
    }

    /**
     * Action run on the tooltip's view. It holds the axis and coordinate set just before it runs.
     */
    private static final class UpdateAxisTooltipAction extends DisposableBase implements Action1<View> {
        private IAxis axis;
        private float coordToDraw;

        public UpdateAxisTooltipAction() {
        }

        public void setValues(IAxis axis, float coordToDraw) {
            this.axis = axis;
            this.coordToDraw = coordToDraw;
        }

        @Override
        public void execute(View view) {
            final CanvasLayout.LayoutParams layoutParams = Guard.as(view.getLayoutParams(), CanvasLayout.LayoutParams.class);

            // A view without CanvasLayout params gets new wrap-content params. Setting them
            // triggers its own layout.
            if (layoutParams == null) {
                final CanvasLayout.LayoutParams newLayoutParams = new CanvasLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                setLayoutProperties(newLayoutParams);
                view.setLayoutParams(newLayoutParams);
            } else {
                setLayoutProperties(layoutParams);

                // Params changed in place do not relayout on their own, so layout and redraw are
                // requested explicitly.
                view.requestLayout();
                view.invalidate();
            }
        }

        private void setLayoutProperties(CanvasLayout.LayoutParams layoutParams) {
            setHorizontalOffset(axis, layoutParams, coordToDraw);
            setVerticalOffset(axis, layoutParams, coordToDraw);
        }

        /**
         * Only the axis reference is cleared. coordToDraw is overwritten by the next setValues.
         */
        @Override
        public void dispose() {
            axis = null;
        }
    }
}
