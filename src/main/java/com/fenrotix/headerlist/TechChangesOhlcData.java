/*
 * Row of type OHLC that stores open, high, low, close and a last traded price. The constructor
 * formats the four prices once with a format string from the caller, and getColor compares any
 * value with the last traded price to pick a colour.
 */
package com.fenrotix.headerlist;

import com.fenrotix.globals.MyUIGlobals;

public class TechChangesOhlcData implements TechChangesDataItem {

    public String title = "", strOpen = "", strHigh = "", strLow = "", strClose = "";
    public float Open, High, Low, Close, ltp;
    public String format = "%.2f";

    public TechChangesOhlcData(String title, float open, float high, float low, float close, float ltp, String format) {

        this.title = title;

        Open = open;
        High = high;
        Low = low;
        Close = close;
        this.ltp = ltp;
        this.format = format;

        // All four display strings are blank whenever open is zero, whatever the other prices are.
        // For example, format "%.2f" with high 12.5 gives "12.50" only when open is non-zero.
        strOpen = (open == 0) ? "" : String.format(format, open);
        strHigh = (open == 0) ? "" : String.format(format, high);
        strLow = (open == 0) ? "" : String.format(format, low);
        strClose = (open == 0) ? "" : String.format(format, close);

    }

    /**
     * Returns black when ltp or value is zero. Otherwise it returns buyColor if value is above ltp
     * and sellColor if not, so with ltp 100, a value of 105 gives buy and 100 or 95 gives sell.
     */
    public int getColor(float value) {

        if (ltp == 0) {
            return MyUIGlobals.blackColor;
        }

        if (value == 0) {
            return MyUIGlobals.blackColor;
        }

        return value > ltp ? MyUIGlobals.buyColor : MyUIGlobals.sellColor;
    }

    @Override
    public String getHeaderTitle() {
        return "";
    }

    @Override
    public int getTypeItem() {
        return OHLC;
    }
}
