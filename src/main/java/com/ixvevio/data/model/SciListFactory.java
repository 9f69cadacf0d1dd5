/*
 * Builds growable lists of primitive values for seven boxed element types (Double, Float, Long,
 * Integer, Short, Byte and Date), in a plain form and in a "smart" form. create and createSmart
 * look up a per-type factory by exact Class in a static map that is filled once when the class
 * initialises, and they throw UnsupportedOperationException for any other type. Each plain list
 * stores its values in a primitive array taken from its base class, grows that array by doubling,
 * moves values for inserts and removals, zero-fills freed slots and bumps a version counter when
 * data change. Each smart subclass first runs the plain add, set or remove step and then updates
 * two flags: whether the data are ascending, and whether they are evenly spaced within a relative
 * tolerance. The ascending flag is also passed to index searches. Date lists hold each value as a
 * long count, and the smart Date list searches by Date.getTime().
 */
package com.ixvevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.Parcelable.Creator;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.numerics.SearchMode;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static java.lang.System.arraycopy;

/**
 * Holds only static members: the type registry, the two lookup methods and the nested list
 * classes. Every Smart class extends the plain class for the same element type and adds order and
 * spacing tracking.
 */
public final class SciListFactory
{
    /**
     * Keyed by exact Class objects, so a subclass of Date or a primitive class such as
     * double.class finds no entry. The field is declared before the static block, and Java runs
     * static initialisers in textual order, so the map already exists when the block fills it.
     */
    private static final HashMap<Class<?>, ISciListFactory<?>> SCI_LIST_MAP = new HashMap<>();

    public static <T extends Comparable<T>> ISciList<T> create(Class<T> cls, int capacity)
    {
        // The unchecked cast holds because the static block pairs each Class key with a factory
        // for the same element type. A null cls is not a key, so the error branch runs and
        // cls.getSimpleName() then throws NullPointerException.
        ISciListFactory<T> factory = (ISciListFactory<T>) SCI_LIST_MAP.get(cls);

        if (factory == null)
            throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", cls.getSimpleName()));

        // capacity is passed unchanged to the list constructor, and no range check happens at this
        // level.
        return factory.createList(capacity);
    }

    public static <T extends Comparable<T>> ISmartList<T> createSmart(Class<T> cls, int capacity)
    {
        // Same lookup and failure path as create; only the factory method that is called differs.
        // For example, createSmart(Short.class, 8) returns a SmartSciListShort.
        ISciListFactory<T> factory = (ISciListFactory<T>) SCI_LIST_MAP.get(cls);

        if (factory == null)
            throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", cls.getSimpleName()));

        return factory.createSmartList(capacity);
    }

    /**
     * Runs once during class initialisation and registers seven keys. A second put on the same key
     * would replace the earlier factory, which is why each type appears only once.
     */
    static
    {
        // Each anonymous factory holds no state and only forwards calls. createList and
        // createSmartList each call one constructor, and the two creator accessors return the
        // CREATOR fields of those same two classes.
        SCI_LIST_MAP.put(Double.class, new ISciListFactory<Double>()
        {
            @Override
            public ISciList<Double> createList(int capacity)
            {
                return new SciListDouble(capacity);
            }
            @Override
            public ISmartList<Double> createSmartList(int capacity)
            {
                return new SmartSciListDouble(capacity);
            }
            @Override
            public Parcelable.Creator<? extends ISciList<Double>> getListCreator()
            {
                // Returns the CREATOR declared on the plain class. The smart accessor returns the
                // CREATOR that the smart subclass declares itself, which hides the parent's field.
                return SciListDouble.CREATOR;
            }
            @Override
            public Parcelable.Creator<? extends ISmartList<Double>> getSmartListCreator()
            {
                return SmartSciListDouble.CREATOR;
            }
        });

        SCI_LIST_MAP.put(Float.class, new ISciListFactory<Float>()
        {
            @Override
            public ISciList<Float> createList(int capacity)
            {
                return new SciListFloat(capacity);
            }
            @Override
            public ISmartList<Float> createSmartList(int capacity)
            {
                return new SmartSciListFloat(capacity);
            }
            @Override
            public Parcelable.Creator<? extends ISciList<Float>> getListCreator()
            {
                return SciListFloat.CREATOR;
            }
            @Override
            public Parcelable.Creator<? extends ISmartList<Float>> getSmartListCreator()
            {
                return SmartSciListFloat.CREATOR;
            }
        });

        // Long and Date both map to lists that store long values, but under different keys, so
        // Long.class never yields a Date list and Date.class never yields a Long list.
        SCI_LIST_MAP.put(Long.class, new ISciListFactory<Long>()
        {
            @Override
            public ISciList<Long> createList(int capacity)
            {
                return new SciListLong(capacity);
            }
            @Override
            public ISmartList<Long> createSmartList(int capacity)
            {
                return new SmartSciListLong(capacity);
            }
            @Override
            public Parcelable.Creator<? extends ISciList<Long>> getListCreator()
            {
                return SciListLong.CREATOR;
            }
            @Override
            public Parcelable.Creator<? extends ISmartList<Long>> getSmartListCreator()
            {
                return SmartSciListLong.CREATOR;
            }
        });

        SCI_LIST_MAP.put(Integer.class, new ISciListFactory<Integer>()
        {
            @Override
            public ISciList<Integer> createList(int capacity)
            {
                return new SciListInteger(capacity);
            }
            @Override
            public ISmartList<Integer> createSmartList(int capacity)
            {
                return new SmartSciListInteger(capacity);
            }
            @Override
            public Parcelable.Creator<? extends ISciList<Integer>> getListCreator()
            {
                return SciListInteger.CREATOR;
            }
            @Override
            public Parcelable.Creator<? extends ISmartList<Integer>> getSmartListCreator()
            {
                return SmartSciListInteger.CREATOR;
            }
        });

        SCI_LIST_MAP.put(Short.class, new ISciListFactory<Short>()
        {
            @Override
            public ISciList<Short> createList(int capacity)
            {
                return new SciListShort(capacity);
            }
            @Override
            public ISmartList<Short> createSmartList(int capacity)
            {
                return new SmartSciListShort(capacity);
            }
            @Override
            public Parcelable.Creator<? extends ISciList<Short>> getListCreator()
            {
                return SciListShort.CREATOR;
            }
            @Override
            public Parcelable.Creator<? extends ISmartList<Short>> getSmartListCreator()
            {
                return SmartSciListShort.CREATOR;
            }
        });

        SCI_LIST_MAP.put(Byte.class, new ISciListFactory<Byte>()
        {
            @Override
            public ISciList<Byte> createList(int capacity)
            {
                return new SciListByte(capacity);
            }
            @Override
            public ISmartList<Byte> createSmartList(int capacity)
            {
                return new SmartSciListByte(capacity);
            }
            @Override
            public Parcelable.Creator<? extends ISciList<Byte>> getListCreator()
            {
                return SciListByte.CREATOR;
            }
            @Override
            public Parcelable.Creator<? extends ISmartList<Byte>> getSmartListCreator()
            {
                return SmartSciListByte.CREATOR;
            }
        });

        // Date lists store their values as longs, as the long-typed internal methods of
        // SciListDate show, and the smart variant searches by getTime(). A subclass of Date is a
        // different Class object and does not match this key.
        SCI_LIST_MAP.put(Date.class, new ISciListFactory<Date>()
        {
            @Override
            public ISciList<Date> createList(int capacity)
            {
                return new SciListDate(capacity);
            }
            @Override
            public ISmartList<Date> createSmartList(int capacity)
            {
                return new SmartSciListDate(capacity);
            }
            @Override
            public Parcelable.Creator<? extends ISciList<Date>> getListCreator()
            {
                return SciListDate.CREATOR;
            }
            @Override
            public Parcelable.Creator<? extends ISmartList<Date>> getSmartListCreator()
            {
                return SmartSciListDate.CREATOR;
            }
        });
    }

    /**
     * Adds two tracked flags to the plain Date list: ascending order and even spacing. Every add
     * path runs the base insert first and then calls onAppend or onInsert, which look only at the
     * new block and the values beside it. Both flags only move from true to false; clear is the
     * only method that sets them back to true.
     */
    static class SmartSciListDate extends SciListDate implements ISmartList<Date>
    {
        /**
         * A relative factor, not an absolute gap: the allowed error is currentSpacing times
         * 0.000125. For a step of 1000 ms that is 0.125 ms, so any whole-millisecond deviation
         * fails. For any step below 8000 the allowance is less than 1.
         */
        private static final double spacingTolerance = 0.000125;

        /**
         * The creator handed out by getSmartListCreator; newArray allocates a SmartSciListDate
         * array of the requested length.
         */
        public static final Creator<SmartSciListDate> CREATOR = new Creator<SmartSciListDate>()
        {
            @Override
            public SmartSciListDate[] newArray(int size)
            {
                return new SmartSciListDate[size];
            }

            @Override
            public SmartSciListDate createFromParcel(Parcel in)
            {
                return null;
            }
        };

        /**
         * The step of the block that isEvenlySpaced last measured. onAppend and onInsert set it to
         * 1 before measuring, and single-item additions skip the measurement, so for them it stays
         * 1.
         */
        private double newSectionSpacing;
        private boolean isSortedAscending = true;
        private boolean isEvenlySpaced = true;

        /**
         * The running step that new gaps are compared with. It starts at 1, becomes the first real
         * gap once two items exist, and also sets the scale of the tolerance.
         */
        private double currentSpacing = 1;

        public SmartSciListDate(int capacity)
        {
            super(capacity);
        }

        /**
         * Builds the list from a parcel through the base constructors. The field initialisers run
         * afterwards, so both flags start true and currentSpacing starts at 1; none of these
         * values comes from the parcel.
         */
        SmartSciListDate(Parcel src)
        {
            super(src);
        }

        @Override
        public int findIndex(Date value, SearchMode mode)
        {
            // Searches the used range from 0 to size by millisecond value and passes the tracked
            // order flag to SciListUtil.findIndex. A null value throws NullPointerException at
            // getTime().
            return SciListUtil.instance().findIndex(items, 0, size, isDataSortedAscending(), value.getTime(), mode);
        }

        private boolean isSorted(int index, int length)
        {
            return SciListUtil.instance().isSortedAscending(items, index, length);
        }

        private boolean isEvenlySpaced(int index, int length, double spacingTolerance)
        {
            // Stores the measured step in newSectionSpacing as a side effect, and the callers then
            // compare it with currentSpacing. The code reads a positive result as evenly spaced
            // and zero or less as not.
            newSectionSpacing = SciListUtil.instance().calculateIsEvenlySpaced(items, index, length, spacingTolerance);

            return newSectionSpacing > 0;
        }

        @Override
        public boolean isDataSortedAscending()
        {
            return isSortedAscending;
        }

        @Override
        public boolean isDataEvenlySpaced()
        {
            return isEvenlySpaced;
        }

        /**
         * Package-private accessor for the running step; it reads 1 again after clear.
         */
        double getCurrentSpacing()
        {
            return currentSpacing;
        }

        @Override
        protected void removeRangeInternal(int startIndex, int count)
        {
            // The order flag is kept, because removing values from an ascending run leaves it
            // ascending. A removal can merge two gaps, though, so spacing is given up without a
            // check: removing 2 from 0, 1, 2, 3 leaves gaps of 1 and 2.
            super.removeRangeInternal(startIndex, count);

            isEvenlySpaced = false;
        }

        @Override
        protected long setInternal(int index, long value)
        {
            long oldValue = super.setInternal(index, value);

            // Writing the value that is already stored changes neither flag. Otherwise only the
            // two neighbours are compared, which is enough while the rest is known to be
            // ascending. Setting index 1 of 10, 20, 30 to 35 fails 35 <= 30 and clears the order
            // flag. Spacing is dropped on any change.
            if (oldValue != value)
            {
                if ((index > 0 && items[index] < items[index - 1]) || (index < size - 1 && items[index] > items[index + 1]))
                    isSortedAscending = false;

                isEvenlySpaced = false;
            }

            return oldValue;
        }

        @Override
        protected boolean addInternal(int index, long value)
        {
            boolean result = super.addInternal(index, value);

            // The base insert runs first, so onInsert finds the new value at index and the old
            // tail shifted one place to the right.
            onInsert(index, 1);

            return result;
        }

        @Override
        protected boolean addArrayInternal(int arrayIndex, long[] array, int size)
        {
            boolean result = super.addArrayInternal(arrayIndex, array, size);

            // size here is the parameter, the number of inserted values, and it hides the list's
            // size field inside this method. onInsert reads the list length through this.size.
            onInsert(arrayIndex, size);

            return result;
        }

        @Override
        protected boolean addArrayInternal(long[] array, int size)
        {
            boolean result = super.addArrayInternal(array, size);

            // A block added at the end has nothing after it, so onAppend is used, which checks
            // only the left seam.
            onAppend(size);

            return result;
        }

        @Override
        protected boolean addInternal(long value)
        {
            boolean result = super.addInternal(value);

            onAppend(1);

            return result;
        }

