/*
 * Shows ledger rows for a date range, exchange and margin filter, fetched through the shared
 * BackOfficeStore ledger store. Each fetch builds a URL from the filter widgets, stores a new
 * LedgerStoreItem under its ID and hands that item to a web service task. The store later calls
 * Update, which redraws only when the item's ID equals lastUrl, so replies for older filters are
 * ignored. Items already cached for the same URL are shown before the new request starts. The
 * DPTRADE flavour uses a fixed margin flag, an empty exchange and a to-date forced to the end of
 * the financial year, and sends basic authentication.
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
import com.fenrotix.adapter.LedgerAdapter;
import com.fenrotix.backOffice.BackOfficeStore;
import com.fenrotix.backOffice.LedgerItem;
import com.fenrotix.backOffice.WebService;
import com.fenrotix.backOffice.WebServiceDPtrade;
import com.fenrotix.customfont.CustomCheckBox;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.velvidex.exchangeprotocols.MyGlobal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Listens to the ledger store from onViewCreated until onDestroyView and handles the back, filter,
 * cancel and apply buttons itself.
 */
public class LedgerFragment extends Fragment implements BackOfficeStore.LedgerStore.IUpdateable, View.OnClickListener{

    /**
     * Current rows, replaced rather than merged by setLedgerItems; the adapter built in
     * onViewCreated starts from this list.
     */
    private ArrayList<LedgerItem> data=new ArrayList<>();
    private LedgerAdapter adapter;
    private FragmentManager fragmentManager;

    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat yf= new SimpleDateFormat("yyyy");
    GregorianCalendar tday= new GregorianCalendar();
    /**
     * Holds the calendar year when the fragment is built; onViewCreated moves it back one year in
     * January to March, so both URL builders receive the financial year's starting year.
     */
    int yr = tday.get(Calendar.YEAR);

    /**
     * createUrl sends the selected string unchanged, including ALL.
     */
    String[] exchanges={"ALL","BSE_CASH","NSE_CASH","NSE_FNO","MCX","NCDEX","CD_NSE","CD_MCX"};
    ImageView imgBack;
    RecyclerView recyclerLedge;
    CustomText txtHeader;
    RelativeLayout relHeader;
    CustomEditText edtFromDate,edtToDate;
    AppCompatImageView imgFilter;
    LinearLayout linearFilter;
    Spinner spnrExchange;
    CustomTextButton btnCancel,btnApply;
    CustomCheckBox chkMargin;

    ProgressDialog pd;


    /**
     * URL of the latest request; Update compares incoming item IDs with it to skip stale
     * responses.
     */
    private String lastUrl="";

    public static LedgerFragment newInstance() {
        LedgerFragment fragment = new LedgerFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs both for cached items and from Update. Before onViewCreated creates the adapter, only
     * data is set and the adapter picks it up later. It also closes the progress dialog, so any
     * matching reply ends the spinner.
     */
    public void setLedgerItems(ArrayList<LedgerItem> items){
        data=items;
        if(adapter!=null){
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
        }
        hideProgress();

    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept so the back button can pop this fragment; getActivity() must be non-null when the
        // view is created.
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_ledger, container, false);

        imgBack = view.findViewById(R.id.img_back);
        txtHeader = view.findViewById(R.id.txt_header);
        relHeader = view.findViewById(R.id.rel_header);
        recyclerLedge=view.findViewById(R.id.recycler_ledge);
        imgFilter=view.findViewById(R.id.img_filter);
        edtFromDate=view.findViewById(R.id.edt_from_date);
        edtToDate=view.findViewById(R.id.edt_to_date);
        spnrExchange=view.findViewById(R.id.spnr_exchange);
        btnCancel=view.findViewById(R.id.btn_cancel);
        btnApply=view.findViewById(R.id.btn_apply);
        chkMargin=view.findViewById(R.id.checkbox);
        linearFilter=view.findViewById(R.id.linear_filter);

        imgBack.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        return view;

    }
    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerLedge.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new LedgerAdapter(getContext(),data);
        recyclerLedge.setAdapter(adapter);

