package net.fennora.sytaren.view;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Implementations supply the view to add and show timestamped, music or phone notices on it;
 * hideNotice removes a notice by its id.
 */
public interface IVirtualNotificationView {
    /**
     * 获取需要添加的View
     *
     * @return View对象
     */
    View getView();

    /**
     * 显示自定义消息
     *
     * @param timestamp 时间戳
     * @param title     标题
     * @param message   消息内容
     */
    void showMessage(@Nullable String timestamp, @Nullable String title, @Nullable String message);

    /**
     * 显示音乐专辑消息
     *
     * @param filePath 专辑文件路径
     */
    void showMusicNotice(String filePath);

    /**
     * 显示音乐专辑消息
     *
     * @param filePath 专辑文件路径
     * @param time     音乐标题
     */
    void showMusicNotice(String filePath, @Nullable String time);

    /**
     * 显示手机消息
     *
     * @param content 手机消息内容
     */
    void showPhoneNotice(String content);

    /**
     * 隐藏消息
     *
     * @param noticeId 消息id
     */
    void hideNotice(int noticeId);
}
