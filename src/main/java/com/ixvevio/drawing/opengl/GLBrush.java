/*
 * Solid color brush whose packed color is computed once from the style color and an opacity.
 * Transparency is cached as a flag, equality and hash use only the color code, and dispose has
 * nothing to release.
 */
package com.ixvevio.drawing.opengl;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.utility.ColorUtil;

class GLBrush extends DisposableBase implements IBrush2D{
	private final int colorCode;
	private final boolean isTransparent;

	public GLBrush(final SolidBrushStyle brushStyle, final float opacity) {
		colorCode = ColorUtil.argb(brushStyle.color, opacity);
		// True only when the alpha channel of the computed color is zero.
		isTransparent = ColorUtil.alpha(colorCode) == 0;
	}

	@Override
	public final int getColorCode() {
		return colorCode;
	}

	@Override
	public final boolean isTransparent() {
		return isTransparent;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		GLBrush glBrush = (GLBrush) o;

		// Only colorCode is compared, matching hashCode, which returns it directly.
		if (colorCode != glBrush.colorCode) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return colorCode;
	}

	@Override
	public void dispose() {
	}
}
