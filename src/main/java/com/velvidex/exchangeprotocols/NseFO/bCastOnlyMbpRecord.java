/*
 * Gives read access to a fixed 226-byte market-by-price record held in the Packet buffer. Each
 * accessor reads one value at a fixed byte offset through BitConvertor, and the class also serves
 * the record through the tick interface. Raw accessors return integers as stored. The float
 * accessors divide prices by 100 and build change, percent and traded value from them. The buffer
 * is the only state: every call rereads it, and setLtp writes into it, so it changes what later
 * ltp, change and percent calls return.
 */
package com.velvidex.exchangeprotocols.NseFO;

import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.tick;

import java.util.GregorianCalendar;

public class bCastOnlyMbpRecord extends Packet implements tick
{
	/**
	 * Equals the end of the last field: lowOI takes bytes 222 to 225, so a record spans offsets 0
	 * to 225.
	 */
	public static final int PacketSize = 226;
	/**
	 * exchange returns this as a short. That compiles only because a final int with a constant
	 * initialiser is a compile-time constant that fits in a short.
	 */
	private final int exchangeId = 2;
	
	/**
	 * The array must hold at least PacketSize bytes. mbpIndicator and reserved1 index _buffer
	 * directly at 196 and 197, so a shorter array fails there.
	 */
	public bCastOnlyMbpRecord(byte[] buffer){
		super(buffer);
	}
	
	/**
	 * Java zero-fills the new array, so every raw field reads 0 until it is written, and change
	 * and percent then return 0.
	 */
	bCastOnlyMbpRecord(){
		super(new byte[PacketSize]);
	}
	
	public int token()
	{
		return BitConvertor.IntFromBigEndian(_buffer,0);
	}
	
