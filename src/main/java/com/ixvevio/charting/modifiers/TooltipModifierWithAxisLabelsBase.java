/*
 * Adds axis labels to a tooltip modifier. A second behavior receives every master and slave touch
 * event after the base tooltip behavior, observes the surface's X and Y axes while labels are
 * shown, and is attached, themed, cleared and detached alongside the tooltip behavior. The
 * show-labels flag enables or disables it and rebinds both axis sets. Each axis set is also
 * rebound when that axis collection changes drastically.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehaviorBase;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehaviorBase;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class TooltipModifierWithAxisLabelsBase extends TooltipModifierBase {
    private final AxisTooltipsBehaviorBase<?> axisTooltipsBehavior;
    /**
     * Plain field, true by default; a change made before attach is only stored, and attachTo
     * applies it.
     */
    private boolean showAxisLabels = true;

    protected TooltipModifierWithAxisLabelsBase(TooltipBehaviorBase<?> tooltipBehavior, AxisTooltipsBehaviorBase<?> axisTooltipsBehavior) {
        super(tooltipBehavior);

        this.axisTooltipsBehavior = axisTooltipsBehavior;
    }

    public final boolean getShowAxisLabels() {
        return showAxisLabels;
    }

    public final void setShowAxisLabels(boolean value) {
        if (showAxisLabels == value) {
            return;
        }
        showAxisLabels = value;
        // While attached, the behavior is switched on or off and both axis sets are re-resolved,
        // so hidden labels observe no axes.
        if (isAttached()) {
            axisTooltipsBehavior.setIsEnabled(value);
            resetAxisLabels();
        }
    }

    @Override
    public void onXAxesDrasticallyChanged(IIxveVioSurface parentSurface) {
        super.onXAxesDrasticallyChanged(parentSurface);
        resetObservableXAxes();
    }

    private void resetObservableXAxes() {
        // Cleared first so that the hidden state observes nothing; the Y side works the same way.
        axisTooltipsBehavior.setObservableXAxes(null);
        if (showAxisLabels) {
            axisTooltipsBehavior.setObservableXAxes(getXAxesWithOverlays());
        }
    }

    /**
     * Overridable axis sources; the defaults return the parent surface's own X axes here and its Y
     * axes below.
     */
    protected ObservableCollection<IAxis> getXAxesWithOverlays() {
        return getParentSurface().getXAxes();
    }

    @Override
    public void onYAxesDrasticallyChanged(IIxveVioSurface parentSurface) {
        super.onYAxesDrasticallyChanged(parentSurface);
        resetObservableYAxes();
    }

    private void resetObservableYAxes() {
        axisTooltipsBehavior.setObservableYAxes(null);
        if (showAxisLabels) {
            axisTooltipsBehavior.setObservableYAxes(getYAxesWithOverlays());
        }
    }

    protected ObservableCollection<IAxis> getYAxesWithOverlays() {
        return getParentSurface().getYAxes();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        axisTooltipsBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        // Attached after the tooltip behavior, enabled according to showAxisLabels, and then bound
        // to the axes.
        ModifierBehavior.attachTo(axisTooltipsBehavior, this, showAxisLabels);
        resetAxisLabels();
    }

    private void resetAxisLabels() {
        resetObservableXAxes();
        resetObservableYAxes();
    }

    @Override
    public void detach() {
        // Both axis sets are unhooked before this behavior detaches, and then the base detaches
        // the tooltip behavior.
        axisTooltipsBehavior.setObservableXAxes(null);
        axisTooltipsBehavior.setObservableYAxes(null);
        axisTooltipsBehavior.detach();
        super.detach();
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF point) {
        // Each event reaches the tooltip behavior first, through the base, and then the axis
        // labels; all six handlers keep this order.
        super.handleMasterTouchDownEvent(point);
        axisTooltipsBehavior.onBeginUpdate(point);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF point) {
        super.handleMasterTouchMoveEvent(point);
        axisTooltipsBehavior.onUpdate(point);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF point) {
        super.handleMasterTouchUpEvent(point);
        axisTooltipsBehavior.onEndUpdate(point);
    }

    @Override
    protected void handleSlaveTouchUpEvent(PointF point) {
        super.handleSlaveTouchUpEvent(point);
        axisTooltipsBehavior.onEndUpdate(point);
    }

    @Override
    protected void handleSlaveTouchMoveEvent(PointF point) {
        super.handleSlaveTouchMoveEvent(point);
        axisTooltipsBehavior.onUpdate(point);
    }

    @Override
    protected void handleSlaveTouchDownEvent(PointF point) {
        super.handleSlaveTouchDownEvent(point);
        axisTooltipsBehavior.onBeginUpdate(point);
    }

    @Override
    protected void clearAll() {
        super.clearAll();
        axisTooltipsBehavior.clear();
    }
}
