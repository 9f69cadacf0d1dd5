/*
 * Holds an index's exchange, token, index number and name, and works out their string forms once
 * in the constructor. It then builds a single IndexScrip from them. The scrip's symbol is the
 * upper-cased future symbol when one is given, and otherwise the upper-cased index string.
 * ChangeToken updates this object's token and the scrip's together, so the two stay matched. No
 * other field changes after construction.
 */
package com.velvidex.exchangeprotocols.scrips;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

public class IndexDetail {
	private short _exchange;
	private String _strExchange;
	private int _token;
	private long _index;
	private String _strIndex;
	private String _name;
	private String _futureSymbol = "";
	private IndexScrip _scrip;

	public IndexDetail(short exchange, int token, long index, String name) {
		_exchange = exchange;
		_strExchange = Packet.exchangeToString(exchange);
		_token = token;
		_name = name;
		_index = index;
		_strIndex = Enums.Index.toString(index);
		_futureSymbol = "";
		CreateScrip();
	}

	public IndexDetail(short exchange, int token, long index, String name, String futureSymbol) {
		_exchange = exchange;
		_strExchange = Packet.exchangeToString(exchange);
		_token = token;
		_name = name;
		_index = index;
		_strIndex = Enums.Index.toString(index);
		// futureSymbol must not be null, because it is upper-cased here. An empty string makes
		// ScripSymbol fall back to the index string.
		_futureSymbol = futureSymbol.toUpperCase();
		CreateScrip();
	}

	public void ChangeToken(int token) {
		_token = token;
		_scrip.setToken(token);
	}

	/**
	 * This must run last in each constructor, because it reads the fields through the accessors.
	 */
	private void CreateScrip() {
		_scrip = new IndexScrip(Exchange(), Token(), ScripSymbol(), Name(), Index());
	}

	public Scrip Scrip() {
		return _scrip;
	}

	public short Exchange() {
		return _exchange;
	}

	public String strExchange() {
		return _strExchange;
	}

	public String FuturesSymbol() {
		return _futureSymbol;
	}

	public int Token() {
		return _token;
	}

	/**
	 * The exchange string is joined directly to the token digits, with no separator.
	 */
	public String TokenID() {
		return _strExchange + Integer.toString(_token);
	}

	public long Index() {
		return _index;
	}

	public String strIndex() {
		return _strIndex;
	}

	public String Name() {
		return _name;
	}

	public String ScripSymbol() {
		if (!_futureSymbol.equals(""))
			return _futureSymbol.toUpperCase();
		else
			return _strIndex.toUpperCase();
	}

}
