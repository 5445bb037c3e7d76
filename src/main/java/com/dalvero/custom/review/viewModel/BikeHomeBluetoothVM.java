package com.dalvero.custom.review.viewModel;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.domain.data.bike.UserBikeData;
import com.dalvero.custom.newversion.domain.data.postData.PostChargeDataLogData;
import com.dalvero.custom.newversion.domain.data.postData.PostSOEDataLogData;
import com.dalvero.custom.newversion.utils.pop.center.BindChargerPop;
import com.dalvero.custom.review.adapter.AdBannerAdapter;
import com.dalvero.custom.review.adapter.BikeHomeFunctionAdapter;
import com.dalvero.custom.review.base.baseViewModel.BaseFragmentLifecycleVM;
import com.dalvero.custom.review.base.fragment.BaseFragment;
import com.dalvero.custom.review.base.style.SmartRefreshStyle;
import com.dalvero.custom.review.bean.AdBannerBean;
import com.dalvero.custom.review.bean.ChargerdataBean;
import com.dalvero.custom.review.bean.ModelBean;
import com.dalvero.custom.review.broadCastReceiver.BleConnectReceiver;
import com.dalvero.custom.review.ui.activity.CyclingReportWebViewActivity;
import com.dalvero.custom.review.ui.activity.HmsScanAddGPSActivity;
import com.dalvero.custom.review.ui.activity.HmsScanDuduActivity;
import com.dalvero.custom.review.widget.common.SlideToggleView;
import com.dalvero.custom.review.widget.dialog.CustomAlertDialog;
import com.dalvero.custom.review.widget.dialog.OpenBleDialog;
import com.dalvero.custom.review.widget.dialog.OpenLocationDialog;
import com.dalvero.custom.review.widget.pop.BannerPop;
import com.dalvero.custom.review.widget.pop.BikeInternetPop;
import com.dalvero.custom.review.widget.pop.OTAUpdatePop;
import com.dalvero.custom.review.widget.pop.UploadChargerItemPop;
import com.dalvero.custom.review.widget.pop.UploadSOEChargerItemPop;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * View model for the Bluetooth bike home page; it also receives AMap location results. All setup
 * runs from the constructor, so the permission launchers are registered when the fragment creates
 * this object, which must happen before the fragment is started.
 */
public class BikeHomeBluetoothVM extends BaseFragmentLifecycleVM implements AMapLocationListener {

