/*
 * Shows a ranked list of market movers whose exchange, instrument type and index are picked in
 * spinners on a filter overlay. The adapter's filter object is both the request and the result
 * holder: ApplyFilter writes the spinner choices into it and asks MyGlobal.toppersDispenser for
 * data, and update copies a matching reply back into it on the UI thread before redrawing. The
 * dispenser subscription is taken in onViewCreated and onResume and dropped in onPause.
 * setMovementType picks the ranking and column titles, and tapping a row opens a price-detail
 * screen.
 */
package com.fenrotix.fragments.marketmovers;

import android.os.Bundle;
import android.os.Handler;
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

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.adapter.marketmovers.TopGainersAdapter;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.fragments.advancefragments.AdvancePriceViewDetailFragment;
import com.fenrotix.fragments.normalFragments.PriceViewDetailFragment;
import com.velvidex.exchangeprotocols.General.ToppersFilter;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.interactive.IToppersUpdateable;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.Objects;

public class TopGainersFragment extends Fragment implements
        IToppersUpdateable,
        TopGainersAdapter.GetInstrument, View.OnClickListener {

    RecyclerView recyclerTopGainers;
    CustomTextButton btnApply,btnCancel;
    /**
     * Read once, when the fragment object is built; its order sets the exchange spinner positions
     * that setInstruments indexes into.
     */
    String[] exchanges = MyGlobal.userDetails.ArrayOfLoginExchanges();
    private TopGainersAdapter adapter;
    private FragmentManager fragmentManager;
    Spinner spnExchange, spnInstrument, spnIndex;
    /**
     * One instrument-type list per exchange family; setInstruments chooses which one the
     * instrument spinner shows.
     */
    String[] nseBseInstrs = new String[]{"EQUITIES", "DEBENTURES", "PREFERENCE", "WARRANTS"};
    String[] nseFOInstrs = new String[]{"FUTIDX", "FUTSTK", "OPTIDX", "OPTSTK"};
    String[] nseCDInstrs = new String[]{"FUTCUR", "OPTCUR", "UNDCUR"};
    String[] mcxInstrs = new String[]{"FUTCOM", "COM", "OPTFUT"};
    String[] ncdexInstrs = new String[]{"FUTCOM", "COMDTY", "OPTFUT"};
    ArrayAdapter<String> adapNseBseInstr;
    ArrayAdapter<String> adapNseFOInstr;
    ArrayAdapter<String> adapNseCDInstr;
    ArrayAdapter<String> adapMcxInstr;
    ArrayAdapter<String> adapNcdexInstr;

    /**
     * Shown in the index spinner; ApplyFilter turns the chosen name into a number with
     * Enums.Index.fromString.
     */
    String[] indices = {"All Indices", "Nifty", "NiftyNext50", "Nifty100", "NiftyMidcap100", "NiftyMidcap50", "NiftyIT", "BankNifty"
            , "NiftyFmcg", "NiftyPse", "NiftyMnc", "NiftyService", "NiftyIndustry", "NiftyEnergy", "NiftyPharma", "NiftyInfra", "NiftyPsuBank"
            , "Sensex", "Bse100", "BseTech", "BsePsu", "BseSectoral", "Bankex", "BseMidcap", "BseSmallcap", "BseIPO"};

    CustomText  txtHeader, txtFilter;

    RelativeLayout relHeader, filterOrder;
    ImageView imgCancel;
    /**
     * A type set before the view exists is kept here and applied in onViewCreated.
     */
    public short movementType = 1;
    LinearLayout linearSpinner;

    CustomText txt11, txt02;
    ImageView imgFilterMarketmovers;

    /**
     * Changing the exchange only swaps the instrument choices; nothing is requested until Apply is
     * pressed.
     */
    AdapterView.OnItemSelectedListener spnExchangeClick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
            setInstruments(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    private void SetFilterTitle() {
        // Joins exchange, instrument and index with hyphens, for example
        // "<exchange>-EQUITIES-<index>".
        String title = Enums.Exchange.toString(adapter.filter.Exchange()) + "-" + adapter.filter.InstrumentName() + "-" + Enums.Index.toString(adapter.filter.Index());
        txtFilter.setText(title);
    }

    /**
     * Stores the type first so it survives when the adapter does not exist yet. It sets the
     * header, the filter's rank type and the two column titles, but sends no request; the new type
     * goes out with the next ApplyFilter.
     */
    public void setMovementType(short type) {

        movementType = type;

        if (adapter == null) return;
        txtHeader.setText(Enums.RankOnType.toString(type));
        adapter.filter.setRankOnType(type);


        // For example, type 3 gives "Value" and "Volume" and type 5 gives "Volume" and "52W High";
        // type 1 and any unknown type fall to the default titles.
        switch (type) {
            case 2:
                txt11.setText("Volume");
                txt02.setText("Change");
                break;
            case 3:
                txt11.setText("Value");
                txt02.setText("Volume");
                break;
            case 4:
                txt11.setText("Volume");
                txt02.setText("Value");
                break;
            case 5:
                txt11.setText("Volume");
                txt02.setText("52W High");
                break;
            case 6:
                txt11.setText("Volume");
                txt02.setText("52W Low");
                break;

            case 1:

            default:
                txt11.setText("Volume");
                txt02.setText("Change");
                break;
        }


    }

    public TopGainersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Taken from the activity, not the child manager, so getInstrument replaces the whole
        // content frame rather than part of this screen.
        fragmentManager= getActivity().getSupportFragmentManager();

        View view = inflater.inflate(R.layout.fragment_top_gainers, container, false);
        txtHeader = (CustomText) view.findViewById(R.id.txt_movement_header);
        txtFilter= (CustomText) view.findViewById(R.id.txt_movement_filter);
        txt11 = (CustomText) view.findViewById(R.id.txt_title11);
        txt02 = (CustomText) view.findViewById(R.id.txt_title02);
        imgFilterMarketmovers = (ImageView) view.findViewById(R.id.img_filter_marketmovers);
        relHeader = (RelativeLayout) view.findViewById(R.id.rel_header);
        recyclerTopGainers = (RecyclerView) view.findViewById(R.id.recycler_top_gainers);

        text = (CustomText) view.findViewById(R.id.text);
        imgCancel = (ImageView) view.findViewById(R.id.img_cancel);

        spnExchange = (Spinner) view.findViewById(R.id.spinner1);
        spnInstrument = (Spinner) view.findViewById(R.id.spinner2);
        spnIndex = (Spinner) view.findViewById(R.id.spinner3);
        linearSpinner = (LinearLayout) view.findViewById(R.id.linear_spinner);
        btnCancel = (CustomTextButton) view.findViewById(R.id.btn_cancel);
        btnApply = (CustomTextButton) view.findViewById(R.id.btn_apply);
        filterOrder = (RelativeLayout) view.findViewById(R.id.filter_order);

        // All four click targets go through onClick.
        imgFilterMarketmovers.setOnClickListener(this);
        imgCancel.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        return view;
    }

    CustomText text;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerTopGainers.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new TopGainersAdapter(getActivity(), this);
        recyclerTopGainers.setAdapter(adapter);

        // Runs now because the adapter has just been created; before this, setMovementType only
        // stored the value.
        setMovementType(movementType);

        setSpinners(view);
        // Called directly so the instrument spinner has items before ApplyFilter reads it below.
        // With no exchanges, position 0 falls back to the NSE/BSE list.
        if (exchanges.length > 0) spnExchange.setSelection(0);
        setInstruments(0);

        // Sends the first request using the spinners' default choices. Subscribed first: a fast answer can
        // arrive before onResume.
        MyGlobal.toppersDispenser.subscribe(this);
        ApplyFilter();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        // Renews the subscription that onPause dropped, so updates arrive again after returning to
        // this screen.
        MyGlobal.toppersDispenser.subscribe(this);


        // Runs on every resume, with a label naming this screen.
        MyGlobal.tryToAutoconnect(true, false, false, "Topppers Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MyGlobal.toppersDispenser.unsubscribe(this);

    }

    private void setSpinners(View view) {
        // Every spinner adapter uses spinner_layout and puts the text in its txtAction view.
        ArrayAdapter<String> adapIndex = new ArrayAdapter<String>(getContext(), R.layout.spinner_layout, R.id.txtAction, indices);
        spnIndex.setAdapter(adapIndex);

        adapNseBseInstr = new ArrayAdapter<String>(getContext(), R.layout.spinner_layout, R.id.txtAction, nseBseInstrs);
        adapNseFOInstr = new ArrayAdapter<String>(getContext(), R.layout.spinner_layout, R.id.txtAction, nseFOInstrs);
        adapNseCDInstr = new ArrayAdapter<String>(getContext(), R.layout.spinner_layout, R.id.txtAction, nseCDInstrs);
        adapMcxInstr = new ArrayAdapter<String>(getContext(), R.layout.spinner_layout, R.id.txtAction, mcxInstrs);
        adapNcdexInstr = new ArrayAdapter<String>(getContext(), R.layout.spinner_layout, R.id.txtAction, ncdexInstrs);

        spnExchange.setOnItemSelectedListener(spnExchangeClick);

        ArrayAdapter<String> adapExchange = new ArrayAdapter<String>(getContext(), R.layout.spinner_layout, R.id.txtAction, exchanges);
        spnExchange.setAdapter(adapExchange);


    }

    private void setInstruments(int position) {
        try {
            // Guards the array index; an out-of-range position shows the NSE/BSE instrument list.
            if (position>=exchanges.length){
                spnInstrument.setAdapter(adapNseBseInstr);
                return;
            }
            String exchange = exchanges[position];
            // Exact, case-sensitive match; any other exchange name, such as a cash segment, uses
            // the NSE/BSE list.
            switch (exchange) {
                case "FNO":
                    spnInstrument.setAdapter(adapNseFOInstr);
                    break;
                case "CD":
                    spnInstrument.setAdapter(adapNseCDInstr);
                    break;
                case "MCX":
                    spnInstrument.setAdapter(adapMcxInstr);
                    break;
                case "Ncdex":
                    spnInstrument.setAdapter(adapNcdexInstr);
                    break;
                default:
                    spnInstrument.setAdapter(adapNseBseInstr);
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Copies all three spinner choices into the shared filter before requesting, so a reply
     * compared in update is checked against this new filter. The exchange and index are converted
     * by Enums, while the instrument keeps its text, for example "OPTSTK".
     */
    public void ApplyFilter() {
        String exchange = (String) spnExchange.getSelectedItem();
        adapter.filter.setExchange(Enums.Exchange.fromString(exchange));

        String instrument = (String) spnInstrument.getSelectedItem();
        adapter.filter.setInstrumentName(instrument);

        String Index = (String) spnIndex.getSelectedItem();
        long index = Enums.Index.fromString(Index);
        adapter.filter.setIndex(index);

        SetFilterTitle();
        MyGlobal.toppersDispenser.request(this);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only a result equal to the current filter is copied in, so replies for an older filter are
     * dropped. The copy and redraw are posted to the main looper so they run on the UI thread whatever
     * thread calls update. If the fragment has no context, requireNonNull throws inside the try and no
     * redraw happens.
     */
    @Override
    public void update(ToppersFilter filr) {


        if (filr.equals(filter())) {

            try {
                Handler mainHandler = new Handler(Objects.requireNonNull(getContext()).getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        filter().FillFrom(filr);  // on the UI thread, not while the list is being bound
                        adapter.notifyDataSetChanged();
                    }
                };
                mainHandler.post(myRunnable);
            } catch (Exception e) {

            }


        }
    }

    @Override
    public ToppersFilter filter() {
        // Valid only after onViewCreated has created the adapter.
        return adapter.filter;
    }

    @Override
    public void getInstrument(Instrument selectedInstrument) {
        // Only a tapped row that is neither series "IX" nor an index instrument opens a detail
        // screen; the rest are ignored.
        if (selectedInstrument == null) return;
        try {
            if (!selectedInstrument.scrip.Series().equals("IX")) {
                if (!selectedInstrument.scrip.IsIndexInstrument()) {
                    // Stored globally before navigating, so the detail screen can read the chosen
                    // instrument.
                    MyGlobal.selectedInstrument = selectedInstrument;
                    if (Constants.isAdvancedVersion) {
                        AdvancePriceViewDetailFragment advancePriceView = new AdvancePriceViewDetailFragment();
                        // Technical data is requested before the advanced detail screen is shown.
                        selectedInstrument.RequestTechnicals();
                        // Added to the back stack, so Back returns to this list; this branch
                        // commits allowing state loss.
                        fragmentManager.beginTransaction().replace(R.id.content_frame, advancePriceView).addToBackStack(advancePriceView.toString()).commitAllowingStateLoss();
                    } else {
                        PriceViewDetailFragment priceViewDetailFragment = PriceViewDetailFragment.newInstance();
                        // The plain detail screen gets the instrument through its field, not
                        // through arguments.
                        priceViewDetailFragment.instrument = selectedInstrument;
                        fragmentManager.beginTransaction().replace(R.id.content_frame, priceViewDetailFragment).addToBackStack(priceViewDetailFragment.toString()).commit();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // The filter icon shows the overlay. Both cancel controls hide it without applying, so the
        // spinners may show choices that differ from the active filter until Apply is pressed.
        switch (v.getId()){
            case R.id.img_filter_marketmovers:
                filterOrder.setVisibility(View.VISIBLE);
                break;
            case R.id.img_cancel:
                filterOrder.setVisibility(View.GONE);
                break;
            case R.id.btn_apply:
                ApplyFilter();
                filterOrder.setVisibility(View.GONE);
                break;
            case R.id.btn_cancel:
                filterOrder.setVisibility(View.GONE);
                break;

        }

    }
}
