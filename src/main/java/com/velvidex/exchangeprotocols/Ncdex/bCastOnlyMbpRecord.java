/*
 * Wraps a 230-byte record held in the Packet buffer and reads each field on demand from a fixed
 * big-endian offset, so nothing is parsed or cached at construction. Raw accessors return stored
 * integers unchanged. The tick overrides scale prices by dividing by 100, then derive change,
 * percent and traded value from those prices. Five buy levels and five sell levels of market depth
 * occupy consecutive 12-byte slots. setLtp writes back into the same buffer where lastTradedPrice
 * reads, so ltp, change and percent see the new price afterwards.
 */
package com.velvidex.exchangeprotocols.Ncdex;

import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.tick;

import java.util.GregorianCalendar;

public class bCastOnlyMbpRecord extends Packet implements tick
{
	/**
	 * Matches the end of the last field: token2 reads four bytes at 226, ending at byte 230.
	 */
	public static  final int PacketSize = 230;
	private final int baseOffset = 2;
	
	/**
	 * No length check happens here. Accessors read at fixed offsets up to byte 229, so the array
	 * must hold at least PacketSize bytes.
	 */
	public bCastOnlyMbpRecord(byte[] packetData)
	{
		super(packetData);	
	}	
	
	/**
	 * A new byte array is zero-filled, so every field reads 0 until written. ltp, change and
	 * percent then all return 0, and the double-coded totals also read 0.
	 */
	bCastOnlyMbpRecord()
	{
		super(new byte[230]);
	}
	
	/**
	 * Fields start at offset 4, after the 4-byte token that token() reads at offset 0.
	 */
	public short bookType() { return BitConvertor.ShortFromBigEndian(_buffer, 4); }
	public short tradingStatus(){ return BitConvertor.ShortFromBigEndian(_buffer, 6); }
	@Override public int volume() { return BitConvertor.IntFromBigEndian(_buffer, 8); }
	public int lastTradedPrice() { return BitConvertor.IntFromBigEndian(_buffer, 12); }
	public String _netChangeIndicator() { return getString(16, 2); }
	public int netPriceChangeFromClosingPrice() { return BitConvertor.IntFromBigEndian(_buffer, 18); }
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
	 * Each buy level is 12 bytes: quantity int, price int, order count short and flag short. Level
	 * n starts at 56 + 12*(n-1), so level 3 starts at 80 and level 5 ends at 115.
	 */
	@Override public int bidQty1() { return BitConvertor.IntFromBigEndian(_buffer, 56); }
	public int buyPrice1() { return BitConvertor.IntFromBigEndian(_buffer, 60); }
	/**
	 * The count is stored in two bytes and widened to the int that the override returns, so it
	 * stays within -32768 to 32767.
	 */
	@Override public int buyNumberOfOrders1() { return BitConvertor.ShortFromBigEndian(_buffer, 64); }
	public short buyBbBuySellFlag1() { return BitConvertor.ShortFromBigEndian(_buffer, 66); }
	@Override public int bidQty2() { return BitConvertor.IntFromBigEndian(_buffer, 68); }
	public int buyPrice2() { return BitConvertor.IntFromBigEndian(_buffer, 72); }
	@Override public int buyNumberOfOrders2() { return BitConvertor.ShortFromBigEndian(_buffer, 76); }
	public short buyBbBuySellFlag2() { return BitConvertor.ShortFromBigEndian(_buffer, 78); }
	@Override public int bidQty3()		{ return BitConvertor.IntFromBigEndian(_buffer, 80); }
	public int buyPrice3()		{ return BitConvertor.IntFromBigEndian(_buffer, 84); }
	@Override public int buyNumberOfOrders3()	{ return BitConvertor.ShortFromBigEndian(_buffer, 88); }
	public short buyBbBuySellFlag3()	{ return BitConvertor.ShortFromBigEndian(_buffer, 90); }
	@Override public int bidQty4()		{ return BitConvertor.IntFromBigEndian(_buffer, 92); }
	public int buyPrice4()		{ return BitConvertor.IntFromBigEndian(_buffer, 96); }
	@Override public int buyNumberOfOrders4()	{ return BitConvertor.ShortFromBigEndian(_buffer, 100); }
	public short buyBbBuySellFlag4()	{ return BitConvertor.ShortFromBigEndian(_buffer, 102); }
	@Override public int bidQty5()		{ return BitConvertor.IntFromBigEndian(_buffer, 104); }
	public int buyPrice5()		{ return BitConvertor.IntFromBigEndian(_buffer, 108); }
	@Override public int buyNumberOfOrders5()	{ return BitConvertor.ShortFromBigEndian(_buffer, 112); }
	public short buyBbBuySellFlag5() { return BitConvertor.ShortFromBigEndian(_buffer, 114); }
	/**
	 * Sell levels repeat the buy layout from offset 116, so level 5 starts at 164 and ends at 175.
	 */
	@Override public int askQty1()			{ return BitConvertor.IntFromBigEndian(_buffer, 116); }
	public int sellPrice1()		{ return BitConvertor.IntFromBigEndian(_buffer, 120); }
	@Override public int sellNumberOfOrders1()	{ return BitConvertor.ShortFromBigEndian(_buffer, 124); }
	public short sellBbBuySellFlag1()	{ return BitConvertor.ShortFromBigEndian(_buffer, 126); }
	@Override public int askQty2()			{ return BitConvertor.IntFromBigEndian(_buffer, 128); }
	public int sellPrice2()		{ return BitConvertor.IntFromBigEndian(_buffer, 132); }
	@Override public int sellNumberOfOrders2()	{ return BitConvertor.ShortFromBigEndian(_buffer, 136); }
	public short sellBbBuySellFlag2() { return BitConvertor.ShortFromBigEndian(_buffer, 138); }
	@Override public int askQty3()			{ return BitConvertor.IntFromBigEndian(_buffer, 140); }
	public int sellPrice3()		{ return BitConvertor.IntFromBigEndian(_buffer, 144); }
	@Override public int sellNumberOfOrders3()	{ return BitConvertor.ShortFromBigEndian(_buffer, 148); }
	public short sellBbBuySellFlag3() { return BitConvertor.ShortFromBigEndian(_buffer, 150); }
	@Override public int askQty4()			{ return BitConvertor.IntFromBigEndian(_buffer, 152); }
	public int sellPrice4()		{ return BitConvertor.IntFromBigEndian(_buffer, 156); }
	@Override public int sellNumberOfOrders4()	{ return BitConvertor.ShortFromBigEndian(_buffer, 160); }
	public short sellBbBuySellFlag4() { return BitConvertor.ShortFromBigEndian(_buffer, 162); }
	@Override public int askQty5()			{ return BitConvertor.IntFromBigEndian(_buffer, 164); }
	public int sellPrice5()		{ return BitConvertor.IntFromBigEndian(_buffer, 168); }
	@Override public int sellNumberOfOrders5()	{ return BitConvertor.ShortFromBigEndian(_buffer, 172); }
	public short sellBbBuySellFlag5() { return BitConvertor.ShortFromBigEndian(_buffer, 174); }
	public short bbTotalBuyFlag()	{ return BitConvertor.ShortFromBigEndian(_buffer, 176); }
	public short bbTotalSellFlag()	{ return BitConvertor.ShortFromBigEndian(_buffer, 178); }
    
