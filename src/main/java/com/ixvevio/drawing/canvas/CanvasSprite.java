/*
 * Describes a region of a bitmap given as fractions of its size. The region is converted once to a
 * pixel rectangle that the render context uses as the drawBitmap source and that gives the
 * sprite's width and height.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.ISprite2D;

final class CanvasSprite extends DisposableBase implements ISprite2D
{
	public final Bitmap bitmap;
	public final Rect bitmapRect;
	
	public CanvasSprite(Bitmap bitmap, RectF rect)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// rect holds fractions from 0 to 1. For a 256-wide bitmap, rect.left 0.25 gives texel 64,
		// and the cast truncates, so 0.999 gives 255.
		int leftTexel = (int) (width * rect.left);
		int topTexel = (int) (height * rect.top);
		int rightTexel = (int) (width * rect.right);
		int bottomTexel = (int) (height * rect.bottom);
		
		this.bitmap = bitmap;
		this.bitmapRect = new Rect(leftTexel, topTexel, rightTexel, bottomTexel);
	}

	@Override
	public final int getWidth()
	{
		return bitmapRect.width();
	}
	
	@Override
	public final int getHeight()
	{
		return bitmapRect.height();
	}
	
	@Override
	public void dispose()
	{
	}
}
