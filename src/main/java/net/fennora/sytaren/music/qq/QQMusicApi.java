/*
 * Keeps one process-wide connection to the remote music app's AIDL service and turns its replies
 * and pushed events into local state and listener callbacks. The path is bindService, then
 * onServiceConnected, then a "hi" handshake; only after that does onConnect mark the interface
 * usable, read the current state, mode, song and play list, and register for events. Requests go
 * out through executeSync or QQMusicRequest with a static response class. Each response class
 * finds the API again through getInstance and, on a RemoteException, tears the link down through
 * handleRemoteException. Pushed events update mPlayState, mPlayMode and QQConstant, report
 * playback state to the car side through qqMusicWithCar, and reach SongChangeListener and
 * OnConnectListener callbacks posted on the main looper.
 */
package net.fennora.sytaren.music.qq;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.CommonCmd;
import com.tencent.qqmusic.third.api.contract.Data;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.SoundMixTrack;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.normal.MusicPlayingFragment;
import net.fennora.sytaren.music.ui.normal.QQMusicBaseFragment;
import net.fennora.sytaren.music.utils.MusicStatUtils;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.tts.IMVoicePlayer;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MediaPlayerUtils;
import net.fennora.sytaren.utils.UmengStatisticsUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all connection state in fields of one shared instance: the binder proxy, two readiness
 * flags, the last play state and mode, the auth credentials and two listener lists. Static
 * response classes and the broadcast Receiver read and write these fields directly instead of
 * going through setters.
 */
public class QQMusicApi {
    public static final String TAG = "QQMusicApi";
    /**
     * Filled on the first getInstance call and returned by every later one. Response classes look
     * the instance up again here rather than keeping a reference to it.
     */
    public static QQMusicApi mInstance;
    /**
     * Set in onServiceConnected and cleared by a disconnect, unbindService or
     * handleRemoteException. mInterfaceSuccess becomes true only in onConnect, after the
     * handshake. isConnected needs both flags, so a bound but unconfirmed service still refuses
     * executeSync requests.
     */
    public boolean mBindSuccess;
    public boolean mInterfaceSuccess;
    /**
     * Nulls are filtered out by the add methods, and each callback is posted to mHandler, so
     * listeners run on the main thread. The list itself has no locking, so adds and removes are
     * expected on the main thread.
     */
    public final List<OnConnectListener> mConnectListenerList = new ArrayList<>();
    /**
     * Every SongChangeListener callback produced in this class runs on the main thread: either
     * through mHandler.post directly, or through a Runnable or ExecuteSyncResponse that is itself
     * posted to mHandler.
     */
    public final List<SongChangeListener> mStateChangeListenerList = new ArrayList<>();
    /**
     * getInstance passes the application context, so no Activity is held. Every user of the
     * context checks the reference for null first.
     */
    public final WeakReference<Context> mContextReference;
    /**
     * Bound to the main looper, so callbacks reach the UI thread even though AIDL events and
     * replies arrive on other threads.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives the delayed message queued by startReconnectTimer; it is built with this instance
     * so it can reach it later.
     */
    public final QQMusicApiHandler.QQHandler mQQHandler = new QQMusicApiHandler.QQHandler(this);
    /**
     * Binder proxy that is non-null from onServiceConnected until onDisconnect clears it. Each
     * request method checks it for null before building a bundle.
     */
    public IQQMusicApi iqqMusicApi;
    //当前的播放状态
    public int mPlayState;
    //当前的播放模式
    public int mPlayMode;
    /**
     * Non-null exactly while registerReceiver's registration is in place, which is what stops a
     * second registration of the same action.
     */
    public Receiver mReceiver;
    //qq音乐的userid，用来判断音乐权限
    public String mOpenId;
    //qq音乐的opentoken，用来判断音乐权限
    public String mOpenToken;

    /**
     * Source tag of the last play action, used as the source for setOriginalPlaying when a STARTED
     * or PAUSED event arrives; "QPLAY" is used when it is empty. doPlayAction leaves it alone for
     * "bc_when_speech_destroy", so the earlier trigger stays recorded.
     */
    public String mFrom;

