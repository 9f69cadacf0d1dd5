/*
 * Presents a 410-byte little-endian MCX order record as an IOrder. Every accessor reads or writes
 * a fixed offset in the inherited _buffer. Prices and the value multiplier are held as integer
 * hundredths, and times as seconds since 1980. Several accessors share bytes, so writing one
 * changes another: GoodTillDate and Days, AuctionNumber and SessionID, AccountNumber and ClientID,
 * Remarks and Strategy, Time and LogTime, and TotalVolumeRemaining also rewrites the spread
 * quantity. Identity strings such as Unique_ID, OrderID and the IN-order IDs are built from the
 * exchange order number, NNF, user order number and client, while DisplayString and Status turn
 * OrderType codes 1 to 10 into text and status numbers.
 */
package com.velvidex.exchangeprotocols.MCX;

import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.IIdentifiable;
import com.velvidex.exchangeprotocols.protocols.IOrder;
import com.velvidex.exchangeprotocols.protocols.ITransactable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.util.GregorianCalendar;

public class OrderEntry extends Packet implements IOrder, IIdentifiable {
    /**
     * Price, trigger price and strike price are stored as integer hundredths; for example 1234.56
     * is written as 123456 and read back as 123456 / 100 = 1234.56.
     */
    private static final float Divisor = 100F;
    /**
     * The last field this class touches is the spread quantity at bytes 394..397, and no accessor
     * here uses bytes 398..409.
     */
    public static final int PacketSize = 410;
    /**
     * This is added to every offset, and because it is 0 the numbers in the accessors are absolute
     * positions in the buffer.
     */
    private static final int BaseOffset = 0;
    public static final String strExchange = "MCX";

    public OrderEntry(byte[] b) {
        super(b);
    }

    /**
     * Java zero-fills the new array, so a fresh entry has Option 0, a raw GTD of 0 and exchange
     * order number 0.
     */
    public OrderEntry() {
        super(new byte[PacketSize]);
    }

    public String UserText() {
        // Builds a fixed-layout tag from the user order number, the value multiplier in hundredths
        // (2.5 gives "250"), the lot size, the unit and the instrument name, padded by
        // paddedString to widths 10, 10, 10, 5 and 12, and closed with "><".
        return paddedString(Short.toString(UserOrderNumber()), 10) +
                paddedString(Integer.toString(Math.round(ValueMultiplier() * 100)), 10) +
                paddedString(Integer.toString(LotSize()), 10) + paddedString(Unit(), 5) +
                paddedString(InstrumentName(), 12) + "><";
    }
   
    @Override
    public String Symbol() {
    	// The symbol is 11 bytes at offset 4; Series follows at 15 and InstrumentName at 26.
    	return getNulledString(BaseOffset + 4, 11);
    }
    
    @Override
    public void setSymbol(String symbol) {
    	putMcxNulledString(BaseOffset + 4, symbol, 11);
    }
    
    /**
     * This is a single raw byte at 379 with no endian conversion.
     */
    public byte SlbmOrderID(){
    	return _buffer[BaseOffset + 379];
    }
    
    public void setSlbmOrderID(byte id){
    	_buffer[BaseOffset + 379] = id;
    }
    
    public short StrategyID(){
    	return shortFromLittleEndian(BaseOffset + 380);
    }
    
    public void setStrategyID(short id){
    	 shortToLittleEndian(id, BaseOffset + 380);
    }
    
    /**
     * This is an 8-byte value at 382..389, directly before MarketProtection at 390.
     */
    public long StrategyTriggerSequence(){
    	return longFromLitttleEndian(BaseOffset + 382);
    }
    
    public void setStrategyTriggerSequence(long sequence){
    	longToLittleEndian(sequence, BaseOffset + 382);
    }

	
	public short MarketProtection() {
		return shortFromLittleEndian(BaseOffset + 390);
	}

	public void setMarketProtection(short marketProtection) {
		shortToLittleEndian(marketProtection, BaseOffset + 390);
	}

	
	public short SpreadType() {
		return shortFromLittleEndian(BaseOffset + 392);
	}

	public void setSpreadType(short spreadType) {
		shortToLittleEndian(spreadType, BaseOffset + 392);
	}

	
	/**
	 * These are the same four bytes that setTotalVolumeRemaining writes, so any call to that
	 * setter replaces this value.
	 */
	public int SpreadQtyReaining() {
		return intFromLittleEndian(BaseOffset + 394);
	}

