package net.fennora.sytaren.music.view;

import androidx.annotation.NonNull;

import net.fennora.sytaren.music.data.model.AudioAlbum;

/**
 * Ximalaya recommendations page: opens the album list of a clicked album (RecFragemntAdapter).
 */
public interface IXmlReCommendView {
    void showFragment(int position, @NonNull AudioAlbum album);
}
