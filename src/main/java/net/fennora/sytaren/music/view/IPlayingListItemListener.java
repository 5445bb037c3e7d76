package net.fennora.sytaren.music.view;

import androidx.annotation.NonNull;

import net.fennora.sytaren.music.data.model.AudioInfo;

/**
 * A click on a song of the playing list.
 */
public interface IPlayingListItemListener {
    void itemClick(@NonNull AudioInfo audioInfo, int position);
}
