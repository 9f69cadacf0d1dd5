/*
 * Gives typed access to a 38-byte message header kept in a byte array. Each getter and setter
 * reads or writes one field at a fixed byte offset through the Packet helpers, so the object holds
 * no state of its own beyond the buffer. Wrapping a larger message's array lets its first 38 bytes
 * be read as this header.
 */
package com.velvidex.exchangeprotocols.Ncdex;

import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.GregorianCalendar;

public class MessageHeader extends Packet{
	/**
	 * The last field, the message length, sits at bytes 36-37, so the header ends at 38. No
	 * accessor here reads bytes 0-1 or 12-19.
	 */
	public static final int PacketSize = 38;
	public int LogTime()					{ return intFromBigEndian( 2); }
	public void setLogTime(int x)			{ intToBigEndian(x, 2); }
	public GregorianCalendar LogTimeAsDateTime() { return dateFromSecondsSince1980(LogTime()); } 
	public String AlphaChar()				{ return getString(6,2); }
	public void setAlphaChar(String x)		{ putString(6, x, 2); }
	public short TranscationCode()			{ return shortFromBigEndian(8); }
	public void setTranscationCode(short x)	{ shortToBigEndian(x,8); }
	public short ErrorCode()				{ return shortFromBigEndian(10); }
	public void setErrorCode(short x)		{ shortToBigEndian(x,10); }
	public long TimeStamp1()				{ return longFromBigEndian(20); }
	public void setTimeStamp1(long x)		{ longToBigEndian(x, 20); }
	public long TimeStamp2()				{ return longFromBigEndian(28); }
	public void setTimeStamp2(long x)		{ longToBigEndian(x, 28); }
	public short MessageLength()			{ return shortFromBigEndian(36); }
	public void setMessageLength(short x)	{ shortToBigEndian(x, 36); }

	
	@Override public int length() { return PacketSize; }

	public MessageHeader(byte[] buffer)
	{
		super(buffer);
	}
	
	/**
	 * Package-private; allocates a zeroed buffer of exactly header size.
	 */
	MessageHeader()
	{
		super(new byte[PacketSize]);
	}
}
