/*
 * Selects a chart series by touch. On each master touch down or move, every series of the parent
 * surface is hit-tested at the touch point. The first one hit becomes the only selected series,
 * and when none is hit any selection is cleared. Hit results live in a projection of the surface's
 * series into SeriesInfo records, which is bound on attach and on drastic series changes and
 * unbound on detach. An optional selected-series style is copied onto selected series that lack
 * one, both when the style is set and when series join the selected list.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.ISeriesStyle;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ProjectionCollection;
import com.ixvevio.core.utility.ListUtil;

import java.util.List;

public class SeriesSelectionModifier extends MasterSlaveTouchModifierBase {
    /**
     * Maps each series to the SeriesInfo its own info provider supplies; seriesInfos uses it to
     * project the surface's series.
     */
    private static final Func1<IRenderableSeries, SeriesInfo> SERIES_INFO_GETTER = new Func1<IRenderableSeries, SeriesInfo>() {
        @Override
        public SeriesInfo func(IRenderableSeries value) {
            return value.getSeriesInfoProvider().getSeriesInfo();
        }
    };
    /**
     * Scratch result shared by every series in updateSeriesInfos; each hit test overwrites it
     * before it is copied into that series' record.
     */
    private final HitTestInfo hitTestInfo = new HitTestInfo();
    private final ProjectionCollection<SeriesInfo, IRenderableSeries> seriesInfos = new ProjectionCollection<>(SERIES_INFO_GETTER);
    private ISeriesStyle selectedSeriesStyle;

    @Override
    public void onRenderableSeriesDrasticallyChanged(IIxveVioSurface parentSurface) {
        super.onRenderableSeriesDrasticallyChanged(parentSurface);
        seriesInfos.setSourceCollection(parentSurface.getRenderableSeries());
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        seriesInfos.setSourceCollection(getParentSurface().getRenderableSeries());
    }

    @Override
    public void detach() {
        seriesInfos.setSourceCollection(null);
        super.detach();
    }

    public final ISeriesStyle getSelectedSeriesStyle() {
        return selectedSeriesStyle;
    }

    public final void setSelectedSeriesStyle(ISeriesStyle value) {
        // The same reference means there is nothing to reapply. Setting null still runs
        // applySelection, but trySetStyle then changes nothing, so styles already copied onto
        // series stay.
        if (selectedSeriesStyle == value) {
            return;
        }
        selectedSeriesStyle = value;
        applySelection();
    }

    /**
     * Offers the shared style to each series in the surface's current selected list, and does
     * nothing while there is no parent surface.
     */
    private void applySelection() {
        IIxveVioSurface surface = getParentSurface();

        if (surface != null) {
            RenderableSeriesCollection seriesToSelect = surface.getSelectedRenderableSeries();
            for (IRenderableSeries seriesForSelect : seriesToSelect) {
                trySetStyle(seriesForSelect);
            }
        }
    }

    @Override
    protected void clearAll() {

    }

    @Override
    protected void handleMasterTouchDownEvent(final PointF point) {
        updateSeriesInfos(seriesInfos, point.x, point.y);

        for (SeriesInfo seriesInfo : seriesInfos) {
            // Only the first hit record in projection order wins, so where series overlap the
            // earlier one is selected.
            if (seriesInfo.isHit) {
                deselectAllBut(seriesInfo.renderableSeries);
                return;
            }
        }

        // Nothing was hit; the empty check skips deselection work when nothing is selected.
        if (!ListUtil.isNullOrEmpty(getParentSurface().getSelectedRenderableSeries()))
            deselectAll();
    }

    protected void updateSeriesInfos(final List<SeriesInfo> seriesInfos, final float x, final float y) {
        updateSeriesInfos(seriesInfos, new Action2<IRenderableSeries, HitTestInfo>() {
            @Override
            public void execute(IRenderableSeries renderableSeries, HitTestInfo outHitTestInfo) {
                renderableSeries.hitTest(outHitTestInfo, x, y, 10);
            }
        });
    }

    @SuppressWarnings("WeakerAccess")
    protected final void updateSeriesInfos(List<SeriesInfo> seriesInfos, Action2<IRenderableSeries, HitTestInfo> hitTest) {
        if (!seriesInfos.isEmpty()) {
            for (int i = 0, size = seriesInfos.size(); i < size; i++) {
                SeriesInfo seriesInfo = seriesInfos.get(i);
                seriesInfo.clear();
                IRenderableSeries renderableSeries = seriesInfo.getRenderableSeries();
                if (isSeriesValid(renderableSeries)) {
                    IReadWriteLock lock = renderableSeries.getRenderPassDataLock();
                    lock.readLock();
                    try {
                        hitTest.execute(renderableSeries, hitTestInfo);

                        if (isHitPointValid(hitTestInfo)) {
                            seriesInfo.update(hitTestInfo, true);
                        } else {
                            seriesInfo.clear();
                        }
                    } finally {
                        lock.readUnlock();
                    }
                }
            }
        }
    }

    protected boolean isSeriesValid(IRenderableSeries renderableSeries) {
        return renderableSeries != null && renderableSeries.hasDataSeries();
    }

    /**
     * A hit needs both a filled result and the isHit flag; this is protected, so subclasses can
     * override the rule.
     */
    protected boolean isHitPointValid(HitTestInfo hitTestInfo) {
        return !hitTestInfo.isEmpty() && hitTestInfo.isHit;
    }

    /**
     * Makes the hit series the only selected one. Everything in the surface's selected list is
     * deselected, then the hit series is toggled: an unselected series becomes selected, and a
     * selected one that deselectAll just turned off is turned back on. When the series reports
     * itself selected while the selected list is empty, the toggle is skipped and its flag is left
     * as it was.
     */
    protected void deselectAllBut(IRenderableSeries renderableSeries) {
        boolean full = true;
        if (renderableSeries.getIsSelected() && getParentSurface().getSelectedRenderableSeries().isEmpty()) {
            full = false;
        }

        deselectAll();
        if (full) {
            performSelection(renderableSeries);
        }
    }

    private void performSelection(IRenderableSeries renderableSeries) {
        renderableSeries.setIsSelected(!renderableSeries.getIsSelected());
    }

    protected void deselectAll() {
        RenderableSeriesCollection seriesToDeSelectAll = getParentSurface().getSelectedRenderableSeries();
        if (seriesToDeSelectAll.isEmpty()) {
            return;
        }
        for (IRenderableSeries series : seriesToDeSelectAll) {
            series.setIsSelected(false);
        }
    }

    protected void trySetStyle(IRenderableSeries seriesForSelect) {
        if (selectedSeriesStyle != null) {
            // A style fits only series whose runtime class is the style's series type or a subtype
            // of it; for example, a style typed for a base series class fits any class derived
            // from it.
            boolean isSeriesStyleAssignableFromType = selectedSeriesStyle.getSeriesType().isAssignableFrom(seriesForSelect.getClass());
            if (seriesForSelect.getSelectedSeriesStyle() == null && isSeriesStyleAssignableFromType) {
                seriesForSelect.setSelectedSeriesStyle(selectedSeriesStyle);
            }
        }
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF point) {
        // Moves are treated as fresh touch-downs, so dragging moves the selection to whichever
        // series is under the finger.
        handleMasterTouchDownEvent(point);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF point) {
    }

    @Override
    protected void handleSlaveTouchDownEvent(PointF point) {
    }

    @Override
    protected void handleSlaveTouchMoveEvent(PointF point) {
    }

    @Override
    protected void handleSlaveTouchUpEvent(PointF point) {
    }

    @Override
    public void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> args) {
        super.onSelectedSeriesCollectionChanged(args);
        // Only additions to the selected list need the style.
        if (!ListUtil.isNullOrEmpty(args.getNewItems())) {
            applySelection();
        }
    }
}