        /**
         * Called after the base append, so this.size already counts the block and the block fills
         * the last appendedItemsCount slots. If order was already lost on entry, the method
         * returns before touching spacing and leaves isEvenlySpaced as it was.
         */
        private void onAppend(int appendedItemsCount)
        {
            if (!isSortedAscending)
                return;

            // For example, appending 3 values to a list of 4 gives size 7 and a block start of 4.
            int appendedArrayStartIndex = this.size - appendedItemsCount;
            boolean isSimpleSorted = appendedItemsCount == 1 || isSorted(appendedArrayStartIndex, appendedItemsCount);
            // The block's first value must not be below the value before it. The test is skipped
            // when the block starts at index 0, as it does after an append to an empty list.
            boolean isSortedWithOld = this.size <= 1 || appendedArrayStartIndex <= 0 || this.items[appendedArrayStartIndex] >= this.items[appendedArrayStartIndex - 1];

            this.isSortedAscending = isSimpleSorted && isSortedWithOld;

            // This test looks only at the spacing flag, so an append that has just broken the
            // order still runs the spacing checks below.
            if (!isEvenlySpaced)
                return;

            // Reset so that a single appended value, which never calls isEvenlySpaced, cannot
            // reuse the step of an earlier block.
            newSectionSpacing = 1;

            // The tolerance follows the running step. With currentSpacing 2000 it is 0.25, so a
            // gap of 2001 already fails.
            double spacingTolerance = currentSpacing * SmartSciListDate.spacingTolerance;

            // A block of two or more values is measured with the tolerance derived from the old
            // running step, not from the block's own step.
            boolean isSectionEvenlySpaced = appendedItemsCount == 1 || isEvenlySpaced(appendedArrayStartIndex, appendedItemsCount, spacingTolerance);

            if (!isSectionEvenlySpaced)
            {
                isEvenlySpaced = false;
                return;
            }

            if (this.size > appendedItemsCount)
            {
                // The block's step is compared with the running step only when older values exist
                // and the block has an internal step. A single value has no internal step and is
                // judged by its seam gap below.
                if (appendedItemsCount >= 2 && Math.abs(currentSpacing - newSectionSpacing) > spacingTolerance)
                {
                    isEvenlySpaced = false;
                    return;
                }
            }

            // The block makes up the whole list, so its own step becomes the running step; for a
            // single value that step is 1.
            if (appendedArrayStartIndex <= 0)
                currentSpacing = newSectionSpacing;
            else
            {
                double x0 = toDouble(items[appendedArrayStartIndex - 1]);
                double x1 = toDouble(items[appendedArrayStartIndex]);

                double diff = x1 - x0;

                // With only two values there is no earlier gap to match, so any nonzero first gap
                // becomes the step, and two equal values end even spacing. In a longer list the
                // seam gap must lie within tolerance of the running step, and the running step
                // then moves to the accepted gap.
                if (this.size > 2)
                {
                    // Trace appending 0, 2, 4 and 7 one by one. 0 sets the step to 1. 2 gives size
                    // 2 and step 2. 4 gives a diff of 2, within 0.00025 of 2, so the step stays 2.
                    // 7 gives a diff of 3, off by 1, so isEvenlySpaced becomes false.
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }
        }

        /**
         * Handles a block placed anywhere, including in front of existing values, so order and
         * spacing are checked at both seams. The left seam compares the value before the block
         * with its first value. The right seam compares the block's last value with the value
         * shifted after it.
         */
        private void onInsert(int start, int itemsCount)
        {
            if (!isSortedAscending)
                return;

            boolean isSimpleSorted = itemsCount == 1 || isSorted(start, itemsCount);
            boolean isSortedWithOld = (start == 0) || this.items[start] >= this.items[start - 1];
            // This test passes when the block ends at the last index. Otherwise, inserting 5 at
            // index 1 of 0, 10 checks 5 <= 10 here and 0 <= 5 on the line above.
            boolean isSortedWithNew = (start + itemsCount - 1) >= this.size - 1 || this.items[start + itemsCount - 1] <= this.items[start + itemsCount];

            isSortedAscending = isSimpleSorted && isSortedWithOld && isSortedWithNew;

            if (!isEvenlySpaced)
                return;

            newSectionSpacing = 1;

            double spacingTolerance = currentSpacing * SmartSciListDate.spacingTolerance;

            boolean isSectionEvenlySpaced = itemsCount == 1 || isEvenlySpaced(start, itemsCount, spacingTolerance);

            if (!isSectionEvenlySpaced)
            {
                isEvenlySpaced = false;
                return;
            }

            if (this.size > itemsCount)
            {
                // Same rule as in onAppend: a block of two or more values placed among older
                // values needs a step within tolerance of the running step.
                if (itemsCount >= 2 && Math.abs(currentSpacing - newSectionSpacing) > spacingTolerance)
                {
                    isEvenlySpaced = false;
                    return;
                }
            }

            // The left seam is checked first and may move currentSpacing to the accepted gap, so
            // the right seam below is measured against that updated value.
            if (start > 0)
            {
                double x0 = toDouble(items[start - 1]);
                double x1 = toDouble(items[start]);

                double diff = x1 - x0;

                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }

            // When the block ends the list there is no right seam. A block of two or more items, or
            // one placed in an empty list, sets the running step to newSectionSpacing; a single
            // item keeps the gap taken at the left seam.
            if ((start + itemsCount - 1) >= this.size - 1)
            {
                if (itemsCount >= 2 || start == 0)
                    currentSpacing = newSectionSpacing;
            }
            else
            {
                // The right seam is the gap from the block's last value to the value that was
                // shifted after it. Prepending 0 to 2, 4 with step 2 skips the left seam, finds a
                // gap of 2 here and keeps the flag true.
                double x0 = toDouble(items[start + itemsCount - 1]);
                double x1 = toDouble(items[start + itemsCount]);

                double diff = x1 - x0;

                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }
        }

        /**
         * Restores the values a new list starts with, so an emptied list learns its order and step
         * afresh from the next additions.
         */
        @Override
        public void clear()
        {
            super.clear();

            this.isSortedAscending = true;
            this.isEvenlySpaced = true;
            this.currentSpacing = 1;
        }

        /**
         * Widens the stored long count to double for the gap arithmetic. Counts beyond 2^53 in
         * magnitude would lose precision in this conversion.
         */
        private double toDouble(long value)
        {
            return (double)value;
        }
    }

    /**
     * The plain Date list over a long array inherited from SciListBaseDate. It implements the
     * protected Internal hooks: growth by doubling, moving values for inserts and removals,
     * zero-filling freed slots, and a version counter bumped on each change.
     */
    static class SciListDate extends SciListBaseDate
    {
        public static final Creator<SciListDate> CREATOR = new Creator<SciListDate>()
        {
            @Override
            public SciListDate[] newArray(int size)
            {
                return new SciListDate[size];
            }

            @Override
            public SciListDate createFromParcel(Parcel in)
            {
                return null;
            }
        };

        public SciListDate(int capacity)
        {
            super(capacity);
        }

        /**
         * Backs subList. The third parameter receives the end index, so the capacity is toIndex
         * minus fromIndex. The length of the new backing array then decides how many values are
         * copied from fromIndex onward. For example, subList(2, 5) on a 6-item list builds
         * capacity 3.
         */
        private SciListDate(SciListDate sourceList, int startIndex, int count)
        {
            this(count - startIndex);

            arraycopy(sourceList.items, startIndex, this.items, 0, this.items.length);
        }

        SciListDate(Parcel src)
        {
            super(src);
        }

        @Override
        public void getDoubleValues(DoubleValues dst, IntegerValues indexes)
        {
            // dst is resized to one slot per index before its array is fetched, so the array read
            // below is the one present after resizing. SciListUtil.getValues then fills
            // indexLength entries.
            final int indexLength = indexes.size();

            dst.setSize(indexLength);

            double[] dstItems = dst.getItemsArray();
            int[] indexItems = indexes.getItemsArray();

            SciListUtil.instance().getValues(items, -1, dstItems, indexItems, indexLength);
        }

        @Override
        public void getDoubleValues(DoubleValues dst, int index, int length)
        {
            dst.setSize(length);

            double[] dstItems = dst.getItemsArray();

            SciListUtil.instance().getValues(items, -1, dstItems, index, length);
        }

        /**
         * Rejects a capacity below size so that no stored value is dropped. A capacity equal to
         * size does nothing, even when the array is longer. Otherwise it allocates through
         * createCollection and copies the first size values.
         */
        private void changeCapacity(int capacity)
        {
            if (capacity < size)
            {
                throw new IllegalArgumentException("capacity");
            }
            if (capacity != size)
            {
                if (capacity > 0)
                {
                    long[] newArray = createCollection(capacity);
                    if (size > 0)
                    {
                        arraycopy(items, 0, newArray, 0, size);
                    }
                    items = newArray;
                }
                else
                {
                    items = createCollection(0);
                }
            }
        }

        private void ensureCapacity(int min)
        {
            if (items.length < min)
            {
                // Growth starts at 4 for an empty array and doubles after that, and min is used if
                // doubling is still too small. For example, length 4 and min 11 gives 8, raised to
                // 11. A doubling that overflows int turns negative and is also replaced by min.
                int newCapacity = (items.length == 0 ? 4 : items.length * 2);

                if (newCapacity < min)
                {
                    newCapacity = min;
                }

                changeCapacity(newCapacity);
            }
        }

        @Override
        protected boolean addInternal(long value)
        {
            // The full-array test skips the capacity call on most appends. When it does fire, the
            // array grows to at least size + 1.
            if (size == items.length)
            {
                ensureCapacity(size + 1);
            }

            items[size++] = value;
            version++;

            return true;
        }

        @Override
        protected boolean addArrayInternal(long[] array, int itemsCount)
        {
            // Grows once for the whole block, then copies itemsCount values from the start of
            // array into the slots just after the last used one.
            ensureCapacity(size + itemsCount);
            arraycopy(array, 0, items, size, itemsCount);
            size += itemsCount;
            version++;

            return true;
        }

        @Override
        protected boolean addArrayInternal(int arrayIndex, long[] array, int itemsCount)
        {
            ensureCapacity(size + itemsCount);
            // Moves the tail from arrayIndex right by itemsCount while size still holds its old
            // value, and only then copies the new values into the gap. For example, inserting x, y
            // at index 1 of a, b, c gives a, _, _, b, c and then a, x, y, b, c. System.arraycopy
            // copies overlapping ranges of one array as if through a temporary copy.
            arraycopy(items, arrayIndex, items, arrayIndex + itemsCount, size - arrayIndex);
            arraycopy(array, 0, items, arrayIndex, itemsCount);
            size += itemsCount;
            version++;

            return true;
        }

        @Override
        protected boolean addInternal(int index, long value)
        {
            if (size == items.length)
            {
                ensureCapacity(size + 1);
            }

            // An insert at index == size is an append and needs no shift.
            if (index < size)
            {
                arraycopy(items, index, items, index + 1, size - index);
            }

            items[index] = value;
            size++;
            version++;

            return true;
        }

        @Override
        protected long getInternal(int index)
        {
            return items[index];
        }

        @Override
        protected long setInternal(int index, long value)
        {
            // Returns the previous value, which the smart subclass compares with the new one to
            // decide whether its flags need updating.
            long oldValue = items[index];

            version++;
            items[index] = value;

            return oldValue;
        }

        @Override
        protected void removeRangeInternal(int startIndex, int count)
        {
            // A count of zero or less changes nothing, not even the version.
            if (count > 0)
            {
                // size is reduced first, so size - startIndex below is the length of the tail
                // after the removed range. For example, size 10 with 3 removed from index 2 gives
                // size 7, moves the values at 5 to 9 down to 2 to 6, and then zeroes slots 7 to 9.
                size -= count;

                if (startIndex < size)
                {
                    arraycopy(items, startIndex + count, items, startIndex, size - startIndex);
                }

                Arrays.fill(items, size, size + count, 0L);
                version++;
            }
        }

        @Override
        protected void setRangeInternal(int startIndex, long[] array, int itemsCount)
        {
            // Overwrites values in place without changing size or capacity. arraycopy throws
            // IndexOutOfBoundsException if the range runs past either array.
            arraycopy(array, 0, items, startIndex, itemsCount);
            version++;
        }

        @Override
        public void clear()
        {
            // Zeroes only the used slots, and the array keeps its length. Clearing an empty list
            // leaves version unchanged.
            if (size > 0)
            {
                Arrays.fill(items, 0, size, 0L);
                size = 0;
                version++;
            }
        }

        @Override
        public List<Date> subList(int fromIndex, int toIndex)
        {
            // Bounds are checked against size() before the order test, so subList(-1, 0) throws
            // IndexOutOfBoundsException and subList(3, 2) throws IllegalArgumentException.
            // fromIndex equal to toIndex gives an empty range.
            if ((fromIndex < 0) || (toIndex > size()))
                throw new IndexOutOfBoundsException();

            if (fromIndex > toIndex)
                throw new IllegalArgumentException();

            return new SciListDate(this, fromIndex, toIndex);
        }

        @Override
        public int getStartIndex()
        {
            return -1;
        }
    }

    /**
     * The same tracking as the smart Date list, over signed byte values from -128 to 127. Order
     * tests compare the signed values, so -1 sorts before 0 and 127 is the largest value.
     */
    static class SmartSciListByte extends SciListByte implements ISmartList<Byte>
    {
        /**
         * Byte gaps are at most 255, so the tolerance stays below 255 times 0.000125, about 0.032.
         * Spacing therefore holds only while every gap matches the running step exactly.
         */
        private static final double spacingTolerance = 0.000125;

        public static final Creator<SmartSciListByte> CREATOR = new Creator<SmartSciListByte>()
        {
            @Override
            public SmartSciListByte[] newArray(int size)
            {
                return new SmartSciListByte[size];
            }

            @Override
            public SmartSciListByte createFromParcel(Parcel in)
            {
                return null;
            }
        };

