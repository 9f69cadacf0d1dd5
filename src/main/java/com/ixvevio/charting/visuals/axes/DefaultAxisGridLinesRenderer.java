/*
 * Turns the tick coordinates of the attached axis into grid-line and band geometry, then queues
 * draw operations for that geometry. attachTo must run first, because it fetches the axis from the
 * service container, and detach clears it. onLayout fills three reusable float buffers. onDraw
 * queues closures into layers of the series area, and those closures read the buffers only when
 * the layers run, so a later layout changes what a queued operation that has not yet run will
 * draw.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.tickCoordinatesProviders.TickCoordinates;
import com.ixvevio.charting.visuals.rendering.RenderOperationLayers;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

/**
 * Draws the major and minor grid lines and the major bands of an axis into the layers of the
 * series area.
 */
final class DefaultAxisGridLinesRenderer implements IAxisGridLinesRenderer {
    /**
     * Reused by every layout call, holding four floats per line.
     */
    private final FloatValues majorGridLines = new FloatValues();
    private final FloatValues minorGridLines = new FloatValues();
    /**
     * Holds four floats per band rectangle: left, top, right, bottom.
     */
    private final FloatValues majorBands = new FloatValues();

    private IAxis axis;
    private boolean isAttached;

    /**
     * onLayout and onDraw use this axis without a null check, so attachTo must be called before
     * them.
     */
    @Override
    public void attachTo(IServiceContainer services) {
        axis = services.getService(IAxis.class);
        isAttached = true;
    }

    @Override
    public void detach() {
        axis = null;
        isAttached = false;
    }

    @Override
    public boolean isAttached() {
        return isAttached;
    }

    /**
     * Builds the lines and bands across a series area of the given size from the tick
     * coordinates, which are already in series-area coordinates. A horizontal axis gets vertical
     * lines, a vertical axis horizontal ones.
     */
    @Override
    public void onLayout(IAssetManager2D assetManager, int width, int height) {
        final TickCoordinates tickCoordinates = axis.getTickCoordinatesProvider().getTickCoordinates();
        final boolean isHorizontalAxis = axis.isHorizontalAxis();

        updateGridLines(majorGridLines, tickCoordinates.getMajorTickCoordinates(), isHorizontalAxis, width, height);
        updateGridLines(minorGridLines, tickCoordinates.getMinorTickCoordinates(), isHorizontalAxis, width, height);
        // Bands need the major tick values as well as their pixels, to choose which intervals to
        // fill. The values are indexed alongside the coordinates, so both lists are read as the
        // same ticks in the same order.
        updateBands(majorBands, tickCoordinates.getMajorTickCoordinates(), axis.getTickProvider().getTicks().getMajorTicks(), isHorizontalAxis, width, height);
    }

