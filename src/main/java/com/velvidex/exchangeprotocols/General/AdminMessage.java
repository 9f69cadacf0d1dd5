/*
 * Wraps a fixed 320-byte admin message buffer and reads its fields in place. The 4-byte header
 * holds a big-endian length and transaction code. The little-endian body holds user, time,
 * exchange, display, type and a 256-byte text. The no-argument constructor builds an empty message
 * stamped with code 3000 and length 320. Type 8 messages split their text into a document part and
 * a link part.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class AdminMessage extends GeneralPacket
{
    /// MessageHeader is 4 bytes
    private final static int bodyOffset = 4;
    public final short PACKET_LENGTH = PacketSize;
    public final static int PacketSize = 320;

    public AdminMessage(byte[] bytes)
    {
        super(bytes);
        // Shorter buffers are rejected; longer ones are accepted and only the first 320 bytes are
        // read.
        if (bytes.length < PacketSize) throw (new RuntimeException("Invalid length for AdminMessage"));

    }

    public AdminMessage()
    {
        this(new byte[PacketSize]);
        this.MessageHeader.setTCode((short) 3000);
        this.MessageHeader.setMessageLength((short) PacketSize);
    }

    public short MessageLength()
    {
        return shortFromBigEndian(0);
    }
    public void setMessageLength(short value)
    {
        shortToBigEndian(value, 0);
    }

    public short TransactionCode()
    {
        return shortFromBigEndian(2);
    }
    public void setTransactionCode(short value)
    {
        shortToBigEndian(value, 2);
    }

    public String UserID()
    {
        return getString(bodyOffset, 50);
    }

    public int Time()
    {
        return intFromLittleEndian(bodyOffset+50);
    }

    public short Exchange()
    {
        return shortFromLittleEndian(bodyOffset+54);
    }

    public short Display()
    {
        return shortFromLittleEndian(bodyOffset+56);
    }

    public short Type()
    {
        return shortFromLittleEndian(bodyOffset+58);
    }

    /**
     * The text is the last field and ends exactly at the packet end: 4 + 60 + 256 = 320.
     */
    public String Message()
    {
        return getString(bodyOffset+60, 256);
    }

    // Type 8 messages carry "doc,url"
    public String Doc()
    {
        if (Type() != 8) return "";

        String message = Message();
        // For "guide v2,site/page", Doc gives "guidev2" and Url gives "site/page"; no comma, or a
        // comma at index 0, gives an empty Doc.
        int i = message.indexOf(",", 0);
        if (i > 0)
        {
            return message.substring(0, i).replace(" ", "").trim();
        }

        return "";
    }

    public String Url()
    {
        if (Type() != 8) return "";

        String message = Message();
        int i = message.indexOf(",", 0);
        if (i > 0)
        {
            i++;
            return message.substring(i).trim();
        }

        // With no comma, or a comma at index 0, the whole text is returned.
        return message;
    }

    public String strTime()
    {
        return Packet.hhmmssFormat.format(Packet.dateFromSecondsSince1980(Time()));
    }

    @Override
    public int length()
    {
        return PacketSize;
    }
}
