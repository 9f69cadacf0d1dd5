/*
 * Lists advisory calls in a RecyclerView, filtered by three spinners for category, buy/sell side
 * and open/closed status. Views are cached in onCreateView. onViewCreated fills the spinners,
 * gives all three a single shared selection listener, and creates AdvisoryDrawerAdapter with the
 * value of advisoryFragmentType, which subclasses override. Any spinner change copies all three
 * current selections into AdvisoryCall.Filter, then tells the adapter to refill and redraw.
 */
package com.fenrotix.fragments.advisorymainmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.drawerAdapters.AdvisoryDrawerAdapter;
import com.velvidex.exchangeprotocols.General.AdvisoryCall;

public class EquityAdvisoryFragment extends Fragment {
    RecyclerView recyclerEquities;
    Spinner spnr1;
    Spinner spnr2;
    Spinner spnr3;

    public EquityAdvisoryFragment() {
    }

    /**
     * The base value is 0; the derivatives, currency and commodity subclasses return 1, 2 and 3,
     * and that value is all they change.
     */
    public int advisoryFragmentType() { return 0; }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentManager = getActivity().getSupportFragmentManager();
        View view=inflater.inflate(R.layout.fragment_advisory_equities,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerEquities=(RecyclerView) view.findViewById(R.id.recycler_equities);
        spnr1 = (Spinner) view.findViewById(R.id.spnr1);
        spnr2 = (Spinner) view.findViewById(R.id.spnr2);
        spnr3 = (Spinner) view.findViewById(R.id.spnr3);
    }

    private AdvisoryDrawerAdapter advisoryDrawerAdapter;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerEquities.setLayoutManager(new LinearLayoutManager(getActivity()));

        // These labels are copied verbatim into AdvisoryCall.Filter by the listener, so renaming
        // one changes the value stored in the filter. Each array is non-empty, so getSelectedItem
        // never comes back empty-handed.
        String[] Category = new String[] { "All", "Intraday", "BTST", "STBT", "Short Term", "Mid Term", "Long Term" };
        String[] Buysell = new String[] { "All", "Buy", "Sell" };
        String[] OpenClose = new String[] { "All", "Open", "Closed" };

        ArrayAdapter CategoryAdapter = new ArrayAdapter(getActivity(), R.layout.common_spnr_layout, R.id.txt, Category);
        spnr1.setAdapter(CategoryAdapter);

        ArrayAdapter BuysellAdapter = new ArrayAdapter(getActivity(), R.layout.common_spnr_layout, R.id.txt, Buysell);
        spnr2.setAdapter(BuysellAdapter);

        ArrayAdapter OpenCloseAdapter = new ArrayAdapter(getActivity(), R.layout.common_spnr_layout, R.id.txt, OpenClose);
        spnr3.setAdapter(OpenCloseAdapter);

        spnr1.setOnItemSelectedListener(listener);
        spnr2.setOnItemSelectedListener(listener);
        spnr3.setOnItemSelectedListener(listener);

        // The listener below dereferences this field. It is assigned after the listeners are
        // attached, which is fine only because spinners deliver selections later, once laid out;
        // keep it inside onViewCreated.
        advisoryDrawerAdapter = new AdvisoryDrawerAdapter(this.getActivity(), this.advisoryFragmentType());
        recyclerEquities.setAdapter(advisoryDrawerAdapter);
    }
    /**
     * Reads every spinner, not just the one that fired, so the filter always holds a complete set.
     * The values go into fields on AdvisoryCall rather than this fragment, so every page built
     * from this class reads the same filter. The adapter refills before notifyDataSetChanged so
     * the redraw sees the new data.
     */
    private AdapterView.OnItemSelectedListener listener=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            AdvisoryCall.Filter.Category = spnr1.getSelectedItem().toString();
            AdvisoryCall.Filter.Side = spnr2.getSelectedItem().toString();
            AdvisoryCall.Filter.Status = spnr3.getSelectedItem().toString();

            advisoryDrawerAdapter.FillAdvisories();
            advisoryDrawerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private FragmentManager fragmentManager;
}
