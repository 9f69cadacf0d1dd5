/*
 * Shows a live quote and market-depth view for the instrument held in MyGlobal.selectedInstrument.
 * onCreateView builds a fixed list of twelve Depth rows, binds it to a two-column grid, and looks
 * up the best-bid and best-ask text views. onResume fills every view from the current tick,
 * recomputes the position quantity and MTM, and subscribes this fragment to MyGlobal.broadcaster.
 * onPause unsubscribes it again. While subscribed, update() ignores packets for other tokens and
 * posts a refresh to the main thread. The Buy and Sell buttons replace the content frame with a
 * NewOrderFragment for the selected instrument.
 */
package com.fenrotix.fragments.advancefragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.adapter.normalAdapters.DepthAdapter;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.fragments.NewOrderFragment;
import com.fenrotix.globals.MyUIGlobals;
import com.fenrotix.globals.MyUserInterfaceUtility;
import com.fenrotix.model.Depth;
import com.velvidex.exchangeprotocols.MCX.MarketPicture;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.interactive.TokenNetValues;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements IPacketUpdateable so the broadcaster can push instrument packets through update() and
 * read the current selection through provider().
 */
public class DepthAdvanceFragment extends Fragment implements View.OnClickListener, IPacketUpdateable {

    RecyclerView recyclerDepth;
    private DepthAdapter adapter;
    /**
     * Shared by reference with the DepthAdapter. FillData and Update address rows by fixed index 0
     * to 11, so the order in addData is the contract between them.
     */
    private ArrayList<Depth> data;
    /**
     * Taken from the host activity when the view is created and used later by onClick to swap in
     * the order screen.
     */
    private FragmentManager fragmentManager;
    CustomTextButton btnBuy, btnSell;
    /**
     * Built once per view from the instrument selected when the view is created. updateMtm reads
     * quantity and MTM from it.
     */
    TokenNetValues tokValues;
    CustomText txtTotalMTM, txtTotalQty;
    CustomText txtSellQty1, txtSellPrice1;
    CustomText txtSellQty2, txtSellPrice2;
    CustomText txtSellQty3, txtSellPrice3;
    CustomText txtSellQty4, txtSellPrice4;
    CustomText txtSellQty5, txtSellPrice5;
    /**
     * Unlike levels 1 to 5, this slot shows the total quantity on the sell side, not a sixth price
     * level, so it has no price view.
     */
    CustomText txtSellQty6;
    CustomText txtBuyQty1, txtBuyPrice1;
    CustomText txtBuyQty2, txtBuyPrice2;
    CustomText txtBuyQty3, txtBuyPrice3;
    CustomText txtBuyQty4, txtBuyPrice4;
    CustomText txtBuyQty5, txtBuyPrice5;
    /**
     * Shows the total quantity on the buy side, in the same way as txtSellQty6.
     */
    CustomText txtBuyQty6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the fragment to be attached, because getActivity() is null otherwise.
        fragmentManager = getActivity().getSupportFragmentManager();

        View layout = inflater.inflate(R.layout.fragment_depth_advance, container, false);

        recyclerDepth = (RecyclerView) layout.findViewById(R.id.recycler_depth);
        btnBuy = (CustomTextButton) layout.findViewById(R.id.btn_buy);
        btnSell = (CustomTextButton) layout.findViewById(R.id.btn_sell);

        tokValues = new TokenNetValues(MyGlobal.selectedInstrument);
        // Must run before the adapter is constructed, because the adapter receives this list
        // reference and FillData assumes all twelve rows exist.
        addData();
        // Two columns, so the twelve rows appear as six pairs of title and value cells.
        GridLayoutManager lManager = new GridLayoutManager(getActivity(), 2);
        recyclerDepth.setLayoutManager(lManager);
        adapter = new DepthAdapter(getActivity(), data);
        recyclerDepth.setAdapter(adapter);

        // The layout ids are generic. txt2_value carries the MTM and txt1_value carries the net
        // quantity.
        txtTotalMTM = (CustomText) layout.findViewById(R.id.txt2_value);
        txtTotalQty = (CustomText) layout.findViewById(R.id.txt1_value);

