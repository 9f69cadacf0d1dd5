/*
 * Presents a 40-byte index broadcast record as a tick: high, low, open, close and current value
 * are read as little-endian integers in hundredths and divided by 100. The token is not in the
 * bytes but held in a field set by setToken. Change and percent combine the current value with the
 * close, while order-book, quantity and time accessors return zeros or the current time.
 */
package com.velvidex.exchangeprotocols.Bse;

import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.tick;

import java.util.GregorianCalendar;

public class SensexDetailBroadcastRecord2 extends Packet implements tick {
	private final int reserved = 0;
	private static final float Divisor = 100.0f;
	private int _token = 0;
	
	public SensexDetailBroadcastRecord2(byte[] bytes)
	{
		super(bytes);
	}
	
	/**
	 * Package-private; starts from a zero-filled buffer of PacketSize bytes, so every field reads
	 * as 0 until written.
	 */
	SensexDetailBroadcastRecord2()
	{ super(new byte[PacketSize]);}

	@Override
	public int length() {
		return PacketSize;
	}

	//00 00 00 00 Index code
	//00 00 00 00 High
	//00 00 00 00 Low
	//00 00 00 00 Open
	//00 00 00 00 Close
	//00 00 00 00 Market Index Value
	public static final int PacketSize = 40;

	/**
	 * Returns 0 until setToken is called, since the value is never read from the packet bytes.
	 */
	@Override
	public int token() {
		return _token;
	}
	
	public void setToken(int token){
		_token = token;
	}
	
	@Override
	public String indexName() {
		// Reads 6 bytes starting at offset 24, just past the market index value field.
		return getNulledString(24, 6);
	}

	@Override
	public void setLtp(float ltp) {
		// Stored as integer hundredths, rounded, so 123.456 becomes 12346.
		intToLittleEndian(Math.round(ltp*Divisor),20);
	}

	public int _indexCode(){
		return intFromLittleEndian(0);
	}
	
	@Override
	public short exchange() {
		return 4;
	}

	@Override
	public String tokenID() {
		// Concatenates the exchange label and token, so token 16 gives "BSE16".
		return strExchange()+token();
	}

	@Override
	public String strExchange() {
		return "BSE";
	}

	@Override
	public float ltp() {
		// Raw hundredths at offset 20 become a price: 1234500 becomes 12345.0.
		return this._indexValue() / Divisor;
	}

	@Override
	public int ltq() {
		return 0; 
	}

	@Override
	public int buyNumberOfOrders1() {
		return 0;
	}

	@Override
	public int buyNumberOfOrders2() {
		return 0;
	}

	@Override
	public int buyNumberOfOrders3() {
		return 0;
	}

	@Override
	public int buyNumberOfOrders4() {
		return 0;
	}

	@Override
	public int buyNumberOfOrders5() {
		return 0;
	}

	@Override
	public int sellNumberOfOrders1() {
		return 0;
	}

	@Override
	public int sellNumberOfOrders2() {
		return 0;
	}

	@Override
	public int sellNumberOfOrders3() {
		return 0;
	}

	@Override
	public int sellNumberOfOrders4() {
		return 0;
	}

	@Override
	public int sellNumberOfOrders5() {
		return 0;
	}

	@Override
	public long totalBuyQty() {
		return 0;
	}

	@Override
	public long totalSellQty() {
		return 0;
	}

	@Override
	public float change() {
		// Subtracts in raw integers before dividing: value 1234500 and close 1200000 give 34500,
		// so 345.0.
		return (this._indexValue() - this._indexClose()) / Divisor;
	}

	@Override
	public float percent() {
		// Returns the fraction, not scaled by 100: the same numbers give 34500 / 1200000 =
		// 0.02875; a zero close returns 0 instead of an infinite or NaN quotient.
		return this._indexClose()==0?0:((float)(this._indexValue() - this._indexClose())/_indexClose());
	}

	@Override
	public int volume() {
		return 0;
	}

	@Override
	public float open() {
		return this._indexOpen() / Divisor;
	}

	@Override
	public float high() {
		return this._indexHigh() / Divisor;
	}

	@Override
	public float low() {
		return this._indexLow() / Divisor;
	}
	
	@Override
	public float close() {
		return this._indexClose() / Divisor;
	}

	@Override
	public GregorianCalendar ltt() {
		// Not in the packet; each call returns a new calendar at the current time.
		return new GregorianCalendar();
	}
	
	@Override
	public GregorianCalendar lut() {
		return new GregorianCalendar();
	}

	
	@Override
	public int oi() {
		return 0;
	}

	@Override
	public String formatString() {
		return "%.2f";
	}

	@Override
	public int loi() {
		return 0;
	}

	@Override
	public int hoi() {
		return 0;
	}

	@Override
	public float value() {
		return 0;
	}

	/**
	 * Raw readers for the fields in the layout comment, each scaled by Divisor in the public
	 * accessors.
	 */
	protected int _indexHigh() {
		return intFromLittleEndian(4);
	}

	protected int _indexLow() {
		return intFromLittleEndian(8);
	}

	protected int _indexOpen() {
		return intFromLittleEndian(12);
	}

	protected int _indexClose() {
		return intFromLittleEndian(16);
	}

	protected int _indexValue() {
		return intFromLittleEndian(20);
	}
	
	/**
	 * Depth prices and quantities are absent from this record, so each level reads 0.
	 */
	@Override
	public float ask1() {
		return 0;
	}

	@Override
	public float ask2() {
		return 0;
	}

	@Override
	public float ask3() {
		return 0;
	}

	@Override
	public float ask4() {
		return 0;
	}

	@Override
	public float ask5() {
		return 0;
	}

	@Override
	public int askQty1() {
		return 0;
	}

	@Override
	public int askQty2() {
		return 0;
	}

	@Override
	public int askQty3() {
		return 0;
	}

	@Override
	public int askQty4() {
		return 0;
	}

	@Override
	public int askQty5() {
		return 0;
	}

	@Override
	public float atp() {
		return 0;
	}

	@Override
	public float bid1() {
		return 0;
	}

	@Override
	public float bid2() {
		return 0;
	}

	@Override
	public float bid3() {
		return 0;
	}

	@Override
	public float bid4() {
		return 0;
	}

	@Override
	public float bid5() {
		return 0;
	}

	@Override
	public int bidQty1() {
		return 0;
	}

	@Override
	public int bidQty2() {
		return 0;
	}

	@Override
	public int bidQty3() {
		return 0;
	}

	@Override
	public int bidQty4() {
		return 0;
	}

	@Override
	public int bidQty5() {
		return 0;
	}

	@Override
	public boolean IsPriceDiscovery()
	{ return false;}
}
