/*
 * Keeps a table of pending download requests keyed by a request number, routes incoming header,
 * data and trailer buffers to the matching DownloadHandler, and, as that handler's callback,
 * decodes each completed payload by its download type. NewRequest stamps the next number on the
 * banner, registers a handler and sends the banner to the ops or chart server. Replies are matched
 * to handlers only through the number carried in each buffer. onDownloaded passes the handler's
 * collected buffer to a per-type decoder that updates shared MyGlobal state. onFinished, onError
 * and onMissing drop the entry from the table.
 */
package com.velvidex.exchangeprotocols.components;

import android.util.SparseArray;

import com.velvidex.exchangeprotocols.General.AdminMessage;
import com.velvidex.exchangeprotocols.General.AdvisoryCall;
import com.velvidex.exchangeprotocols.General.ChartTick;
import com.velvidex.exchangeprotocols.General.CorporateActionCompact;
import com.velvidex.exchangeprotocols.General.DownloadBanner;
import com.velvidex.exchangeprotocols.General.DownloadBannerExtended;
import com.velvidex.exchangeprotocols.General.DownloadPriceBars;
import com.velvidex.exchangeprotocols.General.DprChange;
import com.velvidex.exchangeprotocols.General.EntityExposure;
import com.velvidex.exchangeprotocols.General.FutPriceBar;
import com.velvidex.exchangeprotocols.General.GeneralDownloadHeader2;
import com.velvidex.exchangeprotocols.General.IPriceBar;
import com.velvidex.exchangeprotocols.General.OptionPriceBar;
import com.velvidex.exchangeprotocols.General.PriceBar;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.Reminder;
import com.velvidex.exchangeprotocols.alerts.ReminderTrigger;
import com.velvidex.exchangeprotocols.interactive.StringTransaction;
import com.velvidex.exchangeprotocols.interactive.TransactionsDump;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

/**
 * Receives every handler callback for the requests it creates, because NewRequest passes itself to
 * each DownloadHandler it builds.
 */
public class DownloadManager implements DownloadHandler.DownloadHandlerCallback {
    /**
     * Set in adminMsgsDownloaded to the current time in seconds since 1980, each time a batch of
     * admin messages is decoded.
     */
    public static int LastAdminMsgsRecievedTime;
    /**
     * Last request number handed out; the first request gets 1, and the counter is never reset
     * here.
     */
    private int ReqNo = 0;

    /**
     * Maps a request number to its handler; an entry lives from NewRequest until it is replaced or
     * one of the finish, error or missing callbacks removes it.
     */
    private TreeMap<Integer, DownloadHandler> Requests = new TreeMap<>();

    /**
     * A header whose request number is not in the table, for example one already removed or
     * replaced, is dropped silently.
     */
    public void ProcessHeader(byte[] buffer)
    {
        GeneralDownloadHeader2 header = new GeneralDownloadHeader2(buffer);
        if (Requests.containsKey(header.RequestNo()))
        {
            DownloadHandler handler = Requests.get(header.RequestNo());
            handler.ProcessHeader(header);
        }
    }

    public void ProcessData(byte[] buffer)
    {
        // Only the banner fields are parsed to find the request number; the handler receives the
        // whole raw buffer to extract the payload itself.
        DownloadBanner replybanner = new DownloadBanner(buffer);
        if (Requests.containsKey(replybanner.RequestNo()))
        {
            DownloadHandler handler = Requests.get(replybanner.RequestNo());
            handler.ProcessData(buffer, replybanner);
        }
    }

    /**
     * Like ProcessHeader, a trailer for an unknown request number is ignored.
     */
    public void ProcessTrailer(byte[] buffer)
    {
        DownloadBanner replybanner = new DownloadBanner(buffer);
        if (Requests.containsKey(replybanner.RequestNo()))
        {
            DownloadHandler handler = Requests.get(replybanner.RequestNo());
            handler.ProcessTrailer(replybanner);
        }
    }

