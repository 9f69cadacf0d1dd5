/*
 * Implementers supply both dispose and the close method required by AutoCloseable.
 */
package com.ixvevio.core.framework;

/**
 * Releases held resources. As an AutoCloseable it can be used in try-with-resources.
 */
public interface IDisposable extends AutoCloseable {
    void dispose();
}
