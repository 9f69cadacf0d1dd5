/*
 * Decides whether a history entry or transaction belongs to the same exchange order as the stored
 * StringTransaction, by matching the exchange and the exchange order number.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.interactive.StringTransaction;
import com.velvidex.exchangeprotocols.protocols.ITransactable;

public class HistoryFilter {

	public StringTransaction transaction;
	
	/**
	 * The no-argument constructor leaves transaction null, so it must be set before either
	 * isFilterable call, since both dereference it.
	 */
	public HistoryFilter(StringTransaction transaction)
	{
		this.transaction = transaction;
	}
	
	public HistoryFilter()
	{
	}
	
	
    public  boolean isFilterable(StringTransaction str)
    {
    	if (str.type != StringTransaction.Type.Transaction) return false;
    	if (str.exchange != transaction.exchange) return false;
    	if (str.transaction == null) return false;
    	if (transaction.transaction == null) return false;
    	// An order number of "0" never matches, not even against another "0".
    	if (str.transaction.StrExchangeOrderNumber().equals("0")) return false;
    	if (transaction.transaction.StrExchangeOrderNumber().equals("0")) return false;
    	return transaction.transaction.StrExchangeOrderNumber().equals(str.transaction.StrExchangeOrderNumber());
    }
   
	public  boolean isFilterable(ITransactable str)
    {
    	// Same rule as the other overload, but without the entry-type check.
    	if (str.Exchange() != transaction.exchange) return false;
    	if (transaction.transaction == null) return false;
    	if (str.StrExchangeOrderNumber().equals("0")) return false;
    	if (transaction.transaction.StrExchangeOrderNumber().equals("0")) return false;
    	return transaction.transaction.StrExchangeOrderNumber().equals(str.StrExchangeOrderNumber());
    }
  

	
}
