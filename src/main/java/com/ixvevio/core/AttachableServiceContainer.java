/*
 * Service container that falls back to an attached parent for lookups it cannot answer itself.
 * attachTo and detach set or clear the parent, while hasService and getService check local
 * registrations first and then the parent, but only while one is attached.
 */
package com.ixvevio.core;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.utility.Guard;

public final class AttachableServiceContainer extends ServiceContainer implements IAttachable {
    private boolean isParentServiceContainerAttached;
    private IServiceContainer parentServiceContainer;

    @Override
    public void attachTo(IServiceContainer serviceContainer) {
        // A null parent is rejected here, so the attached flag always implies a usable parent.
        Guard.notNull(serviceContainer, "IServiceContainer should be not null");

        parentServiceContainer = serviceContainer;
        isParentServiceContainerAttached = true;
    }

    @Override
    public void detach() {
        parentServiceContainer = null;
        isParentServiceContainerAttached = false;
    }

    @Override
    public boolean isAttached() {
        return isParentServiceContainerAttached;
    }

    @Override
    public <T> boolean hasService(Class<T> clazz) {
        // A local registration wins; the parent is asked only when the local map has no key for
        // the class.
        return super.hasService(clazz) || (isParentServiceContainerAttached && parentServiceContainer.hasService(clazz));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getService(Class<T> clazz) {
        T result = super.getService(clazz);
        // A locally registered null value also falls through to the parent, since it cannot be
        // told apart from no registration.
        if (result == null && isParentServiceContainerAttached) {
            result = parentServiceContainer.getService(clazz);
        }

        return result;
    }
}
