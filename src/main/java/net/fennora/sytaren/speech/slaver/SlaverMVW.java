/*
 * Turns spoken requests to open or close voice wake-up into a change of the engine's wake-up
 * setting. process matches the whole raw text against the open pattern, then the close pattern.
 * When the setting is already in the requested state it only answers with code Succeed; otherwise
 * it flips the setting, answers with code TTS and posts the string event speech_change_mvw on the
 * default EventBus. Empty or unmatched text returns code None and null TTS.
 */
package net.fennora.sytaren.speech.slaver;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;

import org.greenrobot.eventbus.EventBus;

public class SlaverMVW extends VoiceSlaver {

    public Context context;
    /**
     * Whole-text match with an optional pronoun and 想/要, a verb, then optional 语音 and 功能:
     * 我想打开语音唤醒功能 and 开启唤醒 both match.
     */
    public static final Pattern open_mvw_pattern = Pattern.compile("(?:我|朕|你|寡人|俺)?想?要?(打开|开启)(语音)?唤醒(功能)?");
    public static final Pattern close_mvw_pattern = Pattern.compile("(?:我|朕|你|寡人|俺)?想?要?(关闭|关掉)(语音)?唤醒(功能)?");

    public SlaverMVW(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "语音唤醒";
    }

    @NonNull
    @Override
    public ProcessResult process(@NonNull SRData result, boolean keepContext) {
        MVWResult processResult = new MVWResult();
        String rawText = result.getRawText();
        if (!TextUtils.isEmpty(rawText)){
            if (open_mvw_pattern.matcher(rawText).matches()){
                if (EngineManager.getSettings().isSpeechWakeup()) {
                    processResult.setResultCode(ProcessResultCode.Succeed);
                    processResult.setTTS(context.getString(R.string.speech_mvw_is_opened));
                } else {
                    EngineManager.getSettings().setSpeechWakeup(true);
                    processResult.setResultCode(ProcessResultCode.TTS);
                    processResult.setTTS(getExecutableString(MainApplication.getInstance()));
                    // Posted only after the new setting has been written.
                    EventBus.getDefault().post("speech_change_mvw");
                }
            }else if (close_mvw_pattern.matcher(rawText).matches()){
                if (!EngineManager.getSettings().isSpeechWakeup()) {
                    processResult.setResultCode(ProcessResultCode.Succeed);
                    processResult.setTTS(context.getString(R.string.speech_mvw_is_closed));
                } else {
                    EngineManager.getSettings().setSpeechWakeup(false);
                    processResult.setResultCode(ProcessResultCode.TTS);
                    processResult.setTTS(getExecutableString(MainApplication.getInstance()));
                    EventBus.getDefault().post("speech_change_mvw");
                }
            }

        }
        return processResult;
    }

    /**
     * Non-static inner class, so each instance holds a reference to its SlaverMVW.
     */
    public class MVWResult extends ProcessResult{

        public ProcessResultCode resultCode = ProcessResultCode.None;

        public String tts;

        public void setResultCode(ProcessResultCode resultCode) {
            this.resultCode = resultCode;
        }

        @NonNull
        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        @Override
        public String getTTS() {
            return tts;
        }

        public void setTTS(String tts) {
            this.tts = tts;
        }

        @Override
        public Object getObject() {
            return null;
        }

    }
}
