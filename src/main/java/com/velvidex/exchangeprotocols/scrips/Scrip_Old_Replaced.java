/*
 * Holds one tradable instrument's contract data and builds it from exchange master records: static
 * factories parse a split text record or a fixed binary record for one exchange, fill fields
 * through setters, then derive series, labels, DPR text and a value multiplier from what they
 * read. Order-entry code then queries the same object through validators for quantity, tick, price
 * band, maximum value and order permission, several of which switch on the numeric exchange code
 * the factory stored. ScripInfoItems turns the fields into ordered label/value rows for display.
 * Derived getters such as TickSize, K and ValueMultiplier depend on divisor and the exchange code,
 * so they give meaningful results only after a factory has filled those fields.
 */
package com.velvidex.exchangeprotocols.scrips;

import com.velvidex.exchangeprotocols.MCX.MCX;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;
import com.velvidex.exchangeprotocols.protocols.tick;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;

public class Scrip_Old_Replaced {
    /**
     * Four-decimal formatter used only for CD option strike labels; a K() of 82.5 prints as
     * 82.5000. It is static, so every instance shares the one formatter.
     */
    protected static DecimalFormat df4 = new DecimalFormat("#.0000");

    /**
     * Filled only by McxScripFromString, each from a record timestamp; ScripInfoItems formats
     * several of them for exchange 32 with no null check.
     */
    public GregorianCalendar LastModifiedDate, DeliveryStartDate, DeliveryEndDate,
        ProductStartDate, TenderStartDate, TenderEndDate, OriginalExpiry;

    /**
     * The MCX flags are true when their record column equals 1. IsTradingAllowed is also set by
     * the NCDEX factory and gates CanPlaceOrder for exchange 32.
     */
    public boolean IsTrade2Trade, IsIndexFlag, IsDefaultIndex = false, IsIndexInstrument = false,
        IsTenderAvailable, IsMarginInPercent, IsSpecialMarginInPercent, IsSpreadBenefit,
        IsDeliverySettled, IsTradingAllowed, IsExtemeLossMarginInPercent = true;

    public int   InstrumentType, InstrumentStatus;

    /**
     * SpreadType is compared with MCX.McxSpreadType.None in CanPlaceOrder and GetPriceRangeError;
     * a TermsOfDPR of 1 makes the price band a percentage of the tick's close rather than absolute
     * prices.
     */
    public short ValueMethod, SpreadType, SlmbEligibility, GroupID, TermsOfDPR;
    public String TradingUnit = "", Specification, InstrumentInfo, UnderlyingAsset, UnderlyingAssetGroup,
        TradingCurrency, PriceQuoteUnit, DeliveryUnit;
    public int PriceQuoteQty, NearMonthID, FarMonthID, MaxTransactionQty;
    /**
     * The numerator/denominator pairs feed _valueMultiplier in the MCX and NCDEX factories; a zero
     * denominator yields an infinite or NaN float there rather than an exception.
     */
    public float TradingUnitFactor, DeliveryUnitFactor, PriceNumerator, PriceDenominator,
        GeneralNumerator, GeneralDenominator, LotNumerator, LotDenominator, MaxTransactionValue,
        BuyInitialMargin, SellInitialMargin, BuySpecialMargin, SellSpecialMargin,
        BuyExtremeLossMargin, SellExtremeLossMargin;

    /**
     * Taken from MCX column 87; a parsed value above the int limit is stored as 0 instead of being
     * cast.
     */
    public int DecimalLocator;
    public short PreOpenAllowed = 0, MatchingType = 0;
    /**
     * Never assigned in this class, so it stays false and IsPrice_TickValid rejects every negative
     * price.
     */
    private boolean IsSpread = false;
    public String NearMonthScripName = "", FarMonthScripName = "";

    /**
     * Seconds-since-1980 values, as passed to Packet.dateFromSecondsSince1980 when ScripInfoItems
     * formats them; a RecordDate of 0 is shown as blank.
     */
    protected int ExDate, RecordDate;
    /**
     * Kept in hundredths: ScripInfoItems divides by 100, so 1000 is shown as "Rs 10.0".
     */
    protected int BasePrice_FaceValue;
    /**
     * Compared for exact equality with Packet.todayAsSecondsSince1980 in IsIPOScrip, so it must
     * use the same scale and time of day as that value.
     */
    protected int ListingDate = 0;
    protected int ContractStartDate = 0;
    /**
     * Defaults to 1; the CD factory overwrites it from column 51, and ValueMultiplier returns it
     * for exchange 16.
     */
    protected int Multiplier = 1;
    /**
     * IssuedCapital and FreezePercent combine in FreezeQty for the exchanges that don't carry an
     * explicit freeze quantity.
     */
    protected long IssuedCapital = 0;
    protected float FreezePercent = 0;

    /**
     * Computed by the NCDEX and MCX factories; ValueMultiplier returns it only for exchanges 32
     * and 64.
     */
    protected float _valueMultiplier = 1;
	/**
	 * Raw option code from the record; "XX" marks no option and OptionName turns it into an empty
	 * string. OptType is derived from it by Enums.OptionType.fromString.
	 */
	private String _originalOptionName = "";
    public String originalOptionName() { return _originalOptionName; }
    private void setoriginalOptionName(String value) { _originalOptionName = value; }

	private String _instrumentName = "";
    public String InstrumentName() { return _instrumentName; }
    public void setInstrumentName(String value) { _instrumentName = value; }

	/**
	 * Raw series from the record; non-derivatives copy it into Series, while futures and options
	 * get a series derived from their expiry instead.
	 */
	private String __originalSeries = "";
    public String originalSeries() { return __originalSeries; }
    void setoriginalSeries(String value) { __originalSeries = value; }

	private String _remarks = "";
    public String Remarks() { return _remarks; }
    public void setRemarks(String value) { _remarks = value; }

	private String _exStyle_DividendFinancialYear = "";
    public String ExStyle_DividendFinancialYear() { return _exStyle_DividendFinancialYear; }
    public void setExStyle_DividendFinancialYear(String value) { _exStyle_DividendFinancialYear = value;
    }

	/**
	 * Prefix of TokenID and thus of every token lookup key; stays "NSE" unless a factory sets
	 * another.
	 */
	private String _strExchange = "NSE";
    public String strExchange() { return _strExchange; }
    void setstrExchange(String value) { _strExchange = value; }

	/**
	 * Display text of the price band; its shape differs per factory: raw column text for NSE
	 * equities, "low-high" for the FNO, CD and NCDEX factories, and a percent or absolute form or
	 * "-" for MCX.
	 */
	private String _dpr = "";
	public String DPR() { return _dpr; }
	public void setDPR(String value) { _dpr = value; }

	private String _name = "";
	public String Name() { return _name; }
	public void setName(String value) { _name = value; }
	
	private String _symbol = "";
	public String Symbol() { return _symbol; }
	public void setSymbol(String value) { _symbol = value; }
	
	/**
	 * Defaults to 1 and is the divisor in IsQty_BoardLotValid, where a zero value would throw
	 * ArithmeticException.
	 */
	private int _boardLotQty = 1;
    public int BoardLotQty() { return _boardLotQty; }
    void setBoardLotQty(int value) { _boardLotQty = value; }

	private int _expiryDate = 0;
	public int ExpiryDate() { return _expiryDate; }
	public void setExpiryDate(int value) { _expiryDate = value; }

	/**
	 * Strike scaled by divisor; a value of 0 or less is what the factories treat as "no strike",
	 * so only such contracts can be classed as futures.
	 */
	private int _intStrikePrice = 0;
    public int intStrikePrice() { return _intStrikePrice; }
    private void setintStrikePrice(int value) { _intStrikePrice = value; }

	
	private int _token = 0;
    public int Token() { return _token; }
    public void setToken(int value) { _token = value; }
    
	private int _maturityDate = 0;
	 public int MaturityDate() { return _maturityDate; }
	 private void setMaturityDate(int value) { _maturityDate = value; }

