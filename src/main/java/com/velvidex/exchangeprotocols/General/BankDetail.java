/*
 * Gives get/set access to a 158-byte bank record held in a byte buffer. Numbers are little-endian
 * ints, and strings have fixed widths: account number 50 bytes at 10, client ID 10 bytes at 60,
 * bank name 64 bytes at 70. The package-private constructor allocates a zeroed buffer for building
 * a record in place.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class BankDetail extends Packet {
    public BankDetail(byte[] msg) {
        super(msg);
    }

    BankDetail() {
        super(new byte [PacketSize]);
    }

    public int BankID() {
        return intFromLittleEndian(0);
    }

    public void setBankID(int bankID) {
        intToLittleEndian(bankID, 0);
    }

    public int GatewayTypes() {
        return intFromLittleEndian(4);
    }

    public void setGatewayTypes(int gatewayTypes) {
        intToLittleEndian(gatewayTypes, 4);
    }

    public boolean IsDefault() {
        // Only an exact value of 1 counts as default. Any other value, including 0 or 2, reads as
        // false.
        return (shortFromLittleEndian(8) == 1);
    }

    public String CustomerAccountNo() {
        return getString(10, 50);
    }

    public void setCustomerAccountNo(String customerAccountNo) {
        putString(10, customerAccountNo, 50);
    }

    public String ClientID() {
        return getString(60, 10);
    }

    public void setClientID(String clientID) {
        putString(60, clientID, 10);
    }

    public String BankName() {
        return getString(70, 64);
    }

    public void setBankName(String bankName) {
        putString(70, bankName, 64);
    }

    @Override
    public int length() {
        return PacketSize;
    }

    public static final int PacketSize = 158;
}
