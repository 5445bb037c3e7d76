package net.fennora.sytaren.music.speech.dispatcher;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.source.local.QPlayController;
import net.fennora.sytaren.music.qq.QQConstant;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.music.qq.SearchMusicAction;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

/**
 * Voice commands for QQ Music, driven through the QQ Music app. Not installed: the reply says so
 * (source action INSTALL_QQ_MUSIC). Not connected: the reply says it is connecting and the
 * command runs once QQ Music connects (SYNC_QQ_MUSIC).
 */
public class QQMusicDispatcher extends BaseMusicDispatcher {
    private static final String TAG = "QQMusicDispatcher";
    /**
     * How long a voice search waits for QQ Music's answer.
     */
    public static final long SEARCH_TIMEOUT_MS = 3000L;

    @Nullable
    public SearchMusicAction.OnResultListener connectSearchResultListener;

    public QQMusicDispatcher(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public String getMusicType() {
        return "qplay";
    }

    /**
     * Receives the songs of a search that waited for QQ Music to connect.
     */
    public void setConnectSearchResultListener(@Nullable SearchMusicAction.OnResultListener listener) {
        connectSearchResultListener = listener;
    }

    /**
     * True (reply and source action set) when QQ Music is not installed or not connected.
     */
    private boolean connectException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull MusicSpeechModel model) {
        if (!QPlayController.isQQMusicInstalled(mContext)) {
            model.addSourceAction(MusicSpeechModel.INSTALL_QQ_MUSIC);
            result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
            result.ttsString = mContext.getString(R.string.txz_qq_music_not_installed);
            return true;
        }
        if (!QQMusicApi.getInstance(mContext).isConnected()) {
            model.addSourceAction(MusicSpeechModel.SYNC_QQ_MUSIC);
            result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
            result.ttsString = mContext.getString(R.string.speech_understand_music_qq_connecting);
            return true;
        }
        return false;
    }

    @Override
    public void dispatchPlay(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull SRData data, @NonNull MusicSpeechModel model) {
        model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
        model.addSourceAction(MusicSpeechModel.PLAY_QQ);
        if (connectException(result, model)) {
            return;
        }
        result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
        result.ttsString = getExecutableString();
        pauseCarResumeIfNeed(model);
    }

