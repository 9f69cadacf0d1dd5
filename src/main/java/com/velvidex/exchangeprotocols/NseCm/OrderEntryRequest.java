/*
 * Presents a fixed-layout order message as typed properties over a byte array, so one object can
 * be filled in for sending or read from received bytes. Most accessors read or write a field at a
 * fixed offset past a 40-byte header; header values such as transaction code, error code, log time
 * and sequence come from a MessageHeader built from the same array. The generic order interface is
 * served by translating local fields into common forms: prices scaled by 100, order and NNF
 * numbers held as double bits, and status bits in one short mapped onto a shared flag mask.
 * Identity strings, status text and the generic order type are derived from header values combined
 * with body fields.
 */
package com.velvidex.exchangeprotocols.NseCm;

import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.protocols.IIdentifiable;
import com.velvidex.exchangeprotocols.protocols.IOrder;
import com.velvidex.exchangeprotocols.protocols.ITransactable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Body fields end exactly at the default size: the highest one, UserOrderNumber at 40 + 172, is
 * two bytes long and so ends at byte 214, which equals PacketSize.
 */
public class OrderEntryRequest extends Packet implements IOrder, IIdentifiable {

	public MessageHeader MessageHeader = null;
	public static final int PacketSize = 214;
	public static final String strExchange = "NSE";

	// Start of the order body, right after the message header
	private short bodyOffset = 40;

	/**
	 * Packet and MessageHeader both receive the same array, so header accessors and body accessors
	 * address one message.
	 */
	public OrderEntryRequest(byte[] customerByte) {
		super(customerByte);

		MessageHeader = new MessageHeader(customerByte);
	}

	public OrderEntryRequest() {
		// Java zero-fills the new array, so every numeric field and every status flag starts at 0,
		// and OrderID falls back to InOrderID until an exchange order number is written.
		this(new byte[PacketSize]);
	}

	public String ParticipantType() {
		return getString(bodyOffset + 0, 1);
	}

	public void setParticipantType(String Value) {
		putString(bodyOffset + 0, Value, 1);
	}

	public String ModCxlBy() {
		return getString(bodyOffset + 6, 1);
	}

	public void setModCxlBy(String Value) {
		putString(bodyOffset + 6, Value, 1);
	}

	@Override
	public String Symbol() {
		return getString(bodyOffset + 14, 10);
	}

	@Override
	public void setSymbol(String Value) {
		putString(bodyOffset + 14, Value, 10);
	}

	@Override
	public String Series() {
		return getString(bodyOffset + 24, 2);
	}

	@Override
	public void setSeries(String Value) {
		putString(bodyOffset + 24, Value, 2);
	}

	public String OpBrokerID() {
		return getString(bodyOffset + 28, 5);
	}

	public void setOpBrokerID(String Value) {
		putString(bodyOffset + 28, Value, 5);
	}

	public String Suspended() {
		return getString(bodyOffset + 33, 1);
	}

	public void setSuspended(String Value) {
		putString(bodyOffset + 33, Value, 1);
	}

	@Override
	public String AccountNumber() {
		return getString(bodyOffset + 42, 10);
	}

	@Override
	public void setAccountNumber(String Value) {
		putString(bodyOffset + 42, Value, 10);
	}

	public String BrokerID() {
		return getString(bodyOffset + 108, 5);
	}

	public void setBrokerID(String Value) {
		putString(bodyOffset + 108, Value, 5);
	}

	public String OERemarks() {
		return getString(bodyOffset + 113, 25);
	}

	public void setOERemarks(String Value) {
		putString(bodyOffset + 113, Value, 25);
	}

	// The strategy is stored in the remarks, prefixed with '^'
	@Override
	public String Strategy() {

        // A strategy is recognised only when the first remarks character is the marker; anything
        // else yields an empty string.
        String remarks = OERemarks();
        if (remarks.charAt(0) == '^') {
			// The read starts one byte past the remarks start, skipping the marker, and asks for
			// one character fewer than the remarks text so it ends where that text ends.
			return getString(bodyOffset + 114, remarks.length() - 1).trim();
		} else {
			return "";
		}
	}

	@Override
	public void setStrategy(String Value) {
		// Example: setStrategy("ARB") writes "^ARB" into the 25-byte remarks field, and Strategy
		// then reads back "ARB"; this overwrites any other remarks text.
		String remarks = "^" + Value;
		putString(bodyOffset + 113, remarks, 25);
	}

