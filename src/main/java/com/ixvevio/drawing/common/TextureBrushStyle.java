/*
 * Fills an area by stretching a whole bitmap over the painted rectangle through a clamped
 * BitmapShader. Equality and hashing defer to the bitmap.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class TextureBrushStyle extends BrushStyle {
    /**
     * Reused by each initPaint call. setScale resets it before the translation is added.
     */
    private final Matrix matrix = new Matrix();
    public final Bitmap texture;

    public TextureBrushStyle(Bitmap texture) {
        this.texture = texture;
    }

    @Override
    public void initPaint(Paint paint, int left, int top, int width, int height) {
        BitmapShader bitmapShader = new BitmapShader(texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        final float textureWidth = texture.getWidth();
        final float textureHeight = texture.getHeight();
        // Example: a 50 by 25 bitmap over a 200 by 100 rectangle at (10,20) scales by 4 on both
        // axes. postTranslate then applies after scaling, so the offset stays unscaled and the
        // bitmap covers (10,20) to (210,120).
        matrix.setScale(width / textureWidth, height / textureHeight);
        matrix.postTranslate(left, top);
        bitmapShader.setLocalMatrix(matrix);

        paint.setShader(bitmapShader);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TextureBrushStyle that = (TextureBrushStyle) o;

        return texture.equals(that.texture);

    }

    @Override
    public int hashCode() {
        return texture.hashCode();
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
