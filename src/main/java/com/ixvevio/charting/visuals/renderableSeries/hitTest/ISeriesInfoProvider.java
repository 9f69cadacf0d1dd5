/*
 * Series info and tooltip factory for one series: getSeriesInfo supplies the info object, and the
 * other three getters supply the plain, rollover and cursor tooltips.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.framework.IAttachable;

/**
 * Creates the series info and the tooltips of the series it is attached to.
 */
public interface ISeriesInfoProvider extends IAttachable {
    SeriesInfo getSeriesInfo();

    ISeriesTooltip getSeriesTooltip();

    ISeriesTooltip getRolloverTooltip();

    ISeriesTooltip getCursorTooltip();
}
