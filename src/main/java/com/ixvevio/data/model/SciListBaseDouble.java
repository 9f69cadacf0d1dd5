/*
 * Stores doubles in a primitive double array and exposes them as a List of Double, boxing on read
 * and unboxing on write. The public methods validate indexes and arguments, turn inputs into
 * double arrays, and then delegate every structural change to abstract Internal methods that
 * subclasses implement. The fields items, size and version are shared with subclasses; version
 * lets the iterator detect changes made while it runs. Parcel support writes size, capacity and
 * the full array, and the Parcel constructor reads them back in that order.
 */
package com.ixvevio.data.model;

import android.os.Parcel;

import com.ixvevio.core.model.DoubleValues;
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

abstract class SciListBaseDouble implements ISciListDouble {

    /**
     * Used when an IValues argument is not a DoubleValues, the only type whose raw double array
     * the internal methods can take directly.
     */
    private static final String WRONG_VALUES_TYPE_MESSAGE = "Values should be of type DoubleValues";
    /**
     * Always Double; IterableUtil.toArray uses it to create a typed Double array from an iterable.
     */
    protected final Class<Double> itemsClass;
    /**
     * Backing storage whose length is the capacity; only the first size entries are list items.
     */
    protected double[] items;

    protected int size;
    /**
     * Compared by SciListIterator to detect changes; it is excluded from both Java serialization
     * and the Parcel.
     */
    protected transient int version;

    /**
     * Rejects a negative capacity; zero is allowed and yields an empty array.
     */
    protected SciListBaseDouble(final int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }

