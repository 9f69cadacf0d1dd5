/*
 * Supplies pens for candlestick wicks. The up and down pens are fixed at construction. Pens built
 * for any other colour copy the antialiasing and thickness of the default pen, so only the colour
 * differs.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.SolidPenStyle;

final class DefaultCandlestickPenColorProvider extends PathColorProviderBase<IPen2D> implements ICandlestickDynamicPathColorProvider
{
	private final IAssetManager2D assetManager;
	private final IPen2D upWickPathColor;
	private final IPen2D downWickPathColor;
	
	private final boolean defaultIsAntialiased;
	private final float defaultThickness;
	
	protected DefaultCandlestickPenColorProvider(IAssetManager2D assetManager, IPen2D upWickPathColor, IPen2D downWickPathColor, IPen2D defaultPathColor)
	{
		super(defaultPathColor);
		this.assetManager = assetManager;
		this.upWickPathColor = upWickPathColor;
		this.downWickPathColor = downWickPathColor;
		
		// Both values are read once, here, so defaultPathColor must not be null. Later calls to
		// createFromColorInternal reuse them.
		this.defaultIsAntialiased = defaultPathColor.getAntialised();
		this.defaultThickness = defaultPathColor.getThickness();
	}
	
	@Override
	public IPathColor getUpPathColor()
	{
		return upWickPathColor;
	}
	
	@Override
	public IPathColor getDownPathColor()
	{
		return downWickPathColor;
	}

	@Override
	protected IPen2D createFromColorInternal(int color)
	{
		// With a default pen that is 2 units thick and antialiased, a call for any colour gives a
		// 2-unit antialiased solid pen in that colour.
		return assetManager.createPen(new SolidPenStyle(color, defaultIsAntialiased, defaultThickness, null));
	}
}
