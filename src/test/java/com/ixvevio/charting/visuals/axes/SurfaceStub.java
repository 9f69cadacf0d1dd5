/*
 * The proxy surface is created when the field is initialised and registered under IIxveVioSurface
 * in the stub's own container, so anything attached to services finds it there. Tests fill the
 * public collections and the series-area rect directly. Each area getter returns a fresh proxy
 * over one shared handler, so a layoutArea call through any of them changes what all of them
 * report.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;

import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.core.ServiceContainer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A surface for tests below the licence gate: it answers only what axes, range helpers, viewport
 * and layout managers read, and every other call with a default value. The series area, annotation
 * and modifier surfaces share one layout rect.
 */
public final class SurfaceStub implements InvocationHandler {
    public final RenderableSeriesCollection renderableSeries = new RenderableSeriesCollection();
    public final AxisCollection xAxes = new AxisCollection();
    public final AxisCollection yAxes = new AxisCollection();
    public final Rect seriesAreaRect = new Rect();
    public final ServiceContainer services = new ServiceContainer();
    /**
     * seriesArea is declared after this field but is only read when a call arrives, so its being
     * built later is harmless.
     */
    public final IIxveVioSurface surface = (IIxveVioSurface) proxy(IIxveVioSurface.class, this);

    private final InvocationHandler seriesArea = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "layoutArea":
                    // The arguments are left, top, right, bottom.
                    seriesAreaRect.set((int) args[0], (int) args[1], (int) args[2], (int) args[3]);
                    return null;
                case "getLayoutRect":
                    return seriesAreaRect;
                case "getLayoutWidth":
                    return seriesAreaRect.width();
                case "getLayoutHeight":
                    return seriesAreaRect.height();
                default:
                    return defaultValue(method.getReturnType());
            }
        }
    };

    public SurfaceStub() {
        // Registered under the surface interface, which is the key the attach calls in the tests
        // look up in services.
        services.registerService(IIxveVioSurface.class, surface);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "getRenderableSeries":
                return renderableSeries;
            case "getXAxes":
                return xAxes;
            case "getYAxes":
                return yAxes;
            case "getTheme":
                return ThemeManager.DEFAULT_THEME;
            case "getRenderableSeriesArea":
            case "getAnnotationSurface":
            case "getModifierSurface":
                // A new proxy is made on every call, so the area objects differ in identity from
                // call to call. Their only state is seriesAreaRect.
                return proxy(method.getReturnType(), seriesArea);
            case "equals":
                // The proxy equals only itself and hashes by identity, so comparing it with the
                // surface an element stores gives a meaningful result.
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            default:
                return defaultValue(method.getReturnType());
        }
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(SurfaceStub.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /**
     * A proxy call whose handler returns null for a primitive return type throws
     * NullPointerException. These primitive types therefore get zero or false, and every other
     * type gets null.
     */
    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        return null;
    }
}
