/*
 * Implements ISeriesDrawingManager on top of five reusable float buffers. Each iterate method
 * clears the buffers it needs, appends x, y pairs through addPoint, and passes runs of them to an
 * IDrawingContext with a pen, a brush or another path color. beginDraw stores the render context
 * and the orientation that addPoint reads, and endDraw drops the context, so the iterate calls
 * only work between the two. NaN coordinates are skipped or break the run, and the palette
 * overloads reduce to the single-color versions.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITexture2D;

/**
 * Builds vertex arrays from the pixel coordinates of a series and hands them to the drawing
 * contexts. Rectangles are written as two corner points, so on a vertical chart (X axis
 * vertical) swapping x and y of every point is all it takes.
 */
public class SeriesDrawingManager implements ISeriesDrawingManager {

    /**
     * Shared by lines, bubbles and columns; each of these methods clears it first, so the points
     * of one call never carry into the next.
     */
    private final FloatValues vertices = new FloatValues();
    /**
     * The up and down buffers hold band-area quads, one buffer per brush, and candle bodies, one
     * buffer per direction.
     */
    private final FloatValues upVertices = new FloatValues();
    private final FloatValues downVertices = new FloatValues();
    /**
     * Wick and outline segments of candles, two points per segment, split by candle direction.
     */
    private final FloatValues upLines = new FloatValues();
    private final FloatValues downLines = new FloatValues();

    private IRenderContext2D renderContext;
    /**
     * Read by addPoint for every point; set from the pass data in beginDraw.
     */
    private boolean isVerticalChart;

    public SeriesDrawingManager() {
    }

    @Override
    public void beginDraw(IRenderContext2D renderContext, ISeriesRenderPassData renderPassData) {
        this.renderContext = renderContext;
        this.isVerticalChart = renderPassData.isVerticalChart();
    }

    @Override
    public void endDraw() {
        // The manager keeps no render context between passes.
        renderContext = null;
    }

    @Override
    public void drawTexture(ITexture2D texture, float left, float top, float right, float bottom) {
        // The rectangle goes straight to the render context, without the x, y swap that addPoint
        // applies on vertical charts.
        renderContext.drawTexture(texture, left, top, right, bottom);
    }

    /**
     * NaN points end the line unless closeGaps joins their neighbours. A digital line steps:
     * it keeps the previous y up to the next x.
     */
    @Override
    public void iterateLines(IDrawingContext drawingContext, IPen2D pen, FloatValues xCoords, FloatValues yCoords, boolean isDigitalLine, boolean closeGaps) {
        // Points beyond the end of the shorter array are ignored.
        final int count = Math.min(xCoords.size(), yCoords.size());
        final float[] x = xCoords.getItemsArray();
        final float[] y = yCoords.getItemsArray();

        vertices.clear();
        // lastY is only read once vertices holds a point, and by then it has been set.
        float lastY = Float.NaN;
        for (int i = 0; i < count; i++) {
            if (Float.isNaN(x[i]) || Float.isNaN(y[i])) {
                // Breaking the line: draw flushes the run and clears it, so the next valid point
                // starts a new run; with closeGaps the run goes on, and the points on each side of
                // the gap are joined.
                if (!closeGaps) {
                    draw(drawingContext, pen, vertices);
                }
                continue;
            }

            // A digital step adds a point at the new x and the old y. Example: (0,10) then (5,20)
            // give (0,10), (5,10), (5,20); no step is added at the start of a run.
            if (isDigitalLine && vertices.size() > 0) {
                addPoint(vertices, x[i], lastY);
            }
            addPoint(vertices, x[i], y[i]);
            lastY = y[i];
        }
        // Flushes the last run; draw drops a run of a single point.
        draw(drawingContext, pen, vertices);
    }

