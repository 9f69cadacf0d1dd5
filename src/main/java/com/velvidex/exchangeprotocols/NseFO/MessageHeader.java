/*
 * Gives named access to the 40-byte header at the start of a message buffer. It holds big-endian
 * numeric fields (log time, transaction and error codes, two 8-byte timestamps and the message
 * length) and short character fields at offset 8. Other packets build one over the array they were
 * constructed with.
 */
package com.velvidex.exchangeprotocols.NseFO;

import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.util.GregorianCalendar;

public class MessageHeader extends Packet {
	/**
	 * The last field, MessageLength, is a short at offset 38, so the header ends at byte 40.
	 */
	public static final int PacketSize=40;
	
	public MessageHeader(byte[] buffer) {
		super(buffer);
	}
	
	MessageHeader()
	{
		this(new byte[PacketSize]);
	}
	
	/**
	 * Parses the single character at offset 8, which is also the first of the two AlphaChar
	 * characters.
	 */
	public short StreamNumber()
	{
		return Utility.toShort(getString(8,1));
	}
	public void setStreamNumber(short value)
	{
		putString(8,Short.toString(value),1);
	}
	/**
	 * This is an int at offset 4, which LogTimeAsDateTime passes to
	 * Packet.dateFromSecondsSince1980.
	 */
	public int LogTime()
	{
		return this.intFromBigEndian(4);
	}
	public void setLogTime( int value)
	{
		this.intToBigEndian(value, 4);
	}
	public GregorianCalendar LogTimeAsDateTime()	
    {
		return Packet.dateFromSecondsSince1980(LogTime());
    }
	
	public String AlphaChar()
	{
		return getString(8, 2);
	}
	public void setAlphaChar(String value)
	{
		putString(8,value,2);
	}
	public short TranscationCode()
	{
		return shortFromBigEndian(10);
	}
	public void setTranscationCode(short value)
	{
		shortToBigEndian(value, 10);
	}
	public short ErrorCode()
	{
		return shortFromBigEndian(12);
	}
	public void setErrorCode(short value)
	{
		 shortToBigEndian(value, 12);
	}
	public long TimeStamp1()
	{
		return this.longFromBigEndian(22);
	}
	public void setTimeStamp1(long value)
	{
		this.longToBigEndian(value, 22);
	}
	public long TimeStamp2()
	{
		return this.longFromBigEndian(30);
	}
	public void setTimeStamp2(long value)
	{
		this.longToBigEndian(value, 30);
	}
	public short MessageLength()
	{
		return this.shortFromBigEndian(38);
	}
	public void setMessageLength(short value)
	{
		 shortToBigEndian(value, 38);
	}
	   

	/**
	 * Reports 40 whatever the size of the array given to the constructor.
	 */
	@Override
	public int length() {
		return MessageHeader.PacketSize;
	}
}
