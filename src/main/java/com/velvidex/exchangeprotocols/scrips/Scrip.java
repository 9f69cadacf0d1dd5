/*
 * Models a tradable instrument whose many accessors return neutral defaults (empty string, zero,
 * false, or 1) for subclasses to override. The derived methods combine those accessors and usually
 * branch on the numeric code from Exchange(), so one subclass supplies both its raw fields and its
 * exchange code. Prices are kept as scaled integers and turned into floats by dividing by
 * divisor(), which is 100 here. Order-entry helpers check quantity, tick, price range and value
 * limits, and display helpers build labels and an ordered info map. The only mutable state held at
 * this level is the 52-week high and low.
 */
package com.velvidex.exchangeprotocols.scrips;

import com.velvidex.exchangeprotocols.MCX.MCX;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.tick;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;

public abstract class Scrip {

    public String Symbol() {
        return "";
    }

    public String Series() {
        return "";
    }

    public String originalSeries() {
        return "";
    }

    public String FixSymbol() {
        return "";
    }

    public String InstrumentInfo() {
        return "";
    }

    public int Token() {
        return 0;
    }

    public int BseProductID() {
        return 0;
    }

    public short BsePartitionID() {
        return 0;
    }

    public int AssetToken() {
        return 0;
    }

    public short Exchange() {
        return 0;
    }

    public String InstrumentName() {
        return "";
    }

    public String UnderlyingAsset() {
        return "";
    }

    public int FarMonthID() {
        return 0;
    }

    public int NearMonthID() {
        return 0;
    }

    /**
     * Strike is the integer strike scaled down by divisor(), so 1500000 becomes 15000.0; zero or
     * negative raw strikes give 0.
     */
    public float K() {
        if (intStrikePrice() > 0)
            return intStrikePrice() / divisor();
        else
            return 0;
    }

    public float DeliveryUnitFactor() {
        return 0.0f;
    }

    /**
     * For exchange codes 1 and 4, the value from Index_MinimumLotQty() is read as a set of index
     * flags, which IsPriceDiscovery tests bit by bit. Other codes use that same value as a minimum
     * lot, so here they get 0.
     */
    public long Index() {
        if (Exchange() == 1 || Exchange() == 4) {
            return Index_MinimumLotQty();
        } else
            return 0;
    }

    public void setIndex_MinimumLotQty(long index) {
    }

    public long Index_MinimumLotQty() {
        return 0;
    }

    public float TradingUnitFactor() {
        return 0.0f;
    }

    public String TradingUnit() {
        return "";
    }

    public String UnderlyingAssetGroup() {
        return "";
    }

    public String DeliveryUnit() {
        return "";
    }

    public String ExStyle_DividendFinancialYear() {
        return "";
    }

    public String TradingCurrency() {
        return "";
    }

    public float GeneralNumerator() {
        return 0.0f;
    }

    public float GeneralDenominator() {
        return 0.0f;
    }

    public float PriceNumerator() {
        return 0.0f;
    }

    public float PriceDenominator() {
        return 0.0f;
    }

    public boolean IsCrossCurrency() {
        return false;
    }

    public float LotNumerator() {
        return 0.0f;
    }

    public float LotDenominator() {
        return 0.0f;
    }

    public int LotSize() {
        return 1;
    }

    public short GroupID() {
        return 0;
    }

    public short MatchingType() {
        return 0;
    }

    public int PriceQuoteQty() {
        return 0;
    }

    public boolean IsTradingAllowed() {
        return false;
    }

    public String PriceQuoteUnit() {
        return "";
    }

    public String Specification() {
        return "";
    }

    public short SlmbEligibility() {
        return 0;
    }

    public short OptType() {
        return 0;
    }

    public int InstrumentStatus() {
        return 0;
    }

    public short PreOpenAllowed() {
        return 0;
    }

    protected boolean IsSpread() {
        return false;
    }

    public short SpreadType() {
        return 0;
    }

    public short ValueMethod() {
        return 0;
    }

    public boolean IsIndexInstrument() {
        return false;
    }

    public int MaxTransactionQty() {
        return 0;
    }

    public float MaxTransactionValue() {
        return 0.0f;
    }

    protected int ListingDate() {
        return 0;
    }

    protected int ContractStartDate() {
        return 0;
    }

    public int MaturityDate() {
        return 0;
    }

