/*
 * Lets the user drag a rectangle on the chart and zooms the axes to it. Touch down records a
 * clipped start point. Each move rebuilds rectBounds and lays out a RectView overlay on the
 * modifier surface. Touch up removes the overlay; if the drag is longer than minDragSensitivity,
 * each matching X axis is zoomed to the rectangle's pixel span, and so are the Y axes unless the
 * modifier is X-only. In X-only mode the band spans the full cross dimension, and Y axes can
 * optionally fit the data inside the new X window. Stroke and fill styles live in SmartProperty
 * holders: the theme sets weak values and the public setters set strong ones.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.RectUtil;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisInteractivityHelper;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.PointUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RubberBandXyZoomModifier extends TouchModifierBase {
	/**
	 * Overlay view that paints whatever fill and stroke Paints it holds; each setter invalidates
	 * the view so it redraws.
	 */
	private static final class RectView extends View {
		private Paint fill;
		private Paint stroke;

		public RectView(Context context) {
			super(context);
		}

		public Paint getFill() {
			return fill;
		}

		public void setFill(Paint fill) {
			this.fill = fill;
			invalidate();
		}

		public Paint getStroke() {
			return stroke;
		}

		public void setStroke(Paint stroke) {
			this.stroke = stroke;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// The fill covers the whole canvas, and the stroke is drawn from (1,1) so its top and
			// left edges fall inside the view.
			int h = canvas.getHeight();
			int w = canvas.getWidth();

			Paint fill = getFill();
			if (fill != null)
				canvas.drawRect(0, 0, w, h, fill);

			Paint stroke = getStroke();
			if (stroke != null)
				canvas.drawRect(1, 1, w, h, stroke);
		}

	}

	/**
	 * True between an accepted touch down and the next touch up; while true, a second touch down
	 * cannot start a new band.
	 */
	private boolean isDragging;
	private boolean isAnimated = true;
	private boolean isXAxisOnly = false;
	private boolean zoomExtentsY = false;
	private RectView rectView;

	private final PointF startPoint = new PointF();
	private final PointF endPoint = new PointF();
	private final PointF current = new PointF();

	/**
	 * Minimum pixel distance between start and end points for a drag to count as a zoom; the
	 * default is 10.
	 */
	private double minDragSensitivity = 10.0;

	/**
	 * Shared by all touch steps: it drives the overlay layout and the final zoom, and it is the
	 * area used when the fill style initialises its paint.
	 */
	private final Rect rectBounds = new Rect();
	private final PointF transformedTouchPoint = new PointF();
	private final CanvasLayout.LayoutParams rectViewLayoutProperties = new CanvasLayout.LayoutParams(CanvasLayout.LayoutParams.WRAP_CONTENT, CanvasLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Each change re-initialises the stroke paint. A null style makes the stroke transparent so
	 * nothing visible is drawn, and the overlay redraws if it exists.
	 */
	private final SmartProperty<PenStyle> rubberBandStrokeStyle = new SmartProperty<PenStyle>(new SmartProperty.IPropertyChangeListener() {

		@Override
		public void onPropertyChanged(Object oldValue, Object newValue) {

			PenStyle value = (PenStyle) newValue;
			if (value != null) {
				value.initPaint(rubberBandStroke);
			} else {
				rubberBandStroke.setColor(android.graphics.Color.TRANSPARENT);
			}

			if (rectView != null) {
				rectView.invalidate();
			}
		}
	});

	private final SmartProperty<BrushStyle> rubberBandFillStyle = new SmartProperty<BrushStyle>(new SmartProperty.IPropertyChangeListener() {

		@Override
		public void onPropertyChanged(Object oldValue, Object newValue) {
			BrushStyle value = (BrushStyle) newValue;
			if (value != null) {
				// The fill paint is sized to rectBounds as they are when the style changes, not
				// when the band is drawn.
				value.initPaint(rubberBandFill, rectBounds.left, rectBounds.top, rectBounds.width(), rectBounds.height());
			} else {
				rubberBandFill.setColor(android.graphics.Color.TRANSPARENT);
			}

			if (rectView != null)
				rectView.invalidate();
		}
	});

	/**
	 * These Paint objects are handed to RectView by reference in attachTo, so later style changes
	 * reach the overlay without setting them again.
	 */
	private final Paint rubberBandFill = new Paint();
	private final Paint rubberBandStroke = new Paint();

	public final boolean getIsAnimated() {
		return this.isAnimated;
	}

	public final void setIsAnimated(boolean value) {
		this.isAnimated = value;
	}

	public final boolean getIsXAxisOnly() {
		return this.isXAxisOnly;
	}

	public final void setIsXAxisOnly(boolean value) {
		this.isXAxisOnly = value;
	}

	public final double getMinDragSensitivity() {
		return this.minDragSensitivity;
	}

	public final void setMinDragSensitivity(double value) {
		this.minDragSensitivity = value;
	}

	public final PenStyle getRubberBandStrokeStyle() {
		return rubberBandStrokeStyle.getValue();
	}

	public final void setRubberBandStrokeStyle(PenStyle value) {
		rubberBandStrokeStyle.setStrongValue(value);
	}

	public final BrushStyle getRubberBandFillStyle() {
		return rubberBandFillStyle.getValue();
	}

	public final void setRubberBandFillStyle(BrushStyle value) {
		rubberBandFillStyle.setStrongValue(value);
	}

	public final boolean getZoomExtentsY() {
		return zoomExtentsY;
	}

	public final void setZoomExtentsY(boolean value) {
		zoomExtentsY = value;
	}

	@Override
	public void applyThemeProvider(IThemeProvider theme) {
		super.applyThemeProvider(theme);

		// Theme styles are stored as weak values, while setRubberBandFillStyle and
		// setRubberBandStrokeStyle store strong ones.
		rubberBandFillStyle.setWeakValue(theme.getRubberBandFillStyle());
		rubberBandStrokeStyle.setWeakValue(theme.getRubberBandStrokeStyle());
	}

	@Override
	public void attachTo(IServiceContainer services) {
		super.attachTo(services);

		// A fresh overlay is created on each attach with the modifier's context, and it shares the
		// modifier's two paints.
		rectView = new RectView(getContext());

		rectView.setFill(rubberBandFill);
		rectView.setStroke(rubberBandStroke);
	}

	@Override
	public void detach() {
		// Removes any overlay still on the surface before dropping the view, so a detach in the
		// middle of a drag leaves no rectangle behind.
		IChartModifierSurface surface = getModifierSurface();
		if (surface != null) {
			clearReticule(surface);
		}

		rectView = null;

		super.detach();
	}

	@Override
	protected boolean onTouchDown(ModifierTouchEventArgs args) {
		// A new touch down is ignored while a band is already being dragged.
		if (isDragging)
			return false;

		IChartModifierSurface parentView = this.getModifierSurface();
		if (parentView == null) {
			return false;
		}

		transformedTouchPoint.set(args.e.getX(), args.e.getY());
		// Converts the event position into the modifier surface's coordinates, writing into
		// transformedTouchPoint.
		getPointRelativeTo(transformedTouchPoint, parentView);

		// Touches outside the source bounds are not consumed and start no band.
		if (!args.isInSourceBounds) {
			return false;
		}

		startPoint.set(this.transformedTouchPoint);

		// Clipping keeps the band inside the surface even when the finger starts near an edge.
		PointUtil.clipToBounds(startPoint, parentView.getLayoutWidth(), parentView.getLayoutHeight());

		isDragging = true;

		// The band starts as a zero-size rectangle at the start point.
		RectUtil.updateRect(rectBounds, startPoint.x, startPoint.y, startPoint.x, startPoint.y);
		updateLayoutLayoutParams(parentView);

		return true;
	}

	@Override
	protected boolean onTouchMove(ModifierTouchEventArgs args) {
		if (!isDragging)
			return false;

		IChartModifierSurface parentView = this.getModifierSurface();
		if (parentView == null) {
			return false;
		}

		transformedTouchPoint.set(args.e.getX(), args.e.getY());
		getPointRelativeTo(transformedTouchPoint, parentView);

		current.set(transformedTouchPoint);

		PointUtil.clipToBounds(current, parentView.getLayoutWidth(), parentView.getLayoutHeight());

		// rectBounds is rebuilt from the fixed start point and the clipped current point on every
		// move.
		RectUtil.updateRect(rectBounds, startPoint.x, startPoint.y, current.x, current.y);
		updateLayoutLayoutParams(parentView);

		return true;
	}

	private void updateLayoutLayoutParams(IChartModifierSurface parentView) {
		// In X-only mode the band covers only the X span. A horizontal X axis gives a full-height
		// column, and a vertical X axis gives a full-width row.
		if (getIsXAxisOnly()) {
			if (getXAxis().isHorizontalAxis()) {
				rectViewLayoutProperties.setLeft(rectBounds.left);
				rectViewLayoutProperties.setTop(0);
				rectViewLayoutProperties.setWidth(rectBounds.width());
				rectViewLayoutProperties.setHeight(CanvasLayout.LayoutParams.MATCH_PARENT);
			} else {
				rectViewLayoutProperties.setLeft(0);
				rectViewLayoutProperties.setTop(rectBounds.top);
				rectViewLayoutProperties.setWidth(CanvasLayout.LayoutParams.MATCH_PARENT);
				rectViewLayoutProperties.setHeight(rectBounds.height());
			}
		} else {
			rectViewLayoutProperties.setLeft(rectBounds.left);
			rectViewLayoutProperties.setTop(rectBounds.top);
			rectViewLayoutProperties.setWidth(rectBounds.width());
			rectViewLayoutProperties.setHeight(rectBounds.height());
		}

		// The overlay is added with the updated layout params on every touch down and move.
		parentView.safeAdd(rectView, rectViewLayoutProperties);
	}

	@Override
	protected boolean onTouchUp(ModifierTouchEventArgs args) {
		if (!isDragging)
			return false;

		IChartModifierSurface parentSurface = this.getModifierSurface();
		if (parentSurface == null)
			return false;

		transformedTouchPoint.set(args.e.getX(), args.e.getY());
		getPointRelativeTo(transformedTouchPoint, parentSurface);

		endPoint.set(transformedTouchPoint);

		PointUtil.clipToBounds(endPoint, parentSurface.getLayoutWidth(), parentSurface.getLayoutHeight());

		RectUtil.updateRect(rectBounds, startPoint.x, startPoint.y, endPoint.x, endPoint.y);

		// The overlay is removed and dragging ends whether or not a zoom follows.
		clearReticule(parentSurface);
		isDragging = false;

		// For example, start (10,10) and end (16,18) are exactly 10 apart, which is not greater
		// than the default 10, so no zoom happens and false is returned.
		if (PointUtil.distance(startPoint.x, startPoint.y, endPoint.x, endPoint.y) > getMinDragSensitivity()) {
			performZoom(rectBounds);
			return true;
		}
		return false;
	}

	private void clearReticule(IChartModifierSurface surface) {
		surface.safeRemove(rectView);
	}

	private void performZoom(Rect rect) {
		IxveVioDebugLogger.instance().writeLine(TAG, "Perform Zoom on rect %s", rect);

		List<IAxis> xAxes = getXAxes();
		List<IAxis> yAxes = getYAxes();

		// A zoom needs at least one X axis and one Y axis; otherwise nothing changes.
		if (ListUtil.isNullOrEmpty(xAxes) || ListUtil.isNullOrEmpty(yAxes))
			return;

		// Updates stay suspended for all axis changes and resume when the suspender closes, even
		// on error. Exceptions are logged, not rethrown.
		try (IUpdateSuspender s = getParentSurface().suspendUpdates()) {
			// Coordinate calculators of the zoomed X axes, keyed by axis id
			Map<String, ICoordinateCalculator> horizontalCCs = new HashMap<String, ICoordinateCalculator>();

			for (IAxis axis : xAxes) {
				// Only X axes with the same orientation as the primary X axis are zoomed, since
				// the band's pixel span only matches that orientation.
				if (axis.isHorizontalAxis() != getXAxis().isHorizontalAxis())
					continue;

				IRange zoomedRange = performZoomOnAxis(axis, rect);
				// A calculator is kept only for a non-null, non-zero new range, keyed by axis id,
				// for the Y fitting below.
				if (zoomedRange != null && !zoomedRange.getIsZero())
					horizontalCCs.put(axis.getAxisId(), axis.createCoordinateCalculatorFrom(zoomedRange));
			}

			if (getIsXAxisOnly()) {
				if (getZoomExtentsY()) {
					for (IAxis axis : yAxes) {
						// Each Y axis gets the range of data within the new X windows; the change
						// is animated over 500 ms, or applied at once when animation is off.
						IRange yRangeForXBounds = axis.getWindowedYRange(horizontalCCs);

						axis.animateVisibleRangeTo(yRangeForXBounds, getIsAnimated() ? 500 : 0);
					}
				}
			} else {
				// Otherwise each Y axis is zoomed to the band's vertical span, and the returned
				// range is not used.
				for (IAxis axis : yAxes)
					performZoomOnAxis(axis, rect);
			}

		} catch (Exception e) {
			IxveVioDebugLogger.instance().handleException(e);
		}
	}

	private IRange performZoomOnAxis(final IAxis axis, final Rect cropRect) {
		// Vertical axes use bottom to top, because pixel y grows downward, so the bottom edge is
		// the axis start.
		float startPoint = axis.isHorizontalAxis() ? cropRect.left : cropRect.bottom;
		float endPoint = axis.isHorizontalAxis() ? cropRect.right : cropRect.top;
		return performZoomOnAxis(axis, startPoint, endPoint);
	}

	private IRange performZoomOnAxis(final IAxis axis, float startPoint, float endPoint) {
		if (axis == null)
			return null;

		IAxisInteractivityHelper interactivityHelper = axis.getCurrentInteractivityHelper();

		// An axis without an interactivity helper is not zoomed, and null tells the caller to skip
		// it.
		if (interactivityHelper == null)
			return null;

		// The helper works on a copy, so the axis range changes only through the animation call.
		IRange visibleRange = RangeFactory.clone(axis.getVisibleRange());
		interactivityHelper.zoom(visibleRange, startPoint, endPoint - 1);
		axis.animateVisibleRangeTo(visibleRange, getIsAnimated() ? 500 : 0);

		return visibleRange;
	}

}
