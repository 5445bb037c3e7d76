package net.fennora.sytaren.im.fragment;

public interface TalkieShadeActionCallback {
    void onExecute();

    void onBack();
}
