/*
 * Combines several chart modifiers into one, so a surface can treat them as a single modifier. The
 * constructor checks the children and wraps them in a ChartModifierCollection. Attaching,
 * detaching and replacing that collection keep the children's attachment in step with the group's
 * own. Touch and generic-motion events go to each enabled child in collection order. Theme,
 * enabled state and the surface, axis, series and annotation notifications are passed on to the
 * children or to the collection.
 */
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.touch.IReceiveMotionEventGroup;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.drawing.utility.RenderedMessage;

import java.util.Arrays;

public class ModifierGroup extends ChartModifierBase implements IReceiveMotionEventGroup
{
	private String motionEventGroup = "";
	private ChartModifierCollection childModifiers;
	
	public ModifierGroup(IChartModifier ... childModifiers)
	{
		// Rejects a null array and then each null element, naming the failing slot in the message,
		// for example "childModifiers[2]".
		Guard.notNull(childModifiers, "childModifiers");
		for (int i = 0; i < childModifiers.length; i++)
			Guard.notNull(childModifiers[i], String.format("childModifiers[%d]", i));

		// Goes through the setter so the same detach and attach rules apply from construction
		// onward.
		this.setChildModifiers(new ChartModifierCollection(Arrays.asList(childModifiers)));
	}
	
	public ModifierGroup()
	{
		// An empty group: no children receive anything until setChildModifiers supplies some.
		this(new IChartModifier[0]);
	}
	
	@Override
	public final String getMotionEventGroup()
	{
		return motionEventGroup;
	}

	@Override
	public IHitTestable getEventsSource()
	{
		// Touch events for the group are hit-tested against the modifier surface.
		return getModifierSurface();
	}

	public final void setMotionEventGroup(String motionEventGroup)
	{
		this.motionEventGroup = motionEventGroup;
	}
	
	public final ChartModifierCollection getChildModifiers()
	{
		return this.childModifiers;
	}
	
	/**
	 * Linear search that returns the first child whose events-group tag equals tag; compareTo
	 * returning 0 means the strings are equal. Returns null when no child matches, including for
	 * an empty group.
	 */
	public final IChartModifier getChildModifierByTag(String tag)
	{
		for(IChartModifier modifier : childModifiers)
		{
			if(modifier.getEventsGroupTag().compareTo(tag) == 0)
			{
				return modifier;
			}
		}
		
		return null;
	}
	
	public final void setChildModifiers(ChartModifierCollection value)
	{
		// Setting the same instance again returns early, so a live collection is never detached
		// and then reattached.
		if (this.childModifiers == value)
		{
			return;
		}
	
		// The previous collection is detached before it is replaced, so its children are not left
		// attached.
		if (this.childModifiers != null)
		{
			this.childModifiers.detach();
		}
		
		this.childModifiers = value;
		
		// A new collection is attached only when the group is already attached; otherwise attachTo
		// attaches it later with the services it is given.
		if (value != null && this.isAttached())
		{
			this.childModifiers.attachTo(getParentSurface().getServices(), false);
		}
	}
	
	@Override
	public void attachTo(IServiceContainer services)
	{
		super.attachTo(services);
		
		// isAttached is checked after super.attachTo, so the children attach only if the group
		// itself ended up attached.
		if (this.isAttached())
		{
			this.childModifiers.attachTo(services, false);
		}
	}
	
	@Override
	public void detach()
	{
		// Children are detached first, while the group still reports itself attached, and only
		// then the group itself.
		if (this.isAttached())
		{
			this.childModifiers.detach();
		}
		
		super.detach();
	}
	
	@Override
	public void applyThemeProvider(IThemeProvider theme)
	{
		super.applyThemeProvider(theme);
		
		for (IChartModifier cm : this.childModifiers)
		{
			cm.applyThemeProvider(theme);
		}
	}

	@Override
	public void onTouch(ModifierTouchEventArgs args) 
	{
		// Every child gets the same args object, so a child that marks it handled changes what
		// later children see. For example, if the first child sets isHandled, a later child whose
		// getReceiveHandledEvents is false is skipped. Disabled children are always skipped.
		for (IChartModifier cm : this.childModifiers)
		{
			if (cm.getIsEnabled())
			{
				if (cm.getReceiveHandledEvents() || !args.isHandled)
				{
					cm.onTouch(args);
				}
			}
		}
	}
	
	@Override
	public void onGenericMotion(ModifierTouchEventArgs args) 
	{
		for (IChartModifier cm : this.childModifiers)
		{
			if (cm.getIsEnabled())
			{
				if (cm.getReceiveHandledEvents() || !args.isHandled)
				{
					cm.onGenericMotion(args);
				}
			}
		}
	}

	@Override
	protected void onIsEnabledChanged(boolean value)
	{
		// Enabling or disabling the group overwrites the enabled state of every child, whatever
		// each child had before.
		for (IChartModifier cm : this.childModifiers)
		{
			cm.setIsEnabled(value);
		}
	}
	
	@Override
	public void onParentSurfaceResized(ResizedMessage message) 
	{
		// This notification and the ones below are handed whole to the collection, which fans them
		// out to the children.
		this.childModifiers.onParentSurfaceResized(message);
	}
	
	@Override
	public void onRenderSurfaceRendered(RenderedMessage renderedMessage)
	{
		this.childModifiers.onRenderSurfaceRendered(renderedMessage);
	}
	
	@Override
	public void onXAxesDrasticallyChanged(IIxveVioSurface sender) 
	{
		this.childModifiers.onXAxesDrasticallyChanged(sender);
	}

	@Override
	public void onYAxesDrasticallyChanged(IIxveVioSurface sender)
	{
		this.childModifiers.onYAxesDrasticallyChanged(sender);
	}
	
	@Override
	public void onRenderableSeriesDrasticallyChanged(IIxveVioSurface sender) 
	{
		this.childModifiers.onRenderableSeriesDrasticallyChanged(sender);
	}

	@Override
	public void onAnnotationsDrasticallyChanged(IIxveVioSurface sender)
	{
		this.childModifiers.onAnnotationsDrasticallyChanged(sender);
	}
	
	@Override
	public void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args) 
	{
		this.childModifiers.onXAxesCollectionChanged(args);
	}
	
	@Override
	public void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args) 
	{
		this.childModifiers.onYAxesCollectionChanged(args);
	}

	@Override
	public void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> args) 
	{
		this.childModifiers.onRenderableSeriesCollectionChanged(args);
	}
	
	@Override
	public void onAnnotationsCollectionChanged(CollectionChangedEventArgs<IAnnotation> args) 
	{
		this.childModifiers.onAnnotationsCollectionChanged(args);
	}

	@Override
	public void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> args)
	{
		this.childModifiers.onSelectedSeriesCollectionChanged(args);
	}
}
