/*
 * Reads a manually entered position from an 83-byte little-endian record and converts it into a
 * Position. Each field is read at a fixed offset from baseOffset, which both constructors set to
 * 0. ToPosition passes client, branch, exchange, token, buy and sell quantities and values, and
 * user into the Position constructor.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class ManualPosition extends Packet
{

    public final static int PacketSize = 83;
    private final int baseOffset;

    public short Exchange()
    {
        return shortFromLittleEndian(baseOffset + 0);
    }

    public int TokenNo()
    {
        return intFromLittleEndian(baseOffset + 2);
    }

    public String ClientID()
    {
        return getString(baseOffset + 6, 11);
    }

    public String BranchCode()
    {
        return getString(baseOffset + 17, 11);
    }

    public String UserID()
    {
        return getString(baseOffset + 28, 11);
    }

    public int BuyQty()
    {
        return intFromLittleEndian(baseOffset + 39);
    }

    public long BuyValue()
    {
        return longFromLitttleEndian(baseOffset + 43);
    }

    public int SellQty()
    {
        return intFromLittleEndian(baseOffset + 51);
    }

    public long SellValue()
    {
        return longFromLitttleEndian(baseOffset + 55);
    }

    public short ProClient()
    {
        return shortFromLittleEndian(baseOffset + 63);
    }

    /**
     * The net side comes from the quantities: 1 when the bought quantity is larger than the sold
     * one, otherwise 2, so a tie of 100 and 100 gives 2.
     */
    public short BuySell()
    {
        if (BuyQty() > SellQty())
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }

    public short OpsFlags()
    {
        return shortFromLittleEndian(baseOffset + 65);
    }

    public ManualPosition(byte[] buffer)
    {
        super(buffer);
        baseOffset = 0;
    }

    ManualPosition()
    {
        super(new byte[PacketSize]);
        baseOffset = 0;
    }

    //END PROPERTIES
    //BEGIN METHODS
    @Override
    public int length()
    {
        return PacketSize;
    }

    public Position ToPosition()
    {
        // The limit segment is derived from the exchange code rather than read from the record,
        // and the last argument is the constant 1. ProClient and OpsFlags are not carried over.
        Position position = new Position(ClientID(), BranchCode(),
                Exchange(), Packet.LimitSegmentFromExchange(Exchange()),
                TokenNo(), BuyQty(), BuyValue(), SellQty(), SellValue(), UserID(), (short) 1);

        return position;
    }
}
