/*
 * Wraps a single EGL surface handle over a shared EglCore, passing make-current, buffer swaps and
 * surface creation and release through to it. Subclasses supply release and resize. The protected
 * helpers keep the handle at EGL_NO_SURFACE while no surface exists, so a new surface can only be
 * created after the old one is disposed.
 */
package com.ixvevio.drawing.opengl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

abstract class SurfaceBase {

    protected EGLSurface eglSurface;
    private final EglCore eglCore;

    public SurfaceBase(EglCore eglCore) {
        eglSurface = EGL14.EGL_NO_SURFACE;
        this.eglCore = eglCore;
    }

    public abstract void release();
    
    public abstract void resize(Object nativeSurface);

    public final void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public final void makeCurrentNothing() {
        eglCore.makeNothingCurrent();
    }

    public final int swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    protected final void createSurface(Object surface) {

        // Refuses a second create so a live surface is never overwritten; disposeSurface must run
        // first.
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }

        eglSurface = eglCore.createSurface(surface);

        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("eglCreateWindowSurface");
        }
    }

    protected final void disposeSurface() {
        eglCore.releaseSurface(eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
    }

    protected final void recreateSurface(Object newSurface) {
        // Order matters: createSurface throws while the old handle is still set.
        disposeSurface();
        createSurface(newSurface);
    }
}
