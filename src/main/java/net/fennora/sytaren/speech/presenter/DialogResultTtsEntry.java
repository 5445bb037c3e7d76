/*
 * Speaks the given text for a processing result, taking the level and custom object from that
 * result, and acts only when playback ends normally. At End it switches to the main thread and
 * marks the action complete on the voice view, or destroys the presenter if the view is gone. It
 * then shows the result's object as a Dialog or, when that object is null, runs the result's
 * action instead.
 */
package net.fennora.sytaren.speech.presenter;

import android.app.Dialog;

import androidx.annotation.NonNull;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.utils.L;

class DialogResultTtsEntry extends TTSPlayEntry {

        public final VoicePresenter presenter;
        public final String text;
        public final VoiceSlaver.ProcessResult result;

        public DialogResultTtsEntry(String text, VoicePresenter presenter, VoiceSlaver.ProcessResult result) {
            super();
            this.presenter = presenter;
            this.text = text;
            this.result = result;
        }

        @Override
        @NonNull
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
        public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
            // Only End triggers this, so on Start, Interrupted or Removed the dialog is never
            // shown and the action never runs.
            if (status == TTSPresenter.TTSPlayStatus.End) {
                CBThreadPoolExecutor.runOnMainThread(()->{
                    if (VoicePresenter.getVoiceView(presenter) != null) {
                        VoicePresenter.getVoiceView(presenter).actionComplete(true);
                    } else {
                        L.e("VoicePresenter", "handleDialog2:iVoiceView is null!");
                        presenter.destroy(false);
                    }
                    // The cast requires getObject to return a Dialog or null; any other type
                    // throws ClassCastException here.
                    Dialog dialog = (Dialog) result.getObject();
                    if (dialog != null) {
                        dialog.show();
                    } else {
                        result.doAction();
                    }
                });
            }
            return 0;
        }


    }
