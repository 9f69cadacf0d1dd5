/*
 * Handles packets from the chart server by reading a big-endian code from bytes 2–3 and routing
 * the whole packet, header included, to a record parser or handler. Technical fixed values,
 * indicators, signals and option chains are attached to the matching Instrument, and the
 * broadcaster is renewed with a distinct power-of-two value for each kind. Text lists of signal
 * displays, indicator names and signal groups replace the corresponding MyGlobal tables wholesale.
 * Overall signals build a nested map in MyGlobal.OverallSignals and then notify SignalsUpdateable.
 * Download-manager, reminder, guest-expiry, toppers, company-details and trade-finder packets are
 * handed to their own components.
 */
package com.velvidex.exchangeprotocols.processing;

import com.velvidex.exchangeprotocols.General.CompanyDetails_u;
import com.velvidex.exchangeprotocols.General.GuestExpiry;
import com.velvidex.exchangeprotocols.General.SignalsMessageHeader;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.Display;
import com.velvidex.exchangeprotocols.Technicals.OptionChain;
import com.velvidex.exchangeprotocols.Technicals.Reminder;
import com.velvidex.exchangeprotocols.Technicals.TechFixedValues;
import com.velvidex.exchangeprotocols.Technicals.TechIndicatorValues;
import com.velvidex.exchangeprotocols.Technicals.TechSignalValues;
import com.velvidex.exchangeprotocols.Technicals.TradeFinder;
import com.velvidex.exchangeprotocols.Technicals.TradeFinderResults;
import com.velvidex.exchangeprotocols.alerts.ReminderTrigger;
import com.velvidex.exchangeprotocols.alerts.TradeFinderReminder;
import com.velvidex.exchangeprotocols.components.Guest;
import com.velvidex.exchangeprotocols.components.IGeneralUpdateable;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Utility;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;
import java.util.HashMap;

public class ChartserverPacketProcessor extends PacketProcessor {
    /**
     * Optional listener, set from outside, that is told when an overall-signals packet arrives;
     * null means nobody is notified.
     */
    public IGeneralUpdateable SignalsUpdateable = null;

    public ChartserverPacketProcessor() {
        super(0, 4);
    }

    /**
     * Returns the bytes after the 4-byte header, used only for the plain-text packets; a
     * header-only packet yields an empty array.
     */
    private byte[] getPayload(byte[] packet) {
        if (packet.length == 4) return new byte[0];
        byte[] buf = new byte[packet.length - 4];
        System.arraycopy(packet, 4, buf, 0, buf.length);
        return buf;
    }
    @Override
    public void processPacket(byte[] packet) {
        short pkt_code = BitConvertor.ShortFromBigEndian(packet, 2);
        switch (pkt_code) {
            case 2: //Download Manager Header
                MyGlobal.downloadManager.ProcessHeader(packet);
                break;
            case 3: //Download Manager Data
                MyGlobal.downloadManager.ProcessData(packet);
                break;
            case 4: //Download Manager Trailer
                MyGlobal.downloadManager.ProcessTrailer(packet);
                break;
            case 13101: //Technical
                TechFixedValues tFixed = new TechFixedValues(packet);
                Instrument instruFixed = MyGlobal.getInstrument(tFixed.TokenID());
                if (instruFixed != null) {
                    instruFixed.setFixture(tFixed);
                    MyGlobal.broadcaster.renew(instruFixed, 1);
                }
                break;
            case 13102:
                TechIndicatorValues tIndicators = new TechIndicatorValues(packet);
                Instrument instruInds = MyGlobal.getInstrument(tIndicators.TokenID());
                if (instruInds != null) {
                    instruInds.setIndicatorValues(tIndicators);
                    MyGlobal.broadcaster.renew(instruInds, 2);
                }
                break;
            case 13103:
                TechSignalValues techSignal = new TechSignalValues(packet);
                Instrument instruSignal = MyGlobal.getInstrument(techSignal.TokenID());
                if (instruSignal != null) {
                    // Signals are keyed by date, so a second signal for the same date replaces the
                    // first.
                    instruSignal.Signals().put(techSignal.Date(), techSignal);
                    MyGlobal.broadcaster.renew(instruSignal, 4);
                }
                break;
            case 13104: //Signals Display
                byte[] bufindName = getPayload(packet);
                signalDisplaysReceived(new String(bufindName));
                break;
            case 13405: //Indicator Displays
                byte[] bufindNames = getPayload(packet);
                indicatorDisplaysReceived(new String(bufindNames));
                break;
            case 13409: //Option Chain Snapshot
                OptionChain opt = new OptionChain(packet);
                Instrument instruSignals = MyGlobal.getInstrument(opt.AssetTokenID());
                if (instruSignals != null) {
                    instruSignals.OptChain = opt;
                    MyGlobal.broadcaster.renew(instruSignals, 8);
                }
                break;
            case 13415: //Signal groups
                byte[] bufsignal = getPayload(packet);
                signalGroupsReceived(new String(bufsignal));
                break;
            case 13416: //Reminder
                Reminder rem = new Reminder(packet);
                ReminderTrigger.ReminderReceived(rem);
                break;
            case 13424: //Guest Expiry
                GuestExpiry gue = new GuestExpiry(packet);
                GuestExpiryReceived(gue);
                break;
            case 1006:
                MyGlobal.toppersDispenser.responseReceived(packet);
                break;
            case 74:
                // Replaces the user's company details with each new packet rather than merging.
                MyGlobal.userDetails.companyDetails_u = new CompanyDetails_u(packet);
                break;
            case 13419: //Trade finder request
                TradeFinder tfinder = new TradeFinder(packet);
                TradeFinderReminder.FinderReceived(tfinder);
                break;
            case 13420: //Trade finder reply
                TradeFinderResults tfrslt = new TradeFinderResults(packet);
                TradeFinderReminder.ResultsReceived(tfrslt);
                break;
            case 13421: //Overall Signals
                SignalsMessageHeader signalsHead = new SignalsMessageHeader(packet);
                // Builds SignalID → date string → Exchange → header, creating the inner maps on
                // first use. A repeat of the same three keys overwrites the stored header.
                if (!MyGlobal.OverallSignals.containsKey(signalsHead.SignalID())) {
                    MyGlobal.OverallSignals.put(signalsHead.SignalID(), new HashMap<>());
                }
                if (!MyGlobal.OverallSignals.get(signalsHead.SignalID()).containsKey(signalsHead.strDate())) {
                    MyGlobal.OverallSignals.get(signalsHead.SignalID()).put(signalsHead.strDate(), new HashMap<>());
                }

                MyGlobal.OverallSignals.get(signalsHead.SignalID()).get(signalsHead.strDate()).put(signalsHead.Exchange(), signalsHead);
                if (SignalsUpdateable != null) SignalsUpdateable.Update();
                break;
        }
    }

