/*
 * Plays the welcome text as the voice-start entry at the SELF level and times it. At Start it logs
 * the time since the stored welcome time, resets that time and sets the ASR status to SpeakingTTS.
 * At any other status it logs and resets again, then starts ASR unless the speech source code is
 * 32. When the entry starts playing, the text is also shown on the voice view from the main thread
 * with bracketed tags removed. The end sound plays except when EngineManager.isTxz is true.
 */
package net.fennora.sytaren.speech.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.utils.L;

class WelcomeTtsEntry extends TTSPlayEntry{

        public final VoicePresenter presenter;
        public final String text;

        public WelcomeTtsEntry(VoicePresenter presenter, String text) {
            super();
            this.presenter = presenter;
            this.text = text;
        }

        @Override
        @NonNull
        public TTS_SPEAK_LEVEL playLevel() {
            return TTS_SPEAK_LEVEL.SELF;
        }

        @Override
        public boolean isVoiceStartEntry() {
            return true;
        }

        @Override
        public void onEntryStartPlay() {
            super.onEntryStartPlay();
            // The base start hook runs first, then the on-screen text is posted, separately from
            // the Start status callback.
            runReadOnMainThread();
        }

        @Override
        public String ttsContentHead() {
            return text;
        }

        private void runReadOnMainThread (){
            CBThreadPoolExecutor.runOnMainThread(()->readTextOnly(text));
        }

        @Override
        public boolean playEndWav() {
            return !EngineManager.isTxz();
        }

        @Override
        public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
            if (status == TTSPresenter.TTSPlayStatus.Start) {
                L.i("VoicePresenter", "------welcome_time tts start =" + (System.currentTimeMillis() - VoicePresenter.getWelcomeTime(presenter)));
                // Resetting here means the later end log measures only the playback duration.
                VoicePresenter.setWelcomeTime(presenter, System.currentTimeMillis());
                VoicePresenter.changeStatus(presenter, VoicePresenter.ASRStatue.SpeakingTTS);
            } else {
                L.i("VoicePresenter","------welcome_time end ="+(System.currentTimeMillis()-VoicePresenter.getWelcomeTime(presenter)));
                VoicePresenter.setWelcomeTime(presenter, System.currentTimeMillis());
                // For source code 32, playback ends without restarting recognition.
                if (VoicePresenter.getSpeechFromCode(presenter) != 32) {
                    presenter.startASR();
                }
            }
            return 0;
        }

        public final void readTextOnly(String content) {
            // Needs both a view and non-empty content; otherwise nothing is shown.
            if (VoicePresenter.getVoiceView(presenter) != null && !TextUtils.isEmpty(content)) {
                // strip bracketed TTS tags such as "[=a1]" before showing the text
                content = content.replaceAll("\\[=[a-zA-Z]+\\d\\]", "");
                // A tag must be letters followed by exactly one digit, so "[=ab12]" stays in the
                // shown text while "[=ab1]" is removed.
                VoicePresenter.getVoiceView(presenter).onlyReadAction(content);
            }
        }
    }
