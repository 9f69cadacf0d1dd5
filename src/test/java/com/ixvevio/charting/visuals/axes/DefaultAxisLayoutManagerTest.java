/*
 * Checks how DefaultAxisLayoutManager splits an axis's layout area between a tick renderer and a
 * title renderer, for left, bottom and right-centre alignments. Both renderers are proxies with
 * fixed desired sizes. measure adds their sizes along the stacking direction into
 * AxisLayoutState.axisSize. onLayout then cuts the axis's current layout area and records the rect
 * each renderer receives.
 */
package com.ixvevio.charting.visuals.axes;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DefaultAxisLayoutManagerTest {

    /**
     * A renderer of a fixed desired size that records the rect it is laid out in.
     */
    private static final class Renderer implements InvocationHandler {
        /**
         * Overwritten by every onLayout call, so each check sees only the latest layout.
         */
        final Rect layoutRect = new Rect();
        private final int width;
        private final int height;

        Renderer(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "getDesiredWidth":
                    return width;
                case "getDesiredHeight":
                    return height;
                case "onLayout":
                    // The rect arrives as the second argument and is copied, so later changes to
                    // the manager's rect do not alter the record.
                    layoutRect.set((Rect) args[1]);
                    return null;
                default:
                    return null;
            }
        }

        <T> T as(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, this));
        }
    }

    @Test
    public void ticksFaceTheChartAndTheTitleTakesTheOuterSide() {
        final NumericAxis axis = new NumericAxis(RuntimeEnvironment.getApplication());
        final DefaultAxisLayoutManager layoutManager = new DefaultAxisLayoutManager();
        // Attached to the axis's own services, it lays out against that axis's alignment and
        // layout area.
        layoutManager.attachTo(axis.getServices());

        final Renderer ticks = new Renderer(40, 30);
        final Renderer title = new Renderer(15, 20);
        final AxisLayoutState state = new AxisLayoutState();

        // A left axis stacks widths; its ticks sit on its right edge, next to the chart.
        axis.setAxisAlignment(AxisAlignment.Left);
        axis.layoutArea(0, 10, 60, 310);
        // A left axis adds widths: 40 + 15 = 55.
        layoutManager.measure(ticks.as(IAxisRenderer.class), title.as(IAxisTitleRenderer.class), state);
        layoutManager.onLayout(null, ticks.as(IAxisRenderer.class), title.as(IAxisTitleRenderer.class));
        assertEquals(55, state.axisSize);
        // The 60 px wide area gives the ticks the 40 px next to the chart, 20..60. The title gets
        // the remaining 20 px, more than its desired 15.
        assertEquals(new Rect(20, 10, 60, 310), ticks.layoutRect);
        assertEquals(new Rect(0, 10, 20, 310), title.layoutRect);

        // A bottom axis stacks heights, with the ticks on its top edge.
        axis.setAxisAlignment(AxisAlignment.Bottom);
        axis.layoutArea(10, 300, 410, 360);
        layoutManager.measure(ticks.as(IAxisRenderer.class), title.as(IAxisTitleRenderer.class), state);
        layoutManager.onLayout(null, ticks.as(IAxisRenderer.class), title.as(IAxisTitleRenderer.class));
        // A bottom axis adds heights: 30 + 20 = 50. The ticks take 300..330 and the title takes
        // the rest, 330..360.
        assertEquals(50, state.axisSize);
        assertEquals(new Rect(10, 300, 410, 330), ticks.layoutRect);
        assertEquals(new Rect(10, 330, 410, 360), title.layoutRect);

        // A center axis draws inwards, so a right center axis has its ticks on its right edge.
        axis.setAxisAlignment(AxisAlignment.Right);
        axis.setIsCenterAxis(true);
        axis.layoutArea(500, 0, 560, 300);
        // No measure is run again; onLayout uses the new 500..560 area. The ticks take its right
        // 40 px, 520..560, and the title takes 500..520.
        layoutManager.onLayout(null, ticks.as(IAxisRenderer.class), title.as(IAxisTitleRenderer.class));
        assertEquals(new Rect(520, 0, 560, 300), ticks.layoutRect);
        assertEquals(new Rect(500, 0, 520, 300), title.layoutRect);
    }
}
