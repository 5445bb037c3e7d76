package net.fennora.sytaren.mirror;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

/**
 * The projected screen of DA products: the FWNCC screen with the same layers, pages and voice
 * actions. The entry points below serve its page callbacks (opening the QQ Music favourites and
 * playing their first folder, the page handler).
 */
public class VirtualScreenRootDA extends VirtualScreenRootFWNCC {
    private static final String TAG = "VirtualScreenRootDA";

    public VirtualScreenRootDA(@NonNull Context context) {
        super(context);
    }

    public VirtualScreenRootDA(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VirtualScreenRootDA(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** the screen's main-thread handler (null once the screen is destroyed) */
    @Nullable
    static Handler getMessageHandler(@NonNull VirtualScreenRootDA da) {
        return da.mainHandler;
    }

    /**
     * Opens the QQ Music favourites: with QQ Music connected, after its authorisation; otherwise
     * once the controller has connected it.
     *
     * @param isFront whether the favourites are shown (and their first folder played)
     */
    static void openQQMusicFavor(@NonNull VirtualScreenRootDA da, boolean isFront) {
        L.d(TAG, "openQQMusicFavor() isFront: " + isFront);
        if (QQMusicApi.getInstance(MainApplication.getInstance()).isConnected()) {
            QQMusicApi.getInstance(MainApplication.getInstance()).requestAuth(new VirtualScreenRootDAQqAuthListener(da, isFront), 0);
        } else {
            QQMusicController controller = QQMusicController.getInstance(MainApplication.getInstance());
            controller.setConnectedAction(new VirtualScreenRootDAQqConnectedAction(da));
            controller.syncData();
        }
    }

    /**
     * The first favourite folder was loaded: its songs are fetched and played from the first one.
     */
    static void onFavorFolderLoaded(@NonNull VirtualScreenRootDA da, @NonNull Data.FolderInfo info) {
        QQMusicApi.getInstance(MainApplication.getInstance()).getUserList(info, 0, (isSuccess, json) -> {
            List<Data.Song> songs = GsonUtils.fromJson(json, new VirtualScreenRootDASongListTypeToken().getType());
            if (songs == null || songs.isEmpty()) {
                L.d(TAG, "onFavorFolderLoaded() no songs in folder");
                return;
            }
            QQMusicApi.getInstance(MainApplication.getInstance()).playSongAtIndex("ASR", songs, 0, null, 0);
        }, 2);
    }
}
