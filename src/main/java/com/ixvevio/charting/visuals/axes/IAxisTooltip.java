/*
 * Axis tooltip contract: redraw using a caller-supplied arrow-drawing action, expose its AxisInfo,
 * and accept a background drawable resource.
 */
package com.ixvevio.charting.visuals.axes;

import android.view.View;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.ITooltip;
import com.ixvevio.core.common.Action1;

public interface IAxisTooltip extends ITooltip, IAxisInfoUpdatable, IThemeable {
    void updateTooltip(Action1<View> drawArrowAction);

    AxisInfo getAxisInfo();

    void setBackgroundResource(int drawableResId);
}
