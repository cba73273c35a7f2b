/*
 * Callback that receives forwarded broadcast Intents, plus the extra keys those Intents carry.
 */
package com.excel.kgteacherapp.teach.web_service;

import android.content.Intent;

public interface BroadcastInterface {
    String REQUEST_KEY = "request";
    String CALL_BACK_DATA = "callBackData";
    void onBroadcastReceived(Intent intent);
}
