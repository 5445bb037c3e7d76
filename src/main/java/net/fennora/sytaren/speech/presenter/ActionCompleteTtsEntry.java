/*
 * A queued speech entry that speaks a fixed text at the SELF level. Once playback reaches any
 * status other than Start, it tells the presenter's voice view that the action is complete, then
 * defers to the base status handling.
 */
package net.fennora.sytaren.speech.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;

class ActionCompleteTtsEntry extends TTSPlayEntry{

        public final VoicePresenter presenter;
        public final String text;

        public ActionCompleteTtsEntry(VoicePresenter presenter, String text) {
            super();
            this.presenter = presenter;
            this.text = text;
        }

        @Override
        @Nullable
        public String ttsContentHead() {
            return text;
        }

        @Override
        @NonNull
        public TTS_SPEAK_LEVEL playLevel() {
            return TTS_SPEAK_LEVEL.SELF;
        }

        @Override
        public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
            // End, Interrupted and Removed all pass this test, so the action finishes however
            // playback stops.
            if (status != TTSPresenter.TTSPlayStatus.Start){
                // The view is looked up again for each use, and the call is skipped when no view
                // is attached.
                if (VoicePresenter.getVoiceView(presenter) != null){
                    VoicePresenter.getVoiceView(presenter).actionComplete(true);
                }
            }
            return super.OnPlayStatusChange(status);
        }
    }
