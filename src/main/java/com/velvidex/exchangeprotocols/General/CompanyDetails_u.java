/*
 * Reads a company name (256 bytes) and site (2048 bytes) as fixed-width strings after a 4-byte
 * prefix, giving 4 + 256 + 2048 = 2308 bytes. Only shorter buffers are rejected.
 */
package com.velvidex.exchangeprotocols.General;

public class CompanyDetails_u extends GeneralPacket {

    public CompanyDetails_u(byte[] msg) {
        super(msg);
        if (msg.length < PacketSize)
            throw new RuntimeException("Invalid length for CompanyDetails_u");
    }

    public String CompanyName() {
        return getString(dataOffset +  0, 256);
    }

    public String CompanySite() {
        return getString(dataOffset +  256, 2048);
    }


    @Override
    public int length() {
        return PacketSize;
    }

    private static final int dataOffset = 4;
    public static final int PacketSize = 2308;
}
