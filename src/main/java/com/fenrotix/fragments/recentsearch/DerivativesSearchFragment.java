/*
 * Drives a derivatives search screen made of a text box, a futures/call/put segment, and, for
 * options, an expiry spinner and a strike field, where each edit or selection calls changeData.
 * changeData queries MyGlobal.getSearchedScrips with the current filters and puts the result into
 * both the list adapter and lst1. For options it also rebuilds the expiry spinner from the
 * expiries list it passed to the query. Picking a result hides the keyboard and opens a detail
 * fragment, while the add action opens a dialog of price views built from lst1, which reports back
 * through addtopriceview. Subclasses change only searchFragmentType, which picks the first query
 * argument.
 */
package com.fenrotix.fragments.recentsearch;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.adapter.recentsearch.AddToPriceviewAdapter;
import com.fenrotix.adapter.recentsearch.SearchAdapter;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomRadioText;
import com.fenrotix.fragments.advancefragments.AdvancePriceViewDetailFragment;
import com.fenrotix.fragments.normalFragments.PriceViewDetailFragment;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements the callback interfaces of both SearchAdapter and AddToPriceviewAdapter, and each
 * adapter receives this fragment in its constructor.
 */
public class DerivativesSearchFragment extends Fragment implements SearchAdapter.AddToPriceViewInterface, AddToPriceviewAdapter.AddtoPriceview {

    CustomEditText edtSearchDerivatives;
    RecyclerView recyclerDerivatives;

