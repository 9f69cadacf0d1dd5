/*
 * Lists the results of saved trade finders, with one tab per finder id taken from
 * TradeFinderReminder.AllFinders. Choosing or reselecting a tab resolves its id back to a reminder
 * and runs fillResults, which shows that finder's description and redraws the result list. While
 * resumed, this fragment is the reminder subscriber, so update callbacks re-run fillResults. The
 * toolbar images open the drawer, open the create-finder screen, or resend the current finder to
 * the chart server. Tapping a result in the advanced version opens the price detail screen for its
 * instrument.
 */
package com.fenrotix.fragments.drawers;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.customfont.ExpandableTextView;
import com.fenrotix.fragments.advancefragments.AdvancePriceViewDetailFragment;
import com.fenrotix.fragments.advancefragments.CreateTradeFinderFragment;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.TradeFinderResults;
import com.velvidex.exchangeprotocols.alerts.ReminderTrigger;
import com.velvidex.exchangeprotocols.alerts.TradeFinderReminder;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class TradeFindersFragment extends Fragment implements ReminderTrigger.IReminderUpdateable {

    TabLayout tabs;
    RecyclerView rvTradeFinders;
    ImageView imgOpenDrawer;
    ImageView imgNew;
    ImageView imgRefresh;
    ExpandableTextView txtDescription;

    MyAdapter myAdapter = new MyAdapter();
    /**
     * Finder behind the selected tab; null when there are no tabs or the id is missing from
     * AllFinders. The adapter and the refresh button both check it.
     */
    TradeFinderReminder myTradeFinderReminder;
    ArrayList<TradeFinderReminder> latestFinders = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_trade_finders, container, false);

        tabs = (TabLayout) mView.findViewById(R.id.tabs);
        txtDescription = (ExpandableTextView) mView.findViewById(R.id.txtDesccription);
        rvTradeFinders = (RecyclerView) mView.findViewById(R.id.rvTradeFinders);
        imgOpenDrawer = (ImageView) mView.findViewById(R.id.img_openDrawer);
        imgNew = (ImageView) mView.findViewById(R.id.img_new_trade_finder);
        imgRefresh = (ImageView) mView.findViewById(R.id.img_refresh_trade_finder);

        txtDescription.setTrimLength(50);
        txtDescription.setText("");
        imgNew.setOnClickListener(btnNewCLick);
        imgRefresh.setOnClickListener(btnRefreshClick);
        imgOpenDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.drawerLayout.openDrawer(Gravity.START);
            }
        });

        rvTradeFinders.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTradeFinders.setAdapter(myAdapter);

        // The listener is attached before createTabs, so when the first tab is added to the empty
        // TabLayout and becomes selected, its results load at once.
        tabs.addOnTabSelectedListener(tabSelected);
        createTabs();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers for reminder updates only while visible; onPause clears the registration
        // again.
        TradeFinderReminder.tradefinderSubscriber = this;
        MyGlobal.tryToAutoconnect(true, false, false, "Trade Finder  Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        TradeFinderReminder.tradefinderSubscriber = null;
    }

    TabLayout.OnTabSelectedListener tabSelected = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab labels are finder ids written by createTabs, so the label text is parsed back to
            // the key of AllFinders.
            Integer requestId = Utility.toInt(tab.getText().toString());
            myTradeFinderReminder = TradeFinderReminder.AllFinders.get(requestId);
            fillResults();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting the current tab reloads the same finder, which redraws its latest
            // results.
            Integer requestId = Utility.toInt(tab.getText().toString());
            myTradeFinderReminder = TradeFinderReminder.AllFinders.get(requestId);
            fillResults();
        }
    };

    /**
     * Sets the description from the selected finder, or blanks it when there is none. It always
     * notifies the adapter, so the list follows the current finder and its current results.
     */
    private void fillResults() {
        if (myTradeFinderReminder == null) {
            txtDescription.setText("");
        } else {
            // A zero leading margin over the whole text leaves the description without
            // indentation.
            LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard(0);
            SpannableString string = new SpannableString(myTradeFinderReminder.description());
            string.setSpan(standard, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtDescription.setText(string);
        }
        myAdapter.notifyDataSetChanged();
    }

    View.OnClickListener btnRefreshClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no finder selected there is nothing to resend.
            if (myTradeFinderReminder == null) return;
            // Serializes the selected finder back into a request and sends it to the chart server.
            // New results come back through the reminder subscription.
            MyGlobal.sendToChartServer(myTradeFinderReminder.toTradeFinder().getBytes());
        }
    };

    View.OnClickListener btnNewCLick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CreateTradeFinderFragment fragment = new CreateTradeFinderFragment();
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .addToBackStack(fragment.toString())
                    .commitAllowingStateLoss();
        }
    };

    void createTabs() {
        // Clearing first stops repeated calls from duplicating tabs.
        tabs.removeAllTabs();
        Integer[] keys = TradeFinderReminder.AllFinders.keySet().toArray(new Integer[TradeFinderReminder.AllFinders.size()]);
        // One tab per finder id, highest id first
        Arrays.sort(keys, Collections.<Integer>reverseOrder());
        for (Integer key : keys) {
            tabs.addTab(tabs.newTab().setText(Integer.toString(key)));
        }
    }

    @Override
    public void update() {
        fillResults();
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtScrip;
            TextView txtLtp;
            LinearLayout lnTradeFinderItem;

            MyViewHolder(View view) {
                super(view);
                txtScrip = (TextView) view.findViewById(R.id.txtScrip);
                txtLtp = (TextView) view.findViewById(R.id.txtLtp);
                lnTradeFinderItem = (LinearLayout) view.findViewById(R.id.lnTradeFinderItem);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_trade_finders, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            // getItemCount returns 0 in this case, so this guard only matters if the finder
            // changes between counting and binding.
            if (myTradeFinderReminder == null) return;

            if (position >= myTradeFinderReminder.results().size()) return;

            // results() is cast element by element to TradeFinderResults.Result, and a null entry
            // leaves the row unbound.
            final TradeFinderResults.Result res = (TradeFinderResults.Result) myTradeFinderReminder.results().get(position);
            if (res == null) return;

            holder.txtScrip.setText(res.instrument.scrip.Label0());
            holder.txtLtp.setText(res.strPrice);

            holder.lnTradeFinderItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in the indicator list, only the advanced version navigates. The global
                    // selected instrument is set before the detail fragment is shown, and
                    // technicals are requested for it.
                    if (Constants.isAdvancedVersion) {
                        MyGlobal.selectedInstrument = res.instrument;
                        AdvancePriceViewDetailFragment fragment = new AdvancePriceViewDetailFragment();
                        res.instrument.RequestTechnicals();
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.content_frame, fragment)
                                .addToBackStack(fragment.toString())
                                .commitAllowingStateLoss();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the results of the selected finder and reads them fresh on each call, so
            // fillResults only needs to notify the adapter.
            if (myTradeFinderReminder == null) return 0;
            return myTradeFinderReminder.results().size();
        }
    }
}
