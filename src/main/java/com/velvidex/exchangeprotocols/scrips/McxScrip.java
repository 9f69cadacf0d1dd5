/*
 * Wraps one MCX contract record, held as an array of text fields, and exposes each column as a
 * typed value parsed on every call through Utility.toInt, toShort or toFloat. Nothing is cached,
 * so every getter reflects the array's current contents, including writes made through the
 * setters. Date columns are shifted by a fixed offset of 315532800 before reaching Packet's
 * seconds-since-1980 helpers. Derived values such as Series, Label1, DPR and the value multiplier
 * each combine several columns.
 */
package com.velvidex.exchangeprotocols.scrips;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.util.GregorianCalendar;

public class McxScrip extends Scrip {

    /**
     * Column values at fixed positions; the constructor stores the caller's array by reference, so
     * the setters below write into that same array.
     */
    private String[] fields;

    public McxScrip(String[] fields) {
        this.fields = fields;
    }

    @Override
    public boolean HasMatured() {
        // A zero raw maturity column means no maturity is set, so the contract never counts as
        // matured; otherwise today is compared with the offset value from MaturityDate().
        if (Utility.toInt(fields[19]) == 0)
            return false;
        else
            return Packet.todayAsSecondsSince1980() > MaturityDate();
    }

    public short TermsOfDPR() {
        return Utility.toShort(fields[63]);
    }
    public void setTermsOfDPR(short value) {
        // Stored back as decimal text so that TermsOfDPR() and DPR() parse the new value on their
        // next call.
        fields[63] = Short.toString(value);
    }

    public int InstrumentStatus() {
        // The column is trimmed and upper-cased, so " s " maps to 2, "y" maps to 1, and any other
        // text, including empty, maps to 0.
        switch (fields[38].trim().toUpperCase()) {
            case "S":
                return 2;
            case "Y":
                return 1;
            default:
                return 0;
        }
    }

    public boolean IsExtemeLossMarginInPercent() {
        return Utility.toInt(fields[113]) == 1;
    }

    public float BuyExtremeLossMargin() {
        return Utility.toFloat(fields[114]);
    }

    public float SellExtremeLossMargin() {
        return Utility.toFloat(fields[115]);
    }

    public short MatchingType() {
        return Utility.toShort(fields[107]);
    }

    public short SpreadType() {
        return Utility.toShort(fields[108]);
    }

    public int NearMonthID() {
        return Utility.toInt(fields[74]);
    }

    public int FarMonthID() {
        return Utility.toInt(fields[75]);
    }

    public short PreOpenAllowed() {
        return Utility.toShort(fields[105]);
    }

    public short GroupID() {
        return Utility.toShort(fields[106]);
    }

    public float GeneralDenominator() {
        return Utility.toFloat(fields[84]);
    }

    public float LotNumerator() {
        return Utility.toFloat(fields[85]);
    }

    public float LotDenominator() {
        return Utility.toFloat(fields[86]);
    }

    public int DecimalLocator() {
        // The column is parsed as a float. A value above Integer.MAX_VALUE yields 0 rather than a
        // cast, and anything else is truncated toward zero, so 2.9 becomes 2.
        float value = Utility.toFloat(fields[87]);
        if (value > Integer.MAX_VALUE)
            return 0;
        else
            return (int) value;
    }

    public float PriceNumerator() {
        return Utility.toFloat(fields[80]);
    }

    public float PriceDenominator() {
        return Utility.toFloat(fields[82]);
    }

    public float GeneralNumerator() {
        return Utility.toFloat(fields[83]);
    }

    public String DeliveryUnit() {
        return fields[78].trim();
    }

    public float TradingUnitFactor() {
        return Utility.toFloat(fields[77]);
    }

    public float DeliveryUnitFactor() {
        return Utility.toFloat(fields[79]);
    }

    /// <summary>
    /// Currency of the instrument
    /// </summary>
    public String TradingCurrency() {
        return fields[102].trim();
    }

    /// <summary>
    ///  Price Quoted In Per...
    /// </summary>
    public String PriceQuoteUnit() {
        return fields[61].trim();
    }

