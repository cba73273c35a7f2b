/*
 * Broadcast receiver that forwards each received intent to a weakly held listener, so registering
 * the receiver does not keep the listener alive.
 */
package com.excel.kgteacherapp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class CommonBroadcastReceiver extends BroadcastReceiver {
    private WeakReference<CommonBroadcastInterface> listener;

    public CommonBroadcastReceiver(CommonBroadcastInterface commonBroadcastInterface) {
        listener = new WeakReference<>(commonBroadcastInterface);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            // Once the listener has been collected, intents are dropped.
            if (listener.get() != null) {
                listener.get().onCommonBroadcastReceived(intent);
            }
        }
    }
}
