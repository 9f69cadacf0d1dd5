/*
 * Draws a vertical line at the first anchor's x position, with its vertical extent set by a
 * gravity value. After the base class computes coordinates, updateAnnotationCoordinates makes both
 * points share pt1's x and picks the y ends from the gravity. The nested placement strategy reads
 * the same masked gravity to decide which resizing grips to draw and how to report grip hits.
 * Changing the gravity only posts a redraw; the next coordinate update applies it.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.core.framework.SmartPropertyInteger;

public class VerticalLineAnnotation extends LineAnnotation {
    /**
     * The default, FILL_VERTICAL, makes the line span the full height of the surface.
     */
    protected final SmartPropertyInteger verticalGravityProperty = new SmartPropertyInteger(new SmartPropertyInteger.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(int oldValue, int newValue) {
            VerticalLineAnnotation.this.postInvalidate();
        }
    }, Gravity.FILL_VERTICAL);

    public VerticalLineAnnotation(Context context) {
        super(context);
    }

    public VerticalLineAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalLineAnnotation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalLineAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void setVerticalGravity(int value) {
        verticalGravityProperty.setStrongValue(value);
    }

    public final int getVerticalGravity() {
        return verticalGravityProperty.getValue();
    }

    @Override
    protected void updateAnnotationCoordinates(AnnotationCoordinates annotationCoordinates, IAnnotationSurface annotationSurface, ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator) {
        super.updateAnnotationCoordinates(annotationCoordinates, annotationSurface, xCoordinateCalculator, yCoordinateCalculator);

        // Copying pt1.x into pt2.x keeps the line vertical whatever x the base computed for the
        // second point.
        annotationCoordinates.pt2.x = annotationCoordinates.pt1.x;

        float newPt1Y;
        float newPt2Y;

        // Example on a surface 400 high with pt1.y = 150 and pt2.y = 300: TOP gives 150 to 0,
        // BOTTOM gives 150 to 400, CENTER_VERTICAL keeps 150 to 300, and FILL_VERTICAL gives 0 to
        // 400. Any other masked value throws.
        int gravity = getVerticalGravityMasked();
        switch (gravity) {
            case Gravity.TOP:
                newPt1Y = annotationCoordinates.pt1.y;
                newPt2Y = 0;
                break;
            case Gravity.BOTTOM:
                newPt1Y = annotationCoordinates.pt1.y;
                newPt2Y = annotationSurface.getLayoutHeight();
                break;
            case Gravity.CENTER_VERTICAL:
                newPt1Y = annotationCoordinates.pt1.y;
                newPt2Y = annotationCoordinates.pt2.y;
                break;
            case Gravity.FILL_VERTICAL:
                newPt1Y = 0;
                newPt2Y = annotationSurface.getLayoutHeight();
                break;
            default:
                throw new UnsupportedOperationException("The only supported gravity is " +
                        "Gravity.TOP, Gravity.BOTTOM, Gravity.CENTER_VERTICAL " +
                        "and Gravity.FILL_VERTICAL");
        }

        // Both y values are written only after the switch, so every case reads the points as the
        // base class left them.
        annotationCoordinates.pt1.y = newPt1Y;
        annotationCoordinates.pt2.y = newPt2Y;
    }

    private int getVerticalGravityMasked() {
        // The mask strips horizontal bits, so a value such as Gravity.TOP | Gravity.LEFT is
        // treated as Gravity.TOP.
        return getVerticalGravity() & Gravity.VERTICAL_GRAVITY_MASK;
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem) {
        return new CartesianAnnotationPlacementStrategy(this, true);
    }

    protected static class CartesianAnnotationPlacementStrategy
            extends LineAnnotationBase.CartesianAnnotationPlacementStrategy<VerticalLineAnnotation> {

        protected CartesianAnnotationPlacementStrategy(VerticalLineAnnotation annotation, boolean tryToTransformSoftAnnotations) {
            super(annotation, tryToTransformSoftAnnotations);
        }

        @Override
        protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates coordinates) {
            int gravity = annotation.getVerticalGravityMasked();

            // With CENTER_VERTICAL or FILL_VERTICAL the base draws its grips. Otherwise a single
            // grip is drawn at pt1, offset by the surface bounds into canvas coordinates, because
            // only that end is set by the anchor.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.FILL_VERTICAL) {
                super.drawResizingGrips(canvas, coordinates);
            } else {
                float x = coordinates.pt1.x + coordinates.annotationsSurfaceBounds.left;
                float y = coordinates.pt1.y + coordinates.annotationsSurfaceBounds.top;
                annotation.getResizingGrip().onDraw(canvas, x, y);
            }
        }

        @Override
        protected int getResizingGripHitIndex(float touchX, float touchY, AnnotationCoordinates coordinates) {
            // For TOP and BOTTOM only the grip at pt1 can be hit, and it reports index 0. A miss,
            // or an unsupported gravity, gives -1.
            switch (annotation.getVerticalGravityMasked()) {
                case Gravity.TOP: {
                    float x = coordinates.pt1.x;
                    float y = coordinates.pt1.y;
                    if (annotation.getResizingGrip().isHit(touchX, touchY, x, y)) {
                        return 0;
                    }
                    return -1;
                }
                case Gravity.BOTTOM: {
                    float x = coordinates.pt1.x;
                    float y = coordinates.pt1.y;
                    if (annotation.getResizingGrip().isHit(touchX, touchY, x, y)) {
                        return 0;
                    }
                    return -1;
                }
                case Gravity.CENTER_VERTICAL:
                    return super.getResizingGripHitIndex(touchX, touchY, coordinates);
                case Gravity.FILL_VERTICAL:
                    // With FILL_VERTICAL, a hit on either base grip reports 0, so both ends act as
                    // one handle.
                    int index = super.getResizingGripHitIndex(touchX, touchY, coordinates);
                    return index == -1 ? -1 : 0;
                default:
                    return -1;
            }
        }
    }
}
