/*
 * Shows a technical-indicator list for the globally selected instrument: three moving-average rows
 * under one header, then one row for each computed indicator that has a display name under a
 * second header. fillData builds the list from MyGlobal.selectedInstrument and hands it to the
 * RecyclerView adapter, so the adapter must exist first; that is why fillData runs at the end of
 * onViewCreated. While resumed, the fragment is subscribed to the global broadcaster. renew keeps
 * only packets flagged with bit 2 for the selected instrument and reposts fillData plus a full
 * adapter refresh onto the main thread.
 */
package com.fenrotix.fragments.advancefragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.advanceadapters.TechIndicatorsAdapter;
import com.fenrotix.headerlist.ListItemIndicators;
import com.fenrotix.headerlist.TechIndicHeader;
import com.fenrotix.headerlist.TechIndicMA;
import com.fenrotix.headerlist.TechIndicValues;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.CalculatedIndicatorValues;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;

public class TechIndicatorsFragment  extends Fragment implements IPacketUpdateable {

    RecyclerView recyclerIndicators;

    private FragmentManager fragmentManager;
    private ArrayList<ListItemIndicators> data;
    private TechIndicatorsAdapter adapter;

    public TechIndicatorsFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_indicators, container, false);

        recyclerIndicators = view.findViewById(R.id.recycler_indicators);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerIndicators.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TechIndicatorsAdapter(getActivity());
        recyclerIndicators.setAdapter(adapter);

        fillData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MyGlobal.broadcaster.unsubscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyGlobal.broadcaster.subscribe(this, 2);
        MyGlobal.tryToAutoconnect(true, false, false, "Tech Indicators Fragment");
    }

    /**
     * Starts a fresh list on each call. adapter.data is only replaced after the indicator loop, so
     * both early returns leave the adapter holding whatever list it had before.
     */
    public void fillData() {

        data = new ArrayList<ListItemIndicators>();

        if(MyGlobal.selectedInstrument == null) {
            return;
        }

        Instrument i = MyGlobal.selectedInstrument;
        float ltp = i.Tick().ltp();
        short ExchangeCode = i.scrip.Exchange();
        String priceformat = Packet.GetPriceFormat(ExchangeCode);

        data.add(new TechIndicHeader("Moving Averages"));
        // getFixedValueMA is read as a grid of rows 0 to 2, each giving four values in columns 0
        // to 3. Each row becomes one TechIndicMA together with the last traded price and the
        // exchange's price format.
        data.add(new TechIndicMA(i.getFixedValueMA(0, 0), i.getFixedValueMA(0, 1), i.getFixedValueMA(0, 2), i.getFixedValueMA(0, 3), ltp, priceformat));
        data.add(new TechIndicMA(i.getFixedValueMA(1, 0), i.getFixedValueMA(1, 1), i.getFixedValueMA(1, 2), i.getFixedValueMA(1, 3), ltp, priceformat));
        data.add(new TechIndicMA(i.getFixedValueMA(2, 0), i.getFixedValueMA(2, 1), i.getFixedValueMA(2, 2), i.getFixedValueMA(2, 3), ltp, priceformat));
        data.add(new TechIndicHeader("Indicator Values"));

        if(i.Indicatorvalues() == null) {
            return;
        }

        for (CalculatedIndicatorValues indic : i.Indicatorvalues().Values()) {
            // only indicators with a display name are listed
            String Name = MyGlobal.indicatorDisplays.get(indic.IndicatorID());
            if (Name == null) {continue;}

            TechIndicValues item = new TechIndicValues(Name, Packet.PriceToString(i, indic.IndicatorValue(ExchangeCode)), indic.Interpretation());
            data.add(item);
        }

        adapter.data = data;
    }

    @Override
    public void renew(final Instrument instrument, int PACKET_AVAIL) {
        // Only packets with bit 2 set pass. For example, PACKET_AVAIL 3 (bits 1 and 2) passes,
        // while 1 or 4 returns at once.
        if((PACKET_AVAIL & 2) != 2) {return;}

        if(instrument == null) {return;}
        if(MyGlobal.selectedInstrument == null) {return;}
        // Updates for any instrument other than the selected one are dropped by comparing token
        // IDs.
        if(!MyGlobal.selectedInstrument.scrip.TokenID().equals(instrument.scrip.TokenID())) {return;}

        try {
            // The rebuild and notifyDataSetChanged are posted to the main looper because
            // RecyclerView changes must happen on the UI thread. If the fragment is detached,
            // getContext() returns null and the exception is swallowed, so no refresh happens.
            Handler mainHandler = new Handler(getContext().getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    fillData();
                    adapter.notifyDataSetChanged();
                }
            };
            mainHandler.post(myRunnable);
        } catch(Exception ex) {
        }
    }

    @Override
    public void update(Instrument i){

    }

    @Override
    public void broadcastIsNowConnected() {

    }

    @Override
    public Object provider() {
        return MyGlobal.selectedInstrument;
    }
}
