/*
 * Maps each IReadWriteLock call onto the read or write half of one ReentrantReadWriteLock. A
 * thread may take the same lock again, and it must unlock as many times as it locked.
 */
package com.ixvevio.charting.utility;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * IReadWriteLock over a reentrant read-write lock: many readers or one writer at a time.
 */
public final class ReadWriteLock implements IReadWriteLock {

    /**
     * Unlocking a half that the current thread does not hold throws IllegalMonitorStateException.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    @Override
    public void readLock() {
        lock.readLock().lock();
    }

    @Override
    public void readUnlock() {
        lock.readLock().unlock();
    }

    @Override
    public void writeLock() {
        lock.writeLock().lock();
    }

    @Override
    public void writeUnlock() {
        lock.writeLock().unlock();
    }
}
