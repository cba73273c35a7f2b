/*
 * Forwards every broadcast it receives to one BroadcastInterface. The listener is held through a
 * WeakReference, so the receiver never keeps it alive; once the listener has been collected,
 * broadcasts are dropped without notice.
 */
package com.excel.kgteacherapp.teach.web_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class CommonBroadcastReceiver extends BroadcastReceiver {

    private WeakReference<BroadcastInterface> listener;

    public CommonBroadcastReceiver (BroadcastInterface broadcastInterface) {
        listener = new WeakReference<>(broadcastInterface);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && listener.get() != null){
            listener.get().onBroadcastReceived(intent);
        }
    }
}
