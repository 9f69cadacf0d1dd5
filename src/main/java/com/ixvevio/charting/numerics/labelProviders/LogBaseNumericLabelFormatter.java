/*
 * Formats values on a logarithmic axis as significand, "x", the base, and a superscript exponent.
 * `update` reads the base and splits each of the axis's two format patterns at an exponent letter.
 * The part before the letter formats the significand and the part after it formats the exponent.
 * The base prints as "E" when it equals `Math.E` exactly, otherwise as a whole number.
 */
package com.ixvevio.charting.numerics.labelProviders;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;

import com.ixvevio.charting.visuals.axes.LogarithmicNumericAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DoubleUtil;

import java.text.DecimalFormat;

public class LogBaseNumericLabelFormatter implements ILabelFormatter<LogarithmicNumericAxis> {

    /**
     * The "0" pattern prints the base with no decimals, so base 10 gives "10".
     */
    private final DecimalFormat separatorFormat = new DecimalFormat("0");
    private final DecimalFormat expLabelFormat = new DecimalFormat();
    private final DecimalFormat sigLabelFormat = new DecimalFormat();
    private final DecimalFormat cursorExpLabelFormat = new DecimalFormat();
    private final DecimalFormat cursorSigLabelFormat = new DecimalFormat();

    /**
     * Lowercase 'e' is searched first, so a pattern containing both letters splits at the 'e' even
     * if an 'E' comes earlier.
     */
    private static char[] EXP_DELIMITERS = new char[]{
            'e',
            'E'
    };

    /**
     * Returns the index of the first delimiter found, in delimiter order, or -1 when the pattern
     * has neither letter.
     */
    private static int getExponentIndex(String pattern) {

        for (int i = 0; i < EXP_DELIMITERS.length; i++) {
            int delimitedIndex = pattern.indexOf(EXP_DELIMITERS[i]);
            if (delimitedIndex != -1) {
                return delimitedIndex;
            }
        }

        return -1;
    }

    private double logBase;
    private String separator;

    @Override
    public void update(LogarithmicNumericAxis axis) {

        this.logBase = axis.getLogarithmicBase();

        // `Double.compare` tests exact equality, so only `Math.E` itself gets the "E" separator.
        this.separator = Double.compare(logBase, Math.E) == 0 ? "E" : separatorFormat.format(logBase);

        applyPattern(axis.getTextFormatting(), sigLabelFormat, expLabelFormat);
        applyPattern(axis.getCursorTextFormatting(), cursorSigLabelFormat, cursorExpLabelFormat);
    }

    /**
     * The pattern is expected to contain 'e' or 'E'; for example, "0.0E+0" splits into significand
     * pattern "0.0" and exponent pattern "+0".
     */
    private static void applyPattern(String pattern, DecimalFormat sigFormat, DecimalFormat expFormat) {

        int exponentIndex = getExponentIndex(pattern);

        String sigPattern = pattern.substring(0, exponentIndex);
        String expPattern = pattern.substring(exponentIndex + 1);

        sigFormat.applyPattern(sigPattern);

        // A leading "+" becomes the positive prefix, so "+0" is applied as "+0;-0": exponent 3
        // shows "+3" and -2 shows "-2".
        if (expPattern.startsWith("+")) {

            String negativePattern = expPattern.replace('+', '-');
            expFormat.applyPattern(String.format("%s;%s", expPattern, negativePattern));

        } else {
            // Without a "+", positive exponents print with no sign and negative ones keep the
            // default "-".
            expFormat.applyPattern(expPattern);
        }
    }

    @Override
    public CharSequence formatLabel(Comparable dataValue) {
        return formatLabelInternal(dataValue, sigLabelFormat, expLabelFormat, logBase, separator);
    }

    private static CharSequence formatLabelInternal(Comparable dataValue, DecimalFormat sigLabelFormat, DecimalFormat expLabelFormat, double logBase, String separator) {

        double value = ComparableUtil.toDouble(dataValue);

        // The exponent is rounded down to a whole number, so the significand's magnitude lies
        // between 1 and the base. For example, 1000 in base 10 gives exponent 3 and significand 1,
        // shown as "1x10" with superscript "3".
        double expValue = Math.floor(DoubleUtil.log(Math.abs(value), logBase));
        // If the computed log lands just below a whole number, floor undercounts by one; for
        // example, a computed 2.9999999999999996 for 1000 floors to 2, and because 10^3 <= 1000
        // the exponent is raised to 3.
        if (Math.pow(logBase, expValue + 1) <= Math.abs(value)) {
            expValue += 1;
        }
        // The division keeps the sign of the value, so -1000 in base 10 has significand -1 and
        // exponent 3.
        double sigValue = value / Math.pow(logBase, expValue);

        final String sigTick = sigLabelFormat.format(sigValue) + "x";
        final String expTick = expLabelFormat.format(expValue);

        final SpannableStringBuilder spannable = new SpannableStringBuilder();

        spannable.append(sigTick).append(separator).append(expTick);

        // For "1x" + "10" + "3", the span runs from 4 to 5, so only the exponent is superscripted.
        final int spanFrom = sigTick.length() + separator.length();
        final int spanTo = spanFrom + expTick.length();

        spannable.setSpan(new SuperscriptSpan(), spanFrom, spanTo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    @Override
    public CharSequence formatCursorLabel(Comparable dataValue) {
        return formatLabelInternal(dataValue, cursorSigLabelFormat, cursorExpLabelFormat, logBase, separator);
    }
}