	@Override
	public short UserOrderNumber() {
		// 40 + 172 = 212, so this field is the last two bytes of a default 214-byte buffer.
		return shortFromBigEndian(bodyOffset + 172);
	}

	@Override
	public void setUserOrderNumber(short Value) {
		shortToBigEndian((short)Value, bodyOffset + 172);
	}

	@Override
	public String Settlor() {
		return getString(bodyOffset + 138, 12);
	}

	@Override
	public void setSettlor(String Value) {
		putString(bodyOffset + 138, Value, 12);
	}

	public short CompetitorPeriod() {
		return shortFromBigEndian(bodyOffset + 2);
	}

	public void setCompetitorPeriod(short Value) {
		shortToBigEndian((short)Value, bodyOffset + 2);
	}

	public short SolicitorPeriod() {
		return shortFromBigEndian(bodyOffset + 4);
	}

	public void setSolicitorPeriod(short Value) {
		shortToBigEndian((short)Value, bodyOffset + 4);
	}

	@Override
	public short ReasonCode() {
		try {
			// A non-zero header error code takes precedence over the body reason code, and any
			// runtime failure while reading either is reported as 0.
			if (MessageHeader.ErrorCode() == 0) {
				return shortFromBigEndian(bodyOffset + 8);
			} else {
				return MessageHeader.ErrorCode();
			}
		} catch (RuntimeException ex) {
			return 0;
		}
	}

	@Override
	public void setReasonCode(short Value) {
		shortToBigEndian((short)Value, bodyOffset + 8);
	}

	@Override
	public short AuctionNumber() {
		return shortFromBigEndian(bodyOffset + 26);
	}

	@Override
	public void setAuctionNumber(short Value) {
		shortToBigEndian((short)Value, bodyOffset + 26);
	}

	@Override
	public long ExchangeOrderNumber() {
		// The eight bytes hold the bits of a double; the value is rebuilt as a double and cast to
		// long. Only whole numbers up to 2^53 survive this round trip exactly.
		return (long) Double.longBitsToDouble(longFromBigEndian(bodyOffset + 34));
	}

	@Override
	public void setExchangeOrderNumber(long Value) {
		// The long argument is widened to double before its bits are stored, matching the decoding
		// in ExchangeOrderNumber.
		longToBigEndian(Double.doubleToLongBits(Value), bodyOffset + 34);
	}

	@Override
	public String StrExchangeOrderNumber() {
		return Long.toString(ExchangeOrderNumber());
	}

	@Override
	public void setStrExchangeOrderNumber(String Value) {
		// The string is parsed through Utility.toLong and then stored with the same double
		// encoding.
		setExchangeOrderNumber(Utility.toLong(Value));
	}

	public short BookType() {
		return shortFromBigEndian(bodyOffset + 52);
	}

	public void setBookType(short Value) {
		shortToBigEndian((short)Value, bodyOffset + 52);
	}

	@Override
	public short BuySell() {
		return shortFromBigEndian(bodyOffset + 54);
	}

	@Override
	public void setBuySell(short Value) {
		shortToBigEndian((short)Value, bodyOffset + 54);
	}

	public int DisclosedVol() {
		return intFromBigEndian(bodyOffset + 56);
	}

	public void setDisclosedVol(int Value) {
		intToBigEndian((int)Value, bodyOffset + 56);
	}

	public int DisclosedVolRemaining() {
		return intFromBigEndian(bodyOffset + 60);
	}

	public void setDisclosedVolRemaining(int Value) {
		intToBigEndian((int)Value, bodyOffset + 60);
	}

	@Override
	public int TotalVolumeRemaining() {
		return intFromBigEndian(bodyOffset + 64);
	}

	@Override
	public void setTotalVolumeRemaining(int Value) {
		intToBigEndian((int)Value, bodyOffset + 64);
	}

	@Override
	public int Volume() {
		return intFromBigEndian(bodyOffset + 68);
	}

	@Override
	public void setVolume(int Value) {
		intToBigEndian((int)Value, bodyOffset + 68);
	}

	@Override
	public int VolumeFilledToday() {
		return intFromBigEndian(bodyOffset + 72);
	}

	@Override
	public void setVolumeFilledToday(int Value) {
		intToBigEndian((int)Value, bodyOffset + 72);
	}

	// Prices are stored in paise
	@Override
	public float Price() {
		// Example: a stored 10125 reads back as 10125 / 100 = 101.25.
		return (float) intFromBigEndian(bodyOffset + 76) / 100;
	}

