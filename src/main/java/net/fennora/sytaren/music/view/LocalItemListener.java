package net.fennora.sytaren.music.view;

import java.util.List;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;

/**
 * Clicks in the local album list (LocalAdapter, MirrorLocalAlbumAdapter); its "play all" header
 * reports through AudioInfoListener.
 */
public interface LocalItemListener extends AudioInfoListener {
    List<AudioInfo> getAlbumInfosByAlbum(String name);

    void itemClick(AudioAlbum audioAlbum, int position);

    void albumClick(AudioAlbum audioAlbum, int position);

    void albumLongClick(AudioAlbum audioAlbum, int position);

    void albumChecked(boolean isChecked, int position);

    void playAlbum(AudioAlbum audioAlbum);
}