        /**
         * Set by isEvenlySpaced for blocks of two or more values; otherwise it keeps the 1 written
         * just before each check.
         */
        private double newSectionSpacing;
        private boolean isSortedAscending = true;
        private boolean isEvenlySpaced = true;

        /**
         * The running byte gap; it is kept as a double so that the tolerance product and
         * comparisons need no casts.
         */
        private double currentSpacing = 1;

        public SmartSciListByte(int capacity)
        {
            super(capacity);
        }

        /**
         * The flags are not read from the parcel. After the base constructors run, the field
         * initialisers set them to true and true and the step to 1.
         */
        SmartSciListByte(Parcel src)
        {
            super(src);
        }

        @Override
        public int findIndex(Byte value, SearchMode mode)
        {
            // value.byteValue() unboxes the search key, so a null value throws
            // NullPointerException. The search covers indices 0 to size and is told whether the
            // data are ascending.
            return SciListUtil.instance().findIndex(items, 0, size, isDataSortedAscending(), value.byteValue(), mode);
        }

        private boolean isSorted(int index, int length)
        {
            return SciListUtil.instance().isSortedAscending(items, index, length);
        }

        private boolean isEvenlySpaced(int index, int length, double spacingTolerance)
        {
            // The tolerance passed in was scaled from the running step by the caller, and the
            // returned step is kept for the comparisons that follow.
            newSectionSpacing = SciListUtil.instance().calculateIsEvenlySpaced(items, index, length, spacingTolerance);

            return newSectionSpacing > 0;
        }

        @Override
        public boolean isDataSortedAscending()
        {
            return isSortedAscending;
        }

        @Override
        public boolean isDataEvenlySpaced()
        {
            return isEvenlySpaced;
        }

        double getCurrentSpacing()
        {
            return currentSpacing;
        }

        @Override
        protected void removeRangeInternal(int startIndex, int count)
        {
            // Clears only spacing. For example, removing index 1 from 0, 5, 10 leaves a single gap
            // of 10 where the step was 5.
            super.removeRangeInternal(startIndex, count);

            isEvenlySpaced = false;
        }

        @Override
        protected byte setInternal(int index, byte value)
        {
            byte oldValue = super.setInternal(index, value);

            if (oldValue != value)
            {
                // Runs only when the value really changed, and tests the new value against its
                // neighbours alone. Setting index 0 of 3, 4 to 9 fails 9 <= 4, so the order flag
                // is cleared.
                if ((index > 0 && items[index] < items[index - 1]) || (index < size - 1 && items[index] > items[index + 1]))
                    isSortedAscending = false;

                isEvenlySpaced = false;
            }

            return oldValue;
        }

        @Override
        protected boolean addInternal(int index, byte value)
        {
            // Tracking runs after the base insert, when the inserted byte is already in the array.
            boolean result = super.addInternal(index, value);

            onInsert(index, 1);

            return result;
        }

        @Override
        protected boolean addArrayInternal(int arrayIndex, byte[] array, int size)
        {
            // The parameter size holds the block length and hides the field here. onInsert
            // receives the block length and reads the list length through this.size.
            boolean result = super.addArrayInternal(arrayIndex, array, size);

            onInsert(arrayIndex, size);

            return result;
        }

        @Override
        protected boolean addArrayInternal(byte[] array, int size)
        {
            // The base append runs first so that onAppend can find the block in the last size
            // slots.
            boolean result = super.addArrayInternal(array, size);

            onAppend(size);

            return result;
        }

        @Override
        protected boolean addInternal(byte value)
        {
            boolean result = super.addInternal(value);

            onAppend(1);

            return result;
        }

        /**
         * Runs after the base append, so the block occupies the final appendedItemsCount slots. It
         * returns at once when the order flag was already false on entry.
         */
        private void onAppend(int appendedItemsCount)
        {
            if (!isSortedAscending)
                return;

            // The block's first index is derived from the updated size, so it is 0 exactly when
            // the list was empty before the append.
            int appendedArrayStartIndex = this.size - appendedItemsCount;
            boolean isSimpleSorted = appendedItemsCount == 1 || isSorted(appendedArrayStartIndex, appendedItemsCount);
            // size <= 1 and a block start of 0 both mean that there is no older value to compare
            // with.
            boolean isSortedWithOld = this.size <= 1 || appendedArrayStartIndex <= 0 || this.items[appendedArrayStartIndex] >= this.items[appendedArrayStartIndex - 1];

            this.isSortedAscending = isSimpleSorted && isSortedWithOld;

            if (!isEvenlySpaced)
                return;

            newSectionSpacing = 1;

            // Scales with the running step; for example, a step of 4 gives 0.0005.
            double spacingTolerance = currentSpacing * SmartSciListByte.spacingTolerance;

            // A single byte needs no measurement; for longer blocks the measured step lands in
            // newSectionSpacing.
            boolean isSectionEvenlySpaced = appendedItemsCount == 1 || isEvenlySpaced(appendedArrayStartIndex, appendedItemsCount, spacingTolerance);

            if (!isSectionEvenlySpaced)
            {
                isEvenlySpaced = false;
                return;
            }

            if (this.size > appendedItemsCount)
            {
                // A block of two or more values added after older ones needs its own step within
                // tolerance of the running step. A block measured at step 3 following a running
                // step of 2 fails.
                if (appendedItemsCount >= 2 && Math.abs(currentSpacing - newSectionSpacing) > spacingTolerance)
                {
                    isEvenlySpaced = false;
                    return;
                }
            }

            if (appendedArrayStartIndex <= 0)
                currentSpacing = newSectionSpacing;
            else
            {
                double x0 = toDouble(items[appendedArrayStartIndex - 1]);
                double x1 = toDouble(items[appendedArrayStartIndex]);

                // The gap is computed in double, so 127 minus -128 gives 255 without any byte
                // overflow.
                double diff = x1 - x0;

                // Beyond two values, the seam gap must match the running step within tolerance.
                // With exactly two values, any nonzero gap is taken as the step.
                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }
        }

        /**
         * The insert counterpart of onAppend. Order is checked at both ends of the block, then
         * spacing at the left seam and the right seam in turn, and each accepted gap becomes the
         * running step.
         */
        private void onInsert(int start, int itemsCount)
        {
            if (!isSortedAscending)
                return;

            boolean isSimpleSorted = itemsCount == 1 || isSorted(start, itemsCount);
            boolean isSortedWithOld = (start == 0) || this.items[start] >= this.items[start - 1];
            // True when the block ends at the last index, because no value follows it.
            boolean isSortedWithNew = (start + itemsCount - 1) >= this.size - 1 || this.items[start + itemsCount - 1] <= this.items[start + itemsCount];

            isSortedAscending = isSimpleSorted && isSortedWithOld && isSortedWithNew;

            if (!isEvenlySpaced)
                return;

            newSectionSpacing = 1;

            double spacingTolerance = currentSpacing * SmartSciListByte.spacingTolerance;

            boolean isSectionEvenlySpaced = itemsCount == 1 || isEvenlySpaced(start, itemsCount, spacingTolerance);

            if (!isSectionEvenlySpaced)
            {
                isEvenlySpaced = false;
                return;
            }

            if (this.size > itemsCount)
            {
                if (itemsCount >= 2 && Math.abs(currentSpacing - newSectionSpacing) > spacingTolerance)
                {
                    isEvenlySpaced = false;
                    return;
                }
            }

            // The left seam exists only when something precedes the block, and its accepted gap
            // updates the step used at the right seam.
            if (start > 0)
            {
                double x0 = toDouble(items[start - 1]);
                double x1 = toDouble(items[start]);

                double diff = x1 - x0;

                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }

            // For a block at the end of the list: inserting 6, 8 at index 2 of 2, 4 with step 2
            // checks the left gap from 4 to 6, then takes the block's measured step as the new
            // running step.
            if ((start + itemsCount - 1) >= this.size - 1)
            {
                if (itemsCount >= 2 || start == 0)
                    currentSpacing = newSectionSpacing;
            }
            else
            {
                // The right seam compares the block's last value with the first shifted one.
                // Inserting 1 at index 0 of 2, 3 gives a gap of 1 against a step of 1, so the flag
                // stays true.
                double x0 = toDouble(items[start + itemsCount - 1]);
                double x1 = toDouble(items[start + itemsCount]);

                double diff = x1 - x0;

                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }
        }

        @Override
        public void clear()
        {
            // Resets tracking after the base clear, so an emptied byte list again assumes order
            // and even spacing.
            super.clear();

            this.isSortedAscending = true;
            this.isEvenlySpaced = true;
            this.currentSpacing = 1;
        }

        /**
         * Widens a signed byte exactly; the gap arithmetic works on these doubles.
         */
        private double toDouble(byte value)
        {
            return (double)value;
        }
    }

    /**
     * The plain byte list, working on the byte array inherited from SciListBaseByte. It provides
     * growth, shifting and zero-filling, and every method that changes data bumps version.
     */
    static class SciListByte extends SciListBaseByte
    {
        public static final Creator<SciListByte> CREATOR = new Creator<SciListByte>()
        {
            @Override
            public SciListByte[] newArray(int size)
            {
                return new SciListByte[size];
            }

            @Override
            public SciListByte createFromParcel(Parcel in)
            {
                return null;
            }
        };

        public SciListByte(int capacity)
        {
            super(capacity);
        }

        private SciListByte(SciListByte sourceList, int startIndex, int count)
        {
            this(count - startIndex);

            // Copies as many bytes as the new array holds, starting at the source's fromIndex;
            // subList(1, 4) builds a list of capacity 3.
            arraycopy(sourceList.items, startIndex, this.items, 0, this.items.length);
        }

        SciListByte(Parcel src)
        {
            super(src);
        }

        @Override
        public void getDoubleValues(DoubleValues dst, IntegerValues indexes)
        {
            // indexes.size() fixes both the output length and how many index entries
            // SciListUtil.getValues reads.
            final int indexLength = indexes.size();

            dst.setSize(indexLength);

            double[] dstItems = dst.getItemsArray();
            int[] indexItems = indexes.getItemsArray();

            SciListUtil.instance().getValues(items, -1, dstItems, indexItems, indexLength);
        }

        @Override
        public void getDoubleValues(DoubleValues dst, int index, int length)
        {
            dst.setSize(length);

            double[] dstItems = dst.getItemsArray();

            SciListUtil.instance().getValues(items, -1, dstItems, index, length);
        }

        /**
         * Allocates through createCollection and copies only the used prefix. A capacity below
         * size throws IllegalArgumentException.
         */
        private void changeCapacity(int capacity)
        {
            if (capacity < size)
            {
                throw new IllegalArgumentException("capacity");
            }
            if (capacity != size)
            {
                if (capacity > 0)
                {
                    byte[] newArray = createCollection(capacity);
                    if (size > 0)
                    {
                        arraycopy(items, 0, newArray, 0, size);
                    }
                    items = newArray;
                }
                else
                {
                    items = createCollection(0);
                }
            }
        }

        private void ensureCapacity(int min)
        {
            if (items.length < min)
            {
                // An empty array grows to 4, then to 8, 16 and so on. Adding a block of 40 to a
                // full array of 16 skips 32 and grows straight to 56.
                int newCapacity = (items.length == 0 ? 4 : items.length * 2);

                if (newCapacity < min)
                {
                    newCapacity = min;
                }

                changeCapacity(newCapacity);
            }
        }

        @Override
        protected boolean addInternal(byte value)
        {
            if (size == items.length)
            {
                ensureCapacity(size + 1);
            }

            items[size++] = value;
            version++;

            return true;
        }

        @Override
        protected boolean addArrayInternal(byte[] array, int itemsCount)
        {
            ensureCapacity(size + itemsCount);
            arraycopy(array, 0, items, size, itemsCount);
            size += itemsCount;
            version++;

            return true;
        }

        @Override
        protected boolean addArrayInternal(int arrayIndex, byte[] array, int itemsCount)
        {
            ensureCapacity(size + itemsCount);
            // The tail moves before size grows, so size - arrayIndex is the number of old values
            // after the insertion point. Inserting at size moves nothing.
            arraycopy(items, arrayIndex, items, arrayIndex + itemsCount, size - arrayIndex);
            arraycopy(array, 0, items, arrayIndex, itemsCount);
            size += itemsCount;
            version++;

            return true;
        }

        @Override
        protected boolean addInternal(int index, byte value)
        {
            if (size == items.length)
            {
                ensureCapacity(size + 1);
            }

            // Values from index onward move up one place; the array already has room because of
            // the capacity check above.
            if (index < size)
            {
                arraycopy(items, index, items, index + 1, size - index);
            }

            items[index] = value;
            size++;
            version++;

            return true;
        }

        @Override
        protected byte getInternal(int index)
        {
            return items[index];
        }

        @Override
        protected byte setInternal(int index, byte value)
        {
            byte oldValue = items[index];

            version++;
            items[index] = value;

            return oldValue;
        }

        @Override
        protected void removeRangeInternal(int startIndex, int count)
        {
            if (count > 0)
            {
                // For example, size 5 with 2 removed at index 3 leaves size 3. startIndex is not
                // below 3, so nothing moves, and slots 3 and 4 are zeroed.
                size -= count;

                if (startIndex < size)
                {
                    arraycopy(items, startIndex + count, items, startIndex, size - startIndex);
                }

                // The cast selects the byte overload of Arrays.fill.
                Arrays.fill(items, size, size + count, (byte) 0);
                version++;
            }
        }

