/*
 * Tracks the active network's type and state in a singleton created on first use and tells
 * listeners when either changes. init() registers a receiver for connectivity broadcasts and takes
 * a first reading. Each broadcast calls refreshNetwork, which turns the platform's network info
 * into small integer codes and passes them to updateState. updateState is the only place the
 * stored values change and listeners are notified.
 */
package com.prirevan.gooddriver.module.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkManager
{
    private static volatile NetworkManager instance = null;

    /**
     * These start at 0 and -2, values refreshNetwork never produces, so the first refresh always
     * counts as a change and notifies the listeners.
     */
    private int networkType = 0;
    private int networkState = -2;

    private NetworkListener primaryListener;
    private List<NetworkListener> listeners = null;

    private void updateState(int type, int state)
    {
        // Listeners fire only when the type or state changes. primaryListener is told first, then
        // the list in the order the listeners were added.
        if ( (this.networkType != type) || (this.networkState != state) )
        {
            this.networkType = type;
            this.networkState = state;
            if (this.primaryListener != null) {
                this.primaryListener.onNetworkChanged(type, state);
            }
            if (this.listeners != null)
            {
                Iterator<NetworkListener> iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    (iterator.next()).onNetworkChanged(type, state);
                }
            }
        }
    }

    public static NetworkManager getInstance()
    {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    public static void init(Context context)
    {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(new NetworkBroadcastReceiver(), filter);
        getInstance().refreshNetwork(context);
    }

    public void refreshNetwork(Context context) {
        // With no active network both values stay -1, so a lost connection is reported as type -1
        // and state -1.
        int type = -1;
        int state = -1;

        //获取当前活跃的网络连接
        NetworkInfo activeNetwork = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        if (activeNetwork != null)
        {
            // Mobile maps to 2, Wi-Fi to 1, and every other transport, such as Ethernet, to 3.
            switch (activeNetwork.getType())
            {
                default:
                    type = 3;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    type = 2;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    type = 1;
                    break;
            }
            // State codes are connected 4, connecting 3, disconnecting 2, disconnected 1,
            // suspended 0, and unknown -1. isConnected() checks for 4.
            switch (activeNetwork.getState())
            {
                case UNKNOWN:
                default:
                    state = -1;
                    break;
                case CONNECTED: // 4
                    state = 4;
                    break;
                case CONNECTING: // 3
                    state = 3;
                    break;
                case SUSPENDED: // 0
                    state = 0;
                    break;
                case DISCONNECTED: // 1
                    state = 1;
                    break;
                case DISCONNECTING: // 2
                    state = 2;
                    break;
            }
        }
        updateState(type, state);
    }

    public int getNetworkState() {
        return this.networkState;
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public boolean isConnected() {
        return getNetworkState() == 4;
    }

    public void addListener(NetworkListener netWorkListener) {
        // A null listener is ignored and one already in the list is not added twice. The list is
        // created on the first add.
        if (netWorkListener == null) {
            return;
        }
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        else if (this.listeners.contains(netWorkListener)) {
            return;
        }
        this.listeners.add(netWorkListener);
    }

    public boolean removeListener(NetworkListener netWorkListener)
    {
        // Returns false when there is no list yet, the argument is null, or the listener was never
        // registered.
        return (this.listeners != null) && (netWorkListener != null) && (this.listeners.remove(netWorkListener));
    }

    public static class NetworkBroadcastReceiver
            extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.d("NetworkBroadcastReceiver", "onReceive");
            NetworkManager.getInstance().refreshNetwork(context);
        }
    }

    public static abstract interface NetworkListener {
        void onNetworkChanged(int networkType, int networkState);
    }
}
