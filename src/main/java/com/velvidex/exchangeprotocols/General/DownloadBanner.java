/*
 * Gives field access to the 16-byte header that starts every download request. Message length and
 * transaction code at bytes 0-3 are big-endian, while tag, request number, request type and
 * exchange at 4-15 are little-endian. Subclasses add their payload after byte 16 and override
 * length(), so the field-setting constructors stamp their own total size into the message length.
 * IsEqual and toString look only at request type and exchange.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Enums;

public class DownloadBanner extends GeneralPacket{
	public static final int PacketSize = 16;
	public final short PACKET_LENGTH=16;
	public DownloadBanner(byte[] buffer) {
		super(buffer);
		// PACKET_LENGTH here is this class's own field, so every subclass's buffer must hold at
		// least these 16 header bytes before its own larger check runs.
		if (buffer.length < PACKET_LENGTH)
			throw new RuntimeException("Invalid length for DownloadBanner");
	}
	public short MessageLength() {
		return shortFromBigEndian(0);
	}
	public void setMessageLength(short value) {
		shortToBigEndian(value, 0);
	}
	public short TransactionCode() {
		return shortFromBigEndian(2);
	}
	public void setTransactionCode(short value) {
		shortToBigEndian(value, 2);
	}
	public int Tag() {
		return intFromLittleEndian(4);
	}
	public void setTag(int value) {
		intToLittleEndian(value, 4);
	}
	
	public int RequestNo() {
		return intFromLittleEndian(8);
	}
	public void setRequestNo(int value) {
		intToLittleEndian(value, 8);
	}
	public short DownloadRequestType() {
		return shortFromLittleEndian(12);
	}
	public void setDownloadRequestType(short value) {
		shortToLittleEndian(value, 12);
	}
	public short Exchange() {
		return shortFromLittleEndian(14);
	}
	public void setExchange(short value) {
		shortToLittleEndian(value, 14);
	}
	
	/**
	 * The request number is left at zero, and the message length is written last from length(),
	 * giving 16 for a plain banner.
	 */
	public DownloadBanner(short transactionCode, short DownloadRequestType, short exchange, int tag) {
		this(new byte[PacketSize]);
		setTransactionCode(transactionCode);
		setDownloadRequestType(DownloadRequestType);
		setExchange(exchange);
		setTag(tag);
		this.setMessageLength((short)length());
	}
	
	/**
	 * Tag, transaction code and request number are ignored, so two requests that differ only in
	 * tag compare equal.
	 */
	public boolean IsEqual(DownloadBanner other) {
		if (!(other.DownloadRequestType() == this.DownloadRequestType())) {
			return false;
		}
		return other.Exchange() == this.Exchange();
	}
	
	@Override
	public String toString() {
		// Exchange 0 with request type 27 gives "27"; a nonzero exchange puts its name first, and
		// a zero request type drops the number.
		String ret = "";
		
		if (Exchange() !=0)
		{
			ret += " " + Enums.Exchange.toString(Exchange());
		}
		if (DownloadRequestType() != 0)
			ret += " " + DownloadRequestType();
		else
			return ret.trim();
		return ret.trim();
	}
	
	public boolean ShowMessage(){
		return false;
	}
	@Override
	public int length() {
		return PacketSize;
	}
}