        items = createCollection(capacity);
        itemsClass = Double.class;
    }

    /**
     * Called by the constructors and by unboxCollection, so overriding it affects every array
     * those paths allocate.
     */
    protected double[] createCollection(int capacity) {
        return new double[capacity];
    }

    /**
     * Computed over indexes 0 to size only, and the result is autoboxed to Double.
     */
    public Double getMaximum() {
        return SciListUtil.instance().maximum(items, 0, size);
    }

    public Double getMinimum() {
        return SciListUtil.instance().minimum(items, 0, size);
    }

    /**
     * Unlike the Date variant, the range is passed straight to the utility because values are
     * already doubles.
     */
    public void getMinMax(IRange<Double> range) {
        SciListUtil.instance().minMax(items, 0, size, range);
    }

    public void getMinMax(final int startIndex, final int endIndex, IRange<Double> range) {
        final double[] array = getItemsArray();
        SciListUtil.instance().minMax(array, startIndex, endIndex, range);
    }

    /**
     * Takes caller-supplied bounds on the raw backing array and does not check them against size.
     */
    public void getMinMaxPositive(final int startIndex, final int endIndex, IRange<Double> range) {
        final double[] array = getItemsArray();
        SciListUtil.instance().minMaxPositive(array, startIndex, endIndex, range);
    }

    /**
     * Exposes the live backing array, not a copy; entries at size and beyond are spare capacity.
     */
    public final double[] getItemsArray() {
        return getItemsArray(true);
    }

    public double[] getItemsArray(boolean actualSize) {
        return items;
    }

    public int size() {
        return size;
    }

    /**
     * Only overwrites the count; items and version stay as they are, so size must stay within
     * items.length.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public final Class<Double> getItemsClass() {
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

    public List<Double> subList(int start, int end) {
        throw new UnsupportedOperationException();
    }

    public ListIterator<Double> listIterator(int location) {
        throw new UnsupportedOperationException();
    }

    public ListIterator<Double> listIterator() {
        throw new UnsupportedOperationException();
    }

    public Iterator<Double> iterator() {
        return new SciListIterator();
    }

    /**
     * Forward-only iterator that derives the current position from size minus remaining.
     */
    private class SciListIterator implements Iterator<Double> {

        private int pos = -1;
        /**
         * Snapshot of version taken at creation; next() and remove() throw once the two differ.
         */
        private int expectedModCount = version;
        private int remaining = size;

        SciListIterator() {
        }

        public boolean hasNext() {
            return remaining != 0;
        }

        public Double next() {
            if (version != expectedModCount) {
                throw new ConcurrentModificationException();
            }
            if (remaining == 0) {
                throw new NoSuchElementException();
            }
            // For size 4, successive calls give positions 0, 1, 2 and 3 while remaining counts
            // down from 3 to 0.
            int pos = this.pos = size - remaining--;
            return get(pos);
        }

        public void remove() {
            if (version != expectedModCount) {
                throw new ConcurrentModificationException();
            }
            // remove() is allowed once per next(), because pos returns to -1 after each removal.
            if (this.pos < 0) {
                throw new IllegalStateException();
            }
            SciListBaseDouble.this.remove(this.pos);
            this.pos = -1;
            // Raises version and records it, so this iterator stays valid while any other open
            // iterator detects the change.
            this.expectedModCount = ++version;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Collection is forwarded to addAll; any other iterable is copied to a Double array and
     * unboxed before appending.
     */
    public boolean addRange(Iterable<Double> iterable) {
        Guard.notNull(iterable, "iterable");
        if (iterable instanceof Collection<?>) {
            return addAll((Collection<Double>)iterable);
        } else {
            Double[] objects = IterableUtil.toArray(iterable, itemsClass);
            double[] doubles = unboxArray(objects);
            return addArrayInternal(doubles, doubles.length);
        }
    }

    public boolean addRange(int location, Iterable<Double> iterable) {
        // location must be an existing index below size, so appending at the end this way throws,
        // and an empty list accepts no location.
        validateIndex(location);
        Guard.notNull(iterable, "iterable");
        if (iterable instanceof Collection<?>) {
            return addAll(location, (Collection<Double>)iterable);
        } else {
            Double[] objects = IterableUtil.toArray(iterable, itemsClass);
            double[] doubles = unboxArray(objects);
            return addArrayInternal(location, doubles, doubles.length);
        }
    }

    public boolean addRange(Double[] array) {
        final double[] doubles = unboxArray(array);
        return addArrayInternal(doubles, doubles.length);
    }

    public boolean addRange(int location, Double[] array) {
        validateIndex(location);
        final double[] doubles = unboxArray(array);
        return addArrayInternal(location, doubles, doubles.length);
    }

    /**
     * The count comes from the DoubleValues size, not from its array length, so unused capacity is
     * not copied.
     */
    public boolean addRange(IValues<Double> values) {
        if (!(values instanceof DoubleValues)) {
            throw new IllegalArgumentException(WRONG_VALUES_TYPE_MESSAGE);
        }

        final DoubleValues doubleValues = (DoubleValues)values;
        return addArrayInternal(doubleValues.getItemsArray(), doubleValues.size());
    }

    public boolean addRange(int location, IValues<Double> values) {
        validateIndex(location);
        if (!(values instanceof DoubleValues)) {
            throw new IllegalArgumentException(WRONG_VALUES_TYPE_MESSAGE);
        }

        final DoubleValues doubleValues = (DoubleValues)values;
        return addArrayInternal(location, doubleValues.getItemsArray(), doubleValues.size());
    }

    /**
     * Abstract hooks that subclasses implement; callers have already unboxed the values and run
     * any index checks.
     */
    protected abstract boolean addArrayInternal(final double[] values, final int count);

    protected abstract boolean addArrayInternal(final int location, final double[] values, final int count);

    protected abstract boolean addInternal(final double object);

    protected abstract boolean addInternal(final int location, final double object);

    protected abstract double getInternal(final int location);

    protected abstract double setInternal(final int location, final double object);

    protected abstract void removeRangeInternal(final int start, final int count);

    protected abstract void setRangeInternal(final int location, final double[] values, final int size);

    /**
     * Removes each element absent from collection through remove(Object), which drops only the
     * first element equal to it.
     */
    public boolean retainAll(Collection<?> collection) {
        Guard.notNull(collection, "collection");

        boolean result = false;
        for (Double item : this) {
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
        for (Double item : this) {
            if (collection.contains(item)) {
                remove(item);
                result = true;
            }
        }
        return result;
    }

    /**
     * Writes size, then capacity, then every slot of the backing array, in the order the Parcel
     * constructor reads them.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(size);
        out.writeInt(items.length);
        out.writeDoubleArray(items);
    }

    /**
     * Validates the first and the last target index, so with size 4 and location 2, two values fit
     * (last index 3) but three do not (last index 4).
     */
    public void setRange(final int location, Iterable<Double> iterable) {
        Guard.notNull(iterable, "iterable");
        validateIndex(location);
        Double[] objects = IterableUtil.toArray(iterable, itemsClass);
        int objectsLength = objects.length;
        validateIndex(location + objectsLength - 1);
        double[] doubles = unboxArray(objects);
        setRangeInternal(location, doubles, objectsLength);
    }

    public void setRange(final int location, final Double[] array) {
        Guard.notNull(array, "values");
        validateIndex(location);
        int length = array.length;
        validateIndex(location + length - 1);
        final double[] doubles = unboxArray(array);
        setRangeInternal(location, doubles, length);
    }

    public void setRange(final int location, IValues<Double> values) {
        validateIndex(location);

        if (!(values instanceof DoubleValues)) {
            throw new IllegalArgumentException(WRONG_VALUES_TYPE_MESSAGE);
        }

        final DoubleValues doubleValues = (DoubleValues)values;
        int count = doubleValues.size();
        validateIndex(location + count - 1);
        setRangeInternal(location, doubleValues.getItemsArray(), count);
    }

    /**
     * Unboxes the whole collection into a new array and appends it with one addArrayInternal call.
     */
    public boolean addAll(Collection<? extends Double> collection) {
        double[] doubles = unboxCollection(collection);
        return addArrayInternal(doubles, doubles.length);
    }

    public boolean addAll(int location, Collection<? extends Double> collection) {
        validateIndex(location);
        double[] doubles = unboxCollection(collection);
        return addArrayInternal(location, doubles, doubles.length);
    }

    /**
     * Unboxes to a primitive double before handing it to addInternal; a null object is checked
     * through Guard.notNull first.
     */
    public boolean add(Double object) {
        Guard.notNull(object, "object");
        return addInternal(object.doubleValue());
    }

    public void add(int location, Double object) {
        Guard.notNull(object, "object");
        validateIndex(location);
        addInternal(location, object.doubleValue());
    }

    /**
     * Looks up the first matching index and removes one element there; returns false if none
     * matches.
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
     * The value is read before removeRangeInternal runs so that it can be returned after removal.
     */
    public Double remove(int location) {
        validateIndex(location);
        double object = getInternal(location);
        removeRangeInternal(location, 1);
        return Double.valueOf(object);
    }

    /**
     * count must lie between 0 and size minus start; for size 6 and start 4, counts 0 to 2 are
     * accepted.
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

    public Double get(int location) {
        validateIndex(location);
        return Double.valueOf(getInternal(location));
    }

    /**
     * Returns the value that was replaced, boxed as a Double.
     */
    public Double set(int location, Double object) {
        Guard.notNull(object, "object");
        validateIndex(location);
        double setValue = object.doubleValue();
        double oldValue = setInternal(location, setValue);
        return Double.valueOf(oldValue);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException outside 0..size-1; it also bounds insert positions and
     * the last index of range writes.
     */
    private void validateIndex(int index) {
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    /**
     * The array is sized from collection.size() before iteration, so the collection has to produce
     * exactly that many elements.
     */
    private double[] unboxCollection(Collection<? extends Double> collection) {
        Guard.notNull(collection, "collection");
        double[] result = createCollection(collection.size());
        int i = 0;
        for (Double value : collection) {
            result[i++] = value.doubleValue();
        }
        return result;
    }

    private double[] unboxArray(Double[] array) {
        Guard.notNull(array, "array");
        double[] result = new double[array.length];
        int i = 0;
        for (Double value : array) {
            result[i++] = value.doubleValue();
        }
        return result;
    }

    /**
     * Compares with ==, so NaN never matches and 0.0 matches -0.0; null or a non-Double returns
     * -1.
     */
    public int indexOf(Object object) {
        if (object != null) {
            if (object instanceof Double) {
                double value = ((Double)object).doubleValue();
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
     * Scans from size - 1 down to 0 using the same == comparison as indexOf.
     */
    public int lastIndexOf(Object object) {
        if (object != null) {
            if (object instanceof Double) {
                double value = ((Double)object).doubleValue();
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
     * Fills each slot through get, which boxes the value and checks the index.
     */
    public Object[] toArray() {
        Object[] result = new Object[size];
        for (int i = 0, count = result.length; i < count; i++) {
            result[i] = get(i);
        }
        return result;
    }

    /**
     * A shorter array is replaced by a new one of the same component type; in a longer array,
     * slots past size keep their old contents.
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
     * Reads size and capacity, allocates an array of the written length, then fills it with
     * readDoubleArray, matching the write order in writeToParcel.
     */
    SciListBaseDouble(Parcel in) {
        size = in.readInt();
        int length = in.readInt();
        items = createCollection(length);
        in.readDoubleArray(items);
        itemsClass = Double.class;
    }
}
