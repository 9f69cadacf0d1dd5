/*
 * Provides the shared List behaviour for a list of primitive long values, leaving the storage
 * itself to subclasses through the abstract *Internal hooks. Public methods check nulls and
 * indices, turn incoming Long objects, collections, iterables or LongValues into long[] arrays,
 * and hand them to addArrayInternal, setRangeInternal, removeRangeInternal and the other hooks.
 * Subclasses share the items array and the size field: only slots 0..size-1 hold content, and
 * items.length is the capacity. Min and max queries go to SciListUtil over that range. The list is
 * written to and read from an Android Parcel as size, then capacity, then the full array.
 */
package com.ixvevio.data.model;

import android.os.Parcel;

import com.ixvevio.core.model.IValues;
import com.ixvevio.core.model.LongValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IterableUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

@SuppressWarnings("unused")
abstract class SciListBaseLong implements ISciListLong {
   /**
    * Thrown by each IValues overload when values is not a LongValues, including when it is null,
    * since instanceof is false for null.
    */
   private static final String WRONG_VALUES_TYPE_MESSAGE = "Values should be of type LongValues";

   /**
    * Backing storage whose length is the capacity; it can be longer than size, and writeToParcel
    * sends all of it.
    */
   protected long[] items;
   /**
    * SciListIterator compares this with its snapshot; in this class only the iterator's own remove
    * raises it.
    */
   protected transient int version;
   /**
    * Count of live elements; every index check and scan is bounded by this value, not by
    * items.length.
    */
   protected int size;
   protected final Class<Long> itemsClass;

   /**
    * Negative capacity is rejected before allocation; a capacity of 0 is allowed and gives an
    * empty array.
    */
   protected SciListBaseLong(final int capacity) {
      if (capacity < 0) {
         throw new IllegalArgumentException("capacity < 0");
      }
      this.items = createCollection(capacity);
      this.itemsClass = Long.class;
   }

   /**
    * Read order must mirror writeToParcel: size, then capacity, then the array contents.
    */
   SciListBaseLong(final Parcel in) {
      size = in.readInt();

      final int capacity = in.readInt();
      // The array is sized to the written capacity so that its length matches the array that
      // readLongArray reads.
      items = createCollection(capacity);
      in.readLongArray(items);

      itemsClass = Long.class;
   }

   protected long[] createCollection(final int size) {
      return new long[size];
   }

   @Override
   public Long getMaximum() {
      // Scans only the first size slots, so spare capacity past size never affects the result.
      return SciListUtil.instance().maximum(items, 0, size);
   }

   @Override
   public Long getMinimum() {
      return SciListUtil.instance().minimum(items, 0, size);
   }

   @Override
   public void getMinMax(final IRange<Long> result) {
      SciListUtil.instance().minMax(items, 0, size, result);
   }

   @Override
   public void getMinMax(final int start, final int count, final IRange<Long> result) {
      // Reads through getItemsArray() instead of the field, so a subclass that overrides
      // getItemsArray(boolean) decides which array is scanned; start and count go to SciListUtil
      // as given.
      final long[] items = getItemsArray();
      SciListUtil.instance().minMax(items, start, count, result);
   }

   @Override
   public void getMinMaxPositive(final int start, final int count, final IRange<Long> result) {
      final long[] items = getItemsArray();
      SciListUtil.instance().minMaxPositive(items, start, count, result);
   }

   @Override
   public final long[] getItemsArray() {
      return getItemsArray(true);
   }

   @Override
   public long[] getItemsArray(boolean resize) {
      // The base class returns the live backing array and ignores resize; writes into it change
      // the list, and its length can exceed size.
      return items;
   }

   @Override
   public int size() {
      return size;
   }

   @Override
   public void setSize(final int size) {
      // Sets the count directly, so the caller must keep it within items.length and make sure the
      // slots below it hold real values.
      this.size = size;
   }

   @Override
   public final Class<Long> getItemsClass() {
      return itemsClass;
   }

   @Override
   public boolean isEmpty() {
      return size == 0;
   }

