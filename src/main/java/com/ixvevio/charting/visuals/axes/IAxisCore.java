package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.numerics.tickCoordinatesProviders.ITickCoordinatesProvider;
import com.ixvevio.charting.numerics.tickProviders.ITickProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeClipMode;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

/**
 * Range, tick, grid and style settings shared by axes. Attach state comes from IAttachable, and
 * renderers rebuild their components only while attached.
 */
public interface IAxisCore extends IServiceProvider, ISuspendable, IInvalidatableElement, IThemeable, IAttachable {
    void onDataRangeChanged();

    /**
     * The flag selects whether the animation range is included in the data range.
     */
    IRange getDataRange(boolean includeAnimationRange);

    IRange getDataRange();

    AutoRange getAutoRange();

    void setAutoRange(AutoRange autoRange);

    IRange<Double> getGrowBy();

    void setGrowBy(IRange<Double> growBy);

    /**
     * The flag selects whether the animation maximum range is included.
     */
    IRange getMaximumRange(boolean includeAnimationMaximumRange);

    IRange getMaximumRange();

    /**
     * Indicates the offset (in coordinates) from MinimumRange to the zero coordinate
     */
    Comparable getMinimalZoomConstrain();

    /**
     * Sets the offset (in coordinates) from MinimumRange to the zero coordinate
     */
    void setMinimalZoomConstrain(Comparable minimalZoomConstrain);

    /**
     * Indicates the offset (in coordinates) from MaximumRange to the zero coordinate
     */
    Comparable getMaximumZoomConstrain();

    /**
     * Sets the offset (in coordinates) from MaximumRange to the zero coordinate
     */
    void setMaximumZoomConstrain(Comparable maximumZoomConstrain);

    void setVisibleRange(IRange visibleRangeClone);

    IRange getVisibleRange();

    Comparable getDataValue(float coordinateValue);

    float getCoordinate(Comparable dataValue);

    boolean hasValidVisibleRange();

    boolean hasDefaultVisibleRange();

    IRange getDefaultNonZeroRange();

    void setMaxAutoTicks(int maxAutoTicks);

    int getMaxAutoTicks();

    void setMinorsPerMajor(int minorsPerMajor);

    int getMinorsPerMajor();

    boolean getAutoTicks();

    void setAutoTicks(boolean autoTicks);

    /**
     * The major and minor deltas are Comparable so they can match the axis value type.
     */
    Comparable getMajorDelta();

    void setMajorDelta(Comparable majorDelta);

    Comparable getMinorDelta();

    void setMinorDelta(Comparable minorDelta);

    void setVisibleRangeLimit(IRange visibleRangeLimit);

    IRange getVisibleRangeLimit();

    RangeClipMode getVisibleRangeLimitMode();

    void setVisibleRangeLimitMode(RangeClipMode visibleRangeLimitMode);

    boolean getFlipCoordinates();

    void setFlipCoordinates(boolean flipCoordinates);

    /**
     * Set a {@link VisibleRangeChangeListener} to be notified for
     * changes to the VisibleRange property
     *
     * @param listener An {@link VisibleRangeChangeListener} implementation
     */
    void setVisibleRangeChangeListener(VisibleRangeChangeListener listener);

    void setDataRangeChangeListener(DataRangeChangeListener dataRangeChangeListener);

    BrushStyle getAxisBandsStyle();

    void setAxisBandsStyle(BrushStyle axisBandsStyle);

    void animateVisibleRangeTo(IRange targetRange, long duration);

    PenStyle getMinorGridLineStyle();

    void setMinorGridLineStyle(PenStyle minorGridLineStyle);

    PenStyle getMajorGridLineStyle();

    void setMajorGridLineStyle(PenStyle gridLineStyle);

    PenStyle getMinorTickLineStyle();

    void setMinorTickLineStyle(PenStyle minorTickLineStyle);

    PenStyle getMajorTickLineStyle();

    void setMajorTickLineStyle(PenStyle tickLineStyle);

    float getMinorTickLineLength();

    void setMinorTickLineLength(float minorTickLineLength);

    float getMajorTickLineLength();

    void setMajorTickLineLength(float tickLineLength);

    FontStyle getTickLabelStyle();

    void setTickLabelStyle(FontStyle tickLabelStyle);

    FontStyle getTitleStyle();

    void setTitleStyle(FontStyle titleStyle);

    int getVisibility();

    void setVisibility(int visibility);

    boolean getDrawMajorGridLines();

    void setDrawMajorGridLines(boolean drawMajorGridLines);

    boolean getDrawMinorGridLines();

    void setDrawMinorGridLines(boolean drawMinorGridLines);

    /**
     * Indicates whether to draw major tick lines for the Axis tick labels
     *
     * @return true, if to draw; false otherwise
     */
    boolean getDrawMajorTicks();

    void setDrawMajorTicks(boolean drawMajorTicks);

    /**
     * Indicates whether to draw minor tick lines for the Axis tick labels
     *
     * @return true, if to draw; false otherwise
     */
    boolean getDrawMinorTicks();

    void setDrawMinorTicks(boolean drawMinorTicks);

    /**
     * Indicates whether to draw the Axis labels on major ticks
     *
     * @return true, if to draw; false otherwise
     */
    boolean getDrawLabels();

    /**
     * Indicates whether to draw the Axis labels on major ticks
     *
     * @param drawLabels true, if to draw; false otherwise
     */
    void setDrawLabels(boolean drawLabels);

    /**
     * Indicates whether to draw major bands for the Axis
     *
     * @return true, if to draw; false otherwise
     */
    boolean getDrawMajorBands();

    void setDrawMajorBands(boolean drawMajorBands);

    String getAxisId();

    void setAxisId(String id);

    String getAxisTitle();

    void setAxisTitle(String axisTitle);

    String getTextFormatting();

    void setTextFormatting(String axisTextFormatting);

    String getCursorTextFormatting();

    void setCursorTextFormatting(String cursorTextFormatting);

    ILabelProvider getLabelProvider();

    void setLabelProvider(ILabelProvider labelProvider);

    /**
     * Builds a calculator for the given range, separate from getCurrentCoordinateCalculator.
     */
    ICoordinateCalculator createCoordinateCalculatorFrom(IRange newRangeCopy);

    ICoordinateCalculator getCurrentCoordinateCalculator();

    /**
     * Sets the {@link ITickCoordinatesProvider} providing the calculation of tick coordinates in pixels
     *
     * @param tickCoordinatesProvider The {@link ITickCoordinatesProvider} providing the calculation of tick coordinates in pixels
     */
    void setTickCoordinatesProvider(ITickCoordinatesProvider tickCoordinatesProvider);

    /**
     * Gets the {@link ITickCoordinatesProvider} providing the calculation of tick coordinates in pixels
     *
     * @return The {@link ITickCoordinatesProvider} providing the calculation of tick coordinates in pixels
     */
    ITickCoordinatesProvider getTickCoordinatesProvider();

    /**
     * Gets the {@link ITickProvider} on which the tick values depend
     *
     * @return The {@link ITickProvider} on which the tick values depend
     */
    ITickProvider getTickProvider();

    /**
     * Sets the {@link ITickProvider} on which the tick values depend
     *
     * @param tickProvider The {@link ITickProvider} on which the tick values depend
     */
    void setTickProvider(ITickProvider tickProvider);

    boolean isValidRange(IRange rangeToTest);
}
