/*
 * Resizing grip drawn as a filled circle with an anti-aliased outline and hit-tested by distance
 * from its centre.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvevio.drawing.utility.PointUtil;

public class EllipseResizingGrip implements IResizingGrip
{
    private final Paint strokePaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final float radius;
    
    public EllipseResizingGrip(int color, float strokeWidth, int backgroundColor, float radius)
    {
        this.strokePaint.setColor(color);
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        
        this.backgroundPaint.setColor(backgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        
        this.radius = radius;
    }
    
    @Override
    public void onDraw(Canvas canvas, float x, float y)
    {
        // The fill is drawn first so the stroke stays visible on top of it.
        canvas.drawCircle(x, y, radius, backgroundPaint);
        canvas.drawCircle(x, y, radius, strokePaint);
    }

    @Override
    public boolean isHit(float x, float y, float pt1X, float pt1Y)
    {
        // The test is strictly inside the circle, so a point exactly radius away is not a hit;
        // with radius 10, a distance of 10 returns false.
        return PointUtil.distance(pt1X, pt1Y, x, y) < radius;
    }
}
