// Stand-in for the maker's core library (com.mdp.core), written for this app from its callers.
package com.mdp.core.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mdp.core.listener.iNetwork;
import com.mdp.core.system.systemInfo;

/** Connectivity of the main activity's device: asked now, or followed through its broadcasts. */
public class Network {
    private Boolean lastOnline;

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) systemInfo.getMainActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public boolean IsCanUseInternet() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** Reports the connectivity found now, then each change of it. */
    public void StartReceiveNetworkChange(iNetwork listener) {
        systemInfo.getMainActivity().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isInitialStickyBroadcast()) report(listener);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        report(listener);
    }

    private void report(iNetwork listener) {
        NetworkInfo info = activeNetwork();
        boolean online = info != null && info.isConnected();
        listener.NetworkChange(info == null ? -1 : info.getType());
        if (lastOnline != null && lastOnline == online) return;
        lastOnline = online;
        if (online) listener.CanUseInternet();
        else listener.CannotUseInternet();
    }
}
