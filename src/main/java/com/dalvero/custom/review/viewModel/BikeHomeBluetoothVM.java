/*
 * Drives the bike home screen from the selected bike's data and its Bluetooth link. getData loads
 * the bike from the local cache or the server, and setBikeDetailData or
 * setNonIntelligentBikeDetailData applies it to observable fields and to global Bluetooth state.
 * The view model then scans and connects through requestBlePermission and initScanBle. Bluetooth
 * replies arrive as numbered RxBus events on the main thread, and each handler queues the next
 * read: handshake, bike status, an optional OTA check, then a charger or SOE history count, then
 * one item read per reply. Each item is stored locally and summarised in an upload log. The shared
 * counters chargerProgress, chargerCount, the SOE pairs, batteryRetryCount and timeoutCount decide
 * whether reads continue, retry or stop. The two receivers turn adapter on and off into events
 * 1028 and 1029, which the same subscriber handles.
 */
package com.dalvero.custom.review.viewModel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.database.WCDBUtils;
import com.dalvero.custom.database.entity.BikeDetailEntity;
import com.dalvero.custom.database.entity.BikeStatusEntity;
import com.dalvero.custom.database.entity.QueueChargerHistoryItemEntity;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException;
import com.dalvero.custom.newversion.constant.BikePlatformConstant;
import com.dalvero.custom.newversion.constant.BikePlatformEnum;
import com.dalvero.custom.newversion.constant.UrlConstant;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.domain.data.bike.UserBikeData;
import com.dalvero.custom.newversion.domain.data.postData.PostChargeDataLogData;
import com.dalvero.custom.newversion.domain.data.postData.PostChargerHistoryItemData;
import com.dalvero.custom.newversion.domain.data.postData.PostSOEDataLogData;
import com.dalvero.custom.newversion.domain.data.postData.PostUploadChargerHistoryItemData;
import com.dalvero.custom.newversion.domain.data.user.UserInfoData;
import com.dalvero.custom.newversion.ui.activity.bike.BatteryManagerActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeChangeCyclingRecordActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeCheckActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeDetailActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeLocationActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeSelectActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeTrackExtActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeTripInfoActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeTripPortRecordsActivity;
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatteryActivity;
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatterySOEActivity;
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatterySOEPortActivity;
import com.dalvero.custom.newversion.ui.activity.bike.ShareBikeManagerActivity;
import com.dalvero.custom.newversion.ui.activity.common.UpdateAppActivity;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import com.dalvero.custom.newversion.ui.activity.device.DeviceListActivity;
import com.dalvero.custom.newversion.utils.common.MiniProgramUtils;
import com.dalvero.custom.newversion.utils.common.MyNumberUtils;
import com.dalvero.custom.newversion.utils.pop.center.BindChargerPop;
import com.dalvero.custom.review.adapter.AdBannerAdapter;
import com.dalvero.custom.review.adapter.BikeHomeFunctionAdapter;
import com.dalvero.custom.review.base.baseViewModel.BaseFragmentLifecycleVM;
import com.dalvero.custom.review.base.fragment.BaseFragment;
import com.dalvero.custom.review.base.style.SmartRefreshStyle;
import com.dalvero.custom.review.bean.AdBannerBean;
import com.dalvero.custom.review.bean.ChargerdataBean;
import com.dalvero.custom.review.bean.InstructionStatusBean;
import com.dalvero.custom.newversion.domain.data.bike.BikeFunction;
import com.dalvero.custom.review.bean.UserBikeDetailBean;
import com.dalvero.custom.review.bluetooth.bleDevice.MyBleDevice;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueManager;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueOrderStatusEnum;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueOrderTypeEnum;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum;
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils;
import com.dalvero.custom.review.bluetooth.dalvero.LYBluetoothConstant;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.broadCastReceiver.BleConnectReceiver;
import com.dalvero.custom.review.msgEventImp.BleQueueMsgEvent;
import com.dalvero.custom.review.net.mock.MockModel;
import com.dalvero.custom.review.net.normal.model.ChargerModel;
import com.dalvero.custom.review.net.normal.model.DeviceModel;
import com.dalvero.custom.review.net.normal.model.NotificationModel;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;
import com.dalvero.custom.review.net.normal.model.UserModel;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.service.DownloadService;
import com.dalvero.custom.review.ui.activity.BikeFunctionActivity;
import com.dalvero.custom.review.ui.activity.BikeMileageStatisticsActivity;
import com.dalvero.custom.review.ui.activity.CarTypePresentationActivity;
import com.dalvero.custom.review.ui.activity.CycleFunctionActivity;
import com.dalvero.custom.review.ui.activity.CyclingReportWebViewActivity;
import com.dalvero.custom.review.ui.activity.DigitalBatteryLithiumActivity;
import com.dalvero.custom.review.ui.activity.HmsScanChangeGPSActivity;
import com.dalvero.custom.review.ui.activity.HmsScanDuduActivity;
import com.dalvero.custom.review.ui.activity.MessageActivity;
import com.dalvero.custom.review.ui.activity.NearbyDuduShopActvity;
import com.dalvero.custom.review.ui.activity.PcdsActivity;
import com.dalvero.custom.review.ui.activity.SecuritySettingActivity;
import com.dalvero.custom.review.ui.activity.device.DeviceDigitalBatteryActivity;
import com.dalvero.custom.review.ui.experience.ui.activity.ExperienceBikeActivity;
import com.dalvero.custom.review.utils.CommonUtils;
import com.dalvero.custom.review.utils.CoreLogUtils;
import com.dalvero.custom.review.utils.LocationUtils;
import com.dalvero.custom.newversion.utils.common.MyTimeUtils;
import com.dalvero.custom.review.utils.sp.SPBikeUtils;
import com.dalvero.custom.review.widget.common.SlideToggleView;
import com.dalvero.custom.review.widget.dialog.CustomAlertDialog;
import com.dalvero.custom.review.widget.dialog.FortifyAlertDialog;
import com.dalvero.custom.review.widget.dialog.OpenBleDialog;
import com.dalvero.custom.review.widget.dialog.OpenLocationDialog;
import com.dalvero.custom.review.widget.pop.BannerPop;
import com.dalvero.custom.review.widget.pop.BikeInternetPop;
import com.dalvero.custom.review.widget.pop.OTAUpdatePop;
import com.dalvero.custom.review.widget.pop.UploadChargerItemPop;
import com.dalvero.custom.review.widget.pop.UploadSOEChargerItemPop;
import com.dalvero.custom.review.widget.popManager.DialogManager;
import com.dalvero.custom.utils.common.MyActivityUtils;
import com.dalvero.custom.utils.log.AppLogUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * View model for the Bluetooth bike home page; it also receives AMap location results. All setup
 * runs from the constructor, so the permission launchers are registered when the fragment creates
 * this object, which must happen before the fragment is started.
 *
 * Bike home page state for Bluetooth control: power, fortify mode, and the charger and SOE history
 * uploads driven from the RxBus events below.
 *
 * View model for the Bluetooth bike home screen. The function grid uses its observable fields, and
 * each grid item's name routes the tap to a page.
 *
 * View model for the bike home screen when the bike is reached over Bluetooth. Its observable
 * fields feed data binding. setBikeDetailData also rewrites shared state: BleConstant,
 * UrlConstant.URL_VIP, BikeDatastore and the shared view model.
 *
 * View model for the bike home screen's Bluetooth controls. It listens for map location results so
 * that a location fix can finish an action that needed a position, chosen by locationType.
 */
public class BikeHomeBluetoothVM extends BaseFragmentLifecycleVM implements AMapLocationListener {

    /**
     * Set in getUserBikeList to the matching list entry's nickname, or to its model when the
     * nickname is empty; it is also written into the bike name string saved in SPBikeUtils.
     */
    public ObservableField<String> bikeName = new ObservableField<>("");//车型名称
    /**
     * Filled from the userbike model by both detail loaders. It is passed to the cycling and
     * vehicle setting pages and upper-cased for the OTA popup, so it must never be null when
     * showOtaUpdatePop runs.
     */
    public ObservableField<String> bikeModel = new ObservableField<>("");//车辆型号
    /**
     * Text of the unread badge. getUnreadNotificationNum writes the count as a string, capped so
     * that any count above 99 reads "99+".
     */
    public ObservableField<String> messageNum = new ObservableField<>("0");//消息数量
    /**
     * 是否显示消息
     */
    public ObservableBoolean messageNumShow = new ObservableBoolean(false);//消息提示框
    /**
     * 电量显示
     */
    public ObservableField<String> batteryElectric = new ObservableField<>("0%");//电池电量
    /**
     * 电池图标
     */
    public ObservableInt batteryRes = new ObservableInt(R.mipmap.experience_bike_vm_mipmap_8);//电池电量图片
    /**
     * 是否显示电量
     */
    public ObservableBoolean isShowBatteryElectric = new ObservableBoolean(false);//是否显示电池电量文字
    /**
     * Chosen from the detail's gpssignal value in setBikeDetailData. The values 0, 1, 2 and 3 each
     * select their own icon, and any other value falls to a separate default icon.
     */
    public ObservableInt gpsRes = new ObservableInt(R.mipmap.experience_bike_vm_mipmap_11);//gps状态图片
    /**
     * 是否显示GPS
     */
    public ObservableBoolean isShowGps = new ObservableBoolean(false);//gps状态
    /**
     * 是否显示蓝牙
     */
    public ObservableBoolean isShowBluetooth = new ObservableBoolean(false);//是否显示ble图标
    /**
     * While connecting, connectingAnimRunnable swaps this between two icons every 500 ms.
     * startConnectAnim(2) pins the second icon and startConnectAnim(0) the first.
     */
    public ObservableInt bleRes = new ObservableInt(R.mipmap.bike_home_bluetooth_vm_mipmap);//蓝牙状态图片
    /**
     * Written only by startConnectAnim: state 0 gives the disconnected text, 1 the connecting text
     * and 2 the connected text.
     */
    public ObservableField<String> bleConnectStatusText = new ObservableField<>("未连接");//蓝牙连接状态文字
    /**
     * 车辆图片路径
     */
    public ObservableField<String> bikeUrl = new ObservableField<>("");//车辆背景图片地址
    /**
     * 横排车辆图片
     */
    public ObservableField<String> horizontalBikeUrl = new ObservableField<>("");//横向车辆背景图片地址
    /**
     * 16进制车辆编码
     */
    public ObservableField<String> code16 = new ObservableField<>("");//id后十六位
    /**
     * Derived in setFortifyStatus from voiceValue and silenceValue and written nowhere else.
     * Change the two values and call setFortifyStatus rather than setting this directly.
     */
    public ObservableBoolean fortify = new ObservableBoolean(false);//是否已设防
    /**
     * 是否支持静音
     */
    public ObservableBoolean isSupportSilence = new ObservableBoolean(false);//是否支持静音设防
    /**
     * Recomputed by setFortifyStatus from the voice and silence values, so its text follows
     * whichever mode is armed.
     */
    public ObservableField<String> fortifyText = new ObservableField<>("设防");//设防文字
    /**
     * Follows fortify: one colour resource while armed and the grey default while not, both set in
     * setFortifyStatus.
     */
    public ObservableInt fortifyTextColor = new ObservableInt(R.color.color_979797);//设防文字颜色
    /**
     * 设防声音（0关闭，1开启）
     */
    // 0是没声音，1是有声音防盗开启状态
    public ObservableInt voiceValue = new ObservableInt(0);//声音提示值
    /**
     * 静音设防（0关闭，1开启）
     */
    // 0是没静音，1是静音防盗开启状态
    public ObservableInt silenceValue = new ObservableInt(0);//静音提示值
    /**
     * 是否供电
     */
    public ObservableBoolean power = new ObservableBoolean(false); //电源
    /**
     * 车辆操控
     */
    public ObservableField<String> bikeControlText = new ObservableField<>("车辆操控");//车辆操控文本
    /**
     * 是否显示车辆操控
     */
    public ObservableBoolean isShowBikeControl = new ObservableBoolean(false);
    /**
     * Cleared when the user is not logged in or the bike list comes back empty, and set true after
     * any non-empty list, so bindings can switch between the bike view and the empty view.
     */
    public ObservableBoolean isHasCar = new ObservableBoolean(true);//是否有车
    /**
     * 车型简图
     */
    // 车型展示的地址
    public ObservableField<String> carTypePresentationUrl = new ObservableField<>("");//车辆左右两面图
    /**
     * 是否显示远程供电
     */
    public ObservableBoolean isShowPower = new ObservableBoolean(false);//车辆启动按钮
    /**
     * 是否显示智能防盗
     */
    public ObservableBoolean isShowFortify = new ObservableBoolean(false);//智能锁
    /**
     * Swapped with fortify in setFortifyStatus between the armed icon and the default one.
     */
    public ObservableInt fortifyImageRes = new ObservableInt(R.mipmap.experience_bike_vm_mipmap_10);//智能锁图片
    /**
     * 是否显示智能寻车
     */
    public ObservableBoolean isShowFindBike = new ObservableBoolean(false);//寻车
    /**
     * 是否显示坐垫解锁
     */
    public ObservableBoolean isShowSaddle = new ObservableBoolean(false);//坐垫
    /**
     * 是否共享车辆
     */
    public ObservableBoolean isShare = new ObservableBoolean(false);//分享车辆
    /**
     * Starts true, and every write in this class sets it to true again after a power change.
     */
    public ObservableBoolean isClosePower = new ObservableBoolean(true);//是否去掉启动方式
    /**
     * Set true when a power, fortify, find or saddle command times out over Bluetooth. Cleared
     * when a location request cannot start, when permission or the location result fails, or when
     * the distance request finishes.
     */
    public ObservableBoolean isUseBleOperate = new ObservableBoolean(false);
    /**
     * Mirrors BleConstant.MAC after setBikeDetailData adopts a bike's Bluetooth address. It is
     * read only in scan log output; the connect decisions compare BleConstant.MAC directly.
     */
    private ObservableField<String> mac = new ObservableField<>("");//蓝牙mac
    /**
     * Recomputed by isBound() before each initScanBle decision. True only when the phone's bonded
     * device list contains an entry whose address equals BleConstant.MAC.
     */
    private ObservableBoolean isBound = new ObservableBoolean(false);//蓝牙是否已配对
    /**
     * Set together with isBound. True only when that bonded device reports itself connected
     * through the reflective isConnected call. Any failure of that call leaves it false.
     */
    private ObservableBoolean isSystemConnected = new ObservableBoolean(false);//系统蓝牙是否已连接
    /**
     * True when the ad list from queryAppConfigAdList is non-empty, so the banner row is hidden
     * when there are no ads.
     */
    public ObservableBoolean isShowADBanner = new ObservableBoolean(false);//广告显示
    /**
     * 是否显示激活按钮
     */
    // 是否显示激活
    public ObservableBoolean isShowActivate = new ObservableBoolean(false);//激活服务是否显示
    /**
     * 车联网是否过期
     */
    // 车辆服务到期
    private ObservableBoolean isCarServiceOverdue = new ObservableBoolean(false);//服务是否已过期
    /**
     * Firmware value copied from the bike detail and passed to the detail page. The
     * non-intelligent loader zeroes it.
     */
    private ObservableInt ota = new ObservableInt(0);
    /**
     * Chooses between the bike-Bluetooth path (true) and the charger-device path (false). It
     * affects which detail loader runs, whether initScanBle connects the bike or the charger, and
     * whether startConnectAnim(0) resets BleConstant.connectStatus.
     */
    private ObservableBoolean isSmart = new ObservableBoolean(true);//连接模式
    /**
     * When true, queryChargerConnectInfo, updateUploadChargerPop and the detail loaders use the
     * SOE history reads and tables instead of the charger history chain.
     */
    private ObservableBoolean isSoe = new ObservableBoolean(false);//是否上传SOE数据
    /**
     * Together with the download service, the update page and the connection state, it decides
     * after a bike status read whether an OTA version query is queued.
     */
    private ObservableInt otapush = new ObservableInt(0);//是否有在线升级固件,1是有
    /**
     * Reset to empty at the start of setBikeDetailData and refilled from the userbike record. The
     * saddle path tests whether it starts with "63" and is nine characters long.
     */
    private ObservableField<String> gpsid = new ObservableField<>("");
    // 杜杜ID
    public String duduid;
    /**
     * Paired with duduid and passed to MiniProgramUtils when the activate button is tapped. Both
     * are set to empty strings when the detail has no dudu object.
     */
    public String dudupath;
    /**
     * Stays -1 until a scan is chosen; a camera grant while it is -1 opens nothing.
     */
    // 扫码类型，1换电兑换
    private int scanType = -1;//扫码类型，0表示添加gps，1表示嘟嘟扫码
    /**
     * Supplied by the fragment through setSlideToggleView. Until then updatePower returns at once,
     * so the power toggle only shows state once it has been set.
     */
    private SlideToggleView slideToggleView;
    /**
     * Created in init with autoRefresh off. The refresh listener sets finishRefresh false, and the
     * bike list request's onFinish sets it true on success and failure alike.
     */
    public SmartRefreshStyle smartRefreshStyle;
    /**
     * Backed by modelBeans; both detail loaders clear and refill that list and then call
     * notifyDataSetChanged on this adapter.
     */
    public BikeHomeFunctionAdapter bikeHomeFunctionAdapter;
    /**
     * Backed by adBannerBeans. A banner tap opens the item's detail URL in the report web page.
     */
    public AdBannerAdapter adBannerAdapter;
    /**
     * Assigned in init; it resets the retry counters before reloading, so a pull-to-refresh
     * restarts the charger chain as if it were the first handshake.
     */
    public OnRefreshListener onRefreshListener;
    /**
     * The number of charger history items reported by the device, and how many have been stored.
     * The upload is complete when the two are equal.
     */
    // 上传数据总条数
    private int chargerCount = 0;//数量
    /********************************充电器数据采集上传**************************************/
    private int chargerProgress = 0;//当前位置
    /**
     * -1 is the reset value, restored on every pull-to-refresh.
     *
     * This is -1 until the first handshake after login or reset. Each 1020 event adds one, so 0
     * marks the first handshake. That first handshake runs the full charger chain (connect info →
     * real-time data → history count → items). Later values mark reconnects, which only resume
     * item reads and stop timeout retries once the value reaches 3.
     *
     * -1 before any retry; compared against 3 when an upload times out.
     *
     * Starts at -1 so that it differs from 0. Only exactly 0 is reported as connect "0" in the
     * charge log.
     */
    private int batteryRetryCount = -1;//上传电池请求重试次数
    /**
     * Counts consecutive timeouts of the current history item read. Each item reply (1060, 1079,
     * 1081) and each refresh or login resets it to 0. It is shared by the charger and both SOE
     * item flows.
     */
    private int timeoutCount = 0;//网络请求超时次数
    /**
     * Set true when the user taps cancel on the charger upload popup. This class never sets it
     * back to false, so charger item reads stay stopped for the life of this view model.
     */
    private boolean isStopUploadBatteryData = false;//是否停止上传电池电压
    /**
     * Parsed from the 1078 reply. Zero sends the chain straight to the SOE ride count; a positive
     * value starts item reads that advance soeChargerProgress.
     */
    private int soeChargerCount = 0;//电池电压SOE点总数
    private int soeChargerProgress = 0;//当前位置
    private boolean isStopUploadSOEBatteryData = false;//是否停止上传电池电压SOE日志
    /**
     * Parsed from the 1080 reply. Item reads continue while soeDisplayProgress is below it, and
     * updateUploadChargerPop skips the ride log when it is 0.
     */
    private int soeDisplayCount = 0;//SOE显示点总数
    private int soeDisplayProgress = 0;//当前位置
    private boolean isStopUploadSOEDisplayData = false;//是否停止上传SOE显示日志
    /**
     * Created in init on the constructing thread's looper. It runs the blink runnable and must
     * exist before startConnectAnim is first called.
     */
    private Handler connectingAnimHandler;//正在连接中Handler
    private Runnable connectingAnimRunnable;//正在连接中Runnable
    /**
     * Tells the blink runnable which icon to show next: false means the next tick shows the second
     * icon. startConnectAnim(0) resets it, so a new blink starts from the second icon.
     */
    private boolean connectFlag = false;
    /**
     * Registered in initLauncher. When every requested permission is granted, its callback calls
     * requestBlePermission again, which repeats the adapter and GPS checks and then reaches
     * initScanBle.
     */
    private ActivityResultLauncher<String[]> requestBlePermissionLauncher = null;
    /**
     * After the camera is granted, its callback opens the scan page that scanType selects; with
     * scanType still -1 it opens nothing.
     */
    private ActivityResultLauncher<String[]> requestCameraPermissionLauncher = null;
    /**
     * On a full grant of both location permissions, its callback starts a single location request
     * whose result reaches onLocationChanged.
     */
    private ActivityResultLauncher<String[]> requestLocationPermissionLauncher = null;
    /**
     * 是否有bikeRetrofit模块
     */
    private boolean isHasBikeRetrofit = false;//是否有车辆租用信息
    /**
     * 是否有充电器
     */
    // 是否有外接端口功能
    private boolean isHasNumericBatteryExt = false;//是否拥有电池SOC
    /**
     * 是否有numericBattery模块
     */
    // 是否有锁端口功能
    private boolean isHasNumericBattery = false;//是否拥有查看电池String数字
    /**
     * Set when the model list contains bikeLocationExt. It only decides whether
     * showBikeInternetPop receives 1 or 0 as its second argument. The non-intelligent loader
     * resets it and never sets it, so that path passes 0.
     */
    private boolean isBikeLocationExt = false;//是否支持位置信息蓝牙获取

