/*
 * Answers spoken requests to search Ximalaya. process registers this object on EventBus, builds a
 * fresh MusicSpeechModel from the raw text with the PLAY_XMLY flag, then either reports that login
 * is needed (posting event 1400 and exiting) or unregisters and reports success. After a login
 * prompt the registration stays, so a later 1401 event unregisters it and replays the stored
 * keyword through KeywordTrack. The result's doAction posts a new model that carries only the
 * keyword.
 */
package net.fennora.sytaren.music.speech;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.source.http.HttpSource;
import net.fennora.sytaren.music.utils.KeywordTrack;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SlaverXmlySearch extends VoiceSlaver {
    public Context context;
    /**
     * Group 1 is the verb, group 2 is 一 plus a measure word (group 3), and group 4 is a lazy "…的"
     * owner. The utterance must end in one of the listed genres.
     */
    @NonNull
    public static final Pattern mSongNamePattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(听|播放|来)?(一(个|首|段|曲))?(.+?的)?(?:相声|评书|脱口秀|戏曲|历史|百家讲坛|广播剧|有声书)$",
            Pattern.CASE_INSENSITIVE);
    /**
     * Null until the first process call, then replaced by each search. Read by the 1401 handler
     * and by doAction.
     */
    public MusicSpeechModel model;

    public SlaverXmlySearch(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public SpeechSource getSource() {
        return SpeechSource.SEARCH_XMLY;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "喜马拉雅搜索";
    }

    @NonNull
    @Override
    public ProcessResult process(@NonNull SRData srData, boolean clickOnly) {
        // Runs on every call; the isRegistered guard makes repeats no-ops. It is unregistered when
        // no login is needed, or by the 1401 event.
        registXmlyLogin();
        SlaverMusicResult result = new SlaverMusicResult();
        String mKeyword = srData.getResult().getResultObject().getName();
        String singer = srData.getResult().getResultObject().getSinger();
        searchXmlyViaKeyword(result, srData.getRawText(), mKeyword, singer);
        return result;

    }

    @Override
    public boolean supportKeepContext() {
        return false;
    }

    /**
     * The model keyword is the whole raw utterance src, and PLAY_XMLY is the only flag set.
     */
    public final void searchXmlyViaKeyword(SlaverMusicResult result, String src, String keyword, String singer){
        model = new MusicSpeechModel();
        model.setKeyWord(src);
        model.setSourceAction(MusicSpeechModel.PLAY_XMLY);
        // Returns before unregistering, so the subscription stays alive to receive the 1401 login
        // event.
        if (HttpSource.needLogin(context)) {
            result.ttsString = context.getString(R.string.speech_xmly_notinstalled);
            result.resultCode = ProcessResultCode.Exit;
            // 1400: Ximalaya login required
            EventCenter eventCenter = new EventCenter(1400, "xmly_login_none");
            EventBus.getDefault().post(eventCenter);
            return;
        }
        // No login is pending, so the registration from process is dropped.
        unRegistXmlyLogin();
        // Falls back to a literal prompt when context is null.
        result.ttsString = this.context == null ? "正在搜索喜马拉雅" : this.context.getString(R.string.speech_search_xmly);
        result.resultCode = ProcessResultCode.Succeed;
    }

    @NonNull
    @Override
    public String getHelpTips(boolean isDefault) {
        return "你想听什么";
    }



    /**
     * greenrobot EventBus throws if the same subscriber is registered twice.
     */
    private void registXmlyLogin() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegistXmlyLogin() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives every EventCenter on the main thread but acts only on 1401.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter == null)
            return;
        switch (eventCenter.getEventCode()) {
            // 1401: Ximalaya login succeeded
            case 1401:
                // Unregisters first, so the subscription ends even when no model exists.
                unRegistXmlyLogin();
                if(model == null){
                    return;
                }
                // Replays the saved utterance after login. The last argument 0 is passed through
                // unchanged.
                if(model.containAction(MusicSpeechModel.PLAY_XMLY) && !TextUtils.isEmpty(model.getKeyWord())){
                    KeywordTrack.asrSearchKeyword(context, model.getKeyWord(), 0);
                }
        }
    }


    @Nullable
    public MusicSpeechModel getModel() {
        return model;
    }


    @NonNull
    @Override
    public String switchContext() {

        // Builds a synthetic request with raw text 听音乐, focus "music", operation "play" and an
        // empty result object. It is stored as keepSRData, and the prompt is returned.
        SRData keepSRData = new SRData();
        keepSRData.setRawText("听音乐");
        SRData.ASR_Result result = new SRData.ASR_Result();
        SRData.ResultObject resultObject = new SRData.ResultObject();
        result.setFocus("music");
        SRData.Action action = new SRData.Action();
        action.setOperation("play");
        result.setAction(action);
        result.setResultObject(resultObject);
        keepSRData.setResult(result);
        this.keepSRData = keepSRData;
        return "你想听什么";
    }

    public class SlaverMusicResult extends ProcessResult {

        public ProcessResultCode resultCode = ProcessResultCode.None;
        public String ttsString;

        public boolean isEmpty;


        @NonNull
        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        @Override
        public boolean isExit() {
            // Returns true for every result code.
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

        @Override
        public void doAction() {
            // Runs whatever the result code is, including Exit from the login branch, because
            // model is assigned before the login check. The posted model keeps only the keyword,
            // with DEFAULT action and no flags.
            if(model != null){
                MusicSpeechModel newModel = new MusicSpeechModel();
                newModel.setKeyWord(model.getKeyWord());
                EventBus.getDefault().post(newModel);
            }
        }
    }
}
