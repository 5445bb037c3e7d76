/*
 * Routes play, pause, skip and volume commands from media buttons, broadcasts and car-link events
 * through a single HandlerThread to MusicPlaying or, for the "qplay" type, to QQMusicController.
 * It also publishes track metadata and playback state to a MediaSession and, while the car link is
 * connected, sends music info and volume commands to the car. get() builds the shared instance,
 * and initContext must run before the broadcast and volume features work. destroy() releases the
 * session, receiver and thread and clears the instance.
 */
package net.fennora.sytaren.music.manager;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.RunnableWithParameter;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.SendMusicInfoManager;
import net.fennora.sytaren.common.SoundMixTrack;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.local.LocalMusicController;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.music.utils.CBMusicUtils;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_SET_VOLUME;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_MUSIC_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_NOTIFY_MUSIC_INFO_COVER;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_RELEASE_BT_A2DP;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.RemoveableRunnable;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.tts.IMVoicePlayer;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:
 *          1.处理投屏音频控制接口,建立本地的控制接口
 *
 */
public class CustomAudioManager {
    /**
     * Log tag, also used as the MediaSession tag in initRemoteControl.
     */
    public static final String TAG = "CustomAudioManager";
    /**
     * Message codes for mMediaPlayerHandler. handleMessage switches on them, and formatMsg turns
     * them and the other numeric codes into readable labels for logging.
     */
    public static final int TRACK_PAUSE = 131084;
    public static final int TRACK_PLAY = 131083;
    public static final int TRACK_RESUME = 131086;
    public static final int TRACK_WENT_TO_NEXT = 131079;
    public static final int TRACK_WENT_TO_PREV = 131080;
    public AudioManager mAudioManager;
    /**
     * Shared instance created lazily by get() and cleared by destroy(), so a get() after destroy()
     * builds a fresh manager with a new handler thread.
     */
    public static CustomAudioManager manager;
    public Context mContext;
    /**
     * Whether the car accepts ECP_P2C_MUSIC_INFO. The unsupported() override in
     * sendMusicStateByPXC sets it false, which stops further sends. The disconnect runnable sets
     * it back to true, so the next connection is probed again.
     */
    public boolean mCarSupportMusicInfo = true;
    public HandlerThread mHanderThread;
    public MyReceiver mMyReceiver;
    /**
     * Handler bound to mHanderThread's looper and created in the constructor. Track commands,
     * focus changes and MediaSession callbacks are serialized through it, so ordering steps such
     * as removeMessages(TRACK_RESUME) before a pause rely on this single queue.
     */
    public Handler mMediaPlayerHandler;
    public MusicPlaying mMusicPlaying;
    /**
     * Last position given to updatePlaybackPosition. updatePlaybackState falls back to it when it
     * is called with a position of zero or less.
     */
    public long mPlayingPosition;
    /**
     * Most recently posted metadata update. sendPlayingAudioInfo removes it from the handler
     * before posting a new one, so rapid track changes publish only the latest metadata.
     */
    public MediaSessionRunnable mMediaSessionRunnable;

    /**
     * 音乐音量动画
     */
    public final ValueAnimator mMusicVolumeAnimator = ValueAnimator.ofFloat();
    /**
     * 音乐音量当前值
     */
    public float mCurrentMusicVolumeValue = 1.0F;

    /**
     * Null until initRemoteControl runs on the handler thread, and null again after
     * releaseRemoteClient. Several handler cases queue the init message when they find it null,
     * and the update methods return early while it is null.
     */
    public MediaSession mMediaSession; //需要创建一个MediaSession
    /**
     * When non-null, sendPlayingAudioInfo and updatePlaybackPosition write metadata and state here
     * instead of to the MediaSession, and sendMusicState also sets its state here.
     */
    public RemoteControlClient mRemoteControlClient;

    /**
     * Runs when the car link drops. It pauses whatever is playing and clears the original-playing
     * flag for the active player type with source "BTN_CLICK", so a later focus gain or speech end
     * does not resume it. It then re-enables the car music-info probe.
     */
    public final RemoveableRunnable mOnPXCReverseControlDisconnect = new RemoveableRunnable() {
        @Override
        public void run() {
            // 投屏断开时主动关闭音乐
            CustomAudioManager.this.pauseAllMusic("pause music when pxc disconnect.");
            // The player is read from MusicPlayingManager rather than mMusicPlaying, so the flag
            // is cleared for whichever type that registry holds.
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                if (TextUtils.equals("qplay", musicPlaying.getCurrentMusicType())) {
                    MusicPlayerStatusManager.setOriginalPlayingByQQMusic(false, "BTN_CLICK");
                } else {
                    MusicPlayerStatusManager.setOriginalPlaying(false, "BTN_CLICK");
                }
            }
            CustomAudioManager.this.mCarSupportMusicInfo = true;
        }

