/*
 * Zooms chart axes with a two-finger pinch. onScaleBegin records the gesture focus as the zoom
 * centre. Each onScale then turns the detector's per-step factor into a growth amount and
 * multiplies it by scaleFactor. growBy splits that amount between the two sides of the centre on
 * each axis, in proportion to where the centre falls along the axis. direction limits which axes
 * are zoomed.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.Collection;

public class PinchZoomModifier extends ScaleModifierBase
{
	
	/**
	 * Multiplier applied to every pinch step before it reaches the axes; the default is 2.
	 */
	private float scaleFactor;
	private Direction2D direction;
	/**
	 * Set once per gesture in onScaleBegin and reused for every step of that gesture.
	 */
	private final PointF center = new PointF();

	public PinchZoomModifier()
	{
		this.scaleFactor = 2.0f;
		this.direction = Direction2D.XyDirection;
	}

	public final float getScaleFactor() 
	{
		return this.scaleFactor;
	}

	public final void setScaleFactor(float scaleFactor) 
	{
		this.scaleFactor = scaleFactor;
	}

	public final Direction2D getDirection() 
	{
		return this.direction;
	}

	public final void setDirection(Direction2D direction) 
	{
		this.direction = direction;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		// The detector factor is above 1 while the fingers spread. Subtracting 1 gives the change,
		// and negating it makes spreading pass a negative growth. For example, 1.05 becomes -0.05,
		// and with scaleFactor 2 the axes receive -0.1.
		float scale = detector.getScaleFactor() - 1;
		performZoom(center, -scale, -scale);

		// Returning true tells ScaleGestureDetector the step was consumed, so the next factor is
		// measured from this step.
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		float x = detector.getFocusX();
		float y = detector.getFocusY();
		center.set(x, y);
		// Returning true lets the detector go on recognising the gesture.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{}

	protected void performZoom(PointF center, double scaleFactorX, double scaleFactorY)
	{
		// XyDirection satisfies both checks, so X and Y axes are both zoomed.
		if ((this.direction == Direction2D.XDirection) || (this.direction == Direction2D.XyDirection))
		{
			this.performZoomBy(this.scaleFactor * scaleFactorX, center, getXAxes());
		}
		if ((this.direction == Direction2D.YDirection) || (this.direction == Direction2D.XyDirection))
		{
			this.performZoomBy(this.scaleFactor * scaleFactorY, center, getYAxes());
		}
	}

	private void performZoomBy(double factor, PointF touchPoint, Collection<IAxis> axes)
	{
		for (IAxis axis : axes)
		{
			this.growBy(touchPoint, axis, factor);
		}
	}

	private void growBy(PointF center, IAxis axis, double factor)
	{
		int axisDimension = this.getAxisDimension(axis);
		// Position of the centre along the axis, measured from the axis start: x for horizontal
		// axes, and distance from the bottom for vertical ones.
		float relativeStart = axis.isHorizontalAxis() ? center.x : (axisDimension - center.y);
		
		// True for a horizontal Y axis or a vertical X axis, that is, a rotated chart.
		boolean isDirect = ((axis.isHorizontalAxis() && !axis.isXAxis()) || (!axis.isHorizontalAxis() && axis.isXAxis()));
		
		// Swap the growth sides when the axis orientation and flipped coordinates disagree
		boolean flipDirection = (isDirect && !axis.getFlipCoordinates()) || (!isDirect && axis .getFlipCoordinates());
		
		// Splits the factor by the centre's position. For example, with width 400, centre x 100
		// and factor -0.1, before = -0.025 and after = -0.075.
		double growBefore = factor * (relativeStart / axisDimension);
		double growAfter = factor * (1.0f - (relativeStart / axisDimension));
		

		if (flipDirection)
			axis.zoomBy(growAfter, growBefore);
		else
			axis.zoomBy(growBefore, growAfter);
	}

	private int getAxisDimension(IAxis axis)
	{
		int axisSize = axis.isHorizontalAxis() ? axis.getLayoutWidth() : axis.getLayoutHeight();
		// An axis with GONE visibility has no useful layout size, so the surface width or height
		// is used instead. Without a surface, the layout size is kept.
		if (axis.getVisibility() == View.GONE)
		{
			IIxveVioSurface surface = getParentSurface();
			if (surface != null)
			{
				axisSize = axis.isHorizontalAxis() ? surface.getWidth() : surface.getHeight();
			}
		}
		return axisSize;
	}

}
