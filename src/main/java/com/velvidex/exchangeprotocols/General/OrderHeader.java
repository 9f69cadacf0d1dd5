/*
 * Overlays a 146-byte order header buffer with typed accessors. Fields up to offset 0x31 are
 * big-endian, while the flag, basket, exit, client time and related order fields from 0x32 on are
 * little-endian. Prices use fixed scales: hundredths for the last traded price and ten-thousandths
 * for the exit values. Helper methods classify the header by status or transaction code and build
 * a token key from the exchange and the token, and Clone copies the whole buffer.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

import java.math.BigDecimal;

public class OrderHeader extends Packet {

	public OrderHeader(byte[] data) {
		super(data);
	}

	OrderHeader() {
		super(new byte[PacketSize]);
	}

	public static final int PacketSize = 146;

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

	/**
	 * Strings are fixed-width: UserID spans 0x4 to 0xD, and each following field starts where the
	 * previous one ends, up to LastTradedPrice at 0x2C.
	 */
	public String UserID() {
		return getString(0x4, 10);
	}

	public void setUserID(String value) {
		putString(0x4, value, 10);
	}

	public short Exchange() {
		return shortFromBigEndian(0xE);
	}

	public void setExchange(short value) {
		shortToBigEndian(value, 0xE);
	}

	public short Status() {
		return shortFromBigEndian(0x10);
	}

	public void setStatus(short value) {
		shortToBigEndian(value, 0x10);
	}

	public int Token() {
		return intFromBigEndian(0x12);
	}

	public void setToken(int value) {
		intToBigEndian(value, 0x12);
	}

	public String InstrumentType() {
		return getString(0x16, 12);
	}

	public void setInstrumentType(String value) {
		putString(0x16, value, 12);
	}

	public String BranchCode() {
		return getString(0x22, 10);
	}

	public void setBranchCode(String value) {
		putString(0x22, value, 10);
	}

	public float LastTradedPrice() {
		return intFromBigEndian(0x2C) / 100.0f;
	}

	/**
	 * Rounds to the nearest hundredth, so 101.25 is stored as 10125.
	 */
	public void setLastTradedPrice(float value) {
		intToBigEndian(Math.round(value * 100), 0x2C);
	}

	public short DayTrade() {
		return shortFromBigEndian(0x30);
	}

	public void setDayTrade(short value) {
		shortToBigEndian(value, 0x30);
	}

	public short Flag1() {
		return shortFromLittleEndian(0x32);
	}

	public void setFlag1(short value) {
		shortToLittleEndian(value, 0x32);
	}

	public void SetMobileFlag() {
		this.setFlag1((short) (Flag1() | 0x100));
	}

	public void SetModCxlByOtherFlag(boolean value) {
		if (value) {
			this.setFlag1((short) (Flag1() | 0x80));
		} else {
			// The mask is applied to an int and then cut to a short, which clears only bit 0x80
			// and leaves the mobile bit 0x100 untouched.
			this.setFlag1((short) (Flag1() & 0xffffff7f));
		}
	}

	public short BasketNo() {
		return shortFromLittleEndian(0x34);
	}

	public void setBasketNo(short value) {
		shortToLittleEndian(value, 0x34);
	}

	public short Flag3() {
		return shortFromLittleEndian(0x36);
	}

	public void setFlag3(short value) {
		shortToLittleEndian(value, 0x36);
	}

	public short Flag4() {
		return shortFromLittleEndian(0x38);
	}

	public void setFlag4(short value) {
		shortToLittleEndian(value, 0x38);
	}

	public float ExitTrigger() {
		return intFromLittleEndian(0x3A) / 10000.0f;
	}

	public void setExitTrigger(BigDecimal value) {
		// movePointRight(4).intValue() drops any digits past the fourth decimal, so 12.34567 is
		// stored as 123456 and reads back as 12.3456.
		intToLittleEndian(value.movePointRight(4).intValue(), 0x3A);
	}

	public float ExitPrice() {
		return intFromLittleEndian(0x3E) / 10000.0f;
	}

	public void setExitPrice(BigDecimal value) {
		intToLittleEndian(value.movePointRight(4).intValue(), 0x3E);
	}

	public int intClientEntryTime() {
		return intFromLittleEndian(0x42);
	}

	public void setIntClientEntryTime(int value) {
		intToLittleEndian(value, 0x42);
	}

	public int RelatedUserOrderNo() {
		return intFromLittleEndian(0x46);
	}

	public void setRelatedUserOrderNo(int value) {
		intToLittleEndian(value, 0x46);
	}

	public short Segment() {
		return Exchange();
	}

	public String strExchange() {
		return exchangeToString(Exchange());
	}

	public String TokenID() {
		return strExchange() + Token();
	}

	public boolean getIsTerminal() {
		// Status values 6, 7, 10, 11 and 12 count as terminal; every other value, including 0,
		// does not.
		switch (Status()) {
		case 0x6:
			return true;
		case 0x7:
			return true;
		case 0xa:
			return true;
		case 0xb:
			return true;
		case 0xc:
			return true;
		}

		return false;
	}

	public boolean IsSpanHeader() {
		if (TransactionCode() == 10026) // add
		{
			return true;
		}
		if (TransactionCode() == 10027) // modify
		{
			return true;
		}
		if (TransactionCode() == 10025) // cancel
		{
			return true;
		}
		if (TransactionCode() == 10052) // cancel all
		{
			return true;
		}
		// The comparison uses equals, so the instrument type must read back as exactly this text.
		if (InstrumentType().equals("FUTSPD")) {
			return true;
		}
		return false;
	}

	public OrderHeader Clone() {
		// The array clone gives the copy its own buffer, so changes to the copy do not reach this
		// header.
		return new OrderHeader(_buffer.clone());
	}

	public float ModDiff() {
		// OrderModificationDifference / 10000
		return Flag4() * 0.0001f;
	}

	@Override
	public int length() {
		return PacketSize;
	}

}
