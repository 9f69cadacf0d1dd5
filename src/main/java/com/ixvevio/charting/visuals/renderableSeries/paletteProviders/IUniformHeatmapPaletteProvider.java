/*
 * Palette provider for uniform heatmaps that can switch off the series' own cell colouring.
 */
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

public interface IUniformHeatmapPaletteProvider extends IPaletteProvider {
    /**
     * False keeps the series from coloring the cells from its color map.
     */
    boolean shouldSetColors();
}
