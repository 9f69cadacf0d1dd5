/*
 * Growable list of longs kept in a primitive array, with items in slots 0 through size minus 1.
 * Insertions first call ensureCapacity, which doubles the array or jumps to the requested length
 * and copies live items through changeCapacity. Removal and clear only shift items or lower size,
 * so stale values can remain beyond size.
 */
package com.ixvevio.core.model;

public final class LongValues implements IValues<Long> {

    private long[] items;
    private int size;

    
    public LongValues() {
        items = new long[0];
    }
    
    public LongValues(final int capacity) {
        if (capacity < 0)
            throw new IllegalArgumentException("capacity < 0");

        items = new long[capacity];
    }

    /**
     * Uses the caller's array directly, so the caller's later changes appear here until an add
     * forces a reallocation.
     */
    public LongValues(final long[] data) {
        this.items = data;
        size = data.length;
    }
    
    
    /**
     * May be longer than size; slots from size onward hold old or zero values, not items.
     */
    public long[] getItemsArray() { return items; }
    
    
    public void add(final long item)
    {
        ensureCapacity(size + 1);
        items[size++] = item;
    }
    
    public void add(final int index, final long item) {
        if (index > size) {
            throw new ArrayIndexOutOfBoundsException("location");
        }
        ensureCapacity(size + 1);
        if (index < size) {
            // Moves items from index onward one slot right. With size 4 and index 0, all four
            // items shift to positions 1 through 4.
            System.arraycopy(items, index, items, index + 1, size - index);
        }
        items[index] = item;
        size++;        
    }    
    
    public void add(final long[] src) { add(src, 0, src.length); } 
    
    public void add(final long[] src, int srcPos, int length) {
        ensureCapacity(size + length);        
        System.arraycopy(src, srcPos, items, size, length);
        size += length;        
    }    
        
    private void ensureCapacity(int value) {
        if (items.length < value) {
            // Double the capacity, or use the requested one if it is larger
            int newCapacity = items.length == 0 ? 4 : items.length * 2;
            // A first add to an empty list gets capacity 4; adding 20 longs to a full 8-slot array
            // needs 28, which beats 16.
            if (newCapacity >= value)
                value = newCapacity;

            changeCapacity(value);
        }    
    }
    
    private void changeCapacity(int capacity) {
        if (capacity < size)
            throw new IllegalArgumentException("capacity");

        if (capacity != size) {
            if (capacity > 0) {
                long[] newItems = new long[capacity];
                if (size > 0)
                    System.arraycopy(items, 0, newItems, 0, size);

                items = newItems;
            } else
                items = new long[0];
        }        
    }
    
  
    public void set(final int index, final long value) {
        if (index >= size) 
            throw new ArrayIndexOutOfBoundsException("location");

        items[index] = value;
    }

    public long get(final int index) {
        if (index >= size) 
            throw new ArrayIndexOutOfBoundsException("index");

        return items[index];        
    }    
    
    
    @Override
    public int size() {
        return size;
    }

    public void setSize(final int value) {
        ensureCapacity(value);
        // Does not zero new slots, so raising size after clear brings the earlier longs back.
        size = value;        
    }


    public void remove(final int index) {
        if (index >= size)
            throw new ArrayIndexOutOfBoundsException("location");

        size--;
        // Copies the size minus index items after the removed slot one position left; the old last
        // slot keeps its value.
        System.arraycopy(items, index + 1, items, index, size - index);        
    }

    @Override
    public void clear() {
        size = 0;
    }

    
    /**
     * Replaces the array with an empty one, whereas clear keeps its capacity for reuse.
     */
    public void disposeItems() {
        clear();
        items = new long[0];
    }


	@Override
	public Class<Long> getValuesType() {
		return Long.class;
	}

	
	
}
