/*
 * Reads one 32-byte option chain record: little-endian exchange (short at 0), token, expiry,
 * strike, option type (short at 14), price, net change percent, open interest and implied
 * volatility. Strike and price are integers in hundredths, and the str methods turn them into text
 * with the exchange's price format.
 */
package com.velvidex.exchangeprotocols.Technicals;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class OptionChainItem extends Packet {
	private short baseOffset = 0;
	public static final int PacketSize = 0x20;//32

	public OptionChainItem (byte[] bytes){
		super(bytes);
	}
	
	public OptionChainItem (){
		this(new byte[PacketSize]);
	}
	
	public short Exchange(){
		return shortFromLittleEndian(baseOffset);
	}
	
	public int Token(){
		return intFromLittleEndian(baseOffset + 2);
	}
	
	public int Expiry(){
		return intFromLittleEndian(baseOffset + 6);
	}
	
	/**
	 * Turns the integer expiry into a series string through Packet; OptionChain uses this text as
	 * its grouping key.
	 */
	public String strExpiry(){
		return Packet.seriesFromExpiry(Expiry());
	}
	
	public int Strike(){
		return intFromLittleEndian(baseOffset + 10);
	}
	
	public String strStrike(){
		short exchange = Exchange();
		if (exchange == 16 || exchange == 128) {
			int scaledStrike = Strike() / 10000000;
		}
		// A raw strike of 1850000 becomes 18500.0 before formatting.
		float strike = Strike() / 100f;
		
		return String.format(GetPriceFormat(Exchange()), strike);
	}

	public short OptionType(){
		return shortFromLittleEndian(baseOffset + 14);
	}
	
	/**
	 * Types 1 and 2 count as calls and types 3 and 4 as puts; any other value is neither.
	 */
	public boolean IsCall(){
		return OptionType() == 2 || OptionType() == 1;
	}
	
	public boolean IsPut(){
		return OptionType() == 4 || OptionType() == 3;
	}
	
	public int Price(){
		return intFromLittleEndian(baseOffset + 16);
	}
	
	public String strPrice(){
		short exchange = Exchange();
		if (exchange == 16 || exchange == 128) {
			int scaledPrice = Price() / 10000;
		}
		float ltp = Price() / 100f;
		
		return String.format(GetPriceFormat(Exchange()), ltp);
	}
	
	public int NetChangePercent(){
		return intFromLittleEndian(baseOffset + 20);
	}
	
	public int OI(){
		return intFromLittleEndian(baseOffset + 24);
	}
	
	public int IV(){
		return intFromLittleEndian(baseOffset + 28);
	}

	@Override
	public int length() {
		return PacketSize;
	}

	public short Direction() {
		return shortFromLittleEndian(baseOffset + 10);
	}
	
}
