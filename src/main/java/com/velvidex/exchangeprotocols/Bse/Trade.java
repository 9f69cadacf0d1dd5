/*
 * Reads and writes a 170-byte trade record held in the inherited _buffer, with one getter and
 * setter pair per fixed offset, most integers little-endian. Derived views such as IDs, display
 * strings, product family and pro/client flag are computed from those raw fields on each call.
 * TradeFromUpdatedOrder and OnStopFromUpdatedOrder apply this trade to an OrderEntry held in a
 * GenOrder and wrap the result in a GenTrade. Both also copy the order's instrument details back
 * into this record, so the trade's own fields change as well.
 */
package com.velvidex.exchangeprotocols.Bse;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.protocols.IOrder;
import com.velvidex.exchangeprotocols.protocols.ITrade;
import com.velvidex.exchangeprotocols.protocols.ITransactable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.nio.ByteBuffer;
import java.util.GregorianCalendar;

public class Trade extends Packet implements ITrade {

	/**
	 * Prices are kept on the wire as integer hundredths and scaled by this divisor.
	 */
	private static float Divisor = 100.0F;

	/**
	 * Every offset below is added to this; at 0 the fields start at the first byte of the buffer.
	 */
	private static int baseOffset = 0;

	public static final int PacketSize = 170;

	private static String strExchange = "BSE";

	public Trade(byte[] buffer) {
		super(buffer);
	}

	public Trade() {
		// Allocates a zeroed record of PacketSize bytes, so every numeric field reads 0 and every
		// string field reads empty or blank.
		super(new byte[170]);
	}

	/**
	 * The two 4-byte pieces are each stored little-endian: bytes 20..23 form the high 32 bits and
	 * bytes 60..63 the low 32 bits. For example, bytes 01 00 00 00 at 20 and 02 00 00 00 at 60
	 * give 0x0000000100000002 = 4294967298.
	 */
	public long ExecID() { // assembled from two split 4-byte fields at offsets 20 and 60

		byte[] buf1 = new byte[8];

		buf1[3] = _buffer[baseOffset + 20];
		buf1[2] = _buffer[baseOffset + 21];
		buf1[1] = _buffer[baseOffset + 22];
		buf1[0] = _buffer[baseOffset + 23];

		buf1[7] = _buffer[baseOffset + 60];
		buf1[6] = _buffer[baseOffset + 61];
		buf1[5] = _buffer[baseOffset + 62];
		buf1[4] = _buffer[baseOffset + 63];

		ByteBuffer bb = ByteBuffer.wrap(buf1);
		return bb.getLong();
	}

	/**
	 * Mirror of ExecID: the big-endian array t is written back reversed per half, so a write
	 * followed by a read returns the same long.
	 */
	public void setExecID(long value) { // split into two 4-byte fields at offsets 20 and 60

		ByteBuffer bb = ByteBuffer.allocate(8);
		bb.putLong(value);
		byte[] t = bb.array();

		_buffer[baseOffset + 20] = t[3];
		_buffer[baseOffset + 21] = t[2];
		_buffer[baseOffset + 22] = t[1];
		_buffer[baseOffset + 23] = t[0];

		_buffer[baseOffset + 60] = t[7];
		_buffer[baseOffset + 61] = t[6];
		_buffer[baseOffset + 62] = t[5];
		_buffer[baseOffset + 63] = t[4];
	}

	public int Token() {
		return this.intFromLittleEndian(baseOffset + 0);
	}

	public void setToken(int value) {
		this.intToLittleEndian(value, baseOffset + 0);
	}

	public int TradeNumber() {
		return this.intFromLittleEndian(baseOffset + 4);
	}

	public void setTradeNumber(int value) {
		this.intToLittleEndian(value, baseOffset + 4);
	}

	public String StrTradeNumber() {
		return (new Integer(TradeNumber())).toString();
	}

	public void setStrTradeNumber(String value) {
		setTradeNumber(Utility.toInt(value));
	}

	public float TradePrice() {
		// For example, a stored 12345 reads as 123.45.
		return this.intFromLittleEndian(baseOffset + 8) / Divisor;
	}

	public void setTradePrice(float value) {
		// Rounds to the nearest hundredth, so 123.456 is stored as 12346; values above about 21
		// million overflow the int.
		this.intToLittleEndian(Math.round(value * Divisor), baseOffset + 8);
	}

