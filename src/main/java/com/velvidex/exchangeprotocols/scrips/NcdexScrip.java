/*
 * Wraps one NCDEX contract record held as an array of text fields, exposing columns as typed
 * values parsed on each call; most string columns are returned untrimmed. Dates are used as
 * stored, with no offset applied. The two price bands are kept in hundredths and converted to and
 * from floats by their accessors. Option and future detection depend on both strike price and
 * instrument name, and those flags drive Series(), Label1() and Label2().
 */
package com.velvidex.exchangeprotocols.scrips;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

public class NcdexScrip extends Scrip {

    /**
     * The constructor stores the caller's array by reference, so setHighPriceRange and
     * setLowPriceRange modify that same array.
     */
    private String[] fields;

    public NcdexScrip(String[] fields) {
        this.fields = fields;
    }

    @Override
    public boolean HasMatured() {
        // A zero maturity means none is set, so the contract never matures; otherwise today in
        // seconds since 1980 is compared directly with the stored value.
        if (MaturityDate() == 0)
            return false;
        else
            return Packet.todayAsSecondsSince1980() > MaturityDate();
    }

    public String PriceQuoteUnit() {
        return fields[67];
    }

    public String TradingUnit() {
        return fields[68];
    }

    public String DeliveryUnit() {
        return fields[72];
    }

    public float PriceNumerator() {
        // The column is parsed as an integer and then widened to float, so any fractional part is
        // lost before _valueMultiplier divides.
        return Utility.toInt(fields[69]);
    }

    public float PriceDenominator() {
        return Utility.toInt(fields[70]);
    }

    public boolean IsTradingAllowed() {
        return Utility.toInt(fields[15]) == 1;
    }

    protected long IssuedCapital() {
        return Utility.toLong(fields[33]);
    }

    protected int RecordDate() {
        return Utility.toInt(fields[39]);
    }

    @Override
    protected int ExDate() {
        return Utility.toInt(fields[44]);
    }

    public int BasePrice_FaceValue() {
        return Utility.toInt(fields[73]);
    }

    @Override
    protected int ContractStartDate() {
        return Utility.toInt(fields[36]);
    }

    @Override
    protected float _valueMultiplier() {
        // Float division: numerator 10 over denominator 100 gives 0.1, and a zero denominator
        // produces infinity or NaN instead of an exception.
        return PriceNumerator() / PriceDenominator();
    }

    public int Token() {
        return Utility.toInt(fields[0]);
    }

    public int AssetToken() {
        return Utility.toInt(fields[1]);
    }

    public String InstrumentName() {
        return fields[2];
    }

    public String FixSymbol() {
        return fields[75].trim();
    }

    public String Symbol() {
        return fields[3];
    }

    public String originalSeries() {
        return fields[4];
    }

    public int ExpiryDate() {
        return Utility.toInt(fields[6]);
    }

    public int intStrikePrice() {
        return Utility.toInt(fields[7]);
    }

    public String originalOptionName() {
        return fields[8].trim();
    }

    public short OptType() {
        return Enums.OptionType.fromString(originalOptionName());
    }


    public long Index_MinimumLotQty() {
        return Utility.toLong(fields[30]);
    }

    public int BoardLotQty() {
        return Utility.toInt(fields[31]);
    }


    public int _tickSize() {
        return Utility.toInt(fields[32]);
    }

    // for Ncdex Precision = 2;
    public float HighPriceRange() {
        // The band is stored in hundredths, so raw 12345 reads back as 123.45.
        return Utility.toFloat(fields[43]) / 100;
    }
    public void setHighPriceRange(float value) {
        // Scales by 100 and casts to int, which truncates any fraction, so 1.239 is stored as 123
        // and reads back as 1.23.
        fields[43] = Integer.toString((int) (value * 100));
    }

    public float LowPriceRange() {
        return Utility.toFloat(fields[42]) / 100;
    }
    public void setLowPriceRange(float value) {
        fields[42] = Integer.toString((int) (value * 100));
    }


    public String Name() {
        return fields[53];
    }


    /// <summary>
    /// Remarks on Board
    /// </summary>
    public String Remarks() {
        return fields[58];
    }


    public String ExStyle_DividendFinancialYear() {

        return fields[59];
    }

    public int MaturityDate() {
        return Utility.toInt(fields[28]);
    }

    public String DPR() {

        // Always formats both bounds joined by a hyphen, even when they are zero.
        return String.format(priceFormat(), LowPriceRange()) + "-" +
                String.format(priceFormat(), HighPriceRange());
    }

    public boolean _isOption() {
        // An option needs a positive strike and "OPT" in the name, so "OPTFUT" with strike 500 is
        // an option.
        if (intStrikePrice() > 0)
            return InstrumentName().contains("OPT");
        else
            return false;
    }

    public boolean _isFuture() {
        // A future needs a non-positive strike and "FUT" in the name, so this and _isOption()
        // never both hold; "FUTCOM" with strike 0 is a future.
        if (intStrikePrice() > 0)
            return false;
        else
            return InstrumentName().contains("FUT");
    }

    public String Series() {
        return (_isOption() || _isFuture()) ? Packet.seriesFromExpiry(ExpiryDate()) :
                originalSeries();
    }


    public String Label1() {

        return (_isOption() || _isFuture()) ? Symbol() + ' ' + Packet.seriesFromExpiry(ExpiryDate()) :
                Symbol() + ' ' + originalSeries();
    }

    public String Label2() {

        return _isOption() ? Packet.strikePriceFormat.format(K()) + ' ' + originalOptionName() : "";
    }


    public int _freezeQty() {
        // Values below Integer.MAX_VALUE are truncated to int, and anything larger reports 0.
        float value = Utility.toFloat(fields[34]);
        if (value < Integer.MAX_VALUE)
            return (int) value;
        else
            return 0;
    }

    public short Exchange() {
        return 64;
    }


    public String strExchange() {
        return "Ncdex";
    }
}
