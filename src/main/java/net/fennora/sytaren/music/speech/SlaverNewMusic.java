/*
 * Routes recognised speech (SRData) and wake-word phrases for music to one of five source
 * dispatchers (local, QQ, xmly, radio, default) and turns the outcome into a SlaverMusicResult.
 * process and dispatchMvw only classify the utterance and write the intended action and
 * source-action values into the shared MusicSpeechModel, filling the result's code and TTS text.
 * Playback happens later in SlaverMusicResult.doAction, which reads that same model and either
 * hands it to a dispatcher or delivers a "bc_when_asr_play" intent to MusicPlayerStatusManager's
 * receiver. The dispatcher choice mostly follows the current music type from MusicPlayingManager
 * ("local", "qplay", "xmly", "radio").
 */
package net.fennora.sytaren.music.speech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.music.speech.dispatcher.BaseMusicDispatcher;
import net.fennora.sytaren.music.speech.dispatcher.DefaultMusicDispatcher;
import net.fennora.sytaren.music.speech.dispatcher.LocalMusicDispatcher;
import net.fennora.sytaren.music.speech.dispatcher.QQMusicDispatcher;
import net.fennora.sytaren.music.speech.dispatcher.RadioMusicDispatcher;
import net.fennora.sytaren.music.speech.dispatcher.XmlyMusicDispatcher;
import net.fennora.sytaren.music.speech.txzplayer.TxzMusicTools;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.utils.TrafficRemindManager;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_START;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.inter.MvwForSlaverListener;
import net.fennora.sytaren.speech.inter.TxzBusiness;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.txz.tools.TxzACMTools;
import net.fennora.sytaren.speech.utils.SpeechDisableUtils;
import net.fennora.sytaren.speech.utils.SpeechUtils;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DynamicPermissionManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.PermissionCheck;

/**
 * Speech模块Slaver层 - 音乐
 */
public class SlaverNewMusic extends VoiceSlaver implements MvwForSlaverListener {
    private static final String TAG = "SlaverNewMusic";

    /**
     * Returns a fixed score from the first rule that fits: 0.8 when the focus is music and the raw
     * text contains "播放", 1 for a cmd focus whose name equals the next or previous command string,
     * 1 for a close phrase or the exact text "回复音乐播放", and 0 otherwise. Because the music rule
     * comes first, "回复音乐播放" with music focus scores 0.8 rather than 1.
     */
    @Override
    public float getProcessCertainty(@NonNull SRData srdata) {
        if("music".equalsIgnoreCase(srdata.getFocus()) && srdata.getRawText().contains("播放")){
            return 0.8f;
        }
        if ("cmd".equalsIgnoreCase(srdata.getFocus())) {
            // The name is read only for cmd focus; a null name simply fails both equals checks and
            // the method moves on.
            String name = srdata.getResult().getResultObject().getName();
            // 下一首和上一首命令词由音乐处理
            if (context.getString(R.string.speech_cmd_music_next).equals(name) ||
                    context.getString(R.string.speech_cmd_music_prev).equals(name)) {
                return 1f;
            }
        }
        // The pattern is anchored, so "我想关闭音乐" matches (optional 我, then 想, then 关闭 and 音乐), while
        // "请关闭音乐" does not because of the leading 请.
        if (cmd_close_music.matcher(srdata.getRawText()).matches())
            return 1;// 关闭音乐播放是最高优先级
        if ("回复音乐播放".equalsIgnoreCase(srdata.getRawText())) {
            return 1;
        } else {
            return 0f;
        }
    }

