package com.ixvevio.charting.visuals.axes;

import android.view.View;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.charting.visuals.rendering.IUpdatable;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.IContextProvider;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.IDrawable;

import java.util.Map;

/**
 * Full axis contract used by the renderers: layout, title and tick-label settings, alignment,
 * interaction and range mapping.
 */
public interface IAxis extends IAxisCore, IDrawable, IAxisGridLinesDrawable, IHitTestable, IContextProvider, IUpdatable, ILayoutable, IRenderSurfaceChangedListener {
    IReadWriteLock getAxisParamsLock();

    AxisLayoutState getAxisLayoutState();

    IAxisModifierSurface getAxisModifierSurface();

    View getView();

    int getAxisViewportDimension();

    int getAxisOffset();

    AxisTitlePlacement getAxisTitlePlacement();

    AxisTitleOrientation getAxisTitleOrientation();

    int getAxisTitleGravity();

    /**
     * A title margin is applied only when at least one of the four margins is positive.
     */
    int getAxisTitleMarginLeft();

    int getAxisTitleMarginTop();

    int getAxisTitleMarginRight();

    int getAxisTitleMarginBottom();

    boolean getIsPrimaryAxis();

    boolean getIsLabelCullingEnabled();

    boolean getAutoFitMarginalLabels();

    AxisTickLabelStyle getAxisTickLabelStyle();

    boolean getIsAxisFlipped();

    IAxisInteractivityHelper getCurrentInteractivityHelper();

    IAxisTooltip getAxisTooltip();

    /**
     * May return Auto. DefaultAxisRenderer resolves Auto with isXAxis and isCenterAxis when
     * choosing where ticks and labels go.
     */
    AxisAlignment getAxisAlignment();

    void setIsCenterAxis(boolean isCenterAxis);

    /**
     * When true, DefaultAxisRenderer draws ticks and labels on the side opposite to the alignment.
     */
    boolean isCenterAxis();

    boolean isXAxis();

    void setIsXAxis(boolean isXAxis);

    boolean isCategoryAxis();

    void setAutoFitMarginalLabels(boolean autoFitMarginalLabels);

    /**
     * Holds the Gravity HORIZONTAL or VERTICAL value described on setOrientation.
     */
    int getOrientation();

    /**
     * Sets the orientation of the axis:
     * {@link Gravity#HORIZONTAL Horizontal} or {@link Gravity#VERTICAL Vertical}
     * */
    void setOrientation(int orientation);

    /**
     * Sets the alignment of the axis. If set to {@link AxisAlignment#Auto Auto} it depends on the orientation:
     * <list>
     *     <li>if orientation is {@link Gravity#HORIZONTAL Horizontal} - sets the alignment to {@link AxisAlignment#Bottom Bottom}</li>
     *     <li>if orientation is {@link Gravity#VERTICAL Vertical} - sets the alignment to {@link AxisAlignment#Right Right}</li>
     * </list>
     * */
    void setAxisAlignment(AxisAlignment axisAlignment);

    /**
     * Indicates whether current axis is the primary axis of the {@link #isHorizontalAxis() orientation} on which it is placed on
     * <list>
     *     <li>if {@link #isHorizontalAxis() orientation} is {@link Gravity#HORIZONTAL Horizontal} - indicates whether current axis is XAxis</li>
     *     <li>if {@link #isHorizontalAxis() orientation} is {@link Gravity#VERTICAL Vertical} - indicates whether current axis is YAxis</li>
     * </list>
     * */
    void setIsPrimaryAxis(boolean isPrimaryAxis);

    AxisInfo getAxisInfo();

    void setAxisTickLabelStyle(AxisTickLabelStyle axisTickLabelStyle);

    void setIsLabelCullingEnabled(boolean isLabelCullingEnabled);

    void setAxisTitlePlacement(AxisTitlePlacement axisTitlePlacement);

    void setAxisTitleOrientation(AxisTitleOrientation axisTitleOrientation);

    void setAxisTitleGravity(int axisTitleGravity);

    AxisInfo hitTest(Comparable mouseDownPointX);

    /**
     * Picks the title orientation when it is set to Auto.
     */
    boolean isHorizontalAxis();

    /**
     * Sets left, top, right, bottom margins
     * @param left The left margin in pixels
     * @param top The top margin in pixels
     * @param right The right margin in pixels
     * @param bottom The bottom margin in pixels
     */
    void setMargins(int left, int top, int right, int bottom);

    /**
     * Sets all margins (left, top, right, bottom) to the specified value
     * @param margins The margin in pixels
     */
    void setMargins(int margins);

    void updateAxisMeasurements();

    CharSequence formatText(Comparable value);

    CharSequence formatCursorText(Comparable value);

    // Range Mapping
    void zoom(float zoomX, float zoomY);

    void zoomBy(double percentWidth, double percentHeight, long duration);

    void zoom(float zoomX, float zoomY, long duration);

    void zoomBy(double percentWidth, double percentHeight);

    void scroll(float offsetX, ClipMode clipModeX, long duration);

    void scroll(float offsetX, ClipMode clipModeX);

    // FINE TUNING OF PERFORMANCE
    IRange getWindowedYRange(Map<String, ICoordinateCalculator> dataSeriesViewportCalculators);

    /**
     * Takes the RenderPassState of the current render pass.
     */
    void updateCore(RenderPassState renderPassState);
}
