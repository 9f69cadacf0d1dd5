/*
 * Reads and writes the fields of a packet of exactly 1054 bytes in place: client and user IDs, a
 * request time, a payment number and a 1024-byte URL.
 */
package com.velvidex.exchangeprotocols.General;

public class AtomFirstResponse extends GeneralPacket
{
    public final static int PacketSize = 1054;

    public AtomFirstResponse(byte[] bytes)
	{
        super(bytes);
        // Only an exact 1054-byte buffer is accepted; the fields end at 30 + 1024 = 1054.
        if (bytes.length != PacketSize) throw (new RuntimeException ("Invalid length for AtomFirstResponse"));
    }

    public String ClientID()
	{
        return getString(4, 10);
    }
    public void setClientID(String value)
	{
        putString(4, value, 10);
    }

    public String UserID()
	{
        return getString(14, 10);
    }
    public void setUserID(String value)
	{
        putString(14, value, 10);
    }

    public int RequestTime()
	{
        return intFromLittleEndian(24);
    }
    public void setRequestTime(int value)
	{
        intToLittleEndian(value, 24);
    }

    public int UserPaymentNo()
	{
        // The 2-byte field is widened to int on read.
        return shortFromLittleEndian(28);
    }
    public void setUserPaymentNo(short value)
	{
        shortToLittleEndian(value, 28);
    }

    public String Url()
	{
        return getString(30, 1024);
    }
    public void setUrl(String value)
	{
        putString(30, value, 1024);
    }

    @Override
    public int length() {
        return PacketSize;
    }
}
