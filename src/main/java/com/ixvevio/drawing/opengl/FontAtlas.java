/*
 * Renders every character of an alphabet in white on black into one square bitmap and uploads it
 * as a GLTexture, recording each glyph's position and size as fractions of the texture. The
 * constructor picks the largest whole-step text size whose line height fits a cell whose area is
 * the bitmap area divided by the glyph count, lays glyphs out left to right and wraps rows at the
 * right edge. measureString sums stored glyph widths, and getScale relates a requested text size
 * to the atlas size so measurements can be scaled. Equality uses only typeface, alphabet and
 * texture size, so the atlas can serve as a cache key.
 */
package com.ixvevio.drawing.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.framework.IDisposable;

import java.util.Arrays;

final class FontAtlas extends DisposableBase implements IDisposable{
	private static final String ASCII_SYMBOLS;
	private static final int ASCII_START = 32, ASCII_END = 126;

	static {
		// Builds the default alphabet from consecutive character codes starting at ASCII_START,
		// the loop stopping before ASCII_END.
		final StringBuilder stringBuilder = new StringBuilder(94);
		for (int i = ASCII_START; i < ASCII_END; i++) {
			stringBuilder.append((char) i);
		}
		ASCII_SYMBOLS = stringBuilder.toString();
	}

	public final Typeface typeface;
	public final String alphabet;
	public final int[] texSize = new int[2];
	/**
	 * Four floats per glyph in alphabet order: left u, top v, width fraction and height fraction.
	 */
	public final float[] texCoordinates;

	private final float textSize, fontHeight;

	public final GLTexture texture;

	public FontAtlas(final Typeface typeface, final String alphabet, final int texSize) {
		this.typeface = typeface;
		this.alphabet = alphabet;

		final int symbolCount = alphabet.length();

		this.texSize[0] = texSize;
		this.texSize[1] = texSize;

		final int bitmapWidth = this.texSize[0];
		final int bitmapHeight = this.texSize[1];
		texCoordinates = new float[symbolCount * 4];
		// Side of a square cell if the area were split evenly among glyphs; 1024 by 1024 with 94
		// symbols gives 1048576 / 94 = 11155 in integer division, then sqrt gives about 105.6.
		final float pt = (float) Math.sqrt((float) (bitmapWidth * bitmapHeight / symbolCount));
		
		final Paint paint = new Paint();
		final Paint.FontMetrics fm = new Paint.FontMetrics();
		paint.setTypeface(typeface);
		paint.setAntiAlias(true);
		// Starts at pt and steps down until the line height fits pt; fm then holds the metrics for
		// the chosen size, which the next lines read.
		textSize = calculateTextSize(paint, fm, pt, pt);

		// fm.top is negative above the baseline, so its negation is the distance from the top of a
		// line to the baseline.
		final float heightOffset = -fm.top;
		fontHeight = heightOffset + fm.bottom;

		final Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		paint.setColor(Color.WHITE);
		float x = 0, y = -fm.top;
		final float[] widthContainer = new float[1];
		final char[] symbolBuffer = new char[1];

		// All glyphs share one line height, so every entry stores the same height fraction.
		final float scaleV = fontHeight / bitmapHeight;

		int offset = 0;
		for (int i = 0; i < symbolCount; i++) {
			symbolBuffer[0] = alphabet.charAt(i);
			paint.getTextWidths(symbolBuffer, 0, 1, widthContainer);

			final float width = widthContainer[0];
			// Wraps to a new row, one fontHeight lower, when the glyph would reach the right edge.
			if (x + width >= bitmapWidth) {
				y += fontHeight;
				x = 0;
			}
			canvas.drawText(symbolBuffer, 0, 1, x, y + heightOffset, paint);
			texCoordinates[offset++] = x / bitmapWidth;
			texCoordinates[offset++] = y / bitmapHeight;
			texCoordinates[offset++] = width / bitmapWidth;
			texCoordinates[offset++] = scaleV;

			x += width;
		}

		texture = new GLTexture(bitmap);
		// The atlas takes its own reference to the texture, which dispose gives back with
		// decRefCount.
		texture.incRefCount();

		// The bitmap is recycled once the texture has been built from it.
		bitmap.recycle();
	}

	/**
	 * Recursive: lowers the size by 1 until the top-to-bottom height is at most maxHeight;
	 * starting at 105.6 it tries 104.6, 103.6 and so on, leaving fm set for the returned size.
	 */
	float calculateTextSize(final Paint paint, final Paint.FontMetrics fm, final float maxHeight, final float textSize) {
		paint.setTextSize(textSize);
		paint.getFontMetrics(fm);
		if ( -fm.top + fm.bottom > maxHeight) {
			return calculateTextSize(paint, fm, maxHeight, textSize - 1);
		}

		return textSize;
	}

	public FontAtlas(final Typeface typeface) {
		this(typeface, ASCII_SYMBOLS, 1024);
	}

	/**
	 * Each glyph's width fraction times texSize[0] gives atlas pixels, and dividing by scale
	 * converts to the requested size; a summed fraction of 0.05 on a 1024 texture is 51.2 pixels,
	 * and with scale 2 the result is 25 wide.
	 */
	public void measureString(final String str, final float scale, final Rect result) {
		final int length = str.length();

		float totalWidth = 0;

		for (int i = 0; i < length; i++) {
			final char symbol = str.charAt(i);
			final int symbolPosition = alphabet.indexOf(symbol);
			final int coordinatePosition = symbolPosition * 4;
			final float symbolWidth = texCoordinates[coordinatePosition + 2];

			totalWidth += symbolWidth;
		}

		result.set(0, 0, (int) (totalWidth * texSize[0] / scale), (int) (fontHeight / scale));
	}

	/**
	 * A ratio of atlas text size to requested size; an atlas at 90 and a request of 45 give 2.
	 */
	public float getScale(final float originalSize) {
		return textSize / originalSize;
	}

	@Override
	public void dispose() {
		texture.decRefCount();
		texture.dispose();
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final FontAtlas that = (FontAtlas) o;

		if (!alphabet.equals(that.alphabet)) return false;
		if (!typeface.equals(that.typeface)) return false;
		if (!Arrays.equals(this.texSize, that.texSize)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = alphabet.hashCode();
		result = 31 * result + typeface.hashCode();
		result = 31 * result + Arrays.hashCode(this.texSize);
		return result;
	}
}
