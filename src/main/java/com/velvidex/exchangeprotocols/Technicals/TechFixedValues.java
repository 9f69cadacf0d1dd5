/*
 * Reads a packet whose body, after a 4-byte header, is an array of little-endian ints addressed by
 * FixedLabel slot numbers. Exchange, Token and Date come from slots in that array, and Item scales
 * a slot by a divisor that depends on the exchange.
 */
package com.velvidex.exchangeprotocols.Technicals;

import com.velvidex.exchangeprotocols.Technicals.Technicals.FixedLabel;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

public class TechFixedValues extends Packet {
    /**
     * 4 header bytes plus 96 slots of 4 bytes each: 4 + 384 = 388.
     */
    public static final int PacketSize=388;

    private short baseOffset = 0;
    private short HEADER_LENGTH = 4;


    public TechFixedValues(byte[] bytes) {
        super(bytes);
    }

    public TechFixedValues() {
        this(new byte[PacketSize]);
    }

    public short MessageLength() {
        return this.shortFromBigEndian(baseOffset + 0);
    }

    public short TCode() {
        return this.shortFromBigEndian(baseOffset + 2);
    }

    public short Exchange() {
        return (short) IntegerAt(FixedLabel.Exchange);
    }

    public int Token() {
        return IntegerAt(FixedLabel.Token);
    }
    public int Date() {
        return IntegerAt(FixedLabel.LastBarDate);
    }

    public String TokenID() {
        return Enums.Exchange.toString(Exchange()) + Integer.toString(Token());
    }

    public float Multiplier() {
        switch (Exchange()) {
            case 16:
            case 128:
                // Slot values are divided by this, e.g. a raw 12345 reads as 1.2345 for exchanges
                // 16 and 128 and as 123.45 otherwise.
                return 10000;
            default:
                return 100;
        }
    }

    public float Item(short index) {
        return ((float) IntegerAt(index)) / Multiplier();
    }

    public int IntegerAt(short index) {
        // Indices above ArrayCount return 0 without reading; slot n sits at byte 4 + 4n, e.g.
        // Token (62) at byte 252.
        if (index > FixedLabel.ArrayCount)
            return 0;

        return intFromLittleEndian(HEADER_LENGTH + (index * 4));
    }

    @Override
    public int length()
    {
        return PacketSize;
    }
}
