/*
 * Wraps one row of already-split text columns and answers the Scrip accessors by reading and
 * converting fixed column positions on every call, with nothing cached. Partition and product IDs
 * come from the same "A-B" column, and the series column feeds Series, Label1 and the instrument
 * name. The only stored state is the value set through setIndex_MinimumLotQty, which starts at 0.
 */
package com.velvidex.exchangeprotocols.scrips;

import com.velvidex.exchangeprotocols.protocols.Utility;

public class BseScrip extends Scrip {
	private String[] fields;
	private long _index = 0;

	public BseScrip(String[] fields) {
		this.fields = fields;
	}

	public int BasePrice_FaceValue() {
		return Utility.toInt(fields[8]);
	}

	/**
	 * Series "DF" is split by whether the name contains "FUTURE" in any case, so "Sensex Future"
	 * gives FUTURES and anything else gives SPREADS. Any series not listed, including an empty
	 * one, falls to EQUITIES.
	 */
	private static String getBseInstrumnentName(String fSeries, String id) {
		switch (fSeries)

		{
		case "DF":
			if (id.toUpperCase().contains("FUTURE"))
				return "FUTURES";
			else
				return "SPREADS";
		case "F":
			return "DEBENTURES";
		case "G":
			return "GSEC";
		default:
			return "EQUITIES";
		}
	}

	public String InstrumentName() {
		return getBseInstrumnentName(fields[6].trim(), fields[3].trim());
	}

	public String ISIN() {
		return fields[17].trim();
	}

	/**
	 * Column 4 must split on "-" into exactly two pieces, so "12-345" gives 12. With no hyphen, or
	 * with three or more pieces, the result is 0.
	 */
	public short BsePartitionID() {
		String partition = fields[4].trim();
		if (partition.contains("-")) {
			String[] partitions = partition.split("-");
			if (partitions.length == 2) {
				return Utility.toShort(partitions[0].trim());
			}
		}
		return 0;
	}

	/**
	 * Uses the same split as BsePartitionID but returns the second piece, so "12-345" gives 345.
	 * It returns 0 in the same cases.
	 */
	public int BseProductID() {
		String partition = fields[4].trim();
		if (partition.contains("-")) {
			String[] partitions = partition.split("-");
			if (partitions.length == 2) {
				return Utility.toInt(partitions[1].trim());
			}
		}
		return 0;
	}

	public int Token() {
		return Utility.toInt(fields[0]);
	}

	public int BoardLotQty() {
		return Utility.toInt(fields[9]);
	}

	public short NormalMarketStatus() {
		// The match is exact and the column is not trimmed, so " 1" falls to the default of 0.
		switch (fields[18]) {
		case "1":
		case "2":
			return 100;
		case "3":
			return 300;
		case "90":
		case "100":
			return 6;
		default:
			return 0;
		}
	}

	public void setHighPriceRange(float Hi52W) {
		;
	}

	public void setLowPriceRange(float Lo52W) {
		;
	}

	public short Exchange() {
		return 4;
	}

	public String strExchange() {
		return "BSE";
	}

	public String Symbol() {
		return fields[2].trim();
	}

	public String Name() {
		return fields[3].trim();
	}

	public String originalSeries() {
		return fields[6].trim();
	}

	/**
	 * When column 5 is "C", column 16 is scaled by 10000; otherwise column 10 is scaled by 100.
	 * For example, 0.05 with the 100 multiplier gives 5.
	 */
	public int _tickSize() {

		float basePrice;
		float multiplier;

		if (fields[5].trim().equals("C")) {
			basePrice = Utility.toFloat(fields[16]);
			multiplier = 10000.0F;
		} else {
			basePrice = Utility.toFloat(fields[10]);
			multiplier = 100.0F;
		}
		// The cast truncates toward zero rather than rounding the float product.
		int tick = (int) (basePrice * multiplier);

		return tick;
	}

	public long Index_MinimumLotQty() {
		return _index;
	}

	public void setIndex_MinimumLotQty(long index) {
		_index = index;
	}

	public String Series() {
		return originalSeries();
	}

	public String Label1() {
		return Symbol() + " " + originalSeries();
	}

	public int AssetToken() {
		return -1;
	}

}
