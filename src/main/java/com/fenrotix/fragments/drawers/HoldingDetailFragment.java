/*
 * Shows one holding's details in a single-column list and offers Buy and Sell buttons that open
 * the new-order screen for it. The holding is read from the shared MyGlobal.selectedHolding, not
 * from the fragment arguments (newInstance leaves them empty), so a caller must set that field
 * before showing this screen. onCreateView binds the views and routes all three clicks to onClick,
 * and onViewCreated attaches the adapter. placeOrder builds the order arguments and replaces the
 * content frame, keeping this screen on the back stack so that back returns here.
 */
package com.fenrotix.fragments.drawers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.drawerAdapters.HoldingDetailAdapter;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.fragments.NewOrderFragment;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.Objects;

public class HoldingDetailFragment extends Fragment implements View.OnClickListener {


    ImageView imgBack;
    CustomText txtHeader;
    RelativeLayout relHeader;
    RecyclerView recyclerHoldingdetail;
    CustomTextButton btnBuy;
    CustomTextButton btnSell;
    LinearLayout linearBtn;
    private HoldingDetailAdapter adapter;
    private FragmentManager fragmentManager;

    public static HoldingDetailFragment newInstance() {
        HoldingDetailFragment fragment = new HoldingDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the activity's support manager, so transactions replace the activity-wide
        // content_frame; requireNonNull throws if the view is created while the fragment is
        // detached.
        fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();

          View view = inflater.inflate(R.layout.fragment_holding_detail, container, false);
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        txtHeader = (CustomText) view.findViewById(R.id.txt_header);
        relHeader = (RelativeLayout) view.findViewById(R.id.rel_header);
        recyclerHoldingdetail = (RecyclerView) view.findViewById(R.id.recycler_holdingdetail);
        btnBuy = (CustomTextButton) view.findViewById(R.id.btn_buy);
        btnSell = (CustomTextButton) view.findViewById(R.id.btn_sell);
        linearBtn = (LinearLayout) view.findViewById(R.id.linear_btn);
        imgBack.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        btnSell.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A span count of 1 lays the rows out as a single vertical column.
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 1);
        recyclerHoldingdetail.setLayoutManager(mgr);

        // Only the activity is passed in, so this fragment supplies no row data to the adapter.
        adapter = new HoldingDetailAdapter(getActivity());
        recyclerHoldingdetail.setAdapter(adapter);
    }


    private void placeOrder(String side)
    {
        // With no selected holding, a click on Buy or Sell does nothing.
        if (MyGlobal.selectedHolding == null) return;

        // Prefers the Nse instrument and falls back to the Bse one; if neither exists, no order
        // screen opens.
        Instrument ins = MyGlobal.selectedHolding.NseInstrument;
        if (ins == null) ins = MyGlobal.selectedHolding.BseInstrument;
        if (ins == null) return;

        // An instrument whose series is "IX" never opens an order screen.
        if (ins.scrip.Series().equals("IX")) return;

        NewOrderFragment frag = NewOrderFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean("isNewOrder", true);
        // The order screen is given the instrument's token ID string, not the Instrument object.
        args.putString("tokenID", ins.scrip.TokenID());
        args.putString("side", side);
        if (side == "Sell") {
            // A sell is prefilled with the holding's FreeQty and a product code; a buy passes
            // neither, so the order screen starts without them.
            int qty = MyGlobal.selectedHolding.FreeQty();
            args.putInt("qty", qty);
            args.putShort("product", (short)04);
        }

        // False leaves the buy/sell side changeable on the order screen.
        args.putBoolean("disableSide", false);
        frag.setArguments(args);
        // commitAllowingStateLoss lets the transaction run even after the activity saved its
        // state, at the cost of the change being lost if that state is restored.
        fragmentManager.beginTransaction().replace(R.id.content_frame, frag)
                .addToBackStack(frag.toString())
                .commitAllowingStateLoss();

    }


    @Override
    public void onResume() {
        super.onResume();

        // Attempts a reconnect on every resume; the string labels the caller.
        MyGlobal.tryToAutoconnect(true, false, false, "Holding Details Fragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                fragmentManager.popBackStack();
                break;
            case R.id.btn_buy:
                placeOrder("Buy");
                break;
            case R.id.btn_sell:
                placeOrder("Sell");
                break;
        }

    }
}