	public void setSpreadQtyReaining(int spreadQtyReaining) {
		intToLittleEndian(spreadQtyReaining, BaseOffset + 394);
	}

	@Override
	public String Unique_ID() {
		// For example, exchange order number 1234, log time 5000 and sequence 7 give
		// "MCX1234-5000-7"; equals depends on this string.
		return strExchange + StrExchangeOrderNumber() 	+ "-" + LogTime() + "-" + SequenceNumber();
	}

	@Override
	public String LostOrder_UserID() {
		return LostOrderID();
	}

	
	public String LostOrderID() {
		// NNF() / 1000 drops the last three digits, so NNF 123456789012000 gives
		// "MCX123456789012"; the client ID is appended only when IsNetNNF holds.
		if (IsNetNNF())
			return  (strExchange + Long.toString(NNF() / 1000) + ClientID()).trim();
		else
			return (strExchange + Long.toString(NNF() / 1000)).trim();
	}

	@Override
	public void RevertToOriginal(IOrder originalOrder) {
        this.setOrderBookType(originalOrder.OrderBookType());
        this.setDisclosedVolume(originalOrder.DisclosedVolume());
        // This setter also overwrites the spread quantity at 394 with the copied remaining volume.
        this.setTotalVolumeRemaining(originalOrder.TotalVolumeRemaining());
        this.setVolume(originalOrder.Volume());
        this.setPrice(originalOrder.Price());
        this.setTriggerPrice(originalOrder.TriggerPrice());
        this.setMinFillAon(originalOrder.MinFillAon());
        this.setOrderFlags(originalOrder.OrderFlags());
        // The value passes through setDays, so the date is rebuilt from a day count measured from
        // today instead of being copied as raw seconds.
        this.setGoodTillDate(originalOrder.GoodTillDate());
        this.setVolumeFilledToday(originalOrder.VolumeFilledToday());
        this.setDisclosedVolumeRemaining(((OrderEntry) originalOrder).DisclosedVolumeRemaining());
	}

	@Override
	public String ShortScripName() {
		// Option 0 gives "SYMBOL SERIES"; any other value adds the formatted strike price and the
		// option type text.
		if(Option() == 0)
			return Symbol() + " " + Series();
        else
            return Symbol() + " " + Series() + " " + strikePriceFormat.format(StrikePrice()) + " " + OptionType();
	}

	@Override
	public short OrderBookType() {
		return  shortFromLittleEndian(BaseOffset + 51);
	}

	@Override
	public void setOrderBookType(short orderType) {
		shortToLittleEndian(orderType, BaseOffset + 51);
	}

	/**
	 * This bit field is also tested by IsIOC (0x400) and by IsSpread and DisplayString (0x100000);
	 * use SetOrderFlag and ResetOrderFlag to change single bits and keep the others.
	 */
	@Override
	public int OrderFlags() {
		return  intFromLittleEndian(BaseOffset + 53);
	}

	@Override
	public void setOrderFlags(int orderFlags) {
		intToLittleEndian(orderFlags, BaseOffset + 53);
	}

	@Override
	public short UserOrderNumber() {
		return  shortFromLittleEndian(BaseOffset + 67);
	}

	@Override
	public void setUserOrderNumber(short userOrderNumber) {
		shortToLittleEndian(userOrderNumber, BaseOffset + 67);
	}

	@Override
	public long NNF() {
		// NNF is 8 bytes at 69..76, and every ID method divides it by 1000 before use.
		return  longFromLitttleEndian(BaseOffset + 69);
	}

	@Override
	public void setNNF(long NNF) {
		longToLittleEndian(NNF, BaseOffset + 69);
	}

	@Override
	public int GoodTillDate() {
		return  Days();
	}

	@Override
	public void setGoodTillDate(int GTD) {
		setDays(GTD);
	}

	public int Days() {
		// A stored 0 means no GTD and returns 0 at once; otherwise the stored seconds become a
		// date, and daysDifference compares it with today's date.
		if (intFromLittleEndian(BaseOffset + 147) == 0)
			return 0;

		GregorianCalendar now = new GregorianCalendar();

		return daysDifference(datePortionOnly(GTDAsDate()), datePortionOnly(now));
	}

