/*
 * Holds four app-wide stores, for profit and loss, ledger, holdings and financial summary, and
 * each one pairs a list of observers with an item type that parses a server response. Each item
 * implements OnTaskDoneListener. When onTaskDone receives the response text, it parses the JSON
 * into row objects, replaces its Items list and calls Notify on the matching static store, which
 * hands the item to each subscribed IUpdateable. Except for the financial summary,
 * Constants.flavourName chooses the response shape: the DPTRADE flavour reads a "data" array of
 * named-field objects, and any other flavour reads a "DATA" array of positional row arrays. A
 * per-store lock guards each observer list, but Items is replaced without it.
 */
package com.fenrotix.backOffice;

import android.util.Log;

import com.fenrotix.Constants;
import com.fenrotix.FlavourName;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackOfficeStore {

    /**
     * The four stores are static singletons, and items call these instances directly, so a
     * subscriber to a store sees updates from every item of that type.
     */
    public static final LedgerStore legderStore = new LedgerStore();
    public static final HoldingsStore holdingsStore = new HoldingsStore();
    public static final PLStore plStore = new PLStore();
    public static final FinSummaryStore finSummaryStore = new FinSummaryStore();

    public static class PLStore {

        /**
         * Keyed by String; nothing in this class reads or fills the map, so its entries come from
         * callers.
         */
        public final HashMap<String, PLStoreItem> StoredItems = new HashMap<>();

        /**
         * Guarded by _lock in Subscribe, Unsubscribe and Notify; observers are notified in the
         * order they subscribed.
         */
        private ArrayList<IUpdateable> _observers = new ArrayList<>();
        private final Object _lock = new Object();



        public interface IUpdateable {
            void Update(PLStoreItem item);
        }


        /**
         * A null subscriber is ignored, and one already in the list by equals is not added again,
         * so each observer gets one Update per Notify.
         */
        public void Subscribe(IUpdateable subscriber) {

            if (subscriber == null) return;

            synchronized (this._lock) {

                try {

                    if (!_observers.contains(subscriber))  //se non presente aggiungi la chiave
                        _observers.add(subscriber);

                }
                catch(RuntimeException e){

                }
            }

        }

        /**
         * Removes the first entry equal to the subscriber; an observer that is not in the list
         * leaves it unchanged.
         */
        public void Unsubscribe(IUpdateable subscriber){

            if (subscriber == null) return;

            synchronized (this._lock) {


                try {
                    _observers.remove(subscriber);
                }
                catch(RuntimeException e){

                }


            }
        }

        /**
         * Observers run on the caller's thread while _lock is held, so a slow Update holds up
         * Subscribe and Unsubscribe calls from other threads. A RuntimeException from one observer
         * is caught, so later observers still run. The lock is reentrant, so an Update that
         * subscribes or unsubscribes changes the list in the middle of the loop; the iterator then
         * throws ConcurrentModificationException, the outer catch absorbs it, and the round of
         * notifications ends there.
         */
        public void Notify(PLStoreItem updated){

            synchronized (this._lock) {

                try {
                    for (IUpdateable observer : _observers) {
                        try {
                            observer.Update(updated);
                        }
                        catch(RuntimeException e){

                        }

                    }
                }
                catch(RuntimeException e){

                }

            }
        }






        public static class PLStoreItem implements OnTaskDoneListener{

            private String url = "";
            public ArrayList<PLItem> Items = new ArrayList<>();

            /**
             * The url is the item's identity, returned by ID.
             */
            public PLStoreItem(String url){
                this.url = url;
            }

            public String ID(){
                return this.url;
            }

            @Override
            public void onTaskDone(String responseString) {

                ArrayList<PLItem> responseList = new ArrayList<>();

                try {
                    if (Constants.flavourName == FlavourName.DPTRADE) {

                        JSONObject jsonObject = new JSONObject(responseString);
                        Log.d("TAg", "=response==>" + jsonObject.toString());
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int u = 0; u < jsonArray.length(); u++) {
                            JSONObject j = jsonArray.getJSONObject(u);

                            // Passes the named fields in a fixed order; this branch hands PLItem
                            // ten values, while the positional branch below hands it twelve.
                            responseList.add(new PLItem(j.getString("CSCRIPNAME"),
                                    j.getString("NPROLOSS"),
                                    j.getString("NPURCHQTY"),
                                    j.getString("NPAVERAGE"),
                                    j.getString("NSALESQTY"),
                                    j.getString("NSAVERAGE"),
                                    j.getString("NNETQTY"),
                                    j.getString("NNETAVERAGE"),
                                    j.getString("NMARKET"),
                                    j.getString("NMARKETVALUE")));


                        }

                        this.Items = responseList;

                        // Items is assigned before Notify, so observers read the new list from the
                        // item they receive.
                        plStore.Notify(this);
                    }else{

                        JSONObject jsObject = new JSONObject(responseString);
                        Log.d("TAg", "=response==>" + jsObject.toString());
                        JSONArray dataArry = jsObject.getJSONArray("DATA");
                        for (int i = 0; i < dataArry.length(); i++) {
                            JSONArray dataObj = dataArry.getJSONArray(i);
                            // The indexes are positions in each row array, and the argument order
                            // decides which field each column fills; any row with fewer than 35
                            // entries makes getString throw, and the parse is abandoned.
                            responseList.add(new PLItem(dataObj.getString(34),
                                    dataObj.getString(21),
                                    dataObj.getString(8),
                                    dataObj.getString(9),
                                    dataObj.getString(10),
                                    dataObj.getString(11),
                                    dataObj.getString(13),
                                    dataObj.getString(14),
                                    dataObj.getString(16),
                                    dataObj.getString(17),
                                    dataObj.getString(20),
                                    dataObj.getString(18)));

                        }

                        this.Items = responseList;

                        plStore.Notify(this);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {


                Log.d("TAG","=======>Errror");
            }
        }
    }


    /**
     * Uses the same observer scheme as PLStore, applied to ledger items.
     */
    public static class LedgerStore {

        public final HashMap<String, LedgerStoreItem> StoredItems = new HashMap<>();

        private ArrayList<IUpdateable> _observers = new ArrayList<>();
        private final Object _lock = new Object();



        public interface IUpdateable {
            void Update(LedgerStoreItem item);
        }


        public void Subscribe(IUpdateable subscriber) {

            if (subscriber == null) return;

            synchronized (this._lock) {

                try {

                    if (!_observers.contains(subscriber))  //se non presente aggiungi la chiave
                        _observers.add(subscriber);

                }
                catch(RuntimeException e){

                }
            }

        }

        public void Unsubscribe(IUpdateable subscriber){

            if (subscriber == null) return;

            synchronized (this._lock) {


                try {
                    _observers.remove(subscriber);
                }
                catch(RuntimeException e){

                }


            }
        }

        public void Notify(LedgerStoreItem updated){

            synchronized (this._lock) {

                try {
                    for (IUpdateable observer : _observers) {
                        try {
                            observer.Update(updated);
                        }
                        catch(RuntimeException e){

                        }

                    }
                }
                catch(RuntimeException e){

                }

            }
        }






        public static class LedgerStoreItem implements OnTaskDoneListener{

            private String url = "";
            private String fromDate = "";
            public ArrayList<LedgerItem> Items = new ArrayList<>();

            /**
             * fromDate is passed into every LedgerItem built from this item's response.
             */
            public LedgerStoreItem(String url, String fromDate){
                this.url = url;
                this.fromDate = fromDate;
            }

            public String ID(){
                return this.url;
            }

            @Override
            public void onTaskDone(String responseString) {

                Log.d("TAG","LEdgerResponse===>"+responseString);

                ArrayList<LedgerItem> responseList = new ArrayList<>();

                // As in the profit and loss item, any parse failure leaves Items unchanged and
                // skips Notify.
                try {
                    if (Constants.flavourName == FlavourName.DPTRADE) {

                        JSONObject jsonObject = new JSONObject(responseString);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Log.d("TAG", "LEdger===>" + jsonArray.toString());
                        for (int u = 0; u < jsonArray.length(); u++) {
                            JSONObject j = jsonArray.getJSONObject(u);




                            LedgerItem tempLedger = new LedgerItem(j.getString("DDTOFTRAN"),
                                    j.getString("CVOUCHER"),
                                    j.getString("NDAMOUNT"),
                                    j.getString("NCAMOUNT"),
                                    j.getString("CVOUCHER"),
                                    j.getString("CEXCHANGE"),
                                    j.getString("CDESCRIPT"),
                                    j.getString("CCHEQUE"),
                                    this.fromDate);

                            // The running balance is parsed from the response text; a value that
                            // is not numeric throws NumberFormatException, and the whole parse is
                            // abandoned.
                            tempLedger.RunningBal = Double.valueOf(j.getString("NRUNNINGBALANCE"));

                            // Rows whose running balance is exactly zero are left out of the list.
                            if (tempLedger.RunningBal == 0 | tempLedger.RunningBal == 0) {

                            } else {
                                responseList.add(tempLedger);
                            }

                        }
                        this.Items = responseList;

                        legderStore.Notify(this);
                    }else {

                        JSONObject jsObject = new JSONObject(responseString);


                        // In this branch the balance is built here as a running total in row
                        // order. For example, rows whose net() values are 100, -100 and 50 get
                        // balances 100, 0 and 50, and the second row is then dropped.
                        double last = 0.0;
                        JSONArray dataArry = jsObject.getJSONArray("DATA");
                        for (int i = 0; i < dataArry.length(); i++) {
                            JSONArray dataObj = dataArry.getJSONArray(i);

                            LedgerItem tempLedger = new LedgerItem(dataObj.getString(11),
                                    dataObj.getString(37),
                                    dataObj.getString(9),
                                    dataObj.getString(10),
                                    dataObj.getString(16),
                                    dataObj.getString(0),
                                    dataObj.getString(17),
                                    dataObj.getString(19),
                                    this.fromDate);

                            // The sum is taken before the zero filter, so dropped rows still count
                            // toward later balances. Sums can miss an exact zero, in which
                            // case the row stays.
                            last += tempLedger.net();
                            tempLedger.RunningBal = last;

                            if (tempLedger.RunningBal == 0 | tempLedger.RunningBal == 0) {

                            } else {
                                responseList.add(tempLedger);
                            }
                        }
                        this.Items = responseList;

                        legderStore.Notify(this);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
            }
        }
    }


    public static class HoldingsStore {

        public final HashMap<String, HoldingStoreItem> StoredItems = new HashMap<>();

        private ArrayList<IUpdateable> _observers = new ArrayList<>();
        private final Object _lock = new Object();



        public interface IUpdateable {
            void Update(HoldingStoreItem item);
        }


        public void Subscribe(IUpdateable subscriber) {

            if (subscriber == null) return;

            synchronized (this._lock) {

                try {

                    if (!_observers.contains(subscriber))  //se non presente aggiungi la chiave
                        _observers.add(subscriber);

                }
                catch(RuntimeException e){

                }
            }

        }

        public void Unsubscribe(IUpdateable subscriber){

            if (subscriber == null) return;

            synchronized (this._lock) {


                try {
                    _observers.remove(subscriber);
                }
                catch(RuntimeException e){

                }


            }
        }

        public void Notify(HoldingStoreItem updated){

            synchronized (this._lock) {

                try {
                    for (IUpdateable observer : _observers) {
                        try {
                            observer.Update(updated);
                        }
                        catch(RuntimeException e){

                        }

                    }
                }
                catch(RuntimeException e){

                }

            }
        }






        public static class HoldingStoreItem implements OnTaskDoneListener{

            private String url = "";
            public ArrayList<HoldingsBOItem> Items = new ArrayList<>();



            public HoldingStoreItem(String url){
                this.url = url;
            }

            public String ID(){
                return this.url;
            }

            @Override
            public void onTaskDone(String responseString) {
                ArrayList<HoldingsBOItem> responseList = new ArrayList<>();
                try {
                    // The JSON object is parsed before the flavour check, so malformed text fails
                    // for both flavours before any row is read.
                    JSONObject jsObject = new JSONObject(responseString);

                    if (Constants.flavourName == FlavourName.DPTRADE) {
                        JSONArray jsonArray = jsObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject j = jsonArray.getJSONObject(i);



                            // NNETSTOCKS fills both Total and FreeBal, NMARKETRATE fills
                            // ClosingRate, and Pledge, PendingDemat, Lockin, PendingRemat and
                            // EarmarkQty are set to "0".
                            responseList.add(new HoldingsBOItem(
                                    j.getString("CSCRIPNAME"),
                                    j.getString("NNETSTOCKS"),
                                    j.getString("NNETSTOCKBVALUE"),
                                    j.getString("CISINCODE"),
                                    j.getString("NNETSTOCKS"),
                                    "0",
                                    "0",
                                    "0",
                                    "0",
                                    j.getString("NMARKETRATE"),"0"
                            ));
                        }
                        this.Items = responseList;

                        holdingsStore.Notify(this);
                    }else{

                        JSONArray dataArry = jsObject.getJSONArray("DATA");
                        for (int i = 0; i < dataArry.length(); i++) {
                            JSONArray dataObj = dataArry.getJSONArray(i);
                            // Columns are read out of order, and the argument position decides the
                            // field, so column 16 becomes ClosingRate and column 11 EarmarkQty; a
                            // row needs at least 22 entries.
                            responseList.add(new HoldingsBOItem(dataObj.getString(7),
                                    dataObj.getString(14),
                                    dataObj.getString(17),
                                    dataObj.getString(6),
                                    dataObj.getString(10),
                                    dataObj.getString(12),
                                    dataObj.getString(20),
                                    dataObj.getString(13),
                                    dataObj.getString(21),
                                    dataObj.getString(16),
                                    dataObj.getString(11)));
                        }
                        this.Items = responseList;

                        holdingsStore.Notify(this);


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        }
    }


    public static class FinSummaryStore {

        public final HashMap<String, FinSummaryStoreItem> StoredItems = new HashMap<>();

        private ArrayList<IUpdateable> _observers = new ArrayList<>();
        private final Object _lock = new Object();



        public interface IUpdateable {
            void Update(FinSummaryStoreItem item);
        }


        public void Subscribe(IUpdateable subscriber) {

            if (subscriber == null) return;

            synchronized (this._lock) {

                try {

                    if (!_observers.contains(subscriber))  //se non presente aggiungi la chiave
                        _observers.add(subscriber);

                }
                catch(RuntimeException e){

                }
            }

        }

        public void Unsubscribe(IUpdateable subscriber){

            if (subscriber == null) return;

            synchronized (this._lock) {


                try {
                    _observers.remove(subscriber);
                }
                catch(RuntimeException e){

                }


            }
        }

        public void Notify(FinSummaryStoreItem updated){

            synchronized (this._lock) {

                try {
                    for (IUpdateable observer : _observers) {
                        try {
                            observer.Update(updated);
                        }
                        catch(RuntimeException e){

                        }

                    }
                }
                catch(RuntimeException e){

                }

            }
        }






        public static class FinSummaryStoreItem implements OnTaskDoneListener{

            private String url = "";
            public ArrayList<FinancialSummaryItem> Items = new ArrayList<>();

            public FinSummaryStoreItem(String url){
                this.url = url;
            }

            public String ID(){
                return this.url;
            }

            /**
             * Reads only the positional "DATA" shape, whatever the flavour; a response without
             * that key throws and leaves Items unchanged.
             */
            @Override
            public void onTaskDone(String responseString) {

                ArrayList<FinancialSummaryItem> responseList = new ArrayList<>();
                try {
                    JSONObject jsObject = new JSONObject(responseString);
                    JSONArray dataArry = jsObject.getJSONArray("DATA");
                    for (int i = 0; i < dataArry.length(); i++) {
                        JSONArray dataObj = dataArry.getJSONArray(i);
                        // Columns 2, 3 and 4 become the title, amount and code, and
                        // FinancialSummaryItem wraps the code in parentheses when it is non-empty.
                        responseList.add(new FinancialSummaryItem(
                                dataObj.getString(2),
                                dataObj.getString(3),
                                dataObj.getString(4)
                        ));
                    }
                    this.Items = responseList;

                    finSummaryStore.Notify(this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        }




    }
}
