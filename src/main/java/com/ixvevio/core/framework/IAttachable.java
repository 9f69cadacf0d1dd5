/*
 * An element that is attached to a service container, later detached, and can report which of the
 * two states it is in.
 */
package com.ixvevio.core.framework;

import com.ixvevio.core.IServiceContainer;

public interface IAttachable {
    void attachTo(IServiceContainer services);

    void detach();

    boolean isAttached();
}
