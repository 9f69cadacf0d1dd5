package com.ixvevio.charting.model.datadistributioncalculator;

public abstract class BaseHeatmapDataDistributionCalculator<TX extends Comparable<TX>, TY extends Comparable<TY>> implements IHeatmapDataDistributionCalculator<TX, TY>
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
}
