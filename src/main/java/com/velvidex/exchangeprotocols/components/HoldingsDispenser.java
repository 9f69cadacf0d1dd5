/*
 * Keeps the logged-in client's holdings. request sends a download request through the global
 * download manager, and responseReceived later parses the reply into a header and a name-sorted
 * record list. Observers registered with subscribe are told through update whenever the records
 * are replaced, re-sorted or cleared. isDownloaded stops repeat requests, and clear drops the data
 * only when it belongs to another user id.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.General.ClientHoldingHeader;
import com.velvidex.exchangeprotocols.General.ClientHoldingRecord4;
import com.velvidex.exchangeprotocols.General.DownloadBannerExtended;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.interactive.IHoldingsUpdateable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HoldingsDispenser
{
    /**
     * Set as soon as a request is sent, not when the reply arrives, so requestIfNotDownloaded does
     * not send a second request while one is pending.
     */
    private Boolean isDownloaded = false;
    private ArrayList<IHoldingsUpdateable> _observers= new ArrayList<IHoldingsUpdateable>();
    public void subscribe(IHoldingsUpdateable observer){
        // Registering the same observer twice is ignored, so each observer gets one call per
        // update.
        if(_observers.contains(observer) == false){
            _observers.add(observer);
        }
    }
    public void unsubscribe(IHoldingsUpdateable observer){
        _observers.remove(observer);
    }
    /**
     * An exception from one observer ends the loop, so the observers after it miss that update;
     * the error is only printed.
     */
    public void update(){
        try{
            for(IHoldingsUpdateable obs :_observers){
                obs.update();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void requestIfNotDownloaded(){
        // clear runs first, so another user's holdings are dropped and isDownloaded is reset
        // before the check, which then forces a fresh request.
        clear();
        if(this.isDownloaded){return;}
        request();
    }
    public void request(){
        // With no login nothing is sent and isDownloaded stays unchanged.
        if(!MyGlobal.userDetails.IsLoggedIn){return;}
        DownloadBannerExtended nb=new DownloadBannerExtended((short)1, (short)70, (short)0, 0);
        nb.setClientID(MyGlobal.userDetails.UserID);
        nb.setUser(MyGlobal.userDetails.UserID);
        nb.setIsAdmin(false);
        MyGlobal.downloadManager.NewRequest(
                nb,
                MyGlobal.downloadManager,
                false,
                "",
                false);

        this.isDownloaded = true;
    }
    public ClientHoldingHeader header = null;
    public ArrayList<ClientHoldingRecord4> records = new ArrayList<ClientHoldingRecord4>();
    /**
     * Returns the first index whose NSE or BSE token equals tokenID, or -1 when none matches.
     */
    public int positionOfTokenID(String tokenID){
        for(int i =0; i < this.records.size(); i++){
            if(this.records.get(i).NseTokenID().equals(tokenID))
                return i;
            else if(this.records.get(i).BseTokenID().equals(tokenID))
                return i;
        }
        return -1;
    }
    /**
     * A 184-byte reply gives a 38-byte header and two 73-byte records (38 + 2 × 73). A length that
     * leaves a partial record makes arraycopy throw, and that exception is swallowed. The earlier
     * header and records stay, because they are replaced only after every record parses.
     */
    public void responseReceived(byte[] buffer){
        try {
            // 38-byte header followed by 73-byte records
            byte[] headerBytes = new byte[38];
            System.arraycopy(buffer, 0, headerBytes, 0, 38);
            ClientHoldingHeader pHeader = new ClientHoldingHeader(headerBytes);

            ArrayList<ClientHoldingRecord4> _records = new ArrayList<ClientHoldingRecord4>();
            for (int i = 38; i < buffer.length; i += 73)
            {
                byte[] recordBytes = new byte[73];
                System.arraycopy(buffer, i, recordBytes, 0, 73);
                ClientHoldingRecord4 rcd = new ClientHoldingRecord4(recordBytes);
                // Fills each record's exchange tokens from its ISIN, which positionOfTokenID later
                // matches against.
                MyGlobal.scripMaster.FillTokensFromISIN(rcd);
                _records.add(rcd);
            }
            header = pHeader;
            records = _records;
            // _records is the same list now held in records, so this sorts the published list
            // before observers are notified.
            Collections.sort(_records, new Comparator<ClientHoldingRecord4>() {
                @Override
                public int compare(ClientHoldingRecord4 o1, ClientHoldingRecord4 o2) {
                    return o1.Name().compareTo(o2.Name());
                }
            });
            isDownloaded = true;
            update();
        }catch(Exception ex){
            //Ignore
        }
    }
    /**
     * Sorts ascending by the named field, then reverses for descending order. An unknown field
     * returns without sorting or notifying.
     */
    public void sort(String field, boolean reverse){
        switch (field){
            case "Name":
                Collections.sort(records, new Comparator<ClientHoldingRecord4>() {
                    @Override
                    public int compare(ClientHoldingRecord4 o1, ClientHoldingRecord4 o2) {
                        return o1.Name().compareTo(o2.Name());
                    }
                });break;
            case "Qty":
                Collections.sort(records, new Comparator<ClientHoldingRecord4>() {
                    @Override
                    public int compare(ClientHoldingRecord4 o1, ClientHoldingRecord4 o2) {
                        return Float.compare(o1.Qty(),  o2.Qty());
                    }
                });break;
            case "Value":
                Collections.sort(records, new Comparator<ClientHoldingRecord4>() {
                    @Override
                    public int compare(ClientHoldingRecord4 o1, ClientHoldingRecord4 o2) {
                        return Long.compare(o1.Value(), o2.Value());
                    }
                });break;

            default:return;
        }
        if(reverse) Collections.reverse(records);
        update();
    }
    public void clear(){
        if (this.header == null){return;}
        // Data for the current user id is kept; only data for another user is dropped.
        if(this.header.ClientID().equals(MyGlobal.userID)){return;}//No Need to clear.
        this.header = null;
        this.records.clear();
        isDownloaded = false;
        update();
    }
}
