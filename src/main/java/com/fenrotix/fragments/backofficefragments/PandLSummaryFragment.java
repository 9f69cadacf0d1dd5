/*
 * Shows a profit and loss summary for a financial year, a date and an exchange, with the summed
 * notional profit in a total label. Each fetch builds a URL from the filter fields, shows any
 * PLStore items cached for that URL, subscribes, then stores a new PLStoreItem and starts a web
 * service task whose result reaches Update. Update redraws only when the item ID equals lastUrl,
 * so replies for older filters are ignored. The DPTRADE flavour rewrites both filter fields and
 * sends basic authentication.
 */
package com.fenrotix.fragments.backofficefragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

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
import com.fenrotix.adapter.PlsummaryAdapter;
import com.fenrotix.backOffice.BackOfficeStore;
import com.fenrotix.backOffice.PLItem;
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

public class PandLSummaryFragment extends Fragment implements BackOfficeStore.PLStore.IUpdateable, View.OnClickListener {
    private PlsummaryAdapter adapter;
    /**
     * Sum of NotionamlProfit over the current rows, recomputed from zero on each setLedgerItems.
     */
    private double totalvalue;
    private FragmentManager fragmentManager;

    private ArrayList<PLItem> data=new ArrayList<>();

    /**
     * Recomputes the total only when the adapter exists; before onViewCreated, only data is
     * stored. Each NotionamlProfit goes through Double.parseDouble, which throws on a non-numeric
     * string or null and stops the update before hideProgress. Example: rows of 100.5 and -20 give
     * 80.5, shown as "80.5".
     */
    public void setLedgerItems(ArrayList<PLItem> items) {
        data = items;
        if (adapter != null) {
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
            totalvalue=0;
        for(int i=0;i<data.size();i++){
           totalvalue+=Double.parseDouble(data.get(i).NotionamlProfit);
        }
        txt1_value.setText(Double.toString(totalvalue));
        }
        hideProgress();
    }

    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat yf= new SimpleDateFormat("yyyy");
    GregorianCalendar tday= new GregorianCalendar();
    /**
     * Starts at the calendar year when the fragment is built; onViewCreated moves it to the
     * financial start year.
     */
    int yr = tday.get(Calendar.YEAR);
    ImageView imgBack;
    RecyclerView recyclerSummary;
    CustomText txtHeader,txt1_value;
    RelativeLayout relHeader;
    CustomEditText edtFinYear,edtToDate;
    AppCompatImageView imgFilter;
    LinearLayout linearFilter;
    Spinner spnrExchange;
    CustomTextButton btnCancel,btnApply;
    ProgressDialog pd;

    /**
     * createUrl matches "All" exactly and expands it to the other seven codes.
     */
    String[] exchanges={"All","BSE_CASH","NSE_CASH","NSE_FNO","MCX","NCDEX","CD_NSE","CD_MCX"};

    /**
     * URL of the latest request; Update compares item IDs with it.
     */
    private String lastUrl="";

    public static PandLSummaryFragment newInstance() {
        PandLSummaryFragment fragment = new PandLSummaryFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the back button's popBackStack; getActivity() must be non-null here.
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_pandlsummary, container, false);

        imgBack = view.findViewById(R.id.img_back);
        txtHeader = view.findViewById(R.id.txt_header);
        relHeader = view.findViewById(R.id.rel_header);
        recyclerSummary=view.findViewById(R.id.recycler_summary);
        imgFilter=view.findViewById(R.id.img_filter);
        edtFinYear=view.findViewById(R.id.edt_fin_year);
        edtToDate=view.findViewById(R.id.edt_to_date);
        spnrExchange=view.findViewById(R.id.spnr_exchange);
        btnCancel=view.findViewById(R.id.btn_cancel);
        btnApply=view.findViewById(R.id.btn_apply);
        linearFilter=view.findViewById(R.id.linear_filter);
        txt1_value=view.findViewById(R.id.txt1_value);

