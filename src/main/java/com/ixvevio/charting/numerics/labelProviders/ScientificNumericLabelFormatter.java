/*
 * Formats numbers with the inherited `DecimalFormat` patterns, then rewrites the text at the first
 * 'e' or 'E' as the mantissa, a separator and a superscript exponent. When `normalized` is true,
 * the separator is "x10", so "1.5E3" becomes "1.5x10" with a superscript "3". Otherwise the
 * original letter is kept and it becomes "1.5E" with a superscript "3". Labels without an exponent
 * letter are returned unchanged.
 */
package com.ixvevio.charting.numerics.labelProviders;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;

import com.ixvevio.charting.visuals.axes.NumericAxis;

public class ScientificNumericLabelFormatter<T extends NumericAxis> extends SimpleNumericLabelFormatter<T> {

    /**
     * Chooses the separator: "x10" when true, the label's own exponent letter when false.
     */
    private final boolean normalized;

    public ScientificNumericLabelFormatter(boolean normalized) {
        this.normalized = normalized;
    }

    @Override
    public CharSequence formatLabel(Comparable dataValue) {
        CharSequence label = super.formatLabel(dataValue);
        return formatLabelInternal(label, normalized);
    }

    private static CharSequence formatLabelInternal(CharSequence label, boolean normalized) {

        final int exponentIndex = getExponentIndex(label);

        if (exponentIndex == -1) {
            return label;
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder();

        CharSequence subLabel = label.subSequence(0, exponentIndex);
        // The letter itself is dropped; everything after it, including any sign, becomes the
        // exponent.
        CharSequence subExp = label.subSequence(exponentIndex + 1, label.length());

        CharSequence separator;

        if (normalized) {
            separator = "x10";
        } else {
            separator = String.valueOf(label.charAt(exponentIndex));
        }

        spannable.append(subLabel).append(separator).append(subExp);

        // For "1.5" + "x10" + "3", the span runs from 6 to 7, covering only the exponent.
        int spanFrom = subLabel.length() + separator.length();
        int spanTo = spanFrom + subExp.length();
        spannable.setSpan(new SuperscriptSpan(), spanFrom, spanTo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Returns the position of the first 'e' or 'E' in either case, or -1 when there is none.
     */
    private static int getExponentIndex(CharSequence label) {

        int labelLength = label.length();

        for (int i = 0; i < labelLength; i++) {
            char ch = label.charAt(i);

            if (ch == 'e' || ch == 'E') {
                return i;
            }
        }

        return -1;
    }

    @Override
    public CharSequence formatCursorLabel(Comparable dataValue) {
        CharSequence label = super.formatCursorLabel(dataValue);
        return formatLabelInternal(label, normalized);
    }
}
