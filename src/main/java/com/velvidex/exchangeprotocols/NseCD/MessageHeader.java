/*
 * Reads and writes the fixed 40-byte message header as fields at set byte offsets in the wrapped
 * buffer. Numeric fields are big-endian, and StreamNumber and AlphaChar are character fields. The
 * body packets in this package build a MessageHeader over their own buffer, so these offsets also
 * address the first 40 bytes of those packets.
 */
package com.velvidex.exchangeprotocols.NseCD;

import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.util.GregorianCalendar;

public class MessageHeader extends Packet {

    public static final int PacketSize = 40;

    public MessageHeader(byte[] buffer) {
        super(buffer);
    }

    /**
     * Package-private constructor that gives a header over a fresh, zero-filled 40-byte buffer.
     */
    @SuppressWarnings("unused")
    MessageHeader() {
        super(new byte[MessageHeader.PacketSize]);
    }

    /**
     * Reads one character at offset 8 and parses it with Utility.toShort. The setter writes the
     * value's decimal text into that one-character field.
     */
    public short StreamNumber() {
        return Utility.toShort(getString(8, 1));
    }

    public void setStreamNumber(short value) {
        putString(8, Short.toString(value), 1);
    }

    /**
     * Big-endian int at offset 4. LogTimeAsDateTime passes this raw value to the inherited date
     * conversion.
     */
    public int LogTime() {
        return intFromBigEndian(4);
    }

    public void setLogTime(int value) {
        intToBigEndian(value, 4);
    }

    public GregorianCalendar LogTimeAsDateTime() {
        return MessageHeader.dateFromSecondsSince1980(LogTime());
    }

    public String AlphaChar() {
        return getString(8, 2);
    }

    public void setAlphaChar(String value) {
        putString(8, value, 2);
    }

    /**
     * Big-endian short at offset 10. MsTradeConfirm picks its stop-loss path on 2212 and its trade
     * path on 2222.
     */
    public short TranscationCode() {
        return shortFromBigEndian(10);
    }

    public void setTranscationCode(short value) {
        shortToBigEndian(value, 10);
    }

    public short ErrorCode() {
        return shortFromBigEndian(12);
    }

    public void setErrorCode(short value) {
        shortToBigEndian(value, 12);
    }

    /**
     * Eight bytes at offset 22. MsTradeConfirm uses this value as its SequenceNumber.
     */
    public long TimeStamp1() {
        return longFromBigEndian(22);
    }

    public void setTimeStamp1(long value) {
        longToBigEndian(value, 22);
    }

    public long TimeStamp2() {
        return longFromBigEndian(30);
    }

    public void setTimeStamp2(long value) {

        longToBigEndian(value, 30);
    }

    public short MessageLength() {
        return shortFromBigEndian(38);
    }

    public void setMessageLength(short value) {
        shortToBigEndian(value, 38);
    }

    /**
     * Always 40, whatever the length of the buffer passed in.
     */
    @Override
    public int length() {
        return PacketSize;
    }
}
