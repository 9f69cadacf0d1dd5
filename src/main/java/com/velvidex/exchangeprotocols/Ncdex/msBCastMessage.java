/*
 * Reads a broadcast text message from a fixed 315-byte packet. Fields sit at offsets past a
 * 38-byte base, and the same array also builds a MessageHeader. message() cuts the 239-byte text
 * field to the length stored in the record.
 */
package com.velvidex.exchangeprotocols.Ncdex;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class msBCastMessage extends Packet 
{
    public static final short Exchange = 64;
    public static final int PacketSize = 315;
    public static final String strExchange = "Ncdex";

    private short baseOffset = 38;

	public MessageHeader MessageHeader;
	
	public msBCastMessage(byte[] data)
	{
		super(data);
		MessageHeader = new MessageHeader(data);
	}    

    public msBCastMessage()
	{
		this(new byte[PacketSize]);
	}    
	
	public short branchNumber()		{ return shortFromBigEndian(baseOffset + 0); }
	public String brokerNumber()	{ return getString(baseOffset + 2, 5); }
	public String actionCode()		{ return getString(baseOffset + 7, 3); }

	public short bCastMessageLength()		{ return shortFromBigEndian(baseOffset + 36); }
	public String message()					
	{ 
		String originalbCastMessage = getString(baseOffset + 38, 239); 
		
		// A stored length of 20 returns the first 20 characters. A negative length makes substring
		// throw StringIndexOutOfBoundsException.
		if ( bCastMessageLength() >= originalbCastMessage.length() ) return originalbCastMessage;
		
		return originalbCastMessage.substring(0, bCastMessageLength());
	}
	
      @Override
      public int length()			{ return PacketSize;}
}