	public void setDays(int days) {
		// A value of 0 clears the field; any other value takes today's date portion, moves it that
		// many days ahead plus 23 h 59 min 59 s, and stores the result as seconds since 1980.
		if (days == 0)
			intToLittleEndian(0, BaseOffset + 147);
		else{
			GregorianCalendar now = datePortionOnly(new GregorianCalendar());
			now.add(GregorianCalendar.DATE,days);
			now.add(GregorianCalendar.HOUR,23);
			now.add(GregorianCalendar.MINUTE, 59);
			now.add(GregorianCalendar.SECOND,59);
			intToLittleEndian(secondsSince1980(now) , BaseOffset + 147);
		}
	}

	
	public GregorianCalendar GTDAsDate() {
		return  dateFromSecondsSince1980( intFromLittleEndian(BaseOffset + 147) );
	}

	
	/**
	 * This applies the same end-of-day shift as setDays, but starting from the supplied date
	 * instead of a day count.
	 */
	public void setGTDAsDate(GregorianCalendar gtdDate) {
		GregorianCalendar dt = (GregorianCalendar)gtdDate.clone(); // copy, the caller's calendar is left untouched
		dt.add(GregorianCalendar.HOUR,23);
		dt.add(GregorianCalendar.MINUTE,59);
		dt.add(GregorianCalendar.SECOND,59);
		intToLittleEndian( secondsSince1980(dt), BaseOffset + 147 );
	}

	
	/**
	 * Returns the raw seconds since 1980 at 147 with no calendar conversion; this pair copies a
	 * GTD exactly.
	 */
	public int intGTD() {
		return  intFromLittleEndian(BaseOffset + 147);
	}

	
	public void setintGTD(int GTD) {
		intToLittleEndian(GTD, BaseOffset + 147);
	}

	@Override
	public float Price() {
		// Reads integer hundredths, so a stored 123456 returns 1234.56.
		return  intFromLittleEndian(BaseOffset + 119) / Divisor;
	}

	@Override
	public void setPrice(float price) {
		 // Math.round picks the nearest hundredth rather than truncating, so a float product just
		 // below a whole number still stores the intended value; 12.5 stores 1250.
		 intToLittleEndian(Math.round(price * Divisor), BaseOffset + 119);
	}

	@Override
	public float TriggerPrice() {
		return  intFromLittleEndian(BaseOffset + 123) / Divisor;
	}

	@Override
	public void setTriggerPrice(float triggerPrice) {
		 intToLittleEndian(Math.round(triggerPrice * Divisor), BaseOffset + 123);
	}

	@Override
	public int Volume() {
		return  intFromLittleEndian(BaseOffset + 127);
	}

	@Override
	public void setVolume(int volume) {
		intToLittleEndian(volume, BaseOffset + 127);
	}

	@Override
	public int TotalVolumeRemaining() {
		return  intFromLittleEndian(BaseOffset + 131);
	}

	@Override
	public void setTotalVolumeRemaining(int totalVolumeRemaining) {
		// The remaining volume is written twice: at 131 and into the spread quantity at 394.
		intToLittleEndian(totalVolumeRemaining, BaseOffset + 131);
		intToLittleEndian(totalVolumeRemaining, BaseOffset + 394);
	}

	@Override
	public int VolumeFilledToday() {
		return  intFromLittleEndian(BaseOffset + 135);
	}

	@Override
	public void setVolumeFilledToday(int volumeFilledToday) {
		intToLittleEndian(volumeFilledToday, BaseOffset + 135);
	}

	@Override
	public int DisclosedVolume() {
		return  intFromLittleEndian(BaseOffset + 139);
	}

	@Override
	public void setDisclosedVolume(int disclosedVol) {
		intToLittleEndian(disclosedVol, BaseOffset + 139);
	}

	@Override
	public short AuctionNumber() {
		// This is an alias for SessionID at offset 155.
		return SessionID();
	}

	@Override
	public void setAuctionNumber(short auctionNo) {
		setSessionID(auctionNo);
	}

	
	public short SessionID() {
		return  shortFromLittleEndian(BaseOffset + 155);
	}

	
	public void setSessionID(short sessionID) {
		shortToLittleEndian(sessionID, BaseOffset + 155);
	}

	@Override
	public short ReasonCode() {
		return  shortFromLittleEndian(BaseOffset + 349);
	}

	@Override
	public void setReasonCode(short reasonCode) {
		shortToLittleEndian(reasonCode, BaseOffset + 349);
	}

