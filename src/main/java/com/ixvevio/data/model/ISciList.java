/*
 * Extends List with operations on whole slices given as a start and a count: bulk add, set and
 * remove, min and max written into a caller's range, and reads converted to doubles. Being
 * Parcelable, a list can travel through an Android Parcel, and getItemsClass reports the boxed
 * element type at run time.
 */
package com.ixvevio.data.model;

import android.os.Parcelable;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IValues;
import com.ixvevio.core.model.IntegerValues;

import java.util.List;

/**
 * A list of values kept in a primitive array, with range operations and conversion to doubles.
 */
public interface ISciList<T extends Comparable<T>> extends List<T>, Parcelable {
    Class<T> getItemsClass();

    void setSize(int size);

    T getMaximum();

    T getMinimum();

    /**
     * Writes its answer into range rather than returning one, so a single range object can be
     * reused across calls.
     */
    void getMinMax(IRange<T> range);

    void getMinMax(int start, int count, IRange<T> range);

    /**
     * Min and max of the values above zero only.
     */
    void getMinMaxPositive(int start, int count, IRange<T> range);

    boolean addRange(Iterable<T> iterable);

    boolean addRange(int index, Iterable<T> iterable);

    boolean addRange(T[] array);

    boolean addRange(int index, T[] array);

    boolean addRange(IValues<T> values);

    boolean addRange(int index, IValues<T> values);

    void setRange(int index, Iterable<T> iterable);

    void setRange(int index, T[] array);

    void setRange(int index, IValues<T> values);

    void removeRange(int start, int count);

    /**
     * Fills values with the items at the given logical indexes, as doubles.
     */
    void getDoubleValues(DoubleValues values, IntegerValues indexes);

    void getDoubleValues(DoubleValues values, int start, int count);

    /**
     * Storage slot of the newest item in a ring buffer, or -1 when the storage is in logical
     * order.
     */
    int getStartIndex();
}
