/*
 * Adapts the app's music sources to a voice engine's media-player callbacks, so that spoken music
 * commands and searches reach the local, QQ, xmly, radio or default dispatcher. The engine queries
 * getPriority and getDisableReason to pick a player, then calls doAction, doSearch or play;
 * subclasses fill in the hook methods such as play, open, close, doActionForBiz and
 * getDisableReasonForBiz. Each route writes into the shared MusicSpeechModel and a
 * SlaverMusicResult taken from the action listener, then hands that result back to the voice
 * presenter. doSearch runs on a pool thread and keeps the last delivered result for a later
 * play(item). Tasks passed to cancelSearch stop doSearch from delivering results for them.
 */
package net.fennora.sytaren.music.speech.txzplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQConstant;
import net.fennora.sytaren.music.qq.SearchMusicAction;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.speech.SpeechMusicUtils;
import net.fennora.sytaren.music.speech.dispatcher.BaseMusicDispatcher;
import net.fennora.sytaren.music.speech.dispatcher.LocalMusicDispatcher;
import net.fennora.sytaren.music.speech.dispatcher.QQMusicDispatcher;
import net.fennora.sytaren.music.speech.dispatcher.RadioMusicDispatcher;
import net.fennora.sytaren.music.speech.dispatcher.XmlyMusicDispatcher;
import net.fennora.sytaren.music.utils.TrafficRemindManager;
import net.fennora.sytaren.music.utils.TxzMusicHelper;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.txz.tmp.ITmpAudioPlayer;
import net.fennora.sytaren.speech.txz.tmp.ITmpCancelableTask;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaItem;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaItemInfo;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaSearchRequest;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaSearchResult;
import net.fennora.sytaren.speech.txz.tmp.ITmpDisableReason;
import net.fennora.sytaren.speech.txz.tmp.ITmpIMediaPlayer;
import net.fennora.sytaren.speech.txz.tmp.ITmpMediaSearchListener;
import net.fennora.sytaren.speech.txz.tmp.ITmpMusicPlayer;
import net.fennora.sytaren.speech.txz.tools.TxzACMTools;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.PermissionCheck;

import org.greenrobot.eventbus.EventBus;

public class TxzBasePlayer implements ITmpIMediaPlayer {
    private static final String TAG = "TxzBasePlayer";
    /**
     * Always the application instance from MainApplication, so it stays valid beyond any single
     * screen.
     */
    protected Context context;
    @NonNull
    protected TxzMusicTools.TxzMusicSlaverActionListener actionListener;
    @Nullable
    protected LocalMusicDispatcher localMusicDispatcher;
    @Nullable
    protected XmlyMusicDispatcher xmlyMusicDispatcher;
    @Nullable
    protected QQMusicDispatcher qqMusicDispatcher;
    @Nullable
    protected RadioMusicDispatcher radioMusicDispatcher;
    @Nullable
    protected BaseMusicDispatcher defaultMusicDispatcher;
    @NonNull
    protected MusicSpeechModel model;
    /**
     * Holds tasks passed to cancelSearch. doSearch runs on a pool thread and reads this list, so
     * it is synchronized; it is cleared after a result is delivered and in newSession.
     */
    protected List<ITmpCancelableTask> taskList = Collections.synchronizedList(new ArrayList<ITmpCancelableTask>());
    @NonNull
    protected TxzMusicHelper helper = TxzMusicHelper.getInstance();
    /**
     * Result of the last search that reached a listener; play(item) replays it, and newSession
     * clears it.
     */
    protected SlaverNewMusic.SlaverMusicResult result;

    public TxzBasePlayer(@Nullable LocalMusicDispatcher localMusicDispatcher,
                         @Nullable XmlyMusicDispatcher xmlyMusicDispatcher,
                         @Nullable QQMusicDispatcher qqMusicDispatcher,
                         @Nullable RadioMusicDispatcher radioMusicDispatcher,
                         @Nullable BaseMusicDispatcher defaultMusicDispatcher,
                         @NonNull TxzMusicTools.TxzMusicSlaverActionListener actionListener) {
        this.localMusicDispatcher = localMusicDispatcher;
        this.xmlyMusicDispatcher = xmlyMusicDispatcher;
        this.qqMusicDispatcher = qqMusicDispatcher;
        this.radioMusicDispatcher = radioMusicDispatcher;
        this.defaultMusicDispatcher = defaultMusicDispatcher;
        this.actionListener = actionListener;
        this.model = actionListener.getSpeechModel();
        context = MainApplication.getInstance();
        L.e(TAG, "  context ====  " + context);
    }

