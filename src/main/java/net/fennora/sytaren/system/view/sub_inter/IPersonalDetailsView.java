package net.fennora.sytaren.system.view.sub_inter;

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
}