	/**
	 * Token of the underlying instrument; AssetTokenID combines it with AssetExchange, and the BSE
	 * factory sets it to -1.
	 */
	private int _assetToken = 0;
	 public int AssetToken() { return _assetToken; }
     private void setAssetToken(int value) { _assetToken = value; }

     
	/**
	 * Tick as an integer count of price units scaled to the record's precision; TickSize()
	 * converts it to a price, while IsPrice_TickValid uses the raw count.
	 */
	private int ___tickSize = 0;
	 public int _tickSize() { return ___tickSize; }
	 private void set_tickSize(int value) { ___tickSize = value; }

	/**
	 * Read by FreezeQty only for exchanges 2, 16 and 64; other exchanges compute a freeze quantity
	 * from capital instead.
	 */
	private int ___freezeQty = 0;
	 public int _freezeQty() { return ___freezeQty; }
	 private void set_freezeQty(int value) { ___freezeQty = value; }

	/**
	 * Absolute lower price bound, or a percentage below the close when TermsOfDPR is 1 (see
	 * GetPriceRangeError and getMcxLowPriceRange).
	 */
	private float _lowPriceRange = 0;
	public float LowPriceRange() { return _lowPriceRange; }
	public void setLowPriceRange(float value) { _lowPriceRange = value; }

	private float _highPriceRange = 0;
	public float HighPriceRange() { return _highPriceRange; }
	public void setHighPriceRange(float value) { _highPriceRange = value; }

	private short _optType = 0;
     public short OptType() { return _optType; }
     private void setOptType(short value) { _optType = value; }

	/**
	 * Numeric exchange code; the factories set 1 (NSE), 2 (FNO), 4 (BSE), 16 (CD), 32 (MCX) and 64
	 * (Ncdex), matching the strExchange text each assigns.
	 */
	private short _exchange = 0;
	public short Exchange() { return _exchange; }
	public void setExchange(short value) { _exchange = value; }

    /**
     * Carries two meanings: a minimum order quantity checked by IsQty_MinimumLotValid for
     * exchanges 2 and 16, and a bit field read through Index() for exchanges 1 and 4.
     */
    private long _index_MinimumLotQty = 0;
     public long Index_MinimumLotQty() { return _index_MinimumLotQty; }
     public void setIndex_MinimumLotQty(long value) { _index_MinimumLotQty = value; }

	/**
	 * Set by the factories from the instrument name and strike, or from InstrumentType for MCX;
	 * together with ___isOption it selects how Series and the labels are built.
	 */
	private boolean ___isFuture = false;
     public boolean _isFuture() { return ___isFuture; }
     private void set_isFuture(boolean value) { ___isFuture = value; }

	private boolean ___isOption = false;
     public boolean _isOption() { return ___isOption; }
     private void set_isOption(boolean value) { ___isOption = value; }
     
	private String _series = "";
	public String Series() { return _series; }
	public void setSeries(String value) { _series = value; }

	/**
	 * Label1 is "symbol series" and Label2 holds the formatted strike plus option code; Label0
	 * joins them.
	 */
	private String _label1 = "";
	 public String Label1() { return _label1; }
	 public void setLabel1(String value) { _label1 = value; }

	private String _label2 = "";
	 public String Label2() { return _label2; }
	 private void setLabel2(String value) { _label2 = value; }

	/**
	 * These public fields are what the factories and IsOptionalDemat write and read; the private
	 * _isin and _fixSymbol behind ISIN() and FixSymbol() are never assigned in this class, so
	 * those methods return "".
	 */
	public String ISIN = "";
	 public String FixSymbol = "";
	 
	private String _isin = "";
	 public String ISIN() { return _isin; }
	 private void setISIN(String value) { _isin = value; }

	private String _fixSymbol = "";
	 public String FixSymbol() { return _fixSymbol; }
	 private void setFixSymbol(String value) { _fixSymbol = value; }
     
	private int _bseProductID = 0;
	 public int BseProductID() { return _bseProductID; }
	 private void setBseProductID(int value) { _bseProductID = value; }

	/**
	 * Decimal places used by IsPrice_TickValid to scale prices for every exchange except 16; the
	 * CD factory sets it from column 9, but the exchange-16 tick check scales by divisor instead.
	 */
	private int _precision = 2;
	 public int Precision() { return _precision; }
	 private void setPrecision(int value) { _precision = value; }

	/**
	 * Only the MCX factory sets it; GetWeight, the MCX value multiplier and the exchange 32/64
	 * info rows use it.
	 */
	private int _lotSize = 1;
	 public int LotSize() { return _lotSize; }
	 private void setLotSize(int value) { _lotSize = value; }

	 private short _bsePartitionID = 0;
	  public short BsePartitionID() { return _bsePartitionID; }
	  private void setBsePartitionID(short value) { _bsePartitionID = value; }

	  /**
	   * 100 marks a listing-day candidate for IsIPOScrip and 6 marks price discovery; the NSE and
	   * BSE factories map their own status columns onto these values.
	   */
	  private short _normalMarketStatus = 0;
	  public short NormalMarketStatus() { return _normalMarketStatus; }
	  private void setNormalMarketStatus(short value) { _normalMarketStatus = value; }

	/**
	 * Set in price units through setHiLo52W, which scales the integer inputs by 0.01.
	 */
	private float _hi52W = 0;
	public float Hi52W() { return _hi52W; }
	private void setHi52W(float value) { _hi52W = value; }

	private float _lo52W = 0;
	public float Lo52W() { return _lo52W; }
	private void setLo52W(float value) { _lo52W = value; }

	/**
	 * Scale between stored integer prices and real prices: 100 by default, 10000000 for CD
	 * contracts. TickSize, K, IsPrice_TickValid on exchange 16 and the CD price band all divide or
	 * multiply by it.
	 */
	private float _divisor = 100;
	public float divisor() { return _divisor; }
	private void setdivisor(float value) { _divisor = value; }

	private boolean _isNormalMarketEligible = true;
	public boolean isNormalMarketEligible() { return _isNormalMarketEligible; }
	private void setisNormalMarketEligible(boolean value) { _isNormalMarketEligible = value; }
    
	/**
	 * Format for the DPR text; the CD factory switches it to four decimals before building DPR.
	 */
	String priceFormat = "%.2f";

	/**
	 * Exchange prefix plus token, for example "NSE" and 2885 give "NSE2885"; GetPriceRangeError
	 * matches ticks against it.
	 */
	public String TokenID() { return strExchange() + Integer.toString(Token());	}
	/**
	 * Converts the integer tick by divisor: 5 with divisor 100 gives 0.05, and a CD tick of 25000
	 * with divisor 10000000 gives 0.0025.
	 */
	public float TickSize() { return  (float)_tickSize() / (float)divisor(); }
	/**
	 * True when OptType is 2 or 1; IsPut likewise accepts 4 or 3. Both codes come from
	 * Enums.OptionType.fromString.
	 */
	public boolean IsCall() { return OptType() == 2 ? true : OptType() == 1; }
	public boolean IsPut() { return OptType() == 4 ? true : OptType() == 3; }
	/**
	 * Exchanges 1 and 4 are their own underlying, so the scrip's own TokenID is returned;
	 * otherwise the key is AssetExchange's name from Enums.Exchange followed by AssetToken, for
	 * example exchange 2 with AssetToken 2885 uses exchange 1's name plus "2885".
	 */
	public String AssetTokenID() { 
		if (Exchange() == 1) return TokenID();
		else if (Exchange() == 4) return TokenID();
		return Enums.Exchange.toString(AssetExchange()) + AssetToken();
	}
	
	/**
	 * Maps a derivative exchange to the cash exchange of its underlying: 2 gives 1 and 8 gives 4;
	 * 1, 4 and any other code return the scrip's own exchange.
	 */
	public short AssetExchange() {
		if (Exchange() == 1 || Exchange() == 4) return Exchange();
		else if (Exchange() == 2) return 1;
		else if (Exchange() == 8) return 4;
		return Exchange();
	}

