/*
 * Maps each publisher, in first-subscription order, to its receivers. On the first subscribe it
 * installs itself as that publisher's touch and generic-motion listener, and it removes both when
 * the last receiver leaves. Touch and generic motion share one dispatch path, which walks a
 * snapshot of the receivers and passes the handled flag from each receiver to the next. After each
 * delivered group receiver, enabled group receivers of the same name on other publishers get a
 * slave copy carrying the master's bounds result.
 */
package com.ixvevio.core.utility.touch;

import android.view.MotionEvent;
import android.view.View;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to the touch and generic motion events of each publisher with subscribers and passes
 * them to its enabled receivers in subscription order. A receiver gets an event already handled
 * by an earlier one only if it asks for handled events. A group receiver with a motion event group
 * name also passes the event, as slave, to the groups of that name on other publishers.
 */
public class MotionEventManager implements IMotionEventManager, View.OnTouchListener, View.OnGenericMotionListener {

    private final Map<IPublishMotionEvents, List<IReceiveMotionEvents>> receivers = new LinkedHashMap<IPublishMotionEvents, List<IReceiveMotionEvents>>();

    @Override
    public void subscribe(IPublishMotionEvents publisher, IReceiveMotionEvents receiver) {
        Guard.notNull(publisher, "publisher");
        Guard.notNull(receiver, "receiver");

        List<IReceiveMotionEvents> publisherReceivers = receivers.get(publisher);
        if (publisherReceivers == null) {
            publisherReceivers = new ArrayList<IReceiveMotionEvents>();
            receivers.put(publisher, publisherReceivers);

            // Installed once, when the publisher is first seen; any listener set on it earlier is
            // replaced.
            publisher.setOnTouchListener(this);
            publisher.setOnGenericMotionListener(this);
        }

        // A receiver subscribed twice to one publisher is kept once, so it gets each event once.
        if (!publisherReceivers.contains(receiver)) {
            publisherReceivers.add(receiver);
        }
    }

    /**
     * A publisher left without receivers gets its listeners cleared.
     */
    @Override
    public void unsubscribe(IReceiveMotionEvents receiver) {
        // Walks a copy of the keys because the loop may remove publishers from the map.
        final ArrayList<IPublishMotionEvents> publishers = new ArrayList<IPublishMotionEvents>(receivers.keySet());
        for (IPublishMotionEvents publisher : publishers) {
            final List<IReceiveMotionEvents> publisherReceivers = receivers.get(publisher);
            if (publisherReceivers.remove(receiver) && publisherReceivers.isEmpty()) {
                receivers.remove(publisher);

                publisher.setOnTouchListener(null);
                publisher.setOnGenericMotionListener(null);
            }
        }
    }

    /**
     * Consumes every event of a publisher with receivers, so the whole gesture keeps coming.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return dispatch(view, event, false);
    }

    @Override
    public boolean onGenericMotion(View view, MotionEvent event) {
        return dispatch(view, event, true);
    }

    private boolean dispatch(View view, MotionEvent event, boolean isGenericMotion) {
        // A view without receivers returns false, leaving the event to the view's own handling.
        final List<IReceiveMotionEvents> publisherReceivers = receivers.get(view);
        if (publisherReceivers == null) {
            return false;
        }

        final IPublishMotionEvents publisher = (IPublishMotionEvents) view;
        boolean isHandled = false;
        // A copy, so a receiver may subscribe or unsubscribe while handling the event.
        for (IReceiveMotionEvents receiver : new ArrayList<IReceiveMotionEvents>(publisherReceivers)) {
            // Take receivers A, B and C where A marks the event handled. B runs only if it asks
            // for handled events, and if B runs and clears the flag, C gets the event as
            // unhandled. Disabled receivers are skipped without touching the flag.
            if (!receiver.getIsEnabled() || (isHandled && !receiver.getReceiveHandledEvents())) {
                continue;
            }

            final boolean isInSourceBounds = isInSourceBounds(publisher, receiver, event);
            final ModifierTouchEventArgs args = new ModifierTouchEventArgs(event, receiver, true, isInSourceBounds, isHandled);
            deliver(receiver, args, isGenericMotion);
            // Read back because the receiver may set or clear the flag; this value seeds the next
            // receiver's args.
            isHandled = args.isHandled;

            if (receiver instanceof IReceiveMotionEventGroup) {
                // Only receivers that were actually delivered to forward to slaves, and they do so
                // whether or not they handled the event.
                dispatchToSlaves(publisher, (IReceiveMotionEventGroup) receiver, event, isInSourceBounds, isGenericMotion);
            }
        }

        return true;
    }

    private void dispatchToSlaves(IPublishMotionEvents masterPublisher, IReceiveMotionEventGroup master, MotionEvent event, boolean isInSourceBounds, boolean isGenericMotion) {
        final String motionEventGroup = master.getMotionEventGroup();
        if (StringUtil.isNullOrEmpty(motionEventGroup)) {
            return;
        }

        // Copies the entries because a slave's handler may subscribe or unsubscribe while the loop
        // runs.
        for (Map.Entry<IPublishMotionEvents, List<IReceiveMotionEvents>> entry : new ArrayList<Map.Entry<IPublishMotionEvents, List<IReceiveMotionEvents>>>(receivers.entrySet())) {
            // Identity comparison skips every receiver on the master's own surface, including
            // same-named groups there.
            if (entry.getKey() == masterPublisher) {
                continue;
            }

            for (IReceiveMotionEvents receiver : new ArrayList<IReceiveMotionEvents>(entry.getValue())) {
                if (receiver instanceof IReceiveMotionEventGroup && receiver.getIsEnabled()
                        && motionEventGroup.equals(((IReceiveMotionEventGroup) receiver).getMotionEventGroup())) {
                    // Slave args carry the master as source, isMaster false and a fresh unhandled
                    // flag. Slaves ignore getReceiveHandledEvents, and nothing they set reaches
                    // the master's chain.
                    deliver(receiver, new ModifierTouchEventArgs(event, master, false, isInSourceBounds, false), isGenericMotion);
                }
            }
        }
    }

    private static void deliver(IReceiveMotionEvents receiver, ModifierTouchEventArgs args, boolean isGenericMotion) {
        if (isGenericMotion) {
            receiver.onGenericMotion(args);
        } else {
            receiver.onTouch(args);
        }
    }

    /**
     * Tested against the group's events source when it has one, otherwise against the publisher.
     * The event's coordinates are the publisher's.
     */
    private static boolean isInSourceBounds(IPublishMotionEvents publisher, IReceiveMotionEvents receiver, MotionEvent event) {
        if (receiver instanceof IReceiveMotionEventGroup) {
            final IHitTestable eventsSource = ((IReceiveMotionEventGroup) receiver).getEventsSource();
            if (eventsSource != null) {
                // The publisher is passed as reference so the source can convert the point out of
                // publisher coordinates.
                return eventsSource.isPointWithinBounds(event.getX(), event.getY(), publisher);
            }
        }

        return publisher.isPointWithinBounds(event.getX(), event.getY());
    }
}
