/*
 * Lists trading signals for the selected instrument in a RecyclerView. Nothing is loaded when the
 * view is created. The list fills only when renew receives a packet with bit 4 set for the
 * selected instrument while the fragment is resumed and subscribed. At that point the adapter's
 * items are replaced by the instrument's GetSignalItems and redrawn on the main thread.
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
import com.fenrotix.adapter.advanceadapters.TechSignalsAdapter;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.scrips.Instrument;

public class TechSignalsFragment  extends Fragment implements IPacketUpdateable {

    RecyclerView recyclerSignals;
    private FragmentManager fragmentManager;
    private TechSignalsAdapter techSignalsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_signals, container, false);

        recyclerSignals = view.findViewById(R.id.recycler_signals);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerSignals.setLayoutManager(new LinearLayoutManager(getActivity()));
        techSignalsAdapter = new TechSignalsAdapter(getActivity());
        recyclerSignals.setAdapter(techSignalsAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        MyGlobal.tryToAutoconnect(true, false, false, "Tech Signals Fragment");
    }

    @Override
    public void renew(final Instrument instrument, int PACKET_AVAIL) {
        // Only packets with bit 4 set pass, for example 4, 5 or 6; 1, 2 and 3 return at once.
        if ((PACKET_AVAIL & 4) != 4) {return;}

        if(MyGlobal.selectedInstrument == null) {return;}
        if(instrument == null) {return;}
        // Token IDs are compared so that updates for other instruments are dropped.
        if (!MyGlobal.selectedInstrument.scrip.TokenID().equals(instrument.scrip.TokenID())) {return;}

        try {
            // If getContext() is null after detaching, the exception is caught and the update is
            // skipped.
            Handler mainHandler = new Handler(getContext().getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    // MyGlobal.selectedInstrument is read again when the runnable runs, rather
                    // than the instrument passed to renew, so a selection changed in between shows
                    // the new instrument's signals.
                    techSignalsAdapter.items = MyGlobal.selectedInstrument.GetSignalItems();
                    techSignalsAdapter.notifyDataSetChanged();
                }
            };
            mainHandler.post(myRunnable);
        } catch (Exception ex) {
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
