/*
 * Maps a touch point to a cell of a uniform heatmap. Both the 2D and horizontal lookups convert
 * the pixel position to data values through the pass's coordinate calculators. They reject values
 * outside the start-to-end range on either axis, then turn the offsets into a column, a row and a
 * row-major cell index. The radius r is ignored.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;

public class NearestUniformHeatmapPointProvider extends NearestPointProviderBase<UniformHeatmapRenderPassData> {

    public NearestUniformHeatmapPointProvider() {
        super(UniformHeatmapRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo result, float x, float y, float r) {
        setHitTestResultInternal(result, x, y, currentRenderPassData);
    }

    @Override
    public void setNearestHorizontalPointResult(HitTestInfo result, float x, float y) {
        setHitTestResultInternal(result, x, y, currentRenderPassData);
    }

    private static void setHitTestResultInternal(HitTestInfo result, float px, float py, UniformHeatmapRenderPassData currentRenderPassData) {
        ICoordinateCalculator xCalc = currentRenderPassData.getXCoordinateCalculator();
        ICoordinateCalculator yCalc = currentRenderPassData.getYCoordinateCalculator();
        double x = xCalc.getDataValue(px);
        double y = yCalc.getDataValue(py);

        double xStart = currentRenderPassData.xStart;
        double yStart = currentRenderPassData.yStart;
        // Points outside the grid return early and leave result untouched.
        if (x < xStart || y < yStart) {
            return;
        }

        double xEnd = currentRenderPassData.xEnd;
        double yEnd = currentRenderPassData.yEnd;
        if (x > xEnd || y > yEnd) {
            return;
        }

        double xStep = currentRenderPassData.xStep;
        double yStep = currentRenderPassData.yStep;

        int ix = getNearestIndex(x, xStart, xStep);
        int iy = getNearestIndex(y, yStart, yStep);
        // Cells are numbered row by row. With xSize 10, the cell at column 3, row 2 has index 3 +
        // 2 * 10 = 23.
        int index = ix + iy * currentRenderPassData.xSize;

        // On a vertical chart, the pixel coordinates are passed to result in swapped order.
        if (currentRenderPassData.isVerticalChart()) {
            result.set(py, px, 0, index, -1);
        } else {
            result.set(px, py, 0, index, -1);
        }
    }

    private static int getNearestIndex(double data, double start, double step) {
        // The cast drops the fraction. For example, start 0, step 2 and value 7.9 give 3.95, so
        // the index is 3.
        return (int) ((data - start) / step);
    }
}
