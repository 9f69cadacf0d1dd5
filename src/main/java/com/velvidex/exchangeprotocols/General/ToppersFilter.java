/*
 * Holds a 62-byte filter packet that selects ranked instruments (exchange, instrument, series,
 * value range, rank type, count and index), together with an in-memory list of ToppersInfo
 * results. The list is not part of the buffer. Fields use absolute offsets rather than offsets
 * relative to the header. equals compares only the filter fields, which lets a new filter be
 * matched against an existing one whose results FillFrom can copy.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class ToppersFilter extends GeneralPacket {
	public static final int PacketSize = 62;
	private static final int userOffset = 4;

	/**
	 * Result rows live only in memory; they are not serialised into the buffer and are not carried
	 * by clone.
	 */
	public final ArrayList<ToppersInfo> Infos = new ArrayList<ToppersInfo>();

	public ToppersFilter(byte[] buffer) {
		super(buffer);
		// Accepts buffers longer than 62 bytes; any extra bytes are ignored by the accessors.
		if (buffer.length < PacketSize)
			throw new RuntimeException("Invalid length for ToppersRequest");
	}

	public ToppersFilter() {
		super(new byte[PacketSize]);

		// Transaction code 1005 and a message length of 62 are written into the header so the
		// default packet is ready to send.
		MessageHeader.setTCode((short) 1005);
		MessageHeader.setMessageLength((short) this.length());

		setFromValue(0);
		setToValue(0);
		setCount(10);

		setSeries("");
		setIndex(0);
		// Zeroes the UpdateTime field at offset 38, which is the 1980 epoch in its seconds
		// encoding.
		intToLittleEndian(0, 38);
	}

	public String User() {
		return getString(userOffset, 10);
	}

	public void setUser(String value) {
		putString(userOffset, value, 10);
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

	public long Index() {
		return longFromLitttleEndian(30);
	}

	public void setIndex(long value) {
		longToLittleEndian(value, 30);
	}

	public GregorianCalendar UpdateTime() {
		return Packet.dateFromSecondsSince1980(intFromLittleEndian(38));
	}

	public void setUpdateTime(GregorianCalendar value) {
		intToLittleEndian(Packet.secondsSince1980(value), 38);
	}

	public String Series() {
		return getString(52, 10);
	}

	public void setSeries(String value) {
		putString(52, value, 10);
	}

	public String InstrumentName() {
		return getString(42, 10);
	}

	public void setInstrumentName(String value) {
		putString(42, value, 10);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ToppersFilter) {
			ToppersFilter tf = (ToppersFilter) obj;
			// Ignores User, UpdateTime and Infos, so two filters from different users compare
			// equal when their selection fields match.
			return tf.Exchange() == this.Exchange() && tf.InstrumentName().equals(this.InstrumentName()) && tf.Series().equals(this.Series()) && tf.FromValue() == this.FromValue()
					&& tf.ToValue() == this.ToValue() && tf.RankOnType() == this.RankOnType() && tf.Count() == this.Count() && tf.Index() == this.Index();
		} else
			return false;
	}

	public void FillFrom(ToppersFilter other) {
		this.Infos.clear();
		// The new list holds the same ToppersInfo objects as the other filter, so changes to an
		// element are seen through both filters.
		this.Infos.addAll(other.Infos);
	}

	@Override
	public int length() {
		return PacketSize;
	}

	@Override
	public ToppersFilter clone() {
		return new ToppersFilter(_buffer.clone());
	}
}
