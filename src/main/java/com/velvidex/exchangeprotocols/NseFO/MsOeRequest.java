/*
 * Reads and writes an order-entry message for the FNO segment in a fixed 240-byte buffer. Typed
 * getters and setters convert big-endian numbers and fixed-width strings at offsets counted from
 * byte 40, and the MessageHeader object supplies the transaction code, error code, log time and
 * sequence stamp. Prices are stored as integers in hundredths, the exchange order number and NNF
 * as the bit pattern of a double, and order status as bits of a 16-bit StFlags word plus a
 * separate flag byte. The IOrder and IIdentifiable methods build on these accessors: ID strings
 * join the FNO prefix with NNF, user order number, account or exchange order number; OrderType,
 * toString and DisplayString choose their result from the header transaction code; OrderFlags and
 * setOrderFlags translate between StFlags bits and a generic flag mask.
 */
package com.velvidex.exchangeprotocols.NseFO;

import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.NseCm.NseCm;
import com.velvidex.exchangeprotocols.protocols.IIdentifiable;
import com.velvidex.exchangeprotocols.protocols.IOrder;
import com.velvidex.exchangeprotocols.protocols.ITransactable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class MsOeRequest extends com.velvidex.exchangeprotocols.protocols.Packet implements IOrder, IIdentifiable
{
    
    /**
     * Buffer length for a new request, matching length(); the last body field, ExecTimeStamp,
     * spans body bytes 192 to 199, which is buffer bytes 232 to 239, so the layout ends exactly at
     * 240.
     */
    public static final int PacketSize = 240;
    
    /**
     * Prefix of every ID string built here, and the exchange name that IsEqualTo requires.
     */
    public static final String strExchange = "FNO";
    
    /**
     * Every body offset below is added to this, so body offset 0 is buffer byte 40 and body offset
     * 180 is buffer byte 220.
     */
    private short baseOffset = 40;
    
    /**
     * Header view consulted for transaction code, error code, log time and the TimeStamp1 value
     * used as the sequence number.
     */
    public MessageHeader MessageHeader;
    
    public MsOeRequest(byte[] bs)
    {
        super(bs);
        // The header object is constructed from the same byte array that is passed to the Packet
        // base.
        MessageHeader = new MessageHeader(bs);
    }
    
    public MsOeRequest()
    {
        // Starts from 240 zero bytes, so every numeric field reads 0, including StrikePrice, whose
        // raw 0 divides to 0.
        this(new byte[PacketSize]);
    }
    
    public String ParticipantType()
    {
        return getString(baseOffset + 0, 1);
    }
    public void setParticipantType(String value)
    {
        putString( baseOffset + 0, value, 1);
    }
    
    public String ModCxlBy()
    {
        return getString( baseOffset + 6, 1);
    }
    public void setModCxlBy( String value)
    {
        putString( baseOffset + 6, value, 1);
    }
    
    public String InstrumentName()
    {
        // Six-byte name that ShortScripName and ProductFamily search for "FUT" to tell futures
        // from options.
        return getString(baseOffset + 18, 6);
    }
    public void setInstrumentName( String value)
    {
        putString( baseOffset + 18, value, 6);
    }
    
    @Override
    public String Symbol()
    {
        return getString(baseOffset + 24, 10);
    }
    @Override
    public void setSymbol(String value)
    {
        putString(baseOffset + 24, value, 10);
    }
    
    @Override
    public String OptionType()
    {
        return getString(baseOffset + 42, 2);
    }
    public void setOptionType( String value)
    {
        putString( baseOffset + 42, value, 2);
    }
    
    public String CounterPartyBrokerId()
    {
        return getString(baseOffset + 46, 5);
    }
    public void setCounterPartyBrokerId( String value)
    {
        putString( baseOffset + 46, value, 5);
    }
    
    public String CloseoutFlag()
    {
        return getString(baseOffset + 54, 1);
    }
    public void setCloseoutFlag( String value)
    {
        putString( baseOffset + 54, value, 1);
    }
    
    @Override
    public String AccountNumber()
    {
        return getString(baseOffset + 66, 10);
    }
    @Override
    public void setAccountNumber(String value)
    {
        putString(baseOffset + 66, value, 10);
    }
    
    public String BrokerID()
    {
        return getString(baseOffset + 132, 5);
    }
    public void setBrokerID(String value)
    {
        putString(baseOffset + 132, value, 5);
    }
    
    public String OERemarks()
    {
        return getString(baseOffset + 137, 24);
    }
    public void setOERemarks(String value)
    {
        putString(baseOffset + 137, value, 24);
    }
    
    @Override
    public String Strategy()
    {
        String OERemarks = OERemarks();
        // The strategy lives inside the 24-byte remarks field; a leading '^' marks remarks that
        // hold a strategy name rather than free text.
        if (OERemarks.charAt(0) == '^')
        {
            // Reads from body offset 138, one byte past the marker, for the remarks length minus
            // that marker; e.g. remarks "^STRAD" yields "STRAD".
            return getString(baseOffset + 138, OERemarks.length() - 1).trim();
        }
        return "";
    }
    @Override
    public void setStrategy( String value)
    {
        // The marker is prepended before writing, so the stored text is one byte longer than value
        // and overwrites OERemarks at the same offset.
        value = "^" + value;
        putString( baseOffset + 137, value, 24);
    }
    
    public String OpenClose()
    {
        return getString(baseOffset + 161, 1);
    }
    public void setOpenClose(String value)
    {
        putString( baseOffset + 161, value, 1);
    }
    
    @Override
    public String Settlor()
    {
        return getString(baseOffset + 162, 12);
    }
    @Override
    public void setSettlor(String value)
    {
        putString( baseOffset + 162, value, 12);
    }
    
    public String GiveupFlag()
    {
        return getString(baseOffset + 179, 1);
    }
    public void setGiveupFlag(String value)
    {
        putString( baseOffset + 179, value, 1);
    }
    
    @Override
    public short UserOrderNumber()
    {
        // Two-byte number that InOrderID places between the scaled NNF and the account number.
        return shortFromBigEndian(baseOffset + 180);
    }
    @Override
    public void setUserOrderNumber( short value)
    {
        shortToBigEndian(value, baseOffset + 180);
    }
    
    public short CompetitorPeriod()
    {
        return shortFromBigEndian(baseOffset + 2);
    }
    public void setCompetitorPeriod( short value)
    {
        shortToBigEndian(value, baseOffset + 2);
    }
    
    public short SolicitorPeriod()
    {
        return shortFromBigEndian(baseOffset + 4);
    }
    public void setSolicitorPeriod(short value)
    {
        shortToBigEndian(value, baseOffset + 4);
    }
    
    @Override
    public short ReasonCode()
    {
        short code;
        try
        {
            // A non-zero header error code takes priority over the body reason code; only when the
            // header reports 0 is the field at body offset 8 returned.
            if (MessageHeader.ErrorCode() == 0)
            {
                code = shortFromBigEndian(baseOffset + 8);
            }else
            {
                code = MessageHeader.ErrorCode();
            }
        }
        catch (RuntimeException e)
        {
            // Any runtime failure while reading the header or the field yields 0, which callers
            // such as Reason treat as no reason.
            code = 0;
        }
        return code;
    }
    @Override
    public void setReasonCode(short value)
    {
        shortToBigEndian(value, baseOffset + 8);
    }
    
    public int TokenNo()
    {
        return intFromBigEndian(baseOffset + 14);
    }
    public void setTokenNo(int value)
    {
        intToBigEndian(value, baseOffset + 14);
    }
    
    public int ExpiryDate()
    {
        return intFromBigEndian(baseOffset + 34);
    }
    public void setExpiryDate(int value)
    {
        intToBigEndian(value, baseOffset + 34);
    }
    
    @Override
    public float StrikePrice()
    {
        // Raw value is in hundredths; the stored value -1 stands for a zero strike, so both -1 and
        // 0 read back as 0.
        int strikePrice = intFromBigEndian(baseOffset + 38);
        if (strikePrice == -1)
        {
            return 0;
        }
        // Division is done in double before narrowing, e.g. raw 1850050 gives 18500.5.
        return (float) ((double) strikePrice / 100.0);
    }
    public void setStrikePrice(float value)
    {
        // A zero strike is written as -1; LimitSegment and ShortScripName then see 0 through the
        // getter.
        if (value == 0)
        {
            intToBigEndian(-1, baseOffset + 38);
        }else
        {
            // Rounds to the nearest hundredth, as setPrice and setTriggerPrice do.
            intToBigEndian(Math.round(value * 100F), baseOffset + 38);
        }
    }
    
    public short getCALevel()
    {
        return shortFromBigEndian(baseOffset + 44);
    }
    public void setCALevel( short value)
    {
        shortToBigEndian(value, baseOffset + 44);
    }
    
    public short OriginalOrderType()
    {
        return shortFromBigEndian(baseOffset + 56);
    }
    public void setOriginalOrderType(short value)
    {
        shortToBigEndian(value, baseOffset + 56);
    }
    
    @Override
    public long ExchangeOrderNumber()
    {
        // The eight bytes hold the bits of a double; converting back to long truncates any
        // fraction.
        return (long) Double.longBitsToDouble(longFromBigEndian(baseOffset + 58));
    }
    @Override
    public void setExchangeOrderNumber(long value)
    {
        // The long is widened to a double before its bits are stored, which is exact only for
        // magnitudes up to 2^53, the range in which a double holds every integer.
        longToBigEndian(Double.doubleToLongBits(value), baseOffset + 58);
    }
    
    @Override
    public String StrExchangeOrderNumber()
    {
        return Long.toString(ExchangeOrderNumber());
    }
    @Override
    public void setStrExchangeOrderNumber(String value)
    {
        // Stores the parsed string through the same double encoding as setExchangeOrderNumber.
        setExchangeOrderNumber(Utility.toLong(value));
    }
    
    public short BookType()
    {
        return shortFromBigEndian(baseOffset + 76);
    }
    public void setBookType(short value)
    {
        shortToBigEndian(value, baseOffset + 76);
    }
    
    @Override
    public short BuySell()
    {
        return shortFromBigEndian(baseOffset + 78);
    }
    @Override
    public void setBuySell( short value)
    {
        shortToBigEndian(value, baseOffset + 78);
    }
    
    @Override
    public int DisclosedVolume()
    {
        return intFromBigEndian(baseOffset + 80);
    }
    @Override
    public void setDisclosedVolume( int value)
    {
        intToBigEndian(value, baseOffset + 80);
    }
    
    public int DisclosedVolRemaining()
    {
        return intFromBigEndian(baseOffset + 84);
    }
    public void setDisclosedVolRemaining( int value)
    {
        intToBigEndian(value, baseOffset + 84);
    }
    
    @Override
    public int TotalVolumeRemaining()
    {
        return intFromBigEndian( baseOffset + 88);
    }
    @Override
    public void setTotalVolumeRemaining( int value)
    {
        intToBigEndian( value,  baseOffset + 88);
    }
    
    @Override
    public int Volume()
    {
        return intFromBigEndian( baseOffset + 92);
    }
    @Override
    public void setVolume( int value)
    {
        intToBigEndian( value,  baseOffset + 92);
    }
    
    @Override
    public int VolumeFilledToday()
    {
        return intFromBigEndian( baseOffset + 96);
    }
    @Override
    public void setVolumeFilledToday( int value)
    {
        intToBigEndian( value,  baseOffset + 96);
    }
    
    @Override
    public float Price()
    {
        // Raw hundredths divided by 100, e.g. raw 12345 reads 123.45; a zero price is shown as
        // "Mkt" by toString.
        return (float) intFromBigEndian( baseOffset + 100) / 100F;
    }
    @Override
    public void setPrice( float value)
    {
        // Scaled by 100 then rounded to an int, e.g. 123.456 becomes 12345.6 and is stored as
        // 12346, reading back 123.46.
        intToBigEndian( Math.round(value * 100),  baseOffset + 100);
    }
    
    @Override
    public float TriggerPrice()
    {
        // Same hundredths encoding as Price, read from body offset 104.
        return (float) intFromBigEndian( baseOffset + 104) / 100F;
    }
    @Override
    public void setTriggerPrice( float value)
    {
        intToBigEndian( Math.round(value * 100),  baseOffset + 104);
    }
    
    @Override
    public int GoodTillDate()
    {
        return intFromBigEndian( baseOffset + 108);
    }
    @Override
    public void setGoodTillDate( int value)
    {
        intToBigEndian( value,  baseOffset + 108);
    }
    
    public int EntryDateTime()
    {
        return intFromBigEndian( baseOffset + 112);
    }
    public void setEntryDateTime( int value)
    {
        intToBigEndian( value,  baseOffset + 112);
    }
    
    public GregorianCalendar EntryDateTimeAsDateTime()
    {
        // Converted with the same Packet helper pair used for LastModified and Expiry, so each
        // setter is the inverse of its getter.
        return Packet.dateFromSecondsSince1980(EntryDateTime());
    }
    public void setEntryDateTimeAsDateTime( GregorianCalendar value)
    {
        setEntryDateTime(Packet.secondsSince1980(value));
    }
    
    public int LastModified()
    {
        return intFromBigEndian( baseOffset + 120);
    }
    public void setLastModified( int value)
    {
        intToBigEndian( value,  baseOffset + 120);
    }
    
    public GregorianCalendar LastModifiedAsDateTime()
    {
        return Packet.dateFromSecondsSince1980(LastModified());
    }
    public void setLastModifiedAsDateTime( GregorianCalendar value)
    {
        setLastModified(Packet.secondsSince1980(value));
    }
    
    public short BranchID()
    {
        return shortFromBigEndian(baseOffset + 126);
    }
    public void setBranchID( short value)
    {
        shortToBigEndian( value,  baseOffset + 126);
    }
    
    public int TraderID1()
    {
        // Integer trader number at body offset 128; TraderID returns it as a decimal string and
        // setTraderID writes it.
        return intFromBigEndian(baseOffset + 128);
    }
    public void setTraderID( int value)
    {
        intToBigEndian( value, baseOffset + 128);
    }
    
    @Override
    public short ProClient()
    {
        return shortFromBigEndian(baseOffset + 174);
    }
    @Override
    public void setProClient( short value)
    {
        shortToBigEndian( value, baseOffset + 174);
    }
    
    @Override
    public short SettlementPeriod()
    {
        return shortFromBigEndian(baseOffset + 176);
    }
    @Override
    public void setSettlementPeriod(short value)
    {
        shortToBigEndian( value, baseOffset + 176);
    }
    
    @Override
    public long NNF()
    {
        // Same double-bit encoding as ExchangeOrderNumber; IsNetNNF compares the truncated result.
        return (long) Double.longBitsToDouble(longFromBigEndian(baseOffset + 184));
    }
    @Override
    public void setNNF( long value)
    {
        longToBigEndian( Double.doubleToLongBits(value), baseOffset + 184);
    }
    
    public long ExecTimeStamp()
    {
        // Unlike NNF and ExchangeOrderNumber, the eight bytes are read as a plain big-endian long
        // with no double conversion.
        return longFromBigEndian(baseOffset + 192);
    }
    public void setExecTimeStamp( long value)
    {
        longToBigEndian( value, baseOffset + 192);
    }
    public byte AdditionalOrderFlags()
    {
        // Single raw byte between SettlementPeriod (body bytes 176 and 177) and GiveupFlag (byte
        // 179).
        return _buffer[baseOffset + 178];
    }
    public void setAdditionalOrderFlags( byte value)
    {
        // Writes the whole flag byte; setCOL and setSTPC_Active change only their own bit.
        _buffer[baseOffset + 178] = value;
    }
    public short StFlags()
    {
        return shortFromBigEndian(baseOffset + 124);
    }
    public void setStFlags( short value)
    {
        // Sixteen-bit status word; the boolean accessors below each own one bit index of it.
        shortToBigEndian( value, baseOffset + 124);
    }
    
    public boolean Frozen()
    {
        // Each boolean accessor from here to ATO tests one StFlags index, 3 through 15, and each
        // setter rewrites the whole word with only that index changed.
        return IsFlagSet(StFlags(), (short) 3);
    }
    public void setFrozen(boolean value)
    {
        if (value)
        {
            setStFlags(SetFlag(StFlags(), (short) 3));
        }else
        {
            setStFlags(ClearFlag(StFlags(), (short) 3));
        }
    }
    
    public boolean Modified()
    {
        return IsFlagSet(StFlags(), (short) 4);
    }
    public void setModified(boolean value)
    {
        if (value)
        {
            setStFlags(SetFlag(StFlags(), (short) 4));
        }else
        {
            setStFlags(ClearFlag(StFlags(), (short) 4));
        }
    }
    
    public boolean Traded()
    {
        return IsFlagSet(StFlags(), (short) 5);
    }
    public void setTraded(boolean value)
    {
        if (value)
        {
            setStFlags(SetFlag(StFlags(), (short) 5));
        }else
        {
            setStFlags(ClearFlag(StFlags(), (short) 5));
        }
    }
    
    public boolean MatchedInd()
    {
        return IsFlagSet(StFlags(), (short) 6);
    }
    public void setMatchedInd(boolean value)
    {
        if (value)
        {
            setStFlags(SetFlag(StFlags(), (short) 6));
        }else
        {
            setStFlags(ClearFlag(StFlags(), (short) 6));
        }
    }
    
    public boolean MF()
    {
        return IsFlagSet(StFlags(), (short) 7);
    }
    public void setMF(boolean value)
    {
        if (value)
        {
            setStFlags(SetFlag(StFlags(), (short) 7));
        }else
        {
            setStFlags(ClearFlag(StFlags(), (short) 7));
        }
    }
    
    public boolean AON()
    {
        return IsFlagSet(StFlags(), (short) 8);
    }

    public void setAON(boolean value)
    {
        if (value)
        {
            setStFlags(SetFlag(StFlags(), (short) 8));
        }else
        {
            setStFlags(ClearFlag(StFlags(), (short) 8));
        }
    }
    
    public boolean IOC()
    {
        return IsFlagSet(StFlags(), (short) 9);
    }
    public void setIOC(boolean value)
    {
        if (value)
        {
            setStFlags(SetFlag(StFlags(), (short) 9));
        }else
        {
            setStFlags(ClearFlag(StFlags(), (short) 9));
        }
    }
    
    public boolean GTC()
    {
        return IsFlagSet(StFlags(), (short) 10);
    }
    public void setGTC(boolean value)
    {
        if (value)
        {
            setStFlags(SetFlag(StFlags(), (short) 10));
        }else
        {
            setStFlags(ClearFlag(StFlags(), (short) 10));
        }
    }
    
    public boolean Day()
    {
        return IsFlagSet(StFlags(), (short) 11);
    }
    public void setDay(boolean value)
    {
        if (value)
        {
            setStFlags(SetFlag(StFlags(), (short) 11));
        }else
        {
            setStFlags(ClearFlag(StFlags(), (short) 11));
        }
    }
    
    public boolean MIT()
    {
        return IsFlagSet(StFlags(), (short) 12);
    }
    public void setMIT(boolean value)
    {
        if (value)
        {
            setStFlags(SetFlag(StFlags(), (short) 12));
        }else
        {
            setStFlags(ClearFlag(StFlags(), (short) 12));
        }
    }
    
    public boolean SL()
    {
        return IsFlagSet(StFlags(), (short) 13);
    }
    public void setSL(boolean value)
    {
        if (value)
        {
            setStFlags(SetFlag(StFlags(), (short) 13));
        }else
        {
            setStFlags(ClearFlag(StFlags(), (short) 13));
        }
    }
    
    public boolean Market()
    {
        return IsFlagSet(StFlags(), (short) 14);
    }
    public void setMarket(boolean value)
    {
        if (value)
        {
            setStFlags(SetFlag(StFlags(), (short) 14));
        }else
        {
            setStFlags(ClearFlag(StFlags(), (short) 14));
        }
    }
    
    public boolean ATO()
    {
        return IsFlagSet(StFlags(), (short) 15);
    }
    public void setATO(boolean value)
    {
        if (value)
        {
            setStFlags(SetFlag(StFlags(), (short) 15));
        }else
        {
            setStFlags(ClearFlag(StFlags(), (short) 15));
        }
    }
    /**
     * @return true when bit 0x02 of the additional order flags is set
     */
    public boolean COL()
    {
        return (AdditionalOrderFlags() & 0x02) == 0x02;
    }
    
    /**
     * Sets or clears bit 0x02 of the additional order flags, keeping the other bits
     */
    public void setCOL( boolean value)
    {
        if (value)
            setAdditionalOrderFlags((byte) (AdditionalOrderFlags() | 0x02));
        else
            setAdditionalOrderFlags((byte) (AdditionalOrderFlags() & ~0x02));
    }
    /**
     * @return true when bit 0x10 of the additional order flags is set
     */
    public boolean STPC_Active()
    {
        return (AdditionalOrderFlags() & 0x010) == 0x010;
    }
    
    /**
     * Sets or clears bit 0x10 of the additional order flags, keeping the other bits
     */
    public void setSTPC_Active( boolean value)
    {
        if (value)
            setAdditionalOrderFlags((byte) (AdditionalOrderFlags() | 0x010));
        else
            setAdditionalOrderFlags((byte) (AdditionalOrderFlags() & ~0x010));
    }
    /**
     * Clears the Reserved Flags bits 0-3
     */
    public void ClearReservedFlags()
    {
        for(short i=0; i<=3; i++)
            setStFlags( ClearFlag(StFlags(), i));        
    }

	@Override
	public String TraderID() {
		// Decimal form of the integer trader field, e.g. 1234 becomes "1234".
		return Integer.toString(TraderID1());
	}

	@Override
	public GregorianCalendar EntryTime() {
		return EntryDateTimeAsDateTime();
	}

	@Override
	public String ClientINOrder_ID() {
		// Client and operations IDs are identical for this message: both come from InOrderID.
		return InOrderID();
	}

	@Override
	public String OpsINOrder_ID() {
		return InOrderID();
	}

	public String InOrderID() {
		// Joins the prefix, the scaled NNF, the user order number and the account, e.g. user order
		// 7 and account "ACC1" give "FNO<scaled NNF>-7-ACC1"; trim removes whitespace only at the
		// two ends of the whole string.
		return (strExchange + scaleDownBy3(NNF()) + '-' + UserOrderNumber() + '-' + AccountNumber()).trim();
	}

	@Override
	public String OpsRelatedINOrder_ID(int lastModification) {
		// Same shape as InOrderID except that the caller's lastModification replaces the user
		// order number.
		return (strExchange + scaleDownBy3(NNF()) + '-' + lastModification + '-' + AccountNumber()).trim();
	}

	
	@Override
	public boolean IsNetNNF() {
		// Compares the raw NNF; LostOrderID uses this same test.
		return NNF() == 111111111111100L;
	}

	@Override
	public short OrderBookType() {
		// The raw book type is translated through the shared NseCm mapping; setOrderBookType
		// applies the reverse mapping before storing.
		return NseCm.BookType.toOrderBookType(BookType());
	}

	@Override
	public void setOrderBookType(short value) {
		setBookType(NseCm.BookType.fromOrderBookType(value));
	}

	@Override
	public String LostOrder_UserID() {
		return LostOrderID();
	}

	public String LostOrderID() {
		// When IsNetNNF holds, the account is appended with no separator so IDs stay distinct per
		// account; otherwise the ID is the prefix and scaled NNF alone.
		if (IsNetNNF())
			return (strExchange + scaleDownBy3(NNF()) + AccountNumber()).trim();
		else
			return (strExchange + scaleDownBy3(NNF())).trim();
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
	public int OrderFlags() {
		// Builds the generic mask from StFlags bits; e.g. Modified and IOC set give 0x20 | 0x400 =
		// 0x420, while ATO and MIT map to the low values 0x8 and 0x4.
		int flags = 0;
        if (Frozen())
            flags |= 0x10;
        if (Modified())
            flags |= 0x20;
        if (Traded())
            flags |= 0x40;
        if(MatchedInd())
            flags |= 0x80;
        if(MF())
            flags |= 0x100;
        if (AON())
            flags |= 0x200;
        if (IOC())
            flags |= 0x400;
        if (GTC())
            flags |= 0x800;
        if (Day())
            flags |= 0x1000;
        if (SL())
            flags |= 0x2000;
        if (Market())
            flags |= 0x4000;
        if (ATO())
            flags |= 0x8;
        if (MIT())
            flags |= 0x4;

        return flags;
	}

	@Override
	public void setOrderFlags(int value) {
		// Only sets flags whose bits are present and never clears any, so a flag already set stays
		// set; e.g. 0x420 sets Modified and IOC and leaves every other flag as it was. Bits
		// outside the thirteen tested masks are ignored.
		if ((value & 0x10) == 0x10)
            setFrozen(true);
        if ((value & 0x20) == 0x20)
            setModified(true);
        if ((value & 0x40) == 0x40)
            setTraded(true);
        if ((value & 0x80) == 0x80)
            setMatchedInd(true);
        if ((value & 0x100) == 0x100)
            setMF(true);
        if ((value & 0x200) == 0x200)
            setAON(true);
        if ((value & 0x400) == 0x400)
            setIOC(true);
        if ((value & 0x800) == 0x800)
            setGTC(true);
        if ((value & 0x1000) == 0x1000)
            setDay(true);
        if ((value & 0x2000) == 0x2000)
            setSL(true);
        if ((value & 0x4000) == 0x4000)
            setMarket(true);
        if ((value & 0x8) == 0x8)
        	setATO(true);
        if ((value & 0x4) == 0x4)
        	setMIT(true);
	}

	@Override
	public String Unique_ID() {
		// Exchange order number, header log time and sequence stamp joined by '-', e.g. order
		// 12345, log time 100 and sequence 7 give "FNO12345-100-7".
		return strExchange + ExchangeOrderNumber() + '-' + LogTime() + '-' + SequenceNumber();
	}

	@Override
	public String LiveOrder_ID() {
		return OrderID();
	}

	public String OrderID() {
        // Before the exchange has assigned a number the field reads 0 and the locally built
        // InOrderID is used; afterwards the ID is the prefix plus the number, e.g. "FNO12345".
        if (ExchangeOrderNumber() == 0)
            return InOrderID();
        return (strExchange + ExchangeOrderNumber()).trim();
     
	}

	/**
	 * Maps the message transaction code to the order type
	 */
	@Override
	public short OrderType() {
		// Order type comes from the header transaction code, not from the body; codes 2075 and
		// 9002 both map to 6, and any unlisted code gives 0.
		switch (MessageHeader.TranscationCode())
        {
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
        case 9002:
			return 6;
		case 2231:
			return 7;
        case 2042:
			return 8;
        case 2072:
			return 9;
        case 2170:
			return 10;
        default:
        	return 0;        
        }
	}

	@Override
	public long SequenceNumber() {
		// The sequence number is kept in the header TimeStamp1 field, so setting it changes the
		// header, not the body.
		return MessageHeader.TimeStamp1();
	}

	@Override
	public void setSequenceNumber(long value) {
		MessageHeader.setTimeStamp1(value);
		
	}

	@Override
	public String Series() {
        // Series text is derived from ExpiryDate on every call through the Packet helper.
        return Packet.seriesFromExpiry(ExpiryDate());
	}

	@Override
	public short Exchange() {
		return 2;
	}

	@Override
	public ITransactable Clone() {
		// Builds a new request over array clone of the buffer, so later writes to this request's
		// array do not change the clone's bytes.
		return new MsOeRequest(_buffer.clone());
	}

	@Override
	public long LimitSegment() {
		// Options carry a strike and futures read 0 here, since the -1 sentinel also reads back as
		// 0.
		if (StrikePrice() == 0)
            return 2;
        return 4;
	}

	@Override
	public void setINOrderTime(GregorianCalendar value) {
		// Writes the header log time, which Time, LogTime and Unique_ID read back.
		MessageHeader.setLogTime(Packet.secondsSince1980(value));
	}

	@Override
	public GregorianCalendar Time() {
		return MessageHeader.LogTimeAsDateTime();
	}

	/**
     * @return the identified security short scrip name
     */
	@Override
	public String ShortScripName() {
		 // Futures show symbol and series only; anything without "FUT" in its instrument name also
		 // gets the formatted strike and option type.
		 if (InstrumentName().contains("FUT"))
             return Symbol() + ' ' + Series();
		 else
			 return Symbol() + ' ' + Series()  + ' ' + Packet.strikePriceFormat.format(StrikePrice()) + ' ' + OptionType();

	}
	
	@Override
	public int LogTime() {
		return MessageHeader.LogTime();
	}

	@Override
	public boolean IsNewerThan(ITransactable orderObj) {
		// Later LastModified wins; on a tie the larger sequence number wins, and equal values on
		// both give false. orderObj must be an MsOeRequest or the cast throws ClassCastException.
		if (LastModified() > ((MsOeRequest)orderObj).LastModified())
            return true;
        else
            if (LastModified() == ((MsOeRequest)orderObj).LastModified())
                if (SequenceNumber() > orderObj.SequenceNumber())
                    return true;
            return false;
	}

	@Override
	public boolean IsIOC() {
		return IOC();
	}

	@Override
	public void RevertToOriginal(IOrder original) {
		// Copies the original's order fields back into this request; the casts below require
		// original to be an MsOeRequest.
		setOrderBookType(original.OrderBookType());
        setDisclosedVolume(original.DisclosedVolume());
        setTotalVolumeRemaining(original.TotalVolumeRemaining());
        setVolume(original.Volume());
        setPrice(original.Price());
        setTriggerPrice(original.TriggerPrice());
        // Has no effect in this class because setMinFillAon ignores its argument and MinFillAon
        // always returns 0.
        setMinFillAon(original.MinFillAon());
        // setOrderFlags only adds flags, so the mapped status bits are cleared first.
        for (int i = 3; i <= 15; i++)
            setStFlags(ClearFlag(StFlags(), i));
        setOrderFlags(original.OrderFlags());
        setGoodTillDate(original.GoodTillDate());
        // These four fields are not part of IOrder, so they are read through the concrete type.
        setLastModified(((com.velvidex.exchangeprotocols.NseFO.MsOeRequest)original).LastModified());
        setEntryDateTime(((com.velvidex.exchangeprotocols.NseFO.MsOeRequest) original).EntryDateTime());
        setVolumeFilledToday(((com.velvidex.exchangeprotocols.NseFO.MsOeRequest)original).VolumeFilledToday());
        setDisclosedVolRemaining(((com.velvidex.exchangeprotocols.NseFO.MsOeRequest)original).DisclosedVolRemaining());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof MsOeRequest)
        {
            MsOeRequest cObj = (MsOeRequest)obj;
            // Two requests are equal only when unique ID, last-modified time and filled volume all
            // match, so a fill or modification of the same order makes them differ.
            if ((Unique_ID().equals(cObj.Unique_ID())) && (LastModified() == cObj.LastModified()) && (VolumeFilledToday() == cObj.VolumeFilledToday()))
                return true;
            else
                return false;
        }
        return false;
	}

	@Override
	public String toString()
    {
        String strReturn;
        // Common prefix: side is BUY only when BuySell is 1, a zero price prints "Mkt", and zero
        // trigger price or disclosed quantity are left out.
        strReturn = "ORDER NseFO : #" + ExchangeOrderNumber()
            + ((BuySell() == 1) ? " BUY " : " SELL ")
            + NseCm.BookType.toString(BookType()).toString()
            + " " + ShortScripName() + " " + Settlor() + " " + TotalVolumeRemaining()
            + " @ " + ((Price() == 0) ? "Mkt" : Price())
            + ((TriggerPrice() == 0) ? "" : " Trg Price: " + TriggerPrice())
            + ((DisclosedVolume() == 0) ? "" : " Disc Qty " + DisclosedVolume())
            + " ";

        // The header transaction code picks the status suffix; rejection codes 2231 and 2072
        // append the text for the header error code, and 2042 builds a separate message with
        // symbol and settlor instead of the common prefix.
        if (MessageHeader.TranscationCode() == 2000)
            return strReturn + " DISPATCHED";
        else if (MessageHeader.TranscationCode() == 2040)
            return strReturn + " MODIFICATION DISPATCHED";
        else if (MessageHeader.TranscationCode() == 2070)
            return strReturn + " CANCELLATION DISPATCHED";
        else if (MessageHeader.TranscationCode() == 2073)
            return strReturn + " CONFIRMED";
        else if (MessageHeader.TranscationCode() == 2074)
            return strReturn + " MODIFIED";
        else if (MessageHeader.TranscationCode() == 2075 || MessageHeader.TranscationCode() == 9002)
            return strReturn + " CANCELLED";
        else if (MessageHeader.TranscationCode() == 2231)
            return strReturn + " REJECTED due to " + NseFO.errorCodes.toString(MessageHeader.ErrorCode());
        else if (MessageHeader.TranscationCode() == 2170)
            return strReturn + " FROZEN";
        else if (MessageHeader.TranscationCode() == 2042)
            return "ORDER MODIFICATION REJECTED NseFO : #" + ExchangeOrderNumber()
                + ((BuySell() == 1) ? " BUY " : " SELL ")
                + NseCm.BookType.toString(BookType()).toString()
                + " " + Symbol() + " " + Settlor() + " "
                + NseFO.errorCodes.toString(MessageHeader.ErrorCode());
        else if (MessageHeader.TranscationCode() == 2072)
            return strReturn + " CANCELLATION REJECTED: " + NseFO.errorCodes.toString(MessageHeader.ErrorCode());
        else if (MessageHeader.TranscationCode() == 30001)
            return strReturn +" " + OERemarks() + " FAILED";
        // Any transaction code not tested above, e.g. 9999, produces an empty string.
        return "";
    }

	@Override
	public String DisplayString(String prefix, String postfix) {
		String strReturn;
        // Same prefix as toString without the settlor, with prefix placed before the status word
        // and postfix after it.
        strReturn = "ORDER NseFO  : #" + ExchangeOrderNumber()
            + ((BuySell() == 1) ? " BUY " : " SELL ")
            + NseCm.BookType.toString(BookType()).toString()
            + " " + ShortScripName() + " " + TotalVolumeRemaining()
            + " @ " + ((Price() == 0) ? "Mkt" : Price())
            + ((TriggerPrice() == 0) ? "" : " Trg Price: " + TriggerPrice())
            + ((DisclosedVolume() == 0) ? "" : " Disc Qty " + DisclosedVolume())
            + " " + prefix;

        // Same code-to-status chain as toString, except that the 2042 message names strExchange
        // and the series instead of the settlor.
        if (MessageHeader.TranscationCode() == 2000)
            return strReturn + " DISPATCHED" + postfix;
        else if (MessageHeader.TranscationCode() == 2040)
            return strReturn + " MODIFICATION DISPATCHED" + postfix;
        else if (MessageHeader.TranscationCode() == 2070)
            return strReturn + " CANCELLATION DISPATCHED" + postfix;
        else if (MessageHeader.TranscationCode() == 2073)
            return strReturn + " CONFIRMED" + postfix;
        else if (MessageHeader.TranscationCode() == 2074)
            return strReturn + " MODIFIED" + postfix;
        else if (MessageHeader.TranscationCode() == 2075 || MessageHeader.TranscationCode() == 9002)
            return strReturn + " CANCELLED" + postfix;
        else if (MessageHeader.TranscationCode() == 2231)
            return strReturn + " REJECTED due to " + NseFO.errorCodes.toString(MessageHeader.ErrorCode()) + postfix;
        else if (MessageHeader.TranscationCode() == 2170)
            return strReturn + " FROZEN" + postfix;
        else if (MessageHeader.TranscationCode() == 2042)
            return "ORDER MODIFICATION REJECTED " + strExchange + " : #" + ExchangeOrderNumber()
                + ((BuySell() == 1) ? " BUY " : " SELL ")
                + NseCm.BookType.toString(BookType()).toString()
                + " " + Symbol() + " " + Series() + " "
                + NseFO.errorCodes.toString(MessageHeader.ErrorCode()) + postfix;
        else if (MessageHeader.TranscationCode() == 2072)
            return strReturn + " CANCELLATION REJECTED: " + NseFO.errorCodes.toString(MessageHeader.ErrorCode()) + postfix;
        else if (MessageHeader.TranscationCode() == 30001)
            return strReturn +" " + OERemarks() + " FAILED" + postfix;
        // An unlisted transaction code again yields an empty string, dropping prefix and postfix
        // too.
        return "";
	}

	@Override
	public String Reason() {
		String strReason = "";
        try
        {
            // The header error code takes priority; a body reason code is translated only when the
            // header reports 0 and the code is non-zero, and any runtime failure leaves the empty
            // string.
            if (MessageHeader.ErrorCode() == 0)
            {
                if (ReasonCode() != 0)
                    strReason = NseFO.errorCodes.toString(ReasonCode());
            }
            else
                strReason = com.velvidex.exchangeprotocols.NseFO.NseFO.errorCodes.toString(MessageHeader.ErrorCode());
        }
        catch (RuntimeException ex)
        { }
        return strReason;
	}

	@Override
	public int NetQty() {
		// Signed remaining quantity: positive for BuySell 1, negative otherwise, e.g. 50 remaining
		// on a sell gives -50.
		if (BuySell() == 1)
            return TotalVolumeRemaining();
        return -TotalVolumeRemaining();
	}

	@Override
	public String ScripID() {
		return ShortScripName();
	}

	@Override
	public void UpdatePrematureTrade(GenTrade value) {
        // Only trade confirmations of this segment's type are applied; any other trade object
        // leaves the order unchanged.
        if (!(value.Trade instanceof MsTradeConfirm))
            return;

        MsTradeConfirm trade = (MsTradeConfirm)value.Trade;
        setPrice(trade.Price());
        setTriggerPrice(0);
        // setOrderFlags adds the trade's flags without clearing any flag already set on this
        // order.
        setOrderFlags(trade.OrderFlags());
        setLastModified(trade.ActivityTime());
        setBookType(trade.OrderBookType());
        // The volume comes from the generic trade wrapper, not from the MsTradeConfirm cast.
        setVolume((int) (value.Trade.OriginalVolume()));
        // Remaining and filled move by the same traded quantity, e.g. 100 remaining and 0 filled
        // with 40 traded become 60 and 40.
        setTotalVolumeRemaining(TotalVolumeRemaining() - trade.TradedQty());
        setVolumeFilledToday(VolumeFilledToday() + trade.TradedQty());
	}

	@Override
	public GregorianCalendar Expiry() {
		// ExpiryDate is converted with the same Packet helper as the entry and modification times.
		return Packet.dateFromSecondsSince1980(ExpiryDate());
	}

	public int ProductFamily() {
        // Futures, detected by "FUT" in the instrument name, give 4; everything else gives 6.
        if(InstrumentName().contains("FUT"))
            return 4;
        else 
            return 6;
	}

	public String SpanExpiry() {
		// Expiry formatted as four-digit year, two-digit month and two-digit day with no
		// separators.
		return new SimpleDateFormat("yyyyMMdd").format(Expiry().getTime());
	}

	@Override
	public String strGoodTillDate() {
		// Zero means no good-till date and prints as an empty string.
		if (GoodTillDate() == 0)
            return "";
        else
        {
            GregorianCalendar convertedDate = new GregorianCalendar();
            // The day count is added to the current date at the time of the call, so the printed
            // date depends on when this runs; the month prints as a short name in the default
            // locale.
            convertedDate.add(GregorianCalendar.DAY_OF_MONTH, GoodTillDate());
            return new SimpleDateFormat("ddMMMyy").format(convertedDate.getTime());
        }
	}

	@Override
	public String DisplayClient() {
		return AccountNumber();
	}

	@Override
	public int intExpiry() {
		return ExpiryDate();
	}

	@Override
	public boolean IsEqualTo(String exchange, String ExchangeOrderId, int Seq) {
        // Matches on exchange name and the decimal order number string only; Seq is not consulted.
        if (exchange.equals(strExchange) && ExchangeOrderId.equals(StrExchangeOrderNumber()))
            return true;
        else
            return false;
	}

	/**
	 * No-op: Series always derives from ExpiryDate, so a value passed here has no effect.
	 */
	@Override
	public void setSeries(String value) {	
	}

	/**
	 * No-op, and CoverUncover always returns an empty string.
	 */
	public void setCoverUncover(String limitCoverUncover) {
	}

	@Override
	public int MsgTag() {
		return 0;
	}

	/**
	 * No-op; AuctionNumber always returns 0.
	 */
	@Override
	public void setAuctionNumber(short auctionNo) {
	}

	@Override
	public short AuctionNumber() {
		return 0;
	}

	@Override
	public boolean IsSpanable() {
		return true;
	}

	/**
	 * Always 0, which RevertToOriginal also passes to the no-op setter.
	 */
	@Override
	public int MinFillAon() {
		return 0;
	}

	@Override
	public void setMinFillAon(int minFillAon) {	
	}

	/**
	 * Two decimal places, matching the hundredths in which prices are stored.
	 */
	@Override
	public String PriceFormat() {
		return "%.2f";
	}

	@Override
	public float ValueMultiplier() {
		return 1;
	}

	/**
	 * No-op; ValueMultiplier always returns 1.
	 */
	@Override
	public void setValueMultiplier(float valueMultiplier) {
	}

	/**
	 * No-op; the IDs here are computed from buffer fields on each call.
	 */
	@Override
	public void GenerateID() {
	}

	public String CoverUncover() {
		return "";
	}

	@Override
	public int length() {
        // Fixed size, equal to PacketSize.
        return 240;
	}
}