	@Override
	public long LimitSegment() {
		// Returns 0x0100 for Option 0 and 0x0200 otherwise, and ScripID uses this to choose its
		// format.
		if (Option() == 0)
            return 0x0100;
        else
            return 0x0200;
	}

	@Override
	public String OpsINOrder_ID() {
		// A zero exchange order number falls back to the NNF-based ID; otherwise the result is
		// "MCX" plus the number, so 1234 gives "MCX1234".
		if (ExchangeOrderNumber() == 0)
			return INOrderNnf_ID();
		else
			return (strExchange + StrExchangeOrderNumber()).trim();
	}

	@Override
	public String OpsRelatedINOrder_ID(int seqNumber) {
		// Same shape as INOrderNnf_ID, except the caller's sequence number takes the place of the
		// user order number.
		if (ProClient() == 2)
			return (strExchange + Long.toString((NNF() / 1000)) + "-" + seqNumber + "-PRO").trim();
		else
			return (strExchange + Long.toString((NNF() / 1000)) + "-" + seqNumber + "-" + ClientID()).trim();
	}

	
	public String INOrderNnf_ID() {
		// ProClient 2 puts "-PRO" where the client ID would go, so NNF 123456789012000 with user
		// order 15 gives "MCX123456789012-15-PRO".
		if (ProClient() == 2)
			return (strExchange + Long.toString((NNF() / 1000)) + "-" + UserOrderNumber() + "-PRO").trim();
		else
			return (strExchange + Long.toString((NNF() / 1000)) + "-" + UserOrderNumber() + "-" + ClientID()).trim();
	}

	@Override
	public String ClientINOrder_ID() {
		// For example, user order 15 and client "C01" give "MCX-15-C01".
		return (strExchange + "-" + UserOrderNumber() + "-" + ClientID()).trim();
	}

	@Override
	public String LiveOrder_ID() {
		return OrderID();
	}

	
	public String OrderID() {
		// Both zero checks lead to INOrderNnf_ID, so this returns the same string as
		// OpsINOrder_ID.
		if (ExchangeOrderNumber() == 0)
			return OpsINOrder_ID();
		else
			return (strExchange + StrExchangeOrderNumber()).trim();
	}

	@Override
	public boolean IsNetNNF() {
		// This is an exact match on one NNF value, and LostOrderID appends the client ID only in
		// that case.
		return NNF() == 111111111111000L;
	}

	
	public String ClientID() {
		// The client ID is 11 bytes at 79..89, shared with AccountNumber.
		return getNulledString(BaseOffset + 79, 11) ;
	}

	
	public void setClientID(String clientID) {
		putMcxNulledString(BaseOffset + 79, clientID, 11);
	}

	@Override
	public String AccountNumber() {
		return ClientID();
	}

	@Override
	public void setAccountNumber(String accountNumber) {
		setClientID(accountNumber);
	}

	@Override
	public String Series() {
		return getNulledString(BaseOffset + 15, 11);
	}

	@Override
	public void setSeries(String series) {
		putMcxNulledString(BaseOffset + 15, series, 11);
	}

	@Override
	public String OptionType() {
		// Returns an empty string for Option 0; otherwise Enums.OptionType supplies the text.
		if(Option() == 0)
			return "";
		else
			return Enums.OptionType.toString(Option());
	}

	@Override
	public float StrikePrice() {
		return  intFromLittleEndian(BaseOffset + 43) / Divisor;
	}

	@Override
	public short BuySell() {
		return  shortFromLittleEndian(BaseOffset + 57);
	}

	@Override
	public void setBuySell(short buySell) {
		 shortToLittleEndian(buySell, BaseOffset + 57);
	}

	@Override
	public short ProClient() {
		return  shortFromLittleEndian(BaseOffset + 77);
	}

	@Override
	public void setProClient(short proClient) {
		 shortToLittleEndian(proClient, BaseOffset + 77);
	}

	@Override
	public long ExchangeOrderNumber() {
		return  longFromLitttleEndian(BaseOffset + 59);
	}

	@Override
	public void setExchangeOrderNumber(long exchangeOrderNumber) {
		longToLittleEndian(exchangeOrderNumber, BaseOffset + 59);
	}

	@Override
	public String StrExchangeOrderNumber() {
		return  Long.toString(ExchangeOrderNumber());
	}

	@Override
	public void setStrExchangeOrderNumber(String strExchangeOrderNumber) {
		setExchangeOrderNumber(Utility.toLong(strExchangeOrderNumber));
	}