    /// <summary>
    /// Qty in PriceQuoteUnit
    /// </summary>
    public int PriceQuoteQty() {
        return Utility.toInt(fields[62]);
    }

    public String TradingUnit() {
        return fields[76].trim();
    }

    public float BuySpecialMargin() {
        return Utility.toFloat(fields[98]);
    }

    public float SellSpecialMargin() {
        return Utility.toFloat(fields[99]);
    }

    public int MaxTransactionQty() {
        return Utility.toInt(fields[71]);
    }

    public float MaxTransactionValue() {
        return Utility.toFloat(fields[72]);
    }

    public float BuyInitialMargin() {
        return Utility.toFloat(fields[69]);
    }

    public float SellInitialMargin() {
        return Utility.toFloat(fields[94]);
    }

    public String InstrumentInfo() {
        return fields[39].trim();
    }

    public String Specification() {
        return fields[81].trim();
    }

    public String UnderlyingAsset() {
        return fields[44].trim();
    }

    public String UnderlyingAssetGroup() {
        return fields[43].trim();
    }

    public GregorianCalendar LastModifiedDate() {
        // Subtracting 315532800 puts the raw column on the scale that
        // Packet.dateFromSecondsSince1980 takes; every date getter in this class applies the same
        // shift.
        return Packet.dateFromSecondsSince1980(Utility.toInt(fields[37]) - 315532800);
    }

    public GregorianCalendar OriginalExpiry() {
        return Packet.dateFromSecondsSince1980(Utility.toInt(fields[54]) - 315532800);
    }

    public int InstrumentType() {
        return Utility.toInt(fields[8]);
    }

    public GregorianCalendar DeliveryStartDate() {
        return Packet.dateFromSecondsSince1980(Utility.toInt(fields[26]) - 315532800);
    }

    public GregorianCalendar DeliveryEndDate() {
        return Packet.dateFromSecondsSince1980(Utility.toInt(fields[27]) - 315532800);
    }

    public GregorianCalendar ProductStartDate() {
        return Packet.dateFromSecondsSince1980(Utility.toInt(fields[17]) - 315532800);
    }

    public GregorianCalendar TenderStartDate() {
        return Packet.dateFromSecondsSince1980(Utility.toInt(fields[41]) - 315532800);
    }

    public GregorianCalendar TenderEndDate() {
        return Packet.dateFromSecondsSince1980(Utility.toInt(fields[42]) - 315532800);
    }

    public boolean IsTrade2Trade() {
        return Utility.toInt(fields[29]) == 1;
    }

    public boolean IsIndexFlag() {
        return Utility.toInt(fields[30]) == 1;
    }

    public boolean IsDefaultIndex() {
        return Utility.toInt(fields[31]) == 1;
    }

    public boolean IsIndexInstrument() {
        // FUTIDX contracts report false whatever column 32 holds. The comparison is exact, but
        // InstrumentName() has already trimmed and upper-cased the name.
        return InstrumentName().equals("FUTIDX") ? false : Utility.toInt(fields[32]) == 1;
    }

    public boolean IsTenderAvailable() {
        return Utility.toInt(fields[66]) == 1;
    }

    public boolean IsMarginInPercent() {
        return Utility.toInt(fields[68]) == 1;
    }

    public boolean IsSpecialMarginInPercent() {
        return Utility.toInt(fields[97]) == 1;
    }

    public boolean IsSpreadBenefit() {
        return Utility.toInt(fields[100]) == 1;
    }

    public boolean IsDeliverySettled() {
        return Utility.toInt(fields[67]) == 1;
    }

    public boolean IsTradingAllowed() {
        return Utility.toInt(fields[9]) == 1;
    }

    public short ValueMethod() {
        return Utility.toShort(fields[111]);
    }

    public short SlmbEligibility() {
        return Utility.toShort(fields[113]);
    }

    @Override
    protected float _valueMultiplier() {
        // Price ratio times lot size times general ratio. For example, price 1/1, lot size 100 and
        // general 1/10 give 1 × 100 × 0.1 = 10. Float division means a zero denominator gives
        // infinity or NaN instead of an exception.
        return (PriceNumerator() / PriceDenominator()) * LotSize()
                * (GeneralNumerator() / GeneralDenominator());
    }

