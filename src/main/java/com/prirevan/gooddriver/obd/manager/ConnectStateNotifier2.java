/*
 * A single shared object that holds the last connection state code and one weakly referenced
 * listener. The listener is given the old and new state on each change, so it can be
 * garbage-collected without being removed.
 */
package com.prirevan.gooddriver.obd.manager;

import java.lang.ref.WeakReference;

public class ConnectStateNotifier2 {

    private static volatile ConnectStateNotifier2 instance;

    /**
     * Double-checked creation; the volatile field ensures other threads see a fully built
     * instance.
     */
    public static ConnectStateNotifier2 getInstance() {
        if (instance == null) {
            synchronized (ConnectStateNotifier2.class) {
                if (instance == null) {
                    instance = new ConnectStateNotifier2();
                }
            }
        }
        return instance;
    }

    private int connectState = 0;
    private WeakReference<ConnectStateListener> listenerRef = null;

    public interface ConnectStateListener {
        void onConnectStateChanged(int oldState, int newState);
    }

    private ConnectStateNotifier2() {
    }

    private void notifyListener(WeakReference<ConnectStateListener> listenerRef, int newState) {
        if (listenerRef != null) {
            ConnectStateListener listener = listenerRef.get();
            if (listener != null) {
                listener.onConnectStateChanged(connectState, newState);
            }
        }
    }

    public void setListener(ConnectStateListener listener) {
        // Both the outgoing and the incoming listener receive the current state as old and 0 as
        // new. For example, with state 34 both get (34, 0), yet connectState stays 34.
        notifyListener(listenerRef, 0);
        listenerRef = (listener == null) ? null : new WeakReference<>(listener);
        notifyListener(listenerRef, 0);
    }

    public void setConnectState(int newState) {
        // The listener is notified before the field is stored, so it receives the previous state
        // as oldState; it is notified even when the state has not changed.
        notifyListener(listenerRef, newState);
        connectState = newState;
    }
}
