/*
 * Fixes the value type of date axes to Date and their visible range type to DateRange. Subclasses
 * pass the initial range and the modifier surface up to AxisBase.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.IRange;

import java.util.Date;

/**
 * Base for axes whose values are dates.
 */
public abstract class DateAxis extends AxisBase<Date> {

    protected DateAxis(IRange<Date> initialRange, IAxisModifierSurface modifierSurface) {
        super(initialRange, modifierSurface);
    }

    @Override
    protected final Class<Date> getType() {
        return Date.class;
    }

    @Override
    protected Class<? extends IRange<Date>> getVisibleRangeType() {
        return DateRange.class;
    }
}
