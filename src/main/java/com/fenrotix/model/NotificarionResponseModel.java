/*
 * Carries one notification record as a mutable bean of thirty-five fields: prices as double, whole
 * numbers and codes as int, text as String, and one boxed Boolean. Each getter and setter stores
 * and returns the value as given, with no range checks and no link between fields. Unset numbers
 * therefore read as 0 or 0.0, and unset strings read as null.
 */
package com.fenrotix.model;

public class NotificarionResponseModel {

    /**
     * Instrument is plain text here, unlike the Instrument type held by PortfolioWatch; nothing
     * converts between the two.
     */
    private String Instrument;
    private int Periodicity;
    private String CallBy;
    /**
     * EntryPrice and EntryPriceUpto are set independently, so nothing keeps EntryPriceUpto at or
     * above EntryPrice; the same holds for the three targets and StopLoss.
     */
    private double EntryPrice;
    private double EntryPriceUpto;
    private double Target1;
    private double Target2;
    private double Target3;
    private double StopLoss;
    /**
     * Status, Product, Flag1, Flag2, OptionType, Side, Periodicity and exchange are raw int codes;
     * their meanings are not defined in this class and any int is accepted.
     */
    private int Status;
    /**
     * The exit price and exit time are separate fields, one double and one String, and setting one
     * leaves the other unchanged.
     */
    private double ExitedAtPrice;
    private String ExitedAtTime;
    private String Remarks;
    private String ReadMore;
    private int Product;
    private int Flag2;
    private int Flag1;

    private int ID;
    /**
     * TokenID is a String and token is an int; they are separate fields, so updating one does not
     * update the other.
     */
    private String TokenID;
    private String title;
    /**
     * date, end_date, intLastModified and Expiry are stored as int with no conversion, so any unit
     * or encoding is set by whoever fills them.
     */
    private int date;
    private String Message;
    /**
     * A boxed Boolean that starts at false; setAdvance(null) is accepted, after which getAdvance
     * returns null, and unboxing that into a boolean throws NullPointerException.
     */
    private Boolean isAdvance = false;
    private int end_date;
    private int intLastModified;
    private int exchange;
    private int token;
    private String Symbol;
    private String Series;
    private int Expiry;
    /**
     * Strike is a double, so decimal values are held in binary floating point and may not compare
     * exactly after arithmetic.
     */
    private double Strike;
    private int OptionType;
    private int Side;
    private int t_code;
    private String scripName;


    /**
     * Setters whose parameter shares the field's name, like this one, need this. to reach the
     * field, while the capitalised fields are assigned without it.
     */
    public int getT_code() {
        return t_code;
    }

    public void setT_code(int t_code) {
        this.t_code = t_code;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getEnd_date() {
        return end_date;
    }

    public void setEnd_date(int end_date) {
        this.end_date = end_date;
    }

    public int getIntLastModified() {
        return intLastModified;
    }

    public void setIntLastModified(int intLastModified) {
        this.intLastModified = intLastModified;
    }

    public int getExchange() {
        return exchange;
    }

    public void setExchange(int exchange) {
        this.exchange = exchange;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public String getSeries() {
        return Series;
    }

    public void setSeries(String series) {
        Series = series;
    }

    public int getExpiry() {
        return Expiry;
    }

    public void setExpiry(int expiry) {
        Expiry = expiry;
    }

    public String getInstrument() {
        return Instrument;
    }

    public void setInstrument(String instrument) {
        Instrument = instrument;
    }


    public double getStrike() {
        return Strike;
    }

    public void setStrike(double strike) {
        Strike = strike;
    }

    public int getOptionType() {
        return OptionType;
    }

    public void setOptionType(int optionType) {
        OptionType = optionType;
    }

    public int getSide() {
        return Side;
    }

    public void setSide(int side) {
        Side = side;
    }

    public int getPeriodicity() {
        return Periodicity;
    }

    public void setPeriodicity(int periodicity) {
        Periodicity = periodicity;
    }

    public String getCallBy() {
        return CallBy;
    }

    public void setCallBy(String callBy) {
        CallBy = callBy;
    }

    public double getEntryPrice() {
        return EntryPrice;
    }

    public void setEntryPrice(double entryPrice) {
        EntryPrice = entryPrice;
    }

    public double getEntryPriceUpto() {
        return EntryPriceUpto;
    }

    public void setEntryPriceUpto(double entryPriceUpto) {
        EntryPriceUpto = entryPriceUpto;
    }

    public double getTarget1() {
        return Target1;
    }

    public void setTarget1(double target1) {
        Target1 = target1;
    }

    public double getTarget2() {
        return Target2;
    }

    public void setTarget2(double target2) {
        Target2 = target2;
    }

    public double getTarget3() {
        return Target3;
    }

    public void setTarget3(double target3) {
        Target3 = target3;
    }

    public double getStopLoss() {
        return StopLoss;
    }

    public void setStopLoss(double stopLoss) {
        StopLoss = stopLoss;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public double getExitedAtPrice() {
        return ExitedAtPrice;
    }

    public void setExitedAtPrice(double exitedAtPrice) {
        ExitedAtPrice = exitedAtPrice;
    }

    public String getExitedAtTime() {
        return ExitedAtTime;
    }

    public void setExitedAtTime(String exitedAtTime) {
        ExitedAtTime = exitedAtTime;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public int getProduct() {
        return Product;
    }

    public void setProduct(int product) {
        Product = product;
    }

    public String getReadMore() {
        return ReadMore;
    }

    public void setReadMore(String readMore) {
        ReadMore = readMore;
    }

    public int getFlag1() {
        return Flag1;
    }

    public void setFlag1(int flag1) {
        Flag1 = flag1;
    }

    public int getFlag2() {
        return Flag2;
    }

    public void setFlag2(int flag2) {
        Flag2 = flag2;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTokenID() {
        return TokenID;
    }

    public void setTokenID(String tokenID) {
        TokenID = tokenID;
    }

    public String getScripName() {
        return scripName;
    }

    public void setScripName(String scripName) {
        this.scripName = scripName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Named getAdvance and setAdvance rather than after the field, so JavaBeans introspection sees
     * a property called advance, not isAdvance.
     */
    public Boolean getAdvance() {
        return isAdvance;
    }

    public void setAdvance(Boolean advance) {
        isAdvance = advance;
    }
}
