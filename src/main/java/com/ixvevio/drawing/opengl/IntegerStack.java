/*
 * A growable stack of ints over a plain array. Values can be pushed or popped one at a time or as
 * a block, and a block pop keeps the original order. The backing array is exposed directly, so
 * callers can read slots past the logical size.
 */
package com.ixvevio.drawing.opengl;

import java.util.EmptyStackException;

final class IntegerStack {
    private int[] items;
    private int size;

    public IntegerStack(final int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }

        items = new int[capacity];
    }

    public void push(int item) {
        ensureCapacity(size + 1);
        items[size++] = item;
    }

    public int pop() {
        if (size == 0) {
            throw new EmptyStackException();
        }

        return items[--size];
    }


    /**
     * Grows the array once for the whole block. For example, pushing 20 values onto 3 values held
     * in a 4-slot array needs 23 slots; doubling to 8 is too small, so the array becomes 23 slots.
     */
    public void push(int[] itemsArray) {
        int count = itemsArray.length;
        ensureCapacity(size + count);
        System.arraycopy(itemsArray, 0, this.items, this.size, count);
        size += count;
    }

    /**
     * Takes the top buffer.length items in stack order: with 1..5 stacked and a 2-slot buffer, the
     * buffer gets 4,5 and the size drops to 3. Fewer items than the buffer length throws
     * EmptyStackException.
     */
    public void pop(int[] buffer) {
        int start = size - buffer.length;
        size = start;

        if (size < 0) {
            throw new EmptyStackException();
        }

        System.arraycopy(items, start, buffer, 0, buffer.length);
    }

    private void ensureCapacity(int minCapacity) {
        if (items.length < minCapacity) {
            // An empty array starts at 4 slots; otherwise the array doubles, so 4 becomes 8.
            int newCapacity = items.length == 0 ? 4 : items.length * 2;

            if (newCapacity < minCapacity) {
                newCapacity = minCapacity;
            }

            changeCapacity(newCapacity);
        }
    }

    private void changeCapacity(int newCapacity) {
        if (newCapacity < size) {
            throw new IllegalArgumentException("capacity");
        }

        if (newCapacity == size) {
            return;
        }

        if (newCapacity > 0) {
            final int[] newArray = new int[newCapacity];
            if (size > 0) {
                System.arraycopy(items, 0, newArray, 0, size);
            }

            items = newArray;
        } else {
            items = new int[0];
        }
    }

    public void clear() {
        // Only the count is reset; the old values stay in the array.
        size = 0;
    }

    public int size() {
        return size;
    }

    public void setSize(int newSize) {
        // Growing the size exposes whatever the slots already hold: zeros in fresh storage, stale
        // values otherwise.
        ensureCapacity(newSize);
        size = newSize;
    }

    public int[] getItemsArray() {
        return items;
    }
}
