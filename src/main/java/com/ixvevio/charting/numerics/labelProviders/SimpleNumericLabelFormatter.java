/*
 * Formats numbers with two `DecimalFormat` patterns taken from the axis on each update. The tick
 * pattern defaults to "0.###" when the axis gives null or empty text, and the cursor pattern falls
 * back to the resolved tick pattern.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.StringUtil;

import java.text.DecimalFormat;

public class SimpleNumericLabelFormatter<T extends NumericAxis> implements ILabelFormatter<T> {

    /**
     * Until `update` runs, both use the default `DecimalFormat` pattern for the default locale.
     */
    private final DecimalFormat labelFormat = new DecimalFormat();
    private final DecimalFormat cursorLabelFormat = new DecimalFormat();

    @Override
    public void update(T axis) {

        String textFormatting = axis.getTextFormatting();
        String cursorTextFormatting = axis.getCursorTextFormatting();

        if (StringUtil.isNullOrEmpty(textFormatting)) {
            // "0.###" shows at most three decimals and drops trailing zeros, so 2.5 prints "2.5"
            // and 1.23456 prints "1.235".
            textFormatting = "0.###";
        }

        // An axis with only text formatting therefore shows cursor labels in the same pattern as
        // the ticks.
        String cursorFormat = textFormatting;
        if (!StringUtil.isNullOrEmpty(cursorTextFormatting)) {
            cursorFormat = cursorTextFormatting;
        }

        labelFormat.applyPattern(textFormatting);
        cursorLabelFormat.applyPattern(cursorFormat);
    }

    @Override
    public CharSequence formatLabel(Comparable dataValue) {
        // The comparable is converted to a double before formatting.
        return labelFormat.format(ComparableUtil.toDouble(dataValue));
    }

    @Override
    public CharSequence formatCursorLabel(Comparable dataValue) {
        return cursorLabelFormat.format(ComparableUtil.toDouble(dataValue));
    }
}
