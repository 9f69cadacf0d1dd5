/*
 * A primitive float list. The add methods append a slice of a source array after the counted
 * items, growing the buffer first through ensureCapacity. setSize also grows the buffer, and clear
 * and disposeItems reset the count.
 */
package com.ixvevio.core.model;

/**
 * Growable list of floats. Only the first size entries of the backing array are meaningful.
 */
public final class FloatValues implements IValues<Float> {

    private float[] items;
    private int size;


    public FloatValues() {
        items = new float[0];
    }


    /**
     * Returns the live backing array, which may extend past size().
     */
    public float[] getItemsArray() { return items; }


    /**
     * Appends the whole array; src must not be null, since its length is read.
     */
    public void add(final float[] src) { add(src, 0, src.length); }

    public void add(final float[] src, int srcPos, int length) {
        // Capacity is ensured before the copy so arraycopy never writes past the end. The items
        // array may be replaced here, and an array returned earlier by getItemsArray then no
        // longer shows new values.
        ensureCapacity(size + length);
        System.arraycopy(src, srcPos, items, size, length);
        size += length;
    }

    /**
     * From empty, capacity grows 4, 8, 16, or straight to the requested size if that is larger.
     */
    private void ensureCapacity(int value) {
        if (items.length < value) {
            // From a length of 8, a request for 10 grows to 16, while a request for 30 grows
            // straight to 30.
            int newCapacity = items.length == 0 ? 4 : items.length * 2;
            if (newCapacity >= value)
                value = newCapacity;

            final float[] newItems = new float[value];
            if (size > 0)
                System.arraycopy(items, 0, newItems, 0, size);

            items = newItems;
        }
    }


    public float get(final int index) {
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
        items = new float[0];
    }


    @Override
    public Class<Float> getValuesType() {
        return Float.class;
    }
}
