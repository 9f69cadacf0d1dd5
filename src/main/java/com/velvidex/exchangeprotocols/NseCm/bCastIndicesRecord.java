/*
 * Reads one 72-byte index broadcast record in place and presents it through the tick interface, so
 * an index level looks like a quote to tick consumers. Index levels are stored as big-endian ints
 * in hundredths and read through BitConvertor, while the depth, volume and open-interest members
 * return fixed zeros. The token is not read from the buffer: until setToken is called, token
 * returns 0 and tokenID returns NSE0.
 */
package com.velvidex.exchangeprotocols.NseCm;

import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.tick;

import java.util.GregorianCalendar;

public class bCastIndicesRecord extends Packet implements tick{
    public static final int PacketSize=72;
    public bCastIndicesRecord(byte[] buffer, int logTime)
    {
        super(buffer);
        // Log time comes only from this constructor; the no-argument constructor leaves it 0.
        _logTime = logTime;
    }

    bCastIndicesRecord()
    {
        super(new byte[PacketSize]);
    }
    @Override
    public String indexName(){return getString(0, 21);}
    /**
     * Divides the stored int by 100, so 1800050 becomes 18000.5.
     */
    public float indexValue(){return (float)BitConvertor.IntFromBigEndian(_buffer,22)/(float)100;}
    public float highIndexValue(){return (float)BitConvertor.IntFromBigEndian(_buffer,26)/(float)100;}
    public float lowIndexValue(){return (float)BitConvertor.IntFromBigEndian(_buffer,30)/(float)100;}
    public float openingIndex(){return (float)BitConvertor.IntFromBigEndian(_buffer,34)/(float)100;}
    public float closingIndex(){return (float)BitConvertor.IntFromBigEndian(_buffer,38)/(float)100;}
    public float percentChange(){return (float)BitConvertor.IntFromBigEndian(_buffer,42)/(float)100;}
    public float yearlyHigh(){return (float)BitConvertor.IntFromBigEndian(_buffer,46)/(float)100;}
    public float yearlyLow(){return (float)BitConvertor.IntFromBigEndian(_buffer,50)/(float)100;}
    public int noOfUpMoves(){return BitConvertor.IntFromBigEndian(_buffer,54);}
    public int noOfDownMoves(){return BitConvertor.IntFromBigEndian(_buffer,58);}
    /**
     * Eight bytes at offset 62, ending at byte 69 inside the 72-byte record.
     */
    public long marketCapitalization(){return BitConvertor.LongFromBigEndian(_buffer,62);}

    private int _token;
    public void setToken(int value) { _token = value; }

    @Override
    public int token() { return _token; }

    @Override
    public String tokenID() { return "NSE"+token(); }
    private int _logTime;

    /**
     * ltp is the current index level, the same field setLtp writes.
     */
    @Override
    public float ltp() { return indexValue(); }
    /**
     * Change is computed, not read: 18000.50 minus 17900.25 gives 100.25. percent, by contrast,
     * comes straight from the stored percentage field.
     */
    @Override
    public float change() { return indexValue()-closingIndex(); }
    @Override
    public float percent() { return percentChange(); }
    @Override
    public float atp() { return 0; }
    @Override
    public int volume() { return 0; }    
    /**
     * An index record has no trade time, so this returns null and callers must handle that.
     */
    @Override
    public GregorianCalendar ltt() {return null;}
    @Override
    public int ltq() { return 0; }
    /**
     * Scales market capitalization down by 100000 in float arithmetic, so 250000000 gives 2500.0,
     * and very large values lose their low digits.
     */
    @Override
    public float value() { return (float)marketCapitalization()/(float)100000; }
    @Override
    public float open() { return (float)openingIndex(); }
    @Override
    public float high() { return (float)highIndexValue(); }
    @Override
    public float low() { return (float)lowIndexValue(); }
    @Override
    public float close() { return (float)closingIndex(); }
    @Override
    public int oi() { return 0; }
    @Override
    public int loi() { return 0; }
    @Override
    public int hoi() { return 0; }
    @Override
    public float bid1() { return 0; }
    @Override
    public float bid2() { return 0; }
    @Override
    public float bid3() { return 0; }
    @Override
    public float bid4() { return 0; }
    @Override
    public float bid5() { return 0; }
    @Override
    public float ask1() { return 0; }
    @Override
    public float ask2() { return 0; }
    @Override
    public float ask3() { return 0; }
    @Override
    public float ask4() { return 0; }
    @Override
    public float ask5() { return 0; }
    @Override
    public int bidQty1() { return 0; }
    @Override
    public int bidQty2() { return 0; }
    @Override
    public int bidQty3() { return 0; }
    @Override
    public int bidQty4() { return 0; }
    @Override
    public int bidQty5() { return 0; }
    @Override
    public int buyNumberOfOrders1() { return 0; }
    @Override
    public int buyNumberOfOrders2() { return 0; }
    @Override
    public int buyNumberOfOrders3() { return 0; }
    @Override
    public int buyNumberOfOrders4() { return 0; }
    @Override
    public int buyNumberOfOrders5() { return 0; }
    @Override
    public int askQty1() { return 0; }
    @Override
    public int askQty2() { return 0; }
    @Override
    public int askQty3() { return 0; }
    @Override
    public int askQty4() { return 0; }
    @Override
    public int askQty5() { return 0; }
    @Override
    public int sellNumberOfOrders1() { return 0; }
    @Override
    public int sellNumberOfOrders2() { return 0; }
    @Override
    public int sellNumberOfOrders3() { return 0; }
    @Override
    public int sellNumberOfOrders4() { return 0; }
    @Override
    public int sellNumberOfOrders5() { return 0; }
    @Override
    public boolean IsPriceDiscovery() { return false; }
    @Override
    public short exchange() { return 1; }
    @Override
    public String strExchange() { return "NSE"; }
    @Override
    public long totalBuyQty() { return 0; }
    @Override
    public long totalSellQty() { return 0; }
    @Override
    public int length() { return PacketSize; }

    /**
     * Returns a new calendar set to the moment of each call, not a time taken from the record.
     */
    @Override
    public GregorianCalendar lut() { return new GregorianCalendar(); }

    @Override
    public void setLtp(float value) {
        // Writes the same field indexValue reads, in hundredths, rounded to the nearest.
        intToBigEndian(Math.round(value *100),22);
    }

    @Override
    public String formatString() { return "%.2f"; }

}
