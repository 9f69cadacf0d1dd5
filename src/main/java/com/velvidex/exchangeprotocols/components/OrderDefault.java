/*
 * Holds the per-exchange defaults that prefill an order: price type, quantity, product, value and
 * price alerts, and a reuse-window flag. Defaults are stored as text, one comma-separated line of
 * seven fields per exchange. toString writes one line and fromString reads one back. fillFromCsv
 * and toCsv convert a whole map keyed by exchange.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.MyGlobal;

import java.util.HashMap;
import java.util.Iterator;

public class OrderDefault{
    public short Exchange;
    public short PriceType = 0;
    public int Qty = 0;
    public short Product = 1;
    public int ValueAlert = 0;
    public int PriceAlert = 0;
    /**
     * Stored as 0 or 1 so it serialises as a number; ReUseWindow treats any nonzero value as true.
     */
    public short _reUseWindow = 0;
    /**
     * Used by fromString, which sets every field itself.
     */
    private OrderDefault(){}
    /**
     * Copies the defaults the UI holds for this exchange. Exchange is taken from that returned
     * object, and _reUseWindow is not copied, so it stays 0.
     */
    public OrderDefault(short exchange){
        OrderDefault pDefault = MyGlobal.ui.getOrderDefault(exchange);
        this.Exchange = pDefault.Exchange;
        this.PriceType = pDefault.PriceType;
        this.Qty = pDefault.Qty;
        this.Product = pDefault.Product;
        this.ValueAlert = pDefault.ValueAlert;
        this.PriceAlert = pDefault.PriceAlert;
    }
    public OrderDefault(short exchange, short priceType, int qty, short product, int valueAlert, int priceAlert){
        this.Exchange = exchange;
        this.PriceType = priceType;
        this.Qty = qty;
        this.Product = product;
        this.ValueAlert = valueAlert;
        this.PriceAlert = priceAlert;
    }
    public boolean ReUseWindow(){ return (this._reUseWindow == 0) ? false : true;}
    public void setReuseWindow(boolean pReUse){ this._reUseWindow = pReUse ? (short)1 : (short)0;}

    /**
     * The field order must match fromString. For example, exchange 1, price type 0, quantity 100,
     * product 1, no alerts and reuse on give "1,0,100,1,0,0,1".
     */
    @Override
    public String toString(){           //First Element: For  fromString(String s)
        return this.Exchange+","+
                this.PriceType + "," +
                this.Qty + "," +
                this.Product +","+
                this.ValueAlert+","+
                this.PriceAlert+","+
                this._reUseWindow;
    }
    public static OrderDefault fromString(String str){
        try {
            String[] vals = str.split(",");
            // Any field count other than seven, or any field that fails to parse, gives null
            // rather than a partly filled object.
            if (vals.length != 7) {
                return null;
            }
            OrderDefault pOd = new OrderDefault();
            pOd.Exchange = Short.valueOf(vals[0]);
            pOd.PriceType = Short.valueOf(vals[1]);
            pOd.Qty = Integer.valueOf(vals[2]);
            pOd.Product = Short.valueOf(vals[3]);
            pOd.ValueAlert = Integer.valueOf(vals[4]);
            pOd.PriceAlert = Integer.valueOf(vals[5]);
            pOd._reUseWindow = Short.valueOf(vals[6]);
            return pOd;
        }catch(Exception ex){ return null; }
    }
    public static void fillFromCsv(String csv,HashMap<Short,OrderDefault> map){
        // The map is emptied first, so a null or unreadable csv leaves it empty.
        map.clear();
        try {
            OrderDefault pOd = null;
            // Splits on runs of CR and LF, so Windows line endings and blank lines add no entries.
            // Unreadable lines are skipped, and a later line for the same exchange replaces an
            // earlier one.
            String[] vals = csv.split("[\\r\\n]+");
            for(String s : vals){
                pOd = fromString(s);
                if(pOd != null){ map.put(pOd.Exchange, pOd);}
            }
        }catch(Exception ex){
            //ignore
        }
    }
    public static String toCsv(HashMap<Short, OrderDefault> map){
        // Joins lines with the platform line separator, which fillFromCsv accepts. Line order
        // follows HashMap iteration, not exchange order.
        String system_linesep = System.getProperty("line.separator");
        Iterator it = map.values().iterator();
        OrderDefault pDef;
        String str ="";
        while(it.hasNext()){
            pDef =(OrderDefault)it.next();
            if(str.equals("")){
                str = pDef.toString();
            }else{
                str += system_linesep + pDef.toString();
            }
        }
        return str;
    }
}
