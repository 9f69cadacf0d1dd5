/*
 * Advisory page: inflates its layout, gives the RecyclerView a vertical LinearLayoutManager and an
 * AdvisoryAdapter built from the activity, and on every resume asks MyGlobal to try to
 * auto-connect.
 */
package com.fenrotix.fragments.advancefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.advanceadapters.AdvisoryAdapter;
import com.velvidex.exchangeprotocols.MyGlobal;

public class AdvisoryFragment extends Fragment {
    private FragmentManager fragmentManager;

    private AdvisoryAdapter advisoryAdapter;

    RecyclerView recyclerAdvisory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentManager = getActivity().getSupportFragmentManager();

        View vw = inflater.inflate(R.layout.fragment_advisory_advance, container, false);

        recyclerAdvisory = vw.findViewById(R.id.recycler_advisory);

        return  vw;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyGlobal.tryToAutoconnect(true, false, false, "Advisory Fragment");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here, after onCreateView has looked up the RecyclerView, and before the adapter is
        // attached.
        recyclerAdvisory.setLayoutManager(new LinearLayoutManager(getActivity()));

        advisoryAdapter = new AdvisoryAdapter(getActivity());
        recyclerAdvisory.setAdapter(advisoryAdapter);
    }
}
