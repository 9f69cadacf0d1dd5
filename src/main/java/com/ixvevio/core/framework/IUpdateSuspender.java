/*
 * A disposable suspension handle with a flag that is read and written through
 * getResumeTargetOnClose and setResumeTargetOnClose.
 */
package com.ixvevio.core.framework;

public interface IUpdateSuspender extends IDisposable {
    boolean getResumeTargetOnClose();

    void setResumeTargetOnClose(boolean value);

    boolean isSuspended();
}
