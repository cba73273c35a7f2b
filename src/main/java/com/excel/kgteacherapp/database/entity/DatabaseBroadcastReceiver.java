/*
 * Forwards every intent it receives to a single DatabaseBroadcastInterface listener, which it
 * holds only weakly.
 */
package com.excel.kgteacherapp.database.entity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class DatabaseBroadcastReceiver extends BroadcastReceiver {

    /**
     * The weak reference lets the listener be garbage-collected while still registered; after
     * that, incoming intents are dropped silently.
     */
    private WeakReference<DatabaseBroadcastInterface> listener;

    public DatabaseBroadcastReceiver(DatabaseBroadcastInterface dbi){
        listener = new WeakReference<>(dbi);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(listener!=null && listener.get()!=null)
            listener.get().onDataBaseBroadcastReceived(intent);
    }
}
