package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.viewportManagers.IViewportManager;
import com.ixvevio.charting.visuals.annotations.IAdornerLayer;
import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.axes.IAxisModifierSurface;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.RenderedMessage;

import java.util.concurrent.Future;

/**
 * The chart view: axes, series, annotations and modifiers drawn on a render surface.
 * Declarations only so far: every chart member below throws until the surface behaviour (issue 13)
 * is written.
 */
public class IxveVioSurface extends FrameLayout implements IIxveVioSurface {

    private static final String NOT_YET = "part 6";

    public IxveVioSurface(Context context) {
        super(context);
    }

    public IxveVioSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the licence key for every chart of the process; the caller passes the whole licence
     * document.
     */
    public static void setRuntimeLicenseKey(String licenseKey) {
        Credentials.setRuntimeLicenseKey(licenseKey);
    }

    @Override
    public IServiceContainer getServices() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void invalidateElement() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public IUpdateSuspender suspendUpdates() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void decrementSuspend() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public boolean getIsSuspended() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void onIxveVioRendered(RenderedMessage renderedMessage) {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void setRenderedListener(IIxveVioSurfaceRenderedListener renderedListener) {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public Future<Bitmap> exportToBitmap() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void zoomExtents() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void zoomExtentsX() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void zoomExtentsY() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void animateZoomExtents(long duration) {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void animateZoomExtentsX(long duration) {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void animateZoomExtentsY(long duration) {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public boolean isPointWithinBounds(float x, float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    public boolean isPointWithinBounds(float x, float y, IHitTestable relativeTo) {
        return ViewUtil.isPointWithinBounds(this, x, y, relativeTo);
    }

    @Override
    public boolean getBoundsRelativeTo(Rect bounds, IHitTestable relativeTo) {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, bounds);
    }

    @Override
    public boolean getBoundsRelativeTo(RectF bounds, IHitTestable relativeTo) {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, bounds);
    }

    @Override
    public boolean translatePoint(PointF point, IHitTestable relativeTo) {
        return ViewUtil.translatePoint(this, point, relativeTo);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public RenderableSeriesCollection getRenderableSeries() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public AnnotationCollection getAnnotations() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public AxisCollection getYAxes() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public AxisCollection getXAxes() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public int getTheme() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void addAxisModifierSurface(IAxisModifierSurface surface) {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void removeAxisModifierSurface(IAxisModifierSurface surface) {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public IViewportManager getViewportManager() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void setViewportManager(IViewportManager viewportManager) {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public BrushStyle getRenderableSeriesAreaFillStyle() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public PenStyle getRenderableSeriesAreaBorderStyle() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public IRenderableSeriesArea getRenderableSeriesArea() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public IChartModifierSurface getModifierSurface() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public IAdornerLayer getAdornerLayer() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public ILayoutManager getLayoutManager() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void setLayoutManager(ILayoutManager layoutManager) {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public RenderableSeriesCollection getSelectedRenderableSeries() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public ChartModifierCollection getChartModifiers() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public IRenderSurface getRenderSurface() {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public void setRenderSurface(IRenderSurface surface) {
        throw new UnsupportedOperationException(NOT_YET);
    }

    @Override
    public IAnnotationSurface getAnnotationSurface() {
        throw new UnsupportedOperationException(NOT_YET);
    }
}
