package net.fennora.sytaren.music.view;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Presenter of the music home card (MusicHomePresenter).
 */
public interface IMusicHomePresenter {
    void init(IMusicHome iMusicHome, Context context);

    void registerCallBack();

    void playOrPause(@NonNull String type);

    void playNext(@NonNull String type);

    void playPrev(@NonNull String type);

    void blePlay(@NonNull String type);

    void blePlayPre(@NonNull String type);

    void homeClick();

    void homeLongClick();

    void homeBLEClick();

    void destroy();

    void setClickStatusListener(ClickPlayStatusListener listener);
}
