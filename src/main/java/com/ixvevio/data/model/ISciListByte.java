/*
 * Byte list whose items can also be read out as a byte array.
 */
package com.ixvevio.data.model;

public interface ISciListByte extends ISciList<Byte> {
    byte[] getItemsArray();

    byte[] getItemsArray(boolean normalized);
}
