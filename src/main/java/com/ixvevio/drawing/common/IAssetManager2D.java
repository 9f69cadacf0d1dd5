/*
 * Factory for the drawing resources of one render context. Pens, brushes and fonts are made from
 * style objects, with optional thickness, mapping mode and opacity arguments. Sprites wrap a
 * bitmap or a region of it, and textures are made at a given pixel size.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Creates the pens, brushes, fonts, sprites and textures that one render context draws with.
 */
public interface IAssetManager2D {
    IPen2D createPen(PenStyle penStyle);

    IPen2D createPen(PenStyle penStyle, float strokeThickness);

    IBrush2D createBrush(BrushStyle brushStyle);

    IBrush2D createBrush(BrushStyle brushStyle, TextureMappingMode textureMappingMode);

    IBrush2D createBrush(BrushStyle brushStyle, TextureMappingMode textureMappingMode, float opacity);

    IFont createFont(FontStyle fontStyle);

    ISprite2D createSprite(Bitmap bitmap);

    ISprite2D createSprite(Bitmap bitmap, RectF region);

    ITexture2D createTexture(int width, int height);

    ITexture2D createCanvasTexture(int width, int height);
}
