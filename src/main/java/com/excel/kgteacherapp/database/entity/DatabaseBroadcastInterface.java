/*
 * Callback through which DatabaseBroadcastReceiver hands over each database result intent.
 */
package com.excel.kgteacherapp.database.entity;

import android.content.Intent;

public interface DatabaseBroadcastInterface {
    void onDataBaseBroadcastReceived(Intent intent);
}
