/*
 * Reads a fixed 24-byte group halt record whose body starts at offset 16. Group id, status and
 * trigger time are packed back to back and end at PacketSize. The trigger time is rebased before
 * conversion.
 */
package com.velvidex.exchangeprotocols.McxCommon;

import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.GregorianCalendar;

public class GroupLevelHaltInfo extends Packet
{
    private static int bodyOffset = 16;
    private static float Divisor = 100.0f;
    public static final int PacketSize = 24;
    @Override
    public int length() {
        return PacketSize;
    }

    public GroupLevelHaltInfo(byte[] packet) {
        super(packet);
    }

    /**
     * Package-only constructor that backs the record with a zeroed buffer of PacketSize bytes.
     */
    GroupLevelHaltInfo()
    {
        super(new byte[PacketSize]);
    }

    /*GroupID*/
    public short GroupID()
    {
        return shortFromLittleEndian(bodyOffset + 0);
    }
    /*GroupStatus*/
    public short Status()
    {
        return shortFromLittleEndian(bodyOffset + 2);
    }

    /*Trigger time in seconds since 1970, shifted to seconds since 1980*/
    public GregorianCalendar TriggerTime()
    {
        // The stored value is read as a four-byte int and the constant is subtracted before the
        // 1980-based conversion.
        return dateFromSecondsSince1980(intFromLittleEndian(bodyOffset + 4) - 315532800);
    }
}
