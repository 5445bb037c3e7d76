package net.fennora.sytaren.speech.inter;

import java.util.List;
import net.fennora.sytaren.common.inter.SpeechConstant;

public interface IVoiceView {
    void onInit();

    void initFailed();

    void recognizing();

    void recognized(String text, int time);

    void recognizedSuccess(String text);

    void supportAction(String action, String result, SpeechConstant.CustomItem customItem, List<SpeechConstant.ItemEntry> items, int curIndex, int duration);

    void onlyReadAction(String readText);

    boolean speechSelect(int index);

    void monitoring(int db);

    void monitorSelect(boolean hide);

    void unsupportAction(String action, String result, int errorCode, String errorReason);

    void resetMultiDialog();

    int refreshMultiDialog(int pageNum, int itemCount);

    int getMulItemCount();

    void dismissMyDialog();

    void hiddenSpeechImage();

    void onDestroy();

    void actionComplete(boolean forceClose);

    void actionComplete(boolean forceClose, boolean isForSpeech);

    int getPageVoiceType();
}
