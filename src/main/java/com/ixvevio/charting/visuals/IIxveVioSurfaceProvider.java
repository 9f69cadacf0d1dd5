/*
 * Gives an element attached to a surface access to that surface's services, its Android context
 * and theming through one interface.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IContextProvider;

/**
 * An element attached to a chart surface, which it exposes.
 */
public interface IIxveVioSurfaceProvider extends IServiceProvider, IContextProvider, IThemeable {
    IIxveVioSurface getParentSurface();
}