	public int TradedQty() {
		return this.intFromLittleEndian(baseOffset + 12);
	}

	public void setTradedQty(int value) {
		this.intToLittleEndian(value, baseOffset + 12);
	}

	public int PendingQty() {
		return this.intFromLittleEndian(baseOffset + 16);
	}

	public void setPendingQty(int value) {
		this.intToLittleEndian(value, baseOffset + 16);
	}

	public int TradeTime() {

		// The date-time field occupies offsets 24 up to the account number at 30.
		GregorianCalendar dateTime = (GregorianCalendar) getBseDateTime(baseOffset + 24);

		return (secondsSince1980(dateTime));
	}

	public void setTradeTime(int value) {
		GregorianCalendar date = dateFromSecondsSince1980(value);

		GregorianCalendar date1 = date;

		putBseDateTime(date1, baseOffset + 24);
	}

	public String AccountNumber() {
		return this.getNulledString(baseOffset + 30, 12);
	}

	public void setAccountNumber(String value) {
		this.putBseNulledString(baseOffset + 30, value, 12);
	}

	public String ParticipantCode() {

		return this.getNulledString(baseOffset + 44, 16);

	}

	public void setParticipantCode(String value) {

		this.putBseNulledString(baseOffset + 44, value, 16);

	}

	public String OldAccountNumber() {
		return this.getNulledString(baseOffset + 140, 12);
	}

	public void setOldAccountNumber(String value) {
		this.putBseNulledString(baseOffset + 140, value, 12);
	}

	public String TransactionType() {
		return this.getString(baseOffset + 42, 1);
	}

	public void setTransactionType(String value) {
		this.putString(baseOffset + 42, value, 1);
	}

	public short BuySell() {

		// Any byte other than "B", including a blank from a zeroed buffer, reads as 2.
		if ((this.getString(baseOffset + 43, 1)).equals("B")) {
			return (short) (1);
		} else {
			return (short) (2);
		}
	}

	public void setBuySell(short value) {

		// Only 1 writes "B"; every other value writes "S".
		if (value == 1) {
			this.putString(baseOffset + 43, "B", 1);
		} else {
			this.putString(baseOffset + 43, "S", 1);
		}
	}

	public long ExchangeOrderNumber() {
		return this.longFromLitttleEndian(baseOffset + 64);
	}

	public void setExchangeOrderNumber(long value) {
		this.longToLittleEndian(value, baseOffset + 64);
	}

	public String StrExchangeOrderNumber() {
		return Long.toString(ExchangeOrderNumber());
	}

	public void setStrExchangeOrderNumber(String value) {
		this.setExchangeOrderNumber(Utility.toLong(value));
	}

	public short UserOrderNumber() {
		return this.shortFromLittleEndian(baseOffset + 120);
	}

	public void setUserOrderNumber(short value) {
		this.shortToLittleEndian(value, baseOffset + 120);
	}

	public int MessageTag() {
		return this.intFromLittleEndian(baseOffset + 72);
	}

	public void setMessageTag(int value) {
		this.intToLittleEndian(value, baseOffset + 72);
	}

	public int StopLossTriggerFlag() {
		return this.intFromLittleEndian(baseOffset + 76);
	}

	public void setStopLossTriggerFlag(int value) {
		this.intToLittleEndian(value, baseOffset + 76);
	}

	public short CAClass() {
		return this.shortFromLittleEndian(baseOffset + 80);
	}

	public void setCAClass(short value) {
		this.shortToLittleEndian(value, baseOffset + 80);
	}

	public String Symbol() {
		return this.getString(baseOffset + 92, 12);
	}

	public void setSymbol(String value) {
		this.putString(baseOffset + 92, value, 12);
	}

	public String Series() {

		// LimitSegment() here returns 8, so the raw 2-byte series field is used; the expiry-based
		// series applies only when LimitSegment() returns something else.
		if (LimitSegment() == 8)
			return this.getString(baseOffset + 104, 2).trim();
		return Packet.seriesFromExpiry(intExpiry());
	}

	public void setSeries(String value) {
		this.putString(baseOffset + 104, value, 2);
	}

	public int OriginalVolume() {
		return this.intFromLittleEndian(baseOffset + 106);
	}

	public void setOriginalVolume(int value) {
		this.intToLittleEndian(value, baseOffset + 106);
	}

	public int RemainingVolume() {
		return this.intFromLittleEndian(baseOffset + 110);
	}

