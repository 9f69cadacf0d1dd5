/*
 * Lays out and draws an axis title through a single component chosen by the title orientation,
 * wrapped in a margin decorator when any title margin is positive. measure copies that component's
 * measured size as the desired size, onLayout hands it the whole available rect, and drawing and
 * surface changes go straight to it with the caller's render context. The component must have been
 * created before any of those calls, and onAxisLayoutChanged rebuilds it when attached.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

final class DefaultAxisTitleRenderer extends AxisRendererBase implements IAxisTitleRenderer {
    /**
     * Either a bare horizontal or vertical title component or a margin decorator around one.
     */
    private LayoutableAxisRendererComponent titleComponent;

    private int desiredWidth;
    private int desiredHeight;

    @Override
    public void onAxisLayoutChanged() {
        // Rebuilding picks up changed title orientation or margins on the next measure; nothing
        // happens while detached.
        if (isAttached()) {
            disposeRendererComponents();
            recreateRendererComponents(axis);
        }
    }

    @Override
    protected void recreateRendererComponents(IAxis axis) {
        AxisTitleOrientation axisTitleOrientation = axis.getAxisTitleOrientation();

        final int axisTitleMarginLeft = axis.getAxisTitleMarginLeft();
        final int axisTitleMarginTop = axis.getAxisTitleMarginTop();
        final int axisTitleMarginRight = axis.getAxisTitleMarginRight();
        final int axisTitleMarginBottom = axis.getAxisTitleMarginBottom();

        // Only positive values turn on the decorator; margins (0,4,0,0) add it, while (0,0,0,-2)
        // do not. Once it is added, all four values are passed as they are, including zero or
        // negative ones.
        final boolean useMargin = axisTitleMarginLeft > 0 || axisTitleMarginTop > 0 || axisTitleMarginRight > 0 || axisTitleMarginBottom > 0;

        switch (axisTitleOrientation) {
            case Horizontal:
                titleComponent = createHorizontalRendererComponent(useMargin, axisTitleMarginLeft, axisTitleMarginTop, axisTitleMarginRight, axisTitleMarginBottom);
                break;
            case Vertical:
                titleComponent = createVerticalRendererComponent(useMargin, axisTitleMarginLeft, axisTitleMarginTop, axisTitleMarginRight, axisTitleMarginBottom);
                break;
            // Auto follows the axis orientation reported by isHorizontalAxis, not its alignment.
            case Auto:
                titleComponent = axis.isHorizontalAxis()
                        ? createHorizontalRendererComponent(useMargin, axisTitleMarginLeft, axisTitleMarginTop, axisTitleMarginRight, axisTitleMarginBottom)
                        : createVerticalRendererComponent(useMargin, axisTitleMarginLeft, axisTitleMarginTop, axisTitleMarginRight, axisTitleMarginBottom);
                break;
        }
    }

    private LayoutableAxisRendererComponent createHorizontalRendererComponent(boolean useMargin, int axisTitleMarginLeft, int axisTitleMarginTop, int axisTitleMarginRight, int axisTitleMarginBottom) {
        final LayoutableAxisRendererComponent component = new AxisTitleRendererComponent.HorizontalAxisTitleRendererComponent();
        return useMargin
                ? new MarginRendererComponentDecorator(component, axisTitleMarginLeft, axisTitleMarginTop, axisTitleMarginRight, axisTitleMarginBottom)
                : component;
    }

    private LayoutableAxisRendererComponent createVerticalRendererComponent(boolean useMargin, int axisTitleMarginLeft, int axisTitleMarginTop, int axisTitleMarginRight, int axisTitleMarginBottom) {
        final LayoutableAxisRendererComponent component = new AxisTitleRendererComponent.VerticalAxisTitleRendererComponent();
        return useMargin
                ? new MarginRendererComponentDecorator(component, axisTitleMarginLeft, axisTitleMarginTop, axisTitleMarginRight, axisTitleMarginBottom)
                : component;
    }

    @Override
    protected void disposeRendererComponents() {
        // Cleared so measure or draw cannot reach a disposed component.
        tryDispose(titleComponent);
        titleComponent = null;
    }

    @Override
    public void measure() {
        titleComponent.measure(axis);
        desiredWidth = titleComponent.getMeasuredWidth();
        desiredHeight = titleComponent.getMeasuredHeight();
    }

    @Override
    public final int getDesiredWidth() {
        return desiredWidth;
    }

    @Override
    public final int getDesiredHeight() {
        return desiredHeight;
    }

    @Override
    public void onLayout(IAssetManager2D assetManager, Rect availableSize) {
        // Unlike the tick renderer, no region wrapper is used; the component gets the full rect
        // and draws with the caller's context.
        titleComponent.arrange(availableSize, axis);
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        titleComponent.onDraw(renderContext, assetManager);
    }

    @Override
    public void onRenderSurfaceChanged() {
        titleComponent.onRenderSurfaceChanged();
    }
}
