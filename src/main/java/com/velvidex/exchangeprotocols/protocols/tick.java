/*
 * Describes one instrument's market snapshot: last trade price, quantity and time; open, high, low
 * and close; change, volume, value and average price; open interest with its high and low; and
 * five bid and ask levels, each with price, quantity and order count. EmptyTick implements it with
 * zero values.
 */
package com.velvidex.exchangeprotocols.protocols;

import java.util.GregorianCalendar;

//Tick and Depth Interface
public interface tick {
	//TokenId format of symbol
	String tokenID();
	//Token Number of the symbol
	int token();
	String indexName();
	int loi();
	float bid1();
	float ask1();
	//Open Interest of this symbol
	int oi();
	String formatString();
	int sellNumberOfOrders2();
	//Exchange of this symbol
	short exchange();	
	long totalBuyQty();
	float bid2();
	int buyNumberOfOrders5();
	float ask5();
	float high();
	float value();
	//Total Sell Quantity at allLevels
	long totalSellQty();
	//IsPricediscovey or normaltick 
	boolean IsPriceDiscovery();
	int volume();
	float open();
	float bid3();
	int sellNumberOfOrders1();
	int askQty4();
	int buyNumberOfOrders3();
	float ask3();
	float atp();
	float percent();
	float change();
	float low();
	int buyNumberOfOrders2();
	float ask2();
	int buyNumberOfOrders4();
	float ask4();
	int hoi();
	int bidQty1();
	float bid4();
	int bidQty4();
	int buyNumberOfOrders1();
	int askQty1();
	float bid5();
	int sellNumberOfOrders3();
	int bidQty3();
	int bidQty2();
	int sellNumberOfOrders5();
	int sellNumberOfOrders4();
	int askQty5();
	int askQty3();
	int bidQty5();
	int askQty2();
	//Current trading price
	float ltp();
	//Time of last trading price LTT.
	GregorianCalendar ltt();
	//Tine of LastUpdate of tick data
	GregorianCalendar lut();
	String strExchange();	
	float close();
	//Set The Current Trading Price of this symbol
	void setLtp(float ltp);
	int ltq();
}
