/*
 * Tooltip modifier that pairs the tooltip behavior inherited from its base with a cross-pointer
 * drawable behavior. Each master touch down, move and up goes to the base first and then to the
 * cross. It also decides where the tooltip anchors. With two pointers it uses the midpoint between
 * them; otherwise it uses the touch point shifted by a custom offset, or by the offset size toward
 * the marker placement, and then maps the result into the modifier surface's coordinates.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ixvevio.charting.modifiers.behaviors.CrossDrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.DrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehavior;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public class TooltipModifier extends TooltipModifierBase {
    /**
     * Fallback shift size in device-independent pixels, used only when customPointOffset is null.
     */
    private float offset = 50;
    /**
     * When set, this replaces the placement-based shift entirely; x and y are in
     * device-independent pixels.
     */
    private PointF customPointOffset = null;
    private Placement markerPlacement = Placement.Top;
    private TooltipPosition tooltipPosition = TooltipPosition.TopRight;
    private DrawableBehavior<?> crossDrawableBehavior;
    /**
     * Reinitialised from the theme's cross-pointer line style whenever a theme is applied, so
     * direct edits last only until the next theme.
     */
    private final Paint tooltipPointMarkerPaint = new Paint();

    public TooltipModifier() {
        this(new CrossDrawableBehavior(TooltipModifier.class));
    }

    public TooltipModifier(DrawableBehavior<?> crossDrawableBehavior) {
        super(new TooltipBehavior<>(TooltipModifier.class));
        this.crossDrawableBehavior = crossDrawableBehavior;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public PointF getCustomPointOffset() {
        return customPointOffset;
    }

    public void setCustomPointOffset(PointF customPointOffset) {
        this.customPointOffset = customPointOffset;
    }

    public Placement getMarkerPlacement() {
        return markerPlacement;
    }

    public void setMarkerPlacement(Placement markerPlacement) {
        this.markerPlacement = markerPlacement;
    }

    public TooltipPosition getTooltipPosition() {
        return this.tooltipPosition;
    }

    public void setTooltipPosition(TooltipPosition tooltipPosition) {
        this.tooltipPosition = tooltipPosition;
    }

    public final Paint getTooltipPointMarkerPaint() {
        return tooltipPointMarkerPaint;
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        // The cross behavior is always attached enabled, unlike the tooltip behavior, which
        // follows the show-tooltip flag.
        ModifierBehavior.attachTo(this.crossDrawableBehavior, this, true);
    }

    @Override
    public void detach() {
        // Detaches in the reverse order of attachTo: the cross first, then the base behaviors.
        this.crossDrawableBehavior.detach();
        super.detach();
    }

    @Override
    protected void clearAll() {
        super.clearAll();
        this.crossDrawableBehavior.clear();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        themeProvider.getCrossPointerLineStyle().initPaint(this.tooltipPointMarkerPaint);
        this.crossDrawableBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF point) {
        super.handleMasterTouchDownEvent(point);
        this.crossDrawableBehavior.onBeginUpdate(point);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF point) {
        super.handleMasterTouchUpEvent(point);
        this.crossDrawableBehavior.onEndUpdate(point);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF point) {
        super.handleMasterTouchMoveEvent(point);
        this.crossDrawableBehavior.onUpdate(point);
    }

    @Override
    protected void updateCurrentPoint(PointF currentPoint, ModifierTouchEventArgs args) {
        final MotionEvent e = args.e;
        PointF point;
        // A two-finger gesture anchors at the midpoint with no shift. Offset settings apply only
        // to single-pointer touches and are read here, so changes take effect on the next touch.
        if (e.getPointerCount() == 2) {
            point = ShiftTooltipHelper.getMidpoint(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
        } else {
            point = new PointF(e.getX(), e.getY());
            IDisplayMetricsTransformer metricsTransformer = getServices().getService(IDisplayMetricsTransformer.class);
            ShiftTooltipHelper.shiftPoint(point, metricsTransformer, customPointOffset, markerPlacement, offset);
        }
        currentPoint.set(point.x, point.y);
        // Runs after any shift, so the offset is applied in raw event coordinates before the point
        // is made relative to the modifier surface.
        getPointRelativeTo(currentPoint, getModifierSurface());
    }
}
