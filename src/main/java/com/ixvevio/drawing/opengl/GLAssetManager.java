/*
 * Builds the OpenGL versions of pens, brushes, fonts, sprites and textures from style objects.
 * Solid styles become plain color objects; gradient styles are rasterized into 256 by 256 bitmaps
 * and texture styles wrap their bitmap in a GLTexture. Brush textures, sprite textures and font
 * atlases are cached in SparseArrays keyed by the hashCode of the style, bitmap or typeface, so
 * repeated requests reuse one GPU resource. Pen textures and textures from createTexture or
 * createCanvasTexture are built fresh on every call. dispose runs the base cleanup and then hands
 * each cache to disposeResources.
 */
package com.ixvevio.drawing.opengl;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.SparseArray;

import com.ixvevio.drawing.common.AssetManagerBase;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IFont;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.ISprite2D;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.LinearGradientPenStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.RadialGradientBrushStyle;
import com.ixvevio.drawing.common.RadialGradientPenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.common.TextureBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;
import com.ixvevio.drawing.common.TexturePenStyle;

final class GLAssetManager extends AssetManagerBase {
	/**
	 * Keyed by Typeface.hashCode(), one atlas per typeface shared by every text size.
	 */
	private final SparseArray<FontAtlas> fontAtlases = new SparseArray<FontAtlas>();
	/**
	 * Keyed by BrushStyle.hashCode(); lookups compare only that integer.
	 */
	private final SparseArray<GLTexture> brushTexMap = new SparseArray<GLTexture>();
	/**
	 * Keyed by Bitmap.hashCode(), so passing the same Bitmap again returns the same texture.
	 */
	private final SparseArray<GLTexture> spriteTexMap = new SparseArray<GLTexture>();

	@Override
	protected IPen2D createNewPenFrom(final PenStyle penStyle, final float opacity) {
		// Solid pens draw with a color alone and need no texture.
		if (penStyle instanceof SolidPenStyle) {
			return new GLPen((SolidPenStyle) penStyle, opacity);
		}

		// Unlike brushes, pen textures are not looked up in or added to brushTexMap.
		GLTexture texture;
		if (penStyle instanceof LinearGradientPenStyle) {
			final LinearGradientPenStyle gradientPenStyle = (LinearGradientPenStyle) penStyle;
			// The gradient style nested inside the pen style is rasterized onto a 256 by 256
			// bitmap.
			final Bitmap bitmap = new TextureFactory(256, 256).drawBrushStyleOnTexture(gradientPenStyle.gradientStyle).build();

			texture = new GLTexture(bitmap);
			bitmap.recycle();
		} else if (penStyle instanceof RadialGradientPenStyle) {
			final RadialGradientPenStyle radialPenStyle = (RadialGradientPenStyle) penStyle;
			final Bitmap bitmap = new TextureFactory(256, 256).drawBrushStyleOnTexture(radialPenStyle.gradientStyle).build();

			texture = new GLTexture(bitmap);
			bitmap.recycle();
		} else if (penStyle instanceof TexturePenStyle) {
			final TexturePenStyle texturePenStyle = (TexturePenStyle) penStyle;

			texture = new GLTexture(texturePenStyle.textureBrushStyle.texture);
		} else {
			throw new IllegalArgumentException("Unsupported brush style");
		}

		// Textured pens always use PerScreen mapping; createNewPenFrom takes no mapping mode.
		return new GLTexturedPen(penStyle, new GLTextureBrush(texture, TextureMappingMode.PerScreen, opacity));
	}

	@Override
	protected IBrush2D createNewBrushFrom(final BrushStyle brushStyle, final TextureMappingMode textureMappingMode, final float opacity) {
		// Solid brushes need no texture, so they skip the cache.
		if (brushStyle instanceof SolidBrushStyle) {
			final SolidBrushStyle solidBrushStyle = (SolidBrushStyle) brushStyle;
			return new GLBrush(solidBrushStyle, opacity);
		}

		// brushes
		final GLTexture texture = acquireBrushTexture(brushStyle);

		return new GLTextureBrush(texture, textureMappingMode, opacity);
	}

	private GLTexture acquireBrushTexture(final BrushStyle brushStyle) {
		final int hashCode = brushStyle.hashCode();
		// A cache hit returns the stored texture without rasterizing again.
		GLTexture glTexture = brushTexMap.get(hashCode);
		if (glTexture == null) {
			if (brushStyle instanceof LinearGradientBrushStyle || brushStyle instanceof RadialGradientBrushStyle) {
				final Bitmap bitmap = new TextureFactory(256, 256).drawBrushStyleOnTexture(brushStyle).build();

				glTexture = new GLTexture(bitmap);
				bitmap.recycle();
			} else if (brushStyle instanceof TextureBrushStyle) {
				final TextureBrushStyle texBrushStyle = (TextureBrushStyle) brushStyle;
				glTexture = new GLTexture(texBrushStyle.texture);
			} else {
				throw new IllegalArgumentException("Unsupported brush style");
			}

			// SparseArray.append is quickest for keys above every existing key and otherwise falls
			// back to a normal put.
			brushTexMap.append(hashCode, glTexture);
		}

		return glTexture;
	}

	@Override
	protected IFont createNewFontFrom(final FontStyle fontStyle) {
		final Typeface typeface = fontStyle.typeface;
		// Fonts of one typeface share an atlas; GLFont scales measurements to fontStyle.textSize.
		final FontAtlas fontAtlas = acquireFontAtlas(typeface);

		return new GLFont(fontAtlas, fontStyle.textSize);
	}

	private FontAtlas acquireFontAtlas(final Typeface typeface) {

		final int hashCode = typeface.hashCode();
		FontAtlas fontAtlas = fontAtlases.get(hashCode);
		if (fontAtlas == null) {
			// The single-argument constructor uses the default alphabet and a 1024 by 1024
			// texture.
			fontAtlas = new FontAtlas(typeface);

			fontAtlases.append(hashCode, fontAtlas);
		}

		return fontAtlas;
	}

	@Override
	protected ISprite2D createNewSpriteFrom(final Bitmap bitmap, final RectF destinationRect) {
		final GLTexture glTexture = acquireSpriteTexture(bitmap);

		return new GLSprite(glTexture, destinationRect);
	}

	@Override
	public ITexture2D createTexture(final int width, final int height) {
		return new GLTexture(width, height);
	}

	@Override
	public ITexture2D createCanvasTexture(int width, int height) {
		return new GLTextureOES(width, height);
	}

	private GLTexture acquireSpriteTexture(final Bitmap bitmap) {
		final int hashCode = bitmap.hashCode();
		GLTexture glTexture = spriteTexMap.get(hashCode);
		if (glTexture == null) {
			glTexture = new GLTexture(bitmap);
			spriteTexMap.append(hashCode, glTexture);
		}

		return glTexture;
	}

	@Override
	public void dispose() {
		// Base cleanup runs first, then each cache is passed to disposeResources.
		super.dispose();

		disposeResources(fontAtlases);
		disposeResources(brushTexMap);
		disposeResources(spriteTexMap);
	}
}
