/*
 * Shows the technical-indicator signals for one display as a list of instruments, filtered by a
 * date spinner and an exchange spinner. While resumed, the fragment registers itself with the
 * chart server packet processor, so incoming signals call Update, which reloads the nested date →
 * exchange → signal map on the main thread and rebuilds the date spinner. Any spinner selection
 * runs setSignals, which copies the matching instruments into selectedSignals and tells the
 * adapter to redraw. Tapping a row in the advanced version opens the price detail screen for that
 * instrument.
 */
package com.fenrotix.fragments.drawers;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.fragments.advancefragments.AdvancePriceViewDetailFragment;
import com.velvidex.exchangeprotocols.General.SignalsMessageHeader;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.Display;
import com.velvidex.exchangeprotocols.components.IGeneralUpdateable;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class TechIndicatorOverallFragment extends Fragment implements IGeneralUpdateable {
    TextView txtMainDesscription;
    TextView txtDesscription;
    Spinner spnDates;
    Spinner spnExchanges;
    ImageView imgBack;
    RecyclerView rv;

    Display display;
    Display.Group group;
    /**
     * Outer key is the date string shown in the date spinner; inner key is the exchange code from
     * Enums.Exchange.fromString. Replaced wholesale on every Update.
     */
    HashMap<String, HashMap<Short, SignalsMessageHeader>> signals = new HashMap<>();
    /**
     * Rows of the list: the instruments for the selected date and exchange. The adapter reads this
     * field on each call, so replacing the list object is picked up by the next
     * notifyDataSetChanged.
     */
    ArrayList<Instrument> selectedSignals = new ArrayList<>();
    MyAdapter myAdapter = new MyAdapter();
    ArrayAdapter<String> datesAdapter;
    ArrayAdapter<String> exchangesAdapter;
    /**
     * Guards the reload of signals and the rebuild of the date adapter inside Update.
     */
    private Object lock = new Object();

    public TechIndicatorOverallFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tech_indicator_overall, container, false);

        txtMainDesscription = (TextView) view.findViewById(R.id.txtMainDesscription);
        txtDesscription = (TextView) view.findViewById(R.id.txtDesscription);
        spnDates = (Spinner) view.findViewById(R.id.spnDates);
        spnExchanges = (Spinner) view.findViewById(R.id.spnExchange);
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(myAdapter);

        // Both spinners share one outcome: any change of date or exchange recomputes
        // selectedSignals and redraws the list.
        spnDates.setOnItemSelectedListener(spnDateItemSelected);
        spnExchanges.setOnItemSelectedListener(spnExchangeItemSelected);

        if (group != null)
            txtMainDesscription.setText(group.Name);
        else
            txtMainDesscription.setText("");

        if (display != null)
            txtDesscription.setText(display.Description);
        else
            txtDesscription.setText("");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Fixed choices; setSignals turns the selected label into the exchange code used as the
        // inner map key.
        String[] exchanges = new String[]{"NSE", "BSE"};
        ArrayList<String> sExchanges = new ArrayList<>(Arrays.asList(exchanges));
        exchangesAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, sExchanges);
        exchangesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnExchanges.setAdapter(exchangesAdapter);

        // The map may still be empty at this point, giving an empty date spinner until Update
        // reloads it.
        createDates();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the receiver of signal callbacks for as long as it is
        // visible.
        MyGlobal.chartserverPacketProcessor.SignalsUpdateable = this;
        // signals that came before this screen was resumed (the request goes out with the tap that opens it)
        Update();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the receiver stops callbacks from touching views while the fragment is not in
        // the foreground.
        MyGlobal.chartserverPacketProcessor.SignalsUpdateable = null;
    }

    AdapterView.OnItemSelectedListener spnExchangeItemSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Must run before notifyDataSetChanged so getItemCount sees the new list size.
            setSignals();
            myAdapter.notifyDataSetChanged();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener spnDateItemSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            setSignals();
            myAdapter.notifyDataSetChanged();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void Update() {
        // Signals arrive off the UI thread; rebuild the date list on the main looper
        new Handler(MyGlobal.context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without a display there is no ID to query, so the update is ignored and the
                    // current data is kept.
                    synchronized (lock) {
                        if (display == null) return;
                        signals = MyGlobal.getAllTechSignals(display.ID);
                        createDates();
                    }
                } catch (java.lang.RuntimeException exp) {

                }
            }
        });
    }

    /**
     * Rebuilds the date spinner from the keys of signals. Because signals is a HashMap, dates
     * appear in no guaranteed order. This method does not refresh the list itself; selectedSignals
     * changes only through the spinner listeners.
     */
    private void createDates() {
        ArrayList<String> sDates = new ArrayList<>();
        for (String key : signals.keySet()) {
            sDates.add(key);
        }

        datesAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, sDates);
        datesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDates.setAdapter(datesAdapter);
    }

    /**
     * Date of the rows currently shown; every row prints this same value.
     */
    private String selectedDt = "";

    /**
     * With no date selected, for example while the map is empty, the list is cleared. Otherwise
     * the date and exchange pick one SignalsMessageHeader, and its instruments are copied into a
     * new list. If either key is missing, the list is cleared.
     */
    void setSignals() {
        if (spnDates.getSelectedItem() == null) {
            selectedSignals.clear();
            return;
        }
        selectedDt = spnDates.getSelectedItem().toString();
        Short selectedExchange = Enums.Exchange.fromString(spnExchanges.getSelectedItem().toString());
        if (signals.containsKey(selectedDt) && signals.get(selectedDt).containsKey(selectedExchange)) {
            // Copies the instruments, so later changes to the header's collection do not alter the
            // rows until the next setSignals.
            selectedSignals = new ArrayList<>(signals.get(selectedDt).get(selectedExchange).instruments());
        } else {
            selectedSignals.clear();
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtDate;
            TextView txtSymbol;
            LinearLayout lnTechIndicatorsOverall;

            MyViewHolder(View view) {
                super(view);
                txtDate = (TextView) view.findViewById(R.id.txtDate);
                txtSymbol = (TextView) view.findViewById(R.id.txtSymbol);
                lnTechIndicatorsOverall = (LinearLayout) view.findViewById(R.id.lnTechIndicatorsOverall);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tech_indicators_overall, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            // Protects against a bind that arrives after selectedSignals has shrunk but before the
            // adapter was notified.
            if (position >= selectedSignals.size())
                return;

            final Instrument instr = selectedSignals.get(position);

            holder.txtDate.setText(selectedDt);
            holder.txtSymbol.setText(instr.scrip.Label0());

            holder.lnTechIndicatorsOverall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside the advanced version, row taps do nothing.
                    if (Constants.isAdvancedVersion) {

                        // The detail fragment is expected to read the global selected instrument,
                        // so it is set before the fragment is created and shown; technicals are
                        // requested at the same time.
                        MyGlobal.selectedInstrument = instr;
                        AdvancePriceViewDetailFragment fragment = new AdvancePriceViewDetailFragment();
                        instr.RequestTechnicals();
                        // Adding to the back stack lets the back image, or the system back button,
                        // return to this list. commitAllowingStateLoss lets the commit go ahead
                        // even after the activity's state was saved.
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
            return selectedSignals.size();
        }
    }
}
