package net.fennora.sytaren.system.view.sub_inter;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bridge.SharePlatform;

/**
 * 个人资料页面：各资料项的点击。
 */
public interface IPersonalDetailsView {

    void clickAvatar();

    void clickNickName();

    void clickSex();

    void clickAge();

    void clickCarModel();

    void clickPhoneNum();

    void clickWechat();

    void clickQQ();

    void clickDestroyAccount();

    void onClickListViewItem(int position);

    void onClickTopLeftButton();

    boolean isBindPhone();

    boolean isBindQQ();

    boolean isBindWechat();

    String getPhoneNum();

    String getNickname();

    /** Binds the account of a third-party platform (WeChat or QQ). */
    void BindThird(@NonNull SharePlatform platform);

    void setTopTitle();

    /** Sets the list's adapter on first call, refreshes it afterwards. */
    void onSetAdapter();
}
