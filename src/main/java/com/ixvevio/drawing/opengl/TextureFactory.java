/*
 * Renders a brush style into a fixed-size ARGB_8888 bitmap that fills the whole area.
 * drawBrushStyleOnTexture returns this so that calls chain into build.
 */
package com.ixvevio.drawing.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvevio.drawing.common.BrushStyle;

class TextureFactory {

    private final int width;
    private final int height;

    private final Bitmap texture;
    private final Canvas canvas;
    private final Paint paint = new Paint();

    public TextureFactory(int newTextureWidth, int newTextureHeight) {
        width = newTextureWidth;
        height = newTextureHeight;
        texture = Bitmap.createBitmap(newTextureWidth, newTextureHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(texture);
    }

    public TextureFactory drawBrushStyleOnTexture(BrushStyle brushStyle) {
        // The paint is set up with the full texture bounds before the rectangle covering them is
        // filled.
        brushStyle.initPaint(paint, 0, 0, width, height);
        canvas.drawRect(0, 0, width, height, paint);
        return this;
    }

    /**
     * Returns the same bitmap on every call, so later draws also change bitmaps already returned.
     */
    public Bitmap build() {
        return texture;
    }
}
