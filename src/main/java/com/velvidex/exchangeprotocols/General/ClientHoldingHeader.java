/*
 * Reads and writes the 38-byte header that comes before a client's holding records. It holds a
 * record count, client, DP and beneficiary identifiers, a statement timestamp and a category, all
 * stored little-endian or as fixed-width strings. The package-private constructor gives a zeroed
 * buffer for building one.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.GregorianCalendar;

public class ClientHoldingHeader extends Packet {
    public ClientHoldingHeader(byte[] msg) {
        super(msg);
    }

    ClientHoldingHeader() {
        super(new byte [PacketSize]);
    }

    public int Records() {
        // The record count can only be read here. No setter exists in this class.
        return intFromLittleEndian(0);
    }

    public String ClientID() {
        return getString(4, 10);
    }

    public void setClientID(String clientID) {
        putString(4, clientID, 10);
    }

    public String DpID() {
        return getString(14, 8);
    }

    public void setDpID(String dpID) {
        putString(14, dpID, 8);
    }

    public String BeneficiaryAccountNo() {
        return getString(22, 8);
    }

    public void setBeneficiaryAccountNo(String beneficiaryAccountNo) {
        putString(22, beneficiaryAccountNo, 8);
    }

    public GregorianCalendar StatementDateTime() {
        // The timestamp is stored as int seconds since 1980. The setter converts back through
        // secondsSince1980, so precision below one second is lost on a round trip.
        return dateFromSecondsSince1980(intFromLittleEndian(30));
    }

    public void setStatementDateTime(GregorianCalendar statementDateTime) {
        intToLittleEndian(secondsSince1980(statementDateTime), 30);
    }

    public int BeneficiaryCategory() {
        return intFromLittleEndian(34);
    }

    public void setBeneficiaryCategory(int beneficiaryStatus) {
        intToLittleEndian(beneficiaryStatus, 34);
    }

    @Override
    public int length() {
        return PacketSize;
    }

    public static final int PacketSize = 38;
}
