/*
 * Holds one news item in thirteen String fields. Each field has a plain getter and setter with no
 * checks, parsing or defaults, so every field is null until it is set, and no field depends on
 * another.
 */
package com.fenrotix.model;

public class NewsModel {

    private String ProviderId;
    /**
     * Kept as raw text, like ReceiveDateTime; this class never parses it, so its format is
     * whatever the caller stored.
     */
    private String NewsDate;
    /**
     * BseTokens, NseTokens, Symbols, Exchanges and Categories are each a single String, stored
     * without any splitting or trimming.
     */
    private String BseTokens;
    private String Categories;
    private String UniqueGUID;
    private String CompanyName;
    private String Description;
    private String NseTokens;
    private String Exchanges;
    private String URL;
    private String Title;
    private String ReceiveDateTime;
    private String Symbols;


    public String getNewsDate() {
        return NewsDate;
    }

    /**
     * The fields start with a capital and the parameters do not, so a bare assignment reaches the
     * field; naming a parameter exactly like its field would shadow it and make this a
     * self-assignment.
     */
    public void setNewsDate(String newsDate) {
        NewsDate = newsDate;
    }

    public String getProviderId() {
        return ProviderId;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public String getUniqueGUID() {
        return UniqueGUID;
    }

    public void setUniqueGUID(String uniqueGUID) {
        UniqueGUID = uniqueGUID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getURL() {
        return URL;
    }

    /**
     * Here the parameter has the field's own name, so this. is needed to reach the field.
     */
    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getCategories() {
        return Categories;
    }

    public void setCategories(String categories) {
        Categories = categories;
    }

    public String getReceiveDateTime() {
        return ReceiveDateTime;
    }

    public void setReceiveDateTime(String receiveDateTime) {
        ReceiveDateTime = receiveDateTime;
    }

    public String getSymbols() {
        return Symbols;
    }

    public void setSymbols(String symbols) {
        Symbols = symbols;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getExchanges() {
        return Exchanges;
    }

    public void setExchanges(String exchanges) {
        Exchanges = exchanges;
    }

    public String getNseTokens() {
        return NseTokens;
    }

    public void setNseTokens(String nseTokens) {
        NseTokens = nseTokens;
    }

    public String getBseTokens() {
        return BseTokens;
    }

    public void setBseTokens(String bseTokens) {
        BseTokens = bseTokens;
    }
}