   @Override
   public boolean containsAll(final Collection<?> collection) {
      // An empty collection leaves result true; the loop stops at the first element that contains
      // rejects, and null or non-Long elements are rejected because indexOf returns -1 for them.
      boolean result = true;
      for (final Object elem : collection) {
         result = contains(elem);
         if (!result) {
            break;
         }
      }
      return result;
   }

   // region Unsupported methods
   @Override
   public List<Long> subList(final int start, final int end) {
      // Views and list iterators are not provided; the forward-only iterator is the only
      // traversal.
      throw new UnsupportedOperationException();
   }

   @Override
   public ListIterator<Long> listIterator(final int location) {
      throw new UnsupportedOperationException();
   }

   @Override
   public ListIterator<Long> listIterator() {
      throw new UnsupportedOperationException();
   }
   // endregion

   @Override
   public Iterator<Long> iterator() {
      return new SciListIterator();
   }

   @Override
   public boolean addRange(final Iterable<Long> iterable) {
      Guard.notNull(iterable, "iterable");
      // A Collection goes through addAll, which unboxes it with its known size; any other iterable
      // is first turned into a Long[] by IterableUtil.
      if (iterable instanceof Collection) {
         return addAll((Collection<? extends Long>) iterable);
      } else {
         final long[] itemsToAdd = unboxArray(IterableUtil.toArray(iterable, itemsClass));
         return addArrayInternal(itemsToAdd, itemsToAdd.length);
      }
   }

   @Override
   public boolean addRange(final int location, final Iterable<Long> iterable) {
      // validateIndex requires 0 <= location < size, so inserting at location == size, or into an
      // empty list, throws ArrayIndexOutOfBoundsException; use the overload without a location to
      // append.
      validateIndex(location);
      Guard.notNull(iterable, "iterable");
      if (iterable instanceof Collection) {
         return addAll(location, (Collection<? extends Long>) iterable);
      } else {
         final long[] itemsToAdd = unboxArray(IterableUtil.toArray(iterable, itemsClass));
         return addArrayInternal(location, itemsToAdd, itemsToAdd.length);
      }
   }

   @Override
   public boolean addRange(final Long[] array) {
      final long[] itemsToAdd = unboxArray(array);
      return addArrayInternal(itemsToAdd, itemsToAdd.length);
   }

   @Override
   public boolean addRange(final int location, final Long[] array) {
      validateIndex(location);
      final long[] itemsToAdd = unboxArray(array);
      return addArrayInternal(location, itemsToAdd, itemsToAdd.length);
   }

   @Override
   public boolean addRange(final IValues<Long> values) {
      // A null values also fails this check and throws IllegalArgumentException, not
      // NullPointerException.
      if (!(values instanceof LongValues)) {
         throw new IllegalArgumentException(WRONG_VALUES_TYPE_MESSAGE);
      }
      final LongValues longValues = (LongValues) values;
      // Passes the backing array with size() as the count, so only the used prefix of the
      // LongValues array is added even if its array is longer.
      return addArrayInternal(longValues.getItemsArray(), longValues.size());
   }

   @Override
   public boolean addRange(final int location, final IValues<Long> values) {
      validateIndex(location);
      if (!(values instanceof LongValues)) {
         throw new IllegalArgumentException(WRONG_VALUES_TYPE_MESSAGE);
      }
      final LongValues longValues = (LongValues) values;
      return addArrayInternal(location, longValues.getItemsArray(), longValues.size());
   }

   @Override
   public boolean retainAll(final Collection<?> collection) {
      Guard.notNull(collection, "collection");

      boolean modified = false;
      // Iterates with this list's own iterator but deletes through remove(Object), which removes
      // the first element equal to item.
      for (final Long item : this) {
         if (!collection.contains(item)) {
            remove(item);
            modified = true;
         }
      }
      return modified;
   }

   @Override
   public boolean removeAll(final Collection<?> collection) {
      Guard.notNull(collection, "collection");

      boolean modified = false;
      for (final Long item : this) {
         if (collection.contains(item)) {
            remove(item);
            modified = true;
         }
      }
      return modified;
   }

