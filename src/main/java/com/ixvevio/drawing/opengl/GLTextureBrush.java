/*
 * A brush that paints with a GLTexture, using a mapping mode and an opacity. It holds one
 * reference on the texture, as GLSprite does, and gives it back in dispose. It has no solid color.
 */
package com.ixvevio.drawing.opengl;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.TextureMappingMode;

final class GLTextureBrush extends DisposableBase implements IBrush2D {

    public final GLTexture texture;
    public final TextureMappingMode mappingMode;
    public final float opacity;
    public final boolean isTransparent;

    public GLTextureBrush(GLTexture texture, TextureMappingMode textureMappingMode, float opacity) {
        this.texture = texture;
        texture.incRefCount();

        this.mappingMode = textureMappingMode;
        this.opacity = opacity;
        // Only an opacity of exactly 0 counts as transparent, so 0.001 is still drawn.
        this.isTransparent = opacity == 0f;
    }

    @Override
    public void dispose() {
        texture.decRefCount();
        texture.dispose();
    }

    @Override
    public final boolean isTransparent() {
        return isTransparent;
    }

    @Override
    public final int getColorCode() {
        // Callers must check that a brush is not a texture brush before asking for a color code.
        throw new UnsupportedOperationException("TextureBrush doesn't have color code");
    }
}
