/*
 * Formats the text shown in each cell of one instrument's price tile. valueAt is called per row
 * and column: row 0 gives the symbol labels. Rows 1 to 3 look up a content code in the global
 * price view settings and pass it to valueAtRow, which formats one of ten kinds of value from the
 * instrument's latest tick. Column 1 takes one value of a pair and any other column takes the
 * other. The HtmlHolder argument returns a plain-text copy when a label is HTML.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.tick;
import com.velvidex.exchangeprotocols.scrips.Instrument;

public class PriceDisplayItem{
    public final Instrument instrument;
    public PriceDisplayItem(Instrument instrument){this.instrument = instrument;}
    public int index;
    public boolean isSwiped=false;

    /**
     * Formats with the format string supplied by the instrument's tick.
     */
    public String fromFloat(float value) {
        return String.format(this.instrument.Tick().formatString(), value);
    }

    /**
     * Only positive values gain a "+"; negatives already carry "-" from formatting, and zero has
     * no sign.
     */
    public String fromFloatWithSign(float value) {
        if (value > 0f){
            return "+" + String.format(this.instrument.Tick().formatString(), value);
        }else {
            return String.format(this.instrument.Tick().formatString(), value);
        }
    }
    /**
     * Zero gives an empty cell; other values get one decimal, so 12.46 becomes "12.5%".
     */
    public String fromFloatPercent(float value) {
        if (value == 0f){
            return "";
        }else {
            return String.format("%.1f", value) + "%";
        }
    }
    /**
     * rowNo here is a content code from 0 to 9, not a screen row. Any other code gives an empty
     * string, as does a column other than 1 for codes 4 and 5.
     */
    private String valueAtRow(int rowNo, int colNo) {
        String s_out = "";
        switch (rowNo) {
            //Last Traded Price | Last Trade Quantity
            case 0: {
                if (colNo == 1)
                    s_out = this.fromFloat(this.instrument.Tick().ltp());
                else {
                    // In layout 4 the second column shows change with percent instead of the last
                    // traded quantity, e.g. "+1.50 (+0.75%)" under a two-decimal format.
                    if (MyGlobal.priceViewSettings.getLayout() == 4) {
                        s_out = this.fromFloatWithSign(this.instrument.Tick().change()) + " ("+ this.fromFloatWithSign(this.instrument.Tick().percent()) + "%)";
                    } else {
                        s_out = Integer.toString(this.instrument.Tick().ltq());
                    }
                }
                break;
            }
            //Quantity Bid1 | Price Bid1
            case 1: {
                tick tk = this.instrument.Tick();
                s_out = (colNo == 1) ? this.fromFloat(tk.bid1()) : Integer.toString(tk.bidQty1());
                break;
            }
            //Quantity Ask1 | Price Ask1(ask)
            case 2: {
                tick tk = this.instrument.Tick();
                s_out = (colNo == 1) ? this.fromFloat(tk.ask1()) : Integer.toString(tk.askQty1());
                break;
            }
            //Change | Percent
            case 3: {
                s_out = (colNo == 1) ? this.fromFloatWithSign(this.instrument.Tick().change()) : this.fromFloatWithSign(this.instrument.Tick().percent()) + "%";
                break;
            }
            //Quantity Traded Today
            case 4: {
                if (colNo == 1) {
                    s_out = Integer.toString(this.instrument.Tick().volume());
                }
                break;
            }
            //Exchange
            case 5: {
                if (colNo == 1) {
                    s_out = this.instrument.scrip.strExchange();
                }
                break;
            }
            //Percent | Change
            case 6: {
                s_out = (colNo == 1) ? this.fromFloatWithSign(this.instrument.Tick().percent()) + "%" : this.fromFloatWithSign(this.instrument.Tick().change());
                break;
            }
            //Fixed value price change
            case 7:{
                // Each column passes its own code to getFixedValuePriceChange, and a zero result
                // shows as an empty cell.
                s_out = this.fromFloatPercent(this.instrument.getFixedValuePriceChange((colNo == 1) ? (short)50 : (short)52));
                break;
            }
            //Fixed value price change
            case 8:{
                s_out = this.fromFloatPercent(this.instrument.getFixedValuePriceChange((colNo == 1) ? (short)54 : (short)56));
                break;
            }
            //Change (Percent)
            case 9:{
               s_out = this.fromFloatWithSign(this.instrument.Tick().change()) + "("+ this.fromFloatWithSign(this.instrument.Tick().percent()) + "%)";
               break;
            }
            default: {
                break;
            }
        }
        return s_out;
    }
    public String valueAt(int rowNo, int colNo, HtmlHolder pOutHolder) {
        // Reset on every call so a non-label cell is never taken as HTML. value is written only
        // for label cells and otherwise keeps its earlier text.
        pOutHolder.isHtml = false;
        String s_out = "";
        switch (rowNo) {
            //row 0 is the symbol
            //rows 1,2,3 are contents
            case 0: {
                // A one-row layout shows only Label0X in column 1 and leaves the other column
                // empty; larger layouts show Label1X and Label2.
                if(Enums.RowLayout.noOfRows(MyGlobal.priceViewSettings.getLayout())==1){
                    if(colNo == 1) {
                        s_out = this.instrument.scrip.Label0X();
                        pOutHolder.value = this.instrument.scrip.Label0X_nonHtml();
                        pOutHolder.isHtml = true;
                    }
                }else{
                    if(colNo == 1) {
                        s_out = this.instrument.scrip.Label1X();
                        pOutHolder.value = this.instrument.scrip.Label1X_nonHtml();
                        pOutHolder.isHtml = true;
                    }else{
                        s_out= this.instrument.scrip.Label2();
                    }
                }
                break;
            }
            case 1: {
                // getContents must hold at least three codes: index 0, 1 and 2 serve screen rows
                // 1, 2 and 3.
                s_out = this.valueAtRow(MyGlobal.priceViewSettings.getContents()[0], colNo);
                break;
            }
            case 2: {
                s_out = this.valueAtRow(MyGlobal.priceViewSettings.getContents()[1], colNo);
                break;
            }
            case 3: {
                s_out = this.valueAtRow(MyGlobal.priceViewSettings.getContents()[2], colNo);
                break;
            }
            default: {
                break;
            }
        }
        return s_out;
    }

}
