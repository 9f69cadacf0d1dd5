/*
 * The token returned by subscribe is the only handle for ending that subscription.
 */
package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.common.Action1;

/**
 * Delivers published messages to the actions subscribed to their type.
 */
public interface IEventAggregator {
    <T> MessageSubscriptionToken subscribe(Class<T> messageType, Action1<T> action);

    void unsubscribe(MessageSubscriptionToken token);

    <T> void publish(T message);
}
