/*
 * Reads and writes a 209-byte trade confirmation at fixed big-endian and character offsets, with
 * bytes 0 to 39 read through a MessageHeader over the same array. The header's transaction code
 * picks the behaviour: 2222 is handled as a trade and 2212 as a stop-loss trigger in
 * DisplayString, TradeID, TradeType and tickerMsg. Bits of the status short at offset 90 are
 * exposed as booleans and repacked into a separate order-flag mask. The GenOrder methods first
 * check that a confirm fits an MsOeRequest order's filled volume. They then copy price, flags,
 * volumes and times into that order and wrap this confirm in a GenTrade.
 */
package com.velvidex.exchangeprotocols.NseFO;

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
	public static final int PacketSize=209;
	private static final int HeaderLength=40;
	/**
	 * This prefix starts the keys built by OrderID, TradeID and TokenID, and IsEqualTo matches the
	 * exchange argument against it.
	 */
	public static final String strExchange="FNO";
	public MessageHeader MessageHeader;
	
	/**
	 * Body fields start at offset 40, right after the header fields, beginning with the order
	 * number.
	 */
	public MsTradeConfirm(byte[] buffer) {
		super(buffer);
		//_Buffer will be same in Message Header also
		MessageHeader = new MessageHeader(buffer);
	}
	
	MsTradeConfirm()
	{
		this(new byte[PacketSize]);
	}
		// Book type, parsed from its two-character field
		public short BookType()
		{
			return Utility.toShort(getString(166, 2));
		}
		public String BrokerID()
		{
				return getString(48, 5);
		}
		public void setBrokerID(String value)
		{
			putString(48,value, 5);
		}
		public String AccountNumber()
		{
			return getString(58, 10);
		}
		public void setAccountNumber(String value)
		{
			putString(58,value, 10);
		}
		public String ActivityType()
		{
			return getString(112, 2);
		}
		public void setActivityType(String value)
		{
			putString(112,value, 2);
		}
		public String OpBrokerID()
		{
			return getString(126, 5);
		}
		public void setOpBrokerID(String value)
		{
			putString(126,value, 5);
		}
		public String InstrumentName()
		{
			return getString(136, 6);
		}
		public void setInstrumentName(String value)
		{
			putString(136,value, 6);
		}
		public String Symbol()
		{
			return getString(142, 10);
		}
		public void setSymbol(String value)
		{
			putString(142,value, 10);
		}
		public String OptionType()
		{
			return getString(160, 2);
		}
		public void setOptionType(String value)
		{
			putString(160,value, 2);
		}
		/// <summary>
		/// This function reads long value and assumes it to be double
		/// </summary>
		public long ExchangeOrderNumber()
		{
			// The 8 bytes at offset 40 are decoded as an IEEE double and the cast drops any
			// fraction. The setter widens the long to a double, so numbers above 2^53 come back
			// rounded.
			return (long)Double.longBitsToDouble(this.longFromBigEndian(40));
		}
		public void setExchangeOrderNumber(long value)
		{
			this.longToBigEndian(Double.doubleToLongBits(value), 40);
		}
		
		/**
		 * IsEqualTo compares this decimal text with the caller's order id.
		 */
		public String StrExchangeOrderNumber()
		{
			return Long.toString(this.ExchangeOrderNumber());
		}
		public void setStrExchangeOrderNumber(String value)
		{
			this.setExchangeOrderNumber(Utility.toLong(value));
		}
		
		public long OpOrderNumber()
		{
			// Uses the same double encoding as ExchangeOrderNumber, at offset 118.
			return (long)Double.longBitsToDouble(this.longFromBigEndian(118));
		}
		public void setOpOrderNumber(long value)
		{
			this.longToBigEndian(Double.doubleToLongBits(value), 118);
		}
		public int TraderNumber()
		{
			return this.intFromBigEndian(54);
		}
		public void setTraderNumber( int value)
		{
			this.intToBigEndian(value, 54);
		}
		public short BuySell()
		{
			return this.shortFromBigEndian(68);
		}
		public void setBuySell(short value)
		{
			 shortToBigEndian(value, 68);
		}
		public int OriginalVolume()
		{
			return this.intFromBigEndian(70);
		}
		public void setOriginalVolume(int value)
		{
			this.intToBigEndian(value, 70);
		}
		public int DisclosedVolume()
		{
			return this.intFromBigEndian(74);
		}
		public void setDisclosedVolume(int value)
		{
			this.intToBigEndian(value, 74);
		}
		public int RemainingVolume()
		{
			return this.intFromBigEndian(78);
		}
		public void setRemainingVolume( int value)
		{
			this.intToBigEndian(value, 78);
		}
		public int DisclosedVolumeRemaining()
		{
			return this.intFromBigEndian(82);
		}
		public void setDisclosedVolumeRemaining(int value)
		{
			this.intToBigEndian(value, 82);
		}
		/**
		 * The int at offset 86 holds hundredths, so a stored 12345 reads as 123.45. The setter
		 * truncates rather than rounds, so 123.456 is stored as 12345.
		 */
		public float Price()
		{
			 return (float)this.intFromBigEndian(86)/100.0f;
		}
		public void setPrice(float value)
		{
			this.intToBigEndian((int)(value*100), 86);
		}
		public int GTD()
		{
			return this.intFromBigEndian(92);
		}
		public void setGTD(int value)
		{
			this.intToBigEndian(value, 92);
		}
		public int TradeNumber()
		{
			return this.intFromBigEndian(96);
		}
		public void setTradeNumber( int value)
		{
			this.intToBigEndian(value, 96);
		}
		public String StrTradeNumber()
		{
			return Integer.toString(this.TradeNumber());
		}
		public void setStrTradeNumber(String value)
		{
			this.setTradeNumber(Utility.toInt(value));
		}
		public int TradedQty()
		{
			return this.intFromBigEndian(100);
		}
		public void setTradedQty( int value)
		{
			this.intToBigEndian(value, 100);
		}
		public float TradePrice()
		{
			// This field is stored in hundredths like Price, and DisplayString multiplies it by
			// TradedQty for the trade value.
			return (float)this.intFromBigEndian(104)/100.0f;
		}
		public void setTradePrice(float value)
		{
			this.intToBigEndian((int)(value*100), 104);
		}
		public int VolumeFilledToday()
		{
			return this.intFromBigEndian(108);
		}
		public void setVolumeFilledToday( int value)
		{
			this.intToBigEndian(value, 108);
		}
		/**
		 * This is an int at offset 114, which TradeTime, Time and ActivityAsDateTime all read.
		 */
		public int ActivityTime()
		{
			return this.intFromBigEndian(114);
		}
		public void setActivityTime(int value)
		{
			this.intToBigEndian(value, 114);
		}
		public GregorianCalendar ActivityAsDateTime()
		{
			return Packet.dateFromSecondsSince1980(ActivityTime());
		}
		public int Token()
		{
			return this.intFromBigEndian(132);
		}
		public void setToken(int value)
		{
			this.intToBigEndian(value, 132);
		}
		public int ExpiryDate()
		{
			// Series, Expiry and SpanExpiry all derive from this int, which is passed to the same
			// seconds-based date conversion as ActivityTime.
			return this.intFromBigEndian(152);
		}
		public void setExpiryDate( int value)
		{
			this.intToBigEndian(value, 152);
		}
		public float StrikePrice()
		{
			// A stored -1 is read as strike 0, and any other value is divided by 100, so 150050
			// reads as 1500.5. LimitSegment and the setter rely on 0 and -1 standing for each
			// other.
			int iStrikePrice = this.intFromBigEndian(156);
			if ( iStrikePrice == -1)
			return 0;
			else
			return (float)(iStrikePrice/100.0);
		}
		public void setStrikePrice(float value)
		{
			// A strike of 0 is written as -1, so it round-trips to 0 through StrikePrice.
			if (value == 0)
			{
			this.intToBigEndian(-1, 156);
			}
			else
			{
			this.intToBigEndian((int)(value * 100), 156);
			}
		}
		public int NewVolume()
		{
			return this.intFromBigEndian(168);
		}
		public void setNewVolume(int value)
		{
			this.intToBigEndian(value, 168);
		}
		public short ProClient()
		{
			// Returns 1 when the 5-character broker field equals the 10-character account field
			// exactly, as getString returns them, and 2 otherwise. setProClient ignores its value,
			// so this is always derived.
			if ( BrokerID().equals( AccountNumber()))
			return 1;
			else
			return 2;
			
		}
		
		public short StFlags()
		{
			// Each boolean below reads one bit of this short by index, from 3 for Frozen to 15 for
			// ATO. Each setter rewrites the whole short, so the other bits are kept.
			return this.shortFromBigEndian(90);
		}
		public void setStFlags(short value)
		{
			 shortToBigEndian(value, 90);
		}
		public boolean Frozen()
		{
			return IsFlagSet(StFlags(), 3);
		}
		public void setFrozen( boolean flag)
		{
			if ( flag)
			setStFlags(SetFlag(StFlags(),3));
			else
			setStFlags(ClearFlag(StFlags(),3));
		}
		public boolean Modified()
		{
			return IsFlagSet(StFlags(), 4);
		}
		public void setModified(boolean flag)
		{
			if ( flag)
			setStFlags(SetFlag(StFlags(),4));
			else
			setStFlags(ClearFlag(StFlags(),4));
		}
		public boolean Traded()
		{
			return IsFlagSet(StFlags(), 5);
		}
		public void setTraded(boolean flag)
		{
			if ( flag)
			setStFlags(SetFlag(StFlags(),5));
			else
			setStFlags(ClearFlag(StFlags(),5));
		}
		public boolean MatchedInd()
		{
			return IsFlagSet(StFlags(), 6);
		}
		public void setMatchedInd(boolean flag)
		{
			if ( flag)
			setStFlags(SetFlag(StFlags(),6));
			else
			setStFlags(ClearFlag(StFlags(),6));
		}
		public boolean MF()
		{
			return IsFlagSet(StFlags(), 7);
		}
		public void setMF(boolean flag)
		{
			if ( flag)
			setStFlags(SetFlag(StFlags(),7));
			else
			setStFlags(ClearFlag(StFlags(),7));
		}
		public boolean AON()
		{
			return IsFlagSet(StFlags(), 8);
		}
		public void setAON(boolean flag)
		{
			if ( flag)
			setStFlags(SetFlag(StFlags(),8));
			else
			setStFlags(ClearFlag(StFlags(),8));
		}
		public boolean IOC()
		{
			return IsFlagSet(StFlags(), 9);
		}
		public void setIOC( boolean flag)
		{
			if ( flag)
			setStFlags(SetFlag(StFlags(),9));
			else
			setStFlags(ClearFlag(StFlags(),9));
		}
		public boolean GTC()
		{
			return IsFlagSet(StFlags(), 10);
		}
		public void setGTC(boolean flag)
		{
			if ( flag)
			setStFlags(SetFlag(StFlags(),10));
			else
			setStFlags(ClearFlag(StFlags(),10));
		}
		public boolean Day()
		{
			return IsFlagSet(StFlags(), 11);
		}
		public void setDay(boolean flag)
		{
			if ( flag)
			setStFlags(SetFlag(StFlags(),11));
			else
			setStFlags(ClearFlag(StFlags(),11));
		}
		public boolean MIT()
		{
			return IsFlagSet(StFlags(), 12);
		}
		public void setMIT(boolean flag)
		{
			if ( flag)
			setStFlags(SetFlag(StFlags(),12));
			else
			setStFlags(ClearFlag(StFlags(),12));
		}
		public boolean SL()
		{
			return IsFlagSet(StFlags(), 13);
		}
		public void setSL(boolean flag)
		{
			if ( flag)
			setStFlags(SetFlag(StFlags(),13));
			else
			setStFlags(ClearFlag(StFlags(),13));
		}
		public boolean Market()
		{
			return IsFlagSet(StFlags(), 14);
		}
		public void setMarket(boolean flag)
		{
			if ( flag)
			setStFlags(SetFlag(StFlags(),14));
			else
			setStFlags(ClearFlag(StFlags(),14));
		}
		public boolean ATO()
		{
			return IsFlagSet(StFlags(), 15);
		}
		public void setATO( boolean flag)
		{
			if ( flag)
			setStFlags(SetFlag(StFlags(),15));
			else
			setStFlags(ClearFlag(StFlags(),15));
		}
		public void ClearReservedFlags() {
			// The loop runs over indices 0 to 3 inclusive, so it also clears bit 3, which Frozen
			// reads.
			for ( int i=0; i<=3; i++)
				setStFlags(ClearFlag(StFlags(),i));
			
		}
		public String DisplayString(String msg) {
			
			// Order size is shown as RemainingVolume plus TradedQty and value as TradePrice times
			// TradedQty, so 10 traded with 40 left at 250.5 gives 10/50 @ 250.5 = 2505.0. A
			// BuySell of 1 prints BOUGHT; any other value prints SOLD.
			String strTrade = "TRADE NseFO "
					+ ((this.BuySell()==1)?" BOUGHT ":" SOLD ")
					+ this.ShortScripName() +" "
					+ this.TradedQty() +"/"+ 
					(this.RemainingVolume() + this.TradedQty())
					+ " @ " + this.TradePrice()

					+ " = "+
					(this.TradePrice()*this.TradedQty())

					+ " (Order #"
					+ this.ExchangeOrderNumber()
					+ ")" + " Trade #"
					+ this.TradeNumber() + msg;
			// Code 2212 gives a stop-loss line built from order fields, 2222 gives the trade line,
			// and any other code gives an empty string.
			if ( this.MessageHeader.TranscationCode() == 2212)
				return "STOP LOSS TRIGGERED: NseFO "+ this.Symbol()+" "+this.Series()+" "+((this.BuySell()==1)?" BUY ":" SELL ")
				+ this.OriginalVolume() + " @ Rs. "
				+ this.Price()+" "+(this.Day()?"DAY":"")+(this.GTC()?"GTC ":"")+" Order #"+
				this.ExchangeOrderNumber() + msg;
		else if ( this.MessageHeader.TranscationCode() == 2222)
			return strTrade;
		else return "";
			
		}
		public String Series() {
			
			return seriesFromExpiry(this.ExpiryDate());
		}
		@Override
		public String OrderID() {
		
			// Joins the prefix and number with no separator, so order 1234 gives FNO1234.
			return strExchange+ExchangeOrderNumber();
		}
		/**
		 * Moves each status bit to a different position in the returned mask. Frozen through
		 * Market map to 0x10 up to 0x4000, ATO maps to 0x08 and MIT to 0x04, so GTC plus SL gives
		 * 0x2800. With every bit set the mask is 0x7FFC, which still fits a positive short.
		 */
		public short OrderFlags() {
			short iMask=0;
			if ( Frozen())
				iMask = (short) (iMask | 0x10);
			if ( Modified())
				iMask = (short) (iMask | 0x20);
			if ( Traded())
				iMask = (short) (iMask | 0x40);
			if ( MatchedInd())
				iMask = (short) (iMask | 0x80);
			if ( MF())
				iMask = (short) (iMask | 0x100);
			if ( AON())
				iMask = (short) (iMask | 0x200);
			if ( IOC())
				iMask = (short) (iMask | 0x400);
			if ( GTC())
				iMask = (short) (iMask | 0x800);
			if ( Day())
				iMask = (short) (iMask | 0x1000);
			if ( SL())
				iMask = (short) (iMask | 0x2000);
			if ( Market())	
				iMask = (short) (iMask | 0x4000);
			if ( ATO())
				iMask = (short) (iMask | 0x08);
			if ( MIT())
				iMask = (short) (iMask | 0x04);
			
			return iMask;
			
		}
		
		public long SequenceNumber() {
			
			// The header's first timestamp serves as the sequence number that breaks ties in
			// IsNewerThan and forms part of stop-loss trade ids.
			return MessageHeader.TimeStamp1();
		}
		public void setSequenceNumber(long value)
		{
			 MessageHeader.setTimeStamp1(value);
		}
		
		public short OrderBookType() {
			
			return NseCm.BookType.toOrderBookType(BookType());
		}
		
		@Override
		public String TradeID() {
			// Stop-loss confirms carry no trade number, so the id joins the order number and
			// sequence instead. A trade gives FNO + trade + order, so trade 55 on order 1234 is
			// FNO551234.
			if ( MessageHeader.TranscationCode() == 2212)
				return strExchange+ExchangeOrderNumber()+SequenceNumber();
			return strExchange+TradeNumber()+ExchangeOrderNumber();
		}
		
		public long LimitSegment() {
			// Strike 0, which includes a stored -1, counts as a future (2); anything else counts
			// as an option (4).
			if ( this.StrikePrice()== 0)
				return 2L;//FUTURE
			else return 4L;//OPTION
		}
		public short TradeType()
		{
			// Only code 2222 yields 1; stop-loss triggers and every other code yield 2.
			if( MessageHeader.TranscationCode() == 2222) return (short)1;
			else return 2;
		}
		public String tickerMsg() {
			// Nothing separates the name from the quantity, so this gives text like "ABC X10/50
			// @250.5", and non-trades give an empty string.
			if ( this.TradeType() == 1)
				return ShortScripName()
					+ new Integer(TradedQty()).toString()
					+ "/"
					+ Integer.toString( RemainingVolume() + TradedQty())
					+ " @" + Float.toString(TradePrice());
			else
				return "";
		}
		public GregorianCalendar Expiry() {
			return dateFromSecondsSince1980(ExpiryDate());
		}
		
		public int ProductFamily() {
			// Any instrument name containing FUT gives family 4; all others give 6.
			if ( InstrumentName().contains("FUT"))
				return 4;
			else
				return 6;
		}
		public String SpanExpiry() {
			// A new formatter is made on each call because SimpleDateFormat instances are not
			// thread-safe. It formats in the default time zone.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			return df.format(this.Expiry().getTime());
		}
		public String TokenID() {
			
			return strExchange+Token();
		}
		
		public int intExpiry() {
			return ExpiryDate();
		}
	public boolean IsEqualTo(String sExchange, String sOrderId, int iToken) {
		// Ignores iToken and matches only exchange and order number. A null sExchange throws
		// NullPointerException.
		return sExchange.equals(strExchange) && StrExchangeOrderNumber().equals(sOrderId) ;
		
	}
		
	@Override
	public boolean CanUpdateOpsOrder(GenOrder gOrder) {
		return this.CanUpdateOrder(gOrder);
	}
	public boolean CanUpdateOrder(GenOrder gOrder) {
		// Only MsOeRequest orders can be updated; every other order type is refused.
		if ( gOrder.Order instanceof MsOeRequest)
			return CanUpdateNormalOrder(gOrder);
		else
			return false;
	}
	
	private boolean CanUpdateNormalOrder(GenOrder gOrder) {
		// Accepts the trade only if its cumulative filled volume equals the order's filled volume
		// plus this trade's quantity. For example, 30 already filled plus 20 traded accepts a
		// confirm reporting 50. Replaying it after it was applied compares 50 with 70 and fails.
		return (this.VolumeFilledToday() == this.TradedQty() + ((MsOeRequest)gOrder.Order).VolumeFilledToday()); 
			}

	private boolean CanUpdateMultiLegOrder(GenOrder gOrder) {
		return(false);
		
	}
	private boolean CanUpdateSpreadOrder(GenOrder gOrder) {
		return(false);
		
	}
	@Override
	public GenTrade TradeFromUpdatedOrder(GenOrder gOrder) {
		// Returns null for any order that is not an MsOeRequest.
		if ( gOrder.Order instanceof MsOeRequest)
				return(TradeFromUpdatedNormalOrder(gOrder));
		else
			return( null);
	}
	/**
	 * Expects gOrder.Order to be an MsOeRequest, since the casts below throw ClassCastException
	 * otherwise. It fills a transaction-10030 GenTrade from the order's header and this confirm,
	 * then changes the order in place.
	 */
	public GenTrade TradeFromUpdatedNormalOrder(GenOrder gOrder) {
		GenTrade gt = new GenTrade();
		gt.Header().setTransactionCode((short) 10030);
		gt.Header().setUserID(gOrder.Header().UserID());
		gt.Header().setFlag1(gOrder.Header().Flag1());
		gt.Header().setBasketNo(gOrder.Header().BasketNo());
		gt.Header().setBranchCode(gOrder.Header().BranchCode());
		gt.Header().setToken(Token());
		gt.Header().setInstrumentType(InstrumentName());
		gt.Trade = this;
		gt.Header().setDayTrade(gOrder.Header().DayTrade());
		gt.Header().setUserOrderNumber(gOrder.Order.UserOrderNumber());
		gt.Header().setExchange(this.Exchange());
		gt.Header().setValueMultiplier(gOrder.Order.ValueMultiplier());
		gOrder.Order.setPrice(this.Price());
		gOrder.Order.setTriggerPrice(0);
		gOrder.Order.setOrderFlags(this.OrderFlags());
		// Both timestamps only move forward, so a late, older confirm cannot roll back the order's
		// times.
		if ( this.TradeTime() > ((MsOeRequest)gOrder.Order).LastModified())
			((MsOeRequest)gOrder.Order).setLastModified(this.TradeTime());
		if ( this.MessageHeader.TimeStamp2() > ((MsOeRequest)gOrder.Order).ExecTimeStamp())
			((MsOeRequest)gOrder.Order).setExecTimeStamp(this.MessageHeader.TimeStamp2());
		gOrder.Order.setOrderBookType(this.OrderBookType());
		gOrder.Order.setVolume(this.OriginalVolume());
		// Remaining volume drops and filled volume rises by the traded quantity. For example, 50
		// remaining with 20 traded leaves 30, and when it reaches 0 the status becomes 11.
		gOrder.Order.setTotalVolumeRemaining(gOrder.Order.TotalVolumeRemaining() - this.TradedQty());
		((MsOeRequest)gOrder.Order).setVolumeFilledToday(gOrder.Order.VolumeFilledToday() + this.TradedQty());
		if ( gOrder.Order.TotalVolumeRemaining() == 0)
			gOrder.Header().setStatus((short) 11);
		return(gt);
	}
	private GenTrade TradeFromUpdatedLeg(GenOrder gOrder, ArrayList<GenOrder> legs, GenOrder gLeg) {
		return( null);
	}

	@Override
	public GenTrade OnStopFromUpdatedOrder(GenOrder gOrder) {
		// Sets status 2 and turns the triggered stop-loss into a plain order. The order takes this
		// confirm's volumes, price and book type, with its trigger set to 0.
		gOrder.Header().setStatus((short) 2);

		//And convert it to normal order
		gOrder.Order.setVolume(this.OriginalVolume());
		gOrder.Order.setTotalVolumeRemaining(this.RemainingVolume());
		gOrder.Order.setPrice(this.Price());
		gOrder.Order.setTriggerPrice(0);
		// 0x2000 is the bit OrderFlags uses for SL, so clearing it drops only the stop-loss mark.
		gOrder.Order.setOrderFlags( gOrder.Order.OrderFlags() & ( ~0x2000));
		((MsOeRequest)gOrder.Order).setLastModified(this.TradeTime());
		gOrder.Order.setOrderBookType(this.OrderBookType());
		gOrder.Order.setDisclosedVolume(this.DisclosedVolume());
		((MsOeRequest)gOrder.Order).setDisclosedVolRemaining(this.DisclosedVolumeRemaining());

		
		// Unlike the trade path, this GenTrade uses code 10040. Its ids, token and branch come
		// from the order, not from this confirm.
		GenTrade gt = new GenTrade((short) 10040, 
				  gOrder.Header().UserID(),
				  gOrder.Order.UserOrderNumber(), 
				  gOrder.Order.Exchange(), 
				  gOrder.Header().Token(),
				  gOrder.Header().InstrumentType(), 
				  gOrder.Header().BranchCode(),
				  gOrder.Header().DayTrade(),
				  this, 
				  gOrder.Header().Flag1(), 
				  gOrder.Header().BasketNo());

		
			   
		return( gt);
	}
	
	@Override
	public ITransactable Clone() {
		
		// Copies the byte array, so the clone and its header are unaffected by later writes to
		// this packet.
		return new MsTradeConfirm(_buffer.clone());
	}

	@Override
	public String ShortScripName() {
		// Futures show as symbol and series; anything else adds the formatted strike and option
		// type.
		if (this.InstrumentName().contains("FUT"))
			return this.Symbol()+" "+this.Series();
		else
			return this.Symbol()+" "+this.Series()+" "+strikePriceFormat.format(this.StrikePrice())+" "+this.OptionType();
	}
	@Override
	public int LogTime() {
		
		return MessageHeader.LogTime();
	}
	
	@Override
	public boolean IsNewerThan(ITransactable gTrade) {
		// Orders by header log time and breaks ties with SequenceNumber, so with equal log times
		// sequence 7 is newer than 5.
		if(this.LogTime() > gTrade.LogTime())
                return true;
            else if(this.LogTime() == gTrade.LogTime())
                return(this.SequenceNumber() > gTrade.SequenceNumber());
            else return false;
		
	}
	@Override
	public boolean CanUpdateClientOrder(IOrder pOrder) {
		if ( pOrder instanceof MsOeRequest)
			return CanUpdateClientNormalOrder(pOrder);
		else
			return false;
	
	}
	
	public boolean CanUpdateClientNormalOrder(IOrder order) {
		// Uses the same filled-volume rule as CanUpdateNormalOrder, applied to an order given
		// directly.
		return (this.VolumeFilledToday() == this.TradedQty() + ((MsOeRequest)order).VolumeFilledToday()); 
	}
	
	public boolean CanUpdateClientMLOrder(IOrder order) {
		return( false);
	}
	
	public boolean CanUpdateClientSpreadOrder(IOrder order) {
		return( false);
	}
	
	

	@Override
	public GregorianCalendar Time() {
		return this.ActivityAsDateTime();
		
	}

	@Override
	public String DisplayClient() {
		return this.AccountNumber();
	}

	@Override
	public boolean IsSpanable() {
		return true;
	}
	
	public GenTrade TradeFromUpdatedMLOrder(GenOrder gOrder) {
		return( null);
	}
	
	public GenTrade TradeFromUpdatedSpreadOrder(GenOrder gOrder) {
		return( null);
	}

	@Override
	public String OldAccountNumber() {
		return("");
	}

	@Override
	public void setOldAccountNumber(String value) {
		
	}


	@Override
	public int TradeTime() {
		return(this.ActivityTime());
	}

	@Override
	public void setTradeTime(int value) {
		this.setActivityTime(value);
	}
	

	@Override
	public short Exchange() {
		
		// TradeFromUpdatedNormalOrder copies this fixed value into the trade header's exchange
		// field.
		return 2;
	}
	

	@Override
	public void setSeries(String value) {
		
	}
	@Override
	public void setProClient(short value) {
		
	}

	@Override
	public int length() {
		return MsTradeConfirm.PacketSize;
	}

	@Override
	public String PriceFormat() {
		// Two decimals match the hundredths in which prices are stored.
		return "%.2f";
	}

}
