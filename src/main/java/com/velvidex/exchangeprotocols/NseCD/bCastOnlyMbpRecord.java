/*
 * Decodes a fixed 226-byte market-by-price broadcast record that is already held in a byte array,
 * and exposes it through the tick interface. Each accessor reads its field big-endian at a fixed
 * offset into the inherited _buffer on every call, so nothing is cached. Price fields are stored
 * as scaled integers; the tick methods turn them into floats by dividing by divisor, while
 * quantities and order counts pass through raw. change, percent and value combine several raw
 * reads. setLtp writes into the same bytes that lastTradedPrice reads, so every later
 * price-derived call sees the new value.
 */
package com.velvidex.exchangeprotocols.NseCD;

import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.tick;

import java.util.GregorianCalendar;

public class bCastOnlyMbpRecord extends Packet implements tick {
    private final int bufferOffset = 2;
    public static final int PacketSize = 226;
    /**
     * Scale shared by every price conversion: a raw 835000000 gives 835000000 / 10000000 = 83.5. A
     * float keeps only about seven significant digits, so large raw prices can lose their last
     * digits.
     */
    private final float divisor = 10000000f;
    public bCastOnlyMbpRecord(byte[] buff) { super(buff);  }
    /**
     * Starts from a zeroed buffer, so every getter returns 0 until bytes are written into it.
     */
    bCastOnlyMbpRecord() { super(new byte[PacketSize]); }
    @Override public int token() { return BitConvertor.IntFromBigEndian(_buffer, 0); }
    public short bookType() { return BitConvertor.ShortFromBigEndian(_buffer, 4); }
    public short tradingStatus() { return BitConvertor.ShortFromBigEndian(_buffer, 6); }
    @Override public int volume() { return BitConvertor.IntFromBigEndian(_buffer, 8); }
    public int lastTradedPrice() { return BitConvertor.IntFromBigEndian(_buffer, 12); }
    /**
     * Two-byte text field at 16, read through the inherited getString.
     */
    public String _netChangeIndicator() { return getString(16, 2); }
    /**
     * The four bytes at 18 are also passed to lut() as a seconds count.
     */
    public int lut_netPriceChangeFromClosingPrice() { return BitConvertor.IntFromBigEndian(_buffer, 18); }
    @Override public int ltq() { return BitConvertor.IntFromBigEndian(_buffer, 22); }
    public int lastTradedTime() { return BitConvertor.IntFromBigEndian(_buffer, 26); }
    public int averageTradePrice() { return BitConvertor.IntFromBigEndian(_buffer, 30); }
    public short auctionNumber() { return BitConvertor.ShortFromBigEndian(_buffer, 34); }
    public short auctionStatus() { return BitConvertor.ShortFromBigEndian(_buffer, 36); }
    public short initiatorType() { return BitConvertor.ShortFromBigEndian(_buffer, 38); }
    public int initiatorPrice() { return BitConvertor.IntFromBigEndian(_buffer, 40); }
    public int initiatorQty() { return BitConvertor.IntFromBigEndian(_buffer, 44); }
    public int auctionPrice() { return BitConvertor.IntFromBigEndian(_buffer, 48); }
    public int auctionQty() { return BitConvertor.IntFromBigEndian(_buffer, 52); }
    /**
     * The five buy levels are 12 bytes each, laid out as quantity (4), price (4), order count (2)
     * and flag (2). Level n starts at 56 + 12*(n-1), so level 2 starts at 68 and level 5 at 104.
     */
    @Override public int bidQty1() { return BitConvertor.IntFromBigEndian(_buffer, 56); }
    public int buyPrice1() { return BitConvertor.IntFromBigEndian(_buffer, 60); }
    /**
     * The order count is a 2-byte field widened to the interface's int.
     */
    @Override public int buyNumberOfOrders1() { return BitConvertor.ShortFromBigEndian(_buffer, 64); }
    public short buyBbBuySellFlag1() { return BitConvertor.ShortFromBigEndian(_buffer, 66); }
    @Override public int bidQty2() { return BitConvertor.IntFromBigEndian(_buffer, 68); }
    public int buyPrice2() { return BitConvertor.IntFromBigEndian(_buffer, 72); }
    @Override public int buyNumberOfOrders2() { return BitConvertor.ShortFromBigEndian(_buffer, 76); }
    public short buyBbBuySellFlag2() { return BitConvertor.ShortFromBigEndian(_buffer, 78); }
    @Override public int bidQty3() { return BitConvertor.IntFromBigEndian(_buffer, 80); }
    public int buyPrice3() { return BitConvertor.IntFromBigEndian(_buffer, 84); }
    @Override public int buyNumberOfOrders3() { return BitConvertor.ShortFromBigEndian(_buffer, 88); }
    public short buyBbBuySellFlag3() { return BitConvertor.ShortFromBigEndian(_buffer, 90); }
    @Override public int bidQty4() { return BitConvertor.IntFromBigEndian(_buffer, 92); }
    public int buyPrice4() { return BitConvertor.IntFromBigEndian(_buffer, 96); }
    @Override public int buyNumberOfOrders4() { return BitConvertor.ShortFromBigEndian(_buffer, 100); }
    public short buyBbBuySellFlag4() { return BitConvertor.ShortFromBigEndian(_buffer, 102); }
    @Override public int bidQty5() { return BitConvertor.IntFromBigEndian(_buffer, 104); }
    public int buyPrice5() { return BitConvertor.IntFromBigEndian(_buffer, 108); }
    @Override public int buyNumberOfOrders5() { return BitConvertor.ShortFromBigEndian(_buffer, 112); }
    public short buyBbBuySellFlag5() { return BitConvertor.ShortFromBigEndian(_buffer, 114); }
    /**
     * The sell side uses the same 12-byte level layout and starts at 116 = 56 + 5*12, right after
     * buy level 5.
     */
    @Override public int askQty1() { return BitConvertor.IntFromBigEndian(_buffer, 116); }
    public int sellPrice1() { return BitConvertor.IntFromBigEndian(_buffer, 120); }
    @Override public int sellNumberOfOrders1() { return BitConvertor.ShortFromBigEndian(_buffer, 124); }
    public short sellBbBuySellFlag1() { return BitConvertor.ShortFromBigEndian(_buffer, 126); }
    @Override public int askQty2() { return BitConvertor.IntFromBigEndian(_buffer, 128); }
    public int sellPrice2() { return BitConvertor.IntFromBigEndian(_buffer, 132); }
    @Override public int sellNumberOfOrders2() { return BitConvertor.ShortFromBigEndian(_buffer, 136); }
    public short sellBbBuySellFlag2() { return BitConvertor.ShortFromBigEndian(_buffer, 138); }
    @Override public int askQty3() { return BitConvertor.IntFromBigEndian(_buffer, 140); }
    public int sellPrice3() { return BitConvertor.IntFromBigEndian(_buffer, 144); }
    @Override public int sellNumberOfOrders3() { return BitConvertor.ShortFromBigEndian(_buffer, 148); }
    public short sellBbBuySellFlag3() { return BitConvertor.ShortFromBigEndian(_buffer, 150); }
    @Override public int askQty4() { return BitConvertor.IntFromBigEndian(_buffer, 152); }
    public int sellPrice4() { return BitConvertor.IntFromBigEndian(_buffer, 156); }
    @Override public int sellNumberOfOrders4() { return BitConvertor.ShortFromBigEndian(_buffer, 160); }
    public short sellBbBuySellFlag4() { return BitConvertor.ShortFromBigEndian(_buffer, 162); }
    @Override public int askQty5() { return BitConvertor.IntFromBigEndian(_buffer, 164); }
    public int sellPrice5() { return BitConvertor.IntFromBigEndian(_buffer, 168); }
    @Override public int sellNumberOfOrders5() { return BitConvertor.ShortFromBigEndian(_buffer, 172); }
    public short sellBbBuySellFlag5() { return BitConvertor.ShortFromBigEndian(_buffer, 174); }
    public short bbTotalBuyFlag() { return BitConvertor.ShortFromBigEndian(_buffer, 176); }
    public short bbTotalSellFlag() { return BitConvertor.ShortFromBigEndian(_buffer, 178); }
    // stored as the bits of a double
    @Override public long totalBuyQty() { return (long) Double.longBitsToDouble(BitConvertor.LongFromBigEndian(_buffer, 180));  }
    /**
     * Same decoding as totalBuyQty at 188. The cast truncates toward zero, so 1500.9 gives 1500.
     * By Java's rules a NaN becomes 0 and values past the long range clamp to Long.MAX_VALUE or
     * Long.MIN_VALUE.
     */
    @Override public long totalSellQty() { return (long) Double.longBitsToDouble(BitConvertor.LongFromBigEndian(_buffer, 188));  }
    /**
     * Single bytes at 196 and 197 are returned as-is, with no byte order involved.
     */
    public byte mbpIndicator() { return _buffer[196]; }
    public byte reserved1() { return _buffer[197]; }
    public int closingPrice() { return BitConvertor.IntFromBigEndian(_buffer, 198); }
    public int openPrice() { return BitConvertor.IntFromBigEndian(_buffer, 202); }
    public int highPrice() { return BitConvertor.IntFromBigEndian(_buffer, 206); }
    public int lowPrice() { return BitConvertor.IntFromBigEndian(_buffer, 210); }
    /**
     * The open-interest fields at 214, 218 and 222 are raw and unscaled. The last one ends at byte
     * 225, which is why PacketSize is 226.
     */
    public int currentOI() { return BitConvertor.IntFromBigEndian(_buffer, 214); }
    public int highOI() { return BitConvertor.IntFromBigEndian(_buffer, 218); }
    public int lowOI() { return BitConvertor.IntFromBigEndian(_buffer, 222); }

