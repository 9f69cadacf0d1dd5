/*
 * Manages one EGL display, config and rendering context, and creates, binds and destroys surfaces
 * for them. initialize must run once before any surface call: it gets the default display, picks a
 * config through the injected chooser and builds a context through the injected factory. Window
 * surfaces go through the surface factory, offscreen pbuffers through EGL directly, and all of
 * them use the stored display and config. release destroys the context, then terminates the
 * display, so initialize can run again. finalize calls release as a fallback when the display is
 * still held.
 */
package com.ixvevio.drawing.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.ixvevio.core.utility.IxveVioDebugLogger;

class EglCore {
	private static final String TAG = "EglCore";

	private final EGLConfigChooser chooser;
	private final EGLContextFactory contextFactory;
	private final EGLWindowSurfaceFactory surfaceFactory;
	private final GLESVersion version;

	/**
	 * These three stay null until initialize and are reset by release; the surface methods read
	 * them as they are.
	 */
	private EGLDisplay eglDisplay = null;
	private EGLConfig eglConfig = null;
	private EGLContext eglContext = null;

	private boolean isInitialized = false;

	public EglCore(final EGLConfigChooser chooser, final EGLContextFactory contextFactory, final EGLWindowSurfaceFactory surfaceFactory, final GLESVersion version) {
		this.chooser = chooser;
		this.contextFactory = contextFactory;
		this.surfaceFactory = surfaceFactory;
		this.version = version;
	}

	public void initialize() {
		// A non-null display means initialize already ran without a release in between, so a
		// second call throws.
		if (eglDisplay != null)
			throw new RuntimeException("EGL already set up");

		eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);

		if (eglDisplay == EGL14.EGL_NO_DISPLAY)
			throw new RuntimeException("EGL_NO_DISPLAY");

		// eglInitialize writes the major version into index 0 and the minor version into index 1
		// of the same array; the values are not read afterwards.
		final int[] eglVersion = new int[2];
		if (!EGL14.eglInitialize(eglDisplay, eglVersion, 0, eglVersion, 1))
			throw new RuntimeException("eglInitialize");

		eglConfig = chooser.chooseConfig(eglDisplay);

		if (eglConfig == null)
			throw new RuntimeException("chooseConfig");

		// The GLESVersion chosen at construction is passed to the factory with the display and
		// config.
		eglContext = contextFactory.createContext(eglDisplay, eglConfig, version);

		if (eglContext == EGL14.EGL_NO_CONTEXT)
			throw new RuntimeException("eglCreateContext");

		isInitialized = true;
	}

	public void release() {
		// The context is destroyed with the display still valid; terminating the display first
		// would leave destroyContext without a live display.
		if (eglContext != null) {
			contextFactory.destroyContext(eglDisplay, eglContext);
			eglContext = null;
		}

		if (eglDisplay != null) {
			EGL14.eglTerminate(eglDisplay);
			eglDisplay = null;
		}
		eglConfig = null;

		isInitialized = false;
	}

	public final boolean isInitialized() {
		return this.isInitialized;
	};

	@Override
	protected void finalize() throws Throwable {
		try {
			// finalize only logs and releases when a display is still held, so an EglCore that was
			// already released stays silent.
			if (eglDisplay != null && eglDisplay != EGL14.EGL_NO_DISPLAY) {
				IxveVioDebugLogger.instance().writeLine(TAG, "WARNING: EglCore was not explicitly released -- state may be leaked");
				release();
			}
		} finally {
			super.finalize();
		}
	}

	public void releaseSurface(final EGLSurface eglSurface) {
		surfaceFactory.destroySurface(eglDisplay, eglSurface);
	}

	public EGLSurface createSurface(final Object window) {
		return surfaceFactory.createWindowSurface(eglDisplay, eglConfig, window);
	}

	/**
	 * Creates a width by height pbuffer with the current config; the attribute list holds width
	 * and height pairs ended by EGL_NONE.
	 */
	public EGLSurface createOffscreenSurface(final int width, final int height) {
		final int[] surfaceAttribs = { EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE };
		final EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs, 0);
		// An EGL error is reported here before the null result is checked.
		GlUtil.checkEglError("eglCreatePbufferSurface");
		if (eglSurface == null)
			throw new RuntimeException("surface was null");

		return eglSurface;
	}

	public void makeCurrent(final EGLSurface eglSurface) {
		// The same surface is bound for both drawing and reading.
		if(!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext))
			throw new RuntimeException("eglMakeCurrent failed");
	}

	public void makeNothingCurrent() {
		if(!EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT))
			throw new RuntimeException("eglMakeCurrent failed");
	}

	public int swapBuffers(final EGLSurface eglSurface) {
		final boolean result = EGL14.eglSwapBuffers(eglDisplay, eglSurface);
		// Returns EGL_SUCCESS after a good swap, otherwise the specific error code from
		// eglGetError rather than throwing.
		return result ? EGL14.EGL_SUCCESS : EGL14.eglGetError();
	}

	public boolean isCurrent(final EGLSurface eglSurface) {
		// True only when this core's context and the given surface are the current context and
		// draw surface on the calling thread.
		return eglContext.equals(EGL14.eglGetCurrentContext()) && eglSurface.equals(EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW));
	}

	public EGLConfig getConfig() {
		return eglConfig;
	}

	public EGLContext getContext() {
		return eglContext;
	}
}
