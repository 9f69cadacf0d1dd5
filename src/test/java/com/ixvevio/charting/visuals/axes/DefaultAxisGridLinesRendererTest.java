/*
 * Lays out one numeric X axis against SurfaceStub and records what a DefaultAxisGridLinesRenderer
 * draws. A single dynamic proxy handler stands in for both the render context and the asset
 * manager. The axis goes through measurement, layout, core update and asset update; its own
 * drawing is then checked to record nothing. Only after that is the renderer attached to the
 * axis's services, laid out at the series-area size and drawn, and its major lines and alternate
 * bands are compared as raw coordinate arrays.
 */
package com.ixvevio.charting.visuals.axes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.rendering.RenderOperationLayers;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.common.Size;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DefaultAxisGridLinesRendererTest {

    /**
     * Records the coordinates of each array drawing call by method name; pens and brushes are null.
     */
    private static final class Recorder implements InvocationHandler {
        /**
         * Keyed by method name, so a later call to the same method replaces the earlier data.
         */
        final Map<String, float[]> drawn = new HashMap<>();

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Array drawing calls take the array, a start offset, a count and one more argument.
            // Only the count values from the offset are copied.
            if (args != null && args.length == 4 && args[0] instanceof float[]) {
                drawn.put(method.getName(), Arrays.copyOfRange((float[]) args[0], (int) args[1], (int) args[1] + (int) args[2]));
            }
            return null;
        }

        <T> T as(Class<T> type) {
            // Both interfaces are proxied over this one handler, so calls through either end up in
            // the same map.
            return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, this));
        }
    }

    @Test
    public void gridLinesCrossTheSeriesAreaAtTheTicksWithBandsOnEveryOtherInterval() {
        final Context context = RuntimeEnvironment.getApplication();
        ThemeManager.addTheme(context, ThemeManager.DEFAULT_THEME);
        final SurfaceStub stub = new SurfaceStub();
        // The series area is 41 x 50, the same as the viewport size below. The stub's series-area
        // proxy reports this rect.
        stub.seriesAreaRect.set(0, 0, 41, 50);

        final NumericAxis axis = new NumericAxis(context);
        stub.xAxes.add(axis);
        axis.attachTo(stub.services);
        axis.setIsXAxis(true);
        axis.setVisibleRange(new DoubleRange(0d, 40d));
        // At most five ticks on 0..40 gives a step of 10. With minor lines off, drawLines receives
        // only the major lines.
        axis.setMaxAutoTicks(5);
        axis.setDrawMinorGridLines(false);
        axis.setDrawMajorBands(true);

        // One pass of an axis under a 41 x 50 series area: measure, layout, tick coordinates and
        // renderer layout.
        final Recorder recorder = new Recorder();
        // Every asset request also returns null, so the renderer draws with null pens and brushes.
        final IRenderContext2D renderContext = recorder.as(IRenderContext2D.class);
        final IAssetManager2D assetManager = recorder.as(IAssetManager2D.class);
        final RenderPassState renderPassState = new RenderPassState();
        renderPassState.setViewportSize(new Size(41, 50));
        axis.updateAxisMeasurements();
        // The axis is laid out as a 41 x 30 strip under the 50 px high area.
        axis.layoutArea(0, 50, 41, 80);
        axis.updateCore(renderPassState);
        axis.update(assetManager, renderPassState);

        // The licence is invalid, so the axis itself enqueues nothing.
        final RenderOperationLayers layers = new RenderOperationLayers();
        axis.onDraw(renderContext, assetManager, layers);
        layers.onDraw(renderContext, assetManager);
        // The map is empty, so nothing the axis enqueued reached the recorder.
        assertTrue(recorder.drawn.isEmpty());

        final DefaultAxisGridLinesRenderer renderer = new DefaultAxisGridLinesRenderer();
        renderer.attachTo(axis.getServices());
        // The renderer lays itself out at the series-area size, which is why its lines run from y
        // 0 to 50.
        renderer.onLayout(assetManager, 41, 50);
        renderer.onDraw(renderContext, assetManager, layers);
        layers.onDraw(renderContext, assetManager);

        // Ticks 0, 10, 20, 30, 40 over 41 px: vertical lines across the area, and bands on
        // 0..10 and 20..30 only.
        assertArrayEquals(new float[] {0, 0, 0, 50, 10, 0, 10, 50, 20, 0, 20, 50, 30, 0, 30, 50, 40, 0, 40, 50}, recorder.drawn.get("drawLines"), 1e-4f);
        // Lines come as x0, y0, x1, y1 from top to bottom at each tick. Bands come as left, top,
        // right, bottom over 0..10 and 20..30, leaving 10..20 and 30..40 empty.
        assertArrayEquals(new float[] {0, 0, 10, 50, 20, 0, 30, 50}, recorder.drawn.get("fillRects"), 1e-4f);
    }
}
