/*
 * Creates and destroys EGL contexts through EGL14, asking for the client version of the requested
 * GLESVersion.
 */
package com.ixvevio.drawing.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

class DefaultContextFactory implements EGLContextFactory {
    @Override
    public EGLContext createContext(EGLDisplay display, EGLConfig config, GLESVersion version) {
        // Key and value pairs ended by EGL_NONE; OpenGLES20 asks for client version 2.
        final int[] attributeList = {EGL14.EGL_CONTEXT_CLIENT_VERSION, version.clientVersion, EGL14.EGL_NONE};

        // EGL_NO_CONTEXT means the new context shares its objects with no other context.
        return EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, attributeList, 0);
    }

    @Override
    public void destroyContext(EGLDisplay display, EGLContext context) {
        if (!EGL14.eglDestroyContext(display, context))
            throw new RuntimeException("eglDestroyContext");
    }
}