	@Override
	public GregorianCalendar Time() {
		// Reads the same offset 165 as LogTime.
		return dateFromSecondsSince1980(intFromLittleEndian(BaseOffset + 165));
	}

	@Override
	public ITransactable Clone() {
		// The array clone gives the copy its own bytes, so changes to one entry do not show in the
		// other.
		return new OrderEntry (_buffer.clone() );
	}

	@Override
	public long SequenceNumber() {
		// Computed by GetMCXSequenceNo from LogTime and OrderType rather than stored in the
		// buffer.
		return GetMCXSequenceNo(LogTime(), OrderType());
	}

	@Override
	public boolean IsNewerThan(ITransactable order) {
		// Compares LogTime first and uses SequenceNumber only to break ties, so with equal log
		// times of 100 and sequences 5 and 3, the first order is newer.
		if (LogTime() > order.LogTime())
            return true;
        else if (LogTime() == order.LogTime())
            return SequenceNumber() > order.SequenceNumber();
        else
            return false;
	}


	
	public String SpanExpiry() {
		return spanExpiry(intExpiry());
	}

	
	public int ProductFamily() {
		// Returns 4 when Option is 0 and 6 otherwise.
		if(Option() == 0)
			return 4;
		else
			return 6;
	}

	@Override
	public String Settlor() {
		return getNulledString(BaseOffset + 90, 13);
	}

	@Override
	public void setSettlor(String settlor) {
		putMcxNulledString(BaseOffset + 90, settlor, 13);
	}

	/**
	 * Gives the remaining volume signed by side, so a sell with 10 remaining gives -10.
	 */
	@Override
	public int NetQty() {
		// 1 = buy
		if (BuySell() == 1)
            return TotalVolumeRemaining();
        else
            return -TotalVolumeRemaining();
	}

	@Override
	public String ScripID() {
		// Uses the same split as ShortScripName, chosen through the segment code from
		// LimitSegment.
		if (LimitSegment() == 0x0100L)
            return Symbol() + " " + Series();
        else
            return Symbol() + " " + Series() + " " + strikePriceFormat.format(StrikePrice()) +
                " " + OptionType();
	}

	public String getSpeech() {
		return "";
	}

	@Override
	public void setSequenceNumber(long SequenceNumber) {

	}

	@Override
	public int MsgTag() {
		return 0;
	}

	@Override
	public boolean IsSpanable() {
		return true;
	}

	@Override
	public boolean IsEqualTo(String exchange, String OrderID, int Token) {
		// All three values must match, and a null exchange throws NullPointerException from
		// equals.
		return exchange.equals(strExchange) && StrExchangeOrderNumber().equals(OrderID) && Token() == Token;
	}

	@Override
	public boolean IsIOC() {
		// The order is IOC when bit 0x400 is set in OrderFlags.
		return (OrderFlags() & 0x400) == 0x400;
	}

	@Override
	public void GenerateID() {

	}

	@Override
	public short SettlementPeriod() {
		return 0;
	}

	@Override
	public void setSettlementPeriod(short settlementPeriod) {

	}

	@Override
	public short Exchange() {
		// MCX exchange id
		return 32;
	}

	@Override
	public String PriceFormat() {
		return "%.2f";
	}

	@Override
	public int length() {
		return OrderEntry.PacketSize;
	}

	@Override
	public void UpdatePrematureTrade(GenTrade trade) {
		if (!(trade.Trade instanceof com.velvidex.exchangeprotocols.MCX.Trade))
            return;

        Trade objTrade = (Trade) trade.Trade;
	}

	@Override
	public int MinFillAon() {
		return  intFromLittleEndian(BaseOffset + 151);
	}

	@Override
	public void setMinFillAon(int minFillAon) {
		intToLittleEndian(minFillAon, BaseOffset + 151);
	}

	@Override
	public GregorianCalendar ModifiedTime() {
		return dateFromSecondsSince1980(LastModified());
	}

	@Override
	public void setModifiedTime(GregorianCalendar modifiedTime) {
		setLastModified(secondsSince1980(modifiedTime));
	}

	@Override
	public String TraderID() {
		// Returns LogonID as a decimal string.
		return new Integer(LogonID()).toString();
	}

	@Override
	public void setINOrderTime(GregorianCalendar INOrderTime) {
		setLogTime(secondsSince1980(INOrderTime));
	}

