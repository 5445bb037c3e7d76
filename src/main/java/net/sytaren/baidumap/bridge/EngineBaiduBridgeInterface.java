/*
 * Declares what the map module needs from its host app, reached through EngineBaiduBridge. It
 * covers SDK init and activation with listener registration, the supported navigation modes as bit
 * flags, voice broadcast, the talk room, the plate and search keyboards, home and back actions,
 * protocol consent, and screen and mirror geometry. The interface holds no state. Only
 * getBaiduLayoutType has a body, so an implementing class must supply every other method.
 */
package net.sytaren.baidumap.bridge;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.EditText;

import androidx.annotation.Nullable;

import net.sytaren.baidumap.model.SafeAreaConfig;
import net.sytaren.baidumap.view.navi.BMapNaviPanelFactory;

/**
 * The NAVI_MODE_TYPE values below are distinct single bits (1, 2, 4, 8), so supportBaiDuNaviMode
 * can combine them with OR. A host offering car and bicycle returns 0x01 | 0x04 = 5, and a caller
 * tests one mode with (mode & NAVI_MODE_TYPE_BICYCLE) != 0.
 */
public interface EngineBaiduBridgeInterface {

    // 参数配置区 ========================================================

    /**
     * 汽车导航
     */
    int NAVI_MODE_TYPE_CAR = 0x01;

    /**
     * 摩托车导航
     */
    int NAVI_MODE_TYPE_MOTO = 0x02;

    /**
     * 自行车导航
     */
    int NAVI_MODE_TYPE_BICYCLE = 0x04;

    /**
     * 电瓶车导航
     */
    int NAVI_MODE_TYPE_ELE_BIKE = 0x08;

    String KEY_LAST_ACTIVIE = "last_active";

    /**
     * Two distinct negative codes, -2 and -1, so the two error cases can be told apart.
     */
    int ROUTE_PLAY_EXTERNAL_ERROR = -2;
    int ROUTE_PLAN_INTERNAL_ERROR = -1;

    /**
     * Passed to showNaviProtocol to receive the user's decision on the protocol, as agree or
     * refuse.
     */
    interface OnActionListener {
        void onAgree();

        void onRefuse();
    }

    void release();

    void notifyNaviStatus(boolean start);

    /**
     * SDK参数初始化
     */
    void init();

    /**
     * 获取现在地图激活状态
     *
     * @return 是否是激活的
     */
    boolean isActiveBaiduMap();

    /**
     * 支持的百度导航模式
     *
     * @return NAVI_MODE_TYPE_CAR | NAVI_MODE_TYPE_MOTO | NAVI_MODE_TYPE_BICYCLE | NAVI_MODE_TYPE_ELE_BIKE
     */
    int supportBaiDuNaviMode();

    /**
     * 注册百度地图激活监听
     *
     * @param callBack 回调
     */
    void registerBMapActiveListener(@Nullable EngineBaiduBridge.OnActiveBaiduCallBack callBack);

    /**
     * 反注册百度地图激活监听
     *
     * @param callBack 回调
     */
    void unRegisterBMapActiveListener(@Nullable EngineBaiduBridge.OnActiveBaiduCallBack callBack);

    /**
     * 激活SDK
     */
    void activeBMap(EngineBaiduBridge.OnActiveBaiduCallBack callBack);

    /**
     * 是否已激活
     */
    void getBMapActive(EngineBaiduBridge.OnActiveBaiduCallBack callBack);


    /**
     * 当前是否是摩托车(或者电动车) (不包括自行车和步行导航)
     *
     * @return true : 是摩托车或者电动车 ; false :不是摩托车且不是电动车
     */
    boolean isMotoOrEasyRide();

    /***
     * 是否支持输入车牌?
     */
    boolean supportLimitPlate();

    /**
     * 当前语音播报状态
     */
    int onTTSStatus();

    /**
     * 语音播报
     */
    void onPlayTTSText(String speech, int position, String tag);

    /**
     * 腾讯对讲的AppId 和 AppKey 是否有?
     *
     * @return true ：  有
     */
    boolean hasTencentTalkAppIdAndKey();

    /**
     * 退出对讲
     */
    void exitTRTCRoom();

    /**
     * 静音
     */
    void closeMute(boolean mute);

    /**
     * 开麦
     */
    void closeTRTCMac(boolean status);

    /**
     * 房间人员离开房间
     */
    void onMemberLeftBcst();

    /**
     * 对讲加入房间
     */
    void addTRTCRoom(Context context);

    /**
     * 是否支持选择车牌号。
     */
    boolean supportCarInput();

    /**
     * 打开车牌输入框
     */
    void openAppInputKeyboardInCar(EditText callback);

    /**
     * 打开输入框
     */
    void openAppInputKeyboard(EditText callback);

    /**
     * 关闭车牌输入框
     */
    void closeAppInputKeyboardInCar();

    /**
     * 关闭搜索输入框
     */
    void closeAppInputKeyboard();

    void onHomeBtnClick(Context context);

    boolean isHomeStarted();

    void onBackBtnClick(boolean isClick);

    void openCarNumSettingPage(String carNum, String limited, String carName, int motorcycleCC);

    /**
     * Returns 1 unless an implementation overrides it; this is the only method here with a body.
     */
    default int getBaiduLayoutType() {
        return 1;
    }

    boolean isSdk();

    /**
     * 协议
     *
     * @param callback 协议操作结果的回调
     */
    boolean showNaviProtocol(OnActionListener callback);

    void setOnNaviProtocolListener(EngineBaiduBridge.onShowListener listener);

    boolean phoneBaiduMapIsVisible();

    /**
     * 输入法是否应该在地图界面就要显示
     *
     * @return true: 显示。false:不显示
     */
    boolean shouldShowInputWhenBeginSearch(Context ctx);

    boolean isMirror();

    boolean isMirrorLand();

    @Deprecated
    float getBMapScale(Context context);

    float getNaviCardRatio(Context context);

    float getMapScale(Context context);

    boolean isScreenCircle();

    void intCarDisplayMetrics(Context context);

    DisplayMetrics getCarDisplayMetrics();

    @Deprecated
    boolean isSwitchVehicleType();

    /**
     * Nullable, so callers must handle a host that supplies no panel factory.
     */
    @Nullable
    BMapNaviPanelFactory getBMapNaviPanelFactory();

    /**
     * Nullable like the factory above; a host may provide no safe-area configuration.
     */
    @Nullable
    SafeAreaConfig getSafeAreaConfig();

    boolean isLand(Context context);
}
