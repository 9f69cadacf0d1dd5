/*
 * Shows a message history in a RecyclerView that merges three sources into one sorted list:
 * transactions from TransactionsDump, trades from TradeStore, and trades in the interactive
 * manager's OnStops map. filterAll copies every item that passes the adapter's filter, wrapping
 * each trade with its text form as a StringTransaction, then sorts the combined list. While
 * resumed, the fragment is subscribed to the dump, and update either prepends a passing
 * transaction or rebuilds on null. The back icon pops the activity's back stack.
 */
package com.fenrotix.fragments.messages;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.messages.MessageHistoryAdapter;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.interactive.ITransactionDumpUpdateable;
import com.velvidex.exchangeprotocols.interactive.StringTransaction;
import com.velvidex.exchangeprotocols.interactive.TradeStore;
import com.velvidex.exchangeprotocols.interactive.TransactionsDump;

import java.util.Collections;
import java.util.Objects;

public class MessageHistoryFragment extends Fragment implements ITransactionDumpUpdateable {

    //view variables
    ImageView imgBack;
    CustomText txtHeader;
    RelativeLayout relHeader;
    TextView txtOrderno;
    TextView txtOrdernoValue;
    LinearLayout linearFilter;
    LinearLayout linearTitle;
    RecyclerView recyclerTransactionalHistory;
    private FragmentManager fragmentManager;
    /**
     * Unlike the adapters in the sibling fragments, this one is created in onViewCreated, so
     * filterAll and update must not run before that.
     */
    private MessageHistoryAdapter adapter;

    /* default function for create fragment */
    public MessageHistoryFragment() {

    }

    /* this function help in create object of this fragment */
    public static MessageHistoryFragment newInstance() {
        MessageHistoryFragment fragment = new MessageHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //assign fragment manager
        fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();

        //call layout for this fragment using inflater
        View view = (View) inflater.inflate(R.layout.fragment_transaction_history, container, false);

        //find view from layout and assign in variables
        imgBack = view.findViewById(R.id.img_back);
        txtHeader = view.findViewById(R.id.txt_header);
        relHeader = view.findViewById(R.id.rel_header);
        txtOrderno = view.findViewById(R.id.txt_orderno);
        txtOrdernoValue = view.findViewById(R.id.txt_orderno_value);
        linearFilter = view.findViewById(R.id.linear_filter);
        linearTitle = view.findViewById(R.id.linear_title);
        recyclerTransactionalHistory = view.findViewById(R.id.recycler_transactional_history);

        //assign click listener
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the activity's fragment manager, so this pops the activity's back stack.
                fragmentManager.popBackStack();
            }
        });

        //return view to display
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerTransactionalHistory.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Created here rather than in onCreateView; the order-number header below reads its filter
        // right away.
        adapter = new MessageHistoryAdapter(getActivity());

        recyclerTransactionalHistory.setAdapter(adapter);


        // The order number is shown only when the new adapter's filter already carries a
        // transaction; otherwise the value view keeps the text from the layout.
        if (adapter.filter.transaction != null) {
            txtOrdernoValue.setText(adapter.filter.transaction.transaction.StrExchangeOrderNumber());
        }

        filterAll();
    }

    public void filterAll() {

        try {

            // The list is cleared first and refilled from all three sources, so nothing from
            // earlier update calls survives unless it is found again.
            adapter.lookup.clear();

            synchronized (TransactionsDump._lock) {

                // All three sources are read while holding the dump's lock.
                for (StringTransaction trans : TransactionsDump.Transactions()) {
                    if (adapter.filter.isFilterable(trans))
                        adapter.lookup.add(trans);
                }

                // Each trade is wrapped in a StringTransaction with its toString text, so it can
                // share the list, the filter check and the sort with plain transactions.
                for (GenTrade genTrade : TradeStore.Trades.values()) {
                    if (adapter.filter.isFilterable(genTrade.Trade))
                        adapter.lookup.add(new StringTransaction(genTrade.Trade, genTrade.toString()));
                }

                // The OnStops map goes through the same filter and wrapping as the trade store, so
                // a trade present in both maps is listed twice.
                for (GenTrade genTrade : MyGlobal.interactiveManager.OnStops.values()) {
                    if (adapter.filter.isFilterable(genTrade.Trade))
                        adapter.lookup.add(new StringTransaction(genTrade.Trade, genTrade.toString()));
                }

                // One sort after all three loops interleaves the sources into a single order.
                Collections.sort(adapter.lookup, StringTransaction.Desc_Time_Comparator);

                // The notification is posted to the main looper so it runs on the UI thread; with
                // no context, requireNonNull throws and the empty catch skips it.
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

    @Override
    public void onResume() {
        super.onResume();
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


    /**
     * Only dump entries arrive here, so trade-store and OnStops items change on screen only
     * through a full rebuild, which a null argument triggers. The work runs on the main looper.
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
                            // A passing entry is placed at the top without re-sorting, and only
                            // that row is announced.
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
