/*
 * Registry holding one instance per exact Class key; registering again under the same class
 * replaces the earlier instance, and looking up an unregistered class returns null.
 */
package com.ixvevio.core;

import java.util.HashMap;

public class ServiceContainer implements IServiceContainer {
    private final HashMap<Class<?>, Object> serviceInstances = new HashMap<>();

    @Override
    public <T> void registerService(Class<T> clazz, T instance) {
        serviceInstances.put(clazz, instance);
    }

    @Override
    public <T> boolean hasService(Class<T> clazz) {
        return serviceInstances.containsKey(clazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getService(Class<T> clazz) {
        // The unchecked cast holds because registerService ties each key's type to the instance
        // stored under it.
        return (T) serviceInstances.get(clazz);
    }

    @Override
    public <T> void deregisterService(Class<T> clazz) {
        serviceInstances.remove(clazz);
    }
}