    protected int ExDate() {
        return 0;
    }

    public float BuyExtremeLossMargin() {
        return 0.0f;
    }

    public float SellExtremeLossMargin() {
        return 0.0f;
    }

    /**
     * The raw option name "XX" counts as no option name and is shown as an empty string.
     */
    public String OptionName() {
        return (originalOptionName().equals("XX")) ? "" : originalOptionName();
    }

    public short TermsOfDPR() {
        return 0;
    }

    public String DPR() {
        return "";
    }

    public int DecimalLocator() {
        return 0;
    }

    public boolean isNormalMarketEligible() {
        return true;
    }

    public short NormalMarketStatus() {
        return 0;
    }

    /**
     * Maps an exchange code to the code its underlying asset trades on: 1 and 4 map to themselves,
     * 2 maps to 1, 8 maps to 4, and any other code is returned unchanged.
     */
    public short AssetExchange() {
        return (Exchange() == 1 || Exchange() == 4) ? Exchange() : (Exchange() == 2) ? 1 : (Exchange() == 8) ? 4 : Exchange();
    }

    public int BasePrice_FaceValue() {
        return 0;
    }

    public float BuyInitialMargin() {
        return 0;
    }

    public float SellInitialMargin() {
        return 0;
    }

    public float BuySpecialMargin() {
        return 0;
    }

    public float SellSpecialMargin() {
        return 0;
    }

    public boolean IsDerivative() {
        return _isFuture() || _isOption();
    }

    public boolean _isFuture() {
        return false;
    }

    public boolean _isOption() {
        return false;
    }

    /**
     * Codes 1 and 4 are their own assets, so they return their own TokenID. Other codes build the
     * key from the asset exchange's name followed by AssetToken(), and ScripInfoItems uses that
     * key to look up the underlying instrument.
     */
    public String AssetTokenID() {
        if (Exchange() == 1) return TokenID();
        if (Exchange() == 4) return TokenID();
        return Enums.Exchange.toString(AssetExchange()) + AssetToken();
    }

    /**
     * Option type 1 or 2 counts as a call, and 3 or 4 counts as a put in IsPut; any other value is
     * neither.
     */
    public boolean IsCall() {
        if (OptType() == 2) return true;
        if (OptType() == 1) return true;
        return false;
    }

    public boolean IsPut() {
        if (OptType() == 4) return true;
        if (OptType() == 3) return true;
        return false;
    }

    public int BoardLotQty() {
        return 1;
    }

    /**
     * Converts the integer tick into a price, so a raw tick of 5 gives 0.05.
     */
    public float TickSize() {
        return _tickSize() / divisor();
    }

    public int Precision() {
        return 2;
    }

    public float divisor() {
        return 100f;
    }

    protected String priceFormat() {
        return "%.2f";
    }

    public int _tickSize() {
        return 0;
    }

    public int _freezeQty() {
        return 0;
    }

    protected float _valueMultiplier() {
        return 1;
    }

    protected int Multiplier() {
        return 1;
    }

    public int intStrikePrice() {
        return 0;
    }

    public String strExchange() {
        return "None";
    }

    /**
     * Appends the token to strExchange() with no separator, so the base defaults give "None0".
     */
    public String TokenID() {
        return strExchange() + Integer.toString(Token());
    }

    public String originalOptionName() {
        return "";
    }

    public String Name() {
        return "";
    }

