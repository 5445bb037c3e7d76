package net.sytaren.baidumap.inter;

/**
 * 车机输入回调，由 DataInputManager 分发：键盘输入、车牌与排量、键盘上的搜索键。
 * 实现者只覆写自己关心的回调。
 */
public interface AppInfoCallback {

    default void onKeyboardCallBack(String msg) {
    }

    default void onCarNumCallBack(String carNum, int motorcycleCC) {
    }

    default void onKeyboardSearchClick() {
    }
}
