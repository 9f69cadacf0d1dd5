/*
 * Answers the Scrip accessors for an index from values fixed at construction, and only the token
 * can change later, through setToken. The series is always "IX", the instrument name "INDEX" and
 * the board lot 0. The price-range, 52-week and minimum-lot setters do nothing, so the
 * constructor's last argument is the value Index_MinimumLotQty always returns.
 */
package com.velvidex.exchangeprotocols.scrips;

import com.velvidex.exchangeprotocols.protocols.Enums;

public class IndexScrip extends Scrip {
	private short _exchange = 0;
	private int _token = 0;
	private String _symbol = "";
	private String _name = "";
	private long _index_MinimumLotQty = 0;

	/**
	 * IndexDetail passes its index number as the last argument.
	 */
	public IndexScrip(short exchange, int token, String symbol, String name, long index_MinimumLotQty) {
		_exchange = exchange;
		_token = token;
		_symbol = symbol;
		_name = name;
		_index_MinimumLotQty = index_MinimumLotQty;
	}

	public short Exchange() {
		return _exchange;
	}

	public String strExchange() {
		return Enums.Exchange.toString(_exchange);
	}

	public int Token() {
		return _token;
	}

	public String Symbol() {
		return _symbol;
	}

	public String Name() {
		return _name;
	}

	public String Series() {
		return originalSeries();
	}

	/**
	 * A symbol of "NIFTY" gives the label "NIFTY IX".
	 */
	public String Label1() {
		return _symbol + " IX";
	}

	public long Index_MinimumLotQty() {
		return _index_MinimumLotQty;
	}

	/**
	 * IndexDetail.ChangeToken calls this, so the scrip's token follows the detail's token.
	 */
	public void setToken(int token) {
		_token = token;
	}

	@Override
	public int BoardLotQty() {
		return 0;
	}

	@Override
	public void setHighPriceRange(float Hi52W) {
		;
	}

	@Override
	public void setLowPriceRange(float Lo52W) {
		;
	}

	@Override
	protected void setHi52W(float _Hi52W) {
		;
	}

	@Override
	protected void setLo52W(float _Lo52W) {
		;
	}

	@Override
	public String originalSeries() {
		return "IX";
	}

	@Override
	public void setIndex_MinimumLotQty(long index_MinimumLotQty) {
		;
	}

	@Override
	public String InstrumentName() {
		return "INDEX";
	}
}