	@Override
	public void setPrice(float Value) {
		// Multiplying by 100 and rounding keeps float error from truncating the stored integer.
		// For example, 101.25 is stored as 10125.
		intToBigEndian((int)Math.round(Value * 100), bodyOffset + 76);
	}

	@Override
	public float TriggerPrice() {
		return (float) intFromBigEndian(bodyOffset + 80) / 100;
	}

	@Override
	public void setTriggerPrice(float Value) {
		intToBigEndian((int)Math.round(Value * 100), bodyOffset + 80);
	}

	@Override
	public int GoodTillDate() {
		return intFromBigEndian(bodyOffset + 84);
	}

	@Override
	public void setGoodTillDate(int Value) {
		intToBigEndian((int)Value, bodyOffset + 84);
	}

	public int EntryDateTime() {
		return intFromBigEndian(bodyOffset + 88);
	}

	public void setEntryDateTime(int Value) {
		intToBigEndian((int)Value, bodyOffset + 88);
	}

	public GregorianCalendar EntryDateTimeAsDateTime() {
		return dateFromSecondsSince1980(EntryDateTime());
	}

	public void setEntryDateTimeAsDateTime(GregorianCalendar Value) {
		setEntryDateTime(secondsSince1980(Value));
	}

	public int MinFillAON() {
		return intFromBigEndian(bodyOffset + 92);
	}

	public void setMinFillAON(int Value) {
		intToBigEndian((int)Value, bodyOffset + 92);
	}

	// Seconds since 1980
	public int LastModified() {
		return intFromBigEndian(bodyOffset + 96);
	}

	public void setLastModified(int Value) {
		intToBigEndian((int)Value, bodyOffset + 96);
	}

	public GregorianCalendar LastModifiedAsDateTime() {
		return dateFromSecondsSince1980(LastModified());
	}

	public void setLastModifiedAsDateTime(GregorianCalendar Value) {
		setLastModified(secondsSince1980(Value));
	}

	public short BranchID() {
		return shortFromBigEndian(bodyOffset + 102);
	}

	public void setBranchID(short Value) {
		shortToBigEndian((short)Value, bodyOffset + 102);
	}

	public int TraderID1() {
		return intFromBigEndian(bodyOffset + 104);
	}

	/**
	 * Writes the field read by TraderID1; TraderID returns the same value as a decimal string.
	 */
	public void setTraderID(int Value) {
		intToBigEndian((int)Value, bodyOffset + 104);
	}

	@Override
	public short ProClient() {
		return shortFromBigEndian(bodyOffset + 150);
	}

	@Override
	public void setProClient(short Value) {
		shortToBigEndian((short)Value, bodyOffset + 150);
	}

	@Override
	public short SettlementPeriod() {
		return shortFromBigEndian(bodyOffset + 152);
	}

	@Override
	public void setSettlementPeriod(short Value) {
		shortToBigEndian((short)Value, bodyOffset + 152);
	}

	@Override
	public long NNF() {
		return (long) Double.longBitsToDouble(longFromBigEndian(bodyOffset + 154));
	}

	@Override
	public void setNNF(long Value) {
		// Uses the same double-bit encoding as the exchange order number, so the NNF-based IDs and
		// the IsNetNNF test depend on this round trip.
		longToBigEndian(Double.doubleToLongBits((double) Value), bodyOffset + 154);
	}

	public long ExecTimeStamp() {
		// Unlike the fields at offsets 34 and 154, these eight bytes are a plain long with no
		// double conversion.
		return longFromBigEndian(bodyOffset + 162);
	}

	public void setExecTimeStamp(long Value) {
		longToBigEndian((long)Value, bodyOffset + 162);
	}

	public short StFlags() {
		// Every boolean flag below lives in this one short; each setter re-reads it, changes one
		// position and writes it back, so the other positions survive.
		return shortFromBigEndian(bodyOffset + 100);
	}

	public void setStFlags(short Value) {
		shortToBigEndian((short)Value, bodyOffset + 100);
	}

	public boolean STPC_Active() {
		// Position 1 has no bit in the OrderFlags mask, so it is not carried across by OrderFlags
		// or setOrderFlags.
		return IsFlagSet(StFlags(), 1);
	}
	public void setSTPC_Active(boolean Value) {
		if(Value) 
			setStFlags(SetFlag(StFlags(), 1));
		else
			setStFlags(ClearFlag(StFlags(), 1));
	}

