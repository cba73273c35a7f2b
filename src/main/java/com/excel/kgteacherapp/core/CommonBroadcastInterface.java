/*
 * Callback that CommonBroadcastReceiver invokes with each received intent.
 */
package com.excel.kgteacherapp.core;

import android.content.Intent;

public interface CommonBroadcastInterface {
    void onCommonBroadcastReceived(Intent intent);
}
