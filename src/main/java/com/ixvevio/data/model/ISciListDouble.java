/*
 * Double list whose items can also be read out as a double array.
 */
package com.ixvevio.data.model;

public interface ISciListDouble extends ISciList<Double> {
    double[] getItemsArray();

    double[] getItemsArray(boolean normalized);
}
