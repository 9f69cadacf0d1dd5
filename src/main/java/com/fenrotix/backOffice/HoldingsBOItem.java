/*
 * Holds one back-office holdings row as display strings, plus an isExpand flag that is false by
 * default and read and set through getExpand and setExpand.
 */
package com.fenrotix.backOffice;

public class HoldingsBOItem {

    public String ScripName = "";
    public String Total = "";
    public String Amount = "";
    public String Isin = "";
    public String FreeBal = "";
    public String Pledge = "";
    public String PendingDemat = "";
    public String Lockin = "";
    public String PendingRemat = "";
    public String ClosingRate = "";
    public String EarmarkQty = "";
    public  Boolean isExpand = false;

    /**
     * Leaves every string field empty and isExpand false.
     */
    HoldingsBOItem(){}

    /**
     * Arguments are positional, and closingRate comes tenth, after PendingRemat; both parsers in
     * BackOfficeStore depend on this exact order.
     */
    public HoldingsBOItem(String ScripName,String total,String amount,String Isin,String FreeBal,String Pledge,
                          String PendingDemat,String Lockin,String PendingRemat,String closingRate, String EarmarkQty) {
        super();

        this.ScripName = ScripName;
        this.Total = total;
        this.Amount = amount;
        this.Isin = Isin;
        this.FreeBal = FreeBal;
        this.Pledge = Pledge;
        this.PendingDemat = PendingDemat;
        this.Lockin = Lockin;
        this.ClosingRate = closingRate;
        this.PendingRemat = PendingRemat;
        this.EarmarkQty = EarmarkQty;
    }

    public Boolean getExpand() {
        return isExpand;
    }
    public void setExpand(Boolean expand) {
        isExpand = expand;
    }
}
