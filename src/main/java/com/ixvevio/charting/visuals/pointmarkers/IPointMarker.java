/*
 * Contract for a marker drawn at each data point of a renderable series: stroke and fill styles, a
 * size in pixels, drawing at many positions in one call, plus attach, invalidate and
 * render-surface-change notifications.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public interface IPointMarker extends IInvalidatableElement, IAttachable, IRenderSurfaceChangedListener {

    PenStyle getStrokeStyle();

    void setStrokeStyle(PenStyle styleKey);

    BrushStyle getFillStyle();

    void setFillStyle(BrushStyle colorKey);

    int getWidth();

    void setWidth(int width);

    int getHeight();

    void setHeight(int height);

    /**
     * Sets both dimensions together rather than through two separate calls.
     */
    void setSize(int width, int height);

    /**
     * Draws count markers at positions read from pivotPoints starting at offset, using the styles
     * passed in; SpritePointMarker hands pivotPoints, count and offset straight to drawSprites.
     */
    void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, PenStyle strokeStyle, BrushStyle fillStyle, float[] pivotPoints, int count, int offset);

    IRenderableSeries getRenderableSeries();

}