   @Override
   public void setRange(final int location, final Iterable<Long> iterable) {
      Guard.notNull(iterable, "iterable");
      validateIndex(location);

      final Long[] values = IterableUtil.toArray(iterable, itemsClass);
      final int count = values.length;
      // Checking the last target index keeps setRange an overwrite within 0..size-1: with size 5
      // and location 3, two values end at index 4 and pass, but three would end at 5 and throw. An
      // empty source checks location - 1, which throws when location is 0.
      validateIndex(location + count - 1);
      setRangeInternal(location, unboxArray(values), count);
   }

   @Override
   public void setRange(final int location, final Long[] values) {
      Guard.notNull(values, "values");
      validateIndex(location);
      final int count = values.length;
      validateIndex(location + count - 1);
      setRangeInternal(location, unboxArray(values), count);
   }

   @Override
   public void setRange(final int location, final IValues<Long> values) {
      validateIndex(location);
      if (!(values instanceof LongValues)) {
         throw new IllegalArgumentException(WRONG_VALUES_TYPE_MESSAGE);
      }
      final LongValues longValues = (LongValues) values;
      final int count = longValues.size();
      validateIndex(location + count - 1);
      setRangeInternal(location, longValues.getItemsArray(), count);
   }

   @Override
   public boolean addAll(final Collection<? extends Long> collection) {
      // unboxCollection rejects a null collection; a null element fails on auto-unboxing with
      // NullPointerException.
      final long[] itemsToAdd = unboxCollection(collection);
      return addArrayInternal(itemsToAdd, itemsToAdd.length);
   }

   @Override
   public boolean addAll(final int location, final Collection<? extends Long> collection) {
      validateIndex(location);
      final long[] itemsToAdd = unboxCollection(collection);
      return addArrayInternal(location, itemsToAdd, itemsToAdd.length);
   }

   @Override
   public boolean add(final Long object) {
      // Null is rejected because it cannot become a primitive long.
      Guard.notNull(object, "object");
      return addInternal(object.longValue());
   }

   @Override
   public void add(final int location, final Long object) {
      Guard.notNull(object, "object");
      validateIndex(location);
      addInternal(location, object.longValue());
   }

   @Override
   public boolean remove(final Object object) {
      Guard.notNull(object, "object");

      // Only the first match found by indexOf is removed; a non-Long object gives -1 and the
      // method returns false.
      final int index = indexOf(object);
      if (index != -1) {
         removeRangeInternal(index, 1);
         return true;
      }
      return false;
   }

   @Override
   public Long remove(final int location) {
      validateIndex(location);
      // The value is read before removing so that the result is the element that was at location.
      final long result = getInternal(location);
      removeRangeInternal(location, 1);
      return result;
   }

   @Override
   public void removeRange(final int offset, final int count) {
      validateIndex(offset);
      // count must be non-negative and must fit in the tail: with size 10 and offset 7, counts up
      // to 3 pass and 4 throws.
      if (count < 0) {
         throw new IndexOutOfBoundsException("count");
      }
      if ((size - offset) < count) {
         throw new IndexOutOfBoundsException("count");
      }
      removeRangeInternal(offset, count);
   }

   @Override
   public Long get(final int location) {
      validateIndex(location);
      return getInternal(location);
   }

   @Override
   public Long set(final int location, final Long object) {
      Guard.notNull(object, "object");
      validateIndex(location);
      return setInternal(location, object);
   }

   /**
    * Validates index argument
    *
    * @param index the index to validate
    */
   private void validateIndex(final int index) {
      // The valid range is 0..size-1, so an empty list rejects every index; the exception carries
      // no message.
      if (index < 0 || index >= size) {
         throw new ArrayIndexOutOfBoundsException();
      }
   }

   private long[] unboxCollection(final Collection<? extends Long> collection) {
      Guard.notNull(collection, "collection");

      // Sized from collection.size() and filled in iteration order.
      final long[] result = createCollection(collection.size());
      int i = 0;
      for (final Long value : collection) {
         result[i] = value;
         i += 1;
      }
      return result;
   }

   private long[] unboxArray(final Long[] array) {
      Guard.notNull(array, "array");

      final long[] result = new long[array.length];
      int i = 0;
      for (final Long value : array) {
         result[i] = value;
         i += 1;
      }
      return result;
   }

