/*
 * Holds a short array and a count behind the IValues contract; clear resets only the count and
 * leaves the array untouched.
 */
package com.ixvevio.core.model;

/**
 * List of shorts with the members the short lists read. Only the first size entries of the
 * backing array are meaningful.
 */
public final class ShortValues implements IValues<Short> {

    private short[] items;
    private int size;


    public ShortValues() {
        items = new short[0];
    }


    /**
     * Returns the live backing array, which may extend past size().
     */
    public short[] getItemsArray() { return items; }


    @Override
    public int size() {
        return size;
    }

    @Override
    public void clear() {
        size = 0;
    }


    @Override
    public Class<Short> getValuesType() {
        return Short.class;
    }
}
