/*
 * Makes and releases the EGL window surface for a native window, keeping EGL14's defaults.
 */
package com.ixvevio.drawing.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {
    @Override
    public EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow) {
        // The list holds only the EGL_NONE terminator, so every surface attribute keeps its
        // default.
        final int[] surfaceAttributes = {EGL14.EGL_NONE};

        return EGL14.eglCreateWindowSurface(display, config, nativeWindow, surfaceAttributes, 0);
    }

    @Override
    public void destroySurface(EGLDisplay display, EGLSurface surface) {
        EGL14.eglDestroySurface(display, surface);
    }
}
