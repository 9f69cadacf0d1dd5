/*
 * Decodes one 212-byte market-by-price record from a byte array at fixed offsets and exposes it
 * through the tick interface. Raw int prices are turned into floats by helpers such as ltp, bid1
 * and ask1, which divide by 100. change and percent are derived from the last traded and closing
 * prices. Every accessor reads _buffer on each call, so a value written by setLtp shows up in
 * later ltp, change and percent results. The no-argument constructor gives a zero-filled record
 * that only this package can create.
 */
package com.velvidex.exchangeprotocols.NseCm;

import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.tick;

import java.util.GregorianCalendar;

public class bCastOnlyMbpRecord extends Packet implements tick {
	
    public static final int PacketSize =212;
    public short exchange() {
		return 1;		//NSE
	}

	@Override
	public String strExchange() {
		return "NseCm";
	}
	@Override
	public int length() {
		return PacketSize;
	}
	@Override
	public String formatString() {
		return "%.2f";
	}
	public bCastOnlyMbpRecord(byte[] buffer) {
		super(buffer);
	}

	bCastOnlyMbpRecord()
    {
    	super(new byte[PacketSize]);
    }

    /**
     * Reads a two-byte value at offset 0 and widens it to int, as tick requires.
     */
    @Override
	public int token()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 0);
    }


    public short bookType()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 2);
    }


    public short tradingStatus()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 4);
    }


    @Override
	public int volume()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 6);
    }
   public int lastTradedPrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 10);
    }


   /**
    * Two characters at 14, between the last traded price and the int at 16.
    */
   public String _netChangeIndicator()
    {
        return getString(14,2);
    }


   public int lut_netPriceChangeFromClosingPrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 16);
    }

   @Override
	public int ltq()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 20);
    }


   public int lastTradedTime()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 24);
    }


   public int averageTradePrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 28);
    }


   /**
    * Offsets 32 to 53 hold the auction fields: number, status and initiator type as shorts, then
    * initiator price, initiator quantity, auction price and auction quantity as ints.
    */
   public short auctionNumber()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 32);
    }


   public short auctionStatus()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 34);
    }


   public short initiatorType()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 36);
    }


   public int initiatorPrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 38);
    }


   public int initiatorQty()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 42);
    }


   public int auctionPrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 46);
    }


   
   public int auctionQty()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 50);
    }

   /**
    * Five buy levels start here, each 12 bytes: quantity at +0, price at +4, order count at +8 and
    * flag at +10, so level 3 begins at 54+24=78.
    */
   @Override
	public int bidQty1()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 54);
    }


   public int buyPrice1()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 58);
    }


   /**
    * The order count is stored as a short and widened to int to fit tick.
    */
   @Override
	public int buyNumberOfOrders1()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 62);
    }

   public short buyBbBuySellFlag1()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 64);
    }


    @Override
	public int bidQty2()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 66);
    }


    public int buyPrice2()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 70);
    }


   @Override
	public int buyNumberOfOrders2()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 74);
    }


   public short buyBbBuySellFlag2()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 76);
    }

   @Override
	public int bidQty3()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 78);
    }


   public int buyPrice3()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 82);
    }


   

   @Override
	public int buyNumberOfOrders3()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 86);
    }


   public short buyBbBuySellFlag3()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 88);
    }


   @Override
	public int bidQty4()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 90);
    }


   public int buyPrice4()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 94);
    }



   @Override
	public int buyNumberOfOrders4()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 98);
    }


   public short  buyBbBuySellFlag4()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 100);
    }


   @Override
	public int bidQty5()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 102);
    }


   

   public int buyPrice5()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 106);
    }



   @Override
	public int buyNumberOfOrders5()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 110);
    }



   public short buyBbBuySellFlag5()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 112);
    }



   /**
    * The sell levels repeat the buy layout from 114, so level 5 begins at 114+48=162 and the total
    * flags after it start at 174.
    */
   @Override
	public int askQty1()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 114);
    }



   public int sellPrice1()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 118);
    }


   @Override
	public int sellNumberOfOrders1()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 122);
    }


   public short sellBbBuySellFlag1()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 124);
    }


   @Override
	public int askQty2()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 126);
    }


   public int sellPrice2()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 130);
    }


   @Override
	public int sellNumberOfOrders2()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 134);
    }


   public short sellBbBuySellFlag2()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 136);
    }


   @Override
	public int askQty3()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 138);
    }

   public int sellPrice3()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 142);
    }


   @Override
	public int sellNumberOfOrders3()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 146);
    }


   public short sellBbBuySellFlag3()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 148);
    }


   @Override
	public int askQty4()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 150);
    }


   public int sellPrice4()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 154);
    }
  


    @Override
	public int sellNumberOfOrders4()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 158);
    }


   public short  sellBbBuySellFlag4()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 160);
    }

    @Override
	public int askQty5()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 162);
    }


   public int sellPrice5()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 166);
    }


   @Override
	public int sellNumberOfOrders5()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 170);
    }


   public short sellBbBuySellFlag5()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 172);
    }
  
  
   public short bbTotalBuyFlag()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 174);
    }


  public short bbTotalSellFlag()
    {
         return BitConvertor.ShortFromBigEndian(_buffer, 176);
    }


  
  /**
   * Casting the decoded double to long drops any fraction, so 1500.9 becomes 1500.
   */
  @Override
	public long totalBuyQty()
  {
      // stored as a big-endian double
      return (long) Double.longBitsToDouble(BitConvertor.LongFromBigEndian(_buffer, 178));
  }


  @Override
	public long totalSellQty()
  {
      return (long) Double.longBitsToDouble(BitConvertor.LongFromBigEndian(_buffer, 186));
  }


  /**
   * Single raw bytes at 194 and 195, returned without conversion.
   */
  public byte mbpIndicator()
    {
        return _buffer[194];
    }


  public byte reserved1()
    {
        return _buffer[195];
    }


  /**
   * The closing, open, high and low prices fill the last 16 bytes, 196 to 211, ending at
   * PacketSize 212.
   */
  public int  closingPrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 196);
    }


  public int openPrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 200);
    }


  public int highPrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 204);
    }


  public int lowPrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 208);
    }
  
  
 
	/**
	 * Prefixes "NSE" even though strExchange gives "NseCm", so token 2885 yields "NSE2885".
	 */
	public String tokenID(){
		return  "NSE" + token();
	}
	/**
	 * A raw value of 12345 becomes 123.45.
	 */
	public float ltp(){
		return lastTradedPrice()/100F;
	}

	
	/**
	 * Multiplies volume by the scaled average price and divides by 10,000,000. Volume 1000 with
	 * averageTradePrice 25050 gives 1000*250.5/10000000 = 0.02505.
	 */
	public float value(){
		return volume() * atp() / 10000000F;    //In Crs.
	}

	public float atp(){
		return averageTradePrice() / 100F;
	}
	
	public float open(){
		return openPrice()/ 100F;
	}
	public float high(){
		return  highPrice() / 100F;
	}
	public float low(){
		return  lowPrice() / 100F;
	}
	public float bid1(){
		return buyPrice1()/ 100F;
	}
	public float bid2(){
		return buyPrice2()/ 100F;
	}
	public float bid3(){
		return buyPrice3()/ 100F;
	}
	public float bid4(){
		return buyPrice4()/ 100F;
	}
	public float bid5(){
		return buyPrice5()/ 100F;
	}
	public float ask1(){
		return sellPrice1()/ 100F;
	}
	public float ask2(){
		return sellPrice2()/ 100F;
	}
	public float ask3(){
		return sellPrice3()/ 100F;
	}
	public float ask4(){
		return sellPrice4()/ 100F;
	}
	public float ask5(){
		return sellPrice5()/ 100F;
	}

	/**
	 * A zero last traded price returns 0 rather than minus the close. LTP 10500 and close 10000
	 * give 105.0-100.0 = 5.0.
	 */
	public float change(){
		if( lastTradedPrice()==0) return 0; //Ignore changes for stale records.
		return ltp() - close();
	}
	/**
	 * Works on the raw ints, so the divide-by-100 scaling cancels out. The zero-close guard keeps
	 * the float division from yielding infinity or NaN. Close 10000 and LTP 10500 give
	 * 500*100/10000 = 5.0.
	 */
	public float percent(){
		if ( closingPrice() == 0) { return 0;}
		if(lastTradedPrice()==0) return 0;  //Ignore changes for stale records.
		return ((lastTradedPrice() - closingPrice() ) *100F ) / closingPrice();
	}
	public float close(){
		return  closingPrice() / 100F;
	}
	/**
	 * Passes the int at offset 24 to dateFromSecondsSince1980.
	 */
	public GregorianCalendar  ltt(){
    	return dateFromSecondsSince1980(lastTradedTime());
	}
	/**
	 * Reads the int at offset 16 through lut_netPriceChangeFromClosingPrice and hands it to the
	 * same seconds converter that ltt uses.
	 */
	public GregorianCalendar lut() {
		return dateFromSecondsSince1980( lut_netPriceChangeFromClosingPrice());
	}
	
	/**
	 * True only when tradingStatus reads 6.
	 */
	public boolean IsPriceDiscovery() {
		return tradingStatus()==6;
	}
	public void setLtp(float ltp) {
		// Writes offset 10, the field read by lastTradedPrice(), rounded to the nearest hundredth,
		// so 123.456 stores 12346.
		intToBigEndian(Math.round(ltp * 100F),10);
	}

    /**
     * Fixed 0 and empty values for tick members that have no bytes in this record.
     */
    public int hoi(){ return 0;}
    public int loi(){ return 0;}
	public int oi() { return 0;}
	public String indexName() {return "";}		//For index records
}