	public void setRemainingVolume(int value) {
		this.intToLittleEndian(value, baseOffset + 110);
	}

	public int VolumeFilledToday() {
		return this.intFromLittleEndian(baseOffset + 114);
	}

	public void setVolumeFilledToday(int value) {
		this.intToLittleEndian(value, baseOffset + 114);
	}

	public short TradeType() {
		return this.shortFromLittleEndian(baseOffset + 118);
	}

	public void setTradeType(short value) {
		this.shortToLittleEndian(value, baseOffset + 118);
	}

	public int AvaQty() { // Includes DQ
		return this.intFromLittleEndian(baseOffset + 122);
	}

	public void setAvaQty(int value) {
		this.intToLittleEndian(value, baseOffset + 122);
	}

	public short Retention() {
		return this.shortFromLittleEndian(baseOffset + 126);
	}

	public void setRetention(short value) {
		this.shortToLittleEndian(value, baseOffset + 126);
	}

	public long NnfField() {
		return this.longFromLitttleEndian(baseOffset + 128);
	}

	public void setNnfField(long value) {
		this.longToLittleEndian(value, baseOffset + 128);
	}

	public int BseImlUserID() {
		return this.intFromLittleEndian(baseOffset + 136);
	}

	public void setBseImlUserID(int value) {
		this.intToLittleEndian(value, baseOffset + 136);
	}

	public int intStrikePrice() {
		return this.intFromLittleEndian(baseOffset + 156);
	}

	public void setintStrikePrice(int value) {
		this.intToLittleEndian(value, baseOffset + 156);
	}

	public int intExpiry() {
		return this.intFromLittleEndian(baseOffset + 152);
	}

	public void setIntExpiry(int value) {
		this.intToLittleEndian(value, baseOffset + 152);
	}

	public String OptionTypeCore() {
		return this.getString(baseOffset + 160, 2);
	}

	public void setOptionTypeCore(String value) {
		this.putString(baseOffset + 160, value, 2);
	}

	public String ShortScripName() {
		// Also used by the display and ticker text.
		return Symbol() + " " + Series();
	}

	public int LogTime() {
		return TradeTime();
	}

	public String OptionType() {

		// Returns the stored option type only when LimitSegment() is 32; with the 8 returned here
		// the result is the empty string.
		if (LimitSegment() == 32)
			return OptionTypeCore();
		return "";
	}

	public float StrikePrice() {
		// Same hundredths scaling as TradePrice, e.g. 250000 reads as 2500.0.
		return intStrikePrice() / 100f;
	}

	public String OrderID() {

		// For example, order number 1001 and message tag 42 give "BSE1001-42".
		return (strExchange + StrExchangeOrderNumber() + "-" + (new Integer(
				MessageTag())).toString()).trim();

	}

	public String TradeID() {

		// TradeType 2 keys on order number plus SequenceNumber. Otherwise, with IsEti() true, the
		// key is trade number, order number and ExecID, e.g. trade 55, order 1001 and exec 7 give
		// "BSE551001-7".
		if (TradeType() == 2)
			return strExchange + StrExchangeOrderNumber() + SequenceNumber();
		else if (IsEti())
			return strExchange + TradeNumber() + StrExchangeOrderNumber()
					+ "-" + (new Long(ExecID())).toString();
		else
			return strExchange + TradeNumber() + StrExchangeOrderNumber();
	}

	public short Exchange() {
		return 4;
	}

	public ITransactable Clone() {

		// Copies the byte array, so the clone and this trade no longer share storage.
		return new Trade(_buffer.clone());
	}

	public short ProClient() {
		// Only CAClass 20 maps to 2. Together with the setter, setProClient(1) stores 30, which
		// reads back as 1.
		return (short) (CAClass() == 20 ? 2 : 1);
	}

	public void setProClient(short value) {

		if (value == 2)
			setCAClass((short) 20);
		else
			setCAClass((short) 30);

	}

	public void setSequenceNumber(long value) {

	}

	public long SequenceNumber() {
		// The multiplier is a long literal, so LogTime() * 10000L is computed in long arithmetic
		// and cannot overflow an int.
		if (IsEti())
			return ExecID();
		else
			return LogTime() * 10000L;
	}

	public GregorianCalendar Time() {
		return Packet.dateFromSecondsSince1980(TradeTime());
	}

