/*
 * Routes voice-assistant media requests for the music module. Search, play, session and
 * disable-reason queries are answered by delegating to defaultPlayer. Wake-word commands are
 * handled here in mvwSuccess: it matches a JSON "action" value or a whole-phrase pattern, fills a
 * result object from the action listener and hands it to MvWDispatcher. initDispatcher must run
 * first, because it stores the listener, takes the shared MusicSpeechModel from it and builds
 * every player. setComponent then registers this object with the engine's adapter manager and
 * calls init on each player except defaultPlayer. mvwSuccess writes the action into the shared
 * model, and newSession clears it through resetModel.
 */
package net.fennora.sytaren.music.speech.txzplayer;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.source.local.QPlayController;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.MusicTipsForSpeechUtils;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.speech.dispatcher.BaseMusicDispatcher;
import net.fennora.sytaren.music.speech.dispatcher.LocalMusicDispatcher;
import net.fennora.sytaren.music.speech.dispatcher.QQMusicDispatcher;
import net.fennora.sytaren.music.speech.dispatcher.RadioMusicDispatcher;
import net.fennora.sytaren.music.speech.dispatcher.XmlyMusicDispatcher;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.music.utils.TxzMusicHelper;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.SpeechStatsAction;
import net.fennora.sytaren.speech.inter.TxzBusiness;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.txz.TxzBizDefault;
import net.fennora.sytaren.speech.txz.TxzProcessInterceptor;
import net.fennora.sytaren.speech.txz.TxzShowingObject;
import net.fennora.sytaren.speech.txz.tmp.ITmpCancelableTask;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaItem;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaItemInfo;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaSearchRequest;
import net.fennora.sytaren.speech.txz.tmp.ITmpDisableReason;
import net.fennora.sytaren.speech.txz.tmp.ITmpMediaSearchListener;
import net.fennora.sytaren.speech.txz.tmp.ITmpMusicPlayer;
import net.fennora.sytaren.speech.txz.tools.TxzACMTools;
import net.fennora.sytaren.speech.utils.RandomStringUtils;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;

public class TxzMusicTools extends TxzBusiness implements ITmpMusicPlayer {
    /**
     * Used with matches(), so the whole text must be one of the phrases. For example "继续播放" fits
     * the first alternative as 继续 + 播 + 放, and a bare "播放" fits the last alternative.
     */
    public static final Pattern PLAY = Pattern.compile("(((继续)|(开始))播[放歌]|(播放电台)|(我要播放))|((继续)?播放歌曲)|(我要播放)|(播放)");
    public static final Pattern PLAY_PRE = Pattern.compile("我?想?要?((播放)|听)?[上前]一[曲首个支]?(歌|歌曲|音乐)?");
    /**
     * Every leading part is optional. For example "下一首" matches as 下 for [下后], then 一, then 首 for
     * [曲首个支], with no trailing noun. The fixed phrases 切歌 and 换首歌 also match on their own.
     */
    public static final Pattern PLAY_NEXT = Pattern.compile("我?想?要?((播放)|听)?[下后]一[曲首个支]?(歌|歌曲|音乐)?|(切歌)|(换首歌)");
    public static final Pattern PLAY_PAUSE = Pattern.compile("((暂停)|(停止))播[放歌]|(暂停音乐)|(我要暂停)|(暂停播放广播)");
    /**
     * Matches "电台" alone or with the optional 打开 prefix.
     */
    public static final Pattern OPEN_AUDIO = Pattern.compile("(打开)?(电台)");

