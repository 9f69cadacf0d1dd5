/*
 * Describes an order as a transactable item with added quantities, prices, times, exchange fields
 * and several ID forms. Most members are getter and setter pairs, so gateway code can read an
 * order and update it in place. Implementations must also generate their own ID, apply a GenTrade
 * through UpdatePrematureTrade, and revert from another IOrder.
 */
package com.velvidex.exchangeprotocols.protocols;

import com.velvidex.exchangeprotocols.General.GenTrade;

import java.util.GregorianCalendar;

//Interface for implementing the orders in Lancelot System
public interface IOrder extends ITransactable {
	short SettlementPeriod(); //Settlement Period
	void setSettlementPeriod(short value);
	int Volume(); //Quantity of order
	void setVolume(int value); //Reset quantity per order
	int NetQty(); //Netquantity of order
	int TotalVolumeRemaining(); //Remaining quantity of this order
	void setTotalVolumeRemaining(int value); //set this order outstanding quantity
	int DisclosedVolume(); //Disclosed quantity of this order
	void setDisclosedVolume(int value); //set displosed qunatity of this order
	int OrderFlags(); //Order flags information
	void setOrderFlags(int value);
	int MinFillAon(); // Minmum Fill All or None Quantity
	void setMinFillAon(int value); //set MinFill All or none quantity
	GregorianCalendar EntryTime(); //Time of order placed in System
	GregorianCalendar ModifiedTime(); //time when order modified in System
	void setModifiedTime(GregorianCalendar time); //set modifed time of this order
	/**
	 * The expiry date is an int, and strGoodTillDate returns it as text.
	 */
	int GoodTillDate(); //Order Expiry date
	void setGoodTillDate(int date); //set order expiry date 
	String strGoodTillDate(); //Order expiry date in string
	float Price(); //Price of order
	void setPrice(float price); //set price of this order
	float TriggerPrice(); //Trigger price of order
	void setTriggerPrice(float price); //set triggerprice of this order
	short AuctionNumber(); //Auction number
	void setAuctionNumber(short value); 
	short OrderBookType(); //OrderBook Type
	void setOrderBookType(short value);
	short OrderType(); //Order Type
	String ShortScripName(); //Scrip name of the order
	String TraderID(); //Trader ID
    String PriceFormat(); //price format in string
    long LimitSegment();
	String ScripID();
	String LostOrder_UserID();
	float ValueMultiplier();
	void setValueMultiplier(float value);
	long NNF(); //note network field ID of order
	void setNNF(long value);
	boolean IsSpanable();
	short ReasonCode(); //Reason Code for order
	void setReasonCode(short value);
	String Reason(); //Reson string for order
	/**
	 * Unique_ID, OpsINOrder_ID, LiveOrder_ID and OrderType repeat signatures from IIdentifiable,
	 * so a class that implements both interfaces needs only one method for each.
	 */
	String Unique_ID();
	String ClientINOrder_ID();
	String OpsINOrder_ID();
	String LiveOrder_ID();
	/**
	 * The index picks one of several related order IDs, and the implementation decides which
	 * indexes are valid.
	 */
	String OpsRelatedINOrder_ID(int index); //LiveOrderId related orders
	void GenerateID(); //Generate INOrderId
	void UpdatePrematureTrade(GenTrade trade); //update premature trade 
	String DisplayString(String str1, String str2); //Comparing and display data 
	void RevertToOriginal(IOrder o);
	boolean IsNetNNF(); //Indicates NN is new
	boolean IsIOC(); //Indicates Order is IOC or not
	String Strategy();
	void setStrategy(String s) ;
	String Settlor();	
	void setSettlor(String s);
	void setINOrderTime(GregorianCalendar time);
	short UserOrderNumber();
	void setUserOrderNumber(short value) ;
	int VolumeFilledToday();
	void setVolumeFilledToday(int value);
}
