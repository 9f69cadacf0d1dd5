/*
 * Wraps one NSE currency-derivative record held as an array of text fields, parsing typed values
 * on each access. Price bands are stored as integers scaled by divisor(), which is 10,000,000, and
 * are formatted with four decimals through the overridden priceFormat(). Option and future
 * detection combine strike price with instrument name. ValueMultiplier() scales the inherited
 * result by a reference rate for three cross-currency symbols.
 */
package com.velvidex.exchangeprotocols.scrips;

import com.velvidex.exchangeprotocols.General.RbiReferenceRates;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

public class NseCDScrip extends Scrip {

    /**
     * The constructor stores the caller's array by reference, so the band setters write into that
     * same array.
     */
    private String[] fields;

    public NseCDScrip(String[] fields) {
        this.fields = fields;
    }

    @Override
    public boolean HasMatured() {
        // A zero maturity means the contract never matures; otherwise today in seconds since 1980
        // is compared with the stored value, with no offset.
        if (MaturityDate() == 0)
            return false;
        else
            return Packet.todayAsSecondsSince1980() > MaturityDate();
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


    protected int Multiplier() {
        return Utility.toInt(fields[51]);
    }


    public int BasePrice_FaceValue() {
        return Utility.toInt(fields[67]);
    }


    public int Precision() {
        return Utility.toInt(fields[9]);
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


    public int _freezeQty() {
        // Values below Integer.MAX_VALUE are truncated to int, and anything larger reports 0.
        float value = Utility.toFloat(fields[34]);
        if (value < Integer.MAX_VALUE)
            return (int) value;
        else
            return 0;
    }

    public float HighPriceRange() {
        // The high band reads column 42 and the low band reads column 43. For example, raw
        // 12345000 divided by 10,000,000 reads as 1.2345.
        return Utility.toFloat(fields[42]) / divisor();
    }

    public void setHighPriceRange(float value) {
        // Multiplies by the divisor, and the int cast drops any leftover fraction. A band above
        // about 214.75 exceeds the int range: 300 × 10,000,000 = 3e9, so the cast stores
        // 2147483647.
        fields[42] = Integer.toString((int) (value * divisor()));
    }


    public float LowPriceRange() {
        return Utility.toFloat(fields[43]) / divisor();
    }

    public void setLowPriceRange(float value) {
        fields[43] = Integer.toString((int) (value * divisor()));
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

        return String.format(priceFormat(), LowPriceRange()) + "-" +
                String.format(priceFormat(), HighPriceRange());
    }

    public boolean _isOption() {
        // An option needs a positive strike and "OPT" in the instrument name.
        if (intStrikePrice() > 0)
            return InstrumentName().contains("OPT");
        else
            return false;
    }

    public boolean _isFuture() {
        // A future needs a non-positive strike and "FUT" in the name, so a contract is never both
        // option and future.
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

        // Options show the strike from K(), formatted by df4, then a space and the option name;
        // other contracts show an empty string.
        return _isOption() ? df4.format(K()) + ' ' + originalOptionName() : "";
    }

    public boolean IsCrossCurrency() {
        // Exact, case-sensitive match on the untrimmed symbol; only these three pairs count as
        // cross-currency.
        switch (Symbol()) {
            case "USDJPY":
            case "EURUSD":
            case "GBPUSD":
                return true;
            default:
                return false;
        }
    }

    @Override
    public float ValueMultiplier() {
        // Cross-currency pairs multiply the inherited multiplier by the rate RbiReferenceRates
        // returns for the symbol. Every other symbol keeps the inherited value unchanged.
        return IsCrossCurrency() ?
                super.ValueMultiplier() * RbiReferenceRates.getGetRate(Symbol(), Symbol())
                : super.ValueMultiplier();
    }

    public short Exchange() {
        return 16;
    }

    public float divisor() {
        // Scale factor shared by both band getters and both setters.
        return 10000000f;
    }

    protected String priceFormat() {
        return "%.4f";
    }

    public String strExchange() {
        return "CD";
    }
}
