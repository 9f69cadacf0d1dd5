/*
 * Shows the details of one GenTrade in a single-column list, with a back image that pops the
 * activity's fragment back stack.
 */
package com.fenrotix.fragments.transactions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.transactions.TradeDetailAdapter;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.General.GenTrade;

public class TradeDetailFragment extends Fragment {
    private FragmentManager fragmentManager;

    ImageView imgBack;
    CustomText txtHeader;
    RelativeLayout relHeader;
    RecyclerView recyclerTradeDetail;
    /**
     * The caller must set this before the view is created, because onViewCreated hands it to
     * TradeDetailAdapter. It is held only in this field, not in the arguments Bundle.
     */
    public GenTrade trade;
    public static TradeDetailFragment newInstance() {
        TradeDetailFragment fragment = new TradeDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // Taken from the hosting activity so that the back handler pops the activity-level back
        // stack.
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_trade_detail, container, false);
        imgBack = view.findViewById(R.id.img_back);
        txtHeader = view.findViewById(R.id.txt_header);
        relHeader = view.findViewById(R.id.rel_header);
        recyclerTradeDetail = view.findViewById(R.id.recycler_trade_detail);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the most recent back-stack entry; this closes the screen only if the
                // screen was added with the back stack.
                fragmentManager.popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerTradeDetail.setLayoutManager(layoutManager);
        TradeDetailAdapter tradeDetailAdapter = new TradeDetailAdapter(trade);
        recyclerTradeDetail.setAdapter(tradeDetailAdapter);

    }
}
