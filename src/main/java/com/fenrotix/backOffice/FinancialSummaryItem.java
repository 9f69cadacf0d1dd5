/*
 * Holds one financial summary row: a title, an amount and an optional code shown after the title.
 */
package com.fenrotix.backOffice;

public class FinancialSummaryItem {

    public String Title = "None";
    public String Amount = "0.00";
    public String COCD = "";

    public FinancialSummaryItem(String title, String amount, String cocd) {
        this.Title = title;
        this.Amount = amount;
        // A null or empty code becomes "", so toString ends in a trailing space, as in "Fees "; a
        // code of "AB" gives "Fees (AB)".
        this.COCD = (cocd != null && !cocd.equals("")) ? "(" + cocd + ")" : "";
    }

    @Override
    public String toString() {
        return this.Title + " " + this.COCD;
    }



}
