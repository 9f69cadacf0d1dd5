/*
 * Sets the common contract for orders and trades: exchange, log time and sequence number; the
 * contract's symbol, series, expiry, option type and strike; the client account; buy/sell and
 * pro/client flags; and the exchange order number as binary and text. Clone lets callers copy an
 * item, and IsNewerThan compares its recency with another item.
 */
package com.velvidex.exchangeprotocols.protocols;

import java.util.GregorianCalendar;

//Interface For Implementing the transaction GW
public interface ITransactable {	
	short Exchange(); //Exchange Code
	int LogTime(); //Time of event logging
	//Represent a unique number of the object
	long SequenceNumber();
	void setSequenceNumber(long value);
	//Symbol information of symbol
	String Symbol();
	void setSymbol(String value);
	//Series information of symbol
	String Series();
	void setSeries(String value);
	int intExpiry(); //Unique DateFormat
	/**
	 * Matches on the int expiry form, so callers pass an intExpiry value, not the
	 * GregorianCalendar from Expiry.
	 */
	boolean IsEqualTo(String Symbol, String Series, int intExpiry); //Compare the this item with three items
	//OptionTYpe information of Symbol
	String OptionType(); 
	//Strike Price at Which the contract is active
	float StrikePrice();
	//The Client ID Representing the Symbol
	String AccountNumber();
	void setAccountNumber(String value);
	String DisplayClient();
	//Type Of Order or Trade
	short BuySell();
	void setBuySell(short value);
	//Now this Deal is With Client or Proprietor
	short ProClient();
	void setProClient(short value);
	GregorianCalendar Expiry();
	//Time When the object is Logged i.e. Created at the Server
	GregorianCalendar Time();
	//The Binary ExchangeOrderNumber
	long ExchangeOrderNumber();
	void setExchangeOrderNumber(long value);
	//Clone implementation
	ITransactable Clone();
	//Exchange GateWay Specific
	String StrExchangeOrderNumber();
	void setStrExchangeOrderNumber(String value);
	boolean IsNewerThan(ITransactable oItem); 
}
