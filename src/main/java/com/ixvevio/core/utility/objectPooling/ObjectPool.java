/*
 * Keeps returned objects on a stack, so get hands out the most recently put one first. Both
 * methods lock on the pool instance.
 */
package com.ixvevio.core.utility.objectPooling;

import com.ixvevio.core.common.Factory;
import com.ixvevio.core.framework.ICleanable;

import java.util.ArrayDeque;

/**
 * Reuses instances returned through put. get creates a new one through the factory only when the
 * pool is empty. Safe to use from several threads.
 */
public final class ObjectPool<T> {
    private final ArrayDeque<T> pool = new ArrayDeque<T>();
    private final Factory<T> factory;

    public ObjectPool(Factory<T> factory) {
        this.factory = factory;
    }

    public synchronized T get() {
        final T item = pool.poll();
        return item != null ? item : factory.create();
    }

    /**
     * An ICleanable item is cleared as it enters the pool, so pooled items hold no references.
     */
    public synchronized void put(T item) {
        if (item instanceof ICleanable) {
            ((ICleanable) item).clear();
        }

        // ArrayDeque rejects null, so put(null) throws NullPointerException. The same object put
        // twice is stored twice and can be handed out twice.
        pool.push(item);
    }
}
