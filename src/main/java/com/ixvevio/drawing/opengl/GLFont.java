/*
 * Font at a requested text size backed by a FontAtlas, which may be shared with other sizes. The
 * scale between atlas size and requested size is computed once, and measureText passes it to the
 * atlas. Equality uses the scale and the atlas, not the text size directly.
 */
package com.ixvevio.drawing.opengl;

import android.graphics.Rect;
import android.graphics.Typeface;

import com.ixvevio.drawing.common.IFont;

final class GLFont implements IFont {
	private final float textSize;
	FontAtlas fontAtlas;
	final float scale;

	public GLFont(final FontAtlas fontAtlas, final float textSize) {
		this.textSize = textSize;
		this.fontAtlas = fontAtlas;

		// Atlas text size divided by requested size; the atlas divides widths and height by this
		// value.
		scale = fontAtlas.getScale(textSize);
	}

	@Override
	public float getTextSize() {
		return textSize;
	}

	@Override
	public Typeface getTypeFace() {
		return fontAtlas.typeface;
	}

	@Override
	public void measureText(final String text, final Rect result) {
		fontAtlas.measureString(text, scale, result);
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		GLFont glFont = (GLFont) o;

		// Float.compare treats 0.0f and -0.0f as different, while hashCode below maps both to 0,
		// and equal floats still hash equally.
		if (Float.compare(glFont.scale, scale) != 0) return false;
		if (!fontAtlas.equals(glFont.fontAtlas)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = (scale != +0.0f ? Float.floatToIntBits(scale) : 0);
		result = 31 * result + fontAtlas.hashCode();
		return result;
	}

	@Override
	public void dispose() {
		// Disposing the font disposes its atlas, which releases the atlas texture.
		fontAtlas.dispose();
	}

	@Override
	public void close() throws Exception {
		dispose();
	}
}
