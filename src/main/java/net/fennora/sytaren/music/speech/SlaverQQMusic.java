/*
 * Handles the spoken command to disconnect QQ Music. process returns an empty result when speech
 * is disabled on the phone. If the raw text matches cmd_unlink_music and the QQ Music channel is
 * enabled, it clears isConnect, marks the result Succeed and sets the spoken reply. The inner
 * result reads the outer isConnect when doAction runs, so rediscovery happens only if isConnect is
 * true at that moment.
 */
package net.fennora.sytaren.music.speech;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.music.data.source.local.QPlayController;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.utils.SpeechDisableUtils;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;

public class SlaverQQMusic extends VoiceSlaver {

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "QQ音乐";
    }


    /**
     * Must match the whole utterance: an optional pronoun, optional 想 and 要, then 断开 or 关闭, then
     * QQ音乐. CASE_INSENSITIVE lets a lowercase "qq" match too.
     */
    public static final Pattern cmd_unlink_music = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:断开|关闭)QQ音乐$", Pattern.CASE_INSENSITIVE);
    /**
     * Shared with every QQMusicProcessResult, which reads it in doAction.
     */
    public boolean isConnect = false;
    public Context context;
    public SlaverQQMusic(Context context) {
        this.context = context;
    }


    @Nullable
    @Override
    public ProcessResult process(@NonNull SRData srData, boolean clickOnly) {
        QQMusicProcessResult result = new QQMusicProcessResult();
        // Returns with code None and null TTS.
        if(SpeechDisableUtils.isSpeechDisableForCarOnPhone()){
            L.d("QQMusic", "skip result when isSpeechDisableForCarOnPhone！");
            return result;
        }
        final String src = srData.getRawText();
        // Both checks must pass. Otherwise the result keeps code None and gets no TTS.
        if(cmd_unlink_music.matcher(src).matches() && ChannelUtil.isQQMusicEnable(context)){
            isConnect = false;
            result.setResultCode(ProcessResultCode.Succeed);
            result.ttsString = getExecutableString(MainApplication.getInstance());
        }
        return result;
    }

    /**
     * An inner, non-static class, so doAction sees the value of isConnect when the action runs,
     * not when process ran.
     */
    public class QQMusicProcessResult extends ProcessResult {
        public ProcessResultCode resultCode = ProcessResultCode.None;
        public String ttsString;

        private QQMusicProcessResult() {
        }

        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        @Override
        public boolean isReplaceFragment() {
            return true;
        }

        @Nullable
        @Override
        public String getTTS() {
            return ttsString;
        }

        @Nullable
        @Override
        public Object getObject() {
            return null;
        }
        public void setResultCode(ProcessResultCode resultCode){
            this.resultCode = resultCode;
        }

        @Override
        public boolean isReplaceLayer() {
            return true;
        }

        @Override
        public void doAction() {
            // process sets isConnect to false just before Succeed, so this branch runs only if
            // isConnect is set true again before doAction. Rediscovery happens only while the QQ
            // Music API reports no connection.
            if(resultCode == ProcessResultCode.Succeed){
                if(isConnect){
                    final QQMusicApi api = QQMusicApi.getInstance(MainApplication.getInstance());
                    if(!api.isConnected()){
                        QPlayController.discoverQQMusic(MainApplication.getInstance());
                    }
                }
            }
        }
    }
}