	/**
	 * Trimming drops the separator when Label2 is empty, so a future shows just "symbol series".
	 */
	public String Label0() { return (Label1() + " " + Label2()).trim();	}

	/**
	 * Decides whether an order with the given action may be entered; exchanges 16, 32 and 256 have
	 * their own rules, and every other code falls through to the INDEX check at the end.
	 */
	public boolean CanPlaceOrder(short action) {
		switch (Exchange()) {
        case 16:
            // For exchange 16 any instrument name starting with "U" is blocked.
            return !InstrumentName().startsWith("U");
        case 32:
            // MCX needs trading allowed, a non-"COM" instrument and no spread type; otherwise
            // false.
            return IsTradingAllowed ? !InstrumentName().equals("COM") && SpreadType == MCX.McxSpreadType.None : false;

		case 256:
			String series = Series();
			// For exchange 256 the series alone decides: EQ, IS and RS allow only action 1, RV
			// only action 2, and unknown series nothing. Every inner branch returns, so control
			// never reaches the INDEX check.
			switch (series) {
            case "EQ": return action == 1;
            case "RV": return action == 2;
            case "IS": case "RS": return action == 1;
            default: return false;
			}
		}
		// Remaining exchanges block only instruments named exactly "INDEX".
		return !InstrumentName().equals("INDEX");
	}

	/**
	 * Rejects zero and negative quantities first; only exchanges 2 and 16 add the minimum-lot
	 * check, so elsewhere any positive quantity passes.
	 */
	public boolean IsQty_MinimumLotValid(int qty) {
        if (qty <= 0) return false;

		if (Exchange() == 2 || Exchange() == 16) {
			if (qty < Index_MinimumLotQty()) return false;
		}
		return true;
	}

	/**
	 * Requires an exact multiple of the board lot: with BoardLotQty 50, 100 passes and 75 fails.
	 */
	public boolean IsQty_BoardLotValid(int qty) {
		return (qty % BoardLotQty()) == 0;
	}

	/**
	 * Parses the text with BigDecimal so decimal fractions are checked exactly; malformed text
	 * throws NumberFormatException, and a zero tick size makes remainder throw
	 * ArithmeticException.
	 */
	public boolean IsPrice_TickValid(String priceStr) {
		BigDecimal price = new BigDecimal(priceStr);
		// A zero price is accepted before any sign or tick test.
		if (price.signum() == 0) return true;
		if (price.signum() < 0) if (!IsSpread) return false;
		// Scales the price to integer tick units and tests the remainder. Exchange 16 multiplies
		// by divisor: 82.5 times 10000000 is 825000000, which leaves no remainder for a tick of
		// 25000. Others shift by Precision: with 2 places and tick 5, "101.05" becomes 10105
		// (valid) and "101.03" becomes 10103 (remainder 3, invalid).
		BigDecimal tick = (Exchange() == 16) ?
		    price.multiply(new BigDecimal(divisor())).remainder(new BigDecimal(_tickSize())) :
		    price.movePointRight(Precision()).remainder(new BigDecimal(_tickSize()));
		if (tick.signum() != 0) return false;
		return true;
	}

	/**
	 * Factor that turns rate times quantity into order value for IsOrderValueLessThanMax: CD uses
	 * the contract multiplier, MCX and NCDEX the factory-computed multiplier, everything else 1.
	 */
	public float ValueMultiplier() {
        switch (Exchange()) {
		case 16: return (float) Multiplier;
        case 32: case 64: return _valueMultiplier;
		}
		return 1;
	}

	/**
	 * True only for exchange 1, when the listing date equals today's value and the status is 100,
	 * which ScriptFromSecurityString sets when column 14 is 1.
	 */
	public boolean IsIPOScrip() {
	    if (Exchange() != 1) return false;
        if (Packet.todayAsSecondsSince1980() != ListingDate) return false;
        return NormalMarketStatus() == 100;
	}

	/**
	 * Exposes Index_MinimumLotQty as a flag word for exchanges 1 and 4 and returns 0 elsewhere, so
	 * IsPriceDiscovery's bit tests fail on other exchanges. Neither the NSE nor the BSE factory
	 * sets it, so it stays 0 unless setIndex_MinimumLotQty is called.
	 */
	public long Index() {
		if (Exchange() == 1 || Exchange() == 4) return Index_MinimumLotQty();
		return 0;
	}

	/**
	 * Status 6 means price discovery on any exchange; otherwise BSE tests bit 0x20000 and NSE bit
	 * 0x1 of Index().
	 */
	public boolean IsPriceDiscovery() {
		if (NormalMarketStatus() == 6) return true;
		if (Exchange() == 4) {
			if ((Index() & 0x20000) == 0x20000) return true;
		}
		else if (Exchange() == 1) {
			if ((Index() & 0x1) == 0x1) return true;
        }
		return false;
	}

	/**
	 * Exchanges 2, 16 and 64 return the stored freeze quantity. Others compute it from capital: a
	 * FreezePercent of 0.2 and IssuedCapital of 1000000 give 0.2 × 1000000 / 100 = 2000, truncated
	 * to int; the product is computed in float.
	 */
	public int FreezeQty() {
		if (Exchange() == 2 || Exchange() == 16 || Exchange() == 64)
		    return _freezeQty();
		return (int) (FreezePercent * IssuedCapital / 100f);
	}

	/**
	 * Hides the "XX" placeholder the binary factory uses for non-options.
	 */
	public String OptionName() { return originalOptionName().equals("XX") ? "" : originalOptionName(); }
	/**
	 * Expiry seconds converted to a calendar and stripped to the date.
	 */
	public GregorianCalendar ExpiryDateAsDate() { return Packet.datePortionOnly(Packet.dateFromSecondsSince1980(ExpiryDate())); }

	/**
	 * Strike in price units, e.g. 1800000 with divisor 100 gives 18000; a strike of 0 or less
	 * gives 0.
	 */
	public float K() {
        if (intStrikePrice() <= 0) return 0;
        return intStrikePrice() / divisor();
	}

	/**
	 * Builds an NSE cash-market scrip from a split security record, mapping columns by fixed
	 * index, so a shorter array throws ArrayIndexOutOfBoundsException; column 46 is the highest
	 * read.
	 */
	public static Scrip_Old_Replaced ScriptFromSecurityString(String[] arr) {
		Scrip_Old_Replaced scrip = new Scrip_Old_Replaced();
    	String instrumentName = "MISC";
        // Integer.parseInt throws on non-numeric or padded text here, unlike the Utility
        // conversions used for the other columns; codes other than 0 to 3 keep "MISC".
        switch (Integer.parseInt(arr[3])) {
		    case 0: instrumentName = "EQUITIES"; break;
		    case 1: instrumentName = "PREFERENCE"; break;
		    case 2: instrumentName = "DEBENTURES"; break;
		    case 3: instrumentName = "WARRANTS"; break;
		}
    	float lowPriceRange = 0;
    	float highPriceRange = 0;
        // Column 6 holds either one value or "low-high"; "95.00-105.00" gives 95 and 105, while
        // "20" gives a low of 20 and leaves the high at 0. The split is at the first hyphen.
        int indexOfHyphen = arr[6].indexOf("-");
        if (indexOfHyphen == -1)
            lowPriceRange = Utility.toFloat(arr[6]);
        else {
            lowPriceRange = Utility.toFloat(arr[6].substring(0, indexOfHyphen));
            highPriceRange = Utility.toFloat(arr[6].substring(indexOfHyphen + 1));
        }

    	scrip.setToken(Utility.toInt(arr[0]));
    	scrip.setInstrumentName(instrumentName);
    	scrip.setSymbol(arr[1].trim());
    	scrip.setoriginalSeries(arr[2]);
    	scrip.setBoardLotQty(Utility.toInt(arr[15]));
    	scrip.set_tickSize(Utility.toInt(arr[16]));
    	// The capital is parsed as double and truncated to long; it later feeds FreezeQty and the
    	// info rows.
    	scrip.IssuedCapital = (long)Utility.toDouble(arr[4]);
        scrip.RecordDate = Utility.toInt(arr[27]);
        scrip.ExDate = Utility.toInt(arr[26]);
    	scrip.setDPR(arr[6]);
    	scrip.setName(arr[17]);
    	scrip.BasePrice_FaceValue = Utility.toInt(arr[45]);
    	scrip.setRemarks(arr[42]);
    	scrip.ISIN = arr[46].trim();
    	scrip.setLowPriceRange(lowPriceRange);
    	scrip.setHighPriceRange(highPriceRange);
        scrip.setExchange((short) 1);
    	scrip.setstrExchange("NSE");
        scrip.setMaturityDate(Utility.toInt(arr[21]));
        scrip.ListingDate = Utility.toInt(arr[23]);
        // A column-14 value of 1 overrides the status column with 100, which IsIPOScrip checks.
        if (Utility.toInt(arr[14]) == 1) scrip.setNormalMarketStatus((short) 100);
        else scrip.setNormalMarketStatus(Utility.toShort(arr[7]));
        // The raw freeze value is divided by 10000; 2000 becomes 0.2, which FreezeQty then treats
        // as a percent of issued capital.
        scrip.FreezePercent = Utility.toFloat(arr[22]) / 10000f;

    	// Anything other than "1" after trimming, including blank, marks the scrip as not
    	// normal-market eligible.
    	if (!arr[8].trim().equals("1")) scrip.setisNormalMarketEligible(false);

        // Cash scrips keep the raw series; Label1 becomes "symbol series", e.g. "ABC EQ".
        scrip.setSeries(scrip.originalSeries());
        scrip.setLabel1(scrip.Symbol() + " " + scrip.originalSeries());
		return scrip;
	}