    /**
     * Lazy singleton. Only the first caller's context counts, and it is narrowed to the
     * application context; later calls ignore their argument.
     */
    public static QQMusicApi getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new QQMusicApi(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Created in the constructor with this instance. The play-state event handler and onDisconnect
     * push state codes to it through sendMusicState.
     */
    public final QQMusicWithCar qqMusicWithCar;

    /**
     * Song info is loaded from the context before qqMusicWithCar is built, so it is already in
     * place when the first event arrives.
     */
    public QQMusicApi(Context context) {
        mContextReference = new WeakReference<>(context);
        QQMusicApiHandler.loadSongInfo(context);
        this.qqMusicWithCar = new QQMusicWithCar(this);
    }

    /**
     * The same ServiceConnection object has to reach both bindService and unbindService, because
     * Android matches an unbind by the connection instance.
     */
    public ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the generated proxy that every later request and
            // registration goes through.
            iqqMusicApi = IQQMusicApi.Stub.asInterface(service);
            L.i(TAG, "bind qq music aidl success");
            mBindSuccess = true;
            // CommonCmd is initialised with the same "phone" platform string that sayHi sends in
            // its bundle, before any request is made.
            CommonCmd.init("phone");
            // The non-append handshake: SayHiResponse runs commonOpen on the reply and calls
            // onConnect only when that returns true.
            sayHi(false);
            // 500 ms after binding, mRunSyncFinish runs on the main thread to send this app back
            // to the background if mirroring is active.
            CBThreadPoolExecutor.runOnMainThread(mRunSyncFinish, 500);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android keeps the binding after this callback, so onServiceConnected can fire again
            // if the service restarts. Here both flags are cleared and onDisconnect drops the
            // proxy and notifies listeners.
            L.i(TAG, "lose connection with qq music");
            mBindSuccess = false;
            mInterfaceSuccess = false;
            onDisconnect();
        }
    };

    /**
     * Moves this app to the background only when split mirroring is running and the app has been
     * started. In any other case it does nothing.
     */
    public Runnable mRunSyncFinish = () -> {
        L.d(TAG, "mRunSyncFinish");
        boolean isAppStarted = ActivityStackManager.getInstance().isAppStarted();
        if (SplitMirrorManager.getInstance().onMirroring() && isAppStarted) {
            CheckFrontAppUtils.moveToBackGround("QQMusicHomeModel syncData finish");
        }
    };

    /**
     * Returns false when the context is gone; otherwise it returns Context.bindService's result.
     * That result only says whether binding began; the proxy arrives later through conn.
     */
    public boolean bindService() {
        Context context = mContextReference.get();
        if (context == null) {
            L.e(TAG, "context is null");
            return false;
        }
        // The service is addressed by action plus an explicit package, because Android 5 and later
        // reject implicit intents for bindService.
        Intent intent = new Intent("com.tencent.qqmusic.third.api.QQMusicApiService");
        intent.setPackage("com.tencent.qqmusic");
        return context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds only while mBindSuccess is set. Any Throwable from the platform call is caught and
     * the flag is cleared anyway, so a second call is a no-op.
     */
    public void unbindService() {
        Context context = mContextReference.get();
        if (context != null && mBindSuccess) {
            try {
                context.unbindService(conn);
            } catch (Throwable e) {
                L.e(TAG, e.getLocalizedMessage());
            }
            mBindSuccess = false;
        }
    }

    /**
     * Does nothing while no proxy exists. append picks how SayHiResponse reads the reply: true
     * only checks the reply code, false runs the full commonOpen check.
     */
    public void sayHi(boolean append) {
        if (iqqMusicApi == null) {
            L.w(TAG, "sayHi->iqqMusicApi is null");
            return;
        }
        L.i(TAG, "sayHi->append:" + append);
        Bundle bundle = new Bundle();
        bundle.putInt("sdkVersionCode", 10000);
        bundle.putString("platformType", "phone");
        printRequestParams("hi", bundle);
        QQMusicRequest.doRequest(iqqMusicApi, "hi", bundle, new SayHiResponse(append));
    }

    /**
     * Static, so it holds no reference to the outer instance. It reaches the API through
     * getInstance when the reply arrives.
     */
    public static class SayHiResponse implements QQMusicRequest.OnResponseListener {
        public final boolean append;

        public SayHiResponse(boolean append) {
            this.append = append;
        }

        /**
         * A handshake timeout changes no flags and informs no listener. The connection stays bound
         * but not confirmed, so isConnected stays false.
         */
        @Override
        public void onTimeout() {

        }

        /**
         * Handled like any remote failure, with prompt source 0.
         */
        @Override
        public void onException(RemoteException e) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "SayHiResponse->iqqMusicApi is null");
                return;
            }
            qqMusicApi.handleRemoteException(e, 0);
        }

        @Override
        public void onResponse(Bundle bundleIn) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "SayHiResponse->iqqMusicApi is null");
                return;
            }
            // The append path comes from the Receiver when a broadcast has no "ret" extra. For
            // example, a reply with code 0 leads straight to onConnect, and any other code or a
            // null bundle leaves the state unchanged. The normal path lets commonOpen judge the
            // reply instead.
            if (append) {
                if (bundleIn != null && bundleIn.getInt("code") == 0) {
                    qqMusicApi.onConnect();
                }
                return;
            } else {
                if (QQMusicApiHandler.commonOpen(bundleIn, qqMusicApi.mContextReference, qqMusicApi, qqMusicApi.qqMusicWithCar, 0)) {
                    qqMusicApi.onConnect();
                }
            }

        }
    }

    /**
     * Steps after the first two run in this order for a reason. unbindService only acts while
     * mBindSuccess is true, so the flags are cleared only after it runs. onDisconnect runs last
     * because it still needs the proxy to unregister the event listener.
     */
    public final void handleRemoteException(RemoteException e, int from) {
        L.e(TAG, e);
        QQMusicApiHandler.dismissLoadingDialog(from);
        unbindService();
        mBindSuccess = false;
        mInterfaceSuccess = false;
        onDisconnect();
    }

    /**
     * mInterfaceSuccess is set before the queries because requestPlayState, requestPlayMode and
     * getCurrentSong go through executeSync, which returns early unless isConnected is true.
     * getPlayList uses the proxy directly.
     */
    public final void onConnect() {
        L.i(TAG, "onConnect");
        mInterfaceSuccess = true;

        //访问当前状态
        requestPlayState();
        requestPlayMode();
        getCurrentSong();
        getPlayList(null);
        // Events are only registered once connected. Until then mPlayState and mPlayMode hold
        // whatever the two queries above return.
        registerEventListener();

        //通知
        for (OnConnectListener listener : mConnectListenerList) {
            if (listener != null) {
                mHandler.post(() -> {
                    listener.onConnect();
                });
            }
        }
        // Every successful connect ends with a pauseMusic request. Through executeSync this also
        // calls QQMusicController.stopPlay before the request is sent.
        executeSync("pauseMusic", null, null, 0);
        Map<String, String> channelMap = UmengStatisticsUtil.getParamsWithChannel();
        // The statistics event is only sent when channel parameters are available.
        if (null != channelMap) {
            MobclickAgent.onAction(NewMotion.QQ_CONNECT, channelMap);
        }
    }

    /**
     * isQPlay is read first, before any teardown. The disconnect toast is skipped while the user
     * is already looking at a music list screen, or at the now-playing screen for qplay. In
     * split-screen mode the layer stack and MToast are used, and a qplay now-playing layer on top
     * is popped. Otherwise the top fragment and CToast are used, and no screen is removed.
     */
    public final void onDisconnect() {
        L.i(TAG, "onDisconnect");
        boolean isQQMusicPlayer = isQPlay();
        if (MediaProjectService.getInstance().isSplitScreenMode()) {
            Layer topLayer = LayerManager.get().getTop();
            boolean isQQMusicFragmentDisplay = topLayer instanceof QQMusicFragmentLayer;
            boolean isMusicPlayingDisplay = topLayer instanceof MusicPlayingLayer && isQQMusicPlayer;
            if (!isQQMusicFragmentDisplay && !isMusicPlayingDisplay) {
                MToast.show(R.string.toast_qq_disconnect);
            }
            if (isMusicPlayingDisplay) {
                LayerManager.get().pop();
            }
        } else {
            BaseFragment topFragment = ActivityBridge.getImpl().getTopFragment();
            boolean isQQMusicFragmentDisplay = topFragment instanceof QQMusicBaseFragment;
            boolean isMusicPlayingDisplay = topFragment instanceof MusicPlayingFragment && isQQMusicPlayer;
            if (!isQQMusicFragmentDisplay && !isMusicPlayingDisplay) {
                CToast.show(R.string.toast_qq_disconnect);
            }
        }
        // Must come before the proxy is nulled at the end of this method, because
        // unregisterEventListener returns early when iqqMusicApi is null.
        unregisterEventListener();
        for (OnConnectListener listener : mConnectListenerList) {
            if (listener != null) {
                mHandler.post(() -> {
                    listener.onDisconnect();
                });
            }
        }
        //设置原声播放器
        if (MusicPlayerStatusManager.isOriginalPlaying() && isQPlay()) {
            // Clears the original-playing flag only when it is set and qplay is the current music
            // type, with source "QPLAY".
            MusicPlayerStatusManager.setOriginalPlayingByQQMusic(false, "QPLAY");
        }
        //reset play
        mPlayState = 0;
        // mPlayState was just reset to 0 (IDLE), so after a reconnect playOrPause sends playMusic
        // rather than resumeMusic. The car side is sent code 1, the same code a STOPPED event (6)
        // sends.
        qqMusicWithCar.sendMusicState(1, true);

        // Nulled last. From here on, every request method returns early until a new
        // onServiceConnected supplies a proxy.
        iqqMusicApi = null;
    }

    /**
     * Incoming AIDL calls run on a binder thread, so listener work is posted to mHandler. Only the
     * six event names given to registerEventListener are expected here; any other type falls
     * through the switch and does nothing.
     */
    public IQQMusicApiEventListener.Stub eventListener = new IQQMusicApiEventListener.Stub() {

        @Override
        public void onEvent(String type, Bundle bundle) {
            L.i(TAG, "eventListener onEvent->" + type);
            if (bundle == null) {
                L.w(TAG, "bundle is null");
                return;
            }
            switch (type) {
                case "API_EVENT_PLAY_SONG_CHANGED":
                    // The raw JSON is stored under "aidl_play_song" before parsing, so the stored
                    // copy changes even when parsing fails and the current song does not.
                    String playSongString = bundle.getString("playSong");
                    if (playSongString == null) {
                        L.e(TAG, "playSongString is null");
                        return;
                    }

                    SpMusicUtil.put(MainApplication.getInstance(), "aidl_play_song", playSongString);

                    Data.Song song = GsonUtils.fromJson(playSongString, Data.Song.class);
                    if (song == null) {
                        L.e(TAG, "playSongString covert json is null");
                        return;
                    }
                    // QQConstant is updated before the post, so listeners that read
                    // QQConstant.CURRENT_PLAY_SONG see the same song they are given.
                    QQConstant.setCurrentPlaySong(song);
                    mHandler.post(() -> {
                        for (SongChangeListener listener : mStateChangeListenerList) {
                            if (listener != null) {
                                listener.onSongChanged(song);
                            }
                        }
                    });
                    break;
                case "API_EVENT_PLAY_STATE_CHANGED":
                    // Every state value is stored and sent to listeners, whatever the music source
                    // is. Only the car-state and original-playing handling below is limited to a
                    // qplay source.
                    mPlayState = bundle.getInt("playState");
                    L.i(TAG, "mPlayState is: " + formatPlayState(mPlayState) + " " + mPlayState);
                    mHandler.post(() -> {
                        for (SongChangeListener listener : mStateChangeListenerList) {
                            if (listener != null) {
                                listener.onStateChanged(mPlayState);
                            }
                        }
                    });
                    if (!isQPlay()) {
                        L.e(TAG, "current music source is not qq music");
                        return;
                    }
                    // State 4 is STARTED in formatPlayState's table. There are three outcomes. If
                    // a voice session is alive, playback is paused at once. If the start looks
                    // like a Bluetooth echo of a recent voice pause, it is paused as well.
                    // Otherwise the start is accepted and recorded.
                    if (mPlayState == 4) {
                        if (VoicePresenter.getPresenter().isAlive()) {
                            executeSync("pauseMusic", null, null, 0);
                            L.e(TAG, "pause qq music by vr is alive!");
                            SoundMixTrack.getInstance().BTFixMsg("try pause qq music by vr is alive!");
                        } else {
                            // Worked case: the last source was "ASR", A2DP is connected, original
                            // playing is off, the car is not a DA product, and the voice session
                            // ended 800 ms ago. 800 < 1300, so pauseMusic is sent. At 1500 ms, or
                            // with source "ASR_X", the start is accepted instead.
                            long lastTime = VoicePresenter.getPresenter().getLastDestroyTime();
                            String lastFrom = MusicPlayerStatusManager.getLastChangeStatFrom();
                            boolean isFromAsr = "ASR".equalsIgnoreCase(lastFrom)
                                    || "BTN_CLICK".equalsIgnoreCase(lastFrom)
                                    || "QPLAY".equalsIgnoreCase(lastFrom);

                            Context context = MainApplication.getInstance();
                            PXCService pxcService = PXCService.getInstance(context);
                            PXCForCar pxcForCar = pxcService.getPXCForCar();

                            boolean btConnected = BluetoothUtil.isBlueToothA2DPConnected();
                            if (btConnected && !MusicPlayerStatusManager.isQQMusicOriginalPlaying()
                                    && !pxcForCar.isDAProduct()
                                    && isFromAsr && System.currentTimeMillis() - lastTime < 1300) {
                                executeSync("pauseMusic", null, null, 0);
                                L.e(TAG, "pause qq music by vr pause music !");
                                SoundMixTrack.getInstance().BTFixMsg("try pause qq music because asr is set pause but BT send play!");
                            } else {
                                // While TTS is speaking, audio focus is requested as
                                // transient-may-duck. It drops to AUDIOFOCUS_NONE when Bluetooth
                                // SCO is on and the engine settings do not support wake-up with
                                // Bluetooth connected.
                                if (TTSPresenter.getPresenter(context).isSpeaking()) {
                                    int focusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
                                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                    if (audioManager.isBluetoothScoOn() && !EngineManager.getSettings().supportWakeupAndBlueToothIsConnected()) {
                                        focusType = AudioManager.AUDIOFOCUS_NONE;
                                    }
                                    MusicPlayerStatusManager.getInstance(context).requestAudioFocusBySelf(
                                            focusType,
                                            AudioManager.STREAM_MUSIC,
                                            "TTSPlay");
                                }
                                // An accepted start sends code 3 to the car side, marks original
                                // playing with mFrom (or "QPLAY"), and stops MediaPlayerUtils' own
                                // playback.
                                qqMusicWithCar.sendMusicState(3);
                                QQMusicApiHandler.setOriginalPlaying(true, !TextUtils.isEmpty(mFrom) ? mFrom : "QPLAY");
                                MediaPlayerUtils.getInstance().stopPlay();
                            }
                        }
                    } else if (mPlayState == 5) {
                        qqMusicWithCar.sendMusicState(2);
                        if (VoicePresenter.getPresenter().isAlive() || isImSpeaking() || PhoneListenerUtils.getInstance(mContextReference.get()).isInPhoneCallState()) {
                            L.d(TAG, "VoicePresenter is alive or im is speaking or in phone state");
                            return;
                        }
                        if (Config.isLHU()) {
                            if (PXCService.getInstance(MainApplication.getInstance()).getPXCForLHU().isCarReversing()) {
                                L.d(TAG, "car is reversing, not to setOriginalPlaying");
                                return;
                            }
                            QQMusicApiHandler.setOriginalPlaying(false, !TextUtils.isEmpty(mFrom) ? mFrom : "QPLAY");
                        } else {
                            PXCService pxcService = PXCService.getInstance(MainApplication.getInstance());
                            PXCForCar pxcForCar = pxcService.getPXCForCar();
                            if (pxcForCar.isCarReversing()) {
                                L.d(TAG, "car is reversing, not to setOriginalPlaying");
                                return;
                            }
                            if (pxcForCar.isShotFocusLoss()) {
                                L.d(TAG, "car request shotFocus, not to setOriginalPlaying");
                                return;
                            }
                            QQMusicApiHandler.setOriginalPlaying(false, !TextUtils.isEmpty(mFrom) ? mFrom : "QPLAY");
                        }
                    } else if (mPlayState == 6) {
                        qqMusicWithCar.sendMusicState(1);
                    }
                    break;
                case "API_EVENT_PLAY_LIST_CHANGED":
                    // The size is only printed. The list is fetched again, and onPlayListChanged
                    // runs only if that fetch succeeds with non-empty data, through the runnable
                    // PlayListResponse posts.
                    int playListSize = bundle.getInt("playListSize");
                    L.i(TAG, "play list changed:" + playListSize);
                    getPlayList(() -> {
                        for (SongChangeListener listener : mStateChangeListenerList) {
                            if (listener != null) {
                                listener.onPlayListChanged();
                            }
                        }
                    });
                    break;
                case "API_EVENT_PLAY_MODE_CHANGED":
                    // Stored before the post, so getPlayMode already returns the new mode while
                    // listeners are running.
                    mPlayMode = bundle.getInt("playMode");
                    L.d(TAG, "play mode changed mPlayMode = " + mPlayMode);
                    mHandler.post(() -> {
                        for (SongChangeListener listener : mStateChangeListenerList) {
                            if (listener != null) {
                                listener.onPlayModeChanged(mPlayMode);
                            }
                        }
                    });
                    break;
                case "API_EVENT_SONG_FAVORITE_STATE_CHANGED":
                    // The favourite event is forwarded only for the current song, matched by mid.
                    // A change for any other song, or before a current song is known, is dropped.
                    String song1 = bundle.getString("song");
                    if (song1 == null) {
                        return;
                    }
                    try {
                        Data.Song mSong = GsonUtils.fromJson(song1, Data.Song.class);
                        if (mSong != null && QQConstant.CURRENT_PLAY_SONG != null && TextUtils.equals(mSong.getMid(), QQConstant.CURRENT_PLAY_SONG.getMid())) {
                            // The key check matters because getBoolean returns false for a missing
                            // key. Without it, a bundle lacking "isFavorite" would post
                            // QQ_REMOVE_FAVOURITE.
                            if (bundle.keySet() != null && bundle.keySet().contains("isFavorite")) {
                                boolean isFavourite = bundle.getBoolean("isFavorite");
                                L.d(TAG, "isFavorite = " + isFavourite);
                                EventBus.getDefault().post(isFavourite ?
                                        EventConstants.QQ_ADD_FAVOURITE.VALUE :
                                        EventConstants.QQ_REMOVE_FAVOURITE.VALUE);
                            }
                        }
                    } catch (Exception e) {
                        L.e(TAG, "API_EVENT_SONG_FAVORITE_STATE_CHANGED " + e);
                    }
                    break;
                case "API_EVENT_SONG_PLAY_ERROR":
                    //错误
                    if (!isQPlay()) {
                        L.e(TAG, "current music source is not qq music");
                        return;
                    }
                    mHandler.post(() -> {
                        for (SongChangeListener listener : mStateChangeListenerList) {
                            if (listener != null) {
                                listener.onSongPlayError();
                            }
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Maps the numeric states used throughout this class to names for the state log line. An
     * unlisted value comes back as its digits, so 13 gives "13".
     */
    public final String formatPlayState(int playState) {
        switch (playState) {
            case 0:
                return "IDLE";
            case 1:
                return "INITIALIZED";
            case 2:
                return "PREPARED";
            case 3:
                return "PREPARING";
            case 4:
                return "STARTED";
            case 5:
                return "PAUSED";
            case 6:
                return "STOPPED";
            case 7:
                return "PLAYBACKCOMPLETED";
            case 8:
                return "END";
            case 9:
                return "ERROR";
            case 10:
                return "BUFFERING";
            case 11:
                return "PAUSING";
            case 12:
                return "STOPPING";
        }
        return "" + playState;
    }

    /**
     * Registers the six event types handled in eventListener. The list must stay the same as the
     * one in unregisterEventListener. A RemoteException here is only passed to L.e and does not
     * start a disconnect the way response handlers do.
     */
    public final void registerEventListener() {
        if (iqqMusicApi == null) {
            L.w(TAG, "registerEventListener->iqqMusicApi is null");
            return;
        }
        try {
            iqqMusicApi.registerEventListener(Arrays.asList("API_EVENT_PLAY_SONG_CHANGED", "API_EVENT_SONG_FAVORITE_STATE_CHANGED",
                    "API_EVENT_PLAY_MODE_CHANGED", "API_EVENT_PLAY_LIST_CHANGED", "API_EVENT_PLAY_STATE_CHANGED", "API_EVENT_SONG_PLAY_ERROR"), eventListener);
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    public final void unregisterEventListener() {
        if (iqqMusicApi == null) {
            L.w(TAG, "unregisterEventListener->iqqMusicApi is null");
            return;
        }
        try {
            iqqMusicApi.unregisterEventListener(Arrays.asList("API_EVENT_PLAY_SONG_CHANGED", "API_EVENT_SONG_FAVORITE_STATE_CHANGED",
                    "API_EVENT_PLAY_MODE_CHANGED", "API_EVENT_PLAY_LIST_CHANGED", "API_EVENT_PLAY_STATE_CHANGED", "API_EVENT_SONG_PLAY_ERROR"), eventListener);
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    /**
     * Builds "aidl request url:" plus the url, then "->" and key:value pairs in keySet order, each
     * followed by a comma. For example, search gives "aidl request
     * url:search->keyword:abc,searchType:0,firstPage:true," with the order set by the Bundle. A
     * null bundle gives only the url part.
     */
    public static void printRequestParams(String url, Bundle bundle) {
        StringBuilder builder = new StringBuilder("aidl request url:" + url);
        if (bundle != null) {
            builder.append("->");
            for (String key : bundle.keySet()) {
                builder.append(key);
                builder.append(":");
                // the open token is a credential and is not written to the log
                builder.append("openToken".equals(key) ? "***" : bundle.get(key));
                builder.append(",");
            }
        }
        L.d(TAG, builder.toString());
    }

    /**
     * Ignores null and any listener already present by equals, so adding the same instance twice
     * registers it once.
     */
    public void addConnectListener(OnConnectListener listener) {
        if (listener != null && !mConnectListenerList.contains(listener)) {
            mConnectListenerList.add(listener);
        }
    }

    public void removeConnectListener(OnConnectListener listener) {
        mConnectListenerList.remove(listener);
    }

    /**
     * Removes every listener whose class has the same name, then adds this one. A new instance of
     * a screen class therefore replaces the old one instead of stacking beside it.
     */
    public void addSingleConnectListener(OnConnectListener listener) {
        if (listener == null) {
            return;
        }
        for (Iterator<OnConnectListener> iterator = mConnectListenerList.iterator(); iterator.hasNext(); ) {
            if (TextUtils.equals(iterator.next().getClass().getName(), listener.getClass().getName())) {
                iterator.remove();
            }
        }
        mConnectListenerList.add(listener);
    }

    /**
     * SDK builds decide through KeyConfig. Other builds decide by channel, using the stored
     * context.
     */
    public boolean supportQQMusic() {
        if (Config.isSdk()) {
            return KeyConfig.get().supportQQMusic();
        }
        Context context = mContextReference.get();
        return ChannelUtil.isQQMusicEnable(context);
    }

    /**
     * 判断连接状态
     *
     * @return true已经连接上
     */
    public boolean isConnected() {
        // True only once onConnect has run on a bound service; this is the gate executeSync
        // checks.
        return mBindSuccess && mInterfaceSuccess;
    }

    /**
     * 只是判断服务连接成功，但是接口是否能用不能保证
     *
     * @return true已经连接上
     */
    public boolean isServiceConnected() {
        return mBindSuccess;
    }

    /**
     * May return null before binding or after a disconnect.
     */
    public IQQMusicApi getIqqMusicApi() {
        return iqqMusicApi;
    }

    /**
     * Every call from this class arrives on the main thread. onConnectFailed comes from a failed
     * verify broadcast. onConnecting is only raised by callers of onConnecting().
     */
    public interface OnConnectListener {
        void onConnect();

        void onConnectFailed();

        void onConnecting();

        void onDisconnect();
    }

    /**
     * Fans a failed connection out to every listener, one main-thread post each.
     */
    public void onConnectFailed() {
        for (OnConnectListener listener : mConnectListenerList) {
            if (listener != null) {
                mHandler.post(() -> {
                    listener.onConnectFailed();
                });
            }
        }
    }

    /**
     * Fans a connecting notice out to every listener, one main-thread post each.
     */
    public void onConnecting() {
        for (OnConnectListener listener : mConnectListenerList) {
            if (listener != null) {
                mHandler.post(() -> {
                    listener.onConnecting();
                });
            }
        }
    }

    /**
     * Used by playSongAtIndex. Error values passed in this class are 2 when there is no proxy, 100
     * when checkCanPlay refuses, 106 on timeout, and otherwise the remote reply code.
     */
    public interface SongPlayListener {
        void onPlaySuccess();

        void onPlayError(int errorCode);
    }

    public interface SongChangeListener {
        void onPlayListChanged();

        void onPlayModeChanged(int playMode);

        void onSongChanged(Data.Song song);

        void onSongPlayError();

        void onStateChanged(int playState);
    }

    /**
     * Keeps at most one state listener per class name, replacing older instances of that class.
     */
    public void addSingleStateChangeListener(SongChangeListener listener) {
        if (listener == null) {
            return;
        }
        for (Iterator<SongChangeListener> iterator = mStateChangeListenerList.iterator(); iterator.hasNext(); ) {
            if (TextUtils.equals(iterator.next().getClass().getName(), listener.getClass().getName())) {
                iterator.remove();
            }
        }
        mStateChangeListenerList.add(listener);
    }

    /**
     * Ignores null and duplicates by equals.
     */
    public void addStateChangeListener(SongChangeListener listener) {
        if (listener != null && !mStateChangeListenerList.contains(listener)) {
            mStateChangeListenerList.add(listener);
        }
    }

    public void removeStateChangeListener(SongChangeListener listener) {
        mStateChangeListenerList.remove(listener);
    }

    /**
     * Brings this app to the front first. It then clears every pending message and callback on
     * mQQHandler, so repeated calls restart the one-second wait instead of queuing several
     * messages, each with arg1 set to 10.
     */
    public void startReconnectTimer() {
        launchSelfToFront();
        mQQHandler.removeCallbacksAndMessages(null);
        Message message = new Message();
        message.arg1 = 10;
        mQQHandler.sendMessageDelayed(message, 1000);
    }

    /**
     * Only switches the app to the foreground when it is not already on top and the application
     * instance exists.
     */
    public final void launchSelfToFront() {
        boolean isAppForeground = CheckFrontAppUtils.isAppRunningOnTop();
        if (!isAppForeground && MainApplication.getInstance() != null) {
            CheckFrontAppUtils.switchForegroundIfOnBackground();
            L.i(TAG, "launch self app to front");
        }
    }

    /**
     * Chooses an action from the last known state. 4 (STARTED) pauses. 0 (IDLE) and 6 (STOPPED)
     * send playMusic. Any other value, such as 5 (PAUSED) or 10 (BUFFERING), sends resumeMusic.
     */
    public void playOrPause(String from, int promptFrom) {
        if (mPlayState == 4) {
            doPlayAction("pauseMusic", from, promptFrom);
        } else if (mPlayState == 0 || mPlayState == 6) {
            doPlayAction("playMusic", from, promptFrom);
        } else {
            doPlayAction("resumeMusic", from, promptFrom);
        }
    }

    /**
     * Counts 1, 2, 3, 4 and 10 (INITIALIZED, PREPARED, PREPARING, STARTED, BUFFERING) as playing.
     * For example, 5 (PAUSED) and 11 (PAUSING) are not playing.
     */
    public boolean isPlaying() {
        return mPlayState == 4
                || mPlayState == 1
                || mPlayState == 2
                || mPlayState == 3
                || mPlayState == 10;
    }

    /**
     * Pause actions are not gated by checkCanPlay, so promptFrom 0 costs nothing here.
     */
    public void pause(String from) {
        doPlayAction("pauseMusic", from, 0);
    }

    /**
     * Same choice as playOrPause, except that a STARTED state is left alone instead of being
     * paused.
     */
    public void playOrResume(String from, int promptFrom) {
        if (mPlayState == 4) {
            L.i(TAG, "mPlayState is STARTED");
        } else if (mPlayState == 0 || mPlayState == 6) {
            doPlayAction("playMusic", from, promptFrom);
        } else {
            doPlayAction("resumeMusic", from, promptFrom);
        }
    }

    /**
     * Sends playMusic straight to the proxy with no listener. It skips the isConnected gate,
     * checkCanPlay, the original-playing update and QQMusicController.readyToPlay that
     * doPlayAction and executeSync apply.
     */
    public void excutePlayQuiet() {
        if (iqqMusicApi == null) {
            return;
        }
        QQMusicRequest.doRequest(iqqMusicApi, "playMusic", null, null);
        L.d(TAG, "excutePlayQuiet");
    }

    /**
     * True only when the current MusicPlaying reports the type "qplay". With nothing playing it is
     * false.
     */
    public final boolean isQPlay() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            return TextUtils.equals(musicPlaying.getCurrentMusicType(), "qplay");
        }
        return false;
    }

    public static final List mMusicLockList = Collections.synchronizedList(new ArrayList());

    /**
     * Play-like actions (play, resume, previous, next) must pass checkCanPlay and then set
     * original playing. Play or resume while already playing returns early, unless the source is
     * "bc_when_speech_destroy". Stop and pause clear original playing, except during a short focus
     * loss. Any other action reaches executeSync with no status change. For example, resumeMusic
     * from "BTN_CLICK" with mPlayState 4 returns before any request.
     */
    public void doPlayAction(String action, String from, int promptFrom) {
        L.d(TAG, "doPlayAction() url=== " + action);
        if (TextUtils.equals(action, "playMusic") || TextUtils.equals(action, "resumeMusic") || TextUtils.equals(action, "skipToPrevious") || TextUtils.equals(action, "skipToNext")) {
            boolean canPlay = checkCanPlay(from, promptFrom);
            if (!canPlay) {
                return;
            }
            if (isPlaying() && (TextUtils.equals(action, "playMusic") || TextUtils.equals(action, "resumeMusic"))) {
                if (!"bc_when_speech_destroy".equals(from)) {
                    L.d(TAG, "qq music is playing");
                    return;
                } else {
                    L.e(TAG, "resume qq music from voice destroy but QQMusic isPlaying");
                }
            }
            QQMusicApiHandler.setOriginalPlaying(true, from);
        } else if (TextUtils.equals(action, "stopMusic") || TextUtils.equals(action, "pauseMusic")) {
            PXCService pxcService = PXCService.getInstance(MainApplication.getInstance());
            PXCForCar pxcForCar = pxcService.getPXCForCar();
            if (pxcForCar.isShotFocusLoss()) {
                L.d(TAG, "skip setOriginPlaying by isShotFocusLoss");
            } else {
                QQMusicApiHandler.setOriginalPlaying(false, from);
            }
        }
        if (!"bc_when_speech_destroy".equals(from)) {
            mFrom = from;
        }
        // The statistics label depends on whether projection data is arriving:
        // "MUSIC-QQ-Connected" or "MUSIC-QQ-NotConnected".
        MobclickAgent.onAction(NewMotion.GLOBAL_CONNECTED_USE_FUNCTION, "MUSIC-QQ" + (MediaProjectService.isDataReceiving() ? "-Connected" : "-NotConnected"));
        executeSync(action, null, null, promptFrom);
    }

    /**
     * Failures before any request reach the listener as posted errors: 2 with no proxy, 100 when
     * playback is not allowed. An "ASR" source locks music for ASR before the request.
     * PlaySongAtIndexResponse later clears that lock on reply or timeout.
     */
    public void playSongAtIndex(String from, List<Data.Song> songList, int index, SongPlayListener listener, int promptFrom) {
        L.d(TAG, "playSongAtIndex() from = " + from);
        if (iqqMusicApi == null) {
            L.w(TAG, "playSongAtIndex->iqqMusicApi is null");
            if (listener != null) {
                mHandler.post(() -> {
                    listener.onPlayError(2);
                });
            }
            return;
        }
        boolean canPlay = checkCanPlay(from, promptFrom);
        if (!canPlay) {
            L.e(TAG, "skip cannot play");
            if (listener != null) {
                mHandler.post(() -> {
                    listener.onPlayError(100);
                });
            }
            return;
        }
        L.i(TAG, "playSongAtIndex->" + index);
        if ("ASR".equals(from)) {
            MusicPlayerStatusManager.getInstance(mContextReference.get()).lockMusicByAsr(from);
        }
        // Song mids are kept in list order, so index in the bundle points at the same song as
        // songList.get(index).
        ArrayList<String> idList = new ArrayList<>();
        for (Data.Song song : songList) {
            idList.add(song.getMid());
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("midList", idList);
        bundle.putInt("index", index);
        printRequestParams("playSongMidAtIndex", bundle);
        // The loading dialog, original-playing flag, readyToPlay and mFrom are all set before the
        // request goes out.
        QQMusicApiHandler.showLoadingDialog(promptFrom);
        QQMusicApiHandler.setOriginalPlaying(true, from);
        QQMusicController.readyToPlay();
        mFrom = from;
        if (index >= songList.size()) {
            L.ps(TAG,
                    "error index = " + index + ", list = " + songList);
            return;
        }
        // The same mid list and the starting index go into the response object, which reuses them
        // for skip-ahead retries.
        QQMusicRequest.doRequestAsync(iqqMusicApi, "playSongMidAtIndex", bundle, new PlaySongAtIndexResponse(listener, promptFrom, songList.get(index), idList, index));
    }

    /**
     * Returns the global MusicServiceManager check. When that refuses, a toast is shown only for
     * user-facing sources ("BTN_CLICK", "ECP_EVENT", "BT_MESG", in any case). promptFrom 2 uses
     * MToast, 1 uses CToast, and other values show nothing. An "ASR" source is refused without any
     * toast.
     */
    public boolean checkCanPlay(String from, int promptFrom) {
        L.d(TAG, "checkCanPlay()   from  == " + from);
        L.d(TAG, "checkCanPlay()   promptFrom == " + promptFrom);
        boolean canPlay = MusicServiceManager.get().checkCanPlay();
        if (canPlay) {
            return true;
        }
        if ("BTN_CLICK".equalsIgnoreCase(from) ||
                "ECP_EVENT".equalsIgnoreCase(from) ||
                "BT_MESG".equalsIgnoreCase(from)) {
            if (promptFrom == 2) {
                MToast.show(R.string.music_error_play_toast);
            } else if (promptFrom == 1) {
                CToast.show(R.string.music_error_play_toast);
            }
        }
        return false;
    }

    /**
     * mIndex and mTryCount change over time because this same object is passed again as the
     * response for each retry.
     */
    public static class PlaySongAtIndexResponse implements QQMusicRequest.OnResponseListener {

        public final SongPlayListener listener;
        public final int promptFrom;
        public final Data.Song mSong;

        public final ArrayList mIdList;
        public int mIndex;
        public int mTryCount;

        public PlaySongAtIndexResponse(SongPlayListener listener, int from, Data.Song song, ArrayList<String> idList, int index) {
            this.listener = listener;
            this.promptFrom = from;
            this.mSong = song;
            this.mIndex = index;
            mIdList = idList;
            // Retry budget. The end-of-list check runs before it is decremented, so running out of
            // songs does not use up a try.
            mTryCount = 5;
        }

        @Override
        public void onTimeout() {
            // A timeout clears the ASR lock, shows the timeout toast, closes the dialog and
            // reports 106 on the main thread.
            MusicPlayerStatusManager.getInstance(MainApplication.getInstance()).tryResetVoiceAsrLockState();
            QQMusicApiHandler.showToast(R.string.qq_music_time_out, promptFrom);
            QQMusicApiHandler.dismissLoadingDialog(promptFrom);
            if (listener != null) {
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    listener.onPlayError(106);
                });
            }
        }

        @Override
        public void onException(RemoteException e) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "PlaySongAtIndexResponse->iqqMusicApi is null");
                return;
            }
            qqMusicApi.handleRemoteException(e, promptFrom);
        }

        @Override
        public void onResponse(Bundle bundle) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "PlaySongAtIndexResponse->iqqMusicApi is null");
                return;
            }

            // The ASR lock is cleared for both success and error replies, before the code is
            // checked.
            MusicPlayerStatusManager.getInstance(MainApplication.getInstance()).tryResetVoiceAsrLockState();

            QQMusicApiHandler.commonOpen(bundle, qqMusicApi.mContextReference, qqMusicApi, qqMusicApi.qqMusicWithCar, promptFrom);
            QQMusicApiHandler.dismissLoadingDialog(promptFrom);
            int code = bundle.getInt("code");
            // Both 0 and 1030 count as success.
            if (code == 0 || code == 1030) {
                L.i(TAG, "play song begin");
                if (listener != null) {
                    qqMusicApi.mHandler.post(() -> {
                        listener.onPlaySuccess();
                    });
                }
            } else {
                L.e(TAG, "play song error:" + code);
                if (listener != null) {
                    // State listeners get onSongPlayError only when a SongPlayListener was
                    // supplied, because their loop sits inside the same posted runnable.
                    qqMusicApi.mHandler.post(() -> {
                        listener.onPlayError(code);
                        for (SongChangeListener listener : qqMusicApi.mStateChangeListenerList) {
                            if (listener != null) {
                                listener.onSongPlayError();
                            }
                        }
                    });
                }
                // Worked case with a long list starting at index 0: failures move to index 1, 2,
                // 3, 4 with tries left at 4, 3, 2, 1. The fifth failure gives index 5 and 0 tries,
                // so it stops. That is four retries after the first request. With three mids, the
                // failure at index 2 moves to index 3, past the end, and stops.
                if (QQMusicApiHandler.isVipCode(code)) {
                    mIndex += 1;
                    if (mIndex > mIdList.size() - 1) {
                        L.d(TAG, "skip play next when reach end");
                        return;
                    }
                    mTryCount -= 1;
                    if (mTryCount <= 0) {
                        L.d(TAG, "skip play next when try max count");
                        return;
                    }
                    L.d(TAG, "play next: " + mIdList.size() + ", " + mIndex + ", " + mTryCount);
                    Bundle retryParams = new Bundle();
                    retryParams.putStringArrayList("midList", mIdList);
                    retryParams.putInt("index", mIndex);
                    printRequestParams("playSongMidAtIndex", retryParams);
                    // Retries use the proxy as it is now, and pass this object so the counters
                    // carry on.
                    QQMusicRequest.doRequestAsync(qqMusicApi.iqqMusicApi, "playSongMidAtIndex", retryParams, this);
                }
            }
        }
    }

    public int getPlayState() {
        return mPlayState;
    }

    /**
     * Needs the credentials from requestAuth; they are sent in the bundle. A null folder id is
     * sent as an empty string. Song folders ask for getUserSongList and other folders for
     * getUserFolderList. With no proxy it returns without calling the listener.
     */
    public void getUserList(Data.FolderInfo folderInfo, int page, @NonNull DataReceiveListener listener, int from) {
        if (iqqMusicApi == null) {
            L.w(TAG, "getUserList->iqqMusicApi is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("folderId", folderInfo.getId() == null ? "" : folderInfo.getId());
        bundle.putInt("folderType", folderInfo.getType());
        bundle.putInt("page", page);
        bundle.putString("openId", mOpenId);
        bundle.putString("openToken", mOpenToken);
        QQMusicApiHandler.showLoadingDialog(from);
        String type;
        if (folderInfo.isSongFolder()) {
            type = "getUserSongList";
        } else {
            type = "getUserFolderList";
        }
        printRequestParams(type, bundle);
        QQMusicRequest.doRequestAsync(iqqMusicApi, type, bundle, new UserListResponse(folderInfo, listener, from));
    }

    /**
     * Reports the folder's song-or-folder kind back with each result. A timeout gives onError with
     * 201.
     */
    public static class UserListResponse implements QQMusicRequest.OnResponseListener {

        public final Data.FolderInfo folderInfo;
        public final DataReceiveListener listener;
        public final int from;

        public UserListResponse(Data.FolderInfo folderInfo, @NonNull DataReceiveListener listener, int from) {
            this.folderInfo = folderInfo;
            this.listener = listener;
            this.from = from;
        }

        @Override
        public void onTimeout() {
            QQMusicApiHandler.showToast(R.string.qq_music_time_out, from);
            QQMusicApiHandler.dismissLoadingDialog(from);

            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "NormalListResponse->iqqMusicApi is null");
                return;
            }
            if (listener != null) {
                qqMusicApi.mHandler.post(() -> {
                    listener.onError(folderInfo.isSongFolder(), 201);
                });
            }
        }

        @Override
        public void onException(RemoteException e) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "UserListResponse->iqqMusicApi is null");
                return;
            }
            qqMusicApi.handleRemoteException(e, from);
        }

        @Override
        public void onResponse(Bundle bundleIn) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "UserListResponse->iqqMusicApi is null");
                return;
            }
            QQMusicApiHandler.dismissLoadingDialog(from);
            // The dialog is closed before commonOpen judges the reply, so it closes whatever
            // commonOpen decides.
            QQMusicApiHandler.commonOpen(bundleIn, qqMusicApi.mContextReference, qqMusicApi, qqMusicApi.qqMusicWithCar, from);
            int code = bundleIn.getInt("code");
            if (code == 0) {
                String userListString = bundleIn.getString("data");
                L.i(TAG, "getUserList->" + userListString);
                qqMusicApi.mHandler.post(() -> {
                    listener.onReceive(folderInfo.isSongFolder(), userListString);
                });
            } else {
                L.e(TAG, "getUserList error:" + code);
                // Codes 7 and 203 wipe the stored credentials. The next requestAuth then runs a
                // fresh exchange instead of reporting success from the cache.
                if (code == 7 || code == 203) {
                    qqMusicApi.mOpenId = null;
                    qqMusicApi.mOpenToken = null;
                }
                qqMusicApi.mHandler.post(() -> {
                    listener.onError(folderInfo.isSongFolder(), code);
                });
            }
        }
    }

    /**
     * Null until requestAuth succeeds, and again after UserListResponse clears it.
     */
    @Nullable
    public String getmOpenId() {
        return mOpenId;
    }

    @Nullable
    public String getmOpenToken() {
        return mOpenToken;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    /**
     * Same request shape as getUserList, but without credentials. Song folders use getSongList and
     * others use getFolderList.
     */
    public void getNormalList(Data.FolderInfo folderInfo, int page, DataReceiveListener listener, int from) {
        if (iqqMusicApi == null) {
            L.w(TAG, "getNormalList->iqqMusicApi is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("folderId", folderInfo.getId() == null ? "" : folderInfo.getId());
        bundle.putInt("folderType", folderInfo.getType());
        bundle.putInt("page", page);
        QQMusicApiHandler.showLoadingDialog(from);
        String type;
        if (folderInfo.isSongFolder()) {
            type = "getSongList";
        } else {
            type = "getFolderList";
        }
        printRequestParams(type, bundle);
        QQMusicRequest.doRequestAsync(iqqMusicApi, type, bundle, new NormalListResponse(folderInfo, listener, from));
    }

    /**
     * Unlike UserListResponse, a successful reply with no "data" string sends the listener
     * nothing. A timeout gives onError with 201.
     */
    public static class NormalListResponse implements QQMusicRequest.OnResponseListener {

        public final Data.FolderInfo folderInfo;
        public final int from;
        public final DataReceiveListener listener;

        public NormalListResponse(Data.FolderInfo folderInfo, DataReceiveListener listener, int from) {
            this.folderInfo = folderInfo;
            this.from = from;
            this.listener = listener;
        }

        @Override
        public void onTimeout() {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "NormalListResponse->iqqMusicApi is null");
                return;
            }
            QQMusicApiHandler.showToast(R.string.qq_music_time_out, from);
            QQMusicApiHandler.dismissLoadingDialog(from);
            if (listener != null) {
                qqMusicApi.mHandler.post(() -> {
                    listener.onError(folderInfo.isSongFolder(), 201);
                });
            }
        }

        @Override
        public void onException(RemoteException e) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "NormalListResponse->iqqMusicApi is null");
                return;
            }
            qqMusicApi.handleRemoteException(e, from);
        }

        @Override
        public void onResponse(Bundle bundleIn) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "NormalListResponse->iqqMusicApi is null");
                return;
            }
            QQMusicApiHandler.dismissLoadingDialog(from);
            QQMusicApiHandler.commonOpen(bundleIn, qqMusicApi.mContextReference, qqMusicApi, qqMusicApi.qqMusicWithCar, from);
            int code = bundleIn.getInt("code");
            if (code == 0) {
                String userListString = bundleIn.getString("data");
                L.i(TAG, "getNormalList->" + userListString);
                if (listener != null && userListString != null) {
                    qqMusicApi.mHandler.post(() -> {
                        listener.onReceive(folderInfo.isSongFolder(), userListString);
                    });
                }
            } else {
                if (listener != null) {
                    qqMusicApi.mHandler.post(() -> {
                        listener.onError(folderInfo.isSongFolder(), code);
                    });
                }
                L.e(TAG, "getNormalList error:" + code);
            }
        }
    }

    /**
     * Asks for the favourite state of each mid. On success the listener receives the whole reply
     * bundle; the request bundle argument is null.
     */
    public void getFavouriteState(ArrayList<String> midList, @NonNull ExecuteListener listener, int from) {
        if (iqqMusicApi == null) {
            L.w(TAG, "getFavouriteState->iqqMusicApi is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("midList", midList);
        String url = "isFavouriteMid";
        printRequestParams(url, bundle);
        QQMusicApiHandler.showLoadingDialog(from);
        QQMusicRequest.doRequestAsync(iqqMusicApi, url, bundle, new GetFavouriteStateResponse(listener, from, url));
    }

    /**
     * A timeout only shows the toast and closes the dialog. The listener hears nothing.
     */
    public static class GetFavouriteStateResponse implements QQMusicRequest.OnResponseListener {

        public final ExecuteListener listener;
        public final int from;
        public final String url;

        public GetFavouriteStateResponse(@NonNull ExecuteListener listener, int from, String url) {
            this.listener = listener;
            this.from = from;
            this.url = url;
        }

        @Override
        public void onTimeout() {
            QQMusicApiHandler.showToast(R.string.qq_music_time_out, from);
            QQMusicApiHandler.dismissLoadingDialog(from);
        }

        @Override
        public void onException(RemoteException e) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "GetFavouriteStateResponse->iqqMusicApi is null");
                return;
            }
            qqMusicApi.handleRemoteException(e, from);
        }

        @Override
        public void onResponse(Bundle bundleIn) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "GetFavouriteStateResponse->iqqMusicApi is null");
                return;
            }
            QQMusicApiHandler.dismissLoadingDialog(from);
            QQMusicApiHandler.commonOpen(bundleIn, qqMusicApi.mContextReference, qqMusicApi, qqMusicApi.qqMusicWithCar, from);
            int code = bundleIn.getInt("code");
            if (code == 0) {
                qqMusicApi.mHandler.post(() -> {
                    listener.onExecuteSuccess(url, null, bundleIn);
                });
            } else {
                qqMusicApi.mHandler.post(() -> {
                    listener.onExecuteError(url, code);
                });
            }

        }
    }

    /**
     * The flag picks addToFavourite or removeFromFavourite. That url is passed back to the
     * listener so it can tell which operation finished.
     */
    public void setFavouriteState(boolean isFavourite, ArrayList<String> midList, @NonNull ExecuteListener listener, int from) {
        if (iqqMusicApi == null) {
            L.w(TAG, "getFavouriteState->iqqMusicApi is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("midList", midList);
        String url = isFavourite ? "addToFavourite" : "removeFromFavourite";
        printRequestParams(url, bundle);
        QQMusicApiHandler.showLoadingDialog(from);
        QQMusicRequest.doRequestAsync(iqqMusicApi, url, bundle, new SetFavouriteStateResponse(listener, from, url));
    }

    /**
     * Mirrors GetFavouriteStateResponse: a timeout does not reach the listener, and any non-zero
     * code goes to onExecuteError.
     */
    public static class SetFavouriteStateResponse implements QQMusicRequest.OnResponseListener {
        public final ExecuteListener listener;
        public final int from;
        public final String url;

        public SetFavouriteStateResponse(@NonNull ExecuteListener listener, int from, String url) {
            this.listener = listener;
            this.from = from;
            this.url = url;
        }

        @Override
        public void onTimeout() {
            QQMusicApiHandler.showToast(R.string.qq_music_time_out, from);
            QQMusicApiHandler.dismissLoadingDialog(from);
        }

        @Override
        public void onException(RemoteException e) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "SetFavouriteStateResponse->iqqMusicApi is null");
                return;
            }
            qqMusicApi.handleRemoteException(e, from);
        }

        @Override
        public void onResponse(Bundle bundleIn) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "SetFavouriteStateResponse->iqqMusicApi is null");
                return;
            }
            QQMusicApiHandler.dismissLoadingDialog(from);
            QQMusicApiHandler.commonOpen(bundleIn, qqMusicApi.mContextReference, qqMusicApi, qqMusicApi.qqMusicWithCar, from);
            int code = bundleIn.getInt("code");
            if (code == 0) {
                qqMusicApi.mHandler.post(() -> {
                    listener.onExecuteSuccess(url, null, bundleIn);
                });
            } else {
                qqMusicApi.mHandler.post(() -> {
                    listener.onExecuteError(url, code);
                });
            }
        }
    }


    /**
     * Delivers results on the main thread by default.
     */
    public void searchByKeyword(String keyword, boolean firstPage, DataReceiveListener listener, int from) {
        searchByKeyword(keyword, firstPage, listener, from, true);
    }

    /**
     * Sends no loading dialog. The lyric listener is called directly on whatever thread delivers
     * the reply, not through mHandler.
     */
    public void searchSongLyric(String songId, OnSongLyricListener listener) {
        if (iqqMusicApi == null) {
            L.w(TAG, "getUserList->iqqMusicApi is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("songId", songId);
        printRequestParams("getLyricWithId", bundle);
        QQMusicRequest.doRequestAsync(iqqMusicApi, "getLyricWithId", bundle, new SongLyricResponse(listener));
    }

    public interface OnSongLyricListener {
        void onError(String error);

        void onLyricSearched(Map<Integer, String> lyricWordsMap);
    }

    /**
     * Every outcome reaches the listener except a null reply and a lyric judged empty.
     */
    public static class SongLyricResponse implements QQMusicRequest.OnResponseListener {
        public final OnSongLyricListener listener;

        public SongLyricResponse(OnSongLyricListener listener) {
            this.listener = listener;
        }

        @Override
        public void onTimeout() {
            L.d(TAG, "SongLyricResponse onTimeout");
            if (listener == null) {
                L.d(TAG, "SongLyricResponse listener = null");
                return;
            }
            listener.onError("time out");
        }

        @Override
        public void onException(RemoteException e) {
            L.d(TAG, "SongLyricResponse onException = " + e);
            if (listener == null) {
                L.d(TAG, "SongLyricResponse listener = null");
                return;
            }
            listener.onError("qq music error");
        }

        @Override
        public void onResponse(Bundle bundleIn) {
            // A null reply ends here without calling the listener.
            if (bundleIn == null) return;
            String error = bundleIn.getString("error");
            if (listener == null) {
                L.d(TAG, "SongLyricResponse listener = null");
                return;
            }
            if (!TextUtils.isEmpty(error)) {
                L.d(TAG, "SongLyricResponse error = " + error);
                listener.onError(error);
                return;
            }
            String lyricWord = bundleIn.getString("data");
            L.d(TAG, "SongLyricResponse lyricWord = " + lyricWord);
            if (TextUtils.isEmpty(lyricWord)) {
                listener.onError("empty content");
                return;
            }
            // The returned map is used without a null check, so parseLyric must always return a
            // map.
            Map<Integer, String> lyricMap = QQMusicParser.parseLyric(lyricWord);

            // Fewer than two parsed entries, or text containing the marker "没有填词", counts as no
            // lyric. Neither onError nor onLyricSearched is called then.
            if (lyricMap.size() <= 1 || lyricWord.contains("没有填词")) {
                L.d(TAG, "no lyric " + lyricMap);
                return;
            }
            listener.onLyricSearched(lyricMap);
        }
    }

    /**
     * Search results are always reported with isSongList true. A timeout or a non-zero code only
     * shows a toast or prints the code; the listener is not called.
     */
    public static class SearchByKeywordResponse implements QQMusicRequest.OnResponseListener {

        public final DataReceiveListener listener;
        public final int from;
        public final boolean callBackInMain;

        public SearchByKeywordResponse(DataReceiveListener listener, int from, boolean callBackInMain) {
            this.listener = listener;
            this.from = from;
            this.callBackInMain = callBackInMain;
        }

        @Override
        public void onTimeout() {
            QQMusicApiHandler.showToast(R.string.qq_music_time_out, from);
            QQMusicApiHandler.dismissLoadingDialog(from);
        }

        @Override
        public void onException(RemoteException e) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "PlaySongAtIndexResponse->iqqMusicApi is null");
                return;
            }
            qqMusicApi.handleRemoteException(e, from);
        }

        @Override
        public void onResponse(Bundle bundleIn) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "PlaySongAtIndexResponse->iqqMusicApi is null");
                return;
            }
            // The dialog is closed through mHandler because this reply can arrive off the main
            // thread, and the dialog was also shown through mHandler.
            qqMusicApi.mHandler.post(() -> {
                QQMusicApiHandler.dismissLoadingDialog(from);
            });
            QQMusicApiHandler.commonOpen(bundleIn, qqMusicApi.mContextReference, qqMusicApi, qqMusicApi.qqMusicWithCar, from);
            int code = bundleIn.getInt("code");
            if (code == 0) {
                String result = bundleIn.getString("data");
                L.i(TAG, "searchByKeyword->" + result);
                if (listener != null && result != null) {
                    // With callBackInMain false, onReceive runs on the thread delivering the
                    // reply, for callers that want to avoid a main-thread hop.
                    if (callBackInMain) {
                        qqMusicApi.mHandler.post(() -> {
                            listener.onReceive(true, result);
                        });
                    } else {
                        listener.onReceive(true, result);
                    }

                }
            } else {
                L.e(TAG, "searchByKeyword error:" + code);
            }
        }
    }


    /**
     * searchType is always 0. firstPage tells the remote side whether to start from the first
     * page. The dialog is shown through mHandler, so this may be called from any thread.
     */
    public void searchByKeyword(String keyword, boolean firstPage, DataReceiveListener listener, int from, boolean callBackInMain) {
        if (iqqMusicApi == null) {
            L.w(TAG, "searchByKeyword->iqqMusicApi is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putInt("searchType", 0);
        bundle.putBoolean("firstPage", firstPage);
        printRequestParams("search", bundle);
        mHandler.post(() -> {
            QQMusicApiHandler.showLoadingDialog(from);
        });
        QQMusicRequest.doRequestAsync(iqqMusicApi, "search", bundle, new SearchByKeywordResponse(listener, from, callBackInMain));
    }

    /**
     * Fetches the remote play queue into QQConstant.PLAY_LIST. The optional runnable runs on the
     * main thread only after a successful, non-empty fetch.
     */
    public void getPlayList(@Nullable Runnable runnable) {
        if (iqqMusicApi == null) {
            L.w(TAG, "getPlayList->iqqMusicApi is null");
            return;
        }
        Bundle bundle = new Bundle();
        QQMusicRequest.doRequestAsync(iqqMusicApi, "getPlayList", bundle, new PlayListResponse(runnable));
    }

    /**
     * A timeout does nothing, so PLAY_LIST keeps its old contents.
     */
    public static class PlayListResponse implements QQMusicRequest.OnResponseListener {

        public final Runnable runnable;

        public PlayListResponse(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onTimeout() {

        }

        @Override
        public void onException(RemoteException e) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "PlayListResponse->iqqMusicApi is null");
                return;
            }
            qqMusicApi.handleRemoteException(e, 0);
        }

        @Override
        public void onResponse(Bundle bundleIn) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "PlayListResponse->iqqMusicApi is null");
                return;
            }
            QQMusicApiHandler.commonOpen(bundleIn, qqMusicApi.mContextReference, qqMusicApi, qqMusicApi.qqMusicWithCar, 0);
            int code = bundleIn.getInt("code");
            if (code == 0) {
                String playList = bundleIn.getString("data");
                // An empty "data" string also keeps the previous list.
                if (TextUtils.isEmpty(playList)) {
                    L.w(TAG, "getPlayList->list is empty");
                    return;
                }
                L.i(TAG, "thread:" + Thread.currentThread() + ",getPlayList->" + playList);
                List<Data.Song> playListSongs = GsonUtils.fromJson(playList, new TypeToken<List<Data.Song>>() {
                }.getType());
                // The shared list is cleared and refilled in one pass, so readers on other threads
                // may briefly see it empty.
                QQConstant.PLAY_LIST.clear();
                QQConstant.PLAY_LIST.addAll(playListSongs);
                if (runnable != null) {
                    qqMusicApi.mHandler.post(runnable);
                }
            } else {
                L.e(TAG, "getPlayList error:" + code);
            }
        }
    }

    /**
     * Cached credentials short-circuit to onSuccess on the caller's thread, as does onAuthError
     * when there is no proxy. Otherwise a timestamp is encrypted with OpenIDHelper and sent. The
     * reply is decrypted and its signature checked before the credentials are stored.
     */
    public void requestAuth(@NonNull AuthListener listener, int from) {
        if (!TextUtils.isEmpty(mOpenId) && !TextUtils.isEmpty(mOpenToken)) {
            listener.onSuccess();
            return;
        }
        if (iqqMusicApi == null) {
            L.w(TAG, "requestAuth->iqqMusicApi is null");
            listener.onAuthError();
            return;
        }

        String encrypt = OpenIDHelper.getEncryptString(String.valueOf(System.currentTimeMillis()));
        Bundle bundle = new Bundle();
        bundle.putString("encryptString", encrypt);
        QQMusicApiHandler.showLoadingDialog(from);
        QQMusicRequest.doRequestAsync(iqqMusicApi, "requestAuth", bundle, new RequestAuthResponse(listener, from));
    }

    /**
     * A timeout gives onError with 201. A remote exception tears the connection down without
     * calling the listener. Every other failure gives onAuthError.
     */
    public static class RequestAuthResponse implements QQMusicRequest.OnResponseListener {
        public final AuthListener listener;
        public final int from;

        public RequestAuthResponse(AuthListener listener, int from) {
            this.listener = listener;
            this.from = from;
        }

        @Override
        public void onTimeout() {
            QQMusicApiHandler.showToast(R.string.qq_music_time_out, from);
            QQMusicApiHandler.dismissLoadingDialog(from);

            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "NormalListResponse->iqqMusicApi is null");
                return;
            }
            qqMusicApi.mHandler.post(() -> {
                listener.onError(201);
            });
        }

        @Override
        public void onException(RemoteException e) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "RequestAuthResponse->iqqMusicApi is null");
                return;
            }
            qqMusicApi.handleRemoteException(e, from);
        }

        @Override
        public void onResponse(Bundle bundleIn) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "RequestAuthResponse->iqqMusicApi is null");
                return;
            }
            QQMusicApiHandler.dismissLoadingDialog(from);
            QQMusicApiHandler.commonOpen(bundleIn, qqMusicApi.mContextReference, qqMusicApi, qqMusicApi.qqMusicWithCar, from);
            int code = bundleIn.getInt("code");
            if (code == 0) {
                String encaptString = bundleIn.getString("encryptString");
                // The reply's encrypted string is decrypted here. An empty result leads to
                // onAuthError.
                encaptString = OpenIDHelper.decryptQQMEncryptString(encaptString);
                if (!TextUtils.isEmpty(encaptString)) {
                    try {
                        // JSONObject.getString throws when a key is missing, so a reply lacking
                        // nonce, sign, openId or openToken lands in the catch below and reports
                        // onAuthError.
                        JSONObject jsonObject = new JSONObject(encaptString);
                        String nonce = jsonObject.getString("nonce");
                        String sign = jsonObject.getString("sign");
                        boolean success = OpenIDHelper.checkQMSign(sign, nonce);
                        if (success) {
                            // These stored values are sent by getUserList and let later
                            // requestAuth calls succeed without a new exchange.
                            qqMusicApi.mOpenId = jsonObject.getString("openId");
                            qqMusicApi.mOpenToken = jsonObject.getString("openToken");
                            L.i(TAG, "startAIDLAuth success:" + qqMusicApi.mOpenId);
                            qqMusicApi.mHandler.post(() -> {
                                listener.onSuccess();
                            });
                        } else {
                            L.w(TAG, "checkQMSign error");
                            qqMusicApi.mHandler.post(() -> {
                                listener.onAuthError();
                            });
                        }
                    } catch (JSONException e) {
                        L.e(TAG, e);
                        qqMusicApi.mHandler.post(() -> {
                            listener.onAuthError();
                        });
                    }
                } else {
                    L.w(TAG, "startAIDLAuth decrypt result is empty");
                    qqMusicApi.mHandler.post(() -> {
                        listener.onAuthError();
                    });
                }
            } else {
                L.w(TAG, "startAIDLAuth error:" + code);
                qqMusicApi.mHandler.post(() -> {
                    listener.onAuthError();
                });
            }
        }
    }

    /**
     * Runs through executeSync, so it does nothing until isConnected is true. The reply JSON is
     * stored under the same "aidl_play_song" key the song-change event uses. Listeners are then
     * given QQConstant.CURRENT_PLAY_SONG; the post in ExecuteSyncResponse puts this on the main
     * thread.
     */
    public final void getCurrentSong() {
        executeSync("getCurrentSong", null, new ExecuteListener() {
            @Override
            public void onExecuteSuccess(String url, @Nullable Bundle bundleRequest, @NonNull Bundle bundleReply) {
                try {
                    String songJson = bundleReply.getString("data");
                    SpMusicUtil.put(MainApplication.getInstance(), "aidl_play_song", songJson);
                    Data.Song song = GsonUtils.fromJson(songJson, Data.Song.class);
                    QQConstant.setCurrentPlaySong(song);
                    for (SongChangeListener listener : mStateChangeListenerList) {
                        if (listener != null) {
                            listener.onSongChanged(QQConstant.CURRENT_PLAY_SONG);
                        }
                    }
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            }

            @Override
            public void onExecuteError(String url, int code) {

            }
        }, 0);
    }

    /**
     * Seeds mPlayState after connecting, since events only report later changes. Listeners are not
     * notified of this first value.
     */
    public final void requestPlayState() {
        executeSync("getPlaybackState", null, new ExecuteListener() {
            @Override
            public void onExecuteSuccess(String url, @Nullable Bundle bundleRequest, @NonNull Bundle bundleReply) {

                mPlayState = bundleReply.getInt("data");
            }

            @Override
            public void onExecuteError(String url, int code) {

            }
        }, 0);
    }

    /**
     * Seeds mPlayMode the same way; a failure leaves the previous value.
     */
    public final void requestPlayMode() {
        executeSync("getPlayMode", null, new ExecuteListener() {
            @Override
            public void onExecuteSuccess(String url, @Nullable Bundle bundleRequest, @NonNull Bundle bundleReply) {
                mPlayMode = bundleReply.getInt("data");
                L.d(TAG, "requestPlayMode success mPlayMode = " + mPlayMode);
            }

            @Override
            public void onExecuteError(String url, int code) {
                L.d(TAG, "requestPlayMode fail ");
            }
        }, 0);
    }

    /**
     * Drops the request when there is no proxy or isConnected is false. Play-like urls run
     * readyToPlay and the request on a worker thread, so this method returns before they are sent.
     * Stop and pause call QQMusicController.stopPlay first, then send on the calling thread, as do
     * all other urls.
     */
    public void executeSync(String url, Bundle bundle, @Nullable ExecuteListener listener, int from) {
        //发起请求
        if (iqqMusicApi == null) {
            L.w(TAG, "executeSync->" + url + ",iqqMusicApi is null");
            return;
        }
        if (!isConnected()) {
            L.w(TAG, "executeSync->" + url + ",iqqMusicApi not connected");
            return;
        }
        printRequestParams(url, bundle);
        if (TextUtils.equals(url, "playMusic") ||
                TextUtils.equals(url, "resumeMusic") ||
                TextUtils.equals(url, "skipToPrevious") ||
                TextUtils.equals(url, "skipToNext")) {
            CBThreadPoolExecutor.runOnSubThread(() -> {
                QQMusicController.readyToPlay();
                QQMusicRequest.doRequest(iqqMusicApi, url, bundle, new ExecuteSyncResponse(url, bundle, listener, from));
            });
        } else {
            if (TextUtils.equals(url, "stopMusic") ||
                    TextUtils.equals(url, "pauseMusic")) {
                QQMusicController.stopPlay();
            }
            QQMusicRequest.doRequest(iqqMusicApi, url, bundle, new ExecuteSyncResponse(url, bundle, listener, from));
        }

        // The statistic is counted when a play or resume request is sent, not when it succeeds.
        if (TextUtils.equals(url, "playMusic") ||
                TextUtils.equals(url, "resumeMusic")) {
            MusicStatUtils.onEvent(MainApplication.getInstance(), "QQ音乐");
        }

    }

    /**
     * Carries the request url and bundle so the listener gets both back, and so checkPlayModeState
     * can inspect what was asked.
     */
    public static class ExecuteSyncResponse implements QQMusicRequest.OnResponseListener {

        public String url;
        public Bundle request;
        public ExecuteListener listener;
        public int from;

        public ExecuteSyncResponse(String url, Bundle request, ExecuteListener listener, int from) {
            this.url = url;
            this.request = request;
            this.listener = listener;
            this.from = from;
        }

        /**
         * A timeout only prints the url; the listener is not called.
         */
        @Override
        public void onTimeout() {
            L.i(TAG, "executeSync->" + url + " time out");
        }

        @Override
        public void onException(RemoteException e) {
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "ExecuteSyncResponse->iqqMusicApi is null");
                return;
            }
            qqMusicApi.handleRemoteException(e, from);
        }

        @Override
        public void onResponse(Bundle bundleIn) {
            if (bundleIn == null) {
                L.e(TAG, "execute result is null");
                return;
            }
            QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
            if (qqMusicApi == null) {
                L.w(TAG, "ExecuteSyncResponse->iqqMusicApi is null");
                return;
            }
            // commonOpen and checkVipSong run for every reply, even when no listener was given.
            // checkPlayModeState runs only on success with a listener, since it sits inside the
            // posted runnable.
            QQMusicApiHandler.commonOpen(bundleIn, qqMusicApi.mContextReference, qqMusicApi, qqMusicApi.qqMusicWithCar, from);
            int code = bundleIn.getInt("code");
            L.d(TAG, "executeSync->" + url + " response code:" + code);
            QQMusicApiHandler.checkVipSong(qqMusicApi, qqMusicApi.iqqMusicApi, url, code);
            if (listener != null) {
                qqMusicApi.mHandler.post(() -> {
                    if (code == 0) {
                        listener.onExecuteSuccess(url, request, bundleIn);
                        QQMusicApiHandler.checkPlayModeState(url, request);
                    } else {
                        listener.onExecuteError(url, code);
                    }
                });
            }
        }


    }

    /**
     * Listens for the "callback_verify_notify" broadcast. On Android 8 and later the flags
     * overload marks the receiver exported, so another app's broadcast can reach it. A second call
     * while mReceiver is set does nothing.
     */
    public void registerReceiver() {
        Context context = mContextReference.get();
        if (context != null && mReceiver == null) {
            mReceiver = new Receiver();
            IntentFilter intentFilter = new IntentFilter("callback_verify_notify");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(mReceiver, intentFilter);
            }
        }
    }

    /**
     * mReceiver is cleared only after a successful unregister. If the platform call throws, the
     * field stays set and registerReceiver will not register again.
     */
    public void unregisterReceiver() {
        Context context = mContextReference.get();
        if (context != null) {
            try {
                if (mReceiver != null) {
                    context.unregisterReceiver(mReceiver);
                    mReceiver = null;
                }
            } catch (Exception e) {
                L.e(TAG, e, "unregisterReceiver error");
            }
        }
    }

    /**
     * Reports false when the context is gone.
     */
    public final boolean isImSpeaking() {
        Context context = mContextReference.get();
        if (context == null) return false;
        return IMVoicePlayer.getInstance(context).isSpeaking();
    }

    /**
     * An inner class, so it can call the outer instance's onConnect, sayHi and onConnectFailed.
     * Its constructor is private, so only registerReceiver creates it.
     */
    public class Receiver extends BroadcastReceiver {
        private Receiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();//查看返回状态信息
            if (bundle != null) {
                String code = bundle.getString("ret");
                L.i(TAG, "mReceiver onReceive->" + code);
                // A "ret" of "0" confirms the connection directly. A missing "ret" runs the
                // lighter append handshake, which connects only on reply code 0. Any other value
                // reports a failed connection.
                if (TextUtils.equals(code, "0")) {
                    QQMusicApi.this.onConnect();
                } else if (code == null) {
                    QQMusicApi.this.sayHi(true);
                } else {
                    L.w(TAG, "授权失败->" + code);
                    QQMusicApi.this.onConnectFailed();
                }

                // Once any broadcast with extras has been handled, the app goes back to the
                // background while mirroring. A broadcast without extras is ignored entirely.
                boolean isAppStarted = ActivityStackManager.getInstance().isAppStarted();
                if (SplitMirrorManager.getInstance().onMirroring() && isAppStarted) {
                    CheckFrontAppUtils.moveToBackGround("QQMusicApi Receiver");
                }
            }
        }
    }

    /**
     * Called on the main thread through ExecuteSyncResponse or the favourite responses.
     * bundleRequest is whatever bundle the caller passed to executeSync, and null for the built-in
     * state queries.
     */
    public interface ExecuteListener {
        void onExecuteSuccess(String url, @Nullable Bundle bundleRequest, @NonNull Bundle bundleReply);

        void onExecuteError(String url, int code);
    }

    /**
     * result is the raw "data" string from the reply, and isSongList repeats the folder's kind.
     * Search always passes true. onError defaults to doing nothing.
     */
    public interface DataReceiveListener {
        void onReceive(boolean isSongList, String result);

        default void onError(boolean isSongList, int code) {
        }
    }

    /**
     * onError is used only for a timeout, with 201. Other failures go to onAuthError.
     */
    public interface AuthListener {
        void onSuccess();

        void onAuthError();

        default void onError(int error) {

        }
    }

}
