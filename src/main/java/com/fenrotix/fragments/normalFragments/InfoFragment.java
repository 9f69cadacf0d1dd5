/*
 * Shows a two-column grid of ten title/value entries describing the globally selected instrument
 * and refreshes it when a broadcast update for that instrument arrives. onCreateView builds the
 * entry list with addData and binds it to an InfoAdapter, so the list must exist before the
 * adapter or FillData is used. onResume subscribes to the broadcaster and onPause unsubscribes, so
 * updates only flow while the fragment is resumed. update filters by token ID and posts FillData
 * to the main thread. FillData rewrites entries by fixed index, choosing values and some titles by
 * the scrip's exchange code, then tells the adapter to redraw.
 */
package com.fenrotix.fragments.normalFragments;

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
import com.fenrotix.adapter.normalAdapters.InfoAdapter;
import com.fenrotix.model.Info;
import com.velvidex.exchangeprotocols.Bse.MarketPictureRecord3;
import com.velvidex.exchangeprotocols.MCX.MarketPicture;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;

public class InfoFragment extends Fragment implements IPacketUpdateable {

    private FragmentManager fragmentManager;
    private InfoAdapter adapter;
    private ArrayList<Info> data;

    RecyclerView recyclerInfo;

    public InfoFragment() {
    }

    @Override
    public void broadcastIsNowConnected() {

    }

