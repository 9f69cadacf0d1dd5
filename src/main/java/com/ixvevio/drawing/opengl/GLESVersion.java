/*
 * GLES versions a context can request; each carries its EGL client version number.
 */
package com.ixvevio.drawing.opengl;

enum GLESVersion {
    OpenGLES20(2);

    /**
     * The value passed as EGL_CONTEXT_CLIENT_VERSION.
     */
    final int clientVersion;

    GLESVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }
}
