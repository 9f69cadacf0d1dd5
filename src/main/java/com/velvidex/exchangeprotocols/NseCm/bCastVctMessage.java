/*
 * Wraps a 297-byte broadcast buffer and shares it with a MessageHeader, exposing a single body
 * field measured from offset 40.
 */
package com.velvidex.exchangeprotocols.NseCm;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class bCastVctMessage extends Packet{
 	  	
	private short bodyOffset=40; // offset of the message fields within the buffer
		
	public MessageHeader MessageHeader;
	
    public static final short Exchange=1;
    public static final String strExchange ="NSE";


	public static final int PacketSize = 297;
	
	public bCastVctMessage(byte[] buffer) {
		super(buffer);
		MessageHeader = new MessageHeader(buffer);		
	}
	public bCastVctMessage()
    {
    	this(new byte[PacketSize]);
    }
	

	 /**
	  * Reads the short at 52, twelve bytes into the body that starts at 40.
	  */
	 public short marketType()
    {
        return shortFromBigEndian(bodyOffset+12);
    }


	@Override
	public int length() {
		return PacketSize;
	}

}
