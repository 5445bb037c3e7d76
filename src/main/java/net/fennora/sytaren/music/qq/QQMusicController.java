/*
 * Drives the separately installed QQ Music app through the shared QQMusicApi instance. It covers
 * binding to that app, keyword search and playback commands. The controller registers itself as
 * that API's connection listener. A search requested while disconnected is kept as a pending
 * action and started from onConnect. Most commands pass a prompt source chosen by split-screen
 * mode. Several play paths post an event so the speech layer refreshes its audio list. isPlaying
 * counts QQ Music as playing only when the API reports playback and the current music type is
 * "qplay".
 */
package net.fennora.sytaren.music.qq;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tencent.qqmusic.third.api.contract.Data;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

import org.greenrobot.eventbus.EventBus;

public class QQMusicController implements QQMusicApi.OnConnectListener {
    public static final String TAG = "QQMusicController";
    public static final String QQ_PCK = "com.tencent.qqmusic";
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    public static QQMusicController mInstance;
    /**
     * The weak reference alone does not keep the context from being collected.
     */
    public final WeakReference mContextReference;
    public final QQMusicApi mQQMusicApi;
    /**
     * Pending work for the next onConnect; it runs once there and is then cleared.
     */
    public IConnectedAction iConnectedAction;


    public QQMusicController(Context context) {
        mContextReference = new WeakReference<Context>(context);
        mQQMusicApi = QQMusicApi.getInstance(context);
        mQQMusicApi.addConnectListener(this);
    }