	public boolean Frozen() {
		return IsFlagSet(StFlags(), 4);
	}
	public void setFrozen(boolean Value) {
		if(Value) 
			setStFlags(SetFlag(StFlags(), 4));
		else
			setStFlags(ClearFlag(StFlags(), 4));
	}

	public boolean PreOpen() {
		return IsFlagSet(StFlags(), 3);
	}
	public void setPreOpen(boolean Value) {
		if(Value) 
			setStFlags(SetFlag(StFlags(), 3));
		else
			setStFlags(ClearFlag(StFlags(), 3));
	}
	public boolean Modified() {
		return IsFlagSet(StFlags(), 5);
	}
	public void setModified(boolean Value) {
		if(Value) 
			setStFlags(SetFlag(StFlags(), 5));
		else
			setStFlags(ClearFlag(StFlags(), 5));
	}
	public boolean Traded() {
		return IsFlagSet(StFlags(), 6);
	}
	public void setTraded(boolean Value) {
		if(Value) 
			setStFlags(SetFlag(StFlags(), 6));
		else
			setStFlags(ClearFlag(StFlags(), 6));
	}
	public boolean MatchedInd() {
		return IsFlagSet(StFlags(), 7);
	}
	public void setMatchedInd(boolean Value) {
		if(Value) 
			setStFlags(SetFlag(StFlags(), 7));
		else
			setStFlags(ClearFlag(StFlags(), 7));
	}
	public boolean MF() {
		return IsFlagSet(StFlags(), 8);
	}
	public void setMF(boolean Value) {
		if(Value) 
			setStFlags(SetFlag(StFlags(), 8));
		else
			setStFlags(ClearFlag(StFlags(), 8));
	}
	public boolean AON() {
		return IsFlagSet(StFlags(), 9);
	}
	public void setAON(boolean Value) {
		if(Value) 
			setStFlags(SetFlag(StFlags(), 9));
		else
			setStFlags(ClearFlag(StFlags(), 9));
	}
	
	public boolean IOC() {
		return IsFlagSet(StFlags(), 10);
	}
	public void setIOC(boolean Value) {
		if(Value) 
			setStFlags(SetFlag(StFlags(), 10));
		else
			setStFlags(ClearFlag(StFlags(), 10));
	}
	public boolean GTC() {
		return IsFlagSet(StFlags(), 11);
	}
	public void setGTC(boolean Value) {
		if(Value) 
			setStFlags(SetFlag(StFlags(), 11));
		else
			setStFlags(ClearFlag(StFlags(), 11));
	}
	public boolean Day() {
		return IsFlagSet(StFlags(), 12);
	}
	public void setDay(boolean Value) {
		if(Value) 
			setStFlags(SetFlag(StFlags(), 12));
		else
			setStFlags(ClearFlag(StFlags(), 12));
	}
	public boolean  SL() {
		return IsFlagSet(StFlags(), 13);
	}
	public void setSL(boolean Value) {
		if(Value) 
			setStFlags(SetFlag(StFlags(), 13));
		else
			setStFlags(ClearFlag(StFlags(), 13));
	}
	public boolean Market() {
		return IsFlagSet(StFlags(), 14);
	}
	public void setMarket(boolean Value) {
		if(Value) 
			setStFlags(SetFlag(StFlags(), 14));
		else
			setStFlags(ClearFlag(StFlags(), 14));
	}

	public boolean ATO() {
		return IsFlagSet(StFlags(), 15);
	}
	public void setATO(boolean Value) {
		if(Value) 
			setStFlags(SetFlag(StFlags(), 15));
		else
			setStFlags(ClearFlag(StFlags(), 15));
	}

	public void ClearReservedFlags() {
		// Positions 0 to 2 are cleared one at a time, and position 1 is the one STPC_Active uses.
		for (int pos = 0; pos <= 2; pos++)		
			setStFlags(ClearFlag(StFlags(), pos));
	}

	@Override
	public String Unique_ID() {
		// Combines the exchange order number, the header log time and the header TimeStamp1 value,
		// so two messages for the same order differ as long as their log time or sequence differs.
		return "NSE" + ExchangeOrderNumber() + "-" + LogTime() + "-" + SequenceNumber();
	}

	@Override
	public String LiveOrder_ID() {
    	return OrderID();
	}

	@Override
	public String ClientINOrder_ID() {
		return InOrderID();
	}

	@Override
	public String OpsINOrder_ID() {
		return InOrderID();
	}

