/*
 * Shows a header with a back image above a vertical list of transactions, and the rows come
 * entirely from TransactionalHistoryAdapter, which is built from the activity alone. onCreateView
 * binds the views and makes the back image pop the activity's fragment back stack. onViewCreated
 * then gives the list bound earlier its layout manager and adapter, so it depends on onCreateView
 * having run first.
 */
package com.fenrotix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.TransactionalHistoryAdapter;
import com.fenrotix.customfont.CustomText;

public class TransactionHistoryFragment extends Fragment {

    LinearLayout linear_filter;
    LinearLayout linear_title;
    RecyclerView recycler_transactional_history;
    private TransactionalHistoryAdapter adapter;


    TextView txt_orderno;
    TextView txt_orderno_value;


    private FragmentManager fragmentManager;
    ImageView imgBack;
    CustomText txtHeader;
    RelativeLayout relHeader;

    public TransactionHistoryFragment() {
    }

    /**
     * The argument bundle is empty and no argument is read back in this class.
     */
    public static TransactionHistoryFragment newInstance() {
        TransactionHistoryFragment fragment = new TransactionHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the fragment is attached when its view is created, since getActivity is used
        // without a check.
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        imgBack = view.findViewById(R.id.img_back);
        txtHeader = view.findViewById(R.id.txt_header);
        relHeader = view.findViewById(R.id.rel_header);

        txt_orderno = view.findViewById(R.id.txt_orderno);
        txt_orderno_value = view.findViewById(R.id.txt_orderno_value);
        linear_filter = view.findViewById(R.id.linear_filter);
        linear_title = view.findViewById(R.id.linear_title);
        recycler_transactional_history = view.findViewById(R.id.recycler_transactional_history);



        // Popping the activity's back stack returns to whatever screen was shown before this one
        // was added.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManager.popBackStack();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A RecyclerView lays out no rows until it has a layout manager, so this is set before the
        // adapter is attached.
        recycler_transactional_history.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TransactionalHistoryAdapter(getActivity());
        recycler_transactional_history.setAdapter(adapter);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
