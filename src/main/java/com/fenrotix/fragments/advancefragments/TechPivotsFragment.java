/*
 * Shows pivot points for the selected instrument, computed by PivotPointCalculator from its fixed
 * values and last traded price, using the method and period chosen in two spinners.
 * fillPivotPoints is the single refresh path. It runs whenever either spinner selection changes
 * and, while the fragment is resumed and subscribed to the global broadcaster, whenever renew
 * receives a packet with bit 1 set for the selected instrument. The resulting map goes straight
 * into TechPivotsAdapter, falling back to an empty map when there is no instrument or no fixture.
 */
package com.fenrotix.fragments.advancefragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.advanceadapters.TechPivotsAdapter;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.PivotPointCalculator;
import com.velvidex.exchangeprotocols.Technicals.TechFixedValues;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.HashMap;

public class TechPivotsFragment  extends Fragment implements IPacketUpdateable {
    CustomText txtTitle;
    Spinner spnMethods;
    Spinner spnPeriods;
    RecyclerView recyclerPivot;
    private FragmentManager fragmentManager;
    private TechPivotsAdapter techPivotsAdapter;
    LinearLayout linearSpinner,linearTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_pivot, container, false);

        txtTitle = view.findViewById(R.id.txt_title);
        spnMethods = view.findViewById(R.id.spinner1);
        spnPeriods = view.findViewById(R.id.spinner2);
        linearSpinner=view.findViewById(R.id.linear_spinner);
        linearTitle=view.findViewById(R.id.linear_title);
        recyclerPivot = view.findViewById(R.id.recycler_pivot);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerPivot.setLayoutManager(new LinearLayoutManager(getActivity()));
        techPivotsAdapter = new TechPivotsAdapter(getActivity());
        recyclerPivot.setAdapter(techPivotsAdapter);

        // Both spinners render their entries in the txtAction text view of spinner_layout.
        // Android's Spinner reports its initial selection through onItemSelected after layout, so
        // these listeners also produce the first fill without an explicit call.
        ArrayAdapter spnMethodsAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_layout, R.id.txtAction, PivotPointCalculator.Method.GetAllMethods());
        spnMethods.setAdapter(spnMethodsAdapter);
        spnMethods.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                fillPivotPoints();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        ArrayAdapter spnPeriodAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_layout, R.id.txtAction, PivotPointCalculator.Period.GetAllPeriods());
        spnPeriods.setAdapter(spnPeriodAdapter);
        spnPeriods.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                fillPivotPoints();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MyGlobal.broadcaster.unsubscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unsubscribe in onPause so the subscription lasts only while the fragment
        // is resumed.
        MyGlobal.broadcaster.subscribe(this, 2);
        MyGlobal.tryToAutoconnect(true, false, false, "Tech Pivot Fragment");
    }

    private void fillPivotPoints() {
        // The spinner entries are cast to String and passed to GetPoints as period first, then
        // method.
        String spnMethodItem = (String) spnMethods.getSelectedItem();
        String spnPeriodItem = (String) spnPeriods.getSelectedItem();

        TechFixedValues fixture = null;
        // ltp stays 0 only when there is no selected instrument, and then fixture is also null, so
        // GetPoints never sees the 0 default.
        float ltp = 0;

        if(MyGlobal.selectedInstrument != null) {
            fixture = MyGlobal.selectedInstrument.Fixture();
            ltp = MyGlobal.selectedInstrument.Tick().ltp();
        }

        if (fixture != null) {
            techPivotsAdapter.pivots = PivotPointCalculator.GetPoints(spnPeriodItem, spnMethodItem, fixture, ltp);
        } else {
            // An empty map clears the list instead of leaving pivots from a previously selected
            // instrument on screen.
            techPivotsAdapter.pivots = new HashMap<>();
        }
        techPivotsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void renew(final Instrument instrument, int PACKET_AVAIL) {

        // This fragment refreshes on bit 1: PACKET_AVAIL 1 or 3 passes, while 2 or 4 returns at
        // once.
        if((PACKET_AVAIL & 1) != 1) {return;}

        if(MyGlobal.selectedInstrument == null) {return;}
        if(instrument == null) {return;}
        // Packets for instruments other than the selected one, matched by token ID, are ignored.
        if (!MyGlobal.selectedInstrument.scrip.TokenID().equals(instrument.scrip.TokenID())) {return;}

        try {
            // fillPivotPoints touches the spinners and the adapter, so it is posted to the main
            // thread. A null context after detaching throws inside the try, and the refresh is
            // silently dropped.
            Handler mainHandler = new Handler(getContext().getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    fillPivotPoints();
                }
            };
            mainHandler.post(myRunnable);
        } catch (Exception ex) {
        }
    }

    @Override
    public void broadcastIsNowConnected() {

    }

    @Override
    public void update(Instrument i){

    }

    @Override
    public Object provider() {
        return MyGlobal.selectedInstrument;
    }
}