    public ObservableField<String> bikeName = new ObservableField<>("");//车型名称
    public ObservableField<String> bikeModel = new ObservableField<>("");//车辆型号
    public ObservableField<String> messageNum = new ObservableField<>("0");//消息数量
    public ObservableBoolean messageNumShow = new ObservableBoolean(false);//消息提示框
    public ObservableField<String> batteryElectric = new ObservableField<>("0%");//电池电量
    public ObservableInt batteryRes = new ObservableInt(2131755086);//电池电量图片
    public ObservableBoolean isShowBatteryElectric = new ObservableBoolean(false);//是否显示电池电量文字
    public ObservableInt gpsRes = new ObservableInt(2131755116);//gps状态图片
    public ObservableBoolean isShowGps = new ObservableBoolean(false);//gps状态
    public ObservableBoolean isShowBluetooth = new ObservableBoolean(false);//是否显示ble图标
    public ObservableInt bleRes = new ObservableInt(2131755095);//蓝牙状态图片
    public ObservableField<String> bleConnectStatusText = new ObservableField<>("未连接");//蓝牙连接状态文字
    public ObservableField<String> bikeUrl = new ObservableField<>("");//车辆背景图片地址
    public ObservableField<String> horizontalBikeUrl = new ObservableField<>("");//横向车辆背景图片地址
    public ObservableField<String> code16 = new ObservableField<>("");//id后十六位
    public ObservableBoolean fortify = new ObservableBoolean(false);//是否已设防
    public ObservableBoolean isSupportSilence = new ObservableBoolean(false);//是否支持静音设防
    public ObservableField<String> fortifyText = new ObservableField<>("设防");//设防文字
    public ObservableInt fortifyTextColor = new ObservableInt(2131100427);//设防文字颜色
    public ObservableInt voiceValue = new ObservableInt(0);//声音提示值
    public ObservableInt silenceValue = new ObservableInt(0);//静音提示值
    public ObservableBoolean power = new ObservableBoolean(false);
    public ObservableField<String> bikeControlText = new ObservableField<>("车辆操控");//车辆操控文本
    public ObservableBoolean isShowBikeControl = new ObservableBoolean(false);
    public ObservableBoolean isHasCar = new ObservableBoolean(true);//是否有车
    public ObservableField<String> carTypePresentationUrl = new ObservableField<>("");//车辆左右两面图
    public ObservableBoolean isShowPower = new ObservableBoolean(false);//车辆启动按钮
    public ObservableBoolean isShowFortify = new ObservableBoolean(false);//智能锁
    public ObservableInt fortifyImageRes = new ObservableInt(2131755100);//智能锁图片
    public ObservableBoolean isShowFindBike = new ObservableBoolean(false);//寻车
    public ObservableBoolean isShowSaddle = new ObservableBoolean(false);//坐垫
    public ObservableBoolean isShare = new ObservableBoolean(false);//分享车辆
    public ObservableBoolean isClosePower = new ObservableBoolean(true);//是否去掉启动方式
    public ObservableBoolean isUseBleOperate = new ObservableBoolean(false);
    private ObservableField<String> mac = new ObservableField<>("");//蓝牙mac
    private ObservableBoolean isBound = new ObservableBoolean(false);//蓝牙是否已配对
    private ObservableBoolean isSystemConnected = new ObservableBoolean(false);//系统蓝牙是否已连接
    public ObservableBoolean isShowADBanner = new ObservableBoolean(false);//广告显示
    public ObservableBoolean isShowActivate = new ObservableBoolean(false);//激活服务是否显示
    private ObservableBoolean isCarServiceOverdue = new ObservableBoolean(false);//服务是否已过期
    private ObservableInt ota = new ObservableInt(0);
    private ObservableBoolean isSmart = new ObservableBoolean(true);
    private ObservableBoolean isSoe = new ObservableBoolean(false);
    private ObservableInt otapush = new ObservableInt(0);
    private ObservableField<String> gpsid = new ObservableField<>("");
    public String duduid;
    public String dudupath;
    /**
     * Stays -1 until a scan is chosen; a camera grant while it is -1 opens nothing.
     */
    private int scanType = -1;//扫码类型，0表示添加gps，1表示嘟嘟扫码
    private SlideToggleView slideToggleView;
    public SmartRefreshStyle smartRefreshStyle;
    public BikeHomeFunctionAdapter bikeHomeFunctionAdapter;
    public AdBannerAdapter adBannerAdapter;
    public OnRefreshListener onRefreshListener;
    private int chargerCount = 0;//数量
    private int chargerProgress = 0;//当前位置
    /**
     * -1 is the reset value, restored on every pull-to-refresh.
     */
    private int batteryRetryCount = -1;//上传电池请求重试次数
    private int timeoutCount = 0;//网络请求超时次数
    private boolean isStopUploadBatteryData = false;//是否停止上传电池电压
    private int soeChargerCount = 0;//电池电压SOE点总数
    private int soeChargerProgress = 0;//当前位置
    private boolean isStopUploadSOEBatteryData = false;//是否停止上传电池电压SOE日志
    private int soeDisplayCount = 0;//SOE显示点总数
    private int soeDisplayProgress = 0;//当前位置
    private boolean isStopUploadSOEDisplayData = false;//是否停止上传SOE显示日志
    private Handler connectingAnimHandler;//正在连接中Handler
    private Runnable connectingAnimRunnable;//正在连接中Runnable
    private boolean connectFlag = false;
    private ActivityResultLauncher<String[]> requestBlePermissionLauncher;
    private ActivityResultLauncher<String[]> requestCameraPermissionLauncher;
    private ActivityResultLauncher<String[]> requestLocationPermissionLauncher;
    private boolean isHasBikeRetrofit = false;//是否有车辆租用信息
    private boolean isHasNumericBatteryExt = false;//是否拥有电池SOC
    private boolean isHasNumericBattery = false;//是否拥有查看电池String数字
    private boolean isBikeLocationExt = false;//是否支持位置信息蓝牙获取

