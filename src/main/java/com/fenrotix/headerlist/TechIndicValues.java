/*
 * Row of type INDICATORS that pairs a description and a value text with a short interpretation
 * code. The code is turned into display text once in the constructor and mapped to a colour on
 * each getCOlor call.
 */
package com.fenrotix.headerlist;

import com.fenrotix.globals.MyUIGlobals;
import com.velvidex.exchangeprotocols.Technicals.Technicals;

public class TechIndicValues implements ListItemIndicators
{

    public String description, value, strInterpretation;
    public short interpretation;


   public TechIndicValues(String description, String value, short interpretation) {
        this.description=description;
        this.value=value;
        this.interpretation = interpretation;
        // Code 0 gives empty text; any other code is turned into text by
        // Technicals.Interpretation.toString.
        strInterpretation = interpretation == 0 ? "" : Technicals.Interpretation.toString(interpretation);
    }

    public int getCOlor()
    {
        // Codes 2, 4, 7 and 8 give buyColor, and codes 3, 5, 6 and 9 give sellColor. Every other
        // code, 0 included, falls through to black.
        switch ( interpretation )
        {
            case 2:
            case 4:
            case 7:
            case 8:
                return MyUIGlobals.buyColor;

            case 3:
            case 5:
            case 6:
            case 9:
                return MyUIGlobals.sellColor;

        }

        return MyUIGlobals.blackColor;
    }



    @Override
    public String getHeaderTitle() {
        return "";
    }

    @Override
    public int getTypeItem() {
        return INDICATORS;
    }
}