    /**
     * 要关闭音乐了
     */
    public static final Pattern cmd_close_music = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:关[闭掉了]|退出)(音乐|播放)$");


    //不要再唱歌了
    public static final Pattern music_no_pattern = Pattern.compile("(?:别|不要?)(放|唱)(?:歌|音乐)?(?:了|啦|嗯|呀)");

    //我不想听歌了 不要听歌了 我不要听歌了
    public static final Pattern music_no_pattern_2 = Pattern.compile("(?:我|朕|你|寡人|俺)不(想|要)(放|唱|播|听)(?:歌|音乐)?(?:了|啦|嗯|呀)");

    //闭嘴
    public static final Pattern music_no_pattern_3 = Pattern.compile("闭嘴");

    /**
     * Anchored pause or stop phrase such as "我要暂停音乐". matchPauseMusic returns true earlier for any
     * text containing "暂停", so there this pattern only decides texts built on "停止", e.g. "停止播放".
     */
    public static final Pattern music_no_pattern_4 = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:停止|暂停)(音乐|播放)$");

    //打开音乐
    public static final Pattern cmd_open_music = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?打开音乐$");

    //给我播放一首歌
    public static final Pattern music_pattern_1 = Pattern.compile("^给?(?:我|朕|你|寡人|俺|老子)?想?要?(?:播放?|(?:放|听|来))一?点?首?歌?曲?叫?(.+?)(?:了|啦|吧|哦|啊|呀|把|拉|嗯|的)?$");
    /**
     * Captures the song name after 放 or 播放 and an optional 一/首, dropping a trailing 来, up to three
     * 听 and one particle. For "放一首小星星吧" group 1 is "小星星". music_pattern_1 matches the same text,
     * but callers test this pattern first, so its capture wins.
     */
    public static final Pattern music_pattern_2 = Pattern.compile("^给?(?:我|朕|你|寡人|俺|老子)?想?要?播?放一?首?(.+?)来?听{0,3}(?:了|啦|吧|哦|啊|呀|把|拉|嗯|的)?$");

    // 下一首
    public static final Pattern cmd_next_music = Pattern.compile("给?(?:我|朕|你|寡人|俺|老子)?想?要?(?:播放?|(?:放|听|来))?((下|后)一(首|曲|个|台))歌?");

    /**
     * Not anchored, but where it is used with matches() the whole text must fit: "播放上一首" and
     * "上一首歌" pass, while "上一首歌曲" fails because only one trailing 歌 is allowed.
     */
    public static final Pattern cmd_prev_music = Pattern.compile("给?(?:我|朕|你|寡人|俺|老子)?想?要?(?:播放?|(?:放|听|来))?((上|前)一(首|曲|个|台))歌?");

    // 播放全部本地音乐
    public static final Pattern music_play_all_local_pattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(播放|听|放)?(((所有|全部)?本地)|(本地(所有|全部)))的?(音乐|歌曲)$");

    //播放QQ音乐
    public static final Pattern cmd_play_qq_music = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:播放|听|收听|同步|连接|放)QQ音乐$", Pattern.CASE_INSENSITIVE);
    //打开收听电台
    public static final Pattern cmd_listen_radio = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:听|(播?放))(?:(网络)?电台)的?(?:本地台|网络台|最近收听)?$", Pattern.CASE_INSENSITIVE);
    //打开收听新闻
    public static final Pattern cmd_listen_radio_2 = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:听|(播?放))(?:((网络)?电台)|(新闻))?的?(?:本地台|网络台|最近收听)$", Pattern.CASE_INSENSITIVE);
    //收藏
    public static final Pattern cmd_favor_music = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?收藏这首歌", Pattern.CASE_INSENSITIVE);
    //取消收藏
    public static final Pattern cmd_unFavor_music = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?取消收藏(这首歌)?", Pattern.CASE_INSENSITIVE);
    // 暂不支持收音机，视屏，视频，图片
    // 听收音机，听听视屏，播放视频，播放下图片
    public static final Pattern cmd_unSupport_order = Pattern.compile("播?放(收音机|视屏|视频|图片)");
    // 播放一个/一首/一曲
    public static final Pattern text_play = Pattern.compile("播?放一[个首曲]");
    // 故事
    public static final Pattern cmd_listen_story = Pattern.compile("给?(?:我|朕|你|寡人|俺|老子)?想?要?(?:播放?|(?:放|听|来|讲))?(一?(首|个))?故事");
    //不支持的节目：成语
    public static final Pattern NOT_SUPPORT_PROGRAM = Pattern.compile("成语|成语故事");

    /**
     * Used only by dispatchMvw with matches(); "暂停播放" and "我要暂停" pass, while the bare word "暂停"
     * does not.
     */
    public static final Pattern pause_music = Pattern.compile("(我要暂停)|((暂停|停止)(播放|音乐))");
    /**
     * Matches "换首歌", "下一首" or "播放下一台"; dispatchMvw passes action 2 to
     * tryNextOrPreviousControlByMvw for it.
     */
    public static final Pattern play_next = Pattern.compile("(换首歌)|((播放)?下一[首曲个台])");
    /**
     * Counterpart of play_next; dispatchMvw passes action 1 for it.
     */
    public static final Pattern play_pre = Pattern.compile("(播放)?上一[首曲个台]");

    /*以下为新音乐广播命中规则*/
    public static final Pattern STOP = Pattern.compile("(停止播放)|(暂停音乐)|(我要暂停)|(暂停)");//暂停
    public static final Pattern OPEN_PLAYER = Pattern.compile("打开(播放器|播放(页面|界面))");//打开播放界面
    /**
     * The measure word is optional, so "上一" alone already matches, as does "我想听前一首歌".
     */
    public static final Pattern PLAY_PRE = Pattern.compile("我?想?要?((播放)|听)?[上前]一[曲首个支]?(歌|歌曲|音乐)?");//上一首
    /**
     * Besides the "下一…" forms, the separate alternatives "切歌" and "换首歌" also count as next.
     */
    public static final Pattern PLAY_NEXT = Pattern.compile("我?想?要?((播放)|听)?[下后]一[曲首个支]?(歌|歌曲|音乐)?|(切歌)|(换首歌)");//下一首
    /**
     * Tested first in isConflictWord together with STOP, so "暂停播放广播" returns 3 before any radio
     * rule is consulted.
     */
    public static final Pattern PLAY_PAUSE = Pattern.compile("((暂停)|(停止))播[放歌]|(暂停音乐)|(我要暂停)|(暂停播放广播)");//停止播放
    /**
     * The bare alternative (播放) makes the single word "播放" a match; "播放音乐" is not a PLAY match and
     * is classified by PLAY_MUSIC earlier in isConflictWord.
     */
    public static final Pattern PLAY =  Pattern.compile("(((继续)|(开始))播[放歌]|(播放电台)|(我要播放))|((继续)?播放歌曲)|(我要播放)|(播放)");//开始播放
    public static final Pattern OPEN_AUDIO = Pattern.compile("(打开)?(电台)");//打开电台
    /**
     * Whole-text match only, so "搜索" alone counts but "搜索歌曲" does not.
     */
    public static final Pattern SEARCH = Pattern.compile("(搜索)");//搜索
    /**
     * Together with SINGLE and RANDOM, isConflictWord returns 4 while MusicPlayerStatusManager
     * reports original playing and 3 otherwise.
     */
    public static final Pattern LIST_LOOP = Pattern.compile("(列表循环)|(顺序播放)|(按照顺序播放)|((歌|歌曲|音乐)顺序循环)|(顺序循环(歌|歌曲|音乐))");//列表循环
    public static final Pattern SINGLE = Pattern.compile("(单曲循环|重复播放这首歌|((歌|歌曲|音乐)单曲循环))|(单曲循环(歌|歌曲|音乐))");//单曲循环
    public static final Pattern RANDOM = Pattern.compile("(随机播放)|((歌|歌曲|音乐)随机播放)|(随机播放(歌|歌曲|音乐))");//随机播放

    //关闭订阅或收藏的节目
    public static final Pattern CLOSE_XMLY_SUBSCRIBE = Pattern.compile("(关闭|停止|退出)(订阅)[的](节目|网络电台节目|听书节目)");
    /**
     * Like CLOSE_XMLY_SUBSCRIBE it requires 的 between 收藏 and the programme word, as in "关闭收藏的节目";
     * both make isConflictWord return 2.
     */
    public static final Pattern CLOSE_XMLY_FAVOR = Pattern.compile("(关闭|停止|退出)(收藏)[的](节目|网络电台节目|听书节目)");
    //关掉音乐
    public static final Pattern PAUSE_CLOSE_MUSIC = Pattern.compile("(把音乐关了)|(关掉音乐)");

    //播放音乐
    public static final Pattern PLAY_MUSIC = Pattern.compile("听音乐|我要听音乐|我要听歌曲|我要听歌|开始播放音乐|我想听每日推荐音乐|播放每日推荐音乐|播放音乐");

    //打开收藏频道 打开收藏的电台 关闭收藏频道 关闭收藏的电台
    protected static final Pattern OPEN_CLOSE_FAVOR_RADIO = Pattern.compile("(打开收藏频道)|(打开收藏的电台)|(关闭收藏频道)|(关闭收藏的电台)");

    //上一页
    public static final Pattern PRE_PAGE = Pattern.compile("(上一页)");
    //下一页
    public static final Pattern NEXT_PAGE = Pattern.compile("(下一页)");
    //关闭多媒体
    public static final Pattern CLOSE_MEDIA = Pattern.compile("(关闭多媒体)");
    //本地歌曲
    public static final Pattern LOCAL_MUSIC = Pattern.compile("(本地歌曲)|(本地音乐)");
    //上一个台
    protected static final Pattern PRE_RADIO = Pattern.compile("(上一台)|(上个台)|(播放上一台)|(播放上一频道)|(上一个台)|(上一个频道)|(上一个调频)|(上一调频)|(上一(个)?节目)");
    //下一个台
    protected static final Pattern NEXT_RADIO = Pattern.compile("(下一台)|(下个台)|(播放下一台)|(播放下一频道)|(下一个台)|(下一个频道)|(下一个调频)|(下一调频)|(换个台)|(换一个台)|(下一(个)?节目)");
    //收音机
    public static final Pattern OPEN_RADIO = Pattern.compile("((我想要听|我想听|我要听|听|打开|播放|进入|开启|启动|切到)(收音机|广播))|(收音机|打开收音机|启动收音机|把收音机打开)");
    //关闭收音机
    public static final Pattern EXIT_RADIO = Pattern.compile("(关闭收音机|停止收音机|退出收音机|把收音机关掉|把收音机关了)");
    //收听FM
    public static final Pattern SELECT_CHANNEL = Pattern.compile("(调频|调频到|我要听FM|我想听FM|FM|收听FM|我想听fm|fm|收听fm|播放调频fm|打开调频fm|播放调频FM|打开调频FM)(.*?)\\d(.*)");
    //关闭蓝牙音乐
    public static final Pattern CLOSE_BLUETOOTH_MUSIC = Pattern.compile("(关闭|停止|关掉)(蓝牙音乐)");
    /**
     * Whole-text phrases such as "退出音乐" give 2 in isConflictWord; process handles closing through
     * cmd_close_music instead.
     */
    public static final Pattern CLOSE_MUSIC = Pattern.compile("(关闭|退出)音乐");
    //播放蓝牙音乐
    public static final Pattern PLAY_BLUETOOTH = Pattern.compile("(播放|蓝牙音乐|蓝牙|我要听)(蓝牙音乐|蓝牙|播放)");
    //收藏
    public static final Pattern FAVOR = Pattern.compile("(收藏)|(收藏这首)|(收藏这个)|(我要收藏)|(加入收藏)");
    //取消收藏
    public static final Pattern UNFAVOR = Pattern.compile("(取消收藏)");

    @Nullable
    public MusicSpeechModel getModel() {
        return model;
    }

    /**
     * Shared state between classification and execution: process and dispatchMvw write actions
     * into it, while SlaverMusicResult.doAction, the dispatchers and the TxzMusicTools listener
     * read this same instance.
     */
    public MusicSpeechModel model = new MusicSpeechModel();
    /**
     * Used for resource strings and to obtain context-based singletons such as QQMusicApi and
     * PXCService.
     */
    public Context context;

    /**
     * One dispatcher per source; getCurrentMusicDispatcher chooses among four of them by music
     * type, and defaultMusicDispatcher serves types the named branches do not cover.
     */
    public LocalMusicDispatcher localMusicDispatcher;
    public QQMusicDispatcher qqMusicDispatcher;
    public XmlyMusicDispatcher xmlyMusicDispatcher;
    public RadioMusicDispatcher radioMusicDispatcher;
    public BaseMusicDispatcher defaultMusicDispatcher;

    /**
     * LocalMusicDispatcher comes from its shared instance, while the other four dispatchers are
     * created anew for this slaver with the given context.
     */
    public SlaverNewMusic(Context context) {
        this.context = context;
        this.qqMusicDispatcher = new QQMusicDispatcher(context);
        this.localMusicDispatcher = LocalMusicDispatcher.getInstance();
        this.xmlyMusicDispatcher = new XmlyMusicDispatcher(context);
        this.radioMusicDispatcher = new RadioMusicDispatcher(context);
        this.defaultMusicDispatcher = new DefaultMusicDispatcher(context);
    }

    @Override
    public boolean supportKeepContext() {
        return true;
    }

    @NonNull
    @Override
    public SpeechSource getSource() {
        return SpeechSource.MUSIC;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "音乐";
    }

    /**
     * Tries rules in a fixed order and returns on the first that applies; a result still at
     * ProcessResultCode.None means the utterance was not handled. Nothing runs for wake-up input,
     * when none of local, xmly or QQ music is enabled in KeyConfig, or when speech is disabled for
     * car-on-phone mode. Earlier rules shadow later ones: radio phrases precede xmly ones, and
     * story requests and unsupported media such as "播放视频" end the chain without setting a result.
     */
    @NonNull
    @Override
    public ProcessResult process(@NonNull SRData srData, boolean fromWakeUp) {
        final SlaverMusicResult result = new SlaverMusicResult();
        if (!fromWakeUp && (KeyConfig.get().supportLocalMusic() || KeyConfig.get().supportXMLY() || KeyConfig.get().supportQQMusic()) && !SpeechDisableUtils.isSpeechDisableForCarOnPhone()) {
            // Commas are removed only from this local copy, which feeds the unsupported-media
            // check and the keyword query further down; the other checks read srData directly.
            String rawText = srData.getRawText().replace(",", "");
            // Both radio patterns are anchored: "我想听网络电台" fits the first, and "听新闻的本地台" fits the
            // second, which requires one of the trailing channel words.
            if (matcherPattern(cmd_listen_radio, srData) || matcherPattern(cmd_listen_radio_2, srData)) {
                //打开收听电台
                if (!Config.isLHU() && !supportNiVoice() && KeyConfig.get().supportRadio()) {
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
                    // 16 is one of the source-action values that doAction hands to
                    // radioMusicDispatcher.play.
                    model.setSourceAction(16);
                    radioMusicDispatcher.dispatchPlay(result, srData, model);
                    return result;
                }
            } else if (matcherPattern(XmlyMusicDispatcher.cmd_listen_xmly, srData)
                    || matcherPattern(XmlyMusicDispatcher.cmd_listen_xmly_1, srData) || matcherPattern(XmlyMusicDispatcher.cmd_listen_xmly_2, srData)) {
                //打开收听XMLY
                if (KeyConfig.get().supportXMLY() && !supportNiVoice()) {
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
                    // 32 here and 128 below are among the source-action values that doAction
                    // routes through xmlyMusicDispatcher.dispatchAction.
                    model.setSourceAction(32);
                    xmlyMusicDispatcher.dispatchPlay(result, srData, model);
                    return result;
                }
            } else if (matcherPattern(cmd_listen_story, srData)) {
                //故事不在这里处理
            } else if (matcherPattern(XmlyMusicDispatcher.cmd_listen_xmly_item, srData) || matcherPattern(XmlyMusicDispatcher.cmd_listen_xmly_item_2, srData) || isSearchXMLY(srData)) {
                //打开收听XMLY
                if (KeyConfig.get().supportXMLY() && !supportNiVoice()) {
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
                    model.setSourceAction(128);
                    xmlyMusicDispatcher.dispatchPlay(result, srData, model);
                    return result;
                }
            } else if (cmd_unSupport_order.matcher(rawText).matches()) {
                //不支持的播放内容，不处理
            } else {
                // Resolved once from the current music type, so favour and unfavour go to the
                // source playing now, or to the local dispatcher when nothing is playing.
                BaseMusicDispatcher musicDispatcher = getCurrentMusicDispatcher();
                // matchCollectMusic also accepts a music-focus result with intType COLLECT, so
                // favouring can come from NLU as well as from the phrase pattern.
                if (matcherPattern(cmd_favor_music, srData) || matchCollectMusic(srData)) {
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.FAVOR_MUSIC);
                    musicDispatcher.dispatchFavorMusic(model, result);
                    return result;
                } else if (matcherPattern(cmd_unFavor_music, srData)) {
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.UNFAVOR_MUSIC);
                    musicDispatcher.dispatchUnFavorMusic(model, result);
                    return result;
                } else if (QQMusicApi.getInstance(context).supportQQMusic() && matcherPattern(cmd_play_qq_music, srData) && !supportNiVoice()) {
                    //播放QQ音乐
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
                    // 1 is one of the values for which doAction, when QQ music is supported,
                    // passes the model to qqMusicDispatcher.dispatchAction.
                    model.setSourceAction(1);
                    qqMusicDispatcher.dispatchPlay(result, srData, model);
                    return result;
                } else if (matcherPattern(music_play_all_local_pattern, srData)) {
                    // 播放全部本地音乐
                    L.d(TAG, "match music_play_all_local_pattern");
                    // Checked before matchPlayMusic so that "播放全部本地音乐" always goes to the local
                    // dispatcher instead of resuming whatever source is current.
                    model.setSourceAction(0);
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
                    localMusicDispatcher.dispatchPlay(result, srData, model);
                    return result;
                } else if (matchPlayMusic(srData)) {
                    //播放音乐
                    model.setSourceAction(0);
                    // tryPlayOrderly resumes whichever source MusicPlayingManager reports as
                    // current.
                    tryPlayOrderly(result, srData);
                    return result;
                } else if (matchNextOrPreviousControl(srData)) {
                    model.setSourceAction(0);
                    tryNextOrPreviousControl(result, srData);
                    // Runs on the current dispatcher after tryNextOrPreviousControl has stored
                    // NEXT or PREV in the model.
                    getCurrentMusicDispatcher().pauseCarResumeIfNeed(model);
                    return result;
                } else if (matcherPattern(cmd_close_music, srData)) {
                    model.setSourceAction(0);
                    tryClose(result);
                    return result;
                } else if (matchPauseMusic(srData)) {
                    model.setSourceAction(0);
                    tryPause(result);
                    return result;
                } else if (keepSRData == null || !tryQueryMusicItemsByKey(result, srData)) {
                    // Focus-based fallback: music focus or a help_music focus or topic first tries
                    // a play-mode switch, then a name or singer query.
                    if ("music".equalsIgnoreCase(srData.getFocus()) || "help_music".equalsIgnoreCase(srData.getResult().getFocus()) ||
                            "help_music".equalsIgnoreCase(srData.getResult().getResultObject().getTopic())) {
                        // tryHandlePlayOrder returns true only for sources without play-mode
                        // support, after filling an unsupported-mode message; for qplay, xmly and
                        // local it returns false even when it filled the result.
                        if (!supportNiVoice() && tryHandlePlayOrder(result, srData)) {
                            model.setSourceAction(0);
                            return result;
                        }
                        String program = srData.getResult().getResultObject().getProgram();
                        // Read as: query unless the programme is non-empty and matches
                        // NOT_SUPPORT_PROGRAM in full, so "成语" is refused while "成语故事大全" is still
                        // queried.
                        if (!(!TextUtils.isEmpty(program) && NOT_SUPPORT_PROGRAM.matcher(program).matches())) {
                            tryQueryByNameOrSinger(result, srData);
                            return result;
                        }
                    } else if ("cmd".equalsIgnoreCase(srData.getFocus()) || "cmdControl".equalsIgnoreCase(srData.getFocus())) {
                        // For cmd or cmdControl focus only play-mode switches are handled here;
                        // other commands reach the final return with the result untouched.
                        if (!TextUtils.isEmpty(rawText)) {
                            if (!supportNiVoice() && tryHandlePlayOrder(result, srData)) {
                                model.setSourceAction(0);
                                return result;
                            }

                        }
                    } else if (!"telephone".equalsIgnoreCase(srData.getFocus())) {
                        // Any other focus except telephone falls back to pulling a name from the
                        // raw text, with music_pattern_2 taking precedence when both patterns
                        // match.
                        Matcher next_matcher = music_pattern_2.matcher(srData.getRawText());
                        Matcher pre_matcher = music_pattern_1.matcher(srData.getRawText());
                        String tag = "";
                        if ((next_matcher.matches() || pre_matcher.matches())) {
                            if (next_matcher.matches()) {
                                tag = next_matcher.group(1);
                            } else if (pre_matcher.matches()) {
                                tag = pre_matcher.group(1);
                            }
                        }
                        if (!TextUtils.isEmpty(tag)) {
                            // The comma-free utterance is the search key and the captured tag the
                            // name; both outcomes return the same result object, the log only
                            // marks that nothing was found.
                            if (!queryMusicItemsByKeyWords(result, rawText, tag, "")) {
                                L.d(TAG, "need help");
                                return result;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * True only when the playback source equals the literal compared here and NLU also supplies a
     * singer or a song; the source alone is not enough.
     */
    public final boolean isSearchXMLY(SRData srData) {
        if ("喜马拉雅".equalsIgnoreCase(srData.getResult().getResultObject().getPlaybackSource())) {
            if (srData.getResult().getResultObject().getSinger() != null || srData.getResult().getResultObject().getSong() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs both values, then requires focus exactly "music" (case-sensitive, unlike most focus
     * checks in this class) and intType exactly COLLECT.
     */
    public final boolean matchCollectMusic(SRData srData) {
        String focus = srData.getFocus();
        String intType = srData.getResult().getResultObject().getIntType();
        L.d(TAG, "focus is: " + focus + ", intType is: " + intType);
        return TextUtils.equals(focus, "music") && TextUtils.equals(intType, "COLLECT");
    }

    /**
     * Any one test is enough: the two next/previous patterns, a play-mode or track category with
     * "前一首" or "后一首" in the text, a full-text pattern match for cmd or cmdControl focus, or music
     * focus with intType NEXT. For cmd and cmdControl the full-text result is returned directly,
     * so the final pattern check runs only for other focuses.
     */
    public final boolean matchNextOrPreviousControl(SRData srData) {
        String rawText = srData.getRawText();
        if (!TextUtils.isEmpty(rawText)) {
            if (matcherPattern(cmd_prev_music, srData) || matcherPattern(cmd_next_music, srData)) return true;
        }

        String category = srData.getResult().getResultObject().getCategory();
        if (category != null) {
            if ((category.equalsIgnoreCase(MainApplication.getInstance().getString(R.string.speech_cmd_category_play_mode))
                    || category.equalsIgnoreCase(MainApplication.getInstance().getString(R.string.speech_cmd_category_track)))) {
                if (rawText.contains("前一首") || rawText.contains("后一首")) {
                    return true;
                }
            }
        }

        if ("cmdControl".equals(srData.getFocus()) || "cmd".equals(srData.getFocus())) {
            String s = srData.getRawText();
            return cmd_next_music.matcher(s).matches() || cmd_prev_music.matcher(s).matches();
        }
        if ("music".equals(srData.getFocus()) &&
                "NEXT".equals(srData.getResult().getResultObject().getIntType())) {
            return true;
        }
        return matcherPattern(cmd_next_music, srData) || matcherPattern(cmd_prev_music, srData);
    }

    /**
     * 上一首/下一首
     */
    private void tryNextOrPreviousControl(SlaverMusicResult result, SRData srData) {
        String name = srData.getResult().getResultObject().getName();
        String category = srData.getResult().getResultObject().getCategory();
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (null != musicPlaying) {
            String currentMusicType = musicPlaying.getCurrentMusicType();
            boolean exceptionHandled;
            // For xmly on an LHU build the method returns before any action or result is set.
            if ("xmly".equalsIgnoreCase(currentMusicType)) {
                if (Config.isLHU()) {
                    return;
                }
                exceptionHandled = xmlyMusicDispatcher.dispatchPlayException(result, srData, model);
            } else if ("local".equalsIgnoreCase(currentMusicType)) {
                exceptionHandled = localMusicDispatcher.dispatchPlayException(result, srData, model);
            } else if (QQMusicApi.getInstance(context).supportQQMusic() && "qplay".equalsIgnoreCase(currentMusicType)) {
                exceptionHandled = qqMusicDispatcher.dispatchPlayException(result, srData, model);
            } else {
                exceptionHandled = false;
            }
            boolean hasName = name != null;
            boolean isTrackCategory = category != null
                    && (category.equalsIgnoreCase(MainApplication.getInstance().getString(R.string.speech_cmd_category_play_mode))
                    || category.equalsIgnoreCase(MainApplication.getInstance().getString(R.string.speech_cmd_category_track)));
            // A name starting with "下一首" sets next directly, while "后一首" counts only inside a
            // play-mode or track category; a raw text matching cmd_next_music is enough even
            // without a name.
            boolean next = hasName && (name.startsWith("下一首") || isTrackCategory && name.contains("后一首"))
                    || matcherPattern(cmd_next_music, srData);
            boolean prev = hasName && (name.startsWith("上一首") || isTrackCategory && name.contains("前一首"))
                    || matcherPattern(cmd_prev_music, srData);
            if ("cmdControl".equals(srData.getFocus())) {
                String rawText = srData.getRawText();
                if (cmd_next_music.matcher(rawText).matches()) {
                    next = true;
                } else if (cmd_prev_music.matcher(rawText).matches()) {
                    prev = true;
                }
            }
            // Music focus with intType NEXT forces next, mirroring the same rule in
            // matchNextOrPreviousControl.
            String intType = srData.getResult().getResultObject().getIntType();
            if ("music".equals(srData.getFocus()) && "NEXT".equals(intType)) {
                next = true;
            }
            // PREV is tested first, so when both flags end up true the model records PREV.
            if (prev) {
                model.setMusicaction(MusicSpeechModel.MUSICACTION.PREV);
            } else if (next) {
                model.setMusicaction(MusicSpeechModel.MUSICACTION.NEXT);
            }
            if (!exceptionHandled) {
                result.ttsString = "";
                // An empty playing list is answered with the no-music message, except when the
                // source is qplay, which skips this check.
                if (MusicPlayingManager.get().getPlayingAudioInfoList().size() == 0
                        && !"qplay".equals(musicPlaying.getCurrentMusicType())) {
                    result.resultCode = ProcessResultCode.TTS;
                    result.ttsString = MainApplication.getInstance().getString(R.string.speech_understand_music_no_music);
                    return;
                }
                // 移动网络下提醒流量
                if (NetUtils.isMobileNetwork(context) && TrafficRemindManager.get().isNeedRemind()) {
                    if (QQMusicApi.getInstance(context).supportQQMusic() && "qplay".equalsIgnoreCase(currentMusicType)) {
                        result.ttsString = MainApplication.getInstance().getString(R.string.speech_music_not_wifi_notice_qq);
                        TrafficRemindManager.get().setSpeechRemind(true);
                    } else if (!"local".equalsIgnoreCase(currentMusicType)) {
                        result.ttsString = MainApplication.getInstance().getString(R.string.speech_music_not_wifi_notice_qq);
                        TrafficRemindManager.get().setSpeechRemind(true);
                    }
                    result.resultCode = ProcessResultCode.Succeed;
                    return;
                }
                result.resultCode = ProcessResultCode.Succeed;
            }
        }
    }

    /**
     * Only records CLOSE; doPlayAction later closes the current dispatcher and also sends command
     * 2, because CLOSE shares that branch with PAUSE.
     */
    public final void tryClose(final SlaverMusicResult result) {
        model.setMusicaction(MusicSpeechModel.MUSICACTION.CLOSE);
        result.resultCode = ProcessResultCode.Succeed;
        result.ttsString = "";
    }
    /**
     * True for a name of 暂停 or 停止, an intType PAUSE or STOP, the chat topic checked below, "停止"
     * with a help_music topic, or any text containing "暂停", so "暂停一下" already qualifies. The
     * category check and the no-patterns only matter for texts that passed none of these.
     */
    public final boolean matchPauseMusic(SRData srData) {
        String rawText = srData.getRawText();
        String topic = srData.getResult().getResultObject().getTopic();
        String name = srData.getResult().getResultObject().getName();
        String type = srData.getResult().getResultObject().getIntType();
        if (!TextUtils.isEmpty(name) && (name.equalsIgnoreCase("暂停") || name.equalsIgnoreCase("停止"))) {
            return true;
        }
        if(!TextUtils.isEmpty(type) && ("PAUSE".equalsIgnoreCase(type) || "STOP".equalsIgnoreCase(type))){
            return true;
        }
        if ("chat_抱怨_闭嘴".equalsIgnoreCase(topic)) {
            return true;
        }
        if ((("help_music".equalsIgnoreCase(topic) && rawText.indexOf("停止") != -1) || rawText.indexOf("暂停") != -1)) {
            return true;
        }
        String category = srData.getResult().getResultObject().getCategory();
        if (category != null) {
            if ((category.equalsIgnoreCase(MainApplication.getInstance().getString(R.string.speech_cmd_category_play_mode))
                    || category.equalsIgnoreCase(MainApplication.getInstance().getString(R.string.speech_cmd_category_track)))) {
                if (name != null && ("停止".equalsIgnoreCase(name) || "暂停".equalsIgnoreCase(name))) {
                    return true;
                }
            }
        }
        return matcherPattern(music_no_pattern_4, srData) || matcherPattern(music_no_pattern, srData)
                || matcherPattern(music_no_pattern_2, srData) || matcherPattern(music_no_pattern_3, srData);
    }
    /**
     * Besides recording PAUSE, a DA product (as reported by PXCForCar) also gets "暂停播放" sent at
     * once through TxzACMTools, without waiting for doAction.
     */
    public final void tryPause(final SlaverMusicResult result) {
        model.setMusicaction(MusicSpeechModel.MUSICACTION.PAUSE);
        result.resultCode = ProcessResultCode.Succeed;
        result.ttsString = "";
        PXCService pxcService = PXCService.getInstance(context);
        if (pxcService.getPXCForCar().isDAProduct()) {
            TxzACMTools.getInstance(context).doAction("暂停播放");
        }
    }
    /**
     * Accepts help_music with 继续 or 开始, cmd focus with intType PLAY, a name equal to "播放", a
     * play-mode or track category named 开始 or 恢复, or a bare "播放一首"-style text. Otherwise it
     * extracts a tag with the two song patterns and accepts only generic tags, so "我想听音乐" (tag
     * "音乐") counts as plain play while "我想听小星星" (tag "小星星") does not.
     */
    public final boolean matchPlayMusic(SRData srData) {
        String topic = srData.getResult().getResultObject().getTopic();
        String rawText = srData.getRawText();
        if ("help_music".equalsIgnoreCase(topic) && (rawText.contains("继续") || rawText.contains("开始"))) {
            return true;
        }

        String focus = srData.getFocus();
        String intType = srData.getResult().getResultObject().getIntType();
        if (("cmd".equals(focus)) && "PLAY".equals(intType)) {//对应具体操作
            return true;
        }
        String name = srData.getResult().getResultObject().getName();
        if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase("播放")) {//对应具体操作
            return true;
        }
        // Differs from the check above by reading the focus from the result object instead of
        // srData and by also requiring "播放" in the text.
        if (("PLAY".equalsIgnoreCase(srData.getResult().getResultObject().getIntType())) && "cmd".equalsIgnoreCase(srData.getResult().getFocus()) && rawText.contains("播放")) {
            return true;
        }

        String category = srData.getResult().getResultObject().getCategory();
        if (category != null) {
            if ((category.equalsIgnoreCase(MainApplication.getInstance().getString(R.string.speech_cmd_category_play_mode))
                    || category.equalsIgnoreCase(MainApplication.getInstance().getString(R.string.speech_cmd_category_track)))) {
                if (name != null && ("开始".equalsIgnoreCase(name) || "恢复".equalsIgnoreCase(name))) {
                    return true;
                }
            }
        }

        String tag = "";
        Matcher next_matcher = music_pattern_2.matcher(srData.getRawText());
        Matcher pre_matcher = music_pattern_1.matcher(srData.getRawText());
        Matcher playMatcher = text_play.matcher(srData.getRawText());
        if (next_matcher.matches() || pre_matcher.matches()) {
            if (next_matcher.matches()) {
                tag = next_matcher.group(1);
            } else if (pre_matcher.matches()) {
                tag = pre_matcher.group(1);
            }
        }
        // text_play must match the whole text, so "播放一首" passes but "播放一首歌" does not.
        if (playMatcher.matches()) {
            return true;
        }
        // 单纯的播放音乐，开始播放音乐
        boolean openMusic = cmd_open_music.matcher(rawText).matches() || "回复音乐播放".equalsIgnoreCase(rawText)
                || "音乐播放继续".equalsIgnoreCase(rawText) || "播放音乐".equalsIgnoreCase(tag) || "音乐".equalsIgnoreCase(tag)
                || "歌曲".equalsIgnoreCase(tag) || "歌".equalsIgnoreCase(tag);
        // A play operation with a generic name, or the exact phrase "随便听听", also counts as a plain
        // play request.
        boolean playByName = ("play".equalsIgnoreCase(srData.getResult().getAction().getOperation())
                && ("播放音乐".equalsIgnoreCase(name) || "音乐".equalsIgnoreCase(name) || "歌曲".equalsIgnoreCase(name) || "歌".equalsIgnoreCase(name))) || "随便听听".equalsIgnoreCase(rawText);
        return openMusic || playByName;

    }

    /**
     * Handles a follow-up only when its focus is neither music nor cmd, reusing the kind of kept
     * query from getKeepSRDataType: after a name query the whole text is searched as a name; after
     * a singer query the text, or the part captured by SpeechUtils.multi_select_pattern2, is
     * searched as a singer. Every path updates lastProcessTime.
     */
    public final boolean tryQueryMusicItemsByKey(SlaverMusicResult result, SRData srData) {
        if (!"music".equalsIgnoreCase(srData.getFocus()) && !"cmd".equalsIgnoreCase(srData.getFocus())) {
            //根据上一次意图查询这次的内容
            switch (getKeepSRDataType()) {
                case 0:
                    boolean res = queryMusicItemsByKeyWords(result, srData.getRawText(), srData.getRawText(), "");
                    lastProcessTime = System.currentTimeMillis();
                    return res;
                case 1:
                    Matcher matcher = SpeechUtils.multi_select_pattern2.matcher(srData.getRawText());
                    String p = "";
                    if (matcher.find()) {
                        p = matcher.group(1);
                    }
                    if (TextUtils.isEmpty(p)) p = srData.getRawText();
                    res = queryMusicItemsByKeyWords(result, srData.getRawText(), "", p);
                    lastProcessTime = System.currentTimeMillis();
                    return res;
                default:
                    res = queryMusicItemsByKeyWords(result, srData.getRawText(), srData.getRawText(), "");
                    lastProcessTime = System.currentTimeMillis();
                    return res;
            }
        }
        return false;
    }

    /**
     * 本地或者QQ中是否存在该歌名或歌词
     * 优先级，QQ音乐->本地音乐
     */
    public final boolean queryMusicItemsByKeyWords(SlaverMusicResult result, String key, String key1, String key2) {
        if (QQMusicApi.getInstance(context).supportQQMusic() && qqMusicDispatcher.search(key, key1, key2, model, result)) {
            if (!supportNiVoice()) {
                getCurrentMusicDispatcher().pauseCarResumeIfNeed(model);
                return true;
            }
        }
        if (localMusicDispatcher.search(key, key1, key2, model, result)) {
            getCurrentMusicDispatcher().pauseCarResumeIfNeed(model);
            return true;
        }
        return false;
    }

    /**
     * 根据名称或歌手名进行查询
     */
    public final boolean tryQueryByNameOrSinger(SlaverMusicResult result, SRData srData) {
        String rawText = srData.getRawText();
        try {
            keepSRData = srData;
            lastProcessTime = System.currentTimeMillis();

            String name = srData.getResult().getResultObject().getName();
            if (name == null || name.length() == 0) {
                name = srData.getResult().getResultObject().getSong();
            }
            String singer = srData.getResult().getResultObject().getSinger();
            String operation = srData.getResult().getAction().getOperation();

            if (!TextUtils.isEmpty(name)) {
                //播放音乐
                return queryMusicItemsByKeyWords(result, srData.getRawText(), name, singer);
            } else {
                if (TextUtils.isEmpty(singer)) {
                    Matcher next_matcher = music_pattern_2.matcher(srData.getRawText());
                    Matcher pre_matcher = music_pattern_1.matcher(srData.getRawText());
                    if (next_matcher.matches() || pre_matcher.matches()) {
                        if (next_matcher.matches()) {
                            name = next_matcher.group(1);
                        } else if (pre_matcher.matches()) {
                            name = pre_matcher.group(1);
                        }
                        return queryMusicItemsByKeyWords(result, srData.getRawText(), name, "");
                    }
                    if ("play".equalsIgnoreCase(operation)) {
                        if (rawText.contains("不要") || rawText.contains("不想") || rawText.contains("别放") || rawText.contains("停止")) {
                            tryPause(result);
                        } else {
                            tryPlayOrderly(result, srData);
                        }
                    }
                    return true;
                } else if ("play".equalsIgnoreCase(operation) || "search".equalsIgnoreCase(operation)) {
                    return queryMusicItemsByKeyWords(result, srData.getRawText(), "", singer);
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        Matcher next_matcher = music_pattern_2.matcher(srData.getRawText());
        Matcher pre_matcher = music_pattern_1.matcher(srData.getRawText());
        String tag = "";
        if ((next_matcher.matches() || pre_matcher.matches())) {
            if (next_matcher.matches()) {
                tag = next_matcher.group(1);
            } else if (pre_matcher.matches()) {
                tag = pre_matcher.group(1);
            }
        }
        if (!TextUtils.isEmpty(tag)) {
            try {
                return queryMusicItemsByKeyWords(result, rawText, tag, "");
            } catch (Exception e) {
                L.e(TAG, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Returns 0 when the kept query had a name, 1 when it had only a singer, and -1 when nothing
     * is kept, neither is set, or reading the result throws.
     */
    public final int getKeepSRDataType() {
        //是否是查询或者播放音乐或者单纯的其余查询
        if (keepSRData != null) {
            try {
                if (!TextUtils.isEmpty(keepSRData.getResult().getResultObject().getName())) {
                    return 0;
                }
                if (!TextUtils.isEmpty(keepSRData.getResult().getResultObject().getSinger())) {
                    return 1;
                }
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }
        return -1;
    }

    /**
     * Clears the shared model between sessions because both classification and doAction read it;
     * the TxzMusicTools session is renewed only once initSlaverTools has created the tools.
     */
    @Override
    public void newSession() {
        super.newSession();
        L.d(TAG, "newSession");
        model.reset();
        if (this.txzMusicTools != null) this.txzMusicTools.newSession();
    }

    @Override
    public String getExecutableString(Context context) {
        return super.getExecutableString(context);
    }

    @NonNull
    @Override
    public String getHelpTips(boolean isNightStyle) {
        return MainApplication.getInstance().getString(R.string.speech_idle_music);
    }

    /**
     * Handles wake-word phrases: the model is cleared first, and anything is done only while a
     * MusicPlaying exists and the VoicePresenter is not alive. Pause is tested first; "继续播放" and
     * "播放音乐" resume unless the original player is playing, in which case they fall through to the
     * next/previous checks, match neither, and the result stays None.
     */
    @Override
    public ProcessResult dispatchMvw(String rawText) {
        model.setMusicaction(MusicSpeechModel.MUSICACTION.DEFAULT);
        model.setSourceAction(0);
        model.setKeyWord("");
        SlaverMusicResult result = new SlaverMusicResult();
        if (MusicPlayingManager.get().getMusicPlaying() != null && !VoicePresenter.getPresenter().isAlive()) {
            if (pause_music.matcher(rawText).matches()) {
                result.resultCode = ProcessResultCode.Succeed;
                model.setSourceAction(0);
                model.setMusicaction(MusicSpeechModel.MUSICACTION.PAUSE);
                return result;
            } else if ("继续播放".equalsIgnoreCase(rawText) || "播放音乐".equalsIgnoreCase(rawText)) {
                if (!MusicPlayerStatusManager.isOriginalPlaying()) {
                    model.setSourceAction(0);
                    tryPlayContinueByMvw(result, rawText);
                    return result;
                } else {
                    L.d(TAG, "isOriginalPlaying = true");
                }
            }
            if (play_next.matcher(rawText).matches()) {
                model.setSourceAction(0);
                model.setMusicaction(MusicSpeechModel.MUSICACTION.DEFAULT);
                tryNextOrPreviousControlByMvw(result, 2);
                return result;
            } else if (play_pre.matcher(rawText).matches()) {
                model.setSourceAction(0);
                model.setMusicaction(MusicSpeechModel.MUSICACTION.DEFAULT);
                tryNextOrPreviousControlByMvw(result, 1);
                return result;
            }
        }
        return result;
    }

    /**
     * Sorts fixed phrases into 2, 3 or 4 in a fixed order and defers everything else to the base
     * class; the first matching group decides. Some answers depend on state, such as loop-mode
     * phrases giving 4 while the original player plays. Two branches also set
     * MusicPlayerStatusManager's last change source to "ASR" when qplay is current, so the method
     * is not a pure query.
     */
    @Override
    public int isConflictWord(boolean isWordFromSpeech, String rawText) {
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (PLAY_PAUSE.matcher(rawText).matches() || STOP.matcher(rawText).matches()) {//暂停
            return 3;
        }
        if(SEARCH.matcher(rawText).matches() || POP_ITEM_SONG_LISG.matcher(rawText).matches() || POP_ITEM_FOLDER.matcher(rawText).matches()
                || POP_ITEM_SCAN.matcher(rawText).matches()|| OPEN_CLOSE_FAVOR_RADIO.matcher(rawText).matches()
        || CLOSE_MEDIA.matcher(rawText).matches()|| LOCAL_MUSIC.matcher(rawText).matches() || CLOSE_MUSIC.matcher(rawText).matches() || OPEN_PLAYER.matcher(rawText).matches()){
            return 2;
        }
        if(LIST_LOOP.matcher(rawText).matches() || SINGLE.matcher(rawText).matches() || RANDOM.matcher(rawText).matches()
                ){
            if(MusicPlayerStatusManager.isOriginalPlaying()){
                return 4;
            }
            return 3;
        }
        if(OPEN_RADIO.matcher(rawText).matches() || EXIT_RADIO.matcher(rawText).matches() || SELECT_CHANNEL.matcher(rawText).matches()
                || CLOSE_BLUETOOTH_MUSIC.matcher(rawText).matches()|| PLAY_BLUETOOTH.matcher(rawText).matches() ) {
            if (PLAY_BLUETOOTH.matcher(rawText).matches()) {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null && TextUtils.equals("qplay", musicPlaying.getCurrentMusicType())) {
                    MusicPlayerStatusManager.setmLastChangeStatFrom("ASR");
                }
            }
            return 3;
        }
        // Speech-originated words always get 3 here, before the visible-music-page test is made.
        if(PRE_RADIO.matcher(rawText).matches() || NEXT_RADIO.matcher(rawText).matches()){
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (isWordFromSpeech) {
                return 3;
            }
            if (isNeedSeeingSay()) {
                return 4;
            }
            return 3;
        }
        if(FAVOR.matcher(rawText).matches() || UNFAVOR.matcher(rawText).matches() || CLOSE_XMLY_SUBSCRIBE.matcher(rawText).matches()
        || CLOSE_XMLY_FAVOR.matcher(rawText).matches()){
            return 2;
        }

        // PLAY_MUSIC is ignored on virtual-map and Ni products, so such texts continue to the
        // remaining checks and possibly the base class.
        if (PLAY_MUSIC.matcher(rawText).matches() && !pxcForCar.isVirtualMap() && !pxcForCar.isNiProduct()) {
            if (isWordFromSpeech) {
                return 4;
            }
            return 2;
        }
        // For speech input: PLAY gives 3 while a Bluetooth A2DP or headset connection exists, then
        // 4 while the original player plays, then 3 if any MusicPlaying exists; with no
        // MusicPlaying the error is logged and the text continues to the last checks.
        if (PLAY_NEXT.matcher(rawText).matches() || PLAY_PRE.matcher(rawText).matches() || PLAY.matcher(rawText).matches()) {
            if (!isWordFromSpeech) {
                if (isNeedSeeingSay()) {
                    return 4;
                }
                return 3;
            } else {
                if (PLAY.matcher(rawText).matches() && BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
                    return 3;
                }
                if (MusicPlayerStatusManager.isOriginalPlaying()) {
                    return 4;
                }
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if(musicPlaying != null){
                    if (TextUtils.equals(musicPlaying.getCurrentMusicType(), "qplay")) {
                        MusicPlayerStatusManager.setmLastChangeStatFrom("ASR");
                    }
                    return 3;
                }
                L.e(TAG, "isConflictWord musicPlaying null");
            }
        }
        if(PAUSE_CLOSE_MUSIC.matcher(rawText).matches()){
            return 2;
        }
        return super.isConflictWord(isWordFromSpeech, rawText);
    }

    /**
     * True when the topmost layer other than the speech layer is one of the music pages: the QQ,
     * xmly, local or radio list, or the playing page.
     */
    private boolean isNeedSeeingSay() {
       Layer topExcludeSpeech = LayerManager.get().getTopExcludeSpeech();
        if (topExcludeSpeech instanceof QQMusicFragmentLayer || topExcludeSpeech instanceof XmlyMusicFragmentLayer||
                topExcludeSpeech instanceof LocalMusicFragmentLayer || topExcludeSpeech instanceof RadioMusicFragmentLayer
                || topExcludeSpeech instanceof MusicPlayingLayer) {
           return true;
       }
        return false;
    }

    /**
     * Switches play mode using keywords from string resources, by current source: sequential (loop
     * or sequential keywords), single loop, then random, tested in that order. Only qplay calls
     * dispatchPlayException at once, and local lets disPatchPermissionException answer first.
     * Returns false when nothing plays or the text is empty, and true only for other sources,
     * which get an unsupported-mode message.
     */
    public final boolean tryHandlePlayOrder(SlaverMusicResult result, SRData srData){
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        String rawText = srData.getRawText();
        if (musicPlaying == null || TextUtils.isEmpty(rawText)) return false;

        String currentMusicType = musicPlaying.getCurrentMusicType();

        if (QQMusicApi.getInstance(context).supportQQMusic() && "qplay".equalsIgnoreCase(currentMusicType)) {
            //QQ音乐
            if (rawText.contains(context.getString(R.string.speech_cmd_music_loop)) || rawText.contains(context.getString(R.string.speech_cmd_music_seq_loop))
                    || rawText.contains(context.getString(R.string.speech_cmd_music_sequential)) ||rawText.contains(context.getString(R.string.speech_cmd_music_sequential_1)) ) {
                model.setMusicaction(MusicSpeechModel.MUSICACTION.SEQUENTIAL);
                result.resultCode = ProcessResultCode.Succeed;
                result.ttsString = String.format(context.getString(R.string.speech_music_mode_switch), context.getString(R.string.speech_cmd_music_sequential));
                qqMusicDispatcher.dispatchPlayException(result, srData, model);
            } else if ( rawText.contains(context.getString(R.string.speech_cmd_music_sin_loop))) {
                model.setMusicaction(MusicSpeechModel.MUSICACTION.SINGLE);
                result.resultCode = ProcessResultCode.Succeed;
                result.ttsString = String.format(context.getString(R.string.speech_music_mode_switch), context.getString(R.string.speech_cmd_music_sin_loop));
                qqMusicDispatcher.dispatchPlayException(result, srData, model);
            } else if(rawText.contains(context.getString(R.string.speech_cmd_music_random))) {
                model.setMusicaction(MusicSpeechModel.MUSICACTION.RANDOM);
                result.resultCode = ProcessResultCode.Succeed;
                result.ttsString = String.format(context.getString(R.string.speech_music_mode_switch), context.getString(R.string.speech_cmd_music_random));
                qqMusicDispatcher.dispatchPlayException(result, srData, model);
            }
        } else if ("xmly".equalsIgnoreCase(currentMusicType)) {
            //喜马拉雅
            if (rawText.contains(context.getString(R.string.speech_cmd_music_loop)) || rawText.contains(context.getString(R.string.speech_cmd_music_seq_loop)) || rawText.contains(context.getString(R.string.speech_cmd_music_sequential)) ||rawText.contains(context.getString(R.string.speech_cmd_music_sequential_1)) ) {
                model.setMusicaction(MusicSpeechModel.MUSICACTION.SEQUENTIAL);
                result.resultCode = ProcessResultCode.Succeed;
                result.ttsString = String.format(context.getString(R.string.speech_music_mode_switch), context.getString(R.string.speech_cmd_music_sequential));
            } else if ( rawText.contains(context.getString(R.string.speech_cmd_music_sin_loop))) {
                model.setMusicaction(MusicSpeechModel.MUSICACTION.SINGLE);
                result.resultCode = ProcessResultCode.Succeed;
                result.ttsString = String.format(context.getString(R.string.speech_music_mode_switch), context.getString(R.string.speech_cmd_music_sin_loop));
            } else if(rawText.contains(context.getString(R.string.speech_cmd_music_random))) {
                model.setMusicaction(MusicSpeechModel.MUSICACTION.RANDOM);
                result.resultCode = ProcessResultCode.Succeed;
                result.ttsString = String.format(context.getString(R.string.speech_music_mode_switch), context.getString(R.string.speech_cmd_music_random));
            }
        } else if ("local".equalsIgnoreCase(currentMusicType)) {
            //本地音乐
            if (rawText.contains(context.getString(R.string.speech_cmd_music_loop)) || rawText.contains(context.getString(R.string.speech_cmd_music_seq_loop)) || rawText.contains(context.getString(R.string.speech_cmd_music_sequential)) || rawText.contains(context.getString(R.string.speech_cmd_music_sequential_1))) {
                if (!localMusicDispatcher.disPatchPermissionException(result, model)) {
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.SEQUENTIAL);
                    result.resultCode = ProcessResultCode.Succeed;
                    result.ttsString = String.format(context.getString(R.string.speech_music_mode_switch), context.getString(R.string.speech_cmd_music_sequential));
                }
            } else if ( rawText.contains(context.getString(R.string.speech_cmd_music_sin_loop))) {
                if (!localMusicDispatcher.disPatchPermissionException(result, model)) {
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.SINGLE);
                    result.resultCode = ProcessResultCode.Succeed;
                    result.ttsString = String.format(context.getString(R.string.speech_music_mode_switch), context.getString(R.string.speech_cmd_music_sin_loop));
                }
            } else if(rawText.contains(context.getString(R.string.speech_cmd_music_random)) && !localMusicDispatcher.disPatchPermissionException(result, model)) {
                model.setMusicaction(MusicSpeechModel.MUSICACTION.RANDOM);
                result.resultCode = ProcessResultCode.Succeed;
                result.ttsString = String.format(context.getString(R.string.speech_music_mode_switch), context.getString(R.string.speech_cmd_music_random));
            }
        }else{
            //其他音源不支持切换播放模式
            if (!rawText.contains(context.getString(R.string.speech_cmd_music_loop)) && !rawText.contains(context.getString(R.string.speech_cmd_music_seq_loop)) && !rawText.contains(context.getString(R.string.speech_cmd_music_sequential)) && !rawText.contains(context.getString(R.string.speech_cmd_music_sequential_1))
                    && !rawText.contains(context.getString(R.string.speech_cmd_music_sin_loop)) && !rawText.contains(context.getString(R.string.speech_cmd_music_random))) return false;
            // Picks the first keyword found in the order loop, seq_loop, sequential, sequential_1,
            // sin_loop; random is used without testing because the guard above ensured one of the
            // six is present. It replaces "###" in the message.
            String tmp = rawText.contains(context.getString(R.string.speech_cmd_music_loop)) ? context.getString(R.string.speech_cmd_music_loop) : rawText.contains(context.getString(R.string.speech_cmd_music_seq_loop))? context.getString(R.string.speech_cmd_music_seq_loop):
                    rawText.contains(context.getString(R.string.speech_cmd_music_sequential))? context.getString(R.string.speech_cmd_music_sequential):rawText.contains(context.getString(R.string.speech_cmd_music_sequential_1))? context.getString(R.string.speech_cmd_music_sequential_1)
                            : rawText.contains(context.getString(R.string.speech_cmd_music_sin_loop)) ? context.getString(R.string.speech_cmd_music_sin_loop) : context.getString(R.string.speech_cmd_music_random);
            result.resultCode = ProcessResultCode.Succeed;
            result.ttsString = context.getString(R.string.speech_understand_music_unsupport_model_source).replace("###", tmp);
            return true;
        }
        return false;
    }

    /**
     * Resumes the current source. An empty type goes to QQ when QQ music is supported and
     * otherwise to the default dispatcher; xmly and radio are skipped on LHU builds, leaving the
     * result untouched, and nothing happens without a MusicPlaying.
     */
    private void tryPlayOrderly(SlaverMusicResult result, SRData srData) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (null != musicPlaying) {
            String currentMusicType = musicPlaying.getCurrentMusicType();
            if ("local".equalsIgnoreCase(currentMusicType)) {
                //本地音乐
                model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
                model.setSourceAction(0);
                localMusicDispatcher.dispatchPlay(result, srData, model);
            } else if (QQMusicApi.getInstance(context).supportQQMusic() && ("qplay".equalsIgnoreCase(currentMusicType) || TextUtils.isEmpty(currentMusicType))) {
                //QQ音乐
                model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
                model.setSourceAction(1);
                qqMusicDispatcher.dispatchPlay(result, srData, model);
            } else if ("xmly".equalsIgnoreCase(currentMusicType)) {
                //喜马拉雅
                if(!Config.isLHU()){
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
                    model.setSourceAction(32);
                    xmlyMusicDispatcher.dispatchPlay(result, srData, model);
                }

            } else if ("radio".equalsIgnoreCase(currentMusicType)) {
                if(!Config.isLHU()){
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
                    model.setSourceAction(16);
                    radioMusicDispatcher.dispatchPlay(result, srData, model);
                }
            } else {


                defaultMusicDispatcher.dispatchPlay(result, srData, model);
            }
        }
    }

    /**
     * Same source selection as tryPlayOrderly, but for wake-word input each dispatcher's
     * dispatchPlayContinueByMvW receives the raw text instead of SRData.
     */
    public final void tryPlayContinueByMvw(SlaverMusicResult result, String rawText) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (null != musicPlaying) {
            String musicType = musicPlaying.getCurrentMusicType();
            L.d(TAG, "tryPlayContinueByMvw musicType = " + musicType);
            if ("local".equalsIgnoreCase(musicType)) {
                //本地音乐
                model.setSourceAction(0);
                model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
                localMusicDispatcher.dispatchPlayContinueByMvW(result, rawText, model);
            } else if (QQMusicApi.getInstance(context).supportQQMusic() && ("qplay".equalsIgnoreCase(musicType) || TextUtils.isEmpty(musicType))) {
                //QQ音乐
                model.setSourceAction(1);
                model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
                qqMusicDispatcher.dispatchPlayContinueByMvW(result, rawText, model);
            } else if ("xmly".equalsIgnoreCase(musicType)) {
                //喜马拉雅
                if(!Config.isLHU()){
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
                    model.setSourceAction(32);
                    xmlyMusicDispatcher.dispatchPlayContinueByMvW(result, rawText, model);
                }
            } else if ("radio".equalsIgnoreCase(musicType)) {
                //电台
                if(!Config.isLHU()){
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
                    model.setSourceAction(16);
                    radioMusicDispatcher.dispatchPlayContinueByMvW(result, rawText, model);
                }

            } else {
                defaultMusicDispatcher.dispatchPlayContinueByMvW(result, rawText, model);
            }
        }
    }

    /**
     * action is 2 for next and 1 for previous, as passed by dispatchMvw. With an empty type the
     * result is marked Succeed while the action stays DEFAULT, so doPlayAction returns at once;
     * radio has no branch and goes to the default dispatcher.
     */
    public final void tryNextOrPreviousControlByMvw(final SlaverMusicResult result, int action) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (null != musicPlaying) {
            String musicType = musicPlaying.getCurrentMusicType();
            if(TextUtils.isEmpty(musicType)){//没有音源类型时不处理上一首和下一首
                result.resultCode = ProcessResultCode.Succeed;
                model.setMusicaction(MusicSpeechModel.MUSICACTION.DEFAULT);
                return ;
            }
            if ("local".equalsIgnoreCase(musicType)) {
                //本地音乐
                localMusicDispatcher.dispatchPlayNextOrPreByMvW(result, action, model);
            } else if (QQMusicApi.getInstance(context).supportQQMusic() && "qplay".equalsIgnoreCase(musicType)) {
                //QQ音乐
                qqMusicDispatcher.dispatchPlayNextOrPreByMvW(result, action, model);
            } else if ("xmly".equalsIgnoreCase(musicType)) {
                //喜马拉雅
                if(!Config.isLHU()){
                    xmlyMusicDispatcher.dispatchPlayNextOrPreByMvW(result, action, model);
                }
            } else {
                defaultMusicDispatcher.dispatchPlayNextOrPreByMvW(result, action, model);
            }
        }
    }

    /**
     * 音乐处理结果
     */
    public class SlaverMusicResult extends ProcessResult {

        public String ttsString;
        /**
         * Starts as None, which process leaves in place for utterances it does not handle.
         */
        @NonNull
        public ProcessResultCode resultCode = ProcessResultCode.None;
        public Object object;
        public int selectIndex = -1;
        /**
         * 标记是否要退出对话交互
         */
        public boolean exit = true;
        /**
         * 对话框中的页数
         */
        public int page;

        @Override
        public int getRefreshPage() {
            return page;
        }

        /**
         * 返回对话框中选中的序号
         *
         * @return -1表示未选中
         */
        @Override
        public int getSelectedIndexFromDialog() {
            return selectIndex;
        }

        @Override
        public String getTTS() {
            return ttsString;
        }

        @NonNull
        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        @Override
        public Object getObject() {
            return object;
        }

        /**
         * Returns the outer slaver's musicCustomItem, which renders list rows with a one-based
         * index.
         */
        @Nullable
        @Override
        public SpeechConstant.CustomItem getCustomItem() {
            return musicCustomItem;
        }

        @Override
        public boolean isReplaceFragment() {
            return false;
        }

        /**
         * 标记是否要退出对话交互
         */
        @Override
        public boolean isExit() {
            return exit;
        }

        public void setExit(boolean exit) {
            this.exit = exit;
        }

        /**
         * Executes what process or dispatchMvw stored in the model. Permission actions start the
         * permission check and stop; favour and unfavour go to the xmly or qplay dispatcher.
         * Otherwise source-action values pick xmly, radio or, with QQ supported, QQ, each
         * receiving the model once runOnVoiceDestroy runs it; any other combination runs
         * doPlayAction at once.
         */
        @Override
        public void doAction() {
            // Captured now, so the deferred callbacks use the state from the moment doAction ran
            // instead of reading the presenter later.
            boolean isFromVoice = VoicePresenter.getPresenter().isAlive();
            L.e(TAG, "doAction() isFromVoice = " + isFromVoice);
            // Held in a final local so the lambdas below use this action even if the model changes
            // before they run.
            final MusicSpeechModel.MUSICACTION musicaction = model.getMusicaction();
            if (musicaction == MusicSpeechModel.MUSICACTION.LOCATION_PERMISSION) {
                PermissionCheck.startCheckPermission(6);
                return;
            } else if (musicaction == MusicSpeechModel.MUSICACTION.SDCARD_PERMISSION) {
                // On success the local audio list is re-initialised first, then the grant for
                // permission 16 is announced.
                PermissionCheck.startCheckPermission(16, success -> {
                    if (success) {
                        //重新初始化本地音乐列表
                        MusicUtils.checkInitLocalAudioList();
                        DynamicPermissionManager.getManager().notifyPermissionGrant(16);
                    }
                });
                return;
            }

            // The favour branch reads the current type without a null test, unlike the unfavour
            // branch below.
            if (model.getMusicaction() == MusicSpeechModel.MUSICACTION.FAVOR_MUSIC) {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if ("xmly".equalsIgnoreCase(musicPlaying.getCurrentMusicType())) {
                    xmlyMusicDispatcher.favorOrUnFavor(true, this);
                }
                if ("qplay".equalsIgnoreCase(musicPlaying.getCurrentMusicType())) {
                    // The QQ favour call waits for runOnVoiceDestroy, whereas xmly is called
                    // directly.
                    runOnVoiceDestroy(() -> qqMusicDispatcher.favorOrUnFavor(true, SlaverMusicResult.this));
                }
                return;
            } else if (model.getMusicaction() == MusicSpeechModel.MUSICACTION.UNFAVOR_MUSIC) {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (null != musicPlaying) {
                    if ("xmly".equalsIgnoreCase(musicPlaying.getCurrentMusicType())) {
                        xmlyMusicDispatcher.favorOrUnFavor(false, this);
                    }
                    if ("qplay".equalsIgnoreCase(musicPlaying.getCurrentMusicType())) {
                        runOnVoiceDestroy(() -> qqMusicDispatcher.favorOrUnFavor(false, SlaverMusicResult.this));
                    }
                }
                return;
            }

            if (model.containAction(2) || model.containAction(1024)
                    || model.containAction(32) || model.containAction(64)
                    || model.containAction(128)) {
                // Any original playback is stopped unless the action includes 2; the goal string
                // is only logged.
                if (!model.containAction(2)) setOriginPlayState("xmly");
                // doPlayAction is handed to the xmly dispatcher as its callback, so the broadcast
                // command can still follow with the captured action and origin.
                runOnVoiceDestroy(() -> xmlyMusicDispatcher.dispatchAction(model, () -> doPlayAction(musicaction, isFromVoice)));
                return;
            } else if (model.containAction(16) || model.containAction(512)) {
                //打开电台
                setOriginPlayState("radio");
                // Radio values 16 and 512 skip doPlayAction entirely; radioMusicDispatcher.play
                // receives the model directly.
                runOnVoiceDestroy(() -> radioMusicDispatcher.play(model));
                return;
            } else if (QQMusicApi.getInstance(context).supportQQMusic() && (model.containAction(1) || model.containAction(4) || model.containAction(8))) {
                // For QQ, original playback is stopped only when the action is PLAY.
                if (musicaction == MusicSpeechModel.MUSICACTION.PLAY) {
                    setOriginPlayState("qplay");
                }
                runOnVoiceDestroy(() -> qqMusicDispatcher.dispatchAction(model, () -> doPlayAction(musicaction, isFromVoice)));
                return;
            }
            doPlayAction(musicaction, isFromVoice);
        }

        /**
         * DEFAULT does nothing. QUERY plays the search results stored in the model once the voice
         * UI has gone: QQ songs when QQ is supported and the model type is 55, otherwise the album
         * and track list via executePlayMusic. Every other action becomes an integer command on
         * the "bc_when_asr_play" intent, e.g. NEXT gives 3 and PREV 4.
         */
        public final void doPlayAction(MusicSpeechModel.MUSICACTION musicaction, boolean isFromVoice) {
            L.e(TAG, "doPlayAction()  musicaction = " + musicaction);
            if (musicaction == MusicSpeechModel.MUSICACTION.DEFAULT) return;
            if (musicaction == MusicSpeechModel.MUSICACTION.CLOSE) {
                // CLOSE also continues into the else branch below and is sent as command 2, the
                // same as PAUSE.
                runOnVoiceDestroy(() -> getCurrentMusicDispatcher().close());
            }
            if (musicaction == MusicSpeechModel.MUSICACTION.QUERY) {
                if (MusicPlayerStatusManager.isOriginalPlaying()) MusicPlayerStatusManager.setOriginalPlaying(false, "ASR");

                runOnVoiceDestroy(() -> {
                    if (QQMusicApi.getInstance(context).supportQQMusic() && model.getType() == 55) {
                        executePlayQQMusic("ASR");
                    } else {
                        executePlayMusic();
                    }
                });
            } else {
                Intent intent = new Intent();
                intent.setAction("bc_when_asr_play");
                intent.putExtra("music_action_from", isFromVoice ? "music_action_from_voice" : "music_action_from_mvw");
                // Stays -1 for any action not listed below and is sent that way.
                int cmd = -1;
                if (musicaction == MusicSpeechModel.MUSICACTION.NEXT) {
                    cmd = 3;
                } else if (musicaction == MusicSpeechModel.MUSICACTION.PREV) {
                    cmd = 4;
                } else if (musicaction == MusicSpeechModel.MUSICACTION.PLAY) {
                    // A PLAY whose source action includes 1 gives 21 when QQ is supported, one
                    // including 256 gives 22, and any other PLAY gives 1.
                    if (QQMusicApi.getInstance(context).supportQQMusic() && model.containAction(1)) {
                        cmd = 21;
                    } else if (model.containAction(256)) {
                        cmd = 22;
                    } else {
                        cmd = 1;
                    }
                } else if (musicaction == MusicSpeechModel.MUSICACTION.PAUSE || musicaction == MusicSpeechModel.MUSICACTION.CLOSE) {
                    cmd = 2;
                } else if (musicaction == MusicSpeechModel.MUSICACTION.RANDOM) {
                    cmd = 5;
                } else if (musicaction == MusicSpeechModel.MUSICACTION.SEQUENTIAL) {
                    cmd = 13;
                } else if (musicaction == MusicSpeechModel.MUSICACTION.PLAY_ALL) {
                    cmd = 20;
                } else if (musicaction == MusicSpeechModel.MUSICACTION.SINGLE) {
                    cmd = 15;
                }
                intent.putExtra("music_action", cmd);

                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                // For the commands that start playback (1, 5, 3, 4 and 20) the last audio-start
                // configuration is resent to the car when applicable, QQMusicApi is paused if it
                // is playing, and the original-playing flag is cleared with source "ASR".
                if (cmd == 1 || cmd == 5 || cmd == 3 || cmd == 4 || cmd == 20) {
                    //开始播放 随机播放 下一首 上一首 播放全部
                    sendRequestAudioFocus();
                    L.d(TAG, "isOriginalPlaying = " + MusicPlayerStatusManager.isOriginalPlaying());
                    if (MusicPlayerStatusManager.isOriginalPlaying()) {
                        if (QQMusicApi.getInstance(context).isPlaying()) {
                            QQMusicApi.getInstance(context).pause("ASR");
                        }
                        MusicPlayerStatusManager.setOriginalPlaying(false, "ASR");
                    }
                } else if (cmd == 2) {
                    //暂停
                    if (MusicPlayerStatusManager.isOriginalPlaying()) {
                        if (QQMusicApi.getInstance(context).isPlaying()) {
                            QQMusicApi.getInstance(context).pause("ASR");
                        }
                        MusicPlayerStatusManager.setOriginalPlaying(false, "ASR");
                    }
                } else if (cmd == 22 ) {
                    if (musicPlaying != null && TextUtils.equals("qplay", musicPlaying.getCurrentMusicType())) {
                        MusicPlayerStatusManager.setOriginalPlayingByQQMusic(false, "ASR");
                    }
                    if (MusicPlayerStatusManager.isOriginalPlaying()) {
                        MusicPlayerStatusManager.setOriginalPlaying(false, "ASR");
                    }
                }
                // The intent is not broadcast through the system: it is handed straight to
                // MusicPlayerStatusManager's receiver with a delay of 200 passed to executeDelay,
                // after the voice UI has gone, and dropped if that receiver is null.
                runOnVoiceDestroy(() -> CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> {
                    MusicPlaying currentMusicPlaying = MusicPlayingManager.get().getMusicPlaying();
                    List<AudioInfo> audioInfoList = currentMusicPlaying != null ? currentMusicPlaying.getAudioInfoList() : null;
                    BroadcastReceiver broadcastReceiver = MusicPlayerStatusManager.getInstance(context).getBroadcastReceiver();
                    if (broadcastReceiver != null)
                        broadcastReceiver.onReceive(context, intent);
                }, 200));
            }
        }

        /**
         * Acts only when PXCForCar reports phone music audio sent down to the car; the last
         * ECP_P2C_AUDIO_START config, if any was recorded, is passed to addSendCmdIfConnected.
         */
        public final void sendRequestAudioFocus() {
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            if (pxcForCar.isPhoneMusicAudioDownload2Car()) {
                ECP_P2C_AUDIO_START ecp_p2C_audio_start = ECP_P2C_AUDIO_START.getLastMusicStartConfig();
                if (ecp_p2C_audio_start != null) {
                    pxcForCar.addSendCmdIfConnected(ecp_p2C_audio_start);
                }
            }
        }

        /**
         * goal is only logged; every source gets the same effect: pause QQMusicApi if it is
         * playing and clear the original-playing flag with source "ASR".
         */
        public final void setOriginPlayState(String goal) {
            L.d(TAG, "setOriginPlayState()  goalType == " + goal);
            if (MusicPlayerStatusManager.isOriginalPlaying()) {
                if (QQMusicApi.getInstance(context).isPlaying()) {
                    QQMusicApi.getInstance(context).pause("ASR");
                }
                MusicPlayerStatusManager.setOriginalPlaying(false, "ASR");
            }
        }

    }

    /**
     * Needs both an album and a non-empty track list in the model, otherwise does nothing. The
     * list is copied into an ArrayList because Bundle.putParcelableArrayList accepts only that
     * type; position and type come from the model, and the intent goes straight to
     * MusicPlayerStatusManager's receiver.
     */
    public final void executePlayMusic() {
        AudioAlbum audioAlbum = model != null ? model.getAudioAlbum() : null;
        List<AudioInfo> audioInfoList = model != null ? model.getAudioInfoList(): null;
        if (audioAlbum != null && audioInfoList != null && audioInfoList.size() != 0) {
            Intent intent = new Intent();
            intent.setAction("bc_when_asr_play");
            Bundle bundle = new Bundle();
            bundle.putParcelable("AudioAlbum", audioAlbum);
            ArrayList<AudioInfo> list = new ArrayList<>();
            list.addAll(audioInfoList);
            bundle.putParcelableArrayList("AudioList", list);
            bundle.putInt("position", model.getPlayingPosition());
            bundle.putInt("type", model.getType());
            intent.putExtras(bundle);
            BroadcastReceiver broadcastReceiver = MusicPlayerStatusManager.getInstance(context).getBroadcastReceiver();
            if (broadcastReceiver != null) {
                broadcastReceiver.onReceive(context, intent);
            }
        }
    }

    /**
     * form is passed through as the caller tag ("ASR" from doPlayAction); playback starts at index
     * 0 of the model's song list, and a missing or empty list is only logged.
     */
    public final void executePlayQQMusic(String form) {
        L.d(TAG, "executePlayQQMusic()  form = " + form);
        List<Data.Song> songList = model.getSongList();
        if (songList != null && !songList.isEmpty()) {
            QQMusicController.getInstance(context).playSongAtIndex(form, model.getSongList(), 0, null);
        } else {
            L.w(TAG, "songList is null");
        }
    }

    /**
     * Creates TxzMusicTools once but re-initialises its dispatchers on every call. The listener
     * gives the tools a fresh SlaverMusicResult per request while sharing this slaver's model, so
     * actions recorded there go through the same doAction as process results.
     */
    @Override
    public TxzBusiness initSlaverTools() {
        L.e(TAG,"initSlaverTools()");
        if(txzMusicTools==null)txzMusicTools = new TxzMusicTools();
        txzMusicTools.initDispatcher(localMusicDispatcher,xmlyMusicDispatcher,qqMusicDispatcher,radioMusicDispatcher,
                defaultMusicDispatcher, new TxzMusicTools.TxzMusicSlaverActionListener() {
                    @Override
                    public SlaverMusicResult getResult() {
                        return new SlaverMusicResult();
                    }

                    @Override
                    public MusicSpeechModel getSpeechModel() {
                        return model;
                    }

                    @NonNull
                    @Override
                    public String getStatFriendlyName() {
                        return SlaverNewMusic.this.getStatFriendlyName();
                    }
                });
        return txzMusicTools;
    }

    public TxzMusicTools txzMusicTools;

    /**
     * Maps the current type to its dispatcher; with no MusicPlaying or any other type, including
     * an empty one, the local dispatcher is returned, never the default one.
     */
    public final BaseMusicDispatcher getCurrentMusicDispatcher() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (null != musicPlaying) {
            String musicType = musicPlaying.getCurrentMusicType();
            if ("qplay".equalsIgnoreCase(musicType)) {
                return qqMusicDispatcher;
            } else if ("radio".equalsIgnoreCase(musicType)) {
                return radioMusicDispatcher;
            } else if ("local".equalsIgnoreCase(musicType)) {
                return localMusicDispatcher;
            } else if ("xmly".equalsIgnoreCase(musicType)) {
                return xmlyMusicDispatcher;
            }
        }
        return localMusicDispatcher;
    }

    /**
     * These three whole-text phrases, together with the other group listed in isConflictWord,
     * return 2.
     */
    protected static final Pattern POP_ITEM_SONG_LISG = Pattern.compile("(歌曲列表)");
    protected static final Pattern POP_ITEM_FOLDER = Pattern.compile("(文件夹)");
    protected static final Pattern POP_ITEM_SCAN = Pattern.compile("(扫描歌曲)");

    /**
     * Binds one search-result row of the dialog list. A row is inflated only when convertView is
     * null, but the three TextViews are looked up again on every bind. The index is one-based, so
     * position 0 shows "1"; the subtitle is hidden when empty and explicitly made visible
     * otherwise, which matters for recycled rows hidden earlier.
     */
    public SpeechConstant.CustomItem musicCustomItem = new SpeechConstant.CustomItem() {
        @Override
        public View bindView(Context context, @NonNull SpeechConstant.ItemEntry itemEntry, int position, @Nullable View convertView) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_speech_multi_music, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_index = convertView.findViewById(R.id.tv_music_index);
            holder.tv_title = convertView.findViewById(R.id.tv_music_name);
            holder.tv_subtitle = convertView.findViewById(R.id.tv_music_subtitle);
            holder.tv_index.setText(String.valueOf(position + 1));
            holder.tv_title.setText(itemEntry.getTitle());

            if (TextUtils.isEmpty(itemEntry.getSubTitle())) {
                holder.tv_subtitle.setVisibility(View.GONE);
            } else {
                holder.tv_subtitle.setVisibility(View.VISIBLE);
                holder.tv_subtitle.setText(itemEntry.getSubTitle());
            }
            return convertView;
        }
    };

    /**
     * Stored as the row view's tag; its fields are overwritten on every bind.
     */
    public class ViewHolder {
        public TextView tv_index;
        public TextView tv_title;
        public TextView tv_subtitle;
    }


}
