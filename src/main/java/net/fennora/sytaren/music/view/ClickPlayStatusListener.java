package net.fennora.sytaren.music.view;

import androidx.annotation.NonNull;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;

/**
 * Result of a play/pause/next/previous click handed to a presenter.
 */
public interface ClickPlayStatusListener {
    void clickPlaySuccess(@NonNull AudioAlbum audioAlbum, AudioInfo audioInfo);

    void clickPlayFail();
}