    public static QQMusicController getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new QQMusicController(context);
        }

        return mInstance;
    }

    @Nullable
    public static Intent getQQMusicLaunchIntent() {
        PackageManager pm = MainApplication.getInstance().getPackageManager();
        return pm.getLaunchIntentForPackage(QQ_PCK);
    }

    public static boolean isAppInstalled() {
        Intent intent = getQQMusicLaunchIntent();
        return null != intent;
    }

    public void syncData() {
        ActivityBridge.getImpl().showOwnActivityIfHidden();

        L.i(TAG, "syncData");
        // When already connected, a sayHi call refreshes state instead of binding again; a failed
        // bind hands recovery to the API's reconnect timer.
        if (mQQMusicApi.isServiceConnected()) {
            mQQMusicApi.sayHi(false);
        } else {
            if(!mQQMusicApi.bindService()) {
                L.w(TAG, "bind service failed");
                mQQMusicApi.startReconnectTimer();
            }else{
                L.i(TAG,"bind service success");
            }
        }
    }

    public final void doSearchAndPlay(String keyword) {
        searchSongByKeyword(keyword, new QQMusicApi.DataReceiveListener() {
            @Override
            public void onReceive(boolean success, String json) {
                // Each array element is converted to a Data.Song; the first song of a non-empty
                // result starts playback, and an empty result plays nothing.
                JsonArray array = GsonUtils.parseStringAsJsonArray(json);
                java.util.ArrayList<Data.Song> list = new ArrayList<>();
                for(int i = 0; i < array.size(); ++i){
                    JsonElement jsonElement = array.get(i);
                    Data.Song song = GsonUtils.fromJson(jsonElement, Data.Song.class);
                    list.add(song);
                }

                if(!list.isEmpty()){
                    // Plays the whole result list starting at index 0, tagged "ASR", with no
                    // completion callback.
                    playSongAtIndex("ASR", list, 0, null);
                }
            }
        });
    }


    public static void readyToPlay() {
        setMusicSource();
        sendAcquireBtCmd();
    }

    public static void stopPlay() {
    }

    /**
     * Asks the car side for Bluetooth A2DP, then pads the call to about one second in total. If
     * sending took 300 ms, needSleep is 700 and the thread sleeps 700 ms when Bluetooth is
     * connected on a non-Ni product. If sending took 995 ms, needSleep is 5, which fails the
     * greater-than-10 check, so there is no sleep. The sleep blocks the calling thread, and an
     * interrupt just ends the wait early.
     */
    public static void sendAcquireBtCmd() {
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        long beforeSend = System.currentTimeMillis();
        pxcForCar.sendAcquireBtA2dpCommand("play aidl music", MusicPlayerStatusManager.isOriginalPlaying());
        long needSleep = 1000L - (System.currentTimeMillis() - beforeSend);
        if (needSleep > 10) {
            try {
                if (!pxcForCar.isNiProduct() && BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
                    L.d(TAG, "needSleep " + needSleep);
                    Thread.sleep(needSleep);
                } else {
                    L.d(TAG, "Ni project or bluetooth not connect skip sleeping");
                }
            } catch (InterruptedException e) {
            }
        }
    }

    public static void setMusicSource() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (null != musicPlaying) {
            musicPlaying.setCurrentMusicType("qplay");
        }
    }

    public void searchSongByKeyword(String keyword, QQMusicApi.DataReceiveListener listener) {
        // Passes true for the API's local-search flag.
        boolean localSearch = true;
        mQQMusicApi.searchByKeyword(keyword, localSearch, listener, getPromptFrom(), false);
    }

    public final int getPromptFrom() {
        // Split-screen (mirroring) prompts go to the mirror; otherwise to the phone.
        return MediaProjectService.getInstance().isSplitScreenMode() ? QQMusicApiHandler.PROMPT_MIRROR : QQMusicApiHandler.PROMPT_PHONE;
    }

    public void searchKeywordAndPlay(String keyword) {
        // When disconnected, the search is stored and a bind is started. A later call replaces an
        // action that has not run yet, so only the newest keyword is searched after connecting.
        if(isConnected()){
            doSearchAndPlay(keyword);
        }else{
            /*
                未连接时先缓存搜索动作，连接成功后再搜索并播放。
             */
            setConnectedAction(new IConnectedAction() {
                @Override
                public void doAction() {
                    doSearchAndPlay(keyword);
                }
            });
            syncData();
        }
    }

    public void playSongAtIndex(String from, List<Data.Song> songList, int index, QQMusicApi.SongPlayListener callback) {
        mQQMusicApi.playSongAtIndex(from, songList, index, callback, 0);
        // Tells the speech layer the play list changed, the same as play and playOrResume.
        EventBus.getDefault().post(EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE);
    }


    public void playPrevious(String from) {
        mQQMusicApi.doPlayAction("skipToPrevious", from, getPromptFrom());
    }

    public void playNext(String from) {
        mQQMusicApi.doPlayAction("skipToNext", from, getPromptFrom());

    }

    public void playOrPause(String from) {
        mQQMusicApi.playOrPause(from, getPromptFrom());
    }


    public void play(String from) {
        mQQMusicApi.doPlayAction("playMusic", from, getPromptFrom());
        //通知语音层，更新播放列表。
        EventBus.getDefault().post(EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE);
    }

    public void playOrResume(String from) {
        L.d(TAG, "playOrResume  " + from);
        mQQMusicApi.playOrResume(from, getPromptFrom());
        EventBus.getDefault().post(EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE);
    }

    public void pause(String from) {
        // Pause uses PROMPT_NONE rather than the split-screen-dependent prompt the other commands
        // use.
        mQQMusicApi.doPlayAction("pauseMusic", from, QQMusicApiHandler.PROMPT_NONE);
    }

    public void resume(String from) {
        mQQMusicApi.doPlayAction("resumeMusic", from, getPromptFrom());
    }

    public boolean isConnected() {
        return mQQMusicApi.isConnected();
    }

    public boolean isPlaying() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        // The "qplay" type is the value setMusicSource writes, so playback from another source is
        // not counted even if the API reports playing.
        return musicPlaying != null && mQQMusicApi.isPlaying() && "qplay".equals(musicPlaying.getCurrentMusicType());
    }

    public void switchModel(int model) {
        Bundle bundle = new Bundle();
        // The mode value is passed through unchanged under the "playMode" key.
        bundle.putInt("playMode", model);
        mQQMusicApi.executeSync("setPlayMode",
                bundle,
                null,
                getPromptFrom());
    }

    public void setConnectedAction(IConnectedAction action) {
        this.iConnectedAction = action;
    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onConnect() {
        // Runs the pending action on the main thread 500 ms after connecting. It reads the field
        // when the delay ends, so an action set during the wait is the one that runs. Clearing the
        // field afterward keeps it from running again.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (iConnectedAction != null) {
                iConnectedAction.doAction();
                iConnectedAction = null;
            }
        }, 500L);
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnectFailed() {

    }
}