    /**
     * Replaced as a whole after each successful non-empty bike list. The first element is the
     * default when the saved code16 is not in the list.
     */
    private final List<UserBikeData> userBikeData = new ArrayList<>();//个人车辆信息
    /**
     * Function grid entries from the detail. Their names drive the click switch in initAdapter and
     * the feature flags set in both detail loaders.
     */
    private final List<BikeFunction> modelBeans = new ArrayList<>();
    /**
     * Cleared and refilled from the ad request before adBannerAdapter is notified.
     */
    private final List<AdBannerBean> adBannerBeans = new ArrayList<>();
    /**
     * The current RxBus subscription. initRxBus replaces it when it subscribes again after an
     * error, and onDestroy unbinds the latest one.
     */
    private Disposable disposable;
    /**
     * Registered in initReceiver for connection state and ACL connect or disconnect broadcasts,
     * and unregistered in onDestroy.
     */
    private BleConnectReceiver bleConnectReceiver;//连接蓝牙广播
    /**
     * Turns adapter on and off broadcasts into the RxBus events 1028 and 1029. Registered in
     * initReceiver and unregistered in onDestroy.
     */
    private BleStatusReceiver bleStatusReceiver;
    private BindChargerPop bindChargerPop;
    /**
     * Created lazily by showUploadSOEChargerItemPop the first time a SOE charging count above zero
     * arrives, and reused after that.
     */
    private UploadSOEChargerItemPop uploadSOEChargerItemPop;//上传SOE电池压实点
    /**
     * Built in initPop during construction, so later event handlers can call it without creating
     * it first. Its cancel button stops further charger item reads.
     */
    private UploadChargerItemPop uploadChargerItemPop;//上传电池压实点
    /**
     * Built on the first showBannerPop call and handed once to DialogManager. Later calls only
     * change its image and link.
     */
    private BannerPop bannerPop;//广告图
    /**
     * Built on the first OTA prompt. Its dismiss listener resumes the charger or SOE chain through
     * queryChargerConnectInfo.
     */
    private OTAUpdatePop otaUpdatePop;
    /**
     * Built once on the first expired-service prompt and handed to DialogManager. Later calls only
     * update its date and source flag.
     */
    private BikeInternetPop bikeInternetPop;

    /**
     * 充电器数据
     */
    // 充电包对象
    private ChargerdataBean chargerdataBean;
    /**
     * Collects one charger upload session across uploadingChargerDataLog calls: start time,
     * failure notes, then the summary. It is set to null when the upload request finishes, so the
     * next session starts empty.
     */
    private PostChargeDataLogData postChargeDataLogData;//保存的点
    /**
     * Same collection for SOE sessions, shared by ride and charging logs; its type field is
     * overwritten on each uploadingSoeDataLog call.
     */
    private PostSOEDataLogData postSOEDataLogData;

    /**
     * Configured in initLocation for a single high-accuracy request per startLocation call. It
     * stays null if construction threw, in which case location actions clear isUseBleOperate
     * instead. Destroyed in onDestroy.
     */
    public AMapLocationClient mLocationClient = null;//定位类
    public AMapLocationClientOption mLocationOption = null;//定位参数
    /**
     * Same -1 reset convention; 0 and 1 select the follow-up action after a location fix.
     */
    // 定位触发类型
    // 定位完成后的处理类型(0-开启鞍座,1-打开网页)
    private int locationType = -1;//定位类型 -1代表初始值 0代表蓝牙开锁 1代表脱离死锁
    /**
     * Start of the timed command. It is set by event 1064 for handshake, bike status and SOE
     * counts, and by the user action methods for power, fortify, find and saddle. Each log entry
     * uses endBleOpertationTime minus this value as its elapsed milliseconds.
     */
    public long startOpertationTime = 0;//蓝牙开锁，设防解防起始时间戳
    /**
     * Stamped when a reply or timeout arrives. For example, a start at 1000 ms and an end at 1350
     * ms give 350 ms.
     */
    private long endBleOpertationTime = 0;//蓝牙开锁，ble返回数据结束时间戳
    private long endOpertationTime = 0;//蓝牙开锁，设防解防成功结束时间戳
    /**
     * Last Bluetooth error text, taken from the event's error description or set to the timeout
     * text. It is appended to the failure messages built afterwards.
     */
    private String bleResult = "";//蓝牙操作返回的信息
    /**
     * Raw packet of the last reply, or on timeout the last sent data from BleCommonManager, kept
     * for the command log.
     */
    private String datapacket = "";//蓝牙操作回传数据包
    /**
     * Built on demand and reused while shown. closeOpenBleDialog drops it, so the next show
     * creates a new dialog.
     */
    private OpenBleDialog openBleDialog;
    /**
     * Built once with a confirm action that starts a GPS scan through the camera. Later calls only
     * change its title text.
     */
    private CustomAlertDialog showAddGpsDialog;
    /**
     * Reused between shows. closeOpenLocationDialog cancels it only while it is showing and then
     * drops the reference.
     */
    private OpenLocationDialog openLocationDialog;//提醒开启GPS

    /**
     * All setup runs from here through init, so the object is fully wired, with receivers
     * registered and the bus subscribed, as soon as it is constructed.
     */
    public BikeHomeBluetoothVM(BaseFragment fragment, AppCompatActivity activity) {
        super(fragment, activity);
        init();
    }

    @Override
    public void init() {
        super.init();
        // initPop runs before initRxBus so that uploadChargerItemPop already exists when event
        // handlers such as 1058 call it without a null check.
        initPop();
        initLauncher();
        // Subscribes to bus events. Replies for commands queued later by getData arrive through
        // this subscription.
        initRxBus();
        initReceiver();
        initLocation();
        // Must precede getData, because applying bike details calls notifyDataSetChanged on the
        // adapter built here.
        initAdapter();
        // A no-argument Handler binds to the constructing thread's looper, so the blink updates
        // run on that thread.
        connectingAnimHandler = new Handler();
        // 连接中时交替切换蓝牙图标，形成闪烁动画
        connectingAnimRunnable = () -> {
            // Each tick flips connectFlag and posts itself again after 500 ms, so blinking
            // continues until startConnectAnim(0 or 2) or onDestroy removes the callbacks.
            // Starting from false, ticks at 500, 1000 and 1500 ms show the second, first and
            // second icon.
            if (connectFlag) {
                bleRes.set(R.mipmap.bike_home_bluetooth_vm_mipmap);
                connectFlag = false;
            } else {
                bleRes.set(R.mipmap.bike_home_bluetooth_vm_mipmap_2);
                connectFlag = true;
            }
            connectingAnimHandler.postDelayed(connectingAnimRunnable, 500);
        };
        smartRefreshStyle = new SmartRefreshStyle();
        smartRefreshStyle.autoRefresh.set(false);
        onRefreshListener = refreshLayout -> {
            // Resetting batteryRetryCount to -1 makes the next handshake count as the first one.
            // setBikeDetailData then raises it to 0 on a live connection, and the full charger
            // chain runs again.
            if (UserDataStore.isLogin()) {
                smartRefreshStyle.finishRefresh.set(false);
                timeoutCount = 0;//首页刷新需清除网络请求超时记录
                batteryRetryCount = -1;//首页刷新需清除电池循环请求次数
                getNetworkData();
            } else {
                // A logged-out refresh does not load anything; it only hides the bike content.
                isHasCar.set(false);
            }
        };

        adBannerAdapter = new AdBannerAdapter(adBannerBeans);
        // A banner tap opens the web page with the tapped item's detail URL and nothing else.
        adBannerAdapter.setOnBannerListener((data, position) -> {
            Intent intent = new Intent(mContext, CyclingReportWebViewActivity.class);
            intent.putExtra("URL", data.getDetailurl());
            ActivityUtils.startActivity(intent);
        });

        // Ads are requested once at construction. getData then loads the bike, from the cache when
        // a code16 is saved, otherwise from the network.
        queryAppConfigAdList();
        getData();
    }

    public void setSlideToggleView(SlideToggleView slideToggleView) {
        this.slideToggleView = slideToggleView;
    }

