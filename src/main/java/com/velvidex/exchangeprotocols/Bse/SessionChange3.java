/*
 * Decodes a 48-byte session-change packet, reading market type and current session as
 * little-endian shorts at offsets 36 and 38 and a start flag at offset 44.
 */
package com.velvidex.exchangeprotocols.Bse;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class SessionChange3 extends Packet {

	public static final int PacketSize = 48;
	private static final int reservedOffset = 12;
	
	public SessionChange3(byte[] bytes)
	{
		super(bytes);
	}
	
	SessionChange3()
	{
		super(new byte[PacketSize]);
	}
	
	
	public short CurSession()
	{
		return shortFromLittleEndian(38);
	}
	
	public short MarketType()
	{
		return shortFromLittleEndian(36);
	}
	
	// An "S" at offset 44 marks the start of a session
	public boolean IsStart(){
		// Any other character there gives false.
		if(getString(44, 1).equals("S")) return true;
		return false;
	}
	
	@Override
	public int length()
	{
		return PacketSize;
	}
}
