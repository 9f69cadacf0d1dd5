package com.ixvevio.charting.model.datadistributioncalculator;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.IDataDistributionProvider;
import com.ixvevio.data.model.ISciList;

/**
 * Tracks whether the x values of a data series are sorted ascending and evenly spaced. The data
 * series calls a hook after each change of its x values.
 */
public abstract class BaseDataDistributionCalculator<TX extends Comparable<TX>> implements IDataDistributionProvider
{
    protected boolean dataSortedAscending;
    protected boolean dataEvenlySpaced;

    @Override
    public final boolean isDataSortedAscending()
    {
        return dataSortedAscending;
    }

    @Override
    public final boolean isDataEvenlySpaced()
    {
        return dataEvenlySpaced;
    }

    public abstract void onAppendValue(ISciList<TX> dataSeries, TX dataPoint, boolean acceptsUnsortedData);

    public abstract void onAppendValues(ISciList<TX> dataSeries, int indexRangeStart, Iterable<TX> newValues, boolean acceptsUnsortedData);

    public abstract void onAppendValues(ISciList<TX> dataSeries, int indexRangeStart, TX[] newValues, boolean acceptsUnsortedData);

    public abstract void onAppendValues(ISciList<TX> dataSeries, int indexRangeStart, IValues<TX> newValues, boolean acceptsUnsortedData);

    public abstract void onInsertValue(ISciList<TX> dataSeries, int insertIndex, TX dataPoint, boolean acceptsUnsortedData);

    public abstract void onInsertValues(ISciList<TX> dataSeries, int insertIndex, int valuesCount, Iterable<TX> newValues, boolean acceptsUnsortedData);

    public abstract void onInsertValues(ISciList<TX> dataSeries, int insertIndex, int valuesCount, TX[] newValues, boolean acceptsUnsortedData);

    public abstract void onInsertValues(ISciList<TX> dataSeries, int insertIndex, int valuesCount, IValues<TX> newValues, boolean acceptsUnsortedData);

    public abstract void onUpdateValue(ISciList<TX> dataSeries, int index, TX newValue, boolean acceptsUnsortedData);

    public abstract void onUpdateValues(ISciList<TX> dataSeries, int index, int count, Iterable<TX> values, boolean acceptsUnsortedData);

    public abstract void onUpdateValues(ISciList<TX> dataSeries, int index, int count, TX[] values, boolean acceptsUnsortedData);

    public abstract void onUpdateValues(ISciList<TX> dataSeries, int index, int count, IValues<TX> values, boolean acceptsUnsortedData);
}
