/*
 * Displays a value label on an axis surface, by default the Y axis, with a pointed edge facing the
 * chart. On each update it resolves the axis from the annotation surface and refreshes a cached
 * AxisInfo at the annotation's X1 or Y1. It then formats that AxisInfo through the current
 * IFormattedValueProvider into formattedValueProperty, whose listener posts the text to the
 * inflated TextView, and sets padding and rotation from the axis alignment. draw clips the view to
 * a shape whose points fill that padding. The nested placement strategy pins the marker to one
 * side of the axis surface and lets it be dragged only along the axis.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.R;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.AxisInfo;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.charting.visuals.layout.RotateLinearLayout;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.NumberUtil;
import com.ixvevio.drawing.common.FontStyle;

public class AxisMarkerAnnotation extends AnchorPointAnnotation
{
    /**
     * Both views come from the layout inflated in init and are not reassigned afterwards; the
     * listeners below use textView without a null check.
     */
    private TextView textView;
    private RotateLinearLayout rotateLayout;
    /**
     * Cached result of the last hit test, reused by updateAxisInfo while the axis stays the same;
     * it is null until the first update.
     */
    private AxisInfo axisInfo;
    /**
     * Written by setLayoutFlags and passed to rotateLayout at the end of update. It is true for
     * Top and Bottom alignments and for Auto on an X axis.
     */
    private boolean shouldRotate;
    
    /**
     * Reused for every draw and rewound after use, so no Path is allocated per frame.
     */
    private final Path axisMarkerClipPath = new Path();
    
    /**
     * The default provider reads axisFormattedDataValue. Setting a non-null provider reformats at
     * once with the current axisInfo. Setting null leaves the shown text as it was, and update
     * then skips formatting.
     */
    protected final SmartProperty<IFormattedValueProvider> formattedValueProviderProperty = new SmartProperty<IFormattedValueProvider>(
            new SmartProperty.IPropertyChangeListener()
            {
                @Override
                public void onPropertyChanged(Object oldValue, Object newValue)
                {
                    if(newValue != null)
                    {
                        IFormattedValueProvider formattedValueProvider = (IFormattedValueProvider) newValue;
                        tryApplyFormattedValueProvider(formattedValueProvider);
                    }
                }
            }, new DefaultFormattedValueProvider());
    
    /**
     * No default value is given. The TextView write happens in a Runnable posted with
     * Dispatcher.postOnUiThread rather than inline, so the property can change before the text on
     * screen does; newValue is final so the Runnable can capture it.
     */
    protected final SmartProperty<CharSequence> formattedValueProperty = new SmartProperty<CharSequence>(
            new SmartProperty.IPropertyChangeListener()
            {
                @Override
                public void onPropertyChanged(Object oldValue, final Object newValue)
                {
                    Dispatcher.postOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            textView.setText((CharSequence) newValue);
                        }
                    });
                }
            }); 
    
    /**
     * Applied to the TextView only when Guard.as yields a non-null FontStyle; other values leave
     * the text style unchanged.
     */
    protected final SmartProperty<FontStyle> fontStyleProperty = new SmartProperty<FontStyle>(
            new SmartProperty.IPropertyChangeListener()
            {
                @Override
                public void onPropertyChanged(Object oldValue, Object newValue)
                {
                    FontStyle fontStyle = Guard.as(newValue, FontStyle.class);
                    if(fontStyle != null)
                    {
                        fontStyle.initTextView(textView);
                    }
                }
            });

    /**
     * Depth in pixels of the pointed edge, 8 by default. setLayoutFlags uses it as padding on one
     * side, and draw uses it to decide whether to clip. A change only posts invalidateRunnable, so
     * new padding is applied on the next update.
     */
    protected final SmartPropertyInteger markerPointWidthProperty = new SmartPropertyInteger(new SmartPropertyInteger.IPropertyChangeListener()
    {
        @Override
        public void onPropertyChanged(int oldValue, int newValue)
        {
            Dispatcher.postOnUiThread(invalidateRunnable);
        }
    }, 8);
    
    public AxisMarkerAnnotation(Context context)
    {
        super(context);
        // init runs after the field initializers above, which Java runs right after the super
        // call, so the property listeners already exist when init sets defaults.
        init(context);
    }

    public AxisMarkerAnnotation(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public AxisMarkerAnnotation(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public AxisMarkerAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    
    private void init(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated views to this annotation, which is why findViewById
        // on this finds them next.
        inflater.inflate(R.layout.axis_marker_annotation_layout, this, true);
        
        textView = (TextView) findViewById(R.id.text);
        rotateLayout = (RotateLinearLayout) findViewById(R.id.rotateLayout);
        
        // These weak values replace the base defaults of Left and Top with a Y-axis surface and
        // centred anchors; the public setters use setStrongValue instead.
        annotationSurfaceProperty.setWeakValue(AnnotationSurfaceEnum.YAxis);
        horizontalAnchorPointProperty.setWeakValue(HorizontalAnchorPoint.Center);
        verticalAnchorPointProperty.setWeakValue(VerticalAnchorPoint.Center);
    }
    
    public final CharSequence getFormattedValue()
    {
        return formattedValueProperty.getValue();
    }

    public final void setFormattedValue(CharSequence formattedValue)
    {
        formattedValueProperty.setStrongValue(formattedValue);
    }

    public final IFormattedValueProvider getFormattedValueProvider()
    {
        return formattedValueProviderProperty.getValue();
    }

    public final void setFormattedValueProvider(IFormattedValueProvider formattedValueProvider)
    {
        formattedValueProviderProperty.setStrongValue(formattedValueProvider);
    }

    public final FontStyle getFontStyle()
    {
        return fontStyleProperty.getValue();
    }

    public final void setFontStyle(FontStyle fontStyle)
    {
        fontStyleProperty.setStrongValue(fontStyle);
    }

    public final int getMarkerPointWidth()
    {
        return markerPointWidthProperty.getValue();
    }

    public final void setMarkerPointWidth(int markerPointWidth)
    {
        markerPointWidthProperty.setStrongValue(markerPointWidth);
    }
    
    public final IAxis getAxis()
    {
        // Any surface other than YAxis resolves to the X axis.
        boolean isYAxis = getAnnotationSurface() == AnnotationSurfaceEnum.YAxis;
        return isYAxis ? getYAxis() : getXAxis();
    }
    
    public final AxisInfo getAxisInfo()
    {
        return axisInfo;
    }
    
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        super.applyThemeProvider(themeProvider);
        
        // A background set by the user or the layout is kept; only a null background takes the
        // theme's rubber-band stroke colour.
        if(getBackground() == null)
        {
            setBackgroundColor(themeProvider.getRubberBandStrokeStyle().getColor());
        }
    }

    @Override
    protected void tryUpdate(ICoordinateCalculator xCalc, ICoordinateCalculator yCalc)
    {
        IAxis axis = getAxis();
        
        // Only the calculator for the marker's own axis must be present, so a marker on an X axis
        // still updates when yCalc is null, and the reverse.
        boolean isCalculatorValid = axis.isXAxis() ? xCalc != null : yCalc != null;
        
        if(isCalculatorValid)
        {
            update(xCalc, yCalc);
        }
    }

    @Override
    protected void update(ICoordinateCalculator xCalc, ICoordinateCalculator yCalc)
    {
        // Order matters here: super.update runs first, and AxisInfo is refreshed before formatting
        // because the provider reads it. setLayoutFlags also sets shouldRotate before that value
        // is passed to rotateLayout.
        super.update(xCalc, yCalc);
        
        IAxis axis = getAxis();
        
        updateAxisInfo(axis);
        tryApplyFormattedValueProvider(getFormattedValueProvider());
        
        setLayoutFlags(axis);
        
        // Set the rotation property to the right value according to the Axis type
        rotateLayout.setShouldRotate(shouldRotate);
    }
    
    private void updateAxisInfo(IAxis axis)
    {
        // Get coordinate in real-world values
        Comparable coordinate = axis.isXAxis() ? getX1() : getY1();
        
        // Reuse depends on the axis instance, compared by reference. After moving to another axis,
        // a fresh AxisInfo comes from hitTest; otherwise the cached one is updated in place with
        // X1 on an X axis or Y1 otherwise.
        boolean hasCachedAxisInfo = axisInfo != null && axisInfo.getAxis() == axis;
        
        if (hasCachedAxisInfo)
        {
            axisInfo.update(coordinate);
        }
        else
        {
            axisInfo = axis.hitTest(coordinate);
        }
    }
    
    private void tryApplyFormattedValueProvider(IFormattedValueProvider formattedValueProvider)
    {
        if(formattedValueProvider != null)
        {
            // axisInfo may still be null here if a provider is set before the first update;
            // DefaultFormattedValueProvider then returns null.
            CharSequence formattedValue = formattedValueProvider.formatValue(axisInfo);
            // Written with setWeakValue, unlike the public setFormattedValue, which uses
            // setStrongValue.
            formattedValueProperty.setWeakValue(formattedValue);
        }
    }
    
    private void setLayoutFlags(IAxis axis)
    {
        AxisAlignment alignment = axis.getAxisAlignment();
        
        // Padding goes on the side facing the chart, so with width 8 a Left axis gets padding (0,
        // 0, 8, 0). Top and Bottom axes rotate the label, and Auto acts as Bottom for an X axis
        // and as Right otherwise. Any other alignment throws IllegalArgumentException.
        switch(alignment)
        {
        case Left:
            shouldRotate = false;
            setPadding(0, 0, getMarkerPointWidth(), 0);
            break;
        case Top:
            shouldRotate = true;
            setPadding(0, 0, 0, getMarkerPointWidth());
            break;
        case Bottom:
            shouldRotate = true;
            setPadding(0, getMarkerPointWidth(), 0, 0);
            break;
        case Right:
            shouldRotate = false;
            setPadding(getMarkerPointWidth(), 0, 0, 0);
            break;
        case Auto:
            if(axis.isXAxis())
            {
                shouldRotate = true;
                setPadding(0, getMarkerPointWidth(), 0, 0);
            }
            else
            {
                shouldRotate = false;
                setPadding(getMarkerPointWidth(), 0, 0, 0);
            }
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        // The path is rebuilt on every draw from the current padding and canvas size.
        boolean hasClipPath = updatedClipPath(axisMarkerClipPath, canvas);
        
        if(hasClipPath)
        {
            // save and restore keep the clip from affecting later drawing on the same canvas.
            canvas.save();
            canvas.clipPath(axisMarkerClipPath);
            super.draw(canvas);
            canvas.restore();
            
            // updatedClipPath appends to the path with moveTo and lineTo, so without rewind each
            // frame would add another outline to the old ones.
            axisMarkerClipPath.rewind();
        }
        else
        {
            super.draw(canvas);
        }
    }
    
    private boolean updatedClipPath(Path dest, Canvas canvas)
    {
        // A marker width of zero or less means there is no point to cut, so the view draws
        // unclipped.
        if(getMarkerPointWidth() <= 0)
        {
            return false;
        }
        
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();
        
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        
        // r and b are the inner right and bottom edges, and pl and pt are the inner left and top
        // edges.
        int r = w - pr;
        int b = h - pb;
        
        int hw = w / 2;
        int hh = h / 2;
        
        // 0---1---2
        // |       |
        // 7       3
        // |       |
        // 6---5---4
        
        dest.moveTo(pl, pt);
        
        // Each padded side gets an extra vertex at its midpoint on the outer canvas edge, which
        // forms the point; sides without padding stay straight. For example, w 60, h 20 and pr 8
        // give (0,0), (52,0), (60,10), (52,20), (0,20), a label pointing right.
        if(pt != 0)
        {
            dest.lineTo(hw, 0);
        }
        
        dest.lineTo(r, pt);
        
        if(pr != 0)
        {
            dest.lineTo(w, hh);
        }
        
        dest.lineTo(r, b);
            
        if(pb != 0)
        {
            dest.lineTo(hw, h);
        }
        
        dest.lineTo(pl, b);        
    
        if(pl != 0)
        {
            dest.lineTo(0, hh);
        }
        
        dest.close();
        
        return true;
    }
    
    @Override
    protected float toCoordinate(Comparable coordinate, int axisIndex, ICoordinateCalculator calculator, Direction2D direction2D)
    {
        // The base position is shifted back by the calculator's coordinates offset.
        float position = super.toCoordinate(coordinate, axisIndex, calculator, direction2D);
        return position - calculator.getCoordinatesOffset();
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem)
    {
        // The coordinate system is ignored: the strategy is always Cartesian and is created with
        // isEditable false.
        return new CartesianAnnotationPlacementStrategy<AxisMarkerAnnotation>(this, false);
    }
    
    /**
     * Keeps the marker against its axis: placement, bounds checks, dragging and grips all follow
     * the axis alignment.
     */
    protected static class CartesianAnnotationPlacementStrategy<T extends AxisMarkerAnnotation> extends CartesianAnchorPointAnnotationPlacementStrategyBase<T>
    {
        protected CartesianAnnotationPlacementStrategy(T annotation, boolean isEditable)
        {
            super(annotation, isEditable);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates context, CanvasLayout.LayoutParams layoutParams)
        {
            // Anchor placement runs first. Then one edge of the layout params is set to 0, chosen
            // by alignment to mirror the padding side in setLayoutFlags: a Left axis sets right,
            // Top sets bottom, Bottom sets top, Right sets left, and Auto depends on the axis
            // type.
            super.placeAnnotation(context, layoutParams);
            
            IAxis axis = annotation.getAxis();
            AxisAlignment alignment = axis.getAxisAlignment();
            
            switch(alignment)
            {
            case Left:
                layoutParams.setRight(0);
                break;
            case Top:
                layoutParams.setBottom(0);
                break;
            case Bottom:
                layoutParams.setTop(0);
                break;
            case Right:
                layoutParams.setLeft(0);
                break;
            case Auto:
                if(axis.isXAxis())
                {
                    layoutParams.setTop(0);
                }
                else
                {
                    layoutParams.setLeft(0);
                }
                break;
            default:
                throw new IllegalArgumentException();
            }
        }
        
        @Override
        public boolean isInBounds(AnnotationCoordinates context, IAnnotationSurface annotationSurface)
        {
            // Get the axis
            IAxis axis = annotation.getAxis();
            
            // Is this a horizontal axis?
            boolean isHorizontal = axis.isHorizontalAxis();
            
            // Only the coordinate along the axis is tested, inclusively from 0 to the surface
            // width or height; the other coordinate may be anything.
            if (isHorizontal)
            {
                // Markers on a horizontal axis are checked by their x position
                if (context.pt1.x >= 0 && context.pt1.x <= annotationSurface.getLayoutWidth())
                {
                    return true;
                }
                
                return false;
            }
            
            // Markers on a vertical axis are checked by their y position
            if (context.pt1.y >= 0 && context.pt1.y <= annotationSurface.getLayoutHeight())
            {
                return true;
            }
            
            return false;
        }
        
        @Override
        protected void internalMoveAnnotationTo(AnnotationCoordinates context, float offsetX, float offsetY, IAnnotationSurface annotationSurface)
        {
            IAxis axis = annotation.getAxis();
            
            // isHorizontalAxis picks which pixel component and offset are used, while isXAxis
            // below picks whether X1 or Y1 is written. The offset across the axis is ignored, so
            // the marker only slides along the axis.
            boolean isHorizontal = axis.isHorizontalAxis();
            
            Comparable newCoordinate;
            
            if (isHorizontal)
            {
                float newCoordinateX = calculateNewPosition(annotation, context.pt1.x, offsetX, annotationSurface.getLayoutWidth());
                // The clamped pixel goes through fromCoordinate with this axis, and the returned
                // Comparable is stored as the annotation's coordinate.
                newCoordinate = annotation.fromCoordinate(newCoordinateX, axis);
            }
            else
            {
                float newCoordinateY = calculateNewPosition(annotation, context.pt1.y, offsetY, annotationSurface.getLayoutHeight());
                newCoordinate = annotation.fromCoordinate(newCoordinateY, axis);
            }
            
            if (axis.isXAxis())
            {    
                annotation.setX1(newCoordinate);
            }
            else
            {   
                annotation.setY1(newCoordinate);
            }
        }
        
        @Override
        protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates context)
        {
            Rect annotationSurfaceBounds = context.annotationsSurfaceBounds;
            
            // Starts from pt1 in canvas coordinates, then replaces the coordinate across the axis
            // with the surface edge named by the alignment, so the grip sits on that edge at the
            // marker's position along the axis.
            float pt1X = context.pt1.x + annotationSurfaceBounds.left;
            float pt1Y = context.pt1.y + annotationSurfaceBounds.top;
            
            // Put the resizing grip on the edge of the axis surface that faces the chart
            IAxis axis = annotation.getAxis();
            AxisAlignment axisAlignment = axis.getAxisAlignment();

            switch(axisAlignment)
            {
            case Left:
                pt1X = context.annotationsSurfaceBounds.right;
                break;
            case Top:
                pt1Y = context.annotationsSurfaceBounds.bottom;
                break;
            case Bottom:
                pt1Y = context.annotationsSurfaceBounds.top;
                break;
            case Right:
                pt1X = context.annotationsSurfaceBounds.left;
                break;
            case Auto:
                if(axis.isXAxis())
                {
                    pt1Y = context.annotationsSurfaceBounds.top;
                }
                else
                {
                    pt1X = context.annotationsSurfaceBounds.left;
                }
                break;
            default:
                throw new IllegalArgumentException();
            }
            
            IResizingGrip resizingGrip = annotation.getResizingGrip();
            
            resizingGrip.onDraw(canvas, pt1X, pt1Y);
        }
        
        @Override
        public IAnnotationAdornerAction selectAdornerActionForPoint(float x, float y, IAdornerLayer adornerLayer)
        {
            AnnotationCoordinates context = annotation.annotationCoordinates;
            Rect annotationSurfaceBounds = context.annotationsSurfaceBounds;
            
            float relativeX = -annotationSurfaceBounds.left + x;
            float relativeY = -annotationSurfaceBounds.top + y;
            
            // x and y arrive relative to the adorner layer, but the grip test needs
            // surface-relative values, hence the subtraction. Either a grip hit or a hit on the
            // body starts a DragAction; anything else returns null.
            if(getResizingGripHitIndex(relativeX, relativeY, context) != -1)
            {
                return new DragAction(annotation);
            }
            
            if(annotation.isPointWithinBounds(x, y, adornerLayer))
            {
                return new DragAction(annotation);
            }
            
            return null;
        }
        
        @Override
        protected int getResizingGripHitIndex(float x, float y, AnnotationCoordinates annotationCoordinates)
        {
            Rect annotationSurfaceBounds = annotationCoordinates.annotationsSurfaceBounds;
            
            float pt1X = annotationCoordinates.pt1.x;
            float pt1Y = annotationCoordinates.pt1.y;
            
            // The resizing grip lies on the edge of the axis surface that faces the chart
            IAxis axis = annotation.getAxis();
            AxisAlignment axisAlignment = axis.getAxisAlignment();

            switch(axisAlignment)
            {
            case Left:
                // Uses the same edges as drawResizingGrips but in surface-relative terms: right
                // becomes width(), left becomes 0, top becomes 0 and bottom becomes height().
                pt1X = annotationSurfaceBounds.width();
                break;
            case Top:
                pt1Y = annotationSurfaceBounds.height();
                break;
            case Bottom:
                pt1Y = 0;
                break;
            case Right:
                pt1X = 0;
                break;
            case Auto:
                if(axis.isXAxis())
                {
                    pt1Y = 0;
                }
                else
                {
                    pt1X = 0;
                }
                break;
            default:
                throw new IllegalArgumentException();
            }
            
            IResizingGrip resizingGrip = annotation.getResizingGrip();
            
            if(resizingGrip.isHit(x, y, pt1X, pt1Y))
            {
                return 0;
            }
            
            return -1;
        }
        
        private static float calculateNewPosition(AxisMarkerAnnotation annotation, float coord, float offset, int maxCoord)
        {
            // Clamped to the range 0 to maxCoord - 1 only when isCoordinateValid rejects the
            // value; if 105 is rejected for maxCoord 100, the result is 99.
            float newCoordinate = coord + offset;

            if (!annotation.isCoordinateValid(newCoordinate, maxCoord))
            {
                newCoordinate = NumberUtil.constrain(newCoordinate, 0.0f, maxCoord - 1);
            }

            return newCoordinate;
        }
    }

    /**
     * Turns the current AxisInfo into label text; axisInfo can be null before the first update.
     */
    public static interface IFormattedValueProvider
    {
        CharSequence formatValue(AxisInfo axisInfo);
    }

    public static final class DefaultFormattedValueProvider implements IFormattedValueProvider
    {
        @Override
        public CharSequence formatValue(AxisInfo axisInfo)
        {
            // A null AxisInfo yields null text rather than throwing.
            return axisInfo != null ? axisInfo.axisFormattedDataValue : null;
        }
    }

    public static final class TextFormattedValueProvider implements IFormattedValueProvider
    {
        private final CharSequence formattedValue;

        /**
         * Holds a fixed label that ignores the axis value, so dragging the marker does not change
         * its text.
         */
        public TextFormattedValueProvider(CharSequence formattedValue)
        {
            this.formattedValue = formattedValue;
        }

        @Override
        public CharSequence formatValue(AxisInfo axisInfo)
        {
            return formattedValue;
        }
    }
}
