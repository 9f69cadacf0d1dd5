/*
 * Runs an equity search screen. Every text change of at least 2 characters queries
 * MyGlobal.getSearchedScrips with 5, type 0, the uppercased text and no expiry or strike, then
 * shows the returned list. Picking a result hides the keyboard and opens an advanced or normal
 * detail fragment, skipping index instruments. The add action opens a dialog of the current price
 * views for the entry in lst1, and that dialog reports back through addtopriceview, which closes
 * it.
 */
package com.fenrotix.fragments.recentsearch;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.fenrotix.fragments.advancefragments.AdvancePriceViewDetailFragment;
import com.fenrotix.fragments.normalFragments.PriceViewDetailFragment;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;

/**
 * Implements both adapters' callbacks like the derivatives screen, but has no segment, expiry or
 * strike filters.
 */
public class EquitySearchFragment extends Fragment implements SearchAdapter.AddToPriceViewInterface, AddToPriceviewAdapter.AddtoPriceview {
    CustomEditText edtSearchEquities;
    RecyclerView recyclerEquities;
    private FragmentManager fragmentManager;
    AlertDialog dialog;
    /**
     * Holds the same list as adapter.instruments, so the dialog's selectedPosition points at the
     * entry the user picked.
     */
    ArrayList<Instrument> lst1 = new ArrayList<>();
    private ArrayList<Integer> expiries = new ArrayList<>();
    private SearchAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity's manager, so detail screens replace the activity's content_frame.
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_equities_search, container, false);
        edtSearchEquities = view.findViewById(R.id.edt_search_equities);
        recyclerEquities = view.findViewById(R.id.recycler_equities);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerEquities.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Handing this fragment to the adapter lets it call getInstrument and addToPriceview.
        adapter = new SearchAdapter(getActivity(), EquitySearchFragment.this);
        recyclerEquities.setAdapter(adapter);
        edtSearchEquities.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change requeries, and changeData drops text shorter than 2
                // characters.
                changeData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Example: typing "ab" queries with 5, 0, "AB", two empty strings and an empty expiries list,
     * then shows the returned list, while typing just "a" keeps the old results.
     */
    private void changeData() {
        String textToSearch = edtSearchEquities.getText().toString();
        if (textToSearch.length() < 2) return;
        short showLimit = 5;
        // Emptied before each query, so every equity search passes an empty list.
        expiries.clear();
        // The type argument 0 differs from the derivatives screen's values 1 to 3.
        ArrayList<Instrument> instruments = MyGlobal.getSearchedScrips(showLimit, 0, textToSearch.toUpperCase(), "", "", expiries);
        adapter.instruments = instruments;
        lst1 = instruments;
        adapter.notifyDataSetChanged();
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
     * Hides the keyboard, then, for a non-null and non-index instrument, stores it in
     * MyGlobal.selectedInstrument and opens the detail screen on the activity's back stack.
     */
    @Override
    public void getInstrument(Instrument instrument) {

        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view, a new View supplies the window token to hide with.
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


            MyGlobal.selectedInstrument = instrument;

            // The advanced path requests technicals and commits allowing state loss; the normal
            // path hands the instrument to the fragment's field and uses a normal commit.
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
     * Builds the add-to-price-view dialog from a snapshot list of the MyGlobal.priceViews values
     * and keeps the dialog in the field for addtopriceview.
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
        Log.d("TAG", "List Size=====>" + priceWatches.size());
        AddToPriceviewAdapter addToPriceviewAdapter = new AddToPriceviewAdapter(getActivity(), lst1, selectedPosition, priceWatches, dialog, EquitySearchFragment.this);
        priceviewRecycler.setAdapter(addToPriceviewAdapter);
        dialog.show();
    }

    /**
     * Only valid after dialogPriceview, which sets the dialog this dismisses.
     */
    @Override
    public void addtopriceview() {
        dialog.dismiss();
        Toast.makeText(getActivity(), "Script added to selected PriceView", Toast.LENGTH_LONG).show();
    }
}
