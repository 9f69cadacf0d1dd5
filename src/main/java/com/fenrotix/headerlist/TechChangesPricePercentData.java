/*
 * Row of type PRICE_PERCENT that holds a title, a value with its maximum, and the value as display
 * text.
 */
package com.fenrotix.headerlist;

public class TechChangesPricePercentData implements TechChangesDataItem {


public String title = "", strValue = "";
public int value = 0, maxValue = 1;

    public TechChangesPricePercentData(String title, float value, float maxValue) {

        this.title = title;
        // value and maxValue are cut to int, while strValue below keeps two decimals of the float
        // argument: 12.78 is stored as 12 but shown as "12.78".
        this.value = (int)value;
        this.maxValue = (int)maxValue;


        strValue = String.format("%.2f", value);

    }


    @Override
    public String getHeaderTitle() {
        return "";
    }

    @Override
    public int getTypeItem() {
        return PRICE_PERCENT;
    }
}
