package net.fennora.sytaren.music.utils;

/**
 * Remembers, for this run of the app, whether the user was already told that online music uses
 * mobile data: by voice (setSpeechRemind) or by the dialog (setDialogRemind). Once either has
 * happened no further reminder is needed.
 */
public class TrafficRemindManager {
    private static volatile TrafficRemindManager instance;

    private volatile boolean speechRemind = false;
    private volatile boolean dialogRemind = false;

    public static TrafficRemindManager get() {
        if (instance == null) {
            synchronized (TrafficRemindManager.class) {
                if (instance == null) {
                    instance = new TrafficRemindManager();
                }
            }
        }
        return instance;
    }

    public boolean isNeedRemind() {
        return !speechRemind && !dialogRemind;
    }

    public void setSpeechRemind(boolean reminded) {
        speechRemind = reminded;
    }

    public void setDialogRemind(boolean reminded) {
        dialogRemind = reminded;
    }
}
