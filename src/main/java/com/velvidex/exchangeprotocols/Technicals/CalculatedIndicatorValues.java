/*
 * Reads a fixed 12-byte indicator record through the Packet helpers: a little-endian int code at
 * offset 0, a raw int value at 4 and two shorts at 8 and 10. The raw value is a scaled integer and
 * becomes a decimal only through IndicatorValue.
 */
package com.velvidex.exchangeprotocols.Technicals;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class CalculatedIndicatorValues extends Packet{
	private short baseOffset = 0;
	public static final int PacketSize = 12;

	public CalculatedIndicatorValues(byte[] bytes){
		super(bytes);
	}
	
	public CalculatedIndicatorValues (){
		this(new byte[CalculatedIndicatorValues.PacketSize]);
	}
	
	public int IndicatorID (){
		return intFromLittleEndian(baseOffset + 0);
	}
	
	private int _indicatorValue(){
		return intFromLittleEndian (baseOffset + 4);
	}
	
	public short Interpretation(){
		return shortFromLittleEndian(baseOffset + 8);
	}
	
	public short Direction(){
		return shortFromLittleEndian(baseOffset + 10);
	}
	
	/**
	 * For example, a raw value of 12345 gives 1.2345 when the code passed in is 16 or 128, and
	 * 123.45 otherwise.
	 */
	public float IndicatorValue(short indicatorID){
		// codes 16 and 128 carry four implied decimals, all others two
		float value = indicatorID == 16 || indicatorID == 128?
		 (float)_indicatorValue () / 10000 : (float)_indicatorValue() / 100;
		
		return value;
	}

	@Override
	public int length() {
		return PacketSize;
	}

}
