/*
 * Defines the shared state of the OpenGL pens: it copies thickness, anti-aliasing and the stroke
 * dash array from a PenStyle, and when at least two dash lengths are given it builds a 256x1 dash
 * texture. The package-visible fields hand that texture and the total pattern length to
 * subclasses, which can map distance along a line onto the texture. equals and hashCode both use
 * the same three settings. dispose has an empty body.
 */
package com.ixvevio.drawing.opengl;

import android.graphics.Bitmap;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.PenStyle;

import java.util.Arrays;

abstract class GLPenBase extends DisposableBase implements IPen2D {

    /**
     * The sum of all entries is the length of one full repetition of the pattern, so it is the
     * divisor that scales cumulative dash positions onto the texture width.
     */
    private static float calculateDashTextureLength(float[] dashArray) {
        float totalLength = 0;

        for (final float dashLength : dashArray) {
            totalLength += dashLength;
        }

        return totalLength;
    }

    /**
     * The first loop turns running dash totals into texel positions, and the second loop flips
     * between opaque white and transparent at each position, starting opaque. For example, {4, 4}
     * has a total of 8, so dashMap is {128, 256}, texels 0 to 127 are white and texels 128 to 255
     * are clear. Even entries are drawn and odd entries are gaps.
     */
    private static Bitmap createDashTexture(float[] dashArray, float totalDashLength) {
        int[] dashMap = new int[dashArray.length];

        int textureWidth = 256;
        int currDashPositionOnTexture = 0;
        float currDashPosition = 0;
        for (int i = 0; i < dashArray.length; i++) {
            currDashPosition += dashArray[i];
            currDashPositionOnTexture = (int) (textureWidth * (currDashPosition / totalDashLength));
            dashMap[i] = currDashPositionOnTexture;
        }

        int dashMapIndex = 0;
        boolean skip = true;
        int[] currentColorMap = new int[textureWidth];
        for (int i = 0; i < textureWidth; ++i) {
            if (i == dashMap[dashMapIndex]) {
                skip = !skip;
                dashMapIndex++;
            }
            if (skip) {
                currentColorMap[i] = 0xffffffff;
            } else {
                currentColorMap[i] = 0x00000000;
            }
        }

        return Bitmap.createBitmap(currentColorMap, textureWidth, 1, Bitmap.Config.ARGB_8888);
    }

    final GLTexture dashTexture;
    final float dashTextureLength;
    private final float thickness;
    private final boolean hasDashes;
    private final boolean isAntialiased;

    private final float[] strokeDashArray;

    GLPenBase(PenStyle penSettings) {
        this.thickness = penSettings.thickness;
        this.isAntialiased = penSettings.antiAliasing;
        this.strokeDashArray = penSettings.strokeDashArray;
        // A null, empty or single-entry array counts as a solid line, so no texture is made and
        // the length stays 0.
        this.hasDashes = strokeDashArray != null && strokeDashArray.length >= 2;

        if (this.hasDashes) {
            this.dashTextureLength = calculateDashTextureLength(strokeDashArray);
            this.dashTexture = new GLTexture(
                    createDashTexture(strokeDashArray, dashTextureLength));
        } else {
            this.dashTexture = null;
            this.dashTextureLength = 0;
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public final float getThickness() {
        return thickness;
    }

    @Override
    public final boolean hasDashes() {
        return hasDashes;
    }

    @Override
    public final boolean getAntialised() {
        return isAntialiased;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Because this compares getClass, pens of different subclasses never compare equal even
        // when their settings match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GLPenBase that = (GLPenBase) o;

        return Float.compare(that.thickness, thickness) == 0
                && isAntialiased == that.isAntialiased && Arrays.equals(
                strokeDashArray, that.strokeDashArray);

    }

    @Override
    public int hashCode() {
        // Hashes thickness, anti-aliasing and the dash array in the same order that equals
        // compares them. A thickness of +0.0f contributes 0.
        int result = (thickness != +0.0f ? Float.floatToIntBits(thickness) : 0);
        result = 31 * result + (isAntialiased ? 1 : 0);
        result = 31 * result + Arrays.hashCode(strokeDashArray);
        return result;
    }
}
