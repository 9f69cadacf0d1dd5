/*
 * Owns one GLES 2D texture object, created either as empty storage of a given size or from a
 * Bitmap, using nearest filtering and clamped edges. Sprites and brushes call incRefCount when
 * they take the texture and decRefCount before calling dispose. dispose deletes the GL texture
 * only while the count is zero or less, and only once. loadTexture decodes an asset into a Bitmap,
 * uploads it and recycles the Bitmap.
 */
package com.ixvevio.drawing.opengl;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.ITexture2D;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

final class GLTexture extends DisposableBase implements ITexture2D {

    public final int mWidth;
    public final int mHeight;
    public final int mTextureID;

    private volatile boolean isDisposed = false;
    /**
     * The count starts at 0, so a texture that no sprite or brush holds is deleted on its first
     * dispose.
     */
    private AtomicInteger referenceCount = new AtomicInteger(0);

    public GLTexture(final int width, final int height) {
        int[] textureID = new int[1];

        GLES20.glGenTextures(1, textureID, 0);
        // glGenTextures leaves 0 when it cannot create a name, and 0 is never a valid texture
        // name, so construction fails with an exception.
        if (textureID[0] == 0) {
            throw new RuntimeException("Error loading texture.");
        }

        this.mTextureID = textureID[0];

        this.mWidth = width;
        this.mHeight = height;

        // Bind to the texture in OpenGL
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);

        // Set filtering
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        // A minification filter without mipmaps keeps the texture complete, since no mipmap levels
        // are ever built.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        // Set wrapping mode
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        // GLES 2.0 samples non-power-of-two textures only with CLAMP_TO_EDGE and no mipmaps, so
        // these settings allow any width and height.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // Allocate empty storage for the bound texture.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
    }

    public GLTexture(final Bitmap textureData) {
        int[] textureID = new int[1];

        GLES20.glGenTextures(1, textureID, 0);
        if (textureID[0] == 0) {
            throw new RuntimeException("Error loading texture.");
        }

        this.mTextureID = textureID[0];

        this.mWidth = textureData.getWidth();
        this.mHeight = textureData.getHeight();

        // Bind to the texture in OpenGL
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);

        // Set filtering
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        // Set wrapping mode
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // Load the bitmap into the bound texture.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, textureData, 0);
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
        // While any holder remains this returns without deleting, so a later dispose after the
        // last decRefCount is what frees the texture.
        if (referenceCount.get() > 0) {
            return;
        }

        // The finally block marks the texture disposed even if the delete throws, so a later call
        // never retries it.
        try {
            GLES20.glDeleteTextures(1, new int[] { mTextureID }, 0);
        } finally {
            isDisposed = true;
        }
    }

    public static GLTexture loadTexture(String path, Context c){
        AssetManager assetManager = c.getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(path);
        } catch (IOException e) {
            Log.v("Shady", "asset does not exist");
            e.printStackTrace();
        }
        Bitmap bmp = BitmapFactory.decodeStream(istr);
        GLTexture texture = new GLTexture(bmp);
        bmp.recycle();

        return texture;
    }
}
