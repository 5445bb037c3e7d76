package net.fennora.sytaren.speech.txz.tmp;

/**
 * Why an action cannot run now, and how to say so: silently, or with tips spoken as TTS. A reason
 * with needTts false and no tips lets the action go ahead.
 */
public class ITmpDisableReason {
    public boolean isSilence;
    public boolean needTts;
    public String tips;

    public ITmpDisableReason(boolean isSilence, boolean needTts, String tips) {
        this.isSilence = isSilence;
        this.needTts = needTts;
        this.tips = tips;
    }

    public boolean isSilence() {
        return isSilence;
    }

    public boolean isNeedTts() {
        return needTts;
    }

    public String getTips() {
        return tips;
    }
}