        @Override
        protected void setRangeInternal(int startIndex, byte[] array, int itemsCount)
        {
            // Writes itemsCount bytes over the positions from startIndex without moving anything
            // or changing size.
            arraycopy(array, 0, items, startIndex, itemsCount);
            version++;
        }

        @Override
        public void clear()
        {
            if (size > 0)
            {
                // Zeroes only the used slots; the array keeps its capacity for reuse.
                Arrays.fill(items, 0, size, (byte) 0);
                size = 0;
                version++;
            }
        }

        @Override
        public List<Byte> subList(int fromIndex, int toIndex)
        {
            // fromIndex may equal toIndex, which gives an empty range. A reversed pair throws
            // IllegalArgumentException, but only after the bounds test passes.
            if ((fromIndex < 0) || (toIndex > size()))
                throw new IndexOutOfBoundsException();

            if (fromIndex > toIndex)
                throw new IllegalArgumentException();

            return new SciListByte(this, fromIndex, toIndex);
        }

        @Override
        public int getStartIndex()
        {
            return -1;
        }
    }

    /**
     * The short version of the tracking list. Values run from -32768 to 32767, so gaps can reach
     * 65535, and unlike with bytes the tolerance can exceed 1.
     */
    static class SmartSciListShort extends SciListShort implements ISmartList<Short>
    {
        /**
         * A step above 8000 makes the tolerance larger than 1. With step 16000 it is 2, so gaps
         * from 15998 to 16002 all pass, and each accepted gap becomes the new step.
         */
        private static final double spacingTolerance = 0.000125;

        public static final Creator<SmartSciListShort> CREATOR = new Creator<SmartSciListShort>()
        {
            @Override
            public SmartSciListShort[] newArray(int size)
            {
                return new SmartSciListShort[size];
            }

            @Override
            public SmartSciListShort createFromParcel(Parcel in)
            {
                return null;
            }
        };

        /**
         * Holds a meaningful value only right after isEvenlySpaced has run for a block of two or
         * more values.
         */
        private double newSectionSpacing;
        private boolean isSortedAscending = true;
        private boolean isEvenlySpaced = true;

        private double currentSpacing = 1;

        public SmartSciListShort(int capacity)
        {
            super(capacity);
        }

        /**
         * Parcel path: the tracking fields take their initial values, not values from the parcel.
         */
        SmartSciListShort(Parcel src)
        {
            super(src);
        }

        @Override
        public int findIndex(Short value, SearchMode mode)
        {
            // Unboxes with shortValue(), so a null key throws NullPointerException before any
            // search happens.
            return SciListUtil.instance().findIndex(items, 0, size, isDataSortedAscending(), value.shortValue(), mode);
        }

        private boolean isSorted(int index, int length)
        {
            return SciListUtil.instance().isSortedAscending(items, index, length);
        }

        private boolean isEvenlySpaced(int index, int length, double spacingTolerance)
        {
            // The tolerance passed in comes from the running step, not from the block being
            // measured.
            newSectionSpacing = SciListUtil.instance().calculateIsEvenlySpaced(items, index, length, spacingTolerance);

            return newSectionSpacing > 0;
        }

        @Override
        public boolean isDataSortedAscending()
        {
            return isSortedAscending;
        }

        @Override
        public boolean isDataEvenlySpaced()
        {
            return isEvenlySpaced;
        }

        double getCurrentSpacing()
        {
            return currentSpacing;
        }

        @Override
        protected void removeRangeInternal(int startIndex, int count)
        {
            // Order survives a removal. Spacing is assumed lost, even when the removal was at an
            // end and the remaining values stay evenly spaced.
            super.removeRangeInternal(startIndex, count);

            isEvenlySpaced = false;
        }

        @Override
        protected short setInternal(int index, short value)
        {
            short oldValue = super.setInternal(index, value);

            if (oldValue != value)
            {
                // Each side of the changed slot is tested only when a neighbour exists there:
                // index 0 has no left test and the last index has no right test.
                if ((index > 0 && items[index] < items[index - 1]) || (index < size - 1 && items[index] > items[index + 1]))
                    isSortedAscending = false;

                isEvenlySpaced = false;
            }

            return oldValue;
        }

        @Override
        protected boolean addInternal(int index, short value)
        {
            boolean result = super.addInternal(index, value);

            onInsert(index, 1);

            return result;
        }

        @Override
        protected boolean addArrayInternal(int arrayIndex, short[] array, int size)
        {
            // Forwards the block length, which is held in the parameter size that hides the field
            // here.
            boolean result = super.addArrayInternal(arrayIndex, array, size);

            onInsert(arrayIndex, size);

            return result;
        }

        @Override
        protected boolean addArrayInternal(short[] array, int size)
        {
            boolean result = super.addArrayInternal(array, size);

            onAppend(size);

            return result;
        }

        @Override
        protected boolean addInternal(short value)
        {
            boolean result = super.addInternal(value);

            onAppend(1);

            return result;
        }

        /**
         * Runs after every append path. Order is judged first, and the spacing tests run only if
         * the order flag was true on entry; the first spacing test that fails sets isEvenlySpaced
         * to false and returns.
         */
        private void onAppend(int appendedItemsCount)
        {
            if (!isSortedAscending)
                return;

            int appendedArrayStartIndex = this.size - appendedItemsCount;
            boolean isSimpleSorted = appendedItemsCount == 1 || isSorted(appendedArrayStartIndex, appendedItemsCount);
            // For a block of several values, isSorted supplies the order inside the block; this
            // seam test links the block to the older values.
            boolean isSortedWithOld = this.size <= 1 || appendedArrayStartIndex <= 0 || this.items[appendedArrayStartIndex] >= this.items[appendedArrayStartIndex - 1];

            this.isSortedAscending = isSimpleSorted && isSortedWithOld;

            if (!isEvenlySpaced)
                return;

            newSectionSpacing = 1;

            // Recomputed on every call from the running step, so the allowance grows and shrinks
            // as the step changes.
            double spacingTolerance = currentSpacing * SmartSciListShort.spacingTolerance;

            boolean isSectionEvenlySpaced = appendedItemsCount == 1 || isEvenlySpaced(appendedArrayStartIndex, appendedItemsCount, spacingTolerance);

            if (!isSectionEvenlySpaced)
            {
                isEvenlySpaced = false;
                return;
            }

            if (this.size > appendedItemsCount)
            {
                // The block's own step is compared with the running step only when both exist,
                // that is, when older values are present and two or more new values were added.
                if (appendedItemsCount >= 2 && Math.abs(currentSpacing - newSectionSpacing) > spacingTolerance)
                {
                    isEvenlySpaced = false;
                    return;
                }
            }

            // A start index of 0 means the list was empty before this append.
            if (appendedArrayStartIndex <= 0)
                currentSpacing = newSectionSpacing;
            else
            {
                double x0 = toDouble(items[appendedArrayStartIndex - 1]);
                double x1 = toDouble(items[appendedArrayStartIndex]);

                double diff = x1 - x0;

                // Two-value lists accept any nonzero gap. Longer lists need the seam gap within
                // tolerance, and the accepted gap replaces the running step, so the step can drift
                // a little with each append.
                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }
        }

        /**
         * Mirrors onAppend for a block placed inside or in front of the list, and also checks a
         * right seam because values follow the block.
         */
        private void onInsert(int start, int itemsCount)
        {
            if (!isSortedAscending)
                return;

            boolean isSimpleSorted = itemsCount == 1 || isSorted(start, itemsCount);
            boolean isSortedWithOld = (start == 0) || this.items[start] >= this.items[start - 1];
            // start + itemsCount - 1 is the block's last index. For example, start 2 with 3 items
            // ends at index 4, whose value must not exceed the value now at index 5.
            boolean isSortedWithNew = (start + itemsCount - 1) >= this.size - 1 || this.items[start + itemsCount - 1] <= this.items[start + itemsCount];

            isSortedAscending = isSimpleSorted && isSortedWithOld && isSortedWithNew;

            if (!isEvenlySpaced)
                return;

            newSectionSpacing = 1;

            double spacingTolerance = currentSpacing * SmartSciListShort.spacingTolerance;

            boolean isSectionEvenlySpaced = itemsCount == 1 || isEvenlySpaced(start, itemsCount, spacingTolerance);

            if (!isSectionEvenlySpaced)
            {
                isEvenlySpaced = false;
                return;
            }

            if (this.size > itemsCount)
            {
                if (itemsCount >= 2 && Math.abs(currentSpacing - newSectionSpacing) > spacingTolerance)
                {
                    isEvenlySpaced = false;
                    return;
                }
            }

            // A left seam exists only when the block does not start the list.
            if (start > 0)
            {
                double x0 = toDouble(items[start - 1]);
                double x1 = toDouble(items[start]);

                double diff = x1 - x0;

                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }

            // For example, one value inserted at the end with start greater than 0 keeps the step
            // taken at the left seam, because itemsCount is 1 and start is not 0.
            if ((start + itemsCount - 1) >= this.size - 1)
            {
                if (itemsCount >= 2 || start == 0)
                    currentSpacing = newSectionSpacing;
            }
            else
            {
                double x0 = toDouble(items[start + itemsCount - 1]);
                double x1 = toDouble(items[start + itemsCount]);

                double diff = x1 - x0;

                // The gap from the block's last value to the first shifted value gets the same
                // tests as the left seam.
                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }
        }

        @Override
        public void clear()
        {
            // Flags and step return to their initial values only here.
            super.clear();

            this.isSortedAscending = true;
            this.isEvenlySpaced = true;
            this.currentSpacing = 1;
        }

        /**
         * Widens exactly, so the difference of two shorts cannot wrap.
         */
        private double toDouble(short value)
        {
            return (double)value;
        }
    }

    /**
     * The plain short list, using the same growth, shift and zero-fill scheme as the other plain
     * lists over the short array from SciListBaseShort.
     */
    static class SciListShort extends SciListBaseShort
    {
        public static final Creator<SciListShort> CREATOR = new Creator<SciListShort>()
        {
            @Override
            public SciListShort[] newArray(int size)
            {
                return new SciListShort[size];
            }

            @Override
            public SciListShort createFromParcel(Parcel in)
            {
                return null;
            }
        };

        public SciListShort(int capacity)
        {
            super(capacity);
        }

        /**
         * The end index arrives as count, so subList(0, size()) copies the whole used range into a
         * list of that capacity.
         */
        private SciListShort(SciListShort sourceList, int startIndex, int count)
        {
            this(count - startIndex);

            arraycopy(sourceList.items, startIndex, this.items, 0, this.items.length);
        }

        SciListShort(Parcel src)
        {
            super(src);
        }

        @Override
        public void getDoubleValues(DoubleValues dst, IntegerValues indexes)
        {
            final int indexLength = indexes.size();

            dst.setSize(indexLength);

            double[] dstItems = dst.getItemsArray();
            int[] indexItems = indexes.getItemsArray();

            // Fills dst from the short values at the given indexes, one entry per index.
            SciListUtil.instance().getValues(items, -1, dstItems, indexItems, indexLength);
        }

        @Override
        public void getDoubleValues(DoubleValues dst, int index, int length)
        {
            dst.setSize(length);

            double[] dstItems = dst.getItemsArray();

            SciListUtil.instance().getValues(items, -1, dstItems, index, length);
        }

        /**
         * Reallocation copies only the first size values, and a capacity below size throws.
         */
        private void changeCapacity(int capacity)
        {
            if (capacity < size)
            {
                throw new IllegalArgumentException("capacity");
            }
            if (capacity != size)
            {
                if (capacity > 0)
                {
                    short[] newArray = createCollection(capacity);
                    if (size > 0)
                    {
                        arraycopy(items, 0, newArray, 0, size);
                    }
                    items = newArray;
                }
                else
                {
                    items = createCollection(0);
                }
            }
        }

        private void ensureCapacity(int min)
        {
            if (items.length < min)
            {
                // Doubling keeps appends amortised constant time. Growing from an empty array to
                // 100 values one at a time reallocates at 4, 8, 16, 32, 64 and 128.
                int newCapacity = (items.length == 0 ? 4 : items.length * 2);
                if (newCapacity < min)
                {
                    newCapacity = min;
                }
                changeCapacity(newCapacity);
            }
        }

        @Override
        protected boolean addInternal(short value)
        {
            if (size == items.length)
            {
                ensureCapacity(size + 1);
            }

            items[size++] = value;
            version++;

            return true;
        }

        @Override
        protected boolean addArrayInternal(short[] array, int itemsCount)
        {
            ensureCapacity(size + itemsCount);
            arraycopy(array, 0, items, size, itemsCount);
            size += itemsCount;
            version++;

            return true;
        }

        @Override
        protected boolean addArrayInternal(int arrayIndex, short[] array, int itemsCount)
        {
            ensureCapacity(size + itemsCount);
            // Moves size - arrayIndex old values up by itemsCount, then fills the gap from the
            // front of array.
            arraycopy(items, arrayIndex, items, arrayIndex + itemsCount, size - arrayIndex);
            arraycopy(array, 0, items, arrayIndex, itemsCount);
            size += itemsCount;
            version++;

            return true;
        }

        @Override
        protected boolean addInternal(int index, short value)
        {
            if (size == items.length)
            {
                ensureCapacity(size + 1);
            }

            if (index < size)
            {
                // A shift of one slot makes room at index; it is skipped for an append at index ==
                // size.
                arraycopy(items, index, items, index + 1, size - index);
            }

            items[index] = value;

            size++;
            version++;

            return true;
        }

        @Override
        protected short getInternal(int index)
        {
            return items[index];
        }

