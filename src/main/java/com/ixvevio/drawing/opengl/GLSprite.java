/*
 * A sprite is a rectangle of a shared GLTexture given in normalized coordinates. Its pixel size is
 * the texture size times the rectangle size, so a 512-wide texture with left 0.25 and right 0.75
 * gives a width of 256. The constructor adds one reference to the texture, and dispose removes it.
 */
package com.ixvevio.drawing.opengl;

import android.graphics.RectF;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.ISprite2D;

final class GLSprite extends DisposableBase implements ISprite2D {

    private final int width;
    private final int height;

    public final GLTexture texture;
    public final float[] texCoords;

    public GLSprite(GLTexture texture, RectF texCoords) {
        this.width = (int) (texture.mWidth * texCoords.width());
        this.height = (int) (texture.mHeight * texCoords.height());

        this.texture = texture;
        texture.incRefCount();

        this.texCoords = new float[] {texCoords.left, texCoords.top, texCoords.right, texCoords.bottom};
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * The count is dropped before dispose, so the texture is deleted only when no sprite or brush
     * still holds it.
     */
    @Override
    public void dispose() {
        texture.decRefCount();
        texture.dispose();
    }
}