   @Override
   public int indexOf(final Object object) {
      // Only a boxed Long can match: an Integer 5 finds nothing even when 5L is stored, because
      // instanceof Long is false.
      if (object != null && object instanceof Long) {
         final long dbl = (long) object;
         // Linear scan upward through getInternal, so the first of any duplicates wins.
         for (int i = 0; i < size; i++) {
            if (dbl == getInternal(i)) {
               return i;
            }
         }
      }
      return -1;
   }

   @Override
   public int lastIndexOf(final Object object) {
      if (object != null && object instanceof Long) {
         final long dbl = (long) object;
         // Scans downward from size - 1, so the last of any duplicates wins.
         for (int i = size - 1; i >= 0; i--) {
            if (dbl == getInternal(i)) {
               return i;
            }
         }
      }
      return -1;
   }

   @Override
   public boolean contains(final Object object) {
      return indexOf(object) != -1;
   }

   @Override
   public Object[] toArray() {
      final int s = size;
      final Object[] result = new Object[s];
      for (int i = 0; i < s; i++) {
         // Each element goes through get, so the results are boxed Long values.
         result[i] = get(i);
      }
      return result;
   }

   @Override
   public <T> T[] toArray(final T[] contents) {
      T[] result = contents;
      // An array that is too small is replaced by a new one with the same component type and
      // length size; an array that is large enough is filled in place, and its slots from size
      // onward are left as they were.
      if (result.length < size) {
         result = (T[]) Array.newInstance(result.getClass()
                                               .getComponentType(), size);
      }
      for (int i = 0, end = size; i < end; i++) {
         result[i] = (T) get(i);
      }
      return result;
   }

   /**
    * Subclass hooks that do the actual reads and structural changes; the public methods above call
    * them after their own null and index checks.
    */
   protected abstract long getInternal(final int index);

   protected abstract boolean addArrayInternal(final long[] values, final int count);

   protected abstract boolean addArrayInternal(final int location, final long[] values, final int count);

   protected abstract void setRangeInternal(final int location, final long[] values, final int count);

   protected abstract void removeRangeInternal(final int offset, final int count);

   protected abstract long setInternal(final int location, final long object);

   protected abstract boolean addInternal(final long object);

   protected abstract boolean addInternal(final int location, final long object);

   @Override
   public int describeContents() {
      // Returns 0 because the parcel holds no file descriptors.
      return 0;
   }

   @Override
   public void writeToParcel(final Parcel dest, final int flags) {
      dest.writeInt(size);

      // The whole backing array is written, spare capacity included, so the reader rebuilds the
      // same capacity.
      final int capacity = items.length;
      dest.writeInt(capacity);
      dest.writeLongArray(items);
   }

   /**
    * Forward-only iterator that captures version and size when it is created.
    */
   private class SciListIterator implements Iterator<Long> {
      private int iteratorVersion = version;
      private int remainingItems = size;
      private int lastPosition = -1;

      @Override
      public boolean hasNext() {
         // Checks only the remaining count; the version is checked in next and remove.
         return remainingItems != 0;
      }

      @Override
      public Long next() {
         if (version != iteratorVersion) {
            throw new ConcurrentModificationException();
         }

         if (remainingItems == 0) {
            throw new NoSuchElementException();
         } else {
            // The index comes from the live size: with size 4 and 4 remaining, the first call
            // gives 0 and the fourth gives 3. After this iterator's remove shrinks size by one,
            // the same formula lands on the element that moved into the freed slot.
            final int index = size - remainingItems;
            lastPosition = index;
            remainingItems = remainingItems - 1;
            return get(index);
         }
      }

      @Override
      public void remove() {
         if (version != iteratorVersion) {
            throw new ConcurrentModificationException();
         }

         // lastPosition is -1 before the first next and right after a remove, so each remove needs
         // a next before it.
         if (lastPosition < 0) {
            throw new IllegalStateException();
         } else {
            SciListBaseLong.this.remove(lastPosition);
            lastPosition = -1;
            // Raising version makes other iterators throw, and copying the new value here keeps
            // this iterator usable.
            iteratorVersion = ++version;
         }
      }
   }
}
