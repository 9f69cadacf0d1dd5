/*
 * Views the first 8 bytes of a buffer as a big-endian header holding the message length, the
 * transaction code and a 32-bit tag. Buffers longer than 8 bytes are accepted, so the header can
 * be laid over the front of a longer message.
 */
package com.velvidex.exchangeprotocols.General;

public class NumberedMessageHeader extends GeneralPacket {

	public NumberedMessageHeader(byte[] data) {
		super(data);

		if (data.length < PacketSize) {
			throw new RuntimeException("Invalid length for NumberedMessageHeader");
		}
	}

	public static final int PacketSize = 8;

	public NumberedMessageHeader(short transactionCode, int tag) {
		this(new byte[PacketSize]);

		setTransactionCode(transactionCode);
		setMessageLength((short) PacketSize);
		setTag(tag);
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

	@Override
	public int length() {
		return PacketSize;
	}

}
