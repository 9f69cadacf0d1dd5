/*
 * Wraps a 44-byte system information message, parsing the first 12 bytes into a MessageHeader and
 * reading and writing body fields in place at offsets from bodyOffset. The package-only
 * constructor builds a zeroed buffer and leaves mMessageHeader null.
 */
package com.velvidex.exchangeprotocols.MCX;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class SystemInformationDownload extends Packet {
	public final static int PacketSize = 44;
	
	private static int bodyOffset = 12;		// Size of the header (up to the body)

	public MessageHeader mMessageHeader;
	
	public SystemInformationDownload(byte[] input) {
		super(input);
		mMessageHeader = new MessageHeader(input);
	}

	SystemInformationDownload() {	// Default constructor
		super(new byte[PacketSize]);
	}
	
	// Specific get and set methods
	public short DisclosedQtyPercentAllowed() {
		// This field sits two bytes after MarketStatus, at buffer offset 14.
		return shortFromLittleEndian(bodyOffset + 2); 
	}
	public void setDisclosedQtyPercentAllowed(short value) {
		shortToLittleEndian(value, bodyOffset + 2);
	}

	public short MarketStatus() {
		return shortFromLittleEndian(bodyOffset + 0); 
	}
	public void setMarketStatus(short value) {
		shortToLittleEndian(value, bodyOffset + 0);
	}
	@Override
	public int length() {
		return PacketSize;
	}

}
