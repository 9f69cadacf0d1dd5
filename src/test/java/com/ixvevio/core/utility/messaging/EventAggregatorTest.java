/*
 * Checks EventAggregator's publish-subscribe path: subscribe registers an action under a message
 * class, publish hands each message only to actions registered for its type, and the token
 * returned by subscribe removes the action again.
 */
package com.ixvevio.core.utility.messaging;

import static org.junit.Assert.assertEquals;

import com.ixvevio.core.common.Action1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EventAggregatorTest {

    @Test
    public void messagesReachTheSubscribersOfTheirTypeUntilUnsubscribed() {
        final EventAggregator aggregator = new EventAggregator();
        final List<Object> received = new ArrayList<>();
        final Action1<Integer> action = new Action1<Integer>() {
            @Override
            public void execute(Integer arg) {
                received.add(arg);
            }
        };

        final MessageSubscriptionToken token = aggregator.subscribe(Integer.class, action);
        aggregator.publish(1);
        // A String does not reach the Integer subscriber, and 2 is published after unsubscribe,
        // leaving only 1 in the received list.
        aggregator.publish("not an integer");
        aggregator.unsubscribe(token);
        aggregator.publish(2);

        assertEquals(Arrays.<Object>asList(1), received);
    }
}
