/*
 * Maps chart values onto a logarithmic scale. The constructor runs after NumericAxis has set up
 * its numeric defaults and replaces the formatting, range calculation, range animation, tick and
 * label helpers with logarithmic ones. The base is held in a smart property, and its change
 * callback rebuilds the coordinate calculator. The new calculator reads the current base through
 * createCoordinateCalculator. Range validation adds a rule: both ends must have the same sign, so
 * a range that straddles or touches zero is rejected.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.coordinateCalculators.ILogarithmicCoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.LogarithmicNumericLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.LogarithmicNumericTickProvider;
import com.ixvevio.charting.visuals.axes.rangeAnimators.LogarithmicVisibleRangeAnimator;
import com.ixvevio.charting.visuals.axes.rangeCalculators.LogarithmicRangeCalculationHelper;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.model.IRange;

/**
 * Defines a Logarithmic scale Axis to place on an IxveVioSurface
 * 
 * @see NumericAxis
 * @see IAxis
 * @see ILogarithmicNumericAxis
 */
public class LogarithmicNumericAxis extends NumericAxis implements ILogarithmicNumericAxis {
    /**
     * The constructor applies this pattern to both the axis text and the cursor text.
     */
    public static final String DEFAULT_LOGARITHMIC_TEXT_FORMATTING = "0.##E+0";

    /**
     * This field must come before logarithmicBaseProperty, because field initializers run in order
     * and the property is built with this callback.
     */
    private final LogarithmicBaseChangedInvalidateCallback onLogBaseChangedInvalidateCallback = new LogarithmicBaseChangedInvalidateCallback();
    /**
     * The base starts at 10, and changes to it are reported to
     * LogarithmicBaseChangedInvalidateCallback.
     */
    protected final SmartPropertyDouble logarithmicBaseProperty = new SmartPropertyDouble(onLogBaseChangedInvalidateCallback, 10d);

    public LogarithmicNumericAxis(Context context) {
        super(context);
        // Each setter call here replaces the format or helper that the NumericAxis constructor
        // installed a moment earlier.
        setTextFormatting(DEFAULT_LOGARITHMIC_TEXT_FORMATTING);
        setCursorTextFormatting(DEFAULT_LOGARITHMIC_TEXT_FORMATTING);
        setRangeCalculationHelper(new LogarithmicRangeCalculationHelper());
        setVisibleRangeAnimator(new LogarithmicVisibleRangeAnimator());

        setTickProvider(new LogarithmicNumericTickProvider());
        setLabelProvider(new LogarithmicNumericLabelProvider());
    }

    @Override
    public final double getLogarithmicBase() {
        return logarithmicBaseProperty.getValue();
    }

    @Override
    public final void setLogarithmicBase(double base) {
        logarithmicBaseProperty.setStrongValue(base);
    }

    protected final class LogarithmicBaseChangedInvalidateCallback implements SmartPropertyDouble.IPropertyChangeListener {
        @Override
        public void onPropertyChanged(double oldValue, double newValue) {
            // The calculator is recreated before invalidation, so anything refreshed by
            // invalidateElement sees a calculator built with the new base.
            recreateCalculator();
            invalidateElement();
        }
    }

    @Override
    protected IAxisInteractivityHelper createInteractivityHelper(ICoordinateCalculator calculator) {
        // The calculator passed in must implement ILogarithmicCoordinateCalculator, otherwise this
        // cast throws ClassCastException.
        return new LogarithmicAxisInteractivityHelper((ILogarithmicCoordinateCalculator) calculator);
    }

    @Override
    protected ICoordinateCalculator createCoordinateCalculator(AxisParams params, double actualOffset, double actualScale) {
        // The base is read at each call, so the calculator rebuilt after a base change picks up
        // the new value.
        return CoordinateCalculatorFactory.createLogarithmicCalculator(params, actualOffset, actualScale, getLogarithmicBase());
    }

    @Override
    public boolean isValidRange(IRange range) {
        // Example: [1, 1000] gives signs 1 and 1 and passes. [-5, 100] gives -1 and 1 and fails.
        // [0, 10] gives 0 and 1 and also fails. Any range the base class rejects fails first.
        return super.isValidRange(range) && Math.signum(range.getMinAsDouble()) == Math.signum(range.getMaxAsDouble());
    }
}
