/*
 * Stacks the member series vertically. Each pass, updateStackedRenderPassDataValues turns every
 * series' y values into running sums across the series in order and records the level below each
 * series. It then reports which points have any value through updateXValuesPositions. getYRange
 * repeats the same summing on raw data so the axis range matches the stacked heights, and
 * getXRange unions the members' x ranges.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassDataBase;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.VerticallyStackedSeriesCollectionInfoProvider;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;

import java.util.Arrays;

/**
 * Series stacked on top of each other: each series starts at the sum of the series before it.
 * NaN values add nothing to the stack.
 */
public abstract class VerticallyStackedSeriesCollection<T extends IStackedRenderableSeries> extends StackedSeriesCollectionBase<T> {

    protected VerticallyStackedSeriesCollection() {
        super(new VerticallyStackedSeriesCollectionInfoProvider());
    }

    public abstract ICoordinateCalculator getXCoordinateCalculator();

    /**
     * indexes holds -1 for points where no series has a value.
     */
    protected abstract void updateXValuesPositions(int[] indexes);

    /**
     * The stacked values are reloaded from the data each pass, so they are stacked each pass.
     */
    public boolean isUpdateOfStackedRenderPassDataRequired(ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator, Size viewportSize) {
        return true;
    }

    @Override
    protected void updateStackedRenderPassDataValues(IAxis xAxis, IAxis yAxis) {
        final int seriesCount = size();
        if (seriesCount == 0) {
            return;
        }

        // The first series sets the point count; later series are cut to it, and shorter ones stop
        // early.
        final int pointsCount = ((StackedSeriesRenderPassDataBase) get(0).getCurrentRenderPassData()).pointsCount();
        final double[] stack = new double[pointsCount];
        final int[] positions = new int[pointsCount];
        Arrays.fill(positions, -1);

        for (int s = 0; s < seriesCount; s++) {
            final StackedSeriesRenderPassDataBase rpd = (StackedSeriesRenderPassDataBase) get(s).getCurrentRenderPassData();
            final int count = Math.min(pointsCount, rpd.pointsCount());

            rpd.prevSeriesYValues.setSize(count);
            final double[] prev = rpd.prevSeriesYValues.getItemsArray();
            final double[] y = rpd.yValues.getItemsArray();

            for (int i = 0; i < count; i++) {
                // prev keeps the level below this series before it is added, the base its area or
                // column starts from.
                prev[i] = stack[i];
                if (!Double.isNaN(y[i])) {
                    // y is overwritten with the running sum. Example: series A [1, NaN] and B [2,
                    // 3] give A prev [0, 0], y [1, NaN]; B prev [1, 0], y [3, 3].
                    y[i] += stack[i];
                    stack[i] = y[i];
                    // Any series with a value marks the point as 0; points without one stay -1.
                    positions[i] = 0;
                }
            }

            // Runs once per series, after its prev and y values are final.
            rpd.onEndStackedDataUpdate();
        }

        updateXValuesPositions(positions);
    }

    @Override
    public IRange getXRange() {
        final DoubleRange range = new DoubleRange();
        for (int i = 0, count = size(); i < count; i++) {
            final IRange xRange = get(i).getXRange();
            range.union(xRange.getMinAsDouble(), xRange.getMaxAsDouble());
        }
        return range;
    }

    /**
     * Spans the stacked sums of the visible points, and zero where the stack starts.
     */
    @Override
    public IRange getYRange(ICoordinateCalculator xCoordinateCalculator, boolean enableNanSearchMode) {
        final DoubleRange range = new DoubleRange();
        if (size() == 0) {
            return range;
        }

        final IndexRange indices = new IndexRange();
        get(0).getDataSeries().getIndicesXRange(indices, xCoordinateCalculator);
        if (!indices.getIsDefined()) {
            return range;
        }

        final int start = indices.getMin();
        final int count = indices.getMax() - start + 1;
        final double[] stack = new double[count];
        final DoubleValues values = new DoubleValues();
        // Zero is always in the range, as the stack starts there.
        range.union(0, 0);

        for (int s = 0, seriesCount = size(); s < seriesCount; s++) {
            final IXyDataSeriesValues<?, ?> dataSeries = (IXyDataSeriesValues<?, ?>) get(s).getDataSeries();
            dataSeries.getYValues().getDoubleValues(values, start, count);
            final double[] y = values.getItemsArray();

            for (int i = 0; i < count; i++) {
                if (!Double.isNaN(y[i])) {
                    stack[i] += y[i];
                    // Every running sum joins the range, not just the top one: A [5] and B [-8]
                    // add 5 and -3, giving -3 to 5.
                    range.union(stack[i], stack[i]);
                }
            }
        }

        return range;
    }
}
