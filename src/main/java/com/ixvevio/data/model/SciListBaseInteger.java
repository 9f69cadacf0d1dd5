/*
 * Keeps int values in a primitive int[] with a separate logical size, treating slots at or past
 * size as spare capacity. Index-taking List and range methods check their arguments against size,
 * unbox Integer inputs into int[] and delegate storage changes to abstract *Internal hooks
 * supplied by subclasses. Extremes and min-max queries go to SciListUtil over the occupied slots.
 * Parceling writes size, array length and the full array, and the Parcel constructor reads them
 * back in that order. Iteration uses an inner iterator guarded by a version counter.
 */
package com.ixvevio.data.model;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.ixvevio.core.model.IValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IterableUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

abstract class SciListBaseInteger implements ISciListInteger
{
    private static final String WRONG_VALUES_TYPE_MESSAGE = "Values should be of type IntegerValues";
    /**
     * Set to Integer.class by both constructors; IterableUtil.toArray uses it as the element type
     * when a plain Iterable is converted.
     */
    protected final Class<Integer> itemsClass;
    /**
     * Compared by SciListIterator on each call; within this class only the iterator's remove
     * increments it.
     */
    protected transient int version;
    protected int[] items;
    /**
     * Number of occupied slots; all index checks and scans stop here rather than at items.length.
     */
    protected int size;

    /**
     * A negative capacity throws before allocation; otherwise items gets that length and size
     * starts at 0.
     */
    protected SciListBaseInteger(int capacity)
    {
        if (capacity < 0)
        {
            throw new IllegalArgumentException("capacity < 0");
        }

        items = createCollection(capacity);
        this.itemsClass = Integer.class;
    }

    /**
     * Mirrors writeToParcel: size, then capacity, then contents; readIntArray fills the array
     * allocated at that capacity.
     */
    SciListBaseInteger(@NonNull Parcel src)
    {
        this.size = src.readInt();
        this.items = createCollection(src.readInt());
        src.readIntArray(this.items);
        this.itemsClass = Integer.class;
    }

    @NonNull
    protected int[] createCollection(int size)
    {
        return new int[size];
    }

    @Override
    public Integer getMaximum()
    {
        // Bounded by size, so values in spare slots are never considered.
        return SciListUtil.instance().maximum(items, 0, size);
    }

    @Override
    public Integer getMinimum()
    {
        return SciListUtil.instance().minimum(items, 0, size);
    }

    @Override
    public void getMinMax(IRange<Integer> range)
    {
        SciListUtil.instance().minMax(items, 0, size, range);
    }

    @Override
    public void getMinMax(int start, int size, IRange<Integer> range)
    {
        int[] values = getItemsArray();
        SciListUtil.instance().minMax(values, start, size, range);
    }

    @Override
    public void getMinMaxPositive(int start, int size, IRange<Integer> range)
    {
        int[] values = getItemsArray();
        SciListUtil.instance().minMaxPositive(values, start, size, range);
    }

    @Override
    public final int[] getItemsArray()
    {
        return getItemsArray(true);
    }

    @Override
    public int[] getItemsArray(boolean copy)
    {
        return items;
    }

    @Override
    public int size()
    {
        return size;
    }

    @Override
    public void setSize(int size)
    {
        this.size = size;
    }

    @NonNull
    @Override
    public final Class<Integer> getItemsClass()
    {
        return itemsClass;
    }

