package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.graphics.PointF;

import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.Predicates;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.IRenderableSeriesArea;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceProvider;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.touch.IReceiveMotionEvents;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.core.utility.touch.ReceiveMotionEventsBase;
import com.ixvevio.drawing.utility.RenderedMessage;

import java.util.Collections;
import java.util.List;

/**
 * Provides a base class for all chart modifiers.
 *
 */
public abstract class ChartModifierBase extends ReceiveMotionEventsBase implements IChartModifier, IIxveVioSurfaceProvider
{
	///#region Private Fields.
	private IIxveVioSurface parentSurface; 
	/**
	 * Holds this modifier's own services. It is attached to the surface's container in attachTo
	 * and released in detach.
	 */
	private final AttachableServiceContainer services;
	private boolean receiveHandledEvents;
	private String eventsGroupTag = TAG;
	private boolean isEnabled = true;
	///#endregion
		
	///#region Public Constructor
	/**
	 * Instantiates a new chart modifier base.
	 */
    public ChartModifierBase()
    {
    	this.services = new AttachableServiceContainer(); 
    	// Registers the modifier in its own container so it can be resolved as an IChartModifier
    	// through getServices.
    	this.services.registerService(IChartModifier.class, this);
    }
    ///#endregion

    ///#region Public Properties.
	@Override
	public final IServiceContainer getServices() 
	{
		return this.services;
	}
	
	@Override
	public final IIxveVioSurface getParentSurface() 
	{ 
		return this.parentSurface; 
	}
	
	@Override
	public final boolean getReceiveHandledEvents() 
	{ 
		return this.receiveHandledEvents; 
	}
	
	/**
	 * Sets the receive handled events.
	 *
	 * @see #getReceiveHandledEvents
	 */
	public final void setReceiveHandledEvents(final boolean value) 
	{ 
		this.receiveHandledEvents = value; 
	}
	
	@Override
	public String getEventsGroupTag() 
	{
		return this.eventsGroupTag; 
	}
	
	/**
	 * 
	 * Sets the events group tag. 
	 *
	 * @see #getEventsGroupTag()
	 */
	public void setEventsGroupTag(final String value) 
	{ 
		this.eventsGroupTag = value;
	}
	 
	@Override
	public final boolean getIsEnabled()
	{ 
		return this.isEnabled; 
	}
	
	@Override
	public final void setIsEnabled(final boolean value) 
	{ 
		// onIsEnabledChanged runs only when the value actually changes.
		if(this.isEnabled == value)
		{
			return; 
		}
		
		this.isEnabled = value;
		onIsEnabledChanged(value);
	}
	///#endregion

	///#region Protected Virtual Methods 
	/**
	 * Called when <see cref="getIsEnabled"/> changes so derived types can respond
	 * 
	 * @param newIsEnabled The new state of IsEnabled
	 */
	protected void onIsEnabledChanged(boolean newIsEnabled)
	{
		
	}
	
	@Override
	public void applyThemeProvider(IThemeProvider newTheme) 
	{
	}
	///#endregion
  
	///#region Inherited Methods.
	@Override
	public void attachTo(IServiceContainer services) 
	{
		// Attaches the own container first; isAttached reports the container's state.
		this.services.attachTo(services);
		
		// The container passed in must provide an IIxveVioSurface, because getTheme is called on
		// it next.
		this.parentSurface = services.getService(IIxveVioSurface.class);
		
		IThemeProvider themeProvider = ThemeManager.getThemeProvider(this.parentSurface.getTheme());
		// Applies a theme only when the ThemeManager has a provider for the surface's theme.
		// Otherwise the modifier keeps its current look.
		if(themeProvider != null)
		{
			this.applyThemeProvider(themeProvider);
		}
	}

	@Override
	public void detach() 
	{
		// The surface is cleared together with the services, so the accessors below return empty
		// lists or null once detached.
		this.parentSurface = null; 
		this.services.detach();
	}
	
	@Override
	public final boolean isAttached() 
	{ 
		return this.services.isAttached(); 
	}

	/**
	 * Helper method to determine whether this point on the screen (relative to the parent <see cref="IIxveVioSurface"/>) is within the 
	 * bounds of the parent <see cref="getModifierSurface"/>.
	 * 
	 * @param x the x coordinate
	 * @param y the y coordinate
	 * @param ignoreGroupSurface if set to <c>true</c> ignores the bounds of ModifierGroup surfaces, returning the whole ModifierSurface. if <c>false</c>, 
	 * the bounds of the ModifierGroup surface are used.
	 * @param source The source of the motion event. If the source is <see cref="ModifierGroup"/> based, and ignoreGroupSurface is <c>false</c> then
	 * the group's modifier surface is used, otherwise <see cref="getModifierSurface"/> is used.
	 * @return True if this point on the screen is within the bounds of the parent <see cref="getModifierSurface"/>
	 */
	protected boolean isWithinSourceBounds(float x, float y, boolean ignoreGroupSurface, IReceiveMotionEvents source)
	{
		IChartModifierSurface surface = getModifierSurface();
		
		if(!ignoreGroupSurface)
		{
			if(source instanceof ModifierGroup)
			{
				ModifierGroup group = (ModifierGroup)source;
				surface = group.getModifierSurface();
			}
		}
		
		// Returns false when there is no surface to test against, for example while detached.
		return surface != null && surface.isPointWithinBounds(x, y);
	}
	
