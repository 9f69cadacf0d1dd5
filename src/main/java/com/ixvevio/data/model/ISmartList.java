/*
 * Adds lookup of a value, steered by a SearchMode, to lists that also report their data
 * distribution.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.SearchMode;

/**
 * A list that knows whether its values are sorted and evenly spaced, and can search them.
 */
public interface ISmartList<T extends Comparable<T>> extends ISciList<T>, IDataDistributionProvider {
    int findIndex(T value, SearchMode searchMode);
}
