/*
 * Shows the detail of one net position in a single-column list and returns to the previous screen
 * when the back image is tapped. The caller assigns the public net field, and onViewCreated hands
 * that one Net to a NetPositionDetailAdapter, so the list is built once from whatever net holds at
 * that moment. The four INetUpdateable callbacks have empty bodies, so trade and product events do
 * not change what is shown after the view is built.
 */
package com.fenrotix.fragments.transactions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.transactions.NetPositionDetailAdapter;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.General.NetProductModification;
import com.velvidex.exchangeprotocols.General.TradeProductModification;
import com.velvidex.exchangeprotocols.interactive.INetUpdateable;
import com.velvidex.exchangeprotocols.interactive.Net;
import com.velvidex.exchangeprotocols.interactive.PositionEventArgs;

public class NetPositionDetailFragment extends Fragment implements INetUpdateable {

    ImageView imgBack;
    CustomText txtHeader;
    RelativeLayout relHeader;
    RecyclerView recyclerNetPosition;

    /**
     * Must be assigned before onViewCreated runs; the adapter is created from it there, and a
     * later assignment does not reach the adapter already attached.
     */
    public Net net;
    private FragmentManager fragmentManager;

    /**
     * The arguments bundle is empty; the position to show reaches the fragment only through the
     * net field.
     */
    public static NetPositionDetailFragment newInstance() {
        NetPositionDetailFragment fragment = new NetPositionDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken from the host activity, so the back button pops that activity's back stack; this
        // needs the fragment to be attached, since a null activity would throw here.
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_net_position_detail, container, false);
        imgBack = view.findViewById(R.id.img_back);
        txtHeader = view.findViewById(R.id.txt_header);
        relHeader = view.findViewById(R.id.rel_header);
        recyclerNetPosition = view.findViewById(R.id.recycler_net_position);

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

        // A span count of 1 makes the grid lay rows out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerNetPosition.setLayoutManager(gridLayoutManager);

        NetPositionDetailAdapter netPositionDetailAdapter = new NetPositionDetailAdapter(net);
        recyclerNetPosition.setAdapter(netPositionDetailAdapter);
    }

    /**
     * Trade, list and product events are accepted but ignored, so the detail list stays as first
     * built.
     */
    @Override
    public void UpdateNetTradeAdded(GenTrade t, GenOrder order) {
    }

    @Override
    public void UpdateNetListChanged(PositionEventArgs e, int count) {

    }

    @Override
    public void UpdateNetTradeProductModified(GenTrade t, TradeProductModification m) {

    }

    @Override
    public void UpdateNetProductMoficiation(NetProductModification m) {

    }


}
