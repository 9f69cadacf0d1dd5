/*
 * Builds a category axis whose labels are dates. The constructor wires in a numeric tick provider,
 * a trade-chart label provider and the numeric range helper. The bar time frame is held in a smart
 * property created with invalidateElement, so the axis is invalidated when the frame changes.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.labelProviders.TradeChartAxisLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.NumericTickProvider;
import com.ixvevio.charting.visuals.axes.rangeCalculators.NumericRangeCalculationHelper;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.model.DoubleRange;

/**
 * A category axis whose bars are dated. Labels show the date of the bar at each tick index.
 */
public class CategoryDateAxis extends CategoryAxisBase {

    /**
     * Bar time frame in seconds. A negative value, the default, makes the label provider estimate
     * it from the data.
     */
    protected final SmartPropertyDouble barTimeFrameProperty = new SmartPropertyDouble(invalidateElement, -1d);

    public CategoryDateAxis(Context context) {
        // The initial visible range is 0..10, as for a numeric axis.
        super(new DoubleRange(0d, 10d), new AxisModifierSurface(context));

        setTickProvider(new NumericTickProvider());
        setLabelProvider(new TradeChartAxisLabelProvider());
        // The numeric helper sees that isCategoryAxis is true, so this axis ranges over bar
        // indices 0..count-1 rather than over x values.
        setRangeCalculationHelper(new NumericRangeCalculationHelper());
    }

    public final double getBarTimeFrame() {
        return barTimeFrameProperty.getValue();
    }

    public final void setBarTimeFrame(double value) {
        barTimeFrameProperty.setStrongValue(value);
    }
}
