/*
 * Reads a 502-byte client profile message. Its transaction code and length are big-endian shorts
 * at 0 and 2, and the body fields start at dataOffset 4. Most body fields are fixed-width strings
 * for identity, contact and connection details. MaxBroadCastScrips is a little-endian short. The
 * no-argument constructor stamps header code 36 and the packet length on an empty buffer.
 */
package com.velvidex.exchangeprotocols.General;

public class ClientProfile extends GeneralPacket {
    public final short PACKET_LENGTH = PacketSize;

    public ClientProfile(byte[] msg) {
        super(msg);
        // Only buffers shorter than 502 bytes are rejected. A longer buffer is accepted, and its
        // extra bytes are not read.
        if (msg.length < PacketSize)
            throw new RuntimeException("Invalid length for ClientProfile");
    }

    public ClientProfile() {
        this(new byte[PacketSize]);
        MessageHeader.setTCode((short) 36);
        MessageHeader.setMessageLength(PACKET_LENGTH);
    }

    public short MessageLength() {
        // This is big-endian, unlike the little-endian MaxBroadCastScrips in the body of the same
        // packet.
        return shortFromBigEndian(0);
    }

    public void setMessageLength(short value) {
        shortToBigEndian(value, 0);
    }

    public short TransactionCode() {
        return shortFromBigEndian(2);
    }

    public void setTransactionCode(short value) {
        shortToBigEndian(value, 2);
    }

    public String ID() {
        return getString(dataOffset +  0, 10);
    }

    public String Mobile() {
        return getString(dataOffset +  10, 10);
    }

    public String PAN() {
        return getString(dataOffset +  20, 10);
    }

    public String Email() {
        return getString(dataOffset +  30, 60);
    }

    public String Address1() {
        return getString(dataOffset +  90, 120);
    }

    public String Address2() {
        return getString(dataOffset +  210, 120);
    }

    public String City() {
        return getString(dataOffset +  330, 15);
    }

    public String PinCode() {
        return getString(dataOffset +  345, 6);
    }

    public String MAC() {
        return getString(dataOffset +  351, 18);
    }

    public String IP() {
        return getString(dataOffset +  369, 15);
    }

    public String Phone() {
        return getString(dataOffset +  384, 12);
    }

    public short MaxBroadCastScrips() {
        // The short sits at 4 + 496 = 500 and so takes the last two bytes of the 502-byte packet.
        return shortFromLittleEndian(dataOffset +  496);
    }

    @Override
    public int length() {
        return PacketSize;
    }


    private static final int dataOffset = 4;
    public static final int PacketSize = 502;
}
