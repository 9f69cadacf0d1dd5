/*
 * Builds and draws tick-mark line segments for an axis. measure picks the major and minor tick
 * lengths, using 0 when a kind is switched off or has no ticks, and the subclass reports the
 * longer one as the component's thickness. arrange captures the pen styles and rebuilds both
 * segment arrays from the tick coordinates, with the subclass choosing the edge and direction.
 * onDraw draws minor ticks, then major ticks. The four nested subclasses differ only in the edge
 * the ticks start from.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.tickCoordinatesProviders.TickCoordinates;
import com.ixvevio.charting.numerics.tickProviders.AxisTicks;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.Style;

abstract class AxisTicksRendererComponent extends AxisRendererComponent {

    /**
     * Four floats per segment, as x1, y1, x2, y2, in the form passed to drawLines.
     */
    private final FloatValues majorTickLines = new FloatValues();
    private final FloatValues minorTickLines = new FloatValues();

    private PenStyle majorTickLinesStyle;
    private PenStyle minorTickLinesStyle;

    /**
     * Set in measure and read in arrange; a size of 0 produces zero-length segments.
     */
    private float majorTickSize;
    private float minorTickSize;

    public void measure(final IAxis axis) {
        final AxisTicks axisTicks = axis.getTickProvider().getTicks();

        final boolean drawMajorTicks = axisTicks.getMajorTicks().size() > 0 && axis.getDrawMajorTicks();
        final boolean drawMinorTicks = axisTicks.getMinorTicks().size() > 0 && axis.getDrawMinorTicks();

        minorTickSize = drawMinorTicks ? axis.getMinorTickLineLength() : 0;

        majorTickSize = drawMajorTicks ? axis.getMajorTickLineLength() : 0;

        // For example, a minor length of 4 and a major length of 8 give a thickness of 8.
        internalMeasure(Math.max(minorTickSize, majorTickSize));
    }

    protected abstract void internalMeasure(float measuredSize);

    public void arrange(final int width, final int height, final IAxis axis) {
        // onDraw draws with these styles as captured at the last arrange.
        majorTickLinesStyle = axis.getMajorTickLineStyle();
        minorTickLinesStyle = axis.getMinorTickLineStyle();
        final TickCoordinates tickCoordinates = axis.getTickCoordinatesProvider().getTickCoordinates();
        final FloatValues majorTickCoordinates = tickCoordinates.getMajorTickCoordinates();
        final FloatValues minorTickCoordinates = tickCoordinates.getMinorTickCoordinates();

        final float axisOffset = axis.getAxisOffset();

        majorTickLines.clear();
        minorTickLines.clear();

        updateTicks(majorTickLines, majorTickCoordinates, majorTickSize, width, height, axisOffset);
        updateTicks(minorTickLines, minorTickCoordinates, minorTickSize, width, height, axisOffset);
    }

    protected abstract void updateTicks(final FloatValues tickLines, final FloatValues tickCoordinates, final float tickSize, final int width, final int height, final float axisOffset);

    @Override
    public void onDraw(final IRenderContext2D renderContext, final IAssetManager2D assetManager) {
        // Minor ticks are drawn first so major ticks land on top where they overlap.
        drawTicks(renderContext, assetManager, minorTickLines, minorTickLinesStyle);
        drawTicks(renderContext, assetManager, majorTickLines, majorTickLinesStyle);
    }

    private static void drawTicks(final IRenderContext2D renderContext, final IAssetManager2D assetManager, final FloatValues ticks, final PenStyle style) {
        if (!needToDraw(ticks, style)) {
            return;
        }
        // The count passed is the number of floats in the array, four per segment.
        renderContext.drawLines(ticks.getItemsArray(), 0, ticks.size(), assetManager.createPen(style));
    }

    /**
     * Skips drawing when there are no segments or the style is not visible.
     */
    private static boolean needToDraw(final FloatValues ticks, final Style style) {
        return ticks.size() > 0 && style.isVisible();
    }

    @Override
    public void dispose() {
        majorTickLines.disposeItems();
        minorTickLines.disposeItems();

        majorTickLinesStyle = null;
        minorTickLinesStyle = null;
    }

    /**
     * Builds one vertical segment per coordinate, from y1 to y2. For example, coordinate 50,
     * offset 10, y1 0 and y2 8 give (40, 0, 40, 8).
     */
    protected static void updateHorizontalTicks(final FloatValues ticks, final FloatValues coordinates, final float y1, final float y2, final float axisOffset) {
        final int n = coordinates.size();
        ticks.setSize(n * 4);

        final float[] coordinatesArray = coordinates.getItemsArray();
        final float[] ticksArray = ticks.getItemsArray();
        int index = 0;
        for (int i = 0; i < n; ++i) {
            final float coordinate = coordinatesArray[i] - axisOffset;
            ticksArray[index++] = coordinate;
            ticksArray[index++] = y1;
            ticksArray[index++] = coordinate;
            ticksArray[index++] = y2;
        }
    }

    /**
     * Builds one horizontal segment per coordinate, from x1 to x2, at the offset-adjusted y.
     */
    protected static void updateVerticalTicks(final FloatValues ticks, final FloatValues coordinates, final float x1, final float x2, final float axisOffset) {
        final int n = coordinates.size();
        ticks.setSize(n * 4);

        final float[] majorTickCoordinatesArray = coordinates.getItemsArray();
        final float[] majorTicksArray = ticks.getItemsArray();
        int index = 0;
        for (int i = 0; i < n; ++i) {
            final float coordinate = majorTickCoordinatesArray[i] - axisOffset;
            majorTicksArray[index++] = x1;
            majorTicksArray[index++] = coordinate;
            majorTicksArray[index++] = x2;
            majorTicksArray[index++] = coordinate;
        }
    }

    /**
     * Ticks hang down from y = 0 by tickSize.
     */
    public static class TopAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {

        @Override
        protected void internalMeasure(final float measuredSize) {
            setMeasuredDimensions(0, (int) measuredSize);
        }

        @Override
        protected void updateTicks(final FloatValues tickLines, final FloatValues tickCoordinates, final float tickSize, final int width, final int height, final float axisOffset) {
            updateHorizontalTicks(tickLines, tickCoordinates, 0, tickSize, axisOffset);
        }
    }

    /**
     * Ticks rise from the bottom edge; for example, height 20 and size 6 give segments from y = 20
     * to y = 14.
     */
    public static class BottomAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {

        @Override
        protected void internalMeasure(final float measuredSize) {
            setMeasuredDimensions(0, (int) measuredSize);
        }

        @Override
        protected void updateTicks(final FloatValues tickLines, final FloatValues tickCoordinates, final float tickSize, final int width, final int height, final float axisOffset) {
            updateHorizontalTicks(tickLines, tickCoordinates, height, height - tickSize, axisOffset);
        }
    }

    /**
     * Ticks run leftward from the right edge, from x = width to x = width - tickSize.
     */
    public static class RightAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {

        @Override
        protected void internalMeasure(final float measuredSize) {
            setMeasuredDimensions((int) measuredSize, 0);
        }

        @Override
        protected void updateTicks(final FloatValues tickLines, final FloatValues tickCoordinates, final float tickSize, final int width, final int height, final float axisOffset) {
            updateVerticalTicks(tickLines, tickCoordinates, width, width - tickSize, axisOffset);
        }
    }

    /**
     * Ticks run rightward from x = 0 to x = tickSize.
     */
    public static class LeftAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {

        @Override
        protected void internalMeasure(final float measuredSize) {
            setMeasuredDimensions((int) measuredSize, 0);
        }

        @Override
        protected void updateTicks(final FloatValues tickLines, final FloatValues tickCoordinates, final float tickSize, final int width, final int height, final float axisOffset) {
            updateVerticalTicks(tickLines, tickCoordinates, 0, tickSize, axisOffset);
        }
    }
}