    @Override
    public boolean isEmpty()
    {
        return size == 0;
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> collection)
    {
        for (Object object : collection)
        {
            if (!contains(object))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Sublists and list iterators are not offered; iterator() is the only traversal.
     */
    @NonNull
    @Override
    public List<Integer> subList(int start, int end)
    {
        throw new UnsupportedOperationException();
    }

    @NonNull
    @Override
    public ListIterator<Integer> listIterator(int location)
    {
        throw new UnsupportedOperationException();
    }

    @NonNull
    @Override
    public ListIterator<Integer> listIterator()
    {
        throw new UnsupportedOperationException();
    }

    @NonNull
    @Override
    public Iterator<Integer> iterator()
    {
        return new SciListIterator();
    }
    
    @Override
    public boolean addRange(@NonNull Iterable<Integer> iterable)
    {
        Guard.notNull(iterable, "iterable");

        if (iterable instanceof Collection<?>) {
            return addAll((Collection<? extends Integer>) iterable);
        }

        int[] ints = unboxArray(IterableUtil.toArray(iterable, itemsClass));

        return addArrayInternal(ints, ints.length);
    }
    
    @Override
    public boolean addRange(int index, @NonNull Iterable<Integer> iterable)
    {
        validateIndex(index);
        Guard.notNull(iterable, "iterable");

        if (iterable instanceof Collection<?>) {
            return addAll(index, (Collection<? extends Integer>) iterable);
        }

        int[] ints = unboxArray(IterableUtil.toArray(iterable, itemsClass));

        return addArrayInternal(index, ints, ints.length);
    }
    
    @Override
    public boolean addRange(@NonNull Integer[] array)
    {
        int[] ints = unboxArray(array);

        return addArrayInternal(ints, ints.length);
    }
    
    @Override
    public boolean addRange(int index, @NonNull Integer[] array)
    {
        validateIndex(index);

        int[] ints = unboxArray(array);

        return addArrayInternal(index, ints, ints.length);
    }
    
    @Override
    public boolean addRange(@NonNull IValues<Integer> values)
    {
        if (values instanceof IntegerValues)
        {
            int[] array = ((IntegerValues) values).getItemsArray();
            return addArrayInternal(array, ((IntegerValues) values).size());
        } 
        else
        {
            throw new IllegalArgumentException(WRONG_VALUES_TYPE_MESSAGE);
        }
    }
    
    @Override
    public boolean addRange(int index, @NonNull IValues<Integer> values)
    {
        validateIndex(index);

        if (values instanceof IntegerValues)
        {
            int[] array = ((IntegerValues) values).getItemsArray();
            return addArrayInternal(index, array, ((IntegerValues) values).size());
        }
        else
        {
            throw new IllegalArgumentException(WRONG_VALUES_TYPE_MESSAGE);
        }
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> collection)
    {
        Guard.notNull(collection, "collection");
        boolean result = false;
        for (Integer object: this) {

            if (!collection.contains(object))
            {
                remove(object);
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> collection)
    {
        Guard.notNull(collection, "collection");
        boolean result = false;
        for (Integer object: this) {

            if (collection.contains(object))
            {
                remove(object);
                result = true;
            }
        }
        return result;
    }

    @Override
    public void setRange(int location, @NonNull Iterable<Integer> iterable)
    {
        Guard.notNull(iterable, "iterable");

        validateIndex(location);

        Integer[] values = IterableUtil.toArray(iterable, itemsClass);
        int size = values.length;

        validateIndex(location + size - 1);

        setRangeInternal(location, 
                unboxArray(values),
                size);
    }

    @Override
    public void setRange(int location, @NonNull Integer[] values)
    {
        Guard.notNull(values, "values");

        validateIndex(location);

        int size = values.length;

        validateIndex(location + size - 1);

        setRangeInternal(location, 
                unboxArray(values),
                size);
    }

    @Override
    public void setRange(int location, @NonNull IValues<Integer> values)
    {
        validateIndex(location);

        if (values instanceof IntegerValues)
        {
            IntegerValues intValues = (IntegerValues)values;
            int size = intValues.size();

            validateIndex(location + size - 1);

            setRangeInternal(location, intValues.getItemsArray(), size);
        }
        else
        {
            throw new IllegalArgumentException(WRONG_VALUES_TYPE_MESSAGE);
        }
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends Integer> collection)
    {
        int[] tmp = unboxCollection(collection);
         
        return addArrayInternal(tmp, tmp.length);
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends Integer> collection)
    {
        validateIndex(index);

        int[] tmp = unboxCollection(collection);

        return addArrayInternal(index, tmp, tmp.length);
    }

    @Override
    public boolean add(Integer object)
    {
        Guard.notNull(object, "object");


        return addInternal(object);
    }
    
    @Override
    public void add(int index, Integer object)
    {
        Guard.notNull(object, "object");
        validateIndex(index);

        addInternal(index, object);
    }

    @Override
    public boolean remove(Object object)
    {
        Guard.notNull(object, "object");

        int index = indexOf(object);

        if (index != -1) 
        {
            removeRangeInternal(index, 1);
            return true;
        }

        return false;
    }

    @Override
    public Integer remove(int index)
    {
        validateIndex(index);

        int result = getInternal(index);
        removeRangeInternal(index, 1);
        return result;
    }

    @Override
    public void removeRange(int start, int count)
    {
        validateIndex(start);

        if (count < 0) 
        {
            throw new IndexOutOfBoundsException("count");
        } 
        else 
        {
            if (size - start < count) 
            {
                throw new IndexOutOfBoundsException("count");
            }

            removeRangeInternal(start, count);
        }
    }

    @Override
    public Integer get(int index)
    {
        validateIndex(index);

        return getInternal(index);
    }

    @Override
    public Integer set(int index, final Integer object)
    {
        Guard.notNull(object, "object");
        validateIndex(index);

        return setInternal(index, object);
    }

    private void validateIndex(int index)
    {
        if (index < 0 || index >= size)
        {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    @NonNull
    private int[] unboxCollection(@NonNull Collection<? extends Integer> collection)
    {
        Guard.notNull(collection, "collection");
        int[] result = createCollection(collection.size());
        Iterator<? extends Integer> iterator = collection.iterator();
        int i = 0;
        while (iterator.hasNext())
        {
            result[i] = iterator.next();
            i++;
        }
        return result;
    }

    @NonNull
    private int[] unboxArray(@NonNull Integer[] array)
    {
        Guard.notNull(array, "array");
        int[] result = new int[array.length];
        int i = 0;
        for (Integer tmp : array) 
        {
            result[i] = tmp;
            i++;
        }
        return result;
    }

    @Override
    public int indexOf(Object object)
    {
        if (object != null && object instanceof Integer)
        {
            int tmp = (Integer) object;
            for (int i = 0; i < size; i++)
            {
                if (tmp == getInternal(i))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object object)
    {
        if (object != null && object instanceof Integer)
        {
            int tmp = (Integer) object;
            for (int i = size - 1; i >= 0; i--)
            {
                if (tmp == getInternal(i))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean contains(Object object)
    {
        return indexOf(object) != -1;
    }

    @Override
    public Object[] toArray()
    {
        Object[] array = new Object[size];
        for (int i = 0, count = size; i < count; i++)
        {
            array[i] = get(i);
        }
        return array;
    }
    
    @Override
    public <E> E[] toArray(E[] array)
    {
        if (array.length < size)
        {
            @SuppressWarnings("unchecked")
            E[] newArray = (E[]) Array.newInstance(array.getClass()
                    .getComponentType(), size);
            array = newArray;
        }
        for (int i = 0, count = size; i < count; i++)
        {
            array[i] = (E) get(i);
        }
        return array;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags)
    {
        dest.writeInt(size);
        dest.writeInt(items.length);
        dest.writeIntArray(items);
    }

    /**
     * Subclass hooks: index-taking callers have already validated indices and unboxed inputs;
     * sourceSize bounds how much of sourceArray is read.
     */
    protected abstract boolean addArrayInternal(int[] array, int size);

    protected abstract boolean addArrayInternal(int index, int[] sourceArray, int sourceSize);

    protected abstract boolean addInternal(int object);

    protected abstract boolean addInternal(int index, int object);

    protected abstract int getInternal(int index);

    protected abstract void setRangeInternal(int startIndex, int[] sourceArray, int sourceSize);

    protected abstract void removeRangeInternal(int start, int count);

    protected abstract int setInternal(int index, int object);

    /**
     * Tracks the remaining count rather than a cursor, computing each index as size - currentSize.
     * For size 3, next returns index 0 leaving 2; after remove, size is 2, so the next index is
     * again 0, the element that moved down.
     */
    private class SciListIterator implements Iterator<Integer>
    {
        private int iteratorVersion = version;
        /**
         * -1 means there is no element to remove; remove resets it, so two removes without a next
         * between them throw IllegalStateException.
         */
        private int removeIndex = -1;
        private int currentSize = size;

        @Override
        public boolean hasNext()
        {
            // Depends only on the remaining count; version is checked in next.
            return currentSize != 0;
        }

        @Override
        public Integer next()
        {
            if (version == iteratorVersion)
            {
                if (currentSize != 0)
                {
                    int index = size - currentSize;
                    removeIndex = index;
                    currentSize--;
                    return get(index);
                }
                else
                {
                    throw new NoSuchElementException();
                }
            }
            throw new ConcurrentModificationException();
        }

        @Override
        public void remove()
        {
            if (version == iteratorVersion)
            {
                if (removeIndex >= 0)
                {
                    SciListBaseInteger.this.remove(removeIndex);
                    removeIndex = -1;

                    iteratorVersion = ++version;

                }
                else
                {
                    throw new IllegalStateException();
                }
            }
            else
            {
                throw new ConcurrentModificationException();
            }
        }
    }
}