    private FragmentManager fragmentManager;
    private SearchAdapter adapter;
    CustomRadioText rbCall, rbFut, rbPut;
    SegmentedGroup segment;
    /**
     * Current segment choice, set by the segment listener; it starts at 1 to match the futures
     * button marked selected in onCreateView.
     */
    private int searchInstrument = 1;
    LinearLayout optionBox;
    AppCompatSpinner spnr_exp_date;
    CustomEditText edtStrikePrice;
    /**
     * Last search result, the same list object as adapter.instruments, so the price-view dialog
     * indexes the list the user picked from.
     */
    ArrayList<Instrument> lst1 = new ArrayList<>();
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    private String selectedItem = "";
    AlertDialog dialog;
    /**
     * Passed to each query and read back afterwards to build the spinner entries; it is cleared
     * whenever no expiry is selected.
     */
    private ArrayList<Integer> expiries = new ArrayList<>();ArrayAdapter<String> spnAdapter ;
    /**
     * Backing list of spnAdapter: ArrayAdapter holds this list itself, so it is cleared and
     * refilled in place and then followed by notifyDataSetChanged, whereas assigning a new list
     * would leave the spinner showing the old one.
     */
    public ArrayList<String> str_expiries = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tab_derivatives, container, false);
        // Uses the activity-level manager, so the detail fragments opened from getInstrument
        // replace the activity's content_frame.
        fragmentManager = getActivity().getSupportFragmentManager();
        edtSearchDerivatives = view.findViewById(R.id.edt_search_derivatives);
        recyclerDerivatives = view.findViewById(R.id.recycler_derivatives);
        rbFut = view.findViewById(R.id.rb_fut);
        rbCall = view.findViewById(R.id.rb_call);
        rbPut = view.findViewById(R.id.rb_put);
        segment = view.findViewById(R.id.segment);
        spnr_exp_date = view.findViewById(R.id.spnr_exp_date);
        edtStrikePrice = view.findViewById(R.id.edt_strike_price);
        optionBox = view.findViewById(R.id.optionbox);
        rbFut.setSelected(true);
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerDerivatives.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passing this fragment lets the adapter call getInstrument and addToPriceview.
        adapter = new SearchAdapter(getActivity(), DerivativesSearchFragment.this);
        recyclerDerivatives.setAdapter(adapter);

        // Each keystroke triggers a fresh query, and changeData itself ignores text shorter than 2
        // characters.
        edtSearchDerivatives.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Strike price edits also requery, though the strike value is read only for call and put
        // searches.
        edtStrikePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        segment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Call and put show the expiry/strike box and requery so the expiry list gets
                // rebuilt. Futures hides the box and empties the spinner list but does not
                // requery, so the shown results stay until the next edit.
                switch (checkedId) {
                    case R.id.rb_call:
                        optionBox.setVisibility(View.VISIBLE);
                        searchInstrument = 2;
                        changeData();
                        break;
                    case R.id.rb_put:
                        optionBox.setVisibility(View.VISIBLE);
                        searchInstrument = 3;
                        changeData();
                        break;
                    case R.id.rb_fut:
                        optionBox.setVisibility(View.GONE);
                        searchInstrument = 1;
                        str_expiries.clear();
                        spnAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        spnAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, R.id.txtAction, str_expiries);
        spnr_exp_date.setAdapter(spnAdapter);

        // Picking an expiry requeries with that expiry as a filter; because the expiry is then
        // non-empty, changeData leaves the spinner list as it is.
        spnr_exp_date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                changeData();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }



    /**
     * Builds the query from the text box, fragment type, segment, spinner and strike field, then
     * replaces the shown results. Example: in a CurrencySearchFragment with Call checked, no
     * expiry chosen and text "ab", it sends 144, 2, "AB", "", the strike text and an emptied
     * expiries list, then rebuilds the spinner from expiries.
     */
    private void changeData() {

        String textToSearch = edtSearchDerivatives.getText().toString();
        // Empty or one-character text leaves the previous results on screen, so querying starts at
        // 2 characters.
        if (textToSearch.length() < 2) return;
        int limit1 = 0;
        // searchFragmentType values 1, 2 and 3 map to 10, 144 and 96; any other value returns
        // without querying.
        switch (searchFragmentType()) {
            case 1:
                limit1 = 10;
                break;
            case 2:
                limit1 = 144;
                break;
            case 3:
                limit1 = 96;
                break;
            default:
                return;
        }
        boolean requestDerivatives = false;
        boolean updateExpieres = true;
        String expiryString = "";
        String strikePrice ="";

        // 1 = futures, 2 = call, 3 = put
        switch (searchInstrument) {
            // Futures never filter by expiry or strike, so both stay empty.
            case 1:
                expiryString = "";
                updateExpieres =false;
                break;
            case 2:
            case 3:
                // getSelectedItem gives null when the spinner has nothing selected, and that
                // becomes an empty expiry.
                Object selItem = spnr_exp_date.getSelectedItem();
                expiryString = selItem != null ? (String)selItem : "";
                if(expiryString == null) expiryString = "";
                requestDerivatives = true;
                strikePrice = edtStrikePrice.getText().toString().toString();
                break;
            default:
                break;
        }

        // The final update flag depends only on whether an expiry is set. With none, expiries is
        // emptied before the query and the spinner may be rebuilt from it afterwards; with one
        // chosen, the list is kept and the spinner keeps its entries.
        if (expiryString.equals("")) {
            expiries.clear();
            updateExpieres = true;
        } else {
            updateExpieres = false;
        }

        // The text is uppercased first, so "abc" and "ABC" send the same query.
        ArrayList<Instrument> instruments = MyGlobal.getSearchedScrips((short)limit1, searchInstrument, textToSearch.toUpperCase(), expiryString, strikePrice, expiries);
        // The adapter and lst1 share one list object, so a position taken from the result list is
        // valid in lst1 for the dialog.
        adapter.instruments =instruments;
        lst1 = instruments;
        // Only call or put searches without a chosen expiry rebuild the spinner; futures searches
        // and searches with an expiry leave it untouched.
        if(requestDerivatives == true && updateExpieres == true) {

            str_expiries.clear();

            for(int i = 0; i < expiries.size(); i++) {
                // Each integer expiry becomes its series string via Packet.seriesFromExpiry, and
                // the comparator below expects that text in ddMMMyy form.
                str_expiries.add(Packet.seriesFromExpiry(expiries.get(i)));
            }

            // Sorts by parsed date rather than by text, because text order on ddMMMyy would put a
            // day-01 entry of a later month before a day-15 entry of an earlier month. If either
            // string fails to parse, that pair falls back to plain text order.
            Collections.sort(str_expiries, new Comparator<String>() {
                @Override
                public int compare(String str1, String str2) {
                    SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyy");
                    int status;
                    try {
                        status = sdf.parse(str1).compareTo(sdf.parse(str2));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        status = str1.compareTo(str2);
                        return status;
                    }
                    return status;
                }
            });
            // The spinner is refreshed only after the list is fully rebuilt and sorted.
            spnAdapter.notifyDataSetChanged();
        }

        // Results are refreshed on every query that passes the length and type checks, whatever
        // the spinner branch did.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds a dialog listing a copy of the MyGlobal.priceViews values for the entry at
     * selectedPosition in lst1. The dialog is kept in the field so addtopriceview can dismiss it
     * later.
     */
    public void dialogPriceview(int selectedPosition) {

        dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_dialog_price, null);
        dialog.setView(dialogLayout);
        dialog.setCanceledOnTouchOutside(true);

        RecyclerView priceviewRecycler = dialogLayout.findViewById(R.id.recycler_addto_priceview);
        priceviewRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList priceWatches = new ArrayList<>(MyGlobal.priceViews.values());
        // Receives the dialog and this fragment so it can report a completed add through
        // addtopriceview.
        AddToPriceviewAdapter addToPriceviewAdapter = new AddToPriceviewAdapter(getActivity(), lst1, selectedPosition, priceWatches, dialog, DerivativesSearchFragment.this);
        priceviewRecycler.setAdapter(addToPriceviewAdapter);
        dialog.show();
    }


    @Override
    public void addToPriceview(int selectedPosition) {

        dialogPriceview(selectedPosition);
    }

    @Override
    public void showLastVisitedPriceView() {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.showPriceView();
    }


    /**
     * Hides the keyboard first, even for a null instrument, and then opens a detail screen only
     * for non-index instruments.
     */
    @Override
    public void getInstrument(Instrument instrument) {

        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            // With no focused view, a new View stands in so there is always a view whose window
            // token can be passed.
            View view = getActivity().getCurrentFocus();
            if (view == null) {
                view = new View(getActivity());
            }
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (instrument == null) return;
        try {
            // Index instruments do not open a detail view
            if (instrument.scrip.Series().equals("IX") || instrument.scrip.IsIndexInstrument())
                return;

            // Set before the transaction so the chosen instrument is already global when the
            // detail fragment is created.
            MyGlobal.selectedInstrument = instrument;

            // The advanced path requests technicals and hands the fragment no instrument directly,
            // while the normal path sets the fragment's instrument field. Both replace
            // content_frame and add to the back stack, so Back returns to this search.
            if (Constants.isAdvancedVersion) {
                AdvancePriceViewDetailFragment advancePriceViewDetailFragment = new AdvancePriceViewDetailFragment();
                instrument.RequestTechnicals();
                fragmentManager.beginTransaction().replace(R.id.content_frame, advancePriceViewDetailFragment).addToBackStack(advancePriceViewDetailFragment.toString()).commitAllowingStateLoss();
            } else {
                PriceViewDetailFragment surFragment = PriceViewDetailFragment.newInstance();
                surFragment.instrument = instrument;

                fragmentManager.beginTransaction().replace(R.id.content_frame, surFragment).addToBackStack(surFragment.toString()).commit();

            }
        } catch (Exception e) {
        }

    }

    /**
     * Requires dialogPriceview to have run first, since this dismisses the dialog it stored.
     */
    @Override
    public void addtopriceview() {

        dialog.dismiss();
        Toast.makeText(getActivity(), "Script added to selected priceview", Toast.LENGTH_LONG).show();
    }

    /**
     * The base type is 1, CurrencySearchFragment returns 2 and CommoditySearchFragment returns 3,
     * and changeData turns these into its first query argument.
     */
    public int searchFragmentType() {
        return 1;
    }
}
