package com.velvidex.exchangeprotocols.Bse;

import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.IIdentifiable;
import com.velvidex.exchangeprotocols.protocols.IOrder;
import com.velvidex.exchangeprotocols.protocols.ITransactable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class represents the OrderEntry packet. This class extends Packet and
 * thus inherits several utility methods and any number of different packet
 * structures can be easily implemented. We set the PacketSize via a constant so
 * that we can use a new OrderEntry object as a buffer for receiving
 * OrderEntries via any socket implemented. Note that the length() method has
 * been overriden in case we used a different SIZE for receiving buffers.
 */
public class OrderEntry extends Packet 
	implements IOrder, IIdentifiable
{
	// Exchange name used as the prefix of order IDs
	public final static String strExchange = "BSE";
	
	/**
	 *  The size of the entire packet 
	 */
	public final static int PacketSize = 283;
	
	/**
	 * If the packet is not at offset 0, set this ((LogicalOffset)
	 * based on the structure of the packet
	 */
	private static int baseOffset = 0;
	
	/**
	 * The divisor to be used to convert the price into a displayable string
	 */
	protected float Divisor = 100.0F;


	/**
	 * Constructs a new OrderEntry object using the given byte buffer.
	 * 
	 * @param buffer
	 *            The buffer to be used by the new OrderEntry object. Note that
	 *            the Packet object does not clone buffer. If you change the
	 *            buffer, you will see corresponding changes in the packet
	 *            object.
	 */
	public OrderEntry(byte[] buffer)
	{
		super(buffer);
	}

	/**
	 * Constructs a new OrderEntry object using a new byte buffer of size
	 * PacketSize
	 */
	public OrderEntry()
	{
		// A fresh packet is 283 bytes, which covers the highest offset used here, 250.
		super( new byte[PacketSize]);
	}

	/* ****************************************************************************
	 * 
	 * BEGIN: Packet field functionality
	 * 
	 **************************************************************************** */

	public int MessageType(){
		return intFromLittleEndian(baseOffset+209);
	}
	
	public void setMessageType(int MessageType){
		intToLittleEndian(MessageType, baseOffset+209);
	}
	
	/**
	 * The time of the last activity on the order, returned as the 64-bit long
	 * value assembled from its two 4-byte halves stored in the packet.
	 * @return
	 */
	public long ActivityTime(){
		// The 64-bit value is split across two 4-byte fields, each little-endian: bytes 205..208
		// hold the low 32 bits and bytes 247..250 the high 32 bits. The bytes are reordered into a
		// big-endian array because ByteBuffer reads big-endian by default. For example,
		// 0x0000000100000002 is stored as 02 00 00 00 at 205 and 01 00 00 00 at 247.
		byte[] long_bytes = new byte[8];
		
		long_bytes[3] = _buffer[baseOffset+247];
		long_bytes[2] = _buffer[baseOffset+248];
		long_bytes[1] = _buffer[baseOffset+249];
		long_bytes[0] = _buffer[baseOffset+250];
		long_bytes[7] = _buffer[baseOffset+205];
		long_bytes[6] = _buffer[baseOffset+206];
		long_bytes[5] = _buffer[baseOffset+207];
		long_bytes[4] = _buffer[baseOffset+208];
		
		return ByteBuffer.wrap(long_bytes).getLong();
	}
	
	
	/**
	 * Sets a value to store as the time of the last activity on the order
	 * @param ActTime
	 */
	public void setActivityTime(long ActTime){
		// This must mirror ActivityTime() byte for byte so that a value round-trips. The allocated
		// buffer is big-endian, so long_bytes[0] is the most significant byte.
		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.putLong(ActTime);
		byte[] long_bytes = buffer.array(); 
		_buffer[baseOffset+247] = long_bytes[3];
		_buffer[baseOffset+248] = long_bytes[2];
		_buffer[baseOffset+249] = long_bytes[1];
		_buffer[baseOffset+250] = long_bytes[0];
		_buffer[baseOffset+205] = long_bytes[7];
		_buffer[baseOffset+206] = long_bytes[6];
		_buffer[baseOffset+207] = long_bytes[5];
		_buffer[baseOffset+208] = long_bytes[4];
	}
	
	/**
	 * The execution ID, assembled from its two 4-byte halves stored in the packet.
	 */
	public long ExecID(){
		// This uses the same split layout as ActivityTime: bytes 58..61 hold the low 32 bits and
		// bytes 108..111 the high 32 bits, each little-endian. Both halves sit between other
		// fields, so neither range may be moved or merged.
		byte[] long_bytes = new byte[8];
		
		long_bytes[3] = _buffer[baseOffset+108];
		long_bytes[2] = _buffer[baseOffset+109];
		long_bytes[1] = _buffer[baseOffset+110];
		long_bytes[0] = _buffer[baseOffset+111];
		long_bytes[7] = _buffer[baseOffset+58];
		long_bytes[6] = _buffer[baseOffset+59];
		long_bytes[5] = _buffer[baseOffset+60];
		long_bytes[4] = _buffer[baseOffset+61];
		
		return ByteBuffer.wrap(long_bytes).getLong();
	}
	
	/**
	 * This must mirror ExecID() byte for byte. LastModified, LogTime, SequenceNumber and Unique_ID
	 * all derive from this value.
	 */
	public void setExecID(long execID){
		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.putLong(execID);
		byte[] long_bytes = buffer.array(); 
		_buffer[baseOffset+108] = long_bytes[3];
		_buffer[baseOffset+109] = long_bytes[2];
		_buffer[baseOffset+110] = long_bytes[1];
		_buffer[baseOffset+111] = long_bytes[0];
		_buffer[baseOffset+58] = long_bytes[7];
		_buffer[baseOffset+59] = long_bytes[6];
		_buffer[baseOffset+60] = long_bytes[5];
		_buffer[baseOffset+61] = long_bytes[4];
	}
	
	/**
	 * The symbol for which this order was placed. This value is extracted from
	 * the Orderentry directly. Implemented for <code>IOrder</code>.
	 */
	@Override
	public String Symbol(){
		return getString(baseOffset, 11);
	}

	/**
	 * Sets the symbol of an order object
	 * @param inp
	 */
	@Override
	public void setSymbol(String inp)
	{
		putString(baseOffset, inp, 11);
	}
	
	@Override
	public String Series(){
		// LimitSegment() is always 8 in this class, so the series is read from bytes 11..12. The
		// expiry-based branch runs only where LimitSegment is overridden.
		if (LimitSegment()==8L)
		{
			return getString(baseOffset+11, 2);
		}
		else
		{
		return seriesFromExpiry(intExpiry());
		}
	}

	/**
	 * Sets the series of an order object
	 * @param inp
	 */
	@Override
	public void setSeries(String inp)
	{
		putString(baseOffset+11, inp, 2);
	}

	public int Token(){
		return intFromLittleEndian(baseOffset+13);
	}
	
	public void setToken(int Token){
		intToLittleEndian(Token, baseOffset+13);
	}
	
	/**
	 * The type of the order. This value is extracted directly from the
	 * OrderEntry. See
	 * <code>OrderTypes.toString</code> for a
	 * listing of values that can be present as the OrderType. Implemented for
	 * <code>IOrder</code>.
	 */
	@Override
	public short OrderType(){
		return shortFromLittleEndian(baseOffset+17);
	}


	/**
	 * Sets the numeric value representing the order type.  
	 * @param inp
	 */
	
	public void setOrderType(short inp){
		shortToLittleEndian(inp, baseOffset+17);
	}
	
	/**
	 * The numeric identifier allocated by the exchange for the order.
	 * Implemented for <code>IOrder</code>.
	 */
	@Override
	public long ExchangeOrderNumber(){
		return longFromLitttleEndian(baseOffset+19);
	}
	/**
	 * The numeric identifier allocated by the exchange for the order.
	 * Implemented for <code>IOrder</code>.
	 */
	@Override
	public void setExchangeOrderNumber(long inp){
		longToLittleEndian(inp, baseOffset+19);
	}
	/**
	 * @return Returns the strOrderNumber.
	 */
	@Override
	public String StrExchangeOrderNumber()
	{
		return Long.toString(ExchangeOrderNumber());
	}
	
	/**
	 * @param strExchangeOrderNumber The strOrderNumber to set.
	 */
	@Override
	public void setStrExchangeOrderNumber(String strExchangeOrderNumber)
	{
		setExchangeOrderNumber(Utility.toLong(strExchangeOrderNumber));
	}
	
	
	
@Override
public short UserOrderNumber(){
	return shortFromLittleEndian(baseOffset+27);
	}

/**
 * Sets the user order number.
 * @param inp
 */
@Override
public void setUserOrderNumber(short inp){
	shortToLittleEndian(inp, baseOffset+27);
}
	
	/**
	 * The OMS key for this order. Implemented for <code>IOrder</code>.
	 */
	
	@Override
	public int MsgTag(){
		return intFromLittleEndian(baseOffset+29);
	}
	
	
	
	public void setMsgTag(int inp){
		intToLittleEndian(inp, baseOffset+29);
	}
	
	
	@Override
	public long NNF(){
		return longFromLitttleEndian(baseOffset+33);
	}

/**
 * Sets the NNF code.
 * 
 * @param NNF
 *            The value to set.
 */
@Override
public void setNNF(long NNF)
{
	longToLittleEndian(NNF, baseOffset+33);
}
	/**
	 * The account number for the order. Implemented for <code>IOrder</code>.
	 */
	
@Override
public String AccountNumber(){
		return getString(baseOffset + 41, 11);
	}
	/**
	 * Sets the account number for the order. Implemented for <code>IOrder</code>.
	 */
	@Override
	public void setAccountNumber(String AccountNumber){
		putString(baseOffset + 41,AccountNumber, 11);
		}
	/**
	 *  The trader ID as an integer.  
	 * @return
	 */
	public int intTraderID()
	{
		return intFromLittleEndian(baseOffset+52);
	}
	/**
	 * Sets the integer value of the trader id
	 * @param inp
	 */
	public void setIntTraderID(int inp)
	{
		intToLittleEndian(inp, baseOffset+52);
	}
	/**
	 *  Either of 20 or 30. Pro client has ID as 2. 
	 * @return
	 */
	public short CAClass(){
		return shortFromLittleEndian(baseOffset + 56);
		}
	/**
	 *  Either of 20 or 30. Pro client has ID as 2. 
	 * @return
	 */
	public void setCAClass(short CAClass){
		shortToLittleEndian(CAClass, baseOffset + 56);
		}
	
	
	
	/**
	 * The relevant order book type for the order. See
	 * <code>OrderBookTypes</code> for
	 * a listing of different order book types. Implemented for
	 * <code>IOrder</code>.
	 */
	@Override
	public short OrderBookType(){
		return shortFromLittleEndian(baseOffset+62);
	}

	/**
	 * The relevant order book type for the order. See
	 * <code>OrderBookTypes</code> for
	 * a listing of different order book types. Implemented for
	 * <code>IOrder</code>.
	 */
	@Override
	public void setOrderBookType(short OrderBookType){
		shortToLittleEndian(OrderBookType, baseOffset+62);
	}
	
	/**
	 * The direction of the order. This value is extracted directly from the
	 * OrderEntry packet. Compare it with
	 * <code>BuySell.Buy</code> to check if
	 * this order is a buy order or against
	 * <code>BuySell.Sell</code> to check if
	 * this order is a sell order. Implemented for <code>IOrder</code>.
	 */
	@Override
	public short BuySell(){
		return shortFromLittleEndian(baseOffset+64);
	}
	
	/**
	 * The direction of the order. This value is extracted directly from the
	 * OrderEntry packet. Compare it with
	 * <code>BuySell.Buy</code> to check if
	 * this order is a buy order or against
	 * <code>BuySell.Sell</code> to check if
	 * this order is a sell order. Implemented for <code>IOrder</code>.
	 */
	@Override
	public void setBuySell(short BuySell){
		shortToLittleEndian(BuySell, baseOffset+64);
	}
	
	@Override
	public int OrderFlags(){
		// This is stored as 2 bytes and sign-extended to int. A stored 0x8000 reads back as
		// -32768.
		return shortFromLittleEndian(baseOffset+66);
	}
	
	
	@Override
	public void setOrderFlags(int OrderFlags){
		// Only the low 16 bits are kept. For example, 0x12345 is stored as 0x2345.
		shortToLittleEndian((short)OrderFlags, baseOffset+66);
	}

	/**
	 *  "IOC"-0,"UC"-33,"DAY"-66,"GTC"-99
	 * @return
	 */
	public short Retention(){
		return shortFromLittleEndian(baseOffset+68);
	}
	/**
	 * "IOC"-0,"UC"-33,"DAY"-66,"GTC"-99
	 * @param Retention
	 */
	public void setRetention(short Retention){
		shortToLittleEndian(Retention, baseOffset+68);
	}
	/**
	 *  Contains the auction id for auction orders. Left justified. 
	 * @return 
	 */
	public String strAuctionNumber()
	{
		return getString(baseOffset + 70, 10);	
	}
	/**
	 *  Sets the Left justified Auction Number. 
	 * @param inp
	 */
	public void setStrAuctionNumber(String inp)
	{
		putString(baseOffset + 70, inp, 10);	
	}
	/**
	 * "NO"-No Delivery ; "CV"-Closeout Buy; "NC"-Closeout Sell; "CD"-Closeout and Delivery 
	 * @return
	 */
	public String DeliveryType(){
		return getString(baseOffset + 80, 2);	
	}
	/**
	 * "NO"-No Delivery ; "CV"-Closeout Buy; "NC"-Closeout Sell; "CD"-Closeout and Delivery 
	 * @param Delivery
	 */
	public void setDeliveryType(String Delivery){
		putString(baseOffset+80, Delivery, 2);
		
	}
	

	/**
	 * The price of the order. In the exchange structure, this value is stored
	 * as an integer which is divided by Divisor to give the float value.
	 * Implemented for <code>IOrder</code>.
	 */
	@Override
	public float Price(){
		// The price is stored as an int scaled by Divisor. For example, 12345 reads as 123.45.
		return intFromLittleEndian(baseOffset+82)/Divisor;
	}
	/**
	 * The price of the order. In the exchange structure, this value is stored
	 * as an integer which is the float value multiplied by Divisor.
	 * Implemented for <code>IOrder</code>.
	 */
	@Override
	public void setPrice(float Price){
		// Math.round on a float returns int and clamps to the int range. The float product can
		// land just either side of .5, so some two-decimal prices may round to the neighbouring
		// tick.
		intToLittleEndian(Math.round(Price * Divisor), baseOffset+82);
	}

	@Override
	public float TriggerPrice(){
		return intFromLittleEndian(baseOffset+86)/Divisor;
	}
	
	@Override
	public void setTriggerPrice(float TriggerPrice){
		intToLittleEndian(Math.round(TriggerPrice * Divisor), baseOffset+86);
	}
public short MarketProtection(){
		// This is stored in hundredths and truncated on read. For example, a stored 550 returns 5.
		return (short) (shortFromLittleEndian(baseOffset+90)/100.0F);
	}
/**
 *  Between 0 and 50%
 * @param inp
 */
public void setMarketProtection(short inp){
	// The value is multiplied by 100 into a short, so 50 is stored as 5000. Inputs above 327 do
	// not fit in a short.
	shortToLittleEndian((short)(inp*100), baseOffset+90);
}


@Override
public int Volume(){
	return intFromLittleEndian(baseOffset+92);
}
/**
 * Sets the value of the volume
 * @param inp
 */
@Override
public void setVolume(int inp){
	intToLittleEndian(inp, baseOffset+92);
}
/**
 * Returns the volume before modification
 * @return
 */
public int VolumeBeforeModification(){
	return intFromLittleEndian(baseOffset+96);
}
/**
 * Sets the value of Volume Before Modification
 * @param inp
 */
public void setVolumeBeforeModification(int inp){
	intToLittleEndian(inp, baseOffset+96);
}

/**
 * Total Remaining Volume
 * @return
 */
@Override
public int TotalVolumeRemaining(){
	return intFromLittleEndian(baseOffset+100);
}
/**
 * sets Total Remaining Volume
 * @param inp
 */
@Override
public void setTotalVolumeRemaining(int inp){
	intToLittleEndian(inp, baseOffset+100);
}
/**
 * Returns the Volume Filled Today
 * @return
 */
@Override
public int VolumeFilledToday(){
	return intFromLittleEndian(baseOffset+104);
}

/**
 * sets the volume filled today
 * @param inp
 */
@Override
public void setVolumeFilledToday(int inp){
	intToLittleEndian(inp, baseOffset+104);
}
@Override
public int DisclosedVolume(){
	return intFromLittleEndian(baseOffset+112);
}

/**
 * sets the volume to be disclosed to the market
 * @param inp
 */
@Override
public void setDisclosedVolume(int inp){
	intToLittleEndian(inp, baseOffset+112);
}
/**
 *  Disclosed volume remaining, additional cancel to disclose the hidden volume in reverse order 
 * @return
 */
public int DisclosedVolRemaining(){
	return intFromLittleEndian(baseOffset+116);
}
/**
 *  Disclosed volume remaining, additional cancel to disclose the hidden volume in reverse order 
 * @param inp
 */
public void setDisclosedVolRemaining(int inp){
	intToLittleEndian(inp, baseOffset+116);
}
/**
 * Entry date and time of the order. Contains the total seconds elapsed since 01-01-1980 00:00:00 to the record put date and time. 
 * @return
 */
public int EntryDateTime(){
	return intFromLittleEndian(baseOffset+120);
}
/**
 * Entry date and time of the order. Contains the total seconds elapsed since 01-01-1980 00:00:00 to the record put date and time. 
 * @param inp
 */
public void setEntryDateTime(int inp){
	intToLittleEndian(inp, baseOffset+120);
}
/**
 * Entry Date and Time as a Gregorian Calendar Object
 * @return
 */
public GregorianCalendar EntryDateTimeAsDateTime(){
	return Packet.dateFromSecondsSince1980(EntryDateTime());
}
/**
 * Sets the order Entry Date and Time
 * @param inp
 */
public void setEntryDateTimeAsDateTime(GregorianCalendar inp){
	setEntryDateTime(Packet.secondsSince1980(inp));
}
/**
 * contains the total seconds elapsed since 01-01-1980 00:00:00 to the record last modified date and time.
 *	 For ETI orders this is the UTC time of the Execution ID converted to secondsSince1980
 * @return
 */
public int LastModified(){
	// IsEti() always returns true in this class, so this value always comes from ExecID. The field
	// written by setLastModified at 124 is not what this returns.
	if (IsEti()){return Packet.secondsSince1980(Packet.DateFromUTCNanosecs_ETI((long)ExecID()));}
	else{
		return intFromLittleEndian(baseOffset+124);}
}
/**
 * contains the total seconds elapsed since 01-01-1980 00:00:00 to the record last modified date and time.
 * @param inp
 */
public void setLastModified(int inp){
	intToLittleEndian(inp, baseOffset+124);
}
/**
 * contains Modified Time as seconds since 1980. 
 */
@Override
public GregorianCalendar ModifiedTime(){
	return Packet.dateFromSecondsSince1980(LastModified());
}
/**
 * sets Modified Time
 */
@Override
public void setModifiedTime(GregorianCalendar dt){
	setLastModified(Packet.secondsSince1980(dt));
}
/**
 * Log date and time of the order. Contains an unsigned long value representing the total seconds elapsed since 01-01-1980 00:00:00 to the log date and time. 
 * @return
 */
public GregorianCalendar LogTimeAsDateTime(){
	return Packet.dateFromSecondsSince1980(LogTime());
}

/**
 * Sets Log date and time of the order. 
 * @param inp
 */
public void setLogTimeAsDateTime(GregorianCalendar inp){
	setLogTime(Packet.secondsSince1980(inp));
}
/**
 * Log date and time of the order. Contains an unsigned long value representing the total seconds elapsed since 01-01-1980 00:00:00 to the log date and time. 
 * @return
 */
@Override
public int LogTime(){
	// IsEti() is always true here, so LogTime is also derived from ExecID. It is never read from
	// byte 128, which setLogTime writes. IsNewerThan and Time() therefore compare ExecID-based
	// times.
	if (IsEti()){ return Packet.secondsSince1980(Packet.DateFromUTCNanosecs_ETI((long)ExecID()));}
	else{
		return intFromLittleEndian(baseOffset+128);
	}
}
/**
 * Sets the Log date and time of the order. 
 * @param LogTime
 */
public void setLogTime(int LogTime){
	intToLittleEndian(LogTime, baseOffset+128);
}
/**
 *  Order entry/modification remark. If the remark starts with the ^ from the 2nd position onwards user remark is displayed else it consists of "PRC" and "FOK" conditions. 
 * @return
 */
public String Remarks(){
	
	return getString(baseOffset+132, 25);
}
/**
 *  Sets Order entry/modification remark. If the remark starts with the ^ from the 2nd position onwards user remark is displayed else it consists of "PRC" and "FOK" conditions. 
 * @param inp
 */
public void setRemarks(String inp){

	putString(baseOffset+132, inp, 25);
}

/**
 *  Rejection, modification, deletion, cancellation or freeze reason code.
 */

@Override
public short ReasonCode(){
	return shortFromLittleEndian(baseOffset+157);
	}


/**
 * Rejection, modification, deletion, cancellation or freeze reason code.
 * @param inp
 */

@Override
public void setReasonCode(short inp){
	shortToLittleEndian(inp, baseOffset+157);
	}
@Override
public String Reason(){
	return getString(baseOffset+159, 40);
}

public void setReason(String inp){
	putString(baseOffset+159, inp, 40);
}

/*
 * 
 * Order Instrument is showing as 10 for LTP order
 */
public short OrderInstrument(){
	return shortFromLittleEndian(baseOffset+199);
}

public void setOrderInstrument(short o){
	shortToLittleEndian(o, baseOffset+199);
}
/**
 *  Killed quantity of the order 
 */
public int KilledQty(){
	return intFromLittleEndian(baseOffset+201);
}
	/**
	 *  Sets the killed quantity of the order 
	 * @param inp
	 */
public void setKilledQty(int inp){
	intToLittleEndian(inp, baseOffset+201);
}


@Override
public int intExpiry(){
	return intFromLittleEndian(baseOffset+213);
	}
/**
 * sets the expiry date as a secondsSince1980
 * @param inp
 */
public void setIntExpiry(int inp){
	intToLittleEndian(inp, baseOffset+213);
	}

public int intStrikePrice(){
	return intFromLittleEndian(baseOffset + 217);
}
/**
 * sets thestrike price
 * @param inp
 */
public void setIntStrikePrice(int inp){
	intToLittleEndian(inp, baseOffset + 217);
}

public String OptionTypeCore(){
	return getString(baseOffset + 221, 2);
}
/**
 * Sets the etry value of Option type
 * @param inp
 */
public void setOptionTypeCore(String inp){
	putString(baseOffset + 221, inp, 2);
}
/**
 * Partition ID
 */
public short PartitionID(){
	return shortFromLittleEndian(baseOffset + 225);
}

public void setPartitionID(short inp){
	shortToLittleEndian(inp, baseOffset+225);
}
/**
 * Product ID
 */
public int ProductID(){
	return intFromLittleEndian(baseOffset + 227);
}
/**
 * Sets Product ID
 * @param inp
 */
public void setProductID(int inp){
	intToLittleEndian(inp, baseOffset+227);
}

	@Override
	public String TraderID()
	{
		return Integer.toString(intTraderID());
	}
	
	@Override
	public int NetQty()
	{
		// Only BuySell 1 counts as a buy. Any other value gives a negative quantity.
		if (BuySell()==1)
		{return TotalVolumeRemaining();}
		else
		{return -TotalVolumeRemaining();}
	}
	
	
	@Override
	public String ScripID()
	{
		return Symbol()+" "+Series();
	}
	
	/**
	 * 
	 * @return whether Cancel pending 
	 */
	public boolean IsCancelPending(){
		// Any non-zero value at 223 counts as pending. The setter writes only 1 or 0.
		return shortFromLittleEndian(baseOffset + 223)!=0;
	}
	/**
	 * @param inp for cancelPending (1 if yes, 0 if no)
	 */
	public void setIsCancelPending(boolean inp){
		if (inp){
			shortToLittleEndian((short)1, baseOffset + 223);
		}
		else{
			shortToLittleEndian((short)0, baseOffset + 223);
		}
	}
	
	@Override
	public GregorianCalendar Expiry()
	{
		return Packet.dateFromSecondsSince1980(intExpiry());
	}
	/**
	 * The date GoodTillDate days from today, or empty if it is 0
	 */
	@Override
	public String strGoodTillDate()
	{
		// A Retention of 0 (IOC) gives an empty string. Any other value is added as days to the
		// current date. For example, Retention 66 gives the date 66 days from today.
		if (GoodTillDate()==0) return "";
		GregorianCalendar gtdDate = new GregorianCalendar();
		gtdDate.add(Calendar.DATE, GoodTillDate());
		// Month names follow the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyy");
		return sdf.format(gtdDate.getTime());
	}
	@Override
	public String DisplayClient()
	{
		return AccountNumber();
	}
	@Override
	public boolean IsEqualTo(String myTraderID, String myUserID, int myToken)
	{
		return (TraderID().equals(myTraderID) && StrExchangeOrderNumber().equals(myUserID) && Token()==myToken);
	}
	
	/**
	 * [Strategy follows ClientID in Remarks as defined by exchange. If strategy exists,
	 * the first character of the 'Remark' field is ^
	 * @return The strategy, if any, as defined in the Remarks
	 */
	@Override
	public String Strategy()
	{
		// The remark must begin with ^ for a strategy to be returned. The text is read from byte
		// 133 for one less than the remark's length, then trimmed.
		String myRemark = Remarks();
		if (myRemark.charAt(0)=='^')
		{
			return getString(baseOffset+133, myRemark.length()-1).trim();
		}
		return "";
	}
	/**
	 * Stores the strategy in the Remarks, prefixed with ^
	 * @param inp
	 */
	@Override
	public void setStrategy(String inp)
	{
	String strTemp = "";
	strTemp  = "^"+inp;
	// This overwrites the whole 25-byte remark with ^ followed by the strategy, which leaves 24
	// characters for the strategy itself.
	putString(baseOffset+132, strTemp, 25);
	}
	@Override
	public boolean IsIOC()
	{
		if (Retention()==0){return true;} else {return false;}
	}
	
	

	/* ****************************************************************************
	 * 
	 * END: Packet field functionality
	 * 
	 **************************************************************************** */

	/* ****************************************************************************
	 * 
	 * BEGIN: Packet property functionality
	 * 
	 **************************************************************************** */

	@Override
	public short Exchange()
	{
		return 4;
	}
	
	public boolean IsEti()
	{
		return true;
	}
	
	@Override
	public long LimitSegment()
	{
		return 8L;
	}
	
	/**
	 * @see com.velvidex.exchangeprotocols.protocols.Packet#length()
	 */
	@Override
	public int length()
	{
		// This always returns PacketSize, even when a larger buffer was passed to the constructor.
		return PacketSize;
	}

	
	/* ****************************************************************************
	 * 
	 * END: Packet property functionality
	 * 
	 **************************************************************************** */

	/* ****************************************************************************
	 * 
	 * BEGIN: IOrder functionality
	 * 
	 **************************************************************************** */

	/**
	 * An exchange may use this to identify a set of users in the same order
	 * book.
	 */
	@Override
	public short AuctionNumber()
	{
		return Utility.toShort(strAuctionNumber());
	}

	@Override
	public void setAuctionNumber(short inp)
	{
		// The auction number is stored as left-justified decimal text. For example, 42 is written
		// as "42".
		setStrAuctionNumber(Short.toString(inp));
	}
	
	@Override
	public GregorianCalendar EntryTime()
	{
		return this.EntryDateTimeAsDateTime();
	}
	
	/**
	 * The number of days for which an order is valid, taken from the Retention field.
	 */
	@Override
	public int GoodTillDate()
	{
		// GoodTillDate shares storage with Retention. Setting one changes the other, and values
		// are narrowed to short.
		return Retention();
	}

	@Override
	public void setGoodTillDate(int inp)
	{
		setRetention((short)inp);
	}
	@Override
	public float StrikePrice()
	{
		// Strike price is always scaled by 100 and does not use Divisor. For example, 2550000
		// gives 25500.0.
		return (float)((double)intStrikePrice()/100.0);
	}
	
	@Override
	public String ShortScripName()
	{
		// With LimitSegment() fixed at 8, only the symbol-and-series form is returned unless
		// LimitSegment is overridden.
		if (LimitSegment()==32L)
			return Symbol()+" "+Series()+" "+strikePriceFormat.format(StrikePrice())+" "+OptionType();
		return Symbol()+" "+Series();
	}
	
	/**
	 * Returns a specialised clone of the give Ordentry.
	 */
	@Override
	public ITransactable Clone()
	{
		// The byte array is copied, so later changes to either packet do not affect the other.
		return new OrderEntry(_buffer.clone());
	}
	
	@Override
	public String OptionType()
	{return "";
	}


	@Override
	public GregorianCalendar Time()
	{
		return LogTimeAsDateTime();
	}
	
	@Override
	public void setINOrderTime(GregorianCalendar inp)
	{
		setLogTimeAsDateTime(inp);
		return;
	}
	


@Override
public boolean IsNetNNF()
{
	return NNF()==1111111111111100L;
}

@Override
public short ProClient()
{
// Only CAClass 20 maps to 2. Any other stored value, including 30, maps to 1.
if (CAClass()==20)
	return 2;
else
	return 1;
}

@Override
public void setProClient(short inp)
{
	// ProClient 2 is stored as CAClass 20 and anything else as 30, so reading back gives 2 or 1
	// respectively.
	if (inp==2)
		{setCAClass((short)20);}
	else
		{setCAClass((short)30);}
}
	
	@Override
	public long SequenceNumber()
	{
		// The cast to long happens before the multiply, so the non-ETI branch cannot overflow int.
		// For example, LogTime 1000 gives 10,000,000.
		if (IsEti()) return ExecID();
		else return (long)LogTime()*10000+0;
	}

	@Override
	public void setSequenceNumber(long inp){return;}

	@Override
	public int MinFillAon()
	{
	return 0;
	}
	@Override
	public void setMinFillAon(int inp){return;}

	@Override
	public String PriceFormat()
	{
	return "%.2f";
	}

	@Override
	public short SettlementPeriod()
	{
	return 0;
	}
	@Override
	public void setSettlementPeriod(short inp){return;
	}

	@Override
	public String Settlor()
	{
	return "";
	}
	@Override
	public void setSettlor(String inp){return;
	}

	@Override
	public void UpdatePrematureTrade(GenTrade inp){return;}

	@Override
	public float ValueMultiplier()
	{
	return 1;
	}
	@Override
	public void setValueMultiplier(float inp){return;}
	
	/**
	 * Restores the editable fields of this order from the original order.
	 */

	@Override
	public void RevertToOriginal(IOrder origPacket)
	{
		// The cast comes before any setter runs. An IOrder that is not an OrderEntry throws
		// ClassCastException and leaves this order unchanged. GoodTillDate is written through
		// Retention and is narrowed to short.
		OrderEntry original = (OrderEntry)origPacket;
		this.setOrderBookType(origPacket.OrderBookType());
		this.setDisclosedVolume(origPacket.DisclosedVolume());
		this.setTotalVolumeRemaining(origPacket.TotalVolumeRemaining());
		this.setVolume(origPacket.Volume());
		this.setPrice(origPacket.Price());
		this.setTriggerPrice(origPacket.TriggerPrice());
		this.setGoodTillDate(origPacket.GoodTillDate());
		this.setActivityTime(original.ActivityTime());
		this.setOrderFlags(original.OrderFlags());
		this.setMsgTag(original.MsgTag());
		this.setVolumeFilledToday(original.VolumeFilledToday());
		this.setDisclosedVolRemaining(original.DisclosedVolRemaining());
	}

	
	@Override
	public boolean IsNewerThan(ITransactable myPacket)
	{
		
		// The order of checks matters. A cancelled order (type 6) and an order with
		// OrderInstrument 10 count as newer before any time is compared. Equal LogTime also counts
		// as newer, so a later packet with the same second replaces the earlier one.
		if (OrderType()==6)
			return true;
		if (OrderInstrument()==10)
			return true;
		if (LogTime()>myPacket.LogTime())
			return true;
		return LogTime() == myPacket.LogTime();
	}

	@Override
	public boolean IsSpanable()
	{
		return false;
	}
		@Override
		public String ClientINOrder_ID()
	{
		return INOrder_ID();
	}
	
	public String INOrder_ID()
	{
		// The format is "BSE", then the scaled NNF, then "-", the user order number, "-" and the
		// account number. trim() removes whitespace only at the two ends.
		return (strExchange+scaleDownBy3(NNF())+"-"+UserOrderNumber()+"-"+AccountNumber()).trim();
	}
	
	
	
	@Override
	public String OpsINOrder_ID()
	{
		return strExchange+"-"+Integer.toString(MsgTag());
	}
	
	@Override
	public String OpsRelatedINOrder_ID(int inMsgTag)
	{
		return (strExchange+"-"+(new Integer(inMsgTag)).toString()).trim();
	}
	
	@Override
	public String LiveOrder_ID()
	{
		// Until the exchange order number is non-zero, the order is keyed by INOrder_ID instead.
		// For example, order number 12345 with MsgTag 678 gives "BSE12345-678".
		if (ExchangeOrderNumber()==0) return INOrder_ID();
		return (strExchange+StrExchangeOrderNumber()+"-"+(new Integer(MsgTag())).toString()).trim();
	}
	@Override
	public String Unique_ID()
	{
		// The ETI form is "BSE", the exchange order number, "-", MsgTag, "-", ExecID. The ExecID
		// makes each execution report of the same order distinct.
		if (IsEti())
			return strExchange+StrExchangeOrderNumber()+"-"+(new Integer(MsgTag())).toString()+"-"+(new Long(ExecID())).toString();
		else
			return strExchange+StrExchangeOrderNumber()+"-"+(new Integer(LogTime())).toString()+"-"+(new Long(SequenceNumber())).toString();
	}
	
	@Override
	public String LostOrder_UserID()
	{
		return (strExchange+scaleDownBy3(NNF())).trim();
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Two entries are equal only if Unique_ID, LastModified and VolumeFilledToday all match.
		// Any other object type is unequal.
		if (!(obj instanceof OrderEntry)) return false;
		OrderEntry orderEntryObj = (OrderEntry)obj;
		if (!this.Unique_ID().equals(orderEntryObj.Unique_ID())) return false;
		if (this.LastModified()!=orderEntryObj.LastModified()) return false;
		if (this.VolumeFilledToday()!=orderEntryObj.VolumeFilledToday()) return false;
		return true;
	}
	@Override
	public String DisplayString(String Client, String NL)
	{
		String strReason = "";
		// The quantity shown is KilledQty when non-zero, otherwise TotalVolumeRemaining. A zero
		// price prints as "Mkt". Since IsEti() is true, the reason is always included.
		strReason = "ORDER BSE : "+"#"+StrExchangeOrderNumber()+" "+Enums.BuySell.toString(BuySell())+" "+Enums.OrderBookType.toString(OrderBookType())+" "+Symbol()+" "+Series()+(intStrikePrice() == 0 ? "" : "  "+new Float(StrikePrice()).toString()+" "+OptionType())+" "+(KilledQty() == 0? TotalVolumeRemaining():KilledQty())+" @ "+(Price() != 0?new Float(Price()).toString():"Mkt")+(TriggerPrice() == 0 ? "" : " Trg Price: "+new Float(TriggerPrice()).toString())+(DisclosedVolume()== 0 ? "":" Disc Qty "+new Integer(DisclosedVolume()).toString())+" "+((ReasonCode()!=0 || IsEti())?(" ("+Reason()+") "):"")+Client;
	
		switch (OrderType())
		{
			case 4: // confirmed
			{
				// OrderInstrument 10 replaces the whole confirmation line with a
				// conversion-to-limit message, and the Client text is dropped.
				if (OrderInstrument() == 10)
				{
					strReason = "ORDER BSE : "+"#"+StrExchangeOrderNumber()+" "+Enums.BuySell.toString(BuySell())+" "+Enums.OrderBookType.toString(OrderBookType())+" "+Symbol()+" "+Series()+" Converted To Limit Order @ "+ new Float(Price()).toString()+NL;
				}
				else
				{
				strReason += (" CONFIRMED")+NL;
				}
				break;
			}

			case 10: // frozen
			{
				strReason += (" FROZEN")+NL;
				break;
			}

			case 6: // cancelled
			{
				// The cancelled line is rebuilt from scratch, so the quantity and the Client text
				// are not included.
				strReason = ("ORDER BSE : "+"#"+StrExchangeOrderNumber()+" "+Enums.BuySell.toString(BuySell())+" "+Enums.OrderBookType.toString(OrderBookType())+" "+Symbol()+" "+Series()+" @ "+(Price() != 0?new Float(Price()).toString():"Mkt")+" ("+Reason()+")"+(TriggerPrice() == 0 ? "" : " Trg Price: "+new Float(TriggerPrice()).toString())+(DisclosedVolume() == 0 ? "" : " Disc Qty "+new Integer(DisclosedVolume()).toString()))+(" CANCELLED")+""+NL;
				break;
			}

			case 5: // modified
			{
				strReason += (" MODIFIED")+NL;
				break;
			}
			case 8: // modification rejected
				// This line is also rebuilt, so the Client text is not included.
				strReason = "ORDER MODIFICATION REJECTED "+"BSE : #"+StrExchangeOrderNumber()+Enums.BuySell.toString(BuySell())+" "+Enums.OrderBookType.toString(OrderBookType())+" "+Symbol()+" "+Series()+" "+Reason()+NL;
				break;
			case 7: // rejected
				strReason += (" REJECTED due to "+Reason())+""+NL;
				break;
			case 9: // cancellation rejected
				strReason += (" CANCELLATION REJECTED: "+Reason())+""+NL;
				break;
			case 1: // dispatched
				strReason += (" DISPATCHED")+""+NL;
				break;
			case 2: // modification dispatched
				strReason += (" MODIFICATION DISPATCHED")+""+NL;
				break;
			case 3: // cancellation dispatched
				strReason += (" CANCELLATION DISPATCHED")+""+NL;
				break;
			default:
				// Unlisted order types produce an empty string, not a partial line.
				strReason = "";
				break;
		}
		return (strReason);
	}
	
	/**
	 * Generates a new id for the order.
	 */
	@Override
	public void GenerateID()
	{
		// The product is narrowed to int. While the millisecond count stays below one day
		// (86,400,000), the result stays under 864,000,000 and fits.
		setMsgTag((int)(millisecPortionOfToday()*10L));
	}


	/* ****************************************************************************
	 * 
	 * END: IOrder functionality
	 * 
	 **************************************************************************** */
	
	
	
	
	
}// End - class OrderEntry
