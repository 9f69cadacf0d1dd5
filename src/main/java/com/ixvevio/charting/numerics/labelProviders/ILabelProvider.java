package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.numerics.IAxisProviderBase;

import java.util.List;

/**
 * Formats the tick labels and the cursor label of the axis it is attached to.
 */
public interface ILabelProvider extends IAxisProviderBase {
    /**
     * Rebuilds the formatted tick labels from the axis's current ticks.
     */
    void update();

    List<CharSequence> getFormattedTickLabels();

    CharSequence formatLabel(Comparable dataValue);

    CharSequence formatCursorLabel(Comparable dataValue);
}
