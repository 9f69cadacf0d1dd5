/*
 * Decodes one 198-byte call-auction market-by-price record from a byte array and exposes it
 * through the tick interface. It has the same helpers as bCastOnlyMbpRecord but a different
 * layout. No accessor reads bytes 10 to 13 or 36 to 39, so the last traded price sits at 14 and
 * the buy levels begin at 40. Helpers such as ltp, bid1 and ask1 divide raw int prices by 100.
 * change and percent compare the last traded and closing prices. lut takes nothing from the buffer
 * and reports the current system time instead.
 */
package com.velvidex.exchangeprotocols.NseCm;

import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.tick;

import java.util.GregorianCalendar;

public class callAuctionMbpRecord extends Packet implements tick {
	
	public static final int PacketSize =198;
	public short exchange() {
		return 1;		//NSE
	}

	@Override
	public String strExchange() {
		return "NSE";
	}
	@Override
	public int length() {
		return PacketSize;
	}
	@Override
	public String formatString() {
		return "%.2f";
	}
	public callAuctionMbpRecord(byte[] buffer) {
		super(buffer);
	}

	callAuctionMbpRecord()
    {
    	super(new byte[PacketSize]);
    }

    /**
     * Reads a two-byte value at offset 0 and widens it to int for tick.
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
    /**
     * Sits at 14, four bytes later than in bCastOnlyMbpRecord. setLtp writes to the same offset.
     */
    public int lastTradedPrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 14);
    }


    /**
     * Two characters at 18, directly after the last traded price.
     */
    public String _netChangeIndicator()
    {
        return getString(18,2);
    }


    public int netPriceChangeFromClosingPrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 20);
    }

    @Override
	public int ltq()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 24);
    }


    public int lastTradedTime()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 28);
    }


    public int averageTradePrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 32);
    }



    /**
     * Five buy levels start at 40, each 12 bytes: quantity at +0, price at +4, order count at +8
     * and flag at +10, so level 5 begins at 40+48=88.
     */
    @Override
	public int bidQty1()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 40);
    }


    public int buyPrice1()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 44);
    }


    /**
     * The order count is stored as a short and widened to int to fit tick.
     */
    @Override
	public int buyNumberOfOrders1()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 48);
    }


    public short buyBbBuySellFlag1()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 50);
    }


    @Override
	public int bidQty2()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 52);
    }


    public int buyPrice2()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 56);
    }


    @Override
	public int buyNumberOfOrders2()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 60);
    }


    public short buyBbBuySellFlag2()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 62);
    }

    @Override
	public int bidQty3()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 64);
    }


    public int buyPrice3()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 68);
    }


    @Override
	public int buyNumberOfOrders3()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 72);
    }


    public short buyBbBuySellFlag3()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 74);
    }


    @Override
	public int bidQty4()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 76);
    }


    public int buyPrice4()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 80);
    }



    @Override
	public int buyNumberOfOrders4()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 84);
    }


    public short buyBbBuySellFlag4()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 86);
    }


    @Override
	public int bidQty5()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 88);
    }


    

    public int buyPrice5()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 92);
    }




    @Override
	public int buyNumberOfOrders5()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 96);
    }



    public short buyBbBuySellFlag5()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 98);
    }



    /**
     * The sell levels repeat the buy layout from 100, so level 5 begins at 148 and the total flags
     * follow at 160 and 162.
     */
    @Override
	public int askQty1()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 100);
    }



    public int sellPrice1()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 104);
    }


    @Override
	public int sellNumberOfOrders1()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 108);
    }


    public short sellBbBuySellFlag1()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 110);
    }


    @Override
	public int askQty2()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 112);
    }


    public int sellPrice2()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 116);
    }


    @Override
	public int sellNumberOfOrders2()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 120);
    }


    public short sellBbBuySellFlag2()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 122);
    }


    @Override
	public int askQty3()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 124);
    }

    public int sellPrice3()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 128);
    }


    @Override
	public int sellNumberOfOrders3()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 132);
    }


    public short sellBbBuySellFlag3()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 134);
    }


    @Override
	public int askQty4()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 136);
    }


    public int sellPrice4()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 140);
    }


    @Override
	public int sellNumberOfOrders4()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 144);
    }


    public short sellBbBuySellFlag4()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 146);
    }

    @Override
	public int askQty5()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 148);
    }


    public int sellPrice5()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 152);
    }


    @Override
	public int sellNumberOfOrders5()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 156);
    }


    public short sellBbBuySellFlag5()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 158);
    }

    public short bbTotalBuyFlag()
    {
        return BitConvertor.ShortFromBigEndian(_buffer, 160);
    }


    public short bbTotalSellFlag()
    {
         return BitConvertor.ShortFromBigEndian(_buffer, 162);
    }

    /**
     * Casting the decoded double to long drops any fraction, so 2000.7 becomes 2000.
     */
    @Override
	public long totalBuyQty()
    {
        // stored as a big-endian double
        return (long) Double.longBitsToDouble(BitConvertor.LongFromBigEndian(_buffer, 164));
    }

    @Override
	public long totalSellQty()
    {
        return (long) Double.longBitsToDouble(BitConvertor.LongFromBigEndian(_buffer, 172));
    }


    /**
     * Single raw bytes at 180 and 181, returned without conversion.
     */
    public byte mbpIndicator()
    {
        return _buffer[180];
    }


    public byte reserved1()
    {
        return _buffer[181];
    }


    /**
     * The four price ints fill 182 to 197, ending at PacketSize 198.
     */
    public int closingPrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 182);
    }


    public int openPrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 186);
    }


    public int highPrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 190);
    }


    public int lowPrice()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 194);
    }
  
    /**
     * Prefixes "NSE", which here matches strExchange, so token 2885 yields "NSE2885".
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
	 * Volume 1000 with averageTradePrice 25050 gives 1000*250.5/10000000 = 0.02505.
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
	 * give 5.0.
	 */
	public float change(){

		if( lastTradedPrice()==0) return 0; //Ignore changes for stale records.

		return ltp() - close();
	}
	/**
	 * Uses the raw ints, so the scaling by 100 cancels out. The zero-close guard keeps the float
	 * division finite. Close 10000 and LTP 10500 give 500*100/10000 = 5.0.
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
	 * Passes the int at offset 28 to dateFromSecondsSince1980.
	 */
	public GregorianCalendar  ltt(){
    	return dateFromSecondsSince1980(lastTradedTime());
	}
	/**
	 * Each call builds a fresh calendar, so repeated calls on one record return different times.
	 */
	public GregorianCalendar lut() {
		return new GregorianCalendar();	//Not Available, Hence the system time
	}
	/**
	 * True only when tradingStatus reads 6.
	 */
	public boolean IsPriceDiscovery() {
		return tradingStatus()==6;
	}
	public void setLtp(float ltp) {
		// Writes offset 14 to match lastTradedPrice(), rounded to the nearest hundredth, so 123.456
		// stores 12346.
		intToBigEndian(Math.round(ltp * 100F),14);
	}
    /**
     * Fixed 0 and empty values for tick members that have no bytes in this record.
     */
    public int hoi(){ return 0;}
    public int loi(){ return 0;}
	public int oi() { return 0;}
	public String indexName() {return "";}		//For index records
}
