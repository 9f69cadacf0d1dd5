/*
 * Integer list whose items can also be read out as an int array.
 */
package com.ixvevio.data.model;

public interface ISciListInteger extends ISciList<Integer> {
    int[] getItemsArray();

    int[] getItemsArray(boolean normalized);
}
