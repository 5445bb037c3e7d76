/*
 * Plays text at the SELF level with number and pinyin replacement and an end sound. It mirrors
 * every playback status to the presenter's TTS listener when one is set. Start maps to
 * onTTSPlayBegin, Interrupted to onTTSPlayInterrupted, and anything else, Removed included, to
 * onTTSPlayCompleted.
 */
package net.fennora.sytaren.speech.presenter;

import androidx.annotation.NonNull;

import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;

class TextToListenerTtsEntry extends TTSPlayEntry {

        public final VoicePresenter presenter;
        public final boolean showText;
        public final String text;

        public TextToListenerTtsEntry(String text, VoicePresenter presenter, boolean showText) {
            super();
            this.presenter = presenter;
            this.showText = showText;
            this.text = text;
        }

        @Override
        @NonNull
        public TTS_SPEAK_LEVEL playLevel() {
            return TTS_SPEAK_LEVEL.SELF;
        }

        @Override
        public String ttsContentHead() {
            // Returns the text only when showText is set; otherwise it returns "", so the stored
            // text never reaches playback through this method.
            if (showText) {
                return text;
            }
            return "";
        }

        @Override
        public Object getCustomObject() {
            // No custom object is attached, unlike the result-backed entries.
            return null;
        }

        @Override
        public boolean playEndWav() {
            return true;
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
            // Without a listener, every status is ignored.
            if (VoicePresenter.getTtsListener(presenter) != null) {
                if (status == TTSPresenter.TTSPlayStatus.Start) {
                    VoicePresenter.getTtsListener(presenter).onTTSPlayBegin();
                } else if (status == TTSPresenter.TTSPlayStatus.Interrupted) {
                    VoicePresenter.getTtsListener(presenter).onTTSPlayInterrupted();
                } else {
                    VoicePresenter.getTtsListener(presenter).onTTSPlayCompleted();
                }
            }
            return 0;
        }
    }
