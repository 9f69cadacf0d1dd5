/*
 * Draws an X-shaped marker at the last touch point on the overlay, using the modifier's tooltip
 * point marker paint. Each arm reaches 5 device-independent pixels from the point, converted to
 * pixels once in attachTo. The behavior must therefore be attached before it draws.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvevio.charting.modifiers.TooltipModifier;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;

public class CrossDrawableBehavior<T extends TooltipModifier> extends DrawableBehavior<T> {
    private static final float DEFAULT_SIZE = 5f;

    private float dipSize;

    public CrossDrawableBehavior(Class<T> valueType) {
        super(valueType);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);

        IDisplayMetricsTransformer displayMetricsTransformer = services.getService(IDisplayMetricsTransformer.class);

        // The conversion happens once here, so dipSize keeps this value until the behavior is
        // attached again.
        this.dipSize = displayMetricsTransformer.transformFromDeviceIndependentPixels(DEFAULT_SIZE);
    }

    @Override
    protected void onDrawOverlay(Canvas canvas) {
        // Without a valid last point, nothing is drawn.
        if (!isLastPointValid()) {
            return;
        }

        float lastX = lastUpdatePoint.x;
        float lastY = lastUpdatePoint.y;

        Paint tooltipPointMarkerPaint = modifier.getTooltipPointMarkerPaint();

        // The two diagonals form the cross. With point (100,50) and dipSize 10, the lines run
        // (90,40)-(110,60) and (90,60)-(110,40).
        canvas.drawLine(lastX - dipSize, lastY - dipSize, lastX + dipSize, lastY + dipSize, tooltipPointMarkerPaint);
        canvas.drawLine(lastX - dipSize, lastY + dipSize, lastX + dipSize, lastY - dipSize, tooltipPointMarkerPaint);
    }
}
