/*
 * Maps the common fields of a 142-byte trade header. The fields up to offset 21 are big-endian,
 * while LotSize and the fields after it are little-endian. Segment, strExchange and TokenID derive
 * identifiers from the exchange code and token.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class TradeHeader extends Packet {
	public static final int PacketSize = 142;

	public TradeHeader(byte[] buffer) {
		super(buffer);
	}

	/**
	 * The no-argument constructor is package-private, so only classes in this package can create a
	 * blank header.
	 */
	TradeHeader() {
		super(new byte[PacketSize]);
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

	public String UserID() {
		return getString(4, 10);
	}

	public void setUserID(String value) {
		putString(4, value, 10);
	}

	public short UserOrderNumber() {
		return shortFromBigEndian(14);
	}

	public void setUserOrderNumber(short value) {
		shortToBigEndian(value, 14);
	}

	public short Exchange() {
		return shortFromBigEndian(16);
	}

	public void setExchange(short value) {
		shortToBigEndian(value, 16);
	}

	public int Token() {
		return intFromBigEndian(18);
	}

	public void setToken(int value) {
		intToBigEndian(value, 18);
	}

	public String InstrumentType() {
		return getString(22, 12);
	}

	public void setInstrumentType(String value) {
		putString(22, value, 12);
	}

	public String BranchCode() {
		return getString(34, 10);
	}

	public void setBranchCode(String value) {
		putString(34, value, 10);
	}

	public short DayTrade() {
		return shortFromBigEndian(44);
	}

	public void setDayTrade(short value) {
		shortToBigEndian(value, 44);
	}

	/**
	 * The byte order switches here, so using the big-endian helpers for this field would scramble
	 * the lot size.
	 */
	public int LotSize() {
		return intFromLittleEndian(46);
	}

	public void setLotSize(int value) {
		intToLittleEndian(value, 46);
	}

	/**
	 * Stored as hundredths: a multiplier of 2.5 is written as 250.
	 */
	public float ValueMultiplier() {
		return (float) intFromLittleEndian(50) / 100f;
	}

	public void setValueMultiplier(float value) {
		intToLittleEndian((int) (value * 100f), 50);
	}

	public String Unit() {
		// The field is returned only for exchange 32; for any other exchange the getter returns an
		// empty string, even though setUnit writes the bytes regardless.
		if (Exchange() == 32)
			return getString(54, 12);
		else
			return "";
	}

	public void setUnit(String value) {
		putString(54, value, 12);
	}

	public short Flag1() {
		return shortFromLittleEndian(66);
	}

	public void setFlag1(short value) {
		shortToLittleEndian(value, 66);
	}

	public short BasketNo() {
		return shortFromLittleEndian(68);
	}

	public void setBasketNo(short value) {
		shortToLittleEndian(value, 68);
	}

	@Override
	public int length() {
		return PacketSize;
	}

	public short Segment() {
		return this.Exchange();
	}

	public String strExchange() {
		return Packet.exchangeToString(this.Exchange());
	}

	public String TokenID() {
		// Joins the exchange string and the token with no separator.
		return this.strExchange() + Token();
	}
}
