/*
 * Defines the chart surface: it gives access to the series, annotation, axis and modifier
 * collections, the viewport and layout managers, the render surface and the layers drawn over it.
 * It adds hit testing, theming and motion-event publishing to the base surface contract.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.viewportManagers.IViewportManager;
import com.ixvevio.charting.visuals.annotations.IAdornerLayer;
import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.axes.IAxisModifierSurface;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IView;
import com.ixvevio.core.utility.touch.IPublishMotionEvents;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.PenStyle;

public interface IIxveVioSurface extends IIxveVioSurfaceBase, IIxveVioController,  IHitTestable, IView, IThemeable, IPublishMotionEvents {

    RenderableSeriesCollection getRenderableSeries();

    AnnotationCollection getAnnotations();

    AxisCollection getYAxes();

    AxisCollection getXAxes();

    int getTheme();

    void addAxisModifierSurface(IAxisModifierSurface surface);

    void removeAxisModifierSurface(IAxisModifierSurface surface);

    /**
     * ViewportManagerBase looks this surface up through the service container in attachTo and
     * sends its zoom and redraw calls back to it.
     */
    IViewportManager getViewportManager();

    void setViewportManager(IViewportManager viewportManager);


    BrushStyle getRenderableSeriesAreaFillStyle();

    PenStyle getRenderableSeriesAreaBorderStyle();

    IRenderableSeriesArea getRenderableSeriesArea();

    IChartModifierSurface getModifierSurface();

    IAdornerLayer getAdornerLayer();

    ILayoutManager getLayoutManager();

    void setLayoutManager(ILayoutManager layoutManager);

    /**
     * This is a separate collection from getRenderableSeries and holds only the series currently
     * selected.
     */
    RenderableSeriesCollection getSelectedRenderableSeries();

    ChartModifierCollection getChartModifiers();

    IRenderSurface getRenderSurface();

    void setRenderSurface(IRenderSurface surface);

    IAnnotationSurface getAnnotationSurface();
}
