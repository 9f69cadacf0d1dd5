/*
 * Fills a vertical list with rows from CoprateActionAdvanceAdapter. onCreateView inflates the
 * layout and finds the RecyclerView, and onViewCreated then attaches the layout manager and
 * adapter. Each time the screen returns to the foreground it asks MyGlobal to try an automatic
 * connection.
 */
package com.fenrotix.fragments.advancefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.advanceadapters.CoprateActionAdvanceAdapter;
import com.velvidex.exchangeprotocols.MyGlobal;

public class CorporateActionAdvanceFragment extends Fragment {
    RecyclerView recyclerCoprateaction;
    private FragmentManager fragmentManager;
    private CoprateActionAdvanceAdapter adapter;

    public CorporateActionAdvanceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentManager = getActivity().getSupportFragmentManager();
        View v = inflater.inflate(R.layout.fragment_coprate_actionadvance, container, false);
        // This field is assigned here and first used in onViewCreated, so the adapter setup
        // depends on onCreateView having run first.
        recyclerCoprateaction = v.findViewById(R.id.recycler_coprateaction);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first one, so the connection attempt repeats
        // whenever the user comes back to this screen.
        MyGlobal.tryToAutoconnect(true,false,false,"CA Fragments" );

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerCoprateaction.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is built on each view creation, so returning from the back stack starts
        // with a fresh adapter.
        adapter = new CoprateActionAdvanceAdapter(getActivity());
        recyclerCoprateaction.setAdapter(adapter);

    }
}
