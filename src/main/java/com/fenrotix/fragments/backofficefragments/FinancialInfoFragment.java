/*
 * Shows the back-office financial summary for one financial year. onViewCreated sets the year
 * field from today's date, builds a request URL from it, shows any list already held in
 * BackOfficeStore.finSummaryStore under that key, subscribes and starts a WebService download.
 * Results come back through Update, and only the item matching lastUrl reaches the list. The
 * filter panel's Apply button repeats the request for the year typed in, and the subscription ends
 * in onDestroyView.
 */
package com.fenrotix.fragments.backofficefragments;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.fenrotix.R;
import com.fenrotix.adapter.FinancialInfoAdapter;
import com.fenrotix.backOffice.BackOfficeStore;
import com.fenrotix.backOffice.FinancialSummaryItem;
import com.fenrotix.backOffice.WebService;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.velvidex.exchangeprotocols.MyGlobal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class FinancialInfoFragment extends Fragment implements BackOfficeStore.FinSummaryStore.IUpdateable, View.OnClickListener {
    ImageView imgBack;
    CustomText txtHeader;
    RelativeLayout relHeader;
    RecyclerView recyclerFinancial;
    CustomEditText edtFinYear;
    private FinancialInfoAdapter adapter;
    /**
     * Kept apart from the adapter so that a list delivered before onViewCreated is still handed to
     * the adapter when it is built.
     */
    private ArrayList<FinancialSummaryItem> lst = new ArrayList<>();
    AppCompatImageView imgFilter;
    CustomTextButton btnApply, btnCancel;
    LinearLayout linearFilter;
    SimpleDateFormat yf = new SimpleDateFormat("yyyy");
    GregorianCalendar tday = new GregorianCalendar();
    /**
     * Starts as the calendar year at construction; onViewCreated recomputes it with the
     * financial-year shift.
     */
    int yr = tday.get(Calendar.YEAR);
    /**
     * Key of the request whose result the screen should show; Update drops any item with a
     * different ID.
     */
    private String lastUrl = "";
    ProgressDialog pd;

    /**
     * The adapter is null until onViewCreated, so earlier calls only store the list. The progress
     * dialog is closed on every call, whether the items are cached or freshly downloaded.
     */
    public void setLedgerItems(ArrayList<FinancialSummaryItem> items) {
        lst = items;
        if (adapter != null) {
            adapter.setItems(lst);
            adapter.notifyDataSetChanged();
        }
        hideProgress();
    }

    public FinancialInfoFragment() {
    }

    public static FinancialInfoFragment newInstance() {
        FinancialInfoFragment fragment = new FinancialInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_financial_info, container,
                false);
        initView(view);
        return view;
    }

    private FragmentManager fragmentManager;

    private void initView(View view) {
        imgBack = view.findViewById(R.id.img_back);
        txtHeader = view.findViewById(R.id.txt_header);
        relHeader = view.findViewById(R.id.rel_header);
        recyclerFinancial = view.findViewById(R.id.recycler_financial);
        imgFilter = view.findViewById(R.id.img_filter);
        edtFinYear = view.findViewById(R.id.edt_fin_year);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnApply = view.findViewById(R.id.btn_apply);
        linearFilter = view.findViewById(R.id.linear_filter);
        imgFilter.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerFinancial.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FinancialInfoAdapter(getActivity(), lst);
        recyclerFinancial.setAdapter(adapter);
        yr = tday.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so indexes 0 to 2 (January to March) count toward the
        // previous year: in March the field shows last year, and from April (index 3) it shows the
        // current one.
        if (tday.get(Calendar.MONTH) < 3) {
            yr--;
        }
        edtFinYear.setText(Integer.toString(yr));
        lastUrl = createUrl();
        // A result fetched earlier for the same URL is shown at once, before the new download
        // finishes.
        if (BackOfficeStore.finSummaryStore.StoredItems.containsKey(lastUrl)) {
            setLedgerItems(BackOfficeStore.finSummaryStore.StoredItems.get(lastUrl).Items);
        }
        // Subscribing before the request starts means the listener is already registered when the
        // download completes.
        BackOfficeStore.finSummaryStore.Subscribe(this);
        GetData(createUrl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with Subscribe in onViewCreated, so the store stops calling into this fragment
        // once its views are gone.
        BackOfficeStore.finSummaryStore.Unsubscribe(this);
    }

    /**
     * Puts a new store item under its ID, replacing any cached one, and hands that same item to
     * WebService to receive the download.
     */
    private void GetData(String Url) {
        MyGlobal.hideKeyboard(getActivity());
        showProgress();
        BackOfficeStore.FinSummaryStore.FinSummaryStoreItem fsStoreItem = new BackOfficeStore.FinSummaryStore.FinSummaryStoreItem(Url);
        BackOfficeStore.finSummaryStore.StoredItems.put(fsStoreItem.ID(), fsStoreItem);
        WebService webService = new WebService(getContext(), Url, fsStoreItem);
        webService.execute();
    }

    private String createUrl() {
        return BackOffice.CreateFinancialSummaryUrl(edtFinYear.getText().toString());
    }

    /**
     * Closes any open dialog first so pd tracks only one. Exceptions are swallowed so a dialog
     * failure cannot stop the request.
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
    public void Update(BackOfficeStore.FinSummaryStore.FinSummaryStoreItem item) {
        // A reply for an outdated lastUrl is ignored, so a slow response for an earlier year
        // cannot replace the list for the year now selected.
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
                // lastUrl is updated before the request, so Update accepts the new year's result
                // and rejects any reply still pending for the old one.
                lastUrl = createUrl();
                GetData(createUrl());
                break;
            case R.id.btn_cancel:
                linearFilter.setVisibility(View.GONE);
                break;
        }
    }
}
