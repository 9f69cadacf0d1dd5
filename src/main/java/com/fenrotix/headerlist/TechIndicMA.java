/*
 * Row of type MA that holds two title/value text pairs, a format string and a last traded price.
 * getColor colours a value by comparing it with that price.
 */
package com.fenrotix.headerlist;

import com.fenrotix.globals.MyUIGlobals;
import com.velvidex.exchangeprotocols.protocols.Utility;

public class TechIndicMA implements ListItemIndicators
{

    public String title1, title2, value1, value2, format = "%.2f";
    public float ltp;

    public TechIndicMA(String title1, String value1, String title2, String value2, float ltp, String format)
    {
        this.title1 = title1;
        this.value1 = value1;
        this.title2 = title2;
        this.value2 = value2;
        this.ltp = ltp;
        this.format = format;
    }

    /**
     * Returns black when ltp is zero or value is the empty string. Otherwise the text is parsed
     * with Utility.toFloat, and the method returns buyColor if the result is above ltp and
     * sellColor if not.
     */
    public int getColor(String value)
    {
        if ( ltp == 0 )
        {
            return MyUIGlobals.blackColor;
        }

        if ( value.equals("") )
        {
            return MyUIGlobals.blackColor;
        }

        return Utility.toFloat(value) > ltp ? MyUIGlobals.buyColor : MyUIGlobals.sellColor;
    }


    @Override
    public String getHeaderTitle() {
        return "";
    }

    @Override
    public int getTypeItem() {
        return MA;
    }
}
