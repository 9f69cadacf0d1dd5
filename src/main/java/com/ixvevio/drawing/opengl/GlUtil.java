/*
 * Helpers for OpenGL setup; checkEglError turns the thread's pending EGL error into an exception.
 */
package com.ixvevio.drawing.opengl;

import android.opengl.EGL14;

final class GlUtil {
    /**
     * Throws when the last EGL call on this thread failed, naming the call and the error code.
     */
    public static void checkEglError(String message) {
        // eglGetError also resets the error to EGL_SUCCESS, so each check sees only failures since
        // the last one.
        final int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS)
            throw new RuntimeException(message + ": EGL error: 0x" + Integer.toHexString(error));
    }
}
