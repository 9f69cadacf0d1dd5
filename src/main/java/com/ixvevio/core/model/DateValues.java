package com.ixvevio.core.model;

import java.util.Date;

/**
 * 
 * Represents collection of {@link Date} values of any size, grows automatically when items are added and has 
 * additional features to manage array items.
 *
 */
public final class DateValues implements IValues<Date> {
	
	/**
	 * Dates are kept as millisecond timestamps from Date.getTime(), so no Date objects are
	 * retained.
	 */
	private long[] items;
	private int size;
	
	
	public DateValues() {
        items = new long[0];
    }
	 
	public DateValues(final int capacity) {
        if (capacity < 0)
            throw new IllegalArgumentException("capacity < 0");

        items = new long[capacity];
    }
     
    /**
     * Adopts the given timestamps as storage without copying them, until growth replaces the
     * array.
     */
    public DateValues(final long[] data) {
        this.items = data;
        size = data.length;
    }
	
	
	/**
	 * Returns Data items as 'long' array timestamps. 
	 */
	public long[] getItemsArray() { return items; }
   	
	
	/**
	 * Appends given {@code long} value to the end of the collection.
	 */
	public void addTime(final long value) 
    {
        ensureCapacity(size + 1);
        items[size++] = value;
    }
	
	/**
	 * Inserts given {@code long} value into collection at given position.
	 */
	public void addTime(final int index, final long value) {
        // An index equal to size appends. Later timestamps shift right by one.
        if (index > size) {
            throw new ArrayIndexOutOfBoundsException("location");
        }
        ensureCapacity(size + 1);
        if (index < size) {
            System.arraycopy(items, index, items, index + 1, size - index);
        }
        items[index] = value;
        size++;        
    }    
	
	/**
	 * Appends the specified Data items to the end of this collection. 
	 */
	public void addTime(final long[] src) { addTime(src, 0, src.length); } 
    
	/**
	 * Appends specified number of time values to the end of this collection.
	 */
    public void addTime(final long[] src, int srcPos, int length) {
        ensureCapacity(size + length);        
        System.arraycopy(src, srcPos, items, size, length);
        size += length;        
    }    
	
    /**
	 * Appends given {@link Date} item to the end of this collection.
	 */
    public void add(final Date item) { addTime(item.getTime()); }
    
    /**
	 * Inserts given {@link Date} value into collection at given position.
	 */
	public void add(final int index, final Date value) { addTime(index, value.getTime()); }
	
	/**
	 * Appends all given {@link Date} values to the end of this collection.
	 */
	public void add(final Date[] src) { addTime(unboxToPrimitiveArray(src)); }
	
	/**
	 * Converts the whole array, so a null element anywhere throws NullPointerException. This also
	 * applies to the ranged add, even outside the srcPos/length range.
	 */
	private static long[] unboxToPrimitiveArray(final Date[] src)
    {
		final long[] dst = new long[src.length];
		for (int i = 0; i < src.length; i++)
			dst[i] = src[i].getTime();
		return dst;
    }
	
	/**
	 * Appends specified number of {@link Date} values to the end of this collection.
	 */
	public void add(final Date[] src, int srcPos, int length) { addTime(unboxToPrimitiveArray(src), srcPos, length); } 
	
	
	/**
	 * From empty, capacity grows 4, 8, 16. With capacity 8 and size 8, adding 20 values needs 28,
	 * which is more than 16, so exactly 28 is allocated.
	 */
	private void ensureCapacity(int value) {
        if (items.length < value) {
            // Double the capacity, or use the requested one if it is larger
            int newCapacity = items.length == 0 ? 4 : items.length * 2;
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
    
	
	/**
	 * Sets time value at given position.
	 */
	public void setTime(final int index, final long value) {
        if (index >= size) 
            throw new ArrayIndexOutOfBoundsException("location");

        items[index] = value;
    }

	/**
	 * Returns time value at given position.
	 */
	public long getTime(final int index) {
        if (index >= size) 
            throw new ArrayIndexOutOfBoundsException("index");

        // get(int) wraps this value in a new Date on each call, so changing a returned Date never
        // alters the stored timestamp.
        return items[index];        
    }
	
	
	/**
	 * Sets {@link Date} value at given index.
	 */
	public void set(final int index, final Date value) { setTime(index, value.getTime()); }
	
	/**
	 * Returns a copy of the {@link Date} at given position.
	 */
	public Date get(final int index) { return new Date(getTime(index)); }
	
	
	@Override
	public int size() {
		return size;
	}

	/**
	 * Growing exposes whatever the new slots hold, either zeros or timestamps left from earlier
	 * removes and clears.
	 */
	public void setSize(final int value) {
		ensureCapacity(value);
        size = value;		
	}

	public void remove(final int index) { 
		
		if (index >= size)
            throw new ArrayIndexOutOfBoundsException("location");

        size--;
        // The old last slot keeps a stale copy of the final timestamp.
        System.arraycopy(items, index + 1, items, index, size - index);
	}

	/**
	 * Keeps the backing array for reuse. disposeItems also releases it.
	 */
	@Override
	public void clear() {
		size = 0;
	}
	
	public void disposeItems() {
		clear();
		items = new long[0];
	}


	@Override
	public Class<Date> getValuesType() {
		return Date.class;
	}
	


}
