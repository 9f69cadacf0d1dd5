/*
 * Declares the identifying fields of a logged item: message code, exchange, log time, unique and
 * order IDs, order type, and a recency test against an ITransactable.
 */
package com.velvidex.exchangeprotocols.protocols;

/* Interface for implementing the basic identification data memebers */
public interface IIdentifiable {
	int MsgTag(); //Message Code
	short Exchange(); //Exchange Code
	String Unique_ID();

	int LogTime();
	String OpsINOrder_ID(); // Order_ID
	String LiveOrder_ID(); //LiveOrder_ID with Exchange Code 
	short OrderType(); //Order Type
	boolean IsNewerThan(ITransactable oitem); //Compare this items logtime is newer than the other items
}
