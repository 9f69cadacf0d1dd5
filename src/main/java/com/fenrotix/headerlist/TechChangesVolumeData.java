/*
 * Row of type VOLUME that holds a title, an integer value with its maximum, and the value as
 * display text.
 */
package com.fenrotix.headerlist;

public class TechChangesVolumeData implements TechChangesDataItem {

    public String title = "", strValue = "";
    public int value = 0, maxValue = 1;

    public TechChangesVolumeData(String title, int value, int maxValue) {

        this.title = title;
        this.value = value;
        this.maxValue = maxValue;


        // strValue is the plain decimal form of value, so 1500 becomes "1500".
        strValue = Integer.toString(value);

    }

    @Override
    public String getHeaderTitle() {
        return "";
    }

    @Override
    public int getTypeItem() {
        return VOLUME;
    }
}
