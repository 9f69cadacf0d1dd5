/*
 * Exposes the IServiceContainer in which services are registered and looked up by class.
 */
package com.ixvevio.core;

public interface IServiceProvider {
    IServiceContainer getServices();
}
