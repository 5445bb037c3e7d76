package net.fennora.sytaren.speech.engine;

import java.util.List;
import net.fennora.sytaren.speech.inter.IBaseController;
import net.fennora.sytaren.speech.mvw.MvwThresholdWord;

public interface IEngineMVW {
    boolean getInitState();

    void startConfirmMVW();

    boolean initMVW(List<MvwThresholdWord> list);

    void onConnectReady();

    void onEngineEnd();

    int release();

    void setCarPageMvwDomain(String[] types);

    void setCarPageMvwWords(List<MvwThresholdWord> wvwWordList);

    int setCurrentPageMVWWords(List<MvwThresholdWord> mvwThresholdWords);

    int removeMVWWords(List<String> list);

    int setGlobalWord(List<MvwThresholdWord> list);

    int setNickName(String fixedName, String newName);

    void setApplicationPageMvw(IBaseController controller);

    void resetPageMvw();

    void startMVW();

    void stopMVW();
}
