/*
 * Links an AudioVolumeContentObserver to changes in system settings. register builds the observer
 * for one stream type and listener and subscribes it to Settings.System.CONTENT_URI, descendant
 * URIs included; unregister removes it.
 */
package com.excel.kgteacherapp.parent;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public class AudioVolumeObserver {

    private final Context mContext;
    private final AudioManager mAudioManager;

    private AudioVolumeContentObserver mAudioVolumeContentObserver;

    public AudioVolumeObserver(Context context) {
        this.mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void register(int streamType, OnAudioVolumeChangedListener listener) {
        // Created on the calling thread, so that thread needs a Looper, and observer callbacks are
        // delivered on it.
        final Handler handler = new Handler();

        mAudioVolumeContentObserver = new AudioVolumeContentObserver(handler, mAudioManager, streamType, listener);
        mContext.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mAudioVolumeContentObserver);
    }

    public void unregister() {
        if (mAudioVolumeContentObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mAudioVolumeContentObserver);
            mAudioVolumeContentObserver = null;
        }
    }

}