	/**
	 * Decodes one FNO contract from a fixed binary layout starting at start: a 10-byte symbol,
	 * then ints at offsets 10 to 44 with two type bytes at 26 and 27, 48 bytes in all. The ints
	 * are read from buffer at the same absolute offsets, so buffer must expose the same bytes as
	 * contract, and its byte order decides how they decode.
	 */
	public static Scrip_Old_Replaced ScriptFromContractBytes(
		byte[] contract, int start, ByteBuffer buffer) {
		Scrip_Old_Replaced script = new Scrip_Old_Replaced();
		// The symbol bytes are decoded with the platform default charset and trimmed of padding.
		script.setSymbol((new String(contract, start + 0, 10)).trim());
		script.setAssetToken(buffer.getInt(start + 10));
		script.setBoardLotQty(buffer.getInt(start + 14));
		script.set_tickSize(buffer.getInt(start + 18));
		script.setExpiryDate(buffer.getInt(start + 22));
		
        // Byte 26 selects the instrument name; unknown codes give "NONE", which contains neither
        // "FUT" nor "OPT", so such a contract is treated as neither future nor option.
        switch (contract[start + 26]) {
		case 0: script.setInstrumentName("OPTSTK"); break;
		case 1: script.setInstrumentName("OPTIDX"); break;
		case 2: script.setInstrumentName("FUTSTK"); break;
		case 3: script.setInstrumentName("FUTIDX"); break;
		case 4: script.setInstrumentName("FUTIVX"); break;
		default:script.setInstrumentName("NONE"); break;
		}
		
		script.setintStrikePrice(buffer.getInt(start + 28));
		script.setToken(buffer.getInt(start + 32));
		// Band limits are stored in hundredths and divided by 100 here, so 1050 becomes 10.5.
		script.setLowPriceRange((float)buffer.getInt(start + 36) / 100f);
		script.setHighPriceRange((float)buffer.getInt(start + 40) / 100f);
		script.set_freezeQty(buffer.getInt(start + 44));
		script.setoriginalSeries("XX");

		// Byte 27 gives "CE" or "PE"; any other value gives "XX", which OptionName later hides.
		// OptType must be derived after this assignment.
		switch (contract[start + 27]) {
		case 0: script.setoriginalOptionName("CE"); break;
		case 1: script.setoriginalOptionName("PE"); break;
		default: script.setoriginalOptionName("XX"); break;
		}

		script.setOptType(Enums.OptionType.fromString(script.originalOptionName()));
		// This layout has no minimum-lot field, so the board lot doubles as the minimum lot
		// checked by IsQty_MinimumLotValid.
		script.setIndex_MinimumLotQty(script.BoardLotQty());
		script.setRemarks("");
		script.setExStyle_DividendFinancialYear("E");
		script.setExchange((short) 2);
		script.setstrExchange("FNO");
        script.setMaturityDate(script.ExpiryDate());
		// Built after the band limits are set, giving for example "10.50-12.00".
		script.setDPR(String.format(script.priceFormat, script.LowPriceRange()) + 
		    "-" + String.format(script.priceFormat, script.HighPriceRange()));
        // A strike of 0 or less can only make a future and a positive strike only an option, so a
        // positive-strike "FUT" name or zero-strike "OPT" name leaves both flags false.
        if (script.intStrikePrice() <= 0)
            script.set_isFuture(script.InstrumentName().contains("FUT"));
        else script.set_isOption(script.InstrumentName().contains("OPT"));

        // Derivatives get a series computed from expiry and a Label1 of symbol plus that series;
        // options add the formatted strike and option code as Label2.
        if (script._isFuture() || script._isOption()) {
            script.setSeries(Packet.seriesFromExpiry(script.ExpiryDate()));
            script.setLabel1(script.Symbol() + " " + Packet.seriesFromExpiry(script.ExpiryDate()));
			if (script._isOption()) {
	            script.setLabel2(Packet.strikePriceFormat.format(script.K()) + " " + script.originalOptionName());
			}
        }
        else {
            script.setSeries(script.originalSeries());
            script.setLabel1(script.Symbol() + " " + script.originalSeries());
        }    
        // Name is taken from Label0, so it must follow the label assignments above.
        script.setName(script.Label0());
        
		return script;
	}

	/**
	 * Builds an FNO contract from a split text record by fixed column index; unlike the binary
	 * layout it reads the minimum lot, capital and face value from their own columns.
	 */
	public static Scrip_Old_Replaced ScriptFromContractString(String[] arr) {
		Scrip_Old_Replaced scrip = new Scrip_Old_Replaced();
		scrip.setToken(Utility.toInt(arr[0]));
		scrip.setAssetToken(Utility.toInt(arr[1]));
		scrip.setInstrumentName(arr[2]);
		scrip.setSymbol(arr[3]);
		scrip.setoriginalSeries(arr[4]);
		scrip.setExpiryDate(Utility.toInt(arr[6]));
		scrip.setintStrikePrice(Utility.toInt(arr[7]));
		
		scrip.setoriginalOptionName(arr[8].trim());
		scrip.setOptType(Enums.OptionType.fromString(scrip.originalOptionName()));
		scrip.setIndex_MinimumLotQty(Utility.toLong(arr[30]));
		scrip.setBoardLotQty(Utility.toInt(arr[31]));
		scrip.set_tickSize(Utility.toInt(arr[32]));
		scrip.IssuedCapital = Utility.toLong(arr[33]);
		// The freeze quantity is parsed as float and stored only when below the int limit; larger
		// values leave it at 0.
		float freezeQty = Utility.toFloat(arr[34]);
		if (freezeQty < Integer.MAX_VALUE) scrip.set_freezeQty((int) freezeQty);
		scrip.RecordDate = Utility.toInt(arr[39]);
		scrip.setLowPriceRange(Utility.toFloat(arr[42]) / 100f);
		scrip.setHighPriceRange(Utility.toFloat(arr[43]) / 100f);
		scrip.ExDate = Utility.toInt(arr[44]);
        scrip.setName(arr[53]);
		scrip.setRemarks(arr[58]);
		scrip.setExStyle_DividendFinancialYear(arr[59]);
        scrip.BasePrice_FaceValue = Utility.toInt(arr[67]);
        scrip.setExchange((short) 2);
    	scrip.setstrExchange("FNO");

        // Maturity comes from its own column here, while the binary layout copies it from expiry.
        scrip.setMaturityDate(Utility.toInt(arr[28]));
		scrip.setDPR(String.format(scrip.priceFormat, scrip.LowPriceRange()) + 
            "-" + String.format(scrip.priceFormat, scrip.HighPriceRange()));
        if (scrip.intStrikePrice() <= 0)
            scrip.set_isFuture(scrip.InstrumentName().contains("FUT"));
        else scrip.set_isOption(scrip.InstrumentName().contains("OPT"));

        if (scrip._isFuture() || scrip._isOption()) {
            scrip.setSeries(Packet.seriesFromExpiry(scrip.ExpiryDate()));
            scrip.setLabel1(scrip.Symbol() + " " + Packet.seriesFromExpiry(scrip.ExpiryDate()));
			if (scrip._isOption()) {
	            scrip.setLabel2(Packet.strikePriceFormat.format(scrip.K()) + " " + scrip.originalOptionName());
			}
        }
        else {
            scrip.setSeries(scrip.originalSeries());
            scrip.setLabel1(scrip.Symbol() + " " + scrip.originalSeries());
        }    

		return scrip;
	}

