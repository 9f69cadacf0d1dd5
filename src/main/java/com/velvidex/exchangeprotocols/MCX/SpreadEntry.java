/*
 * Wraps a fixed 644-byte MCX spread entry, either over a supplied array or over a fresh zeroed
 * one, and reports only its length.
 */
package com.velvidex.exchangeprotocols.MCX;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class SpreadEntry extends Packet {

	 public static final int PacketSize = 644;
	
	    public SpreadEntry(byte[] pData)
	    {
	        super(pData);       
	        
	    }	
	
	     SpreadEntry() {
	        super(new byte[PacketSize]);
	    }
	     
	    @Override
	    public int length() {
	        return PacketSize;
	    }    
}