        imgBack.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        return view;

    }
    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerSummary.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new PlsummaryAdapter(getActivity(),data);
        recyclerSummary.setAdapter(adapter);
        // The financial year starts on 1 April
        int fm=tday.get(Calendar.MONTH);
        // Months are 0-based, so January to March belong to the financial year that began the
        // previous calendar year. Example: in February of Y, the fin-year field shows Y-1.
        yr = tday.get(Calendar.YEAR);
        if(fm<3) yr--;
        edtFinYear.setText(Integer.toString(yr));
        edtToDate.setText(df.format(tday.getTime()));
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, exchanges);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrExchange.setAdapter(spinnerArrayAdapter);

        // Cache is read before subscribing and fetching. The URL is built again for the request
        // and must equal lastUrl for Update to match the reply.
        if(Constants.flavourName == FlavourName.DPTRADE) {
            lastUrl= createUrlDPtrade();
            Log.d("TAG", "PLURL"+lastUrl);
            if(BackOfficeStore.plStore.StoredItems.containsKey(lastUrl)) setLedgerItems(BackOfficeStore.plStore.StoredItems.get(lastUrl).Items);

            BackOfficeStore.plStore.Subscribe(this);
            GetDataDpTrade(createUrlDPtrade());
        } else {
            lastUrl = createUrl();
            if (BackOfficeStore.plStore.StoredItems.containsKey(lastUrl))
                setLedgerItems(BackOfficeStore.plStore.StoredItems.get(lastUrl).Items);
            BackOfficeStore.plStore.Subscribe(this);
            GetData(createUrl());
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with Subscribe so the store stops calling Update once the views are gone.
        BackOfficeStore.plStore.Unsubscribe(this);
    }
    /**
     * Closes any open dialog first so pd tracks at most one; exceptions are swallowed.
     */
    private void showProgress() {
        try {
            hideProgress();
            pd = new ProgressDialog(getContext());
            pd.setMessage("Downloading...");
            pd.show();
        } catch (Exception ignored) {
        }
    }
    private void hideProgress() {
        try {
            if (pd != null) {
                pd.hide();
                pd = null;
            }
        } catch (Exception ignored) {

        }
    }
    /**
     * Registers the store item under its ID before the request so the web task writes into that
     * entry; a repeated URL replaces the older entry.
     */
    private void GetData(String url){
        MyGlobal.hideKeyboard(getActivity());
        showProgress();
        BackOfficeStore.PLStore.PLStoreItem new_ledger_item=new BackOfficeStore.PLStore.PLStoreItem(url);
        BackOfficeStore.plStore.StoredItems.put(new_ledger_item.ID(), new_ledger_item);
        new WebService(getContext(),url, new_ledger_item).execute();
    }
    private void GetDataDpTrade(String url) {
        MyGlobal.hideKeyboard(getActivity());
        showProgress();
        BackOfficeStore.PLStore.PLStoreItem new_ledger_item = new BackOfficeStore.PLStore.PLStoreItem(url);
        BackOfficeStore.plStore.StoredItems.put(new_ledger_item.ID(), new_ledger_item);
        WebServiceDPtrade new_client = new WebServiceDPtrade(getContext(), url, new_ledger_item);
        // The credentials must be set before execute() starts the request.
        new_client.setBasicAuth("BASIC_AUTH_USER", "BASIC_AUTH_PASSWORD");
        new_client.execute();
    }

    /**
     * Reads the spinner, to-date and fin-year fields. For "All", the codes are joined with commas;
     * any other choice is passed as one code.
     */
    private String createUrl() {
        String exchange;
        exchange = spnrExchange.getSelectedItem().toString();
        if (exchange.equals("All")) {
            exchange = "BSE_CASH,NSE_CASH,NSE_FNO,MCX,NCDEX,CD_NSE,CD_MCX";
        }
        return BackOffice.CreatePLUrl(edtToDate.getText().toString(), exchange, edtFinYear.getText().toString());
    }
    /**
     * Sets edtFinYear to 31/03/(yr+1) and edtToDate to 01/04/yr, then builds the URL from those
     * fields, passing today's date as dd/MM/yyyy in the exchange argument. Example: with yr=Y the
     * fields read 31/03/(Y+1) and 01/04/Y. Both fields are rewritten, so anything typed there
     * before Apply is replaced.
     */
    private String createUrlDPtrade() {

        String exchange = "";
        exchange = df.format(tday.getTime());

        // Financial year runs from 1 April to 31 March
        GregorianCalendar misc = new GregorianCalendar(yr + 1, 2, 31);

        edtFinYear.setText(df.format(misc.getTime()));
        misc = new GregorianCalendar(yr , 3, 1);
        edtToDate.setText(df.format(misc.getTime()));

        return BackOffice.CreatePLUrl(edtToDate.getText().toString(), exchange, edtFinYear.getText().toString());
    }
    @Override
    public void Update(BackOfficeStore.PLStore.PLStoreItem SItem) {
        // Only the reply for the latest filter is shown; replies for earlier filters are dropped.
        if (SItem.ID().equals(lastUrl)) setLedgerItems(SItem.Items);
    }
    @Override
    public void onClick(View v) {
        // img_filter and btn_cancel only toggle the filter panel; btn_apply hides it and repeats
        // the cache-then-fetch steps from onViewCreated.
        switch (v.getId()){

            case R.id.img_back:
                fragmentManager.popBackStack();
                break;

            case R.id.img_filter:
                linearFilter.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_cancel:
                linearFilter.setVisibility(View.GONE);
                break;

            case R.id.btn_apply:
                linearFilter.setVisibility(View.GONE);
                if (Constants.flavourName == FlavourName.DPTRADE) {
                    lastUrl = createUrlDPtrade();
                    if (BackOfficeStore.plStore.StoredItems.containsKey(lastUrl))
                        setLedgerItems(BackOfficeStore.plStore.StoredItems.get(lastUrl).Items);
                    BackOfficeStore.plStore.Subscribe(this);
                    GetDataDpTrade(createUrlDPtrade());
                } else {
                    lastUrl = createUrl();
                    if (BackOfficeStore.plStore.StoredItems.containsKey(lastUrl))
                        setLedgerItems(BackOfficeStore.plStore.StoredItems.get(lastUrl).Items);
                    BackOfficeStore.plStore.Subscribe(this);
                    GetData(createUrl());
                }
                break;

        }
    }
}
