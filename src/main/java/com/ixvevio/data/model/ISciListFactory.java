/*
 * Builds plain and smart lists of one element type for a given capacity, and hands out Parcelable
 * creators to rebuild each kind.
 */
package com.ixvevio.data.model;

import android.os.Parcelable;

public interface ISciListFactory<T extends Comparable<T>> {
    ISciList<T> createList(int capacity);

    ISmartList<T> createSmartList(int capacity);

    Parcelable.Creator<? extends ISciList<T>> getListCreator();

    Parcelable.Creator<? extends ISmartList<T>> getSmartListCreator();
}