    /**
     * Set in initDispatcher. mvwSuccess asks it for the result object that each command fills
     * before dispatch.
     */
    public TxzMusicSlaverActionListener actionListener;
    public TxzMusicQQPlayer qqPlayer;
    public TxzMusicXMLYPlayer xmlyPlayer;
    public TxzMusicUSBPlayer usbPlayer;
    public TxzXmlyFavorPlayer xmlyFavorPlayer;
    public TxzMusicLocalPlayer localPlayer;
    public TxzMusicCollectPlayer txzMusicCollectPlayer;
    public TxzMusicConnectMobilePlayer connectMobilePlayer;
    public TxzMusicDownloadPlayer downloadPlayer;
    public TxzMusicFavorPlayer favorPlayer;
    public TxzMusicHistoryPlayer historyPlayer;
    public TxzMusicSubscribePlayer subscribePlayer;
    public TxzMusicBluetoothPlayer bluetoothPlayer;
    public TxzMusicHotPlayer hotPlayer;
    public TxzMusicIPodPlayer iPodPlayer;
    /**
     * Target of nearly all delegation in this class. It stays null until initDispatcher builds it,
     * and setComponent does not call init on it.
     */
    public TxzBasePlayer defaultPlayer;
    /**
     * Taken from the action listener in initDispatcher, so this class and the listener work on the
     * same model object.
     */
    public MusicSpeechModel model;
    public TxzNewsPlayer txzNewsPlayer;
    public TxzCommonPlayer txzCommonPlayer;
    public TxzAudioPlayer txzAudioPlayer;
    public TxzRadioPlayer txzRadioPlayer;
    public TxzVideoPlayer txzVideoPlayer;

    public TxzMusicTools() {
    }

    /**
     * The three flags go to the ITmpDisableReason constructor in the same order and are logged.
     * The factories below fix them to preset pairs.
     */
    public static ITmpDisableReason createDisableReason(boolean isSilence, boolean needTts, String tips) {
        ITmpDisableReason disableReason = new ITmpDisableReason(isSilence, needTts, tips);
        L.d("TxzMusicTools", "createDisableReason" + "   reason == " + disableReason);
        return disableReason;
    }

    /**
     * Passes isSilence=false, needTts=false and no tips.
     */
    public static ITmpDisableReason createSilenceDisableReason() {
        return new ITmpDisableReason(false, false, null);
    }

    /**
     * Passes isSilence=true, needTts=false and no tips. getDisableReason returns this whenever an
     * action's checks pass.
     */
    public static ITmpDisableReason createDefaultDisableReason() {
        L.d("TxzMusicTools", "createDefaultDisableReason" + "  reason ");
        return new ITmpDisableReason(true, false, null);
    }

    /**
     * SDK builds read the flag from KeyConfig, while other builds ask ChannelUtil with the given
     * context.
     */
    public static boolean supportQQMusic(Context context) {
        boolean supportQQMusic = false;
        if (Config.isSdk()) {
            supportQQMusic = KeyConfig.get().supportQQMusic();
        } else {
            supportQQMusic = ChannelUtil.isQQMusicEnable(context);
        }
        L.d("TxzMusicTools", "supportQQMusic = " + supportQQMusic);
        return supportQQMusic;
    }

    @Override
    public ITmpDataMediaItemInfo getPlayingMediaInfo() {
        //正在播放的媒体资源
        L.d("TxzMusicTools", "getPlayingMediaInfo" + "  ");
        return defaultPlayer.getPlayingMediaInfo();
    }

    @Override
    public void newSession() {
        // The player's session is reset first, then the shared helper, then the speech model's
        // list, album, action, source and keyword.
        defaultPlayer.newSession();
        TxzMusicHelper.getInstance().reset();
        resetModel();
    }

    @Override
    public ITmpCancelableTask doSearch(ITmpDataMediaSearchRequest dataMediaSearchRequest, ITmpMediaSearchListener searchListener) {
        //收到搜索请求
        L.d("TxzMusicTools", "doSearch" + " dataMediaSearchRequest = " + dataMediaSearchRequest);
        return defaultPlayer.doSearch(dataMediaSearchRequest, searchListener);
    }