    /**
     * Each segment between two points becomes a quad of the triangle strip context, split where
     * the lines cross. Where Y lies above Y1 the quad is filled with brush, elsewhere with brush1.
     */
    @Override
    public void iterateBandArea(IDrawingContext drawingContext, IBrush2D brush, IBrush2D brush1, FloatValues xCoords, FloatValues yCoords, FloatValues y1Coords, boolean isDigitalLine, boolean closeGaps, boolean hasFlippedCoordinates) {
        final int count = Math.min(xCoords.size(), Math.min(yCoords.size(), y1Coords.size()));
        final float[] x = xCoords.getItemsArray();
        final float[] y = yCoords.getItemsArray();
        final float[] y1 = y1Coords.getItemsArray();

        upVertices.clear();
        downVertices.clear();
        // last is the index of the previous valid point, or -1 when the band has to start again.
        int last = -1;
        for (int i = 0; i < count; i++) {
            if (Float.isNaN(x[i]) || Float.isNaN(y[i]) || Float.isNaN(y1[i])) {
                // Without closeGaps a NaN point breaks the band and no quad spans it; with
                // closeGaps the next valid point joins back to last.
                if (!closeGaps) {
                    last = -1;
                }
                continue;
            }

            if (last >= 0) {
                // A digital band keeps the previous y and y1 all the way to x[i], which gives a
                // flat step.
                addBandSegment(x[last], y[last], y1[last], x[i], isDigitalLine ? y[last] : y[i], isDigitalLine ? y1[last] : y1[i], hasFlippedCoordinates);
            }
            last = i;
        }

        // Four points, eight floats, per quad.
        for (int i = 0, size = upVertices.size(); i < size; i += 8) {
            drawingContext.draw(renderContext, brush, upVertices.getItemsArray(), i, 8);
        }
        // All brush quads are drawn before any brush1 quad, with one draw call per quad.
        for (int i = 0, size = downVertices.size(); i < size; i += 8) {
            drawingContext.draw(renderContext, brush1, downVertices.getItemsArray(), i, 8);
        }
    }

    private void addBandSegment(float xa, float ya, float y1a, float xb, float yb, float y1b, boolean hasFlippedCoordinates) {
        final float da = ya - y1a;
        final float db = yb - y1b;
        // The signs differ only when the lines cross strictly inside the segment; touching at an
        // end counts as no crossing.
        if (da * db < 0) {
            // Linear interpolation to the zero of the difference. Example: xa 0, ya 10, y1a 6 (da
            // 4) and xb 30, yb 4, y1b 6 (db -2) give t 2/3, xm 20 and ym 6, where both lines meet.
            final float t = da / (da - db);
            final float xm = xa + t * (xb - xa);
            final float ym = ya + t * (yb - ya);
            // Both halves meet at the crossing point, where y equals y1, so each half is a
            // triangle with a doubled vertex.
            addBandQuad(xa, ya, y1a, xm, ym, ym, hasFlippedCoordinates);
            addBandQuad(xm, ym, ym, xb, yb, y1b, hasFlippedCoordinates);
        } else {
            addBandQuad(xa, ya, y1a, xb, yb, y1b, hasFlippedCoordinates);
        }
    }

    private void addBandQuad(float xa, float ya, float y1a, float xb, float yb, float y1b, boolean hasFlippedCoordinates) {
        // Without flipped coordinates a higher value has the smaller pixel coordinate.
        final float difference = (ya - y1a) + (yb - y1b);
        // The sum of the end differences picks the side for the whole quad, and after a split each
        // quad lies on one side. Example: ya 2, y1a 8, yb 4, y1b 6 sum to -8, so without flipping
        // the quad goes to upVertices and brush; equal lines go to upVertices either way.
        final FloatValues quads = (hasFlippedCoordinates ? difference >= 0 : difference <= 0) ? upVertices : downVertices;

        // The order a, a1, b, b1 zigzags between the two lines, as a triangle strip needs.
        addPoint(quads, xa, ya);
        addPoint(quads, xa, y1a);
        addPoint(quads, xb, yb);
        addPoint(quads, xb, y1b);
    }

    /**
     * zCoords hold the bubble radius, as the bubble hit test reads them.
     */
    @Override
    public void iterateBubbles(IDrawingContext drawingContext, IPathColor pathColor, FloatValues xCoords, FloatValues yCoords, FloatValues zCoords) {
        final int count = Math.min(xCoords.size(), Math.min(yCoords.size(), zCoords.size()));
        final float[] x = xCoords.getItemsArray();
        final float[] y = yCoords.getItemsArray();
        final float[] z = zCoords.getItemsArray();

        vertices.clear();
        for (int i = 0; i < count; i++) {
            // Two opposite corners of the square around the center. Example: x 50, y 80 and z 10
            // give (40,70) and (60,90).
            addPoint(vertices, x[i] - z[i], y[i] - z[i]);
            addPoint(vertices, x[i] + z[i], y[i] + z[i]);
        }
        // All bubbles go to the drawing context in one call, two points per bubble.
        drawingContext.draw(renderContext, pathColor, vertices.getItemsArray(), 0, vertices.size());
    }

    /**
     * The palette provider interfaces declare no colour members, so every point takes the
     * provider's default path color.
     */
    @Override
    public void iterateBubbles(IDrawingContext drawingContext, PathColorProviderBase<TexturePathColor> pathColorProvider, FloatValues xCoords, FloatValues yCoords, FloatValues zCoords, IFillPaletteProvider fillPaletteProvider) {
        iterateBubbles(drawingContext, pathColorProvider.getDefaultPathColor(), xCoords, yCoords, zCoords);
    }

