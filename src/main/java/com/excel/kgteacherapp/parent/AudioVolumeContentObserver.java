/*
 * Turns settings-change notifications into volume-change callbacks for one audio stream.
 * mLastVolume holds the last volume seen and is the value each change is compared against.
 */
package com.excel.kgteacherapp.parent;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * On every settings change, reads one stream's volume and reports it (new, old) when it differs
 * from the last value seen.
 */
public class AudioVolumeContentObserver extends ContentObserver {
    private final AudioManager mAudioManager;
    private final int mStreamType;
    private final OnAudioVolumeChangedListener mListener;
    private int mLastVolume;

    public AudioVolumeContentObserver(Handler handler, AudioManager audioManager, int streamType,
                                      OnAudioVolumeChangedListener listener) {
        super(handler);
        mAudioManager = audioManager;
        mStreamType = streamType;
        mListener = listener;
        // Taking the baseline at construction means the first change reported is relative to the
        // volume when the observer was created.
        mLastVolume = audioManager.getStreamVolume(streamType);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int currentVolume = mAudioManager.getStreamVolume(mStreamType);
        // Settings changes that leave this stream's volume unchanged are dropped.
        if (currentVolume != mLastVolume) {
            int lastVolume = mLastVolume;
            // The baseline is updated before the callback runs, so a change triggered from inside
            // the listener is compared with the new volume.
            mLastVolume = currentVolume;
            mListener.onAudioVolumeChanged(currentVolume, lastVolume);
        }
    }
}
