/*
 * Marker type for palette providers that override stroke colours.
 */
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

public interface IStrokePaletteProvider extends IPaletteProvider {
}
