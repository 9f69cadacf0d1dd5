/*
 * Stores doubles in a primitive array plus a count, so values are kept without boxing. setSize is
 * the only member that grows storage: it reserves room through ensureCapacity and then moves the
 * count. Values can only be written through the array that getItemsArray returns.
 */
package com.ixvevio.core.model;

/**
 * Growable list of doubles. Only the first size entries of the backing array are meaningful.
 */
public final class DoubleValues implements IValues<Double> {

    private double[] items;
    private int size;


    public DoubleValues() {
        items = new double[0];
    }


    /**
     * Returns the live backing array, which may extend past size().
     */
    public double[] getItemsArray() { return items; }


    /**
     * From empty, capacity grows 4, 8, 16, or straight to the requested size if that is larger.
     */
    private void ensureCapacity(int value) {
        if (items.length < value) {
            // Example: with a length of 4, a request for 6 gives 8; a request for 20 gives 20,
            // because doubling falls short.
            int newCapacity = items.length == 0 ? 4 : items.length * 2;
            if (newCapacity >= value)
                value = newCapacity;

            final double[] newItems = new double[value];
            // Only the counted prefix is copied; slots past size start as zero in the new array.
            if (size > 0)
                System.arraycopy(items, 0, newItems, 0, size);

            items = newItems;
        }
    }


    public double get(final int index) {
        // Only the upper bound is checked here; a negative index fails in the array access
        // instead.
        if (index >= size)
            throw new ArrayIndexOutOfBoundsException("index");

        return items[index];
    }


    @Override
    public int size() {
        return size;
    }

    /**
     * Growing may expose stale values from earlier clears.
     */
    public void setSize(final int value) {
        ensureCapacity(value);
        size = value;
    }

    /**
     * Keeps the backing array. disposeItems also releases it.
     */
    @Override
    public void clear() {
        size = 0;
    }

    public void disposeItems() {
        clear();
        items = new double[0];
    }


    @Override
    public Class<Double> getValuesType() {
        return Double.class;
    }
}
