/*
 * Gives field access to a 62-byte download header stored little-endian in a byte buffer, from
 * offset 4 onward. The fields are data and compressed lengths, exchange, record count, a 10-byte
 * compression-type string, version, and 30 bytes of remarks that end exactly at byte 62. Each
 * getter and setter works at a fixed offset in the buffer.
 */
package com.velvidex.exchangeprotocols.General;

public class GeneralDownloadHeader extends GeneralPacket {

    public static final int PacketSize = 62;

    public GeneralDownloadHeader(byte[] packet) {
        super(packet);
        // Unlike GeneralDownloadHeader2, the length must match exactly, so a longer buffer is
        // rejected.
        if (packet.length != PacketSize)
            throw new RuntimeException("Invalid length for GeneralDownloadHeader");
    }

    public int DataLength() {
        return intFromLittleEndian(4);
    }

    public void setDataLength(int value) {
        intToLittleEndian(value, 4);
    }

    public int CompressedLength() {
        return intFromLittleEndian(8);
    }

    public void setCompressedLength(int value) {
        intToLittleEndian(value, 8);
    }

    public short Exchange() {
        return shortFromLittleEndian(12);
    }

    public void setExchange(short value) {
        shortToLittleEndian(value, 12);
    }

    public int Records() {
        return intFromLittleEndian(14);
    }

    public void setRecords(int value) {
        intToLittleEndian(value, 14);
    }

    public String CompressionType() {
        return getString(18, 10);
    }

    public void setCompressionType(String value) {
        putString(18, value, 10);
    }

    public int Version() {
        return intFromLittleEndian(28);
    }

    public void setVersion(int value) {
        intToLittleEndian(value, 28);
    }

    public String Remarks() {
        return getString(32, 30);
    }

    public void setRemarks(String value) {
        putString(32, value, 30);
    }

    @Override
    public int length() {
        return PacketSize;
    }
}
