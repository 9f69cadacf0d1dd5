/*
 * Wraps a response packet of exactly 356 bytes and gets or sets its fields in place. They are
 * transaction IDs, product, client, bank, an F-code, an amount in hundredths, a charge, a time in
 * seconds since 1980, source, admin action and verification text. The F-code decides the outcome
 * helpers, and toString builds a three-way user message from it and the amount. AtomTransaction
 * combines these with source and admin action to derive a status.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

public class AtomSecondResponse extends GeneralPacket
{
    public final static int PacketSize = 356;

    public AtomSecondResponse(byte[] bytes)
    {
        super(bytes);
        // Any other length is rejected; the last field ends at 346 + 10 = 356.
        if (bytes.length != PacketSize)
            throw (new RuntimeException("Invalid length for AtomSecondResponse"));
    }

    public String AtomTransactionID()
    {
        return getString(4, 48);
    }

    public void setAtomTransactionID(String value)
    {
        putString(4, value, 48);
    }

    public int MerchantTransactionID()
    {
        return intFromLittleEndian(52);
    }

    public void setMerchantTransactionID(int value)
    {
        intToLittleEndian(value, 52);
    }

    public String Product()
    {
        return getString(56, 48);
    }

    public void setProduct(String value)
    {
        putString(56, value, 48);
    }

    public String BankTransactionID()
    {
        return getString(104, 48);
    }

    public void setBankTransactionID(String value)
    {
        putString(104, value, 48);
    }

    public String ClientID()
    {
        return getString(152, 10);
    }

    public void setClientID(String value)
    {
        putString(152, value, 10);
    }

    public String BankName()
    {
        return getString(162, 96);
    }

    public void setBankName(String value)
    {
        putString(162, value, 96);
    }

    public String FCode()
    {
        return getString(258, 48);
    }

    public void setFCode(String value)
    {
        putString(258, value, 48);
    }

    public BigDecimal Amount()
    {
        // The stored value is in hundredths, so the BigDecimal is built exactly with scale 2.
        return BigDecimal.valueOf(intFromLittleEndian(306), 2);
    }

    /**
     * Takes the raw hundredths, so setAmount(0) reads back as 0.00.
     */
    public void setAmount(int value)
    {
        intToLittleEndian(value, 306);
    }

    public int TransactionCharge()
    {
        return intFromLittleEndian(310);
    }

    public void setTransactionCharge(int value)
    {
        intToLittleEndian(value, 310);
    }

    public int intTransactionTime()
    {
        return intFromLittleEndian(314);
    }

    public void setintTransactionTime(int value)
    {
        intToLittleEndian(value, 314);
    }

    public GregorianCalendar TransactionTime()
    {
        // Interprets the raw time as seconds since 1980 through Packet.
        return Packet.dateFromSecondsSince1980(intTransactionTime());
    }

    public short Source()
    {
        return shortFromLittleEndian(318);
    }

    public void setSource(short value)
    {
        shortToLittleEndian(value, 318);
    }

    public short AdminAction()
    {
        return shortFromLittleEndian(320);
    }

    public void setAdminAction(short value)
    {
        shortToLittleEndian(value, 320);
    }

    public String Verified()
    {
        return getString(322, 24);
    }

    public void setVerified(String value)
    {
        putString(322, value, 24);
    }

    public String AdminID()
    {
        return getString(346, 10);
    }

    public void setAdminID(String value)
    {
        putString(346, value, 10);
    }

    /**
     * The comparison ignores case, so "ok" or "Ok" also count as success; blank or other codes are
     * neither success nor failure.
     */
    public final boolean IsSucess()
    {
        return FCode().toUpperCase().equals("OK");
    }

    /**
     * Only "F", in any case, marks failure.
     */
    public final boolean IsFailed()
    {
        return (FCode().toUpperCase().equals("F"));
    }

    @Override
    public String toString()
    {
        // Each message ends with the amount's plain text, so a stored 12345 prints as "Rs.123.45";
        // a code that is neither OK nor F yields the not-yet-confirmed text.
        String str = "";
        // Amount is an exact BigDecimal with two decimals.
        if (IsSucess())
            str = "Your On-line payment was made successfully for Rs." + Amount();
        else if (IsFailed())
            str = "Your On-line payment FAILED for Rs." + Amount();
        else
            str = "Your On-line payment for Rs." + Amount() + " has yet not been confirmed";
        return str;
    }

    @Override
    public int length() {
        return PacketSize;
    }
}
