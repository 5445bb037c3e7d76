package net.fennora.sytaren.music.view;

import androidx.annotation.NonNull;

import net.fennora.sytaren.music.data.model.AudioAlbum;

/**
 * Ximalaya subscriptions page: opens the album list of a clicked album (SubscribeFragmentAdapter).
 */
public interface IXmlSubscribeView {
    void showFragment(@NonNull AudioAlbum album);
}