    @Override
    public void cancelSearch(ITmpCancelableTask cancelableTask) {
        //取消搜索任务
        L.d("TxzMusicTools", "cancelSearch" + "  ");
        defaultPlayer.cancelSearch(cancelableTask);
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        L.d("TxzMusicTools", "asrControl" + " text = " + text);
        Context context = MainApplication.getInstance();
        // While the car-side PXC link is not connecting, the method returns true at once. It skips
        // parsing and leaves the model untouched.
        if (!PXCService.getInstance(context).getPXCForCar().isConnecting()) {
            return true;
        }

        // In the car-music domain the ACM tools get the text first. Only when they decline does
        // the code fall through to the checks below.
        if (EngineManager.getInstance().isCarMusicDomain()) {
            TxzACMTools tools = TxzACMTools.getInstance(context);
            if (tools.mvwSuccess(text, interceptor)) {
                return true;
            }
        }
        //根据唤醒词控制上一曲下一曲以及停止播放以及播放音乐

        model.reset();
        String control = null;
        // Spoken text is usually plain words, not JSON. The parse then throws, the error is logged
        // and control stays null, so only the regexes decide. For example {"action":"next"} gives
        // control "next".
        try {
            JSONObject jsonObject = new JSONObject(text);
            control = jsonObject.optString("action");
        } catch (Exception e) {
            L.e("TxzMusicTools", "asrControl" + " exception = " + e);
        }
        // The JSON action is checked before the regex. Next, previous and play share one rule:
        // when isNeedSeeingSay is true, false is returned and nothing is dispatched.
        if ("next".equals(control) || PLAY_NEXT.matcher(text).matches()) {
            //下一曲
            if (isNeedSeeingSay()) {
                return false;
            }
            // A non-empty string from isSingleSong blocks the track change. It is passed to the
            // interceptor when that is a TxzProcessInterceptor, and the method returns false.
            String reason = MusicTipsForSpeechUtils.isSingleSong();
            if (TextUtils.isEmpty(reason)) {
                SlaverNewMusic.SlaverMusicResult result = actionListener.getResult();
                SRData rawData = new SRData();
                // The raw text is set to the fixed phrase for the command, not the spoken words.
                // So the player sees the same input whether it came from JSON or from a regex.
                rawData.setRawText("下一曲");
                defaultPlayer.tryNextOrPreviousControl(result, rawData);
                // The player fills the result before it is dispatched, so this order must be kept.
                MvWDispatcher.get().asrTools(result);
                return true;
            } else {
                if (interceptor instanceof TxzProcessInterceptor) {
                    ((TxzProcessInterceptor) interceptor).callBackInterceptor(reason, false, null);
                }
                return false;
            }
        } else if ("prev".equals(control) || PLAY_PRE.matcher(text).matches()) {
            //上一曲
            if (isNeedSeeingSay()) {
                return false;
            }
            String reason = MusicTipsForSpeechUtils.isSingleSong();
            if (TextUtils.isEmpty(reason)) {
                SlaverNewMusic.SlaverMusicResult result = actionListener.getResult();
                SRData rawData = new SRData();
                rawData.setRawText("上一曲");
                defaultPlayer.tryNextOrPreviousControl(result, rawData);
                MvWDispatcher.get().asrTools(result);
                return true;
            } else {
                if (interceptor instanceof TxzProcessInterceptor) {
                    ((TxzProcessInterceptor) interceptor).callBackInterceptor(reason, false, null);
                }
                return false;
            }

        } else if ("pause".equals(control) || PLAY_PAUSE.matcher(text).matches()) {
            //暂停播放
            SlaverNewMusic.SlaverMusicResult result = actionListener.getResult();
            model.setMusicaction(MusicSpeechModel.MUSICACTION.PAUSE);
            result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
            MvWDispatcher.get().asrTools(result);
            return true;
        } else if ("play".equals(control) || PLAY.matcher(text).matches()) {
            //继续播放
            if (isNeedSeeingSay()) {
                return false;
            }
            SlaverNewMusic.SlaverMusicResult result = actionListener.getResult();
            SRData rawData = new SRData();
            rawData.setRawText("播放音乐");
            // Play goes through tryPlayOrderly with the fixed phrase "播放音乐", where next and
            // previous go through tryNextOrPreviousControl.
            defaultPlayer.tryPlayOrderly(result, rawData);
            MvWDispatcher.get().asrTools(result);
            return true;
        } else if (OPEN_AUDIO.matcher(text).matches()) {
            TxzBizDefault.getInstance().asrPage(13);
            return true;
        }
        // Text that matches no command returns false. The model has already been reset by this
        // point.
        return false;
    }

