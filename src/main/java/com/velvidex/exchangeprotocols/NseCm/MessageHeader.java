/*
 * Reads and writes the fixed 40-byte header at the start of each message buffer, mapping every
 * field to a fixed byte offset through the Packet helpers (2-byte shorts, 4-byte ints, 8-byte
 * longs, fixed-width strings). Getters and setters work on the same buffer, so a setter followed
 * by the matching getter returns the written value.
 */
package com.velvidex.exchangeprotocols.NseCm;

import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.util.GregorianCalendar;

public class MessageHeader extends Packet
{
    /**
     * The offsets end exactly here: MessageLength occupies bytes 38–39, so 40 is the first byte
     * after the header, and length() returns the same value.
     */
    public static final int PacketSize = 40;

    public MessageHeader(byte[] buffer)
    {
        super(buffer);
    }

    /**
     * Package-private constructor that gives an all-zero header.
     */
    MessageHeader()
    {
        super(new byte[PacketSize]);
    }

    /**
     * Shares byte 8 with AlphaChar: the stream number is the first of AlphaChar's two characters,
     * so setting either field changes the other.
     */
    public short StreamNumber()
    {
        return Utility.toShort(getString(8, 1));
    }

    public void setStreamNumber(short value)
    {
        putString(8, Short.toString(value), 1);
    }

    public int LogTime()
    {
        return intFromBigEndian(4);
    }
    public void setLogTime(int value)
    {
        intToBigEndian(value, 4);
    }

    /**
     * Treats LogTime as a count of seconds since 1980.
     */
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
        putString(8, value, 2);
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
        return longFromBigEndian(22);
    }
    public void setTimeStamp1(long value)
    {
        longToBigEndian(value, 22);
    }

    public long TimeStamp2()
    {
        return longFromBigEndian(30);
    }
    public void setTimeStamp2(long value)
    {
        longToBigEndian(value, 30);
    }

    public short MessageLength()
    {
        return shortFromBigEndian(38);
    }
    public void setMessageLength(short value)
    {
        shortToBigEndian(value, 38);
    }

    public int length()
    {
        return 40;
    }
}
