/*
 * Speaks a slaver result's text with number and pinyin replacement enabled, taking the level and
 * custom object from the result. The end sound plays only when the text is non-empty. On End or
 * Removed it runs the result's action and then restarts ASR. The action is posted through the
 * presenter when the car link is connecting, projection is not connected and the state proxy waits
 * for the layer; otherwise it runs directly. On Interrupted it restarts ASR unless the presenter
 * is destroyed or finished. Joke results set a speaking-content flag at Start, which is cleared
 * one second after playback stops.
 */
package net.fennora.sytaren.speech.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.speech.slaver.SlaverContentService;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;

class SlaverResultTtsEntry extends TTSPlayEntry {

        public final VoicePresenter presenter;
        public final String text;
        public final VoiceSlaver.ProcessResult result;

        public SlaverResultTtsEntry(String text, VoicePresenter presenter, VoiceSlaver.ProcessResult result) {
            super();
            this.presenter = presenter;
            this.text = text;
            this.result = result;
        }

        @Override
        @Nullable
        public String ttsContentHead() {
            return text;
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
        public boolean playEndWav() {
            return !TextUtils.isEmpty(text);
        }

        @Override
        public boolean replaceTTSNumber() {
            return true;
        }

        @Override
        public boolean replaceTTSPinyinMistake() {
            return true;
        }

        @Override
        public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
            if (status == TTSPresenter.TTSPlayStatus.End
                    || status == TTSPresenter.TTSPlayStatus.Removed) {
                handleJokeResult(result);
                final boolean wait = VoiceStateProxy.get().isWaitToLayer();
                // All three conditions must hold for the action to be deferred; otherwise it runs
                // synchronously before startASR.
                if (VoicePresenter.getPxcForCar(presenter).isConnecting() && !MediaProjectService.getInstance().isProjectionConnected() && wait){
                    VoicePresenter.postRunnable(presenter, result::doAction);
                }else{
                    result.doAction();
                }
                presenter.startASR();
            } else if (status == TTSPresenter.TTSPlayStatus.Interrupted) {
                handleJokeResult(result);
                // A destroyed ASR returns early, so neither the finished check nor startASR runs.
                if (VoicePresenter.getAsrStatus(presenter) == VoicePresenter.ASRStatue.Destroy) {
                    return 0;
                }
                if (!VoicePresenter.isFinished(presenter)) {
                    presenter.startASR();
                }
            } else if (status == TTSPresenter.TTSPlayStatus.Start) {
                if (result instanceof SlaverContentService.SlaverJokeResult) {
                    VoicePresenter.setSpeakingContent(presenter, true);
                }
            }
            return 0;
        }

        /**
         * Called on End, Removed and Interrupted, so any stopped joke clears the speaking flag
         * after a 1000 ms delay; other result types are ignored.
         */
        public final void handleJokeResult(VoiceSlaver.ProcessResult result){
            if (result instanceof SlaverContentService.SlaverJokeResult) {
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(()-> VoicePresenter.setSpeakingContent(presenter, false), 1000);
            }
        }
    }
