/*
 * Implements the 2D render context on top of an Android Canvas. An owner attaches a Canvas with
 * setCanvas before a frame and detaches it with disposeCanvas afterwards. Every draw call in
 * between forwards to that Canvas, either directly or through the pen, brush, font, sprite and
 * texture objects cast to their Canvas-based classes, so passing any other implementation throws
 * ClassCastException. Batch methods walk flat coordinate arrays and call the single-shape methods.
 * The line and triangle-strip builders are single reused objects that collect geometry between
 * begin and end and draw it in one call.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IFont;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IPathDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ISprite2D;
import com.ixvevio.drawing.common.ITextDrawingContext;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.RenderContextBase;

final class CanvasRenderContext extends RenderContextBase implements IRenderContext2D
{
	/**
	 * Scratch rectangle reused by fillRect, the drawEllipse overloads, drawSprite and drawTexture.
	 * It is overwritten on the next such call, so a pen or brush that receives it sees different
	 * values afterwards if it keeps the reference.
	 */
	private final RectF rect = new RectF();
	
	/**
	 * Non-null only between setCanvas and disposeCanvas; methods that call the Canvas directly
	 * fail with a NullPointerException outside that window.
	 */
	private Canvas canvas;
	/**
	 * Size captured from the Canvas in setCanvas and reset to 0 in disposeCanvas; the viewport
	 * getters and the culling in drawRect read these cached values rather than the Canvas.
	 */
	private int viewportWidth;
	private int viewportHeight;
	
	/**
	 * Must run before any drawing; RenderSurface calls it at the start of each onDraw.
	 */
	public void setCanvas(final Canvas canvas)
	{
		this.canvas = canvas;
		this.viewportWidth = canvas.getWidth();
		this.viewportHeight = canvas.getHeight();
	}
	
	/**
	 * Drops the reference so the frame's Canvas is not held after drawing; RenderSurface calls
	 * this in a finally block.
	 */
	public void disposeCanvas()
	{
		this.canvas = null;
		this.viewportWidth = 0;
		this.viewportHeight = 0;
	}
	
	@Override
	public int getViewportWidth()
	{
		return viewportWidth;
	}
	
	@Override
	public int getViewportHeight()
	{
		return viewportHeight;
	}
	
	@Override
	public void drawLine(float x1, float y1, float x2, float y2, IPen2D pen)
	{
		((CanvasPenBase) pen).drawLine(canvas, x1, y1, x2, y2);
	}

	@Override
	public void drawRect(float left, float top, float right, float bottom, IPen2D pen)
	{
		// Skips the outline when both horizontal edges lie outside the viewport on the same side,
		// or both vertical edges do. For example, left=-10, right=-2 is skipped, while left=-10,
		// right=5 still draws because the rectangle crosses x=0. Only this method culls; fillRect
		// and drawRects draw regardless.
		if (left < 0.0f && right < 0.0f) return;
		if (top < 0.0f && bottom < 0.0f) return;
		if (top > viewportHeight && bottom > viewportHeight) return;
		if (left > viewportWidth && right > viewportWidth) return;
		
		((CanvasPenBase) pen).drawRect(canvas, left, top, right, bottom);
	}
	
	@Override
	public void fillRect(float left, float top, float right, float bottom, IBrush2D brush)
	{
		// The four values are stored as given, without sorting, and the brush fills the resulting
		// RectF.
		rect.set(left, top, right, bottom);
		((CanvasBrushBase) brush).fillRectangle(canvas, rect);
	}

	@Override
	public void drawEllipse(float x, float y, float width, float height, IPen2D pen, IBrush2D brush)
	{
		// x and y are the center: x=50 with width=20 gives a box from 40 to 60. The brush fills
		// first and the pen outlines second, so the outline is painted over the fill.
		rect.set(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
		((CanvasBrushBase) brush).drawEllipse(canvas, rect);
		((CanvasPenBase) pen).drawOval(canvas, rect);
	}
	
	@Override
	public void drawEllipse(float x, float y, float width, float height, IPen2D pen)
	{
		rect.set(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
		((CanvasPenBase) pen).drawOval(canvas, rect);
	}
	
	@Override
	public void drawEllipse(float x, float y, float width, float height, IBrush2D brush)
	{
		rect.set(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
		((CanvasBrushBase) brush).drawEllipse(canvas, rect);
	}

	@Override
	public void drawSprite(ISprite2D sprite, float x, float y)
	{
		final CanvasSprite canvasSprite = (CanvasSprite) sprite;
		
		final Bitmap bitmap = canvasSprite.bitmap;
		final Rect bitmapRect = canvasSprite.bitmapRect;
		
		// The destination has the sprite's own size, so the source region is drawn unscaled with
		// its top-left corner at (x, y).
		rect.set(x, y, x + sprite.getWidth(), y + sprite.getHeight());

		canvas.drawBitmap(bitmap, bitmapRect, rect, null);
	}
	
	/**
	 * Single shared builder returned by beginLine. begin records the pen and start point, each
	 * moveTo appends one segment from the previous point as four floats, and end draws all
	 * segments with the pen and empties the buffer. The buffer is cleared only in end, so a begin
	 * without a matching end leaves old segments to be drawn with the next path.
	 */
	private IPathDrawingContext lineDrawingContext = new IPathDrawingContext()
	{
		private float lastX;
		private float lastY;
		private CanvasPenBase pen;
		
		private final FloatValues lines = new FloatValues();
		private final float[] line = new float[4];
		
		@Override
		public IPathDrawingContext begin(IPathColor color, float x, float y)
		{
			this.pen = (CanvasPenBase) color;
			this.lastX = x;
			this.lastY = y;

			return this;
		}

		@Override
		public IPathDrawingContext moveTo(float x, float y)
		{
			// Example: begin at (0,0), then moveTo(10,0) and moveTo(10,5) store 0,0,10,0 and
			// 10,0,10,5, which gives two segments that share (10,0).
			line[0] = lastX;
			line[1] = lastY;
			line[2] = x;
			line[3] = y;
			
			lines.add(line);
			
			this.lastX = x;
			this.lastY = y;

			return this;
		}
		
		@Override
		public IPathDrawingContext moveToPoints(float[] xyValues, int start, int length)
		{
			// Reads length/2 points starting at start; with an odd length the last value is never
			// read.
			final int pointsCount = length / 2;
			
			for (int index = 0; index < pointsCount; index++)
			{
				final int x = index * 2 + start;
				final int y = x + 1;
				
				moveTo(xyValues[x], xyValues[y]);
			}
			
			return this;
		}
		
		@Override
		public void end()
		{
			pen.drawLines(canvas, lines.getItemsArray(), 0, lines.size());
			lines.clear();
		}
	};
	
	@Override
	public IPathDrawingContext beginLine(IPen2D pen, float x, float y)
	{
		return lineDrawingContext.begin(pen, x, y);
	}
	
    @Override
	public void drawRects(float[] xyValues, int start, int length, IPen2D pen)
	{
    	final CanvasPenBase canvasPen = (CanvasPenBase) pen;
		
		// length counts floats, four per rectangle, so length 10 draws 2 rectangles and ignores
		// the last 2 values. The pen is called directly, so drawRect's viewport culling does not
		// apply here.
		final int pointsCount = length / 4;
		
		for (int index = 0; index < pointsCount; index++)
		{
			final int left = index * 4 + start;
			final int top = left + 1;
			final int right = left + 2;
			final int bottom = left + 3;

			canvasPen.drawRect(canvas, xyValues[left], xyValues[top], xyValues[right], xyValues[bottom]);
		}
	}
    
    @Override
	public void fillRects(float[] xyValues, int start, int length, IBrush2D brush)
	{
		// Each group of four goes through fillRect, so the groups take turns using the scratch
		// RectF.
		final int pointsCount = length / 4;
		
		for (int index = 0; index < pointsCount; index++)
		{
			final int left = index * 4 + start;
			final int top = left + 1;
			final int right = left + 2;
			final int bottom = left + 3;

			this.fillRect(xyValues[left], xyValues[top], xyValues[right], xyValues[bottom], brush);
		}
	}
    
    @Override
	public void drawEllipses(float[] xyValues, int start, int length, float width, float height, IPen2D pen, IBrush2D brush)
	{
    	// xyValues holds center points as x,y pairs, and every ellipse gets the same width and
    	// height.
    	final int pointsCount = length / 2;
		
		for (int index = 0; index < pointsCount; index++)
		{
			final int x = index * 2 + start;
			final int y = x + 1;
			
			this.drawEllipse(xyValues[x], xyValues[y], width, height, pen, brush);
		}
	}
    
    @Override
	public void drawEllipses(float[] xyValues, int start, int length, float width, float height, IPen2D pen)
	{
    	final int pointsCount = length / 2;
		
		for (int index = 0; index < pointsCount; index++)
		{
			final int x = index * 2 + start;
			final int y = x + 1;
			
			this.drawEllipse(xyValues[x], xyValues[y], width, height, pen);
		}
	}
    
    @Override
	public void drawEllipses(float[] xyValues, int start, int length, float width, float height, IBrush2D brush)
	{
    	final int pointsCount = length / 2;
		
		for (int index = 0; index < pointsCount; index++)
		{
			final int x = index * 2 + start;
			final int y = x + 1;
			
			this.drawEllipse(xyValues[x], xyValues[y], width, height, brush);
		}
	}
	
	/**
	 * Single shared builder returned by beginTrianglesStrip. It keeps the last two points, and
	 * each moveTo adds a closed triangle made of those two plus the new point to one Path. end
	 * fills that Path with the brush and then resets it.
	 */
	private final IPathDrawingContext triangleStripDrawingContext = new IPathDrawingContext()
	{
		private float x0, y0, x1, y1; 
		private CanvasBrushBase brush;
		private Path path = new Path();
		
		@Override
		public IPathDrawingContext begin(IPathColor color, float x, float y)
		{
			this.brush = (CanvasBrushBase) color;
			this.x0 = this.x1 = x;
			this.y0 = this.y1 = y;
			return this;
		}

		@Override
		public IPathDrawingContext moveTo(float x, float y)
		{
			// Traced from begin at P0: the first moveTo(P1) adds P0,P0,P1, a zero-area triangle
			// because both kept points equal P0. moveTo(P2) then adds P0,P1,P2, and moveTo(P3)
			// adds P1,P2,P3.
			path.moveTo(x0, y0);
			path.lineTo(x1, y1);
			path.lineTo(x, y);
			path.lineTo(x0, y0);

			// Shifts the window so the next triangle is built from the last two points.
			x0 = x1;
			y0 = y1;
			x1 = x;
			y1 = y;

			return this;
		}
		
		@Override
		public IPathDrawingContext moveToPoints(float[] xyValues, int start, int length)
		{
			final int pointsCount = length / 2;
			
			for (int index = 0; index < pointsCount; index++)
			{
				final int x = index * 2 + start;
				final int y = x + 1;
				
				moveTo(xyValues[x], xyValues[y]);
			}
			
			return this;
		}
		
		@Override
		public void end()
		{
			brush.drawPath(canvas, path);
			path.reset();
		}
	};

	@Override
	public IPathDrawingContext beginTrianglesStrip(IBrush2D brush, float x, float y)
	{
		return triangleStripDrawingContext.begin(brush, x, y);
	}
	
	@Override
    public void drawLines(float[] xyValues, int start, int length, IPen2D pen)
    {
		((CanvasPenBase) pen).drawLines(canvas, xyValues, start, length);
    }

	@Override
    public void drawLinesStrip(float[] xyValues, int start, int length, IPen2D pen)
    {
		((CanvasPenBase) pen).drawLinesStrip(canvas, xyValues, start, length);
    }

	@Override
	public void drawTrianglesStrip(float[] xyValues, int start, int length, IBrush2D brush)
	{
		// The first point goes to begin and the loop starts at index 1, so that point is not added
		// twice. xyValues[start+1] is read even when length is below 2, so at least one full point
		// is required.
		final IPathDrawingContext triangleStripDrawingContext = this.beginTrianglesStrip(brush, xyValues[start], xyValues[start + 1]);
		
		final int pointsCount = length / 2;
		
		for (int index = 1; index < pointsCount; index++)
		{
			final int x = index * 2 + start;
			final int y = x + 1;
			
			triangleStripDrawingContext.moveTo(xyValues[x], xyValues[y]);
		}

		triangleStripDrawingContext.end();
	}
	
	@Override
	public void drawSprites(float[] xyValues, int start, int length, ISprite2D sprite)
	{
		final int pointsCount = length / 2;
		
		for (int index = 0; index < pointsCount; index++)
		{
			final int x = index * 2 + start;
			final int y = x + 1;
			
			this.drawSprite(sprite, xyValues[x], xyValues[y]);
		}
	}

    @Override
	public void drawTexture(ITexture2D texture, float left, float top, float right, float bottom)
	{
		final CanvasTexture canvasTexture = (CanvasTexture) texture;

		// A reversed edge pair means a mirrored image. left=100, right=20 sets flipX, scales by -1
		// about x=60 and swaps the edges to 20..100, so the bitmap covers the same span but is
		// mirrored. The save/restore pair keeps the mirror from affecting later draws.
		final boolean flipX = left > right;
		final boolean flipY = top > bottom;

		if (flipX || flipY)
		{
			canvas.save();

			if (flipX)
			{
				// The y pivot of 0 has no effect because the y scale is 1; the same holds for the
				// x pivot in the vertical flip below.
				canvas.scale(-1, 1, (left + right) / 2, 0);

				float tmp = right;
				right = left;
				left = tmp;
			}

			if (flipY)
			{
				canvas.scale(1, -1, 0, (bottom + top) / 2);

				float tmp = top;
				top = bottom;
				bottom = tmp;
			}

			rect.set(left, top, right, bottom);
			canvas.drawBitmap(canvasTexture.bitmapTexture, canvasTexture.textureRect, rect, null);
			
			canvas.restore();
		}
		else
		{
			// The unflipped case draws straight into the rectangle without touching the Canvas
			// matrix.
			rect.set(left, top, right, bottom);
			canvas.drawBitmap(canvasTexture.bitmapTexture, canvasTexture.textureRect, rect, null);
		}
	}
    
    @Override
	public void drawTexture(ITexture2D texture, float[] xyValues, int start, int length)
	{
		// Each group of four floats is one destination rectangle passed to the single-rectangle
		// overload, so reversed edges flip only that copy.
		final int rectsCount = length / 4;

		for (int index = 0; index < rectsCount; index++)
		{
			final int left = index * 4 + start;
			final int top = left + 1;
			final int right = left + 2;
			final int bottom = left + 3;

			this.drawTexture(texture, xyValues[left], xyValues[top], xyValues[right], xyValues[bottom]);
		}
	}

	@Override
	public void drawCanvasTexture(ITexture2D texture, Action1<Canvas> textureInitializer)
	{
		// Wraps the texture's bitmap in a temporary Canvas, so whatever the callback draws changes
		// the texture itself. CLEAR mode makes every pixel fully transparent whatever color is
		// passed, and the callback then draws on that empty bitmap.
		Canvas tmpCanvas = new Canvas(((CanvasTexture) texture).bitmapTexture);
		tmpCanvas.drawColor(0x00FFFFFF, PorterDuff.Mode.CLEAR);
		
		textureInitializer.execute(tmpCanvas);
	}
	
	@Override
	public void setTexturePixels(ITexture2D texture, int[] pixels, int offset)
	{
		final CanvasTexture canvasTexture = (CanvasTexture) texture;
		final Bitmap bitmapTexture = canvasTexture.bitmapTexture;
		final int textureWidth = bitmapTexture.getWidth();
		
		// Overwrites the whole bitmap. With a stride equal to the texture width, pixels from
		// offset must hold width*height values in row order, for example 2048 for a 64x32 texture.
		bitmapTexture.setPixels(pixels, offset, textureWidth, 0, 0, textureWidth, bitmapTexture.getHeight());
	}
	
	@Override
	public void setTexturePixels(ITexture2D texture, int x, int y, int width, int height, int[] pixels, int offset)
	{
		final CanvasTexture canvasTexture = (CanvasTexture) texture;
		final Bitmap bitmapTexture = canvasTexture.bitmapTexture;
		final int textureWidth = bitmapTexture.getWidth();
		
		// The stride is the full texture width, not the region width, so row r of the region is
		// read from offset + r*textureWidth. x, y, width and height must lie inside the bitmap.
		bitmapTexture.setPixels(pixels, offset, textureWidth, x, y, width, height);
	}
	
	@Override
	public void clear()
	{
		// CLEAR fills the current clip with transparent pixels rather than painting a color.
		canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);		
	}
	
	@Override
	public void dispose()
	{
	}

	@Override
	public void setClipRect(float left, float top, float right, float bottom)
	{
		// The new clip intersects the current one and stays in effect until restore pops an
		// earlier save, so call save first if the clip must be undone.
		canvas.clipRect(left, top, right, bottom);
	}

	@Override
	public void translate(float dx, float dy)
	{
		// Transforms compose onto the Canvas matrix and affect every later draw, including sprites
		// and textures, until restore.
		canvas.translate(dx, dy);
	}
	
	@Override
	public void scale(float sx, float sy)
	{
		canvas.scale(sx, sy);
	}
	
	@Override
	public void rotate(float degrees)
	{
		canvas.rotate(degrees);
	}
	
	@Override
	public void save()
	{
		canvas.save();
	}
	
	@Override
	public void restore()
	{
		canvas.restore();
	}
	
	@Override
	public void drawText(IFont font, float x, float y, int color, String text)
	{
		final Paint textPaint = ((CanvasFont) font).textPaint;
		
		float textHeight = textPaint.getTextSize();
		textPaint.setColor(color);
		
		// y is taken as the top of the text, and the text size is added to reach the baseline that
		// Canvas expects: y=10 with size 24 draws on baseline 34. The color is set on the font's
		// own Paint, so it stays on that font after the call.
		canvas.drawText(text, x, y + textHeight, textPaint);
	}
	
	@Override
	public ITextDrawingContext beginTextDrawing(IFont font, int color)
	{
		// A new context is created on each call, unlike the reused line and triangle-strip
		// builders, so no end is needed before another begin.
		return new TextDrawingContext().begin(font, color);
	}
	
	/**
	 * Sets the font's Paint color once in begin. Because that Paint belongs to the font, drawing
	 * with the same font elsewhere between drawText calls changes the color this context uses.
	 */
	private class TextDrawingContext implements ITextDrawingContext
	{
		private Paint textPaint;
		private float textHeight;

		@Override
		public ITextDrawingContext begin(IFont font, int color)
		{
			textPaint = ((CanvasFont) font).textPaint;

			textPaint.setColor(color);
			textHeight = textPaint.getTextSize();

			return this;
		}

		@Override
		public ITextDrawingContext drawText(float x, float y, String text)
		{
			canvas.drawText(text, x, y + textHeight, textPaint);
			return this;
		}

		@Override
		public void end()
		{

		}
	}
}
