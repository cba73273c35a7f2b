package com.excel.kgteacherapp.parent;

public interface OnAudioVolumeChangedListener {
    public void onAudioVolumeChanged(Integer volumeLevelFetched,Integer volumeLevelChanged);
}
