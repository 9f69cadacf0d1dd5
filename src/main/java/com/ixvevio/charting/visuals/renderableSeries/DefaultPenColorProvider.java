/*
 * Subclass of PathColorProviderBase that turns an ARGB color into a solid pen through the asset
 * manager; the base class caches each pen per color and calls createFromColorInternal only when
 * the color is not cached.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.SolidPenStyle;

/**
 * Pens made for other colors reuse the default pen's antialiasing and thickness.
 */
final class DefaultPenColorProvider extends PathColorProviderBase<IPen2D>
{
	private final IAssetManager2D assetManager;

	DefaultPenColorProvider(IAssetManager2D assetManager, IPen2D defaultPathColor)
	{
		super(defaultPathColor);
		this.assetManager = assetManager;
	}

	@Override
	protected IPen2D createFromColorInternal(int color)
	{
		final IPen2D defaultPen = getDefaultPathColor();
		// The default pen is read each time a pen is created, so it must not be null; null is
		// passed as the last pen style argument.
		return assetManager.createPen(new SolidPenStyle(color, defaultPen.getAntialised(), defaultPen.getThickness(), null));
	}
}
