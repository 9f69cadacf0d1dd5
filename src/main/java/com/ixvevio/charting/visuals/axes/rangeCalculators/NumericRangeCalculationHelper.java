package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.data.model.IRange;

import java.util.Map;

public class NumericRangeCalculationHelper implements IRangeCalculationHelper<Double> {
    protected IAxis axis;
    private boolean isAttached;

    @Override
    public void attachTo(IServiceContainer services) {
        axis = services.getService(IAxis.class);
        isAttached = true;
    }

    @Override
    public void detach() {
        axis = null;
        isAttached = false;
    }

    @Override
    public final boolean isAttached() {
        return isAttached;
    }

    @Override
    public IRange<Double> getDataRange(boolean fullDataRange) {
        throw new UnsupportedOperationException("part 4");
    }

    @Override
    public IRange<Double> getMaximumRange(boolean fromVisibleRange) {
        throw new UnsupportedOperationException("part 4");
    }

    @Override
    public IRange<Double> getWindowedYRange(Map<String, ICoordinateCalculator> xCoordinateCalculators) {
        throw new UnsupportedOperationException("part 4");
    }

    @Override
    public void onDataRangeChanged() {
        throw new UnsupportedOperationException("part 4");
    }
}
