/*
 * Carries one statement row as twelve strings filled through setters, plus a public flag; only
 * date, value_date, particulars, dr, cr, ledger_balance and crDr have getters, and every value is
 * stored exactly as passed.
 */
package com.fenrotix.model;

/**
 * One GOLDMINE ledger statement row, every value as received. IsExpanded is the row's UI state.
 */
public class LedgerStatement {

    private String id;
    private String seg_code;
    private String date;
    private String value_date;
    private String doc_no;
    private String particulars;
    /**
     * Amounts stay strings, so an empty or non-numeric value is kept as is; any arithmetic needs
     * its own parsing.
     */
    private String dr;
    private String cr;
    private String narration;
    private String ledger_balance;
    private String crDr;
    private String settlement_no;

    /**
     * Public and not among the received values; it starts false, so a freshly built row is
     * collapsed until something sets it.
     */
    public boolean IsExpanded;

    public void setId(String id) {
        this.id = id;
    }

    public void setSeg_code(String seg_code) {
        this.seg_code = seg_code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue_date() {
        return value_date;
    }

    public void setValue_date(String value_date) {
        this.value_date = value_date;
    }

    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getDr() {
        return dr;
    }

    public void setDr(String dr) {
        this.dr = dr;
    }

    public String getCr() {
        return cr;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getLedger_balance() {
        return ledger_balance;
    }

    public void setLedger_balance(String ledger_balance) {
        this.ledger_balance = ledger_balance;
    }

    public String getCrDr() {
        return crDr;
    }

    public void setCrDr(String crDr) {
        this.crDr = crDr;
    }

    public void setSettlement_no(String settlement_no) {
        this.settlement_no = settlement_no;
    }
}
