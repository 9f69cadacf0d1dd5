/*
 * Stack of floats on a growable array, pushed and popped one at a time or in blocks. Capacity at
 * least doubles when exceeded and never shrinks on pop or clear. getItemsArray hands out the
 * backing array so callers can read or fill the first size entries directly, and setSize lets them
 * change the count after writing.
 */
package com.ixvevio.drawing.opengl;

import java.util.EmptyStackException;

final class FloatStack {
	private float[] items;
	private int size;

	public FloatStack(final int capacity) {
		if (capacity < 0)
			throw new IllegalArgumentException("capacity < 0");
		this.items = new float[capacity];
	}

	public void push(final float value) {
		// Grows the array before writing, so items[size] is always in range.
		ensureCapacity(size + 1);
		items[size++] = value;
	}

	public float pop() {
		if (size == 0)
			throw new EmptyStackException();
		return items[--size];
	}

	/**
	 * Copies the block in array order, so its last element ends up on top of the stack.
	 */
	public void push(final float[] values) {
		final int count = values.length;
		ensureCapacity(size + count);
		System.arraycopy(values, 0, items, size, count);
		size += count;
	}

	/**
	 * Reverse of push(float[]): copies the top values.length floats back out in their original
	 * order.
	 */
	public void pop(final float[] values) {
		size -= values.length;
		if (size < 0)
			throw new EmptyStackException();
		System.arraycopy(items, size, values, 0, values.length);
	}

	private void ensureCapacity(final int minimumCapacity) {

		if (items.length < minimumCapacity) {
			// Growth rule: empty to 4, otherwise double, or the exact need when doubling falls
			// short; length 4 needing 5 gives 8, while length 4 needing 20 gives 20.
			int newCapacity = items.length == 0 ? 4 : items.length * 2;
			if (newCapacity < minimumCapacity)
				newCapacity = minimumCapacity;

			changeCapacity(newCapacity);
		}
	}

	private void changeCapacity(final int newCapacity) {
		// A capacity below the current size would drop live items, so it is rejected.
		if (newCapacity < size) {
			throw new IllegalArgumentException("capacity");
		}

		if (newCapacity != size) {
			if (newCapacity > 0) {
				final float[] newItems = new float[newCapacity];
				if (size > 0) {
					System.arraycopy(items, 0, newItems, 0, size);
				}
				items = newItems;
			} else {
				items = new float[0];
			}
		}
	}

	public void clear() {
		// Only the count is reset; the array and its old contents are kept.
		size = 0;
	}

	public int size() {
		return size;
	}

	/**
	 * Growing through setSize exposes whatever floats already sit in those slots, zeros in a fresh
	 * array.
	 */
	public void setSize(final int value) {
		ensureCapacity(value);
		size = value;
	}

	/**
	 * Returns the live backing array, valid up to size; growth replaces it, so a reference held
	 * across a push may no longer be the array in use.
	 */
	public float[] getItemsArray() {
		return items;
	}
}
