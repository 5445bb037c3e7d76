/*
 * Tracks why in-car music playback is held back, and manages the app's Android audio focus.
 * Callers pause and resume music by a named reason. Hard pauses go into a shared pause list and
 * fades go into a fade list. The first entry into each list, and the removal that empties it, is
 * reported to one registered BroadcastReceiver by calling its onReceive directly with intents that
 * are reused. Hard pauses and resumes are also passed on to SoundMixTrack. Separate lock lists and
 * static flags record what blocks playback and which source last set the playing state. Focus uses
 * three lazily built requests (voice, ducking prompt, music), each paired with an integer hint
 * that records what is held so the matching abandon can release it.
 */
package net.fennora.sytaren.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.bridge.TRTCRoomBridge;
import net.fennora.sytaren.common.SoundMixTrack;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.L;

/**
 * Used as a process-wide singleton through getInstance. The reason lists and playing flags are
 * static, so they are shared even by instances built directly with the constructor. Focus
 * requests, hints, mAudioFocusList and the receiver belong to each instance.
 */
public class MusicPlayerStatusManager {
    public static final String TAG = "MusicPlayerStatusManager";
    /**
     * Reasons that fade music down rather than stop it, filled by tryPause and emptied by
     * tryResume. The first entry sends the TTS start intent, and emptying the list sends the TTS
     * end intent.
     */
    public static final List mFadeList = Collections.synchronizedList(new ArrayList<String>());
    /*
     * 暂停列表
     */
    public static final List mPauseList = Collections.synchronizedList(new ArrayList<String>());
    /*
     * 语音(ASR)播放锁定列表
     */
    public static final List mMusicLockListForASR = Collections.synchronizedList(new ArrayList<String>());
    /**
     * A plain list, guarded by synchronizing on the list itself in the add, remove and notify
     * methods. The order of insertion decides which listener hears a focus loss first.
     */
    public static final List onAudioFocusLossListeners = new ArrayList<>();
    /**
     * Named playback locks; isLocked reports true while any name is present. setMusicLockWhen
     * keeps each name once, and tryReset removes only the SPEECH entry.
     */
    public static final List mMusicLockList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Source tags for setOriginalPlaying and tryReset. setOriginalPlaying compares them ignoring
     * case and accepts every tag here except STATUS_CHANGE_AIDL and the three DELETE_* tags, which
     * get false back.
     */
    public static final String STATUS_CHANGE_AIDL = "QQAIDL";//媒体播放（手机端）
    public static final String STATUS_CHANGE_ASR = "ASR";//语音调度
    public static final String STATUS_CHANGE_BTN_CLICK = "BTN_CLICK";//button
    public static final String STATUS_CHANGE_WRC_CLICK = "WRC_CLICK";//媒体按键
    public static final String STATUS_CHANGE_BT = "BT_MESG";//蓝牙媒体同步
    public static final String STATUS_CHANGE_PXC_DISCONNECT = "PXC_DISCONNECT";//手机断开连接
    public static final String STATUS_CHANGE_IM_MUSIC = "IM_MUSIC";//IM通讯
    public static final String STATUS_CHANGE_AUDIOFOCUS = "AUDIOFOCUS_LOSS";//失去音频焦点
    public static final String STATUS_CHANGE_AUDIOFOCUS_GAIN = "AUDIOFOCUS_GAIN";//自己占焦点成功之后，设置播放状态
    public static final String STATUS_CHANGE_AUTO_PLAYING = "AUTO_PLAYING";
    public static final String STATUS_CHANGE_ECP_EVENT = "ECP_EVENT";//来自ecp指令
    public static final String STATUS_CHANGE_QPLAY = "QPLAY";//来自QPlay(手机端)
    public static final String STATUS_CHANGE_HTTP_ERROR = "HTTP_ERROR";//来自http error
    public static final String STATUS_CHANGE_MOBILE_CANCEL = "MOBILE_CANCEL";
    public static final String STATUS_CHANGE_MUSIC_SEEK = "MUSIC_SEEK";//来自music seek
    public static final String STATUS_CHANGE_MUSIC_GAME = "GAME";//来自语音游戏
    public static final String STATUS_CHANGE_LOGOUT = "LOGOUT";//来自登出时候暂停
    public static final String STATUS_CHANGE_DELETE_NEXT_CLICK = "DELETE_NEXT_CLICK";//来自message delete next
    public static final String STATUS_CHANGE_DELETE_NEXT_PAUSE_CLICK = "DELETE_NEXT_PAUSE_CLICK";//来自message delete next pause
    public static final String STATUS_CHANGE_DELETE_STOP_CLICK = "DELETE_STOP_CLICK";//来自message delete  stop
    /**
     * Requester tags. AUDIO_FOCUS_ASR is the one value lockMusicByAsr accepts, and it has the same
     * text as STATUS_CHANGE_ASR.
     */
    public static final String AUDIO_FOCUS_IM_PLAY = "IMPlay";
    public static final String AUDIO_FOCUS_IM_RECORD = "IMRecord";
    public static final String AUDIO_FOCUS_ASR = "ASR";
    public static final String AUDIO_FOCUS_TTS_PLAY = "TTSPlay";
    /**
     * Intent actions handed straight to mBroadcastReceiver.onReceive rather than sent through the
     * system; the receiver tells the cases apart by action.
     */
    public static final String BC_PAUSE_MUSIC_WHEN_CAR_AUDIO_FOCUS_LOSS = "bc_pause_music_when_car_audio_focus_loss";
    public static final String BC_PAUSE_MUSIC_WHEN_CAR_CONTROL_CMD = "bc_pause_music_when_car_control_cmd";
    public static final String BC_PAUSE_MUSIC_WHEN_USB_MUSIC_SWITCH_BT = "bc_pause_music_when_usb_music_switch_bt";
    public static final String BC_WHEN_SPEECH_CREATE = "bc_when_speech_create";
    public static final String BC_WHEN_SPEECH_DESTROY = "bc_when_speech_destroy";
    public static final String BC_WHEN_TTS_START = "bc_when_tts_create";
    public static final String BC_WHEN_TTS_END = "bc_when_tts_destroy";
    public static final String BC_WHEN_AUDIO_FOCUS_CHANGE = "bc_when_audio_focus_change";
    public static final String BC_WHEN_MUSIC_FOCUS_GAIN = "bc_when_music_focus_gain";
    // /< 上次状态转变的来源
    public static String mLastChangeStatFrom;
    // /< 上次状态转变的时间
    public static long mLastChangeStateTime;
    /**
     * Names of callers that asked for transient voice focus. abandonAudioFocusBySelf keeps that
     * focus until this list is empty, so each name added by requestAudioFocusBySelf needs a
     * matching abandon call with the same name.
     */
    public final List mAudioFocusList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Set on the first getInstance call and never cleared here.
     */
    public static MusicPlayerStatusManager mInstance;
    // /< 最原始音乐播放状态
    public static boolean mOriginalPlaying = false;
    // /< QQ音乐的原始播放状态
    public static boolean mQQMusicOriginalPlaying = false;
    /**
     * Replaced with the application context by the constructor and by every getInstance call that
     * has a context.
     */
    public Context mContext;
    public BroadcastReceiver mBroadcastReceiver;
    /**
     * Read once in the constructor; requestAudioFocusBySelf asks it whether phone TTS audio is
     * being downloaded to the car.
     */
    public final PXCForCar mPxcForCar;
    /**
     * Each request is built lazily on first need and then reused, so the streamType passed on that
     * first call fixes its attributes. The same object has to be handed to
     * abandonAudioFocusRequest to release it.
     */
    public AudioFocusRequest mVRAudioFocusRequest;
    public AudioFocusRequest mTTSAudioFocusRequest;
    public AudioFocusRequest mMusicAudioFocusRequest;
    public AudioManager mAudioManager;
    /**
     * Gain hint last obtained per request, with Integer.MAX_VALUE meaning not held. That value
     * differs from every AUDIOFOCUS_GAIN* constant, so the equality checks in the is* queries and
     * abandonAudioFocusBySelf fail until a request succeeds.
     */
    public int mVRAudioFocusRequestHint = Integer.MAX_VALUE;
    public int mTTSAudioFocusRequestHint = Integer.MAX_VALUE;
    public int mMusicAudioFocusRequestHint = Integer.MAX_VALUE;
    /**
     * Set when ducking focus is granted, and cleared on abandon or when music focus is obtained.
     * isHoldTTSTransientMayDuckFocus needs both this flag and the TTS hint.
     */
    public boolean isHoldTTSTransientMayDuckFocus;
    /**
     * Created once and reused for each notification. putExtra overwrites the previous value, so a
     * receiver keeping one of these objects sees later changes. The destroy and end intents carry
     * music_action 0.
     */
    public final Intent mIntentSpeechCreate = new Intent(BC_WHEN_SPEECH_CREATE);
    public final Intent mIntentSpeechDestroy = new Intent(BC_WHEN_SPEECH_DESTROY).putExtra("music_action", 0);
    public final Intent mIntentTTSStart = new Intent(BC_WHEN_TTS_START);
    public Intent mIntentTTSEnd = new Intent(BC_WHEN_TTS_END).putExtra("music_action", 0);
    public final Intent mIntentAudioFocusChange = new Intent(BC_WHEN_AUDIO_FOCUS_CHANGE);
    /**
     * 音频焦点变化监听
     */
    public final AudioManager.OnAudioFocusChangeListener mMusicFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            L.d(TAG, "mMusicFocusListener " + "onAudioFocusChange:" + focusChange + ",mMusicAudioFocusRequestHint:" + mMusicAudioFocusRequestHint);
            // Only a permanent loss clears the music hint and hands the loss to a listener;
            // transient losses and ducking are just forwarded below.
            if (AudioManager.AUDIOFOCUS_LOSS == focusChange) {
                mMusicAudioFocusRequestHint = Integer.MAX_VALUE;
                onMusicFocusLoss();
            }
            // Every change, transient or not, reaches the receiver with the raw focusChange value
            // in the shared intent.
            mIntentAudioFocusChange.putExtra("focusChange", focusChange);
            if (mContext != null && mBroadcastReceiver != null) {
                mBroadcastReceiver.onReceive(mContext, mIntentAudioFocusChange);
            }
        }
    };

    /**
     * 音频焦点变化监听
     */
    public final AudioManager.OnAudioFocusChangeListener mVRFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Voice focus changes are only logged. The VR hint is not updated here, so it stays
            // set until abandonAudioFocusBySelf resets it.
            L.d(TAG, "mVRFocusListener " + "onAudioFocusChange:" + focusChange + ",mVRAudioFocusRequestHint:" + mVRAudioFocusRequestHint);

        }
    };
    /**
     * 音频焦点变化监听
     */
    public final AudioManager.OnAudioFocusChangeListener mTTSFocusListener = focusChange -> L.d(TAG, "mTTSFocusListener " + "onAudioFocusChange:" + focusChange + ",mTTSAudioFocusRequestHint:" + mTTSAudioFocusRequestHint);


    /**
     * Keeps only the application context, so the singleton never holds an activity, and fetches
     * the PXC car link. The AudioManager is filled in by getInstance, not here.
     */
    public MusicPlayerStatusManager(Context context) {
        this.mContext = context.getApplicationContext();
        mPxcForCar = PXCService.getInstance(context).getPXCForCar();

    }

    /**
     * 获取实例
     *
     * @param context 上下文
     * @return 单例
     */
    @NonNull
    public static MusicPlayerStatusManager getInstance(@Nullable Context context) {
        // A null context falls back to the application instance, so callers without a context
        // still get a usable manager.
        if (context == null) {
            context = MainApplication.getInstance();
        }
        if (mInstance == null) {
            mInstance = new MusicPlayerStatusManager(context);
        }


        // The stored context is refreshed on every call, even when the instance already exists.
        if (context != null) {
            mInstance.mContext = context.getApplicationContext();
        }
        // Looked up once. While it is null, the focus methods return or skip their system calls.
        if (mInstance.mAudioManager == null) {
            if (mInstance.mContext != null) {
                mInstance.mAudioManager = (AudioManager) mInstance.mContext.getSystemService(Context.AUDIO_SERVICE);
            }
        }
        return mInstance;
    }

    /**
     * Only a phone pause blocks playback here; other pause reasons and the lock lists do not
     * affect the result.
     */
    public boolean canPlay() {
        return !mPauseList.contains("PauseType_PHONE");
    }

    /**
     * IM both pauses and locks. On resume the lock is lifted before the pause reason is removed,
     * so the last-removal notification already sees the IM lock gone.
     */
    public synchronized void pausePlayByIM() {
        pauseMusicReallyBy("PauseType_IM");
        setMusicLockWhen("PauseType_IM", true);
    }


    public synchronized void resumePlayByIM() {
        setMusicLockWhen("PauseType_IM", false);
        tryReallyResume("PauseType_IM");
    }

    /**
     * Unlike the other pause methods, a repeat ASR pause is filtered out here, so SoundMixTrack is
     * not told again while the ASR reason is already in the list.
     */
    public synchronized void pausePlayByASR() {
        if (!mPauseList.contains("PauseType_ASR")) {
            pauseMusicReallyBy("PauseType_ASR");
        }
    }

    public synchronized void resumePlayByASR() {
        tryReallyResume("PauseType_ASR");
    }

    public synchronized void pausePlayByASRTTS() {
        pauseMusicReallyBy("PauseType_ASR_TTS");
    }

    public synchronized void resumePlayByASRTTS() {
        tryReallyResume("PauseType_ASR_TTS");
    }

    public synchronized void pausePlayByRecord() {
        pauseMusicReallyBy("PauseType_Record");
    }

    public synchronized void resumePlayByRecord() {
        tryReallyResume("PauseType_Record");
    }

    public synchronized void pausePlayByDialog() {
        pauseMusicReallyBy("PauseType_Dialog");
    }

    public synchronized void resumePlayByDialog() {
        tryReallyResume("PauseType_Dialog");
    }

    public synchronized void pausePlayByPHONE() {
        pauseMusicReallyBy("PauseType_PHONE");
    }

    /**
     * A third-party music pause recorded during a call is discarded first, so ending the call can
     * empty the list. Example: the pause list [PauseType_PHONE, PauseType_ThirdMusic] loses
     * ThirdMusic here. tryReallyResume then removes PHONE, the list becomes empty, and the speech
     * destroy intent is sent.
     */
    public synchronized void resumePlayByPHONE() {
        synchronized (mPauseList) {
            if (mPauseList.contains("PauseType_PHONE") && mPauseList.contains("PauseType_ThirdMusic")) {
                L.d(TAG, "mPauseList contains PauseType_PHONE and PauseType_ThirdMusic");
                mPauseList.remove("PauseType_ThirdMusic");
            }
        }
        tryReallyResume("PauseType_PHONE");
    }

    /**
     * TTS only fades music down. It uses the fade list rather than the pause list and is not
     * passed on to SoundMixTrack.
     */
    public synchronized void pausePlayByTTS() {
        tryPause("PauseType_TTS");
    }

    public synchronized void resumePlayByTTS() {
        tryResume("PauseType_TTS");
    }

    public synchronized void pausePlayByThirdMusic() {
        pauseMusicReallyBy("PauseType_ThirdMusic");
    }

    public synchronized void resumePlayByThirdMusic() {
        tryReallyResume("PauseType_ThirdMusic");
    }

    public synchronized void pausePlayByReversingCar() {
        pauseMusicReallyBy("ReversingCar");
    }

    public synchronized void resumePlayByReversingCar() {
        tryReallyResume("ReversingCar");
    }

    /**
     * These three methods are not synchronized themselves, but they still take the manager's lock
     * through the synchronized methods they call.
     */
    public void pausePlayByAudioShortFocus() {
        pauseMusicReallyBy("AudioShortFocus");
    }

    public boolean isPauseByAudioShortFocus() {
        return mPauseList.contains("AudioShortFocus");
    }

    public void resumePlayByAudioShortFocus() {
        tryReallyResume("AudioShortFocus");
    }

    public synchronized void pausePlayByThirdTTS() {
        tryPause("PauseType_ThirdTTS");
    }

    public synchronized void resumePlayByThirdTTS() {
        tryResume("PauseType_ThirdTTS");
    }

    /**
     * 真实的播放列表中进行暂停
     *
     * @param from 暂停来源
     */
    public final synchronized void pauseMusicReallyBy(String from) {
        // SoundMixTrack hears every call, duplicates included, while the pause list keeps each
        // reason once. Only the move from empty to non-empty sends mIntentSpeechCreate,
        // synchronously and with the list lock held. Example: PHONE then ReversingCar gives
        // [PauseType_PHONE, ReversingCar] and a single create notification.
        final String TAG = "PauseMusicReallyBy:";
        L.d(MusicPlayerStatusManager.TAG, TAG + from);
        SoundMixTrack.getInstance().pauseMusicReallyBy(from);
        synchronized (mPauseList) {
            if (mPauseList.isEmpty()) {
                mPauseList.add(from);
                if (mContext != null && mBroadcastReceiver != null) {
                    mBroadcastReceiver.onReceive(mContext, mIntentSpeechCreate);
                }
            } else {
                if (!mPauseList.contains(from)) {
                    mPauseList.add(from);
                    L.d(MusicPlayerStatusManager.TAG, from + " add to pause list," + "list size:" + mPauseList.size());
                }
            }
        }
    }

    /**
     * 语音(ASR)锁定音乐播放
     *
     * @param from 锁定来源,仅ASR生效
     */
    public void lockMusicByAsr(String from) {
        L.d(MusicPlayerStatusManager.TAG, "lockMusicByAsr mFrom = " + from);
        // Any other tag is ignored. Each ASR call adds another entry, and
        // tryResetVoiceAsrLockState clears them all at once; there is no per-call unlock.
        if (AUDIO_FOCUS_ASR.equals(from)) {
            synchronized (mMusicLockListForASR) {
                mMusicLockListForASR.add(from);
            }
        }

    }

    /**
     * 重置语音(ASR)的音乐锁定状态
     */
    public void tryResetVoiceAsrLockState() {
        L.d(MusicPlayerStatusManager.TAG, "tryResetVoiceAsrLockState");
        synchronized (mMusicLockListForASR) {
            mMusicLockListForASR.clear();
        }
    }

    /**
     * True while any ASR lock entry remains; tryReset leaves this list alone.
     */
    public boolean isVoiceAsrLocked() {
        return !mMusicLockListForASR.isEmpty();
    }

    /**
     * Resumes by reason. SoundMixTrack is told on every call. The speech destroy intent goes out
     * only when this call takes the pause list from non-empty to empty, and it runs on a worker
     * thread after the lock is released. Removing an absent reason from a non-empty list changes
     * nothing, and a call on an empty list sends nothing.
     */
    public final synchronized void tryReallyResume(String from) {
        boolean isEmpty = true;
        L.d(TAG, "tryReallyResume:" + from);
        // 先执行tryReallyResume
        SoundMixTrack.getInstance().tryReallyResume(from);
        boolean hadItem = false;
        synchronized (mPauseList) {
            // Emptiness is read before and after the removal under one lock, so the transition is
            // decided as one step against other callers.
            isEmpty = mPauseList.isEmpty();
            hadItem = !isEmpty;
            mPauseList.remove(from);
            isEmpty = mPauseList.isEmpty();
        }
        L.d(MusicPlayerStatusManager.TAG, "isEmpty:" + isEmpty + ", hadItem:" + hadItem);
        if (isEmpty && hadItem && mContext != null && mBroadcastReceiver != null) {
            CBThreadPoolExecutor.runOnSubThread(() -> mBroadcastReceiver.onReceive(mContext, mIntentSpeechDestroy));
        }
    }

    /**
     * Only the first entry sends mIntentTTSStart. At that moment the list holds just this reason,
     * so IsThirdTTS is true only when that reason is PauseType_ThirdTTS. Later reasons are added
     * once each with no notification.
     */
    public final synchronized void tryPause(String from) {

        synchronized (mFadeList) {

            if (mFadeList.isEmpty()) {
                mFadeList.add(from);
                if (mContext != null && mBroadcastReceiver != null) {
                    mIntentTTSStart.putExtra("IsThirdTTS", mFadeList.contains("PauseType_ThirdTTS"));
                    mBroadcastReceiver.onReceive(mContext, mIntentTTSStart);
                }
            } else {
                if (!mFadeList.contains(from)) {
                    mFadeList.add(from);
                }
            }
        }
    }

    /**
     * These three methods forward a plain action in a new intent each time. They check only the
     * receiver, unlike the other notifiers, which also check mContext.
     */
    public void pauseMusicBecauseUsbMusicSwitchBT() {
        if (mBroadcastReceiver != null) {
            mBroadcastReceiver.onReceive(mContext, new Intent(BC_PAUSE_MUSIC_WHEN_USB_MUSIC_SWITCH_BT));
        }
    }

    public void pauseMusicBecauseCarFocusLoss() {
        if (mBroadcastReceiver != null) {
            mBroadcastReceiver.onReceive(mContext, new Intent(BC_PAUSE_MUSIC_WHEN_CAR_AUDIO_FOCUS_LOSS));
        }
    }

    public void pauseMusicBecauseCarControlCmd() {
        if (mBroadcastReceiver != null) {
            mBroadcastReceiver.onReceive(mContext, new Intent(BC_PAUSE_MUSIC_WHEN_CAR_CONTROL_CMD));
        }
    }

    /**
     * IsThirdTTS is read before the removal, so it is true whenever PauseType_ThirdTTS was still
     * present, even when it is the reason being removed. Example: with [PauseType_TTS,
     * PauseType_ThirdTTS], tryResume(ThirdTTS) leaves [PauseType_TTS] and sends nothing.
     * tryResume(TTS) then empties the list and sends end with IsThirdTTS false.
     */
    public final synchronized void tryResume(String from) {
        synchronized (mFadeList) {

            boolean isStartFadeDownForTTS = mFadeList.contains("PauseType_ThirdTTS");
            boolean isEmpty = mFadeList.isEmpty();
            mFadeList.remove(from);
            if (mFadeList.isEmpty() && !isEmpty && mContext != null && mBroadcastReceiver != null) {
                mIntentTTSEnd.putExtra("IsThirdTTS", isStartFadeDownForTTS);
                mBroadcastReceiver.onReceive(mContext, mIntentTTSEnd);
            }
        }
    }

    /**
     * Null listeners are skipped, but the same listener can be added more than once.
     */
    public void addOnMusicFocusLossListener(OnMusicFocusLossListener onMusicFocusLossListener) {
        synchronized (onAudioFocusLossListeners) {
            if (onMusicFocusLossListener != null) {
                onAudioFocusLossListeners.add(onMusicFocusLossListener);
            }
        }
    }

    public void removeOnMusicFocusLossListener(OnMusicFocusLossListener onMusicFocusLossListener) {
        synchronized (onAudioFocusLossListeners) {
            onAudioFocusLossListeners.remove(onMusicFocusLossListener);
        }
    }

    /**
     * Only the head listener is asked. If it returns true it is removed, so the next permanent
     * loss goes to the next one. Example: with [A, B], A returning true leaves [B]; A returning
     * false leaves the list unchanged, and A is asked again next time.
     */
    public final void onMusicFocusLoss() {
        synchronized (onAudioFocusLossListeners) {
            Iterator iterator = onAudioFocusLossListeners.iterator();
            // 只通知第一个监听者
            if (iterator.hasNext()) {
                OnMusicFocusLossListener onMusicFocusLossListener = (OnMusicFocusLossListener) iterator.next();
                if (onMusicFocusLossListener != null) {
                    if (onMusicFocusLossListener.onMusicAudioFocusLoss()) {
                        iterator.remove();
                    }
                }
            }
        }
    }


    /**
     * Requests short focus for voice (AUDIOFOCUS_GAIN_TRANSIENT) or for ducking prompts
     * (AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) through the matching request, and records the hint when
     * the request is not refused. For voice it also remembers the caller in mAudioFocusList, so
     * abandonAudioFocusBySelf can wait for the last holder.
     */
    public synchronized void requestAudioFocusBySelf(int streamType, int focusGainHint, String audioFocusRequestFrom) {
        boolean isCarPlayDownloadTTS = mPxcForCar.isPhoneTTSAudioDownload2Car();
        // While phone TTS audio is downloaded to the car, ducking requests are dropped before
        // anything is built or recorded.
        if (isCarPlayDownloadTTS && focusGainHint == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
            L.d(TAG, "drop audio focus request:" + focusGainHint);
            return;
        }


        // Voice focus uses speech content. setAcceptsDelayedFocusGain lets the system answer
        // AUDIOFOCUS_REQUEST_DELAYED and grant focus later through the listener.
        if (mVRAudioFocusRequest == null && focusGainHint == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(focusGainHint);
            mVRAudioFocusRequest = builder.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setLegacyStreamType(streamType)
                    .build())
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(mVRFocusListener)
                    .build();
        }
        if (mTTSAudioFocusRequest == null && focusGainHint == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
            AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(focusGainHint);
            mTTSAudioFocusRequest = builder.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setLegacyStreamType(streamType)
                    .build())
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(mTTSFocusListener)
                    .build();
        }
        // With an AudioManager present, any hint other than the two above sends no request. ret
        // stays 0, the value of AUDIOFOCUS_REQUEST_FAILED, and is logged as a failure below.
        int ret = 0;
        if (mAudioManager != null) {
            if (focusGainHint == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT && mVRAudioFocusRequest != null) {
                ret = mAudioManager.requestAudioFocus(mVRAudioFocusRequest);
                if (ret != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    mVRAudioFocusRequestHint = focusGainHint;
                }
            } else if (focusGainHint == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK && mTTSAudioFocusRequest != null) {
                ret = mAudioManager.requestAudioFocus(mTTSAudioFocusRequest);
                if (ret != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    mTTSAudioFocusRequestHint = focusGainHint;
                }
                if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    isHoldTTSTransientMayDuckFocus = true;
                }
            }
        } else {
            // Without an AudioManager this branch returns here, before any request or list update.
            if (mOriginalPlaying || mAudioManager == null) {
                return;
            }
            ret = mAudioManager.requestAudioFocus(mMusicFocusListener, streamType, focusGainHint);
        }
        // A delayed result matches neither branch; its hint was recorded above.
        if (ret == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            L.e(TAG, "requestAudioFocusBySelf failed:" + focusGainHint);
        } else if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            L.d(TAG, "requestAudioFocusBySelf granted:" + focusGainHint);
            if (focusGainHint == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                mVRAudioFocusRequestHint = focusGainHint;
            } else {
                mTTSAudioFocusRequestHint = focusGainHint;
                isHoldTTSTransientMayDuckFocus = true;
            }
        }
        L.d(TAG, "requestAudioFocusBySelf mAudioFocusRequestHint:" + "mVRAudioFocusRequestHint:" +
                mVRAudioFocusRequestHint + ",mTTSAudioFocusRequestHint:" + mTTSAudioFocusRequestHint +
                ",mMusicAudioFocusRequestHint:" + mMusicAudioFocusRequestHint);
        // Only voice requests are tracked by caller, whatever ret was; empty names and repeats are
        // not added.
        if (focusGainHint == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            if (!TextUtils.isEmpty(audioFocusRequestFrom) && !mAudioFocusList.contains(audioFocusRequestFrom)) {
                mAudioFocusList.add(audioFocusRequestFrom);
            }

        }
    }


    /**
     * True after requestMusicAudioFocus succeeds, until a permanent music loss or an abandon
     * resets the hint.
     */
    public boolean isHoldMusicLongFocus() {
        return mMusicAudioFocusRequestHint == AudioManager.AUDIOFOCUS_GAIN;
    }

    /**
     * Obtaining music focus clears the flag, so this turns false at that point even though the TTS
     * hint is left unchanged.
     */
    public boolean isHoldTTSTransientMayDuckFocus() {
        return mTTSAudioFocusRequestHint == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK && isHoldTTSTransientMayDuckFocus;
    }

    /**
     * Communication mode counts as usable for music only if four things hold: an A2DP or headset
     * link is up, isSdk and supportBlueToothVoice both return true, getSdkSpeechEngine does not
     * return -1, and the mode is MODE_IN_COMMUNICATION.
     */
    public final boolean isBluetoothVoiceMusicMode(int mode) {
        boolean isUseBluetooth = (BluetoothUtil.isBlueToothA2DPConnected() || BluetoothUtil.isBlueToothHeadsetConnected());
        return isUseBluetooth && BuildConfigBridge.getImpl().isSdk() &&
                BuildConfigBridge.getImpl().supportBlueToothVoice() && (BuildConfigBridge.getImpl().getSdkSpeechEngine() != -1) &&
                mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    /**
     * Requests long music focus, trying up to ten times on the calling thread. A usable mode is
     * MODE_NORMAL, the Bluetooth voice case or an active TRTC room. Otherwise it waits 500 ms, and
     * after a refused request it waits 300 ms. The worst case is about 10 × 500 ms = 5 s of
     * blocking before it returns false.
     */
    public boolean requestMusicAudioFocus() {
        L.d(TAG, "start requestMusicAudioFocus mMusicAudioFocusRequestHint:" + mMusicAudioFocusRequestHint);
        if (mAudioManager == null) {
            return false;
        }
        if (mMusicAudioFocusRequest == null) {
            mMusicAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setWillPauseWhenDucked(false)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(mMusicFocusListener)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            .build())
                    .build();
        }
        // tryCount-- > 0 runs the body while the count goes from 10 down to 1, so exactly ten
        // attempts are made.
        int tryCount = 10;
        while (tryCount-- > 0) {
            int audioMode = mAudioManager.getMode();
            if (audioMode == AudioManager.MODE_NORMAL || isBluetoothVoiceMusicMode(audioMode) || TRTCRoomBridge.getImpl().isInTRTCRoom()) {
                int focusRequestRet = mAudioManager.requestAudioFocus(mMusicAudioFocusRequest);
                // Granted and delayed both count as success: the receiver is told, the hint
                // becomes AUDIOFOCUS_GAIN and the ducking flag is cleared.
                if (focusRequestRet != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    if (mContext != null && mBroadcastReceiver != null) {
                        mBroadcastReceiver.onReceive(mContext, mIntentMusicAudioFocus);
                    }
                    mMusicAudioFocusRequestHint = AudioManager.AUDIOFOCUS_GAIN;
                    isHoldTTSTransientMayDuckFocus = false;

                    L.d(TAG, "end   requestMusicAudioFocus mMusicAudioFocusRequestHint:" + mMusicAudioFocusRequestHint);
                    return true;
                } else {
                    L.e(TAG, "requestMusicAudioFocus failed,try later");
                    try {
                        // An interrupt only ends this wait early; the loop keeps going.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                    }
                }
            } else {
                L.e(TAG, "Trying to get Audio Focus ,Mode IN :" + audioMode);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
        }
        return false;
    }

    /**
     * Declared after its first use, but initialized with the other instance fields before the
     * constructor body, so it is ready whenever requestMusicAudioFocus runs.
     */
    public final Intent mIntentMusicAudioFocus = new Intent(BC_WHEN_MUSIC_FOCUS_GAIN);

    /**
     * The single target of every notification here. With null, the pause, fade and focus notices
     * are skipped while the lists still change.
     */
    public void setBroadcastReceiver(BroadcastReceiver broadcastReceiver) {
        this.mBroadcastReceiver = broadcastReceiver;
    }

    public BroadcastReceiver getBroadcastReceiver() {
        return mBroadcastReceiver;
    }

    /**
     * Releases focus only when the hint matches the one recorded for that request, so a repeat
     * call after a release does nothing. Example: with mAudioFocusList [a, b], abandon(TRANSIENT,
     * a) leaves [b] and returns. abandon(TRANSIENT, b) then empties the list and releases voice
     * focus. A ducking release ignores the list, while a music release also waits while names
     * remain.
     */
    public void abandonAudioFocusBySelf(int focusGainHint, @Nullable String audioFocusRequestFrom) {

        if (null != audioFocusRequestFrom) {
            mAudioFocusList.remove(audioFocusRequestFrom);
        }
        if (!mAudioFocusList.isEmpty()) {
            if (focusGainHint != AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                L.e(TAG, "wait next abandon, mAudioFocusList is:" + mAudioFocusList);
                return;
            }
        }
        L.d(TAG, "abandonAudioFocusBySelf Hint:" + focusGainHint + ",mVRAudioFocusRequestHint:" + mVRAudioFocusRequestHint + ",mTTSAudioFocusRequestHint:" + mTTSAudioFocusRequestHint + ",mMusicAudioFocusRequestHint:" + mMusicAudioFocusRequestHint);
        if (mAudioManager != null) {
            if (mVRAudioFocusRequest != null && focusGainHint == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                    && mVRAudioFocusRequestHint == focusGainHint) {
                mAudioManager.abandonAudioFocusRequest(mVRAudioFocusRequest);
                mVRAudioFocusRequestHint = Integer.MAX_VALUE;
                L.d(TAG, "abandonAudioFocusBySelf Hint:" + focusGainHint + ",mVRAudioFocusRequestHint:" + mVRAudioFocusRequestHint);
            } else if (mTTSAudioFocusRequest != null && focusGainHint == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                    && mTTSAudioFocusRequestHint == focusGainHint) {
                isHoldTTSTransientMayDuckFocus = false;
                mAudioManager.abandonAudioFocusRequest(mTTSAudioFocusRequest);
                mTTSAudioFocusRequestHint = Integer.MAX_VALUE;
                L.d(TAG, "abandonAudioFocusBySelf Hint:" + focusGainHint + ",mTTSAudioFocusRequestHint:" + mTTSAudioFocusRequestHint);
            } else if (mMusicAudioFocusRequest != null && focusGainHint == AudioManager.AUDIOFOCUS_GAIN
                    && mMusicAudioFocusRequestHint == focusGainHint) {
                mAudioManager.abandonAudioFocusRequest(mMusicAudioFocusRequest);
                mMusicAudioFocusRequestHint = Integer.MAX_VALUE;
                L.d(TAG, "abandonAudioFocusBySelf Hint:" + focusGainHint + ",mMusicAudioFocusRequestHint:" + mMusicAudioFocusRequestHint);
            }
        }
    }

    /**
     * Return true to be removed after handling a loss, or false to stay at the head and receive
     * the next loss too.
     */
    public interface OnMusicFocusLossListener {
        boolean onMusicAudioFocusLoss();
    }

    /**
     * 重置语音锁定、暂停和淡出状态
     */
    public static void tryReset(String from) {
        // Only a button click, ECP event or ASR tag, matched in exact case, triggers a reset. The
        // pause and fade lists are emptied without the speech destroy or TTS end notices and
        // without telling SoundMixTrack. Only the SPEECH lock is lifted; IM locks and ASR locks
        // stay.
        if (STATUS_CHANGE_BTN_CLICK.equals(from) || STATUS_CHANGE_ECP_EVENT.equals(from) || STATUS_CHANGE_ASR.equals(from)) {
            L.d(TAG, "reset all state");
            synchronized (mMusicLockList) {
                mMusicLockList.remove("SPEECH");
            }
            synchronized (mPauseList) {
                mPauseList.clear();
            }
            synchronized (mFadeList) {
                mFadeList.clear();
            }
        }
    }

    /**
     * 语音事件造成锁定
     */
    public static void setMusicLockWhenSpeech(boolean lock) {
        setMusicLockWhen("SPEECH", lock);
    }

    /**
     * 锁定音乐播放
     */
    public static void setMusicLockWhen(final String lockBy, final boolean lock) {
        L.d(TAG, lockBy + " set lock " + lock);
        // Adding is idempotent, and removing an absent name does nothing, so lock and unlock calls
        // need not be balanced one for one.
        synchronized (mMusicLockList) {
            if (lock) {
                if (!mMusicLockList.contains(lockBy)) {
                    mMusicLockList.add(lockBy);
                }
            } else {
                mMusicLockList.remove(lockBy);
            }
        }
    }

    /**
     * Logs the whole list on each call.
     */
    public static boolean isLocked() {
        L.d(TAG, "mMusicLockList is:" + mMusicLockList);
        return !mMusicLockList.isEmpty();
    }

    /**
     * 获取最新的车机播放状况基于第三方来
     */
    public static boolean isOriginalPlaying() {
        return mOriginalPlaying;
    }

    /**
     * 获取最新的车机播放状况基于QQ音乐来
     */
    public static boolean isQQMusicOriginalPlaying() {
        return mQQMusicOriginalPlaying;
    }

    @SuppressWarnings("unused")
    public static String getLastChangeStatFrom() {
        return mLastChangeStatFrom;
    }

    public static void setmLastChangeStatFrom(String mLastChangeStatFrom) {
        MusicPlayerStatusManager.mLastChangeStatFrom = mLastChangeStatFrom;
    }
    /**
     * Milliseconds since the epoch, taken from the last accepted setOriginalPlaying call; 0 before
     * any call.
     */
    public static long getLastChangeStatTime() {
        return mLastChangeStateTime;
    }

    /**
     * 通过QQ音乐设置真正基于的第三方播放状态
     */
    public static boolean setOriginalPlayingByQQMusic(final boolean playing, @Nullable String from) {
        L.d(TAG, "setOriginalPlayingByQQMusic()  from == " + from);
        return setOriginalPlaying(playing, from, true);
    }

    public static boolean setOriginalPlaying(final boolean playing, @Nullable String from) {
        return setOriginalPlaying(playing, from, false);
    }

    /**
     * Only the listed source tags, compared ignoring case, may change the flags. A null or any
     * other tag leaves the flags as they were and returns false. Example: bt_mesg matches BT_MESG
     * and is accepted, while DELETE_STOP_CLICK is rejected.
     */
    public static boolean setOriginalPlaying(final boolean playing, String from, boolean isFromQQMusic) {
        if (from != null && (from.equalsIgnoreCase(STATUS_CHANGE_BTN_CLICK) || from.equalsIgnoreCase(STATUS_CHANGE_WRC_CLICK)
                || from.equalsIgnoreCase(STATUS_CHANGE_BT) || from.equalsIgnoreCase(STATUS_CHANGE_PXC_DISCONNECT)
                || from.equalsIgnoreCase(STATUS_CHANGE_ASR) || from.equalsIgnoreCase(STATUS_CHANGE_IM_MUSIC) || from.equalsIgnoreCase(STATUS_CHANGE_AUDIOFOCUS)
                || from.equalsIgnoreCase(STATUS_CHANGE_AUDIOFOCUS_GAIN) || from.equalsIgnoreCase(STATUS_CHANGE_AUTO_PLAYING)
                || from.equalsIgnoreCase(STATUS_CHANGE_ECP_EVENT) || from.equalsIgnoreCase(STATUS_CHANGE_QPLAY)
                || from.equalsIgnoreCase(STATUS_CHANGE_HTTP_ERROR) || from.equalsIgnoreCase(STATUS_CHANGE_MOBILE_CANCEL) || from.equalsIgnoreCase(STATUS_CHANGE_MUSIC_SEEK)
                || from.equalsIgnoreCase(STATUS_CHANGE_MUSIC_GAME)
                || from.equalsIgnoreCase(STATUS_CHANGE_LOGOUT))) {
            // 确定唯一方式来源处理
            if (isFromQQMusic) {
                // A QQ Music source sets both flags alike; any other source sets the general flag
                // and clears the QQ Music one.
                mQQMusicOriginalPlaying = playing;
                mOriginalPlaying = playing;
            } else {
                mOriginalPlaying = playing;
                mQQMusicOriginalPlaying = false;
            }

            // Source and time are recorded only for accepted changes, and the resulting state is
            // then passed on to SoundMixTrack.
            mLastChangeStatFrom = from;
            mLastChangeStateTime = System.currentTimeMillis();
            L.d(TAG, "setOriginalPlaying from:" + from + ",mOriginalPlaying:" + mOriginalPlaying);
            SoundMixTrack.getInstance().setOriginalPlaying(mOriginalPlaying, from);

            return true;
        }
        L.d(TAG, "from:" + from + ",mOriginalPlaying:" + mOriginalPlaying);
        return false;
    }

    /**
     * 查询暂停记录，返回暂停记录
     *
     * @return 暂停记录
     */
    @NonNull
    public static String dump() {
        // Builds one line per non-empty list, each under its own lock, followed by a line with the
        // last source and the playing flag that is always present. Example: locks [SPEECH] and
        // pauses [PauseType_PHONE] give Lock by [SPEECH], then Pause by [PauseType_PHONE], then
        // the state line.
        StringBuilder sbStack = new StringBuilder();
        synchronized (mMusicLockList) {
            int len = 0;
            if (!mMusicLockList.isEmpty()) {
                sbStack.append("Lock by [");
                for (Object str : mMusicLockList) {
                    sbStack.append(str).append(',');
                }
                len = sbStack.length();
                // Drops the trailing comma. The list is non-empty here, so at least one comma was
                // appended.
                sbStack.setLength(len - 1);
                sbStack.append("]").append("\n");
            }
        }
        synchronized (mPauseList) {
            int len;
            if (!mPauseList.isEmpty()) {
                sbStack.append("Pause by [");
                for (Object str : mPauseList) {
                    sbStack.append(str).append(',');
                }
                len = sbStack.length();
                sbStack.setLength(len - 1);
                sbStack.append("]").append("\n");
            }
        }
        synchronized (mFadeList) {
            int len;
            if (!mFadeList.isEmpty()) {
                sbStack.append("Fadedown by [");
                for (Object str : mFadeList) {
                    sbStack.append(str).append(',');
                }
                len = sbStack.length();
                sbStack.setLength(len - 1);
                sbStack.append("]").append("\n");
            }
        }
        sbStack.append("LastChangeState from:").append(mLastChangeStatFrom).append(" ,").append("Playing: ").append(mOriginalPlaying).append("\n");
        return sbStack.toString();
    }
}
