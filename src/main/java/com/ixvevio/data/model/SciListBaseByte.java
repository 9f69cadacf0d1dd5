package com.ixvevio.data.model;

import android.os.Parcel;

import com.ixvevio.core.model.ByteValues;
import com.ixvevio.core.model.IValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IterableUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Base class for the array based ISciListByte implementations.
 */
abstract class SciListBaseByte implements ISciListByte {
  private static final String WRONG_VALUES_TYPE_MESSAGE = "Values should be of type ByteValues";

  protected final Class<Byte> itemsClass;
  protected byte[] items;
  protected int size;
  /**
   * Iterators snapshot this counter and fail fast when it differs. Marking it transient keeps it
   * out of Java serialization.
   */
  protected transient int version;

  /**
   * Constructs an empty collection with the specified initial capacity.
   * 
   * @param capacity
   *           The initial capacity of the collection.
   */
  protected SciListBaseByte(int capacity) {
    if (capacity < 0) {
      throw new IllegalArgumentException("capacity < 0");
    }
    // Capacity 0 is allowed and yields an empty backing array.
    items = createCollection(capacity);
    itemsClass = Byte.class;
  }

  protected byte[] createCollection(int capacity) {
    return new byte[capacity];
  }

  /**
   * Reads must mirror writeToParcel: size, then array length, then bytes. The array is sized from
   * the written length so readByteArray receives an array of exactly that length.
   */
  SciListBaseByte(Parcel in) {
    size = in.readInt();
    int length = in.readInt();
    items = createCollection(length);
    in.readByteArray(items);
    itemsClass = Byte.class;
  }

  /** {@inheritDoc} */
  @Override
  public Byte getMaximum() {
    // Only the first size entries are considered; spare capacity is ignored.
    return SciListUtil.instance().maximum(items, 0, size);
  }

  /** {@inheritDoc} */
  @Override
  public Byte getMinimum() {
    return SciListUtil.instance().minimum(items, 0, size);
  }

  /** {@inheritDoc} */
  @Override
  public void getMinMax(IRange<Byte> range) {
    SciListUtil.instance().minMax(items, 0, size, range);
  }

  /** {@inheritDoc} */
  @Override
  public void getMinMax(int start, int count, IRange<Byte> range) {
    // This goes through the overridable getItemsArray rather than items, unlike the overload
    // above.
    byte[] itemsArray = getItemsArray();
    SciListUtil.instance().minMax(itemsArray, start, count, range);
  }

  /** {@inheritDoc} */
  @Override
  public void getMinMaxPositive(int start, int count, IRange<Byte> range) {
    byte[] itemsArray = getItemsArray();
    SciListUtil.instance().minMaxPositive(itemsArray, start, count, range);
  }

  /** {@inheritDoc} */
  @Override
  public final byte[] getItemsArray() {
    return getItemsArray(true);
  }

  /** {@inheritDoc} */
  @Override
  public byte[] getItemsArray(boolean resize) {
    // This returns the backing array itself, whose length can exceed size. Only the first size
    // entries are items.
    return items;
  }

  /** {@inheritDoc} */
  @Override
  public int size() {
    return size;
  }

  /** {@inheritDoc} */
  @Override
  public void setSize(int size) {
    // Only the logical count changes. Callers must keep it within items.length, since reads use
    // items directly.
    this.size = size;
  }

  /** {@inheritDoc} */
  @Override
  public final Class<Byte> getItemsClass() {
    return itemsClass;
  }

  /** {@inheritDoc} */
  @Override
  public boolean isEmpty() {
    return size == 0;
  }

