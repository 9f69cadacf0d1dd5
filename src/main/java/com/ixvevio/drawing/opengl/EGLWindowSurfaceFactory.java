/*
 * Creates the EGL surface that a native window is drawn through, and later destroys it.
 */
package com.ixvevio.drawing.opengl;

import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

interface EGLWindowSurfaceFactory {
    EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow);

    void destroySurface(EGLDisplay display, EGLSurface surface);
}
