/*
 * Carries one order's entered values, mostly as strings that the factory checks parse on demand.
 * It also holds the scrip, the original and modified orders, and the ErrorInfo that receives every
 * failure message.
 */
package com.velvidex.exchangeprotocols.OrderFactories;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.OrderDefault;
import com.velvidex.exchangeprotocols.scrips.Scrip;

import java.util.GregorianCalendar;

public class IOrderInfo {

	public String Book;
	public short BuySell;
	public String DelSquareOff;
	public String DisQty;
	GregorianCalendar GTDAsDate;
	public float LastTradePrice;
	public GenOrder NewOrder;
	public GenOrder OriginalModOrder;
	public String Price;
	public String Qty;
	public Scrip Scrip;
	public String Trigger;
	public String Validity;
	public String Strategy;
	public OrderDefault orderDefault;
	String Protection;
	public String ProClient;
	public String Client;
	public String Days;
	public String CPBroker;
	public String Settlor;
	public OrderErrorInfo ErrorInfo;
	boolean IsAdminSquareOff;
	public GenOrder ModOrder;
	
	public boolean IsAutoNnf;
	public short BasketNo;
	public short Flag1;
	public short Flag3;
	public short Flag4;	
	public String ExitTrigger;
	public String ExitPrice;
	public String TargetPrice;
	public int RelatedUserOrderNo;
	
	/**
	 * Defaults keep the numeric strings parseable and the settlor blank so IsSettlorOK passes.
	 * Client comes from MyGlobal.userDetails, which must be set before construction. Price, Qty,
	 * Trigger, Book and Scrip stay unset and must be filled before ratification.
	 */
	public IOrderInfo() {
		this.Protection = "0";
		this.ProClient = "Cli";
		this.Client = MyGlobal.userDetails.UserID;
		this.Days = "0";
		this.CPBroker = "";
		this.Settlor = "";
		this.ErrorInfo = new OrderErrorInfo();
		this.IsAdminSquareOff = false;
		this.ModOrder = null;
		this.Strategy="";
		this.Flag1=0;
		this.IsAutoNnf=false; 
		this.BasketNo=0;
		this.Flag3=0;
		this.ExitTrigger="0";
		this.ExitPrice="0";
		this.TargetPrice="0";
		this.RelatedUserOrderNo=0;
		this.Flag4=0;
	}

}
