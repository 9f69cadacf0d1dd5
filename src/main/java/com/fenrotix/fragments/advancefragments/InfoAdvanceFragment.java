/*
 * Shows an info panel for the selected instrument: a small intraday chart, a two-column grid of
 * eight label/value rows, and Buy and Sell buttons. addData builds the rows in a fixed order, and
 * FillData overwrites their values by index, so the two must stay in step. While resumed, update
 * refreshes the grid and renew rebuilds the chart on the main thread, both only for the selected
 * instrument's token. Tapping the chart opens FullChartViewFragment and the buttons open
 * NewOrderFragment; each replaces content_frame and is added to the back stack so back returns
 * here.
 */
package com.fenrotix.fragments.advancefragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.normalAdapters.InfoAdapter;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.fragments.NewOrderFragment;
import com.fenrotix.globals.ChartFactory;
import com.fenrotix.model.Info;
import com.velvidex.exchangeprotocols.Bse.MarketPictureRecord3;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;
import com.ixvevio.charting.visuals.IxveVioSurface;

import java.util.ArrayList;

public class InfoAdvanceFragment extends Fragment implements IPacketUpdateable, View.OnClickListener {

    LinearLayout linearChart, linearBtn;
    RecyclerView recyclerInfo;
    private InfoAdapter adapter;
    private IxveVioSurface chart_info;
    /**
     * Shared with InfoAdapter. The fixed indices are 0 DPR High, 1 DPR Low, 2 value, 3 OI, 4 tick
     * size, 5 lot, 6 Spot or FV, and 7 ISIN.
     */
    private ArrayList<Info> data;

    private FragmentManager fragmentManager;

