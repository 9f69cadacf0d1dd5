/*
 * Shared base for Canvas brushes that holds the style, opacity and texture mapping mode and
 * prepares the inherited paint before subclasses draw. Subclasses call initPaint with the shape's
 * bounds so the style can place its gradient or texture, then issue the Canvas call themselves.
 * Equality and hashing cover exactly the three stored values.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.TextureMappingMode;
import com.ixvevio.drawing.utility.ColorUtil;

abstract class CanvasBrushBase<T extends BrushStyle> extends CanvasPathColorBase implements IBrush2D
{
    protected final T brushStyle;
    protected final float opacity;
    protected final TextureMappingMode textureMappingMode;

    private final boolean isTransparent;

    protected CanvasBrushBase(T brushStyle, float opacity, TextureMappingMode textureMappingMode)
    {
        this.brushStyle = brushStyle;
        this.opacity = opacity;
        this.textureMappingMode = textureMappingMode;
        // This is fixed at construction. It is true when opacity is exactly 0f or the style
        // reports not visible.
        isTransparent = opacity == 0f || !brushStyle.isVisible();

        // Alpha is derived from opacity only once, here, and initPaint below does not set it again
        // itself.
        paint.setAlpha(ColorUtil.getAlphaFromOpacity(opacity));
    }

    protected final void initPaint(Canvas canvas, RectF rect)
    {
        if (textureMappingMode == TextureMappingMode.PerPrimitive)
        {
            // PerPrimitive maps the style onto the shape's own box, truncated to ints: a rect from
            // (10.7, 20.2) to (50, 60) gives origin 10, 20 and size 39 by 39. Any other mode spans
            // the whole canvas from 0, 0.
            brushStyle.initPaint(paint, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
        }
        else
        {
            brushStyle.initPaint(paint, 0, 0, canvas.getWidth(), canvas.getHeight());
        }
    }

    @Override
    public final boolean isTransparent()
    {
        return isTransparent;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;

        CanvasBrushBase that = (CanvasBrushBase) o;

        return Float.compare(that.opacity, opacity) == 0 &&
                brushStyle.equals(that.brushStyle) && textureMappingMode == that.textureMappingMode;
    }

    @Override
    public int hashCode()
    {
        int result = brushStyle.hashCode();
        // Both +0f and -0f hash to 0 here because != treats them as equal, although equals tells
        // them apart through Float.compare.
        result = 31 * result + (opacity != +0.0f ? Float.floatToIntBits(opacity) : 0);
        result = 31 * result + textureMappingMode.hashCode();
        return result;
    }

    public abstract void drawEllipse(Canvas canvas, RectF boundingRect);
    public abstract void fillRectangle(Canvas canvas, RectF geometryRect);
    public abstract void drawPath(Canvas canvas, Path path);

    @Override
    public void dispose()
    {
        // no-op
    }
}