    /**
     * LinkedHashMap keeps insertion order, so the display order of the rows follows the order of
     * the put calls. An exchange code with no case gives an empty map.
     */
    public LinkedHashMap<String, String> ScripInfoItems() {
        LinkedHashMap<String, String> _items = new LinkedHashMap<String, String>();
        switch (Exchange()) {
            case 1:
            case 4:
                _items.put("Name", Name());
                // Ex date is formatted even when it is zero, unlike Record Date below, which shows
                // blank for zero.
                _items.put("Ex Date", Packet.ddMMMyyyFormat.format(Packet.dateFromSecondsSince1980(ExDate()).getTime()));
                _items.put("Purpose", Remarks());
                _items.put("ISIN", ISIN());
                _items.put("Issued Capital", Long.toString(IssuedCapital()));
                _items.put("Freeze %", Float.toString(FreezePercent()));
                _items.put("Status", Enums.MarketStatus.toString(NormalMarketStatus()));
                _items.put("Market Lot", Integer.toString(BoardLotQty()));
                _items.put("Tick Size", "Rs " + Float.toString(TickSize()));
                // Face value is divided by a fixed 100f here, not by divisor().
                _items.put("Face Value", "Rs " + BasePrice_FaceValue() / 100f);
                _items.put("Record Date", RecordDate() != 0 ? Packet.ddMMMyyyFormat.format(Packet.dateFromSecondsSince1980(RecordDate()).getTime()) : "");
                _items.put("Freeze Qty", Integer.toString(FreezeQty()));
                break;
            case 2:
            case 16:
                _items.put("Description", Name());
                _items.put("Market Lot", Integer.toString(BoardLotQty()));
                _items.put("Tick Size", "Rs " + Float.toString(TickSize()));
                _items.put("Base Price", "Rs " + BasePrice_FaceValue() / 100f);
                _items.put("Maturity", Packet.ddMMMyyyFormat.format(Packet.dateFromSecondsSince1980(MaturityDate()).getTime()));
                _items.put("Freeze Qty", Integer.toString(FreezeQty()));
                // The map lookup may return null, and in that case the Underlying row is left
                // blank.
                Instrument inst = MyGlobal.getInstrument(AssetTokenID());
                _items.put("Underlying", (inst != null) ? inst.scrip.Label0() : "");
                break;
            case 64:
                _items.put("Description", Name());
                // Contract start and last-trading dates are rendered as series strings, and a zero
                // date shows blank.
                _items.put("Contract Start", ContractStartDate() == 0 ? "" : Packet.seriesFromExpiry(ContractStartDate()));
                _items.put("Last Trading", MaturityDate() != 0 ? Packet.seriesFromExpiry(MaturityDate()) : "");
                _items.put("Price Quoted In", PriceQuoteUnit());
                _items.put("Tick Size", "Rs  " + Float.toString(TickSize()));
                _items.put("Lot Size", Integer.toString(LotSize()) + " " + TradingUnit());
                _items.put("Minimum Lot", Long.toString(Index_MinimumLotQty()) + " " + TradingUnit());
                _items.put("Trading Unit", TradingUnit());
                _items.put("Delivery Unit", DeliveryUnit());
                _items.put("Freeze Qty", Integer.toString(FreezeQty()));
                break;
            case 32:
                _items.put("Description", Name());
                _items.put("Type", Enums.McxInstrumentType.toString(InstrumentType()));
                _items.put("Underlying", UnderlyingAsset());
                _items.put("Asset Group", UnderlyingAssetGroup());
                _items.put("Specs", Specification());
                _items.put("Settlement", IsDeliverySettled() ? "Delivery Settled" : "Cash Settled");
                _items.put("Trading Start", Packet.ddMMMyyyFormat.format(ProductStartDate().getTime()) + " " + Packet.hhmmssFormat.format(ProductStartDate().getTime()));
                _items.put("Trading End", Packet.ddMMMyyyFormat.format(Packet.dateFromSecondsSince1980(MaturityDate()).getTime()) + " " + Packet.hhmmssFormat.format(Packet.dateFromSecondsSince1980(MaturityDate()).getTime()));
                _items.put("Delivery Start", Packet.ddMMMyyyFormat.format(DeliveryStartDate().getTime()) + " " + Packet.hhmmssFormat.format(DeliveryStartDate().getTime()));
                _items.put("Delivery End", Packet.ddMMMyyyFormat.format(DeliveryEndDate().getTime()) + " " + Packet.hhmmssFormat.format(DeliveryEndDate().getTime()));
                _items.put("Tender Start", Packet.ddMMMyyyFormat.format(TenderStartDate().getTime()) + " " + Packet.hhmmssFormat.format(TenderStartDate().getTime()));
                _items.put("Tender End", Packet.ddMMMyyyFormat.format(TenderEndDate().getTime()) + " " + Packet.hhmmssFormat.format(TenderEndDate().getTime()));
                _items.put("Max Transaction", "Qty " + MaxTransactionQty());
                _items.put("Price Quoted In", QuotedIn());
                _items.put("Tick Size", "Rs  " + Float.toString(TickSize()));
                _items.put("Lot Size", Integer.toString(LotSize()) + " " + TradingUnit());
                _items.put("Minimum Lot", Long.toString(Index_MinimumLotQty()) + " " + TradingUnit());
                _items.put("Trading Unit", TradingUnit());
                _items.put("Delivery Unit", DeliveryUnit());
                _items.put("Group ID", Short.toString(GroupID()));
                break;
        }
        return _items;
    }

