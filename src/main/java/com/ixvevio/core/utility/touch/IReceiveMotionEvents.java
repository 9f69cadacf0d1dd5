/*
 * The manager skips a receiver entirely while getIsEnabled is false. Touch events go to onTouch
 * and generic motion goes to onGenericMotion.
 */
package com.ixvevio.core.utility.touch;

/**
 * Receives the motion events of the surface it is subscribed to through an IMotionEventManager.
 */
public interface IReceiveMotionEvents {
    boolean getIsEnabled();

    /**
     * True to receive events that an earlier receiver already marked handled.
     */
    boolean getReceiveHandledEvents();

    void onTouch(ModifierTouchEventArgs args);

    void onGenericMotion(ModifierTouchEventArgs args);
}
