/*
 * Two yes-or-no facts about how an implementer's data is laid out: whether it is in ascending
 * order, and whether it is evenly spaced.
 */
package com.ixvevio.data.model;

public interface IDataDistributionProvider {
    boolean isDataSortedAscending();

    boolean isDataEvenlySpaced();
}