        @Override
        protected short setInternal(int index, short value)
        {
            short oldValue = items[index];

            version++;
            items[index] = value;

            return oldValue;
        }

        @Override
        protected void removeRangeInternal(int startIndex, int count)
        {
            if (count > 0)
            {
                // The reduced size marks both the end of the shifted tail and the start of the
                // zeroed range, so this update must come first.
                size -= count;

                if (startIndex < size)
                {
                    arraycopy(items, startIndex + count, items, startIndex, size - startIndex);
                }

                // Zeroes the count slots that were just vacated at the end.
                Arrays.fill(items, size, size + count, (short) 0);
                version++;
            }
        }

        @Override
        protected void setRangeInternal(int startIndex, short[] array, int itemsCount)
        {
            arraycopy(array, 0, items, startIndex, itemsCount);
            version++;
        }

        @Override
        public void clear()
        {
            if (size > 0)
            {
                Arrays.fill(items, 0, size, (short) 0);
                size = 0;
                version++;
            }
        }

        @Override
        public List<Short> subList(int fromIndex, int toIndex)
        {
            if ((fromIndex < 0) || (toIndex > size()))
                throw new IndexOutOfBoundsException();

            // A reversed range throws IllegalArgumentException, but only after the bounds check
            // has passed.
            if (fromIndex > toIndex)
                throw new IllegalArgumentException();

            return new SciListShort(this, fromIndex, toIndex);
        }

        @Override
        public int getStartIndex()
        {
            return -1;
        }
    }

    /**
     * The int version of the tracking list. Gap arithmetic is done in double, so differences
     * across the full int range do not wrap.
     */
    static class SmartSciListInteger extends SciListInteger implements ISmartList<Integer>
    {
        /**
         * Same relative factor as for the other element types. With step 10 the allowance is
         * 0.00125, so integer gaps must match exactly until the step exceeds 8000.
         */
        private static final double spacingTolerance = 0.000125;

        public static final Creator<SmartSciListInteger> CREATOR = new Creator<SmartSciListInteger>()
        {
            @Override
            public SmartSciListInteger[] newArray(int size)
            {
                return new SmartSciListInteger[size];
            }

            @Override
            public SmartSciListInteger createFromParcel(Parcel in)
            {
                return null;
            }
        };

        private double newSectionSpacing;
        private boolean isSortedAscending = true;
        private boolean isEvenlySpaced = true;

        /**
         * Starts at 1. After the first two appended values it holds their gap, for example 5 for 0
         * followed by 5.
         */
        private double currentSpacing = 1;

        public SmartSciListInteger(int capacity)
        {
            super(capacity);
        }

        /**
         * Parcel path: the tracking fields keep their declared defaults.
         */
        SmartSciListInteger(Parcel src)
        {
            super(src);
        }

        @Override
        public int findIndex(Integer value, SearchMode mode)
        {
            // intValue() unboxes the key, and the search range is the used part of the array.
            return SciListUtil.instance().findIndex(items, 0, size, isDataSortedAscending(), value.intValue(), mode);
        }

        private boolean isSorted(int index, int length)
        {
            return SciListUtil.instance().isSortedAscending(items, index, length);
        }

        private boolean isEvenlySpaced(int index, int length, double spacingTolerance)
        {
            // Any positive result is taken as the block's step, which the callers then compare
            // with the running step.
            newSectionSpacing = SciListUtil.instance().calculateIsEvenlySpaced(items, index, length, spacingTolerance);

            return newSectionSpacing > 0;
        }

        @Override
        public boolean isDataSortedAscending()
        {
            return isSortedAscending;
        }

        @Override
        public boolean isDataEvenlySpaced()
        {
            return isEvenlySpaced;
        }

        double getCurrentSpacing()
        {
            return currentSpacing;
        }

        @Override
        protected void removeRangeInternal(int startIndex, int count)
        {
            super.removeRangeInternal(startIndex, count);

            // Removal never re-checks spacing; only clear can set the flag back to true.
            isEvenlySpaced = false;
        }

        @Override
        protected int setInternal(int index, int value)
        {
            int oldValue = super.setInternal(index, value);

            if (oldValue != value)
            {
                // Checks the new value against both neighbours. Setting index 2 of 1, 2, 3, 4 to 0
                // fails on the left, because 0 is below 2.
                if ((index > 0 && items[index] < items[index - 1]) || (index < size - 1 && items[index] > items[index + 1]))
                    isSortedAscending = false;

                isEvenlySpaced = false;
            }

            return oldValue;
        }

        @Override
        protected boolean addInternal(int index, int value)
        {
            boolean result = super.addInternal(index, value);

            onInsert(index, 1);

            return result;
        }

        @Override
        protected boolean addArrayInternal(int arrayIndex, int[] array, int size)
        {
            // The block length arrives in the parameter size, which hides the field in this
            // method.
            boolean result = super.addArrayInternal(arrayIndex, array, size);

            onInsert(arrayIndex, size);

            return result;
        }

        @Override
        protected boolean addArrayInternal(int[] array, int size)
        {
            boolean result = super.addArrayInternal(array, size);

            onAppend(size);

            return result;
        }

        @Override
        protected boolean addInternal(int value)
        {
            boolean result = super.addInternal(value);

            onAppend(1);

            return result;
        }

        /**
         * Appends are checked at the left seam only, because nothing follows the block.
         */
        private void onAppend(int appendedItemsCount)
        {
            if (!isSortedAscending)
                return;

            int appendedArrayStartIndex = this.size - appendedItemsCount;
            boolean isSimpleSorted = appendedItemsCount == 1 || isSorted(appendedArrayStartIndex, appendedItemsCount);
            // Compares the block's first int with the last old value; equal values still count as
            // ascending.
            boolean isSortedWithOld = this.size <= 1 || appendedArrayStartIndex <= 0 || this.items[appendedArrayStartIndex] >= this.items[appendedArrayStartIndex - 1];

            this.isSortedAscending = isSimpleSorted && isSortedWithOld;

            if (!isEvenlySpaced)
                return;

            newSectionSpacing = 1;

            // For example, a running step of 100 gives an allowance of 0.0125.
            double spacingTolerance = currentSpacing * SmartSciListInteger.spacingTolerance;

            boolean isSectionEvenlySpaced = appendedItemsCount == 1 || isEvenlySpaced(appendedArrayStartIndex, appendedItemsCount, spacingTolerance);

            if (!isSectionEvenlySpaced)
            {
                isEvenlySpaced = false;
                return;
            }

            if (this.size > appendedItemsCount)
            {
                // Skipped for the very first block and for single values.
                if (appendedItemsCount >= 2 && Math.abs(currentSpacing - newSectionSpacing) > spacingTolerance)
                {
                    isEvenlySpaced = false;
                    return;
                }
            }

            if (appendedArrayStartIndex <= 0)
                currentSpacing = newSectionSpacing;
            else
            {
                double x0 = toDouble(items[appendedArrayStartIndex - 1]);
                double x1 = toDouble(items[appendedArrayStartIndex]);

                double diff = x1 - x0;

                // After 0 and 5 the step is 5. Appending 10 gives a diff of 5 and keeps the flag;
                // appending 11 after that gives a diff of 1 and clears it.
                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }
        }

        /**
         * Used by both single inserts and block inserts at an index; the block is already in place
         * when this runs.
         */
        private void onInsert(int start, int itemsCount)
        {
            if (!isSortedAscending)
                return;

            boolean isSimpleSorted = itemsCount == 1 || isSorted(start, itemsCount);
            boolean isSortedWithOld = (start == 0) || this.items[start] >= this.items[start - 1];
            // Equal neighbours pass, so inserting 3 between 3 and 4 keeps the order flag.
            boolean isSortedWithNew = (start + itemsCount - 1) >= this.size - 1 || this.items[start + itemsCount - 1] <= this.items[start + itemsCount];

            isSortedAscending = isSimpleSorted && isSortedWithOld && isSortedWithNew;

            if (!isEvenlySpaced)
                return;

            newSectionSpacing = 1;

            double spacingTolerance = currentSpacing * SmartSciListInteger.spacingTolerance;

            boolean isSectionEvenlySpaced = itemsCount == 1 || isEvenlySpaced(start, itemsCount, spacingTolerance);

            if (!isSectionEvenlySpaced)
            {
                isEvenlySpaced = false;
                return;
            }

            if (this.size > itemsCount)
            {
                if (itemsCount >= 2 && Math.abs(currentSpacing - newSectionSpacing) > spacingTolerance)
                {
                    isEvenlySpaced = false;
                    return;
                }
            }

            // The left seam runs from the value before the block to the block's first value, and
            // is judged like the seam in onAppend.
            if (start > 0)
            {
                double x0 = toDouble(items[start - 1]);
                double x1 = toDouble(items[start]);

                double diff = x1 - x0;

                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }

            // A lone value inserted at index 0 of an empty list is also at the end, so it takes
            // step 1 here, as it would in onAppend.
            if ((start + itemsCount - 1) >= this.size - 1)
            {
                if (itemsCount >= 2 || start == 0)
                    currentSpacing = newSectionSpacing;
            }
            else
            {
                double x0 = toDouble(items[start + itemsCount - 1]);
                double x1 = toDouble(items[start + itemsCount]);

                double diff = x1 - x0;

                // The right seam follows the same rules, and an accepted gap becomes the running
                // step.
                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }
        }

        @Override
        public void clear()
        {
            super.clear();

            // Resets tracking after the base clear has emptied the array.
            this.isSortedAscending = true;
            this.isEvenlySpaced = true;
            this.currentSpacing = 1;
        }

        /**
         * Exact widening of int to double for the gap arithmetic.
         */
        private double toDouble(int value)
        {
            return (double)value;
        }
    }

    /**
     * The plain int list over the int array from SciListBaseInteger. The smart int list extends it
     * and overrides its add, set and remove hooks.
     */
    static class SciListInteger extends SciListBaseInteger
    {
        public static final Creator<SciListInteger> CREATOR = new Creator<SciListInteger>()
        {
            @Override
            public SciListInteger[] newArray(int size)
            {
                return new SciListInteger[size];
            }

            @Override
            public SciListInteger createFromParcel(Parcel in)
            {
                return null;
            }
        };

        public SciListInteger(int capacity)
        {
            super(capacity);
        }

        private SciListInteger(SciListInteger sourceList, int startIndex, int count)
        {
            // The capacity is toIndex minus fromIndex, because the third parameter carries the end
            // index.
            this(count - startIndex);

            arraycopy(sourceList.items, startIndex, this.items, 0, this.items.length);
        }

        SciListInteger(Parcel src)
        {
            super(src);
        }

        @Override
        public void getDoubleValues(DoubleValues dst, IntegerValues indexes)
        {
            final int indexLength = indexes.size();

            dst.setSize(indexLength);

            double[] dstItems = dst.getItemsArray();
            int[] indexItems = indexes.getItemsArray();

            // The output length equals indexes.size(), and dst is resized before its array is
            // read.
            SciListUtil.instance().getValues(items, -1, dstItems, indexItems, indexLength);
        }

        @Override
        public void getDoubleValues(DoubleValues dst, int index, int length)
        {
            dst.setSize(length);

            double[] dstItems = dst.getItemsArray();

            SciListUtil.instance().getValues(items, -1, dstItems, index, length);
        }

        private void changeCapacity(int capacity)
        {
            // Guards against shrinking below the number of stored values.
            if (capacity < size)
            {
                throw new IllegalArgumentException("capacity");
            }
            if (capacity != size)
            {
                if (capacity > 0)
                {
                    int[] newArray = createCollection(capacity);
                    if (size > 0)
                    {
                        arraycopy(items, 0, newArray, 0, size);
                    }
                    items = newArray;
                }
                else
                {
                    items = createCollection(0);
                }
            }
        }

        private void ensureCapacity(int min)
        {
            if (items.length < min)
            {
                // For example, a full array of 8 grows to 16 when one more value is added.
                int newCapacity = (items.length == 0 ? 4 : items.length * 2);
                if (newCapacity < min)
                {
                    newCapacity = min;
                }
                changeCapacity(newCapacity);
            }
        }

        @Override
        protected boolean addInternal(int value)
        {
            if (size == items.length)
            {
                ensureCapacity(size + 1);
            }

            items[size++] = value;
            version++;

            return true;
        }

        @Override
        protected boolean addArrayInternal(int[] array, int itemsCount)
        {
            ensureCapacity(size + itemsCount);
            arraycopy(array, 0, items, size, itemsCount);
            size += itemsCount;
            version++;

            return true;
        }

        @Override
        protected boolean addArrayInternal(int arrayIndex, int[] array, int itemsCount)
        {
            ensureCapacity(size + itemsCount);
            // An overlapping move within items. System.arraycopy copies as if through a temporary
            // buffer, so no value is overwritten before it has moved.
            arraycopy(items, arrayIndex, items, arrayIndex + itemsCount, size - arrayIndex);
            arraycopy(array, 0, items, arrayIndex, itemsCount);
            size += itemsCount;
            version++;

            return true;
        }

        @Override
        protected boolean addInternal(int index, int value)
        {
            if (size == items.length)
            {
                ensureCapacity(size + 1);
            }

            if (index < size)
            {
                arraycopy(items, index, items, index + 1, size - index);
            }

            items[index] = value;

            size++;
            version++;

            return true;
        }

        @Override
        protected int getInternal(int index)
        {
            return items[index];
        }

        @Override
        protected int setInternal(int index, int value)
        {
            int oldValue = items[index];

            version++;
            items[index] = value;

            return oldValue;
        }

