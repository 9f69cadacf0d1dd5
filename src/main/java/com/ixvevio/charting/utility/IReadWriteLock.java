/*
 * Guards shared state so that reads may overlap while a write runs alone; every lock call needs a
 * matching unlock.
 */
package com.ixvevio.charting.utility;

/**
 * A lock with shared read access and exclusive write access.
 */
public interface IReadWriteLock {
    void readLock();

    void readUnlock();

    void writeLock();

    void writeUnlock();
}
