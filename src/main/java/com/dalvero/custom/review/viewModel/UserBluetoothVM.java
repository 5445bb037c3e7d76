/*
 * Backs a user profile screen. It fills observable fields for nickname, avatar, masked phone, bike
 * and cabinet status, and the insurance and VIP entries, and it turns view clicks into logins, web
 * pages, the shop list or a location fix. init registers a permission launcher, subscribes to bus
 * events, creates the refresh listener, then runs the channel check and, when logged in, getData.
 * Network callbacks write into the observable fields, and isShowInsurance is re-derived from
 * login, channel check and bike state whenever one of them arrives. Location clicks set
 * locationType, and onLocationChanged builds a link keyed by user code and time.
 */
package com.dalvero.custom.review.viewModel;

import a6.BikeCodeStore;
import a6.CabinetCache;
import a6.ContactConfig;
import a6.UserSession;

import a8.BusEvent;
import a8.EventBus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.review.bean.AppConfigCheckVersionBean;
import com.dalvero.custom.review.bean.BikeValidityBean;
import com.dalvero.custom.review.bean.UserBean;
import com.dalvero.custom.review.bean.UserBikeBean;
import com.dalvero.custom.review.bean.cabinet.CabinetBean;
import com.dalvero.custom.review.bean.cabinet.CabinetFetchBean;
import com.dalvero.custom.review.bean.cabinet.CabinetInfoNewestBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.MyResultException;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.ui.activity.LoginActivity;
import com.dalvero.custom.review.ui.activity.NearbyShopActivity;
import com.dalvero.custom.review.ui.activity.UserInfoActivity;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import com.dalvero.custom.newversion.ui.activity.common.YouZanWebViewActivity;
import com.dalvero.custom.review.widget.pop.BottomWechatPop;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.wang.mvvmcore.base.activity.BaseActivity;
import com.wang.mvvmcore.base.baseViewModel.BaseFragmentLifecycleVM;
import com.wang.mvvmcore.base.fragment.BaseFragment;

import java.util.List;
import java.util.Map;

import k5.AdApi;
import k5.CabinetApi;
import k5.InstructionApi;
import k5.UserApi;

import p6.PopupBuilder;

import t4.CacheEntity;

import u7.RefreshStyle;

import x5.ChannelUtil;
import x5.PhoneMaskUtil;

import z5.PrivacyPopup;

import z6.OnRefreshListener;

import r4.BikeCodeUtils;

import g5.ApiConfig;
import g5.VersionInfo;

import d5.BleCommander;

/**
 * Implements the AMap location listener itself, so fixes from the client built in initLocation
 * arrive in onLocationChanged of this same object.
 */
public class UserBluetoothVM extends BaseFragmentLifecycleVM implements AMapLocationListener {
    /**
     * Carries the refresh-finished flag. It is created in init before any data load, because
     * getData and the bus handler write to it.
     */
    public RefreshStyle smartRefreshStyle;
    public OnRefreshListener onRefreshListener;//下拉刷新监听