	/**
	 * The trade text shows the total as RemainingVolume plus TradedQty. For example, 10 traded
	 * with 20 remaining at 12.5 prints "10/30 @ 12.5 = 125.0".
	 */
	public String DisplayString(String Suffix) {
		String o1 = "";

		String o3 = "TRADE " + strExchange
				+ (BuySell() == 1 ? " BOUGHT " : " SOLD ") + Symbol() + " "
				+ Series() + " "
				+ (intStrikePrice() == 0 ? "" : new Float(StrikePrice()).toString() + "  " + OptionType() + "  ")
				+ new Integer(TradedQty()).toString() + "/"
				+ (RemainingVolume() + TradedQty()) + " @ "
				+ new Float(TradePrice()).toString() + " = "
				+ Float.toString(TradePrice() * TradedQty()) + " (Order #"
				+ StrExchangeOrderNumber() + ")" + " Trade #"
				+ new Integer(TradeNumber()).toString() + Suffix;

		String o4 = "STOP LOSS TRIGGERED: " + strExchange + " " + Symbol()
				+ " " + Series() + " "
				+ (BuySell() == 1 ? " BUY " : " SELL ")
				+ new Integer(OriginalVolume()).toString() + " @ Rs. "
				+ new Float(TradePrice()).toString() + " CLI " + AccountNumber()
				+ " Order #" + StrExchangeOrderNumber() + Suffix;

		// TradeType 2 gives the stop-loss text and 1 gives the fill text; any other type yields
		// the empty string.
		if (TradeType() == 2)
			return o4;
		else if (TradeType() == 1)
			return o3;
		return o1;

	}


	public short PartitionID() {
		return this.shortFromLittleEndian(baseOffset + 82);
	}

	public void setPartitionID(short value) {
		this.shortToLittleEndian(value, baseOffset + 82);
	}

	public long ActivityTime() {
		return this.longFromLitttleEndian(baseOffset + 84);
	}

	public void setActivityTime(long value) {
		this.longToLittleEndian(value, baseOffset + 84);
	}

	public String OpsINOrder_ID() {
		return (strExchange + "-" + (new Integer(MessageTag())).toString())
				.trim();
	}

	public boolean CanUpdateOpsOrder(GenOrder GenOrd) {
		return CanUpdateOrder(GenOrd);
	}

	public boolean CanUpdateOrder(GenOrder GenOrd) {
		// Accepts only OrderEntry orders whose OrderInstrument is not 3; any other order type
		// returns false.
		if (GenOrd.Order instanceof OrderEntry) {
			OrderEntry Order = (OrderEntry) GenOrd.Order;
			return Order.OrderInstrument() != 3;
		}
		return false;
	}

	public boolean CanUpdateClientOrder(IOrder Ord) {
		if (Ord instanceof OrderEntry) {
			int a = VolumeFilledToday();
			int b = TradedQty();
			OrderEntry Order = (OrderEntry) Ord;
			int c = Order.VolumeFilledToday();
			// The trade's cumulative VolumeFilledToday must equal the order's previous fill plus
			// this trade's quantity. For example, order fill 40, traded 10 and trade fill 50
			// passes, while a trade fill of 60 is rejected.
			return (a == b + c && Order.OrderInstrument() != 3);
		}
		return false;
	}

	public GenTrade OnStopFromUpdatedOrder(GenOrder GenOrd) {
		// The cast is unconditional, so a GenOrder whose Order is not an OrderEntry throws
		// ClassCastException here.
		OrderEntry Order = (OrderEntry) GenOrd.Order;
		GenOrd.Header().setStatus((short) 2);
		GenOrd.Order.setVolume(OriginalVolume());
		GenOrd.Order.setTriggerPrice(0.0f);
		// Clears only bit 0x2000 of the order flags and leaves all other bits as they were.
		GenOrd.Order.setOrderFlags(GenOrd.Order.OrderFlags() & 0xFFFFDFFF);
		Order.setLastModified(TradeTime());
		GenOrd.Order.setOrderBookType((short) 1);
		GenOrd.Order.setPrice(TradePrice());
		Order.setDisclosedVolume(AvaQty());
		Order.setExecID(ExecID());
		Order.setRetention(Retention());
		if (Order.OrderInstrument() == 3) {
			Order.setOrderInstrument((short) 4);
		}
		// From here the copy direction reverses: the order's instrument fields overwrite this
		// trade's fields before it is wrapped.
		setSymbol(GenOrd.Order.Symbol());
		setSeries(GenOrd.Order.Series());
		setintStrikePrice(Order.intStrikePrice());
		setOptionTypeCore(Order.OptionTypeCore());
		setExpiry(Order.Expiry());
		((Trade) this).setUserOrderNumber(GenOrd.Order.UserOrderNumber());
		// The GenTrade is built with code 10040 and holds this Trade object itself rather than a
		// copy.
		return (new GenTrade((short) 10040, GenOrd.Header().UserID(),
				GenOrd.Order.UserOrderNumber(), GenOrd.Order.Exchange(),
				GenOrd.Header().Token(), GenOrd.Header().InstrumentType(),
				GenOrd.Header().BranchCode(), GenOrd.Header().DayTrade(), this,
				GenOrd.Header().Flag1(), GenOrd.Header().BasketNo()));
	}

