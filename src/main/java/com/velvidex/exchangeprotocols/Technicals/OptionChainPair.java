/*
 * Holds the call and the put of one strike, and either may be null. The strike accessors prefer
 * the call and return "" or 0 when both sides are empty.
 */
package com.velvidex.exchangeprotocols.Technicals;

public class OptionChainPair {
	public OptionChainItem Call, Put;

	/**
	 * Any item that is not a call, including one of unknown type, goes into Put.
	 */
	OptionChainPair(OptionChainItem item) {
		if (item.IsCall())
			Call = item;
		else
			Put = item;
	}

	public String strStrike (){
		String strikeValue = "";
		
		if(Call != null)
			strikeValue = Call.strStrike();
		else if(Put != null)
			strikeValue = Put.strStrike();
		
		return strikeValue;
	}

	public int Strike (){
		int strikeValue = 0;
		
		if(Call != null)
			strikeValue = Call.Strike();
		else if(Put != null)
			strikeValue = Put.Strike();
		
		return strikeValue;
	}
	
	/**
	 * Takes a put only when Call is set with an equal strike, and it then replaces any Put already
	 * held. Takes a call only when Put is set with an equal strike. Items of neither type are
	 * rejected.
	 */
	public boolean IsMatchAndAssimilated(OptionChainItem item) {
		if (item.IsPut()) {
			if(Call != null && Call.Strike() == item.Strike()){
				Put = item;
				return true;
			}
			
			return false;
		}

		if (item.IsCall()){
			if(Put != null && Put.Strike() == item.Strike()){
				Call = item;
				return true;
			}

			return false;
		}

		return false;
	}
}