    private final List<UserBikeData> userBikeData = new ArrayList<>();//个人车辆信息
    private final List<ModelBean> modelBeans = new ArrayList<>();
    private final List<AdBannerBean> adBannerBeans = new ArrayList<>();
    private Disposable disposable;
    private BleConnectReceiver bleConnectReceiver;//连接蓝牙广播
    private BindChargerPop bindChargerPop;
    private UploadSOEChargerItemPop uploadSOEChargerItemPop;//上传SOE电池压实点
    private UploadChargerItemPop uploadChargerItemPop;//上传电池压实点
    private BannerPop bannerPop;//广告图
    private OTAUpdatePop otaUpdatePop;
    private BikeInternetPop bikeInternetPop;

    private ChargerdataBean chargerdataBean;
    private PostChargeDataLogData postChargeDataLogData;//保存的点
    private PostSOEDataLogData postSOEDataLogData;

    public AMapLocationClient mLocationClient = null;//定位类
    public AMapLocationClientOption mLocationOption = null;//定位参数
    /**
     * Same -1 reset convention; 0 and 1 select the follow-up action after a location fix.
     */
    private int locationType = -1;//定位类型 -1代表初始值 0代表蓝牙开锁 1代表脱离死锁
    public long startOpertationTime = 0;//蓝牙开锁，设防解防起始时间戳
    private long endBleOpertationTime = 0;//蓝牙开锁，ble返回数据结束时间戳
    private long endOpertationTime = 0;//蓝牙开锁，设防解防成功结束时间戳
    private String bleResult = "";//蓝牙操作返回的信息
    private String datapacket = "";//蓝牙操作回传数据包
    private OpenBleDialog openBleDialog;
    private CustomAlertDialog showAddGpsDialog;
    private OpenLocationDialog openLocationDialog;//提醒开启GPS

    public BikeHomeBluetoothVM(BaseFragment fragment, AppCompatActivity activity) {
        super(fragment, activity);
        init();
    }

    @Override
    public void init() {
        super.init();
        initPop();
        initLauncher();
        initRxBus();
        initReceiver();
        initLocation();
        initAdapter();
        // The no-argument Handler binds to the calling thread's Looper, so this object must be
        // built on a thread that has one.
        connectingAnimHandler = new Handler();
        // 连接中时交替切换蓝牙图标，形成闪烁动画
        connectingAnimRunnable = () -> {
            if (connectFlag) {
                bleRes.set(2131755095);
                connectFlag = false;
            } else {
                bleRes.set(2131755096);
                connectFlag = true;
            }
            // Refers to the field, so the handler must be assigned before the first post.
            connectingAnimHandler.postDelayed(connectingAnimRunnable, 500);
        };
        smartRefreshStyle = new SmartRefreshStyle();
        smartRefreshStyle.autoRefresh.set(false);
        // Refresh only reloads for a logged-in user; otherwise the page shows the no-bike state.
        onRefreshListener = refreshLayout -> {
            if (UserDataStore.isLogin()) {
                smartRefreshStyle.finishRefresh.set(false);
                // Both counters are cleared before the request so that a manual refresh never
                // inherits limits from earlier timeouts or battery retries.
                timeoutCount = 0;//首页刷新需清除网络请求超时记录
                batteryRetryCount = -1;//首页刷新需清除电池循环请求次数
                getNetworkData();
            } else {
                isHasCar.set(false);
            }
        };

        adBannerAdapter = new AdBannerAdapter(adBannerBeans);
        // Tapping a banner opens its detail URL in the web view activity.
        adBannerAdapter.setOnBannerListener((data, position) -> {
            Intent intent = new Intent(mContext, CyclingReportWebViewActivity.class);
            intent.putExtra("URL", data.getDetailurl());
            ActivityUtils.startActivity(intent);
        });

        // Issued last, after the banner adapter and refresh listener exist.
        queryAppConfigAdList();
        getData();
    }

