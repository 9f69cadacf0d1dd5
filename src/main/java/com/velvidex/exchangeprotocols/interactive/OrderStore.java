/*
 * Keeps orders in static maps keyed by string, one map per order state, plus a list of failed
 * orders, and sends change events. Callers change the maps directly and then call one of the Alert
 * methods. OnOrdersChanged sends each order event through NotifyOrderChanged, which updates
 * BasketStore and then every subscribed IOrderUpdateable while holding _lock. Failed-order events
 * take a separate path that reaches observers but not BasketStore. Clear empties every collection
 * and then sends a null order and a null failed order.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.General.FailedOrder;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.NetProductModification;
import com.velvidex.exchangeprotocols.MyGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds all orders and notifies observers of changes to them.
 *
 */
public class OrderStore {


    /**
     * Each of the four order maps is keyed by string and written by callers outside this class;
     * GetLargestUserOrderNo and addToSubscriptions read all four, while AllOrders returns only
     * three of them.
     */
    public static HashMap<String, GenOrder> LiveOrders = new HashMap<String, GenOrder>();


    public static HashMap<String, GenOrder> InOrders = new HashMap<String, GenOrder>();


    public static HashMap<String, GenOrder> CompletedOrders = new HashMap<String, GenOrder>();


    public static HashMap<String, GenOrder> OriginalModOrders = new HashMap<String, GenOrder>();


    /**
     * Failed orders are appended in arrival order with no duplicate check, so the same FailedOrder
     * added twice appears twice.
     */
    public static ArrayList<FailedOrder> FailedOrders = new ArrayList<FailedOrder>();


    /**
     * Adds the token ID of each order in all four maps to the caller's set; the set drops repeats,
     * so orders sharing a token add one entry. Any exception is swallowed, which leaves the set
     * holding whatever was added before it.
     */
    public void addToSubscriptions(HashSet<String> subscriptions) {
        try {
            synchronized (_lock) {
                for(GenOrder go : LiveOrders.values()){
                    subscriptions.add(go.TokenID());
                }
                for(GenOrder go : InOrders.values()){
                    subscriptions.add(go.TokenID());
                }
                for(GenOrder go : CompletedOrders.values()){
                    subscriptions.add(go.TokenID());
                }
                for(GenOrder go : OriginalModOrders.values()){
                    subscriptions.add(go.TokenID());
                }
            }
        } catch (Exception ex) {

        }
    }


    /**
     * Returns the highest user order number that belongs to the user in MyGlobal.userDetails,
     * searching the four order maps, the failed-order list and NetStore's product modifications,
     * or 0 if nothing matches. The running maximum is a short and is widened to int on return; for
     * example, numbers 3, 7 and 5 found in different stores give 7.
     */
    public static int GetLargestUserOrderNo() {
        String UserID = MyGlobal.userDetails.UserID;
        short maxOrderNo = 0;

        for(GenOrder order : LiveOrders.values()){
            if(order.Header().UserID().equals(UserID))
                if(order.Order.UserOrderNumber() > maxOrderNo)
                    maxOrderNo = order.Order.UserOrderNumber();
        }
        for(GenOrder order : InOrders.values()){
            if(order.Header().UserID().equals(UserID))
                if(order.Order.UserOrderNumber() > maxOrderNo)
                    maxOrderNo = order.Order.UserOrderNumber();
        }
        for(GenOrder order : CompletedOrders.values()){
            if(order.Header().UserID().equals(UserID))
                if(order.Order.UserOrderNumber() > maxOrderNo)
                    maxOrderNo = order.Order.UserOrderNumber();
        }
        for(GenOrder order : OriginalModOrders.values()){
            if(order.Header().UserID().equals(UserID))
                if(order.Order.UserOrderNumber() > maxOrderNo)
                    maxOrderNo = order.Order.UserOrderNumber();
        }

        // Failed orders count too, so a failed order whose number is higher than any stored order
        // still sets the result.
        for (FailedOrder failedOrder : FailedOrders) {
            if (failedOrder.GenOrder.Header().UserID().equals(UserID))
                if (failedOrder.GenOrder.Order.UserOrderNumber() > maxOrderNo)
                    maxOrderNo = failedOrder.GenOrder.Order.UserOrderNumber();
        }

        // Product modifications carry their own user ID and order number, which are read directly
        // rather than through a header.
        for (NetProductModification modification : NetStore.Modifications.values()) {
            if (modification.UserID().equals(UserID))
                if (modification.UserOrderNo() > maxOrderNo)
                    maxOrderNo = modification.UserOrderNo();
        }

        return maxOrderNo;
    }


