/*
 * Android View that hosts a renderer and gives it a Canvas-backed render context. Each onDraw
 * attaches the frame's Canvas to the shared context, lets the renderer draw, reports the finished
 * frame, and detaches the Canvas even when drawing throws. Drawing happens only once a renderer is
 * set and the license check run from the constructors has set the flag. setRenderer and
 * onSizeChanged forward attach, detach and size events to the renderer, and leaving the window
 * disposes the context and asset manager.
 */
package com.ixvevio.drawing.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;
import com.ixvevio.drawing.utility.RenderedMessage;

/**
 * <p>The IRenderSurface interface implementation for Android system rendered via Canvas</p>
 * 
 * <p>It is used to integrate the 2D IxveVio charts with other Android UI components</p>
 */
public class RenderSurface extends View implements IRenderSurface
{
	/**
	 * One context and one asset manager serve every frame for this view's life;
	 * onDetachedFromWindow disposes both.
	 */
	private final CanvasRenderContext renderContext = new CanvasRenderContext();
	private final CanvasAssetManager assetManager = new CanvasAssetManager();
	private IRenderSurfaceRenderer renderer;
	private final RenderedMessage renderedMessage = new RenderedMessage(this, renderContext);
	
	/**
	 * validate writes the outer view's private flag directly and does nothing for any other kind
	 * of object.
	 */
	private static final class RenderSurfaceLicenseProvider extends Credentials implements ILicenseProvider
	{
		@Override
		public void validate(Object propertyHolder)
		{
			if (propertyHolder instanceof RenderSurface)
				((RenderSurface)propertyHolder).isLicenseValid = isLicenseValid();
		}		
	}
	
	/**
	 * Stays false unless validate sets it, and while it is false onDraw draws nothing.
	 */
	private boolean isLicenseValid;
	
	public RenderSurface(Context context)
	{
		super(context);
		init();
	}

	public RenderSurface(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public RenderSurface(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	public RenderSurface(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Every constructor calls this, so the flag is decided before the first onDraw.
	 */
	private void init()
	{
		new RenderSurfaceLicenseProvider().validate(this);
		
		// Move surface to separate software layer (SDK 11 compliant)
		if (Build.VERSION.SDK_INT >= 11)
		{
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public void invalidateElement()
	{
		// postInvalidate queues a redraw and may be called from a thread other than the UI thread.
		postInvalidate();
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		if (renderer != null && isLicenseValid)
		{
			try
			{
				renderContext.setCanvas(canvas);
				renderer.onDraw(renderContext, assetManager);
				renderer.onFrameDrawEnd(renderedMessage);
			}
			catch (Exception e)
			{
				// Exceptions are logged and not rethrown, so a failing frame does not propagate
				// out of onDraw.
				IxveVioDebugLogger.instance().handleException(e);
			}
			finally
			{
				// Runs after success or failure, so the context never keeps this frame's Canvas.
				renderContext.disposeCanvas();
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		renderContext.dispose();
		assetManager.dispose();
	}
	
	@Override
	public void setRenderer(IRenderSurfaceRenderer renderer)
	{
		// Passing the current renderer again does nothing, so it gets no repeated attach.
		// Otherwise the old renderer is detached before the new one is attached, and passing null
		// only detaches.
		if (this.renderer == renderer)
		{
			return;
		}
		
		if (this.renderer != null)
		{
			this.renderer.onSurfaceDetached(this);
		}
		
		this.renderer = renderer;
		
		if (this.renderer != null)
		{
			this.renderer.onSurfaceAttached(this);
		}
	}

	@Override
	public void exportToBitmap(Bitmap exportBitmap)
	{
		Canvas canvas = new Canvas(exportBitmap);

		// draw runs the normal View drawing, including onDraw, so the export goes through the
		// renderer into the bitmap under the same renderer and license conditions.
		draw(canvas);
	}

	@Override
	public final boolean isPointWithinBounds(float x, float y)
	{
		return ViewUtil.isPointWithinBounds(this, x, y);
	}

	@Override
	public final boolean isPointWithinBounds(float x, float y, IHitTestable relativeTo)
	{
		return ViewUtil.isPointWithinBounds(this, x, y, relativeTo);
	}

	@Override
	public final boolean getBoundsRelativeTo(Rect rect, IHitTestable relativeTo)
	{
		return ViewUtil.getBoundsRelativeTo(this, relativeTo, rect);
	}

	@Override
	public final boolean getBoundsRelativeTo(RectF rect, IHitTestable relativeTo)
	{
		return ViewUtil.getBoundsRelativeTo(this, relativeTo, rect);
	}

	@Override
	public final boolean translatePoint(PointF point, IHitTestable relativeTo)
	{
		return ViewUtil.translatePoint(this, point, relativeTo);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Without a renderer the new size is not recorded anywhere, so a renderer set later gets
		// no size event from here.
		if (this.renderer != null)
		{
			renderer.onSurfaceSizeChanged(w, h, oldw, oldh);
		}
	}
	
	@Override
	public final View getView()
	{
		return this;
	}

	@Override
	public final boolean supportsTransparency()
	{
		return true;
	}
}
