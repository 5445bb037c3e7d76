/*
 * Speaks a recognition-error message, and when playback leaves Start it finishes the recognition
 * round on the main thread. If a view exists, it shows the text as recognized with code 1004 and
 * marks the action complete; otherwise the presenter is destroyed with false. When checkPermission
 * was set, a permission check with argument 2 follows in either branch.
 */
package net.fennora.sytaren.speech.presenter;

import androidx.annotation.NonNull;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;

class AsrErrorTtsEntry extends TTSPlayEntry {

        public final VoicePresenter presenter;
        public final String text;
        public final boolean checkPermission;

        public AsrErrorTtsEntry(String text, VoicePresenter presenter, boolean checkPermission) {
            super();
            this.presenter = presenter;
            this.text = text;
            this.checkPermission = checkPermission;
        }

        @Override
        @NonNull
        public TTS_SPEAK_LEVEL playLevel() {
            return TTS_SPEAK_LEVEL.SELF;
        }

        @Override
        @NonNull
        public String ttsContentHead() {
            return text;
        }

        @Override
        public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
            if (status != TTSPresenter.TTSPlayStatus.Start) {
                // completeRecognition is posted rather than called, so the view work runs on the
                // main thread whatever thread delivers the status.
                CBThreadPoolExecutor.runOnMainThread(()->completeRecognition(text, checkPermission));
            }
            // Returns 0 without calling the base handler, unlike ActionCompleteTtsEntry.
            return 0;
        }

        public final void completeRecognition(String text, boolean checkPermission){
            if (VoicePresenter.getVoiceView(presenter) != null){
                VoicePresenter.getVoiceView(presenter).recognized(text, 1004);
                VoicePresenter.getVoiceView(presenter).actionComplete(true);
            } else {
                L.e("VoicePresenter", "asrError4:iVoiceView is null!");
                // With no view left to complete, the presenter is torn down instead.
                presenter.destroy(false);
            }
            if (checkPermission){
                PermissionCheck.startCheckPermission(2);
            }
        }
    }
