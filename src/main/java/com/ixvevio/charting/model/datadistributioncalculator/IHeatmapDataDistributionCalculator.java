package com.ixvevio.charting.model.datadistributioncalculator;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.IDataDistributionProvider;
import com.ixvevio.data.model.ISmartList;

/**
 * Distribution flags of a heatmap, updated after each change of its x or y values.
 */
public interface IHeatmapDataDistributionCalculator<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataDistributionProvider
{
    void onUpdateXValue(ISmartList<TX> xValues, int sourceIndex, TX newValue, boolean acceptsUnsortedData);

    void onUpdateXValues(ISmartList<TX> xValues, int sourceStartIndex, IValues<TX> newXValues, boolean acceptsUnsortedData);

    void onUpdateYValue(ISmartList<TY> yValues, int sourceIndex, TY newValue, boolean acceptsUnsortedData);

    void onUpdateYValues(ISmartList<TY> yValues, int sourceStartIndex, IValues<TY> newYValues, boolean acceptsUnsortedData);
}