    /**
     * 头像
     */
    public ObservableField<String> headerUrl = new ObservableField<>("");
    /**
     * 昵称
     */
    public ObservableField<String> nickname = new ObservableField<>("");
    /**
     * 脱敏手机号
     */
    public ObservableField<String> mobile = new ObservableField<>("");
    /**
     * 微信客服url
     */
    public ObservableField<String> serviceWeChatUrl = new ObservableField<>("");
    /**
     * 是否绑定车辆
     */
    public ObservableBoolean isHaseBike = new ObservableBoolean(false);
    /**
     * 车辆
     */
    public ObservableField<String> bikeUrl = new ObservableField<>("");
    /**
     * 是否显示柜子运行状况
     */
    public ObservableBoolean isShowCabinetInfo = new ObservableBoolean(false);
    /**
     * 柜子温度
     */
    public ObservableField<String> cabinetTemperature = new ObservableField<>("0℃");
    /**
     * 柜子电量
     */
    public ObservableField<String> cabinetElectricQuantity = new ObservableField<>("0%");
    /**
     * 是否绑定换电柜
     */
    public ObservableBoolean isHasCabinet = new ObservableBoolean(false);
    /**
     * 渠道判等   本地为true
     */
    public ObservableBoolean isChannelCheck = new ObservableBoolean(false);
    /**
     * 是否展示保险入口
     */
    public ObservableBoolean isShowInsurance = new ObservableBoolean(false);
    /**
     * 是否展示vip入口
     */
    public ObservableBoolean isShowVip = new ObservableBoolean(false);
    /**
     * vip期限
     */
    public ObservableField<String> vipTime = new ObservableField<>("");
    /**
     * Built once in initPop and reused. The show and cancel helpers both null-check it.
     */
    private BottomWechatPop bottomWechatPop; //客服弹窗
    //定位相关
    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Records which click asked for location. 0 opens the nearby shop list, and 1 leads to the
     * vehicle page once a fix arrives. It stays -1 until a click sets it, and both the permission
     * callback and onLocationChanged read it.
     */
    private int locationType = -1;
    /**
     * Registered in init, and launched only when a location permission is missing.
     */
    private ActivityResultLauncher<String[]> requestLocationPermissionLauncher = null;

    public UserBluetoothVM(BaseFragment baseFragment, BaseActivity baseActivity) {
        super(baseFragment, baseActivity);
        init();
    }

