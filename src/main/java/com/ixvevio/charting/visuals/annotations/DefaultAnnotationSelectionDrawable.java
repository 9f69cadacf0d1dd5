/*
 * Builds one stroke-style paint in the constructor and reuses it for every outline it draws.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.ixvevio.drawing.utility.ColorUtil;

/**
 * Strokes the selection outline with a translucent pen.
 */
public class DefaultAnnotationSelectionDrawable implements IAnnotationSelectionDrawable {
    private final Paint paint = new Paint();

    public DefaultAnnotationSelectionDrawable(int color, float opacity, float strokeWidth) {
        // The opacity enters through the color passed to ColorUtil.argb, not through a separate
        // alpha call.
        paint.setColor(ColorUtil.argb(color, opacity));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Anti-aliasing smooths the diagonal and curved edges of the outline.
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas, Path selectionPath) {
        canvas.drawPath(selectionPath, paint);
    }
}