	/**
	 * Same column layout as the FNO text record for the shared fields, plus NCDEX units, price
	 * ratio, trading flag, contract start and fix symbol, tagged as exchange 64 ("Ncdex").
	 */
	public static Scrip_Old_Replaced ScriptFromNcdexContractString(String[] arr) {
		Scrip_Old_Replaced scrip = new Scrip_Old_Replaced();
		scrip.setToken(Utility.toInt(arr[0]));
		scrip.setAssetToken(Utility.toInt(arr[1]));
		scrip.setInstrumentName(arr[2]);
		scrip.setSymbol(arr[3]);
		scrip.setoriginalSeries(arr[4]);
		scrip.setExpiryDate(Utility.toInt(arr[6]));
		scrip.setintStrikePrice(Utility.toInt(arr[7]));
		
		scrip.setoriginalOptionName(arr[8].trim());
		scrip.setOptType(Enums.OptionType.fromString(scrip.originalOptionName()));
		scrip.setIndex_MinimumLotQty(Utility.toLong(arr[30]));
		scrip.setBoardLotQty(Utility.toInt(arr[31]));
		scrip.set_tickSize(Utility.toInt(arr[32]));
		scrip.IssuedCapital = Utility.toLong(arr[33]);
		scrip.RecordDate = Utility.toInt(arr[39]);
		scrip.setLowPriceRange(Utility.toFloat(arr[42]) / 100f);
		scrip.setHighPriceRange(Utility.toFloat(arr[43]) / 100f);
		scrip.ExDate = Utility.toInt(arr[44]);
        scrip.setName(arr[53]);
		scrip.setRemarks(arr[58]);
		scrip.setExStyle_DividendFinancialYear(arr[59]);
        scrip.BasePrice_FaceValue = Utility.toInt(arr[73]);
        scrip.setExchange((short) 64);
    	scrip.setstrExchange("Ncdex");

        scrip.setMaturityDate(Utility.toInt(arr[28]));
		scrip.setDPR(String.format(scrip.priceFormat, scrip.LowPriceRange()) + 
            "-" + String.format(scrip.priceFormat, scrip.HighPriceRange()));
        if (scrip.intStrikePrice() <= 0)
            scrip.set_isFuture(scrip.InstrumentName().contains("FUT"));
        else scrip.set_isOption(scrip.InstrumentName().contains("OPT"));

        if (scrip._isFuture() || scrip._isOption()) {
            scrip.setSeries(Packet.seriesFromExpiry(scrip.ExpiryDate()));
            scrip.setLabel1(scrip.Symbol() + " " + Packet.seriesFromExpiry(scrip.ExpiryDate()));
			if (scrip._isOption()) {
	            scrip.setLabel2(Packet.strikePriceFormat.format(scrip.K()) + " " + scrip.originalOptionName());
			}
        }
        else {
            scrip.setSeries(scrip.originalSeries());
            scrip.setLabel1(scrip.Symbol() + " " + scrip.originalSeries());
        }    

		// Freeze quantity, read with the same int-limit guard as the FNO reader; FreezeQty returns
		// it directly for exchange 64.
		float freezeQty = Utility.toFloat(arr[34]);
		if (freezeQty < Integer.MAX_VALUE) scrip.set_freezeQty((int) freezeQty);
		scrip.PriceQuoteUnit = arr[67];
		scrip.TradingUnit = arr[68];
		scrip.DeliveryUnit = arr[72];
		// The numerator and denominator go through int parsing before widening to float, and their
		// ratio becomes _valueMultiplier; 1 and 100 give 0.01, so IsOrderValueLessThanMax scales
		// rate times quantity by 0.01.
		scrip.PriceNumerator = Utility.toInt(arr[69]);
		scrip.PriceDenominator = Utility.toInt(arr[70]);
		scrip.IsTradingAllowed = Utility.toInt(arr[15]) == 1;
		scrip.ContractStartDate = Utility.toInt(arr[36]);
		scrip.FixSymbol = arr[75].trim();
		
		// Calculate multiplication factor for value
		scrip._valueMultiplier = (float) scrip.PriceNumerator / (float) scrip.PriceDenominator;

		return scrip;
	}

	/**
	 * Builds a CD contract from the FNO-style text record with finer price scaling and exchange
	 * 16.
	 */
	public static Scrip_Old_Replaced ScriptFromNseCDContractString(String[] arr) {
		Scrip_Old_Replaced scrip = new Scrip_Old_Replaced();
		// The divisor is set first because the band limits, TickSize, K and the exchange-16 tick
		// check all depend on it.
		scrip.setdivisor(10000000);
		scrip.setPrecision(Utility.toInt(arr[9]));
		// Switched before DPR is formatted so the band shows four decimals.
		scrip.priceFormat = "%.4f";
		scrip.setToken(Utility.toInt(arr[0]));
		scrip.setAssetToken(Utility.toInt(arr[1]));
		scrip.setInstrumentName(arr[2]);
		scrip.setSymbol(arr[3]);
		scrip.setoriginalSeries(arr[4]);
		scrip.setExpiryDate(Utility.toInt(arr[6]));
		scrip.setintStrikePrice(Utility.toInt(arr[7]));
		
		scrip.setoriginalOptionName(arr[8].trim());
		scrip.setOptType(Enums.OptionType.fromString(scrip.originalOptionName()));
		scrip.setIndex_MinimumLotQty(Utility.toLong(arr[30]));
		scrip.setBoardLotQty(Utility.toInt(arr[31]));
		scrip.set_tickSize(Utility.toInt(arr[32]));
		scrip.IssuedCapital = Utility.toLong(arr[33]);
		float freezeQty = Utility.toFloat(arr[34]);
		if (freezeQty < Integer.MAX_VALUE) scrip.set_freezeQty((int) freezeQty);
		scrip.RecordDate = Utility.toInt(arr[39]);
		// Band limits are divided by the 10000000 divisor here rather than by 100 as in the FNO
		// reader.
		scrip.setLowPriceRange(Utility.toFloat(arr[42]) / scrip.divisor());
		scrip.setHighPriceRange(Utility.toFloat(arr[43]) / scrip.divisor());
		scrip.ExDate = Utility.toInt(arr[44]);
        scrip.setName(arr[53]);
        // Contract multiplier, returned by ValueMultiplier for exchange 16.
        scrip.Multiplier = Utility.toInt(arr[51]);
		scrip.setRemarks(arr[58]);
		scrip.setExStyle_DividendFinancialYear(arr[59]);
        scrip.BasePrice_FaceValue = Utility.toInt(arr[67]);
        scrip.setExchange((short) 16);
    	scrip.setstrExchange("CD");

        scrip.setMaturityDate(Utility.toInt(arr[28]));
		scrip.setDPR(String.format(scrip.priceFormat, scrip.LowPriceRange()) + 
            "-" + String.format(scrip.priceFormat, scrip.HighPriceRange()));
        if (scrip.intStrikePrice() <= 0)
            scrip.set_isFuture(scrip.InstrumentName().contains("FUT"));
        else scrip.set_isOption(scrip.InstrumentName().contains("OPT"));

        if (scrip._isFuture() || scrip._isOption()) {
            scrip.setSeries(Packet.seriesFromExpiry(scrip.ExpiryDate()));
            scrip.setLabel1(scrip.Symbol() + " " + Packet.seriesFromExpiry(scrip.ExpiryDate()));
			if (scrip._isOption()) {
	            // Option strikes use the shared four-decimal formatter instead of
	            // Packet.strikePriceFormat.
	            scrip.setLabel2(df4.format(scrip.K()) + " " + scrip.originalOptionName());
			}
        }
        else {
            scrip.setSeries(scrip.originalSeries());
            scrip.setLabel1(scrip.Symbol() + " " + scrip.originalSeries());
        }    

		return scrip;
	}

