/*
 * Wraps a request packet of exactly 278 bytes and gets or sets each field in place at fixed
 * offsets, little-endian for numbers. The no-argument constructor creates an empty request stamped
 * with transaction code 2015 and length 278, for callers to fill in with the setters.
 * AtomTransaction reads its ErrorCode to decide failure before any second response arrives.
 */
package com.velvidex.exchangeprotocols.General;

import java.math.BigDecimal;

public class AtomRequest extends GeneralPacket
{
    public final static int PacketSize = 278;

    public AtomRequest(byte[] bytes)
    {
        super(bytes);
        // Any other length, shorter or longer, is rejected.
        if (bytes.length != PacketSize)
            throw (new RuntimeException("Invalid length for AtomRequest"));
    }

    public AtomRequest()
    {
        this(new byte[PacketSize]);
        // Header fields go through the inherited MessageHeader; body fields start at offset 4.
        this.MessageHeader.setTCode((short) 2015);
        this.MessageHeader.setMessageLength((short) PacketSize);
    }

    public String ClientID()
    {
        return getString(4, 10);
    }

    public void setClientID(String value)
    {
        putString(4, value, 10);
    }

    public String UserID()
    {
        return getString(14, 10);
    }

    public void setUserID(String value)
    {
        putString(14, value, 10);
    }

    public int ModuleName()
    {
        return intFromLittleEndian(24);
    }

    public void setModuleName(int value)
    {
        intToLittleEndian(value, 24);
    }

    public String DisplayProduct()
    {
        return getString(28, 48);
    }

    public void setDisplayProduct(String value)
    {
        putString(28, value, 48);
    }

    public BigDecimal Amount()
    {
        // Stored as hundredths. Reading it with scale 2 keeps the decimal value exact,
        // so 12345 yields exactly 123.45.
        return BigDecimal.valueOf(intFromLittleEndian(76), 2);
    }

    /**
     * Takes the raw count of hundredths, not a decimal, so this setter and Amount() round-trip
     * exactly.
     */
    public void setAmount(int value)
    {
        intToLittleEndian(value, 76);
    }

    public int TransactionCharge()
    {
        return intFromLittleEndian(80);
    }

    public void setTransactionCharge(int value)
    {
        intToLittleEndian(value, 80);
    }

    public int BankID()
    {
        return intFromLittleEndian(84);
    }

    public void setBankID(int value)
    {
        intToLittleEndian(value, 84);
    }

    public String CustomerAccountNumber()
    {
        return getString(88, 50);
    }

    public void setCustomerAccountNumber(String value)
    {
        putString(88, value, 50);
    }

    public int intRequestTime()
    {
        return intFromLittleEndian(138);
    }

    public void setintRequestTime(int value)
    {
        intToLittleEndian(value, 138);
    }

    public short UserPaymentNo()
    {
        return shortFromLittleEndian(142);
    }

    public void setUserPaymentNo(short value)
    {
        shortToLittleEndian(value, 142);
    }

    /**
     * A nonzero value makes AtomTransaction.Status() report Failed while no response is attached.
     */
    public short ErrorCode()
    {
        return shortFromLittleEndian(144);
    }

    public void setErrorCode(short value)
    {
        shortToLittleEndian(value, 144);
    }

    public int MerchantTransactionID()
    {
        return intFromLittleEndian(146);
    }

    public void setMerchantTransactionID(int value)
    {
        intToLittleEndian(value, 146);
    }

    /**
     * This is the last field: 150 + 128 = 278, the full packet size.
     */
    public String ErrorText()
    {
        return getString(150, 128);
    }

    public void setErrorText(String value)
    {
        putString(150, value, 128);
    }

    @Override
    public int length() {
        return PacketSize;
    }

}