  /** {@inheritDoc} */
  @Override
  public boolean containsAll(Collection<?> collection) {
    for (Object o : collection) {
      if (!contains(o)) {
        return false;
      }
    }
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public List<Byte> subList(int start, int end) {
    throw new UnsupportedOperationException();
  }

  /** {@inheritDoc} */
  @Override
  public ListIterator<Byte> listIterator(int i) {
    throw new UnsupportedOperationException();
  }

  /** {@inheritDoc} */
  @Override
  public ListIterator<Byte> listIterator() {
    throw new UnsupportedOperationException();
  }

  /** {@inheritDoc} */
  @Override
  public Iterator<Byte> iterator() {
    return new SciListIterator();
  }

  /** {@inheritDoc} */
  @Override
  public boolean addRange(Iterable<Byte> collection) {
    Guard.notNull(collection, "iterable");
    // Collections go through addAll, which unboxes by iterating. Other iterables are first copied
    // into a boxed array.
    if (collection instanceof Collection<?>) {
      return addAll((Collection<Byte>) collection);
    }

    Byte[] array = IterableUtil.toArray(collection, itemsClass);
    byte[] prim = unboxArray(array);
    return addArrayInternal(prim, prim.length);
  }

  /** {@inheritDoc} */
  @Override
  public boolean addRange(int index, Iterable<Byte> collection) {
    // validateIndex requires index < size, so inserting at index == size, or at any index into an
    // empty list, throws. Use the overload without an index to append.
    validateIndex(index);
    Guard.notNull(collection, "iterable");
    if (collection instanceof Collection<?>) {
      return addAll(index, (Collection<Byte>) collection);
    }
    byte[] prim = unboxArray(IterableUtil.toArray(collection, itemsClass));
    return addArrayInternal(index, prim, prim.length);
  }

  /** {@inheritDoc} */
  @Override
  public boolean addRange(Byte[] objects) {
    byte[] prim = unboxArray(objects);
    return addArrayInternal(prim, prim.length);
  }

  /** {@inheritDoc} */
  @Override
  public boolean addRange(int index, Byte[] objects) {
    validateIndex(index);
    byte[] prim = unboxArray(objects);
    return addArrayInternal(index, prim, prim.length);
  }

  /** {@inheritDoc} */
  @Override
  public boolean addRange(IValues<Byte> values) {
    // Only ByteValues is accepted because its primitive array is passed on directly. Only its
    // first size() items are added.
    if (!(values instanceof ByteValues)) {
      throw new IllegalArgumentException(WRONG_VALUES_TYPE_MESSAGE);
    }
    ByteValues pValues = (ByteValues) values;
    return addArrayInternal(pValues.getItemsArray(), pValues.size());
  }

  /** {@inheritDoc} */
  @Override
  public boolean addRange(int index, IValues<Byte> values) {
    validateIndex(index);
    if (!(values instanceof ByteValues)) {
      throw new IllegalArgumentException(WRONG_VALUES_TYPE_MESSAGE);
    }
    ByteValues pValues = (ByteValues) values;
    return addArrayInternal(index, pValues.getItemsArray(), pValues.size());
  }

  /** {@inheritDoc} */
  @Override
  public boolean retainAll(Collection<?> collection) {
    Guard.notNull(collection, "collection");

    boolean changed = false;

    // Removing through the list while iterating relies on the iterator's size-based position.
    // remove(object) drops the first equal value, which is the current one, because any earlier
    // equal value got the same decision and was already removed.
    for (Iterator<Byte> it = iterator(); it.hasNext();) {
      Byte object = it.next();

      if (!collection.contains(object)) {
        remove(object);
        changed = true;
      }
    }

    return changed;
  }

  /** {@inheritDoc} */
  @Override
  public boolean removeAll(Collection<?> collection) {
    Guard.notNull(collection, "collection");

    boolean changed = false;

    // The cursor reasoning from retainAll applies here too: the first equal value is the one just
    // returned.
    for (Iterator<Byte> it = iterator(); it.hasNext();) {
      Byte object = it.next();

      if (collection.contains(object)) {
        remove(object);
        changed = true;
      }
    }

    return changed;
  }
  
  /** {@inheritDoc} */
  @Override
  public void setRange(int index, Iterable<Byte> iterable) {
    Guard.notNull(iterable, "iterable");
    
    validateIndex(index);

    Byte[] values = IterableUtil.toArray(iterable, itemsClass);
    final int valuesSize = values.length;
    
    // This checks the last written slot, so setRange only overwrites and never grows the list.
    // With no values it checks index - 1, which throws when index is 0.
    validateIndex(index + valuesSize - 1);
    
    setRangeInternal(index, unboxArray(values), valuesSize);
  }
  
  /** {@inheritDoc} */
  @Override
  public void setRange(int index, Byte[] values) {
    Guard.notNull(values, "values");
    validateIndex(index);
    
    final int valuesSize = values.length;
    validateIndex(index + valuesSize - 1);
    
    setRangeInternal(index, unboxArray(values), valuesSize);   
  }
  
  /** {@inheritDoc} */
  @Override
  public void setRange(int index, IValues<Byte> values){
    validateIndex(index);
    
    if (!(values instanceof ByteValues)) {
      throw new IllegalArgumentException(WRONG_VALUES_TYPE_MESSAGE);
    }
    
    ByteValues pValues = (ByteValues) values;
    final int valuesSize = pValues.size();
    
    // The span comes from pValues.size(), not from the length of its backing array.
    validateIndex(index + valuesSize - 1);
    
    setRangeInternal(index, pValues.getItemsArray(), valuesSize);
  }

  @Override
  public boolean addAll(Collection<? extends Byte> collection) {
    byte[] prim = unboxCollection(collection);
    return addArrayInternal(prim, prim.length);
  }

  @Override
  public boolean addAll(int index, Collection<? extends Byte> collection) {
    validateIndex(index);

    byte[] prim = unboxCollection(collection);
    return addArrayInternal(index, prim, prim.length);
  }

  @Override
  public boolean add(Byte object) {
    // Null is rejected because primitive storage has no way to hold it.
    Guard.notNull(object, "object");

    return addInternal(object.byteValue());
  }

  @Override
  public void add(int index, Byte object) {
    Guard.notNull(object, "object");
    validateIndex(index);

    addInternal(index, object.byteValue());
  }

  @Override
  public boolean remove(Object object) {
    Guard.notNull(object, "object");

    // A primitive int argument selects remove(int index) instead; box it as Byte to remove by
    // value. Values of other types, such as Integer, are never found.
    int i = indexOf(object);
    if (i != -1) {
      removeRangeInternal(i, 1);
      return true;
    }
    return false;
  }

  @Override
  public Byte remove(int index) {
    validateIndex(index);

    // The value is read before removeRangeInternal runs, so the returned item is the one removed.
    byte result = getInternal(index);

    removeRangeInternal(index, 1);

    return result;
  }

  @Override
  public void removeRange(int start, int count) {
    validateIndex(start);

    if (count < 0) {
      throw new IndexOutOfBoundsException("count");
    }
    // Written as a subtraction so start + count cannot overflow. With size 10 and start 7, count
    // may be at most 3.
    if (size - start < count) {
      throw new IndexOutOfBoundsException("count");
    }

    removeRangeInternal(start, count);
  }

  @Override
  public Byte get(int index) {
    validateIndex(index);

    return getInternal(index);
  }

  @Override
  public Byte set(int index, Byte object) {
    Guard.notNull(object, "object");
    validateIndex(index);

    return setInternal(index, object);
  }

  /**
   * Validates specified index against the size of collection
   * @param index
   *           The index to validate
   */
  private void validateIndex(int index) {
    // Valid indices are 0 to size - 1, so capacity beyond size is not addressable.
    if (index < 0 || index >= size) {
      throw new ArrayIndexOutOfBoundsException();
    }
  }

  /**
   * Converts an object collection to its primitive counterpart
   * @param collection
   *           The object collection
   * @return
   *           The primitive array
   */
  private byte[] unboxCollection(Collection<? extends Byte> collection) {
    Guard.notNull(collection, "collection");
    int index = 0;
    // The array is sized by collection.size() through createCollection, so a subclass override of
    // createCollection also applies here.
    byte[] prim = createCollection(collection.size());
    for (Byte objectValue : collection) {
      byte primValue = objectValue.byteValue();
      prim[index] = primValue;
      ++index;
    }
    return prim;
  }

  /**
   * Converts an object array to its primitive counterpart
   * @param source
   *           The object array
   * @return
   *           The primitive array
   */
  private byte[] unboxArray(Byte[] source) {
    Guard.notNull(source, "array");
    byte[] prim = new byte[source.length];
    int i = 0;
    for (Byte objectValue : source) {
      // A null element throws NullPointerException here, without a Guard message.
      byte primValue = objectValue.byteValue();
      prim[i] = primValue;
      ++i;
    }
    return prim;
  }

  /** {@inheritDoc} */
  @Override
  public int indexOf(Object object) {
    // Only Byte matches, so an Integer with the same numeric value returns -1.
    if (object == null || !(object instanceof Byte)) {
      return -1;
    }
    byte value = ((Byte) object).byteValue();
    for (int i = 0; i < size; i++) {
      if (value == getInternal(i)) {
        return i;
      }
    }
    return -1;
  }

  /** {@inheritDoc} */
  @Override
  public int lastIndexOf(Object object) {
    if (object != null && object instanceof Byte) {
      byte value = ((Byte) object).byteValue();
      for (int i = size - 1; i >= 0; i--) {
        if (value == getInternal(i)) {
          return i;
        }
      }
    }
    return -1;
  }

  /** {@inheritDoc} */
  @Override
  public boolean contains(Object object) {
    return indexOf(object) != -1;
  }

  /** {@inheritDoc} */
  @Override
  public Object[] toArray() {
    int s = size;
    Object[] result = new Object[s];
    for (int i = 0; i < s; i++) {
      result[i] = get(i);
    }
    return result;
  }

  /** {@inheritDoc} */
  @SuppressWarnings("unchecked")
  @Override
  public <E> E[] toArray(E[] array) {
    if (array.length < size) {
      array = (E[]) Array.newInstance(array.getClass().getComponentType(), size);
    }
    int s = size;
    for (int i = 0; i < s; i++) {
      array[i] = (E) get(i);
    }
    return array;
  }
  
  /* (non-Javadoc)
   * @see android.os.Parcelable#describeContents()
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /* (non-Javadoc)
   * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(size);
    // This writes the full array length, not size, so the receiver gets the same capacity
    // including unused trailing bytes.
    dest.writeInt(items.length);
    dest.writeByteArray(items);
  }

  /***
   * Returns the inner item at the specified index
   * @param index Index in the list
   * @return Value at the index
   */
  protected abstract byte getInternal(int index);

  /***
   * Sets the inner item at the specified index
   * @param index Index in the list
   * @param object The value to set
   * @return The previous value
   */
  protected abstract byte setInternal(int index, byte object);

  /***
   * Adds a value to the inner list
   * @param object The value to add
   * @return Whether the add was successful
   */
  protected abstract boolean addInternal(byte object);

  /***
   * Adds a value to the inner list
   * @param index The index to add the value
   * @param object The value to add
   * @return Whether the add was successful
   */
  protected abstract boolean addInternal(int index, byte object);

  /***
   * Adds values to the inner list
   * @param objects The values to add
   * @param count The number of values to add
   * @return Whether the add was successful
   */
  protected abstract boolean addArrayInternal(byte[] objects, int count);

  /***
   * Adds values to the inner list
   * @param index The index to add the values
   * @param objects The values to add
   * @param count The number of values to add
   * @return Whether the add was successful
   */
  protected abstract boolean addArrayInternal(int index, byte[] objects, int count);

  /***
   * Removes values from the inner list
   * @param start The index of the start of the range to remove
   * @param count The number of values to remove
   */
  protected abstract void removeRangeInternal(int start, int count);
  
  /***
   * Sets multiple values in the inner list
   * @param index The index of the start of the range to replace
   * @param collection The input values to change
   * @param count The number of values to change
   */
  protected abstract void setRangeInternal(int index, byte[] collection, int count);

  /**
   * Implements a simple iterator over the SciList
   */
  private class SciListIterator implements Iterator<Byte> {
    private int iteratorVersion = version;
    private int remainingItems = size;
    private int lastPosition = -1;

    /** {@inheritDoc} */
    @Override
    public boolean hasNext() {
      return remainingItems != 0;
    }

    /** {@inheritDoc} */
    @Override
    public Byte next() {
      if (version != iteratorVersion) {
        throw new ConcurrentModificationException();
      }
      if (remainingItems == 0) {
        throw new NoSuchElementException();
      }
      // The position is derived as size minus remaining items, so a removal that shrinks size
      // keeps the cursor on the next unvisited element. With size 5, after returning index 0
      // remaining is 4; removing that item makes size 4, and the next call returns index 0 again,
      // which is the shifted item.
      return get(lastPosition = size - (remainingItems--));
    }

    /** {@inheritDoc} */
    @Override
    public void remove() {
      if (version != iteratorVersion) {
        throw new ConcurrentModificationException();
      }
      if (lastPosition < 0) {
        throw new IllegalStateException();
      }
      SciListBaseByte.this.remove(lastPosition);
      // Resetting this makes a second remove without an intervening next throw
      // IllegalStateException.
      lastPosition = -1;
      // Only this iterator adopts the new version, so any other live iterator fails on its next
      // call.
      iteratorVersion = ++version;
    }
  }
}
