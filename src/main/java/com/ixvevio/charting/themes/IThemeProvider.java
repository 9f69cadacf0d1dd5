/*
 * Supplies every default style a chart theme defines: the surface and legend backgrounds and the
 * series area. It also covers axis ticks, titles, grid lines and bands; the rollover, cursor and
 * cross-pointer lines; rubber-band zoom; and annotations and their grip. Axis tooltips, labels and
 * the default look of mountain, line, column, candlestick and band series come from it too.
 * Elements that implement IThemeable read their styles from it when a theme is applied to them.
 */
package com.ixvevio.charting.themes;

import com.ixvevio.charting.visuals.annotations.IResizingGrip;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

/**
 * Default pens, brushes, fonts and backgrounds of a chart theme. Background getters return
 * drawable resource ids; lengths are in pixels.
 */
public interface IThemeProvider {
    /**
     * Identifies the theme; the surface stores this id so that series added later can fetch the
     * same provider again through ThemeManager.
     */
    int getThemeId();

    int getIxveVioSurfaceBackground();

    int getLegendBackground();

    PenStyle getRenderableSeriesAreaBorderStyle();

    BrushStyle getRenderableSeriesAreaFillStyle();

    FontStyle getTickTextStyle();

    FontStyle getAxisTitleTextStyle();

    PenStyle getMajorGridLinesStyle();

    PenStyle getMinorGridLinesStyle();

    float getMajorTickLineLength();

    float getMinorTickLineLength();

    BrushStyle getAxisBandsStyle();

    PenStyle getRolloverLineStyle();

    PenStyle getCrossPointerLineStyle();

    PenStyle getCursorLineStyle();

    PenStyle getRubberBandStrokeStyle();

    BrushStyle getRubberBandFillStyle();

    PenStyle getDefaultLineAnnotationStyle();

    FontStyle getDefaultTextAnnotationStyle();

    BrushStyle getDefaultTextAnnotationBackgroundBrush();

    FontStyle getDefaultAxisMarkerAnnotationStyle();

    IResizingGrip getDefaultAnnotationGrip();

    int getAxisTooltipBackground();

    FontStyle getAxisTooltipTextStyle();

    FontStyle getDefaultLabelTextStyle();

    PenStyle getDefaultMountainLineStyle();

    BrushStyle getDefaultMountainFillStyle();

    PenStyle getDefaultLineSeriesStyle();

    PenStyle getDefaultColumnLineStyle();

    BrushStyle getDefaultColumnFillStyle();

    /**
     * Up and down styles are separate, so rising and falling candles and bands can be drawn
     * differently.
     */
    PenStyle getDefaultCandleStrokeUpStyle();

    PenStyle getDefaultCandleStrokeDownStyle();

    BrushStyle getDefaultCandleFillUpStyle();

    BrushStyle getDefaultCandleFillDownStyle();

    BrushStyle getDefaultDownBandFillStyle();

    BrushStyle getDefaultUpBandFillStyle();

    PenStyle getDefaultUpBandLineStyle();

    PenStyle getDefaultDownBandLineStyle();
}
