/*
 * Displays a two-column grid of twelve labelled figures for MyGlobal.selectedInstrument and keeps
 * them current while the fragment is visible. onCreateView builds the twelve Depth rows with
 * addData and binds them to DepthAdapter. onResume fills them at once, subscribes to the global
 * broadcaster and requests an autoconnect, and onPause unsubscribes. Broadcast updates for the
 * selected token are posted to the main thread, where they refill the rows. FillData writes each
 * row by fixed index, so the order of rows in addData and the indices in FillData must stay in
 * step.
 */
package com.fenrotix.fragments.normalFragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.normalAdapters.DepthAdapter;
import com.fenrotix.model.Depth;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;
import java.util.Calendar;

public class DepthFragment extends Fragment implements IPacketUpdateable {
    RecyclerView recycler_depth;
    /**
     * Replaced by addData; after onCreateView the adapter holds this same list, so FillData edits
     * rows in place rather than swapping the list.
     */
    private ArrayList<Depth> data = new ArrayList<>();
    private DepthAdapter adapter;
    private FragmentManager fragmentManager;

    public static DepthFragment newInstance() {
        DepthFragment fragment = new DepthFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs addData and the adapter to have run first; otherwise the index reads or the notify
     * call fail. Quantities are shown as plain integers, and prices go through
     * Packet.PriceToString with the scrip. A null scrip leaves the previous values on screen.
     */
    public void FillData(final Instrument scrip) {
        if(scrip== null)
            return;

        data.get(0).setValue(Integer.toString(scrip.Tick().ltq()));
        data.get(1).setValue(Packet.PriceToString(scrip, scrip.Tick().ltp()));
        data.get(2).setValue(Integer.toString(scrip.Tick().volume()));
        data.get(3).setValue(Packet.PriceToString(scrip, scrip.Tick().atp()));
        data.get(4).setValue(Packet.PriceToString(scrip, scrip.Tick().open()));
        data.get(5).setValue(Packet.PriceToString(scrip, scrip.Tick().close()));
        data.get(6).setValue(Packet.PriceToString(scrip, scrip.Tick().high()));
        data.get(7).setValue(Packet.PriceToString(scrip, scrip.Tick().low()));
        // Both times are read here but formatted only in the last two rows, with
        // Packet.hhmmssFormat.
        Calendar ltt = scrip.Tick().ltt();
        Calendar lut = scrip.Tick().lut();

        // The two price-band rows are read from scrip.scrip, not from the tick.
        data.get(8).setValue(Packet.PriceToString(scrip, scrip.scrip.HighPriceRange()));
        data.get(9).setValue(Packet.PriceToString(scrip, scrip.scrip.LowPriceRange()));

        data.get(10).setValue(String.valueOf(Packet.hhmmssFormat.format(ltt.getTime())));
        data.get(11).setValue(String.valueOf(Packet.hhmmssFormat.format(lut.getTime())));

        // A single full notify redraws all twelve cells after every value has been written.
        adapter.notifyDataSetChanged();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_depth, container, false);
        recycler_depth = view.findViewById(R.id.recycler_depth);
        addData();
        // A span of 2 lays rows out in pairs, so LTQ and LTP share the first line and LTT and LUT
        // share the sixth.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recycler_depth.setLayoutManager(layoutManager);
        // addData must run before this line, because it replaces the list the adapter is given.
        adapter = new DepthAdapter(getActivity(), data);
        recycler_depth.setAdapter(adapter);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MyGlobal.broadcaster.unsubscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fill runs before the subscribe, so the grid shows current values even before the
        // first broadcast arrives.
        FillData(MyGlobal.selectedInstrument);
        MyGlobal.broadcaster.subscribe(this, 2);
        MyGlobal.tryToAutoconnect(true, false, false, "Depth Fragment");
    }

    /**
     * The order here fixes the indices FillData writes: 0 LTQ, 1 LTP, 2 Volume, 3 ATP, 4 Open, 5
     * Close, 6 High, 7 Low, 8 DPR High, 9 DPR Low, 10 LTT, 11 LUT. Each call starts a new list.
     */
    public void addData() {
        data = new ArrayList<>();
        Depth depth = new Depth();
        depth.setTitle("LTQ");
        data.add(depth);

        Depth depth1 = new Depth();
        depth1.setTitle("LTP");
        data.add(depth1);

        Depth depth2 = new Depth();
        depth2.setTitle("Volume");
        data.add(depth2);

        Depth depth3 = new Depth();
        depth3.setTitle("ATP");
        data.add(depth3);

        Depth depth4 = new Depth();
        depth4.setTitle("Open");
        data.add(depth4);

        Depth depth5 = new Depth();
        depth5.setTitle("Close");
        data.add(depth5);

        Depth depth6 = new Depth();
        depth6.setTitle("High");
        data.add(depth6);

        Depth depth7 = new Depth();
        depth7.setTitle("Low");
        data.add(depth7);

        Depth depth8 = new Depth();
        depth8.setTitle("DPR High");
        data.add(depth8);

        Depth depth9 = new Depth();
        depth9.setTitle("DPR Low");
        data.add(depth9);

        Depth depth10 = new Depth();
        depth10.setTitle("LTT");
        data.add(depth10);

        Depth depth11 = new Depth();
        depth11.setTitle("LUT");
        data.add(depth11);
    }

    @Override
    public void update(Instrument instrument) {
        // Updates are ignored when nothing is selected or when the instrument's TokenID differs
        // from the selected one.
        if(MyGlobal.selectedInstrument==null)
            return;
        if (!MyGlobal.selectedInstrument.scrip.TokenID().equals(instrument.scrip.TokenID()))
            return;

        try {
            // The refill is posted to the main looper so the views change on the UI thread. It
            // reads MyGlobal.selectedInstrument when it runs, not the instrument passed in. If
            // getContext() is null because the fragment is detached, the exception is swallowed
            // and the update is dropped.
            Handler handler = new Handler(getContext().getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    FillData(MyGlobal.selectedInstrument);
                }
            });
        } catch (Exception ex) {}

    }

    @Override
    public void broadcastIsNowConnected() {
    }

    /**
     * Flags are ignored here; only update drives refreshes.
     */
    @Override
    public void renew(Instrument newInstrument, int flags) {

    }

    /**
     * Gives the broadcaster the currently selected instrument as this subscriber's source.
     */
    @Override
    public Object provider() {
        return MyGlobal.selectedInstrument;
    }

}