	@Override
	public float ValueMultiplier() {
		// Reads integer hundredths at 351, so a stored 250 gives 2.5.
		return (float)((double) intFromLittleEndian(BaseOffset + 351) / 100);
	}

	@Override
	public void setValueMultiplier(float valueMultiplier) {
		// For example, 2.5 is stored as 250.
		intToLittleEndian((int)Math.round(valueMultiplier * 100), BaseOffset + 351);
	}

	
	public int Token() {
		// The token is the first four bytes of the record.
		return  intFromLittleEndian(BaseOffset + 0);
	}

	
	public void setToken(int token) {
		 intToLittleEndian(token, BaseOffset + 0);
	}

	@Override
	public GregorianCalendar Expiry() {
		// Reads intExpiry at 39 as seconds since 1980, while setExpiry stores the raw integer
		// without conversion.
		return  dateFromSecondsSince1980(intExpiry()) ;
	}

	
	public void setExpiry(int expiry) {
		intToLittleEndian(expiry, BaseOffset + 39);
	}

	
	/**
	 * Reads the same bytes at 43 as StrikePrice.
	 */
	public float StikePrice() {
		return  intFromLittleEndian(BaseOffset + 43) / Divisor;
	}

	
	public void setStikePrice(float stikePrice) {
		 intToLittleEndian(Math.round(stikePrice * Divisor), BaseOffset + 43);
	}

	
	public short Option() {
		// Zero selects the non-option branch in OptionType, ShortScripName, LimitSegment, ScripID
		// and ProductFamily.
		return  shortFromLittleEndian(BaseOffset + 47);
	}

	
	public void setOption(short option) {
		shortToLittleEndian(option, BaseOffset + 47);
	}

	@Override
	public short OrderType() {
		// This code also drives DisplayString, Status and SequenceNumber.
		return  shortFromLittleEndian(BaseOffset + 49);
	}

	
	public void setOrderType(short orderType) {
		shortToLittleEndian(orderType, BaseOffset + 49);
	}

	
	public int DisclosedVolumeRemaining() {
		return  intFromLittleEndian(BaseOffset + 143) ;
	}

	
	public void setDisclosedVolumeRemaining(int disclosedVolumeRemaining) {
		 intToLittleEndian(disclosedVolumeRemaining, BaseOffset + 143);
	}

	
	public int CPBroker() {
		return  intFromLittleEndian(BaseOffset + 103);
	}

	
	public void setCPBroker(int cPBroker) {
		 intToLittleEndian(cPBroker, BaseOffset + 103);
	}

	
	public int LogonID() {
		return  intFromLittleEndian(BaseOffset + 107);
	}

	
	public void setLogonID(int logonID) {
		 intToLittleEndian(logonID, BaseOffset + 107);
	}

	
	public int TradingMemberID() {
		return  intFromLittleEndian(BaseOffset + 111);
	}

	
	public void setTradingMemberID(int tradingMemberID) {
		 intToLittleEndian(tradingMemberID, BaseOffset + 111);
	}

	
	public int ClearingMemberID() {
		return  intFromLittleEndian(BaseOffset + 115);
	}

	
	public void setClearingMemberID(int clearingMemberID) {
		 intToLittleEndian(clearingMemberID, BaseOffset + 115);
	}

	@Override
	public GregorianCalendar EntryTime() {
		return  dateFromSecondsSince1980( intFromLittleEndian(BaseOffset + 157) ) ;
	}

	
	public void setEntryTime(int entryTime) {
		 intToLittleEndian(entryTime, BaseOffset + 157);
	}

	
	public int LastModified() {
		// Raw seconds since 1980; ModifiedTime converts it, and equals compares it.
		return  intFromLittleEndian(BaseOffset + 161);
	}

	
	public void setLastModified(int lastModified) {
		 intToLittleEndian(lastModified, BaseOffset + 161);
	}

	@Override
	public int LogTime() {
		return  intFromLittleEndian(BaseOffset + 165);
	}

	
	/**
	 * Changing this also changes Time(), Unique_ID and SequenceNumber, which all derive from
	 * offset 165.
	 */
	public void setLogTime(int logTime) {
		 intToLittleEndian(logTime, BaseOffset + 165);
	}

	
	/**
	 * Remarks shares bytes 169..219 with Strategy, so writing remarks replaces a stored strategy
	 * and the reverse.
	 */
	public String Remarks() {
		return getNulledString(BaseOffset + 169, 51);
	}

	
	public void setRemarks(String remarks) {
		putMcxNulledString(BaseOffset + 169, remarks, 51);
	}

