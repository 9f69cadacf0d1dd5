/*
 * Wraps a 14-byte little-endian record with a getter and setter for each field: the exchange code
 * at offset 0, the token at 2, the high at 6 and the low at 10.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

/**
 *
 * @brief 52 week high and low for a scrip
 */
public class HiLo52W extends Packet
{

    public final static int PacketSize = 14;

    //BEGIN PROPERTIES
    public short Exchange()
    {

        return shortFromLittleEndian(0);

    }

    public void setExchange(short aValue)
    {

        shortToLittleEndian(aValue, 0);

    }

    public int Token()
    {

        return intFromLittleEndian(2);

    }

    public void setToken(int aValue)
    {

        intToLittleEndian(aValue, 2);

    }

    /**
     * Returned as the raw stored integer with no price divisor applied, so any scaling is left to
     * the caller.
     */
    public int High()
    {

        return intFromLittleEndian(6);

    }

    public void setHigh(int aValue)
    {

        intToLittleEndian(aValue, 6);

    }

    public int Low()
    {

        return intFromLittleEndian(10);

    }

    public void setLow(int aValue)
    {

        intToLittleEndian(aValue, 10);

    }

    //END PROPERTIES
    //BEGIN METHODS
    public String TokenID()
    {
        // Exchange name followed directly by the token number, the same key shape GuestMbp.tokenID
        // builds.
        return (Enums.Exchange.toString(Exchange()) + (Token()));
    }

    @Override
    public int length()
    {

        return PacketSize;

    }
    //END METHODS


    public HiLo52W(byte[] buffer)
    {
        super(buffer);
    }

    HiLo52W()
    {
        // Starts from an all-zero buffer of the packet size.
        super(new byte[PacketSize]);
    }



}
