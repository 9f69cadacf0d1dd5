/*
 * Wraps another layoutable axis renderer component and surrounds it with fixed pixel margins.
 * measure asks the inner component for its size and adds the margins to it. arrange shrinks the
 * given rectangle by the margins and passes the result inward. Drawing and disposal are forwarded
 * unchanged, so the margins only affect layout.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

class MarginRendererComponentDecorator extends LayoutableAxisRendererComponent {
    private final LayoutableAxisRendererComponent titleRendererComponent;
    /**
     * This single Rect is overwritten on every arrange call, so layout allocates nothing, and the
     * inner component receives the same instance each time.
     */
    private final Rect titleBounds = new Rect();

    private final int marginLeft;
    private final int marginTop;
    private final int marginRight;
    private final int marginBottom;

    public MarginRendererComponentDecorator(LayoutableAxisRendererComponent titleRendererComponent, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.titleRendererComponent = titleRendererComponent;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    @Override
    public void dispose() {
        titleRendererComponent.dispose();
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        titleRendererComponent.onDraw(renderContext, assetManager);
    }

    @Override
    public void measure(IAxis axis) {
        // The inner component is measured first, because its measured width and height are read
        // right after this call.
        titleRendererComponent.measure(axis);

        final int titleComponentWidth = titleRendererComponent.getMeasuredWidth();
        final int titleComponentHeight = titleRendererComponent.getMeasuredHeight();

        // Example: an inner component of 100x20 with margins 4, 2, 4, 2 (left, top, right, bottom)
        // measures as 108x24.
        setMeasuredDimensions(titleComponentWidth + marginLeft + marginRight, titleComponentHeight + marginTop + marginBottom);
    }

    @Override
    public void arrange(Rect rect, IAxis axis) {
        // Example: the rect (0, 0, 108, 24) with margins 4, 2, 4, 2 gives the inner bounds (4, 2,
        // 104, 22).
        titleBounds.set(rect.left + marginLeft, rect.top + marginTop, rect.right - marginRight, rect.bottom - marginBottom);
        titleRendererComponent.arrange(titleBounds, axis);
    }
}