    /**
     * The draw flags and styles are read here, because changing them only redraws the axis.
     */
    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, RenderOperationLayers renderOperationLayers) {
        // This style instance is captured now, and the closure uses it when it runs.
        final BrushStyle bandsStyle = axis.getAxisBandsStyle();
        // Nothing is queued when bands are switched off, when there are none, or when their style
        // is invisible.
        if (axis.getDrawMajorBands() && majorBands.size() > 0 && bandsStyle.isVisible()) {
            renderOperationLayers.get(RenderOperationLayers.AXIS_BANDS).enqueue(new Action2<IRenderContext2D, IAssetManager2D>() {
                @Override
                public void execute(IRenderContext2D renderContext, IAssetManager2D assetManager) {
                    // The brush comes from the asset manager passed in at run time, not from the
                    // one given to onDraw.
                    renderContext.fillRects(majorBands.getItemsArray(), 0, majorBands.size(), assetManager.createBrush(bandsStyle));
                }
            });
        }

        // Each kind of line goes to its own layer. enqueueLines skips empty buffers and invisible
        // pens.
        if (axis.getDrawMinorGridLines()) {
            enqueueLines(renderOperationLayers.get(RenderOperationLayers.AXIS_MINOR_GRID_LINES), minorGridLines, axis.getMinorGridLineStyle());
        }

        if (axis.getDrawMajorGridLines()) {
            enqueueLines(renderOperationLayers.get(RenderOperationLayers.AXIS_MAJOR_GRID_LINES), majorGridLines, axis.getMajorGridLineStyle());
        }
    }

    @Override
    public void onRenderSurfaceChanged() {
        // Nothing tied to the render surface is held.
    }

    /**
     * Shared by major and minor lines. It queues one drawLines call over the whole buffer, or
     * nothing when the buffer is empty or the pen is invisible.
     */
    private static void enqueueLines(RenderOperationLayers.RenderOperationLayer layer, final FloatValues lines, final PenStyle style) {
        if (lines.size() > 0 && style.isVisible()) {
            layer.enqueue(new Action2<IRenderContext2D, IAssetManager2D>() {
                @Override
                public void execute(IRenderContext2D renderContext, IAssetManager2D assetManager) {
                    // The closure holds references to the buffer and the style, so it draws
                    // whatever they contain when the layer runs.
                    renderContext.drawLines(lines.getItemsArray(), 0, lines.size(), assetManager.createPen(style));
                }
            });
        }
    }

    /**
     * Four floats per line, x1, y1, x2, y2, spanning the whole series area.
     */
    private static void updateGridLines(FloatValues lines, FloatValues coordinates, boolean isHorizontalAxis, int width, int height) {
        final int count = coordinates.size();
        // The backing array is fetched only after setSize, and the loop then writes exactly count
        // * 4 values into it.
        lines.setSize(count * 4);

        final float[] coordinatesArray = coordinates.getItemsArray();
        final float[] linesArray = lines.getItemsArray();
        int index = 0;
        for (int i = 0; i < count; i++) {
            final float coordinate = coordinatesArray[i];
            // Example on a 300x200 area with coordinate 50: a horizontal axis writes 50, 0, 50,
            // 200, a vertical line; a vertical axis writes 0, 50, 300, 50, a horizontal line.
            linesArray[index++] = isHorizontalAxis ? coordinate : 0;
            linesArray[index++] = isHorizontalAxis ? 0 : coordinate;
            linesArray[index++] = isHorizontalAxis ? coordinate : width;
            linesArray[index++] = isHorizontalAxis ? height : coordinate;
        }
    }

    /**
     * One band, left, top, right, bottom, for every other interval between major ticks. Bands
     * start at even multiples of the major delta, so they stay in place while the range scrolls:
     * with ticks 10, 20, 30, 40 and delta 10, the bands are 20..30 only.
     */
    private static void updateBands(FloatValues bands, FloatValues coordinates, DoubleValues ticks, boolean isHorizontalAxis, int width, int height) {
        // Cleared first, so fewer than two ticks leave no bands behind.
        bands.clear();

        final int count = coordinates.size();
        if (count < 2) {
            return;
        }

        final double[] ticksArray = ticks.getItemsArray();
        // Gives the index of the first tick counted in major deltas from zero. Ticks 10, 20 with
        // delta 10 give 1; ticks 30, 40 give 3. The parity of this index picks the starting
        // interval.
        final long firstTickIndex = Math.round(ticksArray[0] / (ticksArray[1] - ticksArray[0]));

        final float[] coordinatesArray = coordinates.getItemsArray();
        // count / 2 bands is the most the loop can write from either starting parity: with 5
        // ticks, starting at 0 or at 1 both give 2 bands. The size is trimmed after the loop.
        bands.setSize((count / 2) * 4);
        final float[] bandsArray = bands.getItemsArray();
        int index = 0;
        // Math.abs keeps the start at 0 or 1 for negative indices, where % yields -1. With ticks
        // 10, 20, 30, 40 the first index is 1, so i starts at 1 and only the 20..30 interval is
        // emitted.
        for (int i = (int) Math.abs(firstTickIndex % 2); i < count - 1; i += 2) {
            // Min and max keep each rect well ordered even when the coordinates decrease along the
            // tick list.
            final float start = Math.min(coordinatesArray[i], coordinatesArray[i + 1]);
            final float end = Math.max(coordinatesArray[i], coordinatesArray[i + 1]);
            bandsArray[index++] = isHorizontalAxis ? start : 0;
            bandsArray[index++] = isHorizontalAxis ? 0 : start;
            bandsArray[index++] = isHorizontalAxis ? end : width;
            bandsArray[index++] = isHorizontalAxis ? height : end;
        }
        // Trims the buffer to the bands actually written.
        bands.setSize(index);
    }
}
