package net.fennora.sytaren.view.home2;

import net.fennora.sytaren.common.home.IHomeType;

/**
 * A card of the phone-side home layout (navi, phone, music, wechat, ...). The layout finds cards by
 * their type, sizes them by their height, and forwards refresh, resume and destroy; the top and
 * the two bottom blocks of a card are its click targets.
 */
public interface IHomeCard {
    IHomeType getIHomeType();

    float getViewHeight();

    void onRefresh();

    void onResume();

    void onDestroy();

    void topClick();

    void bottomLeftClick();

    void bottomRightClick();
}
