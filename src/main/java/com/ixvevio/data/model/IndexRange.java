/*
 * An IntegerRange of item indexes that starts out undefined and counts as defined only when it
 * covers at least one index, for example (3, 7).
 */
package com.ixvevio.data.model;

/**
 * A range of item indexes, both ends included.
 */
public class IndexRange extends IntegerRange {

    /**
     * Starts at (-1, -1), the value render pass data resets it to, which is undefined.
     */
    public IndexRange() {
        super(-1, -1);
    }

    public IndexRange(IndexRange range) {
        super(range);
    }

    /**
     * Defined only when it holds at least one index: (-1, -1) and the (0, -1) of an empty series
     * are not.
     */
    @Override
    public boolean getIsDefined() {
        return getMin() >= 0 && getMax() >= getMin();
    }

    @Override
    public IRange<Integer> clone() throws CloneNotSupportedException {
        // Returning an IndexRange rather than an IntegerRange keeps the stricter defined rule on
        // the copy.
        return new IndexRange(this);
    }
}