    CustomTextButton btnBuy, btnSell;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_info_advance, container, false);

        chart_info = view.findViewById(R.id.chart_info);
        recyclerInfo = view.findViewById(R.id.recycler_info);
        btnBuy = view.findViewById(R.id.btn_buy);
        btnSell = view.findViewById(R.id.btn_sell);
        linearChart = view.findViewById(R.id.linear_chart);
        linearBtn = view.findViewById(R.id.linear_btn);

        btnBuy.setOnClickListener(this);
        btnSell.setOnClickListener(this);
        linearChart.setOnClickListener(this);

        // The rows must exist before the adapter is built from them, and before FillData indexes
        // into them in onResume.
        addData();

        // With two columns, the eight rows show as four lines of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerInfo.setLayoutManager(gridLayoutManager);
        adapter = new InfoAdapter(getActivity(), data);
        recyclerInfo.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Intraday bars are requested first. The chart is then built from whatever the instrument
        // already holds, and renew rebuilds it when intraday bar packets arrive.
        downloadBars();
        createChart();
    }

    @Override
    public void onPause() {
        super.onPause();
        MyGlobal.broadcaster.unsubscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Filling before subscribing shows current values at once instead of waiting for the next
        // update.
        FillData(MyGlobal.selectedInstrument);
        MyGlobal.broadcaster.subscribe(this, 2);
        MyGlobal.tryToAutoconnect(false, true, true, "Adv Info  Fragment");

    }

    public void FillData(Instrument inst) {

        if (inst == null) {
            return;
        }

        // Rows 0 and 1 default to the scrip's price range, row 2 shows the tick's value, and row 3
        // shows open interest as an integer.
        data.get(0).setValue(Packet.PriceToString(inst, inst.scrip.HighPriceRange()));
        data.get(1).setValue(Packet.PriceToString(inst, inst.scrip.LowPriceRange()));
        data.get(2).setValue(Packet.PriceToString(inst, inst.Tick().value()));
        data.get(3).setValue(Integer.toString(inst.Tick().oi()));

        // exchange 4 takes the circuit limits from its market picture record
        if (inst.scrip.Exchange() == 4) {

            // For exchange 4, a MarketPictureRecord3 tick replaces rows 0 and 1 with its circuit
            // limits. Other tick types keep the scrip's price range.
            if (inst.Tick() instanceof MarketPictureRecord3) {
                MarketPictureRecord3 ticks3 = (MarketPictureRecord3) inst.Tick();

                // Limits are scaled by 0.01, so an upperCktLimit of 12345 becomes 123.45 before
                // formatting.
                float highPrice = ticks3.upperCktLimit() * .01f;
                float lowPrice = ticks3.lowerCktLimit() * .01f;

                data.get(0).setValue(Packet.PriceToString(inst, highPrice));
                data.get(1).setValue(Packet.PriceToString(inst, lowPrice));
            }
        }

        data.get(4).setValue(Packet.PriceToString(inst, inst.scrip.TickSize()));
        data.get(5).setValue(Integer.toString(inst.scrip.BoardLotQty()));

        // Exchanges 2 and 16 retitle row 6 "Spot" and show the underlying asset's last traded
        // price. With no asset, the row keeps its previous value.
        if (inst.scrip.Exchange() == 2) {
            data.get(6).setTitle("Spot");
            if (inst.asset() != null) {
                data.get(6).setValue(Packet.PriceToString(inst, inst.asset().Tick().ltp()));
            }
        } else if (inst.scrip.Exchange() == 16) {
            data.get(6).setTitle("Spot");
            if (inst.asset() != null) {
                data.get(6).setValue(Packet.PriceToString(inst, inst.asset().Tick().ltp()));
            }
        } else {
            // All other exchanges show face value: BasePrice_FaceValue is scaled by 0.01, so 1000
            // gives 10.
            data.get(6).setTitle("FV");
            data.get(6).setValue(Packet.PriceToString(inst, 0.01f * inst.scrip.BasePrice_FaceValue()));
        }

        data.get(7).setValue(inst.scrip.ISIN());

        // One full refresh redraws all eight rows after the values are written.
        adapter.notifyDataSetChanged();
    }

    /**
     * Rows 0 to 3 get only a title, while rows 4 to 7 start with an empty value. Row 6's title is
     * replaced by FillData according to the exchange.
     */
    public void addData() {
        data = new ArrayList<>();

        Info info = new Info();
        info.setTitle("DPR High");
        data.add(info);

        info = new Info();
        info.setTitle("DPR Low");
        data.add(info);

        info = new Info();
        info.setTitle("Value in lakhs");
        data.add(info);

        info = new Info();
        info.setTitle("OI");
        data.add(info);

        info = new Info();
        info.setTitle("Tick");
        info.setValue("");
        data.add(info);

        info = new Info();
        info.setTitle("Lot");
        info.setValue("");
        data.add(info);

        info = new Info();
        info.setTitle("Spot");
        info.setValue("");
        data.add(info);

        info = new Info();
        info.setTitle("ISIN");
        info.setValue("");
        data.add(info);
    }

    /**
     * Skips the build when no instrument is selected or the fragment has no context, for example
     * after it is detached.
     */
    public void createChart() {
        if (MyGlobal.selectedInstrument == null) {
            return;
        }

        Context context = getContext();
        if (context != null) {
            ChartFactory.CreateInfoChart(chart_info, MyGlobal.selectedInstrument, context);
        }
    }

    private void downloadBars() {
        if (MyGlobal.selectedInstrument == null) return;
        // Only intraday bars are requested, matching the intraday chart and the 0x20 filter in
        // renew.
        MyGlobal.selectedInstrument.downloadIntradayBars();
    }

    @Override
    public void update(Instrument instrument) {

        if (MyGlobal.selectedInstrument == null) return;
        // Updates for any instrument other than the selected token are ignored.
        if (!MyGlobal.selectedInstrument.scrip.TokenID().equals(instrument.scrip.TokenID()))
            return;

        try {

            // FillData is posted to the main looper because it changes adapter data. A missing
            // context throws, and the catch drops the refresh.
            Handler handler = new Handler(getContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {

                    FillData(MyGlobal.selectedInstrument);
                }
            });
        } catch (Exception err) {
        }
    }

    @Override
    public void renew(Instrument instrument, int packetType) {

        if (MyGlobal.selectedInstrument == null) return;
        if (instrument == null) return;
        // Only intraday bar packets (flag 0x20) rebuild this chart; other packet kinds return
        // here.
        if ((packetType & 0x20) != 0x20)
            return;

        if (!MyGlobal.selectedInstrument.scrip.TokenID().equals(instrument.scrip.TokenID()))
            return;

        try {

            Handler handler = new Handler(getContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {

                    createChart();
                }
            });
        } catch (Exception err) {
        }
    }

    @Override
    public void broadcastIsNowConnected() {

    }

    @Override
    public Object provider() {
        return MyGlobal.selectedInstrument;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_buy:
                openNewOrder("Buy");
                break;

            case R.id.btn_sell:
                openNewOrder("Sell");
                break;

            case R.id.linear_chart:

                FullChartViewFragment myFragment = FullChartViewFragment.newInstance();

                // commitAllowingStateLoss lets the transaction go through even after the activity
                // has saved its state, at the cost that it may not be restored.
                fragmentManager.beginTransaction().replace(R.id.content_frame, myFragment)
                        .addToBackStack(myFragment.toString()).commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Does nothing without a selected instrument. Otherwise it passes isNewOrder true, the token
     * ID and the side ("Buy" or "Sell") as arguments to NewOrderFragment.
     */
    public void openNewOrder(String side) {

        if (MyGlobal.selectedInstrument == null) return;
        Instrument instToUse = MyGlobal.selectedInstrument;

        NewOrderFragment myFragment = NewOrderFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean("isNewOrder", true);
        args.putString("tokenID", instToUse.scrip.TokenID());
        args.putString("side", side);
        myFragment.setArguments(args);

        fragmentManager
                .beginTransaction()
                .replace(R.id.content_frame, myFragment)
                .addToBackStack(myFragment.toString())
                .commitAllowingStateLoss();
    }
}
