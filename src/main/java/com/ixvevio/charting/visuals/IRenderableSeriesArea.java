package com.ixvevio.charting.visuals;

import com.ixvevio.charting.layoutManagers.ILayoutable;

/**
 * The area of a chart surface the series are drawn into, as placed by the layout manager.
 */
public interface IRenderableSeriesArea extends ILayoutable {
}
