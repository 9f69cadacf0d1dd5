/*
 * Decides whether a trade passes a trade list filter: an empty symbol or an exchange of 0 turns
 * that test off, and the symbol matches as a case-sensitive prefix.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.General.GenTrade;

public class TradeViewFilter {
    public short exchange = 0;
    public String symbol = "";
    public boolean isFilterable(GenTrade gt){
        if(!symbol.equals("")){
            if(!gt.Trade.Symbol().startsWith(symbol)) return false;
        }
        if(exchange != 0){
            if(gt.Exchange() != exchange) return false;
        }
        return true;
    }
}
