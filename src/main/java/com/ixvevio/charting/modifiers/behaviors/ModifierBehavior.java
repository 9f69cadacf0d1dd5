/*
 * Base for behaviors that a chart modifier drives. attachTo takes the modifier and the chart
 * surface from the service container, and detach clears state and drops them. The begin, update
 * and end callbacks record the touch point in lastUpdatePoint, where NaN in either coordinate
 * means there is no point. The static attachTo helper runs attaching, theming and enabling in that
 * order.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.utility.Guard;

public abstract class ModifierBehavior<T extends IChartModifier> implements IAttachable, IThemeable {
    
    private final Class<T> modifierType;

	private boolean isAttached;
	private boolean isEnabled;
	
    protected IIxveVioSurface parentSurface;
    protected T modifier;
    
    /**
     * NaN in either coordinate means "no point"; isLastPointValid tests for it.
     */
    protected PointF lastUpdatePoint = new PointF(Float.NaN, Float.NaN);
    
    protected ModifierBehavior(Class<T> modifierType){
    	this.modifierType = modifierType;
	}
    
    public final boolean getIsEnabled(){
    	return this.isEnabled;
    }

    public final void setIsEnabled(boolean value){
        if (this.isEnabled == value) return;
        
        isEnabled = value;

        // A new PointF replaces the old one. Because the point is NaN just before
        // onIsEnabledChanged, the default handler below takes its clear branch when called from
        // here.
        lastUpdatePoint = new PointF(Float.NaN, Float.NaN);

        onIsEnabledChanged(value);
    }
    
    protected void onIsEnabledChanged(boolean newValue) {
		// Example: enabling with point (10, 20) begins a new update at that point; disabling, or
		// enabling with a NaN coordinate, clears instead.
		if (newValue && this.isLastPointValid())
		{
			onBeginUpdate(lastUpdatePoint);
		}
		else
		{
			clear();
		}
	}

	protected boolean isLastPointValid() {
        return !Float.isNaN(lastUpdatePoint.x) && !Float.isNaN(lastUpdatePoint.y);
    }
	
	@Override
	public void applyThemeProvider(IThemeProvider themeProvider) {
		//do nothing
	}

	@Override
	public void attachTo(IServiceContainer parentServices) {
		// The modifier service is checked against the type passed to the constructor.
		this.modifier = Guard.instanceOf(parentServices.getService(IChartModifier.class), this.modifierType);
        this.parentSurface = parentServices.getService(IIxveVioSurface.class);
        
        this.isAttached = true;

        resetLastUpdatePoint();
	}

	protected final void resetLastUpdatePoint() {
		this.lastUpdatePoint.set(Float.NaN, Float.NaN);
	}

	@Override
	public void detach() {
		// clear runs while the modifier and surface are still set, so a subclass's clear override
		// can still use them.
		clear();

		this.isAttached = false;
        this.modifier = null;
        this.parentSurface = null;
	}
	
	@Override
	public final boolean isAttached() {
		return this.isAttached;
	}

	public void onBeginUpdate(PointF touchPoint) {
		this.lastUpdatePoint.set(touchPoint);
	}
	
	public void onUpdate(PointF touchPoint) {
		this.lastUpdatePoint.set(touchPoint);
	}
	
	public void onEndUpdate(PointF touchPoint) {
    	this.lastUpdatePoint.set(touchPoint);
    }
	
	public void clear() {
		resetLastUpdatePoint();
	}
	
	@SuppressWarnings("unchecked")
	public static void attachTo(ModifierBehavior behavior, IChartModifier modifier, boolean isEnabled) {
		// If the modifier is not attached, the call does nothing and the behavior stays detached.
		if (!modifier.isAttached()) return;

		IServiceContainer modifierServiceContainer = modifier.getServices();
        behavior.attachTo(modifierServiceContainer);

        IIxveVioSurface surface = modifierServiceContainer.getService(IIxveVioSurface.class);
        IThemeProvider themeProvider = ThemeManager.getThemeProvider(surface.getTheme());
        behavior.applyThemeProvider(themeProvider);

        // Enabling comes last so that onIsEnabledChanged runs with the modifier, surface and theme
        // already in place.
        behavior.setIsEnabled(isEnabled);
    }
}
