/*
 * Creates an external OES texture and wraps it in a SurfaceTexture and a Surface. Frames that a
 * producer writes to the Surface then become readable as this GL texture. It uses the same
 * reference counting and dispose-once rule as GLTexture, but dispose releases the Surface and the
 * SurfaceTexture before deleting the texture name.
 */
package com.ixvevio.drawing.opengl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.ITexture2D;

import java.util.concurrent.atomic.AtomicInteger;

final class GLTextureOES extends DisposableBase implements ITexture2D {

    public final int mWidth;
    public final int mHeight;
    public final SurfaceTexture surfaceTexture;

    public final Surface surface;
    public final int mTextureID;

    private volatile boolean isDisposed = false;
    private AtomicInteger referenceCount = new AtomicInteger(0);

    public GLTextureOES(final int width, final int height) {
        int[] textureID = new int[1];

        GLES20.glGenTextures(1, textureID, 0);
        if (textureID[0] == 0) {
            throw new RuntimeException("Error loading texture.");
        }
        this.mTextureID = textureID[0];

        this.mWidth = width;
        this.mHeight = height;

        // This binds to the external target rather than to GL_TEXTURE_2D, so shaders have to
        // sample it through samplerExternalOES.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);

        // Set filtering
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST);
        // External textures accept only NEAREST or LINEAR filtering and clamped wrapping, so these
        // are the permitted settings.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_NEAREST);

        // Set wrapping mode
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // The SurfaceTexture feeds this texture name. setDefaultBufferSize fixes the size of
        // buffers that producers get when they do not ask for a size themselves.
        surfaceTexture = new SurfaceTexture(mTextureID);
        surfaceTexture.setDefaultBufferSize(width, height);
        surface = new Surface(surfaceTexture);
    }

    @Override
    public final int getWidth() {
        return mWidth;
    }

    @Override
    public final int getHeight() {
        return mHeight;
    }

    public void incRefCount(){
        referenceCount.incrementAndGet();
    }

    public void decRefCount(){
        referenceCount.decrementAndGet();
    }

    @Override
    public void dispose() {
        if (isDisposed) {
            return;
        }
        if (referenceCount.get() > 0) {
            return;
        }

        // Releases the Surface first, then the SurfaceTexture it was built from, and only then
        // deletes the GL texture they fed.
        try {
            surface.release();
            surfaceTexture.release();
            GLES20.glDeleteTextures(1, new int[] { mTextureID }, 0);
        } finally {
            isDisposed = true;
        }
    }
}