    /**
     * If a positive minimum version is set and the UI is older, the UI is told the version is
     * outdated and the expiry is not saved. Otherwise the new expiry is persisted, and expiry is
     * reported only if Guest then reports Expired.
     */
    private void GuestExpiryReceived(GuestExpiry gexpr) {
        if (gexpr.MinimumAndroidVersion() > 0) {
            if (MyGlobal.ui.Version() < gexpr.MinimumAndroidVersion()) {
                MyGlobal.ui.GuestVersionOutdated();
                return;
            }
        }
        Guest.setRegistrationExpiry(gexpr.RegistrationExpiry());
        Guest.Save();
        if (Guest.Status() == Guest.StatusEnum.Expired) {
            MyGlobal.ui.GuestRegistrationExpired();
        }
    }

    /**
     * The text is split on LF or CRLF line breaks, and each line is parsed by Display. Duplicate
     * IDs keep the last line, and the new map replaces the old one in a single assignment.
     */
    private void signalDisplaysReceived(String displays) {
        HashMap<Integer, Display> htText = new HashMap<>();
        String[] names = displays.split("\\r?\\n");
        for (String name : names) {
            Display txt = new Display(name);
            htText.put(txt.ID, txt);
        }
        MyGlobal.signalDisplays = htText;
    }
    private void indicatorDisplaysReceived(String displays) {
        HashMap<Integer, String> htText = new HashMap<>();
        String[] names = displays.split("\\r?\\n");
        for (String name : names) {
            // Each line is expected in the form id^^^name, with the ID parsed by Utility.toInt.
            String[] idname = name.split("\\^\\^\\^");
            htText.put(Utility.toInt(idname[0]), idname[1]);
        }
        MyGlobal.indicatorDisplays = htText;
    }


    private void signalGroupsReceived(String displays) {
        ArrayList<Display.Group> arText = new ArrayList<>();
        String[] names = displays.split("\\r?\\n");
        for (String name : names) {
            String[] idname = name.split("\\^\\^\\^");
            // The group number becomes a bit value, 2 to the power of (id − 1). For example, id 1
            // gives 1 and id 3 gives 4. Each line is expected to carry an id and two text fields
            // separated by ^^^.
            int gNo = (int) Math.pow(2, Utility.toInt(idname[0]) - 1);
            Display.Group txt = new Display.Group(gNo, idname[1], idname[2]);
            arText.add(txt);
        }
        MyGlobal.signalGroups = arText;
    }


}
