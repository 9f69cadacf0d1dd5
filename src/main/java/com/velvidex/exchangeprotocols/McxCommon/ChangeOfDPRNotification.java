/*
 * Reads a fixed 30-byte price-band notice whose body starts at offset 16. The instrument id and
 * low and high prices sit back to back there and end exactly at PacketSize. Prices are stored in
 * hundredths, so a stored 123450 reads as 1234.5.
 */
package com.velvidex.exchangeprotocols.McxCommon;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class ChangeOfDPRNotification extends Packet
{
    private static int bodyOffset = 16;
    private static float Divisor = 100.0f;
    public static final int PacketSize = 30;
    @Override
    public int length() {
        return PacketSize;
    }

    public ChangeOfDPRNotification(byte[] packet) {
        super(packet);
    }

    ChangeOfDPRNotification()
    {
        super(new byte[PacketSize]);
    }

    /*Token*/
    public int InstrumentID()
    {
        return intFromLittleEndian(bodyOffset + 2);
    }
    public float LowPrice()
    {
        return intFromLittleEndian(bodyOffset + 6) / Divisor;
    }
    public float HighPrice()
    {
        return intFromLittleEndian(bodyOffset + 10) / Divisor;
    }

    public String TokenID()
    {
        // The instrument id is prefixed with the exchange name, so id 4521 gives "MCX4521".
        return  "MCX" + InstrumentID();
    }
}
