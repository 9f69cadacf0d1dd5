/*
 * Runs OpenGL ES 2.0 drawing on a TextureView. A dedicated GLThread owns the EGL context and
 * surface and drives MyGLRenderer, which is built with this view as its IGlRenderable.
 * performRendering is where the attached IRenderSurfaceRenderer draws, using the shared
 * RenderContextGL and GLAssetManager. The GLThread is also the SurfaceTextureListener, so surface
 * arrival, resize and destruction come in on the UI thread. They reach the render loop as flags
 * guarded by the one static sGLThreadManager monitor. Attaching to a window starts the thread,
 * making a fresh one if the old one already ran, and resumes it. Detaching disposes the context
 * and assets, then pauses and stops the thread.
 */
package com.ixvevio.drawing.opengl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.utility.LogoUtil;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;
import com.ixvevio.drawing.utility.RenderedMessage;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;

/**
 * GLTextureView is a view on top of which OpenGL es 2 can be used. <br/>
 * GLTextureView is an analog for GLES GLSurfaceView.
 */
public class GLTextureView extends TextureView implements IRenderSurface, IGlRenderable {

    /**
     * Shared by every GLThread this view creates and by renderContext, so it survives thread
     * replacement across detach and reattach.
     */
    private final MyGLRenderer glRenderer;
    private final RenderContextGL renderContext;

    private final GLAssetManager assetManager;
    private final RenderedMessage renderedMessage;

    /**
     * Not final because a Thread can be started only once; onAttachedToWindow swaps in a new
     * instance when the view is attached again.
     */
    private GLThread glThread;

    /**
     * Read into a local wherever it is used, so the null check and the calls that follow use the
     * same reference even if setRenderer replaces it meanwhile.
     */
    private IRenderSurfaceRenderer renderer;

    /**
     * Every constructor builds the same collaborators in the same order: renderContext and
     * renderedMessage take glRenderer, and the GLThread must exist before init() registers it as
     * the surface listener.
     */
    public GLTextureView(Context context) {
        super(context);
        glRenderer = new MyGLRenderer(this, getContext());
        renderContext = new RenderContextGL(glRenderer);
        assetManager = new GLAssetManager();
        renderedMessage = new RenderedMessage(this, renderContext);
        glThread = new GLThread(glRenderer);

        init();
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        glRenderer = new MyGLRenderer(this, getContext());
        renderContext = new RenderContextGL(glRenderer);
        assetManager = new GLAssetManager();
        renderedMessage = new RenderedMessage(this, renderContext);
        glThread = new GLThread(glRenderer);

        init();
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        glRenderer = new MyGLRenderer(this, getContext());
        renderContext = new RenderContextGL(glRenderer);
        assetManager = new GLAssetManager();
        renderedMessage = new RenderedMessage(this, renderContext);
        glThread = new GLThread(glRenderer);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        glRenderer = new MyGLRenderer(this, getContext());
        renderContext = new RenderContextGL(glRenderer);
        assetManager = new GLAssetManager();
        renderedMessage = new RenderedMessage(this, renderContext);
        glThread = new GLThread(glRenderer);

        init();
    }

