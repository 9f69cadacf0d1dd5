/*
 * Holds a pen style that drives both drawing and placement. onDraw strokes a line between the two
 * points, shifted into view coordinates. The nested placement strategy sizes the view to contain
 * that line plus half the stroke thickness. The pen comes from the theme or from setStroke, and
 * any change refreshes the annotation.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.PenStyle;

/**
 * Base for annotations drawn as a line from pt1 to pt2. The view covers the box spanned by the two
 * points and draws the line inside it with the stroke pen.
 */
public abstract class LineAnnotationBase extends AnnotationBase {
    /**
     * The theme's line annotation style is stored as a weak value, setStroke as a strong one.
     */
    protected final SmartProperty<PenStyle> strokeProperty = new SmartProperty<PenStyle>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            // A pen change from either the theme or setStroke goes through this listener, so both
            // paths refresh the annotation.
            LineAnnotationBase.this.refresh();
        }
    });

    /**
     * Reused on every draw; initPaint is applied to it from the current pen just before each line
     * is drawn.
     */
    private final Paint strokePaint = new Paint();

    protected LineAnnotationBase(Context context) {
        super(context);
        // Each constructor turns drawing on, because otherwise Android may skip onDraw for this
        // view and the line would not appear.
        setWillNotDraw(false);
    }

    protected LineAnnotationBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    protected LineAnnotationBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    protected LineAnnotationBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
    }

    public final PenStyle getStroke() {
        return strokeProperty.getValue();
    }

    public final void setStroke(PenStyle value) {
        strokeProperty.setStrongValue(value);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        // Runs after the base class has applied its own theme values; the pen taken from the theme
        // is stored weak.
        strokeProperty.setWeakValue(themeProvider.getDefaultLineAnnotationStyle());
    }

    protected final float getStrokeThickness() {
        final PenStyle stroke = strokeProperty.getValue();
        // A missing pen counts as zero thickness, so placement then fits the points exactly.
        return stroke != null ? stroke.thickness : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final PenStyle stroke = strokeProperty.getValue();
        if (stroke == null) {
            // With no pen, only what the base class draws appears.
            return;
        }

        stroke.initPaint(strokePaint);

        // The points are in annotation-surface pixels; the view's own position is subtracted.
        final AnnotationCoordinates coordinates = annotationCoordinates;
        final float left = getLeft();
        final float top = getTop();
        // Example: with the view at left 100 and top 50 and pt1 at (110, 60), the line starts at
        // (10, 10) on the view's canvas.
        canvas.drawLine(coordinates.pt1.x - left, coordinates.pt1.y - top, coordinates.pt2.x - left, coordinates.pt2.y - top, strokePaint);
    }

    /**
     * Places the view over the box spanned by pt1 and pt2, widened by the stroke thickness.
     */
    protected static abstract class CartesianAnnotationPlacementStrategy<T extends LineAnnotationBase> extends CartesianAnnotationPlacementStrategyBase<T> {

        protected CartesianAnnotationPlacementStrategy(T annotation, boolean clipAdornerToAnnotationSurface) {
            super(annotation, clipAdornerToAnnotationSurface);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams) {
            // Half the thickness is added on each side so the stroke's edges fit in the view.
            // Example: pt1 (10, 20), pt2 (50, 5) and thickness 4 give left 8, top 3, right 52 and
            // bottom 22.
            final float halfThickness = annotation.getStrokeThickness() / 2f;

            final float left = Math.min(coordinates.pt1.x, coordinates.pt2.x) - halfThickness;
            final float top = Math.min(coordinates.pt1.y, coordinates.pt2.y) - halfThickness;
            final float right = Math.max(coordinates.pt1.x, coordinates.pt2.x) + halfThickness;
            final float bottom = Math.max(coordinates.pt1.y, coordinates.pt2.y) + halfThickness;

            // The int casts truncate toward zero, so 8.5 becomes 8 and -0.5 becomes 0.
            layoutParams.setLeft((int) left);
            layoutParams.setTop((int) top);
            // Sizes are rounded up and kept at least 1. The example above gives width 44 and
            // height 19, and two equal points with no pen still get a one-pixel view.
            layoutParams.setWidth(Math.max(1, (int) Math.ceil(right - left)));
            layoutParams.setHeight(Math.max(1, (int) Math.ceil(bottom - top)));
        }
    }
}
