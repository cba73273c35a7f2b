package com.excel.kgteacherapp.teach.web_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Forwards broadcasts to a BroadcastInterface that it holds only weakly.
 */
public class CommonBroadcastReceiver extends BroadcastReceiver {

    private WeakReference<BroadcastInterface> brodcastReceiver;

    public CommonBroadcastReceiver (BroadcastInterface broadcastInterface) {
        // The weak reference lets the listener be garbage collected even while this receiver stays
        // registered.
        brodcastReceiver = new WeakReference<>(broadcastInterface);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // After the listener is collected, broadcasts are dropped silently.
        if (brodcastReceiver != null && brodcastReceiver.get() != null){
            brodcastReceiver.get().onBroadcastReceived(intent);
        }
    }
}
