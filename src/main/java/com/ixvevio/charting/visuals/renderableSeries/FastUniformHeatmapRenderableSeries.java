/*
 * Renders a uniform-grid heatmap in two phases. internalUpdateRenderPassData copies the z values
 * of the visible x and y index ranges into the render pass data, turns them into colors using
 * minimum, maximum and the color map unless a uniform heatmap palette provider opts out, and works
 * out the data-space extent of the visible block. internalDraw then uploads those colors as a
 * w-by-h texture, stretches it between the pixel positions of that extent, and can write each
 * cell's value at the cell's center. Draw reads fields that update fills, so update must run first
 * for the same render pass data.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Color;
import android.graphics.Rect;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IUniformHeatmapDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultUniformHeatmapSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestUniformHeatmapPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.UniformHeatmapHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IUniformHeatmapPaletteProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.math.IMath;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IFont;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITextDrawingContext;
import com.ixvevio.drawing.common.ITexture2D;

public class FastUniformHeatmapRenderableSeries extends BaseRenderableSeries {
    /**
     * Default bounds of the value range that setColors maps onto the color map; setMinimum and
     * setMaximum replace them.
     */
    @SuppressWarnings("ConstantConditions")
    private static final double DEFAULT_MINIMUM = 0, DEFAULT_MAXIMUM = 1;
    private static final FontStyle DEFAULT_CELL_TEXT_STYLE = new FontStyle(12f, Color.WHITE);
    private static final ColorMap DEFAULT_COLOR_MAP = new ColorMap(Color.BLUE, Color.RED);

    /**
     * Each property is built with invalidateElementCallback, so setting it invalidates the series.
     * Minimum, maximum and color map are copied into the render pass data only during an update,
     * so their changes show from the next update.
     */
    protected final SmartPropertyDouble minimumProperty = new SmartPropertyDouble(invalidateElementCallback, DEFAULT_MINIMUM);
    protected final SmartPropertyDouble maximumProperty = new SmartPropertyDouble(invalidateElementCallback, DEFAULT_MAXIMUM);
    protected final SmartProperty<ColorMap> colorMapProperty = new SmartProperty<ColorMap>(invalidateElementCallback, DEFAULT_COLOR_MAP);
    protected final SmartPropertyBoolean drawTextInCellProperty = new SmartPropertyBoolean(invalidateElementCallback, false);
    protected final SmartProperty<FontStyle> cellTextStyleProperty = new SmartProperty<FontStyle>(invalidateElementCallback, DEFAULT_CELL_TEXT_STYLE);

    /**
     * Lets subclasses pass in their own render pass data and hit-test providers; the uniform
     * heatmap series info provider is always installed.
     */
    @SuppressWarnings("ConstantConditions") protected FastUniformHeatmapRenderableSeries(UniformHeatmapRenderPassData renderPassData, IHitProvider hitTestProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitTestProvider, nearestPointProvider);
        setSeriesInfoProvider(new DefaultUniformHeatmapSeriesInfoProvider());
    }

    public FastUniformHeatmapRenderableSeries() {
        this(new UniformHeatmapRenderPassData(), new UniformHeatmapHitProvider(), new NearestUniformHeatmapPointProvider());
    }

    public final double getMinimum() {
        return minimumProperty.getValue();
    }

    public final void setMinimum(final double minimum) {
        minimumProperty.setStrongValue(minimum);
    }

    public final double getMaximum() {
        return maximumProperty.getValue();
    }

    public final void setMaximum(final double maximum) {
        maximumProperty.setStrongValue(maximum);
    }

    public final ColorMap getColorMap() {
        return colorMapProperty.getValue();
    }

    public final void setColorMap(final ColorMap colorMap) {
        colorMapProperty.setStrongValue(colorMap);
    }

    public final boolean getDrawTextInCell() {
        return drawTextInCellProperty.getValue();
    }

    public final void setDrawTextInCell(final boolean drawTextInCell) {
        drawTextInCellProperty.setStrongValue(drawTextInCell);
    }

    public final FontStyle getCellTextStyle() {
        return cellTextStyleProperty.getValue();
    }

    public final void setCellTextStyle(FontStyle cellTextStyle) {
        cellTextStyleProperty.setStrongValue(cellTextStyle);
    }

    @Override
    protected final boolean isOfValidType(IDataSeries dataSeries) {
        // internalUpdateRenderPassData casts the data series to this interface, so only such
        // series are accepted.
        return dataSeries instanceof IUniformHeatmapDataSeriesValues;
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        UniformHeatmapRenderPassData rpd = (UniformHeatmapRenderPassData) renderPassData;
        IndexRange xIndexRange = rpd.xPointRange;
        IndexRange yIndexRange = rpd.yPointRange;

        // Index ranges are inclusive, so a visible x range of 3..7 gives w = 5 cells, one texel
        // per cell.
        int w = xIndexRange.getDiff() + 1;
        int h = yIndexRange.getDiff() + 1;

        ITexture2D image = assetManager.createTexture(w, h);

        // Texture pixels are read from zColors starting at offset 0; update must have filled at
        // least w * h entries.
        renderContext.setTexturePixels(image, rpd.zColors.getItemsArray(), 0);

        drawTextureOnScreen(renderContext, rpd, image);

        // The texture is created again on every draw and disposed as soon as it has been drawn.
        image.dispose();

        // Text is drawn after the texture so the labels sit on top of the colors.
        tryDrawTextInCells(renderContext, rpd, assetManager, w, h);
    }

    private void tryDrawTextInCells(IRenderContext2D renderContext, UniformHeatmapRenderPassData rpd, IAssetManager2D assetManager, int w, int h) {
        if (getDrawTextInCell()) {
            final FontStyle textStyle = getCellTextStyle();
            if (textStyle != null && textStyle.isVisible()) {

                final IFont font = assetManager.createFont(textStyle);
                final Rect bounds = new Rect();
                final DoubleValues zValues = rpd.zValues;
                final ICoordinateCalculator xCoordinateCalculator = rpd.getXCoordinateCalculator();
                final ICoordinateCalculator yCoordinateCalculator = rpd.getYCoordinateCalculator();
                final double[] values = zValues.getItemsArray();
                final double startX = rpd.xStart;
                final double startY = rpd.yStart;
                final double stepX = rpd.xStep;
                final double stepY = rpd.yStep;
                // One cell's size in pixels is the screen distance of one data step from zero,
                // which treats the axis mapping as linear. Math.abs keeps it positive on flipped
                // axes; with a step that spans 40 px, a label 40 px or wider is skipped.
                final float minWidth = Math.abs(xCoordinateCalculator.getCoordinate(0d) - xCoordinateCalculator.getCoordinate(stepX));
                final float minHeight = Math.abs(yCoordinateCalculator.getCoordinate(0d) - yCoordinateCalculator.getCoordinate(stepY));
                // Adding half a step to a cell's start gives its center, where each label is
                // placed.
                final double stepXOffset = stepX / 2d;
                final double stepYOffset = stepY / 2d;

                ITextDrawingContext textCtx = renderContext.beginTextDrawing(font, textStyle.textColor);

                // x and y advance by one step per cell from the visible start. values is read as
                // row-major, x fastest, so cell (i, j) is values[j * w + i].
                double y = startY;
                for (int j = 0; j < h; j++, y += stepY) {
                    double x = startX;
                    for (int i = 0; i < w; i++, x += stepX) {
                        String formatedString = formatCellToString(values[j * w + i]);
                        font.measureText(formatedString, bounds);
                        int boundsWidth = bounds.width();
                        int boundsHeight = bounds.height();
                        // text is drawn only if it fits inside a single cell
                        if (boundsWidth < minWidth && boundsHeight < minHeight) {
                            // Subtracting half the measured bounds centers the text on the cell's
                            // center point.
                            textCtx.drawText(
                                    xCoordinateCalculator.getCoordinate(x + stepXOffset) - boundsWidth / 2f,
                                    yCoordinateCalculator.getCoordinate(y + stepYOffset) - boundsHeight / 2f,
                                    formatedString
                            );
                        }
                    }
                }

                // Ends the text batch only after every cell has been visited; it begins once per
                // draw, not per cell.
                textCtx.end();
            }
        }
    }

    /**
     * Subclasses can override this to change the label format. The default keeps two decimals, so
     * 3.14159 becomes "3.14", with the decimal separator of the default locale.
     */
    protected String formatCellToString(double value) {
        return String.format("%.2f", value);
    }

    /**
     * Maps the data-space extent from the last update to pixels: xStart/xEnd become left and
     * right, yStart/yEnd become top and bottom. The texture is stretched to fill that rectangle.
     */
    private void drawTextureOnScreen(IRenderContext2D renderContext, UniformHeatmapRenderPassData state, ITexture2D image) {
        ICoordinateCalculator xCoordinateCalculator = state.getXCoordinateCalculator();
        ICoordinateCalculator yCoordinateCalculator = state.getYCoordinateCalculator();

        float left = xCoordinateCalculator.getCoordinate(state.xStart);
        float right = xCoordinateCalculator.getCoordinate(state.xEnd);

        float top = yCoordinateCalculator.getCoordinate(state.yStart);
        float bottom = yCoordinateCalculator.getCoordinate(state.yEnd);

        // Drawing goes through the series drawing manager service, and beginDraw, drawTexture and
        // endDraw are called in that order.
        ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);

        drawingManager.beginDraw(renderContext, state);
        drawingManager.drawTexture(image, left, top, right, bottom);
        drawingManager.endDraw();
    }

    @SuppressWarnings({"unchecked"})
    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory pointResamplerFactory) throws Exception {
        updateUniformHeatmapRenderPassData((UniformHeatmapRenderPassData) renderPassData, (IUniformHeatmapDataSeriesValues) dataSeries);
    }

    private <TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> void updateUniformHeatmapRenderPassData(UniformHeatmapRenderPassData state, IUniformHeatmapDataSeriesValues<TX, TY, TZ> data) {
        state.minimum = getMinimum();
        state.maximum = getMaximum();
        state.colorMapArray = DrawingHelper.getColorMapArray(getColorMap());

        IndexRange xIndexRange = state.xPointRange;
        IndexRange yIndexRange = state.yPointRange;

        state.xSize = data.getXSize();
        state.ySize = data.getYSize();
        // zColors is passed in the index slot of getDoubleValues, so here it must hold the indices
        // of the visible cells. zValues then gets the z value at each of those cells.
        DrawingHelper.setIndices(state.zColors, xIndexRange, yIndexRange, state.xSize, state.ySize);

        data.getZValues().getDoubleValues(state.zValues, state.zColors);

        IPaletteProvider paletteProvider = getPaletteProvider();
        IUniformHeatmapPaletteProvider uniformHeatmapPaletteProvider = Guard.as(paletteProvider, IUniformHeatmapPaletteProvider.class);
        // Colors are computed from the value range unless a uniform heatmap palette provider is
        // set and its shouldSetColors returns false. In that case zColors is left as it is here.
        if (uniformHeatmapPaletteProvider == null || uniformHeatmapPaletteProvider.shouldSetColors()) {
            DrawingHelper.setColors(state.zColors, state.zValues, state.minimum, state.maximum, state.colorMapArray);
        }

        IMath xMath = data.getXMath();
        double xStartValue = xMath.toDouble(data.getStartX());
        state.xStep = xMath.toDouble(data.getStepX());

        double xPointIndexStart = xIndexRange.getMin().intValue();
        // The extent covers whole cells, so xEnd adds one step past the last index. With startX
        // 10, step 2 and indices 3..7: xStart = 10 + 3·2 = 16 and xEnd = 10 + 7·2 + 2 = 26, which
        // is five cells wide.
        state.xStart = xStartValue + xPointIndexStart * state.xStep;
        double xPointIndexEnd = xIndexRange.getMax().intValue();
        state.xEnd = xStartValue + xPointIndexEnd * state.xStep + state.xStep;

        IMath yMath = data.getYMath();
        double yStartValue = yMath.toDouble(data.getStartY());
        state.yStep = yMath.toDouble(data.getStepY());

        double yPointIndexStart = yIndexRange.getMin().intValue();
        // Same as for x: yEnd lies one step past the last visible row, so the last row keeps its
        // full height.
        state.yStart = yStartValue + yPointIndexStart * state.yStep;
        double yPointIndexEnd = yIndexRange.getMax().intValue();
        state.yEnd = yStartValue + yPointIndexEnd * state.yStep + state.yStep;
    }
}