	@Override
	public void onParentSurfaceResized(ResizedMessage message)
	{
	}
	
	@Override
	public void onRenderSurfaceRendered(RenderedMessage renderedArgs)
	{
	}
	
	@Override
	public void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args)
	{	
	}
	
	@Override
	public void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args)
	{
	}
	
	@Override
	public void onXAxesDrasticallyChanged(IIxveVioSurface parentSurface)
	{
	}
	
	@Override
	public void onYAxesDrasticallyChanged(IIxveVioSurface parentSurface)
	{
	}
	
	@Override
	public void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> args)
	{
	}
	
	@Override
	public void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> args)
	{
	}
	
	@Override
	public void onRenderableSeriesDrasticallyChanged(IIxveVioSurface parentSurface)
	{
	}
	
	@Override
	public void onAnnotationsDrasticallyChanged(IIxveVioSurface parentSurface)
	{
	}
	
	@Override
	public void onAnnotationsCollectionChanged(CollectionChangedEventArgs<IAnnotation> args)
	{		
	}
	
	@Override
	public void onTouch(ModifierTouchEventArgs e)
	{
	}
	
	@Override
	public void onGenericMotion(ModifierTouchEventArgs e)
	{
	}
	
	@Override
	public final List<IRenderableSeries> getRenderableSeries()
	{
		// The attached check guards against parentSurface being null. Callers get an empty list
		// instead.
		return this.services.isAttached() ? this.parentSurface.getRenderableSeries() : Collections.<IRenderableSeries>emptyList();
	}
	
	@Override
	public final List<IAxis> getXAxes()
	{
		return this.services.isAttached() ? this.parentSurface.getXAxes() : Collections.<IAxis>emptyList();
	}
	
	@Override
	public final List<IAxis> getYAxes()
	{
		return this.services.isAttached() ? this.parentSurface.getYAxes() : Collections.<IAxis>emptyList();
	}
	
	protected final IAxis getXAxis(String id)
	{
		if(!this.services.isAttached())
		{
			return null; 
		}
		
        AxisCollection axisCollection = this.parentSurface.getXAxes();
        return axisCollection != null ? axisCollection.getAxisById(id) : null;
	}
	
	protected final IAxis getYAxis(String id)
	{
		if(!this.services.isAttached())
		{
			return null; 
		}
		
        AxisCollection axisCollection = this.parentSurface.getYAxes();
        return axisCollection != null ? axisCollection.getAxisById(id) : null;
	}
	
	@Override
	public IAxis getXAxis() 
	{ 
		if(!this.services.isAttached())
		{
			return null; 
		}
		
        AxisCollection xAxes = this.parentSurface.getXAxes();
        // Returns null for a missing or empty axis collection. Otherwise it picks the one axis
        // that matches the primary-axis predicate.
        return !ListUtil.isNullOrEmpty(xAxes) ? ListUtil.<IAxis>single(xAxes, Predicates.PRIMARY_AXIS_PREDICATE) : null;
	}
	
	@Override
	public IAxis getYAxis() 
	{
		if(!this.services.isAttached())
		{
			return null; 
		}
		
        AxisCollection yAxes = this.parentSurface.getYAxes();
        return !ListUtil.isNullOrEmpty(yAxes) ? ListUtil.<IAxis>single(yAxes, Predicates.PRIMARY_AXIS_PREDICATE) : null;
	}
	
	@Override
	public final IChartModifierSurface getModifierSurface()
	{
		return this.services.isAttached() ? this.parentSurface.getModifierSurface() : null;
	}
	
	protected final IRenderableSeriesArea getRenderableSeriesArea()
	{
		return this.services.isAttached() ? this.parentSurface.getRenderableSeriesArea() : null;
	}
	
	@Override
	public final Context getContext()
	{
		return this.services.isAttached() ? this.parentSurface.getContext() : null;
	}
	
	/**
	 * Has no attached check, so it must only be called while attached.
	 */
	public final boolean getPointRelativeTo(PointF pointToConvert, IHitTestable renderable)
	{
		return parentSurface.translatePoint(pointToConvert, renderable);
	}
		
	/**
	 * Returns null when source is not a ModifierGroup, when the group has no child with this
	 * modifier's events group tag, or when that child is not exactly the same class.
	 */
	protected static <T extends IChartModifier> T getMasterModifier(T childModifier, IReceiveMotionEvents source)
	{
		ModifierGroup group = Guard.as(source, ModifierGroup.class);
		
		IChartModifier sourceModifier;
		
		if(group != null && 
		   (sourceModifier = group.getChildModifierByTag(childModifier.getEventsGroupTag())) != null &&
		   (sourceModifier.getClass() == childModifier.getClass()))
		{
			// The cast to T holds because the runtime class equals that of childModifier.
			return (T)sourceModifier;
		}
		
		return null;
	}
	///#endregion 
}
