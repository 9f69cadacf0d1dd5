/*
 * Holds shared tooltip settings and filters series: the interpolation flag, the source mode and
 * the observed series collection. It maps each series to its default tooltip through func and
 * decides whether a series and a hit-test result qualify for a tooltip. Setting a different
 * observed collection reference notifies subclasses through onObservableSeriesDrasticallyChanged.
 */
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.modifiers.SourceMode;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class TooltipBehaviorBase<T extends IChartModifier> extends ModifierBehavior<T> implements Func1<IRenderableSeries, ISeriesTooltip> {
    /**
     * The gap, in layout coordinates, that TooltipLayout keeps between the touch point and the
     * tooltip.
     */
    protected static final float CURSOR_XY_OFFSET = 6f;

    private boolean useInterpolation;

    private SourceMode sourceMode;
    private ObservableCollection<IRenderableSeries> observableSeries;

    protected TooltipBehaviorBase(Class<T> modifierType) {
        super(modifierType);
        // By default only visible series get tooltips.
        sourceMode = SourceMode.AllVisibleSeries;
    }

    public final boolean getUseInterpolation() {
        return this.useInterpolation;
    }

    public final void setUseInterpolation(boolean value) {
        this.useInterpolation = value;
    }

    public final ObservableCollection<IRenderableSeries> getObservableSeries() {
        return this.observableSeries;
    }

    public final void setObservableSeries(ObservableCollection<IRenderableSeries> observableSeries) {
        // Passing the same reference again, including null twice, triggers nothing.
        if (this.observableSeries == observableSeries) return;

        this.observableSeries = observableSeries;

        onObservableSeriesDrasticallyChanged();
    }

    protected abstract void onObservableSeriesDrasticallyChanged();

    public final SourceMode getSourceMode() {
        return this.sourceMode;
    }

    public final void setSourceMode(SourceMode value) {
        // No notification is sent; the mode is read on every check, so it takes effect from the
        // next update.
        this.sourceMode = value;
    }

    @Override
    public ISeriesTooltip func(IRenderableSeries renderableSeries) {
        return renderableSeries.getSeriesInfoProvider().getSeriesTooltip();
    }


    protected boolean isHitPointValid(HitTestInfo hitTestInfo) {
        // All three must hold: the result is not empty, it reports a hit, and the point lies
        // inside the data bounds.
        return !hitTestInfo.isEmpty() && hitTestInfo.isHit && hitTestInfo.isWithinDataBounds;
    }

    protected boolean isSeriesValid(IRenderableSeries renderableSeries) {
        return renderableSeries != null
                && checkSeriesMode(renderableSeries)
                && renderableSeries.hasDataSeries();
    }

    private final boolean checkSeriesMode(IRenderableSeries renderableSeries) {
        SourceMode mode = getSourceMode();

        // Example: in SelectedSeries mode an unselected series fails, while in AllSeries mode even
        // a hidden, unselected series passes; null series and series without data are rejected
        // before this check.
        boolean isValid = mode == SourceMode.AllSeries ||
                (renderableSeries.getIsVisible() && mode == SourceMode.AllVisibleSeries) ||
                (renderableSeries.getIsSelected() && mode == SourceMode.SelectedSeries) ||
                (!renderableSeries.getIsSelected() && mode == SourceMode.UnselectedSeries);

        return isValid;
    }
}
