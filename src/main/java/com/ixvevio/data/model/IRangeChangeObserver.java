/*
 * Callback receiving a range's old ends, new ends and command flags.
 */
package com.ixvevio.data.model;

public interface IRangeChangeObserver<T> {
    void onRangeChanged(T oldMin, T oldMax, T newMin, T newMax, int commands);
}
