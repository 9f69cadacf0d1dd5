/*
 * Each suspendUpdates call returns its own IUpdateSuspender, so nested callers each hold and
 * dispose their own handle.
 */
package com.ixvevio.core.framework;

/**
 * An element whose updates can be held back until every suspender returned by suspendUpdates is
 * disposed.
 */
public interface ISuspendable {
    IUpdateSuspender suspendUpdates();

    void resumeUpdates(IUpdateSuspender suspender);

    void decrementSuspend();

    boolean getIsSuspended();
}
