/*
 * Uses the same big-endian header layout as the 8-byte version plus a second 32-bit tag at offset
 * 8, giving 12 bytes, and is built directly on Packet.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class NumberedMessageHeader2 extends Packet {

	public NumberedMessageHeader2(byte[] data) {
		super(data);

		if (data.length < PacketSize) {
			throw new RuntimeException("Invalid length for NumberedMessageHeader2");
		}
	}

	public static final int PacketSize = 12;

	/**
	 * Builds a zeroed 12-byte buffer and fills every field, setting the message length to 12; the
	 * order of the setters does not matter because the fields do not overlap.
	 */
	public NumberedMessageHeader2(short transactionCode, int tag, int tag2) {
		this(new byte[PacketSize]);

		setTransactionCode(transactionCode);
		setMessageLength((short) PacketSize);
		setTag(tag);
		setTag2(tag2);
	}

	public short MessageLength() {
		return shortFromBigEndian(0);
	}

	public void setMessageLength(short value) {
		shortToBigEndian(value, 0);
	}

	public short TransactionCode() {
		return shortFromBigEndian(0x2);
	}

	public void setTransactionCode(short value) {
		shortToBigEndian(value, 0x2);
	}

	public int Tag() {
		return intFromBigEndian(0x4);
	}

	public void setTag(int value) {
		intToBigEndian(value, 0x4);
	}

	public int Tag2() {
		return intFromBigEndian(0x8);
	}

	public void setTag2(int value) {
		intToBigEndian(value, 0x8);
	}

	@Override
	public int length() {
		return PacketSize;
	}

}
