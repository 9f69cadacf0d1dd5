/*
 * Shows a live detail screen for one market instrument: last price, change, five-level buy and
 * sell depth, and the held quantity with its MTM, plus tabbed pages and Buy and Sell buttons that
 * open a new order. onCreateView binds navigation, onViewCreated binds the price fields and builds
 * the tabs and tokValues, and onResume fills the screen and subscribes to the global broadcaster
 * until onPause. Broadcast updates reach update(), which filters by token ID and redraws on the
 * main thread. Headline fields read MyGlobal.selectedInstrument, while the depth rows, the update
 * filter and tokValues use the public instrument field.
 */
package com.fenrotix.fragments.normalFragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenrotix.R;
import com.fenrotix.adapter.TabAdapter;
import com.fenrotix.adapter.normalAdapters.PriceviewDetailAdapter;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.fragments.NewOrderFragment;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.interactive.TokenNetValues;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.Objects;

public class PriceViewDetailFragment extends Fragment implements IPacketUpdateable, View.OnClickListener {

    /**
     * Several of these view fields are assigned in onCreateView and the rest in onViewCreated, so
     * they are null until both have run.
     */
    TextView txtName;
    private FragmentManager fragmentManager;
    private TabAdapter tab_adapter;
    ViewPager viewpager;
    TabLayout tablayout;
    CustomTextButton btnBuy, btnSell;
    CustomText txtHeader, txt_main_ltp, txt_main_change, txtBuyQty1, txtBuyQty2, txtBuyQty3, txtBuyQty4, txtBuyQty5, txtBuyQty6;
    CustomText txtBuyPrice1, txtBuyPrice2, txtBuyPrice3, txtBuyPrice4, txtBuyPrice5;
    CustomText txtSellQty1, txtSellQty2, txtSellQty3, txtSellQty4, txtSellQty5, txtSellQty6;
    CustomText txtSellPrice1, txtSellPrice2, txtSellPrice3, txtSellPrice4, txtSellPrice5;
    ImageView imgBack, img_direction;
    RelativeLayout relHeader;
    /**
     * Built once in onViewCreated from the instrument field, so reassigning instrument later does
     * not change it.
     */
    TokenNetValues tokValues;
    CustomText txtAtp,txtFaceValue_Spot,txtVol,txtTotalQty,txtTotalMTM,txtLakhs,txtLtq,txtLtt;

    private PriceviewDetailAdapter adapter;

    public PriceViewDetailFragment() {
        // Required empty public constructor
    }

    public static PriceViewDetailFragment newInstance() {
        PriceViewDetailFragment fragment = new PriceViewDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigned by the caller, not by this class; while it is null, update() ignores every
     * broadcast and the depth rows are never drawn.
     */
    public Instrument instrument;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity's manager, not the child manager, so back and order navigation act on the
        // activity's back stack.
        fragmentManager = getActivity().getSupportFragmentManager();

        View view = inflater.inflate(R.layout.fragment_priceview_detail, container, false);
        imgBack = view.findViewById(R.id.img_back);
        relHeader = (RelativeLayout) view.findViewById(R.id.rel_header);
        tablayout = view.findViewById(R.id.tablayout);
        viewpager = view.findViewById(R.id.viewpager);
        btnBuy = (CustomTextButton) view.findViewById(R.id.btn_buy);
        btnSell = (CustomTextButton) view.findViewById(R.id.btn_sell);

        imgBack.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        btnSell.setOnClickListener(this);

        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtTotalMTM = view.findViewById(R.id.txt2_value);
        txtTotalQty = view.findViewById(R.id.txt1_value);

        txtHeader = view.findViewById(R.id.txt_header);

        if (MyGlobal.selectedInstrument != null)
            txtHeader.setText(MyGlobal.selectedInstrument.scrip.Label0());

        txt_main_ltp = (CustomText) view.findViewById(R.id.txt_main_ltp);
        img_direction = view.findViewById(R.id.img_direction);
        txt_main_change = (CustomText) view.findViewById(R.id.txt_main_change);
        txtBuyQty1 = (CustomText) view.findViewById(R.id.txtBuyQty1);
        txtBuyQty2 = (CustomText) view.findViewById(R.id.txtBuyQty2);
        txtBuyQty3 = (CustomText) view.findViewById(R.id.txtBuyQty3);
        txtBuyQty4 = (CustomText) view.findViewById(R.id.txtBuyQty4);
        txtBuyQty5 = (CustomText) view.findViewById(R.id.txtBuyQty5);
        txtBuyQty6 = (CustomText) view.findViewById(R.id.txtBuyQty6);
        txtBuyPrice1 = (CustomText) view.findViewById(R.id.txtBuyPrice1);
        txtBuyPrice2 = (CustomText) view.findViewById(R.id.txtBuyPrice2);
        txtBuyPrice3 = (CustomText) view.findViewById(R.id.txtBuyPrice3);
        txtBuyPrice4 = (CustomText) view.findViewById(R.id.txtBuyPrice4);
        txtBuyPrice5 = (CustomText) view.findViewById(R.id.txtBuyPrice5);
        txtSellQty1 = (CustomText) view.findViewById(R.id.txtSellQty1);
        txtSellQty2 = (CustomText) view.findViewById(R.id.txtSellQty2);
        txtSellQty3 = (CustomText) view.findViewById(R.id.txtSellQty3);
        txtSellQty4 = (CustomText) view.findViewById(R.id.txtSellQty4);
        txtSellQty5 = (CustomText) view.findViewById(R.id.txtSellQty5);
        txtSellQty6 = (CustomText) view.findViewById(R.id.txtSellQty6);
        txtSellPrice1 = (CustomText) view.findViewById(R.id.txtSellPrice1);
        txtSellPrice2 = (CustomText) view.findViewById(R.id.txtSellPrice2);
        txtSellPrice3 = (CustomText) view.findViewById(R.id.txtSellPrice3);
        txtSellPrice4 = (CustomText) view.findViewById(R.id.txtSellPrice4);
        txtSellPrice5 = (CustomText) view.findViewById(R.id.txtSellPrice5);


        // Tab pages go in the child fragment manager so they are nested inside this fragment.
        adapter = new PriceviewDetailAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);

