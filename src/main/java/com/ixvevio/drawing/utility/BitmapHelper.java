package com.ixvevio.drawing.utility;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class BitmapHelper {
    /**
     * Reads width by height pixels at x, y from the current GL surface into bitmap. GL rows run
     * bottom-up and hold RGBA bytes, so rows are flipped and red and blue swapped into ARGB.
     */
    public static void createBitmapFromGLSurface(Bitmap bitmap, int x, int y, int width, int height, GL10 gl) {
        final int[] source = new int[width * height];
        final int[] target = new int[width * height];
        final IntBuffer buffer = IntBuffer.wrap(source);

        gl.glReadPixels(x, y, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);

        for (int row = 0; row < height; row++) {
            final int sourceOffset = row * width;
            final int targetOffset = (height - row - 1) * width;
            for (int column = 0; column < width; column++) {
                final int pixel = source[sourceOffset + column];
                final int blue = (pixel >> 16) & 0xff;
                final int red = (pixel << 16) & 0x00ff0000;
                target[targetOffset + column] = (pixel & 0xff00ff00) | red | blue;
            }
        }

        bitmap.setPixels(target, 0, width, 0, 0, width, height);
    }
}
