/*
 * Holds the nets view's text selections and decides whether a net or a trade is shown. Each
 * setting starts at its All value, which skips that check. A net is matched on symbol prefix, on
 * scope and periodicity through its Version, and on product and exchange as text. A trade is
 * matched on product and exchange, and passes only the scope and periodicity choices that allow
 * trades.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.interactive.Net;
import com.velvidex.exchangeprotocols.protocols.Enums;

public class NetsViewFilter {
    public String Scope="AllScopes";
    public String Periodicity ="AllPeriodicities";
    public String Exchange_2 ="AllExchs";
    public String Product ="AllProds";
    public String Symbol ="";
    public boolean isFilterable(Net net){
        if(net.IsNull()) return false;

        if(this.Symbol.equals("") == false){
            // The net's symbol is upper-cased but Symbol is not, so Symbol must already be upper
            // case to match.
            if(!net.Symbol.toUpperCase().startsWith(this.Symbol)) return false;
        }
        // Internal drops versions 4 and 5, and External drops versions 1, 2 and 3; any other
        // version passes both.
        if(Scope.equals("Internal")){
            if(net.Version() == 5) return false;
            if(net.Version() == 4) return false;
        }else if(Scope.equals("External")){
            if(net.Version() == 2) return false;
            if(net.Version() == 1) return false;
            if(net.Version() == 3) return false;
        }
        // Daily hides version 3, Opening shows only version 3, and Settlement or any other value
        // hides nothing.
        if(Periodicity.equals("Daily")){
            if(net.Version() == 3) return false;
        }else if(Periodicity.equals("Settlement")){
            // settlement shows every version
        }else if(Periodicity.equals("Opening")){
            if(net.Version() != 3) return false;
        }
        if(Product.equals("AllProds")==false){
            // Product and exchange are compared as Enums text names, so the selected strings must
            // equal those names exactly.
            if(Product.equals(Enums.ProductType.toString(net.Product())) == false) return false;
        }
        if(Exchange_2.equals("AllExchs")==false){
            if(Exchange_2.equals(Enums.Exchange.toString(net.Exchange_2)) == false) return false;
        }

        return true;
    }
    public boolean isFilterable(GenTrade trade){
        return this.isFilterable(trade, trade.ProductType());
    }
    public boolean isFilterable(GenTrade trade, short productType){

        if(Product.equals("AllProds")==false){
            if(Enums.ProductType.toString(productType).equals(Product) == false) return false;
        }

        // Trades pass for AllScopes or Internal and fail for any other scope.
        if(Scope.equals("AllScopes")==false){
            if(Scope.equals("Internal") == false) return false;
        }

        // Trades pass for AllPeriodicities, Daily or Settlement and fail for Opening.
        if(Periodicity.equals("AllPeriodicities")==false){
            if(Periodicity.equals("Daily") == false && Periodicity.equals("Settlement") == false) return false;
        }

        if(Exchange_2.equals("AllExchs")==false){
            if(Exchange_2.equals( Enums.Exchange.toString(trade.Exchange())) == false) return false;
        }
        return true;
   }

}
