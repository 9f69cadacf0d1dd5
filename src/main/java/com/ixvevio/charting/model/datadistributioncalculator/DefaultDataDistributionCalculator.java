/*
 * Keeps two flags, whether X data is sorted ascending and whether it is evenly spaced, for a data
 * series. Every append, insert and update notification calls the same refresh, whatever values or
 * indexes it carries. The refresh reads the flags from the series itself when it can track them.
 * It throws when the series ends up unsorted and the caller has not allowed unsorted data.
 */
package com.ixvevio.charting.model.datadistributioncalculator;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.ISmartList;

/**
 * Needed for the unchecked cast from ISciList to ISmartList in setFlags.
 */
@SuppressWarnings("unchecked")
public final class DefaultDataDistributionCalculator<TX extends Comparable<TX>> extends BaseDataDistributionCalculator<TX>
{
    /**
     * Starts out assuming sorted, evenly spaced data until the first change notification reads the
     * real state.
     */
    public DefaultDataDistributionCalculator()
    {
        dataSortedAscending = true;
        dataEvenlySpaced = true;
    }

    /**
     * The appended point is not inspected, because the flags are read back from the whole series
     * after the change.
     */
    @Override
    public void onAppendValue(ISciList<TX> dataSeries, TX dataPoint, boolean acceptsUnsortedData)
    {
        setFlags(dataSeries, acceptsUnsortedData);
    }

    @Override
    public void onAppendValues(ISciList<TX> dataSeries, int indexRangeStart, Iterable<TX> newValues, boolean acceptsUnsortedData)
    {
        setFlags(dataSeries, acceptsUnsortedData);
    }

    @Override
    public void onAppendValues(ISciList<TX> dataSeries, int indexRangeStart, TX[] newValues, boolean acceptsUnsortedData)
    {
        setFlags(dataSeries, acceptsUnsortedData);
    }

    @Override
    public void onAppendValues(ISciList<TX> dataSeries, int indexRangeStart, IValues<TX> newValues, boolean acceptsUnsortedData)
    {
        setFlags(dataSeries, acceptsUnsortedData);
    }

    @Override
    public void onInsertValue(ISciList<TX> dataSeries, int insertIndex, TX dataPoint, boolean acceptsUnsortedData)
    {
        setFlags(dataSeries, acceptsUnsortedData);
    }

    @Override
    public void onInsertValues(ISciList<TX> dataSeries, int insertIndex, int valuesCount, Iterable<TX> newValues, boolean acceptsUnsortedData)
    {
        setFlags(dataSeries, acceptsUnsortedData);
    }

    @Override
    public void onInsertValues(ISciList<TX> dataSeries, int insertIndex, int valuesCount, TX[] newValues, boolean acceptsUnsortedData)
    {
        setFlags(dataSeries, acceptsUnsortedData);
    }

    @Override
    public void onInsertValues(ISciList<TX> dataSeries, int insertIndex, int valuesCount, IValues<TX> newValues, boolean acceptsUnsortedData)
    {
        setFlags(dataSeries, acceptsUnsortedData);
    }

    @Override
    public void onUpdateValue(ISciList<TX> dataSeries, int index, TX newValue, boolean acceptsUnsortedData)
    {
        setFlags(dataSeries, acceptsUnsortedData);
    }

    @Override
    public void onUpdateValues(ISciList<TX> dataSeries, int index, int count, Iterable<TX> values, boolean acceptsUnsortedData)
    {
        setFlags(dataSeries, acceptsUnsortedData);
    }

    @Override
    public void onUpdateValues(ISciList<TX> dataSeries, int index, int count, TX[] values, boolean acceptsUnsortedData)
    {
        setFlags(dataSeries, acceptsUnsortedData);
    }

    @Override
    public void onUpdateValues(ISciList<TX> dataSeries, int index, int count, IValues<TX> values, boolean acceptsUnsortedData)
    {
        setFlags(dataSeries, acceptsUnsortedData);
    }

    /**
     * Refreshes both inherited flags from the series and then enforces the sorted-data rule; it
     * must run after the series has applied the change, or it reads stale state.
     */
    private void setFlags(ISciList<TX> dataSeries, boolean acceptsUnsortedData)
    {
        // Only an ISmartList reports its own distribution; any other list is treated as unsorted
        // and unevenly spaced.
        if(dataSeries instanceof ISmartList)
        {
            final ISmartList<TX> list = (ISmartList<TX>) dataSeries;
            dataEvenlySpaced = list.isDataEvenlySpaced();
            dataSortedAscending = list.isDataSortedAscending();
        }
        else
        {
            dataEvenlySpaced = false;
            dataSortedAscending = false;
        }

        // The flags are already updated when this throws. For example, a plain ISciList with
        // acceptsUnsortedData false sets both flags to false and then raises the exception.
        if(!dataSortedAscending && !acceptsUnsortedData)
        {
            DataDistributionCalculatorMessages.throwDataUnsortedException();
        }
    }
}