	@Override
	public String Strategy() {
		// Only a leading '^' (0x5E) marks the area as a strategy; the name is then read from the
		// next 50 bytes and cut at the first NUL.
		if(_buffer[BaseOffset + 169]!= 0x5E)
			return "";
		else
		{
			String str = getString(BaseOffset + 170, 50).trim();
			int i = str.indexOf(0);
			if(i != -1 )
				return str.substring(0,i).trim();
			else
				return str.trim();
		}
	}

	@Override
	public void setStrategy(String strategy) {
		// The caret uses one of the 51 bytes, so "ARB" is stored as "^ARB" and read back as "ARB".
		putMcxNulledString(BaseOffset + 169, "^" + strategy, 51);
	}

	@Override
	public String Reason() {
		// The reason is 129 bytes at 220..348, just before ReasonCode at 349.
		return getNulledString(BaseOffset + 220, 129);
	}
	
	
	public void setReason(String Reason) {
		 putMcxNulledString(BaseOffset + 220, Reason, 129);
	}	

	
	public int LotSize() {
		return intFromLittleEndian(BaseOffset + 355);
	}

	
	public void setLotSize(int lotSize) {
		intToLittleEndian(lotSize, BaseOffset + 355);
	}

	
	public String Unit() {
		return getNulledString(BaseOffset + 359, 12);
	}

	
	public void setUnit(String unit) {
		putMcxNulledString(BaseOffset + 359, unit, 12);
	}
	
	public String strTotalVolRemaining() {
		// For example, 5 lots with lot size 100 and unit "KGS" give "5 Lots = 500 KGS".
		return Integer.toString(TotalVolumeRemaining()) + " Lots = " + TotalVolumeRemaining() * LotSize() + " " + Unit();
	}	

	
	public String InstrumentName() {
		return getNulledString(BaseOffset +26, 13);
	}

	
	public void setInstrumentName(String instrumentName) {
		putMcxNulledString(BaseOffset + 26, instrumentName, 13);
	}

	
	public long ExchangeMultiLegRefNo() {
		// This is 8 bytes at 371..378, directly before SlbmOrderID at 379.
		return longFromLitttleEndian(371);
	}

	
	public void setExchangeMultiLegRefNo(long exchangeMultiLegRefNo) {
		longToLittleEndian(exchangeMultiLegRefNo, 371);
	}

	/**
	 * Sets bits without clearing others, so flags 0x400 with 0x100000 become 0x100400.
	 */
	public void SetOrderFlag(int of)
    {
		setOrderFlags(OrderFlags() | of); 
    }

    /**
     * Clears only the given bits, so 0x100400 reset by 0x400 becomes 0x100000.
     */
    public void ResetOrderFlag(int of)
    {
    	setOrderFlags(OrderFlags() & ~of);
    }	    
	
	@Override
	public boolean equals(Object obj) {
		// Two entries are equal when Unique_ID, LastModified and VolumeFilledToday all match;
		// price and other fields are not compared.
		if (obj instanceof OrderEntry) {
			OrderEntry  stub = (OrderEntry) obj;
			return Unique_ID().equals(stub.Unique_ID())
					&& LastModified() ==  stub.LastModified()
					&& VolumeFilledToday() == stub.VolumeFilledToday();
		} 
		else 
			return false;
	}