    /**
     * Builds the key by prefixing "CD" to the decimal token, so token 1234 gives "CD1234".
     */
    @Override public String tokenID() { return "CD" + token(); }
    @Override public boolean IsPriceDiscovery() { return false; }
    @Override public float atp() { return  averageTradePrice() / divisor; }
    /**
     * The divisor is applied twice here, once inside atp() and once more here. For volume 1000 and
     * a raw average of 835000000, atp is 83.5 and the result is 1000 * 83.5 / 10000000 = 0.00835.
     */
    @Override public float value() { return volume() * atp()/ divisor; }
    @Override public float ltp() { return (float) lastTradedPrice() / divisor; }
    @Override public float open() { return openPrice()/ divisor; }
    @Override public float high() { return highPrice()/ divisor;  }
    @Override public float low() { return lowPrice()/ divisor;  }
    @Override public float bid1() { return buyPrice1()/ divisor;  }
    @Override public float bid2() { return buyPrice2()/ divisor;    }
    @Override public float bid3() { return buyPrice3()/ divisor;    }
    @Override public float bid4() { return buyPrice4()/ divisor;    }
    @Override public float bid5() { return buyPrice5()/ divisor;   }
    @Override public float ask1() { return sellPrice1()/ divisor;  }
    @Override public float ask2() { return sellPrice2()/ divisor;    }
    @Override public float ask3() { return sellPrice3()/ divisor;    }
    @Override public float ask4() { return sellPrice4()/ divisor;    }
    @Override public float ask5() { return sellPrice5()/ divisor;  }
    /**
     * A raw last price of 0 means no trade, and the method returns 0 instead of -close().
     * Otherwise, for example, 83.5 - 83.0 = 0.5.
     */
    @Override public float change() { if (lastTradedPrice() == 0) return 0; else return ltp() - close(); }
    @Override
    public float percent() {
        // The closing price is the denominator, so it is checked first; float division by 0 would
        // give Infinity or NaN. The scale cancels, so raw ints are used: (835000000 - 830000000) *
        // 100 / 830000000 ≈ 0.6024.
        if (closingPrice() == 0) return 0;
        else if(lastTradedPrice()==0) return 0;
        else {
            return (lastTradedPrice() - closingPrice()) * 100f / closingPrice();
        }
    }
    @Override public float close() { return closingPrice() / divisor; }
    /**
     * The raw int from offset 26 goes unchanged to the inherited dateFromSecondsSince1980.
     */
    @Override public GregorianCalendar ltt() { return dateFromSecondsSince1980(lastTradedTime());  }
    @Override public int oi() { return currentOI(); }
    @Override public int hoi() { return highOI();  }
    @Override public int loi() { return lowOI(); }
    /**
     * Reuses the bytes at 18, the same ones lut_netPriceChangeFromClosingPrice returns, as the
     * timestamp.
     */
    @Override public GregorianCalendar lut() { return dateFromSecondsSince1980(lut_netPriceChangeFromClosingPrice()); }
    /**
     * Because ltp, change and percent all reread offset 12, they follow this write at once. By
     * Math.round rules a NaN input is stored as 0, and large negative inputs clamp to
     * Integer.MIN_VALUE.
     */
    @Override public void setLtp(float ltp) {
        // This writes the scaled int, rounded, back into the bytes ltp() reads. It saturates at
        // Integer.MAX_VALUE, so anything above 214.7483647 is stored as that cap. Float rounding
        // can also shift the low digits of the raw value.
        intToBigEndian(Math.round(ltp * divisor),  12);//set it to ltp field
    }
    /**
     * Same code 0x10 as msAssetData and msBcastVctMsgs.Exchange.
     */
    @Override public short exchange() { return 0x10; }
    @Override public String strExchange() { return  "NseCD"; }
    /**
     * Prices are displayed with four decimals, so 83.5 formats as "83.5000" even though the
     * divisor gives seven decimal places of resolution.
     */
    @Override public String formatString() { return  "%.4f"; }
    @Override public String indexName() { return ""; }
    /**
     * Returns the constant, whatever the actual array length is.
     */
    @Override public int length() {
        return PacketSize;
    }
}