        // Quantities are stored as big-endian doubles
        @Override
        public long totalBuyQty()
        {
            // The eight bytes at 180 are reinterpreted as IEEE double bits, and the cast truncates
            // toward zero, so 1234.9 gives 1234. By Java's cast rules, NaN becomes 0 and values
            // beyond the long range saturate.
            double value = Double.longBitsToDouble(BitConvertor.LongFromBigEndian(_buffer, 180));
            return (long)value;
        }
        @Override
        public long totalSellQty()
        {
            // Same decoding as totalBuyQty, applied to the eight bytes at 188 that follow it.
            double value = Double.longBitsToDouble(BitConvertor.LongFromBigEndian(_buffer, 188));
            return (long)value;
        }
		/**
		 * These two single bytes at 196 and 197 put the next int field at 198.
		 */
		public byte mbpIndicator()		{ return _buffer[196];  }
		public byte reserved1()			{ return _buffer[197];  }
	public int closingPrice()		{ return BitConvertor.IntFromBigEndian(_buffer, 198); }
	public int openPrice()			{ return BitConvertor.IntFromBigEndian(_buffer, 202); }
	public int highPrice()			{ return BitConvertor.IntFromBigEndian(_buffer, 206); }
	public int lowPrice()			{ return BitConvertor.IntFromBigEndian(_buffer, 210); }
	public int currentOI()			{ return BitConvertor.IntFromBigEndian(_buffer, 214); }
	public int highOI()			{ return BitConvertor.IntFromBigEndian(_buffer, 218); }
	public int lowOI()			{ return BitConvertor.IntFromBigEndian(_buffer, 222); }
	/**
	 * token() and tokenID() read offset 0, not this field.
	 */
	public int token2()		{ return BitConvertor.IntFromBigEndian(_buffer, 226); }