        txtBuyQty1 = (CustomText) layout.findViewById(R.id.txtBuyQty1);
        txtBuyQty2 = (CustomText) layout.findViewById(R.id.txtBuyQty2);
        txtBuyQty3 = (CustomText) layout.findViewById(R.id.txtBuyQty3);
        txtBuyQty4 = (CustomText) layout.findViewById(R.id.txtBuyQty4);
        txtBuyQty5 = (CustomText) layout.findViewById(R.id.txtBuyQty5);
        txtBuyQty6 = (CustomText) layout.findViewById(R.id.txtBuyQty6);

        txtBuyPrice1 = (CustomText) layout.findViewById(R.id.txtBuyPrice1);
        txtBuyPrice2 = (CustomText) layout.findViewById(R.id.txtBuyPrice2);
        txtBuyPrice3 = (CustomText) layout.findViewById(R.id.txtBuyPrice3);
       txtBuyPrice4 = (CustomText) layout.findViewById(R.id.txtBuyPrice4);
       txtBuyPrice5 = (CustomText) layout.findViewById(R.id.txtBuyPrice5);

        txtSellQty1 = (CustomText) layout.findViewById(R.id.txtSellQty1);
        txtSellQty2 = (CustomText) layout.findViewById(R.id.txtSellQty2);
        txtSellQty3 = (CustomText) layout.findViewById(R.id.txtSellQty3);
        txtSellQty4 = (CustomText) layout.findViewById(R.id.txtSellQty4);
        txtSellQty5 = (CustomText) layout.findViewById(R.id.txtSellQty5);
        txtSellQty6 = (CustomText) layout.findViewById(R.id.txtSellQty6);

        txtSellPrice1 = (CustomText) layout.findViewById(R.id.txtSellPrice1);
        txtSellPrice2 = (CustomText) layout.findViewById(R.id.txtSellPrice2);
        txtSellPrice3 = (CustomText) layout.findViewById(R.id.txtSellPrice3);
        txtSellPrice4 = (CustomText) layout.findViewById(R.id.txtSellPrice4);
        txtSellPrice5 = (CustomText) layout.findViewById(R.id.txtSellPrice5);

