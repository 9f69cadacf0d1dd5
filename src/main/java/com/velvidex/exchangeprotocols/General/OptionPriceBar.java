/*
 * Treats a 38-byte little-endian record as one option price bar. It holds four prices stored as
 * integer hundredths, a volume, a start time in seconds, the expiration, the contracts, K and a
 * short option type. Merge folds another bar into this one by widening the high-low range and
 * extending whichever end the other bar's start time falls on. GetBars slices a raw buffer into
 * such bars.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class OptionPriceBar extends Packet implements IPriceBar {

	public OptionPriceBar(byte[] data) {
		super(data);
	}

	OptionPriceBar() {
		super(new byte[PacketSize]);
	}

	public static final int PacketSize = 38;

	@Override
	public float Open() {
		// Prices are integer hundredths, so a stored 12345 reads as 123.45.
		return (float) intFromLittleEndian(0) * .01f;
	}

	@Override
	public float High() {
		return (float) intFromLittleEndian(0x4) * .01f;
	}

	@Override
	public float Low() {
		return (float) intFromLittleEndian(0x8) * .01f;
	}

	@Override
	public float Close() {
		return (float) intFromLittleEndian(0xC) * .01f;
	}

	@Override
	public int Volume() {
		return intFromLittleEndian(0x10);
	}

	@Override
	public int StartTime() {
		return intFromLittleEndian(0x14);
	}

	public int Expiration() {
		return intFromLittleEndian(0x18);
	}

	public int Contracts() {
		return intFromLittleEndian(0x1C);
	}

	public int K() {
		return intFromLittleEndian(0x20);
	}

	public short OptionType() {
		return shortFromLittleEndian(0x24);
	}

	@Override
	public GregorianCalendar StartTimeAsDateTime() {
		return dateFromSecondsSince1980(StartTime());
	}

	@Override
	public int Minute() {
		return StartTime() / 60;
	}

	@Override
	public int Day() {
		return StartTime() / 86400;
	}

	@Override
	public void Merge(IPriceBar next) {
		if (next.High() > High()) {
			intToLittleEndian(Math.round(next.High() * 100), 0x4);
		}

		if (next.Low() < Low()) {
			intToLittleEndian(Math.round(next.Low() * 100), 0x8);
		}

		// A later bar supplies the close, while an earlier or equal one supplies the start time
		// and open, so the merged bar spans both.
		if (next.StartTime() > StartTime()) {
			intToLittleEndian(Math.round(next.Close() * 100), 0xC);
		} else {
			intToLittleEndian(next.StartTime(), 0x14);
			intToLittleEndian(Math.round(next.Open() * 100), 0x0);
		}

		// The sum is taken in long so it cannot wrap; 2,000,000,000 plus 500,000,000 exceeds
		// Integer.MAX_VALUE, so Integer.MAX_VALUE is stored instead.
		if (((long) next.Volume() + (long) Volume()) < Integer.MAX_VALUE) {
			intToLittleEndian(next.Volume() + Volume(), 0x10);
		} else {
			intToLittleEndian(Integer.MAX_VALUE, 0x10);
		}
	}

	@Override
	public IPriceBar Clone() {
		OptionPriceBar ret = new OptionPriceBar();

		// Raw ints are copied instead of going through the float getters, which keeps the prices
		// exact; together the copied fields cover all 38 bytes.
		ret.intToLittleEndian(this.intFromLittleEndian(0x0), 0x0);
		ret.intToLittleEndian(this.intFromLittleEndian(0x4), 0x4);
		ret.intToLittleEndian(this.intFromLittleEndian(0x8), 0x8);
		ret.intToLittleEndian(this.intFromLittleEndian(0xC), 0xC);
		ret.intToLittleEndian(this.Volume(), 0x10);
		ret.intToLittleEndian(this.StartTime(), 0x14);
		ret.intToLittleEndian(this.Expiration(), 0x18);
		ret.intToLittleEndian(this.Contracts(), 0x1C);
		ret.intToLittleEndian(this.K(), 0x20);
		ret.shortToLittleEndian(this.OptionType(), 0x24);

		return ret;
	}

	public static ArrayList<IPriceBar> GetBars(byte[] data) {
		ArrayList<IPriceBar> ret = new ArrayList<IPriceBar>();

		// An 80-byte buffer gives floor(80/38) = 2 bars, and its trailing 4 bytes are left out.
		for (byte[] itemdata : Split(data, 0, (int) Math.floor(((float) data.length) / PacketSize), PacketSize)) {
			ret.add(new OptionPriceBar(itemdata));
		}

		return ret;
	}

	@Override
	public int length() {
		return PacketSize;
	}

}
