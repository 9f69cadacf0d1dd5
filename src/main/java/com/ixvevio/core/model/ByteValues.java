/*
 * Growable list of bytes backed by a primitive array whose first size slots hold the items. Every
 * add path calls ensureCapacity before writing, and that reallocates through changeCapacity,
 * copying only the live items. clear and setSize move only size and leave earlier bytes in the
 * array.
 */
package com.ixvevio.core.model;

public final class ByteValues implements IValues<Byte> {

    private byte[] items;
    private int size;

    
    public ByteValues() {
        items = new byte[0];
    }
    
    public ByteValues(final int capacity) {
        if (capacity < 0)
            throw new IllegalArgumentException("capacity < 0");

        items = new byte[capacity];
    }

    /**
     * Adopts data as the backing array without copying it, so writes through either side are
     * shared until growth reallocates.
     */
    public ByteValues(final byte[] data) {
        this.items = data;
        size = data.length;
    }
    
    
    /**
     * This is the backing array, which can be longer than size; only its first size bytes are
     * items.
     */
    public byte[] getItemsArray() { return items; }
    
    
    public void add(final byte item)
    {
        ensureCapacity(size + 1);
        items[size++] = item;
    }
    
    public void add(final int index, final byte item) {
        if (index > size) {
            throw new ArrayIndexOutOfBoundsException("location");
        }
        ensureCapacity(size + 1);
        if (index < size) {
            // Shifts the tail right by one to open the slot. For example, with size 3 and index 1,
            // the items at positions 1 and 2 move to positions 2 and 3.
            System.arraycopy(items, index, items, index + 1, size - index);
        }
        items[index] = item;
        size++;        
    }    
    
    public void add(final byte[] src) { add(src, 0, src.length); } 
    
    public void add(final byte[] src, int srcPos, int length) {
        ensureCapacity(size + length);        
        System.arraycopy(src, srcPos, items, size, length);
        size += length;        
    }    
        
    private void ensureCapacity(int value) {
        if (items.length < value) {
            // Double the capacity, or use the requested one if it is larger
            int newCapacity = items.length == 0 ? 4 : items.length * 2;
            // With a length of 4 and a request for 14, the doubled 8 is too small, so 14 is used;
            // a request for 5 gets 8.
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
                byte[] newItems = new byte[capacity];
                if (size > 0)
                    System.arraycopy(items, 0, newItems, 0, size);

                items = newItems;
            } else
                items = new byte[0];
        }        
    }
    
  
    public void set(final int index, final byte value) {
        if (index >= size) 
            throw new ArrayIndexOutOfBoundsException("location");

        items[index] = value;
    }

    public byte get(final int index) {
        if (index >= size) 
            throw new ArrayIndexOutOfBoundsException("index");

        return items[index];        
    }    
    
    
    @Override
    public int size() {
        return size;
    }

    /**
     * Growing exposes whatever the array already held past the old size, such as bytes left by
     * clear or remove, not zeros.
     */
    public void setSize(final int value) {
        ensureCapacity(value);
        size = value;        
    }


    public void remove(final int index) {
        if (index >= size)
            throw new ArrayIndexOutOfBoundsException("location");

        size--;
        // Closes the gap by shifting the size minus index items after it one slot left.
        System.arraycopy(items, index + 1, items, index, size - index);        
    }

    @Override
    public void clear() {
        size = 0;
    }

    
    /**
     * Unlike clear, also drops the backing array so its memory can be reclaimed.
     */
    public void disposeItems() {
        clear();
        items = new byte[0];
    }


	@Override
	public Class<Byte> getValuesType() {
		return Byte.class;
	}
	
	
}
