/*
 * Decodes a 243-byte market snapshot for one instrument and serves it through the tick interface.
 * Raw fields are read at bodyOffset plus a fixed position. Most prices are private integers in
 * hundredths, and public accessors divide them by 100 to give floats shown with formatString's two
 * decimals. The broadcast header comes from McxBroadcastPacket, and lut reads the header's first
 * four bytes as the update time. Only setLtp writes, changing the field from which ltp, change and
 * percent are all derived.
 */
package com.velvidex.exchangeprotocols.MCX;

import com.velvidex.exchangeprotocols.protocols.tick;

public class MarketPicture extends McxBroadcastPacket implements tick {
  public static final int PacketSize = 243;
  /**
   * Sixteen bytes of broadcast header come before the body, so token reads buffer byte 17.
   */
  private static int bodyOffset = 16;
  /**
   * Prices travel as integer hundredths: a raw 123456 becomes 1234.56.
   */
  private static float Divisor = 100;

  MarketPicture() {super(new byte[PacketSize]);}
  public MarketPicture(byte[]DataBytes) { super(DataBytes);
  }

  public int token() { return intFromLittleEndian(bodyOffset + 1); }
  public int volume() { return intFromLittleEndian(bodyOffset + 7); }
  private int _lastTradedPrice() { return intFromLittleEndian(bodyOffset + 11); }
  public int ltq() { return intFromLittleEndian(bodyOffset + 15); }
  private int _lastTradeTime() { return intFromLittleEndian(bodyOffset + 19) ; }
  private int _averageTradedPrice() { return intFromLittleEndian(bodyOffset + 23);}
  /**
   * Each depth level spans 14 bytes, with quantity first, price at +4 and order count at +8, so
   * bid level 2 starts at 41 and the ask levels start at 97.
   */
  public int bidQty1() {return intFromLittleEndian(bodyOffset + 27);}
  private int _buyPrice1() {return intFromLittleEndian(bodyOffset + 31);}
  public int buyNumberOfOrders1() {return intFromLittleEndian(bodyOffset + 35);}
  public int bidQty2() {return intFromLittleEndian(bodyOffset + 41);}
  private int _buyPrice2() {return intFromLittleEndian(bodyOffset + 45);}
  public int buyNumberOfOrders2() {return intFromLittleEndian(bodyOffset + 49);}
  public int bidQty3() {return intFromLittleEndian(bodyOffset + 55);}
  private int _buyPrice3() {return intFromLittleEndian(bodyOffset + 59);}
  public int buyNumberOfOrders3() {return intFromLittleEndian(bodyOffset + 63);}
  public int bidQty4() {return intFromLittleEndian(bodyOffset + 69);}
  private int _buyPrice4() {return intFromLittleEndian(bodyOffset + 73);}
  public int buyNumberOfOrders4() {return intFromLittleEndian(bodyOffset + 77);}
  public int bidQty5() {return intFromLittleEndian(bodyOffset + 83);}
  private int _buyPrice5() {return intFromLittleEndian(bodyOffset + 87);}
  public int buyNumberOfOrders5() {return intFromLittleEndian(bodyOffset + 91);}
  public int askQty1() { return intFromLittleEndian(bodyOffset + 97);}
  private int _sellPrice1() { return intFromLittleEndian(bodyOffset + 101);}
  public int sellNumberOfOrders1() { return intFromLittleEndian(bodyOffset + 105);}
  public int askQty2() { return intFromLittleEndian(bodyOffset + 111);}
  private int _sellPrice2() { return intFromLittleEndian(bodyOffset + 115);}
  public int sellNumberOfOrders2() { return intFromLittleEndian(bodyOffset + 119);}
  public int askQty3() { return intFromLittleEndian(bodyOffset + 125);}
  private int _sellPrice3() { return intFromLittleEndian(bodyOffset + 129);}
  public int sellNumberOfOrders3() { return intFromLittleEndian(bodyOffset + 133);}
  public int askQty4() { return intFromLittleEndian(bodyOffset + 139);}
  private int _sellPrice4() { return intFromLittleEndian(bodyOffset + 143);}
  public int sellNumberOfOrders4() { return intFromLittleEndian(bodyOffset + 147);}
  public int askQty5() { return intFromLittleEndian(bodyOffset + 153);}
  private int _sellPrice5() { return intFromLittleEndian(bodyOffset + 157);}
  public int sellNumberOfOrders5() { return intFromLittleEndian(bodyOffset + 161);}
  /**
   * The eight bytes hold a double's bit pattern; the cast truncates toward zero, so 1234.9 becomes
   * 1234.
   */
  public long totalBuyQty() {return (long) Double.longBitsToDouble(longFromLitttleEndian(bodyOffset + 167));}
  public long totalSellQty() {return (long) Double.longBitsToDouble(longFromLitttleEndian(bodyOffset + 175));}
  private int _closePrice() { return intFromLittleEndian(bodyOffset + 185);}
  private int _openPrice() { return intFromLittleEndian(bodyOffset + 189);}
  private int _highPrice() { return intFromLittleEndian(bodyOffset + 193);}
  private int _lowPrice() { return intFromLittleEndian(bodyOffset + 197);}
  public int _oi() { return intFromLittleEndian(bodyOffset + 203);}
  public int _totalTrades() {return intFromLittleEndian(bodyOffset + 207);}
  public int _highestPriceEver() { return intFromLittleEndian(bodyOffset + 211);}
  public int _lowestPriceEver() { return intFromLittleEndian(bodyOffset + 215);}
  private long _totalTradedValue() { return (long)Double.longBitsToDouble(longFromLitttleEndian(bodyOffset + 219));}

