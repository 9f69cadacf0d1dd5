/*
 * Picks the orders the order view shows by status group, exchange and symbol prefix; every
 * condition must pass.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.General.GenOrder;

public class OrderViewFilter {
    public short exchange=0;//0 means All
    public short status=2;//20 means All
    public String symbol="";
    public boolean isFilterable(GenOrder order){
        // Status 20 shows all orders and 2 shows statuses 1, 2, 4 and 5. 15 shows statuses 6, 7,
        // 10 and 11, and any other value matches that one status exactly.
        if(this.status == 20){}
        else if(this.status == 2){
            // working orders
            if(order.Header().Status() != 2
               && order.Header().Status() != 1
               && order.Header().Status() != 5
               && order.Header().Status() != 4
            ){
                return false;
            }
        }else if(this.status == 15){
            // closed orders
            if(order.Header().Status() != 6
               && order.Header().Status() != 7
               && order.Header().Status() != 10
               && order.Header().Status() != 11
            ){
                return false;
            }
        }else{
            if(order.Header().Status() != this.status){
                return false;
            }
        }
        if(this.exchange != (short)0){
            if(order.Exchange() != this.exchange) return false;
        }
        // An empty symbol matches every order; otherwise the order symbol must start with it,
        // case-sensitively.
        return (this.symbol.equals("") == true || order.Order.Symbol().startsWith(this.symbol));
    }
}
