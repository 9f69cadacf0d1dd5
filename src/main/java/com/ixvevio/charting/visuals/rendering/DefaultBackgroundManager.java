/*
 * Draws the surface's background drawable as a cached sprite at the origin of the render context.
 * The sprite is rendered once into a bitmap the size of the surface and reused on later frames; a
 * hash of the drawable and the surface size decides when it is disposed and rebuilt. dispose
 * releases any cached sprite.
 */
package com.ixvevio.charting.visuals.rendering;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ISprite2D;

final class DefaultBackgroundManager extends DisposableBase implements IBackgroundManager {

    private final IIxveVioSurface surface;

    private ISprite2D backgroundSprite;
    /**
     * Hash of the background and size last seen while a sprite existed, compared on each draw to
     * detect changes.
     */
    private int backgroundHashCode;

    public DefaultBackgroundManager(final IIxveVioSurface surface) {
        this.surface = surface;
    }

    @Override
    public void drawBackground(final IRenderContext2D renderContext2D, final IAssetManager2D assetManager) {

        final Drawable background = surface.getBackground();
        final int w = surface.getWidth();
        final int h = surface.getHeight();

        // A changed drawable or size makes the cached sprite stale, so it is released before a new
        // one is made.
        if (needToDisposeBackgroundSprite(background, w, h)) {
            backgroundSprite.dispose();
            backgroundSprite = null;
        }

        if (backgroundSprite == null) {
            // With no background nothing is created or drawn; the sprite stays null until a
            // drawable is set.
            if (background == null) {
                return;
            }
            backgroundSprite = createSprite(assetManager, background, w, h);
        }

        renderContext2D.drawSprite(backgroundSprite, 0, 0);
    }

    private boolean needToDisposeBackgroundSprite(final Drawable background, final int w, final int h) {
        if (backgroundSprite == null) {
            return false;
        }

        // Both the drawable and the size are part of the hash, so resizing the surface alone is
        // enough to force a new sprite.
        final int hashCode = getHashCodeFor(background, w, h);

        final boolean needToDispose = backgroundHashCode != hashCode;

        // The new hash is stored even when it differs, so the next frame with the same inputs
        // keeps the rebuilt sprite.
        backgroundHashCode = hashCode;

        return needToDispose;
    }

    private static int getHashCodeFor(final Drawable background, final int width, final int height) {
        // Example: a null background with width 100 and height 50 gives 31 * (31 * 0 + 100) + 50 =
        // 3150.
        return (31 * (31 * (background != null ? background.hashCode() : 0) + width) + height);
    }

    private static ISprite2D createSprite(final IAssetManager2D assetManager, final Drawable background, final int w, final int h) {
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        try {
            final Canvas canvas = new Canvas(bitmap);

            // A fresh mutated copy from the constant state takes the bounds and drawing here, so
            // the surface's own drawable keeps its bounds and state.
            final Drawable drawable = background.getConstantState().newDrawable().mutate();
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);

            return assetManager.createSprite(bitmap);

        } finally {
            // The bitmap is recycled whether or not sprite creation succeeds or throws.
            bitmap.recycle();
        }
    }

    @Override
    public void dispose() {
        if (backgroundSprite != null) {
            backgroundSprite.dispose();
            backgroundSprite = null;
        }
    }
}