    /**
     * Joins the two labels and trims the result, so an empty Label2 leaves no trailing space.
     */
    public String Label0() {
        return (Label1() + " " + Label2()).trim();
    }

    public String Label1() {
        return "";
    }

    public String Label2() {
        return "";
    }

    /**
     * Appends the exchange name in small silver HTML font text; the _nonHtml variants below append
     * it after a plain space instead.
     */
    public String Label0X() {
        return Label0() + "<font color = 'silver'><small> " + Enums.Exchange.toString(Exchange()) + "</small></font>";
    }

    public String Label1X() {
        return Label1() + "<font color = 'silver'><small> " + Enums.Exchange.toString(Exchange()) + "</small></font>";
    }

    public String Label0X_nonHtml() {
        return Label0() + " " + Enums.Exchange.toString(Exchange());
    }

    public String Label1X_nonHtml() {
        return Label1() + " " + Enums.Exchange.toString(Exchange());
    }

    /**
     * Each case in this switch returns, so only exchange codes without a case reach the final
     * INDEX check. _buySell is consulted only for code 256.
     */
    public boolean CanPlaceOrder(short _buySell) {
        switch (Exchange()) {
            case 32:
                // Code 32 requires that trading is allowed, that the instrument name is not "COM"
                // and that the scrip is not a spread.
                if (!IsTradingAllowed()) return false;
                if (InstrumentName().equals("COM")) return false;
                return (SpreadType() == MCX.McxSpreadType.None);
            case 16:
                return !InstrumentName().startsWith("U");
            case 256:
                // Series EQ, IS and RS accept only side 1, RV accepts only side 2, and any other
                // series is refused.
                switch (Series()) {
                    case "EQ":
                        return (_buySell == 1);
                    case "IS":
                    case "RS":
                        return (_buySell == 1);
                    case "RV":
                        return (_buySell == 2);
                    default:
                        return false;
                }
        }
        return !InstrumentName().equals("INDEX");
    }

    /**
     * A quantity of zero or less is always invalid. Codes 2 and 16 also need at least
     * Index_MinimumLotQty(), so with a minimum of 50 the quantity 40 fails, and every other code
     * accepts any positive quantity.
     */
    public boolean IsQty_MinimumLotValid(int qty) {
        if (qty <= 0) return false;

        if (Exchange() == 2 || Exchange() == 16) return (qty >= Index_MinimumLotQty());
        return true;
    }

    /**
     * With a board lot of 50, 150 passes and 120 fails; a board lot of 0 makes the modulo throw
     * ArithmeticException.
     */
    public boolean IsQty_BoardLotValid(int qty) {
        return (qty % BoardLotQty() == 0);
    }

    /**
     * Parsing with BigDecimal avoids float error; a string that is not a number throws
     * NumberFormatException.
     */
    public boolean IsPrice_TickValid(String priceStr) {
        BigDecimal price = new BigDecimal(priceStr);
        // A zero price always passes, before any tick arithmetic.
        if (price.signum() == 0) return true;
        // Negative prices are accepted only when IsSpread() is true.
        if (price.signum() < 0 && !IsSpread()) return false;
        // The price is scaled to integer ticks, so at precision 2 with a tick of 5, "10.05"
        // becomes 1005 with remainder 0 and passes, while "10.03" leaves 3 and fails. Code 16
        // scales by divisor() instead of Precision(), and a zero _tickSize makes remainder throw
        // ArithmeticException.
        BigDecimal remainder = Exchange() == 16 ? price.multiply(new BigDecimal(divisor())).remainder(new BigDecimal(_tickSize())) :
                                price.movePointRight(Precision()).remainder(new BigDecimal(_tickSize()));
        return (remainder.signum() == 0);
    }

    /**
     * Gives the factor that IsOrderValueLessThanMax applies to price times quantity; codes with no
     * case use 1.
     */
    public float ValueMultiplier() {
        switch (Exchange()) {
            case 16:
                return Multiplier();
            case 32:
            case 64:
                return _valueMultiplier();
        }
        return 1;
    }

    public boolean IsDefaultIndex() {
        return false;
    }