	public short TradeOrigin() {
		// Maps the transaction-type letter case-insensitively to 1 through 7 in the order L, G, K,
		// I, T, B, E; any other letter, or a blank, gives 0.
		if (TransactionType().equalsIgnoreCase("L"))
			return 1;
		if (TransactionType().equalsIgnoreCase("G"))
			return 2;
		if (TransactionType().equalsIgnoreCase("K"))
			return 3;
		if (TransactionType().equalsIgnoreCase("I"))
			return 4;
		if (TransactionType().equalsIgnoreCase("T"))
			return 5;
		if (TransactionType().equalsIgnoreCase("B"))
			return 6;
		if (TransactionType().equalsIgnoreCase("E"))
			return 7;
		return 0;
	}

	public GenTrade TradeFromUpdatedOrder(GenOrder GenOrd) {

		GenTrade genTrade = new GenTrade();

		genTrade.Header().setTransactionCode((short) 10030);
		genTrade.Header().setUserID(GenOrd.Header().UserID());
		genTrade.Header().setBranchCode(GenOrd.Header().BranchCode());
		genTrade.Header().setToken(GenOrd.Header().Token());
		genTrade.Header().setInstrumentType(GenOrd.Header().InstrumentType());
		genTrade.Header().setDayTrade(GenOrd.Header().DayTrade());
		genTrade.Header().setUserOrderNumber(GenOrd.Order.UserOrderNumber());
		genTrade.Header().setExchange(Exchange());
		// The GenTrade references this object, so the setters later in this method are visible
		// through genTrade.Trade.
		genTrade.Trade = this;
		genTrade.Header().setValueMultiplier(GenOrd.Order.ValueMultiplier());
		genTrade.Header().setFlag1(GenOrd.Header().Flag1());
		genTrade.Header().setBasketNo(GenOrd.Header().BasketNo());

		OrderEntry Order = (OrderEntry) GenOrd.Order;

		GenOrd.Order.setTriggerPrice(0.0f);

		// LastModified only moves forward; an older trade time leaves it unchanged.
		if (TradeTime() > Order.LastModified()) {
			Order.setLastModified(TradeTime());
		}

		// The subtraction comes before the clamp. For example, remaining 100 and traded 150 give
		// -50, which is then clamped to 0.
		GenOrd.Order.setTotalVolumeRemaining(GenOrd.Order.TotalVolumeRemaining()
				- TradedQty());
		Order.setVolumeFilledToday(Order.VolumeFilledToday() + TradedQty());

		if (GenOrd.Order.TotalVolumeRemaining() < 0) {
			GenOrd.Order.setTotalVolumeRemaining(0);
		}

		// A fully filled order is moved to status 11 unless its status is already 6.
		if (GenOrd.Header().Status() != 6) {
			if (GenOrd.Order.TotalVolumeRemaining() == 0) {
				GenOrd.Header().setStatus((short) 11);
			}
		}

		if (Order.OrderInstrument() == 3) {
			Order.setOrderInstrument((short) 4);
		}
		// An empty old account number lets the order's account fill this trade's account; origin 4
		// below overwrites it in any case.
		if (OldAccountNumber().equals("")) {
			setAccountNumber(Order.AccountNumber());
		}

		setSymbol(GenOrd.Order.Symbol());
		setSeries(GenOrd.Order.Series());
		setExpiry(Order.Expiry());
		setintStrikePrice(Order.intStrikePrice());
		setOptionTypeCore(Order.OptionTypeCore());
		setOriginalVolume(Order.Volume());
		// This runs after the clamp, so the trade never records a negative remaining volume.
		setRemainingVolume(GenOrd.Order.TotalVolumeRemaining());
		setVolumeFilledToday(Order.VolumeFilledToday());
		setTradeType((short) 1);
		setUserOrderNumber(GenOrd.Order.UserOrderNumber());

		if (IsEti()) {

			// Activity time and ExecID on the order only advance, so applying an older trade after
			// a newer one does not move them back.
			if (ActivityTime() > Order.ActivityTime()) {
				Order.setActivityTime(ActivityTime());
			}
			if (Order.OrderBookType() == 3) {
				Order.setOrderBookType((short) 1);
			}
			if (ExecID() > Order.ExecID()) {
				Order.setExecID(ExecID());
			}
			// Trader ID, exchange order number and NNF are filled only where the target still
			// holds 0.
			if (Order.intTraderID() == 0) {
				Order.setIntTraderID(BseImlUserID());
			}
			if (Order.ExchangeOrderNumber() == 0) {
				Order.setExchangeOrderNumber(ExchangeOrderNumber());
			}
			if (NnfField() == 0) {
				setNnfField(Order.NNF());
			}

			Order.setVolume(Order.TotalVolumeRemaining());
		}

		// Origin 4 is the transaction letter "I": here the side, account and class come from the
		// order instead of the packet.
		if (TradeOrigin() == 4) {

			setBuySell(GenOrd.Order.BuySell());
			setAccountNumber(GenOrd.Order.AccountNumber());
			setCAClass(Order.CAClass());

			if (Order.ExchangeOrderNumber() == 0) {
				Order.setExchangeOrderNumber(ExchangeOrderNumber());
			}
			if (NnfField() == 0) {
				setNnfField(Order.NNF());
			}

			Order.setVolume(Order.TotalVolumeRemaining());
		}

		return genTrade;
	}

