/*
 * Splits a token ID string into an exchange code and one token number, or two for a spread, and
 * records whether the result is usable.
 */
package com.velvidex.exchangeprotocols.protocols;

public class ParsedToken {
	private String _id;
	private short _x = 0;
	private int _token1 = 0;
	private int _token2 = 0;
	private boolean _isSpread = false;
	private boolean _isValid = false;
	
	/**
	 * This form sets the valid flag without checking x or token.
	 */
	public ParsedToken(short x, int token) {
		_id = Enums.Exchange.toString(x) + Integer.toString(token);
		_x = x;
		_token1 = token;
		_isValid  = true;
	}

	public ParsedToken(String tokenID) {
		newCore(tokenID);
	}
	
	private void newCore(String tokenID) {
		_id = tokenID;
		String x = "";
		String t1 = "";
		String t2 = "";
		
		// Letters anywhere form the exchange text and digits form the tokens; every digit after
		// the first '-' goes to the second token. For example, "AB12-34" gives "AB", 12 and 34,
		// and other characters are skipped.
		for (int i = 0; i < tokenID.length(); i++) {
			if (tokenID.charAt(i) == '-')
				_isSpread = true;
			else if (Character.isLetter(tokenID.charAt(i)))
				x += tokenID.charAt(i);
			else if (Character.isDigit(tokenID.charAt(i))) {
				if (_isSpread) 
					t2 += tokenID.charAt(i);
				else
					t1 += tokenID.charAt(i);
			}
		}
		
		_x = Packet.parseExchange(x);
		_token1 = Utility.toInt(t1);
		if (_isSpread)
			_token2 = Utility.toInt(t2);
		
		// Utility.toInt returns 0 for an empty or unparsable token, so such a token fails here, as
		// does an exchange that parseExchange maps to 0.
		if (_x == 0 || _token1 <= 0)
			_isValid = false;
		else {
			if (_isSpread) {
				if (_token2 <= 0)
					_isValid = false;
				else
					_isValid = true;
			}
			else
				_isValid = true;
		}
	}
	
	public String ID() {
		return _id;
	}
	
	public short Exchange() {
		return _x;
	}
	
	public int Token1() {
		return _token1;
	}

	public int Token2() {
		return _token2;
	}

	public boolean IsSpread() {
		return _isSpread;
	}
	
	public boolean IsValid() {
		return _isValid;
	}
}
