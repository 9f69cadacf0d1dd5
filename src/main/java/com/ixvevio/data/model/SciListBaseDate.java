/*
 * Stores dates as their millisecond values in a primitive long array and exposes them as a List of
 * Date, creating a new Date on each read and calling getTime on each write. Public methods check
 * arguments and indexes, convert their input to long arrays, and then call the abstract Internal
 * methods that subclasses implement. The fields items, size and version are shared with
 * subclasses, and the iterator compares version against a captured copy to detect changes made
 * during iteration. The contents can be written to an Android Parcel and rebuilt by the Parcel
 * constructor, which reads the fields in the same order they are written.
 */
package com.ixvevio.data.model;

import android.os.Parcel;

import com.ixvevio.core.model.DateValues;
import com.ixvevio.core.model.IValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IterableUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

abstract class SciListBaseDate implements ISciListDate {

    /**
     * Thrown by addRange and setRange when an IValues argument is not a DateValues, because only
     * that type's long array can be handed straight to the internal methods.
     */
    private static final String WRONG_VALUES_TYPE_MESSAGE = "Values should be of type DateValues";
    /**
     * Always Date; passed to IterableUtil.toArray so that it can build a typed Date array from an
     * iterable.
     */
    protected final Class<Date> itemsClass;
    /**
     * Its length is the capacity and may exceed size, so only indexes below size hold list items.
     */
    protected long[] items;

    protected int size;
    /**
     * Read by SciListIterator to detect changes; it is transient and is not written to the Parcel
     * either.
     */
    protected transient int version;

    /**
     * A negative capacity is rejected before any allocation; a capacity of 0 gives an empty
     * backing array.
     */
    protected SciListBaseDate(final int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }

