package net.fennora.sytaren.music.view;

import android.view.View;

import net.fennora.sytaren.music.data.model.AudioInfo;

/**
 * Clicks in a song list (MusicListAdapter, MirrorLocalAudioAdapter).
 */
public interface AudioInfoListener {
    void itemSelect(int position, AudioInfo audioInfo);

    void moreSetting(View view);

    void playAll();
}
