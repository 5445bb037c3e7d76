package net.fennora.sytaren.speech.presenter;

import java.util.List;

import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.speech.inter.IVoiceView;

/**
 * The voice view VoiceStateProxy talks to while no voice screen is shown: there is nothing to
 * update, nothing to select and no list on screen.
 */
public class DefaultVoiceView implements IVoiceView {

    @Override
    public void onInit() {
    }

    @Override
    public void initFailed() {
    }

    @Override
    public void recognizing() {
    }

    @Override
    public void recognized(String text, int time) {
    }

    @Override
    public void recognizedSuccess(String text) {
    }

    @Override
    public void supportAction(String action, String result, SpeechConstant.CustomItem customItem, List<SpeechConstant.ItemEntry> items, int curIndex, int duration) {
    }

    @Override
    public void onlyReadAction(String readText) {
    }

    /**
     * No list is shown, so no item can be picked.
     */
    @Override
    public boolean speechSelect(int index) {
        return false;
    }

    @Override
    public void monitoring(int db) {
    }

    @Override
    public void monitorSelect(boolean hide) {
    }

    @Override
    public void unsupportAction(String action, String result, int errorCode, String errorReason) {
    }

    @Override
    public void resetMultiDialog() {
    }

    @Override
    public int refreshMultiDialog(int pageNum, int itemCount) {
        return 0;
    }

    @Override
    public int getMulItemCount() {
        return 0;
    }

    @Override
    public void dismissMyDialog() {
    }

    @Override
    public void hiddenSpeechImage() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void actionComplete(boolean forceClose) {
    }

    @Override
    public void actionComplete(boolean forceClose, boolean isForSpeech) {
    }

    @Override
    public int getPageVoiceType() {
        return 0;
    }
}