    public int BasePrice_FaceValue() {
        return Utility.toInt(fields[70]);
    }

    public int Token() {
        return Utility.toInt(fields[5]);
    }

    public int AssetToken() {
        return Utility.toInt(fields[45]);
    }

    public String InstrumentName() {
        return fields[53].trim().toUpperCase();
    }

    public boolean _isFuture() {
        // Type code 4 means future and code 3 means option. Any other code is neither, which makes
        // Series() and Label1() fall back to the instrument name.
        return InstrumentType() == 4;
    }

    public boolean _isOption() {
        return InstrumentType() == 3;
    }

    public String originalSeries() {
        // The instrument name doubles as the series, so non-derivative contracts show their name
        // in Series() and Label1().
        return InstrumentName();
    }

    public String Symbol() {
        return fields[6].trim();
    }

    public int ExpiryDate() {
        // Uses the same offset as MaturityDate(), and gives the value that Series() and Label1()
        // pass to Packet.seriesFromExpiry.
        return Utility.toInt(fields[54]) - 315532800;
    }

    public int intStrikePrice() {
        return Utility.toInt(fields[55]);
    }

    public String originalOptionName() {
        return fields[56].trim();
    }

    public short OptType() {
        // Maps the trimmed option-name column through Enums.OptionType.fromString.
        return Enums.OptionType.fromString(originalOptionName());
    }


    public long Index_MinimumLotQty() {
        return Utility.toInt(fields[40]);
    }

    public int LotSize() {
        return Utility.toInt(fields[20]);
    }


    public int _tickSize() {
        return Utility.toInt(fields[21]);
    }

    public float LowPriceRange() {
        return Utility.toFloat(fields[65]);
    }

    public void setLowPriceRange(float value){
        fields[65] = Float.toString(value);
    }

    public float HighPriceRange() {
        return Utility.toFloat(fields[64]);
    }

    public void setHighPriceRange(float value){
        fields[64] = Float.toString(value);
    }

    public int MaturityDate() {
        return Utility.toInt(fields[19]) - 315532800;
    }

    public String DPR() {
        // If either bound is zero, no range is shown, and the result is a single dash.
        if (LowPriceRange() == 0 || HighPriceRange() == 0)
            return "-";

        // Terms value 1 marks the bounds as percentages. With a two-decimal format, low 4 and high
        // 4 render as "-4.00% to 4.00%", while any other terms value renders plain prices as "4.00
        // - 4.00".
        if (TermsOfDPR() == 1) {
            return "-" + String.format(priceFormat(), LowPriceRange()) + "% to "
                    + String.format(priceFormat(), HighPriceRange()) + "%";
        } else {
            return String.format(priceFormat(), LowPriceRange()) + " - "
                    + String.format(priceFormat(), HighPriceRange());
        }
    }

    public String Name() {
        return fields[22].trim();
    }

    public String Series() {
        return (_isOption() || _isFuture()) ? Packet.seriesFromExpiry(ExpiryDate()) : originalSeries();
    }


    public String Label1() {

        // Derivatives get the symbol plus the expiry-derived series. Everything else gets the
        // symbol plus the instrument name, with one space between them.
        return (_isOption() || _isFuture()) ? Symbol() + ' ' + Packet.seriesFromExpiry(ExpiryDate()) :
                Symbol() + ' ' + originalSeries();
    }

    public String Label2() {
        // Only options get a second label: the strike from K(), formatted by
        // Packet.strikePriceFormat, then a space and the option name. All other contracts get an
        // empty string.
        return _isOption() ? Packet.strikePriceFormat.format(K()) + ' ' + originalOptionName() : "";
    }

    /// <summary>
    /// BoardLotQty of McxScrips is always fixed to 1
    /// </summary>
    public int BoardLotQty() {
        return 1;
    }

    public short Exchange() {
        // Fixed exchange code for this class, alongside the "MCX" text from strExchange().
        return 32;
    }

    public short NormalMarketStatus() {

        return 0;
    }

    public String strExchange() {
        return "MCX";
    }
}