    private void init() {
        // A non-opaque view plus an all-zero clear color lets views behind show through wherever
        // nothing is drawn, matching supportsTransparency().
        setOpaque(false);

        glRenderer.setBlendMode(GLBlendMode.Default);
        glRenderer.setClearColor(0f, 0f, 0f, 0f);

        // The thread itself receives surface callbacks, so surface state reaches the render loop
        // without any extra listener object.
        setSurfaceTextureListener(glThread);

        // Sets isLicenseValid; while it stays false, performRendering returns before drawing
        // anything.
        new GLTextureViewLicenseProvider().validate(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // After a detach the old thread has finished through requestExitAndWait and cannot be
        // restarted, so a new one replaces it and takes over as surface listener.
        if (glThread.getState() != Thread.State.NEW) {
            glThread = new GLThread(glRenderer);
            setSurfaceTextureListener(glThread);
        }

        glThread.start();

        // On a freshly started thread mPaused is still false, so this returns without waiting; it
        // clears any pause request and asks for a first frame.
        glThread.onResume();

        getOverlay().add(LogoUtil.getPoweredByIxveVioLogoDrawable());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drawing resources are disposed first; the thread's own exit path then destroys the EGL
        // surface and context.
        renderContext.dispose();
        assetManager.dispose();

        // onPause blocks until the loop has acknowledged the pause, which also releases its EGL
        // surface and context; requestExitAndWait then blocks until run() has called
        // threadExiting.
        glThread.onPause();
        glThread.requestExitAndWait();
    }

    ////////////////
    // IGlRenderable
    ////////////////

    @Override
    public void invalidateElement() {
        // Only raises the render flag and wakes the loop; the frame is drawn later on the GL
        // thread, and several calls before it runs collapse into one frame.
        glThread.requestRender();
    }

    @Override
    public final void performRendering() {
        final IRenderSurfaceRenderer renderer = this.renderer;

        // Nothing is drawn without a renderer, or when the check made during init() did not
        // succeed.
        if (renderer == null || !isLicenseValid) {
            return;
        }

        try {
            // Reset before every frame so each one starts from the default blend mode, whatever
            // earlier drawing left set.
            glRenderer.setBlendMode(GLBlendMode.Default);
            renderer.onDraw(renderContext, assetManager);

            renderer.onFrameDrawEnd(renderedMessage);
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    /**
     * These hit-testing members all delegate to ViewUtil with this view as the element.
     */
    @Override
    public final boolean isPointWithinBounds(float x, float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y, IHitTestable relativeTo) {
        return ViewUtil.isPointWithinBounds(this, x, y, relativeTo);
    }

    @Override
    public final boolean getBoundsRelativeTo(Rect rect, IHitTestable relativeTo) {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, rect);
    }

    @Override
    public final boolean getBoundsRelativeTo(RectF rect, IHitTestable relativeTo) {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, rect);
    }

    @Override
    public final boolean translatePoint(PointF point, IHitTestable relativeTo) {
        return ViewUtil.translatePoint(this, point, relativeTo);
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final boolean supportsTransparency() {
        return true;
    }

    /**
     * This is the view's layout size, reported separately from the surface size the GLThread gets
     * through onSurfaceTextureSizeChanged.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final IRenderSurfaceRenderer renderer = this.renderer;

        if (null != renderer) {
            renderer.onSurfaceSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void setRenderer(IRenderSurfaceRenderer renderer) {
        // Setting the same renderer again is a no-op, so it does not receive a spurious detach and
        // attach pair.
        if (this.renderer == renderer) {
            return;
        }

        // The old renderer is detached before the new one attaches; passing null just detaches the
        // current one.
        if (this.renderer != null) {
            this.renderer.onSurfaceDetached(this);
        }

        this.renderer = renderer;

        if (this.renderer != null) {
            this.renderer.onSurfaceAttached(this);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void exportToBitmap(Bitmap bitmap) {
        // getBitmap() captures the view's current content at the view's size, so the target bitmap
        // must be mutable and at least that large, or setPixels throws.
        Bitmap currentBitmap = getBitmap();

        // just copy all pixels
        final int width = currentBitmap.getWidth();
        final int height = currentBitmap.getHeight();
        // Example: a 1080×720 view needs 777,600 ints, about 3 MB, for one full-frame copy.
        final int[] pixels = new int[width * height];

        // A stride equal to width copies rows back to back, so the pixel layout is identical in
        // both bitmaps.
        currentBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // A thread that was never started would never set mExited, so requestExitAndWait on it
            // would wait forever; only a live thread is asked to stop.
            if (glThread.isAlive()) {
                glThread.requestExitAndWait();
            }
        } finally {
            super.finalize();
        }
    }

    @SuppressWarnings("WeakerAccess")
    private static final class GLTextureViewLicenseProvider extends Credentials implements ILicenseProvider {
        @Override
        public void validate(Object instance) {
            // isLicenseValid() comes from the Credentials base; other object types are ignored.
            if (instance instanceof GLTextureView) {
                ((GLTextureView) instance).isLicenseValid = isLicenseValid();
            }
        }
    }

    /**
     * False until init() runs the provider; it is read on every performRendering call.
     */
    private boolean isLicenseValid;

    // ---------------------------------------------------------------------------
    // GLThread
    // ---------------------------------------------------------------------------

    private static final class EglHelper {
        private final EglCore eglCore;

        private TextureSurface surface;

        public EglHelper() {
            eglCore = new EglCore(
                    new DefaultConfigChooser(),
                    new DefaultContextFactory(),
                    new DefaultWindowSurfaceFactory(),
                    GLESVersion.OpenGLES20);
        }

        /**
         * Initialize EGL for a given configuration spec.
         */
        public void start() {
            eglCore.initialize();
        }

        /**
         * Create an egl surface for the given surface texture. If a surface already exists, it is resized to the
         * given surface texture instead.
         *
         * @return true if the surface was created successfully.
         */
        public boolean createSurface(SurfaceTexture surfaceTexture) {
            // On a size change the loop asks for a surface again without destroying the old one,
            // so this branch unbinds the existing surface and resizes it to the texture.
            if (surface == null) {
                surface = new TextureSurface(eglCore, surfaceTexture);
            } else {
                surface.makeCurrentNothing();
                surface.resize(surfaceTexture);
            }

            // Binds the surface so the renderer's GL calls that follow draw into it.
            surface.makeCurrent();

            return true;
        }

        /**
         * Display the current render surface.
         *
         * @return the EGL error code from eglSwapBuffers.
         */
        public int swap() {
            // guardedRun branches on this code: success continues, context loss rebuilds EGL, and
            // anything else marks the surface bad.
            return surface.swapBuffers();
        }

        /**
         * Destroy the current surface.
         */
        private void destroySurface() {
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }

        /**
         * Every caller destroys the surface before this runs, so the context is never released
         * while a surface still uses it.
         */
        public void finish() {
            eglCore.release();
        }
    }

    /**
     * Tracks which GLThread owns the EGL context. Its monitor, through the static
     * sGLThreadManager, also guards every GLThread's flags and is the object all waits and
     * notifies use.
     */
    private static class GLThreadManager {
        private GLThread mEglOwner;

        public synchronized void threadExiting(GLThread thread) {
            // Set under the monitor and followed by notifyAll so that every UI-thread wait loop,
            // each of which checks mExited, stops waiting once the thread is gone.
            thread.mExited = true;
            if (mEglOwner == thread) {
                mEglOwner = null;
            }
            notifyAll();
        }

        /*
         * Tries once to acquire the right to use an EGL
         * context. Does not block. Requires that we are already
         * in the sGLThreadManager monitor when this is called.
         */
        public void tryAcquireEglContextLocked(GLThread thread) {
            // Takes ownership when it is free or already held by this thread; otherwise the owner
            // is left unchanged.
            if (mEglOwner == thread || mEglOwner == null) {
                mEglOwner = thread;
                notifyAll();
            }
        }

        public void releaseEglContextLocked(GLThread thread) {
            // Ownership is cleared only if this thread holds it, but waiters are woken either way.
            if (mEglOwner == thread) {
                mEglOwner = null;
            }
            notifyAll();
        }
    }

    /**
     * One monitor for all views, so the render threads of every GLTextureView synchronize on the
     * same object.
     */
    private static final GLThreadManager sGLThreadManager = new GLThreadManager();

    /**
     * Render loop that is also the SurfaceTextureListener. UI-thread callbacks write surface state
     * under sGLThreadManager and wait for the loop to respond. guardedRun reads that state,
     * manages EGL and draws.
     */
    private final static class GLThread extends Thread implements SurfaceTextureListener {
        private final MyGLRenderer glRenderer;

        private final EglHelper mEglHelper = new EglHelper();

        /**
         * Set by the callbacks and read by the loop into a local before each surface creation;
         * null after the surface is destroyed.
         */
        private SurfaceTexture surfaceTexture;

        /**
         * Request and acknowledge pairs: the UI side sets mRequestPaused and mHasSurface; the loop
         * answers with mPaused and mWaitingForSurface and notifies, which ends the UI side's wait.
         */
        private boolean mShouldExit;
        private boolean mExited;
        private boolean mRequestPaused;
        private boolean mPaused;
        private boolean mHasSurface;
        private boolean mSurfaceIsBad;
        private boolean mWaitingForSurface;
        private boolean mHaveEglSurface;
        private boolean mHaveEglContext;
        private int mWidth;
        private int mHeight;
        private boolean mRequestRender;
        private boolean mRenderComplete;
        /**
         * Starts true so the first drawn frame copies mWidth and mHeight into the size passed to
         * onSurfaceChanged; the first-surface path alone requests a size change without reading
         * the dimensions.
         */
        private boolean mSizeChanged = true;

        /**
         * Set to true when an attempt to create the surface has finished.
         */
        private boolean mFinishedCreatingEglSurface;

        public GLThread(MyGLRenderer myGLRenderer) {
            super();
            glRenderer = myGLRenderer;
            mWidth = 0;
            mHeight = 0;
            // A frame is requested up front so drawing begins as soon as a sized surface is
            // available.
            mRequestRender = true;
        }

        @Override
        public void run() {
            setName("GLThread " + getId());

            try {
                // An interrupt while waiting ends the loop like a normal exit; the finally still
                // marks the thread as exited.
                guardedRun();
            } catch (InterruptedException e) {
                // fall thru and exit normally
            } finally {
                sGLThreadManager.threadExiting(this);
            }
        }

        /*
         * This private method should only be called inside a
         * synchronized(sGLThreadManager) block.
         */
        private void stopEglSurfaceLocked() {
            // Idempotent: a second call finds mHaveEglSurface false and does nothing.
            if (mHaveEglSurface) {
                mHaveEglSurface = false;
                mEglHelper.destroySurface();
            }
        }

        /*
         * This private method should only be called inside a
         * synchronized(sGLThreadManager) block.
         */
        private void stopEglContextLocked() {
            // Returns context ownership to the manager, so another GLThread can acquire it.
            if (mHaveEglContext) {
                mEglHelper.finish();
                mHaveEglContext = false;
                sGLThreadManager.releaseEglContextLocked(this);
            }
        }

        /**
         * Each pass has two phases. Under the monitor it applies requested state changes and waits
         * until a frame may be drawn. Then, without the lock, it creates or resizes the surface,
         * calls the renderer, draws and swaps. Locals carry the decisions from the first phase to
         * the second.
         */
        private void guardedRun() throws InterruptedException {
            mHaveEglContext = false;
            mHaveEglSurface = false;
            boolean createEglContext = false;
            boolean createEglSurface = false;
            boolean lostEglContext = false;
            boolean sizeChanged = false;
            // A resize sets wantRenderNotification; after that frame is swapped it becomes
            // doRenderNotification, and mRenderComplete is set on the next locked pass, so waiters
            // wake only once the resized frame is on screen.
            boolean wantRenderNotification = false;
            boolean doRenderNotification = false;
            int w = 0;
            int h = 0;

            try {
                while (true) {
                    synchronized (sGLThreadManager) {
                        while (true) {
                            // Checked first so an exit request wins over any other change; the
                            // finally then releases the EGL surface and context.
                            if (mShouldExit) {
                                return;
                            }

                            // Only true on the iteration that switches into the paused state
                            boolean pausing = false;
                            if (mPaused != mRequestPaused) {
                                pausing = mRequestPaused;
                                mPaused = mRequestPaused;
                                sGLThreadManager.notifyAll();
                            }

                            // After EGL_CONTEXT_LOST both the surface and the context are torn
                            // down here; the ready-to-draw branch rebuilds them on the next
                            // requested frame.
                            if (lostEglContext) {
                                stopEglSurfaceLocked();
                                stopEglContextLocked();
                                lostEglContext = false;
                            }

                            // When pausing, release the EGL surface:
                            if (pausing && mHaveEglSurface) {
                                stopEglSurfaceLocked();
                            }

                            // When pausing, optionally release the EGL Context:
                            if (pausing && mHaveEglContext) {
                                stopEglContextLocked();
                            }

                            // Surface gone: drop the EGL surface and acknowledge by setting
                            // mWaitingForSurface, which ends onSurfaceTextureDestroyed's wait.
                            // mSurfaceIsBad is cleared so a new surface gets a fresh attempt.
                            if (!mHasSurface && !mWaitingForSurface) {
                                if (mHaveEglSurface) {
                                    stopEglSurfaceLocked();
                                }
                                mWaitingForSurface = true;
                                mSurfaceIsBad = false;
                                sGLThreadManager.notifyAll();
                            }

                            // This runs even while paused, so onSurfaceTextureAvailable is
                            // released as soon as the loop sees the new surface.
                            if (mHasSurface && mWaitingForSurface) {
                                mWaitingForSurface = false;
                                sGLThreadManager.notifyAll();
                            }

                            // Wakes onSurfaceTextureSizeChanged, which waits for mRenderComplete
                            // after a resize.
                            if (doRenderNotification) {
                                wantRenderNotification = false;
                                doRenderNotification = false;
                                mRenderComplete = true;
                                sGLThreadManager.notifyAll();
                            }

                            // Ready to draw?
                            if (readyToDraw()) {

                                // If we don't have an EGL context, try to acquire one.
                                if (!mHaveEglContext) {
                                    sGLThreadManager.tryAcquireEglContextLocked(this);
                                    {
                                        try {
                                            mEglHelper.start();
                                        } catch (RuntimeException t) {
                                            sGLThreadManager.releaseEglContextLocked(this);
                                            throw t;
                                        }
                                        mHaveEglContext = true;
                                        createEglContext = true;

                                        sGLThreadManager.notifyAll();
                                    }
                                }

                                // A newly gained surface always counts as a size change, so
                                // onSurfaceChanged runs before the first draw.
                                if (mHaveEglContext && !mHaveEglSurface) {
                                    mHaveEglSurface = true;
                                    createEglSurface = true;
                                    sizeChanged = true;
                                }

                                if (mHaveEglSurface) {
                                    // A resize reuses the create-surface path, which resizes the
                                    // existing surface in EglHelper, and asks for a completion
                                    // notice.
                                    if (mSizeChanged) {
                                        sizeChanged = true;
                                        w = mWidth;
                                        h = mHeight;
                                        wantRenderNotification = true;

                                        // Destroy and recreate the EGL surface.
                                        createEglSurface = true;

                                        mSizeChanged = false;
                                    }
                                    // Cleared here, so the next pass waits again unless another
                                    // render is requested.
                                    mRequestRender = false;
                                    sGLThreadManager.notifyAll();
                                    break;
                                }
                            }

                            // By design, this is the only place in the loop where we can safely block:
                            sGLThreadManager.wait();
                        }
                    } // end of synchronized(sGLThreadManager)

                    // Read into a local because the callbacks may null the field while the surface
                    // is being created without the lock.
                    if (createEglSurface) {
                        final SurfaceTexture surfaceTexture = this.surfaceTexture;
                        if (surfaceTexture != null &&
                                mEglHelper.createSurface(surfaceTexture)) {
                            synchronized (sGLThreadManager) {
                                mFinishedCreatingEglSurface = true;
                                sGLThreadManager.notifyAll();
                            }
                        } else {
                            // Marks the surface bad so readyToDraw stays false until a new surface
                            // arrives; continue skips this frame.
                            synchronized (sGLThreadManager) {
                                mFinishedCreatingEglSurface = true;
                                mSurfaceIsBad = true;
                                sGLThreadManager.notifyAll();
                            }
                            continue;
                        }
                        createEglSurface = false;
                    }

                    // Callbacks run in a fixed order: context created, then size, then draw.
                    if (createEglContext) {
                        glRenderer.onSurfaceCreated();
                        createEglContext = false;
                    }

                    if (sizeChanged) {
                        glRenderer.onSurfaceChanged(w, h);
                        sizeChanged = false;
                    }

                    glRenderer.onDrawFrame();
                    int swapError = mEglHelper.swap();
                    switch (swapError) {
                        case EGL10.EGL_SUCCESS:
                            break;
                        // Handled at the start of the next locked pass.
                        case EGL11.EGL_CONTEXT_LOST:
                            lostEglContext = true;
                            break;
                        default:
                            // Other errors typically mean that the current surfaceTexture is bad,
                            // probably because the SurfaceView surface has been destroyed,
                            // but we haven't been notified yet.
                            // Log the error to help developers understand why rendering stopped.
                            IxveVioDebugLogger.instance().logWarning("GLThread", "eglSwapBuffers", swapError);

                            // Drawing stops until the surface is destroyed and replaced, which
                            // clears mSurfaceIsBad.
                            synchronized (sGLThreadManager) {
                                mSurfaceIsBad = true;
                                sGLThreadManager.notifyAll();
                            }
                            break;
                    }

                    if (wantRenderNotification) {
                        doRenderNotification = true;
                        wantRenderNotification = false;
                    }
                }
            } finally {
                /*
                 * clean-up everything...
                 */
                synchronized (sGLThreadManager) {
                    // Runs on every exit path, including exit requests and exceptions, surface
                    // first, then context.
                    stopEglSurfaceLocked();
                    stopEglContextLocked();
                }
            }
        }

        /*
         *  Tests to see if the surfaceTexture is in a state that
         * is ready to draw.
         *
         * Requires that we are already in the
         * sGLThreadManager monitor when this method is called.
         *
         * @return true if the surfaceTexture is ready to draw.
         */
        private boolean readyToDraw() {
            // Example: after onSurfaceTextureDestroyed, mWidth is 0, so this is false and the loop
            // waits instead of drawing.
            return !mPaused && mHasSurface && !mSurfaceIsBad
                    && mWidth > 0 && mHeight > 0
                    && mRequestRender;
        }

        public void requestRender() {
            synchronized (sGLThreadManager) {
                mRequestRender = true;
                sGLThreadManager.notifyAll();
            }
        }

        /**
         * Asks the GLThread to pause and waits until it has paused or exited.
         */
        public void onPause() {
            synchronized (sGLThreadManager) {
                mRequestPaused = true;
                sGLThreadManager.notifyAll();
                // Returns once the loop acknowledges the pause, or once it has exited; an
                // interrupt is recorded again and the wait goes on.
                while ((!mExited) && (!mPaused)) {
                    try {
                        sGLThreadManager.wait();
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        /**
         * Asks the GLThread to resume and render a frame, waiting while it is still paused.
         */
        public void onResume() {
            synchronized (sGLThreadManager) {
                mRequestPaused = false;
                mRequestRender = true;
                mRenderComplete = false;
                sGLThreadManager.notifyAll();
                // From a paused state this returns once the loop clears mPaused; if the thread is
                // not paused it returns at once.
                while ((!mExited) && mPaused && (!mRenderComplete)) {
                    try {
                        sGLThreadManager.wait();
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        /**
         * Ask the GLThread to quit.
         */
        public void requestExitAndWait() {
            synchronized (sGLThreadManager) {
                mShouldExit = true;
                sGLThreadManager.notifyAll();
                // Blocks until threadExiting runs in run()'s finally, after EGL resources are
                // released.
                while (!mExited) {
                    try {
                        sGLThreadManager.wait();
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        private boolean ableToDraw() {
            // Used by the resize wait: if no frame can be drawn, nothing would ever set
            // mRenderComplete, so waiting would not end.
            return mHaveEglContext && mHaveEglSurface && readyToDraw();
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            synchronized (sGLThreadManager) {
                surfaceTexture = surface;
                mWidth = width;
                mHeight = height;

                mHasSurface = true;
                mFinishedCreatingEglSurface = false;
                sGLThreadManager.notifyAll();
                // Waits until the loop notices the surface and clears mWaitingForSurface, or has
                // finished a surface creation attempt, or has exited.
                while (mWaitingForSurface
                        && !mFinishedCreatingEglSurface
                        && !mExited) {
                    try {
                        sGLThreadManager.wait();
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            synchronized (sGLThreadManager) {
                surfaceTexture = surface;
                mWidth = width;
                mHeight = height;

                mSizeChanged = true;
                mRequestRender = true;
                mRenderComplete = false;
                sGLThreadManager.notifyAll();

                // Wait for thread to react to resize and render a frame
                while (!mExited && !mPaused && !mRenderComplete
                        && ableToDraw()) {
                    try {
                        sGLThreadManager.wait();
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            synchronized (sGLThreadManager) {
                mHasSurface = false;
                surfaceTexture = null;
                mWidth = 0;
                mHeight = 0;

                sGLThreadManager.notifyAll();
                // Returns only after the loop has dropped its EGL surface and acknowledged;
                // returning true lets TextureView release the SurfaceTexture.
                while ((!mWaitingForSurface) && (!mExited)) {
                    try {
                        sGLThreadManager.wait();
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                }
            }

            return true;
        }

        /**
         * Nothing to do here: frames come from the render loop, not from texture updates.
         */
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
