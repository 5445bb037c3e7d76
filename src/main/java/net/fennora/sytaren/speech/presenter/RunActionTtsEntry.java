/*
 * Speaks a processing result's TTS at the SELF level. When playback leaves Start and the presenter
 * still has a context, it runs the result's action on the main thread. A finish listener is then
 * attached to the result. If the listener reports the Exit code, the voice view marks the action
 * complete, and if that finished result is also flagged as exit, speech is closed through the
 * engine manager.
 */
package net.fennora.sytaren.speech.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;

class RunActionTtsEntry extends TTSPlayEntry{

        public final VoicePresenter presenter;
        public final VoiceSlaver.ProcessResult result;

        public RunActionTtsEntry(VoicePresenter presenter, VoiceSlaver.ProcessResult result) {
            super();
            this.presenter = presenter;
            this.result = result;
        }

        @Override
        @NonNull
        public TTS_SPEAK_LEVEL playLevel() {
            return TTS_SPEAK_LEVEL.SELF;
        }

        @Override
        @Nullable
        public String ttsContentHead() {
            return result.getTTS();
        }

        @Override
        public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
            if (status != TTSPresenter.TTSPlayStatus.Start){
                if (VoicePresenter.getContext(presenter) != null){
                    CBThreadPoolExecutor.runOnMainThread(()->{
                        result.doAction();
                        // The listener is registered after doAction returns, so it only sees
                        // finishes reported after that point.
                        result.setFinishListener(result1 -> {
                            // A null result or any code other than Exit leaves the view and the
                            // engine untouched.
                            if (result1 != null && result1.getResult() == VoiceSlaver.ProcessResultCode.Exit) {
                                if (VoicePresenter.getVoiceView(presenter) != null){
                                    VoicePresenter.getVoiceView(presenter).actionComplete(true);
                                }
                                if (result1.isExit()) {
                                    EngineManager.getInstance().closeSpeech(false);
                                }
                            }
                        });
                    });
                }
            }
            return super.OnPlayStatusChange(status);
        }
    }