        @Override
        public boolean removeWhenExecute() {
            // Answers false, so the callback is not flagged for removal after it runs; the
            // constructor registers it only once.
            return false;
        }
    };

    /**
     * Set false whenever plusVolume or reduceVolume starts the animator, and set back to true by
     * each animation frame. While it is still false and the volume already equals the target, the
     * fade methods run a zero-length fade instead of skipping.
     */
    public boolean isVolumeAnimatorStarted = true;
    /**
     * Cover bitmaps keyed by URL for updateMediaMetadata, capped at ten entries. Because this is a
     * plain HashMap, the entry evicted on overflow is whichever key its iterator yields first, not
     * necessarily the oldest.
     */
    public Map coverMap = new HashMap();

    /**
     * Holds the manager weakly, so each message first checks the reference and drops the work once
     * the manager is gone. It also remembers the last audio-focus change, so a later gain can tell
     * whether volume had been ducked.
     */
    public static class CustomAudioManagerHandler extends WeakReferenceHandler<CustomAudioManager> {
        /**
         * Previous focus change. handleMessage reads it inside the switch and overwrites it
         * afterward, so the GAIN branch compares against the state before the current message.
         */
        public int mCurrentAudioFocusChange = AudioManager.AUDIOFOCUS_NONE;

        public void setCurrentAudioFocusChange(int currentAudioFocusChange) {
            mCurrentAudioFocusChange = currentAudioFocusChange;
            L.d(TAG,"CustomAudioManagerHandler: setCurrentAudioFocusChange: " + currentAudioFocusChange);
        }

        public int getCurrentAudioFocusChange() {
            L.d(TAG,"CustomAudioManagerHandler: getCurrentAudioFocusChange: " + mCurrentAudioFocusChange);
            return mCurrentAudioFocusChange;
        }

        public CustomAudioManagerHandler(CustomAudioManager manager, Looper looper) {
            super(manager, looper);
        }

        /**
         * Single shared runnable for delayed QQ pauses. TRACK_PAUSE sets the source and posts it
         * 500 ms ahead, and TRACK_RESUME removes it, so a pause followed within half a second by a
         * resume never reaches QQMusicController.
         */
        public final RunnableWithParameter pauseRunnable = new RunnableWithParameter<String>() {
            private String mFrom;

            @Override
            public void run() {
                L.d(TAG,"pause runnable run...");
                // If the manager has been collected by the time the 500 ms delay ends, the pause
                // is dropped.
                CustomAudioManager weakReferenceInstance = mWeakReferenceInstance.get();
                if(weakReferenceInstance == null){
                    return ;
                }
                QQMusicController.getInstance(MainApplication.getInstance()).pause(mFrom);
            }

            @Override
            public String getParameter() {
                return mFrom;
            }

            @Override
            public void setParameter(String from) {
                mFrom = from;
            }
        };

        /**
         * Runs on mHanderThread. obj carries the command's source tag (for example "ASR",
         * "BT_MESG" or "AUDIOFOCUS_GAIN"), converted to a string and defaulting to "" when absent.
         * arg1 carries the focus code for focus messages and a retry counter for next and
         * previous.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            CustomAudioManager manager = mWeakReferenceInstance.get();
            L.d(TAG, "handleMessage：" + formatMsg(msg.what, msg.arg1) + " ,"
                    + msg.obj + " " + manager);
            if(manager == null){
                return ;
            }
            int arg1 = msg.arg1;
            Object obj = msg.obj;
            String from = (obj == null ? "" : obj.toString());
            switch (msg.what) {
                // Play. A missing source falls back to the last recorded change source. For local
                // music an idle service is resumed, while an already playing one only gets its
                // original-playing flag set, so later focus or speech handling knows to resume it.
                case TRACK_PLAY:
                    //播放
                    if (TextUtils.isEmpty(from)) {
                        from = MusicPlayerStatusManager.getLastChangeStatFrom();
                    }
                    // Queues MediaSession creation only once: the hasMessages check stops
                    // duplicates when several commands arrive before the init message is handled.
                    // The same guard appears in the other play-type cases and in MyReceiver.
                    if (manager.mMediaSession == null && !manager.mMediaPlayerHandler.hasMessages(131089)) {
                        manager.mMediaPlayerHandler.sendEmptyMessage(131089);
                    }
                    if(manager.mMusicPlaying != null){
                        if(TextUtils.equals("qplay",manager.mMusicPlaying.getCurrentMusicType())){
                            QQMusicController.getInstance(MainApplication.getInstance()).play(from);
                        }else {
                            // MusicServiceManager.isPlaying decides between a real resume and only
                            // recording the flag.
                            if (!MusicServiceManager.get().isPlaying()) {
                                // 未播放
                                manager.mMusicPlaying.playResume(from);
                            } else if (!MusicPlayerStatusManager.isOriginalPlaying()) {
                                // 记录原始播放状态（可用于语音主动停止音乐后，回复播放状态）
                                MusicPlayerStatusManager.setOriginalPlaying(true, from);
                            }
                        }
                    }
                    break;
                // Pause. QQ music is paused after a 500 ms delay through pauseRunnable, and other
                // types pause at once and report STATE_PAUSED to the car. In both cases the
                // MediaSession state becomes paused at the service's current position, even when
                // no player is set.
                case TRACK_PAUSE:
                    //暂停
                    if (manager.mMusicPlaying != null) {
                        if (TextUtils.equals("qplay",
                                manager.mMusicPlaying.getCurrentMusicType())) {
                            pauseRunnable.setParameter(from);
                            manager.mMediaPlayerHandler.postDelayed(pauseRunnable, 500L);
                        } else {
                            manager.mMusicPlaying.playPause(from);
                            manager.sendMusicState(PlaybackState.STATE_PAUSED);
                        }
                    }
                    manager.updatePlaybackState(PlaybackState.STATE_PAUSED, MusicServiceManager.get().getCurrentPosition());
                    break;
                // Resume. Any pending delayed QQ pause is cancelled before QQ music resumes. Local
                // music resumes only when the service is not already playing (buffering excluded);
                // otherwise the message is logged and dropped.
                case TRACK_RESUME:
                    //恢复
                    if (TextUtils.isEmpty(from)) {
                        from = MusicPlayerStatusManager.getLastChangeStatFrom();
                    }
                    if (manager.mMediaSession == null && !manager.mMediaPlayerHandler.hasMessages(131089)) {
                        manager.mMediaPlayerHandler.sendEmptyMessage(131089);
                    }
                    if (manager.mMusicPlaying != null
                            && TextUtils.equals("qplay", manager.mMusicPlaying.getCurrentMusicType())) {
                        // 处理 QQ 音乐的恢复
                        L.d(TAG, "remove pause runnable");
                        manager.mMediaPlayerHandler.removeCallbacks(pauseRunnable);
                        QQMusicController.getInstance(MainApplication.getInstance())
                                .playOrResume(from);
                    } else if (manager.mMusicPlaying != null
                            && !MusicServiceManager.get().isPlayingWithoutBuffing()) {
                        manager.mMusicPlaying.playResume(from);
                    } else {
                        L.d(TAG, "skip msg by playing");
                    }
                    break;
                // Next track. The session state is set to playing at position 0 before the switch.
                // For voice commands while the voice UI is alive, the message is reposted every
                // 500 ms with arg1 decreased by one. Starting from arg1 0 it goes 0, -1, -2, so it
                // acts at most about one second later, or sooner once the voice UI is gone.
                case TRACK_WENT_TO_NEXT:
                    //下一首
                    if (manager.mMediaSession == null && !manager.mMediaPlayerHandler.hasMessages(131089)) {
                        manager.mMediaPlayerHandler.sendEmptyMessage(131089);
                    }
                    CustomAudioManager.get().updatePlaybackState(PlaybackState.STATE_PLAYING, 0);
                    if (arg1 > -2 && "ASR".equals(from) && VoicePresenter.getPresenter().isAlive()) {
                        Message smsg = manager.mMediaPlayerHandler.obtainMessage(msg.what, arg1 - 1, 0, from);
                        manager.mMediaPlayerHandler.sendMessageDelayed(smsg, 500);
                        L.d(TAG, "delay send play next! " + arg1);
                    } else {
                        // song may change, send the information of songs to car first.
                        if (manager.mMusicPlaying != null) {
                            if (TextUtils.equals("qplay",
                                    manager.mMusicPlaying.getCurrentMusicType())) {
                                QQMusicController.getInstance(MainApplication.getInstance()).playNext(from);
                            } else {
                                manager.mMusicPlaying.playNext(from);
                            }
                        }
                    }
                    break;
                // Previous track follows the same retry rule as next: arg1 counts down from its
                // initial value until it is no longer greater than -2.
                case TRACK_WENT_TO_PREV:
                    //上一首
                    if (manager.mMediaSession == null && !manager.mMediaPlayerHandler.hasMessages(131089)) {
                        manager.mMediaPlayerHandler.sendEmptyMessage(131089);
                    }
                    CustomAudioManager.get().updatePlaybackState(PlaybackState.STATE_PLAYING, 0);
                    if (arg1 > -2 && "ASR".equals(from) && VoicePresenter.getPresenter().isAlive()) {
                        Message smsg = manager.mMediaPlayerHandler.obtainMessage(msg.what, arg1 - 1, 0, from);
                        manager.mMediaPlayerHandler.sendMessageDelayed(smsg, 500);
                        L.d(TAG, "delay send play prev! " + arg1);
                    } else {
                        if (manager.mMusicPlaying != null) {
                            if (TextUtils.equals("qplay",
                                    manager.mMusicPlaying.getCurrentMusicType())) {
                                QQMusicController.getInstance(MainApplication.getInstance()).playPrevious(from);
                            } else {
                                manager.mMusicPlaying.playPrev(from);
                            }
                        }
                    }

                    break;
                // Toggles random mode on the current player; formatMsg labels this code
                // TRACK_RANDOM.
                case 131085:
                    //随机
                    if (manager.mMusicPlaying != null) {
                        manager.mMusicPlaying.switchRandomPlayModel(false);
                    }
                    break;
                // Stop. The music service is paused for any non-qplay type, including when no
                // player is set; QQ music is left alone here.
                case 131082:
                    //停止
                    if (manager.mMusicPlaying == null || !TextUtils.equals("qplay",
                            manager.mMusicPlaying.getCurrentMusicType())) {
                        MusicServiceManager.get().pause(from);
                    }
                    break;
                // Creates the MediaSession on this thread; the null check makes duplicate init
                // messages harmless.
                case 131089:
                    //初始化 MediaSession
                    if (manager.mMediaSession == null) {
                        manager.initRemoteControl();
                    }
                    break;
                // Audio focus change, with the focus code in arg1 as sent by the
                // "bc_when_audio_focus_change" broadcast.
                case 131076:
                    //音频焦点变化
                    L.e(TAG, "FOCUSCHANGE:" + msg.arg1);
                    switch (msg.arg1) {
                        // Full gain. Ducked volume is restored only if the previous change was a
                        // can-duck loss. Third-party music and TTS are then allowed to resume. Our
                        // own music resumes when it was playing before and neither the general
                        // lock nor the voice ASR lock is set. Finally the IM voice player resumes
                        // unless the voice UI is showing.
                        case AudioManager.AUDIOFOCUS_GAIN:
                            //获得焦点
                            if (getCurrentAudioFocusChange() == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                                manager.mMediaPlayerHandler.sendEmptyMessage(131078);
                            }

                            // Third-party music and TTS get their chance to resume before our own
                            // resume is queued.
                            MusicPlayerStatusManager.getInstance(manager.mContext).resumePlayByThirdMusic();

                            //缓存的播放状态
                            MusicPlayerStatusManager.getInstance(manager.mContext).resumePlayByThirdTTS();

                            //如果缓存状态, 为之前播放, 则恢复播放
                            if (MusicPlayerStatusManager.isOriginalPlaying()) {
                                boolean isMusicAsrLocked = MusicPlayerStatusManager.getInstance(manager.mContext).isVoiceAsrLocked();
                                L.d(TAG, "isMusicAsrLocked = " + isMusicAsrLocked);
                                //播放状态没有锁定
                                if (!MusicPlayerStatusManager.isLocked() && !isMusicAsrLocked) {
                                    // Goes through the queue as TRACK_RESUME with source
                                    // "AUDIOFOCUS_GAIN" rather than resuming directly, so a pause
                                    // or removeMessages(TRACK_RESUME) queued before it still wins.
                                    manager.mMediaPlayerHandler.obtainMessage(TRACK_RESUME, "AUDIOFOCUS_GAIN").sendToTarget();
                                }
                            }

                            //如果语音助手没有运行在界面状态, 才起播放
                            if (!VoicePresenter.getPresenter().isAlive()) {
                                IMVoicePlayer.getInstance(manager.mContext).resume();
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                            MusicPlayerStatusManager.getInstance(manager.mContext).resumePlayByThirdMusic();
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            //获得焦点
                            manager.mMediaPlayerHandler.sendEmptyMessage(131078);
                            break;
                        // Permanent loss. A stop is queued and the MediaSession is released right
                        // away. The session is rebuilt later by the init message when play-type
                        // commands or a music focus gain arrive.
                        case AudioManager.AUDIOFOCUS_LOSS:
                            //失去焦点
                            manager.mMediaPlayerHandler.obtainMessage(131082, "AUDIOFOCUS_LOSS").sendToTarget();
                            manager.releaseRemoteClient();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            //暂时失去焦点
                            MusicPlayerStatusManager.getInstance(manager.mContext).pausePlayByThirdMusic();
                            break;
                        // Ducking loss fades to 0.2 through the fade-down message. The matching
                        // GAIN later fades back up because mCurrentAudioFocusChange records this
                        // code.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            //临时失去焦点,但是可以降低音量
                            manager.mMediaPlayerHandler.sendEmptyMessage(131077);
                            break;
                        default:
                            L.e(TAG, "Unknown audio focus change code");
                    }
                    // Recorded for every code, including unknown ones, so the next GAIN compares
                    // against the latest change.
                    setCurrentAudioFocusChange(msg.arg1);
                    break;
                // Fade down. Each audio stream routed to the car gets a 0.2 volume command there,
                // and local playback is faded with reduceVolume only while the music service is
                // playing.
                case 131077:
                    //减低音乐音量
                    if (manager.mPxcForcar.isPhoneIMAudioDownload2Car()) {
                        // The IM and music streams each get their own command, built only when
                        // that stream is routed to the car.
                        ECP_P2C_AUDIO_SET_VOLUME setVolume = new ECP_P2C_AUDIO_SET_VOLUME(MainApplication.getInstance());
                        setVolume.setVolume(0.2f);
                        setVolume.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_IM);
                        manager.mPxcForcar.addSendCmdIfConnected(setVolume);
                    }
                    if (manager.mPxcForcar.isPhoneMusicAudioDownload2Car()) {
                        ECP_P2C_AUDIO_SET_VOLUME setVolume = new ECP_P2C_AUDIO_SET_VOLUME(MainApplication.getInstance());
                        setVolume.setVolume(0.2f);
                        setVolume.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC);
                        manager.mPxcForcar.addSendCmdIfConnected(setVolume);
                    }
                    if (MusicServiceManager.get().isPlaying()) {
                        manager.reduceVolume();
                    } else {
                        L.d(TAG, "FADEDOWN: not playing");
                    }
                    break;
                // Fade up mirrors the fade-down case with a target of 1.0, using plusVolume for
                // local playback.
                case 131078:
                    //恢复音乐音量
                    if (manager.mPxcForcar.isPhoneIMAudioDownload2Car()) {
                        ECP_P2C_AUDIO_SET_VOLUME setVolume = new ECP_P2C_AUDIO_SET_VOLUME(MainApplication.getInstance());
                        setVolume.setVolume(1.0f);
                        setVolume.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_IM);
                        manager.mPxcForcar.addSendCmdIfConnected(setVolume);
                    }
                    if (manager.mPxcForcar.isPhoneMusicAudioDownload2Car()) {
                        ECP_P2C_AUDIO_SET_VOLUME setVolume = new ECP_P2C_AUDIO_SET_VOLUME(MainApplication.getInstance());
                        setVolume.setVolume(1.0f);
                        setVolume.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC);
                        manager.mPxcForcar.addSendCmdIfConnected(setVolume);
                    }
                    if (MusicServiceManager.get().isPlaying()) {
                        manager.plusVolume();
                    } else {
                        L.d(TAG, "fadedown not playing");
                    }
                    break;
            }

        }
    }

    /**
     * Must run once before the broadcast and volume features work. It stores the context, fetches
     * AudioManager, registers MyReceiver and hooks the volume animator. The listener applies each
     * animated value to the music service and the IM voice player only for streams that stay on
     * the phone; routed streams get their volume from the car commands instead.
     */
    public void initContext(Context context) {
        mContext = context;
        // 第一步，获取AudioManager
        initAudio();
        // 第二步，注册广播接收
        initReceiver();
        mMusicVolumeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame stores the animated value, so a cancelled fade leaves
                // mCurrentMusicVolumeValue at the last applied level.
                mCurrentMusicVolumeValue = (float) animation.getAnimatedValue();
                if (!mPxcForcar.isPhoneMusicAudioDownload2Car()) {
                    MusicServiceManager.get().setVolume(mCurrentMusicVolumeValue);
                }

                if (!mPxcForcar.isPhoneIMAudioDownload2Car()) {
                    IMVoicePlayer.getInstance(mContext).setVolume(mCurrentMusicVolumeValue);
                }

                // Marks that at least one frame has been applied since the last start, which
                // plusVolume and reduceVolume use to decide whether a zero-distance fade is
                // needed.
                isVolumeAnimatorStarted = true;
            }
        });
    }

    /**
     * Only ACTION_AUDIO_BECOMING_NOISY is registered with the system here. The receiver is also
     * handed to MusicPlayerStatusManager, and destroy() clears it there.
     */
    public final void initReceiver() {
        mMyReceiver = new MyReceiver(mContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // From API 26 the registration passes RECEIVER_EXPORTED explicitly; older releases use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.registerReceiver(mMyReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mMyReceiver, filter);
        }
        MusicPlayerStatusManager.getInstance(mContext).setBroadcastReceiver(mMyReceiver);
    }

    public final void initAudio() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Sets the state on the remote control client immediately. Then, on the main thread, it
     * forwards the state to the car with the player's previous-track info, its album and the
     * service's duration. Nothing is sent to the car when no player is registered with
     * MusicPlayingManager.
     */
    public void sendMusicState(int state) {
        L.e(TAG, "send state:" + state);
        if (mRemoteControlClient != null) {
            mRemoteControlClient.setPlaybackState(state);
        }
        // Hops to the main thread only for the car message; the remote client update stays on the
        // caller's thread.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            MusicPlaying mp = MusicPlayingManager.get().getMusicPlaying();
            if(mp != null){
                sendMusicStateByPXC(state,mp.getMPrePlayingAudioInfo(),mp.getPlayingAudioAlbum(),MusicServiceManager.get().getDuration());
            }
        });
    }

    /**
     * Creates and activates the MediaSession that receives headset and car media buttons, unless
     * music audio is routed over the car link, in which case it stays null. The session starts
     * paused at position -1, and its callbacks run on mMediaPlayerHandler, so they are ordered
     * with the rest of the track messages.
     */
    public final void initRemoteControl() {
        if (mPxcForcar.isPhoneMusicAudioDownload2Car()) {
            L.d(TAG, "skip initRemoteControl by use usb music");
            return;
        }
        L.d(TAG, "initRemoteControl() Build.VERSION.SDK_INT：" + Build.VERSION.SDK_INT);
        mMediaSession = new MediaSession(mContext, TAG);
        mMediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // The action set advertised here is rebuilt identically in updatePlaybackPosition and
        // updatePlaybackState, so a change to the supported buttons has to be made in all three
        // places.
        final PlaybackState state = new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY_PAUSE
                        | PlaybackState.ACTION_PAUSE
                        | //暂停
                        PlaybackState.ACTION_PLAY
                        | //播放
                        PlaybackState.ACTION_STOP | //停止
                        PlaybackState.ACTION_SKIP_TO_NEXT
                        | //下一首
                        PlaybackState.ACTION_SKIP_TO_PREVIOUS
                        | //上一首
                        PlaybackState.ACTION_PLAY_FROM_MEDIA_ID) //按照ID播放
                .setState(PlaybackState.STATE_PAUSED, -1, 1.0f)
                .build();
        mMediaSession.setPlaybackState(state);
        mMediaSession.setActive(true);
        mMediaSession.setCallback(new MediaSession.Callback() {

            // Each callback first reports the button to SoundMixTrack, then ignores it when music
            // is routed to the car. Play and pause go through headsetControl for filtering, next
            // and previous are queued with source "BT_MESG", and stop goes through headsetStop.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPause() {
                L.d(TAG, "MediaSession.Callback onPause");
                SoundMixTrack.getInstance().onBluetoothCmdPause("onPause");
                // Returning before super keeps car-routed buttons from reaching the phone players,
                // while SoundMixTrack still sees them above.
                if (mPxcForcar.isPhoneMusicAudioDownload2Car()) {
                    return;
                }
                super.onPause();
                CustomAudioManager.this.headsetControl(false);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPlay() {
                L.d(TAG, "MediaSession.Callback onPlay");
                SoundMixTrack.getInstance().onBluetoothCmdPlay("onPlay");
                if (mPxcForcar.isPhoneMusicAudioDownload2Car()) {
                    return;
                }
                super.onPlay();
                CustomAudioManager.this.headsetControl(true);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSkipToNext() {
                L.d(TAG, "MediaSession.Callback onSkipToNext");
                SoundMixTrack.getInstance().onBluetoothCmdNext("onSkipToNext");
                if (mPxcForcar.isPhoneMusicAudioDownload2Car()) {
                    return;
                }
                super.onSkipToNext();

                CustomAudioManager.this.mMediaPlayerHandler.obtainMessage(TRACK_WENT_TO_NEXT, "BT_MESG").sendToTarget();

            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSkipToPrevious() {
                L.d(TAG, "MediaSession.Callback onSkipToPrevious");
                SoundMixTrack.getInstance().onBluetoothCmdPrevious("onSkipToPrevious");
                if (mPxcForcar.isPhoneMusicAudioDownload2Car()) {
                    return;
                }
                super.onSkipToPrevious();
                CustomAudioManager.this.mMediaPlayerHandler.obtainMessage(TRACK_WENT_TO_PREV, "BT_MESG").sendToTarget();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onStop() {
                SoundMixTrack.getInstance().onBluetoothCmdStop("onStop");
                L.d(TAG, "MediaSession.Callback onStop");
                if (mPxcForcar.isPhoneMusicAudioDownload2Car()) {
                    return;
                }
                super.onStop();
                headsetStop();
            }

            // Queues a pause, except while the car link is connecting and either car voice
            // recognition is active or, with music on the phone, the IM voice player is speaking.
            // Pending resumes are dropped first, so a resume already in the queue cannot undo the
            // pause.
            private void headsetStop() {
                PXCBasePair pxcForCar = PXCService.getInstance(mContext).getPXCForCar();
                boolean isDoNotBlock = (ECP_P2C_VR_STATUS.getCurrentVRStatus()
                        || (!PXCService.getInstance(mContext).getPXCForCar().isPhoneMusicAudioDownload2Car()
                        && IMVoicePlayer.getInstance(mContext).isSpeaking()));
                L.d(TAG, "headset stop vr status = " + ECP_P2C_VR_STATUS.getCurrentVRStatus());
                // Unlike headsetControl, this check does not consult the voice ASR lock.
                if (isDoNotBlock && pxcForCar.isConnecting()) {
                    // 车机 VR 在识别
                    L.d(TAG, "skip headset stop");
                    return;
                }
                mMediaPlayerHandler.removeMessages(TRACK_RESUME);
                mMediaPlayerHandler.obtainMessage(TRACK_PAUSE, "BT_MESG").sendToTarget();
            }
        }, mMediaPlayerHandler);
        L.ps(TAG, "initRemoteControl() mMediaSession.setCallback() session: " + mMediaSession);
    }

    /**
     * Fades the volume up to 1.0 with a duration scaled by the distance, 300 ms for the full 0.2
     * to 1.0 range. From 0.6 the distance is 0.4, giving (0.4 × 300) / 0.8 = 150 ms. A distance of
     * zero is skipped unless the last started fade has produced no frame yet, in which case a
     * zero-length fade runs.
     */
    public final void plusVolume() {
        float slideV = 1.0f - mCurrentMusicVolumeValue;
        // A distance within 0.0001 of zero, together with the flag being false, is the only way a
        // zero-length fade starts.
        boolean isStartByAudioLoss = !isVolumeAnimatorStarted && Math.abs(slideV) < 0.0001f;
        if (slideV > 0.0f || isStartByAudioLoss) {
            int duration = (int) ((slideV * 300.0f) / 0.8f);
            L.d(TAG, String.format("plusVolume() duration:%s, volume:%s->%s", duration, mCurrentMusicVolumeValue, 1.0f));
            // Cancelling first lets the new fade start from wherever an opposite fade in progress
            // left mCurrentMusicVolumeValue.
            mMusicVolumeAnimator.cancel();
            mMusicVolumeAnimator.setDuration(duration);
            mMusicVolumeAnimator.setFloatValues(mCurrentMusicVolumeValue, 1.0f);
            mMusicVolumeAnimator.start();
            isVolumeAnimatorStarted = false;
        }
    }

    /**
     * Fades down to 0.2 with the same duration formula. From 1.0 the distance of 0.8 gives 300 ms;
     * at or below 0.2 nothing starts unless the zero-distance case applies.
     */
    public final void reduceVolume() {
        float slideV = mCurrentMusicVolumeValue - 0.2f;
        boolean isStartByAudioLoss = !isVolumeAnimatorStarted && Math.abs(slideV) < 0.0001f;
        if (slideV > 0.0f || isStartByAudioLoss) {
            int duration = (int) ((slideV * 300.0f) / 0.8f);
            L.d(TAG, String.format("reduceVolume() duration:%s, volume:%s->%s", duration, mCurrentMusicVolumeValue, 0.2f));
            mMusicVolumeAnimator.cancel();
            mMusicVolumeAnimator.setDuration(duration);
            mMusicVolumeAnimator.setFloatValues(mCurrentMusicVolumeValue, 0.2f);
            mMusicVolumeAnimator.start();
            isVolumeAnimatorStarted = false;
        }
    }

    /**
     * Deactivates and releases the session and drops the reference. It is synchronized with the
     * update methods, so they do not publish to a session in the middle of a release.
     */
    public final synchronized void releaseRemoteClient() {
        L.d(TAG, "releaseRemoteClient");
        if (mMediaSession != null) {
            mMediaSession.setActive(false);
            mMediaSession.release();
            mMediaSession.setMetadata(null);
            mMediaSession.setPlaybackState(null);
            mMediaSession.setQueue(null);
            mMediaSession.setCallback(null);
            mMediaSession = null;
        }
    }

    /**
     * Turns broadcasts into player calls or handler messages, with the switch keyed on the action
     * string. The "music_action" extra selects a command inside "bc_when_asr_play", "IsThirdTTS"
     * marks TTS mixed with another player, and "music_action_from" equal to
     * "music_action_from_voice" marks play-mode changes that came from voice.
     */
    public class MyReceiver extends BroadcastReceiver {

        public MyReceiver(Context context) {

        }

        /**
         * Intents without an action are ignored.
         */
        @Override
        synchronized public void onReceive(Context context, @Nullable Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            String action = intent.getAction();
            // Defaults to -1 when the extra is missing, which lands in the default branch of the
            // voice command switch.
            int what = intent.getIntExtra("music_action", -1);
            boolean isMuxWithTts = intent.getBooleanExtra("IsThirdTTS", false);
            boolean isFromVoice = "music_action_from_voice".equalsIgnoreCase(
                    intent.getStringExtra("music_action_from"));
            L.d(TAG, "onReceive->action:" + action + ", IsThirdTTS: " + isMuxWithTts + ", music_action: " + what);
            Bundle bundle;
            switch (action) {
                // Car focus loss. A media pause key is also sent through MediaProjectService when
                // it can use the system virtual display, then both QQ music and the current player
                // are paused.
                case "bc_pause_music_when_car_audio_focus_loss":
                    if (sInstance.canUseSystemVirtualDisplay()) {
                        sInstance.sendKeyEventBySystem(KeyEvent.KEYCODE_MEDIA_PAUSE);
                    }
                    if (mMusicPlaying != null) {
                        QQMusicController.getInstance(MainApplication.getInstance()).pause("BT_MESG");
                        mMusicPlaying.playPause("AUDIOFOCUS_LOSS");
                    }
                    break;
                // The USB-to-Bluetooth switch and the car control pause below use the same pair of
                // pauses, differing only in the source tag given to the current player.
                case "bc_pause_music_when_usb_music_switch_bt":
                    if (mMusicPlaying != null) {
                        QQMusicController.getInstance(MainApplication.getInstance()).pause("BT_MESG");
                        mMusicPlaying.playPause("BT_MESG");
                    }
                    break;
                case "bc_pause_music_when_car_control_cmd": //车机控制暂停指令
                    if (mMusicPlaying != null) {
                        QQMusicController.getInstance(MainApplication.getInstance()).pause("BT_MESG");
                        mMusicPlaying.playPause("ASR");
                    }
                    break;
                // Voice play request. When the extras lack a full album and list, or during an
                // outgoing call, the music_action code picks a simpler command and the method
                // returns. Otherwise the given album and list replace the current queue and
                // playback starts at "position".
                case "bc_when_asr_play":
                    bundle = intent.getExtras();
                    if (bundle == null)
                        return;
                    AudioAlbum tempAlbum = bundle.getParcelable("AudioAlbum");
                    ArrayList tempList = bundle.getParcelableArrayList("AudioList");
                    int position = bundle.getInt("position");
                    int type = bundle.getInt("type");
                    L.d(TAG,"tempAlbum = " + tempAlbum + "tempList = " + tempList +
                                    ", isOutcoming = " + PhoneListenerUtils.getInstance(mContext).isOutcoming());
                    if (tempAlbum == null || tempList == null
                                    || PhoneListenerUtils.getInstance(mContext).isOutcoming()) {
                        // Code 20 plays all local music from the start, 21 plays or resumes QQ
                        // music, and 22 resumes local music through playLocal's cycle path. Codes
                        // 13, 15 and 5 set order, single or random mode; 1, 2, 3 and 4 map to
                        // play, pause, next and previous; 17 and 18 do nothing.
                        switch (what) {
                            case 20://播放所有音乐
                                playLocal(0, false);
                                break;
                            case 21:
                                QQMusicController.getInstance(MainApplication.getInstance()).playOrResume("ASR");
                                break;
                            case 22: //重新加载播放历史
                                int lastPosition = SpMusicUtil.getInt(context, "SP_PLAYING_INFO_POSITION", 0);
                                playLocal(lastPosition, true);
                                break;
                            // The default label sits mid-switch but still only catches codes no
                            // other case lists. Such a code resumes playback only when music was
                            // playing before, so it never undoes a pause.
                            default:
                                if (MusicPlayerStatusManager.isOriginalPlaying()) {//和pause互斥
                                    mMediaPlayerHandler.obtainMessage(TRACK_PLAY, "ASR").sendToTarget();
                                }
                                break;
                            case 13: //列表循环
                                if (TextUtils.equals("qplay",
                                        mMusicPlaying.getCurrentMusicType())) {
                                    QQMusicController.getInstance(MainApplication.getInstance()).switchModel(0);
                                } else {
                                    mMusicPlaying.switchPlayModel(MusicPlaying.MusicPlayModel.Order,
                                                    isFromVoice);
                                }
                                break;
                            case 15://单曲循环
                                if (TextUtils.equals("qplay",
                                        mMusicPlaying.getCurrentMusicType())) {
                                    QQMusicController.getInstance(MainApplication.getInstance()).switchModel(1);
                                } else {
                                    mMusicPlaying.switchPlayModel(MusicPlaying.MusicPlayModel.Single,
                                                    isFromVoice);
                                }
                                break;
                            case 17:
                            case 18:
                                break;
                            case 1://播放
                                mMediaPlayerHandler.obtainMessage(TRACK_PLAY, "ASR").sendToTarget();
                                break;
                            case 4://上一曲
                                mMediaPlayerHandler.obtainMessage(TRACK_WENT_TO_PREV, "ASR").sendToTarget();
                                break;
                            case 3://下一曲
                                mMediaPlayerHandler.obtainMessage(TRACK_WENT_TO_NEXT, "ASR").sendToTarget();
                                break;
                            case 2://暂停
                                mMediaPlayerHandler.removeMessages(TRACK_RESUME);
                                mMediaPlayerHandler.obtainMessage(TRACK_PAUSE, "ASR").sendToTarget();
                                break;
                            // Random mode is set on the matching player, and playback is then
                            // resumed through the queue.
                            case 5://随机播放
                                if (mMusicPlaying != null) {
                                    if (TextUtils.equals("qplay",
                                            mMusicPlaying.getCurrentMusicType())) {
                                        QQMusicController.getInstance(MainApplication.getInstance()).switchModel(2);
                                    } else {
                                        mMusicPlaying.switchRandomPlayModel(isFromVoice);
                                    }
                                    mMediaPlayerHandler.obtainMessage(TRACK_RESUME, "ASR").sendToTarget();
                                }
                                break;
                        }
                        return;
                    }
                    // With no player registered, the request is logged and dropped.
                    if (mMusicPlaying != null) {
                        // Type 11 selects "local" and 55 selects "qplay"; any other type keeps the
                        // current music type.
                        if (type == 11) {
                            mMusicPlaying.checkAndSetMusicType("local");
                        } else if (type == 55) {
                            mMusicPlaying.checkAndSetMusicType("qplay");
                        }
                        mMusicPlaying.setAudioAlbum(tempAlbum);
                        // The list is installed with index 0 and playback then jumps to the
                        // requested position; listeners are told through EventBus that voice
                        // changed the list.
                        mMusicPlaying.setAudioInfoList(tempList, 0);
                        mMusicPlaying.play(position, "ASR");
                        EventBus.getDefault().post(EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE);
                    } else {
                        L.e(TAG, "BC_WHEN_ASR_PLAY ,musicPlaying == null");
                    }

                    break;
                // Voice session started. Pending resumes are dropped, playback is paused if it was
                // running, and the speech lock is set; bc_when_speech_destroy clears it.
                case "bc_when_speech_create": //语音激活，音乐被打断
                    mMediaPlayerHandler.removeMessages(TRACK_RESUME);
                    L.d(TAG, "isOrigin playing = " + MusicPlayerStatusManager.isOriginalPlaying());
                    if (MusicPlayerStatusManager.isOriginalPlaying()) {
                        mMediaPlayerHandler.obtainMessage(TRACK_PAUSE).sendToTarget();
                    }
                    mMediaPlayerHandler.obtainMessage(131087).sendToTarget();
                    MusicPlayerStatusManager.setMusicLockWhenSpeech(true);
                    break;
                // Voice session ended. The speech lock is cleared, and music resumes only when it
                // was playing before and no lock remains. QQ music is skipped when its own
                // original-playing flag is off, and an ASR lock also blocks the resume.
                case "bc_when_speech_destroy": //语音退出，是否需要恢复音乐
                    MusicPlayerStatusManager.setMusicLockWhenSpeech(false);
                    if (MusicPlayerStatusManager.isOriginalPlaying() && !MusicPlayerStatusManager.isLocked()) {
                        if (mMusicPlaying != null && TextUtils.equals("qplay",
                                mMusicPlaying.getCurrentMusicType())
                                && !MusicPlayerStatusManager.isQQMusicOriginalPlaying()) {
                            L.d(TAG, "skip resume qqmusic by is pause");
                        } else if (!MusicPlayerStatusManager.getInstance(mContext).isVoiceAsrLocked()) {
                            Message message = mMediaPlayerHandler.obtainMessage(TRACK_RESUME);
                            message.obj = "bc_when_speech_destroy";
                            // On the channel ChannelUtil.isAPFUChannel recognizes, the resume
                            // waits 300 ms instead of being sent at once.
                            if (ChannelUtil.isAPFUChannel(mContext)) {
                                mMediaPlayerHandler.sendMessageDelayed(message, 300);
                            } else {
                                mMediaPlayerHandler.sendMessage(message);
                            }
                        } else {
                            L.d(TAG, "skip resume qqmusic by is locked");
                        }
                    } else {
                        // When music will not resume, the player refreshes its paused state
                        // instead.
                        if (mMusicPlaying != null) {
                            mMusicPlaying.refreshMusicPauseStatue();
                        }
                    }
                    break;
                // TTS starting ducks music, except when TTS audio goes to the car on its own
                // rather than mixed with another player's TTS.
                case "bc_when_tts_create":
                    if (mPxcForcar.isPhoneTTSAudioDownload2Car() && !isMuxWithTts) {
                        break;
                    } else
                        mMediaPlayerHandler.obtainMessage(131077).sendToTarget();
                    break;
                case "bc_when_tts_destroy":
                    // Volume is restored only once the TTS entry count is zero, so overlapping TTS
                    // keeps music ducked; the same car-routing exception applies.
                    if (TTSPresenter.getPresenter(mContext).getTTSEntrySize() == 0) {
                        if (mPxcForcar.isPhoneTTSAudioDownload2Car() && !isMuxWithTts) {
                            break;
                        } else {
                            //恢复降低的音量
                            mMediaPlayerHandler.obtainMessage(131078).sendToTarget();
                        }
                    } else {
                        L.w(TAG, "ignore this play event!!! size:" + TTSPresenter.getPresenter(mContext).getTTSEntrySize());
                    }
                    break;

                // The focus code defaults to 0 when the extra is missing. That hits the handler's
                // unknown-code branch but is still recorded as the last change.
                case "bc_when_audio_focus_change":
                    int focusChange = intent.getIntExtra("focusChange", 0);
                    mMediaPlayerHandler.obtainMessage(131076, focusChange, 0).sendToTarget();
                    break;
                // Music focus gained: the MediaSession is rebuilt if it was released, with the
                // same duplicate guard.
                case "bc_when_music_focus_gain":
                    if (mMediaSession == null && !mMediaPlayerHandler.hasMessages(131089)) {
                        mMediaPlayerHandler.sendEmptyMessage(131089);
                    }
                    break;

                // Audio becoming noisy. The car is asked to release Bluetooth A2DP, then QQ music,
                // the current player and the VM bridge are paused. Playback is left running when
                // music goes to the car and automatic switching of music over Bluetooth is off.
                default:
                    //蓝牙状态
                    if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                        //通知车机释放bluetooth_a2dp
                        PXCService.getInstance(mContext).getPXCForCar().addSendCmdIfConnected(new ECP_P2C_RELEASE_BT_A2DP(mContext));

                        L.e(TAG, "ACTION_AUDIO_BECOMING_NOISY");
                        if (mPxcForcar.getPhoneMusicAudioDownload2CarFlag()
                                && !mPxcForcar.getAutoChangeMusicOverBluetoothFlag()) {
                            //专属带音乐和视频的产品, 并且不自动切换蓝牙的.
                        } else {
                            QQMusicController.getInstance(MainApplication.getInstance()).pause("BT_MESG");
                            try {
                                if (mMusicPlaying != null) {
                                    mMusicPlaying.playPause("BT_MESG");
                                }
                            } catch (Exception e) {
                                L.e(TAG, e);
                            }
                            VMBridge.getImpl().controlMusic("pause");
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Filters play and pause buttons that reach the MediaSession. While the car link is
     * connecting, a command is dropped if car voice recognition is active, the IM voice player is
     * speaking with music on the phone, or the voice ASR lock is set. Otherwise it plays or
     * pauses, and schedules a 100 ms correction when the button arrives within one second of the
     * last BT A2DP command or of the voice UI closing.
     */
    public final void headsetControl(boolean play) {
        L.d(TAG, "headsetControl:" + play + " pxc_last :" + mPxcForcar.isLastOriginalPlaying());
        PXCForCar pxcForCar = PXCService.getInstance(mContext).getPXCForCar();
        // With no player there is nothing to filter, so even the skip reporting to SoundMixTrack
        // is bypassed.
        if (mMusicPlaying == null) { //没有音乐播放
            return;
        }
        boolean isDoNotBlock = (ECP_P2C_VR_STATUS.getCurrentVRStatus()
                || (!pxcForCar.isPhoneMusicAudioDownload2Car()
                && IMVoicePlayer.getInstance(mContext).isSpeaking()));
        isDoNotBlock = isDoNotBlock ||
                MusicPlayerStatusManager.getInstance(mContext).isVoiceAsrLocked();
        L.d(TAG, "vr status = " +
                ECP_P2C_VR_STATUS.getCurrentVRStatus() + ", music download to car = " +
                pxcForCar.isPhoneMusicAudioDownload2Car() + ", isSpeaking = " +
                IMVoicePlayer.getInstance(mContext).isSpeaking() + ", isVoiceAsrLocked = " +
                MusicPlayerStatusManager.getInstance(mContext).isVoiceAsrLocked());
        // Blocking applies only while the car link is connecting; without a link every button goes
        // through.
        if (mPxcForcar.isConnecting()
                && isDoNotBlock) {
            // 车机 VR 在识别
            if (play) {
                L.e(TAG,"skip bluetooth play cmd");
                SoundMixTrack.getInstance().onBluetoothSkipCmdPlay("headsetControl");
            } else {
                L.e(TAG,"skip bluetooth pause cmd");
                SoundMixTrack.getInstance().onBluetoothSkipCmdPause("headsetControl");
            }
            return;
        }
        if (!play) {
            // Outside SDK mode and the Txz engine, a pause arriving within 1000 ms of the last BT
            // A2DP command, while PXCForCar reports the last original state as playing, is treated
            // as a side effect of that command. Music is paused now and resumed 100 ms later.
            if (!Config.isSdk() && mPxcForcar.isLastOriginalPlaying()
                    && !EngineManager.isTxz()
                    && (System.currentTimeMillis() - mPxcForcar.getLastSendBtA2DPCmdTime() < 1000)){
                // The resume lambda reads the music type when it runs, 100 ms later, not when it
                // is scheduled.
                mMediaPlayerHandler.postDelayed(() -> {
                    L.e(TAG, "try resume music because send switch bt cmd but BT send pause!");
                    SoundMixTrack.getInstance().BTFixMsg("try resume music because send switch bt cmd but BT send pause!");
                    if (TextUtils.equals("qplay",
                            mMusicPlaying.getCurrentMusicType())) {
                        QQMusicController.getInstance(MainApplication.getInstance()).playOrResume("BT_MESG");
                    } else {
                        mMusicPlaying.playResume("BT_MESG");
                    }
                }, 100);
            }
            if (TextUtils.equals("qplay",
                    mMusicPlaying.getCurrentMusicType())) {
                QQMusicController.getInstance(MainApplication.getInstance()).pause("BT_MESG");
            } else {
                mMusicPlaying.playPause("BT_MESG");
            }
        } else {
            // A play arriving within one second of the voice UI closing, after voice or a button
            // click paused music, is let through. It is reversed 100 ms later if the
            // original-playing flag is still off; DA products and SDK mode skip this check.
            long lastDestroyTime = VoicePresenter.getPresenter().getLastDestroyTime();
            if (System.currentTimeMillis() - lastDestroyTime < 1000
                    && !pxcForCar.isDAProduct() && !Config.isSdk()) {
                String lastChangeStatFrom = MusicPlayerStatusManager.getLastChangeStatFrom();
                boolean playFromASR = "ASR".equalsIgnoreCase(lastChangeStatFrom)
                        || "BTN_CLICK".equalsIgnoreCase(lastChangeStatFrom);
                boolean isLastOriginal = MusicPlayerStatusManager.isOriginalPlaying();
                if (!isLastOriginal && playFromASR) {
                    //语音刚设置了暂停, 蓝牙却发来播放指令
                    mMediaPlayerHandler.postDelayed(() -> {
                        if (!MusicPlayerStatusManager.isOriginalPlaying()) {
                            L.e(TAG, "try pause music because asr is set pause but BT send play!");
                            SoundMixTrack.getInstance().BTFixMsg("try pause music because asr is set pause but BT send play!");
                            if (TextUtils.equals("qplay",
                                    mMusicPlaying.getCurrentMusicType())) {
                                QQMusicController.getInstance(MainApplication.getInstance()).pause("BT_MESG");
                            } else {
                                mMusicPlaying.playPause("ASR");
                            }
                        }
                    }, 100);
                }
            }
            // checkCanPlay gates the actual resume. When it is true and PXCForCar's last original
            // state is not playing, a play within 1000 ms of the last BT A2DP command is followed
            // by a pause 100 ms later.
            boolean isPlaying = MusicServiceManager.get().checkCanPlay();
            L.d(TAG, "isLastOriginalPlaying = " + mPxcForcar.isLastOriginalPlaying() + ",checkCanPlay = " + isPlaying + ",getLastSendBtA2DPCmdTime = " + mPxcForcar.getLastSendBtA2DPCmdTime());
            if (!mPxcForcar.isLastOriginalPlaying() && isPlaying && !Config.isSdk()
                    && (System.currentTimeMillis() - mPxcForcar.getLastSendBtA2DPCmdTime() < 1000)) {
                mMediaPlayerHandler.postDelayed(() -> {
                    L.e(TAG, "try pause music because send switch bt cmd but BT send play!");
                    SoundMixTrack.getInstance().BTFixMsg("try pause music because send switch bt cmd but BT send play!");
                    if (TextUtils.equals("qplay",
                            mMusicPlaying.getCurrentMusicType())) {
                        QQMusicController.getInstance(MainApplication.getInstance()).pause("BT_MESG");
                    } else {
                        mMusicPlaying.playPause("BT_MESG");
                    }
                }, 100);
            }
            // When checkCanPlay is false, a play button does nothing beyond the corrections
            // scheduled above.
            if (isPlaying) {
                if (TextUtils.equals("qplay",
                        mMusicPlaying.getCurrentMusicType())) {
                    QQMusicController.getInstance(MainApplication.getInstance()).playOrResume("BT_MESG");
                } else {
                    mMusicPlaying.playResume("BT_MESG");
                }
            }
        }
    }

    /**
     * Builds labels for logging only. Codes are written in hex here, so 0x2000B is the same value
     * as TRACK_PLAY (131083). For the focus-change code the label comes from arg instead, and
     * unlisted codes read "unknow:" followed by the number.
     */
    public static String formatMsg(int what, int arg) {
        String strMsg = "unknow:" + what;
        switch (what) {
            case 0x2000A:
                strMsg = "TRACK_STOP";
                break;
            case 0x2000B:
                strMsg = "TRACK_PLAY";
                break;
            case 0x2000C:
                strMsg = "TRACK_PAUSE";
                break;
            case 0x2000D:
                strMsg = "TRACK_RANDOM";
                break;
            case 0x2000E:
                strMsg = "TRACK_RESUME";
                break;
            case 0x2000F:
                strMsg = "IM_MP3PLAYER_PAUSE";
                break;
            case 0x20010:
                strMsg = "IM_MP3PLAYER_RESUME";
                break;
            case 0x20004:
                switch (arg) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        strMsg = "AUDIOFOCUS_GAIN";
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        strMsg = "AUDIOFOCUS_GAIN_TRANSIENT";
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                        strMsg = "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK";
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        strMsg = "AUDIOFOCUS_LOSS";
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        strMsg = "AUDIOFOCUS_LOSS_TRANSIENT";
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        strMsg = "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
                        break;
                    case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                    default:
                        strMsg = "UNKNOW";
                        break;
                }
                break;
            case 0x20006:
                strMsg = "FADEUP";
                break;
            case 0x20005:
                strMsg = "FADEDOWN";
                break;
            case TRACK_WENT_TO_NEXT:
                strMsg = "TRACK_WENT_TO_NEXT";
                break;
            case TRACK_WENT_TO_PREV:
                strMsg = "TRACK_WENT_TO_PREV";
                break;
            default:
                break;
        }

        return strMsg;
    }

    /**
     * Plays the full local library as the album "play_all" from the given index, or with isCycle
     * just resumes the current local player. Either way the type is forced to "local" and an
     * EventBus notice is posted; nothing happens without a player.
     */
    public final void playLocal(int position, boolean isCycle) {
        AudioAlbum audioAlbum = new AudioAlbum();
        audioAlbum.setName("play_all");
        audioAlbum.setSource("local");
        List<AudioInfo> audioList = LocalMusicController.get().getAudioInfoList("play_all");
        if(mMusicPlaying == null){
            return;
        }
        mMusicPlaying.checkAndSetMusicType("local");
        // Cycle mode keeps the current queue and position; the album and list built above are used
        // only in the other branch.
        if (isCycle) {
            mMusicPlaying.playResume("ASR");
        } else {
            mMusicPlaying.setAudioAlbum(audioAlbum);
            mMusicPlaying.setAudioInfoList(audioList,position);
            mMusicPlaying.play(position, "ASR");
        }
        EventBus.getDefault().post(EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE);
    }

    /**
     * Order matters here: the session is released before the thread quits. The receiver is
     * unregistered once and nulled, so a second call skips it, and clearing the static instance
     * lets get() create a new one.
     */
    public void destroy() {
        releaseRemoteClient();
        if (mContext != null) {
            if (mMyReceiver != null) {
                mContext.unregisterReceiver(mMyReceiver);
                mMyReceiver = null;
            }
            MusicPlayerStatusManager.getInstance(mContext).setBroadcastReceiver(null);
        }
        if (mHanderThread != null) {
            mHanderThread.quit();
            mHanderThread = null;
        }
        manager = null;
    }

    /**
     * Only a disconnect pauses; a connect does nothing here.
     */
    public void onOldEasyConnect(boolean connected) {
        if (!connected) {
            pauseAllMusic("onOldEasyConnect");
        }
    }

    /**
     * Pauses only when the music service reports playing, using the player registered with
     * MusicPlayingManager rather than mMusicPlaying. The reason is only logged, and the player
     * sees the source "PXC_DISCONNECT".
     */
    public void pauseAllMusic(String reason) {
        if (MusicServiceManager.get().isPlaying()) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                L.d(TAG, "pauseAllMusic reason = " + reason);
                if (TextUtils.equals("qplay", musicPlaying.getCurrentMusicType())) {
                    QQMusicController.getInstance(MainApplication.getInstance()).pause("PXC_DISCONNECT");
                } else {
                    musicPlaying.playPause("PXC_DISCONNECT");
                }
            }
        }
    }

    @NonNull
    public Handler getMediaPlayerHandler() {
        return mMediaPlayerHandler;
    }

    public MusicPlaying getMusicPlaying() {
        return mMusicPlaying;
    }

    /**
     * Lazy double-checked creation. The constructor starts the "musicHandler" thread and registers
     * the car callbacks, so the first call does that work.
     */
    public static CustomAudioManager get() {
        if (manager == null) {
            synchronized (CustomAudioManager.class) {
                if (manager == null) {
                    manager = new CustomAudioManager();
                }
            }
        }

        return manager;
    }

    public void setMusicPlaying(MusicPlaying musicPlaying) {
        mMusicPlaying = musicPlaying;
    }

    /**
     * Car link object fetched in the constructor. Most paths ask it whether music, IM or TTS audio
     * is routed to the car and whether it is connecting.
     */
    public PXCForCar mPxcForcar;

    /**
     * Registers the disconnect runnable and a connect callback, then starts the handler thread.
     * Field initializers such as mOnPXCReverseControlDisconnect and sInstance have already run at
     * this point, so they are ready here.
     */
    public CustomAudioManager() {
        mPxcForcar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        mPxcForcar.addDisconnectBeforeSetFlagCallBack(mOnPXCReverseControlDisconnect);
        // 连接成功后传送音乐信息到车机进行同步
        mPxcForcar.addConnectCallBack(new RemoveableRunnable() {
            @Override
            public void run() {
                // On connect, the current track is resent as playing so the car shows it, but only
                // when music audio is routed to the car and both the track and the album are
                // known.
                if (mPxcForcar.isConnecting()
                        && mPxcForcar.isPhoneMusicAudioDownload2Car()) {
                    MusicPlaying mp = MusicPlayingManager.get().getMusicPlaying();
                    if (mp != null) {
                        AudioInfo audioInfo = mp.getPlayingAudioInfo();
                        AudioAlbum audioAlbum = mp.getPlayingAudioAlbum();
                        if (audioInfo != null && audioAlbum != null) {
                            CustomAudioManager.get().sendMusicStateByPXC(PlaybackState.STATE_PLAYING,
                                    audioInfo, audioAlbum, audioInfo.duration);
                        }
                    }
                }
            }

            @Override
            public boolean removeWhenExecute() {
                return false;
            }
        });

        // The looper is taken right after start(); HandlerThread.getLooper waits until the thread
        // has prepared it.
        mHanderThread = new HandlerThread("musicHandler");
        mHanderThread.start();
        mMediaPlayerHandler = new CustomAudioManagerHandler(this, mHanderThread.getLooper());
    }

    /**
     * With a remote control client, metadata is written there at once. Otherwise the MediaSession
     * update is posted to the handler thread, replacing any update still pending. A missing
     * artist, album or title falls back to the localized "unknown" strings.
     */
    public void sendPlayingAudioInfo(@NonNull AudioInfo audioInfo, @NonNull AudioAlbum audioAlbum,
                                     long duration, boolean isStart) {
        L.d(TAG, "sendPlayingAudioInfo :" + audioAlbum.getName() + ",duration:" + duration +
                " mRemoteControlClient:" + mRemoteControlClient + ", onStart:" + isStart);
        AudioAlbum album = audioInfo.getAlbum();
        // The same artist string fills both the album-artist and artist keys.
        String artist = TextUtils.isEmpty(audioInfo.getArtist()) ?
                mContext.getResources().getString(R.string.music_unknown_artist) : audioInfo.getArtist();
        String albumName = album == null || TextUtils.isEmpty(album.getName()) ?
                mContext.getResources().getString(R.string.music_unknown_album) : album.getName();
        String albumArtist = TextUtils.isEmpty(audioInfo.getArtist()) ?
                mContext.getResources().getString(R.string.music_unknown_artist) : audioInfo.getArtist();
        String title = TextUtils.isEmpty(audioInfo.getTitle()) ?
                mContext.getResources().getString(R.string.music_unknown_song) : audioInfo.getTitle();

        // Editor failures are logged and swallowed, so a metadata error does not reach the caller.
        if (mRemoteControlClient != null) {
            try {
                RemoteControlClient.MetadataEditor editor = mRemoteControlClient.editMetadata(true);
                editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, artist);
                editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, albumName);
                editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, albumArtist);
                editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, title);
                editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
                editor.apply();
            } catch (Throwable e) {
                L.e(TAG, e);
            }
        } else {
            if (mMediaSessionRunnable != null) {
                mMediaPlayerHandler.removeCallbacks(mMediaSessionRunnable);
                L.d(TAG, "handleMediaSessionEvent: removeCallbacks mMediaSessionRunnable=" + mMediaSessionRunnable.hashCode());
            }

            mMediaSessionRunnable = new MediaSessionRunnable() {
                @Override
                public void run() {
                    L.d(TAG, "MediaSessionRunnable: run: mMediaSessionRunnable=" + this.hashCode());
                    updateMediaMetadata(audioInfo, audioAlbum, duration, isStart);
                }
            };
            mMediaPlayerHandler.post(mMediaSessionRunnable);
        }
    }

    /**
     * Publishes title, artist, album, duration and artwork to the MediaSession. It returns without
     * publishing for null info, no session, music routed to the car, or local tracks lacking an id
     * or album id. For "local" the artwork comes from CBMusicUtils.getArtworkBitmap, for other
     * sources except "qplay" from the cache or the network, and for "qplay" it is omitted.
     */
    public final synchronized void updateMediaMetadata(AudioInfo audioInfo, AudioAlbum audioAlbum, long duration, boolean isFirstUpdate) {
        if (audioInfo == null) {
            return;
        }
        // Captured locally, so the asynchronous cover callback publishes to the session that
        // existed when the request began.
        final MediaSession mediaSession = mMediaSession;
        if (mediaSession == null) {
            return;
        }
        // Mirrors the routing check in initRemoteControl: car-routed music publishes nothing to
        // the session.
        if (mPxcForcar.isPhoneMusicAudioDownload2Car()) {
            L.d(TAG, "skip send audio info by use usb music");
            return;
        }
        String title = TextUtils.isEmpty(audioInfo.getTitle()) ?
                mContext.getResources().getString(R.string.music_unknown_song) : audioInfo.getTitle();

        String artist = TextUtils.isEmpty(audioInfo.getArtist()) ?
                mContext.getResources().getString(R.string.music_unknown_artist) : audioInfo.getArtist();

        String albumName = TextUtils.isEmpty(audioAlbum.getName()) ?
                mContext.getResources().getString(R.string.music_unknown_album) : audioAlbum.getName();

        String albumArtist = TextUtils.isEmpty(audioInfo.getArtist()) ?
                mContext.getResources().getString(R.string.music_unknown_artist) : audioInfo.getArtist();

        MediaMetadata.Builder bd = new MediaMetadata.Builder();
        bd.putString(MediaMetadata.METADATA_KEY_TITLE, title);
        bd.putString(MediaMetadata.METADATA_KEY_ARTIST, artist);
        bd.putString(MediaMetadata.METADATA_KEY_ALBUM, albumName);
        bd.putString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST, albumArtist);

        // Durations of zero or less are omitted. Radio gets no duration, except on one
        // manufacturer where the title doubles as the media id and a fixed 60000 ms duration is
        // set.
        if (!"radio".equals(MusicPlayingManager.get().getMusicPlaying().getCurrentMusicType())) {
            if (duration > 0) {
                bd.putLong(MediaMetadata.METADATA_KEY_DURATION, duration);
            } else {
                L.w(TAG, "skip put negative duration value:" + duration);
            }
        } else {//电台特殊处理
            if (Build.MANUFACTURER.toLowerCase().equalsIgnoreCase("huawei")) {
                bd.putString(MediaMetadata.METADATA_KEY_MEDIA_ID, title);
                //时长随意固定
                bd.putLong(MediaMetadata.METADATA_KEY_DURATION, 60 * 1000);
            } else {
                L.d(TAG, "skip put duration for RADIO type " + Build.MANUFACTURER);
            }
        }

        Bitmap bitmap = null;
        ECP_P2C_NOTIFY_MUSIC_INFO_COVER cover = null;
        // A cover notice for the car is built only on the first update of a track, and only the
        // local branch sends it.
        if (isFirstUpdate) {
            cover = new ECP_P2C_NOTIFY_MUSIC_INFO_COVER(MainApplication.getInstance());
        }

        //local
        if (!TextUtils.isEmpty(audioAlbum.getSource()) && "local".equalsIgnoreCase(audioAlbum.getSource())) {
            if (TextUtils.isEmpty(audioInfo.getId())
                    || TextUtils.isEmpty(audioInfo.getAlbumId())) {
                return;
            }
            // Ids are parsed with Integer.valueOf, so they must be decimal strings; a non-numeric
            // id throws NumberFormatException out of this method.
            if (audioInfo.getId() != null && audioInfo.getAlbumId() != null) {
                bitmap = CBMusicUtils.getArtworkBitmap(mContext,
                        Integer.valueOf(audioInfo.getId()), Integer.valueOf(audioInfo.getAlbumId()));
            }
            if (cover != null) {
                cover.setBitmap(bitmap);
            }
            bd.putBitmap(MediaMetadata.METADATA_KEY_ART, bitmap);
            bd.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, bitmap);
            try {
                mMediaSession.setMetadata(bd.build());
            } catch (Exception e) {
                L.e(TAG, "setMetadata = " + e);
            }
            if (bitmap != null) {
                bitmap.recycle();
                L.e("Bitmap", "CustomAudioManager updateMediaMetadata recycle " + bitmap);
            }
            if (cover != null) {
                SendMusicInfoManager.getInstance().send_ECP_P2C_NOTIFY_MUSIC_INFO_COVER(cover);
            }
        } else if (TextUtils.isEmpty(audioAlbum.getSource()) || !"qplay".equalsIgnoreCase(audioAlbum.getSource())) {
            // request the album_picture from Server.
            if (!TextUtils.isEmpty(audioAlbum.getCover()) || !TextUtils.isEmpty(audioInfo.getAlbumCover())) {
                // The guard looks at the album cover and the track's album cover, but the URL
                // prefers the track's own cover, then its album cover, then the album's cover.
                String url = !TextUtils.isEmpty(audioInfo.getCover()) ? audioInfo.getCover()
                        : !TextUtils.isEmpty(audioInfo.getAlbumCover()) ? audioInfo.getAlbumCover() : audioAlbum.getCover();
                //尝试从cache中得到bitmap
                Bitmap cacheBmp = (Bitmap) coverMap.get(url);
                // A cache hit publishes synchronously with the stored bitmap.
                if (cacheBmp == null) {
                    // On a cache miss, metadata is published only when the download callback fires
                    // with the loaded bitmap, using the builder and session captured above.
                    MusicUtils.getBitmapFromURL(url, coverBitmap -> {
                        coverMap.put(url, coverBitmap);
                        //限制cache缓存大小
                        if (coverMap.size() > 10) {
                            // Keeps the cache at ten entries: the eleventh insert removes one of
                            // them.
                            coverMap.remove(coverMap.keySet().iterator().next());
                        }
                        bd.putBitmap(MediaMetadata.METADATA_KEY_ART, coverBitmap);
                        bd.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, coverBitmap);
                        mediaSession.setMetadata(bd.build());
                        L.d(TAG, String.format("set after, bitmap = %s", coverBitmap));
                    });
                } else {
                    bd.putBitmap(MediaMetadata.METADATA_KEY_ART, cacheBmp);
                    bd.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, cacheBmp);
                    mMediaSession.setMetadata(bd.build());
                }
            } else {
                //当前播放项封面为空, 结束刷新
                mMediaSession.setMetadata(bd.build());
            }
        } else {
            //qplay
            mMediaSession.setMetadata(bd.build());
        }
        L.ps(TAG, String.format("MediaSession.updateMediaMetadata() title:%s, artist:%s, album:%s, albumArtist:%s, duration:%s",
                        title, artist, albumName, albumArtist, duration));
    }


    /***--------------- 播放状态回写相关 ----------------*/
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    synchronized public void updatePlaybackPosition(long pos) {
        // Publishes STATE_PLAYING at the given position and stores that position for
        // updatePlaybackState. Both steps are skipped when music goes to the car or the session is
        // absent. Radio is published at position 0, so no progress bar moves.
        if (mPxcForcar.isPhoneMusicAudioDownload2Car()) {
            L.v(TAG, " skip send position:" + pos + " when use usb music");
            return;
        }
        if (mMediaSession == null)
            return;
        mPlayingPosition = pos;
        String currentMusicType = MusicPlayingManager.get().getMusicPlaying().getCurrentMusicType();

        if (mRemoteControlClient != null) {
            mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING, pos, 1.0f);
        } else {
            //电台不刷新进度
            final PlaybackState state = new PlaybackState.Builder()
                    .setActions(PlaybackState.ACTION_PLAY_PAUSE
                            | PlaybackState.ACTION_PAUSE
                            | //暂停
                            PlaybackState.ACTION_PLAY
                            | //播放
                            PlaybackState.ACTION_STOP | //停止
                            PlaybackState.ACTION_SKIP_TO_NEXT
                            | //下一首
                            PlaybackState.ACTION_SKIP_TO_PREVIOUS
                            | //上一首
                            PlaybackState.ACTION_PLAY_FROM_MEDIA_ID) //按照ID播放
                    .setState(PlaybackState.STATE_PLAYING, "radio".equals(currentMusicType) ? 0 : pos, 1.0f)
                    .build();

            mMediaSession.setPlaybackState(state);
            L.d(TAG, "MediaSession.updatePlaybackState() state:STATE_PLAYING , position:" + pos +
                    ", type = " + currentMusicType);
        }
    }


    /**
     * Publishes any state with the same action set. A position of zero or less is replaced by the
     * last stored one: after updatePlaybackPosition(45000), updatePlaybackState(STATE_PAUSED, 0)
     * publishes 45000. Radio forces position 0 and speed 0.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    synchronized public void updatePlaybackState(int state, long position) {
        if (mMediaSession == null)
            return;
        if (mPxcForcar.isPhoneMusicAudioDownload2Car()) {
            L.d(TAG, "skip updatePlaybackState audio info by use usb music");
            return;
        }
        float speed = 1.0f;
        if (position <= 0) {
            position = mPlayingPosition;
        }
        String currentMusicType = MusicPlayingManager.get().getMusicPlaying().getCurrentMusicType();
        //单独处理电台
        if ("radio".equals(currentMusicType)) {
            //电台不刷新进度条
            position = 0;
            speed = 0.0f;
        }
        final PlaybackState ps = new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY_PAUSE
                        | PlaybackState.ACTION_PAUSE
                        | //暂停
                        PlaybackState.ACTION_PLAY
                        | //播放
                        PlaybackState.ACTION_STOP | //停止
                        PlaybackState.ACTION_SKIP_TO_NEXT
                        | //下一首
                        PlaybackState.ACTION_SKIP_TO_PREVIOUS
                        | //上一首
                        PlaybackState.ACTION_PLAY_FROM_MEDIA_ID) //按照ID播放
                .setState(state, position, speed)
                .build();
        mMediaSession.setPlaybackState(ps);
        L.d(TAG, "MediaSession.updatePlaybackState() state:" + ps + ", position:" + position + ", type = " + currentMusicType);
    }

    /**
     * Skips QQ music. While connected, and while the car supports the message, missing fields are
     * filled with the "unknown" strings, or with "" when the info or album object is null. The
     * duration is zeroed for an album named "radio".
     */
    public void sendMusicStateByPXC(int status, @Nullable AudioInfo audioInfo, @Nullable AudioAlbum audioAlbum, long duration) {
        if (mMusicPlaying != null &&
                TextUtils.equals("qplay", mMusicPlaying.getCurrentMusicType())) {
            return;
        }

        if (mPxcForcar.isConnecting() && mCarSupportMusicInfo) {
            String title = "";
            String artist = "";
            String albumArtist = "";
            if (audioInfo != null) {
                artist = (TextUtils.isEmpty(audioInfo.getArtist()) ? mContext.getResources().getString(R.string.music_unknown_artist) : audioInfo.getArtist());
                albumArtist = (TextUtils.isEmpty(audioInfo.getArtist()) ? mContext.getResources().getString(R.string.music_unknown_artist) : audioInfo.getArtist());
                title = TextUtils.isEmpty(audioInfo.getTitle()) ? mContext.getResources().getString(R.string.music_unknown_song) : audioInfo.getTitle();
            }
            String album = "";
            if (audioAlbum != null) {
                album = (TextUtils.isEmpty(audioAlbum.getName()) ? mContext.getResources().getString(R.string.music_unknown_album) : audioAlbum.getName());
                // The radio check compares the album's name, not the music type used elsewhere.
                if ("radio".equals(audioAlbum.getName())) {
                    duration = 0;
                }
            }
            sendMusicStateByPXC(status, title, artist, albumArtist, album, duration);
        }

    }

    /**
     * Builds and sends ECP_P2C_MUSIC_INFO. Play state 1 means playing and 2 means any other state.
     * An unsupported() reply turns off further sends until the next disconnect resets the flag.
     */
    public void sendMusicStateByPXC(int status, String title, String albumArtist, String artist, String album, long duration) {
        if (mPxcForcar.isConnecting() && mCarSupportMusicInfo) {
            ECP_P2C_MUSIC_INFO music_info = new ECP_P2C_MUSIC_INFO(mContext) {
                @Override
                public void unsupported() {
                    mCarSupportMusicInfo = false;
                    L.d(TAG, "ECP_P2C_MUSIC_INFO unsupported");
                }
            };
            music_info.setTitle(title);
            music_info.setArtist(artist);
            music_info.setLength(duration);
            music_info.setAlbum_artist(albumArtist);
            music_info.setAlbum(album);
            if (status == PlaybackState.STATE_PLAYING) {
                music_info.setPlayStats(1);
            } else {
                music_info.setPlayStats(2);
            }
            // The page is 11 for the "xmly" type and 14 otherwise, including when no player is
            // set.
            if (mMusicPlaying != null) {
                if (TextUtils.equals("xmly",
                        mMusicPlaying.getCurrentMusicType())) {
                    music_info.setPage(11);
                } else if (TextUtils.equals("xmly",
                        mMusicPlaying.getCurrentMusicType())) {
                    music_info.setPage(13);
                } else {
                    music_info.setPage(14);
                }
            } else {
                music_info.setPage(14);
            }

            SendMusicInfoManager.getInstance().send_ECP_P2C_MUSIC_INFO(music_info);
        }
    }

    /**
     * Used by the car-focus-loss broadcast to send a media pause key when the system virtual
     * display is usable.
     */
    public MediaProjectService sInstance = MediaProjectService.getInstance();

    /**
     * Empty base type whose private constructor limits instances to this class. It gives
     * sendPlayingAudioInfo a typed handle to the pending update, so that update can be removed
     * from the handler.
     */
    public class MediaSessionRunnable implements Runnable {
        private MediaSessionRunnable() {
        }

        @Override
        public void run() {
        }
    }
}
