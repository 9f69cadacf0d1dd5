/*
 * Reads and writes an exchange trade or stop-loss confirmation in a 247-byte buffer, then applies
 * it to the matching tracked order. The embedded header wraps the same array and supplies the
 * transaction code (2222 formats as a trade, 2212 as a stop-loss trigger), the log time and the
 * sequence number; body fields sit at fixed offsets past the header. The CanUpdate methods check
 * that a confirm fits an order's filled-so-far volume. TradeFromUpdatedOrder or
 * OnStopFromUpdatedOrder then mutate that order and wrap this confirm in a GenTrade. The
 * dispatchers handle only MsOeRequest orders; spread and multi-leg paths return null or false.
 */
package com.velvidex.exchangeprotocols.Ncdex;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.NseCm.NseCm;
import com.velvidex.exchangeprotocols.protocols.IOrder;
import com.velvidex.exchangeprotocols.protocols.ITrade;
import com.velvidex.exchangeprotocols.protocols.ITransactable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class MsTradeConfirm extends Packet implements ITrade {

	public static final int PacketSize = 247;
    /**
     * Equals MessageHeader.PacketSize; body offsets are relative to the end of the header, so
     * AccountNumber at HeaderSize + 20 occupies absolute bytes 58-67.
     */
    private static final int HeaderSize = 38;

    public static final String strExchange = "Ncdex";
    /**
     * Shares this packet's buffer, so header setters change the same bytes that the body accessors
     * read.
     */
    public MessageHeader MessageHeader;

    public String AccountNumber()				{ return getString(HeaderSize + 20,10); }
    public void setAccountNumber(String x)		{ putString(HeaderSize + 20, x, 10); }

    /**
     * The book type is stored as two characters and parsed to a number, not read as a binary
     * short.
     */
    public short BookType()					{ return Utility.toShort(getString(HeaderSize  + 138,2)); }

    public String BrokerID()						{ return getString(HeaderSize + 12,5); }
    public void setBrokerID(String x)			{ putString(HeaderSize + 12, x, 5); }

    public String ActivityType()						{ return getString(HeaderSize  + 80,2); }
    public void setActivityType(String x)			{ putString(HeaderSize + 80, x, 2); }

    public String OpBrokerID()						{ return getString(HeaderSize + 98,5); }
    public void setOpBrokerID(String x)			{ putString(HeaderSize + 98, x, 5); }

    public String InstrumentName()			{ return getString(HeaderSize + 108,6); }
    public void setInstrumentName(String x)	{ putString(HeaderSize + 108, x, 6); }

    public String Symbol()				{ return getString(HeaderSize + 114,10); }
    public void setSymbol(String x)			{ putString(HeaderSize + 114, x, 10); }

    public String OptionType()		            { return getString(HeaderSize + 132,2); }
    public void setOptionType(String x)		    { putString(HeaderSize + 132, x, 2); }

    public String StrExchangeOrderNumber()		{ return getString(HeaderSize,12); }
    public void setStrExchangeOrderNumber(String x)	{ putString(HeaderSize, x, 12); }

    public short TraderNumber()					{ return shortFromBigEndian(HeaderSize + 18); }
    public void setTraderNumber(short x)			{ shortToBigEndian(x,HeaderSize + 18); }

    public short BuySell()						{ return shortFromBigEndian(HeaderSize + 30); }
    public void setBuySell(short x)				{ shortToBigEndian(x,HeaderSize + 30); }

    public int OriginalVolume()				{ return intFromBigEndian(HeaderSize + 32); }
    public void setOriginalVolume(int x)		{ intToBigEndian(x, HeaderSize + 32); }

    public int DisclosedVolume()				{ return intFromBigEndian(HeaderSize + 36); }
    public void setDisclosedVolume(int x)		{ intToBigEndian(x, HeaderSize + 36); }

    public int RemainingVolume()				{ return intFromBigEndian(HeaderSize + 40); }
    public void setRemainingVolume(int x)		{ intToBigEndian(x, HeaderSize + 40); }

    public int DisclosedVolumeRemaining()		{ return intFromBigEndian(HeaderSize + 44); }
    public void setDisclosedVolumeRemaining(int x){ intToBigEndian(x, HeaderSize + 44); }

    /**
     * Prices are whole hundredths: a stored 12345 reads as 123.45. The setter truncates x * 100
     * toward zero rather than rounding, so float error can lose a hundredth.
     */
    public float Price()						{ return intFromBigEndian(HeaderSize + 48) / 100.0f; }
    public void setPrice(float x)				{ intToBigEndian((int)(x * 100), HeaderSize + 48); }

    public int GTD()							{ return intFromBigEndian(HeaderSize + 54); }
    public void setGTD(int x)					{ intToBigEndian(x, HeaderSize + 54); }

    public String StrTradeNumber()				{ return getString(HeaderSize + 58,10); }
    public void setStrTradeNumber(String x)		{ putString(HeaderSize + 58, x, 10); }

    public int TradedQty()					{ return intFromBigEndian(HeaderSize + 68); }
    public void setTradedQty(int x)			{ intToBigEndian(x, HeaderSize + 68); }

    public float TradePrice()					{ return intFromBigEndian(HeaderSize + 72) / 100.0f; }
    public void setTradePrice(float x)			{ intToBigEndian((int)(x * 100), HeaderSize + 72); }

    public int VolumeFilledToday()			{ return intFromBigEndian(HeaderSize + 76); }
    public void setVolumeFilledToday(int x)	{ intToBigEndian(x, HeaderSize + 76); }

    /**
     * Trade time and activity time are one field; writing either one changes both.
     */
    public int TradeTime()					{ return ActivityTime(); }
    public void setTradeTime(int x)			{ setActivityTime(x); }

    public int ActivityTime()					{ return intFromBigEndian(HeaderSize + 82); }
    public void setActivityTime(int x)			{ intToBigEndian(x, HeaderSize + 82); }

    public GregorianCalendar Time()			{ return ActivityAsDateTime(); }
    public GregorianCalendar ActivityAsDateTime() { return dateFromSecondsSince1980(ActivityTime()); }

    public int Token()							{ return intFromBigEndian(HeaderSize + 104); }
    public void setToken(int x)					{ intToBigEndian(x, HeaderSize + 104); }

    /**
     * Prefixes the exchange tag to the numeric token, e.g. token 4711 gives Ncdex4711.
     */
    public String TokenID()
    {
        return "Ncdex" + this.Token();
    }

    public int ExpiryDate()					{ return intFromBigEndian(HeaderSize + 124); }
    public void setExpiryDate(int x)			{ intToBigEndian(x,HeaderSize + 124); }

    // A strike price of -1 (0xFFFFFFFF) means no strike price
    public float StrikePrice()				{
    		// 0xFFFFFFFF is the int -1, so a stored -1 reads as 0.0f and a real zero strike looks
    		// the same; otherwise 250000 reads as 2500.0.
    		int ret = intFromBigEndian(HeaderSize + 128);
    		if( ret == 0xFFFFFFFF) return 0.0f;
    		else return (float)(ret / 100.0);
    	}
    /**
     * Writing 0.0f stores the -1 marker so StrikePrice reads it back as 0.0f; other values are
     * truncated hundredths, as in setPrice.
     */
    public void setStrikePrice(float x)		{ if( x == 0.0f) intToBigEndian(0xFFFFFFFF, HeaderSize + 128); else intToBigEndian((int)(x * 100), HeaderSize + 128); }

    public int NewVolume()					{ return intFromBigEndian(HeaderSize + 140); }
    public void setNewVolume(int x)			{ intToBigEndian(x, HeaderSize + 140); }

    /**
     * Returns 1 when the broker ID string equals the account number, otherwise 2; setProClient
     * leaves this unchanged.
     */
    public short ProClient()						{ return (BrokerID().equals(AccountNumber())) ? (short)1 :  (short)2;}

    /**
     * Each boolean below reads or writes one index of this short through IsFlagSet, SetFlag and
     * ClearFlag; every setter rewrites the whole short and keeps the other indices as read.
     */
    public short StFlags()						{ return shortFromBigEndian(HeaderSize + 52); }
    public void setStFlags(short x)				{ shortToBigEndian(x, HeaderSize + 52); }

    public boolean	Frozen()
    {
        return IsFlagSet(StFlags(),3);
    }
    public void		setFrozen(boolean x)		{ if(x) setStFlags(SetFlag(StFlags(),3)); else setStFlags(ClearFlag(StFlags(), 3)); }

    public boolean	Modified()					{ return IsFlagSet(StFlags(),4); }
    public void		setModified(boolean x)		{ if(x) setStFlags(SetFlag(StFlags(),4)); else setStFlags(ClearFlag(StFlags(), 4)); }

    public boolean	Traded()					{ return IsFlagSet(StFlags(),5); }
    public void		setTraded(boolean x)		{ if(x) setStFlags(SetFlag(StFlags(),5)); else setStFlags(ClearFlag(StFlags(), 5)); }

    public boolean	MatchedInd()				{ return IsFlagSet(StFlags(),6); }
    public void		setMatchedInd(boolean x)	{ if(x) setStFlags(SetFlag(StFlags(),6)); else setStFlags(ClearFlag(StFlags(), 6)); }

    public boolean	MF()						{ return IsFlagSet(StFlags(),7); }
    public void		setMF(boolean x)			{ if(x) setStFlags(SetFlag(StFlags(),7)); else setStFlags(ClearFlag(StFlags(), 7)); }

    public boolean	AON()						{ return IsFlagSet(StFlags(),8); }
    public void		setAON(boolean x)			{ if(x) setStFlags(SetFlag(StFlags(),8)); else setStFlags(ClearFlag(StFlags(), 8)); }

    public boolean	IOC()						{ return IsFlagSet(StFlags(),9); }
    public void		setIOC(boolean x)			{ if(x) setStFlags(SetFlag(StFlags(),9)); else setStFlags(ClearFlag(StFlags(), 9)); }

    public boolean	GTC()						{ return IsFlagSet(StFlags(),10); }
    public void		setGTC(boolean x)			{ if(x) setStFlags(SetFlag(StFlags(),10)); else setStFlags(ClearFlag(StFlags(), 10)); }

    public boolean	Day()						{ return IsFlagSet(StFlags(),11); }
    public void		setDay(boolean x)			{ if(x) setStFlags(SetFlag(StFlags(),11)); else setStFlags(ClearFlag(StFlags(), 11)); }

    public boolean	MIT()						{ return IsFlagSet(StFlags(),12); }
    public void		setMIT(boolean x)			{ if(x) setStFlags(SetFlag(StFlags(),12)); else setStFlags(ClearFlag(StFlags(),12)); }

    public boolean	SL()						{ return IsFlagSet(StFlags(),13); }
    public void		setSL(boolean x)			{ if(x) setStFlags(SetFlag(StFlags(),13)); else setStFlags(ClearFlag(StFlags(), 13)); }

    public boolean	Market()					{ return IsFlagSet(StFlags(),14); }
    public void		setMarket(boolean x)		{ if(x) setStFlags(SetFlag(StFlags(),14)); else setStFlags(ClearFlag(StFlags(),14)); }

    public boolean	ATO()						{ return IsFlagSet(StFlags(),15); }
    public void		setATO(boolean x)			{ if(x) setStFlags(SetFlag(StFlags(),15)); else setStFlags(ClearFlag(StFlags(), 15)); }

    /**
     * Clears indices 0 through 3; index 3 is the Frozen flag, so this also unsets Frozen.
     */
    public void		ClearReservedFlags()		{ for(int i = 0; i <= 3; i++) setStFlags(ClearFlag(StFlags(),i)); }


    public String	DisplayString(String account)
    {
        // The trade text is built first; the total order size is remaining plus traded, so 30
        // traded with 70 left shows 30/100, and the value is TradePrice * 30.
        String res1 = "TRADE " + strExchange + " " + ((BuySell() == 1) ? " BOUGHT " : " SOLD ") +
                ShortScripName() + " " + TradedQty() + "/" + (RemainingVolume() + TradedQty()) + " @ " +
                TradePrice() + " = " + (TradePrice() * TradedQty()) + " (Order #" + StrExchangeOrderNumber() + ") Trade #" + StrTradeNumber() + account;

        // A stop-loss trigger (code 2212) gets its own text with the order price and DAY/GTC
        // validity instead of the trade details.
        if (MessageHeader.TranscationCode() == 2212) {
            return "STOP LOSS TRIGGERED: " + strExchange + " " + Symbol() + " " + Series() + " " + ((BuySell() == 1) ? " BUY " : " SELL ") + OriginalVolume() +
                    " @ Rs. " + Price() + " " + (Day() ? "DAY" : "") + (GTC() ? "GTC " : "") + " Order #" + StrExchangeOrderNumber() + account;
        }

        // Only code 2222 yields the trade text; any other code yields an empty string.
        return (MessageHeader.TranscationCode() == 2222) ? res1 : "";
    }


    public String Series()
    {
        return seriesFromExpiry(this.ExpiryDate());
    }

    /**
     * The sequence number lives in the header's first timestamp, not in the body.
     */
    public long SequenceNumber()				{ return MessageHeader.TimeStamp1(); }
    public void setSequenceNumber(long x)		{ MessageHeader.setTimeStamp1(x); }

    public short OrderFlags()
    {
    	// Repacks the StFlags indices into a different bit layout for the order: Frozen becomes
    	// 0x0010 and so on up to Market at 0x4000, while ATO and MIT move to the low bits 0x0008
    	// and 0x0004. For example, GTC and SL set give 0x0800 | 0x2000 = 0x2800.
    	short result = (short)(Frozen() ? 0x0010 : 0);
    	if( Modified() ) result |= 0x0020;
    	if( Traded() ) result |= 0x0040;
    	if( MatchedInd() ) result |= 0x00080;
    	if( MF() ) result |= 0x0100;
    	if( AON() ) result |= 0x0200;
    	if( IOC() ) result |= 0x0400;
    	if( GTC() ) result |= 0x0800;
    	if( Day() ) result |= 0x1000;
    	if( SL() ) result |= 0x2000;
    	if( Market() ) result |= 0x4000;
    	if( ATO() ) result |= 0x0008;
        if( MIT() ) result |= 0x0004;
    	return result;

    }

    /**
     * Maps the parsed book type through the NseCm book-type table.
     */
    public short OrderBookType()	{ return NseCm.BookType.toOrderBookType(BookType()); }

    /**
     * For code 2212 the ID joins order number and sequence number; otherwise it joins trade number
     * and order number. Both forms are prefixed with Ncdex.
     */
    public String TradeID() { return (MessageHeader.TranscationCode() == 2212) ? "Ncdex" + this.StrExchangeOrderNumber() + this.SequenceNumber() : "Ncdex" + this.StrTradeNumber() +
            this.StrExchangeOrderNumber(); }
    
	public int intExpiry() 			{ return this.ExpiryDate(); }

	public String OrderID() { return "Ncdex" + this.StrExchangeOrderNumber(); }

	public boolean IsEqualTo(String exchange, String orderID, int tradeNumber) {
		// Matches on exchange tag and order number only; tradeNumber is ignored, so every confirm
		// for one order compares equal.
		return exchange.equals(MsTradeConfirm.strExchange) && this.StrExchangeOrderNumber().equals(orderID);
	}



	/**
	 * Returns 2 when the strike reads 0.0, which includes the -1 no-strike marker, otherwise 4.
	 */
	public long LimitSegment()	{ return (StrikePrice() == 0.0f) ? 2L : 4L; }

	/**
	 * A fixed exchange code of 64 rather than a buffer field; the op order number, trade number
	 * and exchange order number accessors likewise return 0.
	 */
	public short Exchange()			{ return 64; }
	public long OpOrderNumber()		{ return 0; }
	/**
	 * Returns 1 for code 2222 and 2 for every other code, including stop-loss triggers.
	 */
	public short TradeType()			{ return (short)(MessageHeader.TranscationCode() == 2222 ? 1 : 2); }
	public int TradeNumber()			{ return 0; }

	public void setProClient(short x)	{ ; }
	/**
	 * Reads 8 bytes at absolute offset 219 rather than a header-relative one, reinterprets the
	 * bits as a double and truncates it to a long.
	 */
	public long NNF()					{ return (long)(Double.longBitsToDouble(longFromBigEndian(219))); }
	/**
	 * 18 characters from absolute offset 228 end at byte 245, inside the 247-byte packet.
	 */
	public String StrCliOrdID()			{ return getString(228,18);}

	public boolean IsSpanable() { return true; }

	public ITransactable Clone()
	{
		// Copies the buffer so the clone and its new header don't share bytes with this confirm.
		byte[] bytes = (byte[]) _buffer.clone();
		return new MsTradeConfirm(bytes);
	}
	
	public String ShortScripName()
	{
		// Futures (instrument name containing FUT) show symbol and series; every other instrument
		// also shows the formatted strike and the option type.
		if( InstrumentName().contains("FUT") ) {
			return Symbol() + " " + Series();
		} else {
			return Symbol() + " " + Series() + " " + strikePriceFormat.format(StrikePrice()) + " " + OptionType();
		}	
	}

	public int LogTime()				{ return MessageHeader.LogTime(); }

	public boolean IsNewerThan(ITransactable x)
	{
		// Orders by header log time and uses the sequence number only to break ties; identical
		// time and sequence give false.
		if( LogTime() > x.LogTime())
			return true;
		else if ( LogTime() == x.LogTime() && SequenceNumber() > x.SequenceNumber())
			return true;
		else
			return false;
	}

	public GenTrade TradeFromUpdatedOrder(GenOrder go)
	{
		// Only MsOeRequest orders can take a trade; other order types yield null.
		if(go.Order instanceof MsOeRequest) return TradeFromUpdatedNormalOrder(go);
		else
			return null;
	}

	/**
	 * go.Order must be an MsOeRequest because it is cast below. TradeFromUpdatedOrder checks this
	 * first; direct callers must ensure it themselves.
	 */
	public GenTrade TradeFromUpdatedNormalOrder(GenOrder go)
	{
		GenTrade saroTrade = new GenTrade();
		// Builds the trade record (code 10030) from the order's routing header fields plus this
		// confirm's token and instrument.
		saroTrade.Header().setTransactionCode((short) 10030);
		saroTrade.Header().setUserID( go.Header().UserID());
		saroTrade.Header().setFlag1( go.Header().Flag1());
		saroTrade.Header().setBasketNo( go.Header().BasketNo());
		saroTrade.Header().setBranchCode( go.Header().BranchCode());
		saroTrade.Header().setToken( this.Token());
		saroTrade.Header().setInstrumentType( this.InstrumentName());

		// The GenTrade holds a reference to this confirm, not a copy.
		saroTrade.Trade = this;

		saroTrade.Header().setDayTrade(go.Header().DayTrade());


		saroTrade.Header().setUserOrderNumber(go.Order.UserOrderNumber());
		saroTrade.Header().setExchange(this.Exchange());
		saroTrade.Header().setValueMultiplier(go.Order.ValueMultiplier());
		// Mutates the order in place to reflect the fill: price and flags take this confirm's
		// values and the trigger price is reset to zero.
		go.Order.setPrice(this.Price());
		go.Order.setTriggerPrice(0.0F);

		go.Order.setOrderFlags(this.OrderFlags());

		((MsOeRequest)go.Order).setLastModified(this.TradeTime());
		go.Order.setOrderBookType(OrderBookType());
		go.Order.setVolume(this.OriginalVolume());
		// Remaining drops and filled-today rises by the traded quantity: remaining 100 and a
		// 40-lot trade leave 60, and a later 60-lot trade leaves 0. Nothing here rejects a confirm
		// that was already applied; CanUpdateOrder makes that check.
		go.Order.setTotalVolumeRemaining(go.Order.TotalVolumeRemaining() - this.TradedQty());
		((MsOeRequest)go.Order).setVolumeFilledToday(go.Order.VolumeFilledToday() + this.TradedQty());

		// An order with no volume left is given status 11.
		if(go.Order.TotalVolumeRemaining() == 0) {
			go.Header().setStatus((short) 11);
		}
		
		return saroTrade;
	}

	private GenTrade TradeFromUpdatedLeg(GenOrder go, ArrayList<GenOrder> goLegs, GenOrder goOptionLeg1_spread)
	{
		return null;
	}

	/**
	 * Applies a stop-loss trigger: the order gets status 2, takes its volumes, price and disclosed
	 * quantities from this confirm, and loses flag 0x2000, the bit OrderFlags uses for SL. The
	 * order must be an MsOeRequest; there is no type check here.
	 */
	public GenTrade OnStopFromUpdatedOrder(GenOrder activeOrder)
	{
		activeOrder.Header().setStatus((short) 2);
		activeOrder.Order.setVolume(this.OriginalVolume());
		activeOrder.Order.setTotalVolumeRemaining( this.RemainingVolume());
		activeOrder.Order.setPrice(this.Price());
		activeOrder.Order.setTriggerPrice((float)0.0);
		activeOrder.Order.setOrderFlags( activeOrder.Order.OrderFlags() & ~0x2000);
		((MsOeRequest)activeOrder.Order).setLastModified(this.TradeTime());
		activeOrder.Order.setOrderBookType(this.OrderBookType());
		activeOrder.Order.setDisclosedVolume(this.DisclosedVolume());
		((MsOeRequest)activeOrder.Order).setDisclosedVolRemaining(this.DisclosedVolumeRemaining());

		// Returns a new trade record with code 10040, built from the order's header fields and
		// this confirm.
		return new GenTrade((short) 10040, activeOrder.Header().UserID(), activeOrder.Order.UserOrderNumber(), activeOrder.Order.Exchange(),
				activeOrder.Header().Token(), activeOrder.Header().InstrumentType(), activeOrder.Header().BranchCode(),
				activeOrder.Header().DayTrade(), this, activeOrder.Header().Flag1(), activeOrder.Header().BasketNo());
	}

	private boolean CanUpdateMultiLegOrder(GenOrder go)
	{ return false;   }
	
	private boolean CanUpdateSpreadOrder(GenOrder go)
	{ return false;  }

	private boolean CanUpdateNormalOrder(GenOrder go)
	{
		// Accepts a confirm only when its filled-today equals the order's filled-today plus this
		// trade's quantity. An order at 40 with a 20-lot trade reporting 60 passes; once applied
		// the order is at 60, so the same confirm (60 vs 80) fails, which prevents double
		// counting.
		return (this.VolumeFilledToday() == (this.TradedQty() + ((MsOeRequest)go.Order).VolumeFilledToday()));
	}

	public boolean CanUpdateOpsOrder(GenOrder go)
	{
		// Ops orders use the same check as any other order.
		return CanUpdateOrder(go);
	}

	public boolean CanUpdateOrder(GenOrder go)
	{
		if(go.Order instanceof MsOeRequest) return CanUpdateNormalOrder(go);
		else
			return false;
	}

	public boolean CanUpdateClientOrder(IOrder iOrder)
	{
		 if( iOrder instanceof MsOeRequest) return CanUpdateClientNormalOrder(iOrder);
		 else
			return false;
	}

	public boolean CanUpdateClientMLOrder(IOrder iOrder)
	{
		return false;
	}
	public boolean CanUpdateClientSpreadOrder(IOrder iOrder)
	{
		return false;
	}
	public boolean CanUpdateClientNormalOrder(IOrder iOrder)
	{
		// Uses the same volume check as CanUpdateNormalOrder but takes a bare order, with no
		// GenOrder wrapper.
		return (this.VolumeFilledToday() == (this.TradedQty() + ((MsOeRequest)iOrder).VolumeFilledToday()));
	}


	/**
	 * Keeps the high 32 bits; FirstShortFromInteger likewise keeps the high 16 bits of an int.
	 */
	public static int FirstIntegerFromLong(long x) { return (int)(x >> 32);}
	public static short FirstShortFromInteger(int x) { return (short)(x >> 16);}
	public final long CliOrderID() {  return Utility.toLong(this.StrCliOrdID());  }
	/**
	 * The user order number is the top 16 bits of the client order ID parsed from StrCliOrdID,
	 * e.g. 0x0005000000000000 gives 5.
	 */
	public final short UserOrderNumber() {  return FirstShortFromInteger(FirstIntegerFromLong(this.CliOrderID()));  }

	public String PriceFormat() { return "%.2f"; }
	/**
	 * Joins exchange tag, scaled NNF, user order number and account number with hyphens, then
	 * trims leading and trailing spaces.
	 */
	public String ClientInOrderID()		{ return (strExchange + scaleDownBy3(this.NNF()) + "-" + this.UserOrderNumber() + "-" + this.AccountNumber()).trim(); }
	public String OldAccountNumber()	{ return ""; }
 
	public GregorianCalendar Expiry()
	{
		return dateFromSecondsSince1980(this.ExpiryDate());
	}

	public long ExchangeOrderNumber()
	{
		return 0;
	}

	public void setSeries(String series) {}
	
	public void setOldAccountNumber(String x) {}
	
	public void setTradeNumber(int x) {}

	public void setExchangeOrderNumber(long x){}
	
	public void setOpOrderNumber(long x) {}
	
	/**
	 * Futures by instrument name give family 4; every other instrument gives 6.
	 */
	public int ProductFamily() {
		if( InstrumentName().contains("FUT") ) {
			return 4;
		}
		return 6;
	}
	
	public String SpanExpiry() { 
		// Formats the expiry as yyyyMMdd in the default time zone.
		return new SimpleDateFormat("yyyyMMdd").format(this.Expiry().getTime());
	}
	
	public String DisplayClient() { return AccountNumber(); }
	
	public String tickerMsg() {
		// Produces text only for trades (type 1). The quantity follows the scrip name with no
		// separator, and the total shown is remaining plus traded.
		return (this.TradeType() == 1 ) ? ShortScripName()  + new Integer(this.TradedQty()).toString() + "/" + 
				Integer.toString(this.RemainingVolume() + this.TradedQty()) + " @" + Float.toString(TradePrice()) : "";
	}

	public GenTrade TradeFromUpdatedSpreadOrder(GenOrder go) {
		return null;
	}

	public GenTrade TradeFromUpdatedMLOrder(GenOrder go) {
		return null;
	}

	@Override public int length()	{ return PacketSize; }

	public MsTradeConfirm(byte[] buffer)
	{
		super(buffer);
		MessageHeader = new MessageHeader(buffer);
	}

	/**
	 * Package-private; allocates a zeroed packet-sized buffer and lays the header over the same
	 * array.
	 */
	MsTradeConfirm()
	{
		this(new byte[PacketSize]);
	}
}
