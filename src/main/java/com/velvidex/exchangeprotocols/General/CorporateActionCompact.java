/*
 * Reads a fixed 272-byte corporate action record: a little-endian ex-date int at bytes 0-3, a
 * 12-byte ISIN at 4-15 and a 256-byte purpose text at 16-271. ID joins ISIN and ex-date into a
 * key, and Symbol resolves the ISIN through MyGlobal.scripMaster, which must be set before Symbol
 * is first called.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Scrip;

public class CorporateActionCompact extends Packet{

	public static final int PacketSize=272;
	
	private short baseOffset = 0;
	public String _symbol ="";
	public CorporateActionCompact(byte[] buffer) {
		super(buffer);
	}
	public int ExDate() {
		return intFromLittleEndian(baseOffset + 0);
	}
	public String ISIN() {
		return getString(baseOffset + 4, 12);
	}
	public String Purpose() {
		return getString(baseOffset + 16, 256);
	}
	public String ID() {
		return ISIN() + "-" + Integer.toString(ExDate());
	}
	// Resolves the symbol from the scrip master by ISIN and caches it
	public String Symbol() {
		
		// An empty _symbol means "not resolved yet", so an ISIN the scrip master cannot find is
		// looked up again on every call.
		if(!_symbol.equals("")){
			return _symbol;
		}
		Scrip scrip = MyGlobal.scripMaster.findScripbyISIN(ISIN());
		if(scrip!=null){
			_symbol = scrip.Symbol();
		}
		return _symbol;
	}
	public CorporateActionCompact(){
		this(new byte[PacketSize]);
	}
	@Override
	public int length() {
		return PacketSize;
	}

}
