/*
 * Hosts GL drawing in an Android GLSurfaceView. It builds the GL renderer, a render context and an
 * asset manager over it, and renders only when asked. A client IRenderSurfaceRenderer is attached
 * with setRenderer, and performRendering hands it the context and assets, but only if the license
 * check in init passed. Attaching to the window resumes the GL thread; detaching disposes the
 * context and assets, then pauses it. exportToBitmap reads pixels back on the GL thread.
 */
package com.ixvevio.drawing.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;
import com.ixvevio.drawing.utility.BitmapHelper;
import com.ixvevio.drawing.utility.RenderedMessage;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class RenderSurfaceGL extends GLSurfaceView implements IRenderSurface, IGlRenderable {
    private final MyGLRenderer mRenderer;
    private final RenderContextGL renderContext;
    private final GLAssetManager assetManager;
    private final RenderedMessage renderedMessage;

    private IRenderSurfaceRenderer renderer;
    private boolean isLicenseValid;

    public RenderSurfaceGL(Context context) {
        super(context);

        mRenderer = new MyGLRenderer(this, context);
        renderContext = new RenderContextGL(mRenderer);
        assetManager = new GLAssetManager();
        renderedMessage = new RenderedMessage(this, renderContext);

        init();
    }

    public RenderSurfaceGL(Context context, AttributeSet attrs) {
        super(context, attrs);

        mRenderer = new MyGLRenderer(this, context);
        renderContext = new RenderContextGL(mRenderer);
        assetManager = new GLAssetManager();
        renderedMessage = new RenderedMessage(this, renderContext);

        init();
    }

    private void init() {
        // Requests an OpenGL ES 2.0 context with 8-bit red, green, blue and alpha, a 16-bit depth
        // buffer and no stencil.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderer(mRenderer);
        // Clears to fully transparent black.
        mRenderer.setClearColor(0f, 0f, 0f, 0f);
        // Frames are drawn only after requestRender, which invalidateElement calls.
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        // Sets isLicenseValid once; without a valid license, performRendering draws nothing.
        new RenderSurfaceGLLicenseProvider().validate(this);
    }

    @Override
    public void invalidateElement() {
        requestRender();
    }

    @Override
    public final void performRendering() {
        // Reading the field once keeps one renderer for the whole frame, even if setRenderer swaps
        // it meanwhile.
        final IRenderSurfaceRenderer renderer = this.renderer;

        if (renderer != null && isLicenseValid) {
            try {
                // The blend mode is reset every frame, so a mode left by the previous frame does
                // not carry over.
                mRenderer.setBlendMode(GLBlendMode.Default);
                renderer.onDraw(renderContext, assetManager);
                renderer.onFrameDrawEnd(renderedMessage);
            } catch (Exception e) {
                // Exceptions from client drawing are logged, not rethrown, so a failing frame does
                // not escape this call.
                IxveVioDebugLogger.instance().handleException(e);
            }
        }
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y, IHitTestable reference) {
        return ViewUtil.isPointWithinBounds(this, x, y, reference);
    }

    @Override
    public final boolean getBoundsRelativeTo(Rect rect, IHitTestable reference) {
        return ViewUtil.getBoundsRelativeTo(this, reference, rect);
    }

    @Override
    public final boolean getBoundsRelativeTo(RectF rectF, IHitTestable reference) {
        return ViewUtil.getBoundsRelativeTo(this, reference, rectF);
    }

    @Override
    public final boolean translatePoint(PointF pointF, IHitTestable reference) {
        return ViewUtil.translatePoint(this, pointF, reference);
    }

    @Override
    public void setRenderer(IRenderSurfaceRenderer renderer) {
        final IRenderSurfaceRenderer oldRenderer = this.renderer;

        // Setting the same renderer again is a no-op, so it is not detached and reattached.
        if (oldRenderer == renderer) {
            return;
        }

        // The old renderer is detached before the new one is attached.
        if (oldRenderer != null) {
            oldRenderer.onSurfaceDetached(this);
        }

        this.renderer = renderer;

        if (renderer != null) {
            renderer.onSurfaceAttached(this);
        }
    }

    @Override
    public void exportToBitmap(final Bitmap bitmap) {
        // Gets the GL interface of the EGL context that is current on the calling thread.
        final GL10 gl = (GL10) ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().getGL();
        // The read-back runs on the GL thread through queueEvent, and get() blocks the caller
        // until it finishes. This must not be called on the GL thread itself, where it would wait
        // on its own queue.
        final FutureTask<Void> task = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                BitmapHelper.createBitmapFromGLSurface(bitmap, 0, 0, getWidth(), getHeight(), gl);
            }
        }, null);

        queueEvent(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });

        try {
            task.get();
        } catch (InterruptedException | ExecutionException e) {
            // Failures are only logged, so the bitmap may be left unfilled.
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        IRenderSurfaceRenderer renderer = this.renderer;

        if (renderer != null) {
            renderer.onSurfaceSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Resumes the GLSurfaceView rendering whenever the view is attached.
        onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The context and assets are disposed before rendering is paused.
        renderContext.dispose();
        assetManager.dispose();
        onPause();
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final boolean supportsTransparency() {
        return false;
    }

    private final static class RenderSurfaceGLLicenseProvider extends Credentials implements ILicenseProvider {
        @Override
        public void validate(Object invokee) {
            // Only a RenderSurfaceGL receives the result; any other object is ignored.
            if (invokee instanceof RenderSurfaceGL) {
                RenderSurfaceGL renderSurfaceGl = (RenderSurfaceGL) invokee;
                renderSurfaceGl.isLicenseValid = this.isLicenseValid();
            }
        }
    }
}
