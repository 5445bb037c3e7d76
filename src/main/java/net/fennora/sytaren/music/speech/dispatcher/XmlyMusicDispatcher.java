package net.fennora.sytaren.music.speech.dispatcher;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.data.source.http.HttpSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.utils.KeywordTrack;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.utils.L;

/**
 * Voice commands for Ximalaya: "listen to Ximalaya", its pages ("每日必听", "我的订阅", ...), and
 * searches by album or track name. Everything but the daily list needs a Ximalaya login; without
 * one the login is asked for (source action LOGIN_XMLY) and the item is played after it.
 */
public class XmlyMusicDispatcher extends BaseMusicDispatcher {
    private static final String TAG = "XmlyMusicDispatcher";

    /**
     * The Ximalaya pages a voice command can open (with the misheard forms of "我的已购").
     */
    public static final String ITEMS = "精选频道|历史播放记录|我的订阅|我的收藏|我的已购|我的已够|我的以后|我的一个|每日必听";
    public static final Pattern mItemXmly = Pattern.compile("(" + ITEMS + ")");

    // 收听喜马拉雅
    public static final Pattern cmd_listen_xmly = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:听|收听|播放|放)喜马拉雅(?:FM)?$", Pattern.CASE_INSENSITIVE);
    // 打开喜马拉雅
    public static final Pattern cmd_listen_xmly_1 = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|进入|启动)喜马拉雅(?:FM)?$", Pattern.CASE_INSENSITIVE);
    public static final Pattern cmd_listen_xmly_2 = Pattern.compile("^喜马拉雅(?:FM)?$", Pattern.CASE_INSENSITIVE);
    // 收听喜马拉雅的某一页
    public static final Pattern cmd_listen_xmly_item = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:听|收听|播放|放|打开)(?:喜马拉雅(?:FM)?的?)?(?:" + ITEMS + ")$", Pattern.CASE_INSENSITIVE);
    public static final Pattern cmd_listen_xmly_item_2 = Pattern.compile("^(?:喜马拉雅(?:FM)?的?)?(?:" + ITEMS + ")$", Pattern.CASE_INSENSITIVE);

    /**
     * Outcome of search: the model holding the found tracks, or a failure.
     */
    public interface SearchListener {
        void faild();

        void success(MusicSpeechModel model);
    }

    public XmlyMusicDispatcher(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public String getMusicType() {
        return "xmly";
    }

    @Override
    public void dispatchPlay(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull SRData data, @NonNull MusicSpeechModel model) {
        String rawText = data.getRawText() == null ? "" : data.getRawText();
        Matcher item = mItemXmly.matcher(rawText);
        if (item.find()) {
            model.setKeyWord(item.group(1));
            model.setSourceAction(MusicSpeechModel.SEARCH_XMLY_ITEM);
            if ("每日必听".equals(item.group(1))) {
                model.addSourceAction(MusicSpeechModel.PLAY_XMLY_DIALY);
            }
        } else if (model.containAction(MusicSpeechModel.SEARCH_XMLY_ITEM)) {
            // a search by song or singer on Ximalaya
            String song = null;
            String singer = null;
            try {
                song = data.getResult().getResultObject().getSong();
                singer = data.getResult().getResultObject().getSinger();
            } catch (Exception e) {
                L.e(TAG, e);
            }
            model.setKeyWord(!TextUtils.isEmpty(song) ? song : (!TextUtils.isEmpty(singer) ? singer : rawText));
            model.setSourceAction(MusicSpeechModel.PLAY_XMLY_ITEM);
        }
        model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
        if (!model.containAction(MusicSpeechModel.PLAY_XMLY_DIALY) && !HttpSource.loggedIn(mContext)) {
            model.addSourceAction(MusicSpeechModel.LOGIN_XMLY);
        }
        result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
        result.ttsString = getExecutableString();
        pauseCarResumeIfNeed(model);
    }

    @Override
    public boolean dispatchPlayException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull SRData data, @NonNull MusicSpeechModel model) {
        return emptyListException(result, model);
    }

    @Override
    public boolean dispatchMvwException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull String text, @NonNull MusicSpeechModel model) {
        return emptyListException(result, model);
    }

    @Override
    public boolean dispatchMvwPlayMusicException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull String text, @NonNull MusicSpeechModel model) {
        return emptyListException(result, model);
    }

    private boolean emptyListException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull MusicSpeechModel model) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null && !musicPlaying.getAudioListByType("xmly").isEmpty()) {
            return false;
        }
        model.setMusicaction(MusicSpeechModel.MUSICACTION.DEFAULT);
        result.resultCode = VoiceSlaver.ProcessResultCode.TTS;
        result.ttsString = mContext.getString(R.string.speech_understand_music_no_music);
        return true;
    }

    @Override
    public void dispatchFavorMusic(@NonNull MusicSpeechModel model, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
        result.ttsString = getExecutableString();
    }

    @Override
    public void dispatchUnFavorMusic(@NonNull MusicSpeechModel model, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
        result.ttsString = getExecutableString();
    }

    /**
     * After the dialog: a missing login is asked for (the item comes back with the login event),
     * a page opens its list, a search plays what it finds; otherwise action runs.
     */
    public void dispatchAction(@NonNull MusicSpeechModel model, @NonNull Runnable action) {
        String keyword = model.getKeyWord();
        if (model.containAction(MusicSpeechModel.LOGIN_XMLY) && !HttpSource.loggedIn(mContext)) {
            // 1400: Ximalaya login required; the keyword comes back with the login (1401).
            EventBus.getDefault().post(new EventCenter(1400, TextUtils.isEmpty(keyword) ? "xmly_login_none" : keyword));
            return;
        }
        if (model.containAction(MusicSpeechModel.SEARCH_XMLY_ITEM) && !TextUtils.isEmpty(keyword)) {
            KeywordTrack.asrXmlyItem(keyword);
        } else if (model.containAction(MusicSpeechModel.PLAY_XMLY_ITEM) && !TextUtils.isEmpty(keyword)) {
            KeywordTrack.asrSearchKeyword(mContext, keyword, 0);
        } else if (model.containAction(MusicSpeechModel.PLAY_XMLY)) {
            play(model);
        } else {
            action.run();
        }
    }

    /**
     * Plays the Ximalaya list last played, or the daily list when there is none.
     */
    @Override
    public void play(@NonNull MusicSpeechModel model) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) {
            return;
        }
        if (musicPlaying.getAudioListByType("xmly").isEmpty()) {
            KeywordTrack.asrRequestXmlyDaily();
            return;
        }
        musicPlaying.checkAndSetMusicType("xmly");
        musicPlaying.playResume("ASR");
    }

    /**
     * Adds (favor) or removes the current track from the user's Ximalaya favourites.
     */
    public void favorOrUnFavor(boolean favor, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        AudioInfo audioInfo = musicPlaying == null ? null : musicPlaying.getPlayingAudioInfo();
        if (audioInfo == null || TextUtils.isEmpty(audioInfo.getId())) {
            L.w(TAG, "favorOrUnFavor() no current track");
            return;
        }
        (favor ? MusicSource.get().addFavourite(audioInfo.getId()) : MusicSource.get().cancelFavourite(audioInfo.getId()))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull String s) {
                        musicPlaying.setFavorite(audioInfo, favor);
                        MToast.show(mContext, favor ? R.string.favorite_success : R.string.favorite_cancel);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        L.w(TAG, "favorOrUnFavor() " + e.getMessage());
                    }
                });
    }

    /**
     * Voice search in a dialog: tracks matching keyword (name, singer added when given); the
     * found tracks arrive in listener as a model with album and list.
     */
    public void search(@NonNull String keyword, @Nullable String name, @Nullable String singer,
                       @NonNull MusicSpeechModel model, @NonNull SlaverNewMusic.SlaverMusicResult result,
                       @NonNull SearchListener listener) {
        String query = !TextUtils.isEmpty(name) ? name : keyword;
        if (!TextUtils.isEmpty(singer)) {
            query = singer + " " + query;
        }
        final String finalQuery = query;
        MusicSource.get().searchTracks(finalQuery, 0).subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull List<AudioInfo> audioInfos) {
                if (audioInfos.isEmpty()) {
                    listener.faild();
                    return;
                }
                MusicSpeechModel found = new MusicSpeechModel();
                AudioAlbum album = new AudioAlbum();
                album.setName(finalQuery);
                album.setSource("xmly");
                found.setKeyWord(finalQuery);
                found.setAudioAlbum(album);
                found.setAudioInfoList(audioInfos);
                found.setPlayingPosition(0);
                found.setType(MusicSpeechModel.MODEL_TYPE_ONLINE);
                found.setMusicaction(MusicSpeechModel.MUSICACTION.QUERY);
                found.setSourceAction(MusicSpeechModel.PLAY_XMLY);
                listener.success(found);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                listener.faild();
            }
        });
    }

    /**
     * Ximalaya is searched through the listener form of search; this form takes nothing.
     */
    @Override
    public boolean search(@NonNull String keyword, @Nullable String title, @Nullable String artist,
                          @NonNull MusicSpeechModel model, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        return false;
    }
}
