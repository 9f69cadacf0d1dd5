/*
 * Shows transaction messages in a RecyclerView, filtered by the exchange picked in a spinner.
 * Picking a spinner entry sets the exchange on the adapter's filter and calls filterAll. filterAll
 * rebuilds the adapter's lookup list from TransactionsDump under its lock and sorts it. While
 * resumed, the fragment is subscribed to the dump, and update either prepends one entry that
 * passes the filter or, on null, runs a full rebuild. The adapter must exist before the spinner
 * listener, filterAll or update run, and onCreateView creates it before attaching the listener.
 */
package com.fenrotix.fragments.messages;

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
import com.fenrotix.adapter.messages.ExchangeMessagesAdapter;
import com.velvidex.exchangeprotocols.interactive.ITransactionDumpUpdateable;
import com.velvidex.exchangeprotocols.interactive.StringTransaction;
import com.velvidex.exchangeprotocols.interactive.TransactionsDump;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.util.Collections;
import java.util.Objects;

public class ExchangeMessagesFragment extends Fragment implements ITransactionDumpUpdateable {

    //view variables
    private FragmentManager fragmentManager;
    private ExchangeMessagesAdapter adapter;
    LinearLayout linearTitle;
    RecyclerView recyclerTransactional;
    Spinner spnExchange;

    /**
     * Spinner labels. The position the spinner reports indexes this same array, and
     * Enums.Exchange.fromString turns each label into an exchange value, so the order and spelling
     * here decide which filter is applied.
     */
    String[] exchanges = {
            "All",
            "NSE",
            "FNO",
            "CD",
            "BSE",
            "MCX",
            "Ncdex",
    };


    /* default function for create fragment */
    public ExchangeMessagesFragment() {

    }

    /* this function help in create object of this fragment */
    public static ExchangeMessagesFragment newInstance() {
        ExchangeMessagesFragment fragment = new ExchangeMessagesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //get the fragment manager from the activity
        fragmentManager = getActivity().getSupportFragmentManager();

        //call layout for this fragment using inflater
        View view = (View) inflater.inflate(R.layout.exchange_fragment, container, false);

        //find view from layout and assign in variables
        linearTitle = view.findViewById(R.id.linear_title);
        recyclerTransactional = view.findViewById(R.id.recycler_transactional);
        spnExchange = view.findViewById(R.id.spinner1);

        //set recyler layout and adpater to recyclerview
        recyclerTransactional.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created before the spinner listener is attached, since that listener writes into this
        // adapter's filter.
        adapter = new ExchangeMessagesAdapter(getActivity());
        recyclerTransactional.setAdapter(adapter);

        //set click listener
        spnExchange.setOnItemSelectedListener(spnExchangeClick);

        //set adpater to spinner
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(Objects.requireNonNull(getContext()), R.layout.spinner_layout, R.id.txtAction, exchanges);
        spnExchange.setAdapter(arrayAdapter);

        //return view to display
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        filterAll();
    }

    //exchage spinner click listener
    AdapterView.OnItemSelectedListener spnExchangeClick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // For example, choosing the second entry gives i = 1, so "NSE" is converted and stored
            // as the filter's exchange before the list is rebuilt. A Spinner normally also reports
            // its initial selection, index 0 ("All"), once it is laid out.
            adapter.filter.exchange = Enums.Exchange.fromString(exchanges[i]);
            filterAll();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Updates are received only between onResume and onPause; entries arriving while paused
        // are not inserted one by one.
        TransactionsDump.Subscribe(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TransactionsDump.Unsubscribe(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void filterAll() {

        try {
            // The lookup list is emptied and refilled completely, so rows from earlier update
            // calls stay only if the dump still holds them and they pass the current exchange
            // filter.
            adapter.lookup.clear();

            // The dump's transactions are iterated while holding the lock it exposes.
            synchronized (TransactionsDump._lock) {
                for (StringTransaction trans : TransactionsDump.Transactions()) {
                    if (adapter.filter.isFilterable(trans))
                        adapter.lookup.add(trans);

                }

                // One sort orders the rebuilt list; update later inserts single entries at index 0
                // without sorting.
                Collections.sort(adapter.lookup, StringTransaction.Desc_Time_Comparator);

                // Posting to the main looper makes the adapter notification run on the UI thread.
                // Without a context, requireNonNull throws and the empty catch skips the
                // notification.
                Handler h = new Handler(Objects.requireNonNull(getContext()).getMainLooper());

                h.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }

                });

            }

        } catch (Exception ex) {

        }

    }

    /**
     * Called by TransactionsDump with a new entry, or with null to request a full rebuild under
     * the current exchange filter. Everything runs in a runnable posted to the main looper.
     */
    @Override
    public void update(StringTransaction t) {

        try {
            final StringTransaction fT = t;
            Handler h = new Handler(Objects.requireNonNull(getContext()).getMainLooper());

            h.post(new Runnable() {
                @Override
                public void run() {
                    if (fT == null) {
                        filterAll();
                    } else {
                        if (adapter.filter.isFilterable(fT)) {
                            // A passing entry goes to the top of the list, and only that row is
                            // announced as inserted.
                            adapter.lookup.add(0, fT);
                            adapter.notifyItemInserted(0);
                        }
                    }
                }

            });
        } catch (Exception ex) {

        }

    }
}
