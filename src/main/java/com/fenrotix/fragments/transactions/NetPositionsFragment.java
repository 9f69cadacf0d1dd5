/*
 * Lists net positions, merging positions that share a group ID into one row, sorted by symbol, and
 * shows the total MTM and net value beneath. filterAll copies the symbol box, exchange spinner and
 * the period and product radio groups into the shared filter, then rebuilds the adapter's FList
 * from NetStore under its lock. While resumed the fragment is subscribed to NetStore for position
 * events and to the broadcaster for instrument updates; each callback posts to the main thread,
 * where list-wide or net product changes rebuild everything and single trades patch one row. The
 * isUpdating flag makes instrument updates drop out while a rebuild or patch runs.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.SpaceitemDecorator;
import com.fenrotix.adapter.transactions.NetPositionAdapter;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.General.NetProductModification;
import com.velvidex.exchangeprotocols.General.TradeProductModification;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.components.NetGroup;
import com.velvidex.exchangeprotocols.components.NetsViewFilter;
import com.velvidex.exchangeprotocols.interactive.INetUpdateable;
import com.velvidex.exchangeprotocols.interactive.Net;
import com.velvidex.exchangeprotocols.interactive.NetStore;
import com.velvidex.exchangeprotocols.interactive.PositionEventArgs;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Objects;

public class NetPositionsFragment extends Fragment implements INetUpdateable, IPacketUpdateable, View.OnClickListener {

    RecyclerView recyclerNetPosition;
    RadioButton rdDaily, rdSettlemet, rdOpening, rdAllPeriods, rdCNC, rdIntraday, rdNormal, rdAllProducts;
    RadioGroup rdGrpPeriods, rdGrpProducts;
    CustomText txtNetValue;
    CustomText txtNetvalue, txtTotalMtm;

    /**
     * Its fields are overwritten on every filterAll, and the trade callbacks also ask it whether a
     * trade passes, so they use the criteria from the last rebuild.
     */
    public final NetsViewFilter filter = new NetsViewFilter();
    ImageView imgFilterNetposition, imgCancel;
    RelativeLayout filterBox;
    CustomEditText txtSymbolSearch;
    private NetPositionAdapter netPositionAdapter;
    /**
     * Set during filterAll, DeleteTrade and the trade-add runnable; update() checks it before
     * posting, so an instrument update arriving while it is true is dropped rather than queued.
     */
    private boolean isUpdating = false;


    CustomTextButton btnApply, btnCancel;

    Spinner spnPeriodicity, spnProduct, spnExchange;

    /**
     * One listener serves both radio groups, and any change re-filters at once, without waiting
     * for Apply.
     */
    RadioGroup.OnCheckedChangeListener rdGrpListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            filterAll();
        }
    };


    /**
     * Every keystroke in the symbol box re-runs filterAll.
     */
    TextWatcher txtSymbolWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            filterAll();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    public static NetPositionsFragment newInstance() {
        NetPositionsFragment fragment = new NetPositionsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.netpositions_fragment, container, false);

        recyclerNetPosition = view.findViewById(R.id.recycler_net_position);
        imgCancel = view.findViewById(R.id.img_cancel);
        spnExchange = view.findViewById(R.id.spinner1);
        spnPeriodicity = view.findViewById(R.id.spinner2);
        spnProduct = view.findViewById(R.id.spinner3);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnApply = view.findViewById(R.id.btn_apply);
        filterBox = view.findViewById(R.id.filter_order);
        txtNetValue = view.findViewById(R.id.txt_net_value);
        imgFilterNetposition = view.findViewById(R.id.img_filter_netposition);
        txtSymbolSearch = view.findViewById(R.id.txt_net_symbol);
        // Input is forced to upper case and at most 10 characters; filterAll upper-cases again
        // when it copies the text.
        txtSymbolSearch.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});
        txtSymbolSearch.addTextChangedListener(txtSymbolWatcher);
        txtNetvalue = view.findViewById(R.id.txt1_value);
        txtTotalMtm = view.findViewById(R.id.txt_total_mtm);


        imgFilterNetposition.setOnClickListener(this);
        imgCancel.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


        rdGrpPeriods = view.findViewById(R.id.rd_grp_periodicity);
        rdDaily = view.findViewById(R.id.rd_daily);
        rdSettlemet = view.findViewById(R.id.rd_settlement);
        rdOpening = view.findViewById(R.id.rd_opening);
        rdAllPeriods = view.findViewById(R.id.rd_all_periods);
        // The defaults are checked before the listeners are attached below, so no filterAll fires
        // here while netPositionAdapter is still null.
        rdAllPeriods.setChecked(true);

        rdGrpProducts = view.findViewById(R.id.rd_grp_poducts);
        rdCNC = view.findViewById(R.id.rd_cnc);
        rdIntraday = view.findViewById(R.id.rd_intraday);
        rdNormal = view.findViewById(R.id.rd_normal);
        rdAllProducts = view.findViewById(R.id.rd_all_products);
        rdAllProducts.setChecked(true);


        rdGrpProducts.setOnCheckedChangeListener(rdGrpListener);
        rdGrpPeriods.setOnCheckedChangeListener(rdGrpListener);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerNetPosition.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter only exists from this point, so filterAll and every callback that touches
        // FList must not run before onViewCreated.
        netPositionAdapter = new NetPositionAdapter(getActivity());

        recyclerNetPosition.setAdapter(netPositionAdapter);
        recyclerNetPosition.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getContext()), DividerItemDecoration.VERTICAL));
        recyclerNetPosition.addItemDecoration(new SpaceitemDecorator(15));

        // The selected exchange's text is copied as-is into filter.Exchange_2, so these strings
        // are exactly what the filter receives.
        String[] exchange = {"AllExchs", "NSE", "FNO", "CD", "BSE", "MCX", "Ncdex"};
        // filterAll reads periodicity and product from the radio buttons, not from the two
        // spinners filled with these arrays.
        String[] period = {"AllPeriodicities", "Daily", "Settlement", "Opening"};

        String[] product = {"AllProds", "Normal", "Intraday", "CNC"};
        ArrayAdapter<String> productAdapter = new ArrayAdapter<String>(Objects.requireNonNull(getContext()), R.layout.spinner_layout, R.id.txtAction, product);
        spnProduct.setAdapter(productAdapter);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_layout, R.id.txtAction, period);
        spnPeriodicity.setAdapter(arrayAdapter);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_layout, R.id.txtAction, exchange);
        spnExchange.setAdapter(adapter);

        // Choosing an exchange re-filters immediately, like the radio groups and the symbol box.
        spnExchange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                filterAll();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                filterAll();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing here and unsubscribing in onPause limits callbacks to when the fragment is
        // resumed; the filterAll call rebuilds from the current store so changes made while paused
        // appear.
        NetStore.Subscribe(this);
        MyGlobal.broadcaster.subscribe(this, 3);
        filterAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        NetStore.Unsubscribe(this);
        MyGlobal.broadcaster.unsubscribe(this);
        MyGlobal.subscriptions.UnsubscribeAll();
    }

    /**
     * If no radio button in a group is checked, that field of the filter keeps its previous value.
     */
    public void filterAll() {
        isUpdating = true;
        filter.Symbol = txtSymbolSearch.getText().toString().toUpperCase();
        filter.Exchange_2 = spnExchange.getSelectedItem().toString();

        if (rdAllPeriods.isChecked())
            filter.Periodicity = "AllPeriodicities";
        else if (rdDaily.isChecked())
            filter.Periodicity = "Daily";
        else if (rdSettlemet.isChecked())
            filter.Periodicity = "Settlement";
        else if (rdOpening.isChecked())
            filter.Periodicity = "Opening";

        if (rdAllProducts.isChecked())
            filter.Product = "AllProds";
        else if (rdCNC.isChecked())
            filter.Product = "CNC";
        else if (rdIntraday.isChecked())
            filter.Product = "Intraday";
        else if (rdNormal.isChecked())
            filter.Product = "Normal";

        // Cleared before the lock is taken; if the rebuild below throws, the list shows only what
        // was added before the failure.
        netPositionAdapter.FList.clear();

        // Nets sharing a group ID are merged into one row
        HashMap<Object, NetGroup> grpLists = new HashMap<>();
        // Any exception here is swallowed, and the notify and totals below still run on whatever
        // FList holds.
        try {
            // Holding NetStore._lock keeps code that takes the same lock from changing Nets while
            // it is iterated and merged.
            synchronized (NetStore._lock) {
                for (Net net : NetStore.Nets.values()) {
                    if (filter.isFilterable(net)) {
                        // The first net of a group creates its NetGroup, stored under ng.ID; later
                        // nets whose groupID matches are appended. For group IDs A, A, B the map
                        // ends with two groups, so two rows are shown.
                        if (!grpLists.containsKey(net.groupID())) {
                            NetGroup ng = new NetGroup(net);
                            grpLists.put(ng.ID, ng);
                        } else {
                            NetGroup ng = grpLists.get(net.groupID());
                            ng.group.add(net);
                        }
                    }
                }

                for (NetGroup ng : grpLists.values()) {
                    // Each group yields one combined Net, so a row may stand for several stored
                    // positions.
                    Net nt = ng.createNet();
                    netPositionAdapter.FList.add(nt);
                }

                // Rows are ordered by Symbol with String.compareTo, which is case-sensitive and
                // lexicographic.
                Collections.sort(netPositionAdapter.FList, new Comparator<Net>() {
                    @Override
                    public int compare(Net net1, Net net2) {
                        return net1.Symbol.compareTo(net2.Symbol);
                    }
                });
            }
        } catch (Exception e) {
        }

        // A full data-set refresh, followed by recomputing both totals from the new rows.
        netPositionAdapter.notifyDataSetChanged();
        setMtm();
        isUpdating = false;
    }

    @Override
    public void update(Instrument instr) {
        // Skipped while the list is being rebuilt or patched, and for null instruments.
        if (isUpdating)
            return;
        if (instr == null)
            return;
        try {
            // Adapter notifications must run on the main thread; if the fragment has no context,
            // requireNonNull throws, the exception is caught and the update is dropped.
            new Handler(Objects.requireNonNull(getContext()).getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int i = 0; i < netPositionAdapter.FList.size(); i++) {
                            Instrument gi = netPositionAdapter.FList.get(i).Instrument();
                            // Compared by reference, so only rows holding this same Instrument
                            // object refresh; totals are recomputed for each matching row.
                            if (gi == instr) {
                                netPositionAdapter.notifyItemChanged(i);
                                setMtm();
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public void renew(Instrument i, int sequence) {

    }

    @Override
    public void broadcastIsNowConnected() {

    }

    @Override
    public Object provider() {
        return null;
    }

    /**
     * Any list-wide change triggers a complete rebuild on the main thread.
     */
    @Override
    public void UpdateNetListChanged(PositionEventArgs e, int count) {
        try {
            new Handler(Objects.requireNonNull(getContext()).getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    filterAll();
                }
            });
        } catch (Exception ex) {
        }
    }


    /**
     * Returns the index of the first row whose exchange, product, token and client all match the
     * trade, or -1. Rows are merged group nets, so the match is against the combined Net's fields.
     */
    private int FindTradeRow(GenTrade t) {
        for (int i = 0; i < netPositionAdapter.FList.size(); i++) {
            Net rt = netPositionAdapter.FList.get(i);
            if (rt.Exchange_2 == t.Exchange() && rt.Product() == t.ProductType()
                    && rt.Token == t.Header().Token() && rt.Client().equals(t.Trade.AccountNumber())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as FindTradeRow, except the product compared is oldProd instead of the trade's
     * current product.
     */
    private int FindOldTradeRow(GenTrade t, short oldProd) {
        for (int i = 0; i < netPositionAdapter.FList.size(); i++) {
            Net rt = netPositionAdapter.FList.get(i);
            if (rt.Exchange_2 == t.Exchange() && rt.Product() == oldProd
                    && rt.Token == t.Header().Token() && rt.Client().equals(t.Trade.AccountNumber())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches a row on the modification's exchange, old product, token and client ID; returns -1
     * when none matches.
     */
    private int FindOldNetRow(NetProductModification m) {
        for (int i = 0; i < netPositionAdapter.FList.size(); i++) {
            Net rt = netPositionAdapter.FList.get(i);
            if (rt.Exchange_2 == m.Exchange() && rt.Product() == m.OldProduct()
                    && rt.Token == m.Token() && rt.Client().equals(m.ClientID())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null row is ignored; otherwise the trade is removed from that Net and only its row and the
     * totals refresh.
     */
    private void DeleteTrade(GenTrade t, Net nt, int i) {
        if (nt == null)
            return;
        isUpdating = true;
        nt.DeleteTrade(t);
        netPositionAdapter.notifyItemChanged(i);
        setMtm();
        isUpdating = false;
    }

    /**
     * A null trade forces a full rebuild; a trade failing the filter is ignored. A trade with no
     * matching row becomes a new Net appended at the end, outside symbol order, until the next
     * filterAll re-sorts.
     */
    @Override
    public void UpdateNetTradeAdded(GenTrade t, GenOrder order) {
        try {
            new Handler(Objects.requireNonNull(getContext()).getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    isUpdating = true;
                    if (t == null) {
                        filterAll();
                    } else {
                        if (filter.isFilterable(t)) {
                            int indx = FindTradeRow(t);
                            if (indx == -1) {
                                Net nt = new Net(t);
                                netPositionAdapter.FList.add(nt);
                                netPositionAdapter.notifyItemInserted(netPositionAdapter.FList.size() - 1);
                                setMtm();
                            } else {
                                Net nt = netPositionAdapter.FList.get(indx);
                                nt.AddTrade(t);
                                netPositionAdapter.notifyItemChanged(indx);
                                setMtm();
                            }
                        }
                    }
                    isUpdating = false;
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public void UpdateNetTradeProductModified(GenTrade t, TradeProductModification m) {
        try {
            new Handler(Objects.requireNonNull(getContext()).getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // NetExists tells whether the trade under its old product passes the filter,
                    // ToNetExists whether it passes under its new product.
                    boolean NetExists = filter.isFilterable(t, m.OldProductType());
                    boolean ToNetExists = filter.isFilterable(t, t.ProductType());
                    int i = FindOldTradeRow(t, m.OldProductType());
                    // If no row holds the old product, the trade is only added under its new
                    // product, when that passes the filter.
                    if (i == -1) {
                        if (ToNetExists)
                            UpdateNetTradeAdded(t, null);
                        return;
                    }
                    Net nt = netPositionAdapter.FList.get(i);
                    // The trade is removed from the old row only if that row passes the filter.
                    // With the product filter set to CNC, an Intraday to CNC change skips the
                    // delete and only adds the trade under CNC.
                    if (NetExists)
                        DeleteTrade(t, nt, i);
                    // UpdateNetTradeAdded posts its own runnable, so the addition runs after this
                    // one finishes, not inside it.
                    if (ToNetExists)
                        UpdateNetTradeAdded(t, null);
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public void UpdateNetProductMoficiation(NetProductModification m) {
        try {
            new Handler(Objects.requireNonNull(getContext()).getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    filterAll();
                }
            });
        } catch (Exception ex) {
        }
    }


    private void setMtm() {
        // Index 0 is shown as total MTM and index 1 as net value; the casts to long drop the
        // fraction toward zero, so -12.7 shows as -12.
        float[] vals = netPositionAdapter.MTM();
        txtTotalMtm.setText(Long.toString((long) vals[0]));
        txtNetvalue.setText(Long.toString((long) vals[1]));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_filter_netposition:
                filterBox.setVisibility(View.VISIBLE);
                break;
            // Apply hides the box and re-runs filterAll; Cancel and the cancel image only hide it,
            // since the radio, exchange and symbol listeners have already applied their changes.
            case R.id.btn_apply:
                filterBox.setVisibility(View.GONE);
                filterAll();
                break;
            case R.id.img_cancel:
                filterBox.setVisibility(View.GONE);
                break;
            case R.id.btn_cancel:
                filterBox.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
