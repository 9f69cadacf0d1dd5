/*
 * Keeps the formatted text for the axis's major ticks. The static helper rebuilds the list from
 * the axis's tick provider using the provider's own `formatLabel`. `getFormattedTickLabels`
 * returns the live list rather than a copy, so callers see it cleared and refilled on each
 * rebuild.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.model.DoubleValues;

import java.util.ArrayList;
import java.util.List;

public abstract class LabelProviderBase<T extends IAxis> extends AxisProviderBase<T> implements ILabelProvider {

    private final ArrayList<CharSequence> formattedTickLabels = new ArrayList<>();

    protected LabelProviderBase(Class<T> axisType) {
        super(axisType);
    }

    @Override
    public final List<CharSequence> getFormattedTickLabels() {
        return formattedTickLabels;
    }

    protected static void updateFormattedTickLabelsFor(LabelProviderBase<?> labelProvider) {

        final ArrayList<CharSequence> labels = labelProvider.formattedTickLabels;
        // Cleared before filling, so with zero major ticks the list is left empty rather than
        // holding stale labels.
        labels.clear();

        DoubleValues majorTicks = labelProvider.axis.getTickProvider().getTicks().getMajorTicks();

        final int length = majorTicks.size();
        final double[] values = majorTicks.getItemsArray();

        // Labels are added in tick order, so entry i of the list belongs to major tick i.
        for (int i = 0; i < length; i++) {

            // Goes through the possibly overridden `formatLabel`, so subclasses such as category
            // providers can change what value is formatted.
            CharSequence formattedLabel = labelProvider.formatLabel(values[i]);
            labels.add(formattedLabel);
        }
    }
}