    /**
     * A non-chart request needs a logged-in user and a chart request needs the chart server
     * enabled; otherwise the method returns without registering or sending anything.
     */
    public void NewRequest(DownloadBanner banner, DownloadHandler.DownloadHandlerCallback callback, boolean SendDuringTimeout, String Message, Object tag, boolean isChartRequest) {
        if (!isChartRequest && !MyGlobal.userDetails.IsLoggedIn)
        {
            return;
        }
        if (isChartRequest && !MyGlobal.ui.isChartServerEnabled())
        {
            return;
        }

        // a pending request for the same banner is replaced by the new one
        DownloadHandler existing = FindRequest(banner);
        if (existing != null)
        {
            Remove(existing);
        }

        // With ReqNo at 4 the new request gets 5, and stamping 5 on the banner lets the reply
        // buffers be routed back through Requests.
        int DMreqNo = ReqNo+1;
        ReqNo = DMreqNo;
        banner.setRequestNo(DMreqNo);

        DownloadHandler request = new DownloadHandler(DMreqNo, banner, callback, this, this, this, Message);
        request.setTag(tag);
        // The handler is registered before the banner is sent, so a reply that arrives at once
        // still finds its entry.
        Requests.put(DMreqNo, request);

        // The same flag that chose the login or chart-server check also chooses the destination.
        if (isChartRequest) {
            MyGlobal.sendToChartServer(banner.getBytes());
        } else {
            MyGlobal.sendToOps(banner.getBytes());
        }
    }

    /**
     * Same as the full overload with a null tag.
     */
    public void NewRequest(DownloadBanner banner, DownloadHandler.DownloadHandlerCallback callback, boolean SendDuringTimeout, String Message, boolean isChartRequest) {
        NewRequest(banner, callback, SendDuringTimeout, Message, null, isChartRequest);
    }

    /**
     * Used when a new request replaces an equal pending one; no message is shown and runtime
     * exceptions are swallowed.
     */
    private void Remove(DownloadHandler request)
    {
        try
        {
            if (Requests.containsKey(request.RequestNo()))
            {
                Requests.remove(request.RequestNo());
            }
        }
        catch (RuntimeException e)
        {

        }
    }

    /**
     * The original request's message is shown only while the entry is still registered, so a
     * repeated finish callback neither shows it twice nor fails.
     */
    private void DownloadFinished(DownloadHandler request)
    {
        try
        {
            if (Requests.containsKey(request.RequestNo()))
            {
                request.OriginalRequest().ShowMessage();
                Requests.remove(request.RequestNo());
            }
        }
        catch (RuntimeException e)
        {

        }
    }

    /**
     * Removes the entry without showing the request's message.
     */
    private void DownloadFailed(DownloadHandler request)
    {
        try
        {
            if (Requests.containsKey(request.RequestNo()))
            {
                Requests.remove(request.RequestNo());
            }
        }
        catch (RuntimeException e)
        {

        }
    }

    /**
     * Handled the same way as a failure: the entry is removed quietly.
     */
    private void DownloadMissing(DownloadHandler request)
    {
        try
        {
            if (Requests.containsKey(request.RequestNo()))
            {
                Requests.remove(request.RequestNo());
            }
        }
        catch (RuntimeException e)
        {

        }
    }

    /**
     * Scans the handlers in ascending request-number order and returns the first whose IsEqual
     * accepts the banner, or null.
     */
    private DownloadHandler FindRequest(DownloadBanner banner)
    {
        try
        {
            for (DownloadHandler request : Requests.values())
            {
                if (request.IsEqual(banner))
                {
                    return request;
                }
            }
        }
        catch (RuntimeException r)
        {

        }
        return null;
    }

    private void adminMsgsDownloaded(DownloadHandler request) {
        // The record count comes from the header, not the buffer length, and each record is taken
        // as 320 bytes.
        int records = request.getHeader().Records();

        ArrayList<byte[]> recordBuffers = Packet.Split(request.getBuffer(), 0, records, 320);

        for (byte[] recordBuffer : recordBuffers)
        {
            AdminMessage msg = new AdminMessage(recordBuffer);

            // Each message becomes an AdminMsg transaction carrying its own time and exchange.
            TransactionsDump.Add(new StringTransaction(msg.Message(), StringTransaction.Type.AdminMsg, msg.Time(), msg.Exchange()));
        }
        LastAdminMsgsRecievedTime = Packet.nowAsSecondsSince1980();
    }