        @Override
        protected void removeRangeInternal(int startIndex, int count)
        {
            if (count > 0)
            {
                // After the reduction, size - startIndex is the number of values that follow the
                // removed range.
                size -= count;

                if (startIndex < size)
                {
                    arraycopy(items, startIndex + count, items, startIndex, size - startIndex);
                }

                // Zero-fills the vacated end so that unused slots hold 0.
                Arrays.fill(items, size, size + count, 0);
                version++;
            }
        }

        @Override
        protected void setRangeInternal(int startIndex, int[] array, int itemsCount)
        {
            // No growth happens here, so startIndex + itemsCount must fit within the current
            // array.
            arraycopy(array, 0, items, startIndex, itemsCount);
            version++;
        }

        @Override
        public void clear()
        {
            if (size > 0)
            {
                Arrays.fill(items, 0, size, 0);
                size = 0;
                version++;
            }
        }

        @Override
        public List<Integer> subList(int fromIndex, int toIndex)
        {
            if ((fromIndex < 0) || (toIndex > size()))
                throw new IndexOutOfBoundsException();

            if (fromIndex > toIndex)
                throw new IllegalArgumentException();

            // The returned list holds values copied with arraycopy from this list's array.
            return new SciListInteger(this, fromIndex, toIndex);
        }

        @Override
        public int getStartIndex()
        {
            return -1;
        }
    }

    /**
     * The long version of the tracking list. It is built the same way as the Date version, which
     * also stores long values.
     */
    static class SmartSciListLong extends SciListLong implements ISmartList<Long>
    {
        /**
         * For example, a step of 1,000,000 gives an allowance of 125.
         */
        private static final double spacingTolerance = 0.000125;

        public static final Creator<SmartSciListLong> CREATOR = new Creator<SmartSciListLong>()
        {
            @Override
            public SmartSciListLong[] newArray(int size)
            {
                return new SmartSciListLong[size];
            }

            @Override
            public SmartSciListLong createFromParcel(Parcel in)
            {
                return null;
            }
        };

        /**
         * The block step from the most recent measurement.
         */
        private double newSectionSpacing;
        private boolean isSortedAscending = true;
        private boolean isEvenlySpaced = true;

        private double currentSpacing = 1;

        public SmartSciListLong(int capacity)
        {
            super(capacity);
        }

        /**
         * Parcel path: the flags start true and the step starts at 1.
         */
        SmartSciListLong(Parcel src)
        {
            super(src);
        }

        @Override
        public int findIndex(Long value, SearchMode mode)
        {
            // longValue() unboxes the key, so a null key throws NullPointerException.
            return SciListUtil.instance().findIndex(items, 0, size, isDataSortedAscending(), value.longValue(), mode);
        }

        private boolean isSorted(int index, int length)
        {
            return SciListUtil.instance().isSortedAscending(items, index, length);
        }

        private boolean isEvenlySpaced(int index, int length, double spacingTolerance)
        {
            // Records the measured step for the comparisons in onAppend and onInsert.
            newSectionSpacing = SciListUtil.instance().calculateIsEvenlySpaced(items, index, length, spacingTolerance);

            return newSectionSpacing > 0;
        }

        @Override
        public boolean isDataSortedAscending()
        {
            return isSortedAscending;
        }

        @Override
        public boolean isDataEvenlySpaced()
        {
            return isEvenlySpaced;
        }

        double getCurrentSpacing()
        {
            return currentSpacing;
        }

        @Override
        protected void removeRangeInternal(int startIndex, int count)
        {
            super.removeRangeInternal(startIndex, count);

            // Spacing is not re-measured after a removal; it is simply marked as lost.
            isEvenlySpaced = false;
        }

        @Override
        protected long setInternal(int index, long value)
        {
            long oldValue = super.setInternal(index, value);

            if (oldValue != value)
            {
                // For example, setting index 1 of 5, 6, 7 to 4 puts 4 below 5 and clears the order
                // flag.
                if ((index > 0 && items[index] < items[index - 1]) || (index < size - 1 && items[index] > items[index + 1]))
                    isSortedAscending = false;

                isEvenlySpaced = false;
            }

            return oldValue;
        }

        @Override
        protected boolean addInternal(int index, long value)
        {
            boolean result = super.addInternal(index, value);

            onInsert(index, 1);

            return result;
        }

        @Override
        protected boolean addArrayInternal(int arrayIndex, long[] array, int size)
        {
            // The parameter size is the block length and hides the field inside this method.
            boolean result = super.addArrayInternal(arrayIndex, array, size);

            onInsert(arrayIndex, size);

            return result;
        }

        @Override
        protected boolean addArrayInternal(long[] array, int size)
        {
            boolean result = super.addArrayInternal(array, size);

            onAppend(size);

            return result;
        }

        @Override
        protected boolean addInternal(long value)
        {
            boolean result = super.addInternal(value);

            onAppend(1);

            return result;
        }

        /**
         * Runs after each append and stops early when order was already lost.
         */
        private void onAppend(int appendedItemsCount)
        {
            if (!isSortedAscending)
                return;

            int appendedArrayStartIndex = this.size - appendedItemsCount;
            boolean isSimpleSorted = appendedItemsCount == 1 || isSorted(appendedArrayStartIndex, appendedItemsCount);
            // Compares the block's first long with the last old value.
            boolean isSortedWithOld = this.size <= 1 || appendedArrayStartIndex <= 0 || this.items[appendedArrayStartIndex] >= this.items[appendedArrayStartIndex - 1];

            this.isSortedAscending = isSimpleSorted && isSortedWithOld;

            if (!isEvenlySpaced)
                return;

            newSectionSpacing = 1;

            // The allowance is the running step times 0.000125.
            double spacingTolerance = currentSpacing * SmartSciListLong.spacingTolerance;

            boolean isSectionEvenlySpaced = appendedItemsCount == 1 || isEvenlySpaced(appendedArrayStartIndex, appendedItemsCount, spacingTolerance);

            if (!isSectionEvenlySpaced)
            {
                isEvenlySpaced = false;
                return;
            }

            if (this.size > appendedItemsCount)
            {
                // A block's internal step must agree with the running step once older values
                // exist.
                if (appendedItemsCount >= 2 && Math.abs(currentSpacing - newSectionSpacing) > spacingTolerance)
                {
                    isEvenlySpaced = false;
                    return;
                }
            }

            if (appendedArrayStartIndex <= 0)
                currentSpacing = newSectionSpacing;
            else
            {
                double x0 = toDouble(items[appendedArrayStartIndex - 1]);
                double x1 = toDouble(items[appendedArrayStartIndex]);

                double diff = x1 - x0;

                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }
        }

        /**
         * Checks both seams, because values may follow the inserted block.
         */
        private void onInsert(int start, int itemsCount)
        {
            if (!isSortedAscending)
                return;

            boolean isSimpleSorted = itemsCount == 1 || isSorted(start, itemsCount);
            boolean isSortedWithOld = (start == 0) || this.items[start] >= this.items[start - 1];
            // When the block does not end the list, its last value must not exceed the next value.
            boolean isSortedWithNew = (start + itemsCount - 1) >= this.size - 1 || this.items[start + itemsCount - 1] <= this.items[start + itemsCount];

            isSortedAscending = isSimpleSorted && isSortedWithOld && isSortedWithNew;

            if (!isEvenlySpaced)
                return;

            newSectionSpacing = 1;

            double spacingTolerance = currentSpacing * SmartSciListLong.spacingTolerance;

            boolean isSectionEvenlySpaced = itemsCount == 1 || isEvenlySpaced(start, itemsCount, spacingTolerance);

            if (!isSectionEvenlySpaced)
            {
                isEvenlySpaced = false;
                return;
            }

            if (this.size > itemsCount)
            {
                if (itemsCount >= 2 && Math.abs(currentSpacing - newSectionSpacing) > spacingTolerance)
                {
                    isEvenlySpaced = false;
                    return;
                }
            }

            // Left seam: the gap from the value before the block to the block's first value.
            if (start > 0)
            {
                double x0 = toDouble(items[start - 1]);
                double x1 = toDouble(items[start]);

                double diff = x1 - x0;

                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }

            // A block at the end has no right neighbour, so only the step update below applies.
            if ((start + itemsCount - 1) >= this.size - 1)
            {
                if (itemsCount >= 2 || start == 0)
                    currentSpacing = newSectionSpacing;
            }
            else
            {
                double x0 = toDouble(items[start + itemsCount - 1]);
                double x1 = toDouble(items[start + itemsCount]);

                double diff = x1 - x0;

                // Right seam: the gap from the block's last value to the first shifted one.
                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }
        }

        @Override
        public void clear()
        {
            super.clear();

            // Brings back the initial state once the base clear has emptied the list.
            this.isSortedAscending = true;
            this.isEvenlySpaced = true;
            this.currentSpacing = 1;
        }

        /**
         * The conversion to double is exact only up to 2^53 in magnitude.
         */
        private double toDouble(long value)
        {
            return (double)value;
        }
    }

    /**
     * The plain long list over the long array from SciListBaseLong, with the same growth and
     * shifting scheme as the other plain lists.
     */
    static class SciListLong extends SciListBaseLong
    {
        public static final Creator<SciListLong> CREATOR = new Creator<SciListLong>()
        {
            @Override
            public SciListLong[] newArray(int size)
            {
                return new SciListLong[size];
            }

            @Override
            public SciListLong createFromParcel(Parcel in)
            {
                return null;
            }
        };

        public SciListLong(int capacity)
        {
            super(capacity);
        }

        private SciListLong(SciListLong sourceList, int startIndex, int count)
        {
            // Capacity is toIndex minus fromIndex, and the new array's length sets how many values
            // are copied.
            this(count - startIndex);

            arraycopy(sourceList.items, startIndex, this.items, 0, this.items.length);
        }

        SciListLong(Parcel src)
        {
            super(src);
        }

        @Override
        public void getDoubleValues(DoubleValues dst, IntegerValues indexes)
        {
            final int indexLength = indexes.size();

            dst.setSize(indexLength);

            double[] dstItems = dst.getItemsArray();
            int[] indexItems = indexes.getItemsArray();

            // Writes one double per requested index into dst.
            SciListUtil.instance().getValues(items, -1, dstItems, indexItems, indexLength);
        }

        @Override
        public void getDoubleValues(DoubleValues dst, int index, int length)
        {
            dst.setSize(length);

            double[] dstItems = dst.getItemsArray();

            SciListUtil.instance().getValues(items, -1, dstItems, index, length);
        }

        private void changeCapacity(int capacity)
        {
            if (capacity < size)
            {
                throw new IllegalArgumentException("capacity");
            }
            // A capacity equal to size leaves the array as it is.
            if (capacity != size)
            {
                if (capacity > 0)
                {
                    long[] newArray = createCollection(capacity);
                    if (size > 0)
                    {
                        arraycopy(items, 0, newArray, 0, size);
                    }
                    items = newArray;
                }
                else
                {
                    items = createCollection(0);
                }
            }
        }

        private void ensureCapacity(int min)
        {
            if (items.length < min)
            {
                // Doubles the array, or uses min if doubling is not enough or overflows.
                int newCapacity = (items.length == 0 ? 4 : items.length * 2);
                if (newCapacity < min)
                {
                    newCapacity = min;
                }
                changeCapacity(newCapacity);
            }
        }

        @Override
        protected boolean addInternal(long value)
        {
            // Grows only when every slot is taken.
            if (size == items.length)
            {
                ensureCapacity(size + 1);
            }

            items[size++] = value;
            version++;

            return true;
        }

        @Override
        protected boolean addArrayInternal(long[] array, int itemsCount)
        {
            ensureCapacity(size + itemsCount);
            arraycopy(array, 0, items, size, itemsCount);
            size += itemsCount;
            version++;

            return true;
        }

        @Override
        protected boolean addArrayInternal(int arrayIndex, long[] array, int itemsCount)
        {
            ensureCapacity(size + itemsCount);
            // The tail moves up before the block is written into the gap.
            arraycopy(items, arrayIndex, items, arrayIndex + itemsCount, size - arrayIndex);
            arraycopy(array, 0, items, arrayIndex, itemsCount);
            size += itemsCount;
            version++;

            return true;
        }

        @Override
        protected boolean addInternal(int index, long value)
        {
            if (size == items.length)
            {
                ensureCapacity(size + 1);
            }

            if (index < size)
            {
                // Makes room at index by moving later values up one place.
                arraycopy(items, index, items, index + 1, size - index);
            }

            items[index] = value;

            size++;
            version++;

            return true;
        }

        @Override
        protected long getInternal(int index)
        {
            return items[index];
        }

        @Override
        protected long setInternal(int index, long value)
        {
            long oldValue = items[index];

            version++;
            items[index] = value;

            return oldValue;
        }

        @Override
        protected void removeRangeInternal(int startIndex, int count)
        {
            if (count > 0)
            {
                // For example, size 4 with 1 removed at index 0 gives size 3 and moves the values
                // at 1 to 3 down to 0 to 2.
                size -= count;

                if (startIndex < size)
                {
                    arraycopy(items, startIndex + count, items, startIndex, size - startIndex);
                }

                // Zeroes the freed slots at the new end.
                Arrays.fill(items, size, size + count, 0L);
                version++;
            }
        }

        @Override
        protected void setRangeInternal(int startIndex, long[] array, int itemsCount)
        {
            // Overwrites values in place and leaves size unchanged.
            arraycopy(array, 0, items, startIndex, itemsCount);
            version++;
        }