    @Override
    public void update(Instrument ins) {
        if (MyGlobal.selectedInstrument == null) return;
        // Updates for any instrument other than the current selection are dropped, because their
        // token IDs differ.
        if (!MyGlobal.selectedInstrument.scrip.TokenID().equals(ins.scrip.TokenID())) return;

        // If the fragment is detached, getContext() returns null and the resulting exception is
        // swallowed, so that update is simply skipped.
        try {
            // Posting to the main looper keeps the list mutation and the adapter notification on
            // the UI thread, whatever thread delivered the update.
            Handler mainHandler = new Handler(getContext().getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads the selection when it runs, not the instrument that
                    // passed the filter.
                    FillData(MyGlobal.selectedInstrument);
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public void renew(Instrument ins, int intervalINSec) {
        //TODO CLEAR all data fields
    }

    /**
     * Requires addData to have run, because indexes 0 to 9 follow its order. Titles 4 and 5 are
     * reset to the 52W labels on every call, so a previous exchange's HOI/LOI labels do not
     * linger. If no branch matches the exchange code, those entries keep their old values.
     */
    public final void FillData(Instrument ins) {

        // Info Data Fields
        data.get(0).setValue(Packet.PriceToString(ins, ins.scrip.HighPriceRange()));
        data.get(1).setValue(Packet.PriceToString(ins, ins.scrip.LowPriceRange()));
        data.get(2).setValue(Packet.PriceToString(ins, ins.Tick().value()));
        data.get(3).setValue(Integer.toString(ins.Tick().oi()));
        data.get(4).setTitle("52W High");
        data.get(5).setTitle("52W Low");
        // For exchanges 1 and 4, the shown 52W high is the larger of the stored figure and today's
        // high. For example, Hi52W 500 and tick high 520 give 520. On a tie, the stored value is
        // used.
        if (ins.scrip.Exchange() == 1) {
            if (ins.scrip.Hi52W() < ins.Tick().high()) // if new high
                data.get(4).setValue(Packet.PriceToString(ins, ins.Tick().high()));
            else
                data.get(4).setValue(Packet.PriceToString(ins, ins.scrip.Hi52W()));

        }
        else if (ins.scrip.Exchange() == 4) {
            if (ins.scrip.Hi52W() < ins.Tick().high()) // if new high
                data.get(4).setValue(Packet.PriceToString(ins, ins.Tick().high()));
            else
                data.get(4).setValue(Packet.PriceToString(ins, ins.scrip.Hi52W()));

        }
        else if (ins.scrip.Exchange() == 32) {
            // Only a MarketPicture tick has the Highest field; any other tick type leaves entry 4
            // unchanged.
            if (ins.Tick() instanceof MarketPicture) {
                MarketPicture mrp = (MarketPicture)ins.Tick();
                data.get(4).setValue(Packet.PriceToString(ins, mrp.Highest()));

            }
        }
        else if (ins.scrip.Exchange() == 2) {
            // Exchanges 2 and 16 reuse entries 4 and 5 for HOI and LOI. These titles stay until
            // FillData runs for another exchange.
            data.get(4).setValue(Integer.toString(ins.Tick().hoi()));
            data.get(4).setTitle("HOI");
        }
        else if (ins.scrip.Exchange() == 16) {
            data.get(4).setValue(Integer.toString(ins.Tick().hoi()));
            data.get(4).setTitle("HOI");

        }

        // The 52W low mirrors the high. For example, Lo52W 300 and tick low 290 give 290.
        if (ins.scrip.Exchange() == 1) {
            if (ins.scrip.Lo52W() > ins.Tick().low())
                data.get(5).setValue(Packet.PriceToString(ins, ins.Tick().low())); // low
            else data.get(5).setValue(Packet.PriceToString(ins, ins.scrip.Lo52W()));

        }
        else if (ins.scrip.Exchange() == 4) {
            // This must come after the earlier writes to entries 0 and 1 so that it overrides
            // them. It applies only when the tick is a MarketPictureRecord3.
            if (ins.Tick() instanceof MarketPictureRecord3) {
                MarketPictureRecord3 rec3 = (MarketPictureRecord3)ins.Tick();
                // The limits are scaled by 0.01. For example, 12345 becomes 123.45f before
                // formatting.
                float hcl = rec3.upperCktLimit()* 0.01f;
                float loc = rec3.lowerCktLimit()* 0.01f;
                // circuit limits replace the DPR values
                data.get(0).setValue(Packet.PriceToString(ins, hcl));
                data.get(1).setValue(Packet.PriceToString(ins, loc));
            }

            if (ins.scrip.Lo52W() > ins.Tick().low())
                data.get(5).setValue(Packet.PriceToString(ins, ins.Tick().low())); // low
            else data.get(5).setValue(Packet.PriceToString(ins, ins.scrip.Lo52W()));
        }
        else if (ins.scrip.Exchange() == 32) {
            if (ins.Tick() instanceof MarketPicture) {
                MarketPicture mrp = (MarketPicture)ins.Tick();
                data.get(5).setValue(Packet.PriceToString(ins, mrp.Lowest()));

            }
        }
        else if (ins.scrip.Exchange() == 2) {
            data.get(5).setValue(Integer.toString(ins.Tick().loi()));
            data.get(5).setTitle("LOI");
        }
        else if (ins.scrip.Exchange() == 16) {
            data.get(5).setValue(Integer.toString(ins.Tick().loi()));
            data.get(5).setTitle("LOI");

        }

        data.get(6).setValue(Packet.PriceToString(ins, ins.scrip.TickSize()));
        data.get(7).setValue(Integer.toString(ins.scrip.BoardLotQty() ));
        // Exchanges 2 and 16 show the underlying asset's last traded price under the title "Spot".
        // Every other exchange shows the face value scaled by 0.01 under "FV", so 1000 displays as
        // 10.0.
        if (ins.scrip.Exchange() == 2) {
            data.get(8).setTitle("Spot");
            data.get(8).setValue(Packet.PriceToString(ins, ins.asset().Tick().ltp()));
        }
        else if (ins.scrip.Exchange() == 16) {
            data.get(8).setTitle("Spot");
            data.get(8).setValue(Packet.PriceToString(ins, ins.asset().Tick().ltp()));
        }
        else {
            data.get(8).setTitle("FV");
            data.get(8).setValue(Packet.PriceToString(ins, ins.scrip.BasePrice_FaceValue()*0.01f));
        }
        data.get(9).setValue(ins.scrip.ISIN());

        // Values were mutated in place on the shared list, so a full refresh is needed for the
        // grid to show them.
        adapter.notifyDataSetChanged();

    }

    /**
     * The bundle is empty; the fragment takes its data from the global selection, not from
     * arguments.
     */
    public static InfoFragment newInstance() {

        Bundle args = new Bundle();
        InfoFragment fragment = new InfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_info, container, false);

        recyclerInfo = (RecyclerView) view.findViewById(R.id.recycler_info);

        // Must run before the adapter is built, because the adapter receives this list reference.
        // Each view creation starts again from empty values.
        addData();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerInfo.setLayoutManager(layoutManager);

        adapter = new InfoAdapter(getActivity(), data);
        recyclerInfo.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the subscribe in onResume, so a paused fragment receives no updates.
        MyGlobal.broadcaster.unsubscribe(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flags below ask for UI to be shown, with no sync and no auto-login, when attempting
        // to connect.
        MyGlobal.broadcaster.subscribe(this, 2);
        Boolean showUI = true, doSync = false, autologin = false;
        MyGlobal.tryToAutoconnect(showUI, doSync, autologin,"info Fragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The insertion order defines the indexes FillData writes to. Entry 8 starts titled "Spot" and
     * is retitled on the first fill.
     */
    public void addData() {
        data = new ArrayList<>();

        Info info;

        info = new Info();
        info.setTitle("DPR High");
        info.setValue("");
        data.add(info);

        info = new Info();
        info.setTitle("DPR Low");
        info.setValue("");
        data.add(info);

        info = new Info();
        info.setTitle("Value in lakhs");
        info.setValue("");
        data.add(info);

        info = new Info();
        info.setTitle("OI");
        info.setValue("");
        data.add(info);

        info = new Info();
        info.setTitle("52W High");
        info.setValue("");
        data.add(info);

        info = new Info();
        info.setTitle("52W Low");
        info.setValue("");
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

    @Override
    public Object provider() {
        // Exposes the same selection that update filters on.
        return MyGlobal.selectedInstrument;
    }

}