	@Override
	public String DisplayString(String user_prefix, String user_suffix) {
		 String order_str = "";
		 String mktprice = "Mkt";
		 
        // spread flags: 0x100000 spread, 0x200000 two-legged, 0x400000 three-legged
        if((OrderFlags() & 0x100000) == 0x100000)
            order_str += "SPREAD ";

        if ((OrderFlags() & 0x200000) == 0x100000)
            order_str += "TWO-LEGGED ";

        if ((OrderFlags() & 0x400000) == 0x100000)
            order_str += "THREE-LEGGED ";        
		
        // flag_str keeps only the spread prefix for the cancelled case, which builds its own text.
        String flag_str = order_str;
        // A zero price shows "Mkt", and the trigger price, disclosed quantity, reason and GTD
        // parts appear only when non-zero or non-empty; user_prefix comes before the status words.
        order_str = order_str + "ORDER " + strExchange + " : #" + ExchangeOrderNumber() + " " +  Enums.BuySell.toString(BuySell()).toUpperCase() + " " +  Enums.OrderBookType.toString(OrderBookType()) + " " +  Symbol() + " " +  Series() + " " + strTotalVolRemaining() + " @ " + (Price() == 0 ? "Mkt" : strikePriceFormat.format(Price())) + (TriggerPrice() == 0 ? "" : " Trg Price: " + strikePriceFormat.format(TriggerPrice())) + (DisclosedVolume() == 0 ? "" : " Disc Qty " + DisclosedVolume()) + "  " + (!Reason().equals("") ? " (" + Reason() + ") " : "") + (GoodTillDate() == 0 ? "" : " GTD " + strGoodTillDate()) + user_prefix;
        // OrderType codes 1 to 10 pick the status text, and any other code returns an empty
        // string.
        switch (OrderType()) {
            case 1:
                return order_str + " DISPATCHED" + user_suffix;
            case 2:
                return order_str + " MODIFICATION DISPATCHED" + user_suffix;
            case 3:
                return order_str + " CANCELLATION DISPATCHED" + user_suffix;
            case 4:
                return order_str + " CONFIRMED" + user_suffix;
            case 5:
                return order_str + " MODIFIED" + user_suffix;
            case 6:
                return flag_str + "ORDER " + strExchange + " : #" + StrExchangeOrderNumber() + " " +  Enums.BuySell.toString(BuySell()).toUpperCase() + " " +  Enums.OrderBookType.toString(OrderBookType()) + " " +  Symbol() + " " +  Series() + " @ " + (Price() != 0 ? strikePriceFormat.format(Price()) : mktprice) + " (" + Reason() + ")" + (TriggerPrice() == 0 ? "" : " Trg Price: " + strikePriceFormat.format(TriggerPrice())) + (DisclosedVolume() == 0 ? "" : " Disc Qty " + DisclosedVolume()) + " CANCELLED " + user_suffix;
            case 7:
                return order_str + " REJECTED due to " + Reason() + user_suffix;
            case 8:
                return "ORDER MODIFICATION REJECTED " + strExchange + " : #" + StrExchangeOrderNumber() + Enums.BuySell.toString(BuySell()).toUpperCase() + Enums.OrderBookType.toString(OrderBookType()) + " " + Symbol() + " " + Series() + " " + Reason() + user_suffix;
            case 9:
                return order_str + " CANCELLATION REJECTED: " + Reason() + user_suffix;
            case 10:
                return order_str + " FROZEN" + user_suffix;
            default:
                return "";
        }
	}

	@Override
	public String strGoodTillDate() {
		// Returns an empty string whenever GoodTillDate(), that is Days(), is 0, which includes an
		// unset field; otherwise it formats the GTD date.
		if(GoodTillDate() == 0)
			return "";
		else 
			return ddMMMyyyFormat.format(GTDAsDate().getTime()); 	
	}

	/**
	 * Returns true when SpreadType is non-zero or flag 0x100000 is set.
	 */
	public boolean IsSpread() { 
		 if(SpreadType() != 0)
			 return true;
		 else if((OrderFlags() & 0x100000) == 0x100000)
			return true;
		else if((OrderFlags() & 0x200000) == 0x100000)
			return true;
		else if((OrderFlags() & 0x400000) == 0x100000)
			return true;
		else
        	return false;
	}

	@Override
	public String DisplayClient() {
		// Pro orders (ProClient 2) show no client.
		if(ProClient() == 2)
			return "";
		else
			return ClientID();
	}

	/**
	 * Confirmed, modified and cancellation-rejected orders all map to 2, and unknown order types
	 * map to 0.
	 */
	public short Status() {
        switch (OrderType())
        {
            case 1: // dispatched
                return 1;
            case 2: // modification dispatched
                return 5;
            case 3: // cancellation dispatched
                return 4;
            case 4: // confirmed
            case 5: // modified
                return 2;
            case 6: // cancelled
                return 6;
            case 7: // rejected
                return 7;
            case 8: // modification rejected
                return 13;
            case 9: // cancellation rejected
                return 2;
            case 10: // frozen
                return 8;
            default:                
                return 0;
        }
	}

    @Override
    public int intExpiry() {
        // Raw expiry seconds at 39..42, used by Expiry and SpanExpiry.
        return intFromLittleEndian(BaseOffset + 39);
    }

}
