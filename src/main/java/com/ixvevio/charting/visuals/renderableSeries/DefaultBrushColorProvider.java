/*
 * Subclass of PathColorProviderBase that turns an ARGB color into a solid brush through the asset
 * manager; the base caches each brush, so createFromColorInternal runs once per distinct color
 * until dispose.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.SolidBrushStyle;

final class DefaultBrushColorProvider extends PathColorProviderBase<IBrush2D>
{
	private final IAssetManager2D assetManager;

	DefaultBrushColorProvider(IAssetManager2D assetManager, IBrush2D defaultPathColor)
	{
		super(defaultPathColor);
		this.assetManager = assetManager;
	}

	@Override
	protected IBrush2D createFromColorInternal(int color)
	{
		return assetManager.createBrush(new SolidBrushStyle(color));
	}
}