    /**
     * True when the top layer, ignoring the speech layer, is one of the four music fragment pages
     * or the now-playing page. Wake-word next, previous and play then return false instead of
     * acting.
     */
    public final boolean isNeedSeeingSay() {
        Layer topExcludeSpeech = LayerManager.get().getTopExcludeSpeech();
        if (topExcludeSpeech instanceof QQMusicFragmentLayer ||
                topExcludeSpeech instanceof XmlyMusicFragmentLayer ||
                topExcludeSpeech instanceof LocalMusicFragmentLayer ||
                topExcludeSpeech instanceof RadioMusicFragmentLayer ||
                topExcludeSpeech instanceof MusicPlayingLayer) {
            return true;
        }
        return false;
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"com.txznet.media", "com.txznet.ximalayaapp", "com.txznet.global_cmd", "com.txznet.select", "com.txznet.qqmusicapp", "ximalaya_home_page"};
    }

    @Override
    public String getName() {
        return "TxzMusicTools";
    }

    @Override
    public long getPriority(int srAction) {
        // srAction 1 always gets 100. Any type that defaultPlayer claims also gets 100, but first
        // makes this object the helper's goal player. Every other action gets 90.
        if (srAction == 1) {
            return 100;
        } else if (defaultPlayer.matchOwnType(srAction)) {
            L.d("TxzMusicTools", "getPriority" + "   this = " + this);
            TxzMusicHelper.getInstance().setGoalPlayer(this);//直接抢占
            return 100;
        }
        return 90;
    }

    @Override
    public String getId() {
        return "TxzMusicTools";
    }

    @Override
    public void doShowing(TxzShowingObject showingObject) {
        L.d("TxzMusicTools", "doShowing" + "()  object = " + showingObject.getText());
    }

    @Override
    public ITmpDisableReason getDisableReason(int action, boolean isTask) {
        L.d("TxzMusicTools", "getDisableReason" + " action = " + action + ",inDialog = " + isTask);
        Context context = MainApplication.getInstance();
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        boolean supportQQMusic = supportQQMusic(context);
        // The generic "not supported" text is picked at random up front. The QQ-unsupported checks
        // use it, and the single-song and loop cases overwrite it.
        String reason = RandomStringUtils.getRandomString(context, R.array.this_operation_is_not_supported);
        switch (action) {
            case 1:
            case 2:
                if (!supportQQMusic) {
                    return createDisableReason(false, true, reason);
                }
                if (!(QPlayController.isQQMusicInstalled(MainApplication.getInstance()))) {
                    // Besides returning a reason, this starts the QQ Music install flow as a side
                    // effect. Case 101 does the same with a different message.
                    qqPlayer.toInstallQQMusic();
                    return createDisableReason(false, true, context.getString(R.string.speech_qq_music_not_install));
                }
                return createDefaultDisableReason();
            case 3:
            case 4:
                return createDefaultDisableReason();
            case 133:
            case 134:
                MusicServiceManager.get().isPlaying();
                return createDefaultDisableReason();
            case 11:
            case 12:
                // An empty string means the step is allowed and gives the default reason. Any
                // other string becomes the spoken tip.
                reason = MusicTipsForSpeechUtils.isSingleSong();
                if (TextUtils.isEmpty(reason)) {
                    return createDefaultDisableReason();
                }
                return createDisableReason(false, true, reason);
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                // The loop-mode codes 21 to 25 pass the action itself to getLoopString. A
                // non-empty result becomes the tip.
                reason = MusicTipsForSpeechUtils.getLoopString(action, null);

                if (TextUtils.isEmpty(reason)) {
                    return createDefaultDisableReason();
                }
                return createDisableReason(false, true, reason);
            case 101:
                if (!supportQQMusic) {
                    return createDisableReason(false, true, reason);
                }
                if (!(QPlayController.isQQMusicInstalled(MainApplication.getInstance()))) {
                    qqPlayer.toInstallQQMusic();
                    return createDisableReason(false, true, context.getString(R.string.txz_qq_music_not_installed));
                }
                return createDefaultDisableReason();
            case 10012:
                if (!supportQQMusic) {
                    return createDisableReason(false, true, reason);
                }
                // Unlike cases 1, 2 and 101, a missing QQ Music install here returns the silence
                // reason and starts no install flow.
                if (!(QPlayController.isQQMusicInstalled(context))) {
                    return createSilenceDisableReason();
                }
                return createDefaultDisableReason();
            case 123:
                // The check looks for a layer tagged "MusicPlayingLayer" anywhere in the layer
                // stack, not only at the top.
                if ((LayerManager.get().findLayerByTag("MusicPlayingLayer") == null)) {
                    return createDisableReason(false, true, context.getString(R.string.tts_not_playing));
                }
                return createDefaultDisableReason();
            case 122:
                // When musicPlaying is null both checks are skipped and the default reason is
                // returned. A qplay source without QQ Music installed gets its own message.
                if (musicPlaying != null && TextUtils.isEmpty(musicPlaying.getCurrentMusicType())) {
                    return createDisableReason(false, true, context.getString(R.string.tts_no_music));
                } else if (musicPlaying != null && TextUtils.equals(musicPlaying.getCurrentMusicType(), "qplay") && !(QPlayController.isQQMusicInstalled(context))) {
                    return createDisableReason(false, true, context.getString(R.string.txz_qq_music_not_installed_by_full_screen));
                }
                return createDefaultDisableReason();
        }
        return createSilenceDisableReason();
    }

    @Override
    public void play(ITmpDataMediaItem mediaItem) {
        defaultPlayer.play(mediaItem);
    }

    @Override
    public void onInit() {
        L.d("TxzMusicTools", "onInit");
    }

    @Override
    public String getStatFriendlyName() {
        return "音乐";
    }

    @Override
    public void doAction(int action) {
        // The superclass handles the action first, and then the page for the code is opened. Codes
        // not listed go to defaultPlayer.doCommonAction.
        super.doAction(action);
        L.d("TxzMusicTools", "doAction" + " action = " + action);
        switch (action) {
            case 123: {
                TxzBizDefault.getInstance().asrPage(112);
                break;
            }
            case 122: {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    // With a current music type, page 111 opens only when the now-playing layer is
                    // not already on top. With no type, page 12 opens instead. When musicPlaying
                    // is null nothing opens.
                    if (!TextUtils.isEmpty(musicPlaying.getCurrentMusicType())) {
                        Layer layer = LayerManager.get().getTopExcludeSpeech();
                        if (!(layer instanceof MusicPlayingLayer)) {
                            TxzBizDefault.getInstance().asrPage(111);
                        }
                    } else {
                        TxzBizDefault.getInstance().asrPage(12);
                    }
                }
                break;
            }
            case 1: {
                TxzBizDefault.getInstance().asrPage(12);
                break;
            }
            default:
                defaultPlayer.doCommonAction(action);
                break;
        }
    }

    /**
     * Clears the fields mvwSuccess and the search flow fill in. The keyword becomes an empty
     * string, not null.
     */
    public final void resetModel() {
        model.setAudioInfoList(null);
        model.setAudioAlbum(null);
        model.setMusicaction(MusicSpeechModel.MUSICACTION.DEFAULT);
        model.setSourceAction(0);
        model.setKeyWord("");
    }

    public void initDispatcher(
            LocalMusicDispatcher localDispatcher,
            XmlyMusicDispatcher xmlyDispatcher,
            QQMusicDispatcher qqDispatcher,
            RadioMusicDispatcher radioDispatcher,
            BaseMusicDispatcher baseDispatcher, TxzMusicSlaverActionListener actionListener) {
        // The listener and model are replaced on every call. Each player is built only while its
        // field is null, so a second call keeps the players made with the first listener and
        // dispatchers.
        this.actionListener = actionListener;
        this.model = actionListener.getSpeechModel();
        if (txzCommonPlayer == null) {
            txzCommonPlayer = new TxzCommonPlayer(actionListener, localDispatcher, qqDispatcher);
        }
        if (txzAudioPlayer == null) {
            txzAudioPlayer = new TxzAudioPlayer(radioDispatcher, xmlyDispatcher, actionListener);
        }
        if (txzRadioPlayer == null) {
            txzRadioPlayer = new TxzRadioPlayer(actionListener);
        }
        if (txzVideoPlayer == null) {
            txzVideoPlayer = new TxzVideoPlayer(actionListener);
        }
        if (txzNewsPlayer == null) {
            txzNewsPlayer = new TxzNewsPlayer(actionListener);
        }

        if (defaultPlayer == null) {
            defaultPlayer = new TxzBasePlayer(localDispatcher, xmlyDispatcher, qqDispatcher, radioDispatcher, baseDispatcher, actionListener);
        }
        if (bluetoothPlayer == null) {
            bluetoothPlayer = new TxzMusicBluetoothPlayer(actionListener);
        }
        if (txzMusicCollectPlayer == null) {
            txzMusicCollectPlayer = new TxzMusicCollectPlayer(actionListener);
        }
        if (connectMobilePlayer == null) {
            connectMobilePlayer = new TxzMusicConnectMobilePlayer(actionListener);
        }
        if (downloadPlayer == null) {
            downloadPlayer = new TxzMusicDownloadPlayer(localDispatcher, actionListener);
        }
        if (favorPlayer == null) {
            favorPlayer = new TxzMusicFavorPlayer(actionListener);
        }
        if (historyPlayer == null) {
            historyPlayer = new TxzMusicHistoryPlayer(actionListener);
        }
        if (hotPlayer == null) {
            hotPlayer = new TxzMusicHotPlayer(actionListener);
        }
        if (iPodPlayer == null) {
            iPodPlayer = new TxzMusicIPodPlayer(actionListener);
        }
        if (localPlayer == null) {
            localPlayer = new TxzMusicLocalPlayer(localDispatcher, actionListener);
        }
        if (qqPlayer == null) {
            qqPlayer = new TxzMusicQQPlayer(qqDispatcher, actionListener);
        }
        if (subscribePlayer == null) {
            subscribePlayer = new TxzMusicSubscribePlayer(actionListener, xmlyDispatcher);
        }
        if (xmlyFavorPlayer == null) {
            xmlyFavorPlayer = new TxzXmlyFavorPlayer(actionListener, xmlyDispatcher);
        }
        if (usbPlayer == null) {
            usbPlayer = new TxzMusicUSBPlayer(actionListener);
        }
        if (xmlyPlayer == null) {
            xmlyPlayer = new TxzMusicXMLYPlayer(xmlyDispatcher, actionListener);
        }

    }

    @Override
    public void setComponent() {
        // Registration happens before the players are initialised. Every player field dereferenced
        // here must already have been built by initDispatcher.
        EngineManager.getEngine().adapterManager().addMediaPlayer(this);

        txzCommonPlayer.init();
        txzAudioPlayer.init();
        txzRadioPlayer.init();
        txzVideoPlayer.init();
        txzNewsPlayer.init();
        bluetoothPlayer.init();
        txzMusicCollectPlayer.init();
        connectMobilePlayer.init();
        downloadPlayer.init();
        favorPlayer.init();
        historyPlayer.init();
        hotPlayer.init();
        iPodPlayer.init();
        localPlayer.init();
        qqPlayer.init();
        subscribePlayer.init();
        xmlyFavorPlayer.init();
        usbPlayer.init();
        xmlyPlayer.init();
    }

    public interface TxzMusicSlaverActionListener extends SpeechStatsAction {

        SlaverNewMusic.SlaverMusicResult getResult();

        MusicSpeechModel getSpeechModel();
    }


}
