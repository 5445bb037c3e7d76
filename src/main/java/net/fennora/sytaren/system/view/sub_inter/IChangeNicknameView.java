package net.fennora.sytaren.system.view.sub_inter;

/**
 * 修改昵称页面（手机端 Fragment 与车机端 Layer）：保存成功或返回。
 */
public interface IChangeNicknameView {

    void onSaveSuccess(String fieldName, String nickname);

    void onClickTopLeftButton();

    /** The user-info field being edited (sent with the new value). */
    String getFieldName();

    String getNickname();

    void setTopTitle();
}
