/*
 * Lays out its children as if unrotated and draws them turned by rotationAngle degrees about the
 * centre. onMeasure grows its own size to the bounding box of the rotated content, onLayout
 * centres each child in that box at its measured size, and dispatchDraw rotates the canvas. Touch
 * and generic motion events are turned back by the same angle, so children get coordinates in
 * their own unrotated frame. rotationMatrix and rect are scratch objects shared by these methods,
 * and each use resets the matrix with setRotate first.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.core.utility.Dispatcher;

public class RotationLayout extends ViewGroup {

    /**
     * Angle in degrees; 0 makes measure, layout and draw take their plain unrotated paths.
     */
    private float rotationAngle = 0;

    private final Runnable requestLayoutRunnable = new Dispatcher.RequestLayoutRunnable(this);
    private final RectF rect = new RectF();
    private final Matrix rotationMatrix = new Matrix();

    public RotationLayout(Context context) {
        super(context);
    }

    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RotationLayout(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
    }

    public final void setRotationAngle(float rotationAngle) {
        if(this.rotationAngle == rotationAngle) {
            return;
        }

        this.rotationAngle = rotationAngle;

        // A new angle changes the measured bounding box, so a layout request is posted through
        // Dispatcher instead of only redrawing.
        Dispatcher.postOnUiThread(this.requestLayoutRunnable);
    }

    public final float getRotationAngle() {
        return this.rotationAngle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();

        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
        }

        // Each side takes the largest visible child or the suggested minimum; the child state is
        // shifted into the height bits so resolveSizeAndState can report a too-small height apart
        // from width.
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        int measuredWidth = resolveSizeAndState(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec, childState);
        int measuredHeight = resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT);

        // The resolved size is rotated about its centre and replaced by its bounding box: 100x50
        // at 90 degrees becomes 50x100, and at 45 degrees both sides become round(150 × 0.7071) =
        // 106.
        if (this.isRotated()) {
            this.rotationMatrix.setRotate(this.rotationAngle, measuredWidth / 2.0f, measuredHeight / 2.0f);
            this.rect.set(0, 0, measuredWidth, measuredHeight);
            this.rotationMatrix.mapRect(this.rect);
            measuredWidth = Math.round(this.rect.width());
            measuredHeight = Math.round(this.rect.height());
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private boolean isRotated() {
        return this.rotationAngle != 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;

        if (this.isRotated()) {
            // Children keep their measured size and are centred in the larger box; the halves use
            // integer division, so a 101-pixel-wide child is laid out 100 wide.
            final int midX = width / 2;
            final int midY = height / 2;
            final int count = getChildCount();

            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    final int halfMeasuredWidth = child.getMeasuredWidth() / 2;
                    final int halfMeasuredHeight = child.getMeasuredHeight() / 2;
                    child.layout(midX - halfMeasuredWidth, midY - halfMeasuredHeight, midX + halfMeasuredWidth, midY + halfMeasuredHeight);
                }
            }
        } else {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    // Unrotated, each visible child fills the whole layout, matching the
                    // MATCH_PARENT defaults below.
                    child.layout(0, 0, width, height);
                }
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.isRotated()) {
            canvas.save();
            // Turns about the canvas centre; children then draw at their unrotated layout
            // positions, and restore undoes the turn for anything drawn afterwards.
            canvas.rotate(this.rotationAngle, canvas.getWidth()/2.0f, canvas.getHeight()/2.0f);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is changed in place before super dispatches it, so children see the
        // rotated-back coordinates.
        translateMotionEvent(event);

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        translateMotionEvent(event);

        return super.dispatchGenericMotionEvent(event);
    }

    private void translateMotionEvent(MotionEvent event) {
        final int width = getWidth();
        final int height = getHeight();

        // The negative angle about the view centre inverts the drawing rotation; at angle 0 the
        // matrix is identity and the event is unchanged. At 90 degrees in a 100x100 view, a touch
        // at (100, 50) maps to (50, 0).
        this.rotationMatrix.setRotate(-this.rotationAngle, width / 2.0f, height / 2.0f);
        float[] values = new float[] {event.getX(), event.getY()};
        this.rotationMatrix.mapPoints(values);
        event.setLocation(values[0], values[1]);
    }
}