    @Override
    public boolean dispatchPlayException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull SRData data, @NonNull MusicSpeechModel model) {
        return connectException(result, model);
    }

    @Override
    public boolean dispatchMvwException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull String text, @NonNull MusicSpeechModel model) {
        return connectException(result, model);
    }

    @Override
    public boolean dispatchMvwPlayMusicException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull String text, @NonNull MusicSpeechModel model) {
        return connectException(result, model);
    }

    @Override
    public void dispatchFavorMusic(@NonNull MusicSpeechModel model, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        if (!connectException(result, model)) {
            result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
            result.ttsString = getExecutableString();
        }
    }

    @Override
    public void dispatchUnFavorMusic(@NonNull MusicSpeechModel model, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        if (!connectException(result, model)) {
            result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
            result.ttsString = getExecutableString();
        }
    }

    /**
     * After the dialog: not installed does nothing more, not connected starts connecting (the
     * queued command runs on connect), otherwise action runs now.
     */
    public void dispatchAction(@NonNull MusicSpeechModel model, @NonNull Runnable action) {
        if (model.containAction(MusicSpeechModel.INSTALL_QQ_MUSIC)) {
            return;
        }
        QQMusicController controller = QQMusicController.getInstance(mContext);
        if (model.containAction(MusicSpeechModel.SYNC_QQ_MUSIC) || !controller.isConnected()) {
            controller.setConnectedAction(action::run);
            controller.syncData();
            return;
        }
        action.run();
    }

    @Override
    public void play(@NonNull MusicSpeechModel model) {
        QQMusicController controller = QQMusicController.getInstance(mContext);
        if (controller.isConnected()) {
            controller.playOrResume("ASR");
        } else {
            controller.setConnectedAction(() -> controller.playOrResume("ASR"));
            controller.syncData();
        }
    }

    /**
     * Adds (favor) or removes the current QQ song from the user's favourites; the outcome is
     * shown as a toast.
     */
    public void favorOrUnFavor(boolean favor, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        Data.Song song = QQConstant.CURRENT_PLAY_SONG;
        if (song == null || TextUtils.isEmpty(song.getMid())) {
            L.w(TAG, "favorOrUnFavor() no current song");
            return;
        }
        ArrayList<String> midList = new ArrayList<>();
        midList.add(song.getMid());
        QQMusicApi.getInstance(mContext).setFavouriteState(favor, midList, new QQMusicApi.ExecuteListener() {
            @Override
            public void onExecuteSuccess(String url, @Nullable Bundle bundleRequest, @NonNull Bundle bundleReply) {
                MToast.show(mContext, favor ? R.string.favorite_success : R.string.favorite_cancel);
            }

            @Override
            public void onExecuteError(String url, int code) {
                L.w(TAG, "favorOrUnFavor() " + url + " error " + code);
            }
        }, 0);
    }

    /**
     * Asks QQ Music for songs matching the keyword (title and artist added when given) and waits
     * up to SEARCH_TIMEOUT_MS. True when QQ Music took the request: songs found (model type QQ,
     * action QUERY), the search timed out, or QQ Music must be installed or connected first.
     */
    @Override
    public boolean search(@NonNull String keyword, @Nullable String title, @Nullable String artist,
                          @NonNull MusicSpeechModel model, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        String query = TextUtils.isEmpty(title) ? keyword : title;
        if (!TextUtils.isEmpty(artist)) {
            query = artist + " " + query;
        }
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        if (!QPlayController.isQQMusicInstalled(mContext)) {
            model.addSourceAction(MusicSpeechModel.INSTALL_QQ_MUSIC);
            result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
            result.ttsString = mContext.getString(R.string.txz_qq_music_not_installed);
            return true;
        }
        QQMusicController controller = QQMusicController.getInstance(mContext);
        if (!controller.isConnected()) {
            model.addSourceAction(MusicSpeechModel.SYNC_QQ_MUSIC);
            result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
            result.ttsString = mContext.getString(R.string.speech_understand_music_qq_connecting);
            SearchMusicAction.OnResultListener listener = connectSearchResultListener;
            controller.setConnectedAction(new SearchMusicAction(mContext, query, songs -> {
                model.setSongList(songs);
                model.setType(MusicSpeechModel.MODEL_TYPE_QQ);
                if (listener != null) {
                    listener.onResult(songs);
                }
            }));
            controller.syncData();
            return true;
        }
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<List<Data.Song>> found = new AtomicReference<>();
        controller.searchSongByKeyword(query, new QQMusicApi.DataReceiveListener() {
            @Override
            public void onReceive(boolean isSongList, String json) {
                List<Data.Song> songs = new ArrayList<>();
                try {
                    JsonArray array = GsonUtils.parseStringAsJsonArray(json);
                    for (int i = 0; i < array.size(); i++) {
                        songs.add(GsonUtils.fromJson(array.get(i), Data.Song.class));
                    }
                } catch (Exception e) {
                    L.e(TAG, e);
                }
                found.set(songs);
                latch.countDown();
            }

            @Override
            public void onError(boolean isSongList, int code) {
                found.set(new ArrayList<>());
                latch.countDown();
            }
        });
        try {
            if (!latch.await(SEARCH_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                model.setSearchTimeout();
                result.resultCode = VoiceSlaver.ProcessResultCode.TTS;
                result.ttsString = mContext.getString(R.string.search_no_data);
                return true;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        List<Data.Song> songs = found.get();
        if (songs == null || songs.isEmpty()) {
            return false;
        }
        model.setSongList(songs);
        model.setType(MusicSpeechModel.MODEL_TYPE_QQ);
        model.setMusicaction(MusicSpeechModel.MUSICACTION.QUERY);
        model.addSourceAction(MusicSpeechModel.PLAY_QQ);
        result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
        result.ttsString = getExecutableString();
        return true;
    }
}
