/*
 * Gives annotations a horizontal and a vertical anchor point, held in two SmartProperty fields
 * that start as Left and Top. It also supplies a Cartesian placement strategy that reads those
 * anchors. The strategy turns the annotation's first point, pt1, into layout params by anchoring
 * the view's left or top edge there, with an alignment chosen per anchor value. It moves the
 * annotation by shifting pt1 and pulling it back inside the surface, and it draws and hit-tests a
 * single resizing grip at pt1. Subclasses reach the strategy through the nested base class and
 * read the anchors through the final getters.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.SmartProperty;

public abstract class AnchorPointAnnotation extends AnnotationBase
{
    /**
     * Both anchor properties are final, so every constructor below must create them after its
     * super call; all four constructors use the same listener and the Left/Top defaults.
     */
    protected final SmartProperty<HorizontalAnchorPoint> horizontalAnchorPointProperty;
    
    protected final SmartProperty<VerticalAnchorPoint> verticalAnchorPointProperty;

    /**
     * Shared by both anchor properties. Its body is empty, so changing an anchor starts no action
     * from this class.
     */
    private final SmartProperty.IPropertyChangeListener anchorPointChangeListener = new SmartProperty.IPropertyChangeListener()
    {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue)
        {
            
        }
    };
    
    protected AnchorPointAnnotation(Context context)
    {
        // The super constructor runs before the anchor fields are assigned, so anything it calls
        // cannot read them yet.
        super(context);
        
        horizontalAnchorPointProperty = new SmartProperty<HorizontalAnchorPoint>(anchorPointChangeListener, HorizontalAnchorPoint.Left);
        verticalAnchorPointProperty = new SmartProperty<VerticalAnchorPoint>(anchorPointChangeListener, VerticalAnchorPoint.Top);
    }
    
    protected AnchorPointAnnotation(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        horizontalAnchorPointProperty = new SmartProperty<HorizontalAnchorPoint>(anchorPointChangeListener, HorizontalAnchorPoint.Left);
        verticalAnchorPointProperty = new SmartProperty<VerticalAnchorPoint>(anchorPointChangeListener, VerticalAnchorPoint.Top);
    }
    
    protected AnchorPointAnnotation(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        horizontalAnchorPointProperty = new SmartProperty<HorizontalAnchorPoint>(anchorPointChangeListener, HorizontalAnchorPoint.Left);
        verticalAnchorPointProperty = new SmartProperty<VerticalAnchorPoint>(anchorPointChangeListener, VerticalAnchorPoint.Top);
    }

    protected AnchorPointAnnotation(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        super(context, attrs, defStyle, defStyleRes);
        
        horizontalAnchorPointProperty = new SmartProperty<HorizontalAnchorPoint>(anchorPointChangeListener, HorizontalAnchorPoint.Left);
        verticalAnchorPointProperty = new SmartProperty<VerticalAnchorPoint>(anchorPointChangeListener, VerticalAnchorPoint.Top);
    }

    public final HorizontalAnchorPoint getHorizontalAnchorPoint()
    {
        return horizontalAnchorPointProperty.getValue();
    }

    /**
     * Stored with setStrongValue, whereas AxisMarkerAnnotation sets its defaults with
     * setWeakValue.
     */
    public final void setHorizontalAnchorPoint(HorizontalAnchorPoint horizontalAnchorPoint)
    {
        horizontalAnchorPointProperty.setStrongValue(horizontalAnchorPoint);
    }

    public final VerticalAnchorPoint getVerticalAnchorPoint()
    {
        return verticalAnchorPointProperty.getValue();
    }

    public final void setVerticalAnchorPoint(VerticalAnchorPoint verticalAnchorPoint)
    {
        verticalAnchorPointProperty.setStrongValue(verticalAnchorPoint);
    }
    
    /**
     * Placement logic for annotations positioned by one anchored point; T lets subclasses call
     * their own getters through the annotation field.
     */
    protected static abstract class CartesianAnchorPointAnnotationPlacementStrategyBase<T extends AnchorPointAnnotation> extends CartesianAnnotationPlacementStrategyBase<T>
    {
        protected CartesianAnchorPointAnnotationPlacementStrategyBase(T annotation, boolean isEditable)
        {
            super(annotation, isEditable);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates ctx, CanvasLayout.LayoutParams layoutParams)
        {
            // pt1 is truncated toward zero to whole pixels because the layout params take ints, so
            // 12.9 becomes 12.
            int xCoordinate = (int)ctx.pt1.x;
            int yCoordinate = (int)ctx.pt1.y;
            
            HorizontalAnchorPoint horizontalAnchorPoint = annotation.getHorizontalAnchorPoint();
            
            // Set left and right
            switch(horizontalAnchorPoint)
            {
            // Left places the left edge at x directly. Center and Right pass alignment flags 1 and
            // 2 to setLeftWithAlignment, which derives the left edge from x. Any other value
            // leaves the horizontal params untouched.
            case Left:
                layoutParams.setLeft(xCoordinate);
                break;
            case Center:
                layoutParams.setLeftWithAlignment(xCoordinate, 1);
                break;
            case Right:
                layoutParams.setLeftWithAlignment(xCoordinate, 2);
                break;
            default:
                break;
            }
            
            // Set top and Bottom
            VerticalAnchorPoint verticalAnchorPoint = annotation.getVerticalAnchorPoint();
            
            switch(verticalAnchorPoint)
            {
            // Mirrors the horizontal case: Top sets the top edge to y directly, while Center and
            // Bottom pass flags 4 and 8 to setTopWithAlignment.
            case Top:
                layoutParams.setTop(yCoordinate);
                break;
            case Center:
                layoutParams.setTopWithAlignment(yCoordinate, 4);
                break;
            case Bottom:
                layoutParams.setTopWithAlignment(yCoordinate, 8);
                break;
            default:
                break;
            }
        }

        @Override
        protected void internalMoveAnnotationTo(AnnotationCoordinates context, float offsetX, float offsetY, IAnnotationSurface annotationSurface)
        {
            // pt1 is the current position in surface pixels, and the offsets are the requested
            // move.
            float pt1X = context.pt1.x;
            float pt1Y = context.pt1.y;
            
            float newCoordinateX = pt1X + offsetX;
            float newCoordinateY = pt1Y + offsetY;
            
            int layoutHeight = annotationSurface.getLayoutHeight();
            int layoutWidth = annotationSurface.getLayoutWidth();
            
            // The offsets are trimmed only when a new coordinate fails isCoordinateValid, and each
            // clamp below adjusts only the offset that goes past the surface.
            if (!isCoordinateValid(newCoordinateX, layoutWidth) || !isCoordinateValid(newCoordinateY, layoutHeight))
            {
                // NaN is replaced by 0 only for the bound tests that follow; this does not itself
                // change the offsets.
                if (Float.isNaN(newCoordinateX))
                {
                    newCoordinateX = 0;
                }
                
                if (Float.isNaN(newCoordinateY))
                {
                    newCoordinateY = 0;
                }
                
                // Work out the offsets to apply to the annotation so that they will not be off screen
                if (newCoordinateX < 0)
                {
                    // A negative result is cancelled out, so x lands on 0.
                    offsetX -= newCoordinateX;
                }
                
                if (newCoordinateX > layoutWidth)
                {
                    // A result past the width is pulled back to width - 1. For example, pt1X 90,
                    // offsetX 20 and width 100 give 110; offsetX becomes 20 - (110 - 99) = 9, so
                    // the final x is 99. An x exactly equal to the width is not clamped, because
                    // the test is strictly greater.
                    offsetX -= (newCoordinateX - (layoutWidth - 1));
                }
                
                if (newCoordinateY < 0)
                {
                    offsetY -= newCoordinateY;
                }
                
                if (newCoordinateY > layoutHeight)
                {
                    offsetY -= (newCoordinateY - (layoutHeight - 1));
                }
            }
            
            // Recomputed from the possibly trimmed offsets; when nothing was invalid, these equal
            // the values above.
            newCoordinateX = pt1X + offsetX;
            newCoordinateY = pt1Y + offsetY;
            
            IAxis xAxis = annotation.getXAxis();
            IAxis yAxis = annotation.getYAxis();
            
            // Index 0 matches the single grip index that getResizingGripHitIndex returns.
            annotation.moveBasePointTo(newCoordinateX, newCoordinateY, 0, xAxis, yAxis);
        }
        
        @Override
        protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates context)
        {
            // pt1 is relative to the annotation surface; adding the left and top of the surface
            // bounds converts it to canvas coordinates for drawing.
            float pt1X = context.pt1.x + context.annotationsSurfaceBounds.left;
            float pt1Y = context.pt1.y + context.annotationsSurfaceBounds.top;
            
            IResizingGrip resizingGrip = annotation.getResizingGrip();
            resizingGrip.onDraw(canvas, pt1X, pt1Y);
        }

        @Override
        protected int getResizingGripHitIndex(float x, float y, AnnotationCoordinates annotationCoordinates)
        {
            // Unlike drawResizingGrips, no bounds offset is added here, so x and y must already be
            // relative to the annotation surface. Returns 0 for the one grip and -1 for a miss.
            float pt1X = annotationCoordinates.pt1.x;
            float pt1Y = annotationCoordinates.pt1.y;
            
            IResizingGrip resizingGrip = annotation.getResizingGrip();
            
            if(resizingGrip.isHit(x, y, pt1X, pt1Y))
                return 0;
            
            return -1;
        }
    }
}
