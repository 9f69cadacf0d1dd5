/*
 * Decodes one 20-byte result row: the token, last traded price, volume, average traded price and
 * closing price, with prices in hundredths. Derived values such as change, percent change and
 * traded value in lakhs are computed from those fields. LUT and the instrument are attached in
 * memory and used only for labels.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.GregorianCalendar;

public class ToppersInfo extends Packet {
	public static final int PacketSize = 20;
	private static final int tokenOffset = 0;

	public GregorianCalendar LUT = new GregorianCalendar();
	public Instrument instrument;

	public ToppersInfo(byte[] buffer) {
		super(buffer);
	}

	public ToppersInfo() {
		super(new byte[PacketSize]);
	}

	public int Token() {
		return intFromLittleEndian(tokenOffset);
	}

	public int Volume() {
		return (int) intFromLittleEndian(tokenOffset + 8);
	}

	private static final float Divisor = 100f;

	public float LastTradePrice() {
		return (float) intFromLittleEndian(tokenOffset + 4) / Divisor;
	}

	public float AverageTradePrice() {
		return (float) intFromLittleEndian(tokenOffset + 12) / Divisor;
	}

	public float ClosingPrice() {
		return (float) intFromLittleEndian(tokenOffset + 16) / Divisor;
	}

	public int ValueInLakhs() {
		// Example: volume 2000 at an average price of 250.00 gives 500000 / 100000 = 5; the
		// fraction is truncated.
		return (int) (Volume() * AverageTradePrice() / 100000f);
	}

	/**
	 * A zero closing price returns 0 instead of dividing; with last 105 and close 100 the result
	 * is 5.
	 */
	public float PercentChange() {
		if (ClosingPrice() == 0)
			return 0;
		return (LastTradePrice() - ClosingPrice()) * 100 / ClosingPrice();
	}

	/**
	 * Also returns 0 when there is no closing price, even if the last price is non-zero.
	 */
	public float Change() {
		if (ClosingPrice() == 0)
			return 0;
		return (LastTradePrice() - ClosingPrice());
	}

	@Override
	public int length() {
		return PacketSize;
	}

	public String Label0() {
		// Gives an empty label until an instrument is attached.
		if (instrument == null)
			return "";
		else
			return instrument.scrip.Label0();
	}

	/**
	 * Without an instrument, only the time of LUT is shown; otherwise the exchange name and a
	 * hyphen come first.
	 */
	public String ExchangeAndLUT() {
		if (instrument == null)
			return Packet.hhmmssFormat.format(LUT.getTime());
		else
			return Enums.Exchange.toString(instrument.scrip.Exchange()) + "-" + Packet.hhmmssFormat.format(LUT.getTime());
	}
}