    private void entityExposuresDownloaded(DownloadHandler request) {
        // The count is the whole number of 174-byte records; a 500-byte buffer gives 2 records and
        // the trailing 152 bytes are ignored.
        final int records = (int)Math.floor((float) request.getBuffer().length / (float) 174);

        ArrayList<byte[]> recordBuffers = Packet.Split(request.getBuffer(), 0, records, 174);

        ArrayList<EntityExposure> entityExposures = new ArrayList<>();

        for (byte[] recordBuffer : recordBuffers)
        {
            EntityExposure e = new EntityExposure(recordBuffer);
            entityExposures.add(e);
        }

        // An empty download leaves the stored exposures untouched and sends no broadcast.
        if (entityExposures.size() == 0) return;

        // All records are filed under the first record's entity ID, replacing that entity's whole
        // previous list.
        MyGlobal.EntityExposures.remove(entityExposures.get(0).EntityID());
        MyGlobal.EntityExposures.put(entityExposures.get(0).EntityID(), entityExposures);

        MyGlobal.broadcaster.renew(null, 64);

    }

    public void DownloadDprs()
    {
        try
        {
            // Type 55 is the code onDownloaded routes to DprChangesDownloaded, and the user's
            // trading-allowed value is passed as the exchange argument.
            DownloadBannerExtended banner = new DownloadBannerExtended((short) 1, (short) 55, MyGlobal.userDetails.User.TradingAllowed(), 0);
            // The tag holds the last stored DPR change-log time for that exchange.
            banner.setTag(MyGlobal.scripMaster.LastDprChangeLogTime(MyGlobal.userDetails.User.TradingAllowed()));
            NewRequest(banner, MyGlobal.downloadManager, false, "", false);
        }
        catch (RuntimeException e)
        {

        }
    }

    private void DprChangesDownloaded(DownloadHandler request)
    {
        // Records are 26 bytes, so a 78-byte buffer yields 3 changes.
        final int records = (int)Math.floor((float) request.getBuffer().length / (float) 26);

        ArrayList<byte[]> recordBuffers = Packet.Split(request.getBuffer(), 0, records, 26);

        for (byte[] recordBuffer : recordBuffers)
        {
            DprChange o = new DprChange(recordBuffer);
            MyGlobal.scripMaster.dprChangeReceived(o);
        }

        // The header's Version becomes the new last change-log time, which DownloadDprs puts in
        // the tag of the next request.
        MyGlobal.scripMaster._lastDprChangeLogTime = request.getHeader().Version();
        MyGlobal.scripMaster._lastDprChangeExchange = request.OriginalRequest().Exchange();
    }

    private void corporateActionsDownloaded(DownloadHandler request)
    {
        // Records are 272 bytes; a trailing partial record is ignored.
        final int records = (int)Math.floor((float) request.getBuffer().length / (float) 272);

        ArrayList<byte[]> recordBuffers = Packet.Split(request.getBuffer(), 0, records, 272);
        int maxexdate = 0;
        for (byte[] recordBuffer : recordBuffers)
        {
            CorporateActionCompact tosave = new CorporateActionCompact(recordBuffer);
            if (tosave.ExDate() > maxexdate) maxexdate = tosave.ExDate();
            // Actions are grouped by ISIN, and an action whose ID is already stored under that
            // ISIN is skipped, so repeated downloads do not duplicate entries.
            if (MyGlobal.corporateActions.containsKey(tosave.ISIN()))
            {
                boolean containsaction = false;
                for (CorporateActionCompact ca : MyGlobal.corporateActions.get(tosave.ISIN()))
                {
                    if (ca.ID().equals(tosave.ID()))
                    {
                        containsaction = true;
                        break;
                    }
                }
                if (!containsaction) MyGlobal.corporateActions.get(tosave.ISIN()).add(tosave);
            }
            else
            {
                ArrayList<CorporateActionCompact> l = new ArrayList<CorporateActionCompact>();
                l.add(tosave);
                MyGlobal.corporateActions.put(tosave.ISIN(), l);
            }
        }

        int todayDate = Packet.todayAsSecondsSince1980();

        // A future ex-date is clamped to today, so the saved version never runs ahead of the
        // current day.
        if (maxexdate > todayDate) maxexdate = todayDate;

        MyGlobal.isCADownloaded = true;
        MyGlobal.CADateVersion = maxexdate;

        // The raw download buffer, not the merged map, is written to file with the clamped date as
        // its version string.
        MyGlobal.writeBytesAsFile(request.getBuffer(), "CorpActions", 256, Integer.toString(maxexdate));
    }

