/*
 * Read-only carrier for position events that bundles a Position, its user ID and its Scrip; the
 * getters return the references the constructor stored.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.General.Position;
import com.velvidex.exchangeprotocols.scrips.Scrip;

public class PositionEventArgs {

	private Position _position;
	private String _userID;
	private Scrip _scrip; //for convenience

	public PositionEventArgs(Position position, String userID, Scrip scrip){
		_position = position;
		_userID = userID;		
		_scrip = scrip;
	}

	public Position Position() {
		return _position;
	}

	public String UserID() {
		return _userID;
	}

	public Scrip Scrip() {
		return _scrip;
	}
}