  public String tokenID() { return "MCX" + String.valueOf(token()); }
  public float ltp() { return _lastTradedPrice()/Divisor; }
  /**
   * Returns 0 when no trade has printed; otherwise last price minus close, so raw 105000 against
   * 100000 gives 50.0.
   */
  public float change() { return _lastTradedPrice()==0 ? 0 : (_lastTradedPrice() - _closePrice())/Divisor; }
  /**
   * Checks close before dividing by it, and returns 0 when either price is 0; raw 105000 against a
   * close of 100000 gives 5.0 percent.
   */
  public float percent() { return _closePrice()==0 ? 0 : _lastTradedPrice()==0 ? 0 : (_lastTradedPrice() - _closePrice()) * 100F /_closePrice(); }
  /**
   * Scales the truncated traded value down by ten million, so 250000000 gives 25.0.
   */
  public float value() { return _totalTradedValue()/10000000F; }
  public float bid1() { return _buyPrice1()/Divisor; }
  public float bid2() { return _buyPrice2()/Divisor; }
  public float bid3() { return _buyPrice3()/Divisor; }
  public float bid4() { return _buyPrice4()/Divisor; }
  public float bid5() { return _buyPrice5()/Divisor; }
  public float ask1() { return _sellPrice1()/Divisor; }
  public float ask2() { return _sellPrice2()/Divisor; }
  public float ask3() { return _sellPrice3()/Divisor; }
  public float ask4() { return _sellPrice4()/Divisor; }
  public float ask5() { return _sellPrice5()/Divisor; }
  public float open() { return _openPrice()/Divisor; }
  public float high() { return _highPrice()/Divisor; }
  public float low() { return _lowPrice()/Divisor; }
  public float close() { return _closePrice()/Divisor; }
  public float atp() { return _averageTradedPrice()/Divisor; }
  /**
   * Takes off the fixed 315532800-second offset before converting, matching the other timestamps
   * in this package.
   */
  public java.util.GregorianCalendar ltt() {
    return dateFromSecondsSince1980(_lastTradeTime() - 315532800);
  }
  /**
   * A fixed code and name mark every snapshot as MCX, whatever the buffer holds.
   */
  public short exchange() { return 32; }
  public String strExchange() { return "MCX"; }
  public int oi() { return _oi(); }
  /**
   * Always 0; no field here is read for low or high open interest.
   */
  public int loi() { return 0; }
  public int hoi() { return 0; }

  public java.util.GregorianCalendar lut() {
    // Reads byte 0, inside the broadcast header, as the last update time.
    return dateFromSecondsSince1980(intFromLittleEndian(0) - 315532800);
  }
  public String indexName() { return "";
  }

  public float Highest() { return _highestPriceEver()/Divisor; }
  public float Lowest() { return _lowestPriceEver()/Divisor; }

  /**
   * Writes hundredths at the same offset ltp() reads, rounded: 1234.567 becomes 123457.
   */
  public void setLtp(float LastPrice) {
    intToLittleEndian(Math.round(LastPrice*Divisor), bodyOffset+11);
  }
  public String formatString() { return "%.2f";
  }

  /**
   * Reports the fixed 243 even when the wrapped array is longer.
   */
  public int length() { return PacketSize; }

  /**
   * Always false, and indexName is always empty, for these snapshots.
   */
  public boolean IsPriceDiscovery() { return false; }
}
