/*
 * Contract for a chart series. It covers style and behavior settings, axis binding by id,
 * visibility and selection listeners, data and y range queries, and the data series with its lock.
 * It also covers building render pass data from the axes and hit tests at screen positions.
 * Separate locks are exposed for the data series and for the render pass data.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.charting.visuals.rendering.IUpdatable;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IContextProvider;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.drawing.common.IDrawable;
import com.ixvevio.drawing.common.PenStyle;

public interface IRenderableSeries extends IRenderableSeriesBase, IDrawable, IServiceProvider, IContextProvider, IUpdatable, IThemeable, IAttachable, IRenderSurfaceChangedListener {
    ISeriesInfoProvider getSeriesInfoProvider();

    void setSeriesInfoProvider(ISeriesInfoProvider seriesInfoProvider);

    ResamplingMode getResamplingMode();

    void setResamplingMode(ResamplingMode resamplingMode);

    IPaletteProvider getPaletteProvider();

    void setPaletteProvider(IPaletteProvider paletteProvider);

    PenStyle getStrokeStyle();

    void setStrokeStyle(PenStyle strokeStyle);

    ISeriesStyle getSelectedSeriesStyle();

    void setSelectedSeriesStyle(ISeriesStyle selectedSeriesStyle);

    void addIsVisibleChangeListener(RenderableSeriesChangeListener listener);

    void removeIsVisibleChangeListener(RenderableSeriesChangeListener listener);

    void addIsSelectedChangeListener(RenderableSeriesChangeListener listener);

    void removeIsSelectedChangeListener(RenderableSeriesChangeListener listener);

    IPointMarker getPointMarker();

    void setPointMarker(IPointMarker pointMarker);

    String getXAxisId();

    void setXAxisId(String xAxisId);

    String getYAxisId();

    void setYAxisId(String yAxisId);

    IAxis getXAxis();

    IAxis getYAxis();

    IRange getXRange();

    /**
     * The x coordinate calculator is passed in alongside the NaN search flag when the y range is
     * computed.
     */
    IRange getYRange(ICoordinateCalculator xCalculator, boolean enableNanSearchMode);

    /**
     * Three separate readiness checks: having a data series, being valid for update, and being
     * valid for drawing.
     */
    boolean hasDataSeries();
    boolean isValidForUpdate();
    boolean isValidForDrawing();

    IDataSeries getDataSeries();

    void setDataSeries(IDataSeries dataSeries);

    /**
     * Lock for the data series; render pass data has its own lock below.
     */
    IReadWriteLock getDataSeriesLock();

    IReadWriteLock getRenderPassDataLock();

    ISeriesRenderPassData getCurrentRenderPassData();

    /**
     * Builds render pass data from both axes and the render pass state; getCurrentRenderPassData
     * returns the data it works on.
     */
    void updateRenderPassData(IAxis xAxis, IAxis yAxis, RenderPassState renderPassState);

    void hitTest(HitTestInfo outInfo, float x, float y);

    /**
     * Same as the hit test above, but with an explicit hit-test radius.
     */
    void hitTest(HitTestInfo outInfo, float x, float y, float hitTestRadius);

    /**
     * Hit test variant named for a vertical slice, given the same x and y screen position.
     */
    void verticalSliceHitTest(HitTestInfo outInfo, float x, float y);
}
