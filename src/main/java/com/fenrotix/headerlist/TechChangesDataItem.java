/*
 * Contract for tech-changes rows: each gives a title and one of the five type codes declared here.
 */
package com.fenrotix.headerlist;

public interface TechChangesDataItem {
    public static final int HEADER = 0, PRICE_PERCENT = 1, VOLUME = 2, OHLC_TITLE = 3, OHLC = 4;

    public String getHeaderTitle();

    public int getTypeItem();
}
