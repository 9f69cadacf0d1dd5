/*
 * Wraps a 319-byte message made of a 40-byte header, parsed by MessageHeader from the same array,
 * and a 279-byte body. Only one field is decoded from the body: a market-type short at absolute
 * offset 74.
 */
package com.velvidex.exchangeprotocols.NseCD;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class msBcastVctMsgs extends Packet {
    public MessageHeader MessageHeader ;
    public static final short Exchange = 0x10;
    public static final String strExchange = "CD";
    public static final int PacketSize =  40 +279;
    private short baseOffset = 40;
    public msBcastVctMsgs(byte[] buff) {
        super(buff);
        MessageHeader = new MessageHeader(buff);
    }
    msBcastVctMsgs() {
        this(new byte[PacketSize]);
    }

    public short marketType() {
        return shortFromBigEndian(baseOffset + 34);
    }

    @Override public int length() {
        return PacketSize;
    }

}
