/*
 * Reads a packet with a 14-byte header followed by fixed 12-byte records, each wrapped as a
 * CalculatedIndicatorValues. In the header, the length and code are big-endian, and the exchange,
 * token and date are little-endian. Values parses the records on its first call and keeps the
 * list, so later calls return that same list.
 */
package com.velvidex.exchangeprotocols.Technicals;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;

public class TechIndicatorValues extends Packet {
    public static final int PacketSize=14;

    private short baseOffset = 0;
    /**
     * Records start right after the 14 header bytes, which is also the size PacketSize gives an
     * empty packet.
     */
    private short HEADER_LENGTH = 14;

    private ArrayList<CalculatedIndicatorValues> values;

    public TechIndicatorValues(byte[] bytes) {
        super(bytes);
    }

    public TechIndicatorValues() {
        this(new byte[PacketSize]);
    }

    public short MessageLength() {
        return this.shortFromBigEndian(baseOffset + 0);
    }

    public short TCode() {
        return this.shortFromBigEndian(baseOffset + 2);
    }

    public short Exchange() {
        return this.shortFromLittleEndian(baseOffset + 4);
    }

    public int Token() {
        return intFromLittleEndian(baseOffset + 6);
    }
    public int Date() {
        return intFromLittleEndian(baseOffset + 10);
    }

    public String TokenID() {
        return Enums.Exchange.toString(Exchange()) + Integer.toString(Token());
    }

    public ArrayList<CalculatedIndicatorValues> Values() {
        if (values == null) values = getValues();
        return values;
    }

    private ArrayList<CalculatedIndicatorValues> getValues() {
        // each value record is 12 bytes after the header
        ArrayList<byte[]> arr = Split(_buffer, HEADER_LENGTH, (int) Math.floor((_buffer.length - HEADER_LENGTH) / (float) 12), 12);
        ArrayList<CalculatedIndicatorValues> vals = new ArrayList<CalculatedIndicatorValues>();
        for (byte[] a : arr) {
            vals.add(new CalculatedIndicatorValues(a));
        }
        return vals;

    }

    @Override
    public int length()
    {
        return PacketSize;
    }
}
