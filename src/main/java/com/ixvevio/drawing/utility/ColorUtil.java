/*
 * Packs and unpacks 32-bit ARGB ints, with alpha in bits 24–31, red in 16–23, green in 8–15 and
 * blue in 0–7. It scales alpha by an opacity factor and picks black or white by weighted
 * luminance. It also holds named color constants.
 */
package com.ixvevio.drawing.utility;

/**
 * Describes methods for creating and combining color values. This class contains the following methods: {@link #rgb}, {@link #argb(int, float)},
 * {@link #argb(int, int, int, int)}, {@link #argb(int, int, int, int, float)}, {@link #getInvertedColor(int)}, {@link #alpha}, {@link #red}, {@link #green} and {@link #blue},
 * as well as a set of named colors.
 * 
 * @see android.graphics.Color
 * 
 */
public class ColorUtil {

    public static int rgb(int red, int green, int blue) {
        return argb(255, red, green, blue);
    }

    public static int argb(int alpha, int red, int green, int blue, float opacityFactor) {
        return argb(argb(alpha, red, green, blue), opacityFactor);
    }

    public static int argb(int argb, float opacityFactor) {
        // Only the alpha byte is scaled, and the cast truncates; the mask keeps RGB unchanged,
        // e.g. 0x80FF0000 with 0.5 gives alpha 64, so the result is 0x40FF0000.
        final int alpha = (int) (alpha(argb) * opacityFactor);
        return (alpha << 24) | (argb & 0x00FFFFFF);
    }

    public static int getInvertedColor(int argb) {
        final int red = red(argb);
        final int green = green(argb);
        final int blue = blue(argb);
        // The weighted channel sum lies in 0–255 and alpha is ignored; Yellow (255,255,0) gives
        // about 225.9, which is above 128, so Black is returned.
        final float luminance = (0.299f * red + 0.587f * green + 0.114f * blue);
        return luminance > 128 ? Black : White;
    }

    public static int alpha(int argb) {
        // The mask strips sign extension from the arithmetic shift: 0xFF000000 >> 24 is -1, and &
        // 0xFF turns it into 255.
        return (argb >> 24) & 0xFF;
    }

    public static int argb(int alpha, int red, int green, int blue) {
        // Inputs are not masked, so each component must already be in 0–255 or it spills into the
        // neighbouring byte.
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    public static int blue(int color) {
        return color & 0xFF;
    }

    public static int getAlphaFromOpacity(float opacity) {
        // Truncates rather than rounds, e.g. opacity 0.5 gives 127, not 128.
        return (int) (opacity * 255F);
    }

    public static int green(int color) {
        return (color >> 8) & 0xFF;
    }

    public static int red(int color) {
        return (color >> 16) & 0xFF;
    }

    // ----------
    // Named colors
    // ----------
    public static final int White           = 0xFFFFFFFF;
    public static final int Black           = 0xFF000000;
    /**
     * Zero alpha, but the RGB bits are white rather than zero.
     */
    public static final int Transparent     = 0x00FFFFFF;

    public static final int Red             = 0xFFFF0000;
    public static final int Green           = 0xFF008000;
    public static final int Blue            = 0xFF0000FF;

    public static final int Yellow          = 0xFFFFFF00;
    public static final int Cyan            = 0xFF00FFFF;
    public static final int Magenta         = 0xFFFF00FF;

    public static final int LightSteelBlue  = 0xFFB0C4DE;
    public static final int LightBlue       = 0xFFadd8e6;
    public static final int Navy            = 0xFF000080;
    public static final int SteelBlue       = 0xFF4682b4;
    public static final int Teal            = 0xFF008080;
    public static final int Lime            = 0xFF00FF00;
    public static final int Olive           = 0xFF808000;
    public static final int Maroon          = 0xFF800000;
    public static final int Purple          = 0xFF800080;
    public static final int Orange          = 0xFFFFA500;
    public static final int Gold            = 0xFFffd700;
    public static final int Brown           = 0xFFA52A2A;
    public static final int DarkBlue        = 0xFF00008b;
    public static final int DarkGreen       = 0xFF006400;
    public static final int DarkRed         = 0xFF8b0000;

    public static final int Grey            = 0xFF808080;

    public static final int Lavender        = 0xFFE6E6FA;
    public static final int Wheat           = 0xFFF5DEB3;
    public static final int LimeGreen       = 0xFF32CD32;
    public static final int Chartreuse      = 0xFF7FFF00;
    public static final int CornflowerBlue  = 0xFF6495ED;
}
