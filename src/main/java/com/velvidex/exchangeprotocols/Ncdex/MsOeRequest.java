/*
 * Gives typed access to a fixed 328-byte order packet: each accessor reads or writes a number, a
 * fixed-width string or a bit at baseOffset plus a fixed offset in the buffer held by Packet. A
 * MessageHeader built from the same array supplies the transaction code, error code, log time and
 * sequence number. The transaction code picks the OrderType number and the status text of toString
 * and DisplayString. Prices are stored as hundredths, and status bits live in StFlags and
 * AdditionalOrderFlags. IDs combine NNF, user order number, account and exchange order number, and
 * RevertToOriginal and UpdatePrematureTrade rewrite order state from an earlier order or a trade.
 */
package com.velvidex.exchangeprotocols.Ncdex;

import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.NseCm.NseCm;
import com.velvidex.exchangeprotocols.protocols.IIdentifiable;
import com.velvidex.exchangeprotocols.protocols.IOrder;
import com.velvidex.exchangeprotocols.protocols.ITransactable;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class MsOeRequest extends Packet implements IOrder, IIdentifiable{

	/**
	 * The last field, FixToken, starts at baseOffset 38 plus 260 and is 30 bytes long, so it ends
	 * at byte 328 and this size covers every field; length() and the no-argument constructor use
	 * it.
	 */
	public static final int PacketSize = 328;

    /**
     * Prefix of every ID string built here, and the exchange name that IsEqualTo compares against.
     */
    public static final String strExchange = "Ncdex";

    // Start of the order fields, right after the message header
    private short baseOffset = 38;
	

	/**
	 * Header view used for the transaction code, error code, log time and sequence number; each
	 * constructor call builds it once from the array passed in.
	 */
	public MessageHeader MessageHeader;

    /**
     * b is passed to both Packet and MessageHeader; the order fields reach up to index 327 of the
     * packet buffer.
     */
    public MsOeRequest(byte[] b) {
        super(b);
        MessageHeader = new MessageHeader(b);
    }

    public MsOeRequest() {
        // A new Java byte array is zero-filled, so every numeric field of a fresh request reads 0
        // until set; StrikePrice also reads 0, since a raw 0 divided by 100 is 0.
        this(new byte[PacketSize]);
    }



    public int MessageTag() { return intFromBigEndian(baseOffset + 196); }

    public void setMessageTag(int value) {intToBigEndian(value, baseOffset + 196); }


	/**
	 * Occupies buffer indexes 298 to 327, the last 30 bytes of the packet.
	 */
	public String FixToken() {return getString(baseOffset + 260, 30); }
	public void setFixToken(String value) {putString(baseOffset + 260, value, 30);}

	public String ParticipantType() {return getString(baseOffset + 0, 1); }
	public void setParticipantType(String value) {putString(baseOffset + 0, value, 1);}

	public String ModCxlBy() { return getString(baseOffset + 6, 1); }
	public void setModCxlBy(String value) { putString(baseOffset + 6, value, 1); }

    public String InstrumentName() { return getString(baseOffset + 18, 6); }

    public void setInstrumentName(String value) { putString(baseOffset + 18, value, 6); }

    public String Symbol() { return getString(baseOffset + 24, 10); }

    public void setSymbol(String value) { putString(baseOffset + 24, value, 10); }

    public String OptionType() { return getString(baseOffset + 42, 2); }
    public void setOptionType(String value) { putString(baseOffset + 42, value, 2); }

	public String CounterPartyBrokerId() { return getString(baseOffset + 46, 5); }

	public void setCounterPartyBrokerId(String value) { putString(baseOffset + 46, value, 5); }

	public String CloseoutFlag() { return getString(baseOffset + 54, 1); }
	public void setCloseoutFlag(String value) { putString(baseOffset + 54, value, 1); } 

    public String AccountNumber() { return getString(baseOffset + 70, 10); }

    public void setAccountNumber(String value) { putString(baseOffset + 70, value, 10); }

    public String BrokerID() { return getString(baseOffset + 134, 5); }

    public void setBrokerID(String value) { putString(baseOffset + 134, value, 5); }


    /**
     * Strategy and setStrategy read and write these same 24 bytes, so setting one replaces the
     * other.
     */
    public String OERemarks() { return getString(baseOffset + 139, 24); }

    public void setOERemarks(String value) { putString(baseOffset + 139, value, 24); }

    public String Strategy() { return OERemarks(); }

    public void setStrategy(String value) { setOERemarks(value); }


	public String OpenClose() {	return getString(baseOffset + 163, 1); }

	public void setOpenClose(String value) { putString(baseOffset + 163, value, 1); }

    public String Settlor() { return getString(baseOffset + 164, 12); }

    public void setSettlor(String value) { putString(baseOffset + 164, value, 12); }

    public String GiveupFlag() { return getString(baseOffset + 181, 1); }

    public void setGiveupFlag(String value) { putString(baseOffset + 181, value, 1); }


    /**
     * Unlike the other numeric fields, this one is little-endian; its value is the middle part of
     * InOrderID.
     */
    public short UserOrderNumber() { return shortFromLittleEndian(baseOffset + 194); }

    public void setUserOrderNumber(short value) { shortToLittleEndian(value, baseOffset + 194); }




    public short CompetitorPeriod() { return shortFromBigEndian(baseOffset + 2); }


    public void setCompetitorPeriod(short value) { shortToBigEndian(value, baseOffset + 2); }


    public short SolicitorPeriod() { return shortFromBigEndian(baseOffset + 4); }


    public void setSolicitorPeriod(short value) { shortToBigEndian(value, baseOffset + 4); }

    /**
     * A nonzero ErrorCode in the header takes precedence over the packet's own reason field. For
     * example, header error 16 returns 16 whatever buffer indexes 46-47 hold, while header error 0
     * returns the short stored there.
     */
    public short ReasonCode() {
    	try {
			if(MessageHeader.ErrorCode() == 0) {
				return shortFromBigEndian(baseOffset + 8);
			} else
				return MessageHeader.ErrorCode();
		}
		catch (RuntimeException e) {
			// Any RuntimeException while reading the header or the field is swallowed, so callers
			// get 0 instead of an exception.
			return 0;
		}
    }

    public void setReasonCode(short value) { shortToBigEndian(value, baseOffset + 8); }


    public int TokenNo() { return intFromBigEndian(baseOffset + 14); }

    public void setTokenNo(int value) { intToBigEndian(value, baseOffset + 14); }



    /**
     * Read by Expiry, Series, SpanExpiry and intExpiry; Expiry converts it with
     * dateFromSecondsSince1980.
     */
    public int ExpiryDate() { return intFromBigEndian(baseOffset + 34); }

    public void setExpiryDate(int value) { intToBigEndian(value, baseOffset + 34); }


    /**
     * The raw value is in hundredths: 12345 reads as 123.45.
     */
    public float StrikePrice() {
		int iStrikePrice = intFromBigEndian(baseOffset + 38);
    	// -1 is the stored form of a zero strike (see setStrikePrice), so it reads back as 0; a
    	// raw 0 also gives 0.
    	if(iStrikePrice == -1) 	return 0F;

    	return (float) (iStrikePrice / 100.0); 
    	}

    public void setStrikePrice(float value) {
    	// Zero is written as -1, not 0. Other values are rounded to the nearest hundredth.
    	if(value == 0F)	intToBigEndian(-1, baseOffset + 38);
    	else intToBigEndian(Math.round(value * 100), baseOffset + 38); }


    public short getCALevel() { return shortFromBigEndian(baseOffset + 44); }


    public void setCALevel(short value) { shortToBigEndian(value, baseOffset + 44); }


    public short OriginalOrderType() { return shortFromBigEndian(baseOffset + 56); }


    public void setOriginalOrderType(short value) { shortToBigEndian(value, baseOffset + 56); }


    /**
     * Twelve characters. While this reads as an empty string, OrderID falls back to InOrderID;
     * Unique_ID, toString and IsEqualTo use it as it is.
     */
    public String StrExchangeOrderNumber() { return getString(baseOffset + 58, 12); }


	public void setStrExchangeOrderNumber(String value) { putString(baseOffset + 58, value, 12); }


    public short BookType() { return shortFromBigEndian(baseOffset + 80); }

    public void setBookType(short value) { shortToBigEndian(value, baseOffset + 80); }


    public short BuySell() { return shortFromBigEndian(baseOffset + 82); }

	public void setBuySell(short value) { shortToBigEndian(value, baseOffset + 82); }


    public int DisclosedVolume() { return intFromBigEndian(baseOffset + 84); }

	public void setDisclosedVolume(int value) { intToBigEndian(value, baseOffset + 84); }


    public int DisclosedVolRemaining() { return intFromBigEndian(baseOffset + 88); }

	public void setDisclosedVolRemaining(int value) { intToBigEndian(value, baseOffset + 88); }


    public int TotalVolumeRemaining() { return intFromBigEndian(baseOffset + 92); }

	public void setTotalVolumeRemaining(int value) { intToBigEndian(value, baseOffset + 92); }


	//Quantity
    public int Volume() { return intFromBigEndian(baseOffset + 96); }

	public void setVolume(int value) { intToBigEndian(value, baseOffset + 96); }


    public int VolumeFilledToday() { return intFromBigEndian(baseOffset + 100); }	//Quantity traded

	public void setVolumeFilledToday(int value) { intToBigEndian(value, baseOffset + 100); }

    /**
     * Stored as hundredths in a big-endian int, so a raw 10125 reads as 101.25; toString and
     * DisplayString print a 0 price as "Mkt".
     */
    public float Price() {  return intFromBigEndian(baseOffset + 104) / 100F;  }

    /**
     * Multiplying by 100 and rounding keeps two decimals: 101.25 is stored as 10125, and values
     * with more decimals go to the nearest hundredth.
     */
    public void setPrice(float value) { intToBigEndian(Math.round(value * 100), baseOffset + 104); }


    public float TriggerPrice() { return intFromBigEndian(baseOffset + 108) / 100F; }

	public void setTriggerPrice(float value) { intToBigEndian(Math.round(value * 100), baseOffset + 108); }


    /**
     * strGoodTillDate treats this as a number of days counted from the current date, and
     * DisplayString adds a GTD tag only when it is positive.
     */
    public int GoodTillDate() { return intFromBigEndian(baseOffset + 112); }

	public void setGoodTillDate(int value) { intToBigEndian(value, baseOffset + 112); }


    public int EntryDateTime() { return intFromBigEndian(baseOffset + 116); }

    public void setEntryDateTime(int value) { intToBigEndian(value, baseOffset + 116); }

    /**
     * Converts the raw entry time with dateFromSecondsSince1980; EntryTime returns the same value.
     */
    public GregorianCalendar EntryDateTimeAsDateTime() { return dateFromSecondsSince1980(EntryDateTime()); }

	public void setEntryDateTimeAsDateTime(GregorianCalendar value) { setEntryDateTime(secondsSince1980(value)); }

    public int LastModified() { return intFromBigEndian(baseOffset + 124); }

	public void setLastModified(int value) { intToBigEndian(value, baseOffset + 124); }

	public GregorianCalendar LastModifiedAsDateTime() { return dateFromSecondsSince1980(LastModified()); }

	public void setLastModifiedAsDateTime(GregorianCalendar value) { setLastModified(secondsSince1980(value)); }


    public short BranchID() { return shortFromBigEndian(baseOffset + 130); }

	public void setBranchID(short value) { shortToBigEndian(value, baseOffset + 130); }


    /**
     * Raw short trader ID; TraderID returns it as a decimal string, and setTraderID writes it.
     */
    public short TraderID1() { return shortFromBigEndian(baseOffset + 132); }

	public void setTraderID(short value) { shortToBigEndian(value, baseOffset + 132); }

    public short ProClient() { return shortFromBigEndian(baseOffset + 176); }

    public void setProClient(short value) { shortToBigEndian(value, baseOffset + 176); }


    public short SettlementPeriod() { return shortFromBigEndian(baseOffset + 178); }

    public void setSettlementPeriod(short value) { shortToBigEndian(value, baseOffset + 178); }

    /**
     * The eight bytes hold the bits of a double, not a long: the value is widened to double on
     * write and truncated back to long on read, which is exact for magnitudes up to 2^53.
     */
    public long NNF() { return (long) Double.longBitsToDouble(longFromBigEndian(baseOffset + 186)); }

	public void setNNF(long value) { longToBigEndian(Double.doubleToLongBits(value), baseOffset + 186); }






    /**
     * Uses the same double encoding as NNF.
     */
    public long ExecTimeStamp() { return (long) Double.longBitsToDouble(longFromBigEndian(baseOffset + 192)); }

	public void setExecTimeStamp(long value) { longToBigEndian(Double.doubleToLongBits(value), baseOffset + 192); }

    
    /**
     * Indexed from baseOffset, in the byte after SettlementPeriod.
     */
    public byte AdditionalOrderFlags() { return _buffer[baseOffset + 180]; }

    public void setAdditionalOrderFlags(byte value) { _buffer[baseOffset + 180] = value; }




    /**
     * Sixteen-bit status word. Each boolean flag below tests one index of it with IsFlagSet; each
     * setter reads the word, sets or clears that index and writes the whole word back, so the
     * other indexes are kept.
     */
    public short StFlags() { return shortFromBigEndian(baseOffset + 128); }

	public void setStFlags(short value) { shortToBigEndian(value, baseOffset + 128); }

	public boolean Frozen() { return IsFlagSet(StFlags(), 3); }

	/**
	 * Every flag setter from Frozen (index 3) through ATO (index 15) uses this same
	 * read-modify-write pattern.
	 */
	public void setFrozen(boolean value) { if(value) setStFlags(SetFlag(StFlags(), 3));  else setStFlags(ClearFlag(StFlags(), 3)); }


	public boolean Modified() { return IsFlagSet(StFlags(), 4); }

	public void setModified(boolean value) { if(value) setStFlags(SetFlag(StFlags(), 4));  else setStFlags(ClearFlag(StFlags(), 4)); }


	public boolean Traded() { return IsFlagSet(StFlags(), 5); }

	public void setTraded(boolean value) { if(value) setStFlags(SetFlag(StFlags(), 5));  else setStFlags(ClearFlag(StFlags(), 5)); }


	public boolean MatchedInd() { return IsFlagSet(StFlags(), 6); }

	public void setMatchedInd(boolean value) { if(value) setStFlags(SetFlag(StFlags(), 6));  else setStFlags(ClearFlag(StFlags(), 6)); }


	public boolean MF() { return IsFlagSet(StFlags(), 7); }

	public void setMF(boolean value) { if(value) setStFlags(SetFlag(StFlags(), 7));  else setStFlags(ClearFlag(StFlags(), 7)); }


	public boolean AON() { return IsFlagSet(StFlags(), 8); }

	public void setAON(boolean value) { if(value) setStFlags(SetFlag(StFlags(), 8));  else setStFlags(ClearFlag(StFlags(), 8)); }


	public boolean IOC() { return IsFlagSet(StFlags(), 9); }

	public void setIOC(boolean value) { if(value) setStFlags(SetFlag(StFlags(), 9));  else setStFlags(ClearFlag(StFlags(), 9)); }


	public boolean GTC() { return IsFlagSet(StFlags(), 10); }

	public void setGTC(boolean value) { if(value) setStFlags(SetFlag(StFlags(), 10));  else setStFlags(ClearFlag(StFlags(), 10)); }


	public boolean Day() { return IsFlagSet(StFlags(), 11); }

	public void setDay(boolean value) { if(value) setStFlags(SetFlag(StFlags(), 11));  else setStFlags(ClearFlag(StFlags(), 11)); }


	public boolean MIT() { return IsFlagSet(StFlags(), 12); }

	public void setMIT(boolean value) { if(value) setStFlags(SetFlag(StFlags(), 12));  else setStFlags(ClearFlag(StFlags(), 12)); }


	public boolean SL() { return IsFlagSet(StFlags(), 13); }

	public void setSL(boolean value) { if(value) setStFlags(SetFlag(StFlags(), 13));  else setStFlags(ClearFlag(StFlags(), 13)); }


	public boolean Market() { return IsFlagSet(StFlags(), 14); }

	public void setMarket(boolean value) { if(value) setStFlags(SetFlag(StFlags(), 14));  else setStFlags(ClearFlag(StFlags(), 14)); }


    public boolean ATO() { return IsFlagSet(StFlags(), 15); }

    public void setATO(boolean value) { if(value) setStFlags(SetFlag(StFlags(), 15));  else setStFlags(ClearFlag(StFlags(), 15)); }

	//180: Additional order flags

    public boolean COL() { return ((AdditionalOrderFlags() & 0x02) == 0x02); }

    /**
     * Only bit 0x02 is changed; the other bits are kept.
     */
    public void setCOL(boolean value) { if(value) setAdditionalOrderFlags((byte)(AdditionalOrderFlags() | 0x02));  else setAdditionalOrderFlags((byte)(AdditionalOrderFlags() & ~0x02)); }

    /**
     * True when bit 0x10 of AdditionalOrderFlags is set; COL tests bit 0x02 the same way, so a
     * flags byte of 0x12 makes both true.
     */
    public boolean STPC_Active() { return ((AdditionalOrderFlags() & 0x10) == 0x10); }

    /**
     * Only bit 0x10 is changed; the other bits are kept.
     */
    public void setSTPC_Active(boolean value) { if(value) setAdditionalOrderFlags((byte)(AdditionalOrderFlags() | 0x10));  else setAdditionalOrderFlags((byte)(AdditionalOrderFlags() & ~0x10)); }



	/**
	 * Clears StFlags indexes 0 to 3; index 3 is also the one Frozen reads, so this clears Frozen
	 * as well.
	 */
	public void ClearReservedFlags() {

		for(int i = 0;i<=3; i++)
			setStFlags(ClearFlag(StFlags(), i));

	}

	/**
	 * Decimal text of TraderID1, so a raw 42 gives "42".
	 */
	public String TraderID() { return Integer.toString(TraderID1()); 	}


	public GregorianCalendar EntryTime() {
		return EntryDateTimeAsDateTime();
	}
	
	public String ClientINOrder_ID(){
		return InOrderID();
	}

	public String OpsINOrder_ID(){
		return InOrderID();
	}

	/**
	 * Joins the exchange prefix, scaleDownBy3 of NNF, the user order number and the account, with
	 * dashes between the last three parts. trim only affects the two ends of the joined string,
	 * such as spaces after the account. ClientINOrder_ID and OpsINOrder_ID return this same
	 * string.
	 */
	public String InOrderID() {
		return (strExchange + scaleDownBy3(NNF()) + "-" + UserOrderNumber() + "-" + AccountNumber()).trim();
	}

	/**
	 * Same layout as InOrderID, with the given TradeID in place of the user order number.
	 */
	public String OpsRelatedINOrder_ID(int TradeID){
		return (strExchange + scaleDownBy3(NNF()) + "-" + TradeID + "-" + AccountNumber()).trim();
	}

	/**
	 * Compares the raw NNF; LostOrderID uses this same test.
	 */
	public boolean IsNetNNF(){
		return (NNF() == 111111111111100L);
	}
	
	/**
	 * NseCm.BookType maps this packet's BookType code to the shared order-book code;
	 * setOrderBookType applies the reverse mapping before storing.
	 */
	public short OrderBookType() {
		return NseCm.BookType.toOrderBookType(BookType());
	}
	
	public void setOrderBookType(short type) {
		setBookType(NseCm.BookType.fromOrderBookType(type));

	}

	public String LostOrder_UserID() { return LostOrderID(); 	}
	
	public String LostOrderID() {
		// The account is appended only for the net NNF. Otherwise orders sharing an NNF
		// get the same ID.
		if (IsNetNNF())
			return (strExchange + scaleDownBy3(NNF()) + AccountNumber()).trim();
		else
			return (strExchange + scaleDownBy3(NNF())).trim();
	}

	public GregorianCalendar ModifiedTime() {
		return LastModifiedAsDateTime();
	}
	public void setModifiedTime(GregorianCalendar time) {
		setLastModifiedAsDateTime(time);
	}

	/**
	 * Builds an integer flag set whose bits differ from the StFlags indexes: Frozen through Market
	 * land on bits 4 to 14, while ATO and MIT go to bits 3 and 2. For example, IOC and Day set
	 * give (1<<10)|(1<<12) = 5120.
	 */
	public int OrderFlags() {
		int flags = 0;
		if (Frozen())
			flags = flags | (1 << 4);
		if (Modified())
			flags = flags | (1 << 5);
		if (Traded())
			flags = flags | (1 << 6);
		if (MatchedInd())
			flags = flags | (1 << 7);
		if (MF())
			flags = flags | (1 << 8);
		if (AON())
			flags = flags | (1 << 9);
		if (IOC())
			flags = flags | (1 << 10);
		if (GTC())
			flags = flags | (1 << 11);
		if (Day())
			flags = flags | (1 << 12);
		if (SL())
			flags = flags | (1 << 13);
		if (Market())
			flags = flags | (1 << 14);
		if (ATO())
			flags = flags | (1 << 3);
		if (MIT())
			flags = flags | (1 << 2);
		return flags;
	}

	/**
	 * A bit missing from flags does not clear the matching StFlags flag. For example, 1024 (1<<10)
	 * calls setIOC(true) and nothing else.
	 */
	public void setOrderFlags(int flags) {
		if ((flags & 1 << 4) == 1 << 4)
			setFrozen(true);
		if ((flags & 1 << 5) == 1 << 5)
			setModified(true);
		if ((flags & 1 << 6) == 1 << 6)
			setTraded(true);
		if ((flags & 1 << 7) == 1 << 7)
			setMatchedInd(true);
		if ((flags & 1 << 8) == 1 << 8)
			setMF(true);
		if ((flags & 1 << 9) == 1 << 9)
			setAON(true);
		if ((flags & 1 << 10) == 1 << 10)
			setIOC(true);
		if ((flags & 1 << 11) == 1 << 11)
			setGTC(true);
		if ((flags & 1 << 12) == 1 << 12)
			setDay(true);
		if ((flags & 1 << 13) == 1 << 13)
			setSL(true);
		if ((flags & 1 << 14) == 1 << 14)
			setMarket(true);
		if ((flags & 1 << 3) == 1 << 3)
			setATO(true);
		if ((flags & 1 << 2) == 1 << 2)
			setMIT(true);
	}

	/**
	 * Joins the exchange prefix and exchange order number with the header log time and
	 * NcdexFixMillisecsSince1980 of the sequence number, separated by dashes; equals compares this
	 * string first.
	 */
	public String Unique_ID() { return strExchange + StrExchangeOrderNumber() + "-" + LogTime() + "-" + NcdexFixMillisecsSince1980(SequenceNumber()); }

	public String LiveOrder_ID(){
		return OrderID();
	}

	/**
	 * Once StrExchangeOrderNumber is non-empty, the ID switches from InOrderID to the prefix plus
	 * that number, so one order can have two different OrderID values over time.
	 */
	public String OrderID(){
		if (StrExchangeOrderNumber().equals(""))	return InOrderID();
		else 	return (strExchange  + StrExchangeOrderNumber()).trim();
	}


	/**
	 * Maps the header transaction code to a small type number. By the status words toString
	 * prints, 2000 dispatched gives 1, 2040 modification dispatched 2, 2070 cancellation
	 * dispatched 3, 2073 confirmed 4, 2074 modified 5, 2231 rejected 7, 2042 modification rejected
	 * 8, 2072 cancellation rejected 9 and 2170 frozen 10.
	 */
	public short OrderType() {
		switch(MessageHeader.TranscationCode()) {
			case 2000: return 1;
			case 2042: return 8;
			case 2040: return 2;
			case 2072: return 9;
			case 2070: return 3;
			case 2073: return 4;
			case 2074: return 5;
			case 2170: return 10;
			// toString prints both codes as CANCELLED, and they share type 6.
			case 2075: case 9002: return 6;
			case 2231: return 7;
		}
		// Any other code gives 0, including 30001, which toString prints as FAILED.
		return 0;
	}

	/**
	 * The sequence number is kept in the header's TimeStamp1, not in the order fields; IsNewerThan
	 * and Unique_ID read it.
	 */
	public long SequenceNumber() {
		return MessageHeader.TimeStamp1();
	}

	public void setSequenceNumber(long seq) {
		MessageHeader.setTimeStamp1(seq);
	}

	public void GenerateID() {
	}

	public int MinFillAon() { return 0; }

	public void setMinFillAon(int value) { }
	
	/**
	 * 2 when StrikePrice reads 0, which includes a stored -1; otherwise 4.
	 */
	public long LimitSegment() { return (StrikePrice() == 0) ? 2 : 4; }

	public int MsgTag() { return 0;}


	public String Series() {
		return seriesFromExpiry(ExpiryDate());
	}

	/**
	 * Copies the buffer with array clone, so the new request and its new MessageHeader are built
	 * over a separate array.
	 */
	public ITransactable Clone() {
		return new MsOeRequest((byte[])_buffer.clone());
	}


	public void setSeries(String series) {

	}

	public int length() {
		return PacketSize;
	}

	/**
	 * Stores the time in the header's LogTime through secondsSince1980; Time and LogTime read it
	 * back.
	 */
	public void setINOrderTime(GregorianCalendar inTime) {
		MessageHeader.setLogTime(secondsSince1980(inTime));
	}

	public GregorianCalendar Time() { return MessageHeader.LogTimeAsDateTime(); }

	public String PriceFormat() {
		return "%.2f";
	}

	/**
	 * Instrument names containing "FUT" give the symbol and series only. Others also get the
	 * strike, formatted with strikePriceFormat, and the option type, all separated by spaces.
	 */
	public String ShortScripName() {
		return InstrumentName().contains("FUT") ? Symbol() + " " + Series() : Symbol() + " " + Series() + " " + strikePriceFormat.format(StrikePrice()) + " " + OptionType();
	}


	public int LogTime() {
		return MessageHeader.LogTime();
	}

	public boolean IsSpanable() {
		return true;
	}

	/**
	 * Newer means a later LastModified; on a tie the larger SequenceNumber wins, and full equality
	 * returns false. For example, LastModified 500 with sequence 10 against 500 with 9 gives true.
	 * newState must be an MsOeRequest, or the cast throws ClassCastException.
	 */
	public boolean IsNewerThan(ITransactable newState) {

		if (LastModified() > ((MsOeRequest)newState).LastModified()) return true;
		else if (LastModified() == ((MsOeRequest)newState).LastModified()) {
			if (SequenceNumber() > newState.SequenceNumber()) return true;
		}
		return false;
	}
	
	/**
	 * lastOrder must be an MsOeRequest for the last four fields. The mapped status flags are
	 * cleared before setOrderFlags, which only turns flags on.
	 */
	public void RevertToOriginal(IOrder lastOrder) {

		setOrderBookType(lastOrder.OrderBookType());
		setDisclosedVolume(lastOrder.DisclosedVolume());
		setTotalVolumeRemaining(lastOrder.TotalVolumeRemaining());
		setVolume(lastOrder.Volume());
		setPrice(lastOrder.Price());
		setTriggerPrice(lastOrder.TriggerPrice());
		setMinFillAon(lastOrder.MinFillAon());
		// Indexes 3 to 15 are exactly the thirteen flags OrderFlags maps, so afterwards these
		// indexes match lastOrder.OrderFlags(), while indexes 0 to 2 keep their current values.
		for (int i = 3; i <= 15; i++)
			setStFlags(ClearFlag(StFlags(), i));
		setOrderFlags(lastOrder.OrderFlags());
		setGoodTillDate(lastOrder.GoodTillDate());
		setLastModified(((MsOeRequest)lastOrder).LastModified());
		setEntryDateTime(((MsOeRequest)lastOrder).EntryDateTime());
		setVolumeFilledToday(((MsOeRequest)lastOrder).VolumeFilledToday());
		setDisclosedVolRemaining(((MsOeRequest)lastOrder).DisclosedVolRemaining());

	}

	/**
	 * Requests are equal when Unique_ID, LastModified and VolumeFilledToday all match, so the same
	 * order after a fill or modification compares unequal. Any object that is not an MsOeRequest,
	 * including null, gives false.
	 */
	public boolean equals(Object obj) {
		if(!(obj instanceof MsOeRequest)) {
			return false;
		}
		
		MsOeRequest trade = (MsOeRequest) obj;
		if(this.Unique_ID().equals(trade.Unique_ID())
				&& this.LastModified() == trade.LastModified()
				&& this.VolumeFilledToday() == trade.VolumeFilledToday()) {
			return true;
		}
		
		return false;
	}

	public long ExchangeOrderNumber() { return 0; }


	public void setExchangeOrderNumber(long order) {
		
	}

	/**
	 * Each if tests a different transaction code, so at most one assignment applies, and an
	 * unlisted code leaves the empty string. BuySell 1 prints BUY and any other value SELL; a zero
	 * trigger price or disclosed volume is omitted.
	 */
	public String toString(){
		String strFormattedOrder = "";
		if (MessageHeader.TranscationCode() == 2000) strFormattedOrder =  	"ORDER " + strExchange + " : #" + StrExchangeOrderNumber() +
			(BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " " + ShortScripName() + " " + Settlor() + " " + TotalVolumeRemaining() +
			" @ " + (Price() == 0 ? "Mkt" : Price()) + (TriggerPrice() == 0 ? "" : " Trg Price: " + TriggerPrice()) + (DisclosedVolume() == 0 ? "" : " Disc Qty " + DisclosedVolume()) + " " +
									 " DISPATCHED" ;	
		if(MessageHeader.TranscationCode() == 2040) strFormattedOrder =  	"ORDER " + strExchange + " : #" + StrExchangeOrderNumber() +
		(BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " " + ShortScripName() + " " + Settlor() + " " + TotalVolumeRemaining() +
		" @ " + (Price() == 0 ? "Mkt" : Price()) + (TriggerPrice() == 0 ? "" : " Trg Price: " + TriggerPrice()) + (DisclosedVolume() == 0 ? "" : " Disc Qty " + DisclosedVolume()) + " " +
								 " MODIFICATION DISPATCHED" ;
		if(MessageHeader.TranscationCode() == 2070) strFormattedOrder =  	"ORDER " + strExchange + " : #" + StrExchangeOrderNumber() +
		(BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " " + ShortScripName() + " " + Settlor() + " " + TotalVolumeRemaining() +
		" @ " + (Price() == 0 ? "Mkt" : Price()) + (TriggerPrice() == 0 ? "" : " Trg Price: " + TriggerPrice()) + (DisclosedVolume() == 0 ? "" : " Disc Qty " + DisclosedVolume()) + " " +
								 " CANCELLATION DISPATCHED" ;
		if(MessageHeader.TranscationCode() == 2073) strFormattedOrder =  	"ORDER " + strExchange + " : #" + StrExchangeOrderNumber() +
		(BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " " + ShortScripName() + " " + Settlor() + " " + TotalVolumeRemaining() +
		" @ " + (Price() == 0 ? "Mkt" : Price()) + (TriggerPrice() == 0 ? "" : " Trg Price: " + TriggerPrice()) + (DisclosedVolume() == 0 ? "" : " Disc Qty " + DisclosedVolume()) + " " +
		" CONFIRMED" ;
		if(MessageHeader.TranscationCode() == 2074) strFormattedOrder =  	"ORDER " + strExchange + " : #" + StrExchangeOrderNumber() +
		(BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " " + ShortScripName() + " " + Settlor() + " " + TotalVolumeRemaining() +
		" @ " + (Price() == 0 ? "Mkt" : Price()) + (TriggerPrice() == 0 ? "" : " Trg Price: " + TriggerPrice()) + (DisclosedVolume() == 0 ? "" : " Disc Qty " + DisclosedVolume()) + " " +
		" MODIFIED" ;
		if(MessageHeader.TranscationCode() == 2075 || MessageHeader.TranscationCode() == 9002) strFormattedOrder =  	"ORDER " + strExchange + " : #" + StrExchangeOrderNumber() +
		(BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " " + ShortScripName() + " " + Settlor() + " " + TotalVolumeRemaining() +
		" @ " + (Price() == 0 ? "Mkt" : Price()) + (TriggerPrice() == 0 ? "" : " Trg Price: " + TriggerPrice()) + (DisclosedVolume() == 0 ? "" : " Disc Qty " + DisclosedVolume()) + " " +
		" CANCELLED " + Reason();
		if(MessageHeader.TranscationCode() == 2231) strFormattedOrder =  	"ORDER " + strExchange + " : #" + StrExchangeOrderNumber() +
		(BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " " + ShortScripName() + " " + Settlor() + " " + TotalVolumeRemaining() +
		" @ " + (Price() == 0 ? "Mkt" : Price()) + (TriggerPrice() == 0 ? "" : " Trg Price: " + TriggerPrice()) + (DisclosedVolume() == 0 ? "" : " Disc Qty " + DisclosedVolume()) + " " +
		" REJECTED due to " + Reason();
		if(MessageHeader.TranscationCode() == 2170) strFormattedOrder =  	"ORDER " + strExchange + " : #" + StrExchangeOrderNumber() +
		(BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " " + ShortScripName() + " " + Settlor() + " " + TotalVolumeRemaining() +
		" @ " + (Price() == 0 ? "Mkt" : Price()) + (TriggerPrice() == 0 ? "" : " Trg Price: " + TriggerPrice()) + (DisclosedVolume() == 0 ? "" : " Disc Qty " + DisclosedVolume()) + " " +
		" FROZEN" ;
		// Unlike the other cases, this prints Symbol instead of ShortScripName and leaves out
		// quantity and prices, ending with Reason.
		if(MessageHeader.TranscationCode() == 2042) strFormattedOrder =  	"" + "ORDER MODIFICATION REJECTED" + " " + strExchange + " : #" + StrExchangeOrderNumber() +
		(BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " " + Symbol() + " " + Settlor() + " " +
		Reason();
		if(MessageHeader.TranscationCode() == 2072) strFormattedOrder =  	"ORDER " + strExchange + " : #" + StrExchangeOrderNumber() +
		(BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " " + ShortScripName() + " " + Settlor() + " " + TotalVolumeRemaining() +
		" @ " + (Price() == 0 ? "Mkt" : Price()) + (TriggerPrice() == 0 ? "" : " Trg Price: " + TriggerPrice()) + (DisclosedVolume() == 0 ? "" : " Disc Qty " + DisclosedVolume()) + " " +
		" CANCELLATION REJECTED: " + Reason();
		// Code 30001 puts OERemarks before FAILED.
		if(MessageHeader.TranscationCode() == 30001) strFormattedOrder = "ORDER " + strExchange + " : #" + StrExchangeOrderNumber() +
		(BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " " + ShortScripName() + " " + Settlor() + " " + TotalVolumeRemaining() +
		" @ " + (Price() == 0 ? "Mkt" : Price()) + (TriggerPrice() == 0 ? "" : " Trg Price: " + TriggerPrice()) + (DisclosedVolume() == 0 ? "" : " Disc Qty " + DisclosedVolume()) + " " +
		 " " + OERemarks() + " FAILED";

		return strFormattedOrder;
	}




	/**
	 * Builds the same order line as toString without the settlor, then adds validity tags and
	 * strAlgoOrderNumber. A status word and strUser are appended according to the transaction
	 * code. Code 2042 replaces the whole line, and an unlisted code returns an empty string.
	 */
	public String DisplayString(String strAlgoOrderNumber, String strUser) {
		// Starts with a space so the tags stand apart from the preceding field; with Day and IOC
		// set, it becomes " DAY IOC ".
		String str = " ";
		if(Day())
			str += "DAY ";
		if(IOC())
			str += "IOC ";
		if(GTC())
			str += "GTC ";
		// For example, GoodTillDate 3 adds "GTD " followed by the date three days from now.
		if(GoodTillDate() > 0)
			str += "GTD " + strGoodTillDate() +  " ";
		
		String strFormattedOrder =  	"ORDER " + strExchange + "  : #" + StrExchangeOrderNumber() +
		(BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " " + ShortScripName() + " " + TotalVolumeRemaining() +
		" @ " + (Price() == 0 ? "Mkt" : Price()) + (TriggerPrice() == 0 ? "" : " Trg Price: " + TriggerPrice()) + (DisclosedVolume() == 0 ? "" : " Disc Qty " + DisclosedVolume()) + str + strAlgoOrderNumber;


		if(MessageHeader.TranscationCode() == 2000) strFormattedOrder += " DISPATCHED" + strUser;
		else if(MessageHeader.TranscationCode() == 2040) strFormattedOrder +=  " MODIFICATION DISPATCHED" + strUser;
		else if(MessageHeader.TranscationCode() == 2070) strFormattedOrder +=  " CANCELLATION DISPATCHED" + strUser;
		else if(MessageHeader.TranscationCode() == 2073) strFormattedOrder +=  " CONFIRMED" + strUser;
		else if(MessageHeader.TranscationCode() == 2074) strFormattedOrder +=  " MODIFIED" + strUser;
		else if(MessageHeader.TranscationCode() == 2075 || MessageHeader.TranscationCode() == 9002) strFormattedOrder +=  " CANCELLED " + Reason() + strUser;
		else if(MessageHeader.TranscationCode() == 2231) strFormattedOrder +=  " REJECTED due to " + Reason() + strUser;
		else if(MessageHeader.TranscationCode() == 2170) strFormattedOrder +=  " FROZEN" + strUser;
		else if(MessageHeader.TranscationCode() == 2042) strFormattedOrder = 		""+"ORDER MODIFICATION REJECTED" + " " + strExchange + " : #" + StrExchangeOrderNumber() +
		(BuySell() == 1 ? " BUY " : " SELL ") + NseCm.BookType.toString(BookType()) + " " + Symbol() + " " + Series() + " " + Reason() + strUser;
		else if(MessageHeader.TranscationCode() == 2072) strFormattedOrder +=  " CANCELLATION REJECTED: " + Reason() + strUser;
		else if(MessageHeader.TranscationCode() == 30001) strFormattedOrder +=  " " + OERemarks() + " FAILED" + strUser;
		else strFormattedOrder = "";

		return strFormattedOrder;

	}

	/**
	 * Sixty characters at baseOffset plus 200; toString and DisplayString print them as the cancel
	 * or reject reason.
	 */
	public String Reason() {
		return getString(baseOffset + 200, 60);
	}

	public boolean IsIOC() {
		return IOC();
	}

	/**
	 * Signed remaining quantity: 50 remaining gives 50 on a buy and -50 on any other side.
	 */
	public int NetQty() {
		return BuySell() == 1? TotalVolumeRemaining() : -TotalVolumeRemaining();
	}

	public String ScripID() {
		return ShortScripName();
	}


	public short Exchange() { return 64; }


	public GregorianCalendar Expiry() {
		return dateFromSecondsSince1980(ExpiryDate());
	}

	/**
	 * 4 for instrument names containing "FUT", 6 for the rest; ShortScripName uses the same test.
	 */
	public int ProductFamily() {
		return InstrumentName().contains("FUT") ? 4 : 6;
	}

	/**
	 * SimpleDateFormat uses the default time zone, so an expiry near midnight can print as a
	 * neighbouring day in another zone.
	 */
	public String SpanExpiry() {
		return new SimpleDateFormat("yyyyMMdd").format(Expiry().getTime());
	}
	
	public String DisplayClient() {	return AccountNumber(); }

	public short AuctionNumber() {
		return 0;
	}

	public void setAuctionNumber(short i) {
		
	}

	public int intExpiry() {
		return ExpiryDate();
	}

	/**
	 * Matches on exchange name and exchange order number; a null exchange throws
	 * NullPointerException at equals.
	 */
	public boolean IsEqualTo(String exchange, String orderNumber, int lastModified) {
		return (exchange.equals(strExchange) && orderNumber.equals(StrExchangeOrderNumber()));
	}

	/**
	 * CoverUncover always returns an empty string here, so FixDirection gives 0, and
	 * setFixDirection stores nothing.
	 */
	public int FixDirection() { String direction = CoverUncover(); return direction.equals("1") ? 1 : (direction.equals("2") ? 2 : 0); }
	public void setFixDirection(int value) { setCoverUncover(new Integer(value).toString()); }


	/**
	 * Stored as hundredths like Price, so a raw 250 reads as 2.5.
	 */
	public float ValueMultiplier() {
    	return intFromBigEndian(baseOffset + 182) / 100F; 
	}


	public void setValueMultiplier(float value) {
			intToBigEndian(Math.round(value * 100), baseOffset + 182); 
	}

	/**
	 * Applies a trade confirmation to this order. The price, order flags, activity time and book
	 * type come from the trade, the trigger price is cleared, and the quantities move by
	 * TradedQty. Trades of any other type are ignored.
	 */
	public void UpdatePrematureTrade(GenTrade trade) {

		if(!(trade.Trade instanceof MsTradeConfirm)) return;

		MsTradeConfirm msTrade = (MsTradeConfirm)trade.Trade;
		setPrice(msTrade.Price());
		setTriggerPrice(0);
		setOrderFlags(msTrade.OrderFlags());
		setLastModified(msTrade.ActivityTime());
		setBookType(msTrade.OrderBookType());
		setVolume(trade.Trade.OriginalVolume());
		// Each line reads the current value before adding the trade: 100 remaining and 0 filled,
		// with a trade of 30, become 70 and 30.
		setTotalVolumeRemaining(TotalVolumeRemaining() - msTrade.TradedQty());
		setVolumeFilledToday(VolumeFilledToday() + msTrade.TradedQty());
	}

	/**
	 * Counts GoodTillDate days forward from the current local date and time, not from the entry
	 * time. A value of 0 returns an empty string, and the month uses the default locale's short
	 * name.
	 */
	public String strGoodTillDate() {
		if(GoodTillDate() == 0) return "";

		GregorianCalendar expiry = new GregorianCalendar();
		expiry.add(Calendar.DATE, GoodTillDate());
		return (new SimpleDateFormat("ddMMMyy").format(expiry.getTime()));
	}

	
	public String CoverUncover() {
		return "";
	}
	
	public void setCoverUncover(String value) {
		
	}
}