    private void indicesDownloaded(DownloadHandler request) {
    	byte[] buffer = request.getBuffer();
    	SparseArray<Long> indices = new SparseArray<>();
    	StringBuilder sb = new StringBuilder();
    	// 14-byte records: int token, long value, short flag (little endian)
    	for (int b = 0; b < buffer.length; b += 14) {
    		int token = BitConvertor.IntFromLitttleEndian(buffer, b);
    		long volume = BitConvertor.LongFromLitttleEndian(buffer, b + 4);
    		short buyin = BitConvertor.ShortFromLitttleEndian(buffer, b + 12);
    		indices.put(token, volume);
    		// Builds a flat "token|value|flag|" string for every record, which is stored with the
    		// header Version.
    		sb.append(token + "|" + volume + "|" + buyin + "|");
    	}
    	// The token map is replaced as a whole, so indices absent from this download are dropped.
    	MyGlobal.scripMaster.token_indices = indices;
        MyGlobal.scripMaster.fillIndices();
    	MyGlobal.databaseHelper.replaceIndices(sb.toString(), request.getHeader().Version());

        MyGlobal.createDefaultPriceView();
        Guest.UpdateIndexStatus();
    }

    private void holdingsDownloaded(DownloadHandler request) {
        // The buffer is passed on undecoded; the holdings dispenser parses it.
        MyGlobal.holdingsDispenser.responseReceived(request.getBuffer());
    }

    private void advisoriesDownloaded(DownloadHandler request)
	{
		byte[] buffer = request.getBuffer();
		// Records are 883 bytes; a trailing partial record is ignored.
		int records = (int)Math.floor((float)buffer.length / (float)883);
		int maxModified = 0;
        ArrayList<byte[]> recordBuffers = Packet.Split(buffer, 0, records, 883);
        for (byte[] recordBuffer : recordBuffers) {
            AdvisoryCall advisoryCall = new AdvisoryCall(recordBuffer);
            // The maximum is taken over all records, including deletable ones that are not stored.
            if (advisoryCall.LastModified() > maxModified) maxModified = advisoryCall.LastModified();
            if (!advisoryCall.isDeletable()) {
                if (MyGlobal.advisories.containsKey(advisoryCall.ID())) {
                    // A stored advisory is replaced when the incoming LastModified is equal or
                    // newer; an older copy is ignored.
                    if (advisoryCall.LastModified() >= MyGlobal.advisories.get(advisoryCall.ID()).LastModified()) {
                        MyGlobal.advisories.remove(advisoryCall.ID());
                        MyGlobal.advisories.put(advisoryCall.ID(), advisoryCall);
                    }
                } else {
                    MyGlobal.advisories.put(advisoryCall.ID(), advisoryCall);
                }
            }
        }

        // The global watermark only moves forward, so a batch of older records cannot lower it.
        if (maxModified > MyGlobal.lastAdvisoryModified) MyGlobal.lastAdvisoryModified = maxModified;

        if (MyGlobal.advisories.size() > 0) {
            // The whole merged map is written, but the version string is this batch's maximum, not
            // the global watermark.
            MyGlobal.writeBytesAsFile(AdvisoryCall.getBytes(MyGlobal.advisories),
                    "Advisories",
                    257,
                    Integer.toString(maxModified));
        }
	}
    
