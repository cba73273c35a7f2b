/*
 * Tracks connectivity in connected (-1 unknown, 0 lost, 1 available) and pushes each update to
 * registered listeners and Handlers. Before Lollipop, every broadcast reads the active network
 * from ConnectivityManager. From Lollipop on, the first broadcast registers a NetworkCallback,
 * which updates the state from then on. Listeners get networkAvailable or networkUnavailable;
 * Handlers get a Message whose what field is the state value.
 */
package com.excel.kgteacherapp.teach.web_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStateReceiver extends BroadcastReceiver {

    public final static String CONNECTIVITY_ACTION_LOLLIPOP = "com.example.CONNECTIVITY_ACTION_LOLLIPOP";
    /**
     * Volatile because the network callback writes it on the connectivity callback thread while
     * other threads may read it.
     */
    protected volatile int connected = -1;
    private boolean networkCallbackRegistered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras are ignored, on every version. On Lollipop and later this
        // means the callback is registered only once a broadcast with extras arrives.
        if(intent == null || intent.getExtras() == null)
            return;

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = manager.getActiveNetworkInfo();
            // When no network is connected and the broadcast does not set EXTRA_NO_CONNECTIVITY,
            // the previous state is kept but still sent to everyone.
            if(ni!=null && ni.getState()==NetworkInfo.State.CONNECTED) {
                connected = 1;
            } else if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                connected = 0;
            }

            notifyStateToAll();
        } else if (!networkCallbackRegistered) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // On Lollipop and later the first broadcast registers one callback, which then reports
            // every change; later broadcasts register no other.
            networkCallbackRegistered = true;
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback(){
                @Override
                public void onAvailable(Network network) {
                    connected = 1;
                    notifyStateToAll();
                }

                @Override
                public void onLost(Network network) {
                    connected = 0;
                    notifyStateToAll();
                }
            });
        }
    }

    private void notifyStateToAll() {
        if(listeners != null) {
            for(NetworkStateReceiverListener listener : listeners) {
                notifyState(listener);
            }
        }

        if(handlers != null) {
            for(Handler handler : handlers) {
                notifyState(handler);
            }
        }
    }

    private void notifyState(Handler handler) {
        // Unlike listeners, Handlers also receive the unknown state, as a message whose what is
        // -1.
        Message.obtain(handler, connected).sendToTarget();
    }

    private void notifyState(NetworkStateReceiverListener listener) {
        // While the state is unknown, listeners are not notified.
        if(connected == -1)
            return;

        if(connected == 1) {
            listener.networkAvailable();
        } else {
            listener.networkUnavailable();
        }
    }

    // Copy-on-write, as the callback walks them on the connectivity thread while listeners are
    // added or removed on others.
    protected List<Handler> handlers = new CopyOnWriteArrayList<Handler>();
    protected List<NetworkStateReceiverListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Null listeners and handlers are ignored. Adding the same one twice means it is notified
     * twice, and removeListener drops one occurrence per call.
     */
    public void addListener(NetworkStateReceiverListener l) {
        if(l != null){
            listeners.add(l);
        }
    }

    public void addHandler(Handler handler) {
        if(handler != null){
            handlers.add(handler);
        }
    }

    public void removeListener(NetworkStateReceiverListener l) {
        listeners.remove(l);
    }

    public interface NetworkStateReceiverListener {
        public void networkAvailable();
        public void networkUnavailable();
    }
}
