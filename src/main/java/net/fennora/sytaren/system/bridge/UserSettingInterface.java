package net.fennora.sytaren.system.bridge;

/**
 * 关心 SDK 账号登录/登出的设置页，由 UserSettingInterfaceImpl 通知。
 */
public interface UserSettingInterface {

    void userLogin();

    void userLogout();

    /** The connection to the car changed; pages that show nothing depending on it ignore it. */
    default void pxcConnChange() {
    }
}
