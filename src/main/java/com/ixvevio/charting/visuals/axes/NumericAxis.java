/*
 * An axis over double values. The public constructor chains through the modifier-surface
 * constructor to the main one, which starts with a visible range of 0 to 10. The main constructor
 * also sets default text and cursor formats and a minor tick count as weak values, and installs
 * the numeric tick, label and range calculation helpers. Subclasses such as the logarithmic axis
 * overwrite these after it returns. The scientific notation setting is a smart property that
 * reports its changes to invalidateElement.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.labelProviders.NumericLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.NumericTickProvider;
import com.ixvevio.charting.visuals.axes.rangeCalculators.NumericRangeCalculationHelper;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

/**
 * Represents an Axis which formats datapoints as numeric values e.g 4, 42.26 etc.
 * 
 * @see AxisBase
 * @see IAxis
 */
public class NumericAxis extends AxisBase<Double> {
    public static final String DEFAULT_TEXT_FORMATTING = "0.###";
    public static final String DEFAULT_CURSOR_TEXT_FORMATTING = "0.##";

    /**
     * The notation starts at ScientificNotation.None, and each change to it is passed to
     * invalidateElement.
     */
    protected final SmartProperty<ScientificNotation> scientificNotationProperty = new SmartProperty<>(invalidateElement, ScientificNotation.None);

    @Override
    protected Class<? extends IRange<Double>> getVisibleRangeType() { return DoubleRange.class; }

    protected NumericAxis(IAxisModifierSurface modifierSurface) {
        // When no range is given, the axis starts with the visible range 0 to 10.
        this(new DoubleRange(0d, 10d), modifierSurface);
    }

    public NumericAxis(Context context) {
        // The public constructor builds its own AxisModifierSurface from the context.
        this(new AxisModifierSurface(context));
    }

    @Override
    protected final Class<Double> getType() {
        return Double.class;
    }

    protected NumericAxis(IRange<Double> initialRange, IAxisModifierSurface modifierSurface) {
        super(initialRange, modifierSurface);
        // These defaults are stored with setWeakValue, while the public scientific notation setter
        // below uses setStrongValue.
        textFormattingProperty.setWeakValue(DEFAULT_TEXT_FORMATTING);
        cursorTextFormattingProperty.setWeakValue(DEFAULT_CURSOR_TEXT_FORMATTING);
        // Five minor ticks are placed between major ticks by default.
        minorsPerMajorProperty.setWeakValue(5);

        setTickProvider(new NumericTickProvider());
        setLabelProvider(new NumericLabelProvider());
        setRangeCalculationHelper(new NumericRangeCalculationHelper());
    }

    public final void setScientificNotation(ScientificNotation value) {
        scientificNotationProperty.setStrongValue(value);
    }

    public final ScientificNotation getScientificNotation() {
        return scientificNotationProperty.getValue();
    }
}
