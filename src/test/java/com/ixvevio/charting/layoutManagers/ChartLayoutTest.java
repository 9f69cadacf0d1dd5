/*
 * Lays out axes with DefaultLayoutManager over a stub surface and checks the pixel rectangle each
 * axis and the series area receive. The manager is attached to the stub's services, axes are
 * attached as X or Y, and onLayoutChart measures each axis band and returns the size left in the
 * center. A second layout with more axes shows that a left band and a stacked second right band
 * narrow the center.
 */
package com.ixvevio.charting.layoutManagers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;

import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.axes.SurfaceStub;
import com.ixvevio.core.common.Size;
import com.ixvevio.data.model.DoubleRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChartLayoutTest {

    @Test
    public void twoAxesTakeTheirMeasuredBandsAroundTheChartCenter() {
        final Context context = RuntimeEnvironment.getApplication();
        // The default theme is registered before any axis is built from this context.
        ThemeManager.addTheme(context, ThemeManager.DEFAULT_THEME);

        final SurfaceStub stub = new SurfaceStub();
        final DefaultLayoutManager layoutManager = new DefaultLayoutManager.Builder().build();
        // Gives the manager the stub's services; the stub records the series area rectangle the
        // layout hands it.
        layoutManager.attachTo(stub.services);

        // An Auto X axis goes to the bottom, an Auto Y axis to the right.
        final NumericAxis xAxis = new NumericAxis(context);
        final NumericAxis yAxis = new NumericAxis(context);
        yAxis.setVisibleRange(new DoubleRange(0d, 1000d));
        // true attaches the axis as X, false as Y.
        layoutManager.attachAxis(xAxis, true);
        layoutManager.attachAxis(yAxis, false);

        // The center is what the bottom and right bands leave; for example, a 40 px X band and a
        // 60 px Y band would leave 740 × 560.
        final Size size = layoutManager.onLayoutChart(800, 600);

        final int xAxisHeight = xAxis.getAxisLayoutState().axisSize;
        final int yAxisWidth = yAxis.getAxisLayoutState().axisSize;
        // Each band holds the tick labels plus the major tick length.
        assertTrue(xAxisHeight > xAxis.getMajorTickLineLength());
        assertTrue(yAxisWidth > yAxis.getMajorTickLineLength());

        assertEquals(800 - yAxisWidth, size.width);
        assertEquals(600 - xAxisHeight, size.height);
        assertEquals(new Rect(0, 0, 800 - yAxisWidth, 600 - xAxisHeight), stub.seriesAreaRect);
        assertEquals(new Rect(0, 600 - xAxisHeight, 800 - yAxisWidth, 600), xAxis.getLayoutRect());
        assertEquals(new Rect(800 - yAxisWidth, 0, 800, 600 - xAxisHeight), yAxis.getLayoutRect());
        // The side decides the orientation, and the calculators are rebuilt for the new lengths.
        assertTrue(xAxis.isHorizontalAxis());
        assertFalse(yAxis.isHorizontalAxis());
        // Each axis's viewport is the center's length along its own orientation, not the full
        // surface.
        assertEquals(800 - yAxisWidth, xAxis.getAxisViewportDimension());
        assertEquals(600 - xAxisHeight, yAxis.getAxisViewportDimension());

        // A Y axis on the left takes a band there, and a second right axis stacks outside the
        // first one.
        final NumericAxis leftAxis = new NumericAxis(context);
        leftAxis.setAxisAlignment(AxisAlignment.Left);
        layoutManager.attachAxis(leftAxis, false);
        final NumericAxis outerRightAxis = new NumericAxis(context);
        // With the default alignment, this axis also goes to the right, after the first right
        // axis.
        layoutManager.attachAxis(outerRightAxis, false);

        final Size narrowed = layoutManager.onLayoutChart(800, 600);
        final int leftWidth = leftAxis.getAxisLayoutState().axisSize;
        final int outerRightWidth = outerRightAxis.getAxisLayoutState().axisSize;
        // Right bands stack outwards from the center: the first right axis touches the center and
        // the later one sits at the edge, so the center ends at 800 minus both widths.
        final int centerRight = 800 - outerRightWidth - yAxisWidth;
        assertEquals(centerRight - leftWidth, narrowed.width);
        assertEquals(new Rect(0, 0, leftWidth, 600 - xAxisHeight), leftAxis.getLayoutRect());
        assertEquals(new Rect(centerRight, 0, centerRight + yAxisWidth, 600 - xAxisHeight), yAxis.getLayoutRect());
        assertEquals(new Rect(centerRight + yAxisWidth, 0, 800, 600 - xAxisHeight), outerRightAxis.getLayoutRect());
        // The X band now spans only the center, between the left band and the first right band.
        assertEquals(new Rect(leftWidth, 600 - xAxisHeight, centerRight, 600), xAxis.getLayoutRect());
    }
}
