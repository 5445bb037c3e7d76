/*
 * Reacts to ASR engine initialization for the presenter. On success it marks the status Inited,
 * logs it, and starts recognition at once when the presenter allows ASR at all times. On failure
 * it only logs the status code.
 */
package net.fennora.sytaren.speech.presenter;

import net.fennora.sytaren.speech.asr.ASRInitListener;
import net.fennora.sytaren.speech.asr.ErrorLog;
import net.fennora.sytaren.utils.L;

class StartAsrOnInitListener implements ASRInitListener {
        public final VoicePresenter presenter;

        public StartAsrOnInitListener(VoicePresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void asrInitSuccess() {
            VoicePresenter.changeStatus(presenter, VoicePresenter.ASRStatue.Inited);
            L.d("VoicePresenter", "mASRStatue:" + VoicePresenter.getAsrStatus(presenter));
            if(presenter.enableAsrAllTime()) presenter.startASR();
        }

        @Override
        public void asrInitFail(int status) {
            ErrorLog.logError("asrInitFail ", status, "VoicePresenter");
        }
    }
