/*
 * Wraps a 297-byte broadcast buffer, handing the same array to Packet and to a MessageHeader. It
 * reads each body field at a fixed position counted from offset 40.
 */
package com.velvidex.exchangeprotocols.NseCm;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class bCastMessage extends Packet{
 	  	
	private short bodyOffset=40; // offset of the message fields within the buffer
		
	public MessageHeader MessageHeader;
	
    public static final short Exchange=1;
    public static final String strExchange ="NSE";


	public static final int PacketSize = 297;
	
	public bCastMessage(byte[] buffer) {
		super(buffer);
		MessageHeader = new MessageHeader(buffer);		
	}
	public bCastMessage()
    {
    	this(new byte[PacketSize]);
    }
	

	 public short branchNumber()
    {
        return shortFromBigEndian(bodyOffset+0);
    }


    public String brokerNumber()
    {
        return getString(bodyOffset+2, 5);
    }


    public String actionCode()
    {
        return getString(bodyOffset+7,3);
    }


    public short bCastMessageLength()
    {
        return shortFromBigEndian(bodyOffset+16);
    }
    
    
    /**
     * Reads 239 characters from offset 58, which ends at 58+239=297, the packet size. The text is
     * cut to bCastMessageLength when that value is below the string's length, so a length of 10
     * keeps the first 10 characters.
     */
    public String message()
    {
        String mess =getString(bodyOffset+18, 239);
        if(bCastMessageLength() >= mess.length())
        	return mess;
        else
    		return mess.substring(0,bCastMessageLength());
    }

	@Override
	public int length() {
		return PacketSize;
	}
}
