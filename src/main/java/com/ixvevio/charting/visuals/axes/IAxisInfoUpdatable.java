/*
 * Receives an axis value to show, or a request to clear it.
 */
package com.ixvevio.charting.visuals.axes;

public interface IAxisInfoUpdatable {
    IAxis getAxis();

    void update(Comparable value);

    void clear();
}
