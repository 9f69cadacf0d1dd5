package com.ixvevio.charting.model;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceChangeListener;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.messaging.MessageSubscriptionToken;
import com.ixvevio.core.utility.touch.IMotionEventManager;
import com.ixvevio.drawing.utility.RenderedMessage;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Attaches every contained modifier to the parent surface's services. Surface messages and
 * collection changes are forwarded to each modifier in collection order.
 */
public class ChartModifierCollection extends ObservableCollection<IChartModifier> implements IAttachable, IIxveVioSurfaceChangeListener {

    /**
     * This subscription token will exist when SubscribeToEvents = true
     */
    private MessageSubscriptionToken modifierRenderedTocken;
    /**
     * This subscription token will exist when SubscribeToEvents = true
     */
    private MessageSubscriptionToken modifierResizedTocken;
    /**
     * The parent surface, obtained from the services when attached
     */
    private IIxveVioSurface parentSurface;

    /**
     * Service Container
     */
    private IServiceContainer services;

    /**
     * Forwards rendered messages to this collection.
     */
    private final ModifierRenderedAction modifierRenderedAction = new ModifierRenderedAction();

    /**
     * Forwards resized messages to this collection.
     */
    private final ModifierResizedAction modifierResizedAction = new ModifierResizedAction();

    /**
     * States (flipped when attachTo() and detach() are called)
     */
    private boolean isAttached = false;

    /**
     * States (flipped when attachTo() and detach() are called)
     */
    private boolean isSubscribedToEvents = false;

