/*
 * Inflates the fragment_rs layout and shows it with no data binding. The activity's fragment
 * manager is kept in a field, and onViewCreated adds nothing beyond the base call.
 */
package com.fenrotix.fragments.normalFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrotix.R;

public class RSFragment extends Fragment  {
    private FragmentManager fragmentManager;
    public RSFragment() {
        // Required empty public constructor
    }

    public static RSFragment newInstance() {
        RSFragment fragment = new RSFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored before inflation; nothing else in the class reads it.
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_rs, container, false);
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
