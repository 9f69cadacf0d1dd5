package com.ixvevio.drawing.opengl;

import android.graphics.SurfaceTexture;

/**
 * EGL window surface over the SurfaceTexture of a TextureView.
 */
final class TextureSurface extends SurfaceBase {
    public TextureSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        super(eglCore);
        createSurface(surfaceTexture);
    }

    @Override
    public void release() {
        disposeSurface();
    }

    @Override
    public void resize(Object nativeSurface) {
        recreateSurface(nativeSurface);
    }
}
