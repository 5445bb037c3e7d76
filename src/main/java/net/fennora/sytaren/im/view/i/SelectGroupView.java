package net.fennora.sytaren.im.view.i;

public interface SelectGroupView {
    void onInviteUserSuccess();
}