	@Override
	public String OpsRelatedINOrder_ID(int relatedUserNum) {
    	// Same shape as InOrderID, with the caller's user number in place of this message's
    	// UserOrderNumber.
    	return ("NSE" + scaleDownBy3(NNF()) + "-" + relatedUserNum + "-" + AccountNumber()).trim();
	}

    @Override
    public String LostOrder_UserID() {
    	return LostOrderID();
    }


	// The sequence number is kept in the header's TimeStamp1
	@Override
	public long SequenceNumber() {
		return  MessageHeader.TimeStamp1();
	}

	@Override
	public void setSequenceNumber(long VolFillTdy) {
		MessageHeader.setTimeStamp1(VolFillTdy);
	}

	@Override
	public int OrderFlags() {
		// Each local flag becomes one fixed bit of the generic mask. For example, AON and IOC set
		// give 512 | 1024 = 1536; STPC_Active and the reserved positions contribute nothing.
		return ((Frozen() ? 16 : 0) | (Modified() ? 32 : 0) | (Traded() ? 64 : 0) | (MatchedInd() ? 128 : 0)
				| (MF() ? 256 : 0) | (AON() ? 512 : 0) | (IOC() ? 1024 : 0) | (GTC() ? 2048 : 0) | (Day() ? 4096 : 0)
				| (SL() ? 8192 : 0) | (Market() ? 16384 : 0) | (ATO() ? 8 : 0) | (PreOpen() ? 2 : 0));
	}

	@Override
	public void setOrderFlags(int Value) {
		// Bits are only ever set here, never cleared, so the result is this message's flags
		// combined with Value. For example, 1536 turns on AON and IOC and leaves any existing GTC
		// in place.
		if ((Value & 16) == 16) setFrozen(true); 
		if ((Value & 32) == 32) setModified(true); 
		if ((Value & 64) == 64) setTraded(true); 
		if ((Value & 128) == 128) setMatchedInd(true); 
		if ((Value & 256) == 256) setMF(true); 
		if ((Value & 512) == 512) setAON(true); 
		if ((Value & 1024) == 1024) setIOC(true); 
		if ((Value & 2048) == 2048) setGTC(true); 
		if ((Value & 4096) == 4096) setDay(true); 
		if ((Value & 8192) == 8192) setSL(true); 
		if ((Value & 16384) == 16384) setMarket(true); 
		if ((Value & 8) == 8) setATO(true); 
		if ((Value & 2) == 2) setPreOpen(true); 
	}

	@Override
	public String ScripID() {
		// Gives the same text as ShortScripName: symbol and series joined by a space.
		return Symbol() + " " + Series();
	}

	public String OrderID() {
		// An exchange order number of 0 switches to the locally built InOrderID, so the ID format
		// depends on whether that number has been filled in.
		if (ExchangeOrderNumber() == 0)
			return InOrderID();
		else
			return ("NSE" + ExchangeOrderNumber()).trim();
	}

    public String InOrderID() {
    	return ("NSE" + scaleDownBy3(NNF()) + "-" + UserOrderNumber() + "-" + AccountNumber()).trim();
    }

    public String LostOrderID() {
    	// When IsNetNNF holds, the account number is appended directly after the scaled NNF, with
    	// no separator.
    	if (IsNetNNF())  // NSE net NNF
    		return ("NSE" + scaleDownBy3(NNF()) + AccountNumber()).trim();
    	else
    		return ("NSE" + scaleDownBy3(NNF())).trim();
    }



	@Override
	public ITransactable Clone() {
		// Array clone gives a new byte array, so changes to the copy's fields do not affect this
		// message.
		ITransactable temp =  new OrderEntryRequest ((byte[]) _buffer.clone());
		return temp;
	}

	@Override
	public void setINOrderTime(GregorianCalendar value) {
		// Stored in the header log time, which LogTime, Time and Unique_ID read back.
		MessageHeader.setLogTime(secondsSince1980(value));
	}


    @Override
    public String ShortScripName() {
        return Symbol() + " " + Series();
    }

    @Override
    public int LogTime() {
    	return  MessageHeader.LogTime();
    }

	@Override
	public boolean IsNewerThan(ITransactable other) {
		// The later LastModified wins; on equal times, the higher sequence number wins, and full
		// equality returns false. The argument must be an OrderEntryRequest or the cast fails.
		if (LastModified() > ((OrderEntryRequest) other)
				.LastModified()) {
			return true;
		} else if (LastModified() == ((OrderEntryRequest) other)
				.LastModified()) {
			if (SequenceNumber() > other.SequenceNumber())
				return true;
		}
		return false;
	}