	public boolean IsNewerThan(ITransactable Transactable) {
		return isNewerThan(Transactable);
	}

	public boolean isNewerThan(ITransactable Transactable) {
		// Returns true when LogTime is greater than or equal to the other's LogTime, so equal
		// times count as newer.
		if (LogTime() > Transactable.LogTime())
			return true;
		else if (LogTime() == Transactable.LogTime())
			return true;
		else
			return false;
	}

	public GregorianCalendar Expiry() {

		return (dateFromSecondsSince1980(intExpiry()));
	}

	public void setExpiry(GregorianCalendar value) {

		setIntExpiry(secondsSince1980(value));

	}

	public int ProductFamily() {
		// Zero expiry gives 1; an expiry with zero strike gives 4; otherwise the result is 6.
		if (intExpiry() == 0)
			return 1;
		else if (intStrikePrice() == 0)
			return 4;
		return 6;
	}

	public String SpanExpiry() {
		java.text.SimpleDateFormat dt = new java.text.SimpleDateFormat(
				"yyyyMMdd");

		return dt.format(this.Expiry().getTime());
	}

	public String DisplayClient() {

		return this.AccountNumber();
	}

	public boolean IsSpanable() {
		// With ProductFamily as written here, only a zero expiry makes this false.
		if (this.ProductFamily() == 1)
			return false;
		if (this.ProductFamily() == 3)
			return false;
		return true;
	}

	public String PriceFormat() {
		return "%.2f";
	}

	public String getPriceFormat() {
		return "%.2f";
	}

	public int length() {
		return PacketSize;
	}

	public boolean IsEqualTo(String ExeID, String strExchrderNumber, int NtoKToken) {

			// Matches only when the first argument is exactly "BSE", the order number string is
			// identical, and the token is equal.
			if ( ExeID.equals(strExchange) && this.StrExchangeOrderNumber ().equals (strExchrderNumber))
				if (this.Token() == NtoKToken)
					return true;
			return false;

	}

	public String tickerMsg() {
		return Symbol() + " " + Series() + " " + TradedQty() + "/"
				+ (RemainingVolume() + TradedQty()) + " @"
				+ Float.toString(TradePrice());
	}

	public String ClientINOrder_ID() {
		// Combines the exchange, the scaled NNF field, the user order number and the account; trim
		// removes only leading and trailing blanks.
		return (strExchange + scaleDownBy3(NnfField()) + "-"
				+ UserOrderNumber() + "-" + AccountNumber()).trim();
	}

	public boolean IsEti() {
		return true;
	}

	public long LimitSegment() {
		return 8L;
	}
}