    /**
     * Each column spans columnPixelWidth around its x and runs from the zero line to its y; the
     * same rectangles are filled and then stroked.
     */
    @Override
    public void iterateColumns(IDrawingContext fillDrawingContext, IBrush2D fillBrush, IDrawingContext strokeDrawingContext, IPen2D strokePen, FloatValues xCoords, FloatValues yCoords, float zeroLineCoord, float columnPixelWidth) {
        final int count = Math.min(xCoords.size(), yCoords.size());
        final float[] x = xCoords.getItemsArray();
        final float[] y = yCoords.getItemsArray();
        final float halfWidth = columnPixelWidth / 2;

        vertices.clear();
        for (int i = 0; i < count; i++) {
            if (Float.isNaN(y[i])) {
                continue;
            }
            addPoint(vertices, x[i] - halfWidth, Math.min(y[i], zeroLineCoord));
            addPoint(vertices, x[i] + halfWidth, Math.max(y[i], zeroLineCoord));
        }
        // Fill comes before stroke, so the outline lies over the fill.
        fillDrawingContext.draw(renderContext, fillBrush, vertices.getItemsArray(), 0, vertices.size());
        strokeDrawingContext.draw(renderContext, strokePen, vertices.getItemsArray(), 0, vertices.size());
    }

    @Override
    public void iterateColumns(IDrawingContext fillDrawingContext, PathColorProviderBase<IBrush2D> fillColorProvider, IDrawingContext strokeDrawingContext, PathColorProviderBase<IPen2D> strokeColorProvider, FloatValues xCoords, FloatValues yCoords, IStrokePaletteProvider strokePaletteProvider, IFillPaletteProvider fillPaletteProvider, float zeroLineCoord, float columnPixelWidth) {
        iterateColumns(fillDrawingContext, fillColorProvider.getDefaultPathColor(), strokeDrawingContext, strokeColorProvider.getDefaultPathColor(), xCoords, yCoords, zeroLineCoord, columnPixelWidth);
    }

    @Override
    public void iterateColumnsAsLines(IDrawingContext drawingContext, IPen2D pen, FloatValues xCoords, FloatValues yCoords, float zeroLineCoord) {
        final int count = Math.min(xCoords.size(), yCoords.size());
        final float[] x = xCoords.getItemsArray();
        final float[] y = yCoords.getItemsArray();

        vertices.clear();
        for (int i = 0; i < count; i++) {
            if (Float.isNaN(y[i])) {
                continue;
            }
            // One two-point segment per column, so the context has to draw each pair of points as
            // a separate segment.
            addPoint(vertices, x[i], zeroLineCoord);
            addPoint(vertices, x[i], y[i]);
        }
        drawingContext.draw(renderContext, pen, vertices.getItemsArray(), 0, vertices.size());
    }

    @Override
    public void iterateColumnsAsLines(IDrawingContext drawingContext, PathColorProviderBase<IPen2D> penColorProvider, FloatValues xCoords, FloatValues yCoords, IStrokePaletteProvider strokePaletteProvider, float zeroLineCoord) {
        iterateColumnsAsLines(drawingContext, penColorProvider.getDefaultPathColor(), xCoords, yCoords, zeroLineCoord);
    }

