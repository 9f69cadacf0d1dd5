/*
 * Base for column series. It adds a fill brush, a texture mapping mode and a data point width,
 * each stored as a SmartProperty that invalidates the series when it changes. The X range is
 * widened by part of the average point spacing on each side so the first and last columns fit. The
 * Y range is stretched to include the zero line, so columns rising from it stay in view. The theme
 * supplies defaults as weak values, while the public setters store strong values.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Color;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.IMath;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

public abstract class BaseColumnRenderableSeries extends XyRenderableSeriesBase
{    
	protected final SmartProperty<BrushStyle> fillBrushStyleProperty = new SmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(Color.WHITE));
	protected final SmartProperty<TextureMappingMode> fillBrushMappingModeProperty = new SmartProperty<TextureMappingMode>(invalidateElementCallback, TextureMappingMode.PerPrimitive);
	/**
	 * Fraction used to scale the column width; it multiplies the pixel width in
	 * getColumnPixelWidth and the average spacing in getXRange. The default is 0.4.
	 */
	protected final SmartPropertyDouble dataPointWidthProperty = new SmartPropertyDouble(invalidateElementCallback, 0.4d);

	protected BaseColumnRenderableSeries(XyRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearPointProvider)
	{
		super(currentRenderPassData, hitProvider, nearPointProvider);
	}
	
	public final BrushStyle getFillBrushStyle()
	{
		return fillBrushStyleProperty.getValue();
	}

	public final void setFillBrushStyle(BrushStyle brushStyle)
	{
		fillBrushStyleProperty.setStrongValue(brushStyle);
	}
	
	public final TextureMappingMode getFillBrushMappingMode()
	{
		return fillBrushMappingModeProperty.getValue();
	}

	public final void setFillBrushMappingMode(TextureMappingMode value)
	{
		fillBrushMappingModeProperty.setStrongValue(value);
	}
	
	public final double getDataPointWidth()
	{
		return dataPointWidthProperty.getValue();
	}

	public final void setDataPointWidth(double value)
	{
		dataPointWidthProperty.setStrongValue(value);
	}

	@Override
	public void applyThemeProvider(IThemeProvider themeProvider)
	{
		super.applyThemeProvider(themeProvider);
		
		// Theme defaults go in as weak values, while the setters above store strong values.
		fillBrushStyleProperty.setWeakValue(themeProvider.getDefaultColumnFillStyle());
		strokeStyleProperty.setWeakValue(themeProvider.getDefaultColumnLineStyle());
	}
	
	@Override
	public IRange getXRange()
	{
		// The range returned by super is changed in place and then returned.
		final IRange xRange = super.getXRange();
		final int size = getDataSeries().getCount();
		final double min = xRange.getMinAsDouble();
		final double max = xRange.getMaxAsDouble();
		final double dataPointWidth = getDataPointWidth();
		final double error;
		
		if(size > 1)
		{
		    // With 5 points from 0 to 8 and a width of 0.4, the spacing is 8 / 4 = 2, so error = 2
		    // / 2 * 0.4 = 0.4 and the range becomes -0.4 to 8.4.
		    error = Math.abs(max - min) / (size - 1) / 2 * dataPointWidth;
		}
		else
		{
			// With one point or none there is no spacing to measure, so the padding is half the
			// width fraction in data units: 0.2 by default.
			error = dataPointWidth / 2d;
		}
		
		xRange.setMinMaxDouble(min - error, max + error);
		
		return xRange;
	}
	
	@Override
	public IRange getYRange(ICoordinateCalculator coordinateCalculator, boolean isXCategoryAxis)
	{
		final IRange yRange = super.getYRange(coordinateCalculator, isXCategoryAxis);
		
		// Delegates to a generic helper so the range's value type can be named and worked with
		// through its own math.
		setYRange(yRange);
		
		return yRange;
	}
	
	private <TY extends Comparable<TY>> void setYRange(IRange<TY> yRange)
	{
		final IMath<TY> math = yRange.getMath();
		// The zero line position is converted into the range's own value type before comparing.
		final TY zeroLineY = math.fromDouble(getZeroLineY());
		
		// A range of 5 to 20 with a zero line at 0 becomes 0 to 20; a range of -3 to -1 becomes -3
		// to 0.
		yRange.setMinMax(math.min(yRange.getMin(), zeroLineY), math.max(yRange.getMax(), zeroLineY));
	}

	private float getColumnPixelWidth(XyRenderPassData currentRenderPassData)
	{
		final ICoordinateCalculator coordinateCalculator = currentRenderPassData.getXCoordinateCalculator();
		
		// The result of DrawingHelper.calculateDataPointWidth, for the X coordinates and viewport
		// size, is scaled by the data point width fraction and cast to float.
		return (float) (DrawingHelper.calculateDataPointWidth(currentRenderPassData.xCoords, coordinateCalculator.getViewportDimension()) * getDataPointWidth());
	}
}
