package com.excel.kgteacherapp.database.entity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class DatabaseBroadcastReceiver extends BroadcastReceiver {

    /**
     * Held weakly so that a registered receiver does not keep the listener alive.
     */
    private WeakReference<DatabaseBroadcastInterface> brodcastReceiver;

    public DatabaseBroadcastReceiver(DatabaseBroadcastInterface dbi){
        brodcastReceiver = new WeakReference<>(dbi);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Once the listener has been collected, broadcasts are dropped without notice.
        if(brodcastReceiver!=null && brodcastReceiver.get()!=null)
            brodcastReceiver.get().onDataBaseBroadcastReceived(intent);
    }
}
