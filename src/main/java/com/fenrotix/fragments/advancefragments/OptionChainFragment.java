/*
 * Builds the option chain view: a spinner with a single "Default" entry and a vertical
 * RecyclerView backed by OptionChainAdapter. The adapter is created in onViewCreated, which runs
 * before onResume, so onResume can fill it straight away. renew filters packets by type and
 * instrument identity, then refills and redraws through the RecyclerView's message queue.
 */
package com.fenrotix.fragments.advancefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.advanceadapters.OptionChainAdapter;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;

/**
 * Option chain tab. It asks for the selected instrument's chain while resumed and redraws when
 * the chain arrives (packet type 8).
 */
public class OptionChainFragment extends Fragment implements IPacketUpdateable {

    /**
     * Replaced in onViewCreated with a fresh one-item list, so the initial list is not the one the
     * spinner shows.
     */
    private ArrayList<String> spnr = new ArrayList<>();
    Spinner spinner;
    LinearLayout linearTitle;
    RecyclerView recyclerOptionChain;

    private FragmentManager fragmentManager;

    private OptionChainAdapter optionChainAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_optionchain_advance, container, false);

        spinner = view.findViewById(R.id.spinner);
        linearTitle = view.findViewById(R.id.linear_title);
        recyclerOptionChain = view.findViewById(R.id.recycler_option_chain);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        spnr = new ArrayList<>();
        spnr.add("Default");

        // Each spinner row uses spinner_layout, with the text placed in its txtAction view.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, R.id.txtAction, spnr);
        spinner.setAdapter(arrayAdapter);

        recyclerOptionChain.setLayoutManager(new LinearLayoutManager(getActivity()));
        optionChainAdapter = new OptionChainAdapter(getActivity());
        recyclerOptionChain.setAdapter(optionChainAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyGlobal.broadcaster.unsubscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribe and unsubscribe are paired across onResume and onPause, so renew is delivered
        // only while the fragment is resumed.
        MyGlobal.broadcaster.subscribe(this, 2);
        MyGlobal.tryToAutoconnect(true, false, false, "Option Chain Fragment");
        // Items are filled on every resume, using the adapter created in onViewCreated.
        optionChainAdapter.FillItems();
    }

    @Override
    public void renew(Instrument instrument, int packetType) {
        // The instrument is compared by object identity, not by token. For example, packetType 10
        // (8 | 2) passes when the same Instrument object is selected, while packetType 2 returns.
        if ((packetType & 8) != 8 || instrument != MyGlobal.selectedInstrument) return;
        // Posting to the RecyclerView runs the refill and the change notification together on the
        // UI thread, so the adapter's data never changes mid-layout.
        recyclerOptionChain.post(new Runnable() {
            @Override
            public void run() {
                optionChainAdapter.FillItems();
                optionChainAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void update(Instrument instrument) {

    }

    @Override
    public void broadcastIsNowConnected() {

    }

    @Override
    public Object provider() {
        // Reports the globally selected instrument as this subscriber's provider.
        return MyGlobal.selectedInstrument;
    }
}
