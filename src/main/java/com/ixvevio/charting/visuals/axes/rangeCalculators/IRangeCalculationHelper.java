/*
 * Defines the range queries an axis puts to its helper. These are the data range, either full or
 * visible-only; the maximum auto-range; and the windowed Y range, given calculators per X axis.
 * onDataRangeChanged notifies the helper that the data has changed.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.data.model.IRange;

import java.util.Map;

/**
 * Works out the data-derived ranges of the axis it is attached to.
 */
public interface IRangeCalculationHelper<T extends Comparable<T>> extends IAttachable {
    /**
     * May return null when there is no data.
     */
    IRange<T> getDataRange(boolean fullDataRange);

    IRange<T> getMaximumRange(boolean fromVisibleRange);

    /**
     * The Y range of the data within the X ranges of the given calculators, keyed by X axis id.
     */
    IRange<T> getWindowedYRange(Map<String, ICoordinateCalculator> xCoordinateCalculators);

    void onDataRangeChanged();
}
