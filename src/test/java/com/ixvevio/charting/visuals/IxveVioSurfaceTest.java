/*
 * Exercises a whole surface under Robolectric. With a runtime key set before construction, the
 * surface puts a licence message on its view overlay and no rendered frame reaches its listener,
 * even after a full measure, layout and draw. Elements added through the surface's collections are
 * attached, get its services, theme and touches, and are detached again when those collections are
 * cleared. A theme applied through ThemeManager reaches the surface, its existing axes, and
 * elements added afterwards. The static key is reset after every test.
 */
package com.ixvevio.charting.visuals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevio.charting.R;
import com.ixvevio.charting.layoutManagers.DefaultLayoutManager;
import com.ixvevio.charting.modifiers.ChartModifierBase;
import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.charting.viewportManagers.DefaultViewportManager;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.ISeriesDrawingManager;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.touch.IMotionEventManager;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.drawing.canvas.RenderSurface;
import com.ixvevio.drawing.utility.RenderedMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IxveVioSurfaceTest {

    // The contract the app registers at start-up (MainActivityCore.setUpChartLicense).
    private static final String APP_CONTRACT = "<LicenseContract>\n" +
            "  <Customer>Example Trading Company</Customer>\n" +
            "  <OrderId>ORDER_ID_PLACEHOLDER</OrderId>\n" +
            "  <LicenseCount>1</LicenseCount>\n" +
            "  <IsTrialLicense>false</IsTrialLicense>\n" +
            "  <SupportExpires>11/28/2019 00:00:00</SupportExpires>\n" +
            "  <ProductCode>SC-IOS-ANDROID-2D-ENTERPRISE-SRC</ProductCode>\n" +
            "  <KeyCode>IXVEVIO_LICENSE_KEY_PLACEHOLDER</KeyCode>\n" +
            "</LicenseContract>\n";

    /**
     * Robolectric's application context; each test builds its own surface from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearKey() {
        // The key is static on IxveVioSurface and so outlives each surface. Clearing it stops the
        // licence case from leaking into the other tests, which build their surfaces without one.
        IxveVioSurface.setRuntimeLicenseKey(null);
    }

    @Test
    public void theAppsContractPutsTheLicenceMessageOnTheOverlayAndNoFrameIsRendered() {
        // The key is set before the constructor runs, because the overlay is checked straight
        // after construction with no further calls.
        IxveVioSurface.setRuntimeLicenseKey(APP_CONTRACT);
        final IxveVioSurface surface = new IxveVioSurface(context);

        // The message first, then the logo.
        final List<Drawable> overlayDrawables = ReflectionHelpers.getField(ReflectionHelpers.getField(surface.getOverlay(), "mOverlayViewGroup"), "mDrawables");
        // Reads the overlay's drawables through the platform's private fields mOverlayViewGroup
        // and mDrawables. These lines depend on those field names as well as on the surface.
        assertEquals(2, overlayDrawables.size());
        // The first drawable's private text field holds the message; the assert also prints the
        // message when it fails.
        final String message = ReflectionHelpers.getField(overlayDrawables.get(0), "text");
        assertTrue(message, message.startsWith("Sorry! Your license token appears to be invalid."));

        // A one-element array lets the anonymous listener count frames.
        final int[] renderedFrames = {0};
        surface.setRenderedListener(new IIxveVioSurfaceRenderedListener() {
            @Override
            public void onRendered(IIxveVioSurfaceBase renderedSurface, RenderedMessage renderedMessage) {
                renderedFrames[0]++;
            }
        });
        // Measuring and laying out at 400 x 300 gives the surface and its children a size, so the
        // draw below goes through the views rather than stopping at an empty surface.
        surface.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        surface.layout(0, 0, 400, 300);
        surface.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));

        // The render surface is drawn, but with an invalid licence its renderer never runs.
        assertSame(surface, surface.getRenderSurface().getView().getParent());
        // The render surface view is a child of the surface, so zero frames comes from the licence
        // check and not from a missing render surface.
        assertEquals(0, renderedFrames[0]);
    }

    @Test
    public void elementsAttachThroughTheCollectionsAndDetachWhenRemoved() {
        final IxveVioSurface surface = new IxveVioSurface(context);
        // The surface registers itself in its own container under IIxveVioSurface, next to the
        // shared services that the loop below checks.
        final IServiceContainer services = surface.getServices();
        assertSame(surface, services.getService(IIxveVioSurface.class));
        // Each service must be both registered and non-null; the class name labels a failing
        // assert.
        for (Class<?> service : new Class<?>[] {IEventAggregator.class, ISeriesDrawingManager.class, IMotionEventManager.class, IDisplayMetricsTransformer.class}) {
            assertTrue(service.getSimpleName(), services.hasService(service) && services.getService(service) != null);
        }
        assertTrue(surface.getRenderSurface() instanceof RenderSurface);
        assertTrue(surface.getLayoutManager() instanceof DefaultLayoutManager);
        assertTrue(surface.getViewportManager() instanceof DefaultViewportManager);

        final NumericAxis xAxis = new NumericAxis(context);
        final NumericAxis yAxis = new NumericAxis(context);
        final FastCandlestickRenderableSeries series = new FastCandlestickRenderableSeries();
        // A counter for touches that reach the modifier; touches[0] is checked again after the
        // modifiers are cleared.
        final int[] touches = {0};
        final ChartModifierBase modifier = new ChartModifierBase() {
            @Override
            public void onTouch(ModifierTouchEventArgs args) {
                touches[0]++;
            }
        };
        // Adding to a collection attaches the element. An axis takes its X or Y role from the
        // collection it is added to, as the two isXAxis asserts confirm.
        surface.getXAxes().add(xAxis);
        surface.getYAxes().add(yAxis);
        surface.getRenderableSeries().add(series);
        surface.getChartModifiers().add(modifier);

        assertSame(surface, xAxis.getParentSurface());
        assertTrue(xAxis.isXAxis());
        assertFalse(yAxis.isXAxis());
        // An axis's modifier surface is placed on the surface while the axis is attached.
        assertSame(surface, yAxis.getAxisModifierSurface().getView().getParent());
        assertTrue(series.isAttached());
        assertSame(surface.getModifierSurface(), modifier.getModifierSurface());
        // The surface publishes its touches to its modifiers.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A single ACTION_DOWN at 10,10 reaches the modifier exactly once.
        assertEquals(1, touches[0]);

        // A new layout manager takes the axes over.
        final DefaultLayoutManager layoutManager = new DefaultLayoutManager.Builder().build();
        // Swapping the layout manager attaches the new one, and the y axis stays attached through
        // the swap.
        surface.setLayoutManager(layoutManager);
        assertTrue(layoutManager.isAttached());
        assertTrue(yAxis.isAttached());

        // Clearing each collection detaches its elements and takes the axis's modifier surface off
        // the view. The x axis, left in its collection, stays attached.
        surface.getYAxes().clear();
        surface.getRenderableSeries().clear();
        surface.getChartModifiers().clear();

        assertFalse(yAxis.isAttached());
        assertNull(yAxis.getAxisModifierSurface().getView().getParent());
        assertFalse(series.isAttached());
        assertFalse(modifier.isAttached());
        // A second ACTION_DOWN after the modifiers were cleared leaves the count at 1, so a
        // detached modifier no longer gets touches.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(1, touches[0]);
        assertTrue(xAxis.isAttached());
    }

    @Test
    public void theSurfaceThemeReachesItsElementsAndThoseAddedLater() {
        final IxveVioSurface surface = new IxveVioSurface(context);
        // A new surface starts on ThemeManager.DEFAULT_THEME.
        assertEquals(ThemeManager.DEFAULT_THEME, surface.getTheme());

        final NumericAxis yAxis = new NumericAxis(context);
        surface.getYAxes().add(yAxis);
        // The axis is added before the theme is applied, to check that the theme reaches existing
        // elements. The series and cursor are added afterwards, to check that later elements pick
        // the theme up when they attach.
        ThemeManager.applyTheme(surface, R.style.IxveVio_Bright_Spark, context);
        final IThemeProvider theme = ThemeManager.getThemeProvider(R.style.IxveVio_Bright_Spark);

        assertEquals(R.style.IxveVio_Bright_Spark, surface.getTheme());
        // assertSame shows the surface holds the provider's own style objects.
        assertSame(theme.getRenderableSeriesAreaFillStyle(), surface.getRenderableSeriesAreaFillStyle());
        assertSame(theme.getRenderableSeriesAreaBorderStyle(), surface.getRenderableSeriesAreaBorderStyle());
        assertSame(theme.getMajorGridLinesStyle(), yAxis.getMajorGridLineStyle());

        final FastCandlestickRenderableSeries series = new FastCandlestickRenderableSeries();
        final CursorModifier cursor = new CursorModifier();
        surface.getRenderableSeries().add(series);
        surface.getChartModifiers().add(cursor);

        assertSame(theme.getDefaultCandleStrokeUpStyle(), series.getStrokeUpStyle());
        assertSame(theme.getDefaultCandleFillDownStyle(), series.getFillDownBrushStyle());
        // The cursor is compared by color only, because what it exposes is a Paint rather than the
        // theme's style object.
        assertEquals(theme.getCursorLineStyle().getColor(), cursor.getCrosshairPaint().getColor());
    }
}