    // splits a buffer of packets, each prefixed with its big-endian short length
    private void getPackets(byte[] buffer, int start, ArrayList<byte[]> buffers) {
        // Each length counts its own two-byte prefix, since the copy starts at start; lengths 10
        // then 12 in a 22-byte buffer give slices [0,10) and [10,22).
        if (buffer.length > start) {
            short length = BitConvertor.ShortFromBigEndian(buffer, start);
            // A zero or negative length ends the scan, which keeps the recursion from looping at
            // the same offset.
            if (length <= 0) return;
            // A packet that would run past the buffer end is not copied, and scanning stops there.
            if (buffer.length >= (length + start)) {
                byte[] currentPacket = Arrays.copyOfRange(buffer, start, length + start);
                buffers.add(currentPacket);
                getPackets(buffer, start + length, buffers);
            }
        }
    }

    private void remindersDownloaded(DownloadHandler request) {
        byte[] buffer = request.getBuffer();
        ArrayList<byte[]> packerBuffers = new ArrayList<>();
        // Each packet keeps its length prefix, and each one is decoded into one Reminder.
        getPackets(buffer, 0, packerBuffers);

        ArrayList<Reminder> reminders = new ArrayList<>();
        for (int b = 0; b < packerBuffers.size(); b++) {
            reminders.add(new Reminder(packerBuffers.get(b)));
        }
        ReminderTrigger.AddDownloadedReminders(reminders);
    }

    private void priceBarsDownloaded(DownloadHandler request) {
        byte[] buffer = request.getBuffer();
        DownloadPriceBars pricebarsrequest = (DownloadPriceBars)request.OriginalRequest();
        ArrayList<IPriceBar> bars = null;
        // Perpetuity 1 is decoded as chart ticks regardless of instrument type.
        if (pricebarsrequest.Perpetuity() == 1) {
            bars = ChartTick.GetBars(buffer);
        } else {
            switch (pricebarsrequest.InstrumentType()) {
                case 1:
                    bars = PriceBar.GetBars(buffer);
                    break;
                case 2:
                    bars = FutPriceBar.GetBars(buffer);
                    break;
                case 3:
                    bars = OptionPriceBar.GetBars(buffer);
                    break;
            }
        }
        // An instrument type other than 1, 2 or 3 leaves bars null, and the download is dropped.
        if (bars == null) return;
        Instrument instrument = MyGlobal.getInstrument(pricebarsrequest.TokenID());
        if (instrument != null) {
            // Only perpetuity 2 merges into historical bars with broadcast code 16; every other
            // value, including 1, merges into intraday bars with code 32.
            if (pricebarsrequest.Perpetuity() == 2) {
                instrument.MergeHistoricalBars(bars);
                MyGlobal.broadcaster.renew(instrument, 16);
            } else {
                instrument.MergeIntradayBars(bars);
                MyGlobal.broadcaster.renew(instrument, 32);
            }
        }
    }
    
    @Override
    public void onDownloaded(DownloadHandler request) {
        // Dispatch uses the download type from the original banner; types not listed are ignored.
        short downloadRequestType = request.OriginalRequest().DownloadRequestType();
        switch (downloadRequestType) {
            case 57:
                adminMsgsDownloaded(request);
                break;
            case 59:
                corporateActionsDownloaded(request);
                break;
            case 55:
                DprChangesDownloaded(request);
                break;
            case 53:
                // Types 53 and 54 are decoded by Gateways instead of by this class.
                Gateways.ClientBanksDownloaded(request);
                break;
            case 54:
                Gateways.TransactionsDownloaded(request);
                break;
            case 52:
                indicesDownloaded(request);
                break;
            case 62:
                advisoriesDownloaded(request);
                break;
            case 65:
                remindersDownloaded(request);
                break;
            case 27:
                priceBarsDownloaded(request);
                break;
            case 38:
                entityExposuresDownloaded(request);
                break;
            case 70:
                holdingsDownloaded(request);
                break;
        }
    }

    @Override
    public void onFinished(DownloadHandler request) {
        // Removes the request and shows its message if it is still registered.
        DownloadFinished(request);
    }

    @Override
    public void onError(DownloadHandler request) {
        // Removes the request without showing a message.
        DownloadFailed(request);
    }

    @Override
    public void onMissing(DownloadHandler request) {
        // Handled the same way as an error: the entry is removed quietly.
        DownloadMissing(request);
    }
}
