/*
 * Wraps the four-byte application header: a big-endian message length at offset 0 and a
 * transaction code at offset 2.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Packet;

/**
 *
 * @brief Application messages header
 */
public class MessageHeader extends Packet
{

    public final static int PacketSize = 4;

    public short MessageLength()
    {
        // Reads the big-endian short at offset 0 through BitConvertor on the shared buffer, the
        // same layout the TCode accessor uses at offset 2.
        return BitConvertor.ShortFromBigEndian(_buffer, 0);
    }

    public void setMessageLength(short aValue)
    {
        BitConvertor.ShortToBigEndian(aValue, _buffer, 0);
    }

    public short TCode()
    {
        return shortFromBigEndian(2);
    }

    public void setTCode(short aValue)
    {
        shortToBigEndian(aValue, 2);
    }

    @Override
    public int length()
    {
        return PacketSize;
    }

    public MessageHeader(byte[] buffer)
    {
        super(buffer);
    }

    MessageHeader()
    {
        super(new byte[PacketSize]);
    }

    public MessageHeader(short tCode)
    {
        super(new byte[PacketSize]);
        // The length written is the header's own four bytes, so a header built this way describes
        // a message with no body.
        setMessageLength((short) PacketSize);
        setTCode(tCode);
    }
}
