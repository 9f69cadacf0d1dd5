/*
 * Base for mountain (area) series. It adds an area fill brush and a digital-line flag, and a
 * change to either invalidates the series through the inherited callback. applyThemeProvider
 * supplies weak default styles for the outline and the area fill, and the public setters store
 * strong values.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.drawing.common.BrushStyle;

public abstract class BaseMountainRenderableSeries extends XyRenderableSeriesBase 
{
	/**
	 * Created without an initial value, unlike the column fill brush; applyThemeProvider supplies
	 * the theme's mountain fill as a weak value.
	 */
	protected final SmartProperty<BrushStyle> areaStyleProperty = new SmartProperty<BrushStyle>(invalidateElementCallback);
	/**
	 * Boolean flag read by isDigitalLine and set by setIsDigitalLine.
	 */
	protected final SmartPropertyBoolean isDigitalLineProperty = new SmartPropertyBoolean(invalidateElementCallback);
	
	protected BaseMountainRenderableSeries(XyRenderPassData renderPassDataFactory, IHitProvider hitProvider, INearestPointProvider nearestPointProvider)
	{
		super(renderPassDataFactory, hitProvider, nearestPointProvider);
	}

	@Override
	public void applyThemeProvider(IThemeProvider themeProvider)
	{
		super.applyThemeProvider(themeProvider);
		
		// Theme defaults go in as weak values; setAreaStyle and the inherited stroke setter store
		// strong ones.
		strokeStyleProperty.setWeakValue(themeProvider.getDefaultMountainLineStyle());
		areaStyleProperty.setWeakValue(themeProvider.getDefaultMountainFillStyle());
	}

	public final BrushStyle getAreaStyle()
	{
		return areaStyleProperty.getValue();
	}

	public final void setAreaStyle(final BrushStyle areaStyleColor)
	{
		areaStyleProperty.setStrongValue(areaStyleColor);
	}

	public final boolean isDigitalLine()
	{
		return isDigitalLineProperty.getValue();
	}

	public final void setIsDigitalLine(final boolean isDigitalLine)
	{
		isDigitalLineProperty.setStrongValue(isDigitalLine);
	}
}