    /**
     * The Observer of the collection changed event to attach/detach the modifiers inside it.
     */
    private ICollectionObserver<IChartModifier> childModifiersObserver = new ICollectionObserver<IChartModifier>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IChartModifier> sender, CollectionChangedEventArgs<IChartModifier> eventArgs) throws Exception {
            List<IChartModifier> oldItems = eventArgs.getOldItems();
            List<IChartModifier> newItems = eventArgs.getNewItems();

            // Removed modifiers are detached whether or not the collection is attached.
            if (oldItems != null) {
                detachModifiers(oldItems);
            }

            // Added modifiers are attached only while the collection is attached. Otherwise
            // attachTo attaches them later together with the rest.
            if (newItems != null && isAttached) {
                attachModifiers(newItems);
            }
        }
    };

    public ChartModifierCollection(Collection<? extends IChartModifier> modifiers) {
        super(modifiers);
        // Modifiers passed in here are not attached until attachTo is called.
        addObserver(childModifiersObserver);
    }

    public ChartModifierCollection() {
        this(Collections.<IChartModifier>emptyList());
    }

    /**
     * Null until subscribeToParentSurfaceEvents has run. After detach it still holds the last
     * token.
     */
    final MessageSubscriptionToken getRenderedSubscriptionToken() {
        return modifierRenderedTocken;
    }

    final MessageSubscriptionToken getResizedSubscriptionToken() {
        return modifierResizedTocken;
    }

    private void attachModifiers(Collection<IChartModifier> modifiers) {
        for (IChartModifier modifier : modifiers) {
            modifier.attachTo(services);
            // Motion event subscription follows the collection's own flag, so modifiers added
            // later are treated the same as those present at attach time.
            if (isSubscribedToEvents) {
                services.getService(IMotionEventManager.class).subscribe(parentSurface, modifier);
            }
        }
    }

    private void detachModifiers(Collection<IChartModifier> modifiers) {
        for (IChartModifier modifier : modifiers) {
            if (isSubscribedToEvents) {
                services.getService(IMotionEventManager.class).unsubscribe(modifier);
            }
            modifier.detach();
        }
    }

    /**
     * Attaches to parent surface and starts to work.
     * @param services The service container of the parent surface
     */
    @Override
    public final void attachTo(IServiceContainer services) {
        // The single-argument form always subscribes to surface events.
        attachTo(services, true);
    }

    public void attachTo(IServiceContainer services, boolean isSubscribedToEvents) {
        // Fields are set before attachModifiers because it reads services, parentSurface and
        // isSubscribedToEvents.
        this.services = services;
        this.parentSurface = services.getService(IIxveVioSurface.class);
        isAttached = true;
        this.isSubscribedToEvents = isSubscribedToEvents;

        attachModifiers(this);

        if (isSubscribedToEvents) {
            subscribeToParentSurfaceEvents(services);
        }
    }

    private void subscribeToParentSurfaceEvents(IServiceContainer services) {
        IEventAggregator eventAggregator = services.getService(IEventAggregator.class);

        // The back-reference is set before subscribing, so a message delivered straight away
        // reaches this collection.
        modifierRenderedAction.chartModifiers = this;
        modifierResizedAction.chartModifiers = this;

        modifierRenderedTocken = eventAggregator.subscribe(RenderedMessage.class, modifierRenderedAction);
        modifierResizedTocken = eventAggregator.subscribe(ResizedMessage.class, modifierResizedAction);
    }

    /**
     * Detach from parent surface.
     */
    @Override
    public void detach() {
        // Unsubscribing and detaching the modifiers run before services is cleared, since both
        // look services up. detachModifiers also still sees isSubscribedToEvents set, so it
        // removes modifiers from the motion event manager.
        if (isSubscribedToEvents) {
            unsubscribeFromParentSurfaceEvents();
        }

        detachModifiers(this);

        parentSurface = null;
        services = null;
        isAttached = false;
        isSubscribedToEvents = false;
    }

    private void unsubscribeFromParentSurfaceEvents() {
        IEventAggregator eventAggregator = services.getService(IEventAggregator.class);
        eventAggregator.unsubscribe(modifierRenderedTocken);
        eventAggregator.unsubscribe(modifierResizedTocken);

        // Cleared so the actions no longer reference this collection once unsubscribed.
        modifierRenderedAction.chartModifiers = null;
        modifierResizedAction.chartModifiers = null;
    }

    final boolean isSubscribedToEvents() {
        return isSubscribedToEvents;
    }

    /**
     * Returns true when this collection is attached. Attach occurs through {@link #attachTo(IServiceContainer)}
     */
    @Override
    public final boolean isAttached() {
        return isAttached;
    }

    /**
     * Is called when the parent IxveVioSurface is Resized
     *
     * @param message The resized message
     */
    @Override
    public void onParentSurfaceResized(ResizedMessage message) {
        for (IChartModifier modifier : this) {
            modifier.onParentSurfaceResized(message);
        }
    }

    /**
     * Is called when the parent IxveVioSurface is rendered
     *
     * @param message The rendered message
     */
    @Override
    public void onRenderSurfaceRendered(RenderedMessage message) {
        for (IChartModifier modifier : this) {
            modifier.onRenderSurfaceRendered(message);
        }
    }

    /**
     * Event occurs when Modifier's IxveVioSurface.XAxes collection changes
     *
     * @param parentSurface The parent IxveVioSurface
     */
    @Override
    public void onXAxesDrasticallyChanged(IIxveVioSurface parentSurface) {
        for (IChartModifier modifier : this) {
            modifier.onXAxesDrasticallyChanged(parentSurface);
        }
    }

    /**
     * Event occurs when Modifier's IxveVioSurface.YAxes collection changes
     *
     * @param parentSurface The parent IxveVioSurface
     */
    @Override
    public void onYAxesDrasticallyChanged(IIxveVioSurface parentSurface) {
        for (IChartModifier modifier : this) {
            modifier.onYAxesDrasticallyChanged(parentSurface);
        }
    }

    /**
     * Event occurs when Modifier's IxveVioSurface.RenderableSeries collection changes
     *
     * @param parentSurface The parent IxveVioSurface
     */
    @Override
    public void onRenderableSeriesDrasticallyChanged(IIxveVioSurface parentSurface) {
        for (IChartModifier modifier : this) {
            modifier.onRenderableSeriesDrasticallyChanged(parentSurface);
        }
    }

    /**
     * Event occurs when Modifier's IxveVioSurface.Annotations collection changes
     *
     * @param parentSurface The parent IxveVioSurface
     */
    @Override
    public void onAnnotationsDrasticallyChanged(IIxveVioSurface parentSurface) {
        for (IChartModifier modifier : this) {
            modifier.onAnnotationsDrasticallyChanged(parentSurface);
        }
    }

    /**
     * Event occurs when Modifier's IxveVioSurface.XAxes collection changes (delta)
     *
     * @param eventArgs Describes how the collection changed
     */
    @Override
    public void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> eventArgs) {
        for (IChartModifier modifier : this) {
            modifier.onXAxesCollectionChanged(eventArgs);
        }
    }

    /**
     * Event occurs when Modifier's IxveVioSurface.YAxes collection changes (delta)
     *
     * @param eventArgs Describes how the collection changed
     */
    @Override
    public void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> eventArgs) {
        for (IChartModifier modifier : this) {
            modifier.onYAxesCollectionChanged(eventArgs);
        }
    }

    /**
     * Event occurs when Modifier's IxveVioSurface.RenderableSeries collection changes (delta)
     *
     * @param eventArgs Describes how the collection changed
     */
    @Override
    public void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> eventArgs) {
        for (IChartModifier modifier : this) {
            modifier.onRenderableSeriesCollectionChanged(eventArgs);
        }
    }

    /**
     * Event occurs when Modifier's IxveVioSurface.Annotations collection changes (delta)
     *
     * @param eventArgs Describes how the collection changed
     */
    @Override
    public void onAnnotationsCollectionChanged(CollectionChangedEventArgs<IAnnotation> eventArgs) {
        for (IChartModifier modifier : this) {
            modifier.onAnnotationsCollectionChanged(eventArgs);
        }
    }

    /**
     * Event occurs when Modifier's IxveVioSurface.SelectedSeries collection changes (delta)
     *
     * @param eventArgs Describes how the collection changed
     */
    @Override
    public void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> eventArgs) {
        for (IChartModifier modifier : this) {
            modifier.onSelectedSeriesCollectionChanged(eventArgs);
        }
    }


    /**
     * Static, so the handler holds this collection only through chartModifiers. chartModifiers is
     * non-null between subscribe and unsubscribe.
     */
    private static class ModifierRenderedAction implements Action1<RenderedMessage> {
        public ChartModifierCollection chartModifiers;

        @Override
        public void execute(RenderedMessage renderedMessage) {
            chartModifiers.onRenderSurfaceRendered(renderedMessage);
        }
    }

    private static class ModifierResizedAction implements Action1<ResizedMessage> {
        public ChartModifierCollection chartModifiers;

        @Override
        public void execute(ResizedMessage resizedMessage) {
            chartModifiers.onParentSurfaceResized(resizedMessage);
        }
    }
}