	/**
	 * Maps the BSE group code to an instrument name: "F" debentures, "G" GSEC, "DF" futures or
	 * spreads depending on whether the upper-cased name contains "FUTURE"; anything else is
	 * EQUITIES.
	 */
	private static String getBseInstrumnentName(String symbol, String name) {
		switch (symbol) {
			case "F": return "DEBENTURES";
			case "G": return "GSEC";
			case "DF":  return name.toUpperCase().contains("FUTURE") ? "FUTURES" : "SPREADS";
		}
		return "EQUITIES";
	}

	/**
	 * Builds a BSE scrip from a split text record; it has no expiry, strike or band, so Series and
	 * Label1 come from the raw group code.
	 */
	public static Scrip_Old_Replaced ScriptFromBseTxtScripString(String[] arr) {
		Scrip_Old_Replaced scrip = new Scrip_Old_Replaced();
		scrip.setInstrumentName(getBseInstrumnentName(arr[6].trim(), arr[3].trim()));
		// Column 4 holds "partition-product"; only text splitting into exactly two parts sets the
		// IDs, so "3-12" gives partition 3 and product 12, and anything else leaves both 0.
		String bsePartProd = arr[4].trim();
		if (bsePartProd.contains("-")) {
			String[] parts = bsePartProd.split("-");
			if (parts.length == 2) {
				scrip.setBsePartitionID(Utility.toShort(parts[0].trim()));
				scrip.setBseProductID(Utility.toInt(parts[1].trim()));
			}
		}
		scrip.setToken(Utility.toInt(arr[0]));
		scrip.setBoardLotQty(Utility.toInt(arr[9]));
		// BSE scrips carry no underlying, so -1 marks it; AssetTokenID returns the scrip's own key
		// for exchange 4 regardless.
		scrip.setAssetToken(-1);

        // Status codes "1" and "2" map to 100, "3" to 300, "90" and "100" to 6 (price discovery),
        // and anything else to 0.
        switch (arr[18]) {
            case "1": scrip.setNormalMarketStatus((short) 100); break;
            case "2": scrip.setNormalMarketStatus((short) 100); break;
            case "3": scrip.setNormalMarketStatus((short) 300); break;
            case "90": scrip.setNormalMarketStatus((short) 6); break;
            case "100": scrip.setNormalMarketStatus((short) 6); break;
			default: scrip.setNormalMarketStatus((short) 0);
		}

		scrip.setSymbol(arr[2].trim());
		scrip.setName(arr[3].trim());
		scrip.setoriginalSeries(arr[6].trim());
		scrip.ISIN = arr[17].trim();
		// A face value that fails to parse is swallowed, leaving BasePrice_FaceValue at 0.
		try {
			scrip.BasePrice_FaceValue = Utility.toInt(arr[8]);
		}
		catch (RuntimeException e) {}
		// For type "C" the tick column 16 is scaled by 10000, otherwise column 10 by 100; "0.25"
		// becomes 2500 or 25 respectively. Divisor stays 100 either way.
		if (arr[5].trim().equals("C"))
			scrip.set_tickSize((int) (Utility.toFloat(arr[16]) * 10000f));
		else
			scrip.set_tickSize((int) (Utility.toFloat(arr[10]) * 100f));

        scrip.setExchange((short) 4);
		scrip.setstrExchange("BSE");
        scrip.setSeries(scrip.originalSeries());
        scrip.setLabel1(scrip.Symbol() + " " + scrip.originalSeries());
		return scrip;
	}

