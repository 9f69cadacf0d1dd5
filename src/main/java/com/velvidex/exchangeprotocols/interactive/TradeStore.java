/*
 * Keeps trades in a static map keyed by trade ID and sends trade events to ITradeUpdateable
 * observers under a shared _lock. AddTrade is the entry point for new trades. Stop-loss trigger
 * records go straight to observers and are never stored. Other trades are stored once per ID and
 * then passed to BasketStore and the observers. Product changes made through ChangeTradeProduct
 * reach observers only, and Clear and AlertTradesDownloaded both publish a null trade and a null
 * order.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.General.TradeProductModification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class TradeStore {


    public static HashMap<String, GenTrade> Trades = new HashMap<>();


    /**
     * Collects the token ID of each stored trade into the caller's set under _lock, and swallows
     * any exception.
     */
    public void addToSubscriptions(HashSet<String> subscriptions) {
        try {
            synchronized (_lock) {
                for(GenTrade gt : Trades.values()){
                    subscriptions.add(gt.Header().TokenID());
                }
            }
        } catch (Exception ex) {

        }
    }

    private static ArrayList<ITradeUpdateable> _observers = new ArrayList<ITradeUpdateable>();
    private static Object _lock = new Object();
    public static void Subscribe(ITradeUpdateable observer)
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

    public static void Unsubscribe(ITradeUpdateable observer)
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

    /** The AddTrade function would always update the observers via the logic
     * in NotifyTradeChanged; trade type 2 only signals a triggered stop loss
     *
     * @param nTrade
     * @param order
     */
    public static void AddTrade(GenTrade nTrade, GenOrder order){
        // Type 2 is checked before the duplicate check, so these records bypass Trades entirely
        // and never reach BasketStore.
        if (nTrade.Trade.TradeType() == 2) {
            OnStopLossTriggered(nTrade, order);
        }
        else {
            synchronized (_lock) {
                // A repeated TradeID is ignored with no notification, so the first GenTrade stored
                // for an ID stays and later copies are dropped.
                if (!Trades.containsKey(nTrade.Trade.TradeID())){
                    Trades.put(nTrade.Trade.TradeID(), nTrade);
                    // Notification runs while _lock is still held; NotifyTradeChanged takes the
                    // same lock again, which Java monitors allow for the thread that owns them.
                    OnTradeChanged(nTrade, order);
                }
            }
        }
    }

    /** Clear all trades
     *
     */
    public static void Clear(){
        synchronized (_lock) {
            Trades.clear();
        }
        // The lock is released before notifying, and observers and BasketStore receive a null
        // trade and a null order rather than a specific trade.
        OnTradeChanged(null, null);
    }

    protected static void OnTradeChanged(GenTrade trade, GenOrder order){

        NotifyTradeChanged(trade, order);
    }

    /** Notify the basket store and Observers of changes to Trades
     *
     */
    protected static void NotifyTradeChanged(GenTrade updatedTrade, GenOrder modOrder)
    {
        // BasketStore.UpdateTradeChanged runs before any observer. An exception there skips every
        // observer, while an exception in one observer only skips that one.
        synchronized(_lock)
        {
            try
            {
                BasketStore.UpdateTradeChanged(updatedTrade, modOrder);
                for(ITradeUpdateable observer : _observers)
                {
                    try
                    {
                        observer.UpdateTradeChanged(updatedTrade, modOrder);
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


    protected static void OnStopLossTriggered(GenTrade trade, GenOrder order){

        NotifyStopLossTriggered(trade, order);
    }

    /** Notify Observers that a stop loss was triggered
     *
     */
    protected static void NotifyStopLossTriggered(GenTrade trade, GenOrder order)
    {
        // BasketStore is not called for stop-loss triggers, and each observer's RuntimeException
        // is caught separately.
        synchronized(_lock)
        {
            try
            {
                for(ITradeUpdateable observer : _observers)
                {
                    try
                    {
                        observer.UpdateStopLossTriggered(trade, order);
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


    protected static void OnTradeProductChanged(GenTrade trade, GenOrder order){

        NotifyTradeProductChanged(trade, order);
    }

    /** Notify Observers of product changes to Trades
     *
     */
    protected static void NotifyTradeProductChanged(GenTrade trade, GenOrder order)
    {
        synchronized(_lock)
        {
            try
            {
                for(ITradeUpdateable observer : _observers)
                {
                    try
                    {
                        observer.UpdateTradeProductModified(trade, order);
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

    /**
     * Looks up the trade by ID and changes its product type in place. It returns null when the ID
     * is unknown or the type already matches, so a non-null result means the trade was changed and
     * observers were told.
     */
    public static GenTrade ChangeTradeProduct(TradeProductModification tradeModification)
    {
        if (!Trades.containsKey(tradeModification.TradeID()))
        {
            return null;
        }

        GenTrade modifiedTrade = Trades.get(tradeModification.TradeID());
        if (modifiedTrade.ProductType() == tradeModification.NewProductType())
        {
            return null;
        }
        modifiedTrade.setProductType(tradeModification.NewProductType());
        // Observers get the updated trade and a null order, and BasketStore is not updated for
        // product changes.
        OnTradeProductChanged (modifiedTrade, null);
        return modifiedTrade;
    }

    /**
     * Sends the same null trade and null order that Clear sends, without touching Trades.
     */
    public static void AlertTradesDownloaded(){
        OnTradeChanged(null, null);
    }



}
