package com.ixvevio.charting.numerics.tickCoordinatesProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.tickProviders.AxisTicks;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public class DefaultTickCoordinatesProvider extends AxisProviderBase<IAxis> implements ITickCoordinatesProvider {
    private final TickCoordinates tickCoordinates = new TickCoordinates();

    public DefaultTickCoordinatesProvider() {
        super(IAxis.class);
    }

    @Override
    public final TickCoordinates getTickCoordinates() {
        return tickCoordinates;
    }

    @Override
    public void update() {
        final AxisTicks ticks = axis.getTickProvider().getTicks();
        final ICoordinateCalculator calculator = axis.getCurrentCoordinateCalculator();

        updateCoordinates(ticks.getMajorTicks(), tickCoordinates.getMajorTickCoordinates(), calculator);
        updateCoordinates(ticks.getMinorTicks(), tickCoordinates.getMinorTickCoordinates(), calculator);
    }

    /**
     * One coordinate per tick, in tick order, in the coordinates of the series area.
     */
    private static void updateCoordinates(DoubleValues ticks, FloatValues coordinates, ICoordinateCalculator calculator) {
        final int count = ticks.size();
        coordinates.setSize(count);
        calculator.getCoordinates(ticks.getItemsArray(), coordinates.getItemsArray(), count);
    }
}
