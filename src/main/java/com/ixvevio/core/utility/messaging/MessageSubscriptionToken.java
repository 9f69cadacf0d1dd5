/*
 * Carries the message class and the action in package-private fields, which EventAggregator reads
 * on publish. It does not override equals, so unsubscribing matches the exact token object.
 */
package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.common.Action1;

/**
 * Identifies one subscription; pass it back to IEventAggregator.unsubscribe to end it.
 */
public final class MessageSubscriptionToken {
    final Class<?> messageType;
    final Action1<?> action;

    MessageSubscriptionToken(Class<?> messageType, Action1<?> action) {
        this.messageType = messageType;
        this.action = action;
    }
}
