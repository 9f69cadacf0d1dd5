/*
 * Describes a trade on top of the transactable fields: traded, original and remaining volume,
 * trade number as int and text, price, time and type. It also declares hooks that check whether
 * the trade can update a client or ops order, and that build a GenTrade from an updated GenOrder.
 */
package com.velvidex.exchangeprotocols.protocols;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;

//Trade interface
public interface ITrade extends ITransactable{	
	//Exchange GateWay Specific
	boolean CanUpdateClientOrder(IOrder cOrder);
	String tickerMsg();
	boolean IsSpanable();
	GenTrade TradeFromUpdatedOrder(GenOrder oItem);
	int RemainingVolume();
	void setRemainingVolume(int value);
	int OriginalVolume();
	void setOriginalVolume(int value);
	int TradedQty();
	void setTradedQty(int value);
	String StrTradeNumber();
	void setStrTradeNumber(String value);
	int TradeNumber();
	void setTradeNumber(int value);
	int TradeTime();
	void setTradeTime(int value);
	String OrderID();
	String OldAccountNumber();
	void setOldAccountNumber(String value);
	String TradeID();
	float TradePrice();
	void setTradePrice(float value);
	short TradeType();
	String PriceFormat();
	String DisplayString(String seprator);
	boolean CanUpdateOpsOrder(GenOrder oItem);
	int VolumeFilledToday();
	void setVolumeFilledToday(int value);
	long LimitSegment();
	GenTrade OnStopFromUpdatedOrder(GenOrder oItem);
	String toString();
	String ShortScripName();
}
