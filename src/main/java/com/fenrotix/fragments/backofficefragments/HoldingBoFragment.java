/*
 * Shows back-office holdings as of a to-date within a financial year, fetched through
 * BackOfficeStore.holdingsStore. onViewCreated fills in the year and today's date, builds the URL,
 * shows any cached list for it, subscribes and starts a download. The filter panel's Apply button
 * repeats those steps with the edited fields. Constants.flavourName chooses the transport: the
 * DPTRADE flavour uses WebServiceDPtrade with basic authentication, and the others use WebService.
 * Update passes on only the item whose ID matches lastUrl, and the subscription is removed in
 * onDestroyView.
 */
package com.fenrotix.fragments.backofficefragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.BackOffice;
import com.fenrotix.Constants;
import com.fenrotix.FlavourName;
import com.fenrotix.R;
import com.fenrotix.adapter.HoldingBoAdapter;
import com.fenrotix.backOffice.BackOfficeStore;
import com.fenrotix.backOffice.HoldingsBOItem;
import com.fenrotix.backOffice.WebService;
import com.fenrotix.backOffice.WebServiceDPtrade;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.velvidex.exchangeprotocols.MyGlobal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class HoldingBoFragment extends Fragment implements BackOfficeStore.HoldingsStore.IUpdateable, View.OnClickListener {
    ImageView imgBack;
    CustomText txtHeader;
    RelativeLayout relHeader;
    RecyclerView recyclerHoldingBo;
    private HoldingBoAdapter adapter;
    /**
     * Held here so a list delivered before the adapter exists is used when onViewCreated creates
     * it.
     */
    private ArrayList<HoldingsBOItem> data = new ArrayList<>();
    AppCompatImageView imgFilter;
    CustomEditText edtToDate, edtFinYear;
    CustomTextButton btnCancel, btnApply;
    LinearLayout linearFilter;
    /**
     * Format of the to-date written into edtToDate and read back by createUrl: two-digit day,
     * two-digit month and four-digit year, separated by slashes.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat yf = new SimpleDateFormat("yyyy");
    GregorianCalendar tday = new GregorianCalendar();
    int yr = tday.get(Calendar.YEAR);
    /**
     * Key of the request whose reply should be shown; Update ignores items with any other ID.
     */
    private String lastUrl = "";
    ProgressDialog pd;

    public static HoldingBoFragment newInstance() {
        HoldingBoFragment fragment = new HoldingBoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public HoldingBoFragment() {
    }

    private FragmentManager fragmentManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_holding_bo, container,
                false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        imgBack = view.findViewById(R.id.img_back);
        txtHeader = view.findViewById(R.id.txt_header);
        relHeader = view.findViewById(R.id.rel_header);
        recyclerHoldingBo = view.findViewById(R.id.recycler_holding_bo);
        imgFilter = view.findViewById(R.id.img_filter);
        edtFinYear = view.findViewById(R.id.edt_fin_year);
        edtToDate = view.findViewById(R.id.edt_to_date);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnApply = view.findViewById(R.id.btn_apply);
        linearFilter = view.findViewById(R.id.linear_filter);
        btnApply.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
    }

    /**
     * Before onViewCreated the adapter is null, so the list is only stored. The progress dialog is
     * closed on every call.
     */
    public void setLedgerItems(ArrayList<HoldingsBOItem> lst) {
        data = lst;
        if (adapter != null) {
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
        }
        hideProgress();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerHoldingBo.setLayoutManager(new LinearLayoutManager(getActivity()));
        yr = tday.get(Calendar.YEAR);
        // Same shift as the financial summary: month indexes 0 to 2 (January to March) give the
        // previous year.
        if (tday.get(Calendar.MONTH) < 3) {
            yr--;
        }
        adapter = new HoldingBoAdapter(getActivity(), data);
        recyclerHoldingBo.setAdapter(adapter);
        // A fresh calendar for the current moment, shadowing the field, supplies the default
        // to-date.
        GregorianCalendar tday = new GregorianCalendar();
        edtFinYear.setText(Integer.toString(yr));
        edtToDate.setText(df.format(tday.getTime()));

        // Both branches check the cache for the same key, subscribe and fetch; the only difference
        // is the download class used.
        if (Constants.flavourName == FlavourName.DPTRADE) {
            lastUrl = createUrl();
            // Writes the built URL to the debug log.
            Log.d("TAG", "holding bo=====>" + lastUrl);
            if (BackOfficeStore.holdingsStore.StoredItems.containsKey(lastUrl)) {
                setLedgerItems(BackOfficeStore.holdingsStore.StoredItems.get(lastUrl).Items);
            }
            BackOfficeStore.holdingsStore.Subscribe(this);
            GetDataDpTrade(createUrl());
        } else {
            lastUrl = createUrl();
            if (BackOfficeStore.holdingsStore.StoredItems.containsKey(lastUrl)) {
                setLedgerItems(BackOfficeStore.holdingsStore.StoredItems.get(lastUrl).Items);
            }
            BackOfficeStore.holdingsStore.Subscribe(this);
            GetData(createUrl());
        }
    }

    /**
     * Replaces the store entry for this URL with a new item and hands it to WebService to fill.
     */
    private void GetData(String Url) {
        MyGlobal.hideKeyboard(getActivity());
        showProgress();
        BackOfficeStore.HoldingsStore.HoldingStoreItem hsStoreItem = new BackOfficeStore.HoldingsStore.HoldingStoreItem(Url);
        BackOfficeStore.holdingsStore.StoredItems.put(hsStoreItem.ID(), hsStoreItem);
        WebService webService = new WebService(getContext(), Url, hsStoreItem);
        webService.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the Subscribe calls, so the store stops calling into this fragment after its
        // views are destroyed.
        BackOfficeStore.holdingsStore.Unsubscribe(this);
    }

    /**
     * Same steps as GetData, but through WebServiceDPtrade, which gets basic-auth credentials
     * before execute.
     */
    private void GetDataDpTrade(String Url) {
        MyGlobal.hideKeyboard(getActivity());
        showProgress();
        BackOfficeStore.HoldingsStore.HoldingStoreItem hsStoreItem = new BackOfficeStore.HoldingsStore.HoldingStoreItem(Url);
        BackOfficeStore.holdingsStore.StoredItems.put(hsStoreItem.ID(), hsStoreItem);
        WebServiceDPtrade webService = new WebServiceDPtrade(getContext(), Url, hsStoreItem);
        webService.setBasicAuth("YOUR_USERNAME", "YOUR_PASSWORD");
        webService.execute();
    }

    /**
     * The URL, and so the cache key, is built from the to-date and year text exactly as typed;
     * changing either one gives a different key and a new store entry.
     */
    private String createUrl() {
        return BackOffice.CreateHoldingsUrl(edtToDate.getText().toString(), edtFinYear.getText().toString());
    }

    /**
     * Closes any earlier dialog so pd tracks only one. Failures are swallowed so the request still
     * starts.
     */
    private void showProgress() {
        try {
            hideProgress();
            pd = new ProgressDialog(getContext());
            pd.setMessage("Downloading...");
            pd.show();
        } catch (Exception e) {
        }
    }

    private void hideProgress() {
        try {
            if (pd != null) {
                pd.hide();
                pd = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void Update(BackOfficeStore.HoldingsStore.HoldingStoreItem item) {
        // Replies for an earlier to-date or year no longer match lastUrl and are dropped, so a
        // late reply cannot overwrite the current list.
        if (item.ID().equals(lastUrl)) {
            setLedgerItems(item.Items);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_filter:
                linearFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.img_back:
                fragmentManager.popBackStack();
                break;
            case R.id.btn_apply:
                linearFilter.setVisibility(View.GONE);
                // Repeats the onViewCreated steps with the edited fields. lastUrl is set before
                // the request, so any cached copy for the new key shows at once and only the new
                // reply is accepted.
                if (Constants.flavourName == FlavourName.DPTRADE) {
                    lastUrl = createUrl();
                    if (BackOfficeStore.holdingsStore.StoredItems.containsKey(lastUrl)) {
                        setLedgerItems(BackOfficeStore.holdingsStore.StoredItems.get(lastUrl).Items);
                    }
                    BackOfficeStore.holdingsStore.Subscribe(this);
                    GetDataDpTrade(createUrl());
                } else {
                    lastUrl = createUrl();
                    if (BackOfficeStore.holdingsStore.StoredItems.containsKey(lastUrl)) {
                        setLedgerItems(BackOfficeStore.holdingsStore.StoredItems.get(lastUrl).Items);
                    }
                    BackOfficeStore.holdingsStore.Subscribe(this);
                    GetData(createUrl());
                }
                break;
            case R.id.btn_cancel:
                linearFilter.setVisibility(View.GONE);
                break;
        }
    }
}
