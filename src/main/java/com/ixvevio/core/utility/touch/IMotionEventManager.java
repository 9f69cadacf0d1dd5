/*
 * unsubscribe takes only the receiver, so it detaches that receiver from every publisher at once.
 */
package com.ixvevio.core.utility.touch;

/**
 * Routes the motion events of publishers to the receivers subscribed to them.
 */
public interface IMotionEventManager {
    void subscribe(IPublishMotionEvents publisher, IReceiveMotionEvents receiver);

    void unsubscribe(IReceiveMotionEvents receiver);
}