    /**
     * All three launchers must be registered while the fragment is being created, which is why
     * this runs inside the constructor's init call.
     */
    private void initLauncher() {
        requestBlePermissionLauncher = mFragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), isGranted -> {
            // The result map is read by SDK level: Android 12 and later need all three Bluetooth
            // permissions, earlier versions need both location permissions. A partial grant does
            // nothing.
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
        requestCameraPermissionLauncher = mFragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), isGranted -> {
            if (Boolean.TRUE.equals(isGranted.get(Manifest.permission.CAMERA))) {
                // Reads scanType at grant time: 0 opens the GPS scan page, 1 the dudu scan page
                // with duduid, and any other value, including the starting -1, opens nothing.
                switch (scanType) {
                    case 0:
                        // Started through the fragment with request code 1003, so the result
                        // arrives in the fragment's onActivityResult, not here.
                        mFragment.startActivityForResult(new Intent(mContext, HmsScanChangeGPSActivity.class), 1003);
                        break;
                    case 1:
                        Intent intent = new Intent(mContext, HmsScanDuduActivity.class);
                        intent.putExtra("userName", duduid);
                        ActivityUtils.startActivity(intent);
                }
            }
        });
        requestLocationPermissionLauncher = mFragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), isGranted -> {
            // If either location key is missing from the result map, the callback does nothing and
            // leaves isUseBleOperate unchanged.
            if (isGranted.get(Manifest.permission.ACCESS_FINE_LOCATION) != null
                    && isGranted.get(Manifest.permission.ACCESS_COARSE_LOCATION) != null) {
                if (Boolean.TRUE.equals(isGranted.get(Manifest.permission.ACCESS_FINE_LOCATION))
                        && Boolean.TRUE.equals(isGranted.get(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                    // With permission granted but no location client, clearing isUseBleOperate
                    // ends the pending operation instead of waiting for a result that never comes.
                    if (mLocationClient != null) {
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
     * Both receivers use mContext and are unregistered in onDestroy with the same context.
     */
    private void initReceiver() {
        bleConnectReceiver = new BleConnectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        // From API 34 the overload that takes an export flag is used; older versions use the
        // two-argument registerReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            mContext.registerReceiver(bleConnectReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(bleConnectReceiver, intentFilter);
        }

        // Listens only for adapter state changes. BleStatusReceiver forwards them to the bus as
        // 1028 and 1029.
        bleStatusReceiver = new BleStatusReceiver();
        IntentFilter bleFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            mContext.registerReceiver(bleStatusReceiver, bleFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(bleStatusReceiver, bleFilter);
        }
    }


    /**
     * Routes RxBus events to the bike, charger and SOE handlers.
     * Command results are only handled while this page is in the foreground.
     */
    @SuppressLint("MissingPermission")
    private void initRxBus() {
        // The subscription is bound to mFragment. All branches run on the main thread, which is
        // why they update observables and popups directly. An exception thrown in a branch (for
        // example parseInt on a malformed count) goes to the error consumer, which ends that
        // subscription and subscribes again, so later events are still handled.
        disposable = RxBus.getInstance()
                .toObservable(mFragment, MsgEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgEvent -> {
                    Log.e("AAA-msgEvent", msgEvent.getType() + "---" + msgEvent.getMsg());

                    // The first switch handles connection and queue events whatever page is in
                    // front. A return inside it ends processing of that event, so the foreground
                    // switch below does not run for it.
                    switch (msgEvent.getType()) {
                        case 0:
                            // On this event, a logged-in user gets both retry counters reset, here
                            // and on the charger device, before the bike is reloaded; this is the
                            // same restart a pull-to-refresh does.
                            if (UserDataStore.isLogin()) {
                                batteryRetryCount = -1;
                                timeoutCount = 0;
                                getData();
                                if (BleConstant.chargerBleDevice != null) {
                                    BleConstant.chargerBleDevice.setDeviceBatteryRetryCount(-1);
                                }
                            } else {
                                isHasCar.set(false);
                            }
                            break;
                        case 7:
                            // Refreshes only the unread message badge.
                            getUnreadNotificationNum();
                            break;
                        case 112:
                            // Reloads the bike without touching batteryRetryCount, so a connected
                            // bike continues as a reconnect, not a first handshake.
                            getData();
                            break;
                        case 1002:
                            Log.e(TAG, "蓝牙断开连接");
                            AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(),
                                    "蓝牙连接状态", "" + System.currentTimeMillis(), "0", "", "断开连接/连接失败回调", "");
                            //断开连接
                            startConnectAnim(0);
                            // Runs before the queues are cleared so the failure note uses the
                            // progress counters as they stood at the moment of disconnect.
                            updateUploadChargerPop();
                            BleQueueManager.getInstance().clearOrder();//清掉蓝牙指令队列
                            if (BleConstant.chargerBleDevice != null) {
                                BleConstant.chargerBleDevice.updateUploadChargerPop();
                                BleConstant.chargerBleDevice.clearQueueOrder();
                            }
                            // Rescans after the cleanup. requestBlePermission re-checks adapter,
                            // GPS and permissions first, so a disabled adapter shows the dialog
                            // instead.
                            requestBlePermission();
                            break;
                        case 1020:
                            Log.e(TAG, "握手成功");
                            // Incremented before anything else, so on the first handshake after a
                            // reset the charger branches below see exactly 0, and later handshakes
                            // see 1, 2 and so on.
                            batteryRetryCount++;
                            BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.HANDSHAKE, BleQueueOrderStatusEnum.END);
                            endBleOpertationTime = TimeUtils.getNowMills();
                            datapacket = msgEvent.getDesc();
                            if ("成功".equals(msgEvent.getMsg())) {
                                startConnectAnim(2);//更新背景
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "蓝牙握手", "蓝牙",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                        (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                //在bike界面才开启下一个查询车辆状态
                                if (!CommonUtils.isForeground(mActivity, mActivity.getClass().getName())) {
                                    return;
                                }
                                // A successful handshake continues the chain by queuing the bike
                                // status read, which arrives as event 1022.
                                BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.BIKE_INFO, BleQueueOrderTypeEnum.READ);
                            } else {
                                // A failed handshake only logs and shows the disconnected state;
                                // nothing further is queued.
                                bleResult = msgEvent.getErrorDesc();
                                startConnectAnim(0);//更新背景
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "蓝牙握手", "蓝牙",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult,
                                        (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                            }
                            Log.e("connectStatus", BleConstant.connectStatus + "---");
                            break;
                        case 2000:
                            // Events 2000, 2002 and 2003 animate only in charger mode. In bike
                            // mode the icon is driven by the handshake and disconnect events.
                            if (!isSmart.get()) {
                                startConnectAnim(1);//更新背景
                            }
                            break;
                        case 999:
                            // Rescans on this event only while the bike is disconnected, so a live
                            // link is left alone.
                            if (BleConstant.connectStatus == 0) {
                                requestBlePermission();
                            }
                            break;
                        case 1000:
                            startConnectAnim(1);
                            break;
                        case 1022://获取车辆状态
                            BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.BIKE_INFO, BleQueueOrderStatusEnum.END);
                            endBleOpertationTime = TimeUtils.getNowMills();
                            bleResult = msgEvent.getErrorDesc();
                            datapacket = msgEvent.getDesc();
                            // A failure is detected by matching substrings of the error text. The
                            // return skips the value parsing below, so power and fortify keep
                            // their previous values.
                            if (bleResult.contains("XOR校验失败") || bleResult.contains("返回报文为空") || bleResult.contains("指令发送失败")) {
                                String messageBike = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult;
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "获取车辆状态", "蓝牙",
                                        messageBike, (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                                return;
                            } else {
                                String messageBike = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功";
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "获取车辆状态", "蓝牙",
                                        messageBike, (endBleOpertationTime - startOpertationTime), datapacket, "成功");

                                // The message has the form "power-fortify". For example "1-2" sets
                                // power on and selects silent arming (voice 0, silence 1).
                                String[] array = msgEvent.getMsg().split("-");
                                power.set(Integer.parseInt(array[0]) == 1);
                                isClosePower.set(true);
                                updatePower();//更新电源
                                bleBackBrush(1, power.get() ? 1 : 0);
                                // Fortify codes 0, 1 and 2 map to disarmed, voice armed and silent
                                // armed. Any other code leaves both values as they were.
                                switch (Integer.parseInt(array[1])) {
                                    case 0:
                                        voiceValue.set(0);
                                        silenceValue.set(0);
                                        break;
                                    case 1:
                                        voiceValue.set(1);
                                        silenceValue.set(0);
                                        break;
                                    case 2:
                                        voiceValue.set(0);
                                        silenceValue.set(1);
                                        break;
                                }
                                bleBackBrush(2, Integer.parseInt(array[1]));
                                setFortifyStatus();

                                //判断是否有OTA需要更新
                                if (otapush.get() == 1 && !ServiceUtils.isServiceRunning(DownloadService.class)
                                        && !ActivityUtils.isActivityExistsInStack(UpdateAppActivity.class) && BleConstant.connectStatus == 3) {
                                    String remindOTAUpdateTime = SPBikeUtils.getRemindOTAUpdateTime();//获取OTA提醒的时间
                                    // When the saved reminder date equals today, neither the OTA
                                    // query nor queryChargerConnectInfo is called from this
                                    // branch, so the history chain does not start from here.
                                    if (!TextUtils.isEmpty(remindOTAUpdateTime)) {//提醒时间不是今天才查询
                                        String today = TimeUtils.date2String(new Date(), "yyyy-MM-dd");
                                        if (!today.equals(remindOTAUpdateTime)) {
                                            //查询是否有新固件升级
                                            BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.OTA_VERSION, BleQueueOrderTypeEnum.READ);
                                        }
                                    } else {
                                        //查询是否有新固件升级
                                        BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.OTA_VERSION, BleQueueOrderTypeEnum.READ);
                                    }
                                }else{
                                    queryChargerConnectInfo();
                                }
                            }
                            break;
                        case 1023:
                            Log.e(TAG, "通知打开");
                            // Once notifications are open, the handshake is queued; its reply is
                            // the 1020 event above.
                            BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.HANDSHAKE, BleQueueOrderTypeEnum.READ);
                            break;
                        case 1028:
                            // Sent by BleStatusReceiver when the adapter turns on, so the scan
                            // resumes without user action.
                            requestBlePermission();
                            break;
                        case 1029:
                            // Adapter off: the same cleanup as a disconnect, but without a rescan,
                            // because scanning cannot run with the adapter off.
                            startConnectAnim(0);
                            updateUploadChargerPop();
                            if (BleConstant.chargerBleDevice != null) {
                                BleConstant.chargerBleDevice.updateUploadChargerPop();
                                BleConstant.chargerBleDevice.clearQueueOrder();
                            }
                            BleQueueManager.getInstance().clearOrder();//清掉蓝牙指令队列
                            break;
                        case 2002:
                            // Charger device disconnected: resets the charger device's queue and
                            // popup, then rescans for it.
                            if (!isSmart.get()) {
                                startConnectAnim(0);
                            }
                            if (BleConstant.chargerBleDevice != null) {
                                BleConstant.chargerBleDevice.updateUploadChargerPop();
                                BleConstant.chargerBleDevice.clearQueueOrder();
                            }
                            requestBlePermission();
                            break;
                        case 2003:
                            if (!isSmart.get()) {
                                startConnectAnim(2);//更新背景
                            }
                            break;
                        case 1063://显示操作中的加载框
                            // Only queue events carry the order bean. Each listed command gets its
                            // own loading text; reads show none.
                            if (msgEvent instanceof BleQueueMsgEvent) {
                                BleQueueMsgEvent bleQueueMsgEvent = (BleQueueMsgEvent) msgEvent;
                                switch (bleQueueMsgEvent.getBleQueueOrderBean().getFunctionEnum()) {
                                    case ACC_ON://开启电源
                                        showLoading(mContext, "开启电源中...");
                                        break;
                                    case ACC_OFF://关闭电源
                                        showLoading(mContext, "关闭电源中...");
                                        break;
                                    case PROTECT_VOICE://有声防盗
                                        showLoading(mContext, "有声设防中...");
                                        break;
                                    case PROTECT_SILENCE://静音防盗
                                        showLoading(mContext, "静音设防中...");
                                        break;
                                    case PROTECT_NO://撤防
                                        showLoading(mContext, "撤防中...");
                                        break;
                                    case FIND_CAR://寻车
                                        showLoading(mContext, "寻车中...");
                                        break;
                                    case SADDLE_ON://开启鞍座
                                        showLoading(mContext, "打开鞍座中...");
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 1064://记录指令开始时间
                            if (msgEvent instanceof BleQueueMsgEvent) {
                                BleQueueMsgEvent bleQueueMsgEvent = (BleQueueMsgEvent) msgEvent;
                                // Only reads with no user action record their start time here;
                                // user commands set startOpertationTime in their own methods.
                                switch (bleQueueMsgEvent.getBleQueueOrderBean().getFunctionEnum()) {
                                    case HANDSHAKE:
                                    case BIKE_INFO:
                                    case SOE_CHARGER_HISTORY_COUNT:
                                    case SOE_DISPLAY_HISTORY_COUNT:
                                        startOpertationTime = TimeUtils.getNowMills();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 1065://指令超时
                            if (msgEvent instanceof BleQueueMsgEvent) {
                                // Every timeout first records the error text, the last packet sent
                                // and the end time, so each case below can log them.
                                bleResult = "操作超时";
                                datapacket = BleCommonManager.getSendData();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                BleQueueMsgEvent bleQueueMsgEvent = (BleQueueMsgEvent) msgEvent;
                                switch (bleQueueMsgEvent.getBleQueueOrderBean().getFunctionEnum()) {
                                    // A power, fortify or find timeout marks the operation as
                                    // pending (isUseBleOperate) and shows the loading text for the
                                    // current direction; nothing else is sent from here.
                                    case ACC_ON:
                                        isUseBleOperate.set(true);
                                        setBikePowerByGPS();
                                        break;
                                    case ACC_OFF:
                                        isUseBleOperate.set(true);
                                        setBikePowerByGPS();
                                        break;
                                    case PROTECT_VOICE:
                                        isUseBleOperate.set(true);
                                        setFortifyVoiceByGPS(1);
                                        break;
                                    case PROTECT_SILENCE:
                                        isUseBleOperate.set(true);
                                        setFortifySilenceByGPs(1);
                                        break;
                                    case PROTECT_NO:
                                        isUseBleOperate.set(true);
                                        setFortifyVoiceByGPS(0);
                                        break;
                                    case FIND_CAR://寻车
                                        isUseBleOperate.set(true);
                                        findBikeByGPS();
                                        break;
                                    case SADDLE_ON://开启鞍座锁
                                        //判断是那个平台
                                        if (BikePlatformConstant.INSTANCE.getPlatform() == BikePlatformEnum.LY && gpsid.get().startsWith("63") && gpsid.get().length() == 9) {
                                            closeLoading();
                                            ToastUtils.showShort("开启鞍座失败,请重试");
                                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启鞍座", "蓝牙",
                                                    TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult,
                                                    (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                                            return;
                                        }else{
                                            isUseBleOperate.set(true);
                                            startLocation();
                                        }
                                        break;
                                    case HANDSHAKE://蓝牙握手操作
                                        String messageHandshake = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult;
                                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "蓝牙握手", "蓝牙",
                                                messageHandshake, (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                                        // A handshake timeout is logged and then the Bluetooth
                                        // link is dropped.
                                        BleCommonManager.disconnectBle();
                                        break;
                                    case BIKE_INFO://获取车辆状态
                                        String messageBike = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult;
                                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "获取车辆状态", "蓝牙",
                                                messageBike, (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                                        break;
                                    case SOE_CHARGER_HISTORY_COUNT:
                                        String messageSOEChargerHistoryCount = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult;
                                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "SOE充电记录总数", "蓝牙",
                                                messageSOEChargerHistoryCount, (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                                        break;
                                    case SOE_DISPLAY_HISTORY_COUNT:
                                        String messageSOEDisplayHistoryCount = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult;
                                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "SOE骑行记录总数", "蓝牙",
                                                messageSOEDisplayHistoryCount, (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                                        break;
                                    case OTA_VERSION:
                                        // An OTA version timeout does not stop the chain; it moves
                                        // on to the charger or SOE history reads.
                                        queryChargerConnectInfo();
                                        break;
                                    case CHARGER_INFO_HISTORY_ITEM:
                                        // Retries happen only while batteryRetryCount is below 3
                                        // and the bike is connected. The first three timeouts of
                                        // an item each requeue it; the fourth sends the final log
                                        // and sets the popup to -2. For example, timeoutCount 0, 1
                                        // and 2 become 1, 2 and 3 with a requeue each time, and at
                                        // 3 the flow ends.
                                        if (batteryRetryCount < 3 && BleConstant.connectStatus == 3) {//指定次数来重试，而且在连接中
                                            if (timeoutCount >= 3) {
                                                // At this point chargerProgress is below
                                                // chargerCount, so the final result here is the
                                                // failure text unless the last item had just
                                                // completed.
                                                uploadingChargerDataLog(null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(), chargerProgress, timeoutCount, BleCommonManager.getSendData()), chargerProgress == chargerCount ? "成功" : "失败", true);
                                                if (uploadChargerItemPop.isShowing()) {
                                                    uploadChargerItemPop.setProgress(-2);
                                                }
                                                return;
                                            } else {
                                                timeoutCount++;
                                                uploadingChargerDataLog(null, String.format("%s 第%s条数据,失败第%s次，原因:指令超时, %s", TimeUtils.getNowString(), chargerProgress, timeoutCount, BleCommonManager.getSendData()), "", false);
                                                if (BleConstant.connectStatus == 3 && chargerProgress < chargerCount && !isStopUploadBatteryData) {//当前没断开连接，重加进队列
                                                    BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                                }
                                            }
                                        } else {//重试过，或已断开连接
                                            return;
                                        }
                                        break;
                                    case SOE_CHARGER_HISTORY_ITEM:
                                        // Same retry rule for SOE charging items: three requeues,
                                        // then a final log and popup progress -2, using the shared
                                        // timeoutCount.
                                        if (batteryRetryCount < 3 && BleConstant.connectStatus == 3) {
                                            if (timeoutCount >= 3) {
                                                uploadingSoeDataLog(1, null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(), soeChargerProgress, timeoutCount, BleCommonManager.getSendData()), soeChargerProgress == soeChargerCount ? "成功" : "失败", true);
                                                if (uploadSOEChargerItemPop.isShow()) {
                                                    uploadSOEChargerItemPop.setProgress(-2);
                                                }
                                                return;
                                            } else {
                                                timeoutCount++;
                                                uploadingSoeDataLog(1, null, String.format("%s 第%s条数据,失败第%s次，原因:指令超时, %s", TimeUtils.getNowString(), soeChargerProgress, timeoutCount, BleCommonManager.getSendData()), "", false);
                                                if (BleConstant.connectStatus == 3 && soeChargerProgress < soeChargerCount && !isStopUploadSOEBatteryData) {//当前没断开连接，重加进队列
                                                    BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_CHARGER_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                                }
                                            }
                                        } else {//重试过，或已断开连接
                                            return;
                                        }
                                        break;
                                    case SOE_DISPLAY_HISTORY_ITEM:
                                        // Same rule for SOE ride items, except that this flow has
                                        // no popup to update.
                                        if (batteryRetryCount < 3 && BleConstant.connectStatus == 3) {
                                            if (timeoutCount >= 3) {
                                                uploadingSoeDataLog(0, null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(), soeDisplayProgress, timeoutCount, BleCommonManager.getSendData()), soeDisplayProgress == soeDisplayCount ? "成功" : "失败", true);
                                                return;
                                            } else {
                                                timeoutCount++;
                                                uploadingSoeDataLog(0, null, String.format("%s 第%s条数据,失败第%s次，原因:指令超时, %s", TimeUtils.getNowString(), soeDisplayProgress, timeoutCount, BleCommonManager.getSendData()), "", false);
                                                if (BleConstant.connectStatus == 3 && soeDisplayProgress < soeDisplayCount && !isStopUploadSOEDisplayData) {//当前没断开连接，重加进队列
                                                    BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                                }
                                            }
                                        } else {//重试过，或已断开连接
                                            return;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Command replies are acted on only while this page's activity is in front; in
                    // the background they are dropped without ending their queue orders.
                    if (CommonUtils.isForeground(mActivity, mActivity.getClass().getName())) {
                        switch (msgEvent.getType()) {
                            case 1005://开启电源
                                // Marks the power-on order ended in the queue, then applies the
                                // reply.
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.ACC_ON, BleQueueOrderStatusEnum.END);
                                datapacket = msgEvent.getDesc();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                // On success, power on also clears voice arming, and silence
                                // arming when supported, because the displayed state treats a
                                // powered bike as disarmed. A failure only stores the error text
                                // and leaves the loading dialog open.
                                if ("成功".equals(msgEvent.getMsg())) {
                                    closeLoading();
                                    power.set(true);
                                    bleBackBrush(1, 1);
                                    if (isSupportSilence.get()) {
                                        silenceValue.set(0);
                                    }
                                    voiceValue.set(0);
                                    setFortifyStatus();
                                    isClosePower.set(true);
                                    // The database write runs off the main thread and stamps the
                                    // time, so a later detail merge can tell this local state from
                                    // the server's by sampling time.
                                    ThreadUtils.getCachedPool().execute(() -> {
                                        //更新电源状态到保存的车辆
                                        WCDBUtils.updateBikeStatusAcc(code16.get(), power.get() ? 1 : 0, TimeUtils.getNowMills());
                                    });
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启电源", "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                            (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                    updatePower();
                                } else {
                                    bleResult = msgEvent.getErrorDesc();
                                }
                                break;
                            case 1006://关闭电源
                                // Mirror of power-on: marks the order ended and, on success, sets
                                // power off and stores it with the current time.
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.ACC_OFF, BleQueueOrderStatusEnum.END);
                                datapacket = msgEvent.getDesc();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                if ("成功".equals(msgEvent.getMsg())) {
                                    closeLoading();
                                    power.set(false);
                                    bleBackBrush(1, 0);
                                    isClosePower.set(true);
                                    ThreadUtils.getCachedPool().execute(() -> {
                                        //更新电源状态到保存的车辆
                                        WCDBUtils.updateBikeStatusAcc(code16.get(), power.get() ? 1 : 0, TimeUtils.getNowMills());
                                    });
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭电源", "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                            (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                    updatePower();
                                } else {
                                    bleResult = msgEvent.getErrorDesc();
                                }
                                break;
                            case 1007://有声设防
                                // A voice arming success sets voice 1 and silence 0, stores both
                                // through saveFortifyVoice, and turns power off in the display.
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.PROTECT_VOICE, BleQueueOrderStatusEnum.END);
                                datapacket = msgEvent.getDesc();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                if ("成功".equals(msgEvent.getMsg())) {
                                    closeLoading();
                                    bleBackBrush(2, 1);
                                    voiceValue.set(1);
                                    silenceValue.set(0);
                                    saveFortifyVoice();
                                    power.set(false);
                                    updatePower();//更改电源状态
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "设防", "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                            (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                } else {
                                    bleResult = msgEvent.getErrorDesc();
                                }
                                break;
                            case 1008://静音设防
                                // A silent arming success sets silence 1 and voice 0.
                                // saveFortifyVoice is used here as well, and with silence support
                                // it stores silence only when voice is 1, so only the defend value
                                // is stored in this case.
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.PROTECT_SILENCE, BleQueueOrderStatusEnum.END);
                                datapacket = msgEvent.getDesc();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                if ("成功".equals(msgEvent.getMsg())) {
                                    closeLoading();
                                    bleBackBrush(2, 2);
                                    voiceValue.set(0);
                                    silenceValue.set(1);
                                    saveFortifyVoice();
                                    power.set(false);
                                    updatePower();//更改电源状态
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "静音设防", "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                            (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                } else {
                                    bleResult = msgEvent.getErrorDesc();
                                }
                                break;
                            case 1009://撤防
                                // A disarm success sets both arming values to 0 and stores the
                                // defend value; power is left unchanged.
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.PROTECT_NO, BleQueueOrderStatusEnum.END);
                                datapacket = msgEvent.getDesc();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                if ("成功".equals(msgEvent.getMsg())) {
                                    closeLoading();
                                    bleBackBrush(2, 0);
                                    voiceValue.set(0);
                                    silenceValue.set(0);
                                    saveFortifyVoice();
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "撤防", "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                            (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                } else {
                                    bleResult = msgEvent.getErrorDesc();
                                }
                                break;
                            case 1010://寻车
                                // A find success only closes the loading dialog and logs; no state
                                // changes.
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.FIND_CAR, BleQueueOrderStatusEnum.END);
                                datapacket = msgEvent.getDesc();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                if ("成功".equals(msgEvent.getMsg())) {
                                    closeLoading();
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "寻车", "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                            (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                } else {
                                    bleResult = msgEvent.getErrorDesc();
                                }
                                break;
                            case 1011://开启鞍座锁
                                // A saddle success only closes the loading dialog and logs the
                                // timing.
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.SADDLE_ON, BleQueueOrderStatusEnum.END);
                                datapacket = msgEvent.getDesc();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                if ("成功".equals(msgEvent.getMsg())) {
                                    closeLoading();
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启鞍座锁", "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                            (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                } else {
                                    bleResult = msgEvent.getErrorDesc();
                                }
                                break;
                            case 1057://校验充电器的连接状态
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_CONNECT_INFO, BleQueueOrderStatusEnum.END);
                                // Parses "prefix=a,b,c,d": the part after the first "=" is split
                                // on commas. It goes on only with exactly four fields, a second
                                // field that is not all zeros and a third field equal to "1". A
                                // reply without "=" throws, and the error consumer then subscribes
                                // again.
                                String responseValue = msgEvent.getMsg().split("=")[1];
                                String[] responseBodyArray = responseValue.split(",");
                                if (responseBodyArray.length == 4 && !responseBodyArray[1].equals("000000000000")
                                        && responseBodyArray[2].equals("1")) {
                                    Log.e("progress", batteryRetryCount + "---");
                                    // On the first handshake (0), the charger chain starts with a
                                    // real-time data read. On a reconnect (1 to 3), it resumes
                                    // item reads if items remain and the user has not cancelled.
                                    if (batteryRetryCount == 0) {
                                        BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO, BleQueueOrderTypeEnum.READ);
                                    } else if (batteryRetryCount <= 3 && BleConstant.connectStatus == 3 && chargerProgress < chargerCount && !isStopUploadBatteryData) {//当前没断开连接，重加进队列
                                        BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                    }
                                }
                                break;
                            case 1058://电池实时数据
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO, BleQueueOrderStatusEnum.END);
                                String bleBackData16 = msgEvent.getMsg();
                                // Drops 12 characters at the front and 4 at the end, then 10 more
                                // at the front and 4 at the end, to reach the payload. The full
                                // message is still uploaded unchanged just below.
                                String initialMainBoardFunctionString16 = bleBackData16.substring(12, bleBackData16.length() - 4);
                                String hexData16 = initialMainBoardFunctionString16.substring(10, initialMainBoardFunctionString16.length() - 4);
                                uploadingChargerDataReal(msgEvent.getMsg());
                                byte[] bytes16 = ParseSystemUtils.parseHexStr2Byte(hexData16);
                                // Decodes only a 44-byte payload whose status byte (index 25) is
                                // positive. Any other payload skips the popup text but still lets
                                // the chain continue.
                                if (bytes16.length == 44 && bytes16[25] > 0) {
                                    String temp16 = hexData16.substring(36, 40);
                                    double tempDouble16 = Integer.parseInt(temp16, 16);
                                    if (tempDouble16 > 0) {
                                        // The temperature field is four hex digits read as tenths
                                        // with an offset of 50. For example 0x02EE = 750 gives 750
                                        // × 0.1 − 50 = 25.0. A raw 0 shows 0.
                                        tempDouble16 = tempDouble16 * 0.1 - 50;
                                    } else {
                                        tempDouble16 = 0;
                                    }
                                    int remainingTime16 = Integer.parseInt(hexData16.substring(80, 84), 16);
                                    // Status byte 1 subtracts 4500 from the remaining time and
                                    // floors it at 0, so 6000 becomes 1500. Status 17 forces 0,
                                    // which shows the finished text.
                                    switch (bytes16[25]) {
                                        case 1:
                                            remainingTime16 -= 4500;
                                            if (remainingTime16 <= 0) {
                                                remainingTime16 = 0;
                                            }
                                            break;
                                        case 17:
                                            remainingTime16 = 0;
                                            break;
                                        default:
                                            break;
                                    }
                                    String remainingText16;
                                    if (remainingTime16 == 0) {
                                        remainingText16 = "充电已完成";
                                    } else {
                                        remainingText16 = "剩余充电时间：" + MyTimeUtils.getDuringTimeUnit(remainingTime16);
                                    }
                                    String capacity16 = hexData16.substring(52, 56);
                                    // The capacity field is divided by 1000 to get Ah, so 0x0BB8 =
                                    // 3000 gives "3".
                                    String content16 = "当前已充电容量：" + MyNumberUtils.INSTANCE.double2String("#.#", Integer.parseInt(capacity16, 16) / 1000.0) + "Ah\n" +
                                            "当前电池温度：" + MyNumberUtils.INSTANCE.double2String("#.#", tempDouble16) + "℃\n" +
                                            remainingText16;
                                    uploadChargerItemPop.setCurrentBatteryData(content16);
                                }

                                // Only the first handshake goes on to the history count; a
                                // reconnect resumes items through the 1057 branch instead.
                                if (batteryRetryCount == 0) {
                                    BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_COUNT, BleQueueOrderTypeEnum.READ);
                                }
                                break;
                            case 1059://单体电池历史数据条数
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_COUNT, BleQueueOrderStatusEnum.END);
                                String[] responseBodyArray59 = msgEvent.getMsg().split("=");
                                if (responseBodyArray59.length == 2) {//返回两个数据
                                    chargerCount = 0;
                                    chargerProgress = 0;
                                    // The count follows the "=", with CR and LF removed:
                                    // "X=12\r\n" gives 12. Both counters are zeroed first, so a
                                    // new count always restarts progress at 0.
                                    chargerCount = Integer.parseInt(responseBodyArray59[1].replace("\r", "").replace("\n", ""));
                                    if (chargerCount > 0) {
                                        showUploadChargerHistory();
                                        if (uploadChargerItemPop != null) {
                                            uploadChargerItemPop.setMax(chargerCount);
                                            uploadChargerItemPop.setProgress(chargerProgress);
                                        }
                                    }
                                    // Item reads start here only on the first handshake. The start
                                    // time recorded here opens a new log session.
                                    if (batteryRetryCount == 0) {
                                        if (!isStopUploadBatteryData && chargerProgress < chargerCount) {//未点击关闭弹窗并结束历史数据
                                            uploadingChargerDataLog(TimeUtils.getNowString(), null, "", false);
                                            BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                        }
                                    }
                                }
                                break;
                            case 1060://单体电池历史数据
                                // A reply resets the timeout streak, so the three-timeout limit
                                // applies to consecutive timeouts only.
                                timeoutCount = 0;
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderStatusEnum.END);
                                // The item is stored and counted only when the charger has an id.
                                // Otherwise the reply is dropped and no next read is queued, so
                                // the chain stops there.
                                if (chargerdataBean != null && !TextUtils.isEmpty(chargerdataBean.getChargerid())) {
                                    WCDBUtils.insertChargerHistoryItem(new QueueChargerHistoryItemEntity(chargerdataBean.getChargerid(), msgEvent.getMsg()));
                                    chargerProgress++;
                                    if (uploadChargerItemPop != null) {
                                        uploadChargerItemPop.setProgress(chargerProgress);
                                    }
                                    // When progress reaches the count, the stored items are
                                    // queried for upload and the session log is sent as a success;
                                    // otherwise the next item is queued while connected and not
                                    // cancelled.
                                    if (chargerProgress == chargerCount) {
                                        uploadChargerHistory();
                                        uploadingChargerDataLog(null, null, chargerProgress == chargerCount ? "成功" : "失败", true);
                                    } else {
                                        if (BleConstant.connectStatus == 3 && chargerProgress < chargerCount && !isStopUploadBatteryData) {
                                            BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                        }
                                    }
                                }
                                break;

                            case 1078://SOE充电记录总数
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.SOE_CHARGER_HISTORY_COUNT, BleQueueOrderStatusEnum.END);
                                endBleOpertationTime = TimeUtils.getNowMills();
                                datapacket = msgEvent.getDesc();
                                String messageSOEChargerHistoryCount = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功";
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "SOE充电记录总数", "蓝牙",
                                        messageSOEChargerHistoryCount, (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                // Same count format as 1059, for SOE charging records.
                                String[] responseBodyArray78 = msgEvent.getMsg().split("=");
                                if (responseBodyArray78.length == 2) {//返回两个数据
                                    soeChargerCount = 0;
                                    soeChargerProgress = 0;
                                    soeChargerCount = Integer.parseInt(responseBodyArray78[1].replace("\r", "").replace("\n", ""));
                                    // With no charging records, the chain moves straight to the
                                    // ride record count; a count of 1 or more shows the progress
                                    // popup and starts item reads.
                                    if (soeChargerCount <= 0) {
                                        //如果没有充电记录，就去获取骑行记录总数
                                        BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_COUNT, BleQueueOrderTypeEnum.READ);
                                    } else {
                                        showUploadSOEChargerItemPop();
                                        if (uploadSOEChargerItemPop != null) {
                                            uploadSOEChargerItemPop.setMax(soeChargerCount);
                                            uploadSOEChargerItemPop.setProgress(soeChargerProgress);
                                        }
                                        Log.e(TAG, "batteryRetryCount=" + batteryRetryCount + ",isStopUploadSOEBatteryData=" + isStopUploadSOEBatteryData + ",soeChargerProgress=" + soeChargerProgress + ",soeChargerCount=" + soeChargerCount);
                                        if (!isStopUploadSOEBatteryData && soeChargerProgress < soeChargerCount) {//未点击关闭弹窗并结束历史数据
                                            uploadingSoeDataLog(1, TimeUtils.getNowString(), null, "", false);
                                            BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_CHARGER_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                        }
                                    }
                                }
                                break;
                            case 1079://SOE充电记录
                                timeoutCount = 0;
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.SOE_CHARGER_HISTORY_ITEM, BleQueueOrderStatusEnum.END);
                                // Each SOE charging item is stored under the bike's code16; once
                                // the last one arrives, the stored set is queried and the log is
                                // finalised.
                                WCDBUtils.insertSOEChargerHistory(code16.get(), msgEvent.getMsg());
                                soeChargerProgress++;
                                if (uploadSOEChargerItemPop != null) {
                                    uploadSOEChargerItemPop.setProgress(soeChargerProgress);
                                }
                                // Reaching the count ends the charging flow without queuing the
                                // ride count, which is read only when there are no charging
                                // records.
                                if (soeChargerProgress == soeChargerCount) {
                                    WCDBUtils.querySOEChargerHistory(code16.get());
                                    uploadingSoeDataLog(1, null, null, soeChargerProgress == soeChargerCount ? "成功" : "失败", true);
                                } else {
                                    if (BleConstant.connectStatus == 3 && soeChargerProgress < soeChargerCount && !isStopUploadSOEBatteryData) {
                                        BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_CHARGER_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                    }
                                }
                                break;
                            case 1080://SOE骑行记录总数
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_COUNT, BleQueueOrderStatusEnum.END);
                                endBleOpertationTime = TimeUtils.getNowMills();
                                datapacket = msgEvent.getDesc();
                                String messageSOEDisplayHistoryCount = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功";
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "SOE骑行记录总数", "蓝牙",
                                        messageSOEDisplayHistoryCount, (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                // Ride record count. Zero does nothing further; a positive count
                                // opens a type-0 log session and starts item reads, with no popup.
                                String[] responseBodyArray80 = msgEvent.getMsg().split("=");
                                if (responseBodyArray80.length == 2) {//返回两个数据
                                    soeDisplayCount = 0;
                                    soeDisplayProgress = 0;
                                    soeDisplayCount = Integer.parseInt(responseBodyArray80[1].replace("\r", "").replace("\n", ""));
                                    if (!isStopUploadSOEDisplayData && soeDisplayProgress < soeDisplayCount) {//未点击关闭弹窗并结束历史数据
                                        uploadingSoeDataLog(0, TimeUtils.getNowString(), null, "", false);
                                        BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                    }
                                }
                                break;
                            case 1081://SOE骑行记录
                                timeoutCount = 0;
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_ITEM, BleQueueOrderStatusEnum.END);
                                // Ride items are stored with both the message and the description,
                                // unlike charging items, which keep only the message.
                                WCDBUtils.insertSOEDisplayHistory(code16.get(), msgEvent.getMsg(), msgEvent.getDesc());
                                soeDisplayProgress++;
                                if (soeDisplayProgress == soeDisplayCount) {
                                    WCDBUtils.querySOEDisplayHistory(code16.get());
                                    uploadingSoeDataLog(0, null, null, soeDisplayProgress == soeDisplayCount ? "成功" : "失败", true);
                                } else {
                                    if (BleConstant.connectStatus == 3 && soeDisplayProgress < soeDisplayCount && !isStopUploadSOEDisplayData) {
                                        BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                    }
                                }
                                break;
                            case 1034://获取OTA版本
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.OTA_VERSION, BleQueueOrderStatusEnum.END);
                                String msg = msgEvent.getMsg();
                                String desc = msgEvent.getDesc();
                                // Goes on only when the message contains "0" and the description
                                // splits on "-" into exactly three parts, for example "a-b-c"
                                // calls checkOTAUpgrade("b", "c"). Any other reply ends the chain
                                // here.
                                if (msg.contains("0") && !TextUtils.isEmpty(desc)) {
                                    String[] ota_version_response = desc.split("-");
                                    if (ota_version_response.length == 3) {
                                        checkOTAUpgrade(ota_version_response[1], ota_version_response[2]);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }

                }, onError -> {
                        Log.e(TAG, "rxbus-error111:" + onError.getMessage());
                        initRxBus();
                });
    }


    /**
     * Called on disconnect and on adapter off to record how far an upload got, with
     * batteryRetryCount as the attempt number. Below 3 the note is only stored locally; at exactly
     * 3 the session is sent with its result; above 3 nothing is logged.
     */
    private void updateUploadChargerPop() {
        if (isSoe.get()) {
            if (batteryRetryCount < 3){
                //不等于0 代表有数据  进度小于总条数表示失败
                if (soeChargerCount != 0 && soeChargerProgress < soeChargerCount) {
                    uploadingSoeDataLog(1, null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(),soeChargerProgress, batteryRetryCount, BleCommonManager.getSendData()), "", false);
                }

                if (soeDisplayCount != 0 && soeDisplayProgress < soeDisplayCount) {
                    uploadingSoeDataLog(0, null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(),soeDisplayProgress, batteryRetryCount, BleCommonManager.getSendData()), "", false);
                }
            }else if (batteryRetryCount == 3){
                if (soeChargerCount != 0 && soeChargerProgress < soeChargerCount) {
                    uploadingSoeDataLog(1, null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(),soeChargerProgress, batteryRetryCount, BleCommonManager.getSendData()), soeChargerProgress == soeChargerCount ? "成功" : "失败", true);
                }

                if (soeDisplayCount != 0 && soeDisplayProgress < soeDisplayCount) {
                    uploadingSoeDataLog(0, null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(),soeDisplayProgress, batteryRetryCount, BleCommonManager.getSendData()), soeDisplayProgress == soeDisplayCount ? "成功" : "失败", true);
                }
            }

            // Progress -2 is the value this class sets on the popup when an upload has given up.
            if (batteryRetryCount == 3 && uploadSOEChargerItemPop != null && uploadSOEChargerItemPop.isShow()) {
                uploadSOEChargerItemPop.setProgress(-2);
            }
        } else {
            if (batteryRetryCount < 3){
                // The charger path has no count check; uploadingChargerDataLog returns by itself
                // when there is no charger id or code16.
                uploadingChargerDataLog(null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(),chargerProgress, batteryRetryCount, BleCommonManager.getSendData()), "", false);
            }else if (batteryRetryCount == 3){
                uploadingChargerDataLog(null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(),chargerProgress, batteryRetryCount, BleCommonManager.getSendData()), chargerProgress == chargerCount ? "成功" : "失败", true);
            }

            if (batteryRetryCount == 3 && uploadChargerItemPop != null) {
                uploadChargerItemPop.setProgress(-2);
            }
        }
    }

    /**
     * Moves the slide toggle to match power. Call it after every power change so the toggle and
     * the field agree.
     */
    private void updatePower() {
        if (slideToggleView == null) {
            return;
        }
        if (power.get()) {
            slideToggleView.openToggle();
        } else {
            slideToggleView.closeToggle();
        }
    }


    private void initPop() {
        // The popup cannot be dismissed by back or an outside touch, so its cancel button is the
        // only way to stop an upload.
        if (uploadChargerItemPop == null) {
            uploadChargerItemPop = new XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new UploadChargerItemPop(mContext));
            uploadChargerItemPop.setOnCancelClickListener(v -> {
                // Sends the session as stopped by the user, then sets the stop flag. Item replies
                // still in flight are stored, but no new reads are queued.
                uploadingChargerDataLog(null, null, "用户终止上传", true);
                isStopUploadBatteryData = true;
            });
        }

    }

    private void showUploadSOEChargerItemPop() {
        if (uploadSOEChargerItemPop == null) {
            uploadSOEChargerItemPop = new XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new UploadSOEChargerItemPop(mContext));
        }
        // Shown each time a SOE charging count above zero arrives; the same instance is reused.
        uploadSOEChargerItemPop.show();
    }

    private void showBannerPop(String imageUrl, String url,String activityName) {
        if (bannerPop == null) {
            bannerPop = new XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new BannerPop(mContext));
            // The listener and activity name are bound only on the first call. Confirming sets
            // locationType 1, so the next location result opens the web page.
            bannerPop.setActivityname(activityName).setOnSureReasonClickListener((account, view) -> {
                locationType = 1;
                startLocation();
            });
            // Handed once to DialogManager; this method never calls show itself.
            DialogManager.getInstance().add(bannerPop);
        }
        bannerPop.setImageUrl(imageUrl).setUrl(url);
    }

    private void cancelBannerPop() {
        if (bannerPop != null && bannerPop.isShow()) {
            bannerPop.dismiss();
        }
    }

    private void showOpenBleDialog() {
        // Returns when the activity is destroyed, so no dialog is attached to a dead window.
        if (MyActivityUtils.isDestroy(mActivity)) {
            return;
        }
        if (openBleDialog == null) {
            openBleDialog = new OpenBleDialog(mActivity);
        }
        openBleDialog.show();
    }

    private void closeOpenBleDialog() {
        if (MyActivityUtils.isDestroy(mActivity)) {
            return;
        }
        if (openBleDialog != null) {
            openBleDialog.dismiss();
            // Dropping the reference makes the next show build a fresh dialog.
            openBleDialog = null;
        }

    }

    private void showOpenLocationDialog() {
        // Skipped while the activity is finishing; otherwise the same dialog is reused.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (openLocationDialog == null) {
                openLocationDialog = new OpenLocationDialog(mActivity);
            }
            openLocationDialog.show();
        }

    }

    private void closeOpenLocationDialog() {
        if (openLocationDialog != null && openLocationDialog.isShowing()) {
            openLocationDialog.cancel();
            openLocationDialog = null;
        }
    }


    private void requestBlePermission() {
        // Checks run in a fixed order: BLE support, adapter enabled, GPS on, then runtime
        // permissions. Each failed check stops here with a toast or a dialog.
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtils.showShort("当前的手机不支持蓝牙功能");
            return;
        }

        if (!BleManager.getInstance().isBlueEnable()) {//蓝牙是否打开 没打开申请打开
            // A disabled adapter shows the disconnected state and the dialog; the STATE_ON
            // broadcast later closes the dialog and posts 1028, which calls this method again.
            startConnectAnim(0);
            showOpenBleDialog();
            return;
        }

        //GPS未打开则提示打开
        if (!LocationUtils.isGpsEnabled()) {
            showOpenLocationDialog();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // With permissions granted the scan decision runs at once; otherwise the launcher asks
            // and its callback comes back here.
            if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)) {
                initScanBle();
            } else {
                requestBlePermissionLauncher.launch(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE});
            }
        } else {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                initScanBle();
            } else {
                requestBlePermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
            }
        }
    }

    private void requestCameraPermission() {
        // Without camera permission, the launcher callback opens the page once permission is
        // granted; with it, the same scanType switch runs directly.
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            requestCameraPermissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
        } else {
            switch (scanType) {
                case 0:
                    mFragment.startActivityForResult(new Intent(mContext, HmsScanChangeGPSActivity.class), 1003);
                    break;
                case 1:
                    Intent intent = new Intent(mContext, HmsScanDuduActivity.class);
                    intent.putExtra("userName", duduid);
                    ActivityUtils.startActivity(intent);
                    break;
            }
        }
    }

    private void initScanBle() {
        // Refreshes isBound and isSystemConnected for BleConstant.MAC before they are read below.
        isBound();
        Log.e(TAG, "connectStatus--" + isSmart.get() + "--" + BleConstant.connectStatus + "--" + isBound.get() + "--" + isSystemConnected.get());
        if (isSmart.get()) {//如果是连接模式先看有没有系统绑定
            // If the bike is not bonded or not connected at system level, a scan is needed to find
            // it; connectBle is called from the scan callback when its address shows up.
            if (!isBound.get() || !isSystemConnected.get()) {//如果没有系统绑定 或者 助力车系统蓝牙没连接 则扫描连接
                scanDevice();
            } else {//助力车系统蓝牙已经连接
                // A bonded, system-connected bike is connected directly when the app link is down.
                // A charger device also gets a scan, because it is found only by scanning.
                if (BleConstant.connectStatus == 0) {
                    startConnectAnim(0);
                    connectBle();
                }
                if (isHasNumericBatteryExt) {
                    scanDevice();
                }
            }
        } else {//充电头模式
            // In charger mode, a scan starts only when a charger device exists and is
            // disconnected.
            if (BleConstant.chargerBleDevice != null && BleConstant.chargerBleDevice.getConnectStatus() == 0) {//没连接或者连接失败
                startConnectAnim(0);
                scanDevice();
            }
        }
    }

    private void initLocation() {
        try {
            mLocationClient = new AMapLocationClient(mContext);
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            // Single-shot mode: each startLocation call gives one result to onLocationChanged.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setInterval(1000);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(mLocationOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void startLocation() {
        // Checks permission each time. If either location permission is missing, the launcher asks
        // and its callback starts the same request.
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (mLocationClient != null) {
                showLoading(mContext, "正在获取您的定位...");
                mLocationClient.startLocation();
            } else {
                isUseBleOperate.set(false);
            }
        } else {
            requestLocationPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }
    private void initAdapter() {
        bikeHomeFunctionAdapter = new BikeHomeFunctionAdapter(R.layout.item_experience_bike, modelBeans);
        bikeHomeFunctionAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards the lookup by position; the tapped entry's name picks the page.
            if (!modelBeans.isEmpty()) {
                switch (modelBeans.get(position).getName()) {
                    case "bikeShare":
                        // Entries that need activation first show a toast and open nothing while
                        // the activate button is visible.
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent intent = new Intent(mContext, ShareBikeManagerActivity.class);
                        intent.putExtra("code16", code16.get());
                        startActivity(mContext, intent);
                        return;
                    case "bikeDetail":
                        Intent bikeDetail = new Intent(mContext, BikeDetailActivity.class);
                        bikeDetail.putExtra("code16", code16.get());
                        bikeDetail.putExtra("isShare", isShare.get());
                        bikeDetail.putExtra("ota", ota.get());
                        bikeDetail.putExtra("isSmart", isSmart.get());
                        startActivity(mContext, bikeDetail);
                        return;
                    case "bikeLocation":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent location = new Intent(mContext, BikeLocationActivity.class);
                        location.putExtra("code16", code16.get());
                        startActivity(mContext, location);
                        break;
                    case "bikeBattery":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent battery = new Intent(mContext, BatteryManagerActivity.class);
                        battery.putExtra("code16", code16.get());
                        // isDudu is true whenever duduid is non-empty; setBikeDetailData sets it
                        // to empty when the detail has no dudu object.
                        battery.putExtra("isDudu", !TextUtils.isEmpty(duduid));
                        battery.putExtra("carServiceOverdue", isCarServiceOverdue.get());
                        startActivity(mContext, battery);
                        break;
                    case "batterySwap":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        MiniProgramUtils.openWechatMiniProgram("YOUR_MINI_PROGRAM_ID", "pages/index/bikeindex");
                        break;
                    case "bikeTrip":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        // The IOTV1 platform opens the port-based trip records page; every other
                        // platform opens the trip info page.
                        if (BikePlatformConstant.INSTANCE.getPlatform() == BikePlatformEnum.IOTV1) {
                            Intent trip = new Intent(mContext, BikeTripPortRecordsActivity.class);
                            trip.putExtra("code16", code16.get());
                            trip.putExtra("bike_url", bikeUrl.get());
                            trip.putExtra("carServiceOverdue", isCarServiceOverdue.get());
                            startActivity(mContext, trip);
                        } else {
                            Intent trip = new Intent(mContext, BikeTripInfoActivity.class);
                            trip.putExtra("code16", code16.get());
                            trip.putExtra("bike_url", bikeUrl.get());
                            trip.putExtra("carServiceOverdue", isCarServiceOverdue.get());
                            startActivity(mContext, trip);
                        }
                        break;
                    case "mileageStats":
                        Intent mileageStats = new Intent(mContext, BikeMileageStatisticsActivity.class);
                        mileageStats.putExtra("code16", code16.get());
                        mileageStats.putExtra("bike_url", bikeUrl.get());
                        mileageStats.putExtra("carServiceOverdue", isCarServiceOverdue.get());
                        startActivity(mContext, mileageStats);
                        break;
                    case "numericBattery":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent digitalBattery = new Intent(mContext, DigitalBatteryActivity.class);
                        digitalBattery.putExtra("code16", code16.get());
                        // Reads the charger fields directly, so this entry expects chargerdataBean
                        // to have been set by a detail load.
                        digitalBattery.putExtra("chargerbind", chargerdataBean.isChargerbind());
                        digitalBattery.putExtra("url", bikeUrl.get());
                        digitalBattery.putExtra("chargerid", chargerdataBean.getChargerid());
                        digitalBattery.putExtra("chargermac16", chargerdataBean.getChargermac16());
                        startActivity(mContext, digitalBattery);
                        break;
                    case "numericBatteryExt":
                        if (BleConstant.chargerBleDevice == null) {
                            return;
                        }
                        // Battery type 0 opens the device battery page and 1 the lithium page; any
                        // other value opens nothing.
                        if (chargerdataBean.getBattery() == 0) {
                            Intent digit = new Intent(mContext, DeviceDigitalBatteryActivity.class);
                            digit.putExtra("code16", code16.get());
                            digit.putExtra("url", bikeUrl.get());
                            ActivityUtils.startActivity(digit);
                        } else if (chargerdataBean.getBattery() == 1) {
                            ActivityUtils.startActivity(DigitalBatteryLithiumActivity.class);
                        }
                        break;
                    case "bikePCDS": {
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent cs = new Intent(mContext, PcdsActivity.class);
                        cs.putExtra("code16", code16.get());
                        cs.putExtra("title", modelBeans.get(position).getDescribe());
                        cs.putExtra("horizontalBikeUrl", horizontalBikeUrl.get());
                        cs.putExtra("bikeUrl", bikeUrl.get());
                        cs.putExtra("acc", power.get());
                        ActivityUtils.startActivity(cs);
                        break;

                    }
                    case "bikeInternet": {
                        // Sends an analytics event for every tap, before the user code check.
                        MobclickAgent.onEvent(BaseApplication.Companion.getInstance(), "ac_vip_click");
                        // Without a stored user code, the profile is fetched first; getUserInfo
                        // with type 1 then builds the same URL and opens it.
                        if (TextUtils.isEmpty(UserDataStore.getUserCode())){
                            getUserInfo(1,0.0,0.0);
                            return;
                        }
                        long time = System.currentTimeMillis();
                        String substring = time + "";
                        String str = UserDataStore.getUserCode();
                        // The key mixes the user code with the current millisecond string. It
                        // takes user code characters 0–7, the first six time digits, user code
                        // characters 8–11, the remaining time digits, then the rest of the user
                        // code, so the user code must have at least 12 characters.
                        String s = str.substring(0, 8) + substring.substring(0, 6) + str.substring(8, 12) + substring.substring(6) + str.substring(12);
                        Intent vip = new Intent(mContext, WebViewActivity.class);
                        vip.putExtra("URL", UrlConstant.URL_VIP + "&key=" + s + "&p=android&v=" + AppUtils.getAppVersionCode());
                        ActivityUtils.startActivity(vip);
                        break;
                    }
                    case "exchangeBranch":
                        //交换点
                        ActivityUtils.startActivity(NearbyDuduShopActvity.class);
                        break;
                    case "cyclingFeatures": {
                        //骑行特权
                        Intent cyclingFeatures = new Intent(mContext, CycleFunctionActivity.class);
                        cyclingFeatures.putExtra("code16", code16.get());
                        cyclingFeatures.putExtra("bikeMode", bikeModel.get());
                        cyclingFeatures.putExtra("horizontalBikeUrl", horizontalBikeUrl.get());
                        cyclingFeatures.putExtra("bikeUrl", bikeUrl.get());
                        cyclingFeatures.putExtra("acc", power.get());
                        ActivityUtils.startActivity(cyclingFeatures);
                        break;
                    }
                    case "securitySettings": {
                        //安全防护
                        Intent securitySettings = new Intent(mContext, SecuritySettingActivity.class);
                        securitySettings.putExtra("code16", code16.get());
                        ActivityUtils.startActivity(securitySettings);
                        break;
                    }
                    case "bikeFunction":
                        //车辆设置
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent bikeFunction = new Intent(mContext, BikeFunctionActivity.class);
                        bikeFunction.putExtra("code16", code16.get());
                        bikeFunction.putExtra("bikeMode", bikeModel.get());
                        ActivityUtils.startActivity(bikeFunction);
                        break;
                    case "healthCheck":
                        //车辆诊断
                        Intent healthCheck = new Intent(mContext, BikeCheckActivity.class);
                        healthCheck.putExtra("code16", code16.get());
                        healthCheck.putExtra("horizontalBikeUrl", horizontalBikeUrl.get());
                        ActivityUtils.startActivity(healthCheck);
                        break;
                    case "bikeTripWCZX":
                    case "bikeTripWCZXExt":
                        //换电骑行记录
                        Intent swapTrips = new Intent(mContext, BikeChangeCyclingRecordActivity.class);
                        swapTrips.putExtra("code16", code16.get());
                        ActivityUtils.startActivity(swapTrips);
                        break;
                    case "numericBatterySoe":
                        // The SOE page opens only for SOE bikes, and IOTV1 gets the port variant;
                        // for other bikes the tap does nothing.
                        if (isSoe.get()) {
                            if (BikePlatformConstant.INSTANCE.getPlatform() == BikePlatformEnum.IOTV1) {
                                Intent batterySoe = new Intent(mContext, DigitalBatterySOEPortActivity.class);
                                batterySoe.putExtra("code16", code16.get());
                                ActivityUtils.startActivity(batterySoe);
                            } else {
                                Intent batterySoe = new Intent(mContext, DigitalBatterySOEActivity.class);
                                batterySoe.putExtra("code16", code16.get());
                                batterySoe.putExtra("url", bikeUrl.get());
                                ActivityUtils.startActivity(batterySoe);
                            }
                        }
                        break;
                    case "numericBatterySoeSP":
                        Intent batterySoe = new Intent(mContext, DigitalBatterySOEPortActivity.class);
                        batterySoe.putExtra("code16", code16.get());
                        ActivityUtils.startActivity(batterySoe);
                        break;
                    case "bikeLocationExt":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent locationExt = new Intent(mContext, BikeLocationActivity.class);
                        locationExt.putExtra("code16", code16.get());
                        // Same location page as bikeLocation, with the isAdd flag set.
                        locationExt.putExtra("isAdd",true);
                        startActivity(mContext, locationExt);
                        break;
                    case "bikeTripExt":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent tripExt = new Intent(mContext, BikeTrackExtActivity.class);
                        tripExt.putExtra("code16", code16.get());
                        startActivity(mContext, tripExt);
                        break;
                    case "bikeTripSPExt":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent tripPortExt = new Intent(mContext, BikeTripPortRecordsActivity.class);
                        tripPortExt.putExtra("code16", code16.get());
                        tripPortExt.putExtra("bike_url", bikeUrl.get());
                        tripPortExt.putExtra("carServiceOverdue", isCarServiceOverdue.get());
                        startActivity(mContext, tripPortExt);
                        break;
                    case "bikeRetrofit":
                        Intent retrofit = new Intent(mContext, DeviceListActivity.class);
                        retrofit.putExtra("code16", code16.get());
                        retrofit.putExtra("isSmart", isSmart.get());
                        ActivityUtils.startActivity(retrofit);
                        break;
                    case "exchangeScan":
                        // Sets scanType to 1 before asking for the camera, so the grant callback
                        // opens the dudu scan page with duduid.
                        scanType = 1;
                        requestCameraPermission();
                        break;
                    case "bikeInternetExt":{
                        if (TextUtils.isEmpty(UserDataStore.getUserCode())){
                            getUserInfo(1,0.0,0.0);
                            return;
                        }
                        long time = System.currentTimeMillis();
                        String substring = time + "";
                        String str = UserDataStore.getUserCode();
                        // Same key layout as the bikeInternet entry, so the user code must again
                        // have at least 12 characters.
                        String s = str.substring(0, 8) + substring.substring(0, 6) + str.substring(8, 12) + substring.substring(6) + str.substring(12);
                        Intent vip = new Intent(mContext, WebViewActivity.class);
                        vip.putExtra("URL", UrlConstant.URL_VIP + "&key=" + s + "&p=android&v=" + AppUtils.getAppVersionCode());
                        ActivityUtils.startActivity(vip);
                    }
                }
            }
        });
    }


    private void getCacheBikeDetail() {
        Log.e(TAG, "setBikeDetailData1" + BleConstant.connectStatus);
        ThreadUtils.getCachedPool().execute(() -> {
            // The database is read on a pool thread. A bike with no cached detail goes straight to
            // the network.
            BikeDetailEntity bikeDetailEntity = WCDBUtils.queryBikeDetail(code16.get());
            if (bikeDetailEntity == null) {
                getNetworkData();
                return;
            }

            String bikeDetailStr = bikeDetailEntity.bike_detail_json;
            if (TextUtils.isEmpty(bikeDetailStr)) {
                // A cached row with empty JSON ends here, with no UI update and no network
                // request.
                return;
            }

            try {
                UserBikeDetailBean userBikeDetailBean = GsonUtils.fromJson(bikeDetailStr, UserBikeDetailBean.class);
                // Parsed details are applied on the main thread, because they write observables
                // and adapters.
                ThreadUtils.runOnUiThread(() -> {
                    if (isSmart.get()) {
                        setBikeDetailData(userBikeDetailBean);
                    } else {
                        // Charger mode drops any bike Bluetooth link and clears BleConstant.MAC
                        // before the charger data is applied.
                        if (BleCommonManager.isConnected()) {
                            BleCommonManager.disconnectBle();
                            BleConstant.MAC = "";
                        }
                        setNonIntelligentBikeDetailData(userBikeDetailBean);
                    }
                });

                // After showing the cache, a network refresh follows when online. Offline, the
                // Bluetooth scan and local history queries run on the cached data instead.
                if (NetworkUtils.isAvailable()) {
                    getNetworkData();
                } else {
                    if (isShowBluetooth.get()) {
                        ThreadUtils.runOnUiThread(this::requestBlePermission);
                    }
                    if (isSoe.get()) {
                        WCDBUtils.querySOEChargerHistory(code16.get());
                        WCDBUtils.querySOEDisplayHistory(code16.get());
                    } else {
                        uploadChargerHistory();
                    }
                }
            } catch (Exception e) {
                // A cached JSON that fails to parse falls back to the network.
                e.printStackTrace();
                getNetworkData();
            }
        });
    }

    private void getData() {
        Log.e(TAG, "getData");
        String codeName = BikeDatastore.INSTANCE.getBikeCode16();
        Log.e(TAG,"codeName-" +codeName+"-"+ BleConstant.connectStatus);
        // With no saved bike, the list request chooses one; otherwise code16 and isSmart come from
        // the datastore before the cache is read.
        if (TextUtils.isEmpty(codeName)) { //没有已保存的车辆编号时从网络获取
            getNetworkData();
        } else {
            code16.set(BikeDatastore.INSTANCE.getBikeCode16());
            isSmart.set(BikeDatastore.INSTANCE.getBikeIsSmart());
            getCacheBikeDetail();
        }
    }

    private void getNetworkData() {
        // Refreshes the unread badge and the bike list together; the list then loads the detail
        // for the chosen bike.
        getUnreadNotificationNum();
        // 获取车辆列表
        getUserBikeList();
    }

    public void getUserBikeList() {
        UserBikeModel.getInstance().getUserBikes(new BaseObserver<List<UserBikeData>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh on success or failure.
                smartRefreshStyle.finishRefresh.set(true);
            }

            @Override
            public void onSuccess(HttpResult<List<UserBikeData>> result) {
                // Only a successful and non-empty list updates the selection; an empty one clears
                // the has-car flag and caches an empty list.
                if (result.getOk() && !result.getData().isEmpty()) {
                    // 有车辆
                    UserDataStore.setHasCar(true);
                    ThreadUtils.getCachedPool().execute(() -> WCDBUtils.insertBikeList(GsonUtils.toJson(result.getData())));
                    isHasCar.set(true);
                    userBikeData.clear();
                    userBikeData.addAll(result.getData());
                    boolean isFlag = false;
                    //如果已经选过，默认上次已选项，需要更新智能不智能的状态
                    for (UserBikeData data : userBikeData) {
                        if (data.getCode16().equals(code16.get())) {
                            bikeName.set(TextUtils.isEmpty(data.getNickname()) ? data.getModel() : data.getNickname());
                            isSmart.set(data.getSmart());
                            isFlag = true;
                            break;
                        }
                    }
                    CoreLogUtils.logE(TAG,bikeName.get()+"---"+code16.get());
                    if (TextUtils.isEmpty(userBikeData.get(0).getNickname())) {
                        bikeName.set(isFlag ? bikeName.get() : userBikeData.get(0).getModel());
                    } else {
                        bikeName.set(isFlag ? bikeName.get() : userBikeData.get(0).getNickname());
                    }
                    // If the saved code16 is not in the list, the first bike is chosen. For
                    // example, list [A, B] with saved B keeps B, and with saved C picks A.
                    code16.set(isFlag ? code16.get() : result.getData().get(0).getCode16());
                    isSmart.set(isFlag ? isSmart.get() : result.getData().get(0).getSmart());
                    BikeDatastore.INSTANCE.setBikeCode16(code16.get());
                    // Stored as "name,code16,isSmart", for example "Bike,ABC,true".
                    SPBikeUtils.setBikeNameCode16(bikeName.get() + "," + code16.get() + "," + isSmart.get());

                    // Only one kind of link is kept: bike mode drops the charger device, and
                    // charger mode disconnects the bike link and clears its address.
                    if (isSmart.get()) {
                        if (BleConstant.chargerBleDevice != null) {
                            BleConstant.chargerBleDevice.destory();
                            BleConstant.chargerBleDevice = null;
                        }
                        getUserBikeDetail();
                    } else {
                        if (BleCommonManager.isConnected()) {
                            BleCommonManager.disconnectBle();
                            BleConstant.MAC = "";
                        }
                        queryNonIntelligentBikeDetail();
                    }
                } else { // 没有车辆
                    UserDataStore.setHasCar(false);
                    ThreadUtils.getCachedPool().execute(() -> WCDBUtils.insertBikeList(""));
                    isHasCar.set(false);
                }
            }
        });
    }


    public void getUserBikeDetail() {
        Log.e(TAG, "setBikeDetailData2");
        // An empty code16 stops here with a toast and no request.
        if (TextUtils.isEmpty(code16.get())) {
            ToastUtils.showShort("请选择车辆");
            return;
        }
        UserBikeModel.getInstance().getUserBikeDetail(code16.get(), new BaseObserver<UserBikeDetailBean>() {
            @Override
            public void onSuccess(HttpResult<UserBikeDetailBean> result) {
                if (result.getOk()){
                    ThreadUtils.runOnUiThread(() -> {
                        // When the detail has no dudu object but reports a withoutgpsid text, the
                        // dialog offering to bind a GPS is shown with that text.
                        if (result.getData().getDudu() == null){
                            if (!TextUtils.isEmpty(result.getData().getWithoutgpsid())){
                                // 弹窗提示需要重新绑定GPS
                                showAddGpsDialog(result.getData().getWithoutgpsid());
                            }
                        }
                    });
                    // The detail JSON is cached so the next start can show the bike before the
                    // network answers.
                    ThreadUtils.getCachedPool().execute(() -> WCDBUtils.insertBikeDetail(code16.get(), GsonUtils.toJson(result.getData())));
                    setBikeDetailData(result.getData());
                    // The detail is applied before the scan starts, because setBikeDetailData sets
                    // BleConstant.MAC, which the scan callbacks match against.
                    if (isShowBluetooth.get()) {
                        requestBlePermission();
                    }
                    if (isSoe.get()) {
                        WCDBUtils.querySOEChargerHistory(code16.get());
                        WCDBUtils.querySOEDisplayHistory(code16.get());
                    }
                    // Charger history is queried after every successful detail load, and SOE
                    // history as well for SOE bikes.
                    uploadChargerHistory();
                }

            }
        });
    }

    /**
     * 查询非智能车辆详情
     */
    public void queryNonIntelligentBikeDetail() {
        DeviceModel.getInstance().queryNonIntelligentBikeDetail(code16.get(), new BaseObserver<UserBikeDetailBean>() {
            @Override
            public void onSuccess(HttpResult<UserBikeDetailBean> result) {
                // This callback applies the result without checking result.getOk, unlike the smart
                // bike detail request.
                setNonIntelligentBikeDetailData(result.getData());
                if (isShowBluetooth.get()) {
                    requestBlePermission();
                }
            }
        });
    }

    /**
     * 查询首页广告
     */
    private void queryAppConfigAdList() {
        MockModel.getInstance().queryAppConfigAdList(new BaseObserver<List<AdBannerBean>>() {
            @Override
            public void onSuccess(HttpResult<List<AdBannerBean>> result) {
                adBannerBeans.clear();
                adBannerBeans.addAll(result.getData());
                adBannerAdapter.notifyDataSetChanged();
                // The banner row is hidden when the server returns no ads.
                isShowADBanner.set(!adBannerBeans.isEmpty());
            }
        });
    }

    /**
     * 绑定GPS设备
     */
    public void addGps(String gpsId) {
        showLoading(mContext, "绑定gpsID中...");
        UserBikeModel.getInstance().addGPS(code16.get(), gpsId, new BaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                ToastUtils.showShort("绑定GPS成功");
                // A successful bind reloads the detail, so the GPS fields and the gps icon
                // refresh.
                getUserBikeDetail();
            }

            @Override
            public void onFalse(MyResultException e) {
                super.onFalse(e);
                ThreadUtils.runOnUiThread(() -> {
                    if (mActivity != null && !mActivity.isFinishing()){
                        new CustomAlertDialog(mContext, "绑定GPS失败,请重新绑定",
                                "取消", "确定",
                                true, false, false, view -> {
                        }, view -> {
                            // The failure dialog's confirm action sets scanType 0 and opens the
                            // GPS scan through the camera permission check.
                            scanType = 0;
                            requestCameraPermission();
                        }).show();
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }

    private synchronized void setBikeDetailData(UserBikeDetailBean bean) {
        //region 数据操作
        gpsid.set("");
        UrlConstant.URL_VIP = "";
        // The activate button is shown only when a dudu object exists and is not yet activated.
        isShowActivate.set(bean.getDudu() != null && !bean.getDudu().isActivate());
        ota.set(bean.getOta());
        otapush.set(bean.getOtapush());
        if (null != bean.getDudu()) {
            duduid = bean.getDudu().getDuduid();
            dudupath = bean.getDudu().getPath();
        } else {
            duduid = "";
            dudupath = "";
        }

        // Feature flags are reset here and set again from the model list below.
        isHasBikeRetrofit = false;
        isHasNumericBatteryExt = false;
        isHasNumericBattery = false;
        isBikeLocationExt = false;
        // chargerdataBean is replaced only when the detail carries charger data, so an absent
        // field keeps the previous bike's value.
        if (null != bean.getChargerdata()) {
            chargerdataBean = bean.getChargerdata();
        }
        Log.e(TAG, "setBikeDetailData");
        // With battery status on, a null percentage hides the text, -1 shows "--%" and a grey
        // icon, and any other value shows "N%" with an icon from setQuantitypct.
        if (bean.isBatterystatus()) {
            if (bean.getElectricquantitypct() == null) {
                isShowBatteryElectric.set(false);
            } else {
                isShowBatteryElectric.set(true);
                if (bean.getElectricquantitypct() == -1) {
                    batteryElectric.set("--%");
                } else {
                    batteryElectric.set(bean.getElectricquantitypct() + "%");
                }
                setQuantitypct(bean.getElectricquantitypct());
            }
        } else {
            isShowBatteryElectric.set(false);
        }


        final UserBikeData userbike = bean.getUserbike();

        if (userbike != null) {
            BikeDatastore bikeDatastore = BikeDatastore.INSTANCE;
            bikeDatastore.setBikeCode16(userbike.getCode16());
            bikeDatastore.setBikeNickname(userbike.getNickname());
            bikeDatastore.setBikeUrl(bean.getBikeimage() != null ? bean.getBikeimage().getBikeurl() : "");
            bikeDatastore.setBikeMode(userbike.getModel());
            bikeDatastore.setBikeBindTime(userbike.getCreatetime());

            // Publishes the datastore code16 to the shared view model, and again below with the
            // code16 field, so observers see the selected bike.
            BaseApplication.Companion.getInstance().getSharedViewModel().getBikeCode16().setValue(bikeDatastore.getBikeCode16());

            isSoe.set(userbike.isSoe());
            bikeModel.set(userbike.getModel());
            //将车辆型号存入sp
            SPBikeUtils.setBikeMode(userbike.getModel());
            SPBikeUtils.setBikeCode16(userbike.getCode16());

            gpsid.set(TextUtils.isEmpty(userbike.getGpsid()) ? "" : userbike.getGpsid());
            bikeDatastore.setBikeGps(gpsid.get());
            BaseApplication.Companion.getInstance().getSharedViewModel().getBikeCode16().setValue(code16.get());

            // A bike without a Bluetooth address hides the icon, drops any link and clears
            // BleConstant.MAC.
            isShowBluetooth.set(!TextUtils.isEmpty(userbike.getBtmac()));
            if (isShowBluetooth.get()) {
                Log.e(TAG + "---connectStatus", BleConstant.connectStatus + "---" + BleConstant.MAC + "---" + userbike.getBtmac());
                //如果蓝牙连接地址跟当前选中车辆蓝牙一致才计算
                if (BleConstant.MAC.equals(userbike.getBtmac().toUpperCase(Locale.ROOT))) {
                    //3: 已连接, 0: 未连接
                    if (BleConstant.connectStatus == 3) {
                        batteryRetryCount += 1;
                        startConnectAnim(2);
                        if (CommonUtils.isForeground(mActivity,mActivity.getClass().getName())) {
                            BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.BIKE_INFO, BleQueueOrderTypeEnum.READ);
                        }
                    } else if (BleConstant.connectStatus == 0) {
                        startConnectAnim(0);
                        // Platform names are matched by substring in a fixed order and the first
                        // match wins; a name with none of them keeps the previous platform.
                        if (userbike.getPlatform().contains("绿动")) {
                            BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.LY);
                        } else if (userbike.getPlatform().contains("爱德邦")) {
                            BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.ADB);
                        } else if (userbike.getPlatform().contains("换电")) {
                            BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.CAHNGE);
                        } else if (userbike.getPlatform().contains("IOTV1")) {
                            BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.IOTV1);
                        }

                        BleConstant.MAC = bean.getUserbike().getBtmac().toUpperCase(Locale.ROOT);
                        mac.set(BleConstant.MAC);
                        BleConstant.isShare = bean.getUserbike().getShare();
                        LYBluetoothConstant.userId = bean.getUserbike().getUserid();
                    }
                } else {
                    // A different bike: the old link is dropped and this bike's address is
                    // adopted, so the next scan connects to it.
                    startConnectAnim(0);
                    BleCommonManager.disconnectBle();
                    BleConstant.MAC = "";

                    if (userbike.getPlatform().contains("绿动")) {
                        BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.LY);
                    } else if (userbike.getPlatform().contains("爱德邦")) {
                        BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.ADB);
                    } else if (userbike.getPlatform().contains("换电")) {
                        BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.CAHNGE);
                    } else if (userbike.getPlatform().contains("IOTV1")) {
                        BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.IOTV1);
                    }

                    BleConstant.MAC = bean.getUserbike().getBtmac().toUpperCase(Locale.ROOT);
                    mac.set(BleConstant.MAC);
                    BleConstant.isShare = bean.getUserbike().getShare();
                    LYBluetoothConstant.userId = bean.getUserbike().getUserid();
                }
            } else {
                BleCommonManager.disconnectBle();
                BleConstant.MAC = "";
            }
        } else {
            startConnectAnim(0);
            isShowBluetooth.set(false);
            BleCommonManager.disconnectBle();
            BleConstant.MAC = "";
        }

        // A missing userbike or a model containing the matched marker hides the GPS icon; other
        // bikes show it when a gps id is present.
        if (userbike == null || userbike.getModel().contains("4G云盒")) {
            isShowGps.set(false);
        } else {
            isShowGps.set(!TextUtils.isEmpty(bean.getUserbike().getGpsid()));
        }

        isShare.set(userbike != null && userbike.getShare());

        final BikeFunction instruction = bean.getInstruction();
        if (instruction != null) {
            bikeControlText.set(instruction.getModule());
            isShowBikeControl.set(true);

            // Each control button shows when the instruction's inside text contains its keyword:
            // onPower, protect, findBike or saddle.
            isShowPower.set(instruction.getInside().contains("onPower"));
            isShowFortify.set(instruction.getInside().contains("protect"));
            isShowFindBike.set(instruction.getInside().contains("findBike"));
            isShowSaddle.set(instruction.getInside().contains("saddle"));
            // Silence support changes only when the remark is non-empty; an empty remark keeps the
            // previous bike's setting.
            if (!TextUtils.isEmpty(instruction.getRemark())) {
                isSupportSilence.set(instruction.getRemark().contains("silence"));
            }

        } else {
            isShowBikeControl.set(false);
        }

        final InstructionStatusBean instructionStatus = bean.getInstructionStatus();
        if (instructionStatus != null) {

            ThreadUtils.getCachedPool().execute(() -> {
                // The local status row is read on a pool thread and compared field by field with
                // the server's status.
                final BikeStatusEntity entity = WCDBUtils.queryBikeStatusByCode16(code16.get());
                if (entity != null) {

                    //以采样时间较新的状态为准
                    ThreadUtils.runOnUiThread(() -> {

                        // For each of acc, defend and silence, the value with the newer sampling
                        // time wins, and a tie goes to the server. For example, local acc at time
                        // 200 and server acc at time 150 keeps the local value.
                        power.set((entity.accSamplingTime <= instructionStatus.getAccSamplingTime() ?
                                instructionStatus.getAcc() : entity.acc) == 1);
                        updatePower();
                        voiceValue.set(entity.defendSamplingTime <= instructionStatus.getDefendSamplingTime() ?
                                instructionStatus.getDefend() : entity.defend);
                        silenceValue.set(entity.silenceSamplingTime <= instructionStatus.getSilenceSamplingTime() ?
                                instructionStatus.getSilence() : entity.silence);
                        setFortifyStatus();

                        // The winning values and the larger of each pair of sampling times are
                        // written back, so the row always holds the newest known state.
                        entity.acc = power.get() ? 1 : 0;
                        entity.accSamplingTime = Math.max(entity.accSamplingTime, instructionStatus.getAccSamplingTime());
                        entity.defend = voiceValue.get();
                        entity.defendSamplingTime = Math.max(entity.defendSamplingTime, instructionStatus.getDefendSamplingTime());
                        entity.silence = silenceValue.get();
                        entity.silenceSamplingTime = Math.max(entity.silenceSamplingTime, instructionStatus.getSilenceSamplingTime());
                        ThreadUtils.getCachedPool().execute(() -> WCDBUtils.updateBikeStatus(entity));
                    });
                } else {

                    // With no local row, the server values are shown and stored as the first row
                    // for this bike.
                    ThreadUtils.runOnUiThread(() -> {
                        power.set(instructionStatus.getAcc() == 1);
                        updatePower();
                        voiceValue.set(instructionStatus.getDefend());
                        silenceValue.set(instructionStatus.getSilence());
                        setFortifyStatus();
                    });

                    WCDBUtils.insertBikeStatus(code16.get(),
                            instructionStatus.getAcc(), instructionStatus.getAccSamplingTime(),
                            instructionStatus.getDefend(), instructionStatus.getDefendSamplingTime(),
                            instructionStatus.getSilence(), instructionStatus.getSilenceSamplingTime()
                    );
                }
            });

        }
        //endregion

        modelBeans.clear();
        // The grid shows the new models before the feature flags below are computed from them.
        modelBeans.addAll(bean.getModels());
        bikeHomeFunctionAdapter.notifyDataSetChanged();

        //region 查看车辆过期信息
        for (BikeFunction model : modelBeans) {
            if ("bikeLocationExt".equals(model.getName())) {
                isBikeLocationExt = true;
            }
        }
        BikeFunction bikeInternetModel = null;
        for (BikeFunction model : modelBeans) {
            if (model.getName().equals("bikeInternet") || model.getName().equals("bikeInternetExt")) {
                bikeInternetModel = model;
                break;
            }
        }
        if (bikeInternetModel == null) {
            isCarServiceOverdue.set(false);
        } else {
            // The remark has the form "flag#date". For example "true#D" means not overdue and
            // passes D to the expiry popup. Any remark that does not split into two parts counts
            // as not overdue.
            String[] split = bikeInternetModel.getRemark().split("#");
            if (split.length == 2) {
                isCarServiceOverdue.set(!TextUtils.equals(split[0], "true"));
                showBikeInternetPop(split[1], isBikeLocationExt ? 1 : 0);
            } else {
                isCarServiceOverdue.set(false);
            }
        }
        //endregion

        for (BikeFunction modelBean : modelBeans) {
            /**设置不同车辆连接后台UrlConstant.URL_VIP*/
            if ("bikeInternet".equals(modelBean.getName()) || "bikeInternetExt".equals(modelBean.getName())) {
                // When several internet entries exist, the last one's inside text becomes URL_VIP.
                UrlConstant.URL_VIP = modelBean.getInside();
            }
            //region 判断锁端口功能
            if ("numericBatteryExt".equals(modelBean.getName())) {
                isHasNumericBatteryExt = true;
            }
            if ("numericBattery".equals(modelBean.getName())) {
                isHasNumericBattery = true;
            }
            if ("bikeRetrofit".equals(modelBean.getName())) {
                isHasBikeRetrofit = true;
            }
            //endregion
        }
        //region 锁端口车辆信息
        if (isHasNumericBattery && chargerdataBean != null) {
            // For the lock-port battery, a bound charger goes to showBindChargerPop; an unbound
            // one gives its id to the upload popup.
            if (chargerdataBean.isChargerbind()) {
                //弹窗
                showBindChargerPop();
            } else {
                //存储从锁号
                if (uploadChargerItemPop != null) {
                    uploadChargerItemPop.setChargerid(chargerdataBean.getChargerid());
                }
            }
        }
        if (isHasNumericBatteryExt) {
            if (BleConstant.chargerBleDevice == null) {
                // A charger device object is created on demand and shared through BleConstant.
                BleConstant.chargerBleDevice = new MyBleDevice();
            }
            Log.e(TAG + "---connectStatus", BleConstant.connectStatus + "---");
            // The same charger address is rebound only while disconnected, with battery type -1. A
            // different address first drops a live link and then rebinds.
            if (BleConstant.chargerBleDevice.getMacAddress().equals(chargerdataBean.getChargermac16())) {
                //0: 未连接
                if (BleConstant.chargerBleDevice.getConnectStatus() == 0) {
                    BleConstant.chargerBleDevice.setMacAddress(chargerdataBean.getChargermac16(), bean.getUserbike()
                            .getUserid(), code16.get(), -1, mContext);
                    BleConstant.chargerBleDevice.setChargerid(chargerdataBean.getChargerid());
                }
            } else {
                if (BleConstant.chargerBleDevice.isConnected()) {
                    BleConstant.chargerBleDevice.disconnectBle();
                }
                BleConstant.chargerBleDevice.setMacAddress(chargerdataBean.getChargermac16(), bean.getUserbike().
                        getUserid(), code16.get(), -1, mContext);
                BleConstant.chargerBleDevice.setChargerid(chargerdataBean.getChargerid());
            }
        } else {
            //关闭上次连接
            if (BleConstant.chargerBleDevice != null) {
                BleConstant.chargerBleDevice.destory();
                BleConstant.chargerBleDevice = null;
            }
        }
        //endregion
        BaseApplication.Companion.getInstance().getSharedViewModel().isBikeNetOverdue().setValue(isCarServiceOverdue.get());

        /**设置车辆图片*/
        if (bean.getBikeimage() != null) {
            // The shadow image feeds bikeUrl and the plain image feeds horizontalBikeUrl; a
            // missing image object clears both.
            if (!TextUtils.isEmpty(bean.getBikeimage().getBikeshadowurl()))
                bikeUrl.set(bean.getBikeimage().getBikeshadowurl());
            else bikeUrl.set("");
            if (!TextUtils.isEmpty(bean.getBikeimage().getBikeurl()))
                horizontalBikeUrl.set(bean.getBikeimage().getBikeurl());
            else horizontalBikeUrl.set("");

        } else {
            bikeUrl.set("");
            horizontalBikeUrl.set("");
        }


        carTypePresentationUrl.set(bean.getBikeimage() != null ? bean.getBikeimage().getBikesmallurl() : "");
        //GPS信号图标资源
        switch (bean.getGpssignal()) {
            case 1:
                gpsRes.set(R.mipmap.experience_bike_vm_mipmap_11);
                break;
            case 2:
                gpsRes.set(R.mipmap.experience_bike_vm_mipmap_12);
                break;
            case 3:
                gpsRes.set(R.mipmap.experience_bike_vm_mipmap_13);
                break;
            case 0:
                gpsRes.set(R.mipmap.experience_bike_vm_mipmap_15);
                break;
            default:
                gpsRes.set(R.mipmap.experience_bike_vm_mipmap_14);
                break;
        }

        //广告位，已标记不再显示时不弹出
        if (bean.getPopup() != null) {
            // The stored boolean is keyed by the popup image URL; true means the user chose not to
            // see it again, so the popup is cancelled instead.
            boolean noShow = SPUtils.getInstance().getBoolean(bean.getPopup().getImgurl());
            if (!noShow) {
                showBannerPop(bean.getPopup().getImgurl(), bean.getPopup().getLinkurl(), bean.getPopup().getActivityname());
            } else {
                cancelBannerPop();
            }
        } else {
            cancelBannerPop();
        }

    }


    /**
     * Applies details for a bike without bike Bluetooth; only the charger device can connect in
     * this mode.
     */
    private synchronized void setNonIntelligentBikeDetailData(UserBikeDetailBean responseBody) {
        /***重置模块状态***********/
        UrlConstant.URL_VIP = "";
        isHasBikeRetrofit = false;
        isHasNumericBatteryExt = false;
        isHasNumericBattery = false;
        isBikeLocationExt = false;
        /*************************/
        //默认不显示激活按钮
        isShowActivate.set(false);
        // ota and otapush are zeroed, so the bike status handler never queues an OTA query for
        // this kind of bike.
        this.ota.set(0);
        this.otapush.set(0);
        if (responseBody.getChargerdata() != null)
            chargerdataBean = responseBody.getChargerdata();
        /************************************电池状态*********************************************/
        if (responseBody.isBatterystatus()) {
            if (responseBody.getElectricquantitypct() == null) {
                isShowBatteryElectric.set(false);
            } else {
                isShowBatteryElectric.set(true);
                if (responseBody.getElectricquantitypct() == -1) {
                    batteryElectric.set("--%");
                } else {
                    batteryElectric.set(responseBody.getElectricquantitypct() + "%");
                }
                setQuantitypct(responseBody.getElectricquantitypct());

            }
        } else {
            isShowBatteryElectric.set(false);
        }


        modelBeans.clear();
        modelBeans.addAll(responseBody.getModels());
        bikeHomeFunctionAdapter.notifyDataSetChanged();
        isShowGps.set(!TextUtils.isEmpty(responseBody.getUserbike().getGpsid()));
        // Sharing is always off in this mode, whatever the detail says.
        isShare.set(false);

        /*********************************车辆操控***********************************/
        BikeFunction modelBean = responseBody.getInstruction();
        if (modelBean != null) {
            bikeControlText.set(modelBean.getModule());
            isShowBikeControl.set(true);
            isShowPower.set(modelBean.getInside().contains("onPower"));
            isShowFortify.set(modelBean.getInside().contains("protect"));
            isShowFindBike.set(modelBean.getInside().contains("findBike"));
            isShowSaddle.set(modelBean.getInside().contains("saddle"));
            if (!TextUtils.isEmpty(modelBean.getRemark())) {
                isSupportSilence.set(modelBean.getRemark().contains("silence"));
            }
        } else {
            isShowBikeControl.set(false);
        }

        /**********************车辆图片设置*********************/
        if (responseBody.getBikeimage() != null) {
            if (!TextUtils.isEmpty(responseBody.getBikeimage().getBikeshadowurl())) {
                bikeUrl.set(responseBody.getBikeimage().getBikeshadowurl());
            } else {
                bikeUrl.set("");
            }

            if (!TextUtils.isEmpty(responseBody.getBikeimage().getBikeurl())) {
                horizontalBikeUrl.set(responseBody.getBikeimage().getBikeurl());
            } else {
                horizontalBikeUrl.set("");
            }

        } else {
            bikeUrl.set("");
            horizontalBikeUrl.set("");
        }

        carTypePresentationUrl.set(responseBody.getBikeimage() != null ? responseBody.getBikeimage().getBikesmallurl() : "");

        UserBikeData mUserBikeData = responseBody.getUserbike();
        if (mUserBikeData != null) {
            gpsid.set(responseBody.getUserbike().getGpsid());
            bikeModel.set(responseBody.getUserbike().getModel());
            SPBikeUtils.setBikeMode(responseBody.getUserbike().getModel());
            SPBikeUtils.setBikeCode16(responseBody.getUserbike().getCode16());
        } else {
            gpsid.set("");
        }
        BikeDatastore.INSTANCE.setBikeGps(gpsid.get());

        BaseApplication.Companion.getInstance().getSharedViewModel().getBikeCode16().setValue(code16.get());

        /*************************************************充电器模块*****************************************************/
        if (chargerdataBean == null) {
            startConnectAnim(0);
            isShowBluetooth.set(false);
            if (BleConstant.chargerBleDevice != null) {
                BleConstant.chargerBleDevice.destory();
                BleConstant.chargerBleDevice = null;
            }
        } else {
            // The Bluetooth icon is shown only when the charger reports an address.
            isShowBluetooth.set(!TextUtils.isEmpty(chargerdataBean.getChargermac16()));
        }

        for (BikeFunction mbean : modelBeans) {

            if ("bikeInternet".equals(mbean.getName()) || "bikeInternetExt".equals(mbean.getName())) {
                UrlConstant.URL_VIP = mbean.getInside();
            }
            if ("bikeRetrofit".equals(mbean.getName()))
                isHasBikeRetrofit = true;
            if ("numericBatteryExt".equals(mbean.getName()))
                isHasNumericBatteryExt = true;
            if ("numericBattery".equals(mbean.getName()))
                isHasNumericBattery = true;

        }


        // 连接数字化充电器
        if (isHasNumericBatteryExt) {
            if (BleConstant.chargerBleDevice == null) {
                BleConstant.chargerBleDevice = new MyBleDevice();
            }
            // With the icon hidden, the charger device is released even though the feature is
            // present.
            if (isShowBluetooth.get()) {
                Log.e(TAG + "---connectStatus", BleConstant.chargerBleDevice.getConnectStatus() + "---");
                //如果获取的mac 和缓存的 mac相同
                if (BleConstant.chargerBleDevice.getMacAddress().equals(chargerdataBean.getChargermac16())) {
                    // Same address: status 0 rebinds with the charger's battery type, status 3
                    // shows the connected state, and any other status changes nothing.
                    switch (BleConstant.chargerBleDevice.getConnectStatus()) {
                        case 0:
                            startConnectAnim(0);
                            BleConstant.chargerBleDevice.setMacAddress(chargerdataBean.getChargermac16(), responseBody.getUserbike().getUserid(),
                                    code16.get(), chargerdataBean.getBattery(),mContext);
                            BleConstant.chargerBleDevice.setChargerid(chargerdataBean.getChargerid());
                            break;
                        case 3:
                            startConnectAnim(2);
                            break;
                    }
                } else {
                    // New address: any live link is dropped before rebinding, so the scan callback
                    // matches the new address.
                    if (BleConstant.chargerBleDevice.isConnected()) {
                        BleConstant.chargerBleDevice.disconnectBle();
                    }
                    startConnectAnim(0);
                    BleConstant.chargerBleDevice.setMacAddress(chargerdataBean.getChargermac16(), responseBody.getUserbike().getUserid(),
                            code16.get(), chargerdataBean.getBattery(),mContext);
                    BleConstant.chargerBleDevice.setChargerid(chargerdataBean.getChargerid());
                }
            } else {
                if (BleConstant.chargerBleDevice != null) {
                    BleConstant.chargerBleDevice.destory();
                    BleConstant.chargerBleDevice = null;
                }
            }
        }


        // Same overdue rule as setBikeDetailData. Here isBikeLocationExt was just reset and is not
        // set again, so the popup gets 0.
        BikeFunction overdueServiceBean = null;
        for (BikeFunction model : modelBeans) {
            if (model.getName().equals("bikeInternet") || model.getName().equals("bikeInternetExt")) {
                overdueServiceBean = model;
                break;
            }
        }
        if (overdueServiceBean == null) {
            isCarServiceOverdue.set(false);
        } else {
            String[] remarkParts = overdueServiceBean.getRemark().split("#");
            if (remarkParts.length == 2) {
                isCarServiceOverdue.set(!TextUtils.equals(remarkParts[0], "true"));
                showBikeInternetPop(remarkParts[1], isBikeLocationExt ? 1 : 0);
            } else {
                isCarServiceOverdue.set(false);
            }
        }
        //同步车联网是否过期
        BaseApplication.Companion.getInstance().getSharedViewModel().isBikeNetOverdue().setValue(isCarServiceOverdue.get());
    }


    /**
     * 设置电池电量显示
     *
     * @param Quantitypct 电池电量百分比
     */
    private void setQuantitypct(int Quantitypct) {
        int beatNum;
        if (Quantitypct == -1) {
            batteryRes.set(R.mipmap.battery_gray_0);
            return;
        }

        // The percentage is rounded into seven steps of 14.2. 50 gives floor(3.52 + 0.5) = 4, the
        // 57 icon; 100 gives 7, the full icon. 107 or more gives 8, which no case matches, so the
        // icon stays as it was.
        beatNum = (int) Math.floor(Quantitypct / 14.2 + 0.5);

        switch (beatNum) {
            case 0:
                batteryRes.set(R.mipmap.battery_gray_0);
                break;
            case 1:
                batteryRes.set(R.mipmap.battery_gray_14);
                break;
            case 2:
                if (Quantitypct <= 20) {
                    batteryRes.set(R.mipmap.battery_gray_28);
                    break;
                }
                batteryRes.set(R.mipmap.battery_green_28);
                break;
            case 3:
                batteryRes.set(R.mipmap.battery_green_42);
                break;
            case 4:
                batteryRes.set(R.mipmap.battery_green_57);
                break;
            case 5:
                batteryRes.set(R.mipmap.battery_green_71);
                break;
            case 6:
                batteryRes.set(R.mipmap.battery_green_85);
                break;
            case 7:
                batteryRes.set(R.mipmap.battery_green_100);
                break;
        }
    }


    /**
     * 查询本地充电器充电历史记录
     */
    private void uploadChargerHistory() {
        // Lock-port bikes with an unbound charger query stored items with the flag false and stop
        // there. Otherwise, external-battery bikes query by charger id with the flag true.
        if (isHasNumericBattery) {
            if (chargerdataBean != null && !chargerdataBean.isChargerbind() && !TextUtils.isEmpty(chargerdataBean.getChargerid())) {
                WCDBUtils.queryAllChargerHistoryItem(chargerdataBean.getChargerid(), false);
                return;
            }
        }

        if (isHasNumericBatteryExt) {
            if (chargerdataBean != null && !TextUtils.isEmpty(chargerdataBean.getChargerid())) {
                WCDBUtils.queryAllChargerHistoryItem(chargerdataBean.getChargerid(), true);
            }
        }
    }


    /**
     * 获取消息数量
     */

    public void getUnreadNotificationNum(){
        NotificationModel.getInstance().getUnreadNotificationNum(new BaseObserver<Integer>() {
            @Override
            public void onSuccess(HttpResult<Integer> result) {

                // A count of 0 hides the badge. 150 shows "99+" and 42 shows "42".
                messageNumShow.set(result.getData() != 0);
                //最大展示99
                if (result.getData() > 99) {
                    messageNum.set("99+");
                }else{
                    messageNum.set(result.getData().toString());
                }

            }
        });
    }

    /**
     * Lets other code reset the retry state, for example to -1 so the next handshake starts the
     * first-handshake chain.
     */
    public void setBatteryRetryCount(int batteryRetryCount) {
        this.batteryRetryCount = batteryRetryCount;
    }


    //点击选择车辆
    public void clickSelectBike(View view){
        Intent intent=new Intent(mContext, BikeSelectActivity.class);
        // Passes the current code16 so the selection page can mark the bike that is shown.
        intent.putExtra("code16", code16.get());
        ActivityUtils.startActivity(intent);

    }


    //点击激活
    public void onClickDuduActivate(View view) {
        // Opens the mini program with the ids taken from the detail's dudu object.
        MiniProgramUtils.openWechatMiniProgram(duduid,dudupath);
    }


    //连接蓝牙
    public void connectBle() {
        // Connects only while the adapter is on; otherwise it does nothing and leaves scan
        // handling to requestBlePermission.
        if(BleManager.getInstance().isBlueEnable()){
            BleCommonManager.connectBle();
        }
    }