        // Both buttons share onClick, which tells them apart by view id.
        btnBuy.setOnClickListener(this);
        btnSell.setOnClickListener(this);

        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops broadcaster callbacks while the fragment is not visible. onResume subscribes
        // again, so the two calls stay paired.
        MyGlobal.broadcaster.unsubscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills from the current snapshot before subscribing, so the screen is complete even if no
        // packet arrives. updateMtm(true) makes tokValues recompute before it is displayed.
        FillData(MyGlobal.selectedInstrument);
        updateMtm(true);
        MyGlobal.broadcaster.subscribe(this, 2);
        MyGlobal.tryToAutoconnect(true, false, false, "Adv Depth  Fragments");
    }

    /**
     * A null instrument returns at once and leaves the previous values on screen. Otherwise it
     * writes rows 0 to 7 from the tick, picks the contents of rows 8 and 9 by exchange code,
     * formats the two times, refreshes the grid, and then updates the best-five views.
     */
    public void FillData(Instrument instrument) {
        if (instrument == null) return;

        data.get(0).setValue(Integer.toString(instrument.Tick().ltq()));
        data.get(1).setValue(Packet.PriceToString(instrument, instrument.Tick().ltp()));
        data.get(2).setValue(Integer.toString(instrument.Tick().volume()));
        data.get(3).setValue(Packet.PriceToString(instrument, instrument.Tick().atp()));
        data.get(4).setValue(Packet.PriceToString(instrument, instrument.Tick().open()));
        data.get(5).setValue(Packet.PriceToString(instrument, instrument.Tick().close()));
        data.get(6).setValue(Packet.PriceToString(instrument, instrument.Tick().high()));
        data.get(7).setValue(Packet.PriceToString(instrument, instrument.Tick().low()));

        // For exchange codes 1 and 4, row 8 shows the larger of the scrip's 52-week high and
        // today's high. For example, with Hi52W 500 and a high of 520 it shows 520, and when the
        // two are equal it shows Hi52W. Code 32 uses Highest() only if the tick is a
        // MarketPicture, and otherwise leaves the row unchanged. Codes 2 and 16 retitle the row
        // "HOI" and show hoi() as an integer. Any other code leaves the row as it was.
        if (instrument.scrip.Exchange() == 1) {
            if (instrument.scrip.Hi52W() < instrument.Tick().high())
                data.get(8).setValue(Packet.PriceToString(instrument, instrument.Tick().high()));
            else
                data.get(8).setValue(Packet.PriceToString(instrument, instrument.scrip.Hi52W()));
        } else if (instrument.scrip.Exchange() == 4) {
            if (instrument.scrip.Hi52W() < instrument.Tick().high())
                data.get(8).setValue(Packet.PriceToString(instrument, instrument.Tick().high()));
            else
                data.get(8).setValue(Packet.PriceToString(instrument, instrument.scrip.Hi52W()));
        } else if (instrument.scrip.Exchange() == 32) {
            if (instrument.Tick() instanceof MarketPicture) {
                MarketPicture mkt = (MarketPicture) instrument.Tick();
                data.get(8).setValue(Packet.PriceToString(instrument, mkt.Highest()));
            }
        } else if (instrument.scrip.Exchange() == 2) {

            data.get(8).setValue(Integer.toString(instrument.Tick().hoi()));
            // The new title stays on this row object until addData rebuilds the list. Later
            // instruments from other exchanges keep the "HOI" title.
            data.get(8).setTitle("HOI");
        } else if (instrument.scrip.Exchange() == 16) {

            data.get(8).setValue(Integer.toString(instrument.Tick().hoi()));
            data.get(8).setTitle("HOI");
        }

        // This mirrors the high logic. For codes 1 and 4 the row shows the smaller value: with
        // Lo52W 300 and a low of 290 it shows 290. Codes 2 and 16 switch the row to "LOI" with
        // loi().
        if (instrument.scrip.Exchange() == 1) {
            if (instrument.scrip.Lo52W() > instrument.Tick().low())
                data.get(9).setValue(Packet.PriceToString(instrument, instrument.Tick().low()));
            else
                data.get(9).setValue(Packet.PriceToString(instrument, instrument.scrip.Lo52W()));
        } else if (instrument.scrip.Exchange() == 4) {
            if (instrument.scrip.Lo52W() > instrument.Tick().low())
                data.get(9).setValue(Packet.PriceToString(instrument, instrument.Tick().low()));
            else
                data.get(9).setValue(Packet.PriceToString(instrument, instrument.scrip.Lo52W()));
        } else if (instrument.scrip.Exchange() == 32) {
            if (instrument.Tick() instanceof MarketPicture) {
                MarketPicture mkt = (MarketPicture) instrument.Tick();
                data.get(9).setValue(Packet.PriceToString(instrument, mkt.Lowest()));
            }
        } else if (instrument.scrip.Exchange() == 2) {

            data.get(9).setValue(Integer.toString(instrument.Tick().loi()));
            data.get(9).setTitle("LOI");
        } else if (instrument.scrip.Exchange() == 16) {

            data.get(9).setValue(Integer.toString(instrument.Tick().loi()));
            data.get(9).setTitle("LOI");
        }

        // Both calendars are dereferenced without a null check, so the tick must supply them. They
        // are formatted with the shared Packet.hhmmssFormat.
        Calendar ltt = instrument.Tick().ltt();
        Calendar lut = instrument.Tick().lut();
        data.get(10).setValue(String.valueOf(Packet.hhmmssFormat.format(ltt.getTime())));
        data.get(11).setValue(String.valueOf(Packet.hhmmssFormat.format(lut.getTime())));

        // The Depth objects are changed in place, so the adapter is told afterwards that its data
        // changed. Without this the grid would keep showing stale values.
        adapter.notifyDataSetChanged();
        updateBest5(instrument);
    }


    /**
     * Writes five bid and five ask levels as quantity and price pairs. Prices go through
     * Packet.PriceToString with the instrument, and quantities are plain integers.
     */
    private void updateBest5(Instrument instrument) {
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
        // The totals are longs, unlike the per-level int quantities, so they use Long.toString.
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

    }

    /**
     * Refreshes the same rows 0 to 9 as FillData, with the same exchange-code rules. It has no
     * null guard, leaves rows 10 and 11 untouched, and updates the best-five views before the grid
     * instead of after.
     */
    public void Update(Instrument instrument) {

        updateBest5(instrument);
        data.get(0).setValue(Integer.toString(instrument.Tick().ltq()));
        data.get(1).setValue(Packet.PriceToString(instrument, instrument.Tick().ltp()));
        data.get(2).setValue(Integer.toString(instrument.Tick().volume()));
        data.get(3).setValue(Packet.PriceToString(instrument, instrument.Tick().atp()));
        data.get(4).setValue(Packet.PriceToString(instrument, instrument.Tick().open()));
        data.get(5).setValue(Packet.PriceToString(instrument, instrument.Tick().close()));
        data.get(6).setValue(Packet.PriceToString(instrument, instrument.Tick().high()));
        data.get(7).setValue(Packet.PriceToString(instrument, instrument.Tick().low()));

        if (instrument.scrip.Exchange() == 1) {
            if (instrument.scrip.Hi52W() < instrument.Tick().high())
                data.get(8).setValue(Packet.PriceToString(instrument, instrument.Tick().high()));
            else
                data.get(8).setValue(Packet.PriceToString(instrument, instrument.scrip.Hi52W()));
        } else if (instrument.scrip.Exchange() == 4) {
            if (instrument.scrip.Hi52W() < instrument.Tick().high())
                data.get(8).setValue(Packet.PriceToString(instrument, instrument.Tick().high()));
            else
                data.get(8).setValue(Packet.PriceToString(instrument, instrument.scrip.Hi52W()));
        } else if (instrument.scrip.Exchange() == 32) {
            if (instrument.Tick() instanceof MarketPicture) {
                MarketPicture mkt = (MarketPicture) instrument.Tick();
                data.get(8).setValue(Packet.PriceToString(instrument, mkt.Highest()));
            }
        } else if (instrument.scrip.Exchange() == 2) {

            data.get(8).setValue(Integer.toString(instrument.Tick().hoi()));
            data.get(8).setTitle("HOI");
        } else if (instrument.scrip.Exchange() == 16) {

            data.get(8).setValue(Integer.toString(instrument.Tick().hoi()));
            data.get(8).setTitle("HOI");
        }

        if (instrument.scrip.Exchange() == 1) {
            if (instrument.scrip.Lo52W() > instrument.Tick().low())
                data.get(9).setValue(Packet.PriceToString(instrument, instrument.Tick().low()));
            else
                data.get(9).setValue(Packet.PriceToString(instrument, instrument.scrip.Lo52W()));
        } else if (instrument.scrip.Exchange() == 4) {
            if (instrument.scrip.Lo52W() > instrument.Tick().low())
                data.get(9).setValue(Packet.PriceToString(instrument, instrument.Tick().low()));
            else
                data.get(9).setValue(Packet.PriceToString(instrument, instrument.scrip.Lo52W()));
        } else if (instrument.scrip.Exchange() == 32) {
            if (instrument.Tick() instanceof MarketPicture) {
                MarketPicture mkt = (MarketPicture) instrument.Tick();
                data.get(9).setValue(Packet.PriceToString(instrument, mkt.Lowest()));
            }
        } else if (instrument.scrip.Exchange() == 2) {

            data.get(9).setValue(Integer.toString(instrument.Tick().loi()));
            data.get(9).setTitle("LOI");
        } else if (instrument.scrip.Exchange() == 16) {

            data.get(9).setValue(Integer.toString(instrument.Tick().loi()));
            data.get(9).setTitle("LOI");
        }
        // Needed for the same reason as in FillData: the rows were changed in place.
        adapter.notifyDataSetChanged();

    }

    /**
     * With doFill true, tokValues recomputes before it is read. With false, the last computed
     * values are shown again. A zero MTM blanks the text. A positive MTM shows in the buy colour
     * and a negative one in the sell colour, each to two decimals; for example, -12.345 is shown
     * as "-12.35" in the sell colour.
     */
    public void updateMtm(boolean doFill) {
        if (doFill)
            tokValues.Fill();
        float sdd = tokValues.mtm();
        txtTotalQty.setText(Integer.toString(tokValues.qty()));
        // This is an exact float comparison, so only a value of exactly 0 blanks the field. The
        // text colour is not reset here.
        if (sdd == 0)
            txtTotalMTM.setText("");
        else if (sdd > 0) {
            // String.format without a locale uses the device default, so the decimal separator can
            // vary.
            txtTotalMTM.setText(String.format("%.2f", sdd));
            txtTotalMTM.setTextColor(MyUIGlobals.buyColor);
        } else {
            txtTotalMTM.setText(String.format("%.2f", sdd));
            txtTotalMTM.setTextColor(MyUIGlobals.sellColor);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Creates a fresh list every time it is called, so it must run before the adapter takes the
     * reference. The add order fixes the indexes that FillData and Update write to.
     */
    public void addData() {
        data = new ArrayList<>();

        Depth d1 = new Depth();
        d1.setTitle("LTQ");
        data.add(d1);

        Depth d2 = new Depth();
        d2.setTitle("LTP");
        data.add(d2);

        Depth d3 = new Depth();
        d3.setTitle("Volume");
        data.add(d3);

        Depth d4 = new Depth();
        d4.setTitle("ATP");
        data.add(d4);

        Depth d5 = new Depth();
        d5.setTitle("Open");
        data.add(d5);

        Depth d6 = new Depth();
        d6.setTitle("Close");
        data.add(d6);

        Depth d7 = new Depth();
        d7.setTitle("High");
        data.add(d7);

        Depth d8 = new Depth();
        d8.setTitle("Low");
        data.add(d8);

        // Rows 8 and 9 start with 52-week titles. FillData and Update may retitle them for
        // exchange codes 2 and 16.
        Depth d9 = new Depth();
        d9.setTitle("52W High");
        data.add(d9);

        Depth d10 = new Depth();
        d10.setTitle("52W Low");
        data.add(d10);

        Depth d11 = new Depth();
        d11.setTitle("LTT");
        data.add(d11);

        Depth d12 = new Depth();
        d12.setTitle("LUT");
        data.add(d12);

    }

    /**
     * Drops the packet when nothing is selected or when its token differs from the selection. A
     * matching packet only schedules a refresh through a Handler on the main looper, so view
     * updates run on the UI thread.
     */
    @Override
    public void update(Instrument instrument) {
        if (MyGlobal.selectedInstrument == null) return;
        if (!MyGlobal.selectedInstrument.scrip.TokenID().equals(instrument.scrip.TokenID())) return;
        try {
            // If the fragment is detached, getContext() returns null. The resulting exception is
            // caught below, and that update is dropped without notice.
            Handler h = new Handler(getContext().getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    // Re-reads the global selection when the runnable runs rather than using the
                    // packet's instrument. updateMtm(false) skips recomputing the position values.
                    FillData(MyGlobal.selectedInstrument);
                    updateMtm(false);
                }
            });
        } catch (Exception x) {

        }
    }

    @Override
    public Object provider() {
        // Returns the selection as it is at the moment of each call, not one captured when the
        // fragment subscribed.
        return MyGlobal.selectedInstrument;
    }

    @Override
    public void onClick(View view) {
        // A true result ends the click, so no order screen opens.
        if (MyUserInterfaceUtility.ShowGuestAlert(getActivity())) return;
        if (MyGlobal.selectedInstrument == null) return;
        int i = ((View) view).getId();
        final Instrument instrument = MyGlobal.selectedInstrument;

        // Stays empty for any view id other than the two buttons. Only those two buttons register
        // this listener here.
        String side = "";
        switch (i) {
            case R.id.btn_buy:
                side = "Buy";
                break;
            case R.id.btn_sell:
                side = "Sell";
                break;
        }
        NewOrderFragment editOrderFragment = NewOrderFragment.newInstance();
        Bundle bundle = new Bundle();
        // These keys are what the order screen receives: a new-order flag, the token of the
        // current selection, and "Buy" or "Sell".
        bundle.putBoolean("isNewOrder", true);
        bundle.putString("tokenID", instrument.scrip.TokenID());
        bundle.putString("side", side);

        editOrderFragment.setArguments(bundle);
        // replace() swaps out whatever occupies content_frame. addToBackStack lets Back return to
        // this screen. commitAllowingStateLoss commits even after the activity has saved its
        // state, so the transaction can be lost if the state is later restored.
        fragmentManager.beginTransaction().replace(R.id.content_frame, editOrderFragment).addToBackStack(editOrderFragment.toString()).commitAllowingStateLoss();
    }

    /**
     * Left empty, so connection notifications from the broadcaster have no effect on this screen.
     */
    @Override
    public void broadcastIsNowConnected () {

    }

    /**
     * Also empty, so renew callbacks are ignored and only update() refreshes the views.
     */
    @Override
    public void renew (Instrument instrument, int index) {

    }
}