	/**
	 * Copies the order properties of another order over this one.
	 * 
	 * @param other
	 */
    @Override
    public void RevertToOriginal(IOrder other) {

        // Book type passes through the generic order book type mapping both ways, so a value with
        // no local book type mapping cannot be copied exactly.
        setOrderBookType(other.OrderBookType());
        setDisclosedVolume(other.DisclosedVolume());
        setTotalVolumeRemaining(other.TotalVolumeRemaining());
        setVolume(other.Volume());
        setPrice(other.Price());
        setTriggerPrice(other.TriggerPrice());
        // In this class setMinFillAon ignores its argument, so this copy leaves the body
        // MinFillAON field unchanged.
        setMinFillAon(other.MinFillAon());
        // setOrderFlags only adds flags, so the mapped status bits are cleared first.
        for (int i = 3; i <= 15; i++)
            setStFlags(ClearFlag(StFlags(), i));
        setOrderFlags(other.OrderFlags());
        // Good-till is copied after the flags, as a raw day count.
        setGoodTillDate(other.GoodTillDate());

        // These two fields are outside the generic interface, so other must be an
        // OrderEntryRequest here.
        setVolumeFilledToday(((OrderEntryRequest) other).VolumeFilledToday());
        setDisclosedVolRemaining(((OrderEntryRequest) other).DisclosedVolRemaining());
    }

    @Override
    public GregorianCalendar Time() {
    	return MessageHeader.LogTimeAsDateTime();
    }

    @Override
    public boolean equals(Object other) {
        if(other instanceof OrderEntryRequest) {

            OrderEntryRequest otherOrder = (OrderEntryRequest)other;

            // Two messages are equal only when order number, log time and sequence all match
            // (through Unique_ID) and modification time and filled quantity also agree.
            if(Unique_ID().equals(otherOrder.Unique_ID())
            && (LastModified() == otherOrder.LastModified())
            && (VolumeFilledToday() == otherOrder.VolumeFilledToday()))

                return true;
            else
                return false;
        } else
            return false;
    }

