/*
 * Wraps a 404-byte buffer as a packet whose first 40 bytes are read through a MessageHeader built
 * over the same array; no body fields are decoded here.
 */
package com.velvidex.exchangeprotocols.NseFO;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class MsSpdOeRequest extends Packet {
	public static final int PacketSize=404;
	public MessageHeader MessageHeader;
	public MsSpdOeRequest(byte[] buffer) {
		super(buffer);
		MessageHeader = new com.velvidex.exchangeprotocols.NseFO.MessageHeader(buffer);
	}
	
	MsSpdOeRequest()
	{
		this(new byte[PacketSize]);
	}

	@Override
	public int length() {
		return MsSpdOeRequest.PacketSize;
	}

}
