package net.fennora.sytaren.speech.inter;

import net.fennora.sytaren.speech.mvw.MVWListener;

public interface IGlobalMvw {
    void addMVMCommandListener(MVWListener listener);

    void removeMVMCommandListener(MVWListener listener);

    int getGlobalMVMStatus();

    void pauseGlobalMVW(IMVWPresenter.PauseType type);

    void resumeGlobalMVW(IMVWPresenter.PauseType type);
}
