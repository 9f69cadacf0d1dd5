/*
 * Lists the client's holdings, shows their total market value in a header field and keeps both
 * current from two push sources. The shared holdings dispenser holds the records and calls
 * update() when the list changes. The broadcaster calls update(Instrument) for a single
 * instrument, and only the row whose token ID matches is redrawn. Both subscriptions are made in
 * onResume and dropped in onPause, which also clears all market subscriptions, so updates reach
 * the screen only while it is resumed. Each callback posts its view changes to the main looper
 * instead of touching views directly.
 */
package com.fenrotix.fragments.drawers;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.Objects;

public class HoldingFragment extends Fragment implements View.OnClickListener,  IHoldingsUpdateable,IPacketUpdateable {


    RecyclerView recyclerHolding;
    ImageView imgOpenDrawer;
    CustomText txtHeader;
    ImageView imgAddPriceview;
    ImageView imgRefresh;
    CustomText txt1_value;
    private HoldingAdapter adapter;
    private FragmentManager fragmentManager;
  
    public static HoldingFragment newInstance() {
        HoldingFragment fragment = new HoldingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity's support manager; requireNonNull throws if the view is created while the
        // fragment is detached.
        fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();

          View view = inflater.inflate(R.layout.fragment_holding, container, false);
        recyclerHolding = (RecyclerView) view.findViewById(R.id.recycler_holding);
        imgOpenDrawer = (ImageView) view.findViewById(R.id.img_openDrawer);
        txtHeader = (CustomText) view.findViewById(R.id.txt_header);
        imgAddPriceview = (ImageView) view.findViewById(R.id.img_add_priceview);
        imgRefresh = (ImageView) view.findViewById(R.id.img_refresh);
        txt1_value =  (CustomText) view.findViewById(R.id.txt1_value);
        imgOpenDrawer.setOnClickListener(this);
        imgAddPriceview.setOnClickListener(this);
        imgRefresh.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerHolding.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerHolding.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getContext()), DividerItemDecoration.VERTICAL));

        adapter = new HoldingAdapter(getActivity());
        recyclerHolding.setAdapter(adapter);

        // Downloads holdings only if none are held yet; the refresh button forces a new request
        // instead.
        MyGlobal.holdingsDispenser.requestIfNotDownloaded();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyGlobal.holdingsDispenser.subscribe(this);
        // Registers for per-instrument callbacks, which arrive in update(Instrument).
        MyGlobal.broadcaster.subscribe(this, 4);
        MyGlobal.tryToAutoconnect(true, false, false, "Holdings Fragment");
        // Shows a total right away from records already held, before any update callback arrives,
        // formatted with Packet's price format for code 1.
        txt1_value.setText(String.format(Packet.GetPriceFormat((short) 1), GetHoldingsTotalValue()));
    }

    @Override
    public void onPause() {
        super.onPause();

        MyGlobal.holdingsDispenser.unsubscribe(this);
        MyGlobal.broadcaster.unsubscribe(this);
        // Clears every market subscription, not only those made for this screen.
        MyGlobal.subscriptions.UnsubscribeAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_priceview:
                createHoldingsPriceView();
                break;

            case R.id.img_openDrawer:
                // Opens the drawer through the activity's static drawerLayout.
                MainActivity.drawerLayout.openDrawer(GravityCompat.START);
                break;

            case R.id.img_refresh:
                MyGlobal.holdingsDispenser.request();
                break;
        }
    }

    /**
     * Builds a price view from the holdings in MyGlobal, then asks the host to show it; the cast
     * requires the host activity to be MainActivity.
     */
    private void createHoldingsPriceView() {

        MyGlobal. createHoldingsPriceView();
        ((MainActivity)getActivity()). showPriceView();
    }



    @Override
    public void broadcastIsNowConnected() {

    }

    @Override
    public void update(Instrument ins) {

        try {

            // Maps the tick's token ID to a row position; -1 means the instrument is not a holding
            // and the tick is ignored. The variable is final because the posted Runnable captures
            // it.
            final int pos = MyGlobal.holdingsDispenser.positionOfTokenID(ins.scrip.TokenID());

            if (pos != -1) {

                Handler handler = new Handler(Objects.requireNonNull(getContext()).getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Redraws only the changed row.
                        adapter.notifyItemChanged(pos);

                    }
                });

            }
        } catch(Exception e) {
        }
    }

    @Override
    public void renew(Instrument ins, int tableSize) {

    }

    // Needed for calculating net amount
    private double GetHoldingsTotalValue()
    {

        double totalValue = 0;

        // If an exception occurs part way through, the total summed up to that record is returned.
        try {

            for (int ctr = 0; ctr < MyGlobal.holdingsDispenser.records.size(); ctr++) {

                ClientHoldingRecord4 rec = MyGlobal.holdingsDispenser.records.get(ctr);

                // The cast applies to Qty(), so the whole sum is evaluated in long. For example,
                // Qty 100, NseBtst 10, BseBtst 0 and TodaysSoldQty 30 give a net of 80.
                long netQty =(long) rec.Qty() + rec.NseBtst() + rec.BseBtst() - rec.TodaysSoldQty();
                // An NseLtp of 0 is treated as no price and BseLtp is used instead; if both are 0,
                // the record adds nothing. With net 80, NseLtp 0 and BseLtp 250.5, the record adds
                // 20040.0.
                double price = rec.NseLtp() == 0 ? rec.BseLtp() : rec.NseLtp();

                totalValue += price * netQty;
            }

            
        } catch (Exception e) {
          
        }

        return totalValue;
    }

    @Override
    public Object provider() {
        return null;
    }

    @Override
    public void update() {

        try {

            // If the fragment is detached, getContext() is null, requireNonNull throws and the
            // catch drops this refresh.
            Handler handler = new Handler(Objects.requireNonNull(getContext()).getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // A change to the list may add or remove rows, so the whole list and the total
                    // are redrawn.
                    adapter.notifyDataSetChanged();
                    txt1_value.setText(String.format(Packet.GetPriceFormat((short) 1), GetHoldingsTotalValue()));

                }
            });
        } catch (Exception e) {

        }
    }
}
