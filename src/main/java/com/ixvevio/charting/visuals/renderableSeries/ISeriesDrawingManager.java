/*
 * Contract that SeriesDrawingManager implements. Render code calls beginDraw, then any of the
 * iterate methods with coordinates already in pixels, then endDraw. Each iterate method gathers
 * vertices and hands them to the given drawing contexts along with a pen, a brush or another path
 * color. The overloads that take PathColorProviderBase objects receive color caches in place of
 * single colors.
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
 * Turns the pixel coordinates of a series into drawing calls. Every iterate and draw call must
 * come between beginDraw and endDraw. The overloads with path color providers take per-point
 * colors from the palette providers.
 */
public interface ISeriesDrawingManager {
    /**
     * Must come before any other call; the render context and the chart orientation from the pass
     * data hold for every call until endDraw.
     */
    void beginDraw(IRenderContext2D renderContext, ISeriesRenderPassData renderPassData);

    /**
     * Ends the pass; the implementation lets go of the render context here.
     */
    void endDraw();

    /**
     * The rectangle is given in pixels of the current render context.
     */
    void drawTexture(ITexture2D texture, float left, float top, float right, float bottom);

    /**
     * isDigitalLine draws steps between points; closeGaps joins the points on each side of a NaN
     * point instead of breaking the line.
     */
    void iterateLines(IDrawingContext drawingContext, IPen2D pen, FloatValues xCoords, FloatValues yCoords, boolean isDigitalLine, boolean closeGaps);

    /**
     * Fills the area between the Y and the Y1 line, brush belonging to Y and brush1 to Y1.
     */
    void iterateBandArea(IDrawingContext drawingContext, IBrush2D brush, IBrush2D brush1, FloatValues xCoords, FloatValues yCoords, FloatValues y1Coords, boolean isDigitalLine, boolean closeGaps, boolean hasFlippedCoordinates);

    /**
     * zCoords give the size of each bubble around its x, y center.
     */
    void iterateBubbles(IDrawingContext drawingContext, IPathColor pathColor, FloatValues xCoords, FloatValues yCoords, FloatValues zCoords);

    /**
     * Works as the first overload, but the path color comes from a provider of TexturePathColor
     * values.
     */
    void iterateBubbles(IDrawingContext drawingContext, PathColorProviderBase<TexturePathColor> pathColorProvider, FloatValues xCoords, FloatValues yCoords, FloatValues zCoords, IFillPaletteProvider fillPaletteProvider);

    /**
     * zeroLineCoord is the pixel coordinate each column starts from, and columnPixelWidth is its
     * full width.
     */
    void iterateColumns(IDrawingContext fillDrawingContext, IBrush2D fillBrush, IDrawingContext strokeDrawingContext, IPen2D strokePen, FloatValues xCoords, FloatValues yCoords, float zeroLineCoord, float columnPixelWidth);

    void iterateColumns(IDrawingContext fillDrawingContext, PathColorProviderBase<IBrush2D> fillColorProvider, IDrawingContext strokeDrawingContext, PathColorProviderBase<IPen2D> strokeColorProvider, FloatValues xCoords, FloatValues yCoords, IStrokePaletteProvider strokePaletteProvider, IFillPaletteProvider fillPaletteProvider, float zeroLineCoord, float columnPixelWidth);

    /**
     * Draws one segment per column, from zeroLineCoord to y, in place of a rectangle.
     */
    void iterateColumnsAsLines(IDrawingContext drawingContext, IPen2D pen, FloatValues xCoords, FloatValues yCoords, float zeroLineCoord);

    void iterateColumnsAsLines(IDrawingContext drawingContext, PathColorProviderBase<IPen2D> penColorProvider, FloatValues xCoords, FloatValues yCoords, IStrokePaletteProvider strokePaletteProvider, float zeroLineCoord);

    /**
     * A candle is up when its close value is not below its open value. Bodies are drawn with the
     * rectangles context and wicks with the lines context.
     */
    void iterateCandlestisks(IDrawingContext rectsDrawingContext, IBrush2D upBrush, IBrush2D downBrush, IDrawingContext linesDrawingContext, IPen2D upPen, IPen2D downPen, FloatValues xCoords, FloatValues openCoords, FloatValues highCoords, FloatValues lowCoords, FloatValues closeCoords, DoubleValues openValues, DoubleValues closeValues, float dataPointWidthPx);

    /**
     * Works as the first overload, but the brushes and pens come from color providers.
     */
    void iterateCandlestisks(IDrawingContext rectsDrawingContext, PathColorProviderBase<IBrush2D> brushColorProvider, IDrawingContext linesDrawingContext, PathColorProviderBase<IPen2D> penColorProvider, FloatValues xCoords, FloatValues openCoords, FloatValues highCoords, FloatValues lowCoords, FloatValues closeCoords, DoubleValues openValues, DoubleValues closeValues, IFillPaletteProvider fillPaletteProvider, IStrokePaletteProvider strokePaletteProvider, float dataPointWidthPx);
}
