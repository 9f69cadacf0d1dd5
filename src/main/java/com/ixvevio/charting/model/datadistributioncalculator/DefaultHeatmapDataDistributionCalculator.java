/*
 * Refreshes the sorted and evenly-spaced flags of heatmap data whenever its X or Y values are
 * updated. It throws when the updated list is unsorted and unsorted data is not accepted.
 */
package com.ixvevio.charting.model.datadistributioncalculator;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.ISmartList;

/**
 * TX and TY type the X and Y value lists handled by the update callbacks.
 */
public class DefaultHeatmapDataDistributionCalculator<TX extends Comparable<TX>, TY extends Comparable<TY>> extends BaseHeatmapDataDistributionCalculator<TX, TY>
{
    public DefaultHeatmapDataDistributionCalculator()
    {
        this.dataEvenlySpaced = true;
        this.dataSortedAscending = true;
    }

    @Override
    public void onUpdateXValue(ISmartList<TX> xValues, int sourceIndex, TX newValue, boolean acceptsUnsortedData)
    {
        setFlags(xValues, acceptsUnsortedData);
    }

    @Override
    public void onUpdateXValues(ISmartList<TX> xValues, int sourceStartIndex, IValues<TX> newXValues, boolean acceptsUnsortedData)
    {
        setFlags(xValues, acceptsUnsortedData);
    }

    @Override
    public void onUpdateYValue(ISmartList<TY> yValues, int sourceIndex, TY newValue, boolean acceptsUnsortedData)
    {
        setFlags(yValues, acceptsUnsortedData);
    }

    @Override
    public void onUpdateYValues(ISmartList<TY> yValues, int sourceStartIndex, IValues<TY> newYValues, boolean acceptsUnsortedData)
    {
        setFlags(yValues, acceptsUnsortedData);
    }

    /**
     * Shared by the X and Y callbacks, so the flags always describe whichever list was updated
     * last, not both together.
     */
    private void setFlags(ISmartList<? extends Comparable<?>> values, boolean acceptsUnsortedData)
    {
        dataEvenlySpaced = values.isDataEvenlySpaced();
        dataSortedAscending = values.isDataSortedAscending();

        // Raised after the flags are stored, so they stay false for sortedness even when the
        // update is rejected.
        if(!dataSortedAscending && !acceptsUnsortedData)
        {
            DataDistributionCalculatorMessages.throwDataUnsortedException();
        }
    }
}