    @Override
    public String DisplayString(String strategy, String tag) {
    	
    	// Buy is shown only for BuySell 1; every other value prints as SELL. A zero price shows as
    	// Mkt, and a zero trigger or disclosed quantity is left out.
    	String temp = "ORDER NseCm  : #" + ExchangeOrderNumber() + (BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " " +
    				Symbol() +
    				" "+ Series() + " " + TotalVolumeRemaining() +
    				" @ " + (Price() == 0 ? "Mkt" : Price()) +
    				(TriggerPrice() == 0 ? "" : " Trg Price: " + TriggerPrice()) +
    				(DisclosedVol() == 0 ? "" : " Disc Qty " + DisclosedVol()) +
    				" " + strategy;

        // The status suffix is picked from the header transaction code; 2042 builds its own text
        // with the error description instead of using the shared prefix.
        if (MessageHeader.TranscationCode() == 2000)
            return temp + " DISPATCHED" + tag;
        else if (MessageHeader.TranscationCode() == 2040)
            return temp + " MODIFICATION DISPATCHED" + tag;
        else if (MessageHeader.TranscationCode() == 2070)
            return temp + " CANCELLATION DISPATCHED" + tag;
        else if (MessageHeader.TranscationCode() == 2073)
            return temp + " CONFIRMED" + tag;
        else if (MessageHeader.TranscationCode() == 2074)
            return temp + " MODIFIED" + tag;
        else if (MessageHeader.TranscationCode() == 2075 || MessageHeader.TranscationCode() == 9002)
            return temp + " CANCELLED" + tag;
        else if (MessageHeader.TranscationCode() == 2231)
            return temp + " REJECTED due to " + NseCm.errorCodes.toString(MessageHeader.ErrorCode()) + tag;
        else if (MessageHeader.TranscationCode() == 2170)
            return temp + " FROZEN" + tag;
        else if (MessageHeader.TranscationCode() == 2042)
            return "" +
                "ORDER MODIFICATION REJECTED " + strExchange + " : #" + ExchangeOrderNumber() + (BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " " +
                Symbol() +
                " "+Series() +" "+ NseCm.errorCodes.toString(MessageHeader.ErrorCode()) + tag;
        else if (MessageHeader.TranscationCode() == 2072)
            return temp + " CANCELLATION REJECTED: " + NseCm.errorCodes.toString(MessageHeader.ErrorCode()) + tag;
        else if (MessageHeader.TranscationCode() == 30001)
            return temp + " " + OERemarks() + " FAILED" + tag;
        else {
            // Transaction codes not listed above produce an empty string rather than the bare
            // prefix.
            return "";
        }
    }

    @Override
    public String toString() {
        // Unlike DisplayString, this prints the settlor in place of the series and takes no
        // strategy or tag.
        String temp = "ORDER NseCm : #" + ExchangeOrderNumber()
            + (BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " "
            + Symbol()  +" "       
            + Settlor() + " " + TotalVolumeRemaining() + " @ "
            + (Price() == 0 ? "Mkt" : Price())
            + (TriggerPrice() == 0 ? "" : " Trg Price: " + TriggerPrice())
            + (DisclosedVol() == 0 ? "" : " Disc Qty " + DisclosedVol()) + " ";

        if (MessageHeader.TranscationCode() == 2000)
            return temp + " DISPATCHED";
        else if (MessageHeader.TranscationCode() == 2040)
            return temp + " MODIFICATION DISPATCHED";
        else if (MessageHeader.TranscationCode() == 2070)
            return temp + " CANCELLATION DISPATCHED";
        else if (MessageHeader.TranscationCode() == 2073)
            return temp + " CONFIRMED";
        else if (MessageHeader.TranscationCode() == 2074)
            return temp + " MODIFIED";
        else if (MessageHeader.TranscationCode() == 2075 || MessageHeader.TranscationCode() == 9002)
            return temp + " CANCELLED";
        else if (MessageHeader.TranscationCode() == 2231)
            return temp + " REJECTED due to " + NseCm.errorCodes.toString(MessageHeader.ErrorCode());
        else if (MessageHeader.TranscationCode() == 2170)
            return temp + " FROZEN";
        else if (MessageHeader.TranscationCode() == 2042)
            return 	"" +
                "ORDER MODIFICATION REJECTED NseCm : #" + ExchangeOrderNumber()
                + (BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " "
                + Symbol() + " "
                + Settlor() + " "
                + NseCm.errorCodes.toString(MessageHeader.ErrorCode());
        else if (MessageHeader.TranscationCode() == 2072)
            return
                temp + " CANCELLATION REJECTED: "
                + NseCm.errorCodes.toString(MessageHeader.ErrorCode());
        else if (MessageHeader.TranscationCode() == 30001)
            return temp + " " + OERemarks() + " FAILED";
        else {
            // As in DisplayString, unlisted transaction codes produce an empty string.
            return "";
        }
    }

    @Override
    public String TraderID() {
        return Integer.toString(TraderID1());
    }

    @Override
    public String Reason() {
        try {
        // As in ReasonCode, the header error code wins; a zero body reason code gives empty text,
        // and any runtime failure during lookup also gives empty text.
        if (MessageHeader.ErrorCode() == 0) 
        	return ReasonCode() == 0 ? "" : NseCm.errorCodes.toString(ReasonCode());
        else
            return NseCm.errorCodes.toString(MessageHeader.ErrorCode());
        		
        } catch (RuntimeException ex) {
            return "";
        }
    }

    @Override
    public int NetQty() {
        // Signed remaining quantity: positive for BuySell 1, negative otherwise. For example, 50
        // remaining on a sell gives -50.
        return BuySell() == 1 ? TotalVolumeRemaining() : -TotalVolumeRemaining();
    }

    @Override
    public void GenerateID() {
    }


    @Override
    public void UpdatePrematureTrade(GenTrade trade) {
    	// Trades whose payload is not a TradeConfirm are ignored and leave this order unchanged.
    	if (! (trade.Trade instanceof TradeConfirm)) return ;
    	TradeConfirm confirm = (TradeConfirm) trade.Trade;
    	
        setPrice(confirm.Price());
        setTriggerPrice(0);
        // setOrderFlags only adds bits, so flags already set on this order remain alongside the
        // confirmation's.
        setOrderFlags(confirm.OrderFlags());
        setLastModified(confirm.ActivityTime());
        setOrderBookType(confirm.OrderBookType());
        setVolume(trade.Trade.OriginalVolume());
        // Both quantities are read before they are written, using the confirmation's traded
        // quantity. Example: 100 remaining and 0 filled, with 30 traded, become 70 remaining and
        // 30 filled.
        setTotalVolumeRemaining(TotalVolumeRemaining() - confirm.TradedQty());
        setVolumeFilledToday(VolumeFilledToday() + confirm.TradedQty());
    }

	// Maps the header transaction code to the generic order type
	@Override
	public short OrderType() {
		// Codes 2075 and 9002 both map to 6, matching the CANCELLED text in DisplayString; any
		// other code maps to 0.
		switch ((int) MessageHeader.TranscationCode()) {
		case 2000: return 1;
		case 2040: return 2;
		case 2070: return 3;
		case 2072: return 9;
		case 2073: return 4;
		case 2074: return 5;
		case 2075: return 6;
		case 2231: return 7;
		case 2042: return 8;
		case 9002: return 6;
		case 2170: return 10;
		
		default:
			return 0;
		}
	}

	@Override
	public short Exchange() {
		return 1;
	}

	@Override
	public short OrderBookType() {
		// Book type is translated in both directions by the NseCm.BookType helpers, so the generic
		// and local numbers can differ.
		return NseCm.BookType.toOrderBookType(BookType());
	}

	@Override
	public void setOrderBookType(short value) {
		setBookType(NseCm.BookType.fromOrderBookType(value));
	}

	@Override
	public float ValueMultiplier() {
		return 1;		
	}

	@Override
	public void setValueMultiplier(float value) {
	}

	@Override
	public boolean IsNetNNF() {
		// Compares the decoded NNF with a fixed constant; the result picks the LostOrderID format.
		return NNF() == 111111111111100L;
	}

	@Override
	public int DisclosedVolume() {
		return DisclosedVol();
	}

	@Override
	public void setDisclosedVolume(int value) {
		setDisclosedVol(value);
	}

	@Override
	public GregorianCalendar EntryTime() {
		return EntryDateTimeAsDateTime();
	}

	@Override
	public GregorianCalendar ModifiedTime() {
		return LastModifiedAsDateTime();
	}

	@Override
	public void setModifiedTime(GregorianCalendar modifiedTime) {
		setLastModifiedAsDateTime(modifiedTime);		
	}

	@Override
	public boolean IsIOC() {
		return IOC();
	}

	@Override
	public String DisplayClient() {
		return AccountNumber();
	}

	@Override
	public int MinFillAon() {
		// Fixed at 0 for the generic interface, separate from the MinFillAON field at body offset
		// 92, and the setter below ignores its input.
		return 0;
	}

	@Override
	public void setMinFillAon(int value) {
	}

	@Override
	public int MsgTag() {
		return 0;
	}

	@Override
	public String PriceFormat() {			
		return "%.2f";
	}

	@Override
	public GregorianCalendar Expiry() {
		// Calendar months are zero-based, so month 1 is February: this returns 1 February 1980.
		return new GregorianCalendar(1980, 1, 1);
	}

	@Override
	public int intExpiry() {
		return 0;
	}

	public String SpanExpiry() {
		// With the fixed Expiry above, this always formats as "19800201".
		SimpleDateFormat formsDate = new SimpleDateFormat ("yyyyMMdd");
		return formsDate.format(Expiry().getTime());
	}

	@Override
	public String strGoodTillDate() {
    	// A zero value means no good-till date and gives an empty string.
    	if (GoodTillDate() == 0)
    		return "";
    	else {
        GregorianCalendar goodDate = new GregorianCalendar();
        // The stored value is used as a day count added to the current date. For example, 3 gives
        // today plus three days, formatted with the default locale's month abbreviation.
        goodDate.add(Calendar.DAY_OF_MONTH, GoodTillDate());
    	SimpleDateFormat formatterday = new SimpleDateFormat ("ddMMMyy");
    	return formatterday.format(goodDate.getTime());	
    	}
	}

	@Override
	public String OptionType() {
		return "";
	}

	@Override
	public float StrikePrice() {
		return 0;
	}

	@Override
	public boolean IsEqualTo(String exchangeName, String exchangeOrderNumber,
			int requstNo) {
    	// Matches only on the exchange name "NSE" and the decimal text of the exchange order
    	// number; the request number does not take part.
    	return exchangeName.equals(strExchange) && exchangeOrderNumber.equals(StrExchangeOrderNumber()) ;
	}

	@Override
	public boolean IsSpanable() {
		return false;
	}

	public int ProductFamily() {
		return 1;
	}

	@Override
	public long LimitSegment() {
		return 1;
	}

	@Override
	public int length() {
		// Reports the fixed packet size, whatever length of array was passed to the constructor.
		return PacketSize;
	}

}
