/*
 * Base for tooltip modifiers. It routes master and slave touch down, move and up alike to one
 * tooltip behavior supplied by the subclass, and it keeps that behavior's settings in step with
 * three properties. Attaching attaches the behavior, enabled according to the show-tooltip flag,
 * and points it at the surface's series. Detaching unhooks the series, detaches the behavior and
 * then the base, the reverse order. The series are re-resolved whenever the surface's series
 * collection changes drastically.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehaviorBase;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class TooltipModifierBase extends MasterSlaveTouchModifierBase {
    protected final TooltipBehaviorBase<?> tooltipBehavior;
    /**
     * Show flag, true by default. While detached, a change is only stored and attachTo applies it;
     * while attached, a change enables or disables the behavior and re-resolves the observed
     * series.
     */
    protected final SmartPropertyBoolean showTooltipProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            if (isAttached()) {
                tooltipBehavior.setIsEnabled(newValue);
                resetObservableSeries();
            }
        }
    }, true);
    /**
     * Source mode and interpolation are forwarded to the behavior on every change, attached or
     * not; the defaults are all series and no interpolation.
     */
    protected final SmartProperty<SourceMode> sourceModeProperty = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            tooltipBehavior.setSourceMode((SourceMode) newValue);
        }
    }, SourceMode.AllSeries);
    protected final SmartPropertyBoolean useInterpolationProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            tooltipBehavior.setUseInterpolation(newValue);
        }
    }, false);

    protected TooltipModifierBase(TooltipBehaviorBase<?> tooltipBehavior) {
        this.tooltipBehavior = tooltipBehavior;
    }

    public final boolean getUseInterpolation() {
        return useInterpolationProperty.getValue();
    }

    public final void setUseInterpolation(boolean value) {
        useInterpolationProperty.setStrongValue(value);
    }

    public final SourceMode getSourceMode() {
        return sourceModeProperty.getValue();
    }

    public final void setSourceMode(SourceMode sourceMode) {
        sourceModeProperty.setStrongValue(sourceMode);
    }

    public final boolean getShowTooltip() {
        return showTooltipProperty.getValue();
    }

    public final void setShowTooltip(boolean value) {
        showTooltipProperty.setStrongValue(value);
    }

    @Override
    public void onRenderableSeriesDrasticallyChanged(IIxveVioSurface parentSurface) {
        super.onRenderableSeriesDrasticallyChanged(parentSurface);
        resetObservableSeries();
    }

    /**
     * Always clears the observed series first, so a hidden tooltip observes nothing and a shown
     * one is re-bound to a freshly fetched collection.
     */
    private void resetObservableSeries() {
        tooltipBehavior.setObservableSeries(null);
        if (showTooltipProperty.getValue()) {
            tooltipBehavior.setObservableSeries(getObservableSeries());
        }
    }

    /**
     * Overridable source of the observed series; the default reads the parent surface.
     */
    protected ObservableCollection<IRenderableSeries> getObservableSeries() {
        return getParentSurface().getRenderableSeries();
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        // Runs after the base attach, because resetObservableSeries reads the parent surface.
        ModifierBehavior.attachTo(tooltipBehavior, this, showTooltipProperty.getValue());
        resetObservableSeries();
    }

    @Override
    public void detach() {
        // The observed series are dropped before the behavior detaches.
        tooltipBehavior.setObservableSeries(null);
        tooltipBehavior.detach();
        super.detach();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        tooltipBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF point) {
        tooltipBehavior.onBeginUpdate(point);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF point) {
        tooltipBehavior.onUpdate(point);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF point) {
        tooltipBehavior.onEndUpdate(point);
    }

    @Override
    protected void handleSlaveTouchUpEvent(PointF point) {
        tooltipBehavior.onEndUpdate(point);
    }

    @Override
    protected void handleSlaveTouchMoveEvent(PointF point) {
        tooltipBehavior.onUpdate(point);
    }

    @Override
    protected void handleSlaveTouchDownEvent(PointF point) {
        tooltipBehavior.onBeginUpdate(point);
    }

    /**
     * Clears only the tooltip behavior's state.
     */
    @Override
    protected void clearAll() {
        tooltipBehavior.clear();
    }
}
