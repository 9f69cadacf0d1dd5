/*
 * Static helpers shared by the renderable series: measuring the spacing between points, filling x
 * values for a visible index range, drawing error bars through a series drawing manager, and
 * turning values into colors. getColorMapArray builds a lookup table from a ColorMap once, and
 * setColors then maps each value into it by its position between minimum and maximum. setIndices
 * lists the cells of a grid that fall inside an x and a y index range.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IXDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;

final class DrawingHelper
{
    /**
     * Length of every table from getColorMapArray; setColors scales fractions by the length minus
     * one, so a fraction of 1 lands on entry 255.
     */
    private static final int COLOR_MAP_SIZE = 256;

    private DrawingHelper()
    {
    }

    /**
     * The smallest spacing in pixels between neighbouring x coordinates. With fewer than two
     * distinct coordinates there is no spacing, and the viewport dimension is returned.
     */
    public static double calculateDataPointWidth(FloatValues xCoords, double viewportDimension)
    {
        final int count = xCoords.size();
        final float[] x = xCoords.getItemsArray();

        // Double.MAX_VALUE marks that no positive spacing has been found yet.
        double result = Double.MAX_VALUE;
        for (int i = 1; i < count; i++)
        {
            final double delta = Math.abs(x[i] - x[i - 1]);
            // Zero deltas from repeated x are skipped, and abs handles descending coordinates.
            // Example: 10, 30, 35, 35, 60 give deltas 20, 5, 0 and 25, so the result is 5.
            if (delta > 0 && delta < result)
            {
                result = delta;
            }
        }

        return result == Double.MAX_VALUE ? viewportDimension : result;
    }

    /**
     * Fills indices with the data indexes in xPointRange and xValues with their x values. On a
     * category axis the x value of a point is its index.
     */
    public static void setXValues(XSeriesRenderPassData renderPassData, IXDataSeriesValues<?> dataSeries)
    {
        final int min = renderPassData.xPointRange.getMin();
        // xPointRange is inclusive at both ends. Example: min 5 and max 8 give count 4 and indices
        // 5, 6, 7 and 8.
        final int count = renderPassData.xPointRange.getMax() - min + 1;

        final IntegerValues indices = renderPassData.indices;
        indices.setSize(count);
        final int[] indexItems = indices.getItemsArray();
        for (int i = 0; i < count; i++)
        {
            indexItems[i] = min + i;
        }

        // On a category axis the data series is not read; the x values are the indices themselves.
        if (renderPassData.getXCoordinateCalculator().isCategoryAxisCalculator())
        {
            renderPassData.xValues.setSize(count);
            final double[] xValues = renderPassData.xValues.getItemsArray();
            for (int i = 0; i < count; i++)
            {
                xValues[i] = min + i;
            }
        }
        else
        {
            // Reads the x values at the indices filled above, so the index loop must run first.
            dataSeries.getXValues().getDoubleValues(renderPassData.xValues, indices);
        }
    }

    /**
     * Each bar runs from the y coordinate to its high or low end, with a cap across the data
     * point width at that end. ErrorMode.High draws only the high parts and ErrorMode.Low only the
     * low parts.
     */
    public static void drawErrorBars(ErrorBarsRenderPassData data, ISeriesDrawingManager drawingManager, IPen2D lowPen, IPen2D highPen)
    {
        final boolean isHorizontal = data.errorDirection == ErrorDirection.Horizontal;

        // ErrorMode.Both passes both checks, so the high parts are drawn and then the low parts.
        if (data.errorMode != ErrorMode.Low)
        {
            drawErrorBarParts(data, drawingManager, data.highCoords, highPen, isHorizontal);
        }
        if (data.errorMode != ErrorMode.High)
        {
            drawErrorBarParts(data, drawingManager, data.lowCoords, lowPen, isHorizontal);
        }
    }

    private static void drawErrorBarParts(ErrorBarsRenderPassData data, ISeriesDrawingManager drawingManager, FloatValues errorCoords, IPen2D pen, boolean isHorizontal)
    {
        final int count = data.pointsCount();
        // Half the cap length, laid out on each side of the bar.
        final float halfWidth = data.dataPointWidthPx / 2;

        // Two segments per point. The lines context draws every two vertices as one segment.
        final FloatValues xs = new FloatValues();
        final FloatValues ys = new FloatValues();
        xs.setSize(count * 4);
        ys.setSize(count * 4);
        final float[] x = xs.getItemsArray();
        final float[] y = ys.getItemsArray();

        // j advances by four vertices per point: a stem pair, then a cap pair. Example, vertical:
        // x 50, y 100, end 70 and half width 4 give a stem from 50,100 to 50,70 and a cap from
        // 46,70 to 54,70.
        for (int i = 0, j = 0; i < count; i++, j += 4)
        {
            final float xCoord = data.xCoords.get(i);
            final float yCoord = data.yCoords.get(i);
            final float end = errorCoords.get(i);

            if (isHorizontal)
            {
                x[j] = xCoord; y[j] = yCoord; x[j + 1] = end; y[j + 1] = yCoord;
                x[j + 2] = end; y[j + 2] = yCoord - halfWidth; x[j + 3] = end; y[j + 3] = yCoord + halfWidth;
            }
            else
            {
                x[j] = xCoord; y[j] = yCoord; x[j + 1] = xCoord; y[j + 1] = end;
                x[j + 2] = xCoord - halfWidth; y[j + 2] = end; x[j + 3] = xCoord + halfWidth; y[j + 3] = end;
            }
        }

        final IDrawingContext linesDrawingContext = DrawingContextFactory.getLinesDrawingContext();
        drawingManager.iterateLines(linesDrawingContext, pen, xs, ys, false, false);
    }

    /**
     * A table of COLOR_MAP_SIZE colors blended linearly between the stops of the color map.
     */
    public static int[] getColorMapArray(ColorMap colorMap)
    {
        final int[] colors = colorMap.colors;
        final float[] stops = colorMap.stops;
        final int[] result = new int[COLOR_MAP_SIZE];

        // stop only moves forward because the position rises with i, so the whole table takes one
        // pass over the stops.
        int stop = 0;
        for (int i = 0; i < COLOR_MAP_SIZE; i++)
        {
            final float position = (float) i / (COLOR_MAP_SIZE - 1);
            // The loop stops at length minus two, so stop + 1 stays a valid index. Example: stops
            // 0, 0.5 and 1 with i 128 give a position of about 0.502, which passes 0.5, so stop
            // becomes 1 and the fraction is about 0.004.
            while (stop < stops.length - 2 && position > stops[stop + 1])
            {
                stop++;
            }

            // With a single color there is nothing to blend, and the whole table takes that color.
            if (stops.length < 2)
            {
                result[i] = colors[0];
                continue;
            }

            final float range = stops[stop + 1] - stops[stop];
            // Two equal stops give a zero range and take the lower color; the clamp keeps the
            // fraction within 0..1.
            final float fraction = range > 0 ? Math.max(0f, Math.min(1f, (position - stops[stop]) / range)) : 0f;
            result[i] = blend(colors[stop], colors[stop + 1], fraction);
        }

        return result;
    }

    private static int blend(int from, int to, float fraction)
    {
        int result = 0;
        // Each 8-bit channel of the ARGB int is blended on its own, alpha included. Example:
        // 0xFF000000 to 0xFFFFFFFF at 0.5 gives 0xFF808080, since 127.5 rounds to 128.
        for (int shift = 0; shift < 32; shift += 8)
        {
            final int a = (from >>> shift) & 0xFF;
            final int b = (to >>> shift) & 0xFF;
            // The fraction passed in is always within 0..1, so a rounded channel stays within
            // 0..255 and cannot spill into its neighbour.
            result |= Math.round(a + (b - a) * fraction) << shift;
        }
        return result;
    }

    /**
     * Maps each value from minimum..maximum onto the color table; values outside are clamped and
     * NaN becomes transparent.
     */
    public static void setColors(IntegerValues colors, DoubleValues values, double minimum, double maximum, int[] colorMapArray)
    {
        final int count = values.size();
        final double[] v = values.getItemsArray();

        colors.setSize(count);
        final int[] c = colors.getItemsArray();

        final int last = colorMapArray.length - 1;
        final double range = maximum - minimum;
        for (int i = 0; i < count; i++)
        {
            if (Double.isNaN(v[i]))
            {
                c[i] = 0;
                continue;
            }

            // A zero range sends every value to the first color. Example: minimum 0, maximum 10
            // and value 2.5 give fraction 0.25 and index round(63.75) = 64 in a 256-entry table; a
            // value of 12 clamps to the last entry.
            final double fraction = range != 0 ? (v[i] - minimum) / range : 0;
            c[i] = colorMapArray[(int) Math.round(Math.max(0, Math.min(1, fraction)) * last)];
        }
    }

    /**
     * Writes the grid index, row by row along y, of every cell within both index ranges.
     */
    public static void setIndices(IntegerValues indices, IndexRange xRange, IndexRange yRange, int xSize, int ySize)
    {
        // The ranges are inclusive and are clamped to the grid, so the parts outside it are
        // dropped.
        final int xMin = Math.max(0, xRange.getMin());
        final int xMax = Math.min(xSize - 1, xRange.getMax());
        final int yMin = Math.max(0, yRange.getMin());
        final int yMax = Math.min(ySize - 1, yRange.getMax());

        // Math.max keeps an empty overlap at size zero, and the loops then do not run.
        final int width = Math.max(0, xMax - xMin + 1);
        final int height = Math.max(0, yMax - yMin + 1);
        indices.setSize(width * height);
        final int[] items = indices.getItemsArray();

        int i = 0;
        for (int y = yMin; y <= yMax; y++)
        {
            for (int x = xMin; x <= xMax; x++)
            {
                // Row-major index. Example: xSize 4, x range 1..2 and y range 0..1 give 1, 2, 5
                // and 6.
                items[i++] = y * xSize + x;
            }
        }
    }
}
