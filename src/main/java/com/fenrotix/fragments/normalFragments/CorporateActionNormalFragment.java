/*
 * Shows a vertically scrolling list whose rows come entirely from CorporateActionNormalAdapter:
 * onCreateView inflates the layout, gives the recycler a LinearLayoutManager and attaches a fresh
 * adapter built from the host activity.
 */
package com.fenrotix.fragments.normalFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.normalAdapters.CorporateActionNormalAdapter;

public class CorporateActionNormalFragment extends Fragment {
    RecyclerView recycler_corporateaction;
    private CorporateActionNormalAdapter adapter;
    private FragmentManager fragmentManager;

    /**
     * Attaches an empty argument bundle, so the fragment needs no parameters to be recreated by
     * the framework.
     */
    public static CorporateActionNormalFragment newInstance() {
        CorporateActionNormalFragment fragment = new CorporateActionNormalFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_normal_corporate_action, container, false);
        recycler_corporateaction = view.findViewById(R.id.recycler_corporateaction);
        recycler_corporateaction.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given only the activity and no data list, so whatever rows appear are
        // supplied by the adapter itself.
        adapter = new CorporateActionNormalAdapter(getActivity());
        recycler_corporateaction.setAdapter(adapter);
        return view;
    }

}
