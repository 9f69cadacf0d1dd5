package com.ixvevio.charting.visuals;

import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.core.framework.IViewContainer;

/**
 * The view over the series area that hosts the views modifiers add, such as tooltips and
 * overlays.
 */
public interface IChartModifierSurface extends IViewContainer, ILayoutable {
}
