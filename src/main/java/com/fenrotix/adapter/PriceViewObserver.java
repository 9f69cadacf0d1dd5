/*
 * Receives instrument updates as an IPacketUpdateable, finds the instrument's row in the held
 * PriceView by token and asks the fragment to redraw that row on the main thread. When the
 * broadcast connection comes up it subscribes itself again, and provider exposes the PriceView it
 * serves. Updates for tokens not in the view are ignored.
 */
package com.fenrotix.adapter;

import android.os.Handler;

import com.fenrotix.fragments.PriceViewFragment;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.components.PriceView;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.Objects;

public class PriceViewObserver implements IPacketUpdateable {
    public PriceView priceView;
    public final PriceViewFragment fragment;

    public PriceViewObserver(PriceView _priceView, PriceViewFragment _fragment) {
        priceView = _priceView;
        fragment = _fragment;
    }
    public void setHasChanged() {
        if (priceView == null) return;
        // Only raises the flag; nothing here clears it.
        priceView._hasChanges = true;
    }
    // posts the row refresh to the main thread
    @Override public void update(Instrument instrument) {
        if (priceView == null) return;
        // A result of -1 means the token is not in this view, so the update is dropped.
        int position = priceView.positionOfToken(instrument.scrip.TokenID());
        if (position != -1){
            try {
                // When the fragment has no context, requireNonNull throws, the catch prints the
                // exception and this update is lost.
                Handler mainHandler = new Handler(Objects.requireNonNull(fragment.getContext()).getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs later on the main thread with the position found when the update
                        // arrived.
                        fragment.notifyItemChanged(position);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override public void renew(Instrument instrument, int oldTokenID) { }
    /**
     * Subscribes this observer to the broadcaster with argument 1 each time a connection is
     * reported.
     */
    @Override public void broadcastIsNowConnected() { MyGlobal.broadcaster.subscribe(this, 1); }
    @Override public Object provider() { return priceView; }

}
