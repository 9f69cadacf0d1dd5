/*
 * Builds a request packet with an 18-byte header followed by zero or more 4-byte little-endian
 * tokens. The first two header shorts (message length and transaction code) are big-endian, while
 * exchange, index and content type are little-endian, so each field must go through its matching
 * accessor. Each building constructor sets the length from the buffer it allocates, so the header
 * agrees with the token count.
 */
package com.velvidex.exchangeprotocols.Technicals;

import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

public class ContentRequest extends Packet {
	private short baseOffset = 0;
	public static final int PacketSize = 0x12;//18
	private short HEADER_LENGTH = 18;
	
	public ContentRequest (byte[] bytes){
		super(bytes);
	}
	
	public ContentRequest (){
		this(new byte[PacketSize]);
	}
	
	/**
	 * Each value is a single bit, so several can be OR-ed into one int.
	 */
	public static class ContentTypeEnum {
		public static int None = 0, 
				  Scrip = 0x1, 
				  TechValue = 0x2, 
				  CAs = 0x4, 
				  Blips = 0x08,
				  Tick = 0x10,
				  ScripMasterVersions = 0x20,
				  Displays = 0x40,
				  OptionChain = 0x80;
	}
	/**
	 * For three tokens the buffer is 18 + 3*4 = 30 bytes, MessageLength is 30, and the tokens land
	 * at offsets 18, 22 and 26.
	 */
	public ContentRequest (int[] tokens, short exchange, long index, int contentType){
		this(new byte[18 + (tokens.length * 4)]);
		setMessageLength((short)_buffer.length);
		setTCode((short)13406);
		setContentType(contentType);
		setIndex(index);
		setExchange(exchange);
		
		if(tokens.length > 0 ){
			for(int i = 0; i < tokens.length; i++){
				intToLittleEndian(tokens[i], HEADER_LENGTH + (i * 4));
			}
		}
	}
	
	/**
	 * Sends the one token taken from the instrument, with index 0 and the instrument's exchange.
	 */
	public ContentRequest(Instrument instrument, int contentType) {
		this(new byte[18 + (1 * 4)]);
		
		setMessageLength((short)_buffer.length);
		setTCode((short)13406);
		setContentType(contentType);
		setIndex(0);
		setExchange(instrument.scrip.Exchange());
		intToLittleEndian(instrument.scrip.Token(), HEADER_LENGTH);
	}

	/**
	 * Header-only request with no tokens, exchange 0 and index 0.
	 */
	public ContentRequest(int contentType) {
		this(new byte[PacketSize]);
		
		setMessageLength((short)_buffer.length);
		setTCode((short)13406);
		setContentType(contentType);
		setIndex(0);
		setExchange((short)0);
	}
	
	public short MessageLength() {
		return shortFromBigEndian(baseOffset + 0);
	}
	public void setMessageLength(short value) {
		shortToBigEndian(value, baseOffset + 0);
	}
	
	public short TCode() {
		return shortFromBigEndian(baseOffset + 2);
	}
	public void setTCode(short value) {
		shortToBigEndian(value, baseOffset + 2);
	}

	public short Exchange() {
		return shortFromLittleEndian(baseOffset + 4);
	}
	public void setExchange(short value) {
		shortToLittleEndian(value, baseOffset + 4);
	}

	public long Index() {
		return longFromLitttleEndian(baseOffset + 6);
	}
	public void setIndex(long value) {
		longToLittleEndian(value, baseOffset + 6);
	}

	public int ContentType() {
		return intFromLittleEndian(baseOffset + 14);
	}
	public void setContentType(int value) {
		intToLittleEndian(value, baseOffset + 14);
	}
	
	
		
	@Override
	public int length() {
		return PacketSize;
	}

}
