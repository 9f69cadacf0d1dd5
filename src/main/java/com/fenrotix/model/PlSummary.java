/*
 * Holds ten public String fields, each starting as an empty string, which callers read or
 * overwrite directly; quantities and averages are kept as text.
 */
package com.fenrotix.model;

public class PlSummary {
    public String ScripName = "";
    public String NotionamlProfit = "";
    public String BuyQty = "";
    public String BuyAvg = "";
    public String SellQty = "";
    public String SellAvg = "";
    public String NetQty = "";
    public String NetAvg = "";
    public String PreviousClose = "";
    public String NetValue = "";

    /**
     * This constructor is package-private, so only classes in com.fenrotix.model can create an
     * empty summary.
     */
    PlSummary() {

    }

    /**
     * Copies each argument into its field as given, so a null argument replaces the empty-string
     * default with null.
     */
    public PlSummary(String ScripName, String NotionamlProfit, String BuyQty, String BuyAvg, String SellQty, String SellAvg, String NetQty, String NetAvg, String PreviousClose, String NetValue) {
        this.ScripName = ScripName;
        this.NotionamlProfit = NotionamlProfit;
        this.BuyQty = BuyQty;
        this.BuyAvg = BuyAvg;
        this.SellQty = SellQty;
        this.SellAvg = SellAvg;
        this.NetQty = NetQty;
        this.NetAvg = NetAvg;
        this.PreviousClose = PreviousClose;
        this.NetValue = NetValue;
    }
}