    @Override
    public int token()
    {
        return BitConvertor.IntFromBigEndian(_buffer, 0);
    }

    @Override
    public String tokenID()
    {
        // A token of 12345 gives "Ncdex12345".
        return "Ncdex" + token();
    }

    @Override
    public short exchange()
    {
        // The same code as msBCastMessage.Exchange.
        return 64;
    }

    @Override
    public float ltp()
    {
        // Prices are stored in hundredths, so 123450 gives 1234.5.
        return (lastTradedPrice() / 100.0f);
    }

    @Override
    public float value()	// Must be in crores
    {
        // Volume is cast to float before multiplying, so the product cannot overflow int, though
        // float keeps only about seven significant digits. Example: a volume of 200000 at an atp
        // of 500.00 gives 100000000 / 10000000 = 10.0.
        return (float)volume() * atp() / 10000000;
    }

    @Override
    public float atp()
    {
        return (averageTradePrice() / 100.0f);
    }

    @Override
    public float open()
    {
        return openPrice() / 100.0f;
    }

    @Override
    public float high()
    {
        return highPrice() / 100.0f;
    }

    @Override
    public float low()
    {
        return lowPrice() / 100.0f;
    }

    @Override
    public float bid1()
    {
        return buyPrice1() / 100.0f;
    }

    @Override
    public float bid2()
    {
        return buyPrice2() / 100.0f;
    }

    @Override
    public float bid3()
    {
        return buyPrice3() / 100.0f;
    }

    @Override
    public float bid4()
    {
        return buyPrice4() / 100.0f;
    }

    @Override
    public float bid5()
    {
        return buyPrice5() / 100.0f;
    }

    @Override
    public float ask1()
    {
        return sellPrice1() / 100.0f;
    }

    @Override
    public float ask2()
    {
        return sellPrice2() / 100.0f;
    }

    @Override
    public float ask3()
    {
        return sellPrice3() / 100.0f;
    }

    @Override
    public float ask4()
    {
        return sellPrice4() / 100.0f;
    }

    @Override
    public float ask5()
    {
        return sellPrice5() / 100.0f;
    }

    @Override
    public float change()
    {
        // With no traded price this returns 0 rather than minus the close. Otherwise 1050.00
        // against a close of 1000.00 gives 50.0. A zero close with a nonzero price returns the
        // full ltp.
        if ( lastTradedPrice() == 0 )
            return 0.0f;

        return ltp() - close();
    }

    @Override
    public float percent()
    {
        // This guard returns 0 where the float division would give Infinity or NaN.
        if ( closingPrice() == 0 )
            return 0f;

        if ( lastTradedPrice() == 0)
            return 0f;

        // The percent is computed on raw hundredths: 105000 against 100000 gives 5000 * 100 /
        // 100000 = 5.0.
        return (lastTradedPrice() - closingPrice()) * 100f / closingPrice();
    }

    @Override
    public float close()
    {
        return closingPrice() / 100.0f;
    }

    @Override
    public GregorianCalendar ltt()
    {
        return dateFromSecondsSince1980(lastTradedTime());
    }

    @Override
    public int oi()
    {
        // Open interest values are returned unscaled, unlike prices.
        return currentOI();
    }

    @Override
    public int hoi()
    {
        return highOI();
    }

    @Override
    public int loi()
    {
        return lowOI();
    }

    @Override
    public GregorianCalendar lut()
    {
        // This value is not read from the record. Each call returns the current time in the
        // default time zone.
        return new GregorianCalendar();
    }

    @Override
    public void setLtp(float newValue)
    {
        // Inverse of ltp(): 1234.5 writes 123450 at offset 12, where lastTradedPrice() reads,
        // rounded to the nearest hundredth.
        intToBigEndian(Math.round(newValue*100.0f), 12);
    }

    @Override
    public boolean IsPriceDiscovery()
    {
        return false;
    }

    @Override
    public String strExchange()
    {
        return "Ncdex";
    }

    @Override
    public String formatString()
    {
        // Two decimals match the hundredths scaling used by the price methods.
        return "%.2f";
    }

    @Override
    public int length()
    {
        // This is the fixed record size, whatever the length of the wrapped array.
        return PacketSize;
    }

    @Override
    public String indexName()
    {
        return "";
    }
}
