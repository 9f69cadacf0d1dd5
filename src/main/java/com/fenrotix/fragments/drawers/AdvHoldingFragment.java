/*
 * Shows the client's holdings as a list, with a summary of current value, invested amount, profit
 * or loss with its percentage, and a figure based on each holding's close price. onViewCreated
 * attaches the adapter and asks the holdings dispenser to download only if it has not done so yet.
 * Between onResume and onPause the fragment is subscribed to the dispenser and to the broadcaster.
 * The no-argument update redraws every row and recomputes the summary. The per-instrument update
 * redraws only the row whose token is held. The header buttons open the drawer, build a price view
 * of the holdings, or force a fresh download.
 */
package com.fenrotix.fragments.drawers;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.adapter.drawerAdapters.HoldingAdapter;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.General.ClientHoldingRecord4;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.interactive.IHoldingsUpdateable;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.text.DecimalFormat;
import java.util.Objects;

public class AdvHoldingFragment extends Fragment implements IHoldingsUpdateable, IPacketUpdateable, View.OnClickListener {
    ImageView imgOpenDrawer;
    CustomText txtHeader;
    ImageView imgAddPriceview;
    ImageView imgRefresh;
    CustomText txt1_value;
    CustomText txt_invested;
    CustomText txt_current;
    CustomText txt_pl;
    CustomText txt_today_pl;
    /**
     * Running totals for the summary. Each full update sets them to zero and rebuilds them on the
     * main thread, so they are valid only inside that pass.
     */
    double totalvalue = 0;
    double investedvalue = 0;
    double todayPlvalue = 0;
    private FragmentManager fragmentManager;
    private HoldingAdapter adapter;
    RecyclerView recyclerHolding;

    public static AdvHoldingFragment newInstance() {

        AdvHoldingFragment fragment = new AdvHoldingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireNonNull throws if the fragment is not attached to an activity when its view is
        // built.
        fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_adv_holding, container, false);
        recyclerHolding = view.findViewById(R.id.recycler_holding);
        imgOpenDrawer = view.findViewById(R.id.img_openDrawer);
        txtHeader = view.findViewById(R.id.txt_header);
        imgAddPriceview = view.findViewById(R.id.img_add_priceview);
        imgRefresh = view.findViewById(R.id.img_refresh);
        txt1_value = view.findViewById(R.id.txt1_value);
        txt_invested = view.findViewById(R.id.txt_invested);
        txt_current = view.findViewById(R.id.txt_current);
        txt_pl = view.findViewById(R.id.txt_pl);
        txt_today_pl = view.findViewById(R.id.txt_today_pl);
        imgOpenDrawer.setOnClickListener(this);
        imgAddPriceview.setOnClickListener(this);
        imgRefresh.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerHolding.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HoldingAdapter(getActivity());
        recyclerHolding.setAdapter(adapter);
        // Rebuilding the view does not trigger a new download when the holdings are already
        // loaded; the refresh button calls request() to force one.
        MyGlobal.holdingsDispenser.requestIfNotDownloaded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscriptions are added here and removed in onPause, so callbacks reach this fragment
        // only while it is in the foreground.
        MyGlobal.holdingsDispenser.subscribe(this);
        MyGlobal.broadcaster.subscribe(this, 4);
        MyGlobal.tryToAutoconnect(true, false, false, "Holdings Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MyGlobal.holdingsDispenser.unsubscribe(this);
        MyGlobal.broadcaster.unsubscribe(this);
        // Every pause of this screen clears the global subscriptions, in addition to removing this
        // fragment's own listeners.
        MyGlobal.subscriptions.UnsubscribeAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Casts the host to MainActivity; a host of any other type throws ClassCastException.
     */
    private void createHoldingsPriceView() {
        MyGlobal.createHoldingsPriceView();
        ((MainActivity) getActivity()).showPriceView();
    }

    @Override
    public void renew(Instrument instrument, int xtraValue) {
    }

    @Override
    public void broadcastIsNowConnected() {
    }

    @Override
    public void update(Instrument instrument) {
        try {
            // A result of -1 means the ticking instrument is not among the holdings, so no row is
            // refreshed.
            final int position = MyGlobal.holdingsDispenser.positionOfTokenID(instrument.scrip.TokenID());
            if (position != -1) {
                // The adapter is notified from a Handler on the main looper because RecyclerView
                // changes must run on the UI thread. If the fragment is detached, getContext is
                // null and the exception is swallowed, so the update is dropped.
                new Handler(Objects.requireNonNull(getContext()).getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(position);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void update() {
        try {
            new Handler(Objects.requireNonNull(getContext()).getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    // The totals are reset before the loop so that repeated updates do not add up
                    // on top of one another.
                    totalvalue = 0;
                    investedvalue = 0;
                    todayPlvalue = 0;
                    for (int i = 0; i < MyGlobal.holdingsDispenser.records.size(); i++) {
                        ClientHoldingRecord4 record = MyGlobal.holdingsDispenser.records.get(i);
                        totalvalue = totalvalue + record.Value();
                        // Invested amount is BuyPrice × Qty, computed in double. For example, a
                        // buy price of 250 and a quantity of 4 add 1000.
                        investedvalue = investedvalue + ((double) record.BuyPrice() * record.Qty());
                        // The close price comes from the NSE instrument when one is present,
                        // otherwise from BSE. A record with neither instrument adds 0.
                        if (record.NseInstrument == null) {
                            if (record.BseInstrument == null) {
                                todayPlvalue = todayPlvalue + 0;
                            } else {
                                todayPlvalue = todayPlvalue + ((double) record.BseInstrument.Tick().close() * record.Qty());
                            }
                        } else {
                            todayPlvalue = todayPlvalue + ((double) record.NseInstrument.Tick().close() * record.Qty());
                        }
                    }
                    // "##.##" keeps at most two decimals and drops trailing zeros, so 1234.567
                    // shows as 1234.57 and 1000.0 shows as 1000.
                    txt_current.setText(new DecimalFormat("##.##").format(totalvalue));
                    txt_invested.setText(new DecimalFormat("##.##").format(investedvalue));
                    Double plval = totalvalue - investedvalue;
                    // The percentage is taken relative to the invested amount. For example, with
                    // value 1200 and invested 1000 it is 200 / 1000 × 100 = 20. With no records this
                    // is 0/0, which gives NaN.
                    Double plper = (plval / investedvalue) * 100;
                    txt_pl.setText(new DecimalFormat("##.##").format(plval) + " (" + new DecimalFormat("##.##").format(plper) + "%)");
                    // A loss of exactly zero is coloured the same as a loss.
                    if (plval > 0) {
                        txt_pl.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBuy));
                    } else {
                        txt_pl.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorSell));
                    }
                    // This figure is the current value minus the sum of close × quantity. For
                    // example, a value of 1200 against a close total of 1150 shows 50 in the buy
                    // colour.
                    Double plval2 = totalvalue - todayPlvalue;
                    if (plval2 > 0) {
                        txt_today_pl.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBuy));
                    } else {
                        txt_today_pl.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorSell));
                    }
                    txt_today_pl.setText(new DecimalFormat("##.##").format(plval2));
                }
            });
        } catch (Exception e) {
        }
    }


    @Override
    public Object provider() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_openDrawer:
                MainActivity.drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.img_add_priceview:
                createHoldingsPriceView();
                break;
            case R.id.img_refresh:
                // Unlike requestIfNotDownloaded, this asks for the holdings again even when they
                // are already loaded.
                MyGlobal.holdingsDispenser.request();
                break;
        }
    }
}
