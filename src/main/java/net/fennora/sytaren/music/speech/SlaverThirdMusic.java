/*
 * Drives a two-turn dialog for online music. An utterance matching music_online_pattern is saved
 * in keepSRData with a timestamp and answered with a prompt. While keepSRData is set, the next
 * non-empty utterance is stored as key and answered with an empty result, whose getBundle hands
 * the key on under "key". newSession empties key, and getProcessCertainty scores only the trigger
 * phrase.
 */
package net.fennora.sytaren.music.speech;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import net.fennora.sytaren.music.R;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.utils.L;

public class SlaverThirdMusic extends VoiceSlaver {

/**
 * Matches phrases such as 播放在线音乐, with an optional 给, pronoun, 想 and 要. The second character after
 * 在 may be 线 or 兴.
 */
public static final Pattern music_online_pattern = Pattern.compile("^给?(?:我|朕|你|寡人|俺|老子)?想?要?(?:搜索|播放|听)在(?:线|兴)(?:歌曲|音乐|专辑)$");
    public static final String TAG = "SlaverThirdMusic";
    public Context context;
    /**
     * Raw text of the follow-up turn. Shared with the inner result, and empty after newSession.
     */
    public String key;

    public SlaverThirdMusic(Context context) {
        this.context = context;
    }

    @Override
    public boolean supportKeepContext() {
        return true;
    }

    @Override
    public void newSession() {
        super.newSession();
        // Clears key so a new session cannot pass on the previous follow-up through getBundle.
        this.key = "";
    }

    @NonNull
    @Override
    public ProcessResult process(@NonNull SRData srData, boolean clickOnly) {
        final SlaverThirdMusicResult result = new SlaverThirdMusicResult();
        final String src = srData.getRawText();
        // Null or empty text gives a None result and changes neither keepSRData nor key.
        if(!TextUtils.isEmpty(src)){
            // Tested before the pattern, so repeating the trigger phrase inside a kept context is
            // stored as key rather than prompting again.
            if(keepSRData != null){
                key = srData.getRawText();
                return result;
            }

            if(music_online_pattern.matcher(src).matches()){
                keepSRData = srData;
                lastProcessTime = System.currentTimeMillis();
                result.resultCode = ProcessResultCode.TTS;
                result.ttsString = context.getString(R.string.speech_online_music_desc);
            }
        }
        return result;
    }

    @Override
    public float getProcessCertainty(@NonNull SRData srData){
        final String src = srData.getRawText();
        // Returns only 1 or 0, with no partial scores.
        if(music_online_pattern.matcher(src).matches()){
            return 1f;
        }
        return 0f;
    }


    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "第三方音乐";
    }



    public class SlaverThirdMusicResult extends ProcessResult {

        public ProcessResultCode resultCode = ProcessResultCode.None;
        public String ttsString;
        public Object object;


        @NonNull
        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        @Override
        public boolean isReplaceFragment() {
            return false;
        }

        @Nullable
        @Override
        public String getTTS() {
            return ttsString;
        }

        @Nullable
        @Override
        public Object getObject() {
            return object;
        }

        @Override
        public void doAction() {
            L.i(TAG, "---------doAction---------");
            TextUtils.isEmpty(key);
        }

        @Nullable
        @Override
        public Bundle getBundle() {
            // Reads the outer key when called. Returns null while the key is empty.
            if(!TextUtils.isEmpty(key)){
                Bundle bundle = new Bundle();
                bundle.putString("key", key);
                return bundle;
            }
            return null;
        }

    }
}
