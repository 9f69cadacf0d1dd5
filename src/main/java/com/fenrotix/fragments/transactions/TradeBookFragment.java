/*
 * Shows the trades held in TradeStore as a list, filtered by a typed symbol and a chosen exchange
 * and ordered newest first. filterAll rebuilds the adapter's lookup list from TradeStore.Trades
 * through the shared TradeViewFilter. It runs on resume, on every keystroke in the symbol box, on
 * each spinner selection and on Apply. While resumed, the fragment is subscribed to TradeStore;
 * trade callbacks are posted to the main thread, where they either prepend one matching trade or
 * rebuild the whole list.
 */
package com.fenrotix.fragments.transactions;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.SpaceitemDecorator;
import com.fenrotix.adapter.transactions.TradeBookAdapter;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomTextButton;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.components.TradeViewFilter;
import com.velvidex.exchangeprotocols.interactive.ITradeUpdateable;
import com.velvidex.exchangeprotocols.interactive.TradeStore;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class TradeBookFragment extends Fragment implements ITradeUpdateable, View.OnClickListener {
    /**
     * Created in onViewCreated. Its lookup list is what the RecyclerView shows, and in this class
     * only filterAll and UpdateTradeChanged change that list.
     */
    private TradeBookAdapter tradeBookAdapter;

    /**
     * Holds the current symbol and exchange. filterAll overwrites both before each rebuild, and
     * UpdateTradeChanged tests incoming trades against whatever values were set last.
     */
    public final TradeViewFilter filter = new TradeViewFilter();

    CustomTextButton btnCancel, btnApply;
    RecyclerView recyclerTradeBook;
    ImageView imgFilterTradebook;
    ImageView imgCancel;
    Spinner spnExchange;
    CustomEditText txtSymbolSearch;
    RelativeLayout filterOrder;

    public static TradeBookFragment newInstance() {
        TradeBookFragment fragment = new TradeBookFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tradebook_fragment, container, false);
        recyclerTradeBook = view.findViewById(R.id.recycler_trade_book);
        imgFilterTradebook = view.findViewById(R.id.img_filter_tradebook);
        imgCancel = view.findViewById(R.id.img_cancel);
        spnExchange = view.findViewById(R.id.spinner1);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnApply = view.findViewById(R.id.btn_apply);
        filterOrder = view.findViewById(R.id.filter_order);
        txtSymbolSearch = view.findViewById(R.id.txt_trade_symbol);
        // Typed text is forced to upper case and capped at 10 characters, so filter.symbol never
        // gets more than 10 characters from typing.
        txtSymbolSearch.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});
        // Every text change rebuilds the list at once, without waiting for Apply.
        txtSymbolSearch.addTextChangedListener(txtSymbolWatcher);

        imgFilterTradebook.setOnClickListener(this);
        imgCancel.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerTradeBook.setLayoutManager(new LinearLayoutManager(getActivity()));
        tradeBookAdapter = new TradeBookAdapter(getActivity());
        recyclerTradeBook.setAdapter(tradeBookAdapter);
        recyclerTradeBook.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getContext()), DividerItemDecoration.VERTICAL));
        recyclerTradeBook.addItemDecoration(new SpaceitemDecorator(15));

        // filterAll passes these labels unchanged to Enums.Exchange.fromString, so editing a label
        // changes the value the filter receives.
        final String[] exchange = new String[] {"All","NSE","FNO", "CD", "BSE","MCX","Ncdex"};
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_layout, R.id.txtAction, exchange);
        spnExchange.setAdapter(arrayAdapter);

        spnExchange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filterAll();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with Subscribe in onResume, so trade callbacks reach this fragment only while it
        // is resumed.
        TradeStore.Unsubscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TradeStore.Subscribe(this);
        // Rebuilds from TradeStore.Trades on each resume, which picks up trades that arrived while
        // the fragment was unsubscribed.
        filterAll();
    }

    /**
     * Rebuilds the list from scratch. It copies the symbol and the selected exchange into filter,
     * empties lookup, adds each trade that filter.isFilterable accepts, sorts by LogTime
     * descending and redraws everything. Any exception ends the rebuild at that step and is
     * swallowed.
     */
    public void filterAll() {
        try {
            filter.symbol = txtSymbolSearch.getText().toString().toUpperCase();
            filter.exchange = Enums.Exchange.fromString(spnExchange.getSelectedItem().toString());
            tradeBookAdapter.lookup.clear();
            for (GenTrade TSrc : TradeStore.Trades.values()) {
                if (filter.isFilterable(TSrc)) {
                    tradeBookAdapter.lookup.add(TSrc);
                    // Newest trades first
                    Collections.sort(tradeBookAdapter.lookup, new Comparator<GenTrade>() {
                        @Override
                        public int compare(GenTrade lhs, GenTrade rhs) {
                            // The arguments are swapped so that the larger LogTime sorts first.
                            // For example, with lhs at 100 and rhs at 200 the result is positive,
                            // which places the 200 trade ahead.
                            return Integer.compare(rhs.Trade.LogTime(), lhs.Trade.LogTime());
                        }
                    });
                }
            }
            tradeBookAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }

    TextWatcher txtSymbolWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            filterAll();
        }
    };

    /**
     * Work is posted to the main looper so that the adapter is changed on the main thread,
     * whatever thread calls in. A null trade triggers a full rebuild. A trade that passes the
     * current filter is inserted at position 0, the top of the newest-first list. If the fragment
     * has no context, requireNonNull throws and the catch drops the update.
     */
    @Override
    public void UpdateTradeChanged(final GenTrade t, GenOrder order) {
        try {
            Handler mainHandler = new Handler(Objects.requireNonNull(getContext()).getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    if (t == null) {
                        filterAll();
                    } else if (filter.isFilterable(t)) {
                        tradeBookAdapter.lookup.add(0, t);
                        tradeBookAdapter.notifyItemInserted(0);// Update recyclerview
                    }
                }
            };
            mainHandler.post(myRunnable);
        } catch (Exception e) {

        }
    }

    /**
     * Any product change triggers a full rebuild on the main thread rather than an in-place row
     * update; the arguments are not read.
     */
    @Override
    public void UpdateTradeProductModified(GenTrade trade, GenOrder order) {
        try {
            Handler mainHandler = new Handler(Objects.requireNonNull(getContext()).getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    filterAll();
                }
            };
            mainHandler.post(myRunnable);
        } catch (Exception e) {

        }
    }

    @Override
    public void UpdateStopLossTriggered(GenTrade t, GenOrder order) {

    }

    View.OnClickListener headerTextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((v instanceof TextView)) {
            }
        }
    };

    private String _lastSortedField = null;
    private boolean _isLastAsc = false;

    public void sort(String item, TextView tv) {
    }


    /**
     * Cancel and the close icon only hide the panel. They do not reset the symbol or exchange,
     * which already took effect as they changed. Apply hides the panel and runs filterAll once
     * more.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_filter_tradebook:
                filterOrder.setVisibility(View.VISIBLE);
                break;
            case R.id.img_cancel:
                filterOrder.setVisibility(View.GONE);
                break;
            case R.id.btn_cancel:
                filterOrder.setVisibility(View.GONE);
                break;
            case R.id.btn_apply:
                filterOrder.setVisibility(View.GONE);
                filterAll();
                break;
            default:
                break;
        }
    }
}