	/**
	 * Builds an MCX contract from a wide split record, reading up to column 115, and tags it as
	 * exchange 32. It fills the MCX-only fields, a DPR string that depends on TermsOfDPR, the
	 * series and labels, and a value multiplier.
	 */
	public static Scrip_Old_Replaced McxScripFromString(String[] arr) {
        Scrip_Old_Replaced scrip = new Scrip_Old_Replaced();
        scrip.setToken(Utility.toInt(arr[5]));
        scrip.setAssetToken(Utility.toInt(arr[45]));
        // The upper-cased instrument name also becomes the raw series, so non-derivative MCX
        // scrips show it in Series and Label1.
        scrip.setInstrumentName(arr[53].trim().toUpperCase());
        scrip.InstrumentType = Utility.toInt(arr[8]);
        // InstrumentType 4 marks a future and 3 an option; any other type is neither, and this
        // decides the series and label branch further down.
        scrip.set_isFuture(scrip.InstrumentType == 4);
        scrip.set_isOption(scrip.InstrumentType == 3);
        scrip.setoriginalSeries(scrip.InstrumentName());
        scrip.setSymbol(arr[6].trim());
        // The same constant is subtracted from every MCX timestamp before it is used as seconds
        // since 1980, so expiry, maturity and the date fields below share one base.
        scrip.setExpiryDate(Utility.toInt(arr[54]) - 315532800);
        scrip.setintStrikePrice(Utility.toInt(arr[55]));
        scrip.setoriginalOptionName(arr[56].trim());
        scrip.setOptType(Enums.OptionType.fromString(scrip.originalOptionName()));
        scrip.setIndex_MinimumLotQty(Utility.toInt(arr[40]));
        // MCX quantities are counted in lots, so the board lot is fixed at 1 and LotSize carries
        // the contract size.
        scrip.setBoardLotQty(1);
        scrip.setLotSize(Utility.toInt(arr[20]));
        scrip.set_tickSize(Utility.toInt(arr[21]));
        scrip.setLowPriceRange(Utility.toFloat(arr[65]));
        scrip.setHighPriceRange(Utility.toFloat(arr[64]));
        scrip.setMaturityDate(Utility.toInt(arr[19]) - 315532800);
        scrip.BasePrice_FaceValue = Utility.toInt(arr[70]);
        scrip.setExchange((short) 32);
        scrip.setstrExchange("MCX");
        scrip.setNormalMarketStatus((short) 0);
        scrip.setName(arr[22].trim());

        // MCX-Specific
        scrip.DeliveryStartDate = Packet.dateFromSecondsSince1980(Utility.toInt(arr[26]) - 315532800);
        scrip.DeliveryEndDate = Packet.dateFromSecondsSince1980(Utility.toInt(arr[27]) - 315532800);
        scrip.ProductStartDate = Packet.dateFromSecondsSince1980(Utility.toInt(arr[17]) - 315532800);
        scrip.TenderStartDate = Packet.dateFromSecondsSince1980(Utility.toInt(arr[41]) - 315532800);
        scrip.TenderEndDate = Packet.dateFromSecondsSince1980(Utility.toInt(arr[42]) - 315532800);
        scrip.LastModifiedDate = Packet.dateFromSecondsSince1980(Utility.toInt(arr[37]) - 315532800);
        scrip.OriginalExpiry = Packet.dateFromSecondsSince1980(Utility.toInt(arr[54]) - 315532800);

        scrip.IsTrade2Trade = Utility.toInt(arr[29]) == 1;
        scrip.IsIndexFlag = Utility.toInt(arr[30]) == 1;
        scrip.IsDefaultIndex = Utility.toInt(arr[31]) == 1;
        scrip.IsIndexInstrument = Utility.toInt(arr[32]) == 1;
        scrip.IsTenderAvailable = Utility.toInt(arr[66]) == 1;
        scrip.TermsOfDPR = (short) Utility.toShort(arr[63]);
        scrip.IsMarginInPercent = Utility.toInt(arr[68]) == 1;
        scrip.IsSpecialMarginInPercent = Utility.toInt(arr[97]) == 1;
        scrip.IsSpreadBenefit = Utility.toInt(arr[100]) == 1;
        scrip.IsDeliverySettled = Utility.toInt(arr[67]) == 1;
        scrip.IsTradingAllowed = Utility.toInt(arr[9]) == 1;
        scrip.ValueMethod = (short) Utility.toShort(arr[111]);
        scrip.SlmbEligibility = (short) Utility.toShort(arr[113]);
        // Status text maps "N" to 0, "Y" to 1 and "S" to 2 after upper-casing; anything else also
        // gives 0.
        switch (arr[38].trim().toUpperCase()) {
            case "N": scrip.InstrumentStatus = 0; break;
            case "S": scrip.InstrumentStatus = 2; break;
            case "Y": scrip.InstrumentStatus = 1; break;
            default : scrip.InstrumentStatus = 0; break;
        }
        scrip.InstrumentInfo = arr[39].trim();
        scrip.Specification = arr[81].trim();
        scrip.UnderlyingAsset = arr[44].trim();
        scrip.UnderlyingAssetGroup = arr[43].trim();
        scrip.MaxTransactionQty = Utility.toInt(arr[71]);
        scrip.MaxTransactionValue = Utility.toFloat(arr[72]);
        scrip.BuyInitialMargin = Utility.toFloat(arr[69]);
        scrip.SellInitialMargin = Utility.toFloat(arr[94]);
        scrip.BuySpecialMargin = Utility.toFloat(arr[98]);
        scrip.SellSpecialMargin = Utility.toFloat(arr[99]);
        scrip.TradingCurrency = arr[102].trim();
        scrip.PriceQuoteUnit = arr[61].trim();
        scrip.PriceQuoteQty = Utility.toInt(arr[62]);
        scrip.TradingUnit = arr[76].trim();
        scrip.DeliveryUnit = arr[78].trim();
        scrip.TradingUnitFactor = Utility.toFloat(arr[77]);
        scrip.DeliveryUnitFactor = Utility.toFloat(arr[79]);
        float decimalLocator = Utility.toFloat(arr[87]);
        scrip.DecimalLocator = decimalLocator > Integer.MAX_VALUE ? 0 : (int)decimalLocator;
        // These ratios and LotSize are multiplied into _valueMultiplier at the end: price 1/1, lot
        // 100 and general 1/1 give 100.
        scrip.PriceNumerator = Utility.toFloat(arr[80]);
        scrip.PriceDenominator = Utility.toFloat(arr[82]);
        scrip.GeneralNumerator = Utility.toFloat(arr[83]);
        scrip.GeneralDenominator = Utility.toFloat(arr[84]);
        scrip.LotNumerator = Utility.toFloat(arr[85]);
        scrip.LotDenominator = Utility.toFloat(arr[86]);
        scrip.NearMonthID = Utility.toInt(arr[74]);
        scrip.FarMonthID = Utility.toInt(arr[75]);

        // With TermsOfDPR 1 the band prints as percentages, e.g. "-3.00% to 3.00%"; otherwise as
        // "low - high"; when either limit is 0 it is just "-".
        if (scrip.LowPriceRange() != 0 && scrip.HighPriceRange() != 0) {
            scrip.setDPR(
                scrip.TermsOfDPR == 1 ? 
                    "-" + String.format(scrip.priceFormat, scrip.LowPriceRange()) + "% to " +
                        String.format(scrip.priceFormat, scrip.HighPriceRange()) + "%" :
                    String.format(scrip.priceFormat, scrip.LowPriceRange()) + " - " +
                        String.format(scrip.priceFormat, scrip.HighPriceRange()));
        }
        else scrip.setDPR("-");

        scrip.PreOpenAllowed = Utility.toShort(arr[105]);
        scrip.GroupID = Utility.toShort(arr[106]);
        scrip.MatchingType = Utility.toShort(arr[107]);
        scrip.SpreadType = Utility.toShort(arr[108]);
        scrip.IsExtemeLossMarginInPercent = Utility.toInt(arr[113]) == 1;
        scrip.BuyExtremeLossMargin = Utility.toFloat(arr[114]);
        scrip.SellExtremeLossMargin = Utility.toFloat(arr[115]);

        // Series and labels are set last, after InstrumentType has decided the future and option
        // flags.
        if (scrip._isFuture() || scrip._isOption()) {
            scrip.setSeries(Packet.seriesFromExpiry(scrip.ExpiryDate()));
            scrip.setLabel1(scrip.Symbol() + " " + Packet.seriesFromExpiry(scrip.ExpiryDate()));
			if (scrip._isOption()) {
	            scrip.setLabel2(Packet.strikePriceFormat.format(scrip.K()) + " " + scrip.originalOptionName());
			}
        }
        else {
            scrip.setSeries(scrip.originalSeries());
            scrip.setLabel1(scrip.Symbol() + " " + scrip.originalSeries());
        }

        // Calculate multiplication factor for value
        scrip._valueMultiplier = 
            (scrip.PriceNumerator / scrip.PriceDenominator) * scrip.LotSize() * (scrip.GeneralNumerator / scrip.GeneralDenominator);
		return scrip;
	}
	
	/**
	 * MCX-only text such as "per 10 KG"; other exchanges get an empty string.
	 */
	public String QuotedIn() {
		if (Exchange() != 32) return "";
		return "per " + Integer.toString(PriceQuoteQty) + " " + PriceQuoteUnit;
	}
	
	/**
	 * MCX-only: quantity in lots times LotSize, so qty 3 with LotSize 100 and unit "KG" gives "300
	 * KG"; a zero weight returns just the unit.
	 */
	public String GetWeight(int qty) {
		if (Exchange() != 32) return "";

		int weight = qty * LotSize();
		if (weight == 0) return TradingUnit;
		return Integer.toString(weight) + " " + TradingUnit;
	}

	/**
	 * Returns an error message when price falls outside the band, or an empty string when it is
	 * inside or the check cannot apply: a spread contract, a zero price, or a percentage band
	 * without a matching tick.
	 */
	public String GetPriceRangeError(tick tick, float price, boolean IsTriggerPrice) {
		if (SpreadType != MCX.McxSpreadType.None) return "";
        if (price == 0) return "";

		float initialPrice = 0;
		float finalPrice = 0;

        // A percentage band needs the tick's close for this same token; with close 4000 and both
        // limits 25, the bounds are 3000 and 5000, truncated to int by the casts.
        if (TermsOfDPR == 1) {
            if (tick == null) return "";
            if (!TokenID().equals(tick.tokenID())) return "";
            initialPrice = (int)(tick.close() * (1 - LowPriceRange() / 100f));
            finalPrice = (int)(tick.close() * (1 + HighPriceRange() / 100f));
        }
        else {
            initialPrice = LowPriceRange();
            finalPrice = HighPriceRange();
        }

        // The bound is printed with Float.toString, e.g. "Trigger Price is lower than DPR of
        // 3000.0" when IsTriggerPrice is set.
        if (price < initialPrice)
            return String.format("%1$sPrice is lower than DPR of %2$s", 
                IsTriggerPrice ? "Trigger " : "", (new Float(initialPrice)).toString());
        if (price > finalPrice)
            return String.format("%1$sPrice is higher than DPR of %2$s", 
                IsTriggerPrice ? "Trigger " : "", (new Float(finalPrice)).toString());
		return "";
	}
	
