/*
 * Wraps a 319-byte packet and builds a MessageHeader from the same array. marketType reads a short
 * relative to a body offset.
 */
package com.velvidex.exchangeprotocols.NseFO;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class msBcastVctMsgs extends Packet{
	public static final short Exchange = 2;
	public static final String strExchange = "FNO";
	public static final int PacketSize = 319;
	public MessageHeader MessageHeader;
	private short baseOffset = 40;
	
	msBcastVctMsgs(){
		this(new byte[PacketSize]);
	}
	
	public msBcastVctMsgs(byte[] buffer){
		super(buffer);
		this.MessageHeader = new MessageHeader(buffer);
	}
	
	/**
	 * The read is at byte 74, which is baseOffset 40 plus 34.
	 */
	public short marketType(){
		return shortFromBigEndian(baseOffset+34);
	}
	
	public int length() {
		return PacketSize;
	}

}
