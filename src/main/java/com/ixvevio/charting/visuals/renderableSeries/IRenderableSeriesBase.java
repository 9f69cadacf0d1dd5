/*
 * Combines ISuspendable and IInvalidatableElement with get and set pairs for the visible and
 * selected flags of a series.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.ISuspendable;

/**
 * Visibility and selection of a series. Changes invalidate the element unless it is suspended.
 */
public interface IRenderableSeriesBase extends ISuspendable, IInvalidatableElement {
    boolean getIsVisible();

    void setIsVisible(boolean isVisible);

    boolean getIsSelected();

    void setIsSelected(boolean isSelected);
}
