/*
 * Keeps the client's view of price-alert reminders in two static maps, pending and completed. Each
 * map is keyed by token ID (exchange name plus token) and holds insertion-ordered maps keyed by
 * message text. Server reminders enter in bulk through AddDownloadedReminders and one at a time
 * through ReminderReceived. Both convert each Reminder packet with fromReminder and then notify
 * the registered subscribers on the main thread. Each instance holds a message, exchange, token
 * and a list of conditions, which are serialized as one condition per line. Save sends the
 * reminder to the chart server, or, on a copy made by clone, first copies the edited conditions
 * back into the original, and also supplies the option lists and Topics used to build condition
 * expressions.
 */
package com.velvidex.exchangeprotocols.alerts;

import android.os.Handler;

import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.Reminder;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ReminderTrigger {

    /**
     * Callback run on the main thread after the reminder maps may have changed.
     */
    public interface IReminderUpdateable{
        public void update();
    }
    /**
     * Each slot holds one listener; assigning replaces the previous one, and null means nobody is
     * told.
     */
    public static IReminderUpdateable pendingSubscriber=null;
    public static IReminderUpdateable completedSubscriber=null;


    /**
     * Within one token the message text serves as the key, so two reminders on the same instrument
     * need different messages; re-putting an existing message keeps its original position in the
     * LinkedHashMap.
     */
    public final static HashMap<String, LinkedHashMap<String, ReminderTrigger>> PendingTriggers=new HashMap<>();
    public final static HashMap<String, LinkedHashMap<String, ReminderTrigger>> CompletedTriggers=new HashMap<>();

    /**
     * Display names of operators; LogicToSymbol below gives the symbol written for each of them.
     */
    public final static ArrayList<String> MathOperators=new ArrayList<>(Arrays.asList("Plus", "Minus", "Multiply", "Divide"));
    public final static ArrayList<String> LogicAndMathOperators=new ArrayList<>(Arrays.asList("Greater Than", "Less Than", "Equal To", "Plus", "Minus", "Multiply", "Divide"));
    public final static ArrayList<String> LogicOperators=new ArrayList<>(Arrays.asList("Greater Than", "Less Than", "Equal To"));
    /**
     * Uses double-brace initialization, which creates an anonymous HashMap subclass filled by its
     * instance initializer.
     */
    public final static HashMap<String, String> LogicToSymbol=new HashMap<String, String>(){{
        put("Greater Than", ">");
        put("Less Than", "<");
        put("Equal To", "=");
        put("Plus", "+");
        put("Minus", "-");
        put("Multiply", "*");
        put("Divide", "/");
    }};
    public final static ArrayList<String> SimpleTopics=new ArrayList<>(Arrays.asList("Price", "Volume", "Percent Change", "Value in lakhs"));

    /**
     * Display names from Enums.Index.toString for a fixed set of single-bit values, kept in this
     * order for presentation.
     */
    public final static ArrayList<String> NseIndices=new ArrayList<>(
            Arrays.asList(
                    Enums.Index.toString(1),
                    Enums.Index.toString(4),
                    Enums.Index.toString(128),
                    Enums.Index.toString(32),
                    Enums.Index.toString(16),
                    Enums.Index.toString(2),
                    Enums.Index.toString(64),
                    Enums.Index.toString(2147483648L),
                    Enums.Index.toString(16384),
                    Enums.Index.toString(256),
                    Enums.Index.toString(1073741824),
                    Enums.Index.toString(268435456),
                    Enums.Index.toString(8),
                    Enums.Index.toString(34359738368L),
                    Enums.Index.toString(68719476736L),
                    Enums.Index.toString(137438953472L),
                    Enums.Index.toString(8192),
                    Enums.Index.toString(4096),
                    Enums.Index.toString(32768),
                    Enums.Index.toString(4294967296L),
                    Enums.Index.toString(8589934592L),
                    Enums.Index.toString(1024),
                    Enums.Index.toString(512),
                    Enums.Index.toString(65536),
                    Enums.Index.toString(17179869184L),
                    Enums.Index.toString(2048),
                    Enums.Index.toString(536870912)));

    public final static ArrayList<String> BseIndices=new ArrayList<>(
            Arrays.asList(
                    Enums.Index.toString(0x20000),
                    Enums.Index.toString(0x40000),
                    Enums.Index.toString(0x2000000),
                    Enums.Index.toString(0x1000000),
                    Enums.Index.toString(0x4000000),
                    Enums.Index.toString(0x10000000000000L),
                    Enums.Index.toString(0x10000000000L),
                    Enums.Index.toString(0x4000000000000L),
                    Enums.Index.toString(0x1000000000000L),
                    Enums.Index.toString(0x20000000000L),
                    Enums.Index.toString(0x40000000000L),
                    Enums.Index.toString(0x100000000000L),
                    Enums.Index.toString(0x400000),
                    Enums.Index.toString(0x80000000000L),
                    Enums.Index.toString(0x800000),
                    Enums.Index.toString(0x800000000000L),
                    Enums.Index.toString(0x200000),
                    Enums.Index.toString(0x200000000000L),
                    Enums.Index.toString(0x100000),
                    Enums.Index.toString(0x400000000000L),
                    Enums.Index.toString(0x8000000000L),
                    Enums.Index.toString(0x8000000000L),
                    Enums.Index.toString(0x4000000000L),
                    Enums.Index.toString(0x2000000000000L),
                    Enums.Index.toString(0x0008000000000000L),
                    Enums.Index.toString(0x8000000L)));

    /**
     * Removes only from the pending map, matching on token ID and message, and returns false if
     * either is absent. It does not notify subscribers, and it leaves an emptied inner map in
     * place.
     */
    public static boolean Delete(ReminderTrigger trigger)
    {
        if (!PendingTriggers.containsKey(trigger.TokenID())) return false;
        else if (PendingTriggers.get(trigger.TokenID()).containsKey(trigger.Message()))
        {
            PendingTriggers.get(trigger.TokenID()).remove(trigger.Message());
            return true;
        }
        else return false;
    }

    /**
     * Rebuilds a trigger from a server packet, marking it not new. The payload is split on "\n" or
     * "\r\n" and blank lines are skipped. A line starting "Tech:" or "Radar:" loses that prefix
     * and gets the matching type; any other line is a Formula. For example, "Tech: RSI > 70"
     * becomes a Technical condition "RSI > 70", which reverses what createPayload writes.
     */
    public static ReminderTrigger fromReminder(Reminder reminder)
    {
        ReminderTrigger trigger=new ReminderTrigger(reminder.Message(), reminder.Exchange(), reminder.Token());
        trigger._isNew=false;
        trigger._lastModified= reminder.LastModified();
        trigger._flag=reminder.Flags();
        String[] ss=reminder.getPayload().split("\\r?\\n");

        for (int look=0; look<ss.length; look++)
        {
            String s=ss[look].trim();
            if (s.isEmpty()) continue;
            Reminder.ConditionType type=Reminder.ConditionType.Formula;
            if (s.startsWith("Tech:")) {s= s.substring(5); type=Reminder.ConditionType.Technical;}
            else if (s.startsWith("Radar:")) {s= s.substring(6); type=Reminder.ConditionType.Radar;}
            Reminder.Condition c=new Reminder.Condition(s.trim(), type);
            trigger._conditions.add(c);
        }

        return trigger;
    }

    /**
     * Only triggered or rejected reminders change the maps; either one leaves the pending map. A
     * triggered reminder is also stored in the completed map, replacing any entry with the same
     * message, and shows triggerMessage; a rejected one shows rejectMessage. Subscribers are
     * notified for every reminder received.
     */
    public static void ReminderReceived(Reminder reminder)
    {
        if (reminder.isTriggered() || (reminder.isRejected()))
        {
            if (PendingTriggers.containsKey(reminder.TokenID()))
            {
                LinkedHashMap<String, ReminderTrigger> d=PendingTriggers.get(reminder.TokenID());
                if (d.containsKey(reminder.Message()))
                {
                    // The flags go onto the removed instance so that any screen still holding it
                    // sees the new state; if they equal Triggered, a later Save on that instance
                    // returns without sending.
                    d.get(reminder.Message())._flag=reminder.Flags();
                    d.remove(reminder.Message());
                }
            }
            if (reminder.isTriggered())
            {
                if (!CompletedTriggers.containsKey(reminder.TokenID()))
                    CompletedTriggers.put(reminder.TokenID(), new LinkedHashMap<>());

                ReminderTrigger trigger=fromReminder(reminder);
                CompletedTriggers.get(reminder.TokenID()).put(reminder.Message(), trigger);
                MyGlobal.showToast(reminder.triggerMessage(), MessageSource.REMINDER, reminder);
            }
            else
            {
                MyGlobal.showToast(reminder.rejectMessage(), MessageSource.REMINDER, reminder);
            }
        }
        updateSUbscribers();
    }

    /**
     * Posting to the main looper lets update() touch UI from whatever thread delivered the packet;
     * with no context nothing is posted, so subscribers are not told.
     */
    private static void updateSUbscribers()
    {
        if (MyGlobal.context==null) return;
        Handler handler = new Handler(MyGlobal.context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pendingSubscriber!=null) pendingSubscriber.update();
                if (completedSubscriber!=null) completedSubscriber.update();
            }
        });
    }

    /**
     * A pending reminder is added, or replaces the stored one when its LastModified is at least
     * the stored value; with 500 stored, an incoming 500 replaces it and 499 is ignored. A
     * triggered reminder always replaces its completed entry. Reminders in any other state are
     * skipped.
     */
    public static void AddDownloadedReminders(ArrayList<Reminder> reminders)
    {
        for (Reminder reminder: reminders)
        {
            if (reminder.isPending())
            {
                if (!PendingTriggers.containsKey(reminder.TokenID())) PendingTriggers.put(reminder.TokenID(), new LinkedHashMap<String, ReminderTrigger>());
                LinkedHashMap<String, ReminderTrigger> d=PendingTriggers.get(reminder.TokenID());
                if (d.containsKey(reminder.Message()))
                {
                    ReminderTrigger existing=d.get(reminder.Message());
                    if (reminder.LastModified()>=existing._lastModified)
                        d.put(reminder.Message(), fromReminder(reminder));  //just update
                }
                else
                    d.put(reminder.Message(), fromReminder(reminder));  //first in
            }
            else if (reminder.isTriggered())
            {
                if (!CompletedTriggers.containsKey(reminder.TokenID())) CompletedTriggers.put(reminder.TokenID(), new LinkedHashMap<String, ReminderTrigger>());
                CompletedTriggers.get(reminder.TokenID()).put(reminder.Message(), fromReminder(reminder));
            }
        }
        updateSUbscribers();
    }

    public static boolean AddNewReminder(ReminderTrigger trigger, String newMessage)
    {   //offer trigger as a model, with the additional message
        //if tokenID does not exist, then it is Okay to enter it
        //if tokenID exists, but key doesn't, then also it is okay
        //if tokenID exists, and key exists, then do not allow it

        if (!PendingTriggers.containsKey(trigger.TokenID()))
        {
            // The model's message is overwritten only on a successful insert; on a false return
            // the trigger keeps its old message.
            trigger.setMessage(newMessage);
            PendingTriggers.put(trigger.TokenID(), new LinkedHashMap<String, ReminderTrigger>());
            PendingTriggers.get(trigger.TokenID()).put(trigger.Message(), trigger);
            return true;
        }
        // Adding locally neither sends anything to the server nor notifies subscribers; the caller
        // must do both.
        if (PendingTriggers.get(trigger.TokenID()).containsKey(newMessage)) return false; //will not insert
        trigger.setMessage(newMessage);
        PendingTriggers.get(trigger.TokenID()).put(trigger.Message(), trigger);
        return true;
    }


    private String _message;
    /**
     * Exchange and token together form TokenID, the key into both static maps.
     */
    private int _token;
    private short _exchange;
    /**
     * Seconds since 1980, set from the server copy or stamped by ToReminder.
     */
    private int _lastModified=0;
    /**
     * True only for a trigger built locally by the constructor, until resetNewAndSave runs.
     */
    private boolean _isNew=true;
    /**
     * Last flag value known from the server or set locally; Save compares it with Triggered.
     */
    private int _flag=0;
    private ArrayList<Reminder.Condition> _conditions=new ArrayList<>();
    private Instrument _instrument;

    public String Message()
    {
        return _message;
    }
    public void setMessage(String message){_message=message;}

    /**
     * Produces keys such as the exchange name followed by the decimal token, the same form used by
     * MyGlobal.getInstrument and TradeFinderResults.
     */
    public String TokenID()
    {
        return Enums.Exchange.toString(_exchange)+Integer.toString(_token);
    }

    public String DateTime(){return Packet.HHmmss_ddMMMyyAFormat.format(Packet.dateFromSecondsSince1980(_lastModified).getTime());}

    public ReminderTrigger(String message, short exchange, int token)
    {
        _message=message;
        _exchange=exchange;
        _token=token;
    }

    public boolean IsNew(){return _isNew;}

    /**
     * Runs at most once per instance: the first call clears the new mark and sends the reminder
     * with the New flag, and later calls return at once.
     */
    public void resetNewAndSave()
    {
        if (!_isNew) return;
        _isNew=false;
        _flag=Reminder.FlagEnum.New.value;
        Save(Reminder.FlagEnum.New);
    }

    public int size() {return _conditions.size();}
    /**
     * Unlike addConditions, this accepts empty or duplicate expressions; _hasChanges is marked
     * only on a clone, because only a clone's Save reads it.
     */
    public void addCondition(Reminder.Condition c)
    {
        _conditions.add(c);
        if (_parent!=null) _hasChanges=true;
    }
    /**
     * Skips empty strings and expressions already present, compared case-insensitively, including
     * ones added earlier in the same call.
     */
    public void addConditions(ArrayList<String> conditions, Reminder.ConditionType type)
    {
        for (int look=0; look<conditions.size(); look++)
        {
            if (!conditions.get(look).isEmpty()) if (!contains(conditions.get(look)))
                _conditions.add(new Reminder.Condition(conditions.get(look), type));
        }
        if (_parent!=null) _hasChanges=true;
    }
    /**
     * An index outside the list throws, as ArrayList.remove does.
     */
    public void removeCondition(int index)
    {
        _conditions.remove(index);
        if (_parent!=null) _hasChanges=true;
    }
    public Reminder.Condition get(int index){return _conditions.get(index);}
    public boolean contains(String expr)
    {
        for (int look=0; look<_conditions.size(); look++) if (_conditions.get(look).Expression.equalsIgnoreCase(expr)) return true;
        return false;
    }

    @Override
    public String toString() {return createPayload();}

    /**
     * Each condition becomes one line ending in "\r\n", prefixed "Tech: " or "Radar: " for those
     * types, which fromReminder strips again; with no conditions the result is empty.
     */
    protected String createPayload()
    {   //use only '\r\n' for separators
        String s="";
        for (int look=0; look<_conditions.size(); look++)
        {
            Reminder.Condition c=_conditions.get(look);
            switch (c.Type)
            {
                case Technical: s+="Tech: "+c.Expression+"\r\n";break;
                case Radar: s+="Radar: "+c.Expression+"\r\n";break;
                default: s+=c.Expression+"\r\n"; break;
            }
        }
        return s;
    }

    /**
     * Stamps _lastModified with the current time as a side effect, so this object's DateTime
     * changes after each call.
     */
    public Reminder ToReminder(Reminder.FlagEnum flag)
    {
        _lastModified = Packet.nowAsSecondsSince1980();
        Reminder reminder=new Reminder(_exchange, _token, MyGlobal.userID, _message, createPayload(), flag, _lastModified);
        return reminder;
    }

    /**
     * On a clone, nothing is sent unless conditions changed; then the parent takes the clone's
     * list object itself, so the two share one list from then on. The parent, having no parent of
     * its own, builds and sends the packet.
     */
    public void Save(Reminder.FlagEnum flag)
    {
        if (_flag==Reminder.FlagEnum.Triggered.value) return;   //once completed, cant change

        if (_parent!=null)
        {   //just update the parent's conditions, with that of the child's
            if (_hasChanges)
            {
                _parent._conditions=_conditions;
                _parent._hasChanges=false;
                _parent.Save(flag);
            }
        }
        else
        {   //normal reminder, sending to server directly
            Reminder reminder=ToReminder(flag);
            MyGlobal.sendToChartServer(reminder.getBytes());
        }
    }


    private ReminderTrigger _parent=null;
    private boolean _hasChanges=false;
    /**
     * The copy gets a new list holding the same Condition objects, so adding or removing
     * conditions in the copy leaves the original untouched until Save.
     */
    public ReminderTrigger clone()
    {
        ReminderTrigger trigger=new ReminderTrigger(_message, _exchange, _token);
        trigger._lastModified=_lastModified;
        trigger._isNew=_isNew;
        trigger._flag=_flag;
        trigger._hasChanges=false;
        trigger._parent=this;
        for (Reminder.Condition c: _conditions) trigger._conditions.add(c);
        return trigger;
    }

    /**
     * Caches only a found instrument; a null lookup is repeated on the next call.
     */
    public Instrument getInstrument()
    {
        if (_instrument==null) _instrument=MyGlobal.getInstrument(TokenID());
        return _instrument;
    }

    private static LinkedHashMap<String, TopicItem> _topics=null;
    /**
     * The topic table is built on the first call and the same map is returned afterwards.
     */
    public static LinkedHashMap<String, TopicItem> Topics()
    {
        if (_topics==null) initTopics();
        return _topics;
    }
    private static void putTopic(TopicItem item){_topics.put(item.Topic, item);}

    /**
     * Insertion order sets the order shown to the user; "Numeric value" is the only numeric entry,
     * and it and "Indicator" have no subtopics.
     */
    private static void initTopics()
    {
        _topics=new LinkedHashMap<>();
        putTopic(new TopicItem("Last trade", new ArrayList<>(Arrays.asList("price","qty", "lots")), false));
        putTopic(new TopicItem("Numeric value", new ArrayList<>(), true));
        putTopic(new TopicItem("Open of", new ArrayList<>(Arrays.asList("today", "yesterday", "5 days", "10 days", "20 days", "50 days", "100 days", "200 days")), false));
        putTopic(new TopicItem("High of", new ArrayList<>(Arrays.asList("today", "yesterday", "5 days", "10 days", "20 days", "50 days", "100 days", "200 days")), false));
        putTopic(new TopicItem("Low of", new ArrayList<>(Arrays.asList("today", "yesterday", "5 days", "10 days", "20 days", "50 days", "100 days", "200 days")), false));
        putTopic(new TopicItem("Close of", new ArrayList<>(Arrays.asList("yesterday", "1 week ago", "1 month ago", "3 months ago", "6 months ago", "1 year ago")), false));
        putTopic(new TopicItem("Indicator", new ArrayList<>(), false));
        putTopic(new TopicItem("Moving average of", new ArrayList<>(Arrays.asList("5 days", "10 days", "20 days", "50 days", "100 days", "200 days")), false));
        putTopic(new TopicItem("Price of", new ArrayList<>(Arrays.asList("today's average", "52Week high", "52Week low", "upper circuit", "lower circuit")), false));
        putTopic(new TopicItem("Value(lakhs) of", new ArrayList<>(Arrays.asList("today's trades", "yesterday's trades", "1 week ago", "1 month ago", "3 months ago", "6 months ago", "1 year ago")), false));
        putTopic(new TopicItem("Today's net change", new ArrayList<>(Arrays.asList("in rupees", "in %")), false));
        putTopic(new TopicItem("Open interest", new ArrayList<>(Arrays.asList("high", "low", "% change", "change", "of yesterday")), false));
        putTopic(new TopicItem("Gap", new ArrayList<>(Arrays.asList("up percent", "down percent", "up filled percent", "down filled percent")), false));
        putTopic(new TopicItem("Resistance", new ArrayList<>(Arrays.asList("level 1", "level 2", "level 3")), false));
        putTopic(new TopicItem("Support", new ArrayList<>(Arrays.asList("level 1", "level 2", "level 3")), false));
        putTopic(new TopicItem("Pivot", new ArrayList<>(Arrays.asList("point", "buy target", "sell target", "buy signal price", "sell signal price")), false));
        putTopic(new TopicItem("Greek", new ArrayList<>(Arrays.asList("IV", "Delta", "Theta", "Gamma", "Vega", "Rho")), false));
        putTopic(new TopicItem("Bid", new ArrayList<>(Arrays.asList("price1","qty1", "lots1", "total qty", "total lots", "price2","qty2", "lots2","price3","qty3", "lots3","price4","qty4", "lots4","price5","qty5", "lots5")), false));
        putTopic(new TopicItem("Ask", new ArrayList<>(Arrays.asList("price1","qty1", "lots1", "total qty", "total lots", "price2","qty2", "lots2","price3","qty3", "lots3","price4","qty4", "lots4","price5","qty5", "lots5")), false));
    }

    /**
     * One selectable topic with its subtopic choices; IsNumeric marks an entry that takes a typed
     * number.
     */
    public static class TopicItem {
        public String Topic;
        public ArrayList<String> SubTopics = new ArrayList<>();
        public boolean IsNumeric=false;

        public TopicItem(String topic, ArrayList<String> subTopics, boolean isNumeric)
        {
            Topic=topic; SubTopics=subTopics; IsNumeric=isNumeric;
        }
    }

}
