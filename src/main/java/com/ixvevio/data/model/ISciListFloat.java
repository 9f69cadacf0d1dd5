/*
 * Float list whose items can also be read out as a float array.
 */
package com.ixvevio.data.model;

public interface ISciListFloat extends ISciList<Float> {
    float[] getItemsArray();

    float[] getItemsArray(boolean normalized);
}
