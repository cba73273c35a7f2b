/*
 * Callback that receives a volume change as the new value together with the old one.
 */
package com.excel.kgteacherapp.parent;

public interface OnAudioVolumeChangedListener {
    public void onAudioVolumeChanged(Integer newVolume,Integer oldVolume);
}
