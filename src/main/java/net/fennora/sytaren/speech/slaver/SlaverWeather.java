/*
 * Handles recognizer results whose focus is "weather" by speaking the recognizer's own reply text.
 * getProcessCertainty claims such input with certainty 1. process turns it into a TTS result
 * unless the raw text is just a request to open weather or the data is interrupt-type, and records
 * keepSRData and lastProcessTime when it does. Every result it returns reports isExit as true.
 */
package net.fennora.sytaren.speech.slaver;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;

public class SlaverWeather extends VoiceSlaver {

    public Context context;
    /**
     * Anchored at both ends, so only a whole phrase such as "打开天气" or "我想要打开天气" matches.
     */
    public static final Pattern pattern_open_weather = Pattern
            .compile("^(?:我|朕|你|寡人|俺)?想?要?打开天气$");


    public SlaverWeather(Context context){
        Pattern.compile("那?你?(?:知道)?((?:明|后)天)(?:多少)?(?:知道)?(?:呢|嘛|吗|么)?");
        this.context = context;
    }


    @Override
    public boolean supportKeepContext() {
        return true;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "天气";
    }

    @NonNull
    @Override
    public String getHelpTips(boolean speaking) {
        return speaking?"":context.getString(R.string.speech_tips_slaver_weather_summary);
    }

    @Override
    public float getProcessCertainty(@NonNull SRData srData) {
        // Certainty depends only on the focus, ignoring case; the raw-text and interrupt checks in
        // process are not applied here.
        if("weather".equalsIgnoreCase(srData.getFocus())){
            return 1f;
        }
        return 0f;
    }

    @NonNull
    @Override
    public ProcessResult process(@NonNull SRData srData, boolean successBefore){
        WeatherProcessResult result = new WeatherProcessResult();
        // Set explicitly because this result class gives resultCode no default, so it would
        // otherwise be null.
        WeatherProcessResult.setResultCode(result, ProcessResultCode.None);

        // All three conditions must hold: the text is not just an "open weather" request, the
        // focus is weather, and the data is not interrupt-type; otherwise None is returned.
        if (!pattern_open_weather.matcher(srData.getRawText()).matches()
                && "weather".equalsIgnoreCase(srData.getFocus()) && !srData.isInterruptType()) {
            keepSRData = srData;
            // The spoken reply is the recognizer's content as is; this class composes no text of
            // its own.
            WeatherProcessResult.setTTS(result, srData.getResult().getContent());
            WeatherProcessResult.setResultCode(result, ProcessResultCode.TTS);
            lastProcessTime = System.currentTimeMillis();
        }
        return result;
    }

    public class WeatherProcessResult extends ProcessResult {

        public ProcessResultCode resultCode;
        public String tts;

        /**
         * Always true, so even a None result from process reports exit.
         */
        @Override
        public boolean isExit() {
            return true;
        }

        @Nullable
        @Override
        public Object getObject() {
            return null;
        }

        public static void setResultCode(WeatherProcessResult result, ProcessResultCode resultCode) {
            result.resultCode = resultCode;
        }

        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        public static void setTTS(WeatherProcessResult result, String tts) {
            result.tts = tts;
        }

        @Override
        public String getTTS() {
            return tts;
        }
    }
}