        items = createCollection(capacity);
        itemsClass = Date.class;
    }

    /**
     * Allocation hook used by both constructors and by unboxCollection, so overriding it changes
     * how all of those arrays are created.
     */
    protected long[] createCollection(int capacity) {
        return new long[capacity];
    }

    /**
     * Scans only the first size entries, so spare capacity past size is ignored; the resulting
     * millisecond value is wrapped in a new Date.
     */
    public Date getMaximum() {
        return new Date(SciListUtil.instance().maximum(items, 0, size));
    }

    public Date getMinimum() {
        return new Date(SciListUtil.instance().minimum(items, 0, size));
    }

    /**
     * The utility works on long arrays, so min and max are first collected in a temporary
     * LongRange and then converted to Date before being stored in the caller's range.
     */
    public void getMinMax(IRange<Date> range) {
        LongRange longRange = new LongRange();
        SciListUtil.instance().minMax(items, 0, size, longRange);
        range.setMinMax(new Date(longRange.getMin()), new Date(longRange.getMax()));
    }

    /**
     * Uses caller-supplied indexes over getItemsArray() without checking them against size here.
     */
    public void getMinMax(final int startIndex, final int endIndex, IRange<Date> range) {
        final long[] array = getItemsArray();
        LongRange longRange = new LongRange();
        SciListUtil.instance().minMax(array, startIndex, endIndex, longRange);
        range.setMinMax(new Date(longRange.getMin()), new Date(longRange.getMax()));
    }

    public void getMinMaxPositive(final int startIndex, final int endIndex, IRange<Date> range) {
        final long[] array = getItemsArray();
        LongRange longRange = new LongRange();
        SciListUtil.instance().minMaxPositive(array, startIndex, endIndex, longRange);
        range.setMinMax(new Date(longRange.getMin()), new Date(longRange.getMax()));
    }

    /**
     * Returns the backing array itself rather than a copy, so writes to it change the list, and
     * slots from size up to its length are not list items.
     */
    public final long[] getItemsArray() {
        return getItemsArray(true);
    }

    public long[] getItemsArray(boolean actualSize) {
        return items;
    }

    public int size() {
        return size;
    }

    /**
     * Changes only the count, without resizing items or touching version, so the caller has to
     * keep size within items.length.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public final Class<Date> getItemsClass() {
        return itemsClass;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public boolean containsAll(Collection<?> collection) {
        for (Object e : collection) {
            if (!contains(e)) {
                return false;
            }
        }
        return true;
    }

    public List<Date> subList(int start, int end) {
        throw new UnsupportedOperationException();
    }

    public ListIterator<Date> listIterator(int location) {
        throw new UnsupportedOperationException();
    }

    public ListIterator<Date> listIterator() {
        throw new UnsupportedOperationException();
    }

    public Iterator<Date> iterator() {
        return new SciListIterator();
    }

    /**
     * Walks forward by counting remaining items down and deriving the position from size minus
     * remaining.
     */
    private class SciListIterator implements Iterator<Date> {

        private int pos = -1;
        /**
         * Captured when the iterator is created; any later change to version makes next() and
         * remove() throw.
         */
        private int expectedModCount = version;
        private int remaining = size;

        SciListIterator() {
        }

        public boolean hasNext() {
            return remaining != 0;
        }

        public Date next() {
            if (version != expectedModCount) {
                throw new ConcurrentModificationException();
            }
            if (remaining == 0) {
                throw new NoSuchElementException();
            }
            // With size 3, the first call gives pos 0 and leaves remaining at 2, and the second
            // gives pos 1; get then checks the bounds again.
            int pos = this.pos = size - remaining--;
            return get(pos);
        }

        public void remove() {
            if (version != expectedModCount) {
                throw new ConcurrentModificationException();
            }
            // pos is -1 before the first next() and after each remove(), so calling remove twice
            // without next() in between throws.
            if (this.pos < 0) {
                throw new IllegalStateException();
            }
            SciListBaseDate.this.remove(this.pos);
            this.pos = -1;
            // Bumps version and records the new value here, so this iterator keeps working while
            // any other open iterator detects the change.
            this.expectedModCount = ++version;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Collections go through addAll; any other iterable is first copied into a Date array by
     * IterableUtil and then unboxed.
     */
    public boolean addRange(Iterable<Date> iterable) {
        Guard.notNull(iterable, "iterable");
        if (iterable instanceof Collection<?>) {
            Collection<Date> collection = (Collection)iterable;
            return addAll(collection);
        } else {
            Date[] objects = IterableUtil.toArray(iterable, itemsClass);
            long[] doubles = unboxArray(objects);
            return addArrayInternal(doubles, doubles.length);
        }
    }

    public boolean addRange(int location, Iterable<Date> iterable) {
        // The index is checked against the current size, so location must name an existing item:
        // inserting at size throws, and an empty list rejects every location.
        validateIndex(location);
        Guard.notNull(iterable, "iterable");
        if (iterable instanceof Collection<?>) {
            Collection<Date> collection = (Collection<Date>)iterable;
            return addAll(location, collection);
        } else {
            Date[] objects = IterableUtil.toArray(iterable, itemsClass);
            long[] doubles = unboxArray(objects);
            return addArrayInternal(location, doubles, doubles.length);
        }
    }
    public boolean addRange(Date[] array) {
        final long[] doubles = unboxArray(array);
        return addArrayInternal(doubles, doubles.length);
    }

    public boolean addRange(int location, Date[] array) {
        validateIndex(location);
        final long[] doubles = unboxArray(array);
        return addArrayInternal(location, doubles, doubles.length);
    }

    /**
     * Only DateValues is accepted, and its size is passed as the count so that spare capacity in
     * its array is not added.
     */
    public boolean addRange(IValues<Date> values) {
        if (!(values instanceof DateValues)) {
            throw new IllegalArgumentException(WRONG_VALUES_TYPE_MESSAGE);
        }

        final DateValues dateValues = (DateValues)values;
        return addArrayInternal(dateValues.getItemsArray(), dateValues.size());
    }

    public boolean addRange(int location, IValues<Date> values) {
        validateIndex(location);
        if (!(values instanceof DateValues)) {
            throw new IllegalArgumentException(WRONG_VALUES_TYPE_MESSAGE);
        }

        final DateValues doubleValues = (DateValues)values;
        return addArrayInternal(location, doubleValues.getItemsArray(), doubleValues.size());
    }

    /**
     * Subclass hooks: the public methods call them with already unboxed long values, after any
     * index checks they perform.
     */
    protected abstract boolean addArrayInternal(final long[] values, final int count);

    protected abstract boolean addArrayInternal(final int location, final long[] values, final int count);

    protected abstract boolean addInternal(final long object);

    protected abstract boolean addInternal(final int location, final long object);

    protected abstract long getInternal(final int location);

    protected abstract long setInternal(final int location, final long object);

    protected abstract void removeRangeInternal(final int start, final int count);

    protected abstract void setRangeInternal(final int location, final long[] values, final int size);

    /**
     * Removes each item that is missing from collection by calling remove(Object), which removes
     * the first item with the same millisecond value.
     */
    public boolean retainAll(Collection<?> collection) {
        Guard.notNull(collection, "collection");

        boolean result = false;
        for (Date item : this) {
            if (!collection.contains(item)) {
                remove(item);
                result = true;
            }
        }
        return result;
    }

    public boolean removeAll(Collection<?> collection) {
        Guard.notNull(collection, "collection");

        boolean result = false;
        for (Date item : this) {
            if (collection.contains(item)) {
                remove(item);
                result = true;
            }
        }
        return result;
    }

    /**
     * Writes size, then the capacity, then the whole backing array including unused slots; the
     * Parcel constructor reads them back in this same order.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(size);
        out.writeInt(items.length);
        out.writeLongArray(items);
    }

    /**
     * Both the first and the last target index are validated, so the replacement has to fit inside
     * the current size: with size 5 and location 3, two dates pass (last index 4) but three fail
     * (last index 5).
     */
    public void setRange(final int location, Iterable<Date> iterable) {
        Guard.notNull(iterable, "iterable");
        validateIndex(location);
        Date[] objects = IterableUtil.toArray(iterable, itemsClass);
        int objectsLength = objects.length;
        validateIndex(location + objectsLength - 1);
        long[] doubles = unboxArray(objects);
        setRangeInternal(location, doubles, objectsLength);
    }

    public void setRange(final int location, final Date[] array) {
        Guard.notNull(array, "values");
        validateIndex(location);
        int length = array.length;
        validateIndex(location + length - 1);
        final long[] doubles = unboxArray(array);
        setRangeInternal(location, doubles, length);
    }

    public void setRange(final int location, IValues<Date> values) {
        validateIndex(location);

        if (!(values instanceof DateValues)) {
            throw new IllegalArgumentException(WRONG_VALUES_TYPE_MESSAGE);
        }

        final DateValues doubleValues = (DateValues)values;
        int count = doubleValues.size();
        validateIndex(location + count - 1);
        setRangeInternal(location, doubleValues.getItemsArray(), count);
    }

    /**
     * unboxCollection reads every millisecond value into a new array, and addArrayInternal appends
     * that array in one call.
     */
    public boolean addAll(Collection<? extends Date> collection) {
        long[] doubles = unboxCollection(collection);
        return addArrayInternal(doubles, doubles.length);
    }

    public boolean addAll(int location, Collection<? extends Date> collection) {
        validateIndex(location);
        long[] doubles = unboxCollection(collection);
        return addArrayInternal(location, doubles, doubles.length);
    }

    /**
     * Only the getTime value is stored, so later changes to the passed Date do not affect the
     * list.
     */
    public boolean add(Date object) {
        Guard.notNull(object, "object");
        return addInternal(object.getTime());
    }

    public void add(int location, Date object) {
        Guard.notNull(object, "object");
        validateIndex(location);
        addInternal(location, object.getTime());
    }

    /**
     * Removes at most one item, the first whose millisecond value matches; returns false when
     * nothing matches or object is not a Date.
     */
    public boolean remove(Object object) {
        Guard.notNull(object, "object");
        int index = indexOf(object);
        if (index != -1) {
            removeRangeInternal(index, 1);
            return true;
        }
        return false;
    }

    /**
     * The value is read before removal so that it can still be returned as a new Date.
     */
    public Date remove(int location) {
        validateIndex(location);
        long object = getInternal(location);
        removeRangeInternal(location, 1);
        return new Date(object);
    }

    /**
     * With size 5 and start 2, any count from 0 to 3 is accepted; 4 fails because size minus start
     * is 3.
     */
    public void removeRange(int start, int count) {
        validateIndex(start);

        if (count < 0) {
            throw new IndexOutOfBoundsException("count");
        }

        if (size - start < count) {
            throw new IndexOutOfBoundsException("count");
        }

        removeRangeInternal(start, count);
    }

    public Date get(int location) {
        validateIndex(location);
        long internal = getInternal(location);
        return new Date(internal);
    }

    /**
     * Stores the new millisecond value and returns the value it replaced, wrapped in a new Date.
     */
    public Date set(int location, Date object) {
        Guard.notNull(object, "object");
        validateIndex(location);
        long setValue = object.getTime();
        long oldValue = setInternal(location, setValue);
        return new Date(oldValue);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for any index outside 0..size-1; it also guards
     * insertion positions and the end of range writes.
     */
    private void validateIndex(int index) {
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    /**
     * The result is sized from collection.size() before iterating, so the collection must yield
     * exactly that many elements.
     */
    private long[] unboxCollection(Collection<? extends Date> collection) {
        Guard.notNull(collection, "collection");
        long[] result = createCollection(collection.size());
        int i = 0;
        for (Date value : collection) {
            result[i++] = value.getTime();
        }
        return result;
    }

    private long[] unboxArray(Date[] array) {
        Guard.notNull(array, "array");
        long[] result = new long[array.length];
        int i = 0;
        for (Date value : array) {
            result[i++] = value.getTime();
        }
        return result;
    }

    /**
     * Matches by millisecond value, so two distinct Date objects with the same getTime are equal
     * here; null or a non-Date returns -1.
     */
    public int indexOf(Object object) {
        if (object != null) {
            if (object instanceof Date) {
                long value = ((Date)object).getTime();
                for (int i = 0; i < size; i++) {
                    if (value == getInternal(i)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same comparison as indexOf but scanning from the last item down to index 0.
     */
    public int lastIndexOf(Object object) {
        if (object != null) {
            if (object instanceof Date) {
                long value = ((Date)object).getTime();
                for (int i = size - 1; i >= 0; i--) {
                    if (value == getInternal(i)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public boolean contains(Object object) {
        return indexOf(object) != -1;
    }

    /**
     * Each element goes through get, so every slot holds a new Date.
     */
    public Object[] toArray() {
        Object[] result = new Object[size];
        for (int i = 0, count = result.length; i < count; i++) {
            result[i] = get(i);
        }
        return result;
    }

    /**
     * A new array of the same component type is allocated when the given one is shorter than size;
     * slots past size in a longer array are left unchanged.
     */
    @SuppressWarnings("unchecked")
    public <E> E[] toArray(E[] array) {
        if (array.length < size) {
            array = (E[])Array.newInstance(array.getClass().getComponentType(), size);
        }
        for (int i = 0, count = size; i < count; i++) {
            array[i] = (E)get(i);
        }
        return array;
    }

    /**
     * Reads size, capacity and then the array, matching writeToParcel; createCollection(length)
     * allocates an array of the written length for readLongArray to fill.
     */
    SciListBaseDate(Parcel in) {
        size = in.readInt();
        int length = in.readInt();
        items = createCollection(length);
        in.readLongArray(items);
        itemsClass = Date.class;
    }
}
