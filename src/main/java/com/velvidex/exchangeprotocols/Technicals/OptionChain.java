/*
 * Decodes an option chain packet with a 24-byte header followed by 32-byte OptionChainItem
 * records. The header holds a big-endian length and transaction code, then the little-endian asset
 * exchange and token, a 10-character symbol at offset 10 and a log time at 20. Values parses the
 * records once, groups them by expiry string and pairs calls and puts of the same strike through
 * OptionChainPair.
 */
package com.velvidex.exchangeprotocols.Technicals;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;
import java.util.HashMap;

public class OptionChain extends Packet {
	private short baseOffset = 0;
	public static final int PacketSize = 0x18;//24
	private short HEADER_LENGTH = 24;
	
	public OptionChain (byte[] bytes){
		super(bytes);
	}
	
	public OptionChain (){
		this(new byte[PacketSize]);
	}
	
	public short MessageLength() {
		return shortFromBigEndian(baseOffset + 0);
	}

	public short TCode() {
		return shortFromBigEndian(baseOffset + 2);
	}

	public short AssetExchange() {
		return shortFromLittleEndian(baseOffset + 4);
	}
	
	public int AssetToken() {
		return intFromLittleEndian(baseOffset + 6);
	}
	
	public String AssetSymbol (){
		return getString (baseOffset + 10, 10);
	}
	
	/**
	 * Joins the exchange name and the decimal token with no separator.
	 */
	public String AssetTokenID (){
		return Enums.Exchange.toString(AssetExchange()) + Integer.toString(AssetToken());
	}
	
	public int  LogTime(){
		return intFromLittleEndian(baseOffset + 20);
	}
	
	/**
	 * Filled on the first call to Values and returned as is afterwards, so later changes to the
	 * buffer are not reflected.
	 */
	private HashMap<String, ArrayList<OptionChainPair>> values;
	public HashMap<String, ArrayList<OptionChainPair>> Values(){
		if(values == null)
			values = getValues();
		
		return values;
	}

	private HashMap<String, ArrayList<OptionChainPair>> getValues() {
		// Counts only whole records: a 120-byte buffer gives (120 - 24) / 32 = 3 items, and
		// trailing partial bytes are dropped.
		ArrayList<byte[]> tmp = Split(_buffer, HEADER_LENGTH, (int)Math.floor((float)(_buffer.length- HEADER_LENGTH) / 32f), OptionChainItem.PacketSize);
		
		HashMap<String, ArrayList<OptionChainPair>> retValues = new HashMap<String, ArrayList<OptionChainPair>>();
		
		for (byte[] packetData : tmp) {
			OptionChainItem packet = new OptionChainItem(packetData);
			
			if(retValues.containsKey(packet.strExpiry())){
				ArrayList<OptionChainPair> existingSet = retValues.get(packet.strExpiry());
				boolean matchFound = false;
				
				// The first pair that can take the item absorbs it; otherwise the item opens a new
				// pair, so list order follows packet order.
				for(OptionChainPair optionPair: existingSet)
					if(optionPair.IsMatchAndAssimilated(packet)){
						matchFound = true;
						break;
					}
				
				if(!matchFound){
					existingSet.add(new OptionChainPair(packet));
				}
			}
			else{
				ArrayList<OptionChainPair> newSet = new ArrayList<OptionChainPair>();
				newSet.add(new OptionChainPair(packet));
				retValues.put(packet.strExpiry(), newSet);
			}
		}
				
		return retValues;
	}
	
	@Override
	public int length() {
		return PacketSize;
	}

}