    /**
     * Returns true in three cases: status 100 on code 4, status 6 on any code, or the
     * exchange-specific flag bit from Index() being set.
     */
    public boolean IsPriceDiscovery() {
        if (Exchange() == 4 && NormalMarketStatus() == 100)
            return true;

        if (NormalMarketStatus() == 6) return true;

        if (Exchange() == 4) {
            // For example, on code 1 an Index() of 0x05 has bit 0x01 set, so the method returns
            // true.
            if ((Index() & 0x20000) == 0x20000) {
                return true;
            }
        } else if (Exchange() == 1) {
            if ((Index() & 0x01) == 0x01) {
                return true;
            }
        }

        return false;
    }

    /**
     * Codes 2, 16 and 64 use a stored freeze quantity. Others derive it as a percentage of issued
     * capital, so 2.5 percent of 1000000 gives 25000, truncated to int.
     */
    public int FreezeQty() {
        switch (Exchange()) {
            case 2:
            case 16:
            case 64:
                return _freezeQty();
        }
        return (int) (FreezePercent() * IssuedCapital() / 100.0f);
    }

    protected long IssuedCapital() {
        return 0;
    }

    protected float FreezePercent() {
        return 0;
    }

    /**
     * Hold the 52-week high and low as prices already scaled down, and they start at 0 until
     * setHiLo52W is called.
     */
    protected float _hi52W = 0.0f;
    protected float _lo52W = 0.0f;

    public float Hi52W() {
        return _hi52W;
    }

    protected void setHi52W(float price) {
        _hi52W = price;
    }

    public float Lo52W() {
        return _lo52W;
    }

    protected void setLo52W(float price) {
        _lo52W = price;
    }

    /**
     * Scales by a fixed 0.01 rather than divisor(), so a raw 12345 becomes about 123.45.
     */
    public void setHiLo52W(int hi, int lo) {
        setHi52W(hi * 0.01f);
        setLo52W(lo * 0.01f);
    }

    /**
     * Only code 32 has a quote basis; for a quote quantity of 10 the result is "per 10 " followed
     * by the unit.
     */
    public String QuotedIn() {
        if (Exchange() != 32) return "";

        return "per " + Integer.toString(PriceQuoteQty()) + " " + PriceQuoteUnit();
    }

    /**
     * Multiplies lots by LotSize(), and a zero total shows just the trading unit. Codes other than
     * 32 get an empty string.
     */
    public String GetWeight(int qty) {
        if (Exchange() != 32) return "";

        int _qty = qty * LotSize();
        if (_qty == 0) return TradingUnit();
        return Integer.toString(qty * LotSize()) + " " + TradingUnit();
    }

    /**
     * Returns an empty string when the price is acceptable or cannot be checked, and otherwise
     * returns a message; spreads and zero prices are never checked.
     */
    public String GetPriceRangeError(tick tick, float price, boolean isTrigger_SL) {
        if (SpreadType() == MCX.McxSpreadType.None) {
            if (price == 0.0f) return "";
            float lo, hi;

            // When TermsOfDPR is 1, the ranges are percentages around the tick's close, so a close
            // of 200 with 10 gives bounds near 180 and 220. The int cast drops fractions. A
            // missing tick, or a tick for another token, skips the check.
            if (TermsOfDPR() == 1) {
                if (tick == null) return "";
                if (!TokenID().equals(tick.tokenID())) return "";
                lo = (int) (tick.close() * (1 - LowPriceRange() / 100f));
                hi = (int) (tick.close() * (1 + HighPriceRange() / 100f));
            } else {
                // Any other terms value treats the stored ranges as absolute price limits.
                lo = LowPriceRange();
                hi = HighPriceRange();
            }

            if (price < lo) {
                return String.format("%1$sPrice is lower than DPR of %2$s", (isTrigger_SL ? "Trigger " : ""), new Float(lo).toString());
            }
            if (price > hi) {
                return String.format("%1$sPrice is higher than DPR of %2$s", (isTrigger_SL ? "Trigger " : ""), new Float(hi).toString());
            }
        }
        return "";
    }

    /**
     * The pattern always prints four decimals with no leading zero digit, so 0.5 formats as
     * ".5000".
     */
    static protected DecimalFormat df4 = new DecimalFormat("#.0000");