    @Override
    protected void init() {
        super.init();
        // The location client is set up first, so a later startLocation has a client to start.
        initLocation();
        // registerForActivityResult must be called while the fragment is being created;
        // registering later throws IllegalStateException. That is why it sits in init and not in
        // the click handler.
        requestLocationPermissionLauncher = mFragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            // The explanation popup is dismissed whichever click launched the request; only the
            // nearby-shop click shows it.
            PrivacyPopup.getInstance().dismiss();
            // Both fine and coarse location must be granted; a result with only one of them falls
            // through to the toast.
            if (Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_FINE_LOCATION)) && Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                // locationType 0 goes straight to the shop list. Any other value, in practice 1,
                // starts a fix, which is handled in onLocationChanged.
                if (locationType == 0) {
                    Intent intent = new Intent(mContext, NearbyShopActivity.class);
                    intent.putExtra("type", 0);
                    ActivityUtils.startActivity(intent);
                } else {
                    startLocation();
                }
            } else {
                ToastUtils.showShort("为了更好的使用APP,请打开位置权限");
            }
        });
        //消息接收处理
        rxBusDisposable = EventBus.getDefault().observe(mFragment, BusEvent.class)
                .subscribe(event -> {
                            // Bus code 1 reloads everything, and 9 and 19 carry a new nickname or
                            // avatar URL in the content. 106 resets the screen to the logged-out
                            // state, 109 rechecks VIP validity and 110 hides the insurance entry.
                            // Other codes are ignored.
                            switch (event.getCode()) {
                                case 1:
                                    getChanelCheck();
                                    getData();
                                    break;
                                case 9:
                                    nickname.set(event.getContent());
                                    break;
                                case 19:
                                    headerUrl.set(event.getContent());
                                    break;
                                case 106:
                                    isShowVip.set(false);
                                    nickname.set("登录/注册");
                                    headerUrl.set("");
                                    isChannelCheck.set(false);
                                    isHaseBike.set(false);
                                    // isChannelCheck and isHaseBike were just cleared, so this
                                    // always yields false here.
                                    isShowInsurance.set(UserSession.isLogin() && isChannelCheck.get() && isHaseBike.get() ? true : false);
                                    // Ends any refresh spinner directly, since no request is
                                    // started on this path.
                                    smartRefreshStyle.isRefreshFinished.set(true);
                                    break;
                                case 109:
                                    queryValidity();
                                    break;
                                case 110:
                                    isShowInsurance.set(false);
                                    break;
                            }

                        }
                );
        // Must exist before the getChanelCheck and getData calls below, because getData
        // dereferences it on both its logged-out and finished paths.
        smartRefreshStyle = new RefreshStyle();
        // Each pull turns the spinner on and relies on getData, or the logged-out branch below, to
        // turn it off.
        onRefreshListener = event -> {
            smartRefreshStyle.isRefreshFinished.set(false);
            getChanelCheck();
            if (UserSession.isLogin())
                getData();
            else {
                nickname.set("登录/注册");
                headerUrl.set("");
                smartRefreshStyle.isRefreshFinished.set(true);
            }
        };
        // First load: the channel check runs for everyone, and user data loads only when logged
        // in; otherwise the placeholder nickname is shown.
        getChanelCheck();
        if (!UserSession.isLogin()) {
            nickname.set("登录/注册");
        } else {
            getData();
        }
        initPop();
    }

    /**
     * 取消弹窗
     */
    private void cancelWechatDialog() {
        if (bottomWechatPop != null && bottomWechatPop.A()) {
            bottomWechatPop.o();
        }
    }

    /**
     * 显示客服弹窗
     */
    private void showWechatDialog() {
        // The current serviceWeChatUrl is copied into the dialog every time it is shown, so later
        // changes to that field are picked up.
        if (bottomWechatPop != null && !bottomWechatPop.A()) {
            bottomWechatPop.setServiceUrl(serviceWeChatUrl.get());
            bottomWechatPop.I();
        }
    }

    /**
     * 打开微信客服，微信版本不支持时拨打客服电话
     */
    private void jumpWechatService() {
        // A WeChat API object is created from the application instance on every call.
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.instance, "YOUR_WECHAT_APP_ID");
        // When the installed WeChat reports a support level at or above this threshold, a customer
        // service chat request is sent and the method returns; otherwise the support number is
        // dialed.
        if (api.getWXAppSupportAPI() >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_CORP_ID";
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
            api.sendReq(req);
            return;
        }
        PhoneUtils.dial("400-000-0000");
    }

    private void initPop() {
        //底部列表弹窗
        if (bottomWechatPop == null) {
            // Built only when absent, with a shadow and dismiss-on-outside-touch.
            bottomWechatPop = (BottomWechatPop) new PopupBuilder.ConfirmDialogBuilder(mActivity)
                    .setHasShadow(true)
                    .setDismissOnTouchOutside(true)
                    .build(new BottomWechatPop(mContext));
        }
    }

    /**
     * 请求车辆列表数据
     */
    private void getBikeList() {
        InstructionApi.getInstance().getBikeList(new StandardBaseObserver<List<UserBikeBean>>() {
            @Override
            public void onSuccess(HttpResult<List<UserBikeBean>> t) {
                // A null list and an empty list both count as having no bike.
                if (t.getData() == null || t.getData().size() == 0) {
                    isHaseBike.set(false);
                } else {
                    isHaseBike.set(true);
                }
                // The bike list and the channel check return in either order, so each callback
                // re-derives the flag from all three inputs. Whichever arrives last sets the final
                // value.
                isShowInsurance.set(UserSession.isLogin() && isChannelCheck.get() && isHaseBike.get() ? true : false);
                Log.e("tag1", isHaseBike.get() + "--" + UserSession.isLogin() + "---" + isChannelCheck.get());
            }
        });
    }

    /**
     * 获取柜子运行参数
     */
    private void getCabinetChargingInfo(String deviceId, String deviceCode) {
        // deviceId is the cabinet gpsid and deviceCode its devicecode, as both callers pass them.
        CabinetApi.getInstance().getChargingInfo(deviceId, deviceCode, new StandardBaseObserver<CabinetInfoNewestBean>() {
            @Override
            public void onSuccess(HttpResult<CabinetInfoNewestBean> t) {
                if (t.getData() == null) {
                    isShowCabinetInfo.set(false);
                } else {
                    // The panel shows only when isBatteryStatus is true; otherwise the old
                    // temperature and charge texts stay but are hidden.
                    isShowCabinetInfo.set(t.getData().isBatteryStatus());
                    if (isShowCabinetInfo.get()) {
                        CabinetInfoNewestBean cabinetInfoNewestBean = t.getData();
                        if (cabinetInfoNewestBean != null) {
                            // For example, temperature 25 and percentage 80 display as 25℃ and
                            // 80%.
                            cabinetTemperature.set(cabinetInfoNewestBean.getTemperature() + "℃");
                            cabinetElectricQuantity.set(cabinetInfoNewestBean.getBatteryPercentage() + "%");
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询是否绑定柜子
     */
    private void getCabinetList() {
        CabinetApi.getInstance().getCabinetList(new StandardBaseObserver<List<CabinetBean>>() {
            @Override
            public void onSuccess(HttpResult<List<CabinetBean>> t) {
                // Only the first cabinet in the list is used. An empty gpsid means no running data
                // can be fetched, so the panel is hidden.
                if (t.getData() != null && t.getData().size() > 0) {
                    isHasCabinet.set(true);
                    if (TextUtils.isEmpty(t.getData().get(0).getGpsid())) {
                        isShowCabinetInfo.set(false);
                    } else {
                        getCabinetChargingInfo(t.getData().get(0).getGpsid(), t.getData().get(0).getDevicecode());
                    }
                } else {
                    isHasCabinet.set(false);
                    isShowCabinetInfo.set(false);
                }
            }
        });
    }

    //优先读取缓存中的换电柜信息，没有缓存时再请求接口
    private void getCacheCabinetInfo() {
        // The cached value's last comma separates a prefix from a cache key. An empty value goes
        // straight to the network query. A value without a comma makes substring(0, -1) throw.
        String beanValueJson = CabinetCache.get();
        if (TextUtils.isEmpty(beanValueJson)) {
            getCabinetList();
            return;
        }

        // For example, "a,b,c" splits into "a,b" and "c"; only the part after the last comma is
        // used below.
        String cabinetUrl = beanValueJson.substring(0, beanValueJson.lastIndexOf(","));
        String cabinetConfig = beanValueJson.substring(beanValueJson.lastIndexOf(",") + 1);
        // The cache load runs on a pooled background thread, so the observable fields below are
        // set from that thread.
        ThreadUtils.getCachedPool().execute(() -> {
            CacheEntity httpCacheEntity = BikeCodeUtils.loadCache(mContext, cabinetConfig);
            // A missing entry, an empty value or an empty JSON array all fall back to the network
            // query.
            if (httpCacheEntity == null || TextUtils.isEmpty(httpCacheEntity.value) || "[]".equals(httpCacheEntity.value)) {
                getCabinetList();
                return;
            }
            // Any failure while parsing or reading the result, including a null cabinetinfo, is
            // caught and falls back to getCabinetList.
            try {
                CabinetFetchBean cabinetBeanBackup = GsonUtils.fromJson(httpCacheEntity.value, CabinetFetchBean.class);
                isHasCabinet.set(true);
                if (TextUtils.isEmpty(cabinetBeanBackup.getCabinetinfo().getGpsid())) {
                    isShowCabinetInfo.set(false);
                } else {
                    getCabinetChargingInfo(cabinetBeanBackup.getCabinetinfo().getGpsid(), cabinetBeanBackup.getCabinetinfo().getDevicecode());
                }
            } catch (Exception e) {
                getCabinetList();
                e.printStackTrace();
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getData() {
        // When logged out there is nothing to load, so the refresh spinner is ended here.
        if (!UserSession.isLogin()) {
            smartRefreshStyle.isRefreshFinished.set(true);
            return;
        }
        // The bike list request runs alongside the user info request and updates isHaseBike and
        // the insurance flag on its own.
        getBikeList();
        UserApi.getInstance().getUserInfo(new StandardBaseObserver<UserBean>() {
            @Override
            public void onSuccess(HttpResult<UserBean> t) {
                UserBean userInfo = t.getData();
                if (userInfo != null) {
                    nickname.set(userInfo.getNickname());
                    // The phone number is masked before display; no field here holds the raw
                    // number.
                    mobile.set(PhoneMaskUtil.mask(userInfo.getCellphone()));
                    headerUrl.set(userInfo.getAvatarurl());
                    // The profile values are also written to UserSession, where the VIP, support
                    // and feedback links read the user code.
                    UserSession.setUserCode(t.getData().getUsercode());
                    UserSession.setAvatarUrl(userInfo.getAvatarurl());
                    UserSession.setNickname(userInfo.getNickname());
                    UserSession.setSex(userInfo.getSex());
                    UserSession.setYouzanAuthStatus(userInfo.getYzauthappstatus());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only this request ends the refresh spinner; the bike list request does not touch
                // it.
                smartRefreshStyle.isRefreshFinished.set(true);
            }
        });

    }

    /**
     * 按渠道比对服务器版本配置，决定是否展示保险入口
     */
    private void getChanelCheck() {
        String channel = ChannelUtil.getChannel();
        Log.e("tag", channel + "---" + UserSession.isLogin());
        // The local channel enables the check without any request.
        if ("local".equals(channel)) {//本地
            isChannelCheck.set(true);
            isShowInsurance.set(UserSession.isLogin() && isChannelCheck.get() && isHaseBike.get() ? true : false);
            return;
        }
        AdApi.getInstance().getVersionConfig(channel, new StandardBaseObserver<AppConfigCheckVersionBean>() {
            @Override
            public void onSuccess(HttpResult<AppConfigCheckVersionBean> t) {
                int fetchVersion = t.getData().getConfigvalue();//服务器版本信息
                // The check is on only when the server value exceeds this build's constant for the
                // store. With a constant of 5, a server value of 6 gives true and 5 gives false.
                // Channels not listed are always on.
                switch (channel) {
                    case "huawei":
                        isChannelCheck.set(VersionInfo.HUAWEI < fetchVersion);
                        break;
                    case "xiaomi":
                        isChannelCheck.set(VersionInfo.XIAOMI < fetchVersion);
                        break;
                    case "yingyongbao":
                        isChannelCheck.set(VersionInfo.YINGYONGBAO < fetchVersion);
                        break;
                    case "oppo":
                        isChannelCheck.set(VersionInfo.OPPO < fetchVersion);
                        break;
                    case "vivo":
                        isChannelCheck.set(VersionInfo.VIVO < fetchVersion);
                        break;
                    case "samsung":
                        isChannelCheck.set(VersionInfo.SAMSUNG < fetchVersion);
                        break;
                    default:
                        isChannelCheck.set(true);
                        break;
                }
                // Re-derived for the same reason as in getBikeList: the bike list may have arrived
                // first.
                isShowInsurance.set(UserSession.isLogin() && isChannelCheck.get() && isHaseBike.get() ? true : false);
            }
        });
    }

    /**
     * 请求查询有效期信息接口
     */
    private void queryValidity() {
        // Requires login and a non-empty stored bike code, while the request itself is keyed by
        // the bike id. Otherwise the VIP entry is hidden.
        if (UserSession.isLogin() && !TextUtils.isEmpty(BikeCodeStore.getBikeCode())) {
            InstructionApi.getInstance().getBikeValidity(BikeCodeStore.getBikeId(), new StandardBaseObserver<BikeValidityBean>() {
                @Override
                public void onSuccess(HttpResult<BikeValidityBean> t) {
                    isShowVip.set(t.getData().isShow());
                    // When isOverdue() returns true the text shows the validity date; otherwise it
                    // shows the expired text.
                    vipTime.set(t.getData().isOverdue() ? "有效期至" + t.getData().getValidity() : "服务已过期");
                }
            });
        } else {
            isShowVip.set(false);
        }
    }

    /**
     * Asks the server for the shop authorization state, then opens the same authorization page
     * with the given title either way. The outcome is only recorded, as setYouzanType(1) on
     * success and 0 on a response error.
     */
    public void getPlatformImport(String title) {
        UserApi.getInstance().getYouzanAuth(new StandardBaseObserver<String>() {
            @Override
            public void onResponseError(MyResultException e) {
                super.onResponseError(e);
                UserSession.setYouzanType(0);
                Intent intent = new Intent(mContext, YouZanWebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("URL", "https://passport.youzan.com/authorization?kdtId=YOUR_KDT_ID");
                ActivityUtils.startActivity(intent);
            }

            @Override
            public void onSuccess(HttpResult<String> t) {
                UserSession.setYouzanType(1);
                Intent intent = new Intent(mContext, YouZanWebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("URL", "https://passport.youzan.com/authorization?kdtId=YOUR_KDT_ID");
                ActivityUtils.startActivity(intent);
            }
        });
    }

    /**
     * 获取用户编码后打开对应网页
     */
    public void getUserInfo(int type, double latitude, double longitude) {
        // The user is fetched first because the key below needs a user code. Type 0 builds the
        // vehicle link with the coordinates, and type 1 builds the VIP link.
        UserApi.getInstance().getUserInfo(new StandardBaseObserver<UserBean>() {
            @Override
            public void onSuccess(HttpResult<UserBean> t) {
                UserBean userInfo = t.getData();
                if (userInfo != null) {
                    UserSession.setUserCode(t.getData().getUsercode());
                    UserSession.setAvatarUrl(userInfo.getAvatarurl());
                    UserSession.setNickname(userInfo.getNickname());
                    UserSession.setSex(userInfo.getSex());
                    long timeMillis = System.currentTimeMillis();
                    String timestamp = "" + timeMillis;
                    String usercode = UserSession.getUserCode();
                    // The key interleaves the user code and the millisecond timestamp. With code
                    // ABCDEFGHIJKLMNOP and time 1234567890123 it is
                    // ABCDEFGH+123456+IJKL+7890123+MNOP. The code needs at least 12 characters, or
                    // substring throws.
                    String key = usercode.substring(0, 8) + timestamp.substring(0, 6) + usercode.substring(8, 12) + timestamp.substring(6) + usercode.substring(12);
                    String url = "";
                    switch (type) {
                        case 0:
                            // Format arguments are the key, the version name, longitude before
                            // latitude, the bike id, the bike token and a final 0/1 flag. The flag
                            // is 0 when DEVICE_TYPE is 1 and otherwise follows
                            // BleCommander.isFlagEnabled().
                            if (BleConstant.DEVICE_TYPE == 1)
                                url = String.format(ApiConfig.VIP_URL_FORMAT, key, AppUtils.getAppVersionName(), longitude, latitude, BikeCodeStore.getBikeId(), BikeCodeStore.getBikeToken(), 0);
                            else
                                url = String.format(ApiConfig.VIP_URL_FORMAT, key, AppUtils.getAppVersionName(), longitude, latitude, BikeCodeStore.getBikeId(), BikeCodeStore.getBikeToken(),
                                        BleCommander.isFlagEnabled() ? 1 : 0);
                            break;
                        case 1:
                            // The VIP link carries the version code, while the vehicle link
                            // carries the version name.
                            url = ApiConfig.VIP_URL + "&key=" + key + "&p=android&v=" + AppUtils.getAppVersionCode();
                            break;
                    }
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("URL", url);
                    ActivityUtils.startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        try {
            // If construction throws, the client stays null, which is why start, stop and destroy
            // all check it.
            mlocationClient = new AMapLocationClient(mContext);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Interval of 2000 ms. Updates still end after the first callback, because
            // onLocationChanged calls stopLocation.
            mLocationOption.setInterval(2 * 1000);
            mlocationClient.setLocationOption(mLocationOption);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // The loading view opened here is closed in onLocationChanged.
        showLoading(mContext, "正在获取定位信息...");
        if (mlocationClient != null)
            mlocationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        // Releases the dialog, the bus subscription and the location client before the base class
        // cleans up.
        cancelWechatDialog();
        EventBus.getDefault().remove(rxBusDisposable);
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onViewClick(View v) {
        Intent intent;
        // Cases switch on view resource ids. Most branches send a logged-out user to LoginActivity
        // with open_login_type 1 instead of the target.
        switch (v.getId()) {
            case 2131231001:
                // Vehicle entry: it needs login and sets locationType 1, then either starts a fix
                // or asks for permission. The page itself opens from onLocationChanged.
                if (UserSession.isLogin()) {
                    locationType = 1;
                    if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        startLocation();
                    } else {
                        requestLocationPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
                    }
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("open_login_type", 1);
                    ActivityUtils.startActivity(intent);
                }
                break;
            case 2131231004:
                // Nearby shops need no login. When permission is missing, an explanation popup is
                // shown over the system prompt and dismissed in the permission callback.
                locationType = 0;
                if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    intent = new Intent(mContext, NearbyShopActivity.class);
                    intent.putExtra("type", 0);
                    ActivityUtils.startActivity(intent);
                } else {
                    PrivacyPopup.getInstance().show(mContext, mFragment.getView(), "定位权限使用说明", "用于向您提供附近门店服务时使用");
                    requestLocationPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
                }
                break;
            case 2131230988:
                if (UserSession.isLogin()) {
                    intent = new Intent(mContext, WebViewActivity.class);
                    // The nickname is URL-encoded before insertion, while the user code is
                    // inserted as is.
                    intent.putExtra("URL", String.format("https://chat.example/phone_webChat.html?accountId=YOUR_ACCOUNT_ID&chatId=YOUR_CHAT_ID&visitorId=%s&nickName=%s", UserSession.getUserCode(), Uri.encode(UserSession.getNickName())));
                    intent.putExtra("isRefresh", false);
                    intent.putExtra("title", "示例客服");
                    ActivityUtils.startActivity(intent);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("open_login_type", 1);
                    ActivityUtils.startActivity(intent);
                }
                break;
            case 2131231021:
                if (UserSession.isLogin()) {
                    // Opens only when a feedback URL is configured and contains the $LYHYUserCode$
                    // token, which is replaced by the user code. Otherwise the click does nothing.
                    if (!TextUtils.isEmpty(ContactConfig.getFeedbackUrl())) {
                        if (ContactConfig.getFeedbackUrl().contains("$LYHYUserCode$")) {
                            intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("URL", ContactConfig.getFeedbackUrl().replace("$LYHYUserCode$", UserSession.getUserCode()));
                            intent.putExtra("title", "意见反馈");
                            intent.putExtra("isRefresh", false);
                            ActivityUtils.startActivity(intent);
                        }
                    }
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("open_login_type", 1);
                    ActivityUtils.startActivity(intent);
                }
                break;
            case 2131231022:
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("URL", "https://app.example/web/guide/index.html");
                ActivityUtils.startActivity(intent);
                break;
            case 2131231023:
                if (UserSession.isLogin()) {
                    ActivityUtils.startActivity(UserInfoActivity.class);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("open_login_type", 1);
                    ActivityUtils.startActivity(intent);
                }
                break;
            case 2131230939:
            case 2131231024://打开VIP服务入口
                // Both ids record the same analytics event and lead to the VIP page.
                MobclickAgent.onEvent(BaseApplication.instance, "my_vip_click");
                if (UserSession.isLogin()) {
                    // Without a cached user code the key cannot be built, so getUserInfo(1, 0, 0)
                    // fetches the code and opens the page itself. Type 1 ignores the zero
                    // coordinates.
                    if (TextUtils.isEmpty(UserSession.getUserCode())) {
                        //请求服务器获取用户编码
                        getUserInfo(1, 0, 0);
                    } else {
                        long timeMillis = System.currentTimeMillis();
                        String timestamp = "" + timeMillis;
                        String usercode = UserSession.getUserCode();
                        // Same key layout as in getUserInfo.
                        String key = usercode.substring(0, 8) + timestamp.substring(0, 6) + usercode.substring(8, 12) + timestamp.substring(6) + usercode.substring(12);
                        String url = ApiConfig.VIP_URL + "&key=" + key + "&p=android&v=" + AppUtils.getAppVersionCode();
                        intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("URL", url);
                        ActivityUtils.startActivity(intent);
                    }

                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("open_login_type", 1);
                    ActivityUtils.startActivity(intent);
                }
                break;
            case 2131231002:
                //打开有赞授权页，获取积分页面
                if (UserSession.isLogin()) {
                    // Points: pointsType 1 opens the points page directly, orderType 1 opens the
                    // authorization page, and anything else asks the server through
                    // getPlatformImport.
                    if (UserSession.getPointsType() == 1) {
                        intent = new Intent(mContext, YouZanWebViewActivity.class);
                        intent.putExtra("URL", "https://shop.example/wscump/pointstore/pointcenter?kdt_id=YOUR_KDT_ID");
                        intent.putExtra("title", "我的积分");
                        ActivityUtils.startActivity(intent);
                    } else if (UserSession.getOrderType() == 1) {
                        intent = new Intent(mContext, YouZanWebViewActivity.class);
                        intent.putExtra("title", "我的积分");
                        intent.putExtra("URL", "https://passport.youzan.com/authorization?kdtId=YOUR_KDT_ID");
                        ActivityUtils.startActivity(intent);

                    } else {
                        getPlatformImport("我的积分");
                    }
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("open_login_type", 1);
                    ActivityUtils.startActivity(intent);
                }
                break;
            case 2131231003:
                //打开有赞授权页，获取订单页面
                if (UserSession.isLogin()) {
                    // Orders follow the same three-way choice, and the first test here is
                    // getPointsType() as well.
                    if (UserSession.getPointsType() == 1) {
                        intent = new Intent(mContext, YouZanWebViewActivity.class);
                        intent.putExtra("URL", "https://shop.example/wsctrade/order/list?sub_kdt_id=YOUR_KDT_ID&kdt_id=YOUR_KDT_ID&type=all");
                        intent.putExtra("title", "我的订单");
                        ActivityUtils.startActivity(intent);
                    } else if (UserSession.getOrderType() == 1) {
                        intent = new Intent(mContext, YouZanWebViewActivity.class);
                        intent.putExtra("title", "我的订单");
                        intent.putExtra("URL", "https://passport.youzan.com/authorization?kdtId=YOUR_KDT_ID");
                        ActivityUtils.startActivity(intent);

                    } else {
                        getPlatformImport("我的订单");
                    }
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("open_login_type", 1);
                    ActivityUtils.startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Stopping first turns the repeating client into one fix per startLocation, and
        // closeLoading pairs with the loading view shown there.
        stopLocation();
        closeLoading();
        if (amapLocation != null) {
            // Error code 0 means a usable fix, and any other code shows a retry toast. A null
            // location only closes the loading view.
            if (amapLocation.getErrorCode() == 0) {
                double latitude = amapLocation.getLatitude();
                double longitude = amapLocation.getLongitude();
                // Only locationType 1 uses the fix; other values do nothing here.
                if (locationType == 1) {
                    // Without a cached user code, getUserInfo(0, latitude, longitude) fetches the
                    // code and builds the same link.
                    if (TextUtils.isEmpty(UserSession.getUserCode())) {
                        //请求服务器获取用户编码
                        getUserInfo(0, latitude, longitude);
                    } else {
                        long timeMillis = System.currentTimeMillis();
                        String timestamp = "" + timeMillis;
                        String usercode = UserSession.getUserCode();
                        String key = usercode.substring(0, 8) + timestamp.substring(0, 6) + usercode.substring(8, 12) + timestamp.substring(6) + usercode.substring(12);
                        String url = "";
                        // Same link construction as type 0 in getUserInfo, with the fresh
                        // coordinates.
                        if (BleConstant.DEVICE_TYPE == 1) {
                            url = String.format(ApiConfig.VIP_URL_FORMAT, key, AppUtils.getAppVersionName(), longitude, latitude, BikeCodeStore.getBikeId(), BikeCodeStore.getBikeToken(), 0);
                        } else {
                            url = String.format(ApiConfig.VIP_URL_FORMAT, key, AppUtils.getAppVersionName(), longitude, latitude, BikeCodeStore.getBikeId(), BikeCodeStore.getBikeToken(), BleCommander.isFlagEnabled() ? 1 : 0);
                        }
                        //跳转车辆管理界面
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("URL", url);
                        ActivityUtils.startActivity(intent);
                    }

                }

            } else {
                ToastUtils.showShort("定位失败,请重试");
            }
        }
    }
}