    public void setSlideToggleView(SlideToggleView slideToggleView) {
        this.slideToggleView = slideToggleView;
    }

    private void initLauncher() {
        // Callback for the BLE permission request. When everything is granted it calls
        // requestBlePermission() again so the check can continue; a denial ends here without
        // further action.
        requestBlePermissionLauncher = mFragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), isGranted -> {
            // From Android 12 BLE uses the three Bluetooth runtime permissions; older versions
            // need both location permissions for scanning instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (Boolean.TRUE.equals(isGranted.get(Manifest.permission.BLUETOOTH_CONNECT))
                        && Boolean.TRUE.equals(isGranted.get(Manifest.permission.BLUETOOTH_SCAN))
                        && Boolean.TRUE.equals(isGranted.get(Manifest.permission.BLUETOOTH_ADVERTISE))) {
                    requestBlePermission();
                }
            } else {
                if (Boolean.TRUE.equals(isGranted.get(Manifest.permission.ACCESS_FINE_LOCATION))
                        && Boolean.TRUE.equals(isGranted.get(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                    requestBlePermission();
                }
            }
        });
        // The camera grant opens the scanner chosen by scanType: 0 adds a GPS device, 1 opens the
        // Dudu scanner with duduid as the user name.
        requestCameraPermissionLauncher = mFragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), isGranted -> {
            if (Boolean.TRUE.equals(isGranted.get(Manifest.permission.CAMERA))) {
                switch (scanType) {
                    case 0:
                        // The fragment matches the scan result by request code 1003.
                        mFragment.startActivityForResult(new Intent(mContext, HmsScanAddGPSActivity.class), 1003);
                        break;
                    case 1:
                        Intent intent = new Intent(mContext, HmsScanDuduActivity.class);
                        intent.putExtra("userName", duduid);
                        ActivityUtils.startActivity(intent);
                }
            }
        });
        // If either location key is missing from the result map, nothing is done and
        // isUseBleOperate keeps its current value.
        requestLocationPermissionLauncher = mFragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), isGranted -> {
            if (isGranted.get(Manifest.permission.ACCESS_FINE_LOCATION) != null
                    && isGranted.get(Manifest.permission.ACCESS_COARSE_LOCATION) != null) {
                if (Boolean.TRUE.equals(isGranted.get(Manifest.permission.ACCESS_FINE_LOCATION))
                        && Boolean.TRUE.equals(isGranted.get(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                    // A location fix starts only when both permissions are granted and the client
                    // exists; in every other case BLE operation is switched off.
                    if (mLocationClient != null) {
                        // The loading dialog opens before the request starts, so the location
                        // callback is where it gets closed.
                        showLoading(mContext, "正在获取您的定位...");
                        mLocationClient.startLocation();
                    } else {
                        isUseBleOperate.set(false);
                    }
                } else {
                    isUseBleOperate.set(false);
                }
            }
        });
    }

    /**
     * Two receivers are used: one for connection and ACL changes of devices, one for the adapter
     * being switched on or off.
     */
    private void initReceiver() {
        bleConnectReceiver = new BleConnectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        // From API 34 the overload that takes a flags argument is used.
        if (Build.VERSION.SDK_INT >= 34) {
            mContext.registerReceiver(bleConnectReceiver, intentFilter, 2);
        } else {
            mContext.registerReceiver(bleConnectReceiver, intentFilter);
        }

        BleStatusReceiver bleStatusReceiver = new BleStatusReceiver();
        IntentFilter bleFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= 34) {
            mContext.registerReceiver(bleStatusReceiver, bleFilter, 2);
        } else {
            mContext.registerReceiver(bleStatusReceiver, bleFilter);
        }
    }

}
