/*
 * Declares how a surface works with its layout manager: attach axes as X or Y, detach them, report
 * a change of side or center placement with old and new values, and run onLayoutChart over the
 * full size.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IAttachable;

/**
 * Places the axes and the chart center of a surface, and returns the size of the center.
 */
public interface ILayoutManager extends IAttachable
{
    void attachAxis(IAxis axis, boolean isXAxis);

    void detachAxis(IAxis axis);

    void onAxisPlacementChanged(IAxis axis, AxisAlignment oldAxisAlignment, boolean oldIsCenterAxis, AxisAlignment newAxisAlignment, boolean newIsCenterAxis);

    Size onLayoutChart(int width, int height);
}
