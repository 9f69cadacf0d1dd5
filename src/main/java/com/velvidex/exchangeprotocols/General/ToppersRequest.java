/*
 * Reads and writes a ranked-instruments request at fixed absolute offsets: user, exchange, value
 * range, rank type, count and instrument name. Offsets 4 to 29 follow the same layout as
 * ToppersFilter, but the instrument name sits at offset 30, where ToppersFilter keeps its Index.
 */
package com.velvidex.exchangeprotocols.General;

public class ToppersRequest extends GeneralPacket {
	public static final int PacketSize = 40;
	private static final int userOffset = 4;

	public ToppersRequest(byte[] buffer) {
		super(buffer);
		// Only a minimum length is enforced, and there is no constructor that builds a blank
		// request.
		if (buffer.length < PacketSize)
			throw new RuntimeException("Invalid length for ToppersRequest");
	}

	public String User() {
		return getString(userOffset, 10);
	}

	public void setUser(String value) {
		putString(userOffset, value, 10);
	}

	public String InstrumentName() {
		return getString(30, 10);
	}

	public void setInstrumentName(String value) {
		putString(30, value, 10);
	}

	public short Exchange() {
		return shortFromLittleEndian(14);
	}

	public void setExchange(short value) {
		shortToLittleEndian(value, 14);
	}

	public int FromValue() {
		return intFromLittleEndian(16);
	}

	public void setFromValue(int value) {
		intToLittleEndian(value, 16);
	}

	public int ToValue() {
		return intFromLittleEndian(20);
	}

	public void setToValue(int value) {
		intToLittleEndian(value, 20);
	}

	public short RankOnType() {
		return shortFromLittleEndian(24);
	}

	public void setRankOnType(short value) {
		shortToLittleEndian(value, 24);
	}

	public int Count() {
		return intFromLittleEndian(26);
	}

	public void setCount(int value) {
		intToLittleEndian(value, 26);
	}

	@Override
	public int length() {
		return PacketSize;
	}
}
