/*
 * Fans connectivity broadcasts out to registered listeners. onReceive asks ConnectivityManager for
 * the active network and calls networkAvailable or networkUnavailable on each listener.
 */
package com.fenrotix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION; tells every listener whether the active
 * network is connected.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetworkStateReceiverListener {
        void networkAvailable();
        void networkUnavailable();
    }

    /**
     * Listeners in registration order, each held at most once.
     */
    private final ArrayList<NetworkStateReceiverListener> listeners = new ArrayList<>();

    public NetworkStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();

        // Iterates over a copy, so a listener can add or remove listeners from inside its callback
        // without a ConcurrentModificationException.
        for (NetworkStateReceiverListener listener : new ArrayList<>(listeners)) {
            if (connected)
                listener.networkAvailable();
            else
                listener.networkUnavailable();
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        // contains uses equals, so adding the same listener twice keeps a single entry.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }
}
