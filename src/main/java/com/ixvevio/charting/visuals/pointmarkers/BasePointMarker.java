/*
 * Holds the state every point marker shares and leaves the drawing itself, onDraw, to subclasses.
 * Stroke and fill styles live in SmartProperty fields that share one change listener, so any style
 * change calls invalidateElement, which passes the request on to the attached renderable series
 * for a redraw. Width and height are plain fields; their setters do nothing when the value is
 * unchanged and otherwise call the onSizeChanged hook. attachTo looks up the owning
 * IRenderableSeries in the service container, detach clears it, and isAttached reports whether a
 * series is held.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Color;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

public abstract class BasePointMarker implements IPointMarker 
{
    private int height;
    private IRenderableSeries renderableSeries;
    private int width;
    
    /**
     * Shared by both style properties, so a new stroke or fill value triggers invalidateElement;
     * while detached that call finds no series and does nothing.
     */
    private final SmartProperty.IPropertyChangeListener invalidateElementCallback = new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) 
        {
           invalidateElement();
        }
    };
    
    /**
     * Defaults are a solid white fill and a solid black stroke, antialiased and one unit thick;
     * subclasses read these through the protected fields.
     */
    protected final SmartProperty<BrushStyle> fillStyleProperty = new SmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(Color.WHITE));    
    protected final SmartProperty<PenStyle> strokeStyleProperty = new SmartProperty<PenStyle>(invalidateElementCallback, new SolidPenStyle(Color.BLACK, true, 1f, null));
    
    @Override
    public final IRenderableSeries getRenderableSeries() 
    {
        return renderableSeries;
    }
    
    @Override
    public final PenStyle getStrokeStyle() 
    {
        return strokeStyleProperty.getValue();
    }

    @Override
    public final void setStrokeStyle(PenStyle strokeStyle) 
    {
        strokeStyleProperty.setStrongValue(strokeStyle);
    }

    @Override
    public final BrushStyle getFillStyle() 
    {
        return fillStyleProperty.getValue();
    }

    @Override
    public final void setFillStyle(BrushStyle fillStyle) 
    {
        fillStyleProperty.setStrongValue(fillStyle);
    }
    
    @Override
    public final int getWidth() 
    {
        return width;
    }
    
    @Override
    public final void setWidth(int width) 
    {
        // Returning early keeps onSizeChanged from firing on a no-op; in SpritePointMarker that
        // hook throws away every cached sprite.
        if (this.width == width)
            return;
        
        this.width = width;
        onSizeChanged(width, this.height);
    }

    @Override
    public final int getHeight() 
    {
        return height;
    }
    
    @Override
    public void setHeight(int height)
    {
        if (this.height == height)
            return;
        
        this.height = height;
        onSizeChanged(this.width, height);
    }
        
    @Override
    public void setSize(int width, int height) 
    {
        // Both dimensions change in one step, so the hook fires once. Going from 5x5 to 10x10
        // gives one onSizeChanged(10, 10) call, not two calls with a half-updated 10x5 size in
        // between.
        if (this.width == width && this.height == height)
            return;
        
        this.width = width;
        this.height = height;
        onSizeChanged(width, height);
    }

    /**
     * Hook that runs after any real size change, with the new dimensions; empty here.
     */
    protected void onSizeChanged(int width, int height)
    {
    }

    @Override
    public void attachTo(IServiceContainer services) {
        final IRenderableSeries newRenderableSeries = services.getService(IRenderableSeries.class);
        // Attaching again to the same series is a no-op, and the series reference is kept as is.
        if (this.renderableSeries == newRenderableSeries) 
        {
            return;
        }
        
        this.renderableSeries = newRenderableSeries;
    }

    @Override
    public void detach() 
    {
        this.renderableSeries = null;
    }
    
    @Override
    public final boolean isAttached()
    {
        return this.renderableSeries != null;
    }

    @Override
    public void onRenderSurfaceChanged() 
    {        
    }
    
    @Override
    public void invalidateElement()
    {
        // Reading the field once means the null check and the call see the same reference, even if
        // detach clears the field in between.
        IRenderableSeries rs = this.renderableSeries;
        if (rs != null)
        {
            rs.invalidateElement();
        }
    }

}
