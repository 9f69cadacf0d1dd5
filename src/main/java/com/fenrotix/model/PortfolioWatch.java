/*
 * Stores one row of portfolio data as a Serializable bean with five Strings, five doubles and one
 * Instrument reference. Each getter and setter passes values through unchanged.
 */
package com.fenrotix.model;

import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it, and older serialized copies then fail to read.
 */
public class PortfolioWatch implements Serializable {

    private String token;
    private String isin;
    /**
     * qty is a String while the prices are doubles; nothing here parses it.
     */
    private String qty;
    private double val;
    private double average;
    private double markert_price;
    /**
     * Setting markert_price, qty or average does not recompute curr_value or m2m; each value is
     * only what a caller last set.
     */
    private double curr_value;
    private double m2m;
     private String symbol;
     private String Segment;
    /**
     * Serializing an instance also writes this object, which succeeds only if its class is
     * Serializable or the field is null.
     */
    private Instrument instrument;

    public String getSegment() {
        return Segment;
    }

    public void setSegment(String segment) {
        Segment = segment;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsin() {
        return isin;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public double getVal() {
        return val;
    }

    public void setVal(double val) {
        this.val = val;
    }

    public double getAverage() {
        return average;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public double getMarkert_price() {
        return markert_price;
    }

    public void setMarkert_price(double markert_price) {
        this.markert_price = markert_price;
    }

    public double getCurr_value() {
        return curr_value;
    }

    public void setCurr_value(double curr_value) {
        this.curr_value = curr_value;
    }

    public double getM2m() {
        return m2m;
    }

    public void setM2m(double m2m) {
        this.m2m = m2m;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }
}
