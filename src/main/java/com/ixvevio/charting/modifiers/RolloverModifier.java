/*
 * A tooltip modifier built on a RolloverBehavior and an AxisTooltipsBehavior, both typed to this
 * class. It adds a vertical-line paint and a flag that switches the line on or off. The paint is
 * filled in from the theme's rollover line style.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.Paint;

import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehavior;
import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehaviorBase;
import com.ixvevio.charting.modifiers.behaviors.RolloverBehavior;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.observable.ObservableCollection;

public class RolloverModifier extends TooltipModifierWithAxisLabelsBase {

	public RolloverModifier() {
		// The default behaviours are bound to RolloverModifier.class.
		this(
				new RolloverBehavior<RolloverModifier>(RolloverModifier.class),
				new AxisTooltipsBehavior<RolloverModifier>(
						RolloverModifier.class));
	}

	/**
	 * Protected so subclasses can supply their own rollover and axis-tooltip behaviours.
	 */
	protected RolloverModifier(RolloverBehavior<?> behavior, AxisTooltipsBehaviorBase<?> axisTooltipsBehaviour) {
		super(behavior, axisTooltipsBehaviour);
	}

	/**
	 * The same Paint instance lives for the modifier's lifetime; the theme changes it in place,
	 * and the getter hands out that instance.
	 */
	private final Paint verticalLinePaint = new Paint();
	private boolean drawVerticalLine = true;

	@Override
	protected ObservableCollection<IAxis> getYAxesWithOverlays() {
		return null;
	}

	public final Paint getVerticalLinePaint() {
		return verticalLinePaint;
	}

	public final boolean getDrawVerticalLine() {
		return drawVerticalLine;
	}

	public final void setDrawVerticalLine(boolean value) {
		if (this.drawVerticalLine == value)
			return;

		this.drawVerticalLine = value;
	}

	@Override
	public void applyThemeProvider(IThemeProvider theme) {
		super.applyThemeProvider(theme);
		// The theme initialises the existing Paint rather than replacing it, so anyone holding
		// getVerticalLinePaint sees the new style.
		theme.getRolloverLineStyle().initPaint(this.verticalLinePaint);
	}
}
