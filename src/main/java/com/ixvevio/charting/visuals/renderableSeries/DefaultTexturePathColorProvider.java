/*
 * Builds round textures, one per colour, for bubble-style points. For each colour it creates a
 * square canvas texture of bubbleSize pixels and asks the render context to draw into it, passing
 * itself as the drawing action. That action fills an oval covering the whole canvas in the colour
 * just set on the shared paint, and the texture is wrapped as a TexturePathColor.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ixvevio.core.common.Action1;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITexture2D;

final class DefaultTexturePathColorProvider extends PathColorProviderBase<TexturePathColor> implements Action1<Canvas>
{
    private final RectF rect = new RectF();
	/**
	 * One paint and one rect are reused for every texture; createFromColorInternal sets the
	 * paint's colour right before the draw that execute performs.
	 */
	private final Paint fillPaint = new Paint();
	
	private final IRenderContext2D renderContext;
	private final IAssetManager2D assetManager;
	/**
	 * Side length in pixels of every texture this provider creates.
	 */
	private final int bubbleSize;
	
	public DefaultTexturePathColorProvider(TexturePathColor pathColor, IRenderContext2D renderContext, IAssetManager2D assetManager, int bubbleSize)
	{
		super(pathColor);
		this.renderContext = renderContext;
		this.assetManager = assetManager;
		this.bubbleSize = bubbleSize;
	}
	
	@Override
	protected TexturePathColor createFromColorInternal(final int color)
	{
		final IAssetManager2D assetManager = this.assetManager;
		final int bubbleSize = this.bubbleSize;
		
		final ITexture2D texture = assetManager.createCanvasTexture(bubbleSize, bubbleSize);
		
		final Paint fillPaint = this.fillPaint;
		
		fillPaint.setColor(color);
		
		// This object is passed as the drawing action, so execute runs against the texture's
		// canvas and uses the colour set above.
		this.renderContext.drawCanvasTexture(texture, this);
		
		return new TexturePathColor(texture);
	}

	@Override
	public void execute(Canvas canvas)
	{
		// The oval fills the whole canvas: on a 20x20 texture it is a circle 20 pixels across.
		final float right = canvas.getWidth();
		final float bottom = canvas.getHeight();
		final RectF rect = this.rect;
		
		rect.set(0, 0, right, bottom);
		
		canvas.drawOval(rect, fillPaint);		
	}
}
