package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.core.framework.IAttachable;

/**
 * Overrides the colors of single points of the series it is attached to.
 */
public interface IPaletteProvider extends IAttachable {
}
