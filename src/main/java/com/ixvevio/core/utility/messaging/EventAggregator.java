/*
 * Stores one token per subscribe in a copy-on-write list. Registering the same action twice makes
 * two tokens, so the action gets each message twice until both tokens are unsubscribed.
 */
package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.common.Action1;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A message reaches every subscription whose type it is an instance of, in subscription order, on
 * the publishing thread. Subscribing and unsubscribing are safe during a publish, and from other
 * threads.
 */
public class EventAggregator implements IEventAggregator {
    private final CopyOnWriteArrayList<MessageSubscriptionToken> subscriptions = new CopyOnWriteArrayList<MessageSubscriptionToken>();

    @Override
    public <T> MessageSubscriptionToken subscribe(Class<T> messageType, Action1<T> action) {
        final MessageSubscriptionToken token = new MessageSubscriptionToken(messageType, action);
        subscriptions.add(token);
        return token;
    }

    /**
     * A null or already removed token is ignored.
     */
    @Override
    public void unsubscribe(MessageSubscriptionToken token) {
        subscriptions.remove(token);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void publish(T message) {
        // The loop reads the list as it was when iteration began. A subscription added during
        // delivery waits for the next publish, and one removed mid-loop may still receive this
        // message.
        for (MessageSubscriptionToken token : subscriptions) {
            if (token.messageType.isInstance(message)) {
                ((Action1<Object>) token.action).execute(message);
            }
        }
    }
}
