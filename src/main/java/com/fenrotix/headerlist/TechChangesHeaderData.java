/*
 * Row for the tech-changes list that stores a title and reports type HEADER. It is the only
 * tech-changes item here whose getHeaderTitle returns its stored title.
 */
package com.fenrotix.headerlist;

public class TechChangesHeaderData implements TechChangesDataItem {

    String title;

    public TechChangesHeaderData(String title) {
        this.title = title;
    }

    @Override
    public String getHeaderTitle() {
        return title;
    }

    @Override
    public int getTypeItem() {
        return HEADER;
    }
}
