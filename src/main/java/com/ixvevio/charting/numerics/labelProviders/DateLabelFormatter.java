/*
 * Formats date labels with two `SimpleDateFormat` patterns taken from the axis on each update. The
 * tick pattern defaults to "dd MMM yyyy" when the axis gives null or empty text, and the cursor
 * pattern falls back to the resolved tick pattern.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateLabelFormatter implements ILabelFormatter<DateAxis> {

    /**
     * Both formats use the default locale and keep "dd MMM yyyy" until `update` applies the axis
     * patterns.
     */
    private final SimpleDateFormat labelFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    private final SimpleDateFormat cursorLabelFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

    @Override
    public void update(DateAxis axis) {
        String textFormatting = axis.getTextFormatting();
        String cursorTextFormatting = axis.getCursorTextFormatting();

        if (StringUtil.isNullOrEmpty(textFormatting)) {
            textFormatting = "dd MMM yyyy";
        }

        // The cursor inherits the resolved tick pattern, so an axis with only text formatting
        // "yyyy" shows cursor labels as "yyyy" as well.
        String cursorFormat = textFormatting;
        if (!StringUtil.isNullOrEmpty(cursorTextFormatting)) {
            cursorFormat = cursorTextFormatting;
        }

        labelFormat.applyPattern(textFormatting);
        cursorLabelFormat.applyPattern(cursorFormat);
    }

    @Override
    public CharSequence formatLabel(Comparable dataValue) {
        // The comparable is converted to a `Date` before formatting.
        return labelFormat.format(ComparableUtil.toDate(dataValue));
    }

    @Override
    public CharSequence formatCursorLabel(Comparable dataValue) {
        return cursorLabelFormat.format(ComparableUtil.toDate(dataValue));
    }
}