/**
 ******************************************************供电********************************************
 */

    public synchronized void setBikePower(){
        if (isShowBikeControl.get() && isShowPower.get()) {
            startOpertationTime = TimeUtils.getNowMills();
        }


    }

    /**
     * The loading text follows the current state: a powered bike shows the power-off text, an
     * unpowered one the power-on text.
     */
    private void setBikePowerByGPS() {
        if (power.get()) {
            showLoading(mContext,"关闭电源中...");
        } else {
            showLoading(mContext,"开启电源中...");
        }

    }

/**
 ******************************************************设防********************************************
 */

    private void setFortification()  {
        // Acts only when the control row and the fortify button are visible. With silence support
        // it opens the mode dialog; without it, it toggles voice arming.
        if (isShowBikeControl.get() && isShowFortify.get()) {
            startOpertationTime = TimeUtils.getNowMills();
            if (isSupportSilence.get()) {
                new FortifyAlertDialog(mContext, silenceValue.get(), voiceValue.get(),
                        (status1, message1) -> {
                            startOpertationTime = TimeUtils.getNowMills();
                            setFortifySilence(status1);
                        }, (silence, voice) -> {
                    startOpertationTime = TimeUtils.getNowMills();
                            setFortifyVoice(voice);
                        }
                ).show();
                return;
            }else{
                startOpertationTime = TimeUtils.getNowMills();
                // Without silence support the request flips voiceValue: 1 asks for 0, and any
                // other value asks for 1.
                setFortifyVoice(voiceValue.get() == 1 ? 0 : 1);
            }

        }
    }


    private void setFortifyVoiceByGPS(int status) {
        // Status 1 shows the arming text and any other status the disarming text.
        if (status == 1) {
            showLoading(mContext,"有声设防中...");
        } else {
            showLoading(mContext,"有声撤防中...");
        }
    }

    /**
     * 保存有声设防状态
     */
    private void saveFortifyVoice() {
        // With silence support, voice arming clears silence and stores that first. The defend
        // value is then stored with the current time, so the next detail merge treats it as the
        // newer local state.
        if (isSupportSilence.get()) {
            if (voiceValue.get() == 1) {
                silenceValue.set(0);
                ThreadUtils.getCachedPool().execute(() -> WCDBUtils.updateBikeStatusSilence(code16.get(), silenceValue.get(), TimeUtils.getNowMills()));
            }
        }
        setFortifyStatus();
        ThreadUtils.getCachedPool().execute(() -> WCDBUtils.updateBikeStatusDefend(code16.get(), voiceValue.get(), TimeUtils.getNowMills()));
    }


    /**
     * 显示静音设防/撤防的加载提示
     */
    private void setFortifySilenceByGPs(int status)  {
        // Status 1 shows the silent arming text and any other status the silent disarming text.
        if (status == 1) {
            //静音设防
            showLoading(mContext,"静音设防中...");
        } else {
            //静音撤防
            showLoading(mContext,"静音撤防中...");
        }
    }

    /**
     * 保存静音设防状态
     */
    private void saveFortifySilence() {
        if (silenceValue.get() == 1) {
            voiceValue.set(0);
            ThreadUtils.getCachedPool().execute(() -> WCDBUtils.updateBikeStatusDefend(code16.get(), voiceValue.get(), TimeUtils.getNowMills()));
        }
        setFortifyStatus();
        ThreadUtils.getCachedPool().execute(() -> WCDBUtils.updateBikeStatusSilence(code16.get(), silenceValue.get(), TimeUtils.getNowMills()));
    }


    private void setFortifyStatus(){
        // With silence support, armed means voice or silence is 1, and voice wins the label when
        // both are 1. A value outside 0 and 1 with neither armed leaves the label unchanged.
        if (isSupportSilence.get()){
            fortify.set(voiceValue.get() == 1 || silenceValue.get() == 1);
            if(voiceValue.get() == 1){
                fortifyText.set("\u6709\u58f0\u8bbe\u9632");
            }else if(silenceValue.get() == 1){
                fortifyText.set("\u9759\u97f3\u8bbe\u9632");
            }else if(voiceValue.get() == 0 && silenceValue.get() == 0){
                fortifyText.set("\u8bbe\u9632");
            }
        }else {
            // Without silence support only voiceValue counts, so a silenceValue of 1 shows as not
            // armed.
            fortify.set(voiceValue.get() == 1);
            if(voiceValue.get() == 1){
                fortifyText.set("\u6709\u58f0\u8bbe\u9632");
            } else {
                fortifyText.set("\u8bbe\u9632");
            }
        }
        fortifyTextColor.set(fortify.get() ? R.color.color_20B8BE : R.color.color_979797);
        fortifyImageRes.set(fortify.get() ? R.mipmap.experience_bike_vm_mipmap_9 : R.mipmap.experience_bike_vm_mipmap_10);
    }

    private void openSaddle(){
        // The start time is recorded before the visibility check, so it changes even when the tap
        // is ignored.
        startOpertationTime = TimeUtils.getNowMills();
        if (!isShowBikeControl.get() || !isShowSaddle.get())return;
        // The CAHNGE platform opens the saddle after a location result, with locationType 0; LY
        // bikes with a matching gps id use Bluetooth; other platforms do nothing.
        if (BikePlatformConstant.INSTANCE.getPlatform() == BikePlatformEnum.CAHNGE){
            isUseBleOperate.set(false);
            locationType = 0;
            startLocation();
        }else {
            if (BikePlatformConstant.INSTANCE.getPlatform() == BikePlatformEnum.LY){
                // Bluetooth opening needs the adapter on and a live link; a disconnected link
                // shows a toast instead of queuing anything.
                if (gpsid.get().startsWith("63") && gpsid.get().length() == 9){
                    if (!BleManager.getInstance().isBlueEnable()) {
                        showOpenBleDialog();
                    } else {
                        if (isShowBluetooth.get()) {
                            if (BleConstant.connectStatus == 3) {
                                BleCommonManager.openSaddle();
                            }else {
                                ToastUtils.showShort("\u5f53\u524d\u84dd\u7259\u6ca1\u6709\u8fde\u63a5,\u8bf7\u8fde\u63a5\u540e\u91cd\u8bd5");
                            }
                        }
                    }
                }
            }
        }
    }

    private void findBike(){
        if (!isShowBikeControl.get() || !isShowFindBike.get())return;
        startOpertationTime = TimeUtils.getNowMills();
    }

    private void findBikeByGPS(){
        // Only shows the find loading text.
        showLoading(mContext,"\u5bfb\u8f66\u4e2d...");
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means a valid result. Any other code, or a null result, closes loading
            // and clears isUseBleOperate.
            if (aMapLocation.getErrorCode() == 0) {
                CoreLogUtils.logE("address=" + aMapLocation.getAddress());

                // locationType is read here and not reset, so each later result repeats the last
                // chosen action; -1 or any other value only logs the address.
                switch (locationType){
                    case 0:
                        showLoading(mContext,"\u5f00\u542f\u978d\u5ea7\u4e2d...");
                        // Sends the coordinates for the bike. Failure and response errors close
                        // loading, and onFinish clears isUseBleOperate whatever the outcome.
                        UserBikeModel.getInstance().calculationDistance(code16.get(), aMapLocation.getLongitude(), aMapLocation.getLatitude(), new BaseObserver<String>() {
                            @Override
                            public void onSuccess(HttpResult<String> result) {

                            }

                            @Override
                            public void onFalse(MyResultException e) {
                                super.onFalse(e);
                                closeLoading();
                            }

                            @Override
                            public void onResponseError(MyResultException e) {
                                super.onResponseError(e);
                                closeLoading();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                isUseBleOperate.set(false);
                            }
                        });
                        break;
                    case 1:
                        //h5界面
                        closeLoading();
                        // Without a user code, the profile is fetched first, and getUserInfo opens
                        // the page after saving it.
                        if (TextUtils.isEmpty(UserDataStore.getUserCode())) {
                            getUserInfo(0, aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        } else {
                            //乱序一点混淆
                            String appendTime = System.currentTimeMillis() + "";
                            String userCode = UserDataStore.getUserCode();
                            String key = userCode.substring(0, 8) + appendTime.substring(0, 6)
                                    + userCode.substring(8, 12) + appendTime.substring(6) + userCode.substring(12);
                            String url = "";

                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("URL", url);
                            ActivityUtils.startActivity(intent);

                            // Closes the banner popup once the page has opened.
                            cancelBannerPop();
                        }
                        break;
                }

            } else {
                closeLoading();
                ToastUtils.showShort("\u5b9a\u4f4d\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                CoreLogUtils.logE("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                isUseBleOperate.set(false);
            }
        } else {
            closeLoading();
            isUseBleOperate.set(false);
        }
    }

    //获取用户信息
    public void getUserInfo(final int type, double latitude, double longitude){
        // Saves the profile fields before building the key, because the key needs the user code
        // returned here.
        UserModel.getInstance().fetchUserInfo(new BaseObserver<UserInfoData>() {
            @Override
            public void onSuccess(HttpResult<UserInfoData> result) {
                UserInfoData userInfo = result.getData();
                if (userInfo != null) {
                    //本地保存数据
                    UserDataStore.setUserCode(result.getData().getUserCode());
                    //用户头像
                    UserDataStore.setHeaderUrl(userInfo.getAvatarUrl());
                    //用户昵称
                    UserDataStore.setNickname(userInfo.getNickName());
                    //用户性别
                    UserDataStore.setSex(userInfo.getSex());

                    //乱序一点混淆
                    String appendTime = System.currentTimeMillis() + "";
                    String userCode = UserDataStore.getUserCode();
                    String key = userCode.substring(0, 8) + appendTime.substring(0, 6)
                            + userCode.substring(8, 12) + appendTime.substring(6) + userCode.substring(12);
                    String url = "";
                    // Type 1 opens the VIP page with the same key layout as the grid entries, so
                    // the saved user code must have at least 12 characters.
                    if (type == 1){
                        url = UrlConstant.URL_VIP + "&key=" + key + "&p=android&v=" + AppUtils.getAppVersionCode();
                    }

                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("URL", url);
                    ActivityUtils.startActivity(intent);

                    cancelBannerPop();
                }
            }
        });
    }

    public void experience(final View view){
        // Opens the experience page with no extras.
        Intent intent = new Intent(mContext, ExperienceBikeActivity.class);
        ActivityUtils.startActivity(intent);
    }

    @SuppressLint("NonConstantResourceId")
    public void onClick(View view){
        // Both message views open the same page. The three control buttons first check activation
        // and then pass to their action methods.
        switch (view.getId()){
            case R.id.message01:
            case R.id.message02:
                Intent intent = new Intent(mContext, MessageActivity.class);
                intent.putExtra("code16",code16.get());
                startActivity(mContext,intent);
                break;
            case R.id.tv_fortify:
                if (isShowActivate.get()){
                    ToastUtils.showShort("\u8bf7\u5148\u6fc0\u6d3b\u540e\u4f7f\u7528");
                    return;
                }
                setFortification();
                break;
            case R.id.tv_findbike:
                if (isShowActivate.get()){
                    ToastUtils.showShort("\u8bf7\u5148\u6fc0\u6d3b\u540e\u4f7f\u7528");
                    return;
                }
                findBike();
                break;
            case R.id.tv_saddle:
                if (isShowActivate.get()){
                    ToastUtils.showShort("\u8bf7\u5148\u6fc0\u6d3b\u540e\u4f7f\u7528");
                    return;
                }
                openSaddle();
                break;
        }
    }

    /**
     * 跳转车型展示页面
     */
    public void go2CarTypePresentation(final View view){
        // Does nothing until a detail load has supplied the small car image URL.
        if (TextUtils.isEmpty(carTypePresentationUrl.get()))return;

        Intent intent = new Intent(mContext,CarTypePresentationActivity.class);
        intent.putExtra("imageUrl",carTypePresentationUrl.get());
        startActivity(mContext,intent);
    }

    @RequiresPermission("android.permission.INTERNET")
    private void bleBackBrush(int interval,int time){
        ThreadUtils.getCachedPool().execute(()->{
            if (!NetworkUtils.isAvailable() || TextUtils.isEmpty(code16.get()))return;
        });
    }

    private void instructionBrushNew(String control,String controldata,String timemillis,String endmillis,long dotcount,String questCodeA,String questCodeB){
        Log.e("tag",control+"---"+controldata+"---"+timemillis+"---"+endmillis+"---"+questCodeA+"---"+dotcount);
        ThreadUtils.getCachedPool().execute(()->{
            if (!NetworkUtils.isAvailable() || TextUtils.isEmpty(code16.get()))return;
        });
    }

    /**
     * 查询充电器连接信息
     */
    private void queryChargerConnectInfo(){
        // SOE bikes start with the charging record count, and only while connected.
        if (isSoe.get()){
            if (BleConstant.connectStatus == 3){
                BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_CHARGER_HISTORY_COUNT,BleQueueOrderTypeEnum.READ);
            }
        } else {
            // Charger bikes continue only with the lock-port feature, an unbound charger with an
            // id, no user cancel and a live link; any failed condition ends the chain silently.
            if (!isHasNumericBattery){
                return;
            }
            if (chargerdataBean == null || chargerdataBean.isChargerbind() || TextUtils.isEmpty(chargerdataBean.getChargerid()))return;

            if (isStopUploadBatteryData)return;
            if (BleConstant.connectStatus == 3){
                BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.CHARGER_CONNECT_INFO,BleQueueOrderTypeEnum.READ);
            }
        }
    }

    private void checkOTAUpgrade(String ota,String modelType){
        //检查OTA升级
        UserBikeModel.getInstance().checkOTAUpgrade(code16.get(),ota,modelType,new BaseObserver<Boolean>() {
            @Override
            public void onSuccess(HttpResult<Boolean> result) {
                // An available upgrade shows the OTA popup, whose dismissal resumes the chain;
                // otherwise the chain continues at once.
                if (result.getData()){
                    showOtaUpdatePop();
                }else {
                    queryChargerConnectInfo();
                }
            }
        });
    }

    /**
     * 上报充电器充电信息
     */
    private void uploadingChargerDataReal(String connectInfo){
        // Uploads one real-time sample stamped with the current milliseconds; nothing is sent
        // without a charger id, and the reply is ignored.
        if (TextUtils.isEmpty(connectInfo) || chargerdataBean == null || TextUtils.isEmpty(chargerdataBean.getChargerid()))return;

        PostUploadChargerHistoryItemData postUploadChargerHistoryItemData = new PostUploadChargerHistoryItemData();
        postUploadChargerHistoryItemData.uploaddate = TimeUtils.getNowString();
        postUploadChargerHistoryItemData.chargerid = chargerdataBean.getChargerid();

        List<PostChargerHistoryItemData> postChargeDataItemData = new ArrayList<>();
        PostChargerHistoryItemData data = new PostChargerHistoryItemData();
        data.data = connectInfo;
        data.sampletime = System.currentTimeMillis() + "";
        postChargeDataItemData.add(data);

        postUploadChargerHistoryItemData.setBatteryUpLoadBos(postChargeDataItemData);

        ChargerModel.getInstance().uploadingChargerDataReal(postUploadChargerHistoryItemData, new BaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
            }
        });
    }

    /**
     * 上报充电流程日志给后台
     */
    private void uploadingChargerDataLog(String startTime,String connectInfo,String finalResult,boolean isUpload){
        // Nothing is recorded without a charger id and a code16, so notes from a charger-less bike
        // are dropped.
        if (chargerdataBean == null || TextUtils.isEmpty(chargerdataBean.getChargerid())
                || TextUtils.isEmpty(code16.get()))return;

        if (postChargeDataLogData == null) {
            postChargeDataLogData = new PostChargeDataLogData();
        }

        //开始充电时间
        if (!TextUtils.isEmpty(startTime)){
            postChargeDataLogData.starttime = startTime;
        }
        if (!TextUtils.isEmpty(connectInfo)){
            try {
                // The note is appended unless the list already holds an entry equal to its text
                // after the last space.
                String substring = connectInfo.substring(connectInfo.lastIndexOf(" ") + 1);
                if (!postChargeDataLogData.connectinfos.contains(substring)){
                    postChargeDataLogData.connectinfos.add(connectInfo);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (isUpload){
            postChargeDataLogData.chargerid = chargerdataBean.getChargerid();
            // connect is "0" only when batteryRetryCount is exactly 0, that is on the first
            // handshake, and "1" otherwise.
            postChargeDataLogData.connect = batteryRetryCount == 0 ? "0" : "1";
            postChargeDataLogData.code16 = code16.get();
            postChargeDataLogData.endtime = TimeUtils.getNowString();
            postChargeDataLogData.finalresult = finalResult;
            // Progress and total are copied at send time. For example, 7 of 10 items sends
            // uploadcount 7 and totalcount 10.
            postChargeDataLogData.uploadcount = String.valueOf(chargerProgress);
            postChargeDataLogData.totalcount = String.valueOf(chargerCount);

            ChargerModel.getInstance().uploadingChargerDataLog(postChargeDataLogData, new BaseObserver<String>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    postChargeDataLogData = null;
                }

                @Override
                public void onSuccess(HttpResult<String> result) {
                }
            });
        }

    }

    private void uploadingSoeDataLog(int type, String starttime, String connectinfo, String finalResult, boolean isUpload) {
        // Only code16 is required here, because SOE records are keyed by bike rather than by
        // charger.
        if (TextUtils.isEmpty(code16.get())) return;
        if (postSOEDataLogData == null) {
            postSOEDataLogData = new PostSOEDataLogData();
        }
        postSOEDataLogData.type = type;
        if (!TextUtils.isEmpty(starttime)) {
            postSOEDataLogData.starttime = starttime;
        }
        if (!TextUtils.isEmpty(connectinfo)) {
            try {
                String staginfo = connectinfo.substring(connectinfo.lastIndexOf(" ") + 1);
                if (!postSOEDataLogData.connectinfos.contains(staginfo)) {
                    postSOEDataLogData.connectinfos.add(connectinfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isUpload) {
            postSOEDataLogData.connect = batteryRetryCount == 0 ? "0" : "1";
            postSOEDataLogData.code16 = code16.get();
            postSOEDataLogData.endtime = TimeUtils.getNowString();
            postSOEDataLogData.finalresult = finalResult;
            // Type 0 takes the ride counters and type 1 the charging counters; any other type
            // sends without counts.
            switch (type) {
                case 0:
                    postSOEDataLogData.uploadcount = String.valueOf(soeDisplayProgress);
                    postSOEDataLogData.totalcount = String.valueOf(soeDisplayCount);
                    break;
                case 1:
                    postSOEDataLogData.uploadcount = String.valueOf(soeChargerProgress);
                    postSOEDataLogData.totalcount = String.valueOf(soeChargerCount);
                    break;
            }

            ChargerModel.getInstance().uploadingSOEDataLog(postSOEDataLogData, new BaseObserver<String>() {
                @Override
                public void onSuccess(HttpResult<String> baseModel) {
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    postSOEDataLogData = null;
                }
            });
        }

    }

    /**
     * 扫描蓝牙
     */
    private void scanDevice() {
        Log.e("scan-state", BleManager.getInstance().getScanSate() + "---");
        // A running scan is cancelled first so the new scan starts clean.
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            stopScanDevice();
        }
        // Waits 1000 ms on the main thread after the cancel before starting the new scan.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            if (BleConstant.chargerBleDevice != null) {
                Log.e(TAG + "[scan-]", "scanDevice:" + BleConstant.chargerBleDevice.isConnected());
            }
            BleManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanStarted(boolean success) {
                    Log.e(TAG + "[scan-]", "onScanStarted");
                }

                @Override
                public void onScanning(BleDevice result) {
                    Log.e(TAG + "[scan-]", "onScanning:" + result.getName() + "---" + result.getMac() + "---" + mac.get() + "---" + BleConstant.MAC);
                    if (BleConstant.chargerBleDevice != null) {
                        Log.e(TAG + "[scan-]", "onScanning:" + BleConstant.chargerBleDevice + "---" + result.getMac() + "---" + BleConstant.chargerBleDevice.getMacAddress());
                    }
                    // A result with the charger's address connects the charger only while it is
                    // disconnected. A charger that is busy or connected returns at once, which
                    // also skips the bike check for that result.
                    if (BleConstant.chargerBleDevice != null && result.getMac().equals(BleConstant.chargerBleDevice.getMacAddress())) {
                        if (BleConstant.chargerBleDevice.getConnectStatus() != 0) {
                            return;
                        }
                        BleConstant.chargerBleDevice.connectBle();

                    }
                    // The bike is connected when the result's address equals BleConstant.MAC and
                    // the link is down; scanning continues in the background.
                    if (result.getMac().equals(BleConstant.MAC) && BleConstant.connectStatus == 0) {
                        connectBle();
                    }
                }

                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    Log.e(TAG + "[scan-]", "onScanFinished:" + scanResultList.size());
                }
            });
        }, 1000);
    }


    /**
     * 取消扫描蓝牙
     */
    private void stopScanDevice() {
        try {
            BleManager.getInstance().cancelScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置连接动画
     */
    private void startConnectAnim(int state) {
        Log.e(TAG, "connect-1-" + BleConstant.connectStatus);
        // State 1 starts the blink, state 2 stops it and shows the connected icon, state 0 stops
        // it and shows the disconnected icon. Other values do nothing.
        switch (state) {
            case 1:
                bleConnectStatusText.set("连接中");
                connectingAnimHandler.postDelayed(connectingAnimRunnable, 500);
                break;
            case 2:
                bleConnectStatusText.set("已连接");
                connectingAnimHandler.removeCallbacks(connectingAnimRunnable);
                bleRes.set(R.mipmap.bike_home_bluetooth_vm_mipmap_2);
                break;
            case 0:
                if (isSmart.get()) {
                    // Only bike mode writes the global link status back to 0; in charger mode the
                    // charger device keeps its own status.
                    BleConstant.connectStatus = 0;
                }
                bleConnectStatusText.set("未连接");
                connectingAnimHandler.removeCallbacks(connectingAnimRunnable);
                bleRes.set(R.mipmap.bike_home_bluetooth_vm_mipmap);
                connectFlag = false;
                break;
            default:
                break;
        }

    }

    /**
     * 检查蓝牙是否绑定
     */
    private void isBound() {
        // Both flags start false, so an absent adapter, a missing permission or an unknown address
        // all send initScanBle to a scan.
        isBound.set(false);
        isSystemConnected.set(false);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            boolean isConnect = false;
            // Before Android 12 the bonded list needs no runtime permission. From 12 it needs
            // BLUETOOTH_CONNECT, and without it the flags stay false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                for (BluetoothDevice device : devices) {
                    if (device.getAddress().equals(BleConstant.MAC)) {
                        try {
                            // Calls a method named isConnected by reflection. Any exception leaves
                            // isConnect false, and the device still counts as bonded.
                            Method isConnectedMethod = device.getClass().getMethod("isConnected");
                            boolean isConnected = (boolean) isConnectedMethod.invoke(device);
                            isConnect = isConnected;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isSystemConnected.set(isConnect);
                        Log.e("isConnect", isConnect + "---");
                        isBound.set(true);
                        break;
                    }
                    Log.e(TAG, device.getName() + "---" + device.getAddress());
                }
            } else {
                int status = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.BLUETOOTH_CONNECT);
                if (status == PackageManager.PERMISSION_GRANTED) {

                    Set<BluetoothDevice> devices = adapter.getBondedDevices();
                    for (BluetoothDevice device : devices) {
                        Log.e("isBound", device.getName() + "---" + device.getAddress());
                        if (device.getAddress().equals(BleConstant.MAC)) {
                            try {
                                Method isConnectedMethod = device.getClass().getMethod("isConnected");
                                boolean isConnected = (boolean) isConnectedMethod.invoke(device);
                                isConnect = isConnected;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isSystemConnected.set(isConnect);
                            Log.e("isConnect", isConnect + "---");
                            isBound.set(true);
                            break;
                        }
                    }
                }
            }


        }

    }

    /**
     * 显示OTA升级弹窗
     */
    private void showOtaUpdatePop() {
        if (otaUpdatePop == null) {
            otaUpdatePop = new XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new OTAUpdatePop(mContext));
            // The dismiss listener is bound only once, at creation; every dismissal resumes the
            // charger or SOE chain.
            otaUpdatePop.setOnDismissListener(() -> {
                Log.e("测试", "测试");
                queryChargerConnectInfo();
            });
        }
        otaUpdatePop.setCode16(code16.get());
        // Gets the current code16 and upper-cased model before each show.
        otaUpdatePop.setBikeMode(bikeModel.get().toUpperCase());
        otaUpdatePop.show();
    }

    private void showBikeInternetPop(String date, int from) {
        // Returns unless MyTimeUtils reports the date as expired; the popup itself is shown
        // through DialogManager, not here.
        if (!MyTimeUtils.isInternetExpire(date)) return;
        if (bikeInternetPop == null) {
            bikeInternetPop = new XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new BikeInternetPop(mContext));
            DialogManager.getInstance().add(bikeInternetPop);
        }
        bikeInternetPop.setDate(date);
        bikeInternetPop.setAdd(from);
    }

    private void showAddGpsDialog(String text) {
        // Skipped while the activity is finishing; the dialog is built once and later calls only
        // change its title.
        if (mActivity != null && !mActivity.isFinishing()) {

            if (showAddGpsDialog == null) {
                showAddGpsDialog = new CustomAlertDialog(mActivity, text, "取消", "去绑定", true, false, false, v -> {
                },
                        v -> {
                            scanType = 0;
                            requestCameraPermission();
                        });
                DialogManager.getInstance().add(showAddGpsDialog);
            }
            showAddGpsDialog.setTitle(text);
        }
    }


    private void showUploadChargerHistory() {
        if (mActivity != null && !mActivity.isFinishing()) {
            // Shows the popup only if it is not already showing, so repeated counts do not stack
            // it.
            if (uploadChargerItemPop != null && !uploadChargerItemPop.isShowing()) {
                uploadChargerItemPop.show();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters both receivers with the context used to register them.
        if (bleConnectReceiver != null)
            mContext.unregisterReceiver(bleConnectReceiver);
        if (bleStatusReceiver != null)
            mContext.unregisterReceiver(bleStatusReceiver);
        // Unbinds the current subscription, then stops the blink and the location client so no
        // callback runs after the page is gone.
        RxBus.getInstance().unbind(disposable);
        connectingAnimHandler.removeCallbacks(connectingAnimRunnable);
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        // Also cancels any scan and closes the dialogs this view model opened.
        stopScanDevice();
        closeOpenBleDialog();
        closeOpenLocationDialog();
        cancelBannerPop();
        super.onDestroy();
    }

    private void setFortifySilence(int level) {
    }

    private void setFortifyVoice(int level) {
    }

    private void showBindChargerPop() {
    }

    /**
     * Maps adapter states to actions: off posts 1029, turning off and on stop the scan, on also
     * closes the dialog and posts 1028, and turning on only logs.
     */
    public class BleStatusReceiver extends BroadcastReceiver {
        private BleStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing state extra reads as 0, which matches no case and does nothing.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.e(TAG, "蓝牙已经关闭");
                        // Posting 1029 lets the bus subscriber run the disconnect cleanup on the
                        // main thread.
                        RxBus.getInstance().post(new MsgEvent(1029));
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.e(TAG, "蓝牙正在关闭");
                        stopScanDevice();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.e(TAG, "蓝牙已经打开");
                        stopScanDevice();
                        closeOpenBleDialog();
                        // Posting 1028 makes the subscriber call requestBlePermission, which
                        // rescans now that the adapter is on.
                        RxBus.getInstance().post(new MsgEvent(1028));
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.e(TAG, "蓝牙正在打开");
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
