/*
 * A primitive int list. add appends a whole array after the counted items, set overwrites an
 * existing slot, and setSize moves the count after reserving room. Every path that grows storage
 * goes through ensureCapacity, which copies only the counted prefix.
 */
package com.ixvevio.core.model;

/**
 * Growable list of ints. Only the first size entries of the backing array are meaningful.
 */
public final class IntegerValues implements IValues<Integer> {

    private int[] items;
    private int size;


    public IntegerValues() {
        items = new int[0];
    }


    /**
     * Returns the live backing array, which may extend past size().
     */
    public int[] getItemsArray() { return items; }


    /**
     * Appends the whole array after the current items.
     */
    public void add(final int[] src) {
        ensureCapacity(size + src.length);
        // Copying starts at index size, right after the existing items; with size 3 and 2 new
        // values, they land at 3 and 4 and size becomes 5.
        System.arraycopy(src, 0, items, size, src.length);
        size += src.length;
    }

    /**
     * From empty, capacity grows 4, 8, 16, or straight to the requested size if that is larger.
     */
    private void ensureCapacity(int value) {
        if (items.length < value) {
            int newCapacity = items.length == 0 ? 4 : items.length * 2;
            if (newCapacity >= value)
                value = newCapacity;

            final int[] newItems = new int[value];
            if (size > 0)
                System.arraycopy(items, 0, newItems, 0, size);

            items = newItems;
        }
    }


    public void set(final int index, final int value) {
        // Only slots below size can be set; to write beyond them, call setSize first.
        if (index >= size)
            throw new ArrayIndexOutOfBoundsException("location");

        items[index] = value;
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
        items = new int[0];
    }


    @Override
    public Class<Integer> getValuesType() {
        return Integer.class;
    }
}
