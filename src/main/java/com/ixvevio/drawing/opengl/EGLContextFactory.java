/*
 * Creates an EGL context for a display, config and GLES version, and later destroys it.
 */
package com.ixvevio.drawing.opengl;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

interface EGLContextFactory {
    EGLContext createContext(EGLDisplay display, EGLConfig config, GLESVersion version);

    void destroyContext(EGLDisplay display, EGLContext context);
}
