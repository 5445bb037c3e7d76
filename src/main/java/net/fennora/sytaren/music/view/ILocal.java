package net.fennora.sytaren.music.view;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;

/**
 * View side of the local music page, driven by LocalPresenter.
 */
public interface ILocal {
    void initSuccess();

    void getLocalInfoSuccess(@NonNull List<AudioAlbum> albums, @NonNull List<AudioInfo> audioInfos);

    void getLocalInfoError(int code, String message);

    void playSuccess(int position);
}