        // Tabs are created from the adapter here, which must happen before changeTabsFont walks
        // the tab views.
        tablayout.setupWithViewPager(viewpager);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_active));
        tablayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.tab_normal)
                , ContextCompat.getColor(getActivity(), R.color.white));


        tokValues = new TokenNetValues(instrument);

        // Runs after setupWithViewPager, when the tab views exist to be restyled.
        changeTabsFont();
    }

    /**
     * Walks the TabLayout's first child, the row of tab views, and gives every TextView inside
     * each tab the font from the assets folder.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) tablayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    // Font file is loaded from the assets folder
                    Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");
                    ((TextView) tabViewChild).setTypeface(tf);
                }
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Draws the headline at once rather than waiting for the first broadcast.
        FillData(MyGlobal.selectedInstrument);
        // Calling update directly also posts the depth rows, but only when instrument has the same
        // token ID as the selected instrument.
        update(MyGlobal.selectedInstrument);
        // Subscribed only while resumed; onPause removes the subscription, so hidden screens get
        // no updates.
        MyGlobal.broadcaster.subscribe(this, 2);
        // Passes true so tokValues is refilled on each resume; this needs tokValues from
        // onViewCreated, which always runs before onResume.
        updateMtm(true);
        MyGlobal.tryToAutoconnect(true, false, false, "Price view details Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the subscribe in onResume.
        MyGlobal.broadcaster.unsubscribe(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.getItem(0);
    }

    /**
     * With calculateMtm true, tokValues is refilled before reading; with false, the last computed
     * quantity and MTM are shown again. MTM is formatted to two decimals, so 1234.5 shows as
     * 1234.50.
     */
    public void updateMtm(boolean calculateMtm) {
        if (calculateMtm)
            this.tokValues.Fill();
        String values = Integer.toString(tokValues.qty());
        float mtm = tokValues.mtm();
        txtTotalQty.setText(values);
        txtTotalMTM.setText(String.format("%.2f", mtm));
    }

    /**
     * Fills five bid and ask levels from the current tick of instrument, then the sixth row with
     * total buy and sell quantity as longs.
     */
    private void updateBest5() {
        txtBuyQty1.setText(Integer.toString(instrument.Tick().bidQty1()));
        txtBuyPrice1.setText(Packet.PriceToString(instrument, instrument.Tick().bid1()));
        txtBuyQty2.setText(Integer.toString(instrument.Tick().bidQty2()));
        txtBuyPrice2.setText(Packet.PriceToString(instrument, instrument.Tick().bid2()));
        txtBuyQty3.setText(Integer.toString(instrument.Tick().bidQty3()));
        txtBuyPrice3.setText(Packet.PriceToString(instrument, instrument.Tick().bid3()));
        txtBuyQty4.setText(Integer.toString(instrument.Tick().bidQty4()));
        txtBuyPrice4.setText(Packet.PriceToString(instrument, instrument.Tick().bid4()));
        txtBuyQty5.setText(Integer.toString(instrument.Tick().bidQty5()));
        txtBuyPrice5.setText(Packet.PriceToString(instrument, instrument.Tick().bid5()));
        txtBuyQty6.setText(Long.toString(instrument.Tick().totalBuyQty()));

        txtSellQty1.setText(Integer.toString(instrument.Tick().askQty1()));
        txtSellPrice1.setText(Packet.PriceToString(instrument, instrument.Tick().ask1()));
        txtSellQty2.setText(Integer.toString(instrument.Tick().askQty2()));
        txtSellPrice2.setText(Packet.PriceToString(instrument, instrument.Tick().ask2()));
        txtSellQty3.setText(Integer.toString(instrument.Tick().askQty3()));
        txtSellPrice3.setText(Packet.PriceToString(instrument, instrument.Tick().ask3()));
        txtSellQty4.setText(Integer.toString(instrument.Tick().askQty4()));
        txtSellPrice4.setText(Packet.PriceToString(instrument, instrument.Tick().ask4()));
        txtSellQty5.setText(Integer.toString(instrument.Tick().askQty5()));
        txtSellPrice5.setText(Packet.PriceToString(instrument, instrument.Tick().ask5()));
        txtSellQty6.setText(Long.toString(instrument.Tick().totalSellQty()));

        // Passes false so a market tick only redraws the position, without refilling tokValues.
        updateMtm(false);
    }

    @Override
    public void renew(Instrument instrument, int what) {
    }

    //broadcaster stuff
    @Override
    public void broadcastIsNowConnected() {
    }

    @Override
    public void update(Instrument instrument) {
        // Ignores broadcasts until instrument is set, when the argument is null, or when its token
        // ID differs from this screen's.
        if (this.instrument == null) return;
        if (instrument == null) return;
        if (!this.instrument.scrip.TokenID().equals(instrument.scrip.TokenID())) return;
        try {
            // Redraws are posted to the main looper so views are only touched on the UI thread; if
            // the fragment has no context, the exception is caught and that update is dropped.
            Handler handler = new Handler(Objects.requireNonNull(getContext()).getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FillData(MyGlobal.selectedInstrument);
                    updateBest5();
                }
            });

        } catch (Exception ex) {
        }

    }

    /**
     * Shows the last price and change; the change turns red below zero, blue above zero and black
     * at zero.
     */
    private void FillData(Instrument instrument) {
        if (instrument == null) return;

        txt_main_ltp.setText(Packet.PriceToString(instrument, instrument.Tick().ltp()));
        // Builds the absolute change followed by the percent change in parentheses with a percent
        // sign.
        String change = Packet.PriceToString(instrument, instrument.Tick().change()) + "(" + Packet.PriceToString((short)1,instrument.Tick().percent()) + "%)";
        txt_main_change.setText(change);
        if (instrument.Tick().change() < 0) {
            txt_main_change.setTextColor(this.getResources().getColor(R.color.red_font));
        } else if (instrument.Tick().change() > 0) {
            txt_main_change.setTextColor(this.getResources().getColor(R.color.blue_font));
        } else {
            txt_main_change.setTextColor(Color.BLACK);
        }
        // Compares with the previous tick: 101.5 against 100 shows the up arrow in blue, a fall
        // shows the down arrow in red, and an equal price leaves the arrow and colour as they
        // were.
        if (instrument.Tick().ltp()>instrument.PreviousTick().ltp())
        {
            img_direction.setImageResource(R.drawable.up_arrow);
            txt_main_ltp.setTextColor(this.getResources().getColor(R.color.blue_font));
        }
        else if (instrument.Tick().ltp()<instrument.PreviousTick().ltp())
        {
            img_direction.setImageResource(R.drawable.down_arrow);
            txt_main_ltp.setTextColor(this.getResources().getColor(R.color.red_font));
        }
    }

    @Override
    public Object provider() {
        // Returns the globally selected instrument, not the instrument field.
        return MyGlobal.selectedInstrument;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Back pops the activity back stack.
                fragmentManager.popBackStack();
                break;
            case R.id.btn_buy:
                // Does nothing when no instrument is selected, since the token ID comes from it.
                if (MyGlobal.selectedInstrument==null) return;
                // The order screen gets isNewOrder true, the token ID and side Buy, and replaces
                // content_frame.
                NewOrderFragment newOrderFragment = NewOrderFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNewOrder", true);
                bundle.putString("tokenID", MyGlobal.selectedInstrument.scrip.TokenID());
                bundle.putString("side", "Buy");
                newOrderFragment.setArguments(bundle);
                // Added to the back stack so back returns here; commitAllowingStateLoss lets the
                // commit go through even after state is saved.
                fragmentManager.beginTransaction().replace(R.id.content_frame, newOrderFragment)
                        .addToBackStack(newOrderFragment.toString())
                        .commitAllowingStateLoss();
                break;
            case R.id.btn_sell:
                if (MyGlobal.selectedInstrument==null) return;
                // Same as the Buy path except side is Sell.
                NewOrderFragment newOrderFragment_ = NewOrderFragment.newInstance();
                Bundle bundle_ = new Bundle();
                bundle_.putBoolean("isNewOrder", true);
                bundle_.putString("tokenID", MyGlobal.selectedInstrument.scrip.TokenID());
                bundle_.putString("side", "Sell");
                newOrderFragment_.setArguments(bundle_);
                fragmentManager.beginTransaction().replace(R.id.content_frame, newOrderFragment_)
                        .addToBackStack(newOrderFragment_.toString())
                        .commitAllowingStateLoss();
                break;
        }
    }
}
