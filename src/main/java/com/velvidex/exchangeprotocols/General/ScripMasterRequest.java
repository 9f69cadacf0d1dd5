/*
 * Builds and reads a fixed 22-byte request: a 10-character user at offset 4, then big-endian
 * market segment, update time and predicate at offsets 14, 16 and 20.
 */
package com.velvidex.exchangeprotocols.General;

public class ScripMasterRequest extends GeneralPacket {
    static public final int PacketSize = 22;

    /**
     * Rejects any buffer that is not exactly 22 bytes.
     */
    public ScripMasterRequest(byte[] data) {
        super(data);
        if (data.length != PacketSize) throw new RuntimeException("Invalid length for ScripMasterRequest");
    }

    /**
     * Sets transaction code 10 and the length in the message header, leaving the body zeroed until
     * the setters fill it.
     */
    public ScripMasterRequest() {
        this(new byte[PacketSize]);
        MessageHeader.setTCode((short)10);
        MessageHeader.setMessageLength((short)PacketSize);
    }

    public String User() {
        return getString(4, 10);
    }
    public void setUser(String value) {
        putString(4, value, 10);
    }

    public short MarketSegment() {
        return shortFromBigEndian(14);
    }
    public void setMarketSegment(short value) { shortToBigEndian(value, 14);}

    public int UpdateTime() {
        return intFromBigEndian(16);
    }
    public void setUpdateTime(int value) {
        intToBigEndian(value, 16);
    }

    public short Predicate() {
        return shortFromBigEndian(20);
    }

    public void setPredicate (short value) {
        shortToBigEndian(value, 20);
    }

    @Override
    public int length() {
        return PacketSize;
    }
}