    public TxzBasePlayer(TxzMusicTools.TxzMusicSlaverActionListener actionListener) {
        this.actionListener = actionListener;
        this.model = actionListener.getSpeechModel();
        context = MainApplication.getInstance();
    }

    @Override
    public String getId() {
        // Uses the runtime class name, so each subclass gets its own id even though all of them
        // inherit this method.
        return this.getClass().getName();
    }

    @Override
    public String getName() {
        // Returns the base TAG constant, so subclasses that don't override this all report the
        // same name.
        return TAG;
    }

    @Override
    public final ITmpDisableReason getDisableReason(int action, boolean inDialog) {
        L.e(TAG, "getDisableReason()  action == " + action + ",this = " + this);
        // Action 122 is refused with a spoken no-music message when something is playing but it
        // has no music type yet.
        if (action == 122) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null && TextUtils.isEmpty(musicPlaying.getCurrentMusicType())) {
                L.d(TAG, "no music source");
                return TxzMusicTools.createDisableReason(false, true, context.getString(R.string.tts_no_music));
            }
        }
        // The goal player is recorded by getPriority on a match; any other instance that is asked
        // returns a silent refusal.
        if (helper.getGoalPlayer() != null && helper.getGoalPlayer() != this)
            return TxzMusicTools.createSilenceDisableReason();
        if ((this instanceof ITmpMusicPlayer) || (this instanceof ITmpAudioPlayer)) {
            // Music and audio players decide only for actions in their own type list; other
            // actions fall through to the silent refusal at the end.
            if (matchOwnType(action)) {// 当前自身处理的action，
                String words = getDisableReasonForBiz(action, inDialog);
                L.d(TAG, "getDisableReasonFor IMusicPlayer , words = " + words + ", action = " + action + ", player = " + this);
                // The hook's contract: null means the default refusal, a non-empty string is
                // spoken as the reason, and an empty string falls through to the silent refusal.
                if (words == null)
                    return TxzMusicTools.createDefaultDisableReason();
                else if (!TextUtils.isEmpty(words))
                    return TxzMusicTools.createDisableReason(false, true, words);
            }
        } else {
            String words = getDisableReasonForBiz(action, inDialog);
            L.d(TAG, "getDisableReasonFor other player, words = " + words + ", action = " + action + ", player = " + this);
            if (words == null) {
                return TxzMusicTools.createDefaultDisableReason();
            } else if (!TextUtils.isEmpty(words)) {
                return TxzMusicTools.createDisableReason(false, true, words);
            }
        }

        return TxzMusicTools.createSilenceDisableReason();
    }

    /**
     * 获取当前是否禁用某个具体命令的提示语
     *
     * @param inDialog 是否在一轮对话中
     * @return 如果返回null的话，代表使用默认的提示语, 返回空字符串的话，代表使用沉浸式提示语(也就是什么也不说), 如果不为空，就用该返回值作为提示语播放
     */
    public String getDisableReasonForBiz(int action, boolean inDialog) {
        L.e(TAG, "getDisableReasonForBiz action = " + action + ",inDialog = " + inDialog + ", player is = " + this);
        // The base version returns an empty string, so by default the answer is the silent refusal
        // unless the goal-player or no-music checks already returned.
        return "";
    }

    @Override
    public long getPriority(int action) {
        // A match also makes this instance the goal player, as a side effect that later
        // getDisableReason calls depend on; for example, action 12 is in the base type list, so
        // the base class returns 100 and claims it.
        if (matchOwnType(action)) {
            helper.setGoalPlayer(this);
            L.d(TAG, "getPriority matchOwnType  this = " + this + ",action = " + action);
            return 100;
        }
        return 90;
    }

    @Override
    public final void doAction(int action) {
        L.e(TAG, "doAction()  action == " + action);
        // This local result hides the field of the same name; doAction always works on the
        // listener's current result.
        SlaverNewMusic.SlaverMusicResult result = actionListener.getResult();
        if (VoicePresenter.getPresenter().isAlive()) {
            EngineManager.uploadStats("", actionListener.getStatFriendlyName(), true);
        }
        // Clears what the previous command left in the shared model, before the hooks below fill
        // it again.
        model.reset();
        SRData srData = new SRData();
        // action属于这个播放器的控制
        boolean isExit;
        // Action codes 2, 1 and 5 go to the play, open and close hooks; every other code goes to
        // doActionForBiz. In the base class all four return true.
        switch (action) {
            case 2:
                isExit = play(srData, result);
                break;
            case 1:
                isExit = open(srData, result);
                break;
            case 5:
                isExit = close(srData, result);
                break;
            default:
                // 播放器特有控制
                isExit = doActionForBiz(srData, result, action);
                break;
        }
        // On exit the result is marked as exiting and the voice session is closed. Otherwise an
        // empty TTS string skips speech, and a non-empty one is spoken while the session stays
        // open.
        if (isExit) {
            result.setExit(true);
            closeVoice(new SRData(), result);
        } else {
            if (TextUtils.isEmpty(result.ttsString)) {
                VoicePresenter.getPresenter().asrActionSkipTTs(result);
            } else {
                result.setExit(false);
                closeVoice(new SRData(), result);
            }
        }

    }

    /**
     * 停止车控播放
     */
    public void stopMusicByCar() {
        // Sends a text command through the car-control tool, no matter which source is playing.
        TxzACMTools.getInstance(context).doAction("暂停播放");
    }

    /**
     * 根据当前音源判断是否需要停止车控
     */
    public void stopMusicByCarWithScene() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            String currentMusicType = musicPlaying.getCurrentMusicType();
            // Pauses through car control only when the current source is "qplay"; any other
            // source, or nothing playing, only logs.
            if (TextUtils.equals("qplay", currentMusicType)) {
                TxzACMTools.getInstance(context).doAction("暂停播放");
            } else {
                L.e(TAG, "current not qq play");
            }
        } else {
            L.ps(TAG, "stopMusicByCarWithScene musicPlaying null");
        }
    }

    /**
     * 处理播放类或者状态切换类的action
     */
    public boolean doActionForBiz(SRData srData, SlaverNewMusic.SlaverMusicResult result, int action) {
        L.e(TAG, "doActionForBiz action = " + action);
        // The base class returns true, so doAction ends the voice session for any action a
        // subclass does not handle.
        return true;
    }

    /**
     * 播放对应的action
     */
    public boolean play(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        L.d(TAG, "play");
        return true;
    }

    /**
     * 打开对应的action
     */
    public boolean open(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        L.d(TAG, "open");
        return true;
    }

    /**
     * 关闭当前播放器
     */
    public boolean close(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        L.d(TAG, "exit");
        return true;
    }

    public void init() {
        // Registers this instance with the engine's adapter manager; until this is called, the
        // engine does not know about the player.
        EngineManager.getEngine().adapterManager().addMediaPlayer(this);
    }

    public int[] getPlayerType() {
        // Fourteen action codes that the base class claims as its own; subclasses can override
        // this to narrow or widen what matchOwnType accepts.
        return new int[]{123, 122, 133, 134, 101, 22, 21, 23, 25, 12, 11, 4, 3, 2};
    }

    public boolean matchOwnType(int action) {
        // A linear scan of getPlayerType; a null array matches nothing.
        int[] types = getPlayerType();
        if (types != null) {
            for (int type : types) {
                if (type == action) {
                    return true;
                }
            }
        }
        return false;
    }

    public void playTTS(SlaverNewMusic.SlaverMusicResult result, String ttsString) {
        // Speaks only after the voice UI has been destroyed, or right away if it is already gone,
        // by sending a TTS result to asrTools.
        runOnVoiceDestroy(() -> {
            result.resultCode = VoiceSlaver.ProcessResultCode.TTS;
            result.ttsString = ttsString;
            VoicePresenter.getPresenter().asrTools(new SRData(), result);
        });

    }

    /**
     * Handles a command by building recognised text for it and calling the matching helper; every
     * branch then closes the voice session without exiting, using whatever result the helper left.
     */
    public void doCommonAction(int action) {
        L.e(TAG, "doCommonAction()  action === " + action);
        SlaverNewMusic.SlaverMusicResult result = actionListener.getResult();
        SRData srData = new SRData();
        switch (action) {
            case 11:
                srData.setRawText("上一曲");
                tryNextOrPreviousControl(result, srData);
                break;
            case 12:
                srData.setRawText("下一曲");
                tryNextOrPreviousControl(result, srData);
                break;
            case 25:
                srData.setRawText("随机播放");
                tryNextOrPreviousControl(result, srData);
                break;
            case 2:
                srData.setRawText("播放音乐");
                tryPlayOrderly(result, srData);
                break;
            case 3:
            case 4:
                // Codes 3 and 4 both pause, through tryClose.
                tryClose(result);
                break;
            case 5:
                Intent intentPlayPause = new Intent();
                intentPlayPause.setAction("bc_when_asr_play");
                intentPlayPause.putExtra("music_action", 2);
                // The intent is not broadcast through the system; it is passed straight to the
                // receiver held by MusicPlayerStatusManager, and nothing happens if that receiver
                // is null.
                BroadcastReceiver br = MusicPlayerStatusManager.getInstance(context)
                        .getBroadcastReceiver();
                if (br != null) {
                    br.onReceive(context, intentPlayPause);
                }
                break;
            case 21:
                srData.setRawText("顺序循环");
                tryHandlePlayOrder(result, "顺序循环");
                break;
            case 22:
                srData.setRawText("单曲循环");
                tryHandlePlayOrder(result, "单曲循环");
                break;
            case 23:
                srData.setRawText("顺序播放");
                tryHandlePlayOrder(result, "顺序播放");
                break;
            default:
                break;
        }
        result.setExit(false);
        closeVoice(srData, result);
    }

    private void tryClose(SlaverNewMusic.SlaverMusicResult result) {
        // Marks the model as paused and leaves the TTS empty, so no reply is spoken, then pauses
        // through car control.
        model.setMusicaction(MusicSpeechModel.MUSICACTION.PAUSE);
        result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
        result.ttsString = "";
        stopMusicByCar();
    }

    public void tryPlayOrderly(SlaverNewMusic.SlaverMusicResult result, SRData srData) {
        L.e(TAG, "tryPlayOrderly()  this.qqMusicDispatcher == " + qqMusicDispatcher);
        // With nothing playing this returns and leaves the result as it was.
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) return;
        String currentMusicType = musicPlaying.getCurrentMusicType();

        boolean isNativeMusic = false;
        boolean isQQMusic = false;
        // The checks below pick one source in order: local, QQ, xmly, radio, then default. With an
        // empty music type, local wins if local music exists, and QQ wins only if it doesn't.
        // Example: empty type, local music present, local dispatcher null: local is skipped, QQ
        // needs no local music so it is skipped too, and the default dispatcher is used.
        if (localMusicDispatcher != null) {
            if ("local".equalsIgnoreCase(currentMusicType)
                    || (TextUtils.isEmpty(currentMusicType) && SpeechMusicUtils.isHaveLocalMusic())) {
                isNativeMusic = true;
            }
        }
        // QQ needs both its dispatcher and QQ being enabled for this channel; a current "qplay"
        // source is ignored when QQ is disabled.
        if (qqMusicDispatcher != null && ChannelUtil.isQQMusicEnable(MainApplication.getInstance())) {
            if ("qplay".equalsIgnoreCase(currentMusicType)
                    || (TextUtils.isEmpty(currentMusicType) && !SpeechMusicUtils.isHaveLocalMusic())) {
                isQQMusic = true;
            }
        }
        if (isNativeMusic) {//本地没有指定，已有音乐优先
            model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
            // Each branch gives the model its own source value before dispatching, and clears the
            // TTS afterwards, so playback starts silently.
            model.setSourceAction(0);
            localMusicDispatcher.dispatchPlay(result, srData, model);
            result.ttsString = "";
        } else if (isQQMusic) {
            model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
            model.setSourceAction(1);
            qqMusicDispatcher.dispatchPlay(result, srData, model);
            result.ttsString = "";
        } else if (xmlyMusicDispatcher != null && "xmly".equalsIgnoreCase(currentMusicType)) {
            model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
            model.setSourceAction(32);
            xmlyMusicDispatcher.dispatchPlay(result, srData, model);
            result.ttsString = "";
        } else if (radioMusicDispatcher != null && "radio".equalsIgnoreCase(currentMusicType)) {
            model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
            model.setSourceAction(16);
            radioMusicDispatcher.dispatchPlay(result, srData, model);
            result.ttsString = "";
        } else if (defaultMusicDispatcher != null) {
            // The default route doesn't set the music action or clear the TTS, so the reply is
            // whatever the default dispatcher writes.
            defaultMusicDispatcher.dispatchPlay(result, srData, model);
        }
    }

    /**
     * 上一曲、下一曲、随机播放控制
     */
    public void tryNextOrPreviousControl(SlaverNewMusic.SlaverMusicResult result, SRData srData) {
        L.e(TAG, "tryNextOrPreviousControl");
        // The raw text is compared below, so callers must set it; doCommonAction does this before
        // calling.
        String recognizeContent = srData.getRawText();
        boolean isByPass = false;
        Context context = MainApplication.getInstance();
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) return;
        String currentMusicType = musicPlaying.getCurrentMusicType();
            // The current source's dispatcher may handle the command on its own; if it returns
            // true, this method stops after setting the model action.
            if ("xmly".equalsIgnoreCase(currentMusicType) && xmlyMusicDispatcher != null) {
                isByPass = xmlyMusicDispatcher.dispatchPlayException(result, srData, model);
            } else if ("local".equalsIgnoreCase(currentMusicType) && localMusicDispatcher != null) {
                isByPass = localMusicDispatcher.dispatchPlayException(result, srData, model);
            } else if (ChannelUtil.isQQMusicEnable(MainApplication.getInstance()) && "qplay".equalsIgnoreCase(currentMusicType) && qqMusicDispatcher != null) {
                isByPass = qqMusicDispatcher.dispatchPlayException(result, srData, model);
            }
        String random = MainApplication.getInstance().getString(R.string.speech_cmd_music_random);
        // The model action comes from an exact, case-insensitive match of the raw text; the random
        // case compares against a string resource.
        boolean isNext = recognizeContent.equalsIgnoreCase("下一曲");
        boolean isPrevious = recognizeContent.equalsIgnoreCase("上一曲");
        boolean isRandom = recognizeContent.equalsIgnoreCase(random);
        if (isPrevious) {
            model.setMusicaction(MusicSpeechModel.MUSICACTION.PREV);
        } else if (isNext) {
            model.setMusicaction(MusicSpeechModel.MUSICACTION.NEXT);
        } else if (isRandom) {
            model.setMusicaction(MusicSpeechModel.MUSICACTION.RANDOM);
        }

        if (isByPass) {
            return;
        } else {
            // Clears the reply, then reports there is no music when the playing list is empty,
            // unless the source is "qplay", whose list is not held in the playing manager.
            result.ttsString = "";
            if (isRandom) {
                result.ttsString = "";
            }
            if (MusicPlayingManager.get().getPlayingAudioInfoList().size() == 0 && !"qplay".equals(musicPlaying.getCurrentMusicType())) {
                result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                result.ttsString = MainApplication.getInstance().getString(R.string.speech_understand_music_no_music);
                return;
            }
        }

        // 移动网络下需要提醒流量时，播报流量提示
        if (NetUtils.isMobileNetwork(context) && TrafficRemindManager.get().isNeedRemind()) {
            if (ChannelUtil.isQQMusicEnable(context) && "qplay".equalsIgnoreCase(currentMusicType)) {
                result.ttsString = MainApplication.getInstance().getString(R.string.speech_music_not_wifi_notice_qq);
                TrafficRemindManager.get().setSpeechRemind(true);
            } else if (!"local".equalsIgnoreCase(currentMusicType)) {
                result.ttsString = MainApplication.getInstance().getString(R.string.speech_music_not_wifi_notice_qq);
                TrafficRemindManager.get().setSpeechRemind(true);
            }
            result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
        } else if ("radio".equals(currentMusicType) && MusicSpeechModel.MUSICACTION.RANDOM == model.getMusicaction()) {
            result.resultCode = VoiceSlaver.ProcessResultCode.Exit;
            result.ttsString = context.getString(R.string.random_not_support);
        } else {
            result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
        }
    }

    public final void tryHandlePlayOrder(SlaverNewMusic.SlaverMusicResult result, String recognizeContent) {
        L.e(TAG, "tryHandlePlayOrder()   rawText === " + recognizeContent);
        Context context = MainApplication.getInstance();
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        // Returns without touching the result when nothing is playing or the text is empty.
        if (musicPlaying == null) return;
        if (!TextUtils.isEmpty(recognizeContent)) {
            String currentPlayMuskType = musicPlaying.getCurrentMusicType();
            // For QQ (when enabled), xmly and local, any of the three loop or sequential phrases
            // gives SEQUENTIAL, and only the single-loop phrase gives SINGLE. If none matches, the
            // result code is left unchanged.
            if (ChannelUtil.isQQMusicEnable(context) && "qplay".equalsIgnoreCase(currentPlayMuskType)) {

                if (recognizeContent.contains(context.getString(R.string.speech_cmd_music_loop)) || recognizeContent.contains(context.getString(R.string.speech_cmd_music_seq_loop)) || recognizeContent.contains(context.getString(R.string.speech_cmd_music_sequential))) {
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.SEQUENTIAL);
                    result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                } else if (recognizeContent.contains(context.getString(R.string.speech_cmd_music_sin_loop))) {
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.SINGLE);
                    result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                }

            } else if ("xmly".equalsIgnoreCase(currentPlayMuskType)) {
                if (recognizeContent.contains(context.getString(R.string.speech_cmd_music_loop)) || recognizeContent.contains(context.getString(R.string.speech_cmd_music_seq_loop)) || recognizeContent.contains(context.getString(R.string.speech_cmd_music_sequential))) {
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.SEQUENTIAL);
                    result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                } else if (recognizeContent.contains(context.getString(R.string.speech_cmd_music_sin_loop))) {
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.SINGLE);
                    result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                }
            } else if ("local".equalsIgnoreCase(currentPlayMuskType)) {
                if (recognizeContent.contains(context.getString(R.string.speech_cmd_music_loop)) || recognizeContent.contains(context.getString(R.string.speech_cmd_music_seq_loop)) || recognizeContent.contains(context.getString(R.string.speech_cmd_music_sequential))) {
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.SEQUENTIAL);
                    result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                } else if (recognizeContent.contains(context.getString(R.string.speech_cmd_music_sin_loop))) {
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.SINGLE);
                    result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                }
            } else {
                // Any other source, including "qplay" with QQ disabled, gets a not-supported reply
                // built by putting the loop phrase in place of "###" in the template.
                result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                result.ttsString = context.getString(R.string.speech_understand_music_unsupport_model_source).replace("###", context.getString(R.string.speech_cmd_music_loop));
            }
        }
    }

    /**
     * 关闭语音助手
     *
     * @param srData 语音识别内容
     * @param result 结果内容
     */
    public void closeVoice(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        // Uses the voice presenter while its session is alive; otherwise the result goes to
        // MvWDispatcher.
        if (VoicePresenter.getPresenter().isAlive()) {
            VoicePresenter.getPresenter().asrTools(srData, result);
        } else {
            MvWDispatcher.get().asrTools(result);
        }
    }

    @Override
    public void cancelSearch(ITmpCancelableTask task) {
        L.d(TAG, "cancelSearch  ");
        // Cancelling only records the task; doSearch checks this list before calling onResult, so
        // work that has already started still runs to the end.
        if (task != null) {
            taskList.add(task);
        }
    }

    @Override
    public ITmpDataMediaItemInfo getPlayingMediaInfo() {
        L.d(TAG, "getPlayingMediaInfo  ");
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        String singer;
        String curSong;
        String album;
        // For a "qplay" source, the info comes from the QQ song held in QQConstant; for other
        // sources it comes from the playing AudioInfo. A missing singer or album becomes "", and
        // null is returned when nothing is available.
        if (musicPlaying != null
                && "qplay".equals(musicPlaying.getCurrentMusicType()) && QQConstant.CURRENT_PLAY_SONG != null
        ) {
            Data.Singer qqSinger = QQConstant.CURRENT_PLAY_SONG.getSinger();
            Data.Album qqAlbum = QQConstant.CURRENT_PLAY_SONG.getAlbum();
            String qqSong = QQConstant.CURRENT_PLAY_SONG.getTitle();
            singer = qqSinger != null ? qqSinger.getTitle() : "";
            curSong = qqSong;
            album = qqAlbum != null ? qqAlbum.getTitle() : "";
            // The song title is passed twice, once as the title and again as the single entry of
            // the final array.
            return new ITmpDataMediaItemInfo("", curSong, new String[]{singer}, album, new String[]{curSong});
        } else if (musicPlaying != null) {
            AudioInfo audioInfo = musicPlaying.getPlayingAudioInfo();
            if (audioInfo != null) {
                curSong = audioInfo.getTitle();
                singer = audioInfo.getArtist();
                AudioAlbum audioAlbum = audioInfo.getAlbum();
                album = audioAlbum != null ? audioAlbum.getName() : "";
                return new ITmpDataMediaItemInfo("", curSong, new String[]{singer}, album, new String[]{curSong});
            }
        }
        return null;
    }

    public void newSession() {
        // Forgets cancelled tasks and the stored result, so play(item) does nothing until a new
        // search delivers a result.
        taskList.clear();
        result = null;
    }


    public void runOnVoiceDestroy(@NonNull Runnable runnable) {
        // While the voice UI is alive, the runnable is queued to run when it is destroyed;
        // otherwise it runs at once on the calling thread.
        if (VoicePresenter.getPresenter().isAlive()) {
            VoicePresenter.getPresenter().addOnDestroy(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public ITmpCancelableTask doSearch(final ITmpDataMediaSearchRequest dataMediaSearchRequest, final ITmpMediaSearchListener iMediaSearchListener) {
        L.d(TAG, "doSearch dataMediaSearchRequest = " + dataMediaSearchRequest);
        // The task is returned right away; the search runs later on the pool, and this same object
        // is what cancelSearch must be given to stop delivery.
        final ITmpCancelableTask task = new ITmpCancelableTask();
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(
                () -> {
                    String tittle = dataMediaSearchRequest.getTitle();
                    String[] keywords = dataMediaSearchRequest.getKeywrods();

                    // With no keywords the listener is told there is no data.
                    if (keywords == null || keywords.length == 0) {
                        L.e(TAG, "doSearch keyword == null or empty");
                        iMediaSearchListener.onError(context.getString(R.string.search_no_data));
                        return;
                    }

                    String[] artists = dataMediaSearchRequest.getArtist();

                    String artist = "";
                    String album = dataMediaSearchRequest.getAlbum();


                    L.d(TAG, "tittle = " + dataMediaSearchRequest.getTitle() +
                            "keyword = " + Arrays.asList(keywords) +
                            "artist = " + (artists == null ? "" : Arrays.asList(artists)) +
                            "album = " + album);

                    // Picks one artist string: the first artist if it is not empty, else the
                    // album, else "". Example: artists null and album "X" give "X"; artists {""}
                    // and no album give "".
                    if (artists == null || artists.length == 0) {
                        if (TextUtils.isEmpty(album)) {
                            artist = "";
                        } else {
                            artist = album;
                        }
                    } else {
                        if (!TextUtils.isEmpty(artists[0])) {
                            artist = artists[0];
                        } else if (TextUtils.isEmpty(album)) {
                            artist = "";
                        } else {
                            artist = album;
                        }
                    }

                    // With no title, a second keyword, if there is one, is used as the title.
                    if (TextUtils.isEmpty(tittle) && keywords.length > 1) {
                        tittle = keywords[1];
                    }

                    // Resets the shared model from the pool thread, so a search running at the
                    // same time as doAction sees the model change under it.
                    model.reset();
                    model.setKeyWord(keywords[0]);
                    SlaverNewMusic.SlaverMusicResult result = actionListener.getResult();

                    // Local search runs first, and only when the permissions from group 16 are
                    // granted. A hit ends the search even if QQ could also match; only the local
                    // and QQ dispatchers are searched.
                    if ((localMusicDispatcher != null
                            && PermissionCheck.checkPermissionGrant(PermissionCheck.getRequestPermissions(16))) &&
                            localMusicDispatcher.search(keywords[0], tittle, artist, model, result)) {
                        if (iMediaSearchListener != null) {
                            ITmpDataMediaSearchResult dataMediaSearchResult = new ITmpDataMediaSearchResult();
                            helper.parseResult(dataMediaSearchResult, model);
                            // Inside the lambda, this refers to the player, so the check reads the
                            // player's own cancelled-task list; a cancelled task still stores its
                            // result and clears the list.
                            if (!this.taskList.contains(task)) {
                                L.d(TAG, " iMediaSearchListener.onResult  == " + dataMediaSearchResult);
                                iMediaSearchListener.onResult(dataMediaSearchResult);
                                result.ttsString = "";
                            }
                            this.result = result;
                            this.taskList.clear();
                        }
                        return;
                    }
                    if (qqMusicDispatcher != null &&
                            qqMusicDispatcher.search(keywords[0], tittle, artist, model, result)) {
                        // After a QQ search the model's action flags decide the answer: flag 4
                        // reports QQ as not installed, and flag 8 reports it is connecting and
                        // waits for the sync callback.
                        if (model.containAction(4)) {
                            iMediaSearchListener.onError(context.getString(R.string.txz_qq_music_not_installed));
                            return;
                        }
                        if (model.containAction(8)) {
                            iMediaSearchListener.onError(context.getString(R.string.speech_understand_music_qq_connecting));
                            // The listener runs when QQ's connect search finishes: an empty list
                            // speaks "no data" once the voice UI closes, and the model is posted
                            // on EventBus either way.
                            doSyncQQ(result, list -> {
                                if (list == null || list.isEmpty()) {
                                    runOnVoiceDestroy(() -> TTSPresenter.getPresenter(context).
                                            directionSpeak(context.getString(R.string.search_no_data)));
                                }
                                EventBus.getDefault().post(model);
                            });
                            return;
                        }
                        // A timed-out search is reported through onTimeout rather than onError.
                        if (model.isSearchTimeOut()) {
                            iMediaSearchListener.onTimeout();
                            return;
                        }

                        if (model.getSongList() != null && model.getSongList().size() > 0) {
                            if (iMediaSearchListener != null) {
                                ITmpDataMediaSearchResult dataMediaSearchResult = new ITmpDataMediaSearchResult();
                                helper.parseResult(dataMediaSearchResult, model);
                                if (!this.taskList.contains(task)) {
                                    iMediaSearchListener.onResult(dataMediaSearchResult);
                                    result.ttsString = "";
                                }
                                this.result = result;
                                this.taskList.clear();
                            }
                            EventBus.getDefault().post(model);
                            return;
                        } else {
                            // No songs: the dispatcher's own TTS is used as the error if it set
                            // one, else the generic no-data text.
                            if (!TextUtils.isEmpty(result.ttsString)) {
                                iMediaSearchListener.onError(result.ttsString);
                            } else {
                                iMediaSearchListener.onError(context.getString(R.string.search_no_data));
                            }
                            EventBus.getDefault().post(model);
                            return;
                        }
                    }
                    // Reached when no dispatcher's search matched, or when it returned false.
                    iMediaSearchListener.onError(context.getString(R.string.search_no_data));
                });
        return task;
    }

    public final void doSyncQQ(SlaverNewMusic.SlaverMusicResult result, SearchMusicAction.OnResultListener listener) {
        if (qqMusicDispatcher != null) {
            // Registers the listener for the QQ dispatcher's connect search before the voice
            // session is closed without speaking; with no QQ dispatcher, the session still closes
            // but no listener is set.
            qqMusicDispatcher.setConnectSearchResultListener(listener);
        }
        VoicePresenter.getPresenter().asrActionSkipTTs(result);
    }

    @Override
    public void play(ITmpDataMediaItem item) {
        L.d(TAG, "play dataMediaItem result = " + this.result);
        if (VoicePresenter.getPresenter().isAlive()) {
            EngineManager.uploadStats("", actionListener.getStatFriendlyName(), true);
        }
        // Continues the result stored by the last search that reached a listener, keeping the
        // session open; with no stored result, only the stats upload can happen.
        if (this.result != null) {
            this.result.setExit(false);

            VoicePresenter.getPresenter().asrTools(new SRData(), this.result);
        }
    }
}
