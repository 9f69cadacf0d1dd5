/*
 * Keeps process-wide static maps of Net rows keyed by CreateNetID strings and notifies registered
 * INetUpdateable observers of changes. Trades enter through UpdateTrade, downloaded positions
 * through UpdatePosition (flat ones go to SqOffNets), external positions through AddExternalNets,
 * and product modifications through updateNet. updateNet moves quantities from the old product's
 * row to the new one. Only the observer list and the notifications go through _lock; the maps are
 * reached directly.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.General.NetProductModification;
import com.velvidex.exchangeprotocols.General.Position;
import com.velvidex.exchangeprotocols.General.TradeProductModification;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

public class NetStore {

    /**
     * Live rows keyed by CreateNetID; trade, position and external rows are kept apart by the
     * second key segment.
     */
    public static HashMap<String, Net> Nets = new HashMap<>();
    /**
     * Rows for downloaded positions whose net quantity is zero, summed by key.
     */
    public static HashMap<String, Net> SqOffNets = new HashMap<>();

    private static TreeMap<String, String> Tokens = new TreeMap<>();
    /**
     * ID of the change mapped to change object
     */
    public static HashMap<String, NetProductModification> Modifications = new HashMap<>();

    /**
     * Registered listeners; Subscribe skips duplicates, so each listener is called once per event.
     */
    private static ArrayList<INetUpdateable> _observers = new ArrayList<>();

    public static final Object _lock = new Object();
    private static short _localExchanges = 0;

    /**
     * Changes old instrument of each net to the currently registered one
     */
    public static void ChangeInstruments() {
        try {
            for (Net n : Nets.values()) {
                n.ChangeInstrument();
            }
        } catch (RuntimeException ignored) {
        }
    }

    public static void SetLocalExchanges(short exchanges) { _localExchanges = exchanges; }

    public static void Subscribe(INetUpdateable client) {
        if (client == null) {
            return;
        }
        synchronized (_lock) {
            try {
                if (!_observers.contains(client)) {
                    _observers.add(client);
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    public static void Unsubscribe(INetUpdateable client) {
        if (client == null) {
            return;
        }
        synchronized (_lock) {
            try {
                _observers.remove(client);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Joins six parts with dashes: exchange text, the day-trade slot, client, token, user and
     * product text. Callers put 1 in the day-trade slot for trades, 3 for positions and 4 for
     * external positions, so rows from different sources never share a key.
     */
    public static String CreateNetID(short exchange, int dayTrade, String client, int token, String user, short prodID) {
        return String.format("%1$s-%2$s-%3$s-%4$s-%5$s-%6$s", Enums.Exchange.toString(exchange), Integer.toString(dayTrade),
                client, Integer.toString(token), user, Enums.ProductType.toString(prodID));
    }

    public static String CreateNetID(Position p, String user, int net) {
        return CreateNetID(p.Exchange(), net, p.ClientID(), p.Token(), user, p.ProductType());
    }

    /**
     * Trade keys always use 1 in the day-trade slot, whatever the header's DayTrade flag says.
     */
    public static String CreateNetID(GenTrade t) {
        return CreateNetID(t.Exchange(), 1, t.Trade.AccountNumber(), t.Header().Token(), t.Header().UserID(), t.ProductType());
    }

    /**
     * Keys are collected first and removed afterwards, because removing during the entry-set loop
     * would throw ConcurrentModificationException.
     */
    public static void DeleteExternalNets() {
        ArrayList<String> keys = new ArrayList<>();
        for (Map.Entry<String,Net> pairs : Nets.entrySet()) {
            Net net = pairs.getValue();
            if (net.Version() == 4) {
                keys.add(pairs.getKey());
            }
        }
        for (String key : keys) {
            Nets.remove(key);
        }
    }

    /**
     * The put replaces any earlier external row with the same key instead of summing, and nothing
     * is notified until ExternalNetsAdded sends event 2.
     */
    public static void AddExternalNets(Position p, Instrument instrument, String user) {

        String key = CreateNetID(p, user, 4);
        Net n = new Net(p, instrument, user);
        n.setVersion(4); /* indicates external */
        try {
            Nets.put(key, n);
        } catch (RuntimeException ignored) {
        }
    }

    public static void ExternalNetsAdded() {
        OnListChanged(null, 2);
    }

    /**
     * Adds onto an existing flat row or creates one; no observers are notified.
     */
    private static void UpdateSqOffPosition(Position p, Instrument instrument, String user, boolean isHO) {
        String key = CreateNetID(p, user, 3);
        try {
            if (SqOffNets.containsKey(key)) {
                Net n = SqOffNets.get(key);
                n.AddPosition(p.BuyQty(), p.BuyValue(), p.SellQty(), p.SellValue());
            } else {
                SqOffNets.put(key, new Net(p, instrument, user));
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Zero-net positions go only to SqOffNets and raise no event. Others are added onto a matching
     * row or stored new, then event 3 is sent; instrument must be non-null because its scrip is
     * read.
     */
    public static void UpdatePosition(Position p, Instrument instrument, String user, boolean isHO) {
        if (p.NetQty() == 0) {
            UpdateSqOffPosition(p, instrument, user, isHO);
            return;
        }
        String key = CreateNetID(p, user, 3);
        try {
            if (Nets.containsKey(key)) {
                Net net = Nets.get(key);
                net.AddPosition(p.BuyQty(), p.BuyValue(), p.SellQty(), p.SellValue());
            } else {
                Nets.put(key, new Net(p, instrument, user));
            }
        } catch (RuntimeException ignored) {
        }
        OnListChanged(new PositionEventArgs(p, user, instrument.scrip), 3);
    }

    /**
     * Drops every live row whose net quantity is zero, whatever its source.
     */
    public static void PositionsDownloaded() {
        try {
            ArrayList<String> s = new ArrayList<>();
            for (String key : Nets.keySet()) {
                Net n = Nets.get(key);
                if (n.NetQty() == 0) {
                    s.add(key);
                }
            }
            for (String key : s) {
                Nets.remove(key);
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Returns the stored row after adding, or null if a runtime error was swallowed.
     */
    public static Net UpdateTradeImp(GenTrade trade) {
        String key = CreateNetID(trade);
        Net n = null;
        try {
            if (Nets.containsKey(key)) {
                n = Nets.get(key);
                n.AddTrade(trade);
            } else {
                Nets.put(key, new Net(trade));
            }
            n = Nets.get(key);
        } catch (RuntimeException ignored) {
        }
        return n;
    }

    public static void UpdateTrade(GenTrade t, GenOrder o) {
        UpdateTradeImp(t);
        OnTradeAdded(t, o);
    }

    /**
     * Removes the trade from the row keyed by the old user, then re-adds it under the trade's
     * current fields and notifies observers.
     */
    public static void UpdateTradeModification(GenTrade dout, String oldUser) {
        DeleteTrade(dout, oldUser);
        UpdateTrade(dout, null);
    }

    public static void UpdateTradeProductModification(GenTrade t, TradeProductModification d) {
        // Uses the old product type so the trade leaves the row it was first counted in.
        String origid = CreateNetID(t.Exchange(), 1, t.Trade.AccountNumber(), t.Header().Token(), t.Header().UserID(), d.OldProductType());
        try {
            if (Nets.containsKey(origid)) {
                Net n = Nets.get(origid);
                n.DeleteTrade(t);
            }
            UpdateTradeImp(t);
            NotifyTradeProductModified(t, d);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Each observer call has its own catch, so one failing observer does not stop the rest.
     */
    protected static void NotifyNetProductModified(NetProductModification d) {
        synchronized (_lock) {
            try {
                for (INetUpdateable o : _observers) {
                    try {
                        o.UpdateNetProductMoficiation(d);
                    } catch (RuntimeException ignored) {
                    }
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    protected static void NotifyTradeProductModified(GenTrade t, TradeProductModification d) {
        synchronized (_lock) {
            try {
                for (INetUpdateable o : _observers) {
                    try {
                        o.UpdateNetTradeProductModified(t, d);
                    } catch (RuntimeException ignored) {
                    }
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    private static void DeleteTrade(GenTrade t, String user) {
        // The given name fills the client slot of the key, while the user slot comes from the
        // trade header.
        String key = CreateNetID(t.Exchange(), 1, user, t.Header().Token(), t.Header().UserID(), t.ProductType());
        try {
            if (Nets.containsKey(key)) {
                Net net = Nets.get(key);
                net.DeleteTrade(t);
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Event types used here are 1 for clear, 2 for external rows added and 3 for a position
     * update.
     */
    protected static void OnListChanged(PositionEventArgs pe, int evtType) {
        NotifyListChanged(pe, evtType);
    }

    protected static void NotifyListChanged(PositionEventArgs pe, int evtType) {
        synchronized (_lock) {
            try {
                for (INetUpdateable o : _observers) {
                    try {
                        o.UpdateNetListChanged(pe, evtType);
                    } catch (RuntimeException ignored) {
                    }
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Attaches the trade to its order when one is given; AlertTradesDownloaded passes two nulls as
     * a bare signal.
     */
    protected static void OnTradeAdded(GenTrade t, GenOrder o) {
        if (o != null) {
            o.AddTrade(t);
        }
        NotifyTradeAdded(t, o);
    }

    protected static void NotifyTradeAdded(GenTrade t, GenOrder o) {
        synchronized (_lock) {
            try {
                for (INetUpdateable oo : _observers) {
                    try {
                        oo.UpdateNetTradeAdded(t, o);
                    } catch (RuntimeException ignored) {
                    }
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Adds the token ID of every live row to the caller's set; rows in SqOffNets are not included.
     */
    public void addToSubscriptions(HashSet<String> tokens) {
        try {
            for (Net net : Nets.values()) {
                tokens.add(net.TokenID());
            }
        } catch (Exception ignored) {
        }
    }

    public static void AlertTradesDownloaded() {
        OnTradeAdded(null, null);
    }

    /**
     * Empties all three maps and sends event 1; observers stay subscribed.
     */
    public static void clear() {
        Nets.clear();
        SqOffNets.clear();
        Modifications.clear();
        OnListChanged(null, 1);
    }

    /**
     * Resets the totals, then sums every live row whose token ID matches, across clients, users
     * and products; a null instrument leaves all four at zero.
     */
    public static void GetTotalsForToken(TokenNetValues inst) {
        try {
            inst.bq = inst.sq = 0;
            inst.bv = inst.sv = 0;
            if (inst.inst == null) {
                return;
            }
            for (Net n : Nets.values()) {
                if (n.TokenID().equals(inst.inst.scrip.TokenID())) {
                    inst.bq += n.BuyQty();
                    inst.sq += n.SellQty();
                    inst.bv += n.BuyValue();
                    inst.sv += n.SellValue();
                }
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Every record is stored by ID. Only status 11 changes the rows and passes the record to
     * observers; any other status notifies with null.
     */
    public static void UpdateProductModification(NetProductModification d) {
        Modifications.put(d.ID(), d);
        if (d.Status() == 11) {
            updateNet(d);
            NotifyNetProductModified(d);
        } else{
            NotifyNetProductModified(null);
        }
    }

    /**
     * Status 10 is skipped. The moved amounts (the New fields) are subtracted from the old
     * product's row and added to the new one, creating either row when missing. For example,
     * moving 4 of 10 bought for 1000 with value 400 leaves 6/600 and 4/400.
     */
    private static void updateNet(NetProductModification d) {
        if (d.Status() == 10) {
            return;
        }
        /* Old record */
        String old = CreateNetID(d.Exchange(), d.DayTrade(), d.ClientID(), d.Token(),
                d.UserID(), d.OldProduct());
        if (Nets.containsKey(old)) {
            Net n = Nets.get(old);
            n.SubtractValues(d.NewBuyQty(), d.NewBuyValue(), d.NewSellQty(), d.NewSellValue());
        } else {
            Net net = Net.CreateOld(d);
            Nets.put(old, net);
        }

        /* Add to new*/
        String newid = CreateNetID(d.Exchange(), d.DayTrade(), d.ClientID(), d.Token(),
                d.UserID(), d.NewProduct());
        if (Nets.containsKey(newid)) {
            Net net = Nets.get(newid);
            net.AddValues(d.NewBuyQty(), d.NewBuyValue(), d.NewSellQty(), d.NewSellValue());
        } else {
            Net net = Net.CreateNew(d);
            Nets.put(newid, net);
        }
    }

    /**
     * Sorted by LogTime ascending so changes apply in logged order. Every status except 10 is
     * applied here, and no observers are notified.
     */
    public static void UpdateProductModifications(ArrayList<NetProductModification> lst) {
        Collections.sort(lst, new Comparator<NetProductModification>() {
            @Override
            public int compare(NetProductModification x, NetProductModification y) {
                return Integer.compare(x.LogTime(), y.LogTime());
            }
        });
        for (NetProductModification d : lst) {
            Modifications.put(d.ID(), d);
            if (d.Status() == 10) {
                continue;
            }
            updateNet(d);
        }
    }
}
