/*
 * Declares what a chart needs from an annotation. Axis ids bind it to axes of the parent surface,
 * four Comparable values give its points in axis data, and flags control editing, selection and
 * visibility. update re-places it against axes, while moveAnnotation and moveBasePointTo change
 * its points from pixel input. The drag callbacks receive touches routed through the adorner
 * layer, and the axis callbacks let it follow alignment or collection changes on the parent
 * surface's axes.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.view.View;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.strategyManager.IStrategyManager;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

/**
 * An annotation placed on a chart at data-space points X1/Y1 and X2/Y2 of its axes.
 */
public interface IAnnotation extends IAttachable, IHitTestable, ISuspendable {
    /**
     * The Android view that is added to an annotation surface.
     */
    View getView();

    String getXAxisId();

    void setXAxisId(String value);

    String getYAxisId();

    void setYAxisId(String value);

    /**
     * The axis with the X axis id on the parent surface; null while not attached.
     */
    IAxis getXAxis();

    IAxis getYAxis();

    /**
     * The points are held as Comparable so that they can carry whatever value type the bound axis
     * uses.
     */
    Comparable getX1();

    void setX1(Comparable value);

    Comparable getY1();

    void setY1(Comparable value);

    Comparable getX2();

    void setX2(Comparable value);

    Comparable getY2();

    void setY2(Comparable value);

    boolean isEditable();

    void setEditable(boolean value);

    boolean isSelected();

    void setSelected(boolean value);

    boolean isHidden();

    void setIsHidden(boolean value);

    Direction2D getResizeDirections();

    void setResizeDirections(Direction2D value);

    Direction2D getDragDirections();

    void setDragDirections(Direction2D value);

    void show();

    void hide();

    void refresh();

    /**
     * Takes the X and Y axes explicitly, so the caller decides which axes the points are read
     * against.
     */
    void update(IAxis xAxis, IAxis yAxis);

    void moveAnnotation(float dragDeltaX, float dragDeltaY);

    /**
     * pointIndex selects which point moves, the same index that ResizeAction carries for a grip.
     */
    void moveBasePointTo(float x, float y, int pointIndex);

    /**
     * owner is the adorner layer that is handling the touch, and the boolean goes back to that
     * caller.
     */
    boolean onDragStarted(float x, float y, IAdornerLayer owner);

    boolean onDragDelta(float dragDeltaX, float dragDeltaY);

    void onDragEnded();

    void onDrawAdorner(Canvas canvas);

    void updateAdorner();

    void onStrategyManagerChanged(IStrategyManager strategyManager);

    void onAxisAlignmentChanged(IAxis changedAxis, AxisAlignment oldAlignment, AxisAlignment newAlignment);

    void onXAxesDrasticallyChanged(IIxveVioSurface ixveVioSurface);

    void onYAxesDrasticallyChanged(IIxveVioSurface ixveVioSurface);

    void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args);

    void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args);

    /**
     * One listener of each kind is set through these setters.
     */
    void setOnAnnotationIsHiddenChangeListener(OnAnnotationIsHiddenChangeListener listener);

    void setOnAnnotationSelectionChangeListener(OnAnnotationSelectionChangeListener listener);

    void setOnAnnotationDragListener(OnAnnotationDragListener listener);
}
