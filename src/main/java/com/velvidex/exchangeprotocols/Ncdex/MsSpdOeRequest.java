/*
 * Wraps a 410-byte request buffer and exposes the six-character instrument name at offset 56, just
 * past the 38-byte header; the header view wraps the same array.
 */
package com.velvidex.exchangeprotocols.Ncdex;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class MsSpdOeRequest extends Packet {
	public static final int PacketSize = 410;

	public static final String strExchange = "Ncdex";
	private short headerSize = 38; 
	public MessageHeader MessageHeader;

	public String InstrumentName()			{ return getString(headerSize + 18,6); }

	@Override public int length()	{ return PacketSize; }


	public MsSpdOeRequest(byte[] buffer)
	{
		super(buffer);
		MessageHeader = new MessageHeader(buffer);
	}
	
	MsSpdOeRequest()
	{
		this(new byte[PacketSize]);
	}
}
