/*
 * Draws a chart series as columns. internalUpdate stores two values on the ColumnRenderPassData:
 * the column width in pixels and the pixel position of Y = 0. internalDraw reads both back from
 * that object, so an update must come before a draw for them to match the current data. Columns
 * wider than one pixel are drawn as stroked and filled rectangles, and narrower ones as lines. A
 * palette provider, when one is set, is handed on to the drawing manager for per-point colouring.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ColumnHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestColumnPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastColumnRenderableSeries extends BaseColumnRenderableSeries
{

    public FastColumnRenderableSeries()
    {
        // Default wiring pairs the column render pass data with column hit testing and
        // nearest-column lookup; subclasses can pass their own through the protected constructor.
        this(new ColumnRenderPassData(), new ColumnHitProvider(), new NearestColumnPointProvider());
    }

    protected FastColumnRenderableSeries(ColumnRenderPassData currentRenderPassData, IHitProvider hitTestProvider,
                                         INearestPointProvider nearestPointProvider)
    {
        super(currentRenderPassData, hitTestProvider, nearestPointProvider);

    }

    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState)
    {
        super.internalUpdate(assetManager, renderPassState);

        final ColumnRenderPassData data = (ColumnRenderPassData) getCurrentRenderPassData();
        // Kept on the render pass data rather than in a field, because internalDraw receives that
        // object and chooses between columns and lines from this width.
        data.columnPixelWidth = getColumnPixelWidth(data);

        // Pixel position of Y = 0 according to the Y calculator, passed to the drawing manager
        // with every column or line as their common base.
        data.zeroLineCoord = getYZeroCoord(data.getYCoordinateCalculator());
    }

    /**
     * Scales the per-point pixel spacing that DrawingHelper derives from xCoords and the viewport
     * width by the data point width fraction; for example a spacing of 10 px with a fraction of
     * 0.8 gives 8 px columns.
     */
    private float getColumnPixelWidth(ColumnRenderPassData currentRenderPassData)
    {
        final ICoordinateCalculator xCalc = currentRenderPassData.getXCoordinateCalculator();
        final double xWidth = xCalc.getViewportDimension();
        final double pointDeltaX = DrawingHelper.calculateDataPointWidth(currentRenderPassData.xCoords, xWidth);
        return (float) (pointDeltaX * getDataPointWidth());
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager,
                                ISeriesRenderPassData renderPassData)
    {
        final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);
        final ColumnRenderPassData data = (ColumnRenderPassData) renderPassData;
        // Every drawing call on both branches sits between beginDraw and endDraw.
        drawingManager.beginDraw(renderContext, renderPassData);

        // Columns at most one pixel wide are drawn as lines, so a width of 0.8 px takes the line
        // branch and a width of 8 px the rectangle branch.
        if (data.columnPixelWidth > 1)
        {
            drawAsColumns(assetManager, drawingManager, data);
        }
        else
        {
            drawAsLines(assetManager, drawingManager, data);
        }

        drawingManager.endDraw();
    }

    private void drawAsLines(IAssetManager2D assetManager, ISeriesDrawingManager drawingManager,
                             ColumnRenderPassData data)
    {

        final PenStyle stroke = getStrokeStyle();
        // Lines use only the stroke and ignore the fill, so a null or invisible stroke draws
        // nothing in this branch.
        if (stroke != null && stroke.isVisible())
        {
            final IPen2D strokePen = assetManager.createPen(stroke);
            final IDrawingContext drawingContext = DrawingContextFactory.getLinesDrawingContext();

            final IPaletteProvider paletteProvider = getPaletteProvider();
            // Only a stroke palette applies to lines; any other provider, or none, takes the plain
            // pen overload.
            if (paletteProvider instanceof IStrokePaletteProvider)
            {
                drawingManager.iterateColumnsAsLines(drawingContext, new DefaultPenColorProvider(assetManager,
                        strokePen), data.xCoords, data.yCoords, (IStrokePaletteProvider) paletteProvider, data.zeroLineCoord);
            }
            else
            {
                drawingManager.iterateColumnsAsLines(drawingContext, strokePen, data.xCoords,
                        data.yCoords, data.zeroLineCoord);
            }
        }
    }

    private void drawAsColumns(IAssetManager2D assetManager, ISeriesDrawingManager drawingManager,
                               ColumnRenderPassData data)
    {

        final PenStyle stroke = getStrokeStyle();
        final BrushStyle fill = getFillBrushStyle();

        // Returns if either style is null or both are invisible; when just one is visible, both
        // pen and brush are still created and passed on.
        if (stroke == null || fill == null || (!stroke.isVisible() && !fill.isVisible()))
        {
            return;
        }

        final IPen2D strokePen = assetManager.createPen(stroke);
        final IBrush2D fillBrush = assetManager.createBrush(fill, getFillBrushMappingMode());

        final IDrawingContext strokeDrawingContext = DrawingContextFactory.getDrawRectsDrawingContext();
        final IDrawingContext fillDrawingContext = DrawingContextFactory.getFillRectsDrawingContext();

        final IPaletteProvider paletteProvider = getPaletteProvider();
        // Any palette provider selects the palette overload, with Guard.as narrowing it separately
        // to the stroke and the fill interface, and the pen and brush wrapped in default colour
        // providers.
        if (paletteProvider != null)
        {
            final IStrokePaletteProvider strokePaletteProvider = Guard.as(paletteProvider, IStrokePaletteProvider.class);
            final IFillPaletteProvider fillPaletteProvider = Guard.as(paletteProvider, IFillPaletteProvider.class);

            drawingManager.iterateColumns(fillDrawingContext, new DefaultBrushColorProvider(assetManager, fillBrush),
                    strokeDrawingContext, new DefaultPenColorProvider(assetManager, strokePen), data.xCoords, data.yCoords,
                    strokePaletteProvider, fillPaletteProvider, data.zeroLineCoord, data.columnPixelWidth);
        }
        else
        {
            drawingManager.iterateColumns(fillDrawingContext, fillBrush, strokeDrawingContext,
                    strokePen, data.xCoords, data.yCoords, data.zeroLineCoord, data.columnPixelWidth);
        }
    }

}
