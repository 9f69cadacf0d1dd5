/*
 * Marker type for palette providers that override fill colours.
 */
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

public interface IFillPaletteProvider extends IPaletteProvider {
}
