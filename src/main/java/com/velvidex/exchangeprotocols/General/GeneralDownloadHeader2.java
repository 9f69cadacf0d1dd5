/*
 * Gives field access to a 68-byte download header, similar to GeneralDownloadHeader. Compression
 * type is a 2-byte short at offset 18 instead of a 10-byte string, which shifts the later fields
 * and makes room for a request number, a request type and two tags. All numbers are little-endian,
 * and remarks fill bytes 38 to 67.
 */
package com.velvidex.exchangeprotocols.General;

public class GeneralDownloadHeader2 extends GeneralPacket {

    public static final int PacketSize = 68;

    public GeneralDownloadHeader2(byte[] packet) {
        super(packet);
        // Buffers longer than 68 bytes are accepted, but length() still reports 68, so trailing
        // bytes are not counted.
        if (packet.length < PacketSize)
            throw new RuntimeException("Invalid length for GeneralDownloadHeader2");
    }

    public int UncompressedLength() {
        return intFromLittleEndian(4);
    }

    public void setUncompressedLength(int value) {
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

    public short CompressionType() {
        return shortFromLittleEndian(18);
    }

    public void setCompressionType(short value) {
        shortToLittleEndian(value, 18);
    }

    public int Version() {
        return intFromLittleEndian(20);
    }

    public void setVersion(int value) {
        intToLittleEndian(value, 20);
    }

    public int RequestNo() {
        return intFromLittleEndian(24);
    }

    public void setRequestNo(int value) {
        intToLittleEndian(value, 24);
    }

    /**
     * Request type is a 2-byte short at 28, so Tag1 starts at 30 rather than 32.
     */
    public short DownloadRequestType() {
        return shortFromLittleEndian(28);
    }

    public void setDownloadRequestType(short value) {
        shortToLittleEndian(value, 28);
    }

    public int Tag1() {
        return intFromLittleEndian(30);
    }

    public void setTag1(int value) {
        intToLittleEndian(value, 30);
    }

    public int Tag2() {
        return intFromLittleEndian(34);
    }

    public void setTag2(int value) {
        intToLittleEndian(value, 34);
    }

    public String Remarks() {
        return getString(38, 30);
    }

    public void setRemarks(String value) {
        putString(38, value, 30);
    }

    @Override
    public int length() {
        return PacketSize;
    }
}
