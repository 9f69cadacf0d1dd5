package com.ixvevio.charting.modifiers;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.drawing.utility.PointUtil;

import java.util.Objects;

/**
 * Provides behavior which allows drag events on an axis to scale or pan the range
 *
 */
public abstract class AxisDragModifierBase extends GestureModifierBase<AxisDragModifierBase> {
	
	/**
	 * Defines values of AxisDragModifier DragMode
	 * @see Scale
	 * @see Pan
	 */
	public enum AxisDragMode
	{
		/**
		 * Drag movement scales the axis range
		 * @see Pan
		 */
        Scale, 
        /**
         * Drag movement pans the axis range, meaning that series will pan to movement direction.
         * @see Scale
         */
        Pan
    }
	
	///#region Private Fields
	private AxisDragMode dragMode;
	/**
	 * Minimum thickness of the touchable strip, in the same units as the axis bounds. At 0,
	 * nothing is enlarged.
	 */
	private float minTouchArea;
	/**
	 * One rectangle reused for every axis tested. getBoundsRelativeTo overwrites it on each pass,
	 * so after the search it holds the bounds of the last axis tested.
	 */
	private final RectF axisBounds;
	
	/**
	 * Set on touch down and kept for the whole drag. It tells performScale and performPan which
	 * end of the axis was grabbed.
	 */
	private boolean isSecondHalf;
	private IAxis currentAxis;
	///#endregion

	///#region Constructor
	/**
	 * Instantiates a new base axis drag modifier
	 */
    public AxisDragModifierBase() 
    {
    	this.dragMode = AxisDragMode.Scale; 
    	this.minTouchArea = 0f;
    	this.axisBounds = new RectF();
    }
	///#endregion
    
	///#region Public Properties
    /**
     * Gets the drag mode.
     *
     * @return the drag mode
     * @see dragMode
     */
	public final AxisDragMode getDragMode() 
	{ 
		return dragMode; 
	}
	
	/**
     * Sets the drag mode.
     *
     * @param value the new drag mode
     * @see dragMode
     */
	public final void setDragMode(final AxisDragMode value) 
	{ 
		if(Objects.equals(this.dragMode, value))
		{
			return;
		}
		
		this.dragMode = value; 
	}
	
	/**
	 * Gets the minimum touch area for axis modifier to be able to receive events. <br />
	 * <br />
	 * If the axis is smaller than this size, the region that can be touched is enlarged to it.
	 * 
	 * @return The minimum touch size
	 */
	public final float getMinTouchArea() 
	{
	  return this.minTouchArea;
	}
    
	/**
	 * Sets the minimum touch area.
	 *
	 * @see minTouchArea
	 */
	public final void setMinTouchArea(final float value)
	{
        if(this.minTouchArea == value)
        {
            return; 
        }
        
		this.minTouchArea = value;
	}
	///#endregion
      
    ///#region  Event Processing Overrides
	@Override
    public boolean onDown(MotionEvent e) 
	{
		ModifierTouchEventArgs touchArgs = getOriginalTouchEvent();
		
		boolean isMaster = touchArgs.isMaster;
		
    	float x = e.getX();
    	float y = e.getY();
        
        // Inside a modifier group, the master modifier does the hit test. A non-master copies the
        // master's result instead of testing again.
        AxisDragModifierBase master = isMaster ? this : getMasterModifier(this, touchArgs.source);
        boolean result = master.lookForApplicableAxis(x, y);
        
        if(!isMaster && result)
        {
	        this.isSecondHalf = master.isSecondHalf;
	        // A non-master uses the first of its own applicable axes and takes only isSecondHalf
	        // from the master.
	        this.currentAxis = getApplicableAxes().iterator().next();
        }
        
        return result;
    }
  
	/**
	 * The first axis whose (possibly enlarged) bounds contain the point wins, and the search stops
	 * there. If there are no applicable axes it returns false and currentAxis is left unchanged.
	 */
	private boolean lookForApplicableAxis(float x, float y)
	{
		boolean result = false;
    	for(IAxis axis : getApplicableAxes())
    	{
	        axis.getBoundsRelativeTo(this.axisBounds, getParentSurface());
	            
	        boolean isHorizontalAxis = axis.isHorizontalAxis();
	        
	        // Only the axis thickness is enlarged: height for a horizontal axis, width for a
	        // vertical one. The strip is centred on the axis. Example: height 20 and minTouchArea
	        // 40 move top up by 10 and set bottom to top + 40.
	        float axisSize = this.axisBounds.height();
	
	        if (isHorizontalAxis && axisSize < this.minTouchArea)
	        {
	            this.axisBounds.top -= (this.minTouchArea - axisSize) / 2;
	            this.axisBounds.bottom = this.axisBounds.top + this.minTouchArea;
	        }
	
	        axisSize = this.axisBounds.width();
	
	        if (!isHorizontalAxis && axisSize < this.minTouchArea)
	        {
	            this.axisBounds.left -= (this.minTouchArea - axisSize) / 2;
	            this.axisBounds.right = this.axisBounds.left + this.minTouchArea;
	        }
	        
	        result = this.axisBounds.contains(x, y);
	        if(result)
	        {
	        	this.currentAxis = axis;
	        	this.isSecondHalf = getIsSecondHalf(x, y, this.axisBounds, isHorizontalAxis);
	            break;
	        }
    	}
    	
    	return result;
	}

