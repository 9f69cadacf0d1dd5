/*
 * Base class for a chart axis over a comparable value type T. It holds styling and tick settings
 * as smart properties whose change listeners invalidate the axis, either with data redraw or
 * without it. It owns a mutable visible range whose observer validates each change against the
 * range type, non-zero size and zoom bounds. A valid change recreates the coordinate calculator,
 * invalidates the axis and notifies a listener; an invalid one is rolled back. Pluggable helpers
 * (range animator, tick, tick-coordinate and label providers) are attached to this axis's service
 * container while the axis is attached, and swapped by setters that detach the old one before
 * attaching the new one.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.numerics.tickCoordinatesProviders.DefaultTickCoordinatesProvider;
import com.ixvevio.charting.numerics.tickCoordinatesProviders.ITickCoordinatesProvider;
import com.ixvevio.charting.numerics.tickProviders.ITickProvider;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.axes.rangeAnimators.IVisibleRangeAnimator;
import com.ixvevio.charting.visuals.axes.rangeAnimators.VisibleRangeAnimator;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IRangeChangeObserver;
import com.ixvevio.data.model.RangeClipMode;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

import java.util.Objects;

public abstract class AxisCore<T extends Comparable<T>> implements IAxisCore
{
    /**
     * Tag under which this class writes its debug log messages.
     */
    static final String TAG = "Axis";

    /**
     * Written only by AxisLicenseProvider.validate, which runs in the constructor and again in
     * attachTo, so the flag reflects the most recent of those checks.
     */
    private boolean isLicenseValid;

    final boolean getIsLicenseValid()
    {
        return isLicenseValid;
    }
    

    /**
     * Implements every listener flavour used here, so a single instance can serve object, boolean,
     * float, double and integer properties alike; any change forces a full invalidation with
     * redrawData true.
     */
    protected final class InvalidateElementCallback implements SmartProperty.IPropertyChangeListener,
		SmartPropertyBoolean.IPropertyChangeListener, SmartPropertyFloat.IPropertyChangeListener,
		SmartPropertyDouble.IPropertyChangeListener, SmartPropertyInteger.IPropertyChangeListener
    {
		@Override
		public void onPropertyChanged(Object oldValue, Object newValue) 
		{
			invalidateElement(true);
		}

		@Override
		public void onPropertyChanged(boolean oldValue, boolean newValue) 
		{
	        invalidateElement(true);
		}

		@Override
		public void onPropertyChanged(float oldValue, float newValue) {
	        invalidateElement(true);			
		}

		@Override
		public void onPropertyChanged(double oldValue, double newValue) {
	        invalidateElement(true);
		}

		@Override
		public void onPropertyChanged(int oldValue, int newValue) {
	        invalidateElement(true);
		}
    }

    /**
     * Covers only object and boolean properties, so it can serve only SmartProperty and
     * SmartPropertyBoolean. It passes redrawData false and is wired to grid lines, bands and their
     * styles.
     */
    protected final class RedrawElementCallback implements SmartProperty.IPropertyChangeListener,
        SmartPropertyBoolean.IPropertyChangeListener
    {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            invalidateElement(false);
        }

		@Override
		public void onPropertyChanged(boolean oldValue, boolean newValue) {
            invalidateElement(false);
		}
    }

    /**
     * Field initializers run before the constructor body, so both callbacks already exist when the
     * constructor hands them to the properties below.
     */
    final InvalidateElementCallback invalidateElement = new InvalidateElementCallback();
    final RedrawElementCallback redrawElement = new RedrawElementCallback();

    protected final SmartProperty<String> axisTitleProperty;

    protected final SmartProperty<String> textFormattingProperty;

    protected final SmartProperty<String> cursorTextFormattingProperty;

    protected final SmartPropertyBoolean drawMajorTicksProperty;

    protected final SmartPropertyBoolean drawMajorGridLinesProperty;

    protected final SmartPropertyBoolean drawMajorBandsProperty;

    protected final SmartPropertyBoolean drawMinorTicksProperty;

    protected final SmartPropertyBoolean drawMinorGridLinesProperty;

    protected final SmartPropertyBoolean drawLabelsProperty;

    protected final SmartProperty<PenStyle> majorGridLineStyleProperty;

    protected final SmartProperty<PenStyle> minorGridLineStyleProperty;

    protected final SmartProperty<PenStyle> majorTickLineStyleProperty;

    protected final SmartProperty<PenStyle> minorTickLineStyleProperty;

    protected final SmartProperty<BrushStyle> axisBandsStyleProperty;

    protected final SmartPropertyBoolean flipCoordinatesProperty;

    protected final SmartProperty<FontStyle> tickLabelStyleProperty;

    protected final SmartProperty<FontStyle> titleStyleProperty;

    protected final SmartPropertyFloat minorTickLineLengthProperty;

    protected final SmartPropertyFloat majorTickLineLengthProperty;

    /**
     * Raw Comparable so that any axis value type fits; setMinorDelta and setMajorDelta enforce
     * that the value is an instance of getType().
     */
    protected final SmartProperty<Comparable> minorDeltaProperty;

    protected final SmartProperty<Comparable> majorDeltaProperty;

    protected final SmartPropertyBoolean autoTicksProperty;

    protected final SmartPropertyInteger maxAutoTicksProperty;

    protected final SmartPropertyInteger minorsPerMajorProperty;

    /**
     * Starts as AutoRange.Once.
     */
    protected final SmartProperty<AutoRange> autoRangeProperty;

    /**
     * Never null once construction finishes, because setVisibleRangeAnimator rejects null and the
     * constructor installs a default.
     */
    private IVisibleRangeAnimator visibleRangeAnimator;

    /**
     * May be null; setGrowBy stores whatever it receives without checks.
     */
    private IRange<Double> growBy;

    /**
     * Each bound is optional: null means no limit on that side. Both are compared as doubles
     * against the visible range's diff in isZoomConstrainSatisfied.
     */
    private Comparable maximumZoomConstrain;
    private Comparable minimalZoomConstrain;

    /**
     * Null means the visible range is not clipped at all.
     */
    private IRange<T> visibleRangeLimit = null;

    /**
     * A null mode also disables clipping in tryApplyVisibleRangeLimitTo, even when a limit range
     * is set.
     */
    private RangeClipMode visibleRangeLimitMode = RangeClipMode.MinMax;

    /**
     * Container shared with the helpers through getServices; attaching and detaching it gates
     * whether helpers are attached.
     */
    private final AttachableServiceContainer services = new AttachableServiceContainer();

    private ITickCoordinatesProvider tickCoordinateProvider;

    private ITickProvider tickProvider;

    private ILabelProvider labelProvider;

    /**
     * Kept private and unmodified; getDefaultNonZeroRange hands out clones, and
     * hasDefaultVisibleRange compares against it.
     */
    private final IRange<T> defaultNonZeroRange;

    private VisibleRangeChangeListener visibleRangeChangeListener;

    private DataRangeChangeListener dataRangeChangeListener;

    /**
     * The animator and tick-coordinate setters below call the abstract invalidateElement(true), so
     * subclass overrides run before the subclass constructor body and must cope with their own
     * fields not yet being set. visibleRange is still null at that point.
     */
    protected AxisCore(IRange<T> defaultNonZeroRange)
    {
        axisTitleProperty = new SmartProperty<String>(invalidateElement);
        textFormattingProperty = new SmartProperty<String>(invalidateElement);
        cursorTextFormattingProperty = new SmartProperty<String>(invalidateElement);
        drawMajorTicksProperty = new SmartPropertyBoolean(invalidateElement, true);
        drawMajorGridLinesProperty = new SmartPropertyBoolean(redrawElement, true);
        drawMajorBandsProperty = new SmartPropertyBoolean(redrawElement, false);
        drawMinorTicksProperty = new SmartPropertyBoolean(invalidateElement, true);
        drawMinorGridLinesProperty = new SmartPropertyBoolean(redrawElement, true);
        drawLabelsProperty = new SmartPropertyBoolean(invalidateElement, true);

        majorGridLineStyleProperty = new SmartProperty<PenStyle>(redrawElement);
        minorGridLineStyleProperty = new SmartProperty<PenStyle>(redrawElement);
        majorTickLineStyleProperty = new SmartProperty<PenStyle>(invalidateElement);
        minorTickLineStyleProperty = new SmartProperty<PenStyle>(invalidateElement);
        axisBandsStyleProperty = new SmartProperty<BrushStyle>(redrawElement);

        // The calculator is recreated before invalidating, so the redraw uses the flipped mapping
        // rather than the previous one.
        flipCoordinatesProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener()
        {
			@Override
			public void onPropertyChanged(boolean oldValue,
					boolean newValue) 
			{
				recreateCalculator();
	            invalidateElement(true);    				
			}
        });

        tickLabelStyleProperty = new SmartProperty<FontStyle>(invalidateElement);
        titleStyleProperty = new SmartProperty<FontStyle>(invalidateElement);

        // Default tick lengths: minor 10, major 20.
        minorTickLineLengthProperty = new SmartPropertyFloat(invalidateElement, 10);
        majorTickLineLengthProperty = new SmartPropertyFloat(invalidateElement, 20);
        
        minorDeltaProperty = new SmartProperty<Comparable>(invalidateElement);
        majorDeltaProperty = new SmartProperty<Comparable>(invalidateElement);

        autoTicksProperty = new SmartPropertyBoolean(invalidateElement, true);
        // Defaults are at most 10 automatic ticks and 5 minor ticks per major tick.
        maxAutoTicksProperty = new SmartPropertyInteger(invalidateElement, 10);
        minorsPerMajorProperty = new SmartPropertyInteger(invalidateElement, 5);

        autoRangeProperty = new SmartProperty<AutoRange>(invalidateElement, AutoRange.Once);

        setVisibleRangeAnimator(new VisibleRangeAnimator());
        setTickCoordinatesProvider(new DefaultTickCoordinatesProvider());

        this.defaultNonZeroRange = defaultNonZeroRange;
        // A separate clone, because the visible range observer overwrites it with the previous
        // min/max on each valid change; sharing the object would corrupt the default or the
        // visible range.
        this.lastValidVisibleRange = RangeFactory.clone(defaultNonZeroRange);

        // The visible range gets its own clone with the observer attached, so every later in-place
        // mutation is validated.
        visibleRange = RangeFactory.clone(defaultNonZeroRange);
        visibleRange.addRangeChangeObserver(visibleRangeObserver);

    	// The license flag is computed here and refreshed in attachTo.
    	AxisLicenseProvider licenseProvider = new AxisLicenseProvider();
    	licenseProvider.validate(this);
    }

    /**
     * The license is re-validated on each attach. The own container is attached first, because
     * tryAttachTo attaches a helper only once isAttached() reports true.
     */
    public void attachTo(IServiceContainer services)
    {
    	AxisLicenseProvider licenseProvider = new AxisLicenseProvider();
    	licenseProvider.validate(this);
    	
        this.services.attachTo(services);

        tryAttachTo(this, visibleRangeAnimator);
        tryAttachTo(this, tickProvider);
        tryAttachTo(this, tickCoordinateProvider);
        tryAttachTo(this, labelProvider);
    }

    /**
     * The reverse of attachTo: helpers are detached while the container is still attached, because
     * tryDetachFrom does nothing once the axis reports it is detached.
     */
    public void detach()
    {
        tryDetachFrom(this, visibleRangeAnimator);
        tryDetachFrom(this, tickProvider);
        tryDetachFrom(this, tickCoordinateProvider);
        tryDetachFrom(this, labelProvider);

        services.detach();
    }

    @Override
    public final boolean isAttached()
    {
        return services.isAttached();
    }

    public final IServiceContainer getServices()
    {
        return services;
    }

    /**
     * Attaches only when the axis is attached and the helper is not yet attached. A helper set on
     * a detached axis is left alone until attachTo picks it up, and an already attached helper is
     * not attached twice.
     */
    protected static <T extends IAxisCore> void tryAttachTo(T axisCore, IAttachable attachable)
    {
        if (axisCore.isAttached() && !attachable.isAttached())
        {
            attachable.attachTo(axisCore.getServices());
        }
    }

    /**
     * Detaches only when both the axis and the helper are attached; in every other case the call
     * does nothing.
     */
    protected static <T extends IAxisCore> void tryDetachFrom(T axisCore, IAttachable attachable)
    {
        if (axisCore.isAttached() && attachable.isAttached())
        {
            attachable.detach();
        }
    }

    /**
     * The tick line styles reuse the theme's grid line pen styles, major for major and minor for
     * minor; the theme has no separate tick pen entries here.
     */
    public void applyThemeProvider(IThemeProvider theme)
    {
        PenStyle majorGridLinePenStyle = theme.getMajorGridLinesStyle();

        majorGridLineStyleProperty.setWeakValue(majorGridLinePenStyle);
        majorTickLineStyleProperty.setWeakValue(majorGridLinePenStyle);

        PenStyle minorGridLinePenStyle = theme.getMinorGridLinesStyle();

        minorGridLineStyleProperty.setWeakValue(minorGridLinePenStyle);
        minorTickLineStyleProperty.setWeakValue(minorGridLinePenStyle);

        axisBandsStyleProperty.setWeakValue(theme.getAxisBandsStyle());
        tickLabelStyleProperty.setWeakValue(theme.getTickTextStyle());
        titleStyleProperty.setWeakValue(theme.getAxisTitleTextStyle());
        minorTickLineLengthProperty.setWeakValue(theme.getMinorTickLineLength());
        majorTickLineLengthProperty.setStrongValue(theme.getMajorTickLineLength());
    }

    /**
     * Called on flip changes and on every accepted visible range change, always before
     * invalidateElement(true).
     */
    protected abstract void recreateCalculator();

    /**
     * Used by setMinorDelta and setMajorDelta to type-check the deltas and to name the expected
     * type in the error message.
     */
    protected abstract Class<T> getType();

    /**
     * Used by isValidRange, setVisibleRange and setVisibleRangeLimit to accept only ranges of the
     * axis's concrete range class.
     */
    protected abstract Class<? extends IRange<T>> getVisibleRangeType();

    /**
     * True also redraws data; false is used for changes that only affect grid lines and bands.
     */
    public abstract void invalidateElement(boolean redrawData);

    /**
     * When the limit range object is mutated in place, the current visible range is re-clipped
     * against the new limit.
     */
    private final IRangeChangeObserver<T> visibleRangeLimitObserver = new IRangeChangeObserver<T>()
    {
        @Override
        public void onRangeChanged(T oldMin, T oldMax, T newMin, T newMax, int commands)
        {
            tryApplyVisibleRangeLimitTo(visibleRange);
        }
    };

    /**
     * Fields are read into locals once, so the null checks and the clip call see the same values.
     * clipTo mutates the passed range in place; when that range is visibleRange, the change goes
     * through visibleRangeObserver like any other.
     */
    protected final void tryApplyVisibleRangeLimitTo(IRange<T> range)
    {
        Guard.notNull(range, "range");

        IRange<T> visibleRangeLimit = this.visibleRangeLimit;
        RangeClipMode visibleRangeLimitMode = this.visibleRangeLimitMode;

        if ((visibleRangeLimit != null) && (visibleRangeLimitMode != null))
        {
            range.clipTo(visibleRangeLimit, visibleRangeLimitMode);
        }
    }

    /**
     * Example: the range is [0,10] with minimalZoomConstrain 5, and it is set to [2,4]. The diff 2
     * is below 5, so coerceVisibleRange is called; the base version changes nothing. The second
     * check also fails, so the range is put back to [0,10] and no listener is told. Setting it to
     * [2,8] instead passes both checks, and the listener receives old [0,10] and new [2,8].
     */
    private final IRangeChangeObserver<T> visibleRangeObserver = new IRangeChangeObserver<T>()
    {
        @Override
        public void onRangeChanged(T oldMin, T oldMax, T newMin, T newMax, int commands)
        {
            // Reads the field on each call, since setVisibleRange can replace the object the
            // observer is attached to.
            IRange<T> visibleRange = AxisCore.this.visibleRange;
            
            // Coercion runs only for a failing range, giving subclasses a chance to repair it
            // before the decision below.
            if(!isValidVisibleRange(visibleRange) || !isZoomConstrainSatisfied(visibleRange)) {
                coerceVisibleRange (visibleRange);
            }
            IRange<T> lastValidVisibleRange = AxisCore.this.lastValidVisibleRange;
            // Checked again after coercion, because coerceVisibleRange may have fixed the range or
            // left it unchanged.
            if(isValidVisibleRange(visibleRange) && isZoomConstrainSatisfied(visibleRange)) {
                // keeps the previous range so it can be reported as the old one
                lastValidVisibleRange.setMinMax(oldMin, oldMax);
                onVisibleRangeChanged(lastValidVisibleRange, visibleRange);
            } else {
                // restore the previous range without notifying this observer again
                visibleRange.removeRangeChangeObserver(this);
                visibleRange.setMinMax(oldMin, oldMax);
                visibleRange.addRangeChangeObserver(this);
                IxveVioDebugLogger.instance().writeLine(TAG,
                        "VisibleRange was restored to its last valid value. The range %s either is not valid or it doesn't satisfy MinimalZoomConstrain.",
                        Objects.toString(visibleRange));
            }
        }
    };

    /**
     * The calculator is rebuilt before invalidating so the redraw maps values with the new range.
     * The listener also learns whether the animator is mid-animation, which separates animation
     * steps from direct changes.
     */
    private void onVisibleRangeChanged(IRange currentRange, IRange visibleRange)
    {
        recreateCalculator();

        invalidateElement(true);

        if(visibleRangeChangeListener != null) {
            visibleRangeChangeListener.onVisibleRangeChanged(this, currentRange, visibleRange, visibleRangeAnimator.isAnimating());
        }
    }

    /**
     * Both bounds apply to the range's diff converted to double. With minimum 5 and maximum 100, a
     * diff of 50 passes, while 3 and 150 fail. A null bound is skipped.
     */
    protected boolean isZoomConstrainSatisfied(IRange<T> newVisibleRange)
    {
        return (minimalZoomConstrain == null || ComparableUtil.toDouble(newVisibleRange.getDiff()) >= ComparableUtil.toDouble(minimalZoomConstrain)) && (maximumZoomConstrain == null || ComparableUtil.toDouble(newVisibleRange.getDiff()) <= ComparableUtil
                .toDouble(maximumZoomConstrain));
    }

    protected IVisibleRangeAnimator getVisibleRangeAnimator()
    {
        return visibleRangeAnimator;
    }

    /**
     * Null is rejected and the same instance is a no-op. The old animator is detached before the
     * new one is attached, so at most one of them is attached through this setter.
     */
    protected void setVisibleRangeAnimator(IVisibleRangeAnimator value)
    {
        Guard.notNull(value, "VisibleRangeAnimator should not be null.");

        final IVisibleRangeAnimator oldValue = visibleRangeAnimator;

        if (oldValue == value)
        {
            return;
        }

        tryDetachFrom(this, oldValue);

        visibleRangeAnimator = value;

        tryAttachTo(this, visibleRangeAnimator);

        invalidateElement(true);
    }

    public final IRange<Double> getGrowBy()
    {
        return this.growBy;
    }

    /**
     * Compares by identity, so an equal but distinct range still triggers a full invalidation;
     * null is accepted.
     */
    public final void setGrowBy(IRange<Double> value)
    {
        final IRange<Double> oldValue = this.growBy;

        if (oldValue == value)
        {
            return;
        }

        this.growBy = value;

        invalidateElement(true);
    }

    public final Comparable getMinimalZoomConstrain()
    {
        return minimalZoomConstrain;
    }

    /**
     * The value goes through Guard.as against getZoomConstrainType() before being stored. The
     * comparison is by identity, so an equal but different object still invalidates.
     */
    public final void setMinimalZoomConstrain(Comparable value)
    {
        final Comparable oldValue = minimalZoomConstrain;

        if (oldValue == value)
        {
            return;
        }

        minimalZoomConstrain = Guard.as(value, getZoomConstrainType());

        invalidateElement(true);
    }

    public final Comparable getMaximumZoomConstrain()
    {
        return maximumZoomConstrain;
    }

    public final void setMaximumZoomConstrain(Comparable value)
    {
        final Comparable oldValue = maximumZoomConstrain;

        if (oldValue == value)
        {
            return;
        }

        maximumZoomConstrain = Guard.as(value, getZoomConstrainType());

        invalidateElement(true);
    }

    /**
     * Double by default; subclasses override it when their zoom bounds use another Comparable
     * type.
     */
    protected Class<? extends Comparable> getZoomConstrainType()
    {
        return Double.class;
    }

    @Override
    public final IRange<T> getVisibleRangeLimit()
    {
        return visibleRangeLimit;
    }

    /**
     * The observer is removed from the old limit first. A value of the visible range type is
     * stored and applied at once; an explicit null clears the limit. When neither branch runs, the
     * field keeps the previous limit, and the observer is re-added to it below.
     */
    @Override
    public final void setVisibleRangeLimit(IRange value)
    {
        IRange<T> oldValue = visibleRangeLimit;

        if (oldValue == value)
        {
            return;
        }

        if (oldValue != null)
        {
            oldValue.removeRangeChangeObserver(visibleRangeLimitObserver);
        }

        IRange rangeT = Guard.as(value, getVisibleRangeType());

        if (rangeT != null)
        {
        	this.visibleRangeLimit = rangeT;
            tryApplyVisibleRangeLimitTo(visibleRange);
        }
        else if (value == null)
        {
            this.visibleRangeLimit = null;
        }

        // Subscribing to whichever limit is now stored makes later in-place changes to it re-clip
        // the visible range.
        IRange<T> visibleRangeLimit = this.visibleRangeLimit;

        if (visibleRangeLimit != null)
        {
            visibleRangeLimit.addRangeChangeObserver(visibleRangeLimitObserver);
        }
    }

    @Override
    public final RangeClipMode getVisibleRangeLimitMode()
    {
        return visibleRangeLimitMode;
    }

    /**
     * Clipping is applied again immediately with the new mode. A null mode stops later clipping
     * but does not undo earlier clipping.
     */
    @Override
    public final void setVisibleRangeLimitMode(RangeClipMode value)
    {
        if (visibleRangeLimitMode == value)
        {
            return;
        }

        visibleRangeLimitMode = value;

        tryApplyVisibleRangeLimitTo(visibleRange);
    }

    public final Comparable getMinorDelta()
    {
        return minorDeltaProperty.getValue();
    }

    /**
     * Only instances of getType() are accepted. For an axis whose type is Double, the message
     * would read "Expected an instance of the Double type as Minor Delta."
     */
    public final void setMinorDelta(Comparable value)
    {
    	Class<T> type = getType();
        minorDeltaProperty.setStrongValue(Guard.instanceOf(value, type, String.format("Expected an instance of the %s type as Minor Delta.", type.getSimpleName())));
    }

    public final Comparable getMajorDelta()
    {
        return majorDeltaProperty.getValue();
    }

    /**
     * Same type check as setMinorDelta, applied to the major delta.
     */
    public final void setMajorDelta(Comparable value)
    {
        Class<T> type = getType();
        majorDeltaProperty.setStrongValue(Guard.instanceOf(value, type, String.format("Expected an instance of the %s type as Major Delta.", type.getSimpleName())));
    }

    public final boolean getAutoTicks()
    {
        return autoTicksProperty.getValue();
    }

    public final void setAutoTicks(boolean value)
    {
        this.autoTicksProperty.setStrongValue(value);
    }

    public final int getMaxAutoTicks()
    {
        return maxAutoTicksProperty.getValue();
    }

    public final void setMaxAutoTicks(int value)
    {
        maxAutoTicksProperty.setStrongValue(value);
    }

    public final int getMinorsPerMajor()
    {
        return minorsPerMajorProperty.getValue();
    }

    public final void setMinorsPerMajor(int value)
    {
        minorsPerMajorProperty.setStrongValue(value);
    }

    @Override
    public final boolean getFlipCoordinates()
    {
        return flipCoordinatesProperty.getValue();
    }

    @Override
    public final void setFlipCoordinates(boolean value)
    {
        flipCoordinatesProperty.setStrongValue(value);
    }

    public final boolean getDrawMajorTicks()
    {
        return drawMajorTicksProperty.getValue();
    }

    public final void setDrawMajorTicks(boolean value)
    {
        drawMajorTicksProperty.setStrongValue(value);
    }

    public final boolean getDrawMajorGridLines()
    {
        return drawMajorGridLinesProperty.getValue();
    }

    public final void setDrawMajorGridLines(boolean value)
    {
        drawMajorGridLinesProperty.setStrongValue(value);
    }

    @Override
    public final boolean getDrawMajorBands()
    {
        return drawMajorBandsProperty.getValue();
    }

    @Override
    public final void setDrawMajorBands(boolean value)
    {
        drawMajorBandsProperty.setStrongValue(value);
    }

    @Override
    public final boolean getDrawMinorTicks()
    {
        return drawMinorTicksProperty.getValue();
    }

    @Override
    public final void setDrawMinorTicks(boolean value)
    {
        drawMinorTicksProperty.setStrongValue(value);
    }

    @Override
    public final boolean getDrawMinorGridLines()
    {
        return drawMinorGridLinesProperty.getValue();
    }

    @Override
    public final void setDrawMinorGridLines(boolean value)
    {
        drawMinorGridLinesProperty.setStrongValue(value);
    }

    @Override
    public final boolean getDrawLabels()
    {
        return drawLabelsProperty.getValue();
    }

    @Override
    public final void setDrawLabels(boolean value)
    {
        drawLabelsProperty.setStrongValue(value);
    }

    public final void setAxisTitle(String value)
    {
        axisTitleProperty.setStrongValue(value);
    }

    @Override
    public final String getAxisTitle()
    {
        return axisTitleProperty.getValue();
    }

    public final AutoRange getAutoRange()
    {
        return autoRangeProperty.getValue();
    }

    public final void setAutoRange(AutoRange value)
    {
        autoRangeProperty.setStrongValue(value);
    }

    public final PenStyle getMajorGridLineStyle()
    {
        return majorGridLineStyleProperty.getValue();
    }

    public final void setMajorGridLineStyle(PenStyle value)
    {
        majorGridLineStyleProperty.setStrongValue(value);
    }

    @Override
    public final PenStyle getMinorGridLineStyle()
    {
        return minorGridLineStyleProperty.getValue();
    }

    @Override
    public final void setMinorGridLineStyle(PenStyle value)
    {
        minorGridLineStyleProperty.setStrongValue(value);
    }

    @Override
    public final PenStyle getMajorTickLineStyle()
    {
        return majorTickLineStyleProperty.getValue();
    }

    public final void setMajorTickLineStyle(PenStyle value)
    {
        majorTickLineStyleProperty.setStrongValue(value);
    }

    @Override
    public final PenStyle getMinorTickLineStyle()
    {
        return minorTickLineStyleProperty.getValue();
    }

    public final void setMinorTickLineStyle(PenStyle value)
    {
        minorTickLineStyleProperty.setStrongValue(value);
    }

    public final void setMajorTickLineLength(float value)
    {
        majorTickLineLengthProperty.setStrongValue(value);
    }

    public final float getMajorTickLineLength()
    {
        return majorTickLineLengthProperty.getValue();
    }

    public final void setMinorTickLineLength(float value)
    {
        minorTickLineLengthProperty.setStrongValue(value);
    }

    public final float getMinorTickLineLength()
    {
        return minorTickLineLengthProperty.getValue();
    }

    public final ITickProvider getTickProvider()
    {
        return tickProvider;
    }

    public final void setTickProvider(ITickProvider value)
    {
        Guard.notNull(value, "TickProvider should be not null");

        ITickProvider oldValue = tickProvider;

        if (oldValue == value)
        {
            return;
        }

        tryDetachFrom(this, oldValue);

        tickProvider = value;

        tryAttachTo(this, value);

        invalidateElement(true);
    }

    public final ITickCoordinatesProvider getTickCoordinatesProvider()
    {
        return tickCoordinateProvider;
    }

    public final void setTickCoordinatesProvider(ITickCoordinatesProvider value)
    {
        Guard.notNull(value, "TickCoordinatesProvider should be not null");

        ITickCoordinatesProvider oldValue = tickCoordinateProvider;

        if (oldValue == value)
        {
            return;
        }

        tryDetachFrom(this, oldValue);

        tickCoordinateProvider = value;

        tryAttachTo(this, value);

        invalidateElement(true);
    }

    public final ILabelProvider getLabelProvider()
    {
        return labelProvider;
    }

    public final void setLabelProvider(ILabelProvider value)
    {
        Guard.notNull(value, "LabelProvider should be not null");

        ILabelProvider oldValue = labelProvider;

        if (oldValue == value)
        {
            return;
        }

        tryDetachFrom(this, oldValue);

        labelProvider = value;

        tryAttachTo(this, value);

        invalidateElement(true);
    }

    public final String getCursorTextFormatting()
    {
        return cursorTextFormattingProperty.getValue();
    }

    public final void setCursorTextFormatting(String value)
    {
        cursorTextFormattingProperty.setStrongValue(value);
    }

    public final String getTextFormatting()
    {
        return textFormattingProperty.getValue();
    }

    public final void setTextFormatting(String value)
    {
        textFormattingProperty.setStrongValue(value);
    }

    public final FontStyle getTitleStyle()
    {
        return titleStyleProperty.getValue();
    }

    public final void setTitleStyle(FontStyle value)
    {
        titleStyleProperty.setStrongValue(value);
    }

    public final FontStyle getTickLabelStyle()
    {
        return tickLabelStyleProperty.getValue();
    }

    public final void setTickLabelStyle(FontStyle value)
    {
        tickLabelStyleProperty.setStrongValue(value);
    }

    @Override
    public final BrushStyle getAxisBandsStyle()
    {
        return axisBandsStyleProperty.getValue();
    }

    public final void setAxisBandsStyle(BrushStyle value)
    {
        axisBandsStyleProperty.setStrongValue(value);
    }

    /**
     * The parameterless form always requests a full invalidation, including a data redraw.
     */
    @Override
    public final void invalidateElement()
    {
        invalidateElement(true);
    }

    /**
     * Suspension state is tracked by UpdateSuspender per target object rather than in a field of
     * this class.
     */
    @Override
    public final boolean getIsSuspended()
    {
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final IUpdateSuspender suspendUpdates()
    {
        return new UpdateSuspender(this);
    }

    /**
     * Has no effect here; the class keeps no suspend count of its own.
     */
    @Override
    public void decrementSuspend()
    {
    }

    /**
     * Ignores which suspender resumed and always invalidates fully.
     */
    @Override
    public void resumeUpdates(IUpdateSuspender suspender)
    {
        invalidateElement();
    }

    /**
     * Swapped by setVisibleRange and mutated in place by clipping and animateVisibleRangeTo;
     * visibleRangeObserver is moved to each new object.
     */
    private IRange<T> visibleRange;

    /**
     * One reused object: each accepted change overwrites it with the previous min/max, so
     * listeners receive the same instance on every notification and must copy it to keep a value.
     */
    private final IRange<T> lastValidVisibleRange;

    /**
     * True only while both ranges equal the default. After a change from the default to [0,20] and
     * back again, the last-valid range holds [0,20], so the result is false even though the
     * visible range is the default.
     */
    public final boolean hasDefaultVisibleRange()
    {
        return defaultNonZeroRange.equals(lastValidVisibleRange) && defaultNonZeroRange.equals(visibleRange);
    }

    @Override
    public final IRange<T> getDefaultNonZeroRange()
    {
        // A clone, so callers cannot mutate the stored default that hasDefaultVisibleRange
        // compares against.
        return RangeFactory.clone(defaultNonZeroRange);
    }

    /**
     * Logs the offending range whenever the check fails.
     */
    public final boolean hasValidVisibleRange()
    {
        boolean result = isValidVisibleRange(visibleRange);
        if (!result)
        {
            IxveVioDebugLogger.instance().writeLine(TAG, "%s is not valid VisibleRange", Objects.toString(visibleRange));
        }
        return result;
    }

    /**
     * Adds a non-zero size requirement on top of isValidRange, so a range with equal min and max
     * is rejected as a visible range.
     */
    protected boolean isValidVisibleRange(IRange range)
    {
        return isValidRange(range) && !range.getIsZero();
    }

    /**
     * Requires the concrete visible range class, a defined range and a valid min/max ordering, in
     * that order.
     */
    @Override
    public boolean isValidRange(IRange range)
    {
        return getVisibleRangeType().isInstance(range) && (range.getIsDefined() && range.getIsMinMaxValid());
    }

    /**
     * Hook for repairing a rejected visible range in place. The base version does nothing, so a
     * rejected range is rolled back by the observer.
     */
    protected void coerceVisibleRange(IRange<T> range)
    {
    }

    @SuppressWarnings("unchecked")
	@Override
    public final IRange<T> getVisibleRange()
    {
        return visibleRange;
    }

    /**
     * Returns early for the same instance and rejects null or a wrong type. The observer is
     * detached from the old object before the swap. If the values differ, the observer is invoked
     * by hand with commands 0. On rejection it writes the old min/max into the new object, so the
     * caller's range object is altered.
     */
    @SuppressWarnings("unchecked")
	@Override
    public final void setVisibleRange(IRange range)
    {
        if (this.visibleRange == range)
        {
            return;
        }
        IRange visibleRange = Guard.instanceOfAndNotNull(range, getVisibleRangeType());
    	IRange<T> oldRange = this.visibleRange;
        oldRange.removeRangeChangeObserver(visibleRangeObserver);
        this.visibleRange = visibleRange;
        // With equal values nothing is notified, and the new object simply takes over.
        if (!visibleRange.equals(oldRange)) {
            final T visibleRangeOldMin = oldRange.getMin();
            final T visibleRangeOldMax = oldRange.getMax();
            final T visibleRangeMin = (T) visibleRange.getMin();
            final T visibleRangeMax = (T) visibleRange.getMax();
            visibleRangeObserver.onRangeChanged(visibleRangeOldMin, visibleRangeOldMax,
                    visibleRangeMin, visibleRangeMax, 0);
        }

        // The observer is attached only after the manual call, so a rollback's setMinMax on the
        // new object does not re-enter it through this registration.
        visibleRange.addRangeChangeObserver(visibleRangeObserver);
    }

    /**
     * A duration of 0 writes the bounds straight into the visible range as doubles, which goes
     * through the observer. Any other duration cancels a running animation before starting a new
     * one.
     */
    @Override
    public void animateVisibleRangeTo(IRange range, long duration)
    {
        if (duration == 0) {
            visibleRange.setMinMaxDouble(range.getMinAsDouble(), range.getMaxAsDouble());
        } else {
        	visibleRangeAnimator.cancelAnimation();
        	visibleRangeAnimator.animate(range, duration);
        }
    }

    @Override
    public void setDataRangeChangeListener(DataRangeChangeListener dataRangeChangeListener)
    {
        this.dataRangeChangeListener = dataRangeChangeListener;
    }

    @Override
    public void setVisibleRangeChangeListener(VisibleRangeChangeListener listener)
    {
        this.visibleRangeChangeListener = listener;
    }

    /**
     * Forwarded only when a data range listener is set; otherwise the change is dropped.
     */
    @Override
    public void onDataRangeChanged()
    {
        if(dataRangeChangeListener != null) dataRangeChangeListener.onDataRangeChanged(this);
    }

    /**
     * Without a current calculator the result is Double.NaN, so callers must check for NaN rather
     * than null.
     */
    @Override
    public Comparable getDataValue(float coordinate)
    {
        Comparable result = Double.NaN;
        ICoordinateCalculator calculator = getCurrentCoordinateCalculator();
        if (calculator != null) {
            result = calculator.getDataValue(coordinate);
        }
        return result;
    }

    /**
     * The value is converted to double before mapping, and the result is Float.NaN when no
     * calculator is available.
     */
    @Override
    public float getCoordinate(Comparable value)
    {
        float result = Float.NaN;
        ICoordinateCalculator calculator = getCurrentCoordinateCalculator();
        if (calculator != null) {
            result = calculator.getCoordinate(ComparableUtil.toDouble(value));
        }
        return result;
    }

    /**
     * As a nested class it can write the private isLicenseValid field directly. Targets that are
     * not an AxisCore are ignored, and the flag comes from the inherited Credentials check.
     */
    private static final class AxisLicenseProvider extends Credentials implements ILicenseProvider
	{
		@Override
		public void validate(Object target)
		{
			if (target instanceof AxisCore)
			{
	    		((AxisCore<?>) target).isLicenseValid = isLicenseValid();
			}
		}
	}

}
