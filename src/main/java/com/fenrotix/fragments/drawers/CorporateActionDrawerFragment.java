/*
 * Lists corporate actions from the global per-key lists, keeping those whose ex-date falls in the
 * window chosen by a period spinner, ordered newest ex-date first. The filter icon shows a panel
 * holding the spinner. Apply hides the panel, then rebuilds and redraws the list. Cancel and the
 * close icon only hide the panel. The adapter's Fill reads the outer fragment's spinner and writes
 * its filter caption. It therefore needs the views bound in onCreateView and a spinner that
 * already has its adapter, which is the order onViewCreated follows.
 */
package com.fenrotix.fragments.drawers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.velvidex.exchangeprotocols.General.CorporateActionCompact;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CorporateActionDrawerFragment extends Fragment implements View.OnClickListener {
    RecyclerView recyclerCorporateaction;
    ImageView imgBack;
    CustomText txtHeader;
    RelativeLayout relHeader;
    ImageView imgFilterCorporateAction;
    RelativeLayout filterCorporateAction;
    RelativeLayout relHeader2;
    LinearLayout linear;
    CustomText text;
    CustomText txtFilterDetails;
    View view;
    ImageView imgCancel;
    Spinner spnPeriod;
    CustomTextButton btnCancel;
    CustomTextButton btnApply;
    private FragmentManager fragmentManager;
    private CorporateActionDrawerAdapter adapter;
    private ArrayList<String> spnr = new ArrayList<>();
    /**
     * These labels must match the case strings in Fill exactly. Any other text falls through to
     * the default "forthcoming" window.
     */
    private ArrayList<String> arrayPeriods = new ArrayList<>();
    public CorporateActionDrawerFragment() {
        // Required empty public constructor
    }

    public static CorporateActionDrawerFragment newInstance( ) {
        CorporateActionDrawerFragment fragment = new CorporateActionDrawerFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_corporate_action, container, false);
        imgBack = view.findViewById(R.id.img_back);
        txtHeader = view.findViewById(R.id.txt_header);
        relHeader = view.findViewById(R.id.rel_header);
        imgFilterCorporateAction = view.findViewById(R.id.img_filter_corporate_action);
        relHeader2 = view.findViewById(R.id.rel_header2);
        recyclerCorporateaction = view.findViewById(R.id.recycler_corporateaction);
        linear = view.findViewById(R.id.linear);
        text = view.findViewById(R.id.text);
        txtFilterDetails = view.findViewById(R.id.txtFiterDetail);
        imgCancel = view.findViewById(R.id.img_cancel);
        spnPeriod = view.findViewById(R.id.spinner2);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnApply = view.findViewById(R.id.btn_apply);
        filterCorporateAction = view.findViewById(R.id.filter_corporate_action);
        imgBack.setOnClickListener(this);
        imgFilterCorporateAction.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        imgCancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerCorporateaction.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CorporateActionDrawerAdapter(getActivity());
        recyclerCorporateaction.setAdapter(adapter);
        // "All Forthcoming" comes first, so it is the spinner's default selection and drives the
        // first Fill.
        arrayPeriods = new ArrayList<>();
        arrayPeriods.add("All Forthcoming");
        arrayPeriods.add("Last Week");
        arrayPeriods.add("Last Month");
        arrayPeriods.add("Last Year");
        arrayPeriods.add("All");
        ArrayAdapter<String> spnPeriodAdapter;
        spnPeriodAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, R.id.txtAction, arrayPeriods);
        spnPeriod.setAdapter(spnPeriodAdapter);
        spnPeriod.setOnItemSelectedListener(onPeriodSelected);
        // Fill must follow spnPeriod.setAdapter, because it calls getSelectedItem(), which would
        // be null on a spinner without items.
        adapter.Fill();
        txtFilterDetails.setText(spnPeriod.getSelectedItem().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        MyGlobal.tryToAutoconnect(true, false, false, "CA Drawer Fragment");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                fragmentManager.popBackStack();
                break;
            case R.id.img_filter_corporate_action:
                filterCorporateAction.setVisibility(View.VISIBLE);
                break;
            // Fill replaces the adapter's whole list, so a full notifyDataSetChanged is needed to
            // redraw it.
            case R.id.btn_apply:
                filterCorporateAction.setVisibility(View.GONE);
                adapter.Fill();
                adapter.notifyDataSetChanged();
                break;
            // Cancel does not reset the spinner. The new period stays selected while the list and
            // caption still show the old one, until the next Apply.
            case R.id.btn_cancel:
                filterCorporateAction.setVisibility(View.GONE);
                break;
            case R.id.img_cancel:
                filterCorporateAction.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }


    public class CorporateActionDrawerAdapter extends RecyclerView.Adapter<CorporateActionDrawerAdapter.MainCAHolder> {

        private Context mContext;
        private ArrayList<CorporateActionCompact> actions = new ArrayList<>();

        public CorporateActionDrawerAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Builds the list from a window of seconds since 1980, with both bounds exclusive. The
         * default window starts one day before today (T − 86400) and has no upper limit. "Last
         * Week" keeps T − 691200 < ExDate < T, which is eight days back because the one-day offset
         * stays. "Last Month" and "Last Year" subtract 31 and 365 days in the same way. "All"
         * keeps ExDate > 0. The largest offset, 31,536,000, fits in an int.
         */
        private void Fill(){
            int todayMORNING = Packet.todayAsSecondsSince1980() - 86400;
            String period = spnPeriod.getSelectedItem().toString();
            txtFilterDetails.setText(period);
            int todayNIGHT = Integer.MAX_VALUE;

            switch (period)
            {
                case "Last Week":
                    todayMORNING = todayMORNING - ( 86400 * 7 );
                    todayNIGHT = Packet.todayAsSecondsSince1980();
                    break;
                case "Last Month":
                    todayMORNING = todayMORNING - ( 86400 * 31 );
                    todayNIGHT = Packet.todayAsSecondsSince1980();
                    break;
                case "Last Year":
                    todayMORNING = todayMORNING - ( 86400 * 365 );
                    todayNIGHT = Packet.todayAsSecondsSince1980();
                    break;
                case "All":
                    todayMORNING = 0;
                    break;
            }


            ArrayList<CorporateActionCompact> weekActions = new ArrayList<>();
            for(ArrayList<CorporateActionCompact> lst : MyGlobal.corporateActions.values()){
                for(CorporateActionCompact ca : lst){
                    // Entries with an empty symbol are skipped whatever their date.
                    if (ca.Symbol().equals("")) continue;
                    if ((ca.ExDate()> todayMORNING) && (ca.ExDate()<todayNIGHT) ){
                        weekActions.add(ca);
                    }
                }
            }
            // Swapping rhs and lhs sorts by descending ex-date. Integer.compare avoids the
            // overflow that subtracting the two values could cause.
            Collections.sort(weekActions, new Comparator<CorporateActionCompact>() {
                @Override
                public int compare(CorporateActionCompact lhs, CorporateActionCompact rhs) {
                    return Integer.compare(rhs.ExDate(), lhs.ExDate());
                }
            });
            // Only the list reference is swapped; the caller must notify the adapter for the
            // screen to change.
            this.actions = weekActions;
        }

        @NonNull
        @Override
        public MainCAHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_main_corporate_action, parent, false);
            return new MainCAHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MainCAHolder holder, final int position) {
            final CorporateActionCompact item = actions.get(position);
            holder.txtSymbol.setText(item.Symbol());
            holder.txtPurpose.setText(item.Purpose());
            holder.txtExDate.setText(Packet.seriesFromExpiry(item.ExDate()));
        }

        @Override
        public int getItemCount() {
            return actions.size();
        }


        public class MainCAHolder extends RecyclerView.ViewHolder {
            CustomText txtSymbol;
            CustomText txtPurpose;
            CustomText txtExDate;
            public MainCAHolder(@NonNull View itemView) {
                super(itemView);
                txtSymbol = itemView.findViewById(R.id.txtSymbol);
                txtPurpose = itemView.findViewById(R.id.txtPurpose);
                txtExDate = itemView.findViewById(R.id.txtExDate);
            }
        }
    }
    /**
     * Selecting a period does nothing by itself; the choice takes effect only when Apply calls
     * Fill.
     */
    private AdapterView.OnItemSelectedListener onPeriodSelected = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };







}
