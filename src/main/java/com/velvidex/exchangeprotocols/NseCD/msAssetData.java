/*
 * Decodes a 76-byte message made of a 40-byte header, parsed by MessageHeader from the same array,
 * and a 36-byte body. The body holds token, bid, ask and deal prices, symbol, instrument name and
 * closing price, all at offsets relative to baseOffset. Through the tick interface only token,
 * ltp, bid1, ask1, close, change and percent come from the body. Every other price, quantity,
 * order count and open-interest method returns 0, and both timestamps return the current time.
 * setLtp overwrites the deal-price bytes, so ltp, change and percent follow it.
 */
package com.velvidex.exchangeprotocols.NseCD;

import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.tick;

import java.util.GregorianCalendar;

public class msAssetData extends Packet implements tick {
    /**
     * Built in the constructor from the same array that is passed to super.
     */
    public MessageHeader MessageHeader ;
    /**
     * The body's last field, closingPrice, sits at 40 + 32 and ends at byte 75.
     */
    public static final int PacketSize =  40 +36;
    /**
     * Every body getter adds this offset, so bidPrice reads absolute 44, askPrice 48 and dealPrice
     * 52.
     */
    private short baseOffset = 40;
    private final float divisor = 10000000f;
    public msAssetData(byte[] buff) {
        super(buff);
        MessageHeader = new MessageHeader(buff);
    }
    /**
     * The header is built over the same zeroed array, so all of its fields start at 0 as well.
     */
    msAssetData() { this(new byte[PacketSize]); }

    @Override public int token() { return BitConvertor.IntFromBigEndian(_buffer, baseOffset + 0); }
    @Override public String tokenID() { return "CD" + token(); }
    @Override public float ltp() {
        return (float) dealPrice() / divisor;
    }
    /**
     * Returns 0 if either the deal price or the closing price is raw 0. Otherwise it returns the
     * scaled difference, for example 83.5 - 83.0 = 0.5.
     */
    @Override public float change(){
        if (dealPrice()==0) return 0;
        else if (closingPrice()==0) return 0;
        else return ltp() - close();
    }
    @Override     public float percent() {
        // The same guards as change keep the division away from 0. The scale cancels: (835000000 -
        // 830000000) * 100 / 830000000 ≈ 0.6024.
        if (dealPrice()==0) return 0;
        else if (closingPrice()==0) return 0;
        else return (dealPrice() - closingPrice()) * 100f / closingPrice();
    }
    /**
     * The message has no volume, OHLC or deeper book fields, so these methods return 0.
     */
    @Override public float atp() { return 0; }
    @Override public float value() { return 0; }
    @Override public int volume(){ return 0; }
    @Override public float open() { return 0; }
    @Override public float high()  { return 0;  }
    @Override public float low() { return 0; }
    /**
     * Only the first depth level exists; it is taken from the single bid and ask prices, scaled by
     * divisor.
     */
    @Override public float bid1() {return bidPrice() / divisor;  }
    @Override public float bid2() {  return 0;    }
    @Override public float bid3() {  return 0;    }
    @Override public float bid4() {  return 0;  }
    @Override public float bid5() { return 0;  }
    @Override public int bidQty1() { return 0;  }
    @Override public int bidQty2() { return 0;    }
    @Override public int bidQty3() { return 0;    }
    @Override public int bidQty4() { return 0;  }
    @Override public int bidQty5() { return 0;  }
    @Override public int buyNumberOfOrders1() { return 0; }
    @Override public int buyNumberOfOrders2() { return 0; }
    @Override public int buyNumberOfOrders3() {  return 0;    }
    @Override public int buyNumberOfOrders4() {  return 0;  }
    @Override public int buyNumberOfOrders5() {  return 0;  }
    @Override public float ask1() { return askPrice() / divisor;    }
    @Override public float ask2() { return  0;    }
    @Override public float ask3() { return 0;    }
    @Override public float ask4() { return 0;    }
    @Override public float ask5() { return 0;    }
    @Override public int askQty1() { return 0;   }
    @Override public int askQty2() { return 0;   }
    @Override public int askQty3() { return 0;    }
    @Override public int askQty4() { return 0;    }
    @Override public int askQty5() { return 0;    }
    @Override public int sellNumberOfOrders1() { return 0; }
    @Override public int sellNumberOfOrders2() {  return 0;   }
    @Override public int sellNumberOfOrders3() {  return 0;   }
    @Override public int sellNumberOfOrders4() {  return 0;  }
    @Override public int sellNumberOfOrders5() {  return 0;  }
    @Override public long totalBuyQty()  { return 0;  }
    @Override public long totalSellQty()  { return 0; }
    @Override public float close() { return closingPrice() / divisor;  }
    /**
     * Returns the current time in the default time zone, as a new instance on each call; the
     * message carries no trade time.
     */
    @Override public GregorianCalendar ltt() {
        return new GregorianCalendar();
    }
    @Override public int oi() { return 0; }
    @Override public int hoi() {return 0; }
    @Override public int loi() { return 0; }
    @Override public int ltq(){ return 0; }
    @Override public GregorianCalendar lut() {
        return new GregorianCalendar();
    }
    /**
     * By Math.round rules a NaN input is stored as 0.
     */
    @Override public void setLtp(float ltp) {
        // This lands at absolute offset 52, the bytes dealPrice() reads. It rounds and
        // saturates the same way as in the MBP record.
        intToBigEndian(Math.round(ltp * divisor),  baseOffset + 12);//set it to dealprice field
    }
    @Override public boolean IsPriceDiscovery() {
        return false;
    }
    @Override public short exchange() {
        return 0x10;
    }
    @Override public String strExchange() {
        // Returns the short code, the same text tokenID puts before the token.
        return "CD";
    }
    @Override public String formatString() {
        return "%.4f";
    }
    @Override public String indexName() { return ""; }


    public int bidPrice(){  return BitConvertor.IntFromBigEndian(_buffer, baseOffset + 4);}
    public int askPrice(){  return BitConvertor.IntFromBigEndian(_buffer, baseOffset + 8);}
    public int dealPrice(){  return BitConvertor.IntFromBigEndian(_buffer, baseOffset + 12);}
    /**
     * Ten bytes at absolute 56, followed directly by the six-byte instrument name at 66.
     */
    public String Symbol(){
        return getString(baseOffset + 16, 10);
    }
    public String InstrumentName(){
        return getString(baseOffset + 16 + 10, 6);
    }
    /**
     * Closing price at absolute 72, the last four bytes of the packet. change and percent treat a
     * raw 0 here as no close.
     */
    public int closingPrice(){  return BitConvertor.IntFromBigEndian(_buffer, baseOffset + 32);}

    @Override public int length() {
        return PacketSize;
    }
}
