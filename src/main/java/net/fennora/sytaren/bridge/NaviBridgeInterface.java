package net.fennora.sytaren.bridge;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 导航桥接接口
 */

public interface NaviBridgeInterface {

    /**
     * 自动加入群组
     */
    void autoJoinGroup();

    /**
     * 是否支持高德地图
     */
    boolean enableNavi();

    /**
     * 是否支持高德天气 或者 百度地图
     */
    boolean enableWeather();

    /**
     * 获取当前城市
     */
    String getCurrentCity();


    /**
     * 获取当前位置
     */
    @Nullable
    Location getCurrentLocation();

    /**
     * 是否支持百度地图
     */
    boolean enableBaidu();

    /**
     * 高德内置语音引擎
     */
    Object getGaoDeInnerTTSEngine();

    /**
     * 是否连接NI类型
     */
    boolean isConnectNiType(Context context);

    /**
     * 是否支持百度导航
     */
    boolean isSupportBaidu();

    /**
     * 返回首页点击
     */
    void onBackHomeClick();

    /**
     * 设置测试用的 licenseId 和 deviceId
     * @param licenseId 授权 id
     * @param deviceId 设备编号
     */
    void setupLicenseForTesting(String licenseId, String deviceId);

    /**
     * 单次 LBS 定位
     */
    void startLbsOnce();

    /**
     * 单次 LBS 定位并回调结果
     */
    void startLbsOnce(OnResultListener listener);

    /**
     * 开始导航
     * @param start 开始位置
     * @param destination 目标位置
     */
    void startNavi(@NonNull Location start, @NonNull Location destination, String address, String from);

    /**
     * 开始导航
     * @param start 开始位置
     * @param destination 目标位置
     */
    void startNavi(@NonNull Location start, @NonNull Location destination, String address, String from, boolean isExternalFollow);

    /**
     * 摩托登录，结果通过 listener 回调
     */
    void toMotoLogin(@Nullable OnMotoLoginListener listener);

    /**
     * 显示隐私弹窗
     * 同意隐私政策
     */
    void updatePrivacy(Context context);

    /**
     * Receives whether a moto login is present after toMotoLogin.
     */
    interface OnMotoLoginListener{
        void onLogin(boolean hasLogin);
    }

    /**
     * Receives true when a single location request succeeds and false on error. In NaviBridgeImpl
     * it may never fire when no map engine branch applies.
     */
    interface OnResultListener{
        void onResult(boolean isSuccess);
    }
}
