/*
 * Combines several IReadWriteLock instances into one by forwarding each lock and unlock call to
 * every wrapped lock in list order. Acquiring and releasing both walk the list from first to last,
 * and an empty list makes all four calls do nothing.
 */
package com.ixvevio.charting.utility;

import java.util.List;

public final class MultiReadWriteLock implements IReadWriteLock {

    private final List<IReadWriteLock> locks;

    public MultiReadWriteLock(List<IReadWriteLock> locks) {
        // The list is kept as given rather than copied, and its size is read again at the start of
        // each call.
        this.locks = locks;
    }

    @Override
    public void readLock() {
        for (int i = 0, size = locks.size(); i < size; i++) {

            locks.get(i).readLock();
        }
    }

    @Override
    public void readUnlock() {
        for (int i = 0, size = locks.size(); i < size; i++) {

            locks.get(i).readUnlock();
        }
    }

    @Override
    public void writeLock() {
        for (int i = 0, size = locks.size(); i < size; i++) {

            locks.get(i).writeLock();
        }
    }

    @Override
    public void writeUnlock() {
        for (int i = 0, size = locks.size(); i < size; i++) {

            locks.get(i).writeUnlock();
        }
    }
}
