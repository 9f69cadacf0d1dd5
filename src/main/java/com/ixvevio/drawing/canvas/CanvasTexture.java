/*
 * Owns an ARGB_8888 bitmap of the requested size and a rectangle covering all of it. The render
 * context uses the rectangle as the source when drawing the texture and the bitmap as the target
 * when writing pixels or drawing into it.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.ITexture2D;

final class CanvasTexture extends DisposableBase implements ITexture2D
{
	final Bitmap bitmapTexture; 
	final Rect textureRect;
	
	public CanvasTexture(int width, int height)
	{
		bitmapTexture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		textureRect = new Rect(0, 0, width, height);
	}
	
	@Override
	public void dispose()
	{
		// Releases the bitmap's pixel memory, so the texture must not be drawn or written
		// afterwards.
		bitmapTexture.recycle();
	}
	
	@Override
	public final int getWidth()
	{
		return bitmapTexture.getWidth();
	}
	
	@Override
	public final int getHeight()
	{
		return bitmapTexture.getHeight();
	}
}
