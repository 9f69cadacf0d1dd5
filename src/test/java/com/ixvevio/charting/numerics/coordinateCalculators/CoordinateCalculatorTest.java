/*
 * Checks the coordinate calculators that CoordinateCalculatorFactory builds by mapping chosen data
 * values to pixels and back through one helper. It covers linear X and Y axes, with and without
 * flipping and offset, and the category calculator, including its batch getCoordinates call. Every
 * case uses a 101 px viewport, so a 0..50 range gives exactly 2 px per unit and the expected
 * pixels are whole numbers.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvevio.charting.visuals.axes.AxisParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CoordinateCalculatorTest {

    /**
     * Builds the axis settings that every case shares. A viewportDimension of 101 makes the last
     * pixel index 100, which is what keeps the expected coordinates round.
     */
    private static AxisParams params(boolean isXAxis, boolean isHorizontalAxis, boolean flipCoordinates, int offset) {
        final AxisParams params = new AxisParams();
        params.isXAxis = isXAxis;
        params.isHorizontalAxis = isHorizontalAxis;
        params.flipCoordinates = flipCoordinates;
        params.viewportDimension = 101;
        params.offset = offset;
        return params;
    }

    /**
     * Checks both directions at once: value to pixel within 1e-4 px, then that pixel back to the
     * value within 1e-6. A calculator whose two mappings are not inverses fails here.
     */
    private static void assertMapsBothWays(ICoordinateCalculator calculator, double value, float coordinate) {
        assertEquals(coordinate, calculator.getCoordinate(value), 1e-4f);
        assertEquals(value, calculator.getDataValue(coordinate), 1e-6);
    }

    @Test
    public void linearAxesMapValuesToPixelsAndBack() {
        // An X axis runs from min at its offset to max at the far end: 0..50 over 101 px.
        final ICoordinateCalculator xAxis = CoordinateCalculatorFactory.create(params(true, true, false, 0), 0, 50);
        assertMapsBothWays(xAxis, 0, 0);
        // 0..50 spread over pixels 0..100 gives 2 px per unit, so 10 lands at 20 and 50 at the far
        // end, 100.
        assertMapsBothWays(xAxis, 10, 20);
        assertMapsBothWays(xAxis, 50, 100);

        // A Y axis has max at the top.
        final ICoordinateCalculator yAxis = CoordinateCalculatorFactory.create(params(false, false, false, 0), 0, 50);
        assertMapsBothWays(yAxis, 50, 0);
        // Y runs downwards from max, so 10 sits 40 units below 50, which is 80 px.
        assertMapsBothWays(yAxis, 10, 80);

        // Flipping turns each of them round; the offset shifts every coordinate.
        assertMapsBothWays(CoordinateCalculatorFactory.create(params(false, false, true, 0), 0, 50), 10, 20);
        assertMapsBothWays(CoordinateCalculatorFactory.create(params(true, true, true, 0), 0, 50), 10, 80);
        assertMapsBothWays(CoordinateCalculatorFactory.create(params(true, true, false, 7), 0, 50), 10, 27);
    }

    @Test
    public void categoryAxisMapsBarIndicesToPixelsAndBack() {
        // Flip and X-axis flags are ignored: the first visible bar sits at the offset.
        for (boolean flip : new boolean[] {false, true}) {
            // Whatever flags are passed, bars 10..60 get 2 px each from the offset 5: 10 maps to
            // 5, 20 to 5 + 20 = 25, and 60 to 5 + 100 = 105.
            final ICoordinateCalculator calculator = CoordinateCalculatorFactory.createCategoryCalculator(params(flip, true, flip, 5), 10, 60);
            assertTrue(calculator.isCategoryAxisCalculator());
            assertMapsBothWays(calculator, 10, 5);
            assertMapsBothWays(calculator, 20, 25);
            assertMapsBothWays(calculator, 60, 105);
        }

        final ICoordinateCalculator calculator = CoordinateCalculatorFactory.createCategoryCalculator(params(true, true, false, 0), 0, 50);
        final float[] coordinates = new float[3];
        // Only the first count entries are converted: bars 0, 1 and 2 at 2 px per bar with no
        // offset give 0, 2 and 4.
        calculator.getCoordinates(new double[] {0, 1, 2}, coordinates, 3);
        assertArrayEquals(new float[] {0, 2, 4}, coordinates, 1e-4f);
    }
}
