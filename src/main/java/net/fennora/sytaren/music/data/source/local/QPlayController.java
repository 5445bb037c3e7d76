/*
 * Process-wide holder that forwards to QQMusicController and QQMusicApi: launching the app from
 * the intent QQMusicController builds, checking installation and binding the service. It also
 * keeps an album list and a next-page number. albumList is a static field, so every instance and
 * caller sees the same list.
 */
package net.fennora.sytaren.music.data.source.local;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.utils.L;

public class QPlayController {
    public static QPlayController controller;
    public static String TAG = "QPlayController";

    public static Map pageListCache = new HashMap();
    public static List albumList;
    public Map pageCache = new HashMap();

    public static synchronized QPlayController get() {
        if (controller == null) {
            controller = new QPlayController();
        }
        return controller;
    }

    public void init(Context context) {
    }

    /**
     * A null intent or any exception is only logged, so the caller gets no failure signal.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity.
     */
    public static void startQQMusic(Context context) {
        try {
            Intent intent = QQMusicController.getQQMusicLaunchIntent();
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                L.d(TAG, "start:" + intent);
            } else {
                L.e(TAG, "start fail!");
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public static boolean isQQMusicInstalled(@NonNull Context context) {
        return QQMusicController.isAppInstalled();
    }

    public static void downloadQQMusic(@NonNull Context context) {
    }

    @NonNull
    public List<AudioAlbum> getAlbumList() {
        // Returns whatever setAlbumList last stored in the shared static field, or an empty list if none.
        if (albumList == null) {
            return new ArrayList<>();
        }
        return albumList;
    }

    public void setAlbumList(@NonNull List<AudioAlbum> list) {
        albumList = list;
    }

    /**
     * Binds through the QQMusicApi instance built from the application object rather than the
     * passed context.
     */
    public static void discoverQQMusic(@NonNull Context context) {
        QQMusicApi.getInstance(MainApplication.getInstance()).bindService();
    }

    public void setPage(int page) {
        mNextPage = page;
    }

    /**
     * Starts at 1 and changes only through setPage; nothing here advances it.
     */
    public int mNextPage = 1;
}
