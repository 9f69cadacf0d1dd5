/*
 * Provides a placeholder tick that reports no market data: every price, quantity and count is
 * zero, every text is empty, and price discovery is false. Callers can hold it in place of a real
 * tick and read any field without a null check.
 */
package com.velvidex.exchangeprotocols.protocols;

import java.util.GregorianCalendar;

public class EmptyTick implements tick {

	//class constructor
	public EmptyTick() {
	}

	/**
	 * all members return empty or zero values
	 */
	public String tokenID(){return "";}
	public int token(){return 0;}
	public short exchange(){return 0;}
	public String strExchange(){return "";}
	public String indexName(){return "";}
	/**
	 * Built through Packet from zero seconds, so this is the fixed base moment of that conversion,
	 * not the current time.
	 */
	public GregorianCalendar ltt(){return Packet.dateFromSecondsSince1980(0);}
	/**
	 * A new calendar is made on each call, so it holds the moment of the call and is not shared
	 * between callers.
	 */
	public GregorianCalendar lut(){return new GregorianCalendar();}
	public float open(){return 0;}
	public float high(){return 0;}
	public float low(){return 0;}	
	public float ltp(){return 0;}
	/**
	 * The value is discarded, so ltp still returns 0 after this call.
	 */
	public void setLtp(float value){}
	public float close(){return 0;}
	public float change(){return 0;}
	public float percent(){return 0;}
	public int ltq(){return 0;}
	public int volume(){return 0;}
	public float value(){return 0;}
	public float atp(){return 0;}
	public int oi(){return 0;}
	public int hoi(){return 0;}
	public int loi(){return 0;}
	public float bid1(){return 0;}
	public float bid2(){return 0;}
	public float bid3(){return 0;}
	public float bid4(){return 0;}
	public float bid5(){return 0;}
	public int bidQty1(){return 0;}
	public int bidQty2(){return 0;}
	public int bidQty3(){return 0;}
	public int bidQty4(){return 0;}
	public int bidQty5(){return 0;}
	public int buyNumberOfOrders1(){return 0;}
	public int buyNumberOfOrders2(){return 0;}
	public int buyNumberOfOrders3(){return 0;}
	public int buyNumberOfOrders4(){return 0;}
	public int buyNumberOfOrders5(){return 0;}
	public float ask1(){return 0;}
	public float ask2(){return 0;}
	public float ask3(){return 0;}
	public float ask4(){return 0;}
	public float ask5(){return 0;}
	public int askQty1(){return 0;}
	public int askQty2(){return 0;}
	public int askQty3(){return 0;}
	public int askQty4(){return 0;}
	public int askQty5(){return 0;}
	public int sellNumberOfOrders1(){return 0;}
	public int sellNumberOfOrders2(){return 0;}
	public int sellNumberOfOrders3(){return 0;}
	public int sellNumberOfOrders4(){return 0;}
	public int sellNumberOfOrders5(){return 0;}
	public boolean IsPriceDiscovery(){return false;}
	public long totalSellQty(){return 0;}
	public long totalBuyQty(){return 0;}
	/**
	 * Two decimals, so the zero prices format as "0.00".
	 */
	public String formatString(){return "%.2f";}

}
