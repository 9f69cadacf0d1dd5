/*
 * Shows a live, filtered list of transaction messages in a RecyclerView. filterAll builds the full
 * list: it copies each entry from TransactionsDump that passes the adapter's filter into the
 * adapter's lookup list, then sorts it. While the fragment is resumed it is subscribed to the
 * dump, and each update call either prepends one passing entry or triggers a full rebuild. The
 * adapter is created in onCreateView, so filterAll and update depend on that having run first.
 */
package com.fenrotix.fragments.messages;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.messages.AdminMessagesAdapter;
import com.velvidex.exchangeprotocols.interactive.ITransactionDumpUpdateable;
import com.velvidex.exchangeprotocols.interactive.StringTransaction;
import com.velvidex.exchangeprotocols.interactive.TransactionsDump;

import java.util.Collections;
import java.util.Objects;

public class AdminMessagesFragment extends Fragment implements ITransactionDumpUpdateable {


    //view variables
    private FragmentManager fragmentManager;
    /**
     * Holds both the filter and the lookup list that backs the rows; filterAll and update write
     * straight into that lookup list.
     */
    private AdminMessagesAdapter adapter;
    LinearLayout linearTitle;
    RecyclerView recyclerTransactional;


    /* default function for create fragment */
    public AdminMessagesFragment() {

    }

    /* this function help in create object of this fragment */
    public static AdminMessagesFragment newInstance() {
        AdminMessagesFragment fragment = new AdminMessagesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // assign fragment manager
        fragmentManager = getActivity().getSupportFragmentManager();

        //call layout for this fragment using inflater
        View view = (View) inflater.inflate(R.layout.admin_message_fragment, container, false);

        //find view from layout and assign in variables
        linearTitle = view.findViewById(R.id.linear_title);
        recyclerTransactional = view.findViewById(R.id.recycler_transactional);

        //set layout and adapter to recyclerview
        recyclerTransactional.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdminMessagesAdapter(getActivity());
        recyclerTransactional.setAdapter(adapter);

        //return layout to display
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filterAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing only between onResume and onPause means update callbacks arrive only while
        // the fragment is in the foreground; entries added to the dump while paused are not
        // inserted one by one.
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
            // The list is cleared and then refilled from scratch, so a rebuild also drops rows
            // added by earlier update calls and brings them back only if the dump still holds them
            // and they pass the filter.
            adapter.lookup.clear();

            // Iterates the dump's transactions while holding the lock the dump exposes.
            synchronized (TransactionsDump._lock) {

                for (StringTransaction trans : TransactionsDump.Transactions()) {
                    if (adapter.filter.isFilterable(trans))
                        adapter.lookup.add(trans);

                }

                // A single sort orders the freshly copied list; later single entries from update
                // are put at index 0 instead of being re-sorted.
                Collections.sort(adapter.lookup, StringTransaction.Desc_Time_Comparator);

                // The notification is posted to the main looper, so it runs on the UI thread
                // whatever thread called filterAll. If the fragment has no context, requireNonNull
                // throws and the empty catch ends the rebuild without a notification.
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
     * Called by TransactionsDump with a new entry, or with null to ask for a full rebuild. The
     * work is posted to the main looper, so the lookup list changes on the UI thread; an entry the
     * filter rejects changes nothing.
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
                            // New entries go to position 0 so they appear at the top without
                            // re-sorting, and notifyItemInserted refreshes just that row.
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
