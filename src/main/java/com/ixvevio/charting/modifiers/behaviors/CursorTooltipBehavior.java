/*
 * Shows cursor-mode tooltips by reusing the base tooltip pipeline with three changes. Each series
 * is hit-tested with a vertical slice at the touch point, and tooltips come from each series'
 * cursor tooltip provider. The tooltip layout also paints a circle at the last touch point. When a
 * gesture ends the stored point is reset to NaN, so later draws skip the circle.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.common.Action2;

public class CursorTooltipBehavior<T extends CursorModifier> extends TooltipBehavior<T> {

    public CursorTooltipBehavior(Class<T> modifierType) {
        super(modifierType);
    }

    @Override
    protected void updateTooltip(final float x, final float y) {
        updateTooltip(new Action2<IRenderableSeries, HitTestInfo>() {
            @Override
            public void execute(IRenderableSeries series, HitTestInfo hitTestInfo) {
                // Replaces the base class's point hit test; the result is still judged afterwards
                // by isHitPointValid.
                series.verticalSliceHitTest(hitTestInfo, x, y);
            }
        });
    }

    @Override
    protected TooltipLayout createTooltipLayout(Context context) {
        return new CursorTooltipLayout(context);
    }

    protected void drawCursorPoint(Canvas canvas, float x, float y) {
        // Radius 100 in canvas units, painted with the modifier's crosshair paint.
        canvas.drawCircle(x, y, 100, modifier.getCrosshairPaint());
    }

    @Override
    public void onEndUpdate(PointF point) {
        super.onEndUpdate(point);
        // Resetting the point makes isLastPointValid false, which stops the layout's onDraw from
        // painting the circle.
        resetLastUpdatePoint();
    }

    @Override
    public ISeriesTooltip func(IRenderableSeries renderableSeries) {
        return renderableSeries.getSeriesInfoProvider().getCursorTooltip();
    }

    private final class CursorTooltipLayout extends TooltipLayout {
        public CursorTooltipLayout(Context context) {
            super(context);

            // A ViewGroup skips onDraw by default; clearing this flag lets the circle be drawn.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // isEnabled here is the layout view's own View flag, not the behavior's getIsEnabled.
            if (CursorTooltipBehavior.this.isAttached() && isEnabled() && CursorTooltipBehavior.this.isLastPointValid()) {
                drawCursorPoint(canvas, lastUpdatePoint.x, lastUpdatePoint.y);
            }
        }
    }
}