    /**
     * clear all orders
     */
    public static void Clear() {
        LiveOrders.clear();
        InOrders.clear();
        CompletedOrders.clear();
        OriginalModOrders.clear();
        FailedOrders.clear();

        // Observers and BasketStore receive UpdateOrder(null, false) instead of a specific order,
        // and observers then receive UpdateFailedOrder(null).
        OnOrdersChanged(null, false);
        OnFailedOrdersChanged(null);
    }

    /**
     * The observer list is guarded by _lock, and Subscribe skips an observer that is already
     * present by equals, so each observer is called once per event.
     */
    private static ArrayList<IOrderUpdateable> _observers = new ArrayList<IOrderUpdateable>();
    private static Object _lock = new Object();

    /**
     * Registers an observer for order changes; duplicates are ignored.
     *
     * @param observer
     */
    public static void Subscribe(IOrderUpdateable observer) {
        if (observer == null)
            return;
        synchronized (_lock) {
            try {
                if (!_observers.contains(observer)) {
                    _observers.add(observer);
                }
            } catch (RuntimeException exception) {

            }
        }
    }

    public static void Unsubscribe(IOrderUpdateable observer) {
        if (observer == null)
            return;
        synchronized (_lock) {
            try {
                _observers.remove(observer);
            } catch (RuntimeException exception) {

            }
        }
    }

    /**
     * Updates the basket store and notifies observers by making a call to
     * their Callback method
     *
     * @param order
     * @param fromTrade
     */
    private static void NotifyOrderChanged(GenOrder order, boolean fromTrade) {
        // BasketStore.UpdateOrder runs before any observer callback. A RuntimeException in
        // BasketStore goes to the outer catch and skips every observer, while one thrown by a
        // single observer only skips that observer.
        synchronized (_lock) {
            try {
                BasketStore.UpdateOrder(order, fromTrade);
                for (IOrderUpdateable observer : _observers) {
                    try {
                        observer.UpdateOrder(order, fromTrade);
                    } catch (RuntimeException exception) {

                    }
                }
            } catch (RuntimeException exception) {

            }
        }
    }

    /**
     * Uses the same locking and per-observer catch as NotifyOrderChanged, but BasketStore is never
     * told about failed orders.
     */
    private static void NotifyFailedOrderChanged(FailedOrder failedOrder) {
        synchronized (_lock) {
            try {
                for (IOrderUpdateable observer : _observers) {
                    try {
                        observer.UpdateFailedOrder(failedOrder);
                    } catch (RuntimeException exception) {

                    }
                }
            } catch (RuntimeException exception) {

            }
        }
    }
    /**
     * The following 3 functions would always update the observers via the logic
     * in NotifyOrderChanged
     *
     * @param order
     */
    public static void AlertOrderAdded(GenOrder order) {
        OnOrdersChanged(order, false);
    }
    public static void AlertOrderChanged(GenOrder order) {
        OnOrdersChanged(order, false);
    }
    /**
     * Only this alert passes fromTrade as true, and the value reaches BasketStore and every
     * observer unchanged.
     */
    public static void AlertOrderChangedFromTrade(GenOrder order) {
        OnOrdersChanged(order, true);
    }

    protected static void OnOrdersChanged(GenOrder order, boolean fromTrade) {
        NotifyOrderChanged(order, fromTrade);
    }


    /**
     * Adds a failed order to the list and notifies the observers
     *
     * @param failedOrder
     */
    public static void AddFailedOrder(FailedOrder failedOrder) {
        // The entry is appended before notifying, so an observer that reads FailedOrders during
        // its callback already finds it.
        FailedOrders.add(failedOrder);
        OnFailedOrdersChanged(failedOrder);
    }


    /**
     * If we are alerting changes to existing failed order, then it by default
     * would alert the observers
     *
     * @param failedOrder
     */
    public static void AlertFailedOrderChanged(FailedOrder failedOrder) {
        OnFailedOrdersChanged(failedOrder);
    }

    private static void OnFailedOrdersChanged(FailedOrder failedOrder) {
        NotifyFailedOrderChanged(failedOrder);
    }

    /**
     * Builds a new list of live, completed and in orders, in that order, and leaves out
     * OriginalModOrders and FailedOrders. The list is new, but its elements are the stored
     * GenOrder objects themselves.
     */
    public static ArrayList<GenOrder> AllOrders() {
        ArrayList<GenOrder> orders = new ArrayList<GenOrder>();

        orders.addAll(LiveOrders.values());
        orders.addAll(CompletedOrders.values());
        orders.addAll(InOrders.values());

        return orders;
    }
}
