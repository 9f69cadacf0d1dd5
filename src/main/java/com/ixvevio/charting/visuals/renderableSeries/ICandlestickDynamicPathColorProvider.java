/*
 * SeriesDrawingManager checks color providers for this interface to get separate up and down
 * candle colors.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IPathColor;

/**
 * Supplies the path colors of up and down candles.
 */
public interface ICandlestickDynamicPathColorProvider {
    IPathColor getUpPathColor();

    IPathColor getDownPathColor();
}
