/*
 * Row with no state that marks the OHLC block; its title is empty and its type is OHLC_TITLE.
 */
package com.fenrotix.headerlist;

public class TechChangesOhlcHeaderData implements TechChangesDataItem {
    @Override
    public String getHeaderTitle() {
        return "";
    }

    @Override
    public int getTypeItem() {
        return OHLC_TITLE;
    }
}
