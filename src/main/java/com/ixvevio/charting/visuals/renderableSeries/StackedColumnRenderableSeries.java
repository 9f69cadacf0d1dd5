/*
 * Draws one column series inside a stack. Its render pass data carries stacked y values and the
 * level of the series below. updateColumnPixelWidth and shiftColumnCenters set the width and x
 * placement that internalDraw then uses. internalDraw fills one rectangle per point between the
 * two stacked levels. Points whose position is -1 are skipped both when shifting and when drawing.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestStackedColumnPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedColumnHitProvider;
import com.ixvevio.core.common.Size;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * A column series in a stacked collection. Each column runs from the stacked values below it to
 * its own stacked value.
 */
public class StackedColumnRenderableSeries extends BaseColumnRenderableSeries implements IStackedColumnRenderableSeries {

    public StackedColumnRenderableSeries() {
        super(new StackedColumnRenderPassData(), new StackedColumnHitProvider(), new NearestStackedColumnPointProvider());
    }

    /**
     * The collection stacks values that each pass reloads from the data, so it restacks every
     * pass.
     */
    @Override
    public boolean isUpdateOfStackedRenderPassDataRequired(ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator, Size viewportSize) {
        return true;
    }

    @Override
    public IDataSeries getFirstDataSeries() {
        return getDataSeries();
    }

    @Override
    public ISeriesRenderPassData getFirstRenderPassData() {
        return getCurrentRenderPassData();
    }

    @Override
    public void updateColumnPixelWidth(float pixelWidth) {
        ((StackedColumnRenderPassData) getCurrentRenderPassData()).columnPixelWidth = pixelWidth;
    }

    /**
     * indexes holds the number of columns at each point and positions the slot of this series
     * there, or -1 for none. The group of columns is centred on the x coordinate.
     */
    @Override
    public void shiftColumnCenters(int[] indexes, int[] positions, float columnDrawingOffset, float singleSeriesColumnWidth) {
        final StackedColumnRenderPassData rpd = (StackedColumnRenderPassData) getCurrentRenderPassData();
        final float[] xCoords = rpd.xCoords.getItemsArray();
        // The count is bounded by both lengths; indexes must hold at least this many entries or
        // the loop overruns it.
        final int count = Math.min(rpd.xCoords.size(), positions.length);

        for (int i = 0; i < count; i++) {
            if (positions[i] == -1) {
                continue;
            }

            // Example: two columns (indexes 2) with offset 4 and width 10 give a group width of
            // 18; position 0 shifts by 2 - 9 = -7 and position 1 by 14 + 2 - 9 = 7, symmetric
            // about x. With a single column the shift is zero.
            final float groupWidth = indexes[i] * columnDrawingOffset + (indexes[i] - 1) * singleSeriesColumnWidth;
            xCoords[i] += positions[i] * (columnDrawingOffset + singleSeriesColumnWidth) + columnDrawingOffset / 2 - groupWidth / 2;
        }
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        final StackedColumnRenderPassData rpd = (StackedColumnRenderPassData) renderPassData;
        final BrushStyle fillBrushStyle = getFillBrushStyle();
        // A missing or hidden fill means nothing at all is drawn.
        if (fillBrushStyle == null || !fillBrushStyle.isVisible()) {
            return;
        }

        // One brush per draw call serves every column.
        final IBrush2D brush = assetManager.createBrush(fillBrushStyle);
        final float halfWidth = rpd.columnPixelWidth / 2;
        final int[] positions = rpd.xValuesPositions.getItemsArray();

        for (int i = 0, count = rpd.pointsCount(); i < count; i++) {
            if (positions[i] == -1) {
                continue;
            }

            final float x = rpd.xCoords.get(i);
            final float top = rpd.yCoords.get(i);
            final float bottom = rpd.prevSeriesYCoords.get(i);
            // Min and max order the edges, so a column that ends below the previous stack level,
            // as with negative values, still fills correctly.
            renderContext.fillRect(x - halfWidth, Math.min(top, bottom), x + halfWidth, Math.max(top, bottom), brush);
        }
    }
}
