/*
 * Speaks the exit text carried by a processing result at the SELF level. Once playback leaves
 * Start and the presenter still has a context, it resets the voice view on the main thread. The
 * view hides its speech image, closes its dialog only when multi-select was active, and the
 * multi-select state is cleared; then the action is marked complete. Base status handling runs
 * afterwards in every case.
 */
package net.fennora.sytaren.speech.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.utils.L;

class ExitTtsEntry extends TTSPlayEntry{

        public final VoicePresenter presenter;
        public final VoiceSlaver.ProcessResult result;

        public ExitTtsEntry(VoicePresenter presenter, VoiceSlaver.ProcessResult result) {
            super();
            this.presenter = presenter;
            this.result = result;
        }

        @Override
        @Nullable
        public String ttsContentHead() {
            return result.getTTS();
        }

        @Override
        @NonNull
        public TTS_SPEAK_LEVEL playLevel() {
            return TTS_SPEAK_LEVEL.SELF;
        }

        @Override
        public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
            if (status != TTSPresenter.TTSPlayStatus.Start){
                // Without a context nothing is posted, so the view keeps its current state.
                if (VoicePresenter.getContext(presenter) != null){
                    CBThreadPoolExecutor.runOnMainThread(()->{
                        L.d("VoicePresenter", "iVoiceView: " + VoicePresenter.getVoiceView(presenter) + " result.isExit: " + result.isExit() + " isMultiSelect: " + VoicePresenter.isMultiSelectFlag(presenter));
                        if (VoicePresenter.getVoiceView(presenter) != null) {
                            VoicePresenter.getVoiceView(presenter).hiddenSpeechImage();
                            if (VoicePresenter.isMultiSelectFlag(presenter)) {
                                VoicePresenter.getVoiceView(presenter).dismissMyDialog();
                            }
                            // Clearing comes after the flag is read for the dismiss check;
                            // clearing first would always skip the dialog dismissal.
                            VoicePresenter.clearMultiSelect(presenter);
                        }
                        // The view is checked again here instead of reusing the earlier result.
                        if (VoicePresenter.getVoiceView(presenter) != null){
                            VoicePresenter.getVoiceView(presenter).actionComplete(true);
                        }
                    });
                }
            }
            return super.OnPlayStatusChange(status);
        }
    }
