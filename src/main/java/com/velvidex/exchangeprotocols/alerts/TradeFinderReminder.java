/*
 * Holds one trade-finder request, made of an exchange, an index code or a bit-packed filter, and a
 * per-instance number, and turns it into a TradeFinder packet and display text. setValues packs
 * the UI tab choices into Filter, and getTabSelection unpacks them again. Incoming results are
 * matched to a request by number through the static AllFinders map and stored on that request. A
 * single static subscriber is then told to refresh on the main thread.
 */
package com.velvidex.exchangeprotocols.alerts;

import android.os.Handler;

import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.Reminder;
import com.velvidex.exchangeprotocols.Technicals.TradeFinder;
import com.velvidex.exchangeprotocols.Technicals.TradeFinderResults;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TradeFinderReminder extends ReminderTrigger {

    public enum TabType {Instrument, Expiry, OptionType, IndexStock, MonthlyWeekly};
    public long Index_2 = 1;
    public short Exchange_2 = 1;
    public TradeFinderResults tradeFinderResults;
    public int Filter = 0;
    /**
     * Sequence number taken from lastNo at construction, so the first instance gets 1. It is sent
     * in toTradeFinder and is the key ResultsReceived uses to find this request.
     */
    public int No;
    private static int lastNo = 0;
    /**
     * Keyed by No. ResultsReceived ignores results whose number has no entry here.
     */
    static public LinkedHashMap<Integer, TradeFinderReminder> AllFinders = new LinkedHashMap<Integer, TradeFinderReminder>();
    public static IReminderUpdateable tradefinderSubscriber = null;


    public TradeFinderReminder() {
        super("TradeFinder", (short) 0, 0);
        No = ++lastNo;
    }


    public String strResultTime() {
        if (tradeFinderResults == null) {
            return "";
        }
        return "@ " + Packet.hhmmssFormat.format(Packet.dateFromSecondsSince1980(tradeFinderResults.LastModified()).getTime()) + " ";
    }

    /**
     * Exchanges 1 and 4 are described by index name because setValues stores no filter bits for
     * them. Any other exchange shows the Filter text.
     */
    public String strFilter() {
        String str = Enums.Exchange.toString(Exchange_2) + " ";

        switch (Exchange_2) {
            case 1:
                return str + Enums.Index.toString(Index_2);
            case 4:
                return str + Enums.Index.toString(Index_2);
            default:
                return str + TradeFinder.FilterEnum.toString(Filter);
        }

    }


    public String description() {
        String str =
                strResultTime() + " " + strFilter()
                        + "\r\n" +
                        createPayload();
        return str;
    }

    /**
     * Both targets are reset first. Exchanges 4 and 1 then store only an index code and return, so
     * their Filter stays 0. Example for exchange 2 with instrument 1, expiry 1, optionType 0,
     * indexStock 1 and monthlyWeekly 0: 0x0002|0x0008|0x0020|0x0100|0x0200 = 0x032A.
     */
    public void setValues(String exchangeName, String indexName, String stockName, int instrument, int expiry, int optionType, int indexStock, int monthlyWeekly) {
        Exchange_2 = Enums.Exchange.fromString(exchangeName);
        Index_2 = 0;
        Filter = (int) 0;


        switch (Exchange_2) {
            case 4:
                Index_2 = Enums.Index.fromString(stockName);
                return;
            case 1:
                Index_2 = Enums.Index.fromString(indexName);
                return;
            case 2:
                if (instrument == 0) Filter |= 0x0001;
                else Filter |= 0x0002;

                switch (expiry) {
                    case 0:
                        Filter |= 0x0004;
                        break;
                    case 1:
                        Filter |= 0x0008;
                        break;
                    case 2:
                        Filter |= 0x0010;
                        break;
                }

                // The option-type and monthly/weekly bits are only added when the second
                // instrument bit is set.
                if ((Filter & 0x0002) == 0x0002) {
                    switch (optionType) {
                        case 0:
                            Filter |= 0x0020;
                            break;
                        case 1:
                            Filter |= 0x0040;
                            break;
                    }
                    switch (monthlyWeekly) {
                        case 0:
                            Filter |= 0x0200;
                            break;
                        case 1:
                            Filter |= 0x0400;
                            break;
                    }
                }

                switch (indexStock) {
                    case 0:
                        Filter |= 0x0080;
                        break;
                    case 1:
                        Filter |= 0x0100;
                        break;
                }
                break;
        }

        // Exchange 2 reaches here with these bits already set, and ORing them again changes
        // nothing. Exchanges other than 1, 4 and 2 get only the instrument, expiry and option
        // bits, so indexStock and monthlyWeekly are not recorded for them.
        if (instrument == 0) Filter |= 0x0001;
        else Filter |= 0x0002;

        switch (expiry) {
            case 0:
                Filter |= 0x0004;
                break;
            case 1:
                Filter |= 0x0008;
                break;
            case 2:
                Filter |= 0x0010;
                break;
        }

        if ((Filter & 0x0002) == 0x0002) {
            switch (optionType) {
                case 0:
                    Filter |= 0x0020;
                    break;
                case 1:
                    Filter |= 0x0040;
                    break;
            }
        }


    }

    /**
     * Reverses setValues for one tab by testing each group's bits in order. When no bit of a group
     * is set it answers 0, except IndexStock, which answers 2. With Filter 0x032A this gives
     * Instrument 1, Expiry 1, OptionType 0, IndexStock 1 and MonthlyWeekly 0.
     */
    public int getTabSelection(TabType tabType) {
        switch (tabType) {
            case Instrument:
                return (Filter & 0x0002) == 0x0002 ? 1 : 0;
            case Expiry:
                if ((Filter & 0x0004) == 0x0004) return 0;
                else if ((Filter & 0x0008) == 0x0008) return 1;
                else if ((Filter & 0x0010) == 0x0010) return 2;
                else return 0;
            case OptionType:
                if ((Filter & 0x0020) == 0x0020) return 0;
                else if ((Filter & 0x0040) == 0x0040) return 1;
                else return 0;
            case IndexStock:
                if ((Filter & 0x0080) == 0x0080) return 0;
                else if ((Filter & 0x0100) == 0x0100) return 1;
                else return 2;
            case MonthlyWeekly:
                if ((Filter & 0x0200) == 0x0200) return 0;
                else if ((Filter & 0x0400) == 0x0400) return 1;
                else return 0;
        }

        return 0;
    }

    /**
     * Returns an empty list rather than null before any results arrive.
     */
    public ArrayList<TradeFinderResults.Result> results() {
        if (tradeFinderResults == null) {
            return new ArrayList<TradeFinderResults.Result>();
        }
        return tradeFinderResults.Results;
    }

    /**
     * Builds a packet flagged New and stamped with the current seconds since 1980. It carries this
     * request's No so that results can be matched back to it.
     */
    public TradeFinder toTradeFinder() {
        return new TradeFinder(Exchange_2, Reminder.FlagEnum.New, Packet.nowAsSecondsSince1980(),
                MyGlobal.userID, Filter, Index_2, No, createPayload());
    }

    public static void ResultsReceived(TradeFinderResults results) {
        if (AllFinders.containsKey(results.No())) {
            TradeFinderReminder reminder = AllFinders.get(results.No());
            reminder.tradeFinderResults = results;
            updateSUbscribers();
        }
    }

    public static void FinderReceived(TradeFinder finder) {
        // Only the Rejected bit is checked, and other flag values produce no action.
        if ((finder.Flags() & Reminder.FlagEnum.Rejected.value) == Reminder.FlagEnum.Rejected.value) {
            MyGlobal.showToast(
                    "Trade Finder rejected as you have exceeded the maximum allowed limit for today.",
                    MessageSource.TRADE_FINDER, null);
        }
    }

    /**
     * Posts to the main looper so that the subscriber's update runs on the UI thread. Nothing is
     * posted while no context is set. The subscriber is read when the runnable runs, not when it
     * is posted.
     */
    private static void updateSUbscribers() {
        if (MyGlobal.context == null) return;
        new Handler(MyGlobal.context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (tradefinderSubscriber !=null) tradefinderSubscriber.update();
            }
        });
    }
}
