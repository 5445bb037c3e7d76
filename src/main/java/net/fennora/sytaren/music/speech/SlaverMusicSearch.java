package net.fennora.sytaren.music.speech;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.tencent.qqmusic.third.api.contract.Data;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

/**
 * Voice search on the QQ Music search page: the spoken song (and singer) is searched in QQ Music
 * and the found songs are posted on the EventBus as a MusicSpeechModel (keyword and song list),
 * which the page shows and plays.
 */
public class SlaverMusicSearch extends VoiceSlaver {
    private static final String TAG = "SlaverMusicSearch";
    public final Context context;

    public SlaverMusicSearch(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SpeechSource getSource() {
        return SpeechSource.SEARCH_MUSIC;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "QQ音乐搜索";
    }

    @NonNull
    @Override
    public ProcessResult process(@NonNull SRData srData, boolean clickOnly) {
        SlaverMusicResult result = new SlaverMusicResult();
        String name = null;
        String singer = null;
        try {
            name = srData.getResult().getResultObject().getName();
            singer = srData.getResult().getResultObject().getSinger();
        } catch (Exception e) {
            L.e(TAG, e);
        }
        String keyword = !TextUtils.isEmpty(name) ? name : srData.getRawText();
        if (!TextUtils.isEmpty(singer)) {
            keyword = singer + " " + keyword;
        }
        if (TextUtils.isEmpty(keyword)) {
            return result;
        }
        if (!QQMusicApi.getInstance(context).isConnected()) {
            result.resultCode = ProcessResultCode.TTS;
            result.ttsString = context.getString(R.string.speech_understand_music_qq_connecting);
            QQMusicController.getInstance(context).syncData();
            return result;
        }
        final String query = keyword;
        QQMusicController.getInstance(context).searchSongByKeyword(query, new QQMusicApi.DataReceiveListener() {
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
                post(query, songs);
            }

            @Override
            public void onError(boolean isSongList, int code) {
                post(query, new ArrayList<>());
            }
        });
        result.resultCode = ProcessResultCode.Succeed;
        result.ttsString = "";
        return result;
    }

    private static void post(String keyword, List<Data.Song> songs) {
        MusicSpeechModel model = new MusicSpeechModel();
        model.setKeyWord(keyword);
        model.setSongList(songs);
        model.setType(MusicSpeechModel.MODEL_TYPE_QQ);
        EventBus.getDefault().post(model);
    }

    public class SlaverMusicResult extends ProcessResult {
        public ProcessResultCode resultCode = ProcessResultCode.None;
        public String ttsString;

        @NonNull
        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        /**
         * The search is one question and one answer.
         */
        @Override
        public boolean isExit() {
            return true;
        }

        @Override
        public String getTTS() {
            return ttsString;
        }

        @Override
        public Object getObject() {
            return null;
        }
    }
}