    /**
     * The body is filled between open and close; the pen draws the wicks out to high and low and
     * the outline of the body, so hollow (transparent) and zero-height bodies still show. All
     * bodies are drawn before all lines.
     */
    @Override
    public void iterateCandlestisks(IDrawingContext rectsDrawingContext, IBrush2D upBrush, IBrush2D downBrush, IDrawingContext linesDrawingContext, IPen2D upPen, IPen2D downPen, FloatValues xCoords, FloatValues openCoords, FloatValues highCoords, FloatValues lowCoords, FloatValues closeCoords, DoubleValues openValues, DoubleValues closeValues, float dataPointWidthPx) {
        // count comes from xCoords alone, so every other array must hold at least that many items.
        final int count = xCoords.size();
        final float[] x = xCoords.getItemsArray();
        final float[] open = openCoords.getItemsArray();
        final float[] high = highCoords.getItemsArray();
        final float[] low = lowCoords.getItemsArray();
        final float[] close = closeCoords.getItemsArray();
        final double[] openValue = openValues.getItemsArray();
        final double[] closeValue = closeValues.getItemsArray();
        final float halfWidth = dataPointWidthPx / 2;

        upVertices.clear();
        downVertices.clear();
        upLines.clear();
        downLines.clear();
        for (int i = 0; i < count; i++) {
            // A candle with any NaN price coordinate is skipped whole.
            if (Float.isNaN(open[i]) || Float.isNaN(high[i]) || Float.isNaN(low[i]) || Float.isNaN(close[i])) {
                continue;
            }

            // The direction comes from data values, not pixels, because which way pixel y runs
            // depends on the axis; equal open and close count as up.
            final boolean isUp = closeValue[i] >= openValue[i];
            final FloatValues rects = isUp ? upVertices : downVertices;
            final FloatValues lines = isUp ? upLines : downLines;

            final float left = x[i] - halfWidth;
            final float right = x[i] + halfWidth;
            // top and bottom are the body edges in pixels, whichever of open and close is larger.
            final float top = Math.min(open[i], close[i]);
            final float bottom = Math.max(open[i], close[i]);

            addPoint(rects, left, top);
            addPoint(rects, right, bottom);

            // min and max of high and low make the wicks reach outward on either axis direction.
            // Example: open 100, close 60, high 40 and low 120 at x 50 give top 60, bottom 100,
            // and wicks from 50,40 to 50,60 and from 50,100 to 50,120.
            addLine(lines, x[i], Math.min(high[i], low[i]), x[i], top);
            addLine(lines, x[i], bottom, x[i], Math.max(high[i], low[i]));
            // Four body edges follow, so each candle adds six segments, twelve points, to its
            // lines buffer.
            addLine(lines, left, top, right, top);
            addLine(lines, left, bottom, right, bottom);
            addLine(lines, left, top, left, bottom);
            addLine(lines, right, top, right, bottom);
        }

        // Four calls in all: up bodies, down bodies, up lines, down lines.
        rectsDrawingContext.draw(renderContext, upBrush, upVertices.getItemsArray(), 0, upVertices.size());
        rectsDrawingContext.draw(renderContext, downBrush, downVertices.getItemsArray(), 0, downVertices.size());
        linesDrawingContext.draw(renderContext, upPen, upLines.getItemsArray(), 0, upLines.size());
        linesDrawingContext.draw(renderContext, downPen, downLines.getItemsArray(), 0, downLines.size());
    }

    /**
     * The palette provider interfaces declare no colour members, so each candle takes the up or
     * down color of the providers.
     */
    @Override
    public void iterateCandlestisks(IDrawingContext rectsDrawingContext, PathColorProviderBase<IBrush2D> brushColorProvider, IDrawingContext linesDrawingContext, PathColorProviderBase<IPen2D> penColorProvider, FloatValues xCoords, FloatValues openCoords, FloatValues highCoords, FloatValues lowCoords, FloatValues closeCoords, DoubleValues openValues, DoubleValues closeValues, IFillPaletteProvider fillPaletteProvider, IStrokePaletteProvider strokePaletteProvider, float dataPointWidthPx) {
        // The casts expect the brush provider to return brushes and the pen provider to return
        // pens for both directions.
        iterateCandlestisks(rectsDrawingContext,
                (IBrush2D) getPathColor(brushColorProvider, true), (IBrush2D) getPathColor(brushColorProvider, false),
                linesDrawingContext,
                (IPen2D) getPathColor(penColorProvider, true), (IPen2D) getPathColor(penColorProvider, false),
                xCoords, openCoords, highCoords, lowCoords, closeCoords, openValues, closeValues, dataPointWidthPx);
    }

    private static IPathColor getPathColor(PathColorProviderBase<?> provider, boolean isUp) {
        // A provider that also implements ICandlestickDynamicPathColorProvider gives separate up
        // and down colors; any other provider gives its default color for both.
        if (provider instanceof ICandlestickDynamicPathColorProvider) {
            final ICandlestickDynamicPathColorProvider candlestickProvider = (ICandlestickDynamicPathColorProvider) provider;
            return isUp ? candlestickProvider.getUpPathColor() : candlestickProvider.getDownPathColor();
        }
        return provider.getDefaultPathColor();
    }

    /**
     * Draws the collected points, when they make at least one segment, and clears them.
     */
    private void draw(IDrawingContext drawingContext, IPathColor pathColor, FloatValues points) {
        // Four floats are two points, the fewest that make a segment.
        if (points.size() >= 4) {
            drawingContext.draw(renderContext, pathColor, points.getItemsArray(), 0, points.size());
        }
        points.clear();
    }

    private void addLine(FloatValues lines, float x1, float y1, float x2, float y2) {
        addPoint(lines, x1, y1);
        addPoint(lines, x2, y2);
    }

    private void addPoint(FloatValues points, float x, float y) {
        final int size = points.size();
        // Grows the buffer by one x, y pair; the array is fetched after setSize because growing
        // may replace it.
        points.setSize(size + 2);
        final float[] items = points.getItemsArray();
        // On a vertical chart x and y trade places, so the same vertex code serves either
        // orientation.
        items[size] = isVerticalChart ? y : x;
        items[size + 1] = isVerticalChart ? x : y;
    }
}
