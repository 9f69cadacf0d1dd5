/*
 * Holds one row of quantity, average, price and value fields, all stored as strings that default
 * to the empty string, so any field no constructor sets reads as "" rather than null; the two
 * public constructors differ only in whether OpenQty and OpenAvg are filled, and a separate
 * boolean is kept alongside through isExpande and setExpande.
 */
package com.fenrotix.backOffice;

public class PLItem {
    public  String ScripName ="";
    public  String NotionamlProfit ="";
    public  String BuyQty ="";
    public  String BuyAvg ="";
    public  String OpenQty ="";
    public  String OpenAvg ="";
    public  String SellQty ="";
    public  String SellAvg ="";
    public  String NetQty ="";
    public  String NetAvg ="";
    public  String PreviousClose ="";
    public  String NetValue ="";

    /**
     * Starts false for every instance; no constructor touches it, so only setExpande changes it.
     */
    private boolean isExpande = false;

    /**
     * Package-private, so only code in this package can create an item with every field left at
     * "".
     */
    PLItem(){}

    /**
     * Leaves OpenQty and OpenAvg at "".
     */
    public PLItem(String scripName, String notionamlProfit, String buyQty, String buyAvg, String sellQty,
            String sellAvg, String netQty, String netAvg, String previousClose, String netValue) {
        ScripName = scripName;
        NotionamlProfit = notionamlProfit;
        BuyQty = buyQty;
        BuyAvg = buyAvg;
        SellQty = sellQty;
        SellAvg = sellAvg;
        NetQty = netQty;
        NetAvg = netAvg;
        PreviousClose = previousClose;
        NetValue = netValue;
    }

    /**
     * Same as the ten-argument form, with openQty and openAvg inserted third and fourth, ahead of
     * the buy pair; since every parameter is a String, arguments passed in the wrong order still
     * compile.
     */
    public PLItem(String scripName, String notionamlProfit, String openQty,String openAvg,String buyQty, String buyAvg,
            String sellQty, String sellAvg, String netQty, String netAvg, String previousClose, String netValue) {
        ScripName = scripName;
        NotionamlProfit = notionamlProfit;
        OpenQty = openQty;
        OpenAvg = openAvg;
        BuyQty = buyQty;
        BuyAvg = buyAvg;
        SellQty = sellQty;
        SellAvg = sellAvg;
        NetQty = netQty;
        NetAvg = netAvg;
        PreviousClose = previousClose;
        NetValue = netValue;
    }

    public boolean isExpande() {
        return isExpande;
    }

    public void setExpande(boolean expande) {
        isExpande = expande;
    }
}
