/*
 * Keeps a tooltip for each axis in two observable axis collections, and shows, updates and removes
 * them across the modifier's update cycle. Each ProjectionCollection maps axes to tooltips through
 * func, which takes the axis's own tooltip and themes it with the parent surface theme.
 * onBeginUpdate and onUpdate pass the point to the subclass's X and Y hooks while the behavior is
 * attached and enabled. onEndUpdate and clear remove every tooltip. Applying a new theme re-themes
 * every projected tooltip.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisTooltip;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;

public abstract class AxisTooltipsBehaviorBase<T extends IChartModifier> extends ModifierBehavior<T> implements Func1<IAxis, IAxisTooltip> {

    /**
     * Uses this as the mapping function. It stays empty until setObservableXAxes supplies a source
     * collection.
     */
    private final ProjectionCollection<IAxisTooltip, IAxis> xAxesTooltips = new ProjectionCollection<>(this);
    private final ProjectionCollection<IAxisTooltip, IAxis> yAxesTooltips = new ProjectionCollection<>(this);

    private ObservableCollection<IAxis> observableXAxes;
    private ObservableCollection<IAxis> observableYAxes;

    protected AxisTooltipsBehaviorBase(Class<T> valueType) {
        super(valueType);
    }

    public final ObservableCollection<IAxis> getObservableXAxes() {
        return observableXAxes;
    }

    public final void setObservableXAxes(ObservableCollection<IAxis> observableXAxes) {
        // Setting the same collection again returns early and does not rebuild the projection.
        if (this.observableXAxes == observableXAxes) {
            return;
        }

        this.observableXAxes = observableXAxes;
        this.xAxesTooltips.setSourceCollection(observableXAxes);
    }

    public final ObservableCollection<IAxis> getObservableYAxes() {
        return observableYAxes;
    }

    public final void setObservableYAxes(ObservableCollection<IAxis> observableYAxes) {
        if (this.observableYAxes == observableYAxes) {
            return;
        }

        this.observableYAxes = observableYAxes;
        this.yAxesTooltips.setSourceCollection(observableYAxes);
    }

    @Override
    public IAxisTooltip func(IAxis axis) {
        final IAxisTooltip axisTooltip = axis.getAxisTooltip();
        // The theme comes from parentSurface, so a parent surface must exist when an axis is
        // mapped.
        applyThemeProvider(ThemeManager.getThemeProvider(parentSurface.getTheme()), axisTooltip);

        return axisTooltip;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        for (IAxisTooltip axisTooltip : xAxesTooltips) {
            applyThemeProvider(themeProvider, axisTooltip);
        }

        for (IAxisTooltip axisTooltip : yAxesTooltips) {
            applyThemeProvider(themeProvider, axisTooltip);
        }
    }

    /**
     * Themes the tooltip itself and also sets its background from the theme's axis tooltip
     * background.
     */
    protected void applyThemeProvider(IThemeProvider themeProvider, IAxisTooltip axisTooltip) {
        axisTooltip.applyThemeProvider(themeProvider);
        axisTooltip.setBackgroundResource(themeProvider.getAxisTooltipBackground());
    }

    @Override
    public void onBeginUpdate(PointF point) {
        super.onBeginUpdate(point);
        tryUpdateAxesTooltips(point);
    }

    @Override
    public void onUpdate(PointF point) {
        super.onUpdate(point);
        tryUpdateAxesTooltips(point);
    }

    private void tryUpdateAxesTooltips(PointF point) {
        // Updates are skipped when the behavior is detached or disabled. Removal below has no such
        // check, so tooltips still get cleared.
        if (!isAttached() || !getIsEnabled()) {
            return;
        }

        for (IAxisTooltip axisTooltip : xAxesTooltips) {
            updateXAxisTooltip(axisTooltip, point);
        }

        for (IAxisTooltip axisTooltip : yAxesTooltips) {
            updateYAxisTooltip(axisTooltip, point);
        }
    }

    @Override
    public void onEndUpdate(PointF point) {
        super.onEndUpdate(point);
        tryRemoveAxisTooltips();
    }

    @Override
    public void clear() {
        super.clear();
        tryRemoveAxisTooltips();
    }


    private void tryRemoveAxisTooltips() {
        for (IAxisTooltip axisTooltip : xAxesTooltips) {
            tryRemoveTooltip(axisTooltip);
        }

        for (IAxisTooltip axisTooltip : yAxesTooltips) {
            tryRemoveTooltip(axisTooltip);
        }
    }

    /**
     * Each tooltip is placed on the modifier surface of its own axis.
     */
    protected static void tryAddTooltip(IAxisTooltip tooltip) {
        final IAxis axis = tooltip.getAxis();
        tooltip.placeInto(axis.getAxisModifierSurface());
    }

    protected static void tryRemoveTooltip(IAxisTooltip tooltip) {
        final IAxis axis = tooltip.getAxis();
        tooltip.removeFrom(axis.getAxisModifierSurface());
    }

    /**
     * Subclasses position or remove one tooltip for the given point.
     */
    protected abstract void updateXAxisTooltip(IAxisTooltip axisTooltip, PointF point);

    protected abstract void updateYAxisTooltip(IAxisTooltip axisTooltip, PointF point);
}