	@Override
	protected void onUp(MotionEvent e) 
	{
		super.onUp(e);
		
		// With no axis held, onScroll ignores later scrolls until a new touch down finds an axis.
		this.currentAxis = null;
	}

	@Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	{
		if(this.currentAxis == null)
		{
			return false;
		}
		
		// Disposing in finally resumes the axis's updates even if performScale or performPan
		// throws.
		IUpdateSuspender updateSuspender = this.currentAxis.suspendUpdates();
		try
		{	    
			if(this.dragMode == AxisDragMode.Scale)
			{
				performScale(distanceX, distanceY, isSecondHalf, this.currentAxis);
			}
			else
			{
				performPan(distanceX, distanceY, isSecondHalf, this.currentAxis);
			}
		} 
		finally
		{
			updateSuspender.dispose();
		}
		
        return true;
    }
    ///#endregion

    ///#region Protected Methods  
	/**
	 * Template method which allows overriding perform pan action.
	 */
	protected abstract void performPan(float distanceX, float distanceY, boolean isSecondHalf, final IAxis axis);
	
	/**
	 * Template method which allows overriding perform scale action.
	 * By default decides if range should be absolute, or some kind of relative value should be calculated.
	 */
	protected void performScale(float distanceX, float distanceY, boolean isSecondHalf, final IAxis axis)
	{
        final IRange range;
    	
        // With AutoRange.Always, the visible range is not changed directly. A scaled copy is
        // turned into relative values, which are written into the axis's grow-by range.
        if(axis.getAutoRange() == AutoRange.Always)
        {
        	range = RangeFactory.clone(axis.getVisibleRange());

        	applyScaleToRange(range, distanceX, distanceY, isSecondHalf, axis);
            
        	applyRelativeScaleToRange(axis.getGrowBy(), range, axis);
        }
        else
        {
        	// In other auto-range modes, the axis's visible range object is scaled in place.
        	range = axis.getVisibleRange(); 
        	
        	applyScaleToRange(range, distanceX, distanceY, isSecondHalf, axis);
        }
	}
	
	/**
	 * Takes a copy of the original range before the stretch took place,
	 * the new range after stretch has taken place, and applies the relative stretch to the calculatedRange
	 * @param calculatedRange the range which receives the relative values
	 * @param initialRange the range before the stretch / pan / zoom
	 * @param axis The axis
	 */
	protected void applyRelativeScaleToRange(final IRange calculatedRange, final IRange initialRange, final IAxis axis) 
	{  
		double axisRangeMin = initialRange.getMinAsDouble();
	    double axisRangeMax = initialRange.getMaxAsDouble();
	    
	    final IRange gw = axis.getVisibleRange();
	    
	    double zoomedRangeMin = gw.getMinAsDouble();
	    double zoomedRangeMax = gw.getMaxAsDouble();

	    final IRange<Double> growby = axis.getGrowBy();

	    // A null grow-by counts as zero on both sides.
	    double growByMin = 0;
	    double growByMax = 0;

	    if (growby != null)
	    {
	        // Grow-by is read before calculatedRange is written. performScale passes the grow-by
	        // range itself as calculatedRange, so this order keeps the old values for the
	        // calculation.
	        growByMax = growby.getMax();
	        growByMin = growby.getMin();
	    }

	    double pairRangeMin = zoomedRangeMin + zoomedRangeMin * growByMax;
	    double inflatedZoomedRangeMin = pairRangeMin + zoomedRangeMax * growByMin;
	    inflatedZoomedRangeMin /= 1 + growByMin + growByMax;
	    
	    double inflatedZoomedRangeMax = (zoomedRangeMax + zoomedRangeMax * growByMin + zoomedRangeMin * growByMax) / (1 + growByMin + growByMax);

	    // Requires the inflated range to have non-zero length; a zero length divides by zero.
	    double axisRangeLength = (inflatedZoomedRangeMax - inflatedZoomedRangeMin);

	    // The results are how far initialRange reaches past the zoomed range, as fractions of its
	    // length. Example with zero grow-by: visible 0..10 and initial -2..12 give min = 0.2 and
	    // max = 0.2.
	    double min = (axisRangeMin - inflatedZoomedRangeMin) / -axisRangeLength;
	    double max = (axisRangeMax - inflatedZoomedRangeMax) / axisRangeLength;
	    
	    calculatedRange.setMinMaxDouble(min, max);
	}

	/**
	 * Template method which performs actual scaling of axis range
	 */
	protected abstract void applyScaleToRange(IRange range, float distanceX, float distanceY, boolean isSecondHalf, final IAxis axis);
	
	/**
	 * Template method which determines list of axes to which modifier should be applicable
	 */
	protected abstract Iterable<IAxis> getApplicableAxes();
	
	/**
	 * Determines whether the point lies outside the first half of the axis bounds
	 * (left half for horizontal axes, top half for vertical axes).
	 * 
	 * @return True if the point is in the second half of the axis bounds
	 */
	protected boolean getIsSecondHalf(float x, float y, RectF axisBounds, boolean isHorizontalAxis)
	{
		// The test is negated, so the second half is the right half of a horizontal axis or the
		// bottom half of a vertical one.
		return !(isHorizontalAxis ? 
				PointUtil.isInBounds(x, y, axisBounds.left, axisBounds.top, axisBounds.left + axisBounds.width() / 2, axisBounds.bottom) :
    			PointUtil.isInBounds(x, y, axisBounds.left, axisBounds.top, axisBounds.right, axisBounds.top + axisBounds.height() / 2));
	}
	///#endregion	  
}
