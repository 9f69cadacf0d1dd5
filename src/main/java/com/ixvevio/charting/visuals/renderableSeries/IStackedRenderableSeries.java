package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.common.Size;

/**
 * A series that is drawn stacked on the series before it in a stacked collection.
 */
public interface IStackedRenderableSeries extends IRenderableSeries {
    /**
     * True when the stacked values must be computed again for these calculators and viewport.
     */
    boolean isUpdateOfStackedRenderPassDataRequired(ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator, Size viewportSize);
}