        @Override
        public void clear()
        {
            if (size > 0)
            {
                // Zeroes only the used part of the array.
                Arrays.fill(items, 0, size, 0L);
                size = 0;
                version++;
            }
        }

        @Override
        public List<Long> subList(int fromIndex, int toIndex)
        {
            if ((fromIndex < 0) || (toIndex > size()))
                throw new IndexOutOfBoundsException();

            if (fromIndex > toIndex)
                throw new IllegalArgumentException();

            // Builds a new list from copied values.
            return new SciListLong(this, fromIndex, toIndex);
        }

        @Override
        public int getStartIndex()
        {
            return -1;
        }
    }

    /**
     * The float version of the tracking list. Order checks use float comparisons, and every
     * comparison involving NaN is false.
     */
    static class SmartSciListFloat extends SciListFloat implements ISmartList<Float>
    {
        /**
         * For example, a step of 0.5 gives an allowance of 0.0000625.
         */
        private static final double spacingTolerance = 0.000125;

        public static final Creator<SmartSciListFloat> CREATOR = new Creator<SmartSciListFloat>()
        {
            @Override
            public SmartSciListFloat[] newArray(int size)
            {
                return new SmartSciListFloat[size];
            }

            @Override
            public SmartSciListFloat createFromParcel(Parcel in)
            {
                return null;
            }
        };

        /**
         * The step of the last measured block of two or more values.
         */
        private double newSectionSpacing;
        private boolean isSortedAscending = true;
        private boolean isEvenlySpaced = true;

        private double currentSpacing = 1;

        public SmartSciListFloat(int capacity)
        {
            super(capacity);
        }

        /**
         * Parcel path: the tracking fields start from their declared values.
         */
        SmartSciListFloat(Parcel src)
        {
            super(src);
        }

        @Override
        public int findIndex(Float value, SearchMode mode)
        {
            // floatValue() unboxes the key, so a null key throws NullPointerException.
            return SciListUtil.instance().findIndex(items, 0, size, isDataSortedAscending(), value.floatValue(), mode);
        }

        private boolean isSorted(int index, int length)
        {
            return SciListUtil.instance().isSortedAscending(items, index, length);
        }

        private boolean isEvenlySpaced(int index, int length, double spacingTolerance)
        {
            // A positive result counts as evenly spaced and is kept as the block step.
            newSectionSpacing = SciListUtil.instance().calculateIsEvenlySpaced(items, index, length, spacingTolerance);

            return newSectionSpacing > 0;
        }

        @Override
        public boolean isDataSortedAscending()
        {
            return isSortedAscending;
        }

        @Override
        public boolean isDataEvenlySpaced()
        {
            return isEvenlySpaced;
        }

        double getCurrentSpacing()
        {
            return currentSpacing;
        }

        @Override
        protected void removeRangeInternal(int startIndex, int count)
        {
            super.removeRangeInternal(startIndex, count);

            // Removal keeps the order flag and clears the spacing flag.
            isEvenlySpaced = false;
        }

        @Override
        protected float setInternal(int index, float value)
        {
            float oldValue = super.setInternal(index, value);

            if (oldValue != value)
            {
                // Written as negated >= and <= so that a NaN on either side counts as out of
                // order. A plain < test is false for NaN and would leave the flag set.
                if ((index > 0 && !(items[index] >= items[index - 1])) || (index < size - 1 && !(items[index] <= items[index + 1])))
                    isSortedAscending = false;

                isEvenlySpaced = false;
            }

            return oldValue;
        }

        @Override
        protected boolean addInternal(int index, float value)
        {
            boolean result = super.addInternal(index, value);

            onInsert(index, 1);

            return result;
        }

        @Override
        protected boolean addArrayInternal(int arrayIndex, float[] array, int size)
        {
            // The parameter size holds the inserted count and hides the field here.
            boolean result = super.addArrayInternal(arrayIndex, array, size);

            onInsert(arrayIndex, size);

            return result;
        }

        @Override
        protected boolean addArrayInternal(float[] array, int size)
        {
            boolean result = super.addArrayInternal(array, size);

            onAppend(size);

            return result;
        }

        @Override
        protected boolean addInternal(float value)
        {
            boolean result = super.addInternal(value);

            onAppend(1);

            return result;
        }

        /**
         * Runs after each append; if the order flag is already false, it returns without touching
         * spacing.
         */
        private void onAppend(int appendedItemsCount)
        {
            if (!isSortedAscending)
                return;

            int appendedArrayStartIndex = this.size - appendedItemsCount;
            boolean isSimpleSorted = appendedItemsCount == 1 || isSorted(appendedArrayStartIndex, appendedItemsCount);
            // Uses >= directly, so a NaN on either side of the seam makes this false and clears
            // the order flag.
            boolean isSortedWithOld = this.size <= 1 || appendedArrayStartIndex <= 0 || this.items[appendedArrayStartIndex] >= this.items[appendedArrayStartIndex - 1];

            this.isSortedAscending = isSimpleSorted && isSortedWithOld;

            if (!isEvenlySpaced)
                return;

            newSectionSpacing = 1;

            // The allowance tracks the running step.
            double spacingTolerance = currentSpacing * SmartSciListFloat.spacingTolerance;

            boolean isSectionEvenlySpaced = appendedItemsCount == 1 || isEvenlySpaced(appendedArrayStartIndex, appendedItemsCount, spacingTolerance);

            if (!isSectionEvenlySpaced)
            {
                isEvenlySpaced = false;
                return;
            }

            if (this.size > appendedItemsCount)
            {
                // Compares the block's own step with the running step when both exist.
                if (appendedItemsCount >= 2 && Math.abs(currentSpacing - newSectionSpacing) > spacingTolerance)
                {
                    isEvenlySpaced = false;
                    return;
                }
            }

            if (appendedArrayStartIndex <= 0)
                currentSpacing = newSectionSpacing;
            else
            {
                double x0 = toDouble(items[appendedArrayStartIndex - 1]);
                double x1 = toDouble(items[appendedArrayStartIndex]);

                double diff = x1 - x0;

                // Gaps are taken after exact widening to double, so they carry the rounding
                // already present in the float values.
                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }
        }

        /**
         * The insert counterpart of onAppend, with an added right-seam check.
         */
        private void onInsert(int start, int itemsCount)
        {
            if (!isSortedAscending)
                return;

            boolean isSimpleSorted = itemsCount == 1 || isSorted(start, itemsCount);
            // -0.0 and 0.0 compare as equal here, so either order passes.
            boolean isSortedWithOld = (start == 0) || this.items[start] >= this.items[start - 1];
            // When a value follows the block, the block's last value must not exceed it; a NaN on
            // either side fails.
            boolean isSortedWithNew = (start + itemsCount - 1) >= this.size - 1 || this.items[start + itemsCount - 1] <= this.items[start + itemsCount];

            isSortedAscending = isSimpleSorted && isSortedWithOld && isSortedWithNew;

            if (!isEvenlySpaced)
                return;

            newSectionSpacing = 1;

            double spacingTolerance = currentSpacing * SmartSciListFloat.spacingTolerance;

            boolean isSectionEvenlySpaced = itemsCount == 1 || isEvenlySpaced(start, itemsCount, spacingTolerance);

            if (!isSectionEvenlySpaced)
            {
                isEvenlySpaced = false;
                return;
            }

            if (this.size > itemsCount)
            {
                if (itemsCount >= 2 && Math.abs(currentSpacing - newSectionSpacing) > spacingTolerance)
                {
                    isEvenlySpaced = false;
                    return;
                }
            }

            // The left seam's accepted gap becomes the running step before the right seam is
            // checked.
            if (start > 0)
            {
                double x0 = toDouble(items[start - 1]);
                double x1 = toDouble(items[start]);

                double diff = x1 - x0;

                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }

            // A block of two or more at the end, or a block that fills an empty list, takes its
            // own step.
            if ((start + itemsCount - 1) >= this.size - 1)
            {
                if (itemsCount >= 2 || start == 0)
                    currentSpacing = newSectionSpacing;
            }
            else
            {
                double x0 = toDouble(items[start + itemsCount - 1]);
                double x1 = toDouble(items[start + itemsCount]);

                double diff = x1 - x0;

                // The right seam gets the same acceptance rules as the left one.
                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }
        }

        @Override
        public void clear()
        {
            super.clear();

            // Resets tracking together with the base clear.
            this.isSortedAscending = true;
            this.isEvenlySpaced = true;
            this.currentSpacing = 1;
        }

        /**
         * Float to double widening is exact.
         */
        private double toDouble(float value)
        {
            return (double)value;
        }
    }

    /**
     * The plain float list over the float array from SciListBaseFloat.
     */
    static class SciListFloat extends SciListBaseFloat
    {
        public static final Creator<SciListFloat> CREATOR = new Creator<SciListFloat>()
        {
            @Override
            public SciListFloat[] newArray(int size)
            {
                return new SciListFloat[size];
            }

            @Override
            public SciListFloat createFromParcel(Parcel in)
            {
                return null;
            }
        };

        public SciListFloat(int capacity)
        {
            super(capacity);
        }

        private SciListFloat(SciListFloat sourceList, int startIndex, int count)
        {
            // The end index arrives as count, so the capacity is toIndex minus fromIndex.
            this(count - startIndex);

            arraycopy(sourceList.items, startIndex, this.items, 0, this.items.length);
        }

        SciListFloat(Parcel src)
        {
            super(src);
        }

        @Override
        public void getDoubleValues(DoubleValues dst, IntegerValues indexes)
        {
            final int indexLength = indexes.size();

            dst.setSize(indexLength);

            double[] dstItems = dst.getItemsArray();
            int[] indexItems = indexes.getItemsArray();

            // One output value per index entry.
            SciListUtil.instance().getValues(items, -1, dstItems, indexItems, indexLength);
        }

        @Override
        public void getDoubleValues(DoubleValues dst, int index, int length)
        {
            dst.setSize(length);

            double[] dstItems = dst.getItemsArray();

            SciListUtil.instance().getValues(items, -1, dstItems, index, length);
        }

        /**
         * Throws when asked to shrink below size, and copies only the used values.
         */
        private void changeCapacity(int capacity)
        {
            if (capacity < size)
            {
                throw new IllegalArgumentException("capacity");
            }
            if (capacity != size)
            {
                if (capacity > 0)
                {
                    float[] newArray = createCollection(capacity);
                    if (size > 0)
                    {
                        arraycopy(items, 0, newArray, 0, size);
                    }
                    items = newArray;
                }
                else
                {
                    items = createCollection(0);
                }
            }
        }

        private void ensureCapacity(int min)
        {
            if (items.length < min)
            {
                // Growth goes 4, 8, 16 and so on, and min is used when it is larger.
                int newCapacity = (items.length == 0 ? 4 : items.length * 2);
                if (newCapacity < min)
                {
                    newCapacity = min;
                }
                changeCapacity(newCapacity);
            }
        }

        @Override
        protected boolean addInternal(float value)
        {
            // Grows only when the array is full.
            if (size == items.length)
            {
                ensureCapacity(size + 1);
            }

            items[size++] = value;
            version++;

            return true;
        }

        @Override
        protected boolean addArrayInternal(float[] array, int itemsCount)
        {
            ensureCapacity(size + itemsCount);
            arraycopy(array, 0, items, size, itemsCount);
            size += itemsCount;
            version++;

            return true;
        }

        @Override
        protected boolean addArrayInternal(int arrayIndex, float[] array, int itemsCount)
        {
            ensureCapacity(size + itemsCount);
            // Shifts the old tail, then writes the block into the gap.
            arraycopy(items, arrayIndex, items, arrayIndex + itemsCount, size - arrayIndex);
            arraycopy(array, 0, items, arrayIndex, itemsCount);
            size += itemsCount;
            version++;

            return true;
        }

        @Override
        protected boolean addInternal(int index, float value)
        {
            if (size == items.length)
            {
                ensureCapacity(size + 1);
            }

            if (index < size)
            {
                // No shift is needed when index equals size.
                arraycopy(items, index, items, index + 1, size - index);
            }

            items[index] = value;

            size++;
            version++;

            return true;
        }

        @Override
        protected float getInternal(int index)
        {
            return items[index];
        }

        @Override
        protected float setInternal(int index, float value)
        {
            float oldValue = items[index];

            version++;
            items[index] = value;

            return oldValue;
        }

        @Override
        protected void removeRangeInternal(int startIndex, int count)
        {
            if (count > 0)
            {
                // The new size drives both the shift length and the zero-fill start.
                size -= count;

                if (startIndex < size)
                {
                    arraycopy(items, startIndex + count, items, startIndex, size - startIndex);
                }

                // 0.0F matches the float overload of Arrays.fill.
                Arrays.fill(items, size, size + count, 0.0F);
                version++;
            }
        }

        @Override
        protected void setRangeInternal(int startIndex, float[] array, int itemsCount)
        {
            // Overwrites values in place without growing the array.
            arraycopy(array, 0, items, startIndex, itemsCount);
            version++;
        }

        @Override
        public void clear()
        {
            if (size > 0)
            {
                // Zeroes the used slots, and version changes only if the list held values.
                Arrays.fill(items, 0, size, 0.0F);
                size = 0;
                version++;
            }
        }

        @Override
        public List<Float> subList(int fromIndex, int toIndex)
        {
            if ((fromIndex < 0) || (toIndex > size()))
                throw new IndexOutOfBoundsException();

            if (fromIndex > toIndex)
                throw new IllegalArgumentException();

            // Creates a separate list filled by arraycopy.
            return new SciListFloat(this, fromIndex, toIndex);
        }

