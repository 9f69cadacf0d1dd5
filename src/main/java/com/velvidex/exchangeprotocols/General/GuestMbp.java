/*
 * Reads a fixed 74-byte market-by-price tick from a byte buffer and exposes it through the tick
 * interface. The first four bytes are a big-endian header holding message length and transaction
 * code. Every body field after that is little-endian, and prices are stored as integers scaled by
 * 10000. Change, percent and traded value are worked out on each call from the stored close, last
 * and average prices, so nothing is cached. The layout holds only the first depth level, so deeper
 * levels, order counts and totals report zero.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.tick;

import java.util.GregorianCalendar;

public class GuestMbp extends GeneralPacket implements tick
{

    /**
     * This is the smallest buffer the constructor accepts; the last field read, the update time at
     * offset 70, ends exactly here.
     */
    public final static int PacketSize = 74;
    private final static int headerSize = 4;
    //BEGIN PROPERTIES

    private static float divisor = 10000F;
    public short MessageLength()
    {

        // Header fields are big-endian, unlike the body, so bytes 0x00 0x4A read as 74.
        return shortFromBigEndian(0);

    }

    public void setMessageLength(short aValue)
    {

        shortToBigEndian(aValue, 0);

    }

    public short TransactionCode()
    {

        return shortFromBigEndian(2);

    }

    public void setTransactionCode(short aValue)
    {

        shortToBigEndian(aValue, 2);

    }

    @Override
    public int token()
    {

        // The token sits at offset 6, right after the two-byte exchange code at offset 4.
        return intFromLittleEndian(6);

    }

    @Override
    public short exchange()
    {

        return shortFromLittleEndian(4);

    }

    //END PROPERTIES

    @Override
    public GregorianCalendar lut()
    {
        // Seconds are counted from 1980; a zero or negative value is treated as unset, and the
        // current local time is returned instead.
        int seconds = intFromLittleEndian(70);
        if (seconds <= 0)
        {
            return new GregorianCalendar();
        }
        else
        {
            return Packet.dateFromSecondsSince1980(seconds);
        }
    }




    @Override
    public float ltp()
    {

        // Raw 1234500 divided by 10000 gives 123.45; float division can leave small rounding error
        // in the last digits.
        return intFromLittleEndian(14) / divisor;

    }



    @Override
    public float change()
    {

        // With a zero close the change is reported as 0 rather than the whole last price;
        // otherwise it is last minus close.
        if (close() == 0)
        {
            return 0f;
        }
        else
        {
            return (ltp() - close());
        }
    }

    @Override
    public float percent()
    {
        if (close() == 0)
        {
            return 0f;
        }
        else
        {
            // Last 110 and close 100 give a change of 10, and 10 * 100 / 100 = 10 percent; the
            // zero check also keeps the division from yielding infinity or NaN.
            return (change() * 100f / close());
        }
    }

    @Override
    public int volume()
    {

        return intFromLittleEndian(10);

    }

    @Override
    public float value()
    {

        // Volume times average traded price, both read fresh, so 1000 at 123.45 gives 123450; the
        // int-by-float product loses precision for large values.
        return (volume() * atp());

    }

    @Override
    public float bid1()
    {

        return intFromLittleEndian(42) / divisor;

    }

    @Override
    public float ask1()
    {

        return intFromLittleEndian(50) / divisor;

    }

    @Override
    public int bidQty1()
    {

        return intFromLittleEndian(38);

    }

    @Override
    public int askQty1()
    {

        return intFromLittleEndian(46);

    }

    @Override
    public String formatString()
    {
        short ex = exchange();
        // Exchange codes 16 and 128 show four decimals, and every other code shows two.
        if (ex == 16 || ex == 128)
        {
            return "%.4f";
        }
        else
        {
            return "%.2f";
        }
    }

    @Override
    public float open()
    {

        return intFromLittleEndian(18) / divisor;

    }

    @Override
    public float high()
    {

        return intFromLittleEndian(22) / divisor;

    }

    @Override
    public float low()
    {

        return intFromLittleEndian(26) / divisor;

    }

    @Override
    public float close()
    {

        return intFromLittleEndian(54) / divisor;

    }

    @Override
    public float atp()
    {

        return intFromLittleEndian(58) / divisor;

    }

    @Override
    public GregorianCalendar ltt()
    {

        // Unlike lut, a zero or negative seconds value is passed straight to the date conversion.
        return Packet.dateFromSecondsSince1980(intFromLittleEndian(34));

    }

    @Override
    public int oi()
    {

        return intFromLittleEndian(62);

    }


    public GuestMbp(byte[] buffer)
    {
        super(buffer);
        // super(buffer) must run first, so the size check comes after it; shorter buffers are
        // rejected, while longer ones are accepted and only their first 74 bytes are read.
        if (buffer.length < PacketSize)
        {
            throw new RuntimeException("Invalid length for GuestMbp");
        }
    }



    @Override
    public void setLtp(float aValue)
    {
        // Rounds, so 1.23456 stores as 12346. Prices above about 214748 overflow int.
        intToLittleEndian(Math.round(aValue * divisor), 14);
    }

    @Override
    public boolean IsPriceDiscovery()
    {
        return false;
    }

    @Override
    public int hoi()
    {
        return 0;
    }

    @Override
    public int loi() 
    {
        return 0;
    }

    /**
     * This layout carries one depth level only, so levels two to five always read as zero, like
     * the order counts and totals below.
     */
    @Override
    public float ask2()
    {
        return 0;
    }

    @Override
    public float ask3()
    {
        return 0;
    }

    @Override
    public float ask4()
    {
        return 0;
    }

    @Override
    public float ask5() 
    {
        return 0;
    }

    @Override
    public int askQty2()
    {
        return 0;
    }

    @Override
    public int askQty3()
    {
        return 0;
    }

    @Override
    public int askQty4()
    {
        return 0;
    }

    @Override
    public int askQty5()
    {
        return 0;
    }

    @Override
    public float bid2()
    {
        return 0;
    }

    @Override
    public float bid3()
    {
        return 0;
    }

    @Override
    public float bid4()
    {
        return 0;
    }

    @Override
    public float bid5()
    {
        return 0;
    }

    @Override
    public int bidQty2()
    {
        return 0;
    }

    @Override
    public int bidQty3()
    {
        return 0;
    }

    @Override
    public int bidQty4()
    {
        return 0;
    }

    @Override
    public int bidQty5()
    {
        return 0;
    }

    @Override
    public int buyNumberOfOrders1()
    {
        return 0;
    }

    @Override
    public int buyNumberOfOrders2()
    {
        return 0;
    }

    @Override
    public int buyNumberOfOrders3()
    {
        return 0;
    }

    @Override
    public int buyNumberOfOrders4()
    {
        return 0;
    }

    @Override
    public int buyNumberOfOrders5()
    {
        return 0;
    }

    //BEGIN METHODS

    @Override
    public int length()
    {

        // Reports the fixed size even when the wrapped buffer is longer.
        return PacketSize;

    }

    @Override
    public String indexName()
    {
        return "";
    }



    @Override
    public int ltq()
    {
        return 0;
    }

    @Override
    public String tokenID()
    {
        // The key is the exchange name followed directly by the token digits, with no separator.
        return strExchange() + Integer.toString(token());
    }

    @Override
    public String strExchange()
    {
        return Enums.Exchange.toString(exchange());
    }

    @Override
    public int sellNumberOfOrders1()
    {
        return 0;
    }

    @Override
    public int sellNumberOfOrders2()
    {
        return 0;
    }

    @Override
    public int sellNumberOfOrders3()
    {
        return 0;
    }

    @Override
    public int sellNumberOfOrders4()
    {
        return 0;
    }

    @Override
    public int sellNumberOfOrders5()
    {
        return 0;
    }

    @Override
    public long totalBuyQty()
    {
        return 0;
    }

    @Override
    public long totalSellQty()
    {
        return 0;
    }


    //END METHODS

}
