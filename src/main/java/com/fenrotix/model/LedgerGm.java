/*
 * Stores three strings through plain getters and setters; each starts null and is kept exactly as
 * passed, so turning the balance into a number or the date into a date is left to whoever reads
 * them.
 */
package com.fenrotix.model;

/**
 * One GOLDMINE ledger summary row: segment code, balance and date as received.
 */
public class LedgerGm {

    private String segment;
    private String balance;
    private String date;

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
