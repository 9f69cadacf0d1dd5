/*
 * Supplies brushes for candlestick bodies. The up and down brushes are fixed at construction, and
 * the default goes to PathColorProviderBase. createFromColorInternal turns any other colour into a
 * solid brush through the asset manager.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.SolidBrushStyle;

final class DefaultCandlestickBrushColorProvider extends PathColorProviderBase<IBrush2D> implements ICandlestickDynamicPathColorProvider
{
	private final IAssetManager2D assetManager;
	private final IBrush2D upBrushPathColor;
	private final IBrush2D downBrushPathColor;
	
	/**
	 * All three brushes are kept as given and are not checked here.
	 */
	public DefaultCandlestickBrushColorProvider(IAssetManager2D assetManager, IBrush2D upBrushPathColor, IBrush2D downBrushPathColor, IBrush2D defaultPathColor)
	{
		super(defaultPathColor);
		this.assetManager = assetManager;
		this.upBrushPathColor = upBrushPathColor;
		this.downBrushPathColor = downBrushPathColor;
	}
	
	@Override
	public IPathColor getUpPathColor()
	{
		return upBrushPathColor;
	}
	
	@Override
	public IPathColor getDownPathColor()
	{
		return downBrushPathColor;
	}

	@Override
	protected IBrush2D createFromColorInternal(int color)
	{
		// Each call builds a new solid brush of the given colour; this class keeps no cache of
		// them.
		return assetManager.createBrush(new SolidBrushStyle(color));
	}
}
