package com.velvidex.exchangeprotocols.General;

/**
 * Reads a version reply: the message length and transaction code as big-endian shorts at 0 and 2,
 * and a little-endian minimum version int at 196.
 */
public class Versioning extends GeneralPacket {
    private static final int FieldOffset = 4;
    public static final int PacketSize = 394;
    /**
     * Same value as PacketSize, kept as an instance short for the length check.
     */
    public final short PACKET_LENGTH = 394;

    public Versioning(byte[] buffer){
        super(buffer);
        // Unlike the other packets, longer buffers are accepted here; only buffers under 394 bytes
        // throw.
        if (buffer.length < PACKET_LENGTH) {
            throw new RuntimeException("Invalid length for Versioning");
        }
    }

    public short MessageLength(){ return shortFromBigEndian(0); }
    public short TransactionCode() { return shortFromBigEndian(2); }
    public int GetMinimumVersion() { return intFromLittleEndian(196);}

    @Override
    public int length() {return PacketSize;}
}
