/*
 * Long list whose items can also be read out as a long array.
 */
package com.ixvevio.data.model;

public interface ISciListLong extends ISciList<Long> {
    long[] getItemsArray();

    long[] getItemsArray(boolean normalized);
}
