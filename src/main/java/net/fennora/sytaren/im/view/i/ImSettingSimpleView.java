package net.fennora.sytaren.im.view.i;

/**
 * A room setting editor: the new name or notice took effect, and the progress went away.
 */
public interface ImSettingSimpleView {
    void onHideProgress();

    void onNameChanged(String name);

    void onNoticeChanged(String notice);
}
