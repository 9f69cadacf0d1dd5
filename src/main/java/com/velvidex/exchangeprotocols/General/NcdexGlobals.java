/*
 * Reads the 231-byte packet received after an NCDEX login; its fields lie at fixed little-endian
 * offsets past a four-byte header. The constructor demands the exact size. Connection status can
 * be read and set either as a raw short or as a boolean, and both views use the same two bytes.
 */
package com.velvidex.exchangeprotocols.General;

/**
 *
 * @brief NCDEX globals received after login request
 */
public class NcdexGlobals extends GeneralPacket
{

    public final static int PacketSize = 231;
    private int headerSize = 4;

    public String brokerID()
    {
        // The broker ID is five characters at header + 32, directly after the four-byte trader ID.
        return getString(headerSize + 32, 5);
    }

    public short normalMarketStatus()
    {

        return shortFromLittleEndian(headerSize + 40);

    }

    public void setNormalMarketStatus(short aValue)
    {

        shortToLittleEndian(aValue, headerSize + 40);

    }

    public short connectionStatus()
    {

        return shortFromLittleEndian(headerSize + 97);

    }

    public void setconnectionStatus(short aValue)
    {

        shortToLittleEndian(aValue, headerSize + 97);

    }

    public boolean IsExchangeConnected()
    {
        // Only 1 means connected; the boolean setter writes 1 for true and 0 for false, so the
        // value round-trips.
        return (connectionStatus() == 1);
    }

    public void setIsExchangeConnected(boolean aValue)
    {
        if (aValue == true)
        {
            setconnectionStatus((short) 1);
        }
        else
        {
            setconnectionStatus((short) 0);
        }
    }

    public short OrderQueueAllowed()
    {

        return shortFromLittleEndian(headerSize + 201);

    }

    public short branchID()
    {

        return shortFromLittleEndian(headerSize + 26);

    }

    public int traderID()
    {

        return intFromLittleEndian(headerSize + 28);

    }

    public short normalDefaultSettlementPeriod()
    {

        return shortFromLittleEndian(headerSize + 64);

    }

    public String SebiRegistration()
    {

        return getString(headerSize + 167, 20);

    }

    @Override
    public int length()
    {

        return PacketSize;

    }

    public NcdexGlobals(byte[] buffer)
    {
        super(buffer);
        if (buffer.length != PacketSize)
        {
            throw new RuntimeException("Invalid length for ncdexGlobals");
        }
    }
}