    /**
     * True only for code 4 equities that have a blank ISIN, or a board lot above 1 in a series
     * other than M or MT.
     */
    public boolean IsOptionalDemat() {
        if (Exchange() == 4) {
            if (InstrumentName().equals("EQUITIES")) {
                if (ISIN().trim().equals("")) return true;
                if (BoardLotQty() > 1 && !Series().equals("M") && !Series().equals("MT")) return true;
            }
        }

        return false;
    }

    public boolean IsMarginInPercent() {
        return false;
    }

    public boolean IsDeliverySettled() {
        return false;
    }

    public boolean IsTenderAvailable() {
        return false;
    }

    public boolean IsIndexFlag() {
        return false;
    }

    public boolean IsExtemeLossMarginInPercent() {
        return true;
    }

    public boolean IsSpecialMarginInPercent() {
        return false;
    }

    public boolean HasMatured() {
        return false;
    }

    public boolean IsTrade2Trade() {
        return false;
    }

    protected int RecordDate() {
        return 0;
    }

    public String Remarks() {
        return "";
    }

    public String ISIN() {
        return "";
    }

    /**
     * A maximum of zero or less means no limit, and a quantity equal to the maximum passes.
     */
    public boolean IsQtyLessThanMax(int qty) {
        return (MaxTransactionQty() <= 0 || qty <= MaxTransactionQty());
    }

    /**
     * Compares price times quantity times ValueMultiplier() with the maximum, so 100 by 10 by 1
     * gives 1000, which fails a maximum of 500. A maximum that is not above zero means no limit.
     */
    public boolean IsOrderValueLessThanMax(int qty, float price) {
        return (!(MaxTransactionValue() > 0) || !(price * qty * ValueMultiplier() > MaxTransactionValue()));
    }

    public float HighPriceRange() {
        return 0;
    }

    public float LowPriceRange() {
        return 0;
    }

    public boolean IsSpreadBenefit() {
        return false;
    }

    public int ExpiryDate() {
        return 0;
    }

    public int InstrumentType() {
        return 0;
    }

    /**
     * Applies only to code 1, and only when the object is an NseCmScrip whose _ssec() is 2.
     */
    public boolean IsIPOScrip() {
        if (Exchange() != 1) return false;
        if (this instanceof NseCmScrip) return (((NseCmScrip) this)._ssec() == 2);
        return false;
    }

    /**
     * The base versions return a new calendar set to the current date and time on each call, and
     * ScripInfoItems formats these for code 32.
     */
    public GregorianCalendar DeliveryStartDate() {
        return new GregorianCalendar();
    }

    public GregorianCalendar DeliveryEndDate() {
        return new GregorianCalendar();
    }

    public GregorianCalendar ProductStartDate() {
        return new GregorianCalendar();
    }

    public GregorianCalendar TenderStartDate() {
        return new GregorianCalendar();
    }

    public GregorianCalendar TenderEndDate() {
        return new GregorianCalendar();
    }

    public GregorianCalendar LastModifiedDate() {
        return new GregorianCalendar();
    }

    public GregorianCalendar OriginalExpiry() {
        return new GregorianCalendar();
    }

    /**
     * Converts ExpiryDate() through Packet and keeps only the date part.
     */
    public GregorianCalendar ExpiryDateAsDate() {
        return Packet.datePortionOnly(Packet.dateFromSecondsSince1980(ExpiryDate()));
    }

    /**
     * Subclasses must store these bounds, because LowPriceRange and HighPriceRange read them as
     * either percentages or absolute prices depending on TermsOfDPR.
     */
    public abstract void setLowPriceRange(float lowPriceRange);

    public abstract void setHighPriceRange(float highPriceRange);

    public void setTermsOfDPR(short termsOfDPR) {
    }

    /**
     * Works like the bounds in GetPriceRangeError but without the int truncation, and a missing
     * tick gives 0 under percentage terms.
     */
    public float getMcxLowPriceRange(tick tick) {
        if (TermsOfDPR() != 1) return LowPriceRange();
        if (tick == null) return 0f;

        return (tick.close() * (1 - LowPriceRange() / 100f));
    }

    public float getMcxHighPriceRange(tick tick) {
        if (TermsOfDPR() != 1) return HighPriceRange();
        if (tick == null) return 0f;

        return (tick.close() * (1 + HighPriceRange() / 100f));
    }

}
