/*
 * Speaks a processing result's own TTS text, falling back to a default text, and reports
 * completion or interruption to the presenter's TTS listener. The level and custom object come
 * from the result, and an end sound is always requested.
 */
package net.fennora.sytaren.speech.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.utils.L;

class ResultToListenerTtsEntry extends TTSPlayEntry {

        public final VoicePresenter presenter;
        public final VoiceSlaver.ProcessResult result;
        public final String defaultText;

        public ResultToListenerTtsEntry(String defaultText, VoicePresenter presenter, VoiceSlaver.ProcessResult result) {
            super();
            this.presenter = presenter;
            this.result = result;
            this.defaultText = defaultText;
        }

        @Override
        @Nullable
        public String ttsContentHead() {
            // Example: a result TTS of null or "" yields defaultText, while any non-empty TTS
            // takes precedence over it.
            if (!TextUtils.isEmpty(result.getTTS())) {
                return result.getTTS();
            }
            return defaultText;
        }

        @Override
        @NonNull
        public TTS_SPEAK_LEVEL playLevel() {
            return result.getTTSLevel();
        }

        @Override
        public Object getCustomObject() {
            return result.getCustomObject();
        }

        @Override
        public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
            L.i("VoicePresenter", "--------"+status+"---"+toString());
            // Only End and Interrupted are forwarded. Start and Removed are logged and otherwise
            // ignored, so a removed entry reports nothing to the listener.
            if (status == TTSPresenter.TTSPlayStatus.End) {
                VoicePresenter.getTtsListener(presenter).onTTSPlayCompleted();
            } else if (status == TTSPresenter.TTSPlayStatus.Interrupted) {
                VoicePresenter.getTtsListener(presenter).onTTSPlayInterrupted();
            }
            return 0;
        }

        @Override
        public boolean playEndWav() {
            return true;
        }
    }
