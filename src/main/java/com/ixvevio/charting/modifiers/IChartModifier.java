package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceChangeListener;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.utility.touch.IReceiveMotionEvents;

/**
 * A chart modifier: attached to a surface, it receives its motion events and change
 * notifications.
 */
public interface IChartModifier extends IAttachable, IReceiveMotionEvents, IIxveVioSurfaceChangeListener, IServiceProvider, IThemeable {
    /**
     * Modifiers with the same tag in groups of different surfaces share events.
     */
    String getEventsGroupTag();

    void setIsEnabled(boolean value);

    /**
     * Null while not attached.
     */
    IChartModifierSurface getModifierSurface();

    /**
     * The primary X axis of the parent surface; null while not attached.
     */
    IAxis getXAxis();

    IAxis getYAxis();
}
