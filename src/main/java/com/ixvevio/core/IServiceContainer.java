package com.ixvevio.core;

/**
 * Registry of service instances keyed by class.
 */
public interface IServiceContainer {
    <T> void registerService(Class<T> clazz, T instance);

    <T> boolean hasService(Class<T> clazz);

    <T> T getService(Class<T> clazz);

    <T> void deregisterService(Class<T> clazz);
}