        @Override
        public int getStartIndex()
        {
            return -1;
        }
    }

    static class SmartSciListDouble extends SciListDouble implements ISmartList<Double>
    {
        /**
         * Double gaps rarely match exactly. For 0.1, 0.2, 0.3 the gaps come out as 0.1 and
         * 0.09999999999999998, well inside the allowance of 0.0000125 for a step of 0.1.
         */
        private static final double spacingTolerance = 0.000125;

        public static final Creator<SmartSciListDouble> CREATOR = new Creator<SmartSciListDouble>()
        {
            @Override
            public SmartSciListDouble[] newArray(int size)
            {
                return new SmartSciListDouble[size];
            }

            @Override
            public SmartSciListDouble createFromParcel(Parcel in)
            {
                return null;
            }
        };

        /**
         * Set by isEvenlySpaced during block checks, and reset to 1 before each one.
         */
        private double newSectionSpacing;
        private boolean isSortedAscending = true;
        private boolean isEvenlySpaced = true;

        private double currentSpacing = 1;

        public SmartSciListDouble(int capacity)
        {
            super(capacity);
        }

        /**
         * Parcel path: the flags start true and the step starts at 1.
         */
        SmartSciListDouble(Parcel src)
        {
            super(src);
        }

        @Override
        public int findIndex(Double value, SearchMode mode)
        {
            // doubleValue() unboxes the key, so a null key throws NullPointerException.
            return SciListUtil.instance().findIndex(items, 0, size, isDataSortedAscending(), value.doubleValue(), mode);
        }

        private boolean isSorted(int index, int length)
        {
            return SciListUtil.instance().isSortedAscending(items, index, length);
        }

        private boolean isEvenlySpaced(int index, int length, double spacingTolerance)
        {
            // A positive measured step means the block counts as evenly spaced.
            newSectionSpacing = SciListUtil.instance().calculateIsEvenlySpaced(items, index, length, spacingTolerance);

            return newSectionSpacing > 0;
        }

        @Override
        public boolean isDataSortedAscending()
        {
            return isSortedAscending;
        }

        @Override
        public boolean isDataEvenlySpaced()
        {
            return isEvenlySpaced;
        }

        double getCurrentSpacing()
        {
            return currentSpacing;
        }

        @Override
        protected void removeRangeInternal(int startIndex, int count)
        {
            super.removeRangeInternal(startIndex, count);

            // Removal clears only the spacing flag.
            isEvenlySpaced = false;
        }

        @Override
        protected double setInternal(int index, double value)
        {
            double oldValue = super.setInternal(index, value);

            if (oldValue != value)
            {
                // The negated comparisons make a NaN value or neighbour count as out of order.
                if ((index > 0 && !(items[index] >= items[index - 1])) || (index < size - 1 && !(items[index] <= items[index + 1])))
                    isSortedAscending = false;

                isEvenlySpaced = false;
            }

            return oldValue;
        }

        @Override
        protected boolean addInternal(int index, double value)
        {
            boolean result = super.addInternal(index, value);

            onInsert(index, 1);

            return result;
        }

        @Override
        protected boolean addArrayInternal(int arrayIndex, double[] array, int size)
        {
            // The parameter size is the inserted count and hides the field.
            boolean result = super.addArrayInternal(arrayIndex, array, size);

            onInsert(arrayIndex, size);

            return result;
        }

        @Override
        protected boolean addArrayInternal(double[] array, int size)
        {
            boolean result = super.addArrayInternal(array, size);

            onAppend(size);

            return result;
        }

        @Override
        protected boolean addInternal(double value)
        {
            boolean result = super.addInternal(value);

            onAppend(1);

            return result;
        }

        /**
         * Runs after each append; the block sits in the last appendedItemsCount slots.
         */
        private void onAppend(int appendedItemsCount)
        {
            if (!isSortedAscending)
                return;

            int appendedArrayStartIndex = this.size - appendedItemsCount;
            boolean isSimpleSorted = appendedItemsCount == 1 || isSorted(appendedArrayStartIndex, appendedItemsCount);
            // The seam test is skipped when there is no older value before the block.
            boolean isSortedWithOld = this.size <= 1 || appendedArrayStartIndex <= 0 || this.items[appendedArrayStartIndex] >= this.items[appendedArrayStartIndex - 1];

            this.isSortedAscending = isSimpleSorted && isSortedWithOld;

            if (!isEvenlySpaced)
                return;

            newSectionSpacing = 1;

            // The allowance is the running step times 0.000125.
            double spacingTolerance = currentSpacing * SmartSciListDouble.spacingTolerance;

            boolean isSectionEvenlySpaced = appendedItemsCount == 1 || isEvenlySpaced(appendedArrayStartIndex, appendedItemsCount, spacingTolerance);

            if (!isSectionEvenlySpaced)
            {
                isEvenlySpaced = false;
                return;
            }

            if (this.size > appendedItemsCount)
            {
                // A block's internal step must agree with the running step once older values
                // exist.
                if (appendedItemsCount >= 2 && Math.abs(currentSpacing - newSectionSpacing) > spacingTolerance)
                {
                    isEvenlySpaced = false;
                    return;
                }
            }

            if (appendedArrayStartIndex <= 0)
                currentSpacing = newSectionSpacing;
            else
            {
                double x0 = toDouble(items[appendedArrayStartIndex - 1]);
                double x1 = toDouble(items[appendedArrayStartIndex]);

                double diff = x1 - x0;

                // With two values, any nonzero gap becomes the step. Beyond two, the gap must be
                // within tolerance, and it then replaces the running step.
                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }
        }

        /**
         * Checks both seams of an inserted block, in the same way as the other element types.
         */
        private void onInsert(int start, int itemsCount)
        {
            if (!isSortedAscending)
                return;

            boolean isSimpleSorted = itemsCount == 1 || isSorted(start, itemsCount);
            boolean isSortedWithOld = (start == 0) || this.items[start] >= this.items[start - 1];
            // True when the block ends the list; otherwise the next value must be at least the
            // block's last value.
            boolean isSortedWithNew = (start + itemsCount - 1) >= this.size - 1 || this.items[start + itemsCount - 1] <= this.items[start + itemsCount];

            isSortedAscending = isSimpleSorted && isSortedWithOld && isSortedWithNew;

            if (!isEvenlySpaced)
                return;

            newSectionSpacing = 1;

            double spacingTolerance = currentSpacing * SmartSciListDouble.spacingTolerance;

            boolean isSectionEvenlySpaced = itemsCount == 1 || isEvenlySpaced(start, itemsCount, spacingTolerance);

            if (!isSectionEvenlySpaced)
            {
                isEvenlySpaced = false;
                return;
            }

            if (this.size > itemsCount)
            {
                if (itemsCount >= 2 && Math.abs(currentSpacing - newSectionSpacing) > spacingTolerance)
                {
                    isEvenlySpaced = false;
                    return;
                }
            }

            // Left seam: the gap from the preceding value to the block's first value.
            if (start > 0)
            {
                double x0 = toDouble(items[start - 1]);
                double x1 = toDouble(items[start]);

                double diff = x1 - x0;

                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }

            // A block at the end skips the right seam and may take its own step.
            if ((start + itemsCount - 1) >= this.size - 1)
            {
                if (itemsCount >= 2 || start == 0)
                    currentSpacing = newSectionSpacing;
            }
            else
            {
                double x0 = toDouble(items[start + itemsCount - 1]);
                double x1 = toDouble(items[start + itemsCount]);

                double diff = x1 - x0;

                // Right seam: the gap from the block's last value to the shifted next value.
                if (this.size > 2)
                {
                    if (Math.abs(diff - currentSpacing) > spacingTolerance)
                    {
                        isEvenlySpaced = false;
                        return;
                    }
                    else
                        currentSpacing = diff;
                }
                else if (diff == 0)
                {
                    isEvenlySpaced = false;
                    return;
                }
                else
                    currentSpacing = diff;
            }
        }

        @Override
        public void clear()
        {
            super.clear();

            // Tracking returns to its initial state after the base clear.
            this.isSortedAscending = true;
            this.isEvenlySpaced = true;
            this.currentSpacing = 1;
        }

        /**
         * Values are already doubles, so they are returned as they are.
         */
        private double toDouble(double value)
        {
            return value;
        }
    }

    /**
     * The plain double list over the double array from SciListBaseDouble.
     */
    static class SciListDouble extends SciListBaseDouble
    {
        public static final Creator<SciListDouble> CREATOR = new Creator<SciListDouble>()
        {
            @Override
            public SciListDouble[] newArray(int size)
            {
                return new SciListDouble[size];
            }

            @Override
            public SciListDouble createFromParcel(Parcel in)
            {
                return null;
            }
        };

        public SciListDouble(int capacity)
        {
            super(capacity);
        }

        private SciListDouble(SciListDouble sourceList, int startIndex, int count)
        {
            // The capacity is toIndex minus fromIndex, since count carries the end index.
            this(count - startIndex);

            arraycopy(sourceList.items, startIndex, this.items, 0, this.items.length);
        }

        SciListDouble(Parcel src)
        {
            super(src);
        }

        @Override
        public void getDoubleValues(DoubleValues dst, IntegerValues indexes)
        {
            final int indexLength = indexes.size();

            dst.setSize(indexLength);

            double[] dstItems = dst.getItemsArray();
            int[] indexItems = indexes.getItemsArray();

            // Reads the values at the listed indexes into dst, one entry per index.
            SciListUtil.instance().getValues(items, -1, dstItems, indexItems, indexLength);
        }

        @Override
        public void getDoubleValues(DoubleValues dst, int index, int length)
        {
            dst.setSize(length);

            double[] dstItems = dst.getItemsArray();

            SciListUtil.instance().getValues(items, -1, dstItems, index, length);
        }

        /**
         * Rejects a capacity below size, and copies only the used prefix on reallocation.
         */
        private void changeCapacity(int capacity)
        {
            if (capacity < size)
            {
                throw new IllegalArgumentException("capacity");
            }
            if (capacity != size)
            {
                if (capacity > 0)
                {
                    double[] newArray = createCollection(capacity);
                    if (size > 0)
                    {
                        arraycopy(items, 0, newArray, 0, size);
                    }
                    items = newArray;
                }
                else
                {
                    items = createCollection(0);
                }
            }
        }

        private void ensureCapacity(int min)
        {
            if (items.length < min)
            {
                // Doubling growth, with min as the floor and as the fallback on overflow.
                int newCapacity = (items.length == 0 ? 4 : items.length * 2);
                if (newCapacity < min)
                {
                    newCapacity = min;
                }
                changeCapacity(newCapacity);
            }
        }

        @Override
        protected boolean addInternal(double value)
        {
            // Grows only when there is no free slot.
            if (size == items.length)
            {
                ensureCapacity(size + 1);
            }

            items[size++] = value;
            version++;

            return true;
        }

        @Override
        protected boolean addArrayInternal(double[] array, int itemsCount)
        {
            ensureCapacity(size + itemsCount);
            arraycopy(array, 0, items, size, itemsCount);
            size += itemsCount;
            version++;

            return true;
        }

        @Override
        protected boolean addArrayInternal(int arrayIndex, double[] array, int itemsCount)
        {
            ensureCapacity(size + itemsCount);
            // The tail moves up by itemsCount before the new values are copied in.
            arraycopy(items, arrayIndex, items, arrayIndex + itemsCount, size - arrayIndex);
            arraycopy(array, 0, items, arrayIndex, itemsCount);
            size += itemsCount;
            version++;

            return true;
        }

        @Override
        protected boolean addInternal(int index, double value)
        {
            if (size == items.length)
            {
                ensureCapacity(size + 1);
            }

            if (index < size)
            {
                // Makes a one-slot gap at index unless index equals size.
                arraycopy(items, index, items, index + 1, size - index);
            }

            items[index] = value;

            size++;
            version++;

            return true;
        }

        @Override
        protected double getInternal(int index)
        {
            return items[index];
        }

        @Override
        protected double setInternal(int index, double value)
        {
            double oldValue = items[index];

            version++;
            items[index] = value;

            return oldValue;
        }

        @Override
        protected void removeRangeInternal(int startIndex, int count)
        {
            if (count > 0)
            {
                // size shrinks first, and the tail after the range then moves down.
                size -= count;

                if (startIndex < size)
                {
                    arraycopy(items, startIndex + count, items, startIndex, size - startIndex);
                }

                // Zeroes the freed slots at the end.
                Arrays.fill(items, size, size + count, 0.0);
                version++;
            }
        }

        @Override
        protected void setRangeInternal(int startIndex, double[] array, int itemsCount)
        {
            // Writes over existing slots without changing size.
            arraycopy(array, 0, items, startIndex, itemsCount);
            version++;
        }

        @Override
        public void clear()
        {
            if (size > 0)
            {
                // Zeroes the used slots and keeps the array.
                Arrays.fill(items, 0, size, 0.0);
                size = 0;
                version++;
            }
        }

        @Override
        public List<Double> subList(int fromIndex, int toIndex)
        {
            if ((fromIndex < 0) || (toIndex > size()))
                throw new IndexOutOfBoundsException();

            if (fromIndex > toIndex)
                throw new IllegalArgumentException();

            // Returns a new list built from copied values.
            return new SciListDouble(this, fromIndex, toIndex);
        }

        @Override
        public int getStartIndex()
        {
            return -1;
        }
    }
}
