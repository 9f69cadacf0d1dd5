/*
 * Wraps a fixed-size order packet and exposes each field as a getter and setter pair that reads or
 * writes the backing byte array at a fixed position past baseOffset. Shorts, ints and longs are
 * stored big-endian, and prices are stored as scaled integers. The MessageHeader, built from the
 * same array, supplies the transaction code, error code, log time and sequence number. The
 * transaction code alone decides OrderType(), toString() and DisplayString(). Status flags live in
 * a 16-bit word plus one extra byte, and OrderFlags() and setOrderFlags() translate them to and
 * from a common bit mask used when copying state between orders.
 */
package com.velvidex.exchangeprotocols.NseCD;

import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.NseCm.NseCm;
import com.velvidex.exchangeprotocols.protocols.IIdentifiable;
import com.velvidex.exchangeprotocols.protocols.IOrder;
import com.velvidex.exchangeprotocols.protocols.ITransactable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class MsOeRequest extends Packet implements IOrder, IIdentifiable {

	/**
	 * Size of a fresh buffer and the value returned by length(). The last field, ExecTimeStamp,
	 * spans bytes 40+192 through 40+199, which is index 239, so every accessor fits in exactly 240
	 * bytes.
	 */
	public static final int PacketSize = 240;
	public static final String strExchange = "CD";

	/**
	 * Body accessors read and write this array directly, and MessageHeader is built from the same
	 * array. The array must be at least PacketSize long for every accessor here to stay in bounds.
	 */
	public MsOeRequest(byte[] buffer) {
		super(buffer);
		MessageHeader = new com.velvidex.exchangeprotocols.NseCD.MessageHeader(buffer);
	}

	/**
	 * Starts from a zeroed buffer, so every numeric field reads 0 until it is set.
	 */
	public MsOeRequest() {
		this(new byte[MsOeRequest.PacketSize]);
	}

	/**
	 * Every body accessor adds its field offset to this value, so the bytes before it are never
	 * touched by the accessors in this class.
	 */
	private short baseOffset = 40;

	public com.velvidex.exchangeprotocols.NseCD.MessageHeader MessageHeader;

	public String ParticipantType() {
		return getString(baseOffset + 0, 1);
	}

	public void setParticipantType(String value) {
		putString(baseOffset + 0, value, 1);
	}

	public String ModCxlBy() {
		return getString(baseOffset + 6, 1);
	}

	public void setModCxlBy(String value) {
		putString(baseOffset + 6, value, 1);
	}

	public String InstrumentName() {
		return getString(baseOffset + 18, 6);
	}

	public void setInstrumentName(String value) {
		putString(baseOffset + 18, value, 6);
	}

	@Override
	public String Symbol() {
		return getString(baseOffset + 24, 10);
	}

	@Override
	public void setSymbol(String value) {
		putString(baseOffset + 24, value, 10);
	}

	@Override
	public String OptionType() {
		return getString(baseOffset + 42, 2);
	}

	public void setOptionType(String value) {
		putString(baseOffset + 42, value, 2);
	}

	public String CounterPartyBrokerId() {
		return getString(baseOffset + 46, 5);
	}

	public void setCounterPartyBrokerId(String value) {
		putString(baseOffset + 46, value, 5);
	}

	public String CloseoutFlag() {
		return getString(baseOffset + 54, 1);
	}

	public void setCloseoutFlag(String value) {
		putString(baseOffset + 54, value, 1);
	}

	@Override
	public String AccountNumber() {
		return getString(baseOffset + 66, 10);
	}

	@Override
	public void setAccountNumber(String value) {
		putString(baseOffset + 66, value, 10);
	}

	public String BrokerID() {
		return getString(baseOffset + 132, 5);
	}

	public void setBrokerID(String value) {
		putString(baseOffset + 132, value, 5);
	}

	public String OERemarks() {
		return getString(baseOffset + 137, 24);
	}

	public void setOERemarks(String value) {
		putString(baseOffset + 137, value, 24);
	}

	@Override
	public String Strategy() {
		// A strategy exists only when the remarks start with a caret. For remarks "^ABC", the code
		// reads 3 characters starting one byte past the caret, at offset 138, and trims them to
		// "ABC". Any other first character gives "".
		String s = OERemarks();
		if (s.charAt(0) != '^')
			return "";
		return getString(baseOffset + 138, s.length() - 1).trim();
	}

	@Override
	public void setStrategy(String value) {
		// The caret and the strategy share the 24-byte remarks field, so setting a strategy
		// overwrites any OERemarks value and leaves one byte fewer for the name.
		value = "^" + value;
		putString(baseOffset + 137, value, 24);
	}

	public String OpenClose() {
		return getString(baseOffset + 161, 1);
	}

	public void setOpenClose(String value) {
		putString(baseOffset + 161, value, 1);
	}

	@Override
	public String Settlor() {
		return getString(baseOffset + 162, 12);
	}

	@Override
	public void setSettlor(String value) {
		putString(baseOffset + 162, value, 12);
	}

	public String GiveupFlag() {
		return getString(baseOffset + 179, 1);
	}

	public void setGiveupFlag(String value) {
		putString(baseOffset + 179, value, 1);
	}

	@Override
	public short UserOrderNumber() {
		return shortFromBigEndian(baseOffset + 180);
	}

	@Override
	public void setUserOrderNumber(short  value) {
		shortToBigEndian(value, baseOffset + 180);
	}

	public short CompetitorPeriod() {
		return shortFromBigEndian(baseOffset + 2);
	}

	public void setCompetitorPeriod(short value) {
		shortToBigEndian(value, baseOffset + 2);
	}

	
	public short SolicitorPeriod() {
		return shortFromBigEndian(baseOffset + 4);
	}

	public void setSolicitorPeriod(short value) {
		shortToBigEndian(value, baseOffset + 4);
	}

	@Override
	public short ReasonCode() {
		// A non-zero header error code takes precedence over the body reason code. Any runtime
		// failure while reading either one yields 0.
		try {
			if (MessageHeader.ErrorCode() == 0) {
				return shortFromBigEndian(baseOffset + 8);
			} else {
				return MessageHeader.ErrorCode();
			}

		} catch (RuntimeException ex) {
			return 0;
		}
	}

	@Override
	public void setReasonCode(short value) {
		shortToBigEndian(value, baseOffset + 8);
	}

	public int TokenNo() {
		return intFromBigEndian(baseOffset + 14);
	}

	public void setTokenNo(int value) {
		intToBigEndian(value, baseOffset + 14);
	}


	public int ExpiryDate() {
		return intFromBigEndian(baseOffset + 34);
	}

	public void setExpiryDate(int value) {
		intToBigEndian(value, baseOffset + 34);
	}

	@Override
	public float StrikePrice() {
		// A raw value of -1 marks "no strike" and reads as 0. Other values are divided by 10^7, so
		// a raw 123450000 becomes 12.345.
		int i = intFromBigEndian(baseOffset + 38);
		if (i == -1)
			return 0;
		return i / 10000000f;
	}

	public void setStrikePrice(float value) {
		// Zero is written as the -1 marker, so StrikePrice() returns 0 and LimitSegment() returns
		// 64. Other values use the same scaling as setPrice, for example 75.5 becomes
		// round(755000)*1000 = 755000000.
		if (value == 0)
			intToBigEndian(-1, baseOffset + 38);
		else
			intToBigEndian(Math.round(value * 10000) * 1000, baseOffset + 38);
	}

	public short getCALevel() {
		return shortFromBigEndian(baseOffset + 44);
	}

	public void setCALevel(short value) {
		shortToBigEndian(value, baseOffset + 44);
	}

	public short OriginalOrderType() {
		return shortFromBigEndian(baseOffset + 56);
	}

	public void setOriginalOrderType(short value) {
		shortToBigEndian(value, baseOffset + 56);
	}

	// the order number is carried as the bit pattern of a double
	@Override
	public long ExchangeOrderNumber() {
		// The stored bits are turned back into a double and then truncated to a long.
		return (long)Double.longBitsToDouble(longFromBigEndian(baseOffset + 58));
	}

	@Override
	public void setExchangeOrderNumber(long value) {
		// The long is widened to a double before its bits are stored, so only values up to 2^53
		// come back exactly.
		longToBigEndian(Double.doubleToLongBits(value), baseOffset + 58);
	}

	@Override
	public String StrExchangeOrderNumber() {
		return Long.toString(ExchangeOrderNumber());
	}

	@Override
	public void setStrExchangeOrderNumber(String value) {
		this.setExchangeOrderNumber(Utility.toLong(value));
	}

	public short BookType() {
		return shortFromBigEndian(baseOffset + 76);
	}

	public void setBookType(short value) {
		shortToBigEndian(value, baseOffset + 76);
	}

	@Override
	public short BuySell() {
		return shortFromBigEndian(baseOffset + 78);
	}

	@Override
	public void setBuySell(short value) {
		shortToBigEndian(value, baseOffset + 78);
	}

	@Override
	public int DisclosedVolume() {
		return intFromBigEndian(baseOffset + 80);
	}

	@Override
	public void setDisclosedVolume(int value) {
		intToBigEndian(value, baseOffset + 80);
	}

	public int DisclosedVolRemaining() {
		return intFromBigEndian(baseOffset + 84);
	}

	public void setDisclosedVolRemaining(int value) {
		intToBigEndian(value, baseOffset + 84);
	}

	@Override
	public int TotalVolumeRemaining() {
		return intFromBigEndian(baseOffset + 88);
	}

	@Override
	public void setTotalVolumeRemaining(int value) {
		intToBigEndian(value, baseOffset + 88);
	}

	@Override
	public int Volume() {
		return intFromBigEndian(baseOffset + 92);
	}

	@Override
	public void setVolume(int value) {
		intToBigEndian(value, baseOffset + 92);

	}

	@Override
	public int VolumeFilledToday() {
		return intFromBigEndian(baseOffset + 96);
	}

	@Override
	public void setVolumeFilledToday(int value) {
		intToBigEndian(value, baseOffset + 96);
	}

	@Override
	public float Price() {
		// Takes the absolute value after scaling, so a stored -123456000 and a stored 123456000
		// both read as 12.3456.
		return Math.abs(intFromBigEndian(baseOffset + 100) / 10000000f);
	}

	@Override
	public void setPrice(float value) {
		// Rounds to four decimals, then multiplies by 1000 to reach the 10^7 scale. For example,
		// 12.3456 becomes 123456 and then 123456000. The scaled result must fit an int, which
		// bounds prices to about 214.748.
		intToBigEndian(Math.round(value * 10000) * 1000, baseOffset + 100);
	}

	@Override
	public float TriggerPrice() {
		// Uses the same 10^7 scale as Price() but without Math.abs, so a negative stored value
		// reads as negative.
		return intFromBigEndian(baseOffset + 104) / 10000000f;
	}

	@Override
	public void setTriggerPrice(float value) {
		intToBigEndian(Math.round(value * 10000) * 1000, baseOffset + 104);
	}

	@Override
	public int GoodTillDate() {
		return intFromBigEndian(baseOffset + 108);
	}

	@Override
	public void setGoodTillDate(int value) {
		intToBigEndian(value, baseOffset + 108);
	}

	public int EntryDateTime() {
		return intFromBigEndian(baseOffset + 112);
	}

	public void setEntryDateTime(int value) {
		intToBigEndian(value, baseOffset + 112);
	}

	public GregorianCalendar EntryDateTimeAsDateTime() {
		// EntryDateTime holds a count of seconds, and the Packet helpers convert it to and from a
		// calendar.
		return Packet.dateFromSecondsSince1980(EntryDateTime());
	}

	public void setEntryDateTimeAsDateTime(GregorianCalendar value) {
		setEntryDateTime(Packet.secondsSince1980(value));
	}

	public int LastModified() {
		return intFromBigEndian(baseOffset + 120);
	}

	public void setLastModified(int value) {
		intToBigEndian(value, baseOffset + 120);
	}

	public GregorianCalendar LastModifiedAsDateTime() {
		return Packet.dateFromSecondsSince1980(LastModified());
	}

	public void setLastModifiedAsDateTime(GregorianCalendar value) {
		setLastModified(Packet.secondsSince1980(value));
	}

	public short BranchID() {
		return shortFromBigEndian(baseOffset + 126);
	}

	public void setBranchID(short value) {
		shortToBigEndian(value, baseOffset + 126);
	}

	public int TraderID1() {
		return intFromBigEndian(baseOffset + 128);
	}

	public void setTraderID(int value) {
		intToBigEndian(value, baseOffset + 128);
	}

	@Override
	public short ProClient() {
		return shortFromBigEndian(baseOffset + 174);
	}

	@Override
	public void setProClient(short  value) {
		shortToBigEndian(value, baseOffset + 174);
	}

	@Override
	public short SettlementPeriod() {
		return shortFromBigEndian(baseOffset + 176);
	}

	@Override
	public void setSettlementPeriod(short value) {
		shortToBigEndian(value, baseOffset + 176);
	}

	@Override
	public short OrderType() {
		// Translates the header transaction code into an order type number. Codes 2075 and 9002
		// both give 6, codes 2073 and 2012 both give 4, and any code not listed gives 0.
		switch (MessageHeader.TranscationCode()) {
		case 2000:
			return 1;
		case 2040:
			return 2;
		case 2070:
			return 3;
		case 2073:
			return 4;
		case 2074:
			return 5;
		case 2075:
			return 6;
		case 2231:
			return 7;
		case 2170:
			return 10;
		case 9002:
			return 6;
		case 2072:
			return 9;
		case 2042:
			return 8;
		case 2012:
			return 4;
		default:
			return 0;

		}
	}

	@Override
	public long NNF() {
		// Uses the same double-bit encoding as ExchangeOrderNumber(), so the same 2^53 exactness
		// bound applies to NNF values.
		return (long)Double.longBitsToDouble(longFromBigEndian(baseOffset + 184));
	}

	@Override
	public void setNNF(long value) {
		longToBigEndian(Double.doubleToLongBits(value), baseOffset + 184);
	}

	public long ExecTimeStamp() {
		return longFromBigEndian(baseOffset + 192);
	}

	public void setExecTimeStamp(long value) {
		longToBigEndian(value, baseOffset + 192);
	}

	public byte AdditionalOrderFlags() {
		// The free byte between SettlementPeriod (176-177) and GiveupFlag (179).
		return _buffer[baseOffset + 178];
	}

	public void setAdditionalOrderFlags(byte value) {
		// Writes the raw byte, replacing all of its bits. The COL and STPC setters read this byte
		// first so they keep the other bits.
		_buffer[baseOffset + 178] = value;
	}

	public short StFlags() {
		return shortFromBigEndian(baseOffset + 124);
	}

	public void setStFlags(short value) {
		shortToBigEndian(value, baseOffset + 124);
	}

	public boolean Frozen() {
		// Frozen through ATO occupy flag positions 3 to 15 of StFlags. Each setter below reads the
		// whole word, changes one position and writes the word back, so the other positions are
		// kept.
		return IsFlagSet(StFlags(), 3);
	}

	public void setFrozen(boolean value) {
		if (value)
			setStFlags(SetFlag(StFlags(), 3));
		else
			setStFlags(ClearFlag(StFlags(), 3));
	}

	public boolean Modified() {
		return IsFlagSet(StFlags(), 4);
	}

	public void setModified(boolean value) {
		if (value)
			setStFlags(SetFlag(StFlags(), 4));
		else
			setStFlags(ClearFlag(StFlags(), 4));
	}

	public boolean Traded() {
		return IsFlagSet(StFlags(), 5);
	}

	public void setTraded(boolean value) {
		if (value)
			setStFlags(SetFlag(StFlags(), 5));
		else
			setStFlags(ClearFlag(StFlags(), 5));
	}

	public boolean MatchedInd() {
		return IsFlagSet(StFlags(), 6);
	}

	public void setMatchedInd(boolean value) {
		if (value)
			setStFlags(SetFlag(StFlags(), 6));
		else
			setStFlags(ClearFlag(StFlags(), 6));
	}

	public boolean MF() {
		return IsFlagSet(StFlags(), 7);
	}

	public void setMF(boolean value) {
		if (value)
			setStFlags(SetFlag(StFlags(), 7));
		else
			setStFlags(ClearFlag(StFlags(), 7));
	}

	public boolean AON() {
		return IsFlagSet(StFlags(), 8);
	}

	public void setAON(boolean value) {
		if (value)
			setStFlags(SetFlag(StFlags(), 8));
		else
			setStFlags(ClearFlag(StFlags(), 8));
	}

	public boolean IOC() {
		return IsFlagSet(StFlags(), 9);
	}

	public void setIOC(boolean value) {
		if (value)
			setStFlags(SetFlag(StFlags(), 9));
		else
			setStFlags(ClearFlag(StFlags(), 9));
	}

	public boolean GTC() {
		return IsFlagSet(StFlags(), 10);
	}

	public void setGTC(boolean value) {
		if (value)
			setStFlags(SetFlag(StFlags(), 10));
		else
			setStFlags(ClearFlag(StFlags(), 10));
	}

	public boolean Day() {
		return IsFlagSet(StFlags(), 11);
	}

	public void setDay(boolean value) {
		if (value)
			setStFlags(SetFlag(StFlags(), 11));
		else
			setStFlags(ClearFlag(StFlags(), 11));
	}

	public boolean MIT() {
		return IsFlagSet(StFlags(), 12);
	}

	public void setMIT(boolean value) {
		if (value)
			setStFlags(SetFlag(StFlags(), 12));
		else
			setStFlags(ClearFlag(StFlags(), 12));
	}

	public boolean SL() {
		return IsFlagSet(StFlags(), 13);
	}

	public void setSL(boolean value) {
		if (value)
			setStFlags(SetFlag(StFlags(), 13));
		else
			setStFlags(ClearFlag(StFlags(), 13));
	}

	public boolean Market() {
		return IsFlagSet(StFlags(), 14);
	}

	public void setMarket(boolean value) {
		if (value)
			setStFlags(SetFlag(StFlags(), 14));
		else
			setStFlags(ClearFlag(StFlags(), 14));
	}

	public boolean ATO() {
		return IsFlagSet(StFlags(), 15);
	}

	public void setATO(boolean value) {
		if (value)
			setStFlags(SetFlag(StFlags(), 15));
		else
			setStFlags(ClearFlag(StFlags(), 15));
	}

	public boolean COL() {
		// COL is bit 0x02 of the extra flag byte at offset 178. It is not part of StFlags and is
		// not carried by OrderFlags().
		return ((AdditionalOrderFlags() & 0x02) == 0x02);
	}

	public void setCOL(boolean value) {
		if (value)
			setAdditionalOrderFlags((byte)(AdditionalOrderFlags() | 0x02));
		else
			setAdditionalOrderFlags((byte)(AdditionalOrderFlags() & ~0x02));
	}

	public boolean STPC_Active() {
		// STPC is bit 0x10 of the same extra byte. Like COL, it is not included in OrderFlags().
		return ((AdditionalOrderFlags() & 0x10) == 0x10);
	}

	public void setSTPC_Active(boolean value) {
		if (value)
			setAdditionalOrderFlags((byte)(AdditionalOrderFlags() | 0x10));
		else
			setAdditionalOrderFlags((byte)(AdditionalOrderFlags() & ~0x10));
	}

	public void ClearReservedFlags() {
		// Clears flag positions 0 to 3. Position 3 is also the one Frozen() reads, so this call
		// clears Frozen as well.
		for (int i = 0; i <= 3; i++)
			setStFlags(ClearFlag(StFlags(), i));
	}

	@Override
	public String TraderID() {
		return Integer.toString(TraderID1());
	}

	@Override
	public GregorianCalendar EntryTime() {
		return EntryDateTimeAsDateTime();
	}

	@Override
	public ITransactable Clone() {
		// Array clone copies the bytes, so the new request can be changed without affecting this
		// one. The header is rebuilt from the copied bytes.
		return new MsOeRequest(_buffer.clone());

	}

	@Override
	public short Exchange() {
		return 16;
	}

	public String InOrderID() {
		// Builds an id from the "CD" prefix, the scaled NNF, the user order number and the account
		// number, joined by dashes. Only leading and trailing blanks are trimmed, so padding
		// inside the account number is kept.
		return ("CD" + scaleDownBy3(NNF()) + "-" + UserOrderNumber() + "-" + AccountNumber()).trim();
	}

	@Override
	public String LostOrder_UserID() {
		return LostOrderID();
	}

	public String LostOrderID() {
		// Only the net NNF adds the account number to the id.
		if (IsNetNNF()) {
			// The net NNF id appends the account number directly, with no dash.
			return ("CD" + scaleDownBy3(NNF()) + AccountNumber()).trim();
		}

		return ("CD" + scaleDownBy3(NNF())).trim();
	}

	@Override
	public GregorianCalendar ModifiedTime() {
		return LastModifiedAsDateTime();
	}

	@Override
	public void setModifiedTime(GregorianCalendar value) {
		setLastModifiedAsDateTime(value);
	}

	@Override
	public long LimitSegment() {
		// A zero strike, meaning the field holds the -1 marker or 0, selects 64. Any other strike
		// selects 128.
		return (StrikePrice() == 0.0F ? 64 : 128);
	}

	public String OrderID() {
		// Before the exchange has assigned an order number, the field reads 0, and the locally
		// built InOrderID() is used instead.
		if (ExchangeOrderNumber() == 0)
			return InOrderID();
		return ("CD" + ExchangeOrderNumber()).trim();
	}

	@Override
	public String OpsRelatedINOrder_ID(int opsREFNO) {

		// Has the same shape as InOrderID(), but the caller's reference number replaces
		// UserOrderNumber().
		return ("CD" + scaleDownBy3(NNF()) + "-" + opsREFNO + "-" + AccountNumber()).trim();
	}

	@Override
	public String Reason() {

		try {
			// Has the same precedence as ReasonCode(): a header error wins, and a zero reason
			// gives an empty string rather than a lookup. Any runtime failure returns "".
			if (MessageHeader.ErrorCode() == 0) {
				if (ReasonCode() == 0)
					return "";
				return NseCD.errorCodes.toString(ReasonCode());
			} else {
				return NseCD.errorCodes.toString(MessageHeader.ErrorCode());
			}
		} catch (RuntimeException ex) {
			return "";
		}
	}

	@Override
	public void setINOrderTime(GregorianCalendar value) {
		// The header log time set here feeds LogTime(), Time() and Unique_ID().
		MessageHeader.setLogTime(Packet.secondsSince1980(value));
	}

	@Override
	public GregorianCalendar Time() {
		return MessageHeader.LogTimeAsDateTime();
	}

	@Override
	public int LogTime() {
		return MessageHeader.LogTime();
	}

	@Override
	public long SequenceNumber() {
		// The sequence number is the header's TimeStamp1 field. IsNewerThan() uses it to break
		// ties when LastModified values are equal.
		return MessageHeader.TimeStamp1();
	}

	@Override
	public void setSequenceNumber(long value) {
		MessageHeader.setTimeStamp1(value);
	}

	@Override
	public int NetQty() {
		// Buy orders (BuySell == 1) count as positive and every other side counts as negative. For
		// example, a sell with 50 remaining gives -50.
		return (BuySell() == 1 ? TotalVolumeRemaining() : -(TotalVolumeRemaining()));
	}

	public int ProductFamily() {
		// Any instrument name containing "FUT" gives 4, and every other name gives 6.
		return (InstrumentName().contains("FUT") ? 4 : 6);
	}

	public String SpanExpiry() {
		// Formats Expiry() as yyyyMMdd, so it depends on ExpiryDate holding seconds in the Packet
		// date encoding.
		return new SimpleDateFormat("yyyyMMdd").format(Expiry().getTime());
	}

	@Override
	public int intExpiry() {

		return ExpiryDate();
	}

	@Override
	public String OpsINOrder_ID() {
		return this.InOrderID();
	}

	@Override
	public String ClientINOrder_ID() {
		return this.InOrderID();
	}

	@Override
	public String Series() {
		// Series is always derived from ExpiryDate, and setSeries does nothing, so the series can
		// only be changed by setting the expiry.
		return Packet.seriesFromExpiry(ExpiryDate());
	}

	@Override
	public void setSeries(String value) {
		
	}

	@Override
	public GregorianCalendar Expiry() {
		return Packet.dateFromSecondsSince1980(ExpiryDate());
	}

	@Override
	public String ScripID() {
		return ShortScripName();
	}

	@Override
	public String ShortScripName() {
		// Futures show only the symbol and series. Other instruments add the formatted strike and
		// the option type.
		if (InstrumentName().contains("FUT"))
			return Symbol() + " " + Series();
		else
			return Symbol() + " " + Series() + " " + Packet.strikePriceFormat.format(StrikePrice()) + " " + OptionType();

	}

	@Override
	public String DisplayClient() {
		return AccountNumber();
	}

	@Override
	public void GenerateID() {

	}

	@Override
	public boolean IsEqualTo(String exchange, String orderID, int logTime) {
		// Matches on the "CD" exchange code and the decimal order number only. The logTime
		// argument is ignored.
		return (exchange.equals("CD") && orderID.equals(StrExchangeOrderNumber()));
	}

	@Override
	public String PriceFormat() {
		return "%.4f";
	}

	@Override
	public float ValueMultiplier() {
		// A negative stored short means the multiplier was divided by -100 to fit. For example, a
		// stored -5000 reads back as 500000.
		int multiplier = shortFromBigEndian(baseOffset + 182);
		if (multiplier < 0)
			return multiplier * -100;
		return multiplier;
	}

	@Override
	public void setValueMultiplier(float value) {
		// Values above 32767 are stored as value / -100, so 500000 becomes -5000. The cast
		// truncates any remaining fraction.
		if (value > Short.MAX_VALUE)
			value = value / -100;

		shortToBigEndian((short)value, baseOffset + 182);
	}

	@Override
	public boolean IsSpanable() {

		return true;
	}

	@Override
	public void setOrderBookType(short bookType) {
		// Book types pass through the NseCm.BookType table in both directions, so this order's raw
		// BookType field always holds the converted value.
		this.setBookType(NseCm.BookType.fromOrderBookType(bookType));
	}

	@Override
	public short OrderBookType() {
		return NseCm.BookType.toOrderBookType(this.BookType());
	}

	@Override
	public String strGoodTillDate() {

		// Treats GoodTillDate as a number of days added to today. For example, 3 gives today plus
		// three days formatted as ddMMMyy, and 0 gives "".
		if (GoodTillDate() == 0)
			return "";
		GregorianCalendar gc = new GregorianCalendar();
		gc.add(Calendar.DATE, GoodTillDate());
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyy");
		return sdf.format(gc.getTime());
	}

	@Override
	public String toString() {
		String strOrder="";
			
			 // Shows "Mkt" when the price is zero, and leaves out the trigger and disclosed parts
			 // when they are zero. The status suffix is then chosen by transaction code.
			 strOrder = "ORDER NseCD : #" + ExchangeOrderNumber() + ((BuySell() == 1) ? " BUY " : " SELL ") +
			NseCm.BookType.toString(this.BookType()) + " " + this.ShortScripName() + " " + this.Settlor() + " " +
			this.TotalVolumeRemaining() + " @ " + ((Price() == 0.0) ? "Mkt" : Price()) +
			((TriggerPrice() == 0.0) ? "" :  (" Trg Price: " + TriggerPrice())) +
			(DisclosedVolume() == 0 ? "" : " Disc Qty " + DisclosedVolume()) + " ";
		
		 if (this.MessageHeader.TranscationCode() == 2000) return strOrder + " DISPATCHED";
         if (this.MessageHeader.TranscationCode() == 2040) return strOrder + " MODIFICATION DISPATCHED";
         if (this.MessageHeader.TranscationCode() == 2070) return strOrder + " CANCELLATION DISPATCHED";
         if (this.MessageHeader.TranscationCode() == 2073) return strOrder + " CONFIRMED";
         if (this.MessageHeader.TranscationCode() == 2074) return strOrder + " MODIFIED";
         // Codes 2075 and 9002 both report CANCELLED, which matches their shared OrderType of 6.
         if (this.MessageHeader.TranscationCode() == 2075 || this.MessageHeader.TranscationCode() == 9002) return strOrder + " CANCELLED";
         if (this.MessageHeader.TranscationCode() == 2231 ) return strOrder + " REJECTED due to " + NseCD.errorCodes.toString(this.MessageHeader.ErrorCode());
         if (this.MessageHeader.TranscationCode() == 2170 ) return strOrder + " FROZEN";
		 // A rejected modification builds its own message without the common prefix. It shows
		 // Symbol() instead of ShortScripName() and adds the header error text.
		 if (this.MessageHeader.TranscationCode() == 2042) return "" + "ORDER MODIFICATION REJECTED NseCD : #" + ExchangeOrderNumber() + ((BuySell()==1) ? " BUY " : " SELL ") + NseCm.BookType.toString( BookType()) + " " + Symbol() + " " + Settlor() + " " + NseCD.errorCodes.toString(this.MessageHeader.ErrorCode());
         if (this.MessageHeader.TranscationCode() == 2072 ) return strOrder + " CANCELLATION REJECTED: " +  NseCD.errorCodes.toString(this.MessageHeader.ErrorCode());
         // Code 30001 reports the OERemarks text as the failure cause. Any code not handled above
         // yields "".
         if (this.MessageHeader.TranscationCode() == 30001) return strOrder + " " + this.OERemarks() + " FAILED";
		  return "";	
		
	}

	@Override
	public String DisplayString(String ClientExchange,String suffix)
    {
		String strOrder="";
		
		 // Has the same layout as toString() but without the settlor. It appends the caller's
		 // ClientExchange text, and adds the suffix to every status message.
		 strOrder = "ORDER NseCD  : #" + ExchangeOrderNumber() + ((BuySell() == 1) ? " BUY " : " SELL ") +
                NseCm.BookType.toString(this.BookType()) + " " + this.ShortScripName() + " " +
                this.TotalVolumeRemaining() + " @ " + ((Price() == 0.0f) ? "Mkt" : Price()) +
                ((TriggerPrice() == 0.0f) ? "" :  ( " Trg Price: "  + TriggerPrice())) +
                (DisclosedVolume() == 0 ? "" : " Disc Qty " + DisclosedVolume()) + " " + ClientExchange;

		 if (this.MessageHeader.TranscationCode() == 2000) return strOrder + " DISPATCHED" + suffix;
         if (this.MessageHeader.TranscationCode() == 2040) return strOrder + " MODIFICATION DISPATCHED" + suffix;
         if (this.MessageHeader.TranscationCode() == 2070) return strOrder + " CANCELLATION DISPATCHED" + suffix;
         if (this.MessageHeader.TranscationCode() == 2073) return strOrder + " CONFIRMED" + suffix;
         // Code 2012 is reported here, but toString() has no case for it and returns "" for it.
         if (this.MessageHeader.TranscationCode() == 2012 ) return strOrder + " PRICE CONFIRMED" + suffix;
         if (this.MessageHeader.TranscationCode() == 2074) return strOrder + " MODIFIED" + suffix;
         if (this.MessageHeader.TranscationCode() == 2075 || this.MessageHeader.TranscationCode() == 9002) return strOrder + " CANCELLED" + suffix;
         if (this.MessageHeader.TranscationCode() == 2231) return strOrder + " REJECTED due to " + NseCD.errorCodes.toString(this.MessageHeader.ErrorCode()) + suffix;
         if (this.MessageHeader.TranscationCode() == 2170) return strOrder + " FROZEN" + suffix;
		// Unlike toString(), this rejection message includes the series after the symbol.
		if (this.MessageHeader.TranscationCode() == 2042) return ( "" +
		 "ORDER MODIFICATION REJECTED " +   "CD" + " : #" + ExchangeOrderNumber() + 
		 ((BuySell() == 1) ? " BUY " : " SELL ") + 
		 NseCm.BookType.toString(this.BookType()) + " " + 
		 this.Symbol() + " " + this.Series() + " " + NseCD.errorCodes.toString(this.MessageHeader.ErrorCode()) + suffix);
         if(this.MessageHeader.TranscationCode() == 2072 ) return strOrder + " CANCELLATION REJECTED: " +  NseCD.errorCodes.toString(this.MessageHeader.ErrorCode()) + suffix;
         if (this.MessageHeader.TranscationCode() == 30001) return strOrder + " " + this.OERemarks() + " FAILED" + suffix;
         return "";
		
    }

	@Override
	public boolean IsIOC() {
		
		return MsOeRequest.this.IOC();
	}

@Override
public void UpdatePrematureTrade(GenTrade match) {
	// Only trade confirmations of type MsTradeConfirm are applied. Any other trade leaves this
	// order unchanged.
	if(!(match.Trade instanceof MsTradeConfirm)) return;
		MsTradeConfirm mtc=(MsTradeConfirm)match.Trade; 
	this.setPrice(mtc.Price());
	this.setTriggerPrice(0);
	// setOrderFlags only turns flags on, so flags from the confirmation are added to those already
	// set.
	this.setOrderFlags(mtc.OrderFlags());
	this.setLastModified(mtc.ActivityTime());
	this.setBookType(mtc.OrderBookType());
	this.setVolume( match.Trade.OriginalVolume());
	// Remaining volume drops and filled volume rises by the traded quantity. For example, 100
	// remaining and 0 filled with a 30-lot trade gives 70 remaining and 30 filled.
	this.setTotalVolumeRemaining(this.TotalVolumeRemaining()-mtc.TradedQty());
	this.setVolumeFilledToday(this.VolumeFilledToday()+mtc.TradedQty());
	
}

@Override
public boolean IsNewerThan(ITransactable older) {
	// The later LastModified wins, and when the times are equal the higher sequence number wins.
	// The argument must be an MsOeRequest, or the cast throws ClassCastException.
	if(this.LastModified()> ((MsOeRequest)older).LastModified())
		return true;
	if(this.LastModified()==((MsOeRequest)older).LastModified() && this.SequenceNumber()> older.SequenceNumber()){
		return true;
	}
	return false;
}

@Override
public void RevertToOriginal(IOrder orig) {
	// Fields available on IOrder are copied through the interface. The timestamps, filled volume
	// and disclosed remaining are read after casting, so orig must be an MsOeRequest.
	this.setOrderBookType(orig.OrderBookType());
	this.setDisclosedVolume(orig.DisclosedVolume());
	this.setTotalVolumeRemaining(orig.TotalVolumeRemaining());
	this.setVolume(orig.Volume());
	this.setPrice(orig.Price());
	this.setTriggerPrice(orig.TriggerPrice());
	this.setMinFillAon(orig.MinFillAon());
	// setOrderFlags only turns flags on, so the mapped status flags are cleared first.
	for (int i = 3; i <= 15; i++)
		setStFlags(ClearFlag(StFlags(), i));
	this.setOrderFlags(orig.OrderFlags());
	this.setGoodTillDate(orig.GoodTillDate());
	this.setLastModified(((MsOeRequest)orig).LastModified());
	this.setEntryDateTime(((MsOeRequest)orig).EntryDateTime());
	((MsOeRequest)this).setVolumeFilledToday(((MsOeRequest)orig).VolumeFilledToday());
	((MsOeRequest)this).setDisclosedVolRemaining(((MsOeRequest)orig).DisclosedVolRemaining());
}

@Override
public boolean equals(Object o)
{
    // Two requests are equal when they share the exchange order number, log time, sequence number,
    // LastModified and VolumeFilledToday.
    if(!(o instanceof MsOeRequest)) return false;
    MsOeRequest that=(MsOeRequest)o;
    return Unique_ID().equals(that.Unique_ID()) && this.LastModified()==that.LastModified() && this.VolumeFilledToday()==that.VolumeFilledToday();
}

@Override
public boolean IsNetNNF() {

	// An exact match against one fixed NNF value. LostOrderID() uses the result to decide whether
	// to append the account number.
	return NNF() == 111111111111100L;
}

@Override
public String Unique_ID() {
	// Combines the exchange order number, header log time and sequence number, so two copies of
	// one order at different sequence numbers get different ids.
	return "CD" + ExchangeOrderNumber() + "-" + LogTime() + "-" + SequenceNumber();
}

@Override
public String LiveOrder_ID() {
	return this.OrderID();
}

@Override
public short AuctionNumber() {
	return 0;
}

@Override
public void setAuctionNumber(short value) {
	
}

@Override
public int MinFillAon() {
	return 0;
}

@Override
public void setMinFillAon(int value) {
	
}

@Override
public int OrderFlags() {
	// Maps each StFlags position to a common mask bit. Frozen through Market map to 0x10 to
	// 0x4000, ATO maps to 0x8 and MIT maps to 0x4. For example, Frozen plus IOC gives 0x10 | 0x400
	// = 0x410.
	int flags=0;
	if(this.Frozen()) flags|=0x10;
    if(this.Modified()) flags|=0x20;
    if(this.Traded()) flags|=0x40;
    if(this.MatchedInd()) flags|=0x80;
    if(this.MF()) flags|= 0x100;
    if(this.AON()) flags|= 0x200;
    if(this.IOC()) flags|= 0x400;
    if(this.GTC()) flags|= 0x800;
    if(this.Day()) flags|= 0x1000;
    if(this.SL()) flags|= 0x2000;
    if(this.Market()) flags|= 0x4000;
    if(this.ATO()) flags|= 0x8;
    if (this.MIT()) flags|= 0x4;
    
    return flags;
}

@Override
public void setOrderFlags(int value){
	// Uses the same bit mapping as OrderFlags() but only sets flags. Bits that are clear in value
	// leave the current flags as they are, and bits outside the mask are ignored.
	if((value & 0X10)==0X10) this.setFrozen(true);

    if((value & 0X20)==0X20) this.setModified(true);

    if((value & 0X40)==0X40) this.setTraded(true);

    if((value & 0X80)==0X80) this.setMatchedInd(true);

    if((value & 0X100)==0X100) this.setMF(true);

    if((value & 0X200)==0X200) this.setAON(true);

    if((value & 0X400)==0X400) this.setIOC(true);

    if ((value & 0X800)==0X800) this.setGTC(true);

    if ((value & 0X1000)==0X1000) this.setDay(true);

    if ((value & 0X2000)==0X2000) this.setSL(true);

    if ((value & 0X4000)==0X4000) this.setMarket(true);
    
    if ((value & 0X8)==0X8) this.setATO(true);
    
    if ((value & 0X4)==0X4) this.setMIT(true);

}


	public String CoverUncover() {
		return "";
	}

	public void setCoverUncover(String value) {
		
	}

	@Override
	public int MsgTag() {
		return 0;
	}

	@Override
	public int length() {
		// Always reports the fixed packet size, whatever the length of the buffer passed to the
		// constructor.
		return PacketSize;
	}
}
