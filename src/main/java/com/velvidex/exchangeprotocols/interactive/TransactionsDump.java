/*
 * Keeps a static list of StringTransaction entries and notifies ITransactionDumpUpdateable
 * observers as entries arrive. Orders, failed orders and order ranges are wrapped in
 * StringTransaction and passed to Add. Add drops entries whose time is 0, appends the rest while
 * holding the list's own monitor, and then notifies observers. Trades notify observers without
 * being stored. _transactions is locked in Add, while _lock guards the observer list and the
 * notification loop.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.General.FailedOrder;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.protocols.IOrder;

import java.util.ArrayList;

/**
 * This class stores transactions for the UI
 * observers can get a message whenever a new transaction is added
 * TransactionDump keeps a copy of all transactions in _transactions
 */
public class TransactionsDump{


    private static ArrayList<ITransactionDumpUpdateable> _observers = new ArrayList<ITransactionDumpUpdateable>();

    /**
     * Public, and held in Subscribe and Unsubscribe and for the whole observer loop in
     * NotifyTransactionAdded.
     */
    public static final Object _lock = new Object();
    public static void Subscribe(ITransactionDumpUpdateable observer)
    {
        if(observer == null) return;
        synchronized(_lock)
        {
            try
            {
                if(!_observers.contains(observer))
                {
                    _observers.add(observer);
                }
            }
            catch(RuntimeException exception)
            {

            }
        }
    }

    public static void Unsubscribe(ITransactionDumpUpdateable observer)
    {
        if(observer == null) return;
        synchronized(_lock)
        {
            try
            {
                _observers.remove(observer);
            }
            catch(RuntimeException exception)
            {

            }
        }
    }

    private static ArrayList<StringTransaction> _transactions = new ArrayList<StringTransaction>();

    /**
     * Returns the stored list itself, not a copy; Add synchronizes on this same object when
     * appending.
     */
    public static ArrayList<StringTransaction> Transactions(){
        return _transactions;
    }


    public static void Add(StringTransaction order){
        // Entries with time 0 are neither stored nor sent to observers.
        if (order.time == 0) return;
        synchronized(_transactions){
            _transactions.add(order);

        }
        OnTransactionAdded(order);
    }


    public static void AddOrder(IOrder order,String str){
        Add(new StringTransaction(order, str));
    }

    public static void AddFailedOrder(FailedOrder failedOrder){
        // The FailedOrder itself is the ITransactable, so its Exchange and Time supply the entry's
        // exchange and time.
        Add(new StringTransaction(failedOrder, failedOrder.toString()));
    }
    public static void AddRange(ArrayList<GenOrder> orders){
        for(GenOrder tmp: orders){
           AddOrder(tmp.Order, tmp.toString());
        }
    }


    /**
     * Observers are told about the trade, but it is not appended to Transactions, and the time-0
     * check does not apply.
     */
    public static void AlertTransactionAdded(GenTrade trade){
        OnTransactionAdded(new StringTransaction(trade.Trade, trade.toString()));
    }


    public static void Clear(){
        // Observers receive update(null) after the list is emptied.
        _transactions.clear();
        OnTransactionAdded(null);
    }


    protected static void OnTransactionAdded(StringTransaction transaction){
        NotifyTransactionAdded(transaction);
    }


    /** Notify Observers of added transactions
     *
     */
    protected static void NotifyTransactionAdded(StringTransaction str){
        synchronized(_lock)
        {
            try
            {
                for(ITransactionDumpUpdateable observer : _observers)
                {
                    try
                    {
                        observer.update(str);
                    }
                    catch(RuntimeException exception)
                    {

                    }
                }
            }
            catch(RuntimeException exception)
            {

            }
        }
    }

    public static void Initialize() {

    }
}
