package net.fennora.sytaren.ec.settings;

import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.EncodeQuality;

/**
 * Settings and permission checks exposed to the integrating app. Callback-based changes arrive
 * through EcSettingsChangedCallback.
 */
public interface IEcSettings {
    /**
     * 解绑
     */
    void clearEcPari();

    /**
     * 检测悬浮窗权限
     *
     * @return true:有权限
     */
    boolean hasAlertWindowPermission();

    /**
     * 检测电池优化权限
     *
     * @return true: 有权限
     */
    boolean hasIgnoreBatteryOptimization();

    /**
     * 检测MediaProject(截屏等)权限
     *
     * @return true: 有权限
     */
    boolean hasMediaProjectionPermission();

    /**
     * 判断是否开启黑夜模式
     *
     * @return true:黑夜模式
     */
    boolean isDarkTheme();

    /**
     * 判断是否显示操作提示
     *
     * @return 是否显示操作提示
     */
    boolean isEcControlHint();

    /**
     * 判断是否保持全亮
     *
     * @return true:保持
     */
    boolean isKeepScreenAllLight();

    /**
     * true:显示《网络连接》相关功能设置项，服务端未连接时接入方应缓存上一次上报的状态用于显示，在服务端连接后由服务端上报最新的状态
     * false: 隐藏《网络连接》相关功能设置项
     * @return 显示设置
     */
    boolean isNetLinkServiceEnabled();

    /**
     * 判断是否开启软编
     *
     * @return true:是
     */
    boolean isSoftCodec();

    /**
     * 设置黑夜模式
     *
     * @param isDark 是否黑夜模式
     */
    void setDarkTheme(boolean isDark);

    /**
     * 操作提示设置
     *
     * @param hint 操作提示
     */
    void setEcControlHint(boolean hint);

    /**
     * 保持全亮
     *
     * @param keepScreenAllLight 保持全亮设置
     */
    void setKeepScreenAllLight(boolean keepScreenAllLight);

    /**
     * 接入放设置《网络连接》相关功能
     * @param enabled 显示设置
     */
    void setNetLinkServiceEnabled(boolean enabled);

    /**
     * Deprecated. The shown implementation ignores both arguments.
     */
    @Deprecated
    void setNotificationIconResource(int largeIcon, int smallIcon);

    /**
     * 设置配置改变的回调
     *
     * @param callback 配置改变的回调
     */
    void setSettingsChangedCallback(@Nullable EcSettingsChangedCallback callback);

    /**
     * 软编设置
     *
     * @param isSoft 是否软编
     */
    void setSoftCodec(boolean isSoft);

    /**
     *@param quality 编码品质设置
     *@see EncodeQuality
     */
    void setEncodeQuality(EncodeQuality quality);

    /**
     *@return 当前编码品质设置
     *@see EncodeQuality
     */
    EncodeQuality getEncodeQuality();

    /**
     * Releases the keep-screen-lit hold. Unlike setKeepScreenAllLight(false), this does not write
     * the stored setting here.
     */
    void releaseScreenAllLight();
}