       // The financial year starts on 1 April
       int fm=tday.get(Calendar.MONTH);
       // Calendar months are 0-based, so fm<3 means January to March. Example: a day in February
       // of year Y gives fm=1 and yr=Y-1, and the from-date becomes 01/04/(Y-1); a day in May of Y
       // leaves yr at Y.
       yr = tday.get(Calendar.YEAR);
       if(fm<3) yr--;
        // Month 3 is April; the to-date defaults to today.
        GregorianCalendar misc = new GregorianCalendar(yr,3,1);
        edtFromDate.setText(df.format(misc.getTime()));
        edtToDate.setText(df.format(tday.getTime()));

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, exchanges);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrExchange.setAdapter(spinnerArrayAdapter);

        // Both branches read the cache before subscribing and fetching, so a filter fetched
        // earlier shows at once while the new request runs. The URL is built again for the
        // request, and it must equal lastUrl or Update will never match the reply.
        if(Constants.flavourName == FlavourName.DPTRADE){
            lastUrl= createUrlDPtrade();
            Log.d("TAG", "ledger url===>"+lastUrl);
            if(BackOfficeStore.legderStore.StoredItems.containsKey(lastUrl)) setLedgerItems(BackOfficeStore.legderStore.StoredItems.get(lastUrl).Items);
            BackOfficeStore.legderStore.Subscribe(this);
            GetDataDpTrade(createUrlDPtrade(), edtFromDate.getText().toString());
        }else{
            lastUrl= createUrl();
            if(BackOfficeStore.legderStore.StoredItems.containsKey(lastUrl)) setLedgerItems(BackOfficeStore.legderStore.StoredItems.get(lastUrl).Items);
            BackOfficeStore.legderStore.Subscribe(this);
            GetData(createUrl(), edtFromDate.getText().toString());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with Subscribe so the store stops calling Update once the views are gone.
        BackOfficeStore.legderStore.Unsubscribe(this);
    }

    /**
     * Shows the dialog, then registers a fresh store item under its ID before the request, so the
     * web task fills that entry; a repeated URL replaces the older entry.
     */
    private void GetData(String url, String fdate){
        MyGlobal.hideKeyboard(getActivity());
        showProgress();
        BackOfficeStore.LedgerStore.LedgerStoreItem new_ledger_item=new BackOfficeStore.LedgerStore.LedgerStoreItem(url, fdate);
        BackOfficeStore.legderStore.StoredItems.put(new_ledger_item.ID(), new_ledger_item);
        new WebService(getContext(),url, new_ledger_item).execute();
    }

    private void GetDataDpTrade(String url, String fdate){
        MyGlobal.hideKeyboard(getActivity());
        showProgress();
        BackOfficeStore.LedgerStore.LedgerStoreItem new_ledger_item=new BackOfficeStore.LedgerStore.LedgerStoreItem(url, fdate);
        BackOfficeStore.legderStore.StoredItems.put(new_ledger_item.ID(), new_ledger_item);
        WebServiceDPtrade new_client = new WebServiceDPtrade(getContext(),url, new_ledger_item);
        // The credentials must be set before execute() starts the request.
        new_client.setBasicAuth("BASIC_AUTH_USER", "BASIC_AUTH_PASSWORD");
        new_client.execute();
    }

    /**
     * Reads the current widgets, mapping the margin checkbox to Y or N; yr is the financial start
     * year set in onViewCreated.
     */
    private String createUrl(){
        String exchange;
        exchange=spnrExchange.getSelectedItem().toString();
        String marginflag;
        if(chkMargin.isChecked()){
             marginflag="Y";
        }else{
            marginflag="N";
        }
        return BackOffice.CreateLedgerUrl(edtFromDate.getText().toString(), edtToDate.getText().toString(),exchange,marginflag,yr);
    }


    /**
     * Overwrites the to-date field with 31 March of yr+1 (month 2 is March), so any to-date typed
     * by the user is replaced. The margin flag is always 1 and the exchange is empty.
     */
    private String createUrlDPtrade(){
        String marginflag="1";
        // To date is the end of the financial year (31 March)
        GregorianCalendar misc = new GregorianCalendar(yr+1,2,31);
        edtToDate.setText(df.format(misc.getTime()));
        return BackOffice.CreateLedgerUrl(edtFromDate.getText().toString(), edtToDate.getText().toString(),"", marginflag,yr);
    }

    /**
     * Closes any open dialog first so pd tracks at most one; exceptions while creating or showing
     * the dialog are swallowed.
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
     * Store callback. Only the item matching lastUrl is shown, so when the filter changes quickly,
     * earlier replies are dropped.
     */
    @Override
    public void Update(BackOfficeStore.LedgerStore.LedgerStoreItem SItem) {
            if (SItem.ID().equals(lastUrl)) setLedgerItems(SItem.Items);
    }

    @Override
    public void onClick(View v) {
        // img_filter and btn_cancel only show or hide the filter panel; btn_apply hides it and
        // refetches with the same cache-then-fetch steps as onViewCreated.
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
                if(Constants.flavourName==FlavourName.DPTRADE){
                    lastUrl = createUrlDPtrade();
                    if (BackOfficeStore.legderStore.StoredItems.containsKey(lastUrl))
                        setLedgerItems(BackOfficeStore.legderStore.StoredItems.get(lastUrl).Items);
                    BackOfficeStore.legderStore.Subscribe(this);
                    GetDataDpTrade(createUrlDPtrade(), edtFromDate.getText().toString());
                }else {
                    lastUrl = createUrl();
                    if (BackOfficeStore.legderStore.StoredItems.containsKey(lastUrl))
                        setLedgerItems(BackOfficeStore.legderStore.StoredItems.get(lastUrl).Items);
                    BackOfficeStore.legderStore.Subscribe(this);
                    GetData(createUrl(), edtFromDate.getText().toString());
                }
                break;

        }
    }
}
