/*
 * Short list whose items can also be read out as a short array.
 */
package com.ixvevio.data.model;

public interface ISciListShort extends ISciList<Short> {
    short[] getItemsArray();

    short[] getItemsArray(boolean normalized);
}
