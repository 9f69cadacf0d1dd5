/*
 * Custom view that draws one anti-aliased circle in a colour set through setColor. The circle is
 * the largest that fits inside the padding.
 */
package com.ixvevio.charting.visuals.legend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle in the series colour, centred in the view.
 */
public class LegendPointMarker extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LegendPointMarker(Context context) {
        super(context);
    }

    public LegendPointMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LegendPointMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setColor(int color) {
        paint.setColor(color);
        // invalidate makes the new colour show on the next draw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float width = getWidth() - getPaddingLeft() - getPaddingRight();
        final float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a 40 by 20 view with padding 2 all round has a 36 by 16 content box, so the
        // radius is 8 and the centre is (20, 10).
        final float radius = Math.min(width, height) / 2f;

        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, paint);
    }
}