	/**
	 * True only for BSE equities whose ISIN is blank, or whose board lot exceeds 1 outside series
	 * "M" and "MT". It reads the public ISIN field that the factories set.
	 */
	public boolean IsOptionalDemat() {
		if (Exchange() != 4) return false;
		if (!InstrumentName().equals("EQUITIES")) return false;

		if (ISIN.trim().equals("")) return true;
		if (BoardLotQty() > 1 && !Series().equals("M") && !Series().equals("MT"))
            return true;
		return false;
	}
	
	/**
	 * A MaxTransactionQty of 0 or less means no limit; a quantity equal to the maximum passes.
	 */
	public boolean IsQtyLessThanMax(int qty) {
		return MaxTransactionQty <= 0 || qty <= MaxTransactionQty;
	}
	
	/**
	 * A MaxTransactionValue of 0 or less means no limit; otherwise rate × qty × ValueMultiplier
	 * must not exceed it, so 50.5 × 10 × 100 = 50500 passes a limit of 50500 exactly. The product
	 * is computed in float.
	 */
	public boolean IsOrderValueLessThanMax(int qty, float rate) {
		if (MaxTransactionValue <= 0) return true;
		return !(rate * qty * ValueMultiplier() > MaxTransactionValue);
	}

	public boolean IsDerivative() {
		return _isFuture() || _isOption();
	}

	/**
	 * Percentage bands become prices from the tick's close (4000 with 25 gives 3000); without a
	 * tick the result is 0. Unlike GetPriceRangeError, there is no int truncation and no token
	 * match.
	 */
	public float getMcxLowPriceRange(tick tick) {
        if (TermsOfDPR != 1) return LowPriceRange();
		if (tick == null) return 0;
        return tick.close() * (1 - LowPriceRange() / 100f);
	}

	public float getMcxHighPriceRange(tick tick) {
        if (TermsOfDPR != 1) return HighPriceRange();
		if (tick == null) return 0;
        return tick.close() * (1 + HighPriceRange() / 100f);
	}

	/**
	 * Builds display rows in insertion order, which LinkedHashMap keeps; exchange codes without a
	 * case, such as 8 or 256, get an empty map.
	 */
	public LinkedHashMap<String, String> ScripInfoItems() {
		LinkedHashMap<String, String> column_data = new LinkedHashMap<String, String>();
				
		switch (Exchange()) {
			case 4:
			case 1: {
				column_data.put("Name", Name());
				column_data.put("Ex Date", Packet.ddMMMyyyFormat.format(Packet.dateFromSecondsSince1980(ExDate).getTime()));
				column_data.put("Purpose", Remarks());
				column_data.put("ISIN", ISIN);
				column_data.put("Issued Capital", Long.toString(IssuedCapital));
				column_data.put("Freeze %", Float.toString(FreezePercent));
				column_data.put("Status", Enums.MarketStatus.toString(NormalMarketStatus()));
				column_data.put("Market Lot", Integer.toString(BoardLotQty()));
				column_data.put("Tick Size", "Rs " + Float.toString(TickSize()));
				column_data.put("Face Value", "Rs " + ((float) BasePrice_FaceValue / 100f));
				column_data.put("Record Date", RecordDate == 0 ? "" :
				    Packet.ddMMMyyyFormat.format(Packet.dateFromSecondsSince1980(RecordDate).getTime()));
				column_data.put("Freeze Qty", Integer.toString(FreezeQty()));
			}
			break;

			// FNO and CD rows also look up the underlying by AssetTokenID in MyGlobal and show its
			// Label0, or blank when it isn't loaded.
			case 2:
			case 16: {
				column_data.put("Description", Name());
				column_data.put("Market Lot", Integer.toString(BoardLotQty()));
				column_data.put("Tick Size", "Rs " + Float.toString(TickSize()));
				column_data.put("Base Price", "Rs " + ((float) BasePrice_FaceValue / 100f));
				column_data.put("Maturity", Packet.ddMMMyyyFormat.format(Packet.dateFromSecondsSince1980(MaturityDate()).getTime()));
				column_data.put("Freeze Qty", Integer.toString(FreezeQty()));
				
				Instrument baseUnderlying = MyGlobal.getInstrument(AssetTokenID());
				column_data.put("Underlying", baseUnderlying == null ? "" : baseUnderlying.scrip.Label0());
			}
			break;

			// These rows format the MCX date fields directly, so they need an object built by
			// McxScripFromString; with those fields null this branch would throw.
			case 32: {
				column_data.put("Description", Name());
				column_data.put("Type", Enums.McxInstrumentType.toString(InstrumentType));
				column_data.put("Underlying", UnderlyingAsset);
				column_data.put("Asset Group", UnderlyingAssetGroup);
				column_data.put("Specs", Specification);
				column_data.put("Settlement", IsDeliverySettled ? "Delivery Settled" : "Cash Settled");
				column_data.put("Trading Start", 
					Packet.ddMMMyyyFormat.format(ProductStartDate.getTime()) + " " + 
					Packet.hhmmssFormat.format(ProductStartDate.getTime()));
				column_data.put("Trading End", 
					Packet.ddMMMyyyFormat.format(Packet.dateFromSecondsSince1980(MaturityDate()).getTime()) + " " + 
					Packet.hhmmssFormat.format(Packet.dateFromSecondsSince1980(MaturityDate()).getTime()));
				column_data.put("Delivery Start", 
					Packet.ddMMMyyyFormat.format(DeliveryStartDate.getTime()) + " " + 
					Packet.hhmmssFormat.format(DeliveryStartDate.getTime()));
				column_data.put("Delivery End", 
					Packet.ddMMMyyyFormat.format(DeliveryEndDate.getTime()) + " " + 
					Packet.hhmmssFormat.format(DeliveryEndDate.getTime()));
				column_data.put("Tender Start", 
					Packet.ddMMMyyyFormat.format(TenderStartDate.getTime()) + " " + 
					Packet.hhmmssFormat.format(TenderStartDate.getTime()));
				column_data.put("Tender End", 
					Packet.ddMMMyyyFormat.format(TenderEndDate.getTime()) + " " + 
					Packet.hhmmssFormat.format(TenderEndDate.getTime()));
				column_data.put("Max Transaction", "Qty " + MaxTransactionQty);
				column_data.put("Price Quoted In", QuotedIn());
				column_data.put("Tick Size", "Rs  " + Float.toString(TickSize()));
				column_data.put("Lot Size", Integer.toString(LotSize()) + " " + TradingUnit);
				column_data.put("Minimum Lot", Long.toString(Index_MinimumLotQty()) + " " + TradingUnit);
				column_data.put("Trading Unit", TradingUnit);
				column_data.put("Delivery Unit", DeliveryUnit);
				column_data.put("Group ID", Short.toString(GroupID));
			}
			break;

			// NCDEX dates are shown through Packet.seriesFromExpiry, and zero dates as blank.
			case 64: {
				column_data.put("Description", Name());
				column_data.put("Contract Start", ContractStartDate == 0 ? "" :
				    Packet.seriesFromExpiry(ContractStartDate));
				column_data.put("Last Trading", MaturityDate() == 0 ? "" :
				    Packet.seriesFromExpiry(MaturityDate()));
				column_data.put("Price Quoted In", PriceQuoteUnit);
				column_data.put("Tick Size", "Rs  " + Float.toString(TickSize()));
				column_data.put("Lot Size", Integer.toString(LotSize()) + " " + TradingUnit);
				column_data.put("Minimum Lot", Long.toString(Index_MinimumLotQty()) + " " + TradingUnit);
				column_data.put("Trading Unit", TradingUnit);
				column_data.put("Delivery Unit", DeliveryUnit);
				column_data.put("Freeze Qty", Integer.toString(FreezeQty()));
			}
			break;
		}
		return column_data;
	}

	/**
	 * Inputs are in hundredths: 12345 and 9800 give 123.45 and 98.0.
	 */
	public void setHiLo52W(int hi, int lo) {
		setHi52W(0.01f * (float) hi);
		setLo52W(0.01f * (float) lo);
	}
}
