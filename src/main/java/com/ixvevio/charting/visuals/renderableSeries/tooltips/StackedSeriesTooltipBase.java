/*
 * Combines the tooltips of a group of stacked series into one tooltip. The constructor walks the
 * series held by the shared StackedSeriesInfo, asks the subclass for each one's tooltip through
 * getSeriesTooltip, and keeps the distinct non-null results in the tooltips list. Theme and update
 * calls then go to every child in that list, while hit checks and clearing use only the shared
 * info.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedSeriesInfo;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.ArrayList;
import java.util.List;

public abstract class StackedSeriesTooltipBase implements ISeriesTooltip {

    /**
     * Shared info for the whole stack; its renderableSeries collection decides which child
     * tooltips are created and answers containsHitRenderableSeries.
     */
    private final StackedSeriesInfo seriesInfo;

    /**
     * Child tooltips in series order, filled once during construction; subclasses loop over it to
     * pass their own calls on.
     */
    protected final List<ISeriesTooltip> tooltips = new ArrayList<>();

    protected StackedSeriesTooltipBase(final StackedSeriesInfo seriesInfo) {
        this.seriesInfo = seriesInfo;

        createTooltips();
    }

    private void createTooltips() {
        final ObservableCollection<IRenderableSeries> renderableSeries = seriesInfo.renderableSeries;

        final int size = renderableSeries.size();

        for (int i = 0; i < size; i++) {
            // Every series in the collection must be an IStackedRenderableSeries, otherwise this
            // cast throws and construction fails.
            final IStackedRenderableSeries stackedRenderableSeries = (IStackedRenderableSeries) renderableSeries.get(i);
            final ISeriesTooltip tooltip = getSeriesTooltip(stackedRenderableSeries);

            // Series that share one tooltip instance add it only once, and series that return null
            // add nothing, so an empty collection leaves the list empty.
            if (tooltip != null && !tooltips.contains(tooltip)) {
                tooltips.add(tooltip);
            }
        }
    }

    protected abstract ISeriesTooltip getSeriesTooltip(final IStackedRenderableSeries stackedRenderableSeries);

    @Override
    public SeriesInfo getSeriesInfo() {
        return seriesInfo;
    }

    @Override
    public IRenderableSeries getRenderableSeries() {
        return seriesInfo.getRenderableSeries();
    }

    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
        final int length = tooltips.size();
        for (int i = 0; i < length; i++) {
            final ISeriesTooltip tooltip = tooltips.get(i);
            tooltip.applyThemeProvider(themeProvider);
        }
    }

    @Override
    public void update(final HitTestInfo hitTestInfo, final boolean isHit) {
        // The shared info is updated before the children, so it already holds the new hit result
        // when each child updates.
        seriesInfo.update(hitTestInfo, isHit);

        final int length = tooltips.size();
        for (int i = 0; i < length; i++) {
            final ISeriesTooltip tooltip = tooltips.get(i);

            tooltip.update(hitTestInfo, isHit);
        }
    }

    @Override
    public boolean containsHitRenderableSeries(final IRenderableSeries renderableSeries) {
        return seriesInfo.renderableSeries.contains(renderableSeries);
    }

    @Override
    public void clear() {
        // Clears only the shared series info; the child tooltips are not touched here.
        seriesInfo.clear();
    }
}
