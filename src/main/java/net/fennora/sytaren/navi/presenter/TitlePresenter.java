package net.fennora.sytaren.navi.presenter;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * The title bar of the text chat page: the room name and member count, and back.
 */
public interface TitlePresenter {

    void goBack(Context context);

    void setRoomName(String name);

    void setRoomPeople(@Nullable String people);
}
