/*
 * Reads a packet with the same 14-byte header as the indicator packet, followed by a run of 4-byte
 * little-endian values. Values builds the list on its first call and caches it. Every Item gets
 * the packet's single header date, so items differ only by value.
 */
package com.velvidex.exchangeprotocols.Technicals;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class TechSignalValues extends Packet {
    public static final int PacketSize=14;

    private short baseOffset = 0;
    private short HEADER_LENGTH = 14;

    private ArrayList<Item> values;

    public TechSignalValues(byte[] bytes) {
        super(bytes);
    }

    public TechSignalValues() {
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
    public GregorianCalendar DateAsDate() {
        // Converts the raw header date through Packet's dateFromSecondsSince1980.
        return dateFromSecondsSince1980(Date());
    }

    public String TokenID() {
        return Enums.Exchange.toString(Exchange()) + Integer.toString(Token());
    }

    public ArrayList<Item> Values() {
        if (values == null) values = getValues();
        return values;
    }

    private ArrayList<Item> getValues() {
        // Leftover bytes under 4 are dropped, e.g. a 26-byte buffer gives (26 - 14) / 4 = 3
        // values, and a 14-byte buffer gives an empty list.
        int numberOfValues = (int) Math.floor((float) (_buffer.length - HEADER_LENGTH) * 1 / 4);
        ArrayList<Item> vals = new ArrayList<Item>();
        for (int i = 0; i < numberOfValues; i++) {
            vals.add(new Item(Date(), intFromLittleEndian(HEADER_LENGTH + (i * 4))));
        }
        return vals;
    }

    @Override
    public int length()
    {
        return PacketSize;
    }

    /**
     * A non-static inner class, so each Item needs an enclosing TechSignalValues, whose date
     * conversion it calls.
     */
    public class Item {
        public int Date;
        public int Value;

        public Item(int date, int value) {
            Date = date;
            Value = value;
        }

        public GregorianCalendar DateAsDate() {
            return dateFromSecondsSince1980(Date);
        }

        public String ID() {
            // With date 100 and value 25 this gives "100-25"; items from one packet that have
            // equal values share an ID.
            return Integer.toString(Date) + "-" + Integer.toString(Value);
        }
    }

}
