/*
 * Wraps a 207-byte trade message whose fields start at byte 0, reading and writing each one in
 * place in the inherited buffer: integers through the little-endian helpers, prices as integer
 * hundredths and text as fixed-width nulled strings. Identifiers, series, expiry and display text
 * are derived from those raw fields rather than stored. TradeFromUpdatedOrder and
 * OnStopFromUpdatedOrder apply this packet to a GenOrder, changing its volumes, prices, flags and
 * status in place, and return a GenTrade that holds this same packet object. Lot size, unit and
 * value multiplier are parsed from UserReferenceText by MCX helpers.
 */
package com.velvidex.exchangeprotocols.MCX;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.protocols.IOrder;
import com.velvidex.exchangeprotocols.protocols.ITrade;
import com.velvidex.exchangeprotocols.protocols.ITransactable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class Trade extends Packet implements ITrade {
	// Constants
	private static float Divisor = (float)100.00;   // Explicitly float!!!
	private static String strExchange = "MCX";
	
	/**
	 * No header is parsed for this packet, so every accessor offset is an absolute buffer index.
	 */
	private static int bodyOffset = 0;		// Size of the header (up to the body)
	
	/**
	 * The last accessed field, SlbmOrderID at byte 206, is the final byte of the 207.
	 */
	public final static int PacketSize = 207;
	
	// Fields
	private short _reserved;

	/**
	 * The buffer is used as given, and reading SlbmOrderID needs at least 207 bytes.
	 */
	public Trade(byte[] input) {
		super(input);
	}

	/**
	 * Starts from an all-zero buffer, so every numeric field reads 0 and every price 0.0 until
	 * set.
	 */
	Trade() {	// Allow package to create a default object
		super(new byte[PacketSize]);
	}
	
	// Specific get and set methods
	public long ExchangeOrderNumber() {
		// Bytes 0 to 7 hold the order number, followed by LogonID at 8 to 11 and BuySell at 12 to
		// 13.
		return longFromLitttleEndian(bodyOffset + 0); 
	}
	public void setExchangeOrderNumber(long value) {
		longToLittleEndian(value, bodyOffset + 0);
	}
	public String StrExchangeOrderNumber() {
		return Long.toString(ExchangeOrderNumber());
	}
	public void setStrExchangeOrderNumber(String value) {
		setExchangeOrderNumber(Utility.toLong(value));
	}

	public int LogonID() {
		return intFromLittleEndian(bodyOffset + 8); 
	}
	public void setLogonID(int value) {
		intToLittleEndian(value, bodyOffset + 8);
	}

	public short BuySell() {
		return shortFromLittleEndian(bodyOffset + 12); 
	}
	public void setBuySell(short value) {
		shortToLittleEndian(value, bodyOffset + 12);
	}
	
	public int OriginalVolume() {
		return intFromLittleEndian(bodyOffset + 14); 
	}
	public void setOriginalVolume(int value) {
		intToLittleEndian(value, bodyOffset + 14);
	}
	
	public int DisclosedQty() {
		return intFromLittleEndian(bodyOffset + 18); 
	}
	public void setDisclosedQty(int value) {
		intToLittleEndian(value, bodyOffset + 18);
	}
	
	public int RemainingVolume() {
		return intFromLittleEndian(bodyOffset + 22); 
	}
	public void setRemainingVolume(int value) {
		intToLittleEndian(value, bodyOffset + 22);
	}
	
	public int DisclosedQtyRemaining() {
		return intFromLittleEndian(bodyOffset + 26); 
	}
	public void setDisclosedQtyRemaining(int value) {
		intToLittleEndian(value, bodyOffset + 26);
	}
	
	public float OrderPrice() {
		// Same hundredths scaling as TradePrice and SpreadPrice; the cast to float before dividing
		// keeps the fraction.
		return (float)(intFromLittleEndian(bodyOffset + 30))/Divisor; 
	}
	public void setOrderPrice(float value) {
		intToLittleEndian(Math.round(value*Divisor), bodyOffset + 30);
	}
	public int CPBrokerID() {
		return intFromLittleEndian(bodyOffset + 34); 
	}
	public void setCPBrokerID(int value) {
		intToLittleEndian(value, bodyOffset + 34);
	}
	
	public int TradeNumber() {
		return intFromLittleEndian(bodyOffset + 38); 
	}
	public void setTradeNumber(int value) {
		intToLittleEndian(value, bodyOffset + 38);
	}
	public String StrTradeNumber() {
		return Integer.toString(TradeNumber());
	}
	public void setStrTradeNumber(String value) {
		setTradeNumber(Utility.toInt(value));
	}
	
	public int TradedQty() {
		return intFromLittleEndian(bodyOffset + 42); 
	}
	public void setTradedQty(int value) {
		intToLittleEndian(value, bodyOffset + 42);
	}

	public float TradePrice() {
		return (float)(intFromLittleEndian(bodyOffset + 46))/Divisor; 
	}
	public void setTradePrice(float value) {
		intToLittleEndian(Math.round(value*Divisor), bodyOffset + 46);
	}
	
	public int VolumeFilledToday() {
		return intFromLittleEndian(bodyOffset + 50); 
	}
	public void setVolumeFilledToday(int value) {
		intToLittleEndian(value, bodyOffset + 50);
	}
	public int TradeTime() {
		return intFromLittleEndian(bodyOffset + 54); 
	}
	public void setTradeTime(int value) {     // Seconds from Jan 1 80
		intToLittleEndian(value, bodyOffset + 54);
	}

	public int InstrumentID() {
		return intFromLittleEndian(bodyOffset + 58); 
	}
	public void setInstrumentID(int value) {
		intToLittleEndian(value, bodyOffset + 58);
	}
	
	public short TypeOfOrder() {
		return shortFromLittleEndian(bodyOffset + 62); 
	}
	public void setTypeOfOrder(short value) {
		shortToLittleEndian(value, bodyOffset + 62);
	}
	
	public short ProClient() {
		return shortFromLittleEndian(bodyOffset + 64); 
	}
	public void setProClient(short value) {
		shortToLittleEndian(value, bodyOffset + 64);
	}

	public String AccountNumber() {
		// Occupies bytes 66 to 76, immediately followed by ParticipantID at 77 to 89 and the
		// 51-byte reference text at 90 to 140.
		return getNulledString(bodyOffset + 66, 11);
	}
	public void setAccountNumber(String value) {
		putMcxNulledString(bodyOffset + 66, value, 11);
	}

	public String ParticipantID() {
		return getNulledString(bodyOffset + 77, 13);
	}
	public void setParticipantID(String value) {
		putMcxNulledString(bodyOffset + 77, value, 13);
	}
	
	public String UserReferenceText() {
		return getNulledString(bodyOffset + 90, 51);
	}
	public void setUserReferenceText(String value) {
		putMcxNulledString(bodyOffset + 90, value, 51);
	}

	public float SpreadPrice() {
		return (float)(intFromLittleEndian(bodyOffset + 141))/Divisor; 
	}
	public void setSpreadPrice(float value) {
		intToLittleEndian(Math.round(value*Divisor), bodyOffset + 141);
	}
	
	public int SpreadInstrumentID() {
		return intFromLittleEndian(bodyOffset + 145); 
	}
	public void setSpreadInstrumentID(int value) {
		intToLittleEndian(value, bodyOffset + 145);
	}
	
	public short Status() {
		return shortFromLittleEndian(bodyOffset + 149); 
	}
	public void setStatus(short value) {
		shortToLittleEndian(value, bodyOffset + 149);
	}
	
	public String ParticipantClearingMemberID() {
		return getNulledString(bodyOffset + 151, 13);
	}
	public void setParticipantClearingMemberID(String value) {
		putMcxNulledString(bodyOffset + 151, value, 13);
	}
	
	public String Symbol() {
		return getNulledString(bodyOffset + 164, 11);
	}
	public void setSymbol(String value) {
		putMcxNulledString(bodyOffset + 164, value, 11);
	}
	
	public int intExpiry() {
		return intFromLittleEndian(bodyOffset + 175); 
	}
	public void setIntExpiry(int value) {
		intToLittleEndian(value, bodyOffset + 175);
	}
	
	public long MLRefNo() {
		return longFromLitttleEndian(bodyOffset + 179); 
	}
	public void setMLRefNo(long value) {
		longToLittleEndian(value, bodyOffset + 179);
	}
	
	/**
	 * A non-zero MLRefNo counts as a spread even when the flag byte at 187 is 0, so
	 * setIsSpread(false) alone does not make this return false while MLRefNo is non-zero.
	 */
	public boolean IsSpread() {
		if(MLRefNo() != 0) return true;
		return (this._buffer[bodyOffset + 187] != 0);
	}
	public void setIsSpread(boolean value) {
		if (value)
			this._buffer[bodyOffset + 187] = 1;
		else
			this._buffer[bodyOffset + 187] = 0;
	}
		
	/**
	 * Bytes 188 and 189, between the spread flag and this field, are not read by any accessor
	 * here.
	 */
	public int OrderLastUserUpdateTime() {
		return intFromLittleEndian(bodyOffset + 190); 
	}
	public void setOrderLastUserUpdateTime(int value) {
		intToLittleEndian(value, bodyOffset + 190);
	}
	
	public int TradeSplitNo() {
		return intFromLittleEndian(bodyOffset + 194); 
	}
	public void setTradeSplitNo(int value) {
		intToLittleEndian(value, bodyOffset + 194);
	}
	
	public long TerminalInfo() {
		return longFromLitttleEndian(bodyOffset + 198); 
	}
	public void setTerminalInfo(long value) {
		longToLittleEndian(value, bodyOffset + 198);
	}

	public byte SlbmOrderID() {
		// Returned as the raw signed byte with no conversion.
		return this._buffer[bodyOffset + 206]; 
	}
	public void setSlbmOrderID(byte value) {
		this._buffer[bodyOffset + 206] = value;
	}

	public String ShortScripName() {
		// The series part is built from the expiry, so two trades on one symbol with different
		// expiries give different names.
		return Symbol() + " " + Series();
	}

	public String Series() {
		return seriesFromExpiry(intExpiry());
	}

	/**
	 * The series is always computed from intExpiry, so there is nothing to store.
	 */
	public void setSeries(String value) {
		// Ignore
	}

	public int LogTime() {
		return TradeTime();
	}

	public GregorianCalendar Time() {
		return dateFromSecondsSince1980(TradeTime());
	}

	public ITransactable Clone() {
		return new Trade((byte[])this._buffer.clone());
	}

	public long SequenceNumber() {
		// The cast to long before multiplying keeps large times from overflowing int; a TradeTime
		// of 100 gives 100040, and trades with equal times get equal numbers.
		return (long)(TradeTime())*1000 + 40;
	}
	
	public void setSequenceNumber(long value) {
		// Ignore
	}

	/**
	 * Compares LogTime first and falls back to SequenceNumber only on a tie; fully equal values
	 * return false, so neither of two identical trades is newer.
	 */
	public boolean IsNewerThan(ITransactable obj) {
		if(LogTime() > obj.LogTime()) return true;
		else if(LogTime() == obj.LogTime()) {
			return (SequenceNumber() > obj.SequenceNumber());
		}
		return false;
	}

	public GregorianCalendar Expiry() {
		return dateFromSecondsSince1980(intExpiry());
	}

	public String SpanExpiry() {
		// Formats the expiry date as eight digits, year then month then day.
		return (new SimpleDateFormat ("yyyyMMdd")).format(Expiry().getTime()); 
	}

	public String OrderID() {
		// With order number 12345 this gives "MCX12345".
		return (strExchange + StrExchangeOrderNumber()).trim();
	}

	public String TradeID() {
		// The parts are joined with no separator, so trade 7 of order 12345 gives "MCX712345".
		return strExchange + new Integer(TradeNumber()).toString() + StrExchangeOrderNumber();
	}

	public boolean CanUpdateOpsOrder(GenOrder order) {
		return CanUpdateOrder(order);
	}

	/**
	 * Only an OrderEntry is accepted; any other order type, SpreadEntry included, yields false.
	 */
	public boolean CanUpdateOrder(GenOrder order) {
		if(order.Order instanceof OrderEntry) {
			return true;
		}
		if(order.Order instanceof SpreadEntry) {
		}
		return false;
	}

	public boolean CanUpdateClientOrder(IOrder order) {
		if(order instanceof OrderEntry) {
			// Accepts the trade only if the exchange's cumulative fill equals the client's fill
			// plus this trade: with the client at 3 and 2 traded, VolumeFilledToday must be 5.
			return (VolumeFilledToday() == (TradedQty() + order.VolumeFilledToday()));
		}
		if(order instanceof SpreadEntry) {
		}
		return false;
	}

	/**
	 * Returns null for anything that is not an OrderEntry, so callers must check the result.
	 */
	public GenTrade TradeFromUpdatedOrder(GenOrder order) {
		if(order.Order instanceof OrderEntry) {
			return TradeFromUpdatedNonSpreadOrder(order);
		}
		if(order.Order instanceof SpreadEntry) {
		}
		return null;
	}

	/**
	 * Mutates the given order in place and returns a GenTrade with transaction code 10030 that
	 * references this packet, not a copy. order.Order must be an OrderEntry or the cast fails.
	 */
	private GenTrade TradeFromUpdatedNonSpreadOrder(GenOrder order) {
		GenTrade trade = new GenTrade();

		OrderEntry orderEntry = (OrderEntry) order.Order;

		trade.Header().setTransactionCode((short)10030);
		trade.Header().setUserID(order.Header().UserID());
		trade.Header().setFlag1(order.Header().Flag1());
		trade.Header().setBasketNo(order.Header().BasketNo());
		trade.Header().setBranchCode(order.Header().BranchCode());

		trade.Header().setToken(InstrumentID());
		trade.Header().setInstrumentType(order.Header().InstrumentType());
		trade.Trade = this;

		trade.Header().setDayTrade(order.Header().DayTrade());
		trade.Header().setUserOrderNumber(order.Order.UserOrderNumber());

		trade.Header().setExchange(this.Exchange());
		trade.Header().setValueMultiplier(orderEntry.ValueMultiplier());
		trade.Header().setUnit(orderEntry.Unit());
		trade.Header().setLotSize(orderEntry.LotSize());

		// The trigger price is always cleared and flag 8192 reset, while flag 16384 is reset only
		// when the trade carries a non-zero order price.
		order.Order.setPrice(OrderPrice());
		order.Order.setTriggerPrice(0);
		orderEntry.ResetOrderFlag(8192);
		if(OrderPrice() != 0)
			orderEntry.ResetOrderFlag(16384);
		// LastModified only moves forward, so an older trade arriving late cannot roll it back.
		if(TradeTime() > orderEntry.LastModified())
			orderEntry.setLastModified(TradeTime());

		if(orderEntry.OrderBookType() == 3)
			orderEntry.setOrderBookType((short)1);

		Trade mcxTrade = (Trade)this;
		// When the disclosed quantity equals the remaining volume, both disclosed values on the
		// order are zeroed; otherwise they are copied from this trade.
		if(mcxTrade.DisclosedQty() == mcxTrade.RemainingVolume()) {
			orderEntry.setDisclosedVolume(0);
			orderEntry.setDisclosedVolumeRemaining(0);
		}
		else {
			orderEntry.setDisclosedVolumeRemaining(mcxTrade.DisclosedQtyRemaining());
			orderEntry.setDisclosedVolume(mcxTrade.DisclosedQty());
		}

		if(orderEntry.SpreadType() == MCX.McxSpreadType.None) {
			// With 10 remaining and 4 traded, the order goes to 6 remaining and its filled count
			// rises by 4.
			order.Order.setTotalVolumeRemaining(order.Order.TotalVolumeRemaining() - TradedQty());
			orderEntry.setVolumeFilledToday(orderEntry.VolumeFilledToday() + TradedQty());

			// Overwrites this packet's symbol and expiry with the order's, which also changes what
			// the returned GenTrade shows.
			mcxTrade.setSymbol(orderEntry.Symbol());
			mcxTrade.setIntExpiry(orderEntry.intExpiry());

			// The order is marked status 11 only once its remaining volume reaches exactly 0.
			if(order.Order.TotalVolumeRemaining() == 0)
				order.Header().setStatus((short)11);
		}
		else { // Spread
			// The main leg is identified by a BuySell that matches the order's. For the other leg,
			// SpreadQtyReaining is reduced by the traded quantity.
			if(BuySell() == orderEntry.BuySell()) {	// Main leg
				order.Order.setTotalVolumeRemaining(order.Order.TotalVolumeRemaining() - TradedQty());
				orderEntry.setVolumeFilledToday(orderEntry.VolumeFilledToday() + TradedQty());
			}
			else
				orderEntry.setSpreadQtyReaining(orderEntry.SpreadQtyReaining() - TradedQty());
			// For a spread, both the main leg's remaining volume and the other leg's spread
			// quantity must reach 0 before status 11 is set.
			if(order.Order.TotalVolumeRemaining() == 0 && orderEntry.SpreadQtyReaining() == 0)
				order.Header().setStatus((short)11);
		}
		return trade;
	}

	/**
	 * Sets the order to status 2 and copies volume, remaining volume, price, book type and
	 * disclosed quantities from this packet. The bit cleared with 0x2000 is the same one
	 * ResetOrderFlag(8192) clears. The result carries code 10040, and order.Order must be an
	 * OrderEntry.
	 */
	public GenTrade OnStopFromUpdatedOrder(GenOrder order) {
		order.Header().setStatus((short)2);

		order.Order.setVolume(this.OriginalVolume());
		order.Order.setTotalVolumeRemaining(this.RemainingVolume());
		order.Order.setPrice(this.OrderPrice());
		order.Order.setTriggerPrice(0);
		order.Order.setOrderFlags(order.Order.OrderFlags() & (~0x2000));
		((OrderEntry)order.Order).setLastModified(this.TradeTime());
		order.Order.setOrderBookType(MCX.McxOrderType.toBookType(this.TypeOfOrder()));

		order.Order.setDisclosedVolume(this.DisclosedQty());
		((OrderEntry)order.Order).setDisclosedVolumeRemaining(this.DisclosedQtyRemaining());

		return new GenTrade((short)10040, order.Header().UserID(), order.Order.UserOrderNumber(), order.Order.Exchange(), 
				order.Header().Token(), order.Header().InstrumentType(), order.Header().BranchCode(), order.Header().DayTrade(), 
				this, order.Header().Flag1(), order.Header().BasketNo());
	}

	public String OldAccountNumber() {
		return AccountNumber();
	}

	/**
	 * OldAccountNumber always mirrors AccountNumber, so the value passed here is dropped.
	 */
	public void setOldAccountNumber(String accountNo) {
		// Ignore
	}

	public String tickerMsg() {
		return Symbol() + " " + Series() + "  " + 
				new Integer(TradedQty()).toString() + "/" + (RemainingVolume() + TradedQty()) + " @" + new Float(TradePrice());
	}

	/**
	 * This and the next four methods derive their values by parsing UserReferenceText with MCX
	 * helpers, so they change whenever that text is set.
	 */
	public boolean IsUserInfoValid() {
		return MCX.IsMcxUserInfoValid(this.UserReferenceText());
	}
	public short UserOrderNo() {
		return MCX.McxUserOrderNo(this.UserReferenceText());
	}

	public float ValueMultiplier() {
		return MCX.McxValueMultiplier(this.UserReferenceText());
	}

	public int LotSize() {
		return MCX.McxLotSize(this.UserReferenceText());
	}

	public String Unit() {
		return MCX.McxUnit(this.UserReferenceText());
	}
	
	// MCX Specific
	@Override
	public String DisplayString(String format) {
		// Arguments are positional; %12$s is the spread prefix and %15$s the status text. For
		// example, 4 lots at 12.5 with a multiplier of 100 give a value of Rs.5000, truncated to a
		// whole number.
		return String.format("%12$sTRADE MCX : %1$s %2$s %3$s %4$s Lots (%5$s %6$s) out of %7$s Lots @ Rs.%8$s = Rs.%9$s %13$s %14$s (Order # %10$s) Trade # %11$s %15$s",
				BuySell() == 1 ? "BOUGHT" : "SOLD",
				ShortScripName(), 
				MCX.McxOrderType.toString(TypeOfOrder()),
				new Integer(TradedQty()).toString(),
				Integer.toString(TradedQty()*LotSize()), Unit(),
				Integer.toString(RemainingVolume() + TradedQty()),
				new Float(TradePrice()).toString(), 
				Long.toString((long)(TradePrice()*TradedQty()*ValueMultiplier())),
				StrExchangeOrderNumber(),
				new Integer(TradeNumber()).toString(), 
				IsSpread() ? "SPREAD " : "",  
				"",
				"",
				format);
	}

	/**
	 * Shows the account number as the client identity.
	 */
	public String DisplayClient() {
		return AccountNumber();
	}

	public boolean IsEqualTo(String exchangeName, String exchangeOrderNumber, int tradeNumber) {
		// Matches on exchange name, order number and trade number. exchangeName must not be null.
		return (exchangeName.equals("MCX") && StrExchangeOrderNumber().equals(exchangeOrderNumber) && TradeNumber() == tradeNumber);
	}

	/**
	 * The same fixed code is written into the GenTrade header by TradeFromUpdatedNonSpreadOrder.
	 */
	public short Exchange() {
		return 32;
	}

	public boolean IsSpanable() {
		return true;
	}

	public int ProductFamily() {
		return 4;
	}

	/**
	 * Fixed per-class values; they do not depend on the buffer contents.
	 */
	public long LimitSegment() {
		return 256L;
	}

	public String OptionType() {
		return "";
	}

	public short TradeType() {
		return 1;
	}

	public String PriceFormat() {
		return "%.2f";
	}

	public float StrikePrice() {
		return 0;
	}


	/**
	 * Reports the fixed size regardless of how long the wrapped array actually is.
	 */
	public int length() {
		return PacketSize;
	}
}
