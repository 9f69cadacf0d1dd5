/*
 * Reads the current session as a little-endian short at offset 12 of a 14-byte packet, its last
 * two bytes.
 */
package com.velvidex.exchangeprotocols.Bse;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class SessionChange extends Packet {

	public static final int PacketSize = 14;
	// Offset of the current session (little-endian short)
	private static final int sessionOffset = 12;
	
	public SessionChange(byte[] bytes)
	{
		super(bytes);
	}
	
	/**
	 * Package-private; gives a zero-filled buffer, so CurSession reads 0.
	 */
	SessionChange()
	{
		super(new byte[PacketSize]);
	}
	
	
	public short CurSession()
	{
		return shortFromLittleEndian(sessionOffset);
	}
	
	@Override
	public int length()
	{
		return PacketSize;
	}
}