	public short bookType()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,4);
	}
	
	public short tradingStatus()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,6);
	}
	
	public int volume()
	{
		return BitConvertor.IntFromBigEndian(_buffer,8);
	}
	
	public int lastTradedPrice()
	{
		return BitConvertor.IntFromBigEndian(_buffer,12);
	}
	
	public String _netChangeIndicator()
	{
		return getString(16,2);
	}
	
	public int lut_netPriceChangeFromClosingPrice()
	{
		return BitConvertor.IntFromBigEndian(_buffer,18);
	}
	
	public int ltq()
	{
		return BitConvertor.IntFromBigEndian(_buffer,22);
	}
	
	public int lastTradedTime()
	{
		return BitConvertor.IntFromBigEndian(_buffer,26);
	}
	
	public int averageTradePrice()
	{
		return BitConvertor.IntFromBigEndian(_buffer,30);
	}
	
	public short auctionNumber()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,34);
	}
	
	public short auctionStatus()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,36);
	}
	
	public short initiatorType()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,38);
	}
	
	public int initiatorPrice()
	{
		return BitConvertor.IntFromBigEndian(_buffer,40);
	}
	
	public int initiatorQty()
	{
		return BitConvertor.IntFromBigEndian(_buffer,44);
	}
	
	public int auctionPrice()
	{
		return BitConvertor.IntFromBigEndian(_buffer,48);
	}
	
	public int auctionQty()
	{
		return BitConvertor.IntFromBigEndian(_buffer,52);
	}
	
	/**
	 * Five buy levels start here, 12 bytes apart: quantity at +0, price at +4, order count at +8
	 * and a flag at +10. Level 2 therefore starts at 68 and level 5 at 104.
	 */
	public int bidQty1()
	{
		return BitConvertor.IntFromBigEndian(_buffer,56);
	}
	
	public int buyPrice1()
	{
		return BitConvertor.IntFromBigEndian(_buffer,60);
	}
	
	/**
	 * The order count is stored as a short and widened to int here, so it never exceeds 32767.
	 */
	public int buyNumberOfOrders1()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,64);
	}
	
	public short buyBbBuySellFlag1()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,66);
	}
	
	public int bidQty2()
	{
		return BitConvertor.IntFromBigEndian(_buffer,68);
	}
	
	public int buyPrice2()
	{
		return BitConvertor.IntFromBigEndian(_buffer,72);
	}
	
	public int buyNumberOfOrders2()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,76);
	}
	
	public short buyBbBuySellFlag2()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,78);
	}
	
	public int bidQty3()
	{
		return BitConvertor.IntFromBigEndian(_buffer,80);
	}
	
	public int buyPrice3()
	{
		return BitConvertor.IntFromBigEndian(_buffer,84);
	}
	
	public int buyNumberOfOrders3()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,88);
	}
	
	public short buyBbBuySellFlag3()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,90);
	}
	
	public int bidQty4()
	{
		return BitConvertor.IntFromBigEndian(_buffer,92);
	}
	
	public int buyPrice4()
	{
		return BitConvertor.IntFromBigEndian(_buffer,96);
	}
	
	public int buyNumberOfOrders4()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,100);
	}
	
	public short buyBbBuySellFlag4()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,102);
	}
	
	public int bidQty5()
	{
		return BitConvertor.IntFromBigEndian(_buffer,104);
	}
	
	public int buyPrice5()
	{
		return BitConvertor.IntFromBigEndian(_buffer,108);
	}
	
	public int buyNumberOfOrders5()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,112);
	}
	
	public short buyBbBuySellFlag5()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,114);
	}
	
	/**
	 * Five sell levels repeat the buy layout from offset 116, 12 bytes apart, ending with the flag
	 * at 174.
	 */
	public int askQty1()
	{
		return BitConvertor.IntFromBigEndian(_buffer,116);
	}
	
	public int sellPrice1()
	{
		return BitConvertor.IntFromBigEndian(_buffer,120);
	}
	
	public int sellNumberOfOrders1()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,124);
	}
	
	public short sellBbBuySellFlag1()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,126);
	}
	
	public int askQty2()
	{
		return BitConvertor.IntFromBigEndian(_buffer,128);
	}
	
	public int sellPrice2()
	{
		return BitConvertor.IntFromBigEndian(_buffer,132);
	}
	
	public int sellNumberOfOrders2()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,136);
	}
	
	public short sellBbBuySellFlag2()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,138);
	}
	
	public int askQty3()
	{
		return BitConvertor.IntFromBigEndian(_buffer,140);
	}
	
	public int sellPrice3()
	{
		return BitConvertor.IntFromBigEndian(_buffer,144);
	}
	
	public int sellNumberOfOrders3()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,148);
	}
	
	public short sellBbBuySellFlag3()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,150);
	}
	
	public int askQty4()
	{
		return BitConvertor.IntFromBigEndian(_buffer,152);
	}
	
	public int sellPrice4()
	{
		return BitConvertor.IntFromBigEndian(_buffer,156);
	}
	
	public int sellNumberOfOrders4()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,160);
	}
	
	public short sellBbBuySellFlag4()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,162);
	}
	
	public int askQty5()
	{
		return BitConvertor.IntFromBigEndian(_buffer,164);
	}
	
	public int sellPrice5()
	{
		return BitConvertor.IntFromBigEndian(_buffer,168);
	}
	
	public int sellNumberOfOrders5()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,172);
	}
	
	public short sellBbBuySellFlag5()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,174);
	}
	
	public short bbTotalBuyFlag()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,176);
	}
	
	public short bbTotalSellFlag()
	{
		return BitConvertor.ShortFromBigEndian(_buffer,178);
	}
	
	/**
	 * The eight bytes at 180 are read as the bit pattern of a double, which the cast then
	 * truncates toward zero, so 1500.7 becomes 1500. totalSellQty does the same at 188.
	 */
	public long totalBuyQty()
	{
		return (long)Double.longBitsToDouble(BitConvertor.LongFromBigEndian(_buffer,180));
	}
	
	public long totalSellQty()
	{
		return (long)Double.longBitsToDouble(BitConvertor.LongFromBigEndian(_buffer,188));
	}
	
	public byte mbpIndicator()
	{
		return _buffer[196];
	}
	
	public byte reserved1()
	{
		return _buffer[197];
	}
	
	public int closingPrice()
	{
		return BitConvertor.IntFromBigEndian(_buffer,198);
	}
	
	public int openPrice()
	{
		return BitConvertor.IntFromBigEndian(_buffer,202);
	}
	
	public int highPrice()
	{
		return BitConvertor.IntFromBigEndian(_buffer,206);
	}
	
	public int lowPrice()
	{
		return BitConvertor.IntFromBigEndian(_buffer,210);
	}
	
	public int currentOI()
	{
		return BitConvertor.IntFromBigEndian(_buffer,214);
	}
	
	public int highOI()
	{
		return BitConvertor.IntFromBigEndian(_buffer,218);
	}
	
	public int lowOI()
	{
		return BitConvertor.IntFromBigEndian(_buffer,222);
	}

	@Override
	public short exchange() {
		return exchangeId;
	}

	@Override
	public boolean IsPriceDiscovery() {
		return false;
	}

	@Override
	public String tokenID() {
		// Prefixes the raw token, so token 35001 gives "FNO35001".
		return "FNO"+token();
	}
	
	/**
	 * Prices are stored as integer hundredths, so a raw 10250 gives 102.5. Every float price
	 * accessor below uses the same scaling.
	 */
	public float  ltp(){
		return lastTradedPrice()/100.0f;
	}
	
	/**
	 * volume is an int and atp a float, so the product is computed in float and cannot overflow
	 * int. Volume 200000 at atp 1234.5 gives 246900000 / 10000000, about 24.69.
	 */
	public float value()
	{
		return (volume()*atp())/10000000.0f;
	}
	
	public float atp(){
		return averageTradePrice()/100.0f;
	}
	
	public float open(){
		return openPrice()/100.0f;
	}
	
	public float high(){
		return highPrice()/100.0f;
	}
	
	public float low(){
		return lowPrice()/100.0f;
	}
	
	public float bid1(){
		return buyPrice1()/100.0f;
	}
	
	public float bid2(){
		return buyPrice2()/100.0f;
	}
	
	public float bid3(){
		return buyPrice3()/100.0f;
	}
	
	public float bid4(){
		return buyPrice4()/100.0f;
	}
	
	public float bid5(){
		return buyPrice5()/100.0f;
	}
	
	public float ask1(){
		return sellPrice1()/100.0f;
	}
	
	public float ask2(){
		return sellPrice2()/100.0f;
	}
	
	public float ask3(){
		return sellPrice3()/100.0f;
	}
	
	public float ask4(){
		return sellPrice4()/100.0f;
	}
	
	public float ask5(){
		return sellPrice5()/100.0f;
	}
	
	/**
	 * A zero raw LTP returns 0 instead of minus the close. Otherwise raw 10250 against close 10000
	 * gives 102.5 - 100.0 = 2.5.
	 */
	public float change()
	{
		if(lastTradedPrice() == 0) return 0f;
		return ltp()-close();
	}
	
	/**
	 * Works on raw hundredths, whose scale cancels: raw 10250 against close 10000 gives
	 * (250*100)/10000 = 2.5. A zero close returns 0 before the division, and a zero LTP returns 0
	 * as change does. The subtraction is done in int before the float multiply.
	 */
	public float percent(){
		if(closingPrice() == 0) return 0;
		if(lastTradedPrice() == 0) return 0f;
		return ((lastTradedPrice()-closingPrice())*100.0f)/closingPrice();
	}
	
	public float close(){
		 return closingPrice()/100.0f;
	}

	/**
	 * Reports the fixed record size, not the length of the wrapped array.
	 */
	@Override
	public int length() {
		return PacketSize;
	}

	/**
	 * Two decimals show hundredths-scaled prices without rounding away a stored digit.
	 */
	public String formatString() {
		return "%.2f";
	}

	@Override
	public String strExchange() {
		return "NseFO";
	}

	@Override
	public String indexName() {
		return "";
	}

	@Override
	public int oi() {
		return currentOI();
	}

	@Override
	public int loi() {
		return lowOI();
	}

	@Override
	public int hoi() {
		return highOI();
	}

	/**
	 * Converts the int at offset 18, the same field lut_netPriceChangeFromClosingPrice returns,
	 * through Packet.dateFromSecondsSince1980. ltt does the same with the int at offset 26.
	 */
	@Override
	public GregorianCalendar lut() {
		return Packet.dateFromSecondsSince1980(lut_netPriceChangeFromClosingPrice());
	}

	/**
	 * Writes hundredths into offset 12, which ltp, change and percent then read, rounded to the
	 * nearest, so 10.999 is stored as 1100.
	 */
	@Override
	public void setLtp(float ltp) {
		intToBigEndian(Math.round(ltp*100), 12);
	}

	@Override
	public GregorianCalendar ltt() {
		return Packet.dateFromSecondsSince1980(lastTradedTime());
	}
}
