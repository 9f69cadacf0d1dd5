/*
 * Shows the order book as a list of orders from OrderStore, narrowed by the shared
 * OrderViewFilter. The filter's exchange and symbol are read again from the exchange spinner and
 * the search field on every rebuild. Its status comes from the radio group, or from the status
 * spinner when Apply is pressed. filterAll rebuilds the adapter's lookup list, newest first.
 * UpdateOrder is the IOrderUpdateable callback, active between OrderStore.Subscribe in onResume
 * and Unsubscribe in onPause; it posts single-order changes to the main thread, where
 * UpdateOrderCore patches the same list that sort reorders by column.
 */
package com.fenrotix.fragments.transactions;

import android.app.AlertDialog;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.SpaceitemDecorator;
import com.fenrotix.adapter.transactions.OrderBookAdapter;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomTextButton;
import com.velvidex.exchangeprotocols.General.FailedOrder;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.components.OrderViewFilter;
import com.velvidex.exchangeprotocols.interactive.IOrderUpdateable;
import com.velvidex.exchangeprotocols.interactive.OrderStore;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class  OrderBookFragment extends Fragment implements OrderBookAdapter.GetPos, IOrderUpdateable, View.OnClickListener {

    RecyclerView recyclerOrderBook;
    ImageView imgFilterOrderbook,imgCancel;
    Spinner spnExchange;
    Spinner spnStatus;
    CustomTextButton btnCancel,btnApply;
    RelativeLayout filterOrder;
    private OrderBookAdapter orderBookAdapter;
    private CustomEditText txtSymbolSearch;
    RadioGroup rdGrp;
    RadioButton rdAllOrders,rdCompleted,rdPending;
    /**
     * Shared by every inclusion test in filterAll and UpdateOrderCore; status is written only by
     * applyRadioStatus and Apply, while exchange and symbol are overwritten by each filterAll
     * call.
     */
    public final OrderViewFilter filter = new OrderViewFilter();

    public OrderBookFragment() {
        // Required empty public constructor
    }

    /**
     * The Bundle is empty and this fragment reads no arguments.
     */
    public static OrderBookFragment newInstance() {
        OrderBookFragment fragment = new OrderBookFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.orderbook_fragment, container, false);
        recyclerOrderBook = view.findViewById(R.id.recycler_order_book);
        imgFilterOrderbook = view.findViewById(R.id.img_filter_orderbook);
        imgCancel = view.findViewById(R.id.img_cancel);
        spnExchange = view.findViewById(R.id.spinner1);
        spnStatus = view.findViewById(R.id.spinner2);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnApply = view.findViewById(R.id.btn_apply);
        filterOrder = view.findViewById(R.id.filter_order);
        txtSymbolSearch = view.findViewById(R.id.txtSymbolSearch);
        // Input is forced to capitals and cut at 10 characters; filterAll upper-cases the text as
        // well, so the filter symbol is upper case either way.
        txtSymbolSearch.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(10) });
        txtSymbolSearch.addTextChangedListener(txtSymbolWatcher);
        rdGrp = view.findViewById(R.id.rd_grp);
        rdAllOrders = view.findViewById(R.id.rd_all_orders);
        rdCompleted = view.findViewById(R.id.rd_completed);
        rdPending= view.findViewById(R.id.rd_pending);
        // The default is checked before rdGrpListener is attached, so it doesn't trigger filterAll
        // while the spinner and orderBookAdapter are still unset; applyRadioStatus is called by
        // hand to put Pending into the filter.
        rdPending.setChecked(true);
        applyRadioStatus();
        rdGrp.setOnCheckedChangeListener(rdGrpListener);

        imgFilterOrderbook.setOnClickListener(this);
        imgCancel.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        return view;
    }

    @Override public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerOrderBook.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerOrderBook.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getContext()), DividerItemDecoration.VERTICAL));
        recyclerOrderBook.addItemDecoration(new SpaceitemDecorator(15));

        // lookup belongs to this adapter and exists only from here on; filterAll, UpdateOrderCore
        // and sort all mutate it directly.
        orderBookAdapter = new OrderBookAdapter(getActivity(),this);
        recyclerOrderBook.setAdapter(orderBookAdapter);


        // These labels are passed as text to Enums.OrderStatus.fromString when Apply is pressed.
        String[] status = new String[] {
                "All", "Pending",
                "Unconfirmed", "Executed",
                "Cancelled", "Rejected", "Failed"
        };

        // Each label is passed as text to Enums.Exchange.fromString on every filterAll call.
        String[] exch = new String[] {
                "All", "NSE", "FNO", "CD", "BSE", "MCX", "Ncdex"
        };

        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, R.id.txtAction,exch);
        spnExchange.setAdapter(adapter);
        spnExchange.setSelection(0);

        // Any selection, including the one the spinner reports after its adapter is set, rebuilds
        // the list.
        spnExchange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filterAll();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                filterAll();
            }
        });
        // No listener here, so a status chosen in this spinner takes effect only when Apply is
        // pressed.
        ArrayAdapter adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, R.id.txtAction,status);
        spnStatus.setAdapter(adapter1);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing before the rebuild means changes that arrive after the fresh list is built
        // still reach UpdateOrder.
        OrderStore.Subscribe(this);
        filterAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        OrderStore.Unsubscribe(this);
    }

    TextWatcher txtSymbolWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke triggers a full rebuild with the new symbol text.
            filterAll();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    RadioGroup.OnCheckedChangeListener rdGrpListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            applyRadioStatus();
            filterAll();
        }
    };

    /**
     * Resets to All, then overrides from the checked button; with rdAllOrders checked neither test
     * passes and All remains.
     */
    private void applyRadioStatus() {
        filter.status = Enums.OrderStatus.All;
        if(rdPending.isChecked()){
            filter.status = Enums.OrderStatus.Pending;
        }
        if (rdCompleted.isChecked()){
            filter.status = Enums.OrderStatus.Completed;
        }
    }

    /**
     * Rebuilds the list from scratch using the current filter.status. The radio buttons set it
     * when changed: 2 for Pending, 15 for Completed, otherwise 20; Apply sets it from the spinner.
     */
    public void filterAll(){
        // Clears lookup, adds every order from OrderStore.AllOrders() that passes the filter, and
        // re-sorts by time after each addition. Any exception, for example from a spinner with no
        // selection, ends the rebuild silently.
        try {
            filter.exchange = Enums.Exchange.fromString(spnExchange.getSelectedItem().toString());
            filter.symbol = txtSymbolSearch.getText().toString().toUpperCase();
            orderBookAdapter.lookup.clear();
            for (GenOrder order : OrderStore.AllOrders()) {
                if (filter.isFilterable(order)) {
                    orderBookAdapter.lookup.add(order);
                    Collections.sort(orderBookAdapter.lookup, new Comparator<GenOrder>() {
                        @Override
                        public int compare(GenOrder o1, GenOrder o2) {
                            // o2 is compared to o1, so the order is descending: orders with times
                            // 10 and 20 end up as 20 then 10.
                            return o2.Order.Time().compareTo(o1.Order.Time());
                        }
                    });
                }
            }
            orderBookAdapter.notifyDataSetChanged();
            return;
        } catch (Exception ignored) {

        }
    }




    /**
     * Called by OrderBookAdapter through GetPos; the position is not used, and the call only opens
     * the dialog.
     */
    @Override public void getPos(int position) {

        dialogDeletePriceView();
    }

    public void dialogDeletePriceView() {
        // The dialog uses the custom layout and can also be closed by tapping outside it.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_delete_priceview, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);

        CustomTextButton btnNo = view.findViewById(R.id.btn_no);
        CustomTextButton btnYes = view.findViewById(R.id.btn_yes);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * A null order forces a full rebuild. An order already listed is refreshed in place if it
     * still passes the filter, otherwise it is removed. An unlisted order that passes is inserted
     * at position 0 without re-sorting, so neither the time order nor a column sort is applied to
     * it. contains and indexOf both rely on GenOrder equality.
     */
    private void UpdateOrderCore(GenOrder order) {
        if(order == null) {
            filterAll();
            return;
        }
        if (orderBookAdapter.lookup.contains(order)) {
            int index = orderBookAdapter.lookup.indexOf(order);
            if (filter.isFilterable(order)) {
                orderBookAdapter.notifyItemChanged(index);
            }
            else {
                orderBookAdapter.lookup.remove(index);
                orderBookAdapter.notifyDataSetChanged();
            }
        }
        else if(filter.isFilterable(order)) {
            orderBookAdapter.lookup.add(0,order);
            orderBookAdapter.notifyItemInserted(0);
        }
    }

    public void UpdateFailedOrder(FailedOrder order) {

    }

    /**
     * The change is applied through the main looper so the list and adapter notifications are
     * touched on the UI thread. If the fragment has no context, requireNonNull throws and the
     * update is dropped.
     */
    public void UpdateOrder(final GenOrder order, boolean isNewOrder) {
        try {
            new Handler(Objects.requireNonNull(getContext()).getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    UpdateOrderCore(order);
                }
            });
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Sorts lookup ascending by the named column and reverses it when isReverse is true; for
     * example ("Price", true) puts the highest price first. Status and Side compare their text
     * names rather than codes, and an unknown column leaves the list untouched.
     */
    public void sort(String columnStr,boolean isReverse) {
        switch(columnStr) {
            case "Status":
                Collections.sort(orderBookAdapter.lookup, new Comparator<GenOrder>() {
                    @Override
                    public int compare(GenOrder o1, GenOrder o2) {
                        return Enums.OrderStatus.toString(o1.Header().Status()).compareTo(Enums.OrderStatus.toString(o2.Header().Status()));
                    }
                });
                break;
            case "Symbol":
                Collections.sort(orderBookAdapter.lookup, new Comparator<GenOrder>() {
                    @Override
                    public int compare(GenOrder o1, GenOrder o2) {
                        return o1.Label1().compareTo(o2.Label1());
                    }
                });
                break;
            case "Side":
                Collections.sort(orderBookAdapter.lookup, new Comparator<GenOrder>() {
                    @Override
                    public int compare(GenOrder o1, GenOrder o2) {
                        return Enums.BuySell.toString(o1.Order.BuySell()).compareTo(Enums.BuySell.toString(o2.Order.BuySell()));
                    }
                });
                break;
            case "Price":
                Collections.sort(orderBookAdapter.lookup, new Comparator<GenOrder>() {
                    @Override
                    public int compare(GenOrder o1, GenOrder o2) {
                        return Float.compare(o1.Order.Price(), o2.Order.Price());
                    }
                });
                break;
            default:
                return;
        }
        if(isReverse)
        {
            Collections.reverse(orderBookAdapter.lookup);
        }
        orderBookAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The filter icon shows the filter panel, and the close icon and Cancel hide it without
        // changing the filter.
        switch (v.getId()){
            case R.id.img_filter_orderbook:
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
                // The status read here stays until a radio button is changed.
                filter.exchange = Enums.Exchange.fromString(spnExchange.getSelectedItem().toString());
                // The spinner's status replaces the one set by the radio group.
                filter.status = Enums.OrderStatus.fromString(spnStatus.getSelectedItem().toString());
                filterAll();
        }
    }
}
