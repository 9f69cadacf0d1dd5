/*
 * Draws point markers from cached sprites. The caller's drawer paints one marker into a bitmap
 * once for each pair of stroke and fill styles; that bitmap is turned into a sprite by the asset
 * manager, and the sprite is stamped, centred, at every pivot point. Sprites are cached in a
 * SparseArray under a key made from the two style hashes. The cache is emptied, and the old
 * sprites queued for disposal through the event aggregator, when the size changes, the element is
 * invalidated, the render surface changes or the marker detaches. attachTo must run before any of
 * this works, because without an aggregator the cache is never cleared.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import com.ixvevio.charting.visuals.rendering.PreRenderedActionMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ISprite2D;
import com.ixvevio.drawing.common.PenStyle;

import java.util.ArrayList;

public class SpritePointMarker extends BasePointMarker 
{
    /**
     * Receives a canvas over a bitmap of exactly the marker's width and height, and paints already
     * set up from the current stroke and fill styles.
     */
    public static interface ISpritePointMarkerDrawer
    {
        void onDraw(Canvas canvas, Paint strokePaint, Paint fillPaint);        
    }
    
    private final Paint strokePaint = new Paint();
    private final Paint fillPaint = new Paint();
    /**
     * Only read or changed inside blocks synchronized on this array.
     */
    private final SparseArray<ISprite2D> pointMarkerSprites = new SparseArray<ISprite2D>();
    private final ISpritePointMarkerDrawer callback;
    /**
     * Set each time a sprite is created, to minus half the marker size, so that drawing centres
     * the sprite on each pivot point.
     */
    private float xOffset;
    private float yOffset;
    
    private IEventAggregator eventAggregator;
    
    public SpritePointMarker(ISpritePointMarkerDrawer callback)
    {
        Guard.notNull(callback, "callback");
        this.callback = callback;
    }

    @Override
    public void attachTo(IServiceContainer services) 
    {
        super.attachTo(services);
        
        this.eventAggregator = services.getService(IEventAggregator.class);
    }

    @Override
    public void detach() 
    {
        // Must run while eventAggregator is still set, because publishDisposeSprites does nothing
        // without it.
        publishDisposeSprites();
        
        this.eventAggregator = null;
        
        super.detach();        
    }
    
    @Override
    public void onRenderSurfaceChanged()
    {
        super.onRenderSurfaceChanged();
        
        publishDisposeSprites();
    }
    
    private void publishDisposeSprites()
    {
        // With no aggregator, the cache is left as it is and nothing is disposed.
        if (eventAggregator != null)
        {
            final ArrayList<ISprite2D> spriteToDispose;
            // Copying and clearing under the lock means the next onDraw builds fresh sprites,
            // while the old ones are disposed later from the copied list.
            synchronized (pointMarkerSprites)
            {
                final int length = pointMarkerSprites.size();
                spriteToDispose = new ArrayList<ISprite2D>(length);
                //noinspection ForLoopReplaceableByForEach
                for (int i = 0; i < length; i++)
                {
                    spriteToDispose.add(pointMarkerSprites.valueAt(i));
                }
                pointMarkerSprites.clear();
            }

            // Disposal is sent as a message whose action takes a render context and asset manager;
            // it captures only the copied list, not the live cache.
            eventAggregator.publish(new PreRenderedActionMessage(this, new Action2<IRenderContext2D, IAssetManager2D>()
            {
                @Override
                public void execute(IRenderContext2D renderContext, IAssetManager2D param2)
                {
                    DisposableBase.tryDispose(spriteToDispose);
                }
            }));
        }
    }
    
    @Override
    protected void onSizeChanged(int width, int height)
    {
        super.onSizeChanged(width, height);
        
        publishDisposeSprites();
    }
    
    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, PenStyle strokeStyle, BrushStyle fillStyle, float[] pivotPoints, int count, int offset) 
    {
        // The key combines the two style hashes with int arithmetic that wraps on overflow. For
        // example, a stroke hash of 2 and a fill hash of 5 give 2 * 31 + 5 = 67.
        int pointMarkerKey = strokeStyle.hashCode();
        pointMarkerKey = pointMarkerKey * 31 + fillStyle.hashCode();        

        ISprite2D sprite;
        
        synchronized (pointMarkerSprites)
        {
            sprite = pointMarkerSprites.get(pointMarkerKey);
            // The sprite is created while the lock is held, so two threads drawing with the same
            // key cannot both build and store a sprite.
            if (sprite == null)
            {
                sprite = createSpriteFrom(assetManager, strokeStyle, fillStyle);
                pointMarkerSprites.put(pointMarkerKey, sprite); 
            }
        }
                
        // save and restore keep the translation local to this draw call.
        renderContext.save();
        // For a 10x6 marker the translation is (-5, -3), so each sprite's centre lands on its
        // pivot.
        renderContext.translate(xOffset, yOffset);
        renderContext.drawSprites(pivotPoints, count, offset, sprite);
        renderContext.restore();
    }

    private ISprite2D createSpriteFrom(IAssetManager2D assetManager, PenStyle strokeStyle, BrushStyle fillStyle) 
    {
        final int width = getWidth();
        final int height = getHeight();
        
        // Bitmap.createBitmap throws when width or height is zero or less, so the size must be set
        // before the first draw.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        
        try
        {
            final Paint strokePaint = this.strokePaint;
            final Paint fillPaint = this.fillPaint;
            
            // Both paints are shared fields and are reset here for each new sprite; the fill is
            // set up over the bitmap bounds.
            strokeStyle.initPaint(strokePaint);
            fillStyle.initPaint(fillPaint, 0, 0, width, height);
            
            final Canvas canvas = new Canvas(bitmap);
            
            callback.onDraw(canvas, strokePaint, fillPaint);
            
            final ISprite2D result = assetManager.createSprite(bitmap);
            
            // Float division keeps half pixels: a width of 7 gives -3.5.
            xOffset = -width / 2.f;
            yOffset = -height / 2.f;
            
            return result;
        }
        finally
        {
            // The bitmap is recycled once the sprite has been created, and also if the drawer or
            // createSprite throws, so this class never keeps it.
            bitmap.recycle();
        }
    }

    @Override
    public void invalidateElement()
    {
        // Dropping the cached sprites first means the redraw that super requests rebuilds them
        // from the current state.
        publishDisposeSprites();
        super.invalidateElement();
    }

}
