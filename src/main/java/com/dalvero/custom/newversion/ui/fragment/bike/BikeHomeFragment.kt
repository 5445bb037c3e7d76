/*
 * Runs the bike home screen. It loads the selected bike's layout from a locally stored copy or
 * from the server and turns it into view-model flags, so each control and card appears only when
 * the layout lists it. Every vehicle command (power, fortify, saddle, find bike) goes over the
 * shared bluetooth device in BleDeviceConstant or through a server request, and a bluetooth
 * failure falls back to the server when the bike has a gps id. Bluetooth replies arrive as bus
 * messages that onMessageEvent routes to the matching *Ble handler, which updates the shared power
 * and fortify fields, writes them to the cached live row and redraws. Charger and SOE history are
 * pulled one record per request, each reply queueing the next until a progress counter reaches the
 * reported count, while a voice session and a one-shot location client feed commands into the same
 * methods.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.Log
import android.util.Pair
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.ty.conv.ConvConstants
import com.alibaba.ty.conv.ConvEvent
import com.aliyun.bailian.billingsignature.utils.DeviceUUIDUtil
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.clj.fastble.BleManager
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.database.entity.QueueChargerHistoryItemEntity
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.adapter.bike.BikeHomeBaseFunctionAdapter
import com.dalvero.custom.newversion.adapter.common.AdHomeBannerAdapter
import com.dalvero.custom.newversion.adapter.common.LoveBikeServiceAdapter
import com.dalvero.custom.newversion.adapter.common.SafeTravelShopAdapter
import com.dalvero.custom.newversion.commonBle.BtDevice
import com.dalvero.custom.newversion.commonBle.bleConfig.BleConfigManager
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleConnectListener
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.bleRsa.RSACoderUtil
import com.dalvero.custom.newversion.commonBle.utils.BleUtils
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonTools.AppConfigUtils
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.constant.BikePlatformConstant
import com.dalvero.custom.newversion.constant.BikePlatformEnum
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BikeBindingBean
import com.dalvero.custom.newversion.domain.data.bike.BikeConfigBannerData
import com.dalvero.custom.newversion.domain.data.bike.BikeFunction
import com.dalvero.custom.newversion.domain.data.bike.BikeLayoutData
import com.dalvero.custom.newversion.domain.data.bike.BikeLiveData
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.domain.data.bike.BottomBanner
import com.dalvero.custom.newversion.domain.data.bike.HelloShowData
import com.dalvero.custom.newversion.domain.data.bike.LocationData
import com.dalvero.custom.newversion.domain.data.bike.LoveBikeServiceData
import com.dalvero.custom.newversion.domain.data.bike.MapEncryptData
import com.dalvero.custom.newversion.domain.data.bike.MyBanner
import com.dalvero.custom.newversion.domain.data.bike.SatisFaction
import com.dalvero.custom.newversion.domain.data.bike.TopBanner
import com.dalvero.custom.newversion.domain.data.bike.TripLast
import com.dalvero.custom.newversion.domain.data.bike.TripRankingData
import com.dalvero.custom.newversion.domain.data.common.AdBannerData
import com.dalvero.custom.newversion.domain.data.postData.PostChargeDataLogData
import com.dalvero.custom.newversion.domain.data.postData.PostSOEDataLogData
import com.dalvero.custom.newversion.domain.models.TripRankModel
import com.dalvero.custom.newversion.domain.models.UserBikeNewModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnItemListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.interfaces.common.AudioPlayerCallback
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.sdk.JiuchangSdkManager
import com.dalvero.custom.newversion.sdk.YiLianSDKManager
import com.dalvero.custom.newversion.ui.activity.bike.BatteryManagerActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeChangeCyclingRecordActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeCheckActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeLocationActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeMessageActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeMileageStatisticsActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeMoreFunctionActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeSelectActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeTrackExtActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeTripInfoActivity
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatteryActivity
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatterySOCActivity
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatterySOEActivity
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatterySOEPortActivity
import com.dalvero.custom.newversion.ui.activity.bike.EcGuideConnActivity
import com.dalvero.custom.newversion.ui.activity.bike.InsensibilityGuidePermissionActivity
import com.dalvero.custom.newversion.ui.activity.bike.InsensibilitySettingActivity
import com.dalvero.custom.newversion.ui.activity.bike.PressureMonitoringActivity
import com.dalvero.custom.newversion.ui.activity.bike.ShareBikeManagerActivity
import com.dalvero.custom.newversion.ui.activity.bike.SocBatteryManagerActivity
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.ui.activity.common.YouZanWebViewActivity
import com.dalvero.custom.newversion.ui.activity.device.DeviceListActivity
import com.dalvero.custom.newversion.ui.activity.firmware.FirmwareListActivity
import com.dalvero.custom.newversion.ui.activity.jiuchang.BikeJiuChangConnectActivity
import com.dalvero.custom.newversion.ui.activity.jiuchang.BikeJiuChangSelectNaviActivity
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity
import com.dalvero.custom.newversion.ui.activity.zuheping.BikeZuHePingConnectActivity
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.AudioPlayer
import com.dalvero.custom.newversion.utils.common.BikeUtils
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MiniProgramUtils
import com.dalvero.custom.newversion.utils.common.MultiModalSDKManager
import com.dalvero.custom.newversion.utils.common.MyDateUtils
import com.dalvero.custom.newversion.utils.common.MyNumberUtils
import com.dalvero.custom.newversion.utils.common.MyTimeUtils
import com.dalvero.custom.newversion.utils.common.UrlUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopAttachPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.utils.pop.attach.AiScrollTextPop
import com.dalvero.custom.newversion.utils.pop.bottom.BleConnectBottomPop
import com.dalvero.custom.newversion.utils.pop.bottom.YuanElfPop
import com.dalvero.custom.review.bluetooth.common.BleConstant
import com.dalvero.custom.review.bluetooth.dalvero.AES128
import com.dalvero.custom.review.bluetooth.manager.LYBleManger
import com.dalvero.custom.review.net.normal.model.ChargerModel
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.dalvero.custom.review.net.normal.model.NotificationModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.utils.CommonUtils
import com.dalvero.custom.review.utils.CoreLogUtils
import com.dalvero.custom.review.utils.sp.SPBikeUtils
import com.dalvero.custom.review.widget.dialog.OpenBleDialog
import com.dalvero.custom.review.widget.pop.UploadSOEChargerItemPop
import com.dalvero.custom.utils.common.MyActivityUtils
import com.jiuchang.jcqxsdk.JcqxEngine
import com.jiuchang.jcqxsdk.MeterServerMgr
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.umeng.analytics.MobclickAgent
import com.umeng.ut.device.UTDevice
import com.zhpan.bannerview.BannerViewPager
import com.velriria.multimodal_dialog.Constant
import com.velriria.multimodal_dialog.Constant.DialogMode
import com.velriria.multimodal_dialog.Constant.KeyWordsType
import com.velriria.multimodal_dialog.Constant.TYDebugInfoType
import com.velriria.multimodal_dialog.Constant.TYVolumeSourceType
import com.velriria.multimodal_dialog.MultiModalDialog
import com.velriria.multimodal_dialog.data.IDialogCallback
import com.velriria.multimodal_dialog.data.TYError
import com.velriria.multimodal_dialog.data.request.MultiModalRequestParam
import com.velriria.multimodal_dialog.record.IRecorderCallback
import com.velriria.multimodal_dialog.record.TYAudioRecorder
import java.io.Serializable
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every click in the layout is routed to onClick and dispatched by view id. The banner, voice,
 * battery and trip state fields below are filled elsewhere and read at click time.
 *
 * description：车辆主页面
 *
 * Holds the voice-dialog session state: an audio player, a recorder and the current
 * MultiModalDialog. All three are nullable and are set back to null by closeYuanConversation, so
 * every use goes through ?. and does nothing once the session is closed.
 *
 * 用户交互fragment
 */
class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener, View.OnClickListener {

    // 单车实时信息业务
    var bikeLiveData: BikeLiveData? = null // 实时数据
    // 后台返回的有效时间
    var bikeValidityData: BikeValidityData? = null // 车辆归属数据
    // 车辆定位信息
    var locationData: LocationData? = null //车辆位置数据
    // 底部banner
    var bottomBannerData: BottomBanner? = null //底部banner数据
    // 顶部banner
    var topBannerData: TopBanner? = null //顶部banner数据
    // 邀请banner
    var inviteHomeBanner: MyBanner? = null
    // 问卷调研
    var satisfaction: SatisFaction? = null
    /**
     * Built when the assistant guide is shown after a refreshAiFunction reload. That happens at
     * most once per user, because a marker id is stored in the local table when it is shown.
     */
    var aiScrollTextPop: AiScrollTextPop? = null
    /**
     * The assistant pop. While it is showing, command results are reported by setting its
     * statusByGps code, and most of the toasts and dialogs the same paths would show are skipped.
     * showYuanElfPop builds a new instance on every call.
     */
    var yuanElfPop: YuanElfPop? = null
    /**
     * Service list from getLoveBikeService. The adapter's click handler reads it by position, so
     * it must describe the same items loveBikeServiceAdapter shows. A failed reload hides the
     * section but leaves the old list here.
     */
    var loveBikeServiceData: List<LoveBikeServiceData>? = null
    /**
     * Taken from ivBluetoothAnimation in initView. It is started while a scan runs, stopped by
     * startConnectAnim states 0 and 2 and by stopScanAndAnimation, and set to null in onDestroy,
     * after which every ?. call on it does nothing.
     */
    var animationDrawable: AnimationDrawable? = null
    /**
     * Created in initLocation with this fragment as listener and destroyed in onDestroyView. Each
     * startLocation gives one result, because the option sets once-location and onLocationChanged
     * also stops the client first.
     */
    var mLocationClient: AMapLocationClient? = null
    // 到期时间
    var expiryDateStr: String? = null

    // 判断车辆连接状态
    private var connectFlag = false

    //蓝牙连接控件
    var openBleDialog: OpenBleDialog? = null
    // 蓝牙回调
    var bleStateReceiver: BleStatusReceiver? = null

    /**
     * True while the scroll view is past 90 px. It changes only when the position crosses the
     * threshold, so updateCltop runs once per crossing instead of on every scroll event.
     */
    var isScroll = false
    /**
     * Set in onResume. The next pre-draw callback then removes the llTopPop pre-draw listener,
     * still running one last updateLayoutForTopBanner in that same call.
     */
    var removeListener = false

    //当前点击连接按钮的时间
    private var clickBleConnectTime = 0

    //蓝牙连接控件显示
    // 蓝牙开锁手机未开启弹窗
    private var bleConnectBottomPop: BleConnectBottomPop? = null
    /**
     * Comes from the "other" argument in initView or from the payload of bus message 10003. After
     * a successful handshake, a non-empty value (together with an unbonded phone and
     * pocketSensorShow) makes the screen suggest turning on induction unlock.
     */
    var other: String? = null

    /**
     * Copied from the layout on every load, false when absent. It is the third condition for the
     * induction suggestion shown after a handshake.
     */
    var pocketSensorShow = false //口袋传感器是否进入显示

    /**
     * Read once from UserDataStore when the fragment instance is created, not when the view is
     * rebuilt.
     */
    var isSessionHandled = UserDataStore.isBikePhoneShowHandled

    // 是否正在上传
    private var isUploading = false

    // 倒计时剩余的数值
    private var soeDisplayCount: Int = 0
    /**
     * Number of records the device reported. It is 0 when no upload has started or after a failed
     * parse.
     *
     * chargerCount and chargerProgress form a pair. Progress counts the items stored in this run,
     * and equality means the charger upload is complete.
     */
    private var chargerCount: Int = 0
    /**
     * Display records stored in the current SOE display run. It is compared with soeDisplayCount
     * after each stored record to decide between finishing and requesting the next one.
     */
    private var soeDisplayProgress = 0
    /**
     * Shared by the charger history chain and the SOE charger history chain; both reset it
     * together with chargerCount when a new count reply arrives, and both send it as uploadcount
     * in their logs.
     */
    private var chargerProgress = 0

    /**
     * Lets the power background animation start only on the first layout load, half a second after
     * it.
     */
    private var isPlayBgAeFlag: Boolean = false
    // 用于生成上传数据日志给服务器
    private var postChargeDataLogData: PostChargeDataLogData? = null
    /** soe 充电连接 - 上传log */
    private var postSOEDataLogData: PostSOEDataLogData? = null

    // 是否停止定时任务（上传电量等）
    private var isStopUploadCharger = false

    //上传SOE弹窗
    // 币充电器升级进度弹窗
    private var uploadSOEChargerItemPop: UploadSOEChargerItemPop? = null
    /**
     * 无感弹窗是否已弹出
     */
    var isShowInductionPop = false

    // 是否通过AI方式获取一次定位
    private var locationFlag = false

    /**
     * Only ever set to 0 or 1 here. saveFortifyVoice clears it and saveFortifySilence clears
     * voiceValue when it is 1, so at most one of the pair is 1 after either save runs.
     */
    var silenceValue = 0            //静音状态

    /**
     * Fortify mode as a pair: voice fortify is voiceValue=1, silenceValue=0; silent fortify is
     * 0,1; disarmed is 0,0.
     */
    // AI语音值
    var voiceValue = 0              //声音状态

    /**
     * Checked between items and on failures; when set, an upload in progress is abandoned and the
     * counters reset.
     *
     * Checked between history items so a running upload chain stops instead of queueing the next
     * request.
     */
    var isOnStop = false

    /**
     * Set by bus message 100054 before the bike list is reloaded. The next layout load with the
     * service not overdue clears it and may show the assistant guide pop.
     */
    var refreshAiFunction = false
    /**
     * 是否弹出OTA更新提醒
     */
    var isShowOtaPop = false //是否需要显示ota弹窗
    /**
     * 低信号文字是否已显示
     */
    private var isShowBleLowText = false // 是否需要显示连接车辆弱

    /**
     * Adapter positions of the induction, health check, retrofit and battery items, found by item
     * name in setBikeLayoutData. -1 means the current layout has no such item; updateItemStyle and
     * the handshake code skip that case.
     */
    var inductionItemPosition = -1
    var healthCheckItemPosition = -1
    var bikeRetrofitItemPosition = -1
    var numericBatteryItemPosition = -1

    /**
     * Derived by setFortifyStatus from voiceValue and silenceValue (and isSupportSilence); it only
     * chooses the fortify icon.
     */
    var fortify = false
    /**
     * Power state currently shown. Power actions always request the opposite of this value.
     */
    // 是否点亮车机
    // 电源状态
    var power = false
    /**
     * Set to true whenever a power attempt is abandoned before a command is sent.
     */
    // 用于记录开关电，让表上面的操作加锁和控制
    var isClosePower = true

    //蓝牙配对接口返回参数
    var pairBleData: BleData? = null
    // 是否支持静音
    var isSupportSilence = false
    /**
     * Whether the bike is charging. setQuantitypct uses it to pick the charging colour and text
     * instead of the range text. Reset to false on every layout load.
     */
    var charge = false

    /**
     * Makes updateUserPermissionsMsg send its report once per fragment instance; every later
     * layout load returns early.
     */
    private var permissionsBrushFlag = false

    /**
     * 1 means the battery text also shows the range in km; any other value hides the range. Reset
     * to 0 on every layout load.
     */
    var mileageShow = 0

    /**
     * Set when the voice assistant asks to open the saddle. The saddle paths clear it when they
     * answer, so one request gets one spoken reply through commandReplyAI.
     */
    var aiSaddleOn = false
    /**
     * Assistant mode from the layout. 1 or 2 shows the assistant entry; only 1 starts a duplex
     * session in initBailianAiAfterLiveData and on bus message 100052. Overdue service forces it
     * to 0.
     */
    var aiYuanGenie = 0
    /**
     * Keeps the service expiry pop to one display; bus message 10003 (a bike switch) resets it so
     * the next bike can show its own.
     */
    var bikeInternetPopFlag = false
    /**
     * Guards YiLianSDKManager.yiLianSDKInit so the SDK is initialised once per fragment even
     * though every layout load may list vehicleConnect.
     */
    var initYiLianSDK = false

    /**
     * Passed as the remark of power and handshake command logs. Its value is "0,0" until replaced.
     *
     * "0,0" means no location fix yet. buildLicenseModeRequestParams omits the user location and
     * address while it holds.
     */
    // 发送给对话方的坐标
    // 定位返回
    var locationForBrush = "0,0"
    /**
     * -1.0 marks an unknown position and is checked before coordinates are appended to the web
     * URL.
     *
     * -1.0 until onLocationChanged overwrites both with a successful fix.
     */
    var longitude = -1.0  //经度
    var latitude = -1.0 //纬度

    //车辆基础信息
    var taskId = ""
    /**
     * Token passed to MultiModalDialog.start in startConversation. It is copied from
     * MultiModalSDKManager on bus messages 100050 and 100051.
     */
    var dashToken = ""  // 分享token
    /**
     * Android id read in initView.
     */
    var mDeviceName: String? = ""
    // 语音对话模式
    var loadMode = "DUPLEX"

    // 发送给AI所需地址
    // 位置解析详情给ai
    var addressForAi = ""
    /**
     * Set from UTDevice in initView and sent with the map authorisation request when the layout
     * lists navigation.
     */
    var deviceId = ""
    /**
     * 后台返回的当前设备类型，如 numericBattery、numericBatterySoe
     */
    // 电池类型，决定电池信息的跳转页面
    // 车辆当前电池类型
    var batteryType = ""

    // 是否安装胎压模块
    var beforeInstallTirePressure = false // 安装胎压之前的旧的页面是否用手机配对
    /**
     * 用户车辆列表数据
     */
    @JvmField
    val userBikeBeansNew: MutableList<BikeBindingBean> = ArrayList()

    /**
     * 蓝牙权限
     *
     * Must be registered before the fragment is started, as the Activity Result API requires; the
     * initialiser registers it when the fragment is constructed.
     */
    // 权限请求
    var requestBlePermissionLauncher = registerForActivityResult<Array<String>, Map<String, Boolean>>(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // The explanation pop shown before the system dialog is closed whatever the result.
        PermissionDescPopUtils.sInstance?.cancelPermissionDescPop()
        // An empty result map means the system returned no answers, so nothing else happens.
        if (it.entries.isEmpty()) return@registerForActivityResult
        // This flag turns true as soon as one requested permission is denied, so false after the
        // loop means every permission was granted.
        var allGranted = false
        if (it.entries.isNotEmpty()) {
            for (element in it.entries) {
                if (!element.value) {
                    allGranted = true
                    break
                }
            }
        }
        // Every permission granted: the timer and the scan start together. countDown.isRunning is
        // what later failure paths check to decide whether to scan again.
        if (!allGranted) {
            countDown.startTimer()
            startScan()
        } else {
            // From Android 12 (S) on the needed permission is the nearby-devices one; earlier
            // versions need location to scan for low-energy devices, so the pop text differs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PopCenterUtils.showOpenLocationPermissionsPop(context,"开启附近设备","允许“绿源智能”查找附近设备，用于连接并配对车辆，实现互联解锁和车机指令、数据传输等功能。")
            } else {
                PopCenterUtils.showOpenLocationPermissionsPop(context,"开启定位","为了您的正常使用，需要您授权定位权限，来辅助搜索附近低功耗蓝牙设备。")
            }
        }
    }
    /**
     * 定位权限
     */
    // 权限请求
    var requestLocationPermissionLauncher = registerForActivityResult<Array<String>, Map<String, Boolean>>(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // Same result handling as the bluetooth launcher: close the explanation pop and ignore an
        // empty answer.
        PermissionDescPopUtils.sInstance?.cancelPermissionDescPop()
        if (it.entries.isEmpty()) {
            return@registerForActivityResult
        }
        // True once any requested permission is denied.
        var allGranted = false
        if (it.entries.isNotEmpty()) {
            for (element in it.entries) {
                if (!element.value) {
                    allGranted = true
                    break
                }
            }
        }
        if (!allGranted) {
            // Granted: the saddle animation plays and one location request starts;
            // onLocationChanged then continues to openSaddleByGps unless locationFlag is set.
            binding?.lvSaddle?.playAnimation()
            startLocation()
        } else {
            // Denied: when the voice assistant started this request it gets reply code 6, and a
            // showing assistant pop gets status 6 too.
            if (aiSaddleOn) {
                aiSaddleOn = false
                commandReplyAI(6)
            }

            if (yuanElfPop?.isShow == true) {
                yuanElfPop?.statusByGps = 6
            }
        }
    }
    /**
     * 录音权限
     */
    // 权限请求
    var requestRecordAudioPermissionLauncher = registerForActivityResult<Array<String>, Map<String, Boolean>>(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        PermissionDescPopUtils.sInstance?.cancelPermissionDescPop()
        if (it.entries.isEmpty()) {
            return@registerForActivityResult
        }
        // True once any requested permission is denied.
        var allGranted = false
        if (it.entries.isNotEmpty()) {
            for (element in it.entries) {
                if (!element.value) {
                    allGranted = true
                    break
                }
            }
        }
        // Granted: the SDK is started in the mode the caller stored in loadMode. PUSH2TALK first
        // closes any open session, so recorder, player and dialog are not left from the previous
        // mode.
        if (!allGranted) {
            when (loadMode) {
                "DUPLEX" -> {
                    MultiModalSDKManager.instance!!.init(requireContext(), DialogMode.DUPLEX)

                }
                "PUSH2TALK" -> {
                    closeYuanConversation()
                    MultiModalSDKManager.instance!!.init(requireContext(), DialogMode.PUSH2TALK)
                }
            }

        }
    }
    /**
     * Navigation permission launcher: navigation starts only when every requested permission is
     * granted, and a denial does nothing further. Unlike the other launchers it shows no
     * explanation pop to close.
     */
    val requestJiuChangNaviPermissionLauncher =
        registerForActivityResult<Array<String>, Map<String, Boolean>>(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            if (map.entries.isEmpty()) {
                return@registerForActivityResult
            }
            // True once any requested permission is denied.
            var allGranted = false
            if (map.entries.isNotEmpty()) {
                for (element in map.entries) {
                    if (!element.value) {
                        allGranted = true
                        break
                    }
                }
            }
            if (!allGranted) {
                startJiuChangNavi()

            }
        }

    /**
     * Function grid adapter. The positions saved in setBikeLayoutData index into its items, so
     * submitList has to run before they are computed and used.
     */
    val adapter: BikeHomeBaseFunctionAdapter by lazy {
        BikeHomeBaseFunctionAdapter()
    }

    // 安全出行适配器
    val safeTravelAdapter: SafeTravelShopAdapter by lazy {
        SafeTravelShopAdapter()
    }

    /**
     * Shows loveBikeServiceData; its click handler reads that list by the same position.
     */
    val loveBikeServiceAdapter: LoveBikeServiceAdapter by lazy {
        LoveBikeServiceAdapter()
    }

    /**
     * Current voice dialog, set from MultiModalSDKManager on bus messages 100050 and 100051 and
     * cleared by closeYuanConversation. startConversation only shows a toast while it is null.
     */
    private var multiModalDialog: MultiModalDialog? = null
    // 初始化百炼的
    var audioRecorder: TYAudioRecorder? = null
    // 语音服务回调
    val audioRecorderCallback = object : IRecorderCallback {

        override fun onRecorderStart() {
            // Start and stop of the recorder are only logged.
            LogUtils.sInstance?.logE(TAG, "Recorder", "录音开始", "")
        }

        override fun onRecorderStop() {
            LogUtils.sInstance?.logE(TAG, "Recorder", "录音停止", "")
        }

        // Each recorded chunk goes to the current dialog; with no dialog the chunk is dropped. The
        // silence flag is not used, and 0 is always returned to the recorder.
        override fun onRecorderData(data: ByteArray, len: Int, isSilence: Boolean): Int {
            multiModalDialog?.sendAudioData(data)
            return 0
        }

        override fun onRecordStateChanged(state: TYAudioRecorder.RecordState) {
            // State changes are logged by name only.
            LogUtils.sInstance?.logE(TAG, "Recorder", "状态变化", state.name)
        }
    }
    // 语音播放器
    private var audioPlayer: AudioPlayer? = null //声音库
    // 骑行信息类型，决定骑行信息的跳转页面
    var tripBike = ""
    // 骑行记录类型
    var tripType = ""
    var ctrVersion = ""
    var bluetoothRssi = ""

    /**
     * Filled in initLocation before being handed to the client.
     */
    private val mLocationOption: AMapLocationClientOption by lazy {
        AMapLocationClientOption()
    }

    /**
     * Created lazily on first use; its handler restarts the bluetooth flow when the saved bike's
     * ACL link connects.
     */
    private val boundReceiver by lazy {
        BoundStatusReceiver()
    }

    // 看板广告适配器
    val adHomeBannerAdapter: AdHomeBannerAdapter by lazy {
        AdHomeBannerAdapter()
    }
    /**
     * Scan timer. While it runs, connection and notification failures start another scan;
     * stopScanAndAnimation cancels it, which ends that retry loop.
     */
    val countDown by lazy {
        CountDown21(this@BikeHomeFragment)
    }
    /**
     * Kept so onDestroy can remove it from llTopPop's observer if onResume never did.
     */
    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null


    /**
     * newInstance is the way to build this fragment with its "other" value stored in the
     * arguments.
     */
    companion object {
        /**
         * The value is stored under the "other" argument key, so a null value still leaves the key
         * present.
         *
         * "other" goes into the arguments so it survives fragment recreation. initView reads it
         * back. The device id travels under the same key, and readers must use that key.
         *
         * 创建 Fragment
         */
        @JvmStatic
        fun newInstance(other: String?) =
            BikeHomeFragment().apply {
                // A fresh Bundle is used, so any arguments set before are replaced.
                arguments = Bundle().apply {
                    putString("other", other)
                }
            }
    }

    //广告banner点击
    fun onAdBannerClick(binding: FragmentBikeHomeBinding, view: View?, i: Int) {
        // i is the banner page index. The cast assumes the banner holds AdBannerData, which
        // queryHelloShow puts there as a single page.
        val data = binding.clAd.data[i] as AdBannerData
        //点击跳转H5
        if (!data.skipUrl.isNullOrEmpty()) {
            // With an empty or null skipUrl the click does nothing; otherwise a type 3 track is
            // sent and the url is handed to the system VIEW intent.
            helloTrack("3")
            ActivityUtils.startActivity(
                Intent("android.intent.action.VIEW", data.skipUrl?.let {
                    Uri.parse(
                        it
                    )
                })
            )
        }
    }

    /**
     * Opens a banner url by type: 1 opens NewWebViewActivity with the url as is; 2 fills the
     * $LYHY...$ placeholders and opens YouZanWebViewActivity only when the result contains a fixed
     * substring; 3 appends a login key and position when logged in, else opens login; 4 fills only
     * the bike code and hands the url to the system VIEW intent. Other types do nothing.
     */
    private fun clickBannerToWebView(url: String, bannerType: Int) {
        when (bannerType) {
            //H5
            1 -> {
                val intent = Intent(requireContext(), NewWebViewActivity::class.java)
                intent.putExtra("url", url)
                ActivityUtils.startActivity(intent)
            }

            //有赞h5
            2 -> {
                // Each placeholder is replaced only when present, in this order, so a value that
                // itself contains a later placeholder would also be replaced.
                var newStr = url
                if (url.contains("\$LYHYUserCode\$")) {
                    // The !! calls throw when the stored user code, phone, real name, bike code or
                    // model is null while its placeholder is present in the url.
                    newStr = newStr.replace("\$LYHYUserCode\$", UserDataStore.userCode!!)
                }

                //LYHYUserCodeTimestamp
                if (newStr.contains("\$LYHYUserCodeTimestamp\$")) {
                    // Key layout: userCode[0,8) + timestamp[0,6) + userCode[8,12) +
                    // timestamp[6,end) + userCode[12,end). With a 13-digit timestamp, 6 digits are
                    // inserted after the 8th user-code character and 7 after the 12th. A user code
                    // shorter than 12 characters throws; a null one puts the text null into each
                    // part.
                    val timestamp = System.currentTimeMillis().toString()
                    val userCode = UserDataStore.userCode
                    val leftMd5 = (userCode?.substring(0, 8)
                            + timestamp.substring(0, 6)
                            + userCode?.substring(8, 12)
                            + timestamp.substring(6)
                            + userCode?.substring(12))
                    newStr = newStr.replace("\$LYHYUserCodeTimestamp\$", leftMd5)
                }

                //LYHYCellPhone
                if (newStr.contains("\$LYHYCellPhone\$")) {
                    newStr = newStr.replace("\$LYHYCellPhone\$", UserDataStore.cellphone!!)
                }

                //$LYHYRealName$
                if (newStr.contains("\$LYHYRealName\$")) {
                    newStr = newStr.replace("\$LYHYRealName\$", UserDataStore.getRealName()!!)
                }

                //LYHYForumSign
                if (newStr.contains("\$LYHYForumSign\$")) {
                    // Same key layout as the user code timestamp placeholder, with its own
                    // timestamp read at this moment.
                    val timestamp = System.currentTimeMillis().toString()
                    val userCode = UserDataStore.userCode
                    val leftMd5 = (userCode?.substring(0, 8)
                            + timestamp.substring(0, 6)
                            + userCode?.substring(8, 12)
                            + timestamp.substring(6)
                            + userCode?.substring(12))
                    newStr = newStr.replace("\$LYHYForumSign\$", leftMd5)
                }

                //$LYHYCouponSign$
                if (newStr.contains("\$LYHYCouponSign\$")) {
                    // Same key layout again for the coupon placeholder; each placeholder reads the
                    // clock separately, so two keys in one url can differ.
                    val timestamp = System.currentTimeMillis().toString()
                    val userCode = UserDataStore.userCode
                    val leftMd5 = (userCode?.substring(0, 8)
                            + timestamp.substring(0, 6)
                            + userCode?.substring(8, 12)
                            + timestamp.substring(6)
                            + userCode?.substring(12))
                    newStr = newStr.replace("\$LYHYCouponSign\$", leftMd5)
                }

                //LYHYWechatVersion
                if (newStr.contains("\$LYHYWechatVersion\$")) {
                    // Filled with the app version name.
                    newStr = newStr.replace("\$LYHYWechatVersion\$", AppUtils.getAppVersionName())
                }

                //LYHYTimestamp
                if (newStr.contains("\$LYHYTimestamp\$")) {
                    newStr = newStr.replace("\$LYHYTimestamp\$", System.currentTimeMillis()
                        .toString())
                }

                //$LYHYBikeCode16$
                if (newStr.contains("\$LYHYBikeCode16\$")) {
                    newStr = newStr.replace("\$LYHYBikeCode16\$", BikeDatastore.bikeCode16!!)
                }

                //$LYHYBikeModel$
                if (newStr.contains("\$LYHYBikeModel\$")) {
                    newStr = newStr.replace("\$LYHYBikeModel\$", BikeDatastore.bikeMode!!)
                }

                //$LYHYPlatform$
                if (newStr.contains("\$LYHYPlatform\$")) {
                    // The platform placeholder is always the fixed text android.
                    newStr = newStr.replace("\$LYHYPlatform\$", "android")
                }

                // Without the fixed substring after filling, a type 2 url opens nothing.
                if (newStr.contains("youzan")) {
                    val intent = Intent(requireContext(), YouZanWebViewActivity::class.java)
                    intent.putExtra("URL", newStr)
                    ActivityUtils.startActivity(intent)
                }
            }

            //登录
            3 -> {
                // Logged out users go to the login screen and the url is not opened.
                if (UserDataStore.isLogin) {
                    val intent = Intent(context, WebViewActivity::class.java)

                    // Only the suffix is the format string, so a '%' in the url is kept as it is;
                    // the url must already hold a query part (the suffix starts with '&').
                    val stringBuilder = StringBuilder(
                        "&key=%s&rts=%s&p=android&v=%s"
                    )

                    val timestamp = System.currentTimeMillis().toString()

                    // Read with !!, so being logged in with no stored user code throws here.
                    val leftUserCode = UserDataStore.userCode!!
                    //webview key获取方法，分别如下(md5[0:8) + longNow[0:6] + md5[8:12] + longNow[6:] + md5[12:])
                    val leftMd5 = leftUserCode.substring(0, 8)
                    // Same interleaving as the placeholder keys: the 13-digit example gives
                    // userCode[0,8), 6 digits, userCode[8,12), 7 digits, then the rest of the
                    // code.
                    val twoMd5 = leftUserCode.substring(8, 12)
                    val threeMd5 = leftUserCode.substring(12)

                    val leftLongNow = timestamp.substring(0, 6)
                    val rightLongNow = timestamp.substring(6)


                    // The url is concatenated outside the format call, so only the suffix is
                    // formatted with the key, the full timestamp and the version name.
                    var str = url + String.format(
                        stringBuilder.toString(),
                        leftMd5 + leftLongNow + twoMd5 + rightLongNow + threeMd5,
                        timestamp,
                        AppUtils.getAppVersionName()
                    )

                    if (latitude != -1.0 && longitude != -1.0) {
                        str = "$str&longitude=$longitude&latitude=$latitude"
                    }

                    // hide=true is passed along to WebViewActivity with the built url.
                    intent.putExtra("URL", str)
                    intent.putExtra("hide", true)
                    ActivityUtils.startActivity(intent)
                } else {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                }
            }

            4 -> {
                // Type 4 fills only the bike code placeholder; any other $LYHY...$ text stays in
                // the url.
                var newStr = url

                if (url.contains("\$LYHYBikeCode16\$")) {
                    newStr = newStr.replace("\$LYHYBikeCode16\$", BikeDatastore.bikeCode16!!)
                }

                ActivityUtils.startActivity(
                    Intent(
                        "android.intent.action.VIEW", Uri.parse(
                            newStr
                        )
                    )
                )
            }
        }
    }


    @SuppressLint("SetTextI18n")
    @Synchronized
    fun setBikeLayoutData(bikeLayoutData: BikeLayoutData) {
        // Reset block: everything below is rebuilt from bikeLayoutData, so any field the new
        // layout doesn't set again keeps its reset value.
        locationData = null
        expiryDateStr = ""
        UrlConstant.URL_VIP = ""
        isSupportSilence = false
        ctrVersion = ""
        bluetoothRssi = ""
        pocketSensorShow = false
        inductionItemPosition = -1
        healthCheckItemPosition = -1
        batteryType = ""
        charge = false
        mileageShow = 0
        isShowOtaPop = false
        beforeInstallTirePressure = false
        tripBike = ""
        tripType = ""
        // The view-model flags for controls, battery, share and navigation are cleared the same
        // way, so a control appears only when this layout turns it on.
        viewModel?.isShowMoreFunction?.set(false)
        viewModel?.isShowSaddle?.set(false)
        viewModel?.isShowPower?.set(false)
        viewModel?.isShowFindBike?.set(false)
        viewModel?.isShowFortify?.set(false)
        viewModel?.bikeTripMileage?.set("")
        viewModel?.bikeTripRunTimes?.set("")
        viewModel?.isCarServiceOverdue?.set(false)
        viewModel?.isBindCharger?.set(false)
        viewModel?.batteryType?.set("")
        viewModel?.chargerId?.set("")
        viewModel?.isHasTwoShareUser?.set(false)
        viewModel?.bikeLocationBg?.set(false)
        viewModel?.bikeOwnerName?.set("")
        viewModel?.bikeModeName?.set("")
        viewModel?.isShowAiStatusPop?.set(false)
        //tpms
        viewModel?.isShowTpmsNormal?.set(false)
        viewModel?.isShowTpmsAbnormal?.set(false)
        viewModel?.isShowYiLianNavi?.set(false)
        viewModel?.isShowJiuChangeNavi?.set(false)
        viewModel?.isShowZuHePingNavi?.set(false)
        viewModel?.isShowUpdate4G?.set(false)

        Log.e(TAG, "setBikeLayoutData")
        BikeDatastore.apply {
            // Identity goes to BikeDatastore first because later steps read it back from there
            // (bikeMac, bikeGps, bikeCode16). The MAC is upper-cased so it compares equal with the
            // device MAC below.
            bikeMode = bikeLayoutData.model
            bikeCode16 = bikeLayoutData.code16
            bikeFrame = bikeLayoutData.chassisNumber
            bikeGps = bikeLayoutData.gpsId
            bikeMac = bikeLayoutData.btMac?.uppercase()
            bikeUrl = bikeLayoutData.bikeImg
            bikeShare = bikeLayoutData.share
            bikeTftWifiMac = bikeLayoutData.tftWifiMac
            bikeTftBtMac = bikeLayoutData.tftBtMac
            bikeNfc = bikeLayoutData.isnfc
            // 4G install is offered only when the layout asks for it and the bike has no gps id.
            bikeInstall4G = bikeLayoutData.install4GShow && bikeLayoutData.gpsId.isNullOrEmpty()
            // The navigation type is cleared and set again only if an easyNavigation module is
            // listed.
            bikeZuHePingNaviType = ""
            bikeZuHePingMac10 = bikeLayoutData.bleMac10 ?: ""
        }

        // The bike code is also published to the shared view model and saved in SPBikeUtils for
        // other screens.
        BaseApplication.instance.sharedViewModel.bikeCode16.value = BikeDatastore.bikeCode16
        SPBikeUtils.setBikeMode(bikeLayoutData.model)
        SPBikeUtils.setBikeCode16(bikeLayoutData.code16)
        //设置仪表盘显示时的逻辑
        if (bikeLayoutData.socShow!=1){
            viewModel?.isShowBatteryElectric?.set(false)
        }else{
            viewModel?.isShowBatteryElectric?.set(true)
        }
        // Without location support, a bike offering 4G install still shows the location card, but
        // as the upgrade hint with the plain background.
        if (bikeLayoutData.location){
            viewModel?.isShowLocation?.set(true)
            viewModel?.bikeLocationBg?.set(bikeLayoutData.share)
        }else{
            viewModel?.isShowLocation?.set(false)
            if (bikeLayoutData.install4GShow){
                viewModel?.isShowLocation?.set(true)
                viewModel?.bikeLocationBg?.set(false)
                viewModel?.isShowUpdate4G?.set(true)
                initUpgrade4GHints()
            }
        }

        // tpms 0 hides both badges, 1 shows the normal badge, and any other value shows the
        // abnormal badge.
        when (bikeLayoutData.tpms) {
            0 -> {
                viewModel?.isShowTpmsNormal?.set(false)
                viewModel?.isShowTpmsAbnormal?.set(false)
            }
            1 -> {//normal
                viewModel?.isShowTpmsNormal?.set(true)
                viewModel?.isShowTpmsAbnormal?.set(false)
            }
            else -> {//abnormal
                viewModel?.isShowTpmsNormal?.set(false)
                viewModel?.isShowTpmsAbnormal?.set(true)
            }
        }
        // A model name containing the 4G box text hides the GPS signal; other bikes show it when
        // they have a gps id.
        if (bikeLayoutData.model?.contains("4G云盒") == true){
            viewModel?.isShowGps?.set(false)
        }else{
            viewModel?.isShowGps?.set(!TextUtils.isEmpty(bikeLayoutData.gpsId))
        }
        val baseControlList = bikeLayoutData.baseControlModules
        // bikeHasFind is cleared before the loop so it ends true only when findBike is listed.
        BikeDatastore.apply { bikeHasFind = false }
        // No control modules hides the whole control area; the individual flags stay at their
        // reset values.
        if (baseControlList.isNullOrEmpty()) {
            viewModel?.isShowBikeControl?.set(false)
        } else {
            viewModel?.isShowBikeControl?.set(true)
            for (bikeFunction in baseControlList) {
                // Each listed module turns on its own control; names not matched are ignored, and
                // modules not listed stay off from the reset.
                when (bikeFunction.name) {
                    "onPower" -> {
                        viewModel?.isShowPower?.set(true)
                    }
                    "saddle" -> {
                        viewModel?.isShowSaddle?.set(true)
                    }
                    "findBike" -> {
                        BikeDatastore.apply { bikeHasFind = true }
                        viewModel?.isShowFindBike?.set(true)
                    }
                    "screenCastNavigation" -> {
                        //切换到 初始化导航逻辑 和地图网络请求逻辑
                        JiuchangSdkManager.singleton.apply {
                            // The navigation SDK gets the TFT Wi-Fi and bluetooth MACs on every
                            // load but is initialised only once.
                            wifiMac = BikeDatastore.bikeTftWifiMac
                            bluetoothMacMac = BikeDatastore.bikeTftBtMac
                            LogUtils.sInstance.logE(this@BikeHomeFragment.TAG, "initJiuChang", "wifimac", "$wifiMac")
                            LogUtils.sInstance.logE(this@BikeHomeFragment.TAG, "initJiuChang", "mac", "$bluetoothMacMac")
                            if (!isInit) {
                                initSdk(activity)
                            }
                        }
                        //获取高德地图授权
                        UserBikeNewModel.sInstance.getAuthAmap(deviceId,object:BaseObserver<Any>(){
                            override fun onSuccess(baseEntity: HttpResult<Any>?) {
                                baseEntity?.run {
                                    val baseEntityStr = baseEntity.data as MapEncryptData?
                                    baseEntityStr?.run {
                                        try {
                                            // The decrypted text is split on '#' after trimming.
                                            // With two or more parts, part 1 and part 0 are passed
                                            // to Set_AmapAuthLicense, part 0 in two positions;
                                            // with fewer the call is skipped. A decrypt error is
                                            // logged and swallowed, and the navigation button is
                                            // shown either way.
                                            val rsaPrivate = RSACoderUtil.decryptByPublicKey(this.mapEncryptInfo)
                                            if (rsaPrivate.isNotEmpty()) {
                                                rsaPrivate.trim()
                                                    .split("#")
                                                    .takeIf {
                                                        it.size>=2
                                                    }?.let{
                                                        JcqxEngine.getInstance().m_NaviProvider.Set_AmapAuthLicense(it[1], it[0], it[0], AmapAuthCallback(this@BikeHomeFragment))
                                                    }
                                            }

                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            LogUtils.sInstance.logE(this@BikeHomeFragment.TAG, "decryptByPublicKey", "玖畅高德授权解密异常", "${e.message}")
                                        }
                                    }
                                }
                            }

                        })
                        viewModel?.isShowJiuChangeNavi?.set(true)
                    }
                    "protect" -> {
                        viewModel?.isShowFortify?.set(true)
                        // isSupportSilence turns true only when the module's inside text contains
                        // "silence"; an empty or null inside leaves it false.
                        bikeFunction.inside?.run {
                            if (isNotEmpty()){
                                isSupportSilence = contains("silence")
                            }
                        }
                    }
                    "vehicleConnect" -> {
                        if (!initYiLianSDK) {
                            initYiLianSDK = true
                            YiLianSDKManager.yiLianSDKInit()
                        }
                        viewModel?.isShowYiLianNavi?.set(true)
                    }
                    "beforeInstallTirePressure"->{
                        // Tells the tire pressure screen that the older phone-pairing page
                        // applies, through the extra passed in onClick.
                        beforeInstallTirePressure = true
                    }
                    "easyNavigationDM"->{
                        // Both easyNavigation modules show the same button; the stored type tells
                        // them apart later.
                        viewModel?.isShowZuHePingNavi?.set(true)
                        BikeDatastore.apply { bikeZuHePingNaviType = "easyNavigationDM" }
                    }
                    "easyNavigationDZ"->{
                        viewModel?.isShowZuHePingNavi?.set(true)
                        BikeDatastore.apply { bikeZuHePingNaviType = "easyNavigationDZ" }
                    }
                    "moreFunction" -> viewModel?.isShowMoreFunction?.set(true)
                }
            }
        }
        // A null value leaves the reset empty string; an empty one writes empty too.
        bikeLayoutData.ctrVersion?.run {
            ctrVersion = if (isNotEmpty()) this else ""
        }
        bikeLayoutData.bluetoothRssi?.run {
            bluetoothRssi = if (isNotEmpty()) this else ""
        }
        // Null flags fall back to false and 0.
        pocketSensorShow = bikeLayoutData.pocketSensorShow ?: false
        mileageShow = bikeLayoutData.mileageShow ?: 0
        // Bluetooth-only bikes take their last known live state from the local table, read off the
        // main thread.
        if (BikeUtils.isBle()){
            lifecycleScope.launch {
                val bikeHomeLiveJson = async(Dispatchers.IO) {
                        queryBikeHomeLiveJson()
                }.await()
                if (!bikeHomeLiveJson.isNullOrEmpty()) {
                    bikeLiveData = GsonUtils.fromJson(bikeHomeLiveJson, BikeLiveData::class.java)
                    // Power and fortify fields come from the stored row before updatePower and
                    // setFortifyStatus redraw from them.
                    power = bikeLiveData?.acc == 1
                    voiceValue = if (bikeLiveData?.isDefend==true) 1 else 0
                    silenceValue = if (bikeLiveData?.silence==true) 1 else 0
                    updatePower()
                    setFortifyStatus()
                } else {
                    // With nothing stored, a default row (acc 0, not defended, not silent) is
                    // created and saved, so later writes have a row to update.
                    bikeLiveData = BikeLiveData(0, false, 0, false, 0L, null, false, 0, "", null)
                    power = bikeLiveData?.acc == 1
                    updatePower()
                    voiceValue = if (bikeLiveData?.isDefend==true) 1 else 0
                    silenceValue = if (bikeLiveData?.silence==true) 1 else 0
                    setFortifyStatus()
                    // 保存到数据库
                    RoomUtils.insertOrUpdateBikeHomeLive(
                        code16 = BikeDatastore.bikeCode16,
                        liveEntity = bikeLiveData!!
                    )
                }
            }
        }
        // The platform is chosen by substring, first match wins; a platform matching none keeps
        // the value from the previous bike.
        if (bikeLayoutData.platform?.contains("绿动") == true) {
            BikePlatformConstant.platform = BikePlatformEnum.LY
        } else if (bikeLayoutData.platform?.contains("爱德邦") == true) {
            BikePlatformConstant.platform = BikePlatformEnum.ADB
        } else if (bikeLayoutData.platform?.contains("换电") == true) {
            BikePlatformConstant.platform = BikePlatformEnum.CAHNGE
        } else if (bikeLayoutData.platform?.contains("IOTV1") == true) {
            BikePlatformConstant.platform = BikePlatformEnum.IOTV1
        }
        // initBleDevice must run before the MAC checks so bikeDevice exists and carries this
        // fragment's connection listener.
        initBleDevice()
        //车辆蓝牙状态操作
        if (BikeDatastore.bikeMac.isNullOrEmpty().not()) {
            LogUtils.sInstance.logE(TAG, "setBikeLayoutData", arrayOf("bleDeviceMac", "currentMac"), arrayOf<Any>("${BleDeviceConstant.bikeDevice?.connectStatus}", "${BikeDatastore.bikeMac}"))
            if (BleDeviceConstant.bikeDevice?.mac == bikeLayoutData.btMac?.uppercase()) {
                if (BleDeviceConstant.bleIsConnect()) {
                    startConnectAnim(2)
                    // The bike info request is skipped when the activity is in the background,
                    // even though the link is up.
                    if (CommonUtils.isForeground(context,requireActivity().javaClass.name))BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.BIKE_INFO)
                }else{ //判断蓝牙是否连接成功
                    // Only the fully disconnected state is handled; a device still connecting is
                    // left alone.
                    if (BleDeviceConstant.bikeDevice?.connectStatus == BluetoothProfile.STATE_DISCONNECTED) {
                        isUploading = false
                        // A running scan keeps its own animation, so the idle icon is shown only
                        // when no timer runs.
                        if (!countDown.isRunning()) {
                            startConnectAnim(0)
                        }
                        LogUtils.sInstance.logE(TAG, "bleDifferent", "bleDifferent", "connectStatus == 0")
                        BleDeviceConstant.bikeDevice?.apply {
                            setMac(bikeLayoutData.btMac?.uppercase())
                            userId = bikeLayoutData.userId
                            isShare = bikeLayoutData.share
                        }
                    }
                }
            } else {//蓝牙不同
                isUploading = false
                startConnectAnim(0)
                LogUtils.sInstance.logE(TAG, "bleDifferent", "bleDifferent", "蓝牙不同，断开蓝牙")
                BleDeviceConstant.bikeDevice?.disConnect()
                // The old device is disconnected, then retargeted with this bike's user, share
                // flag and MAC.
                BleDeviceConstant.bikeDevice?.apply {
                    setMac("")
                    userId = bikeLayoutData.userId
                    isShare = bikeLayoutData.share
                }
                BleDeviceConstant.bikeDevice?.setMac(bikeLayoutData.btMac?.uppercase())
                // A scan started for the old bike is stopped together with its animation and
                // timer.
                if (countDown.isRunning())stopScanAndAnimation()
            }
        } else {//蓝牙Mac为空
            isUploading = false
            BleDeviceConstant.bikeDevice?.disConnect()
            BleDeviceConstant.bikeDevice?.setMac("")
            // With no MAC the shared device becomes null, so every later ?. call on it does
            // nothing until initBleDevice creates a new one.
            BleDeviceConstant.bikeDevice = null
        }

        // The bluetooth module flag follows whether the layout has a MAC.
        viewModel?.isShowBluetoothModule?.set(!bikeLayoutData.btMac.isNullOrEmpty())
        // While the scan timer runs the icon is hidden behind the animation, so its visibility is
        // left to the scan flow.
        if (countDown.isRunning().not()){
            viewModel?.isShowBluetooth?.set(!bikeLayoutData.btMac.isNullOrEmpty())
        }

        // bikeOta is reset to -1 and set again only if a bikeOTA item is listed.
        BikeDatastore.apply { bikeOta = -1 }
        // submitList must come before the loop, which reads adapter.items and records positions
        // into the fields.
        adapter.submitList(bikeLayoutData.indexBaseFunctions.orEmpty())
        adapter.items.forEachIndexed { index, any ->
            any as BikeFunction

            // bikeInternet: inside is the service url. The expiry date is the text between "e="
            // and the next "&", and LocalDate.parse needs the ISO yyyy-MM-dd form or it throws.
            // Example: a date 3 days ahead gives between = 3, not overdue; today gives 0, overdue.
            if (any.name == "bikeInternet") {
                UrlConstant.URL_VIP = "${any.inside}"
                expiryDateStr = any.inside?.substringAfter("e=")?.substringBefore("&")
                if (expiryDateStr.isNullOrEmpty().not()) {
                    //校验有效期
                    val today = LocalDate.now()
                    val targetDate = LocalDate.parse(expiryDateStr)
                    val between = ChronoUnit.DAYS.between(today, targetDate)
                    if (between > 0) {
                        viewModel?.isCarServiceOverdue?.set(false)
                    } else {
                        viewModel?.isCarServiceOverdue?.set(true)
                    }
                    if (!bikeInternetPopFlag){
                        //有效期弹窗只显示一次
                        showBikeInternetPop(expiryDateStr)
                        bikeInternetPopFlag = true
                    }
                }else{
                    viewModel?.isCarServiceOverdue?.set(false)
                }
            }

            // numericBattery with a non-empty inside means a charger is bound. inside of the form
            // id#mac fills chargerId and chargerMac; another number of parts leaves chargerId
            // empty from the reset and chargerMac unchanged.
            if (any.name == "numericBattery") {
                viewModel?.batteryType?.set("numericBattery")
                viewModel?.isBindCharger?.set(any.inside.isNullOrEmpty().not())
                if (viewModel?.isBindCharger?.get() == true) {
                    val split1 = any.inside?.split("#")
                    if (split1?.size == 2) {
                        viewModel?.chargerId?.set(any.inside?.split("#")?.get(0))
                        viewModel?.chargerMac?.set(any.inside?.split("#")?.get(1))
                    }
                }
                // batteryType takes the last matching battery item in list order, since later
                // matches overwrite earlier ones.
                batteryType = "numericBattery"
            }
            if (any.name == "numericBatterySoe") {
                viewModel?.batteryType?.set("numericBatterySoe")
                batteryType = "numericBatterySoe"
            }
            if (any.name == "numericBatterySoeSP") {
                viewModel?.batteryType?.set("numericBatterySoeSP")
                batteryType = "numericBatterySoeSP"
            }
            if (any.name == "numericBatterySoc") {
                batteryType = "numericBatterySoc"
            }
            if (any.name == "bikeBattery") {
                batteryType = "bikeBattery"
            }
            if (any.name == "bikeBatterySoc") {
                batteryType = "bikeBatterySoc"
            }
            // The induction item is recognised by its display name, not by a code.
            if (any.name == "感应解锁") {
                inductionItemPosition = index
            }
            if (any.name == "healthCheck") {
                healthCheckItemPosition = index
            }
            if (any.name == "bikeRetrofit") {
                bikeRetrofitItemPosition = index
            }
            // bikeOTA inside is "channel#remind" or just "channel". The bluetooth label gives
            // bikeOta 0, the 4G label 1, anything else -1; remind "true" makes the handshake show
            // the OTA reminder.
            if (any.name == "bikeOTA") {
                if (any.inside?.contains("#") == true) {
                    val split = any.inside?.split("#")?.toTypedArray()
                    if (split?.get(0) == "蓝牙") {
                        BikeDatastore.apply { bikeOta = 0 }
                    } else if (split?.get(0) == "4G") {
                        BikeDatastore.apply { bikeOta = 1 }
                    } else {
                        BikeDatastore.apply { bikeOta = -1 }
                    }
                    if (split?.get(1) == "true") {
                        isShowOtaPop = true
                    }
                } else {
                    if (any.inside == "蓝牙") {
                        BikeDatastore.apply { bikeOta = 0 }
                    } else if (any.inside == "4G") {
                        BikeDatastore.apply { bikeOta = 1 }
                    } else {
                        BikeDatastore.apply { bikeOta = -1 }
                    }
                }
            }
        }

        // Assistant settings apply only while the service is current; overdue forces aiYuanGenie
        // to 0 and hides the entry.
        if (viewModel?.isCarServiceOverdue?.get() == false) {
            bikeLayoutData.aiYuanGenie?.let {
                aiYuanGenie = it
                // Modes 1 and 2 show the assistant entry; a null aiYuanGenie leaves the previous
                // mode.
                viewModel?.isShowAiYuanGenie?.set((it == 1) || (it == 2))
            }
            if (bikeLayoutData.bailianEncryptKey.isNullOrEmpty().not()) {
                bikeLayoutData.bailianEncryptKey?.let {
                    it.trim().run {
                        // A non-empty bailianEncryptKey is trimmed and handed to
                        // MultiModalSDKManager as its token; the log records only the length.
                        MultiModalSDKManager.instance!!.dashToken = this
                        LogUtils.sInstance.logE(TAG, "initBailian",
                            "百炼加密Key解密成功并完成注入",
                            "length=${it.length}"
                        )
                    }
                }
            }
        } else {
            aiYuanGenie = 0
            viewModel?.isShowAiYuanGenie?.set(false)
        }
        // Runs only after a 100054 reload. The guide pop is shown once per user: the closed-id
        // list from the local table is comma-separated, and the marker id is written right after
        // showing.
        if (refreshAiFunction) {
            if (viewModel?.isCarServiceOverdue?.get() == false) {
                refreshAiFunction = false
                if ((bikeLayoutData.aiYuanGenie == 1) || (bikeLayoutData.aiYuanGenie == 2)) {
                    lifecycleScope.launch {
                        val readIdTotal = async(Dispatchers.IO) {
                            queryCloseBannerIdTotal()
                        }.await()
                        if (readIdTotal.isNullOrEmpty() || !readIdTotal.split(",").contains("源精灵引导")) {
                            binding?.run {
                                aiScrollTextPop = PopAttachPopUtils.showAiScrollTextPop(context, ivYuanAi)
                                RoomUtils.insertCloseBannerId(UserDataStore.userCode,"源精灵引导")
                            }
                        }
                    }
                }
            }
        }
        // Server live data is fetched only for bikes with a gps id: smart 1 uses the smart
        // endpoint, smart 0 the non-smart one, other values neither.
        if (bikeLayoutData.smart==1){
            if (!bikeLayoutData.gpsId.isNullOrEmpty()){
                setBikeLiveData()
            }
        }else if (bikeLayoutData.smart==0){
            if (!bikeLayoutData.gpsId.isNullOrEmpty()){
                setNoIntelligentBikeLiveData()
            }
        }
        // The overdue state is published to the shared view model, which the power, fortify, find
        // and saddle paths read before sending server commands.
        BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value = viewModel?.isCarServiceOverdue?.get()

        // queryValidity may later overwrite URL_VIP, expiryDateStr and isBikeNetOverdue when its
        // reply arrives.
        if (BikeDatastore.bikeShare || bikeLayoutData.install4GShow){
            queryValidity()
        }

        // An empty image url is stored as empty text.
        if (bikeLayoutData.bikeImg.isNullOrEmpty().not()) {
            viewModel?.bikeUrl?.set(bikeLayoutData.bikeImg)
        } else {
            viewModel?.bikeUrl?.set("")
        }

        // With no trip entry, a bike offering 4G install still shows the trip card as an upgrade
        // prompt.
        if (!bikeLayoutData.trip.isNullOrEmpty()) {
            tripBike = bikeLayoutData.trip
            tripType = "${bikeLayoutData.tripType}"
            viewModel?.isShowTripLast?.set(true)
        } else {
            viewModel?.isShowTripLast?.set(false)
            if (bikeLayoutData.install4GShow){
                viewModel?.run {
                    isShowTripLast.set(true)
                    isbikeTripEmpty.set(false)
                    isbikeTripDefault.set(false)
                    isbikeTripMore.set(true)
                    isbikeTripData.set(false)
                    isShowTripBg.set(true)
                    isShowUpdate4G.set(true)
                }
                initUpgrade4GHints()
            }
        }
        // The adapter gets the 4G flag so items can reflect it when updateItemStyle redraws them.
        adapter.isUpdate4G = bikeLayoutData.install4GShow

        updateItemStyle()
        // tripType picks the card state; "trip" and "noImg" show data, "empty" and "default" their
        // placeholders, and other values keep the flags set above.
        when (bikeLayoutData.tripType) {
            "trip" -> handleTripOrNoImgState(bikeLayoutData.tripLast)
            "empty" -> handleEmptyState()
            "noImg" -> {
                handleTripOrNoImgState(bikeLayoutData.tripLast)
            }

            "default" -> handleDefaultState()
        }
        // Share visibility starts as the stored share flag and is then set true for any smart
        // value other than 1.
        viewModel?.isShowShare?.set(BikeDatastore.bikeShare)
        // Non-smart bikes never show the share entry, whatever the share flag.
        if (bikeLayoutData.smart != 1) {
            viewModel?.isShowShare?.set(true)
        }
        // The share text counts users out of 6; at exactly 6 the add icon becomes the list icon.
        // The first avatar is read whenever the list is non-empty and the second only for counts 2
        // to 6.
        if (bikeLayoutData.shareUser.isNullOrEmpty()) {
            viewModel?.shareText?.set("车辆分享（0/6）")
            viewModel?.isHasShareUser?.set(false)
        } else {
            val shareCount = bikeLayoutData.shareUserCount
            viewModel?.shareText?.set("车辆分享（${bikeLayoutData.shareUserCount}/6）")
            viewModel?.isAddOrMore?.set(if (shareCount == 6) R.mipmap.bike_more_share_user_list else R.mipmap.zxx_bike_icon_add_share_user)
            viewModel?.isHasShareUser?.set(true)
            viewModel?.shareHeaderUrl1?.set(bikeLayoutData.shareUser[0].avatarUrl)

            if (shareCount in 2..6) {
                viewModel?.isHasTwoShareUser?.set(true)
                viewModel?.shareHeaderUrl2?.set(bikeLayoutData.shareUser[1].avatarUrl)
            }
        }

        // Names are cut to their first 6 characters plus "..."; a 9-character name shows 6 then
        // "...", a 6-character name is kept whole.
        if (bikeLayoutData.share) {
            var ownerName = bikeLayoutData.ownerName ?: ""
            if (ownerName.length > 6) ownerName =
                ownerName.substring(0, 6) + "..."
            viewModel?.bikeOwnerName?.set(ownerName)
            viewModel?.bikeModeName?.set("分享给您的${bikeLayoutData.model}")
        } else {
            var nickName = UserDataStore.nickname ?: ""
            if (nickName.length > 6) nickName =
                nickName.substring(0, 6) + "..."
            viewModel?.bikeOwnerName?.set(nickName)
            viewModel?.bikeModeName?.set("的${bikeLayoutData.model}")
        }

        if (!isPlayBgAeFlag) {
            isPlayBgAeFlag = true
            binding?.run {
                lvPowerBg?.postDelayed({
                    lvPowerBg?.playAnimation()
                },500)
            }
        }
        // Reports once per fragment instance; later loads return at once.
        updateUserPermissionsMsg()
    }


    /**
     * Builds the two 4G upgrade hints: a blue sentence, a bold orange "upgrade now" link and a
     * small tip icon on the trailing space. The two blocks differ only in the first sentence.
     */
    fun initUpgrade4GHints() {
        binding?.tvLocationHint?.let {
            val spanStringBuilder = SpannableStringBuilder()
            var colorSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.color_FF367AFF))
            // start marks where each appended piece begins, so colour and bold cover only that
            // piece.
            var start = spanStringBuilder.length
            spanStringBuilder.append("加装4G模块后，可实时查看定位 ").setSpan(
                colorSpan,
                start,
                spanStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            start = spanStringBuilder.length
            colorSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.color_FFFF7300))
            spanStringBuilder.append("立即升级").setSpan(
                colorSpan,
                start,
                spanStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Bold covers only the link text, from its start to the current end.
            spanStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                spanStringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Two spaces are appended; the image span replaces the last one, so one space
            // separates the link and the icon.
            spanStringBuilder.append("  ")
            val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_tips)
            drawable?.let {
                val width = SizeUtils.dp2px(5f)
                val height = SizeUtils.dp2px(9f)
                val offsetDp = SizeUtils.dp2px(2f)
                // Bounds run from -2 dp to 7 dp tall and 5 dp wide, lifting the 9 dp icon 2 dp
                // above the baseline alignment.
                drawable.setBounds(0, -offsetDp, width, height - offsetDp)
                spanStringBuilder.setSpan(
                    ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                    spanStringBuilder.length - 1,
                    spanStringBuilder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // The builder is wrapped in an immutable SpannedString before it is assigned.
            it.text = SpannedString(spanStringBuilder)
        }
        // Same construction for the trip history hint.
        binding?.tvHistoryHint?.let {
            val spanStringBuilder = SpannableStringBuilder()
            var colorSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.color_FF367AFF))
            var start = spanStringBuilder.length
            spanStringBuilder.append("加装4G模块后，自动记录骑行轨迹 ").setSpan(
                colorSpan,
                start,
                spanStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            start = spanStringBuilder.length
            colorSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.color_FFFF7300))
            spanStringBuilder.append("立即升级").setSpan(
                colorSpan,
                start,
                spanStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spanStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                spanStringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanStringBuilder.append("  ")
            val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_tips)
            drawable?.let {
                val width = SizeUtils.dp2px(5f)
                val height = SizeUtils.dp2px(9f)
                val offsetDp = SizeUtils.dp2px(2f)
                drawable.setBounds(0, -offsetDp, width, height - offsetDp)
                spanStringBuilder.setSpan(
                    ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                    spanStringBuilder.length - 1,
                    spanStringBuilder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            it.text = SpannedString(spanStringBuilder)
        }
    }

    override fun getInitViewModel(): BikeHomeVM {
        return BikeHomeVM()
    }

    override fun bindViewModel() {
        // Binds the view model to the layout so the ObservableFields set in this class drive the
        // views.
        binding?.setVm(viewModel)
    }


    /**
     * Runs once per view: pops, bus, bluetooth receiver, location client, the argument, click
     * listeners and banner setup, then the first data load and, with location permission, one
     * location request for the assistant.
     */
    override fun initView(savedInstanceState: Bundle?, view: View) {
        // initPop comes first because the upload and connect paths call into those pops; the
        // receiver is registered before loading so bluetooth changes during the load are seen;
        // initLocation must precede startLocation at the end.
        initPop()
        registerEventBus()
        registerReceiver()
        initLocation()
        arguments?.let { other = it.getString("other") }
        // Function item clicks dispatch on the item's name, so behaviour follows the server's
        // naming, not the position.
        adapter.setOnItemClickListener { _, _, position ->
            when (adapter.items[position].name) {
                "healthCheck" -> {
                    // Health check needs both a bluetooth link and power on; each missing
                    // condition has its own message, and both missing shows a combined one.
                    if (!BleDeviceConstant.bleIsConnect() && !power) {
                        PopCenterUtils.showToastPop(context, "请先连接车辆并启动车辆")
                        return@setOnItemClickListener
                    }
                    if (!BleDeviceConstant.bleIsConnect()) {
                        PopCenterUtils.showToastPop(context, "请先连接蓝牙")
                        return@setOnItemClickListener
                    }
                    if (!power) {
                        PopCenterUtils.showToastPop(context, "请启动车辆")
                        return@setOnItemClickListener
                    }
                    ActivityUtils.startActivity(BikeCheckActivity::class.java)
                }

                "bikeRetrofit" -> {
                    ActivityUtils.startActivity(DeviceListActivity::class.java)
                }

                "bikeInternet" -> {
                    // Tracks the click twice, through MobclickAgent and through the server
                    // tracking call with type 28.
                    MobclickAgent.onEvent(BaseApplication.instance, "ac_vip_click")
                    eventTrackingCommon("28")
                    // Same key layout as the banner placeholders, here followed by the version
                    // code rather than the version name.
                    val time = System.currentTimeMillis().toString()
                    val str = UserDataStore.userCode
                    // The key interleaves parts of the user code with parts of the current timestamp
                    val key =
                        (str?.substring(0, 8)) + time.substring(0, 6) + (str?.substring(8, 12)) + time.substring(
                            6
                        ) + str?.substring(12)
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra(
                        "URL",
                        UrlConstant.URL_VIP + "&key=" + key + "&p=android&v=" + AppUtils.getAppVersionCode()
                    )
                    ActivityUtils.startActivity(intent)
                }

                "numericBatterySoc" -> {
                    ActivityUtils.startActivity(DigitalBatterySOCActivity::class.java)
                }

                "numericBatterySoe" -> {
                    ActivityUtils.startActivity(DigitalBatterySOEActivity::class.java)
                }

                "bikeOTA" -> {
                    ActivityUtils.startActivity(FirmwareListActivity::class.java)
                }

                "numericBatterySoeSP" -> {
                    ActivityUtils.startActivity(DigitalBatterySOEPortActivity::class.java)
                }

                "bikeBatterySoc" -> {
                    val intent = Intent(context, SocBatteryManagerActivity::class.java)
                    intent.putExtra("date", expiryDateStr)
                    ActivityUtils.startActivity(intent)
                }

                "numericBattery" -> {
                    val intent = Intent(context, DigitalBatteryActivity::class.java)
                    intent.putExtra("chargerbind", viewModel?.isBindCharger?.get())
                    intent.putExtra("chargerid", viewModel?.chargerId?.get())
                    intent.putExtra("chargermac16", viewModel?.chargerMac?.get())
                    ActivityUtils.startActivity(intent)
                }

                "感应解锁" -> {
                    // Induction unlock needs a bluetooth link; a bonded phone goes to settings and
                    // an unbonded one to the guide, both receiving the item itself as modeBean.
                    if (BleDeviceConstant.bleIsConnect()) {
                        if (BleUtils.isBound(
                                BaseApplication.instance,
                                BleDeviceConstant.bikeDevice?.mac
                            )
                        ) {
                            val intent = Intent(
                                context, InsensibilitySettingActivity::class.java
                            )
                            intent.putExtra("modeBean", adapter.items[position] as Serializable)
                            ActivityUtils.startActivity(intent)
                        } else {
                            val intent = Intent(
                                context, InsensibilityGuidePermissionActivity::class.java
                            )
                            intent.putExtra("modeBean", adapter.items[position] as Serializable)
                            ActivityUtils.startActivity(intent)
                        }
                    } else {
                        PopCenterUtils.showToastPop(context, "请先连接蓝牙")
                    }
                }

                "bikeBattery" -> {
                    val intent = Intent(context, BatteryManagerActivity::class.java)
                    intent.putExtra("date", expiryDateStr)
                    ActivityUtils.startActivity(intent)
                }

                "batterySwap" -> {
                    MiniProgramUtils.openWechatMiniProgram("gh_placeholder", "pages/index/bikeindex")
                }
            }
        }
        safeTravelAdapter.setOnItemClickListener { _, _, position ->
            if (bottomBannerData == null) {
                return@setOnItemClickListener
            }
            val redirect = bottomBannerData?.appShowProducts?.get(position)?.redirect
            if (redirect.isNullOrEmpty()) {
                return@setOnItemClickListener
            }
            clickBannerToWebView(bottomBannerData?.appShowProducts?.get(position)?.redirect!!,2)
            eventTrackingCommon("5")

        }
        loveBikeServiceAdapter.setOnItemClickListener { _, _, position ->
            if (loveBikeServiceData == null) {
                return@setOnItemClickListener
            }
            // getOrNull keeps an out-of-range position from throwing. The item's skiptype text
            // becomes the banner type (2 when null) and the tracking type is 20000 plus the item
            // id.
            val bikeServiceContext = loveBikeServiceData?.getOrNull(position)
            if (bikeServiceContext == null || bikeServiceContext.skipurl.isNullOrEmpty()) {
                return@setOnItemClickListener
            }
            clickBannerToWebView(bikeServiceContext.skipurl,bikeServiceContext.skiptype?.toInt() ?:2)
            eventTrackingCommon(((bikeServiceContext.id ?: 0) + 20000).toString())
        }
        binding?.apply {
            // Device ids are read here, once the binding exists.
            deviceId = UTDevice.getUtdid(BaseApplication.instance)
            // The cast requires ivBluetoothAnimation's drawable to be an AnimationDrawable.
            animationDrawable = ivBluetoothAnimation.drawable as AnimationDrawable
            recycler.adapter = adapter
            recyclerSafeTravel.adapter = safeTravelAdapter
            recyclerLoveBikeService.adapter = loveBikeServiceAdapter
            mDeviceName = DeviceUUIDUtil.getAndroidId(context)
            // The slide toggle gets its listener with the binding and this fragment.
            slideToggleView.setSlideToggleListener(BikeHomeSlideToggleListener(this, this@BikeHomeFragment))
            // Example: scrolling from 80 to 100 sets isScroll and turns the bar white; 100 to 120
            // does nothing; back to 60 clears it.
            scrollview.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY > 90 && !isScroll) {
                    //向下滑动
                    isScroll = true
                    updateCltop()
                } else if (scrollY <= 90 && isScroll) {
                    //向上滑动
                    isScroll = false
                    updateCltop()
                }
            })
            //init ad banner
            clAd.setRoundCorner(
                0,
                0,
                clAd.resources.getDimension(R.dimen.dp_20).toInt(),
                clAd.resources.getDimension(R.dimen.dp_20).toInt()
            )
            // Only the bottom corners are rounded, to 20 dp each.
            @Suppress("UNCHECKED_CAST")
            (clAd as BannerViewPager<AdBannerData>).adapter = adHomeBannerAdapter
            clAd.setAutoPlay(true)
            // The banner follows the fragment lifecycle, so autoplay pauses and resumes with it.
            clAd.registerLifecycleObserver(lifecycle)
            //set indicator style
            clAd.setIndicatorSliderWidth(clAd.resources.getDimension(R.dimen.dp_10).toInt())
            clAd.setIndicatorHeight(clAd.resources.getDimension(R.dimen.dp_2).toInt())
            clAd.setIndicatorMargin(
                0, 0, 0, clAd.resources.getDimension(R.dimen.dp_32).toInt()
            )
            clAd.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
            clAd.create()
            // The banner's close button hides the ad banner and reports a close of type 1.
            adHomeBannerAdapter.onListener = object : OnItemListener {
                override fun onClickListener(view: View, position: Int) {
                    viewModel?.isShowADBanner?.set(false)
                    helloClose("1")
                }
            }
            // Page clicks go to onAdBannerClick with the binding and page index.
            clAd.setOnPageClickListener { banner, position ->
                onAdBannerClick(this, banner, position)
            }
            clJiuchangNavi.setOnClickListener {
                // Overdue service shows the expiry pop, or a toast when no date is known;
                // otherwise the weather is sent and navigation permission checked.
                if (viewModel?.isCarServiceOverdue?.get() == true) {
                    if (expiryDateStr.isNullOrEmpty()) {
                        ToastUtils.showShort("车联网服务过期")
                    } else {
                        PopCenterUtils.showBikeInternetPop(context, expiryDateStr!!)
                    }
                } else {
                    updateJiuChangWeather()
                    requestJiuChangNaviPermission()
                }

            }
            clZuhepingNavi.setOnClickListener {
                onZuhepingNaviClick(it)
            }
            // The unread count is observed from the shared view model, tied to this fragment's
            // lifecycle.
            BaseApplication.instance.sharedViewModel.bikeMessageCount.observe(this@BikeHomeFragment) {
                onBikeMessageCount(it)
            }
            llFortify.setOnClickListener(this@BikeHomeFragment)
            llFindBike.setOnClickListener(this@BikeHomeFragment)
            llSaddle.setOnClickListener(this@BikeHomeFragment)
            clTrip.setOnClickListener(this@BikeHomeFragment)
            ivBluetooth.setOnClickListener(this@BikeHomeFragment)
            tvBikeChoose.setOnClickListener(this@BikeHomeFragment)
            clBikeLocation.setOnClickListener(this@BikeHomeFragment)
            clMoreFunctionBottom.setOnClickListener(this@BikeHomeFragment)
            llMoreFunction.setOnClickListener(this@BikeHomeFragment)
            ivMessage.setOnClickListener(this@BikeHomeFragment)
            clBattery.setOnClickListener(this@BikeHomeFragment)
            clBikeShare.setOnClickListener(this@BikeHomeFragment)
            tvCarServiceOverdue.setOnClickListener(this@BikeHomeFragment)
            ivCloseTopBanner.setOnClickListener(this@BikeHomeFragment)
            ivCloseSafeTravel.setOnClickListener(this@BikeHomeFragment)
            llTopBanner.setOnClickListener(this@BikeHomeFragment)
            ivCloseQuestionnaire.setOnClickListener(this@BikeHomeFragment)
            ivQuestionnaireSurvey.setOnClickListener(this@BikeHomeFragment)
            ivCloseInvite.setOnClickListener(this@BikeHomeFragment)
            ivInviteReward.setOnClickListener(this@BikeHomeFragment)
            ivYuanAi.setOnClickListener(this@BikeHomeFragment)
            clTpmsNormal.setOnClickListener(this@BikeHomeFragment)
            clTpmsAbnormal.setOnClickListener(this@BikeHomeFragment)
            clYilian.setOnClickListener(this@BikeHomeFragment)
            tvLocationHint.setOnClickListener(this@BikeHomeFragment)
            tvHistoryHint.setOnClickListener(this@BikeHomeFragment)
            clAiStatusPop.setOnClickListener(this@BikeHomeFragment)
            // findViewById returns null when the id isn't in this layout, and ?. then skips the
            // listener.
            root.findViewById<View>(R.id.ll_share_car_over)?.setOnClickListener(this@BikeHomeFragment)
            smartRefreshLayout.setOnMultiListener(object : SimpleMultiListener() {
                override fun onStateChanged(
                    refreshLayout: RefreshLayout,
                    oldState: RefreshState,
                    newState: RefreshState
                ) {
                    // Keyed on the old state: the change out of Refreshing disables pulling and
                    // the location card, and any other change enables them again.
                    smartRefreshLayout.setEnableRefresh(oldState != RefreshState.Refreshing)
                    clBikeLocation.isEnabled = oldState != RefreshState.Refreshing
                }

            })
            // Pull-to-refresh reads the stored layout first, the same as the first load.
            smartRefreshLayout.setOnRefreshListener {
                getCacheBikeDetail()
            }
            // Top banner visibility changes move llWifiBle at once instead of waiting for the next
            // frame.
            viewModel?.isShowTopBanner?.addOnPropertyChangedCallback(object :
                Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    updateLayoutForTopBanner()
                }

            })
            // Runs before each frame until removeListener is set; in the call where it is removed,
            // the margin still updates once. Returning true lets the frame draw.
            preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (removeListener) {
                        llTopPop.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    updateLayoutForTopBanner()
                    return true
                }
            }
            llTopPop.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }//end binding
        // First data load: the stored layout first, then the network.
        getCacheBikeDetail()
        // 判断是否有定位权限
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            locationFlag = true
            startLocation()
        }
    }

    // Unread message count observer used by initView
    private fun onBikeMessageCount(integer: Int?) {
        // Only exactly 0 shows the plain icon; null and positive counts show the unread icon.
        if (integer == 0) {
            viewModel?.messageReadShowRes?.set(com.dalvero.custom.R.drawable.bike_home_message)
        } else {
            viewModel?.messageReadShowRes?.set(com.dalvero.custom.R.drawable.bike_home_msg_default_ico)
        }
    }

    // ZuHePing navigation button click handler used by initView
    private fun onZuhepingNaviClick(view1: View?) {
        // Checks run in order: phone bluetooth on, service not overdue, stored bikeZuHePingMac10
        // present. The first failing check shows its message and stops.
        val blueEnable = BleManager.getInstance().isBlueEnable
        if (!blueEnable) {
            PopCenterUtils.showToastPop(context, "请先开启手机蓝牙")
            return
        }
        if (viewModel?.isCarServiceOverdue?.get() == true) {
            if (expiryDateStr.isNullOrEmpty()) {
                ToastUtils.showShort("车联网服务过期")
            } else {
                PopCenterUtils.showBikeInternetPop(context, expiryDateStr!!)
            }
            return
        }
        if (BikeDatastore.bikeZuHePingMac10.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(context, "蓝牙地址信息不完整")
            return
        }
        val zuHePingIntent = Intent(context, BikeZuHePingConnectActivity::class.java)
        zuHePingIntent.putExtra("type", 0)
        // The last known bike position is passed when available; without locationData the activity
        // starts with type 0 only.
        locationData?.let {
            zuHePingIntent.putExtra("longitude", it.longitude)
            zuHePingIntent.putExtra("latitude", it.latitude)
            zuHePingIntent.putExtra("address", it.address)
        }
        ActivityUtils.startActivity(zuHePingIntent)
    }

    // Pull-to-refresh handler used by initView
    private fun onRefresh(it: RefreshLayout) {
        // Goes straight to the network, skipping the stored layout.
        getNetworkData()
    }

    fun eventTrackingCommon(type: String?) {
        // The tracking reply is ignored.
        CommonModel.getInstance().eventTrackingCommon(type, object : BaseObserver<Any>() {
            override fun onSuccess(data: HttpResult<Any>?) {
            }
        })

    }

    fun updateCltop() {
        if (!isScroll) {
            binding?.let {
                // Default top bar background color
                it.clTop.setBackgroundResource(R.color.color_transparent)
            }
        } else {
            binding?.let {
                it.clTop.setBackgroundResource(R.color.white)
            }
        }
    }

    fun startJiuChangNavi() {
        // Navigation needs Wi-Fi on. With the meter connected it opens route selection, otherwise
        // the connect screen with type 0. The address is the view-model text, which becomes "null"
        // when unset.
        if (!MeterServerMgr.IsWifiEnabled(this.requireContext())) {
            PopCenterUtils.showErrorPop(context, "请打开WIFI")
            return
        }
        if (MeterServerMgr.IsMeterConnected_Static()) {
            val intent = Intent(context, BikeJiuChangSelectNaviActivity::class.java)
            intent.putExtra("address", viewModel?.bikeAddress?.get().toString())
            ActivityUtils.startActivity(intent)
        } else {
            val intent = Intent(context, BikeJiuChangConnectActivity::class.java)
            intent.putExtra("type", 0)
            intent.putExtra("address", viewModel?.bikeAddress?.get().toString())
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Shows the stored layout before the network. No bike code, no stored json or a parse failure
     * falls to getNetworkData. Offline, it stops after applying the stored layout, replaying local
     * history and starting bluetooth, so the screen works without a server; online, it always
     * continues to getNetworkData.
     */
    fun getCacheBikeDetail() {
        Log.e(TAG, "setBikeDetailData1${BleDeviceConstant.bikeDevice?.connectStatus}")
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            getNetworkData()
            return
        }
        lifecycleScope.launch {
            val bikeDetailEntity = async(Dispatchers.IO) {
                // The query runs on the IO dispatcher and its result is awaited before continuing
                // on the main thread.
                return@async BikeDetailQuery().run()
            }.await()

            val bikeJsonStr = (bikeDetailEntity?.bike_detail_json ?: "")
            if (bikeJsonStr.isNullOrEmpty()) {
                getNetworkData()
                return@launch
            }

            try {
                val bikeDetailData =
                    GsonUtils.fromJson(bikeJsonStr, BikeLayoutData::class.java)
                // A stored non-smart bike drops any open bluetooth link and clears the MAC before
                // its layout is applied.
                if (bikeDetailData.smart != 1) {
                    if (BleDeviceConstant.bikeDevice?.isConnected() == true) {
                        BleDeviceConstant.bikeDevice?.disConnect()
                        BleDeviceConstant.bikeDevice?.setMac("")
                    }
                }
                setBikeLayoutData(bikeDetailData)
                // The network check runs off the main thread.
                val isNetworkAvailable = withContext(Dispatchers.IO) {
                    return@withContext NetworkAvailabilityCheck().run()
                }
                if (!isNetworkAvailable) {
                    // Offline: the locally stored charger or SOE history is queried for the
                    // battery type; a numericBattery bike without a bound charger is asked to bind
                    // one.
                    when (viewModel?.batteryType?.get() as String?) {
                        "numericBattery" -> {
                            if (viewModel?.isBindCharger?.get() == true) {
                                val chargerId = viewModel?.chargerId?.get() as String?
                                RoomUtils.queryAllChargerHistoryItem(chargerId)
                            } else {
                                PopCenterUtils.showBindChargerPop(context)
                            }
                        }

                        "numericBatterySoe" -> {
                            RoomUtils.querySOEChargerHistory()
                            RoomUtils.querySOEDisplayHistory()
                        }
                    }
                    // Bluetooth starts only when the bike has a MAC.
                    if (!BikeDatastore.bikeMac.isNullOrEmpty()){
                        this@BikeHomeFragment.requestBlePermission()
                    }

                    isShowTripRank()
                    return@launch
                }
                getNetworkData()
            } catch (e: Exception) {
                e.printStackTrace()
                getNetworkData()
            }
        }
    }


    fun getNetworkData() {
        // Both requests start together and their replies arrive independently.
        getUnreadNotificationNum()
        getBikeBindingList()
    }

    fun getUnreadNotificationNum() {
        NotificationModel.getInstance()
            .getMessageUnreadNum(object : BaseObserver<Any>() {
                override fun onSuccess(data: HttpResult<Any>?) {
                    // The data is cast to Int. A null count differs from 0, so it shows the unread
                    // icon.
                    val unreadNum = data?.data as Int?
                    if (unreadNum != 0) {
                        // 未读消息
                        viewModel?.messageReadShowRes?.set(com.dalvero.custom.R.drawable.bike_home_msg_default_ico)
                    } else {
                        // 默认消息
                        viewModel?.messageReadShowRes?.set(com.dalvero.custom.R.drawable.bike_home_message)
                    }
                    // The count is also published to the shared view model, which initView's
                    // observer reacts to.
                    BaseApplication
                        .instance.sharedViewModel.bikeMessageCount.value =
                        unreadNum
                }
            })
    }


    /**
     * 获取用户车辆列表
     */
    fun getBikeBindingList() {
        UserBikeModel.getInstance()
            .getBikeBindingList(object : BaseObserver<List<BikeBindingBean>>() {
                override fun onSuccess(httpResult: HttpResult<List<BikeBindingBean>>?) {
                    // An empty list clears the stored bike data and posts bus message 10002, and
                    // nothing else runs.
                    if (httpResult?.data?.isEmpty() == true) {
                        BikeDatastore.clearBikeData()
                        // 发送一个账户车辆数据为空的通知
                        EventBus.getDefault().post(EventBusMsg(10002))
                        return
                    }
                    // A null or failed reply marks the user as having no bike and stores an empty
                    // bike list.
                    if (httpResult == null || !httpResult.ok || httpResult.data!!.isEmpty()) {
                        UserDataStore.setHasCar(false)
                        RoomUtils.insertBikeList("")
                        viewModel?.isHasCar?.set(false)
                        return
                    }
                    if (httpResult.data == null) return
                    UserDataStore.setHasCar(true)
                    // The list is stored locally as json, so the offline path can use it.
                    RoomUtils.insertBikeList(GsonUtils.toJson(httpResult.data))
                    viewModel?.isHasCar?.set(true)
                    userBikeBeansNew.clear()
                    userBikeBeansNew.addAll(httpResult.data!!)
                    // 如果存在当前缓存车辆与用户车辆匹配，则以此状态为主
                    var isMatchCodeData = false
                    var bindCreateTime = ""
                    var bikeUrl = ""
                    var isBikeSmartMatchCodeData = false
                    // Keeps the current bike if it is still in the list; otherwise the first bike
                    // becomes current. Example: the stored code is missing, so name, bind time,
                    // image, code and smart flag all come from item 0.
                    for (bean in userBikeBeansNew) {
                        if (bean.code16 == BikeDatastore.bikeCode16) {
                            isMatchCodeData = true
                            viewModel?.bikeName?.set(if (TextUtils.isEmpty(bean.nickname)) bean.model else bean.nickname)
                            bindCreateTime = bean.createtime.toString()
                            bikeUrl = bean.bikeurl.toString()
                            isBikeSmartMatchCodeData = bean.smart
                            break
                        }
                    }
                    CoreLogUtils.logE(TAG, "${viewModel?.bikeName?.get()}---${BikeDatastore.bikeCode16}")
                    // Name rule: nickname when set, else model; a matched bike's name from the
                    // loop wins over item 0.
                    if (TextUtils.isEmpty(userBikeBeansNew[0].nickname)) {
                        viewModel?.bikeName?.set(
                            if (isMatchCodeData) viewModel?.bikeName?.get() else userBikeBeansNew[0].model
                        )
                    } else {
                        viewModel?.bikeName?.set(
                            if (isMatchCodeData) viewModel?.bikeName?.get() else userBikeBeansNew[0].nickname
                        )
                    }
                    BikeDatastore.bikeNickname = viewModel?.bikeName?.get()
                    BikeDatastore.bikeBindTime = if (isMatchCodeData) bindCreateTime else httpResult.data!![0].createtime
                    BikeDatastore.bikeUrl = if (isMatchCodeData) bikeUrl else httpResult.data!![0].bikeurl
                    // The bike code changes only when no match was found, and the layout request
                    // below uses the new value.
                    BikeDatastore.bikeCode16 = if (isMatchCodeData) BikeDatastore.bikeCode16 else httpResult.data!![0].code16
                    BikeDatastore.bikeIsSmart = if (isMatchCodeData) isBikeSmartMatchCodeData else httpResult.data!![0].smart
                    // 记录绑定状态
                    SPBikeUtils.setBikeNameCode16(
                        viewModel?.bikeName?.get() + "," + BikeDatastore.bikeCode16 + "," + true
                    )
                    // 根据智能车与非智能车获取首页详情
                    if (BikeDatastore.bikeIsSmart) {
                        getBikeHomeLayout()
                    } else {
                        // Non-smart bikes drop a connected device and clear its MAC before their
                        // layout loads.
                        val bikeDevice = BleDeviceConstant.bikeDevice
                        if (bikeDevice != null && bikeDevice.isConnected()) {
                            bikeDevice.disConnect()
                            bikeDevice.setMac("")
                        }
                        queryNonIntelligentBikeDetail()
                    }
                    // The service list loads for both kinds of bike.
                    getLoveBikeService()
                }

                override fun onFinish() {
                    super.onFinish()
                    // onFinish ends the pull-refresh indicator whatever the result.
                    binding?.smartRefreshLayout?.finishRefresh()
                }
            })
    }

    /**
     * 获取车辆首页布局
     */
    fun getBikeHomeLayout() {
        Log.e(TAG, "getBikeHomeLayout")
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(context, "请选择车辆")
            return
        }
        UserBikeModel.getInstance()
            .bikeHomeLayout(BikeDatastore.bikeCode16, object : BaseObserver<BikeLayoutData>() {
                override fun onSuccess(httpResult: HttpResult<BikeLayoutData>?) {
                    // Only an ok reply with data is applied; rank and hello requests run in every
                    // case.
                    if (httpResult != null && httpResult.ok && httpResult.data != null) {
                        // 插入到本地数据库
                        RoomUtils.insertBikeDetail(BikeDatastore.bikeCode16, GsonUtils.toJson(httpResult.data))
                        // Clearing the stop flag lets a new history upload run after the user
                        // stopped an earlier one.
                        isStopUploadCharger = false
                        setBikeLayoutData(httpResult.data!!)
                        getBikeConfigShow()
                        // Local history is queried for the battery type; numericBattery without a
                        // bound charger asks the user to bind one.
                        when (viewModel?.batteryType?.get()) {
                            "numericBattery" -> {
                                if (viewModel?.isBindCharger?.get() == true) {
                                    RoomUtils.queryAllChargerHistoryItem(viewModel?.chargerId?.get())
                                } else {
                                    PopCenterUtils.showBindChargerPop(context)
                                }
                            }

                            "numericBatterySoe" -> {
                                RoomUtils.querySOEChargerHistory()
                                RoomUtils.querySOEDisplayHistory()
                            }
                        }
                        // With a bluetooth module, the bond state is logged as one of: bonded and
                        // connected, bonded only, not bonded, or no permission; then permission
                        // and scan start.
                        if (viewModel?.isShowBluetoothModule?.get() == true) {
                            if (LyvaPermissionsUtils.isHasBlePermission()) {
                                if (BleUtils.isBoundConnected(BleDeviceConstant.bikeDevice?.mac)) {
                                    CommonNetUtils.instructionBrushNewBle(
                                        "感应解锁蓝牙配对",
                                        "${BleDeviceConstant.bikeDevice?.mac?.replace(":", "")} 已配对已连接",
                                        "成功"
                                    )
                                } else {
                                    if (BleUtils.isBound(
                                            BaseApplication.instance,
                                            BleDeviceConstant.bikeDevice?.mac
                                        )
                                    ) {
                                        CommonNetUtils.instructionBrushNewBle(
                                            "感应解锁蓝牙配对",
                                            "${BleDeviceConstant.bikeDevice?.mac?.replace(":", "")} 已配对未连接",
                                            "成功"
                                        )
                                    } else {
                                        CommonNetUtils.instructionBrushNewBle(
                                            "感应解锁蓝牙配对",
                                            "${BleDeviceConstant.bikeDevice?.mac?.replace(":", "")} 未配对",
                                            "成功"
                                        )
                                    }
                                }
                            } else {
                                CommonNetUtils.instructionBrushNewBle(
                                    "感应解锁蓝牙配对",
                                    "无蓝牙权限"
                                )
                            }
                            requestBlePermission()
                        }
                    }
                    // 热度榜入口是否显示
                    isShowTripRank()
                    queryHelloShow()
                }
            })
    }

    /**
     * 查询非智能车首页
     */
    fun queryNonIntelligentBikeDetail() {
        UserBikeModel.getInstance()
            .bikeNonIntelligentHomeLayout(BikeDatastore.bikeCode16, object : BaseObserver<BikeLayoutData>() {
                override fun onSuccess(httpResult: HttpResult<BikeLayoutData>?) {
                    // Applies the layout without storing it, unlike the smart path, and skips the
                    // banner and hello requests.
                    if (httpResult?.data != null) {
                        setBikeLayoutData(httpResult.data!!)
                        if (viewModel?.isShowBluetoothModule?.get() == true) {
                            requestBlePermission()
                        }
                    }
                    // 热度榜入口是否显示
                    isShowTripRank()
                }
            })
    }

    /**
     * 获取车辆配置显示项（爱车服务是否显示）
     * */
    fun getLoveBikeService() {
        UserBikeModel.getInstance()
            .getBikeConfigShowLoveBikeService(
                BikeDatastore.bikeCode16,
                object : BaseObserver<List<LoveBikeServiceData>>() {
                    override fun onSuccess(httpResult: HttpResult<List<LoveBikeServiceData>>?) {
                        // A failed reply, an empty list or onFalse hides the section;
                        // loveBikeServiceData keeps its old value when hidden.
                        if (httpResult != null && httpResult.ok) {
                            if (httpResult.data?.isNotEmpty() == true) {
                                loveBikeServiceData = httpResult.data!!
                                loveBikeServiceAdapter.submitList(httpResult.data)
                                viewModel?.isShowLoveCarService?.set(true)
                            } else {
                                viewModel?.isShowLoveCarService?.set(false)
                            }
                        } else {
                            viewModel?.isShowLoveCarService?.set(false)
                        }
                    }

                    override fun onFalse(e: MyResultException?) {
                        super.onFalse(e)
                        viewModel?.isShowLoveCarService?.set(false)
                    }
                })
    }

    /**
     * hello弹窗设置
     */
    fun queryHelloShow() {
        UserBikeModel.getInstance()
            .queryHelloShow(object : BaseObserver<HelloShowData>() {
                override fun onSuccess(httpResult: HttpResult<HelloShowData>?) {
                    // The ad banner gets one page from the reply, and bannerUp decides whether it
                    // shows.
                    if (httpResult?.data != null) {
                        viewModel?.isShowADBanner?.set(httpResult.data!!.bannerUp)
                        binding?.clAd?.refreshData(
                            arrayListOf(
                                AdBannerData(
                                    httpResult.data!!.bannerImage, httpResult.data!!.skipUrl
                                )
                            )
                        )
                        viewModel?.helloSkipUrl?.set(httpResult.data!!.skipUrl)
                        val popUp = httpResult.data!!.popUp
                        // The pop shows when popUp is true and either no time is stored or
                        // calculateDaysDifference gives at least 1.
                        if (popUp == true) {
                            // 判断是否每日首次弹窗
                            if (BikeDatastore.bikeHelloTime.isNullOrEmpty()) {
                                // hello弹框
                                showHelloPop(
                                    httpResult.data!!.popUpImage
                                )
                            } else if (MyDateUtils.calculateDaysDifference(BikeDatastore.bikeHelloTime) >= 1) {
                                // hello弹框
                                showHelloPop(
                                    httpResult.data!!.popUpImage
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * hello广告页埋点上报
     */
    fun helloTrack(type: String?) {
        // Tracking calls report through HelloTrackObserver; the reply is not used here.
        UserBikeModel.getInstance().trackHelloShow(
            type, HelloTrackObserver()
        )
    }


    fun helloClose(s: String?) {
        // The close reply is ignored.
        UserBikeModel.getInstance().closeHelloShow(s, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
            }
        })
    }

    fun showHelloPop(s: String?) {
        PopCenterUtils.showHelloPop(context, s, object : OnReasonListener {
            override fun onReasonClick(reason: String) {
                // Reason "0" tracks a view, "1" reports a close of type 0, "2" tracks and opens
                // helloSkipUrl; a null url gives a VIEW intent with no data.
                when (reason) {
                    "0" -> helloTrack("0")
                    "1" -> helloClose("0")
                    "2" -> {
                        helloTrack("2")
                        val uri = viewModel?.helloSkipUrl?.get()?.let { Uri.parse(it) }
                        ActivityUtils.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                }
            }
        })
    }

    fun getBikeConfigShow() {
        val bikeCode16 = BikeDatastore.bikeCode16
        // Without a bike code both banners are hidden and no request is sent.
        if (!bikeCode16.isNullOrEmpty()) {
            UserBikeModel.getInstance().getBikeConfigShow(
                BikeDatastore.bikeCode16,
                object : BaseObserver<BikeConfigBannerData>() {
                    override fun onSuccess(result: HttpResult<BikeConfigBannerData>?) {
                        // Only the presence of data is used: data triggers a layout update on the
                        // lifecycle scope, null data hides both banners, and a reply with ok false
                        // changes nothing.
                        if (result?.ok == true) {
                            result.data?.let {
                                lifecycleScope.launch {
                                    updateLayoutForTopBanner()
                                }
                            } ?: run {
                                viewModel?.isShowTopBanner?.set(false)
                                viewModel?.isShowBottomBanner?.set(false)
                            }
                        }
                    }

                    override fun onFalse(e: MyResultException?) {
                        viewModel?.isShowTopBanner?.set(false)
                        viewModel?.isShowBottomBanner?.set(false)
                    }
                })
            return
        }
        viewModel?.isShowTopBanner?.set(false)
        viewModel?.isShowBottomBanner?.set(false)
    }

    // 顶部横幅显示时，把 llWifiBle 下移到横幅下方
    fun updateLayoutForTopBanner() {
        // Skipped when detached, while the activity finishes, or before the binding exists.
        if (!isAdded) return
        if (activity?.isFinishing == true) return
        if (activity != null && binding != null) {
            val topPopHeight = binding?.llTopPop?.height
            if (topPopHeight != null) {
                val params = binding?.llWifiBle?.layoutParams as? ViewGroup.MarginLayoutParams
                // Margin = banner height + a fixed dimen when the banner is shown and measured,
                // else 0; example: a 120 px banner and a 16 px dimen give 136 px.
                val topMargin = if (viewModel?.isShowTopBanner?.get() == true && topPopHeight > 0) {
                    topPopHeight + resources.getDimensionPixelSize(R.dimen.bike_home_fragment_dimen)
                } else {
                    0
                }
                // layoutParams is reassigned only when the margin changes: each assignment asks
                // for a new layout, whose pre-draw pass would run this again on every frame.
                if (params != null && params.topMargin != topMargin) {
                    params.topMargin = topMargin
                    binding?.llWifiBle?.layoutParams = params
                }
            }
        }
    }

    @Throws(JSONException::class)
    fun initRecorderAndPlayer() {
        // Builds the recorder with this fragment's callback and the player with
        // audioPlayerCallback; called on bus 100050 after multiModalDialog has been set.
        audioRecorder = TYAudioRecorder("", context, audioRecorderCallback, 7)
        LogUtils.sInstance.logE(TAG, "Recorder", "录音开始", "")
        audioPlayer = AudioPlayer(audioPlayerCallback, 24000)
        // Set on the MultiModalDialog class before keyword spotting is configured and the
        // conversation starts.
        MultiModalDialog.wsUseInternalVAD = true
        // 唤醒词列表
        val keywords = JSONArray()
        // Four wake phrases, each registered as active with the same main_keyword.
        for (name in listOf("你好", "小绿", "你好小绿", "小绿小绿")) {
            val keyword = JSONObject()
            keyword.put("activation", true)
            keyword.put("name", name)
            keyword.put("main_keyword", "custom_main")
            keywords.put(keyword)
        }
        // With multiModalDialog null this is skipped and startConversation shows the failure
        // toast.
        multiModalDialog?.enableKWS(true, false, keywords)
        startConversation()
    }

    @Synchronized
    fun setBikeLiveData() {
        // The reply is applied on the lifecycle scope so the UI work runs on the main thread and
        // stops with the fragment; replies that are not ok change nothing.
        UserBikeModel.getInstance().getBikeIndexLive(BikeDatastore.bikeCode16, object : BaseObserver<BikeLiveData>() {
            override fun onSuccess(bean: HttpResult<BikeLiveData>?) {
                if (bean?.ok == true) {
                    bean.data?.let {
                        lifecycleScope.launch {
                            applyBikeLiveDataOnSuccess(it)
                        }
                    }
                }
            }
        })
    }

    @Synchronized
    fun setNoIntelligentBikeLiveData() {
        UserBikeModel.getInstance().getBikeNonIntelligentIndexLive(
            BikeDatastore.bikeCode16,
            object : BaseObserver<BikeLiveData>() {
                override fun onSuccess(bean: HttpResult<BikeLiveData>?) {
                    // Same handling for non-smart bikes, through a helper object that is built and
                    // then invoked with ().
                    if (bean?.ok == true) {
                        bean.data?.let {
                            lifecycleScope.launch {
                                BikeHomeFragmentSetNoIntelligentBikeLiveDataOnSuccess(this@BikeHomeFragment, it)()
                            }
                        }
                    }
                }

            })
    }

    fun initBailianAiAfterLiveData() {
        // AI 开关打开时请求录音权限，否则关闭对话
        if (aiYuanGenie == 1) {
            loadMode = "DUPLEX"
            requestRecordAudioPermission()
        } else {
            closeYuanConversation()
        }
    }

    // 最新天气数据更新
    fun updateJiuChangWeather() {
        // Skipped without locationData or when either coordinate is exactly 0.0; the reply is
        // ignored.
        locationData?.let { location ->
            // 检查经纬度有效性
            if (location.longitude != 0.0 && location.latitude != 0.0) {
                UserBikeNewModel.sInstance.getWeather(
                    location.longitude.toString(),
                    location.latitude.toString(),
                    object : BaseObserver<Any>() {
                        override fun onSuccess(result: HttpResult<Any>?) {
                        }
                    }
                )
            }
        }
    }

    /**
     * 权限上报
     */
    fun updateUserPermissionsMsg() {
        if (permissionsBrushFlag) return
        permissionsBrushFlag = true
        // Flags are "1" or "0". The runtime bluetooth permission is "-1" below Android 12 where it
        // doesn't exist. The battery flag is "0" when the app is ignoring optimisations and "1"
        // otherwise. The network is "wifi" or else "4G", even with no connection.
        val blueEnable = if (BleManager.getInstance().isBlueEnable) "1" else "0"
        val bleEnable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            "-1"
        } else {
            if (LyvaPermissionsUtils.isHasBlePermission()) "1" else "0"
        }
        val locationEnable = if (LyvaPermissionsUtils.isHasLocationPermission()) "1" else "0"
        val notifyEnable = if (LyvaPermissionsUtils.isHasNotifyPermission()) "1" else "0"
        val cameraEnable = if (LyvaPermissionsUtils.isHasCameraPermission()) "1" else "0"
        val albumEnable = if (LyvaPermissionsUtils.isHasAlbumPermission()) "1" else "0"
        val ignoringBatteryOptimizations = if (AppConfigUtils.isIgnoringBatteryOptimizations(
                requireContext()
            )
        ) "0" else "1"
        val networkType = if (NetworkUtils.isWifiConnected()) "wifi" else "4G"
        UserBikeModel.getInstance().userPermissionBrush(
            BikeDatastore.bikeCode16,
            "1",
            "${DeviceUtils.getManufacturer()}${DeviceUtils.getModel()}",
            "Android${DeviceUtils.getSDKVersionName()}",
            AppUtils.getAppVersionName(),
            blueEnable,
            bleEnable,
            locationEnable,
            notifyEnable,
            cameraEnable,
            albumEnable,
            ignoringBatteryOptimizations,
            networkType,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                }
            }
        )
    }

    fun queryValidity() {
        UserBikeModel.getInstance().queryValidity(
            BikeDatastore.bikeCode16,
            object : BaseObserver<BikeValidityData>() {
                override fun onSuccess(result: HttpResult<BikeValidityData>?) {
                    // Only a reply with show true is applied: its url replaces URL_VIP and its e=
                    // date sets isBikeNetOverdue, false when no date. Example: tomorrow gives 1
                    // day, not overdue; today gives 0, overdue. isCarServiceOverdue is not changed
                    // here.
                    if (result?.ok == true) {
                        val localBikeValidityData = result.data
                        localBikeValidityData?.let { bikeValidityData ->
                            this@BikeHomeFragment.bikeValidityData = bikeValidityData
                            if (bikeValidityData.show == true) {
                                // 处理数据
                                UrlConstant.URL_VIP = "${bikeValidityData.url}"
                                // 到期日期取自 url 的 e= 参数
                                expiryDateStr =
                                    bikeValidityData.url?.substringAfter("e=")?.substringBefore("&")

                                if (expiryDateStr.isNullOrEmpty()) {
                                    BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value =
                                        false
                                } else {
                                    // 车联网日期
                                    val localDate = LocalDate.now()
                                    val lvDate = LocalDate.parse(expiryDateStr)
                                    if (ChronoUnit.DAYS.between(localDate, lvDate) > 0) {
                                        BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value =
                                            false
                                    } else {
                                        BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value =
                                            true
                                    }
                                }

                            }
                        }

                    }
                }
            })
    }

    fun handleEmptyState() {
        // Empty state: the empty marker, background and "more" link, no trip data.
        viewModel?.isbikeTripEmpty?.set(true)
        viewModel?.isbikeTripDefault?.set(false)
        viewModel?.isbikeTripMore?.set(true)
        viewModel?.isbikeTripData?.set(false)
        viewModel?.isShowTripBg?.set(true)
    }

    fun handleDefaultState() {
        // Default state: the default marker and "more" link, with no background.
        viewModel?.isbikeTripEmpty?.set(false)
        viewModel?.isbikeTripDefault?.set(true)
        viewModel?.isbikeTripMore?.set(true)
        viewModel?.isbikeTripData?.set(false)
        viewModel?.isShowTripBg?.set(false)
    }

    fun handleTripOrNoImgState(tripLast: TripLast?) {
        // Data state; mileage and run times are filled only when tripLast is present.
        viewModel?.isbikeTripEmpty?.set(false)
        viewModel?.isbikeTripDefault?.set(false)
        viewModel?.isbikeTripMore?.set(true)
        viewModel?.isbikeTripData?.set(true)
        viewModel?.isShowTripBg?.set(true)

        tripLast?.let {
            setTripLast(it)
        }

    }

    fun setLocationAddress(data: LocationData?) {
        // Null data changes nothing; data without an address shows a fixed default place and "--"
        // as update time; a missing sampling time keeps the previous update text.
        if (data != null) {
            if (data.address.isNullOrEmpty()) {
                // 默认北京市天安门广场
                viewModel?.bikeAddress?.set("北京市天安门广场")
                viewModel?.bikeAddressUpdate?.set("更新于--")
            } else {
                viewModel?.bikeAddress?.set(data.address)
                data.samplingtime?.let {
                    viewModel?.bikeAddressUpdate?.set("更新于${MyDateUtils.convertTimestamp2Date(it, "yyyy-MM-dd HH:mm")}")
                }
            }
        }
    }

    fun setGpsSignal(gpsSignal: Int) {
        // Stored as text for other screens; 0 to 3 pick their icons and any other value the
        // fallback icon.
        BikeDatastore.bikeGpsSignal = gpsSignal.toString()
        when (gpsSignal) {
            0 -> {
                viewModel?.gpsRes?.set(R.drawable.bike_home_fragment_drawable_12)
            }

            1 -> {
                viewModel?.gpsRes?.set(R.drawable.bike_home_fragment_drawable_9)
            }

            2 -> {
                viewModel?.gpsRes?.set(R.drawable.bike_home_fragment_drawable_10)
            }

            3 -> {
                viewModel?.gpsRes?.set(R.drawable.bike_home_fragment_drawable_11)
            }

            else -> {
                viewModel?.gpsRes?.set(R.drawable.bike_home_fragment_drawable_8)
            }
        }
    }

    fun setTripLast(last: TripLast) {

        // Overdue service masks both values with "--".
        if (viewModel?.isCarServiceOverdue?.get() == true) {
            viewModel?.bikeTripMileage?.set("--")
            viewModel?.bikeTripRunTimes?.set("--")
            return
        }

        viewModel?.bikeTripMileage?.set("${last.mileage}")

        viewModel?.bikeTripRunTimes?.set("${last.runtimes}")
    }

    fun setQuantitypct(quantitypct: Int, sRange: String) {
        // Rules: overdue or a value above 255 becomes unknown (-1). Unknown shows "--" and the
        // range only with mileageShow 1 and a non-empty range; known values show the number, and
        // then charging text and colour, or the range plus red at or below 30.
        var quantitypctFlag = quantitypct
        var sRangeFlag = sRange
        // 过服务期的情况下,删除电池续航数据
        if (viewModel?.isCarServiceOverdue?.get() == true) {
            quantitypctFlag = -1
            sRangeFlag = "--"
        }

        // The 255 check reads the original value, so an overdue value stays unknown either way.
        if (quantitypct > 255) {
            quantitypctFlag = -1
        }

        // The text is cleared first so a stale range or charging text doesn't stay.
        viewModel?.batteryText?.set("")
        if (quantitypctFlag == -1) {
            viewModel?.batteryElectric?.set("--")
            viewModel?.batteryElectricTextColor?.set(R.color.color_2F3C37)
            viewModel?.batteryElectricProgressText?.set(0)
            binding?.progress?.setIndicatorColor(ColorUtils.getColor(R.color.color_00E57E))
            if (mileageShow == 1) {
                // The overdue case shows "--" as range, because sRangeFlag is "--" while the
                // emptiness check reads the original range.
                if (sRange.isNotEmpty())
                    viewModel?.batteryText?.set("续航 $sRangeFlag km")
            }
        } else {
            viewModel?.batteryElectric?.set("$quantitypctFlag")
            viewModel?.batteryElectricProgressText?.set(quantitypctFlag)
            if (charge) { // 充电中
                viewModel?.batteryElectricTextColor?.set(R.color.color_2dd67b)
                binding?.progress?.setIndicatorColor(
                    ColorUtils.getColor(R.color.color_2dd67b)
                )
                viewModel?.batteryText?.set("车辆充电中...")
            } else {
                if (mileageShow == 1) { // 有续航公里数
                    if (sRangeFlag.isNotEmpty())
                        viewModel?.batteryText?.set("续航 $sRangeFlag km")
                }
                // Example: 30 is red and 31 normal.
                if (quantitypctFlag <= 30) { // 电量不高于30时使用低电量颜色
                    viewModel?.batteryElectricTextColor?.set(R.color.color_FF2828)
                    binding?.progress?.setIndicatorColor(ColorUtils.getColor(R.color.color_FF2828))
                } else {
                    viewModel?.batteryElectricTextColor?.set(R.color.color_2F3C37)
                    binding?.progress?.setIndicatorColor(ColorUtils.getColor(R.color.color_00E57E))
                }
            }
        }
    }

    fun setFortifyStatus() {
        // With silence support, voice wins over silence and both 0 shows the plain label; without
        // it only voiceValue counts. A value other than 0 or 1 with support leaves the text
        // unchanged.
        if (isSupportSilence) {
            fortify = voiceValue == 1 || silenceValue == 1
            if (voiceValue == 1) {
                viewModel?.fortifyText?.set("有声设防")
            } else if (silenceValue == 1) {
                viewModel?.fortifyText?.set("静音设防")
            } else if (voiceValue == 0 && silenceValue == 0) {
                viewModel?.fortifyText?.set("车辆设防")
            }
        } else {
            fortify = voiceValue == 1
            if (voiceValue == 1) {
                viewModel?.fortifyText?.set("车辆已设防")
            } else viewModel?.fortifyText?.set("车辆设防")
        }
        // fortify chooses the icon.
        viewModel?.fortifyImageRes?.set(if (fortify) R.drawable.bike_home_fragment_drawable_7 else R.drawable.bike_fortify_click)
    }

    fun showBikeInternetPop(serviceExpireTime: String?) {
        // Nothing shows for an empty date or when isInternetExpire reports not expired.
        if (serviceExpireTime.isNullOrEmpty()) return
        if (!MyTimeUtils.isInternetExpire(serviceExpireTime)) return
        PopCenterUtils.showBikeInternetPop(context, serviceExpireTime)
    }

    private fun initLocation() {
        // The listener is this fragment, so results arrive in onLocationChanged.
        mLocationClient = AMapLocationClient(context).apply {
            this.setLocationListener(this@BikeHomeFragment)
        }
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationOption.interval = 1000L
        // Once-location makes each startLocation give one result; the address is requested for the
        // assistant prompt.
        mLocationOption.isOnceLocation = true
        mLocationOption.isNeedAddress = true
        mLocationClient?.setLocationOption(mLocationOption)
    }

    // 检查位置权限
    private fun requestLocationPermission() {
        // With permission the request starts and the saddle animation plays; without it the
        // explanation pop shows and the launcher's grant branch does the same two steps.
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            startLocation()
            // gps动画效果
            binding?.lvSaddle?.playAnimation()
        } else {
            PermissionDescPopUtils.sInstance
                .showLocationPermissionDescPop(context, "用于获取附近的门店")
            requestLocationPermissionLauncher.launch(
                LyvaPermissionsUtils.getLocationPermission()
            )
        }
    }

    // 检查九畅导航权限
    fun requestJiuChangNaviPermission() {
        // With permission navigation starts at once; otherwise the launcher asks and starts it
        // only if every permission is granted.
        if (LyvaPermissionsUtils.isHasJiuChangNaviPermission()) {
            startJiuChangNavi()
        } else {
            requestJiuChangNaviPermissionLauncher.launch(
                LyvaPermissionsUtils.getJiuChangNaviPermission()
            )
        }
    }

    /**
     * 开始定位.
     */
    private fun startLocation() {
        mLocationClient?.startLocation()
    }

    /**
     * 停止定位.
     */
    private fun stopLocation() {
        mLocationClient?.stopLocation()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // Stopped first, so one request gives one result here.
        stopLocation() // 停止定位
        // errorCode 0 is success; a null location goes to the failure branch.
        if (location != null && location.errorCode == 0) {
            // 可在其中解析amapLocation获取相应内容。
            LogUtils.sInstance.logE(
                TAG, "address", "address", location.address
            )

            // Stored for the type 3 banner url and any later use.
            longitude = location.longitude
            latitude = location.latitude

            // A request made for the assistant stores "longitude,latitude" and the address for the
            // prompt, restarts the conversation if a dialog exists, and never opens the saddle.
            if (locationFlag) { // 通过AI方式获取一次定位,一次使用后,置为false.
                locationFlag = false
                locationForBrush = location.longitude.toString() + "," + location.latitude
                addressForAi = location.address
                if (multiModalDialog != null) { // AI对话窗口存在时开始对话
                    startConversation()
                }
                return
            }

            // Any other successful request continues to the saddle distance check, timed from now.
            openSaddleByGps(location, TimeUtils.getNowMills())
            return
        }

        // A failed assistant request only clears the flag; no message is shown.
        if (locationFlag) { // 通过AI方式获取一次定位,一次使用后,置为false.
            locationFlag = false
            return
        }

        // A failed saddle request gives the assistant code 8, the pop status 8 or a toast, then
        // stops the saddle animation and logs the error.
        if (aiSaddleOn) {
            aiSaddleOn = false
            commandReplyAI(8)
        }
        if (yuanElfPop?.isShow == true) {
            yuanElfPop?.let {
                it.statusByGps = 8
            }
        } else {
            PopCenterUtils.showToastPop(
                context,
                "定位失败,请稍后重试"
            )
        }

        //定位失败,停止动画
        binding?.lvSaddle?.let {
            it.progress = 0f
            it.cancelAnimation()
        }

        CoreLogUtils.logE(
            "AmapError", "location Error, ErrCode:"
                    + location?.errorCode + ", errInfo:"
                    + location?.errorInfo
        )
    }


    /**
     * 获取与车的距离进行判断
     * 有提示内容时弹窗确认，否则直接调用座椅解锁
     */
    fun openSaddleByGps(mLocation: AMapLocation, startOperationTime: Long) {
        // Expired service ends the flow: code 0 to the assistant, status 0 to the pop or a toast,
        // and the animation stops.
        if (BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value == true) {//车联服务过期
            if (aiSaddleOn) {
                aiSaddleOn = false
                commandReplyAI(0)
            }
            if (yuanElfPop?.isShow == true) {
                yuanElfPop?.statusByGps = 0
            } else {
                PopCenterUtils.showToastPop(context, "很抱歉，车联服务已到期，请先续费")
            }
            binding?.lvSaddle?.apply {
                progress = 0f
                cancelAnimation()
            }
            return
        }
        // The server checks the distance between the phone position and the bike.
        UserBikeModel.getInstance()
            .calculationDistance(
                BikeDatastore.bikeCode16,
                mLocation.longitude,
                mLocation.latitude,
                object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        // A non-empty string reply is a warning shown for confirmation: the saddle
                        // request runs only on confirm, and cancel gives the assistant code 0. An
                        // empty reply goes straight to the request.
                        if (!result?.data?.let { it as String }.isNullOrEmpty()) {
                            PopCenterUtils.showTitleContentPop(
                                context,
                                title = "消息提示",
                                content = result?.data as String?,
                                onSureListener = {
                                    ModeSettingModel.getInstance()
                                        .onSaddle(BikeDatastore.bikeCode16, saddleObserver(startOperationTime))
                                }, onCancelListener = {
                                    if (aiSaddleOn) {
                                        aiSaddleOn = false
                                        commandReplyAI(0)
                                    }
                                }
                            )
                            return
                        }
                        ModeSettingModel.getInstance()
                            .onSaddle(BikeDatastore.bikeCode16, saddleObserver(startOperationTime))
                    }

                    // The distance request's onFinish stops the animation even when the saddle
                    // request follows.
                    override fun onFinish() {
                        super.onFinish()
                        binding?.lvSaddle?.apply {
                            progress = 0f
                            cancelAnimation()
                        }
                    }
                })
    }

    /**
     * 座椅解锁结果回调
     */
    private fun saddleObserver(startOperationTime: Long) = object : BaseObserver<Any>() {
        // Success gives the assistant code 1 when it asked; onFinish stops the animation on every
        // outcome.
        override fun onSuccess(result: HttpResult<Any>?) {
            if (aiSaddleOn) {
                aiSaddleOn = false
                commandReplyAI(1)
            }
        }

        override fun onFinish() {
            super.onFinish()
            binding?.lvSaddle?.apply {
                progress = 0f
                cancelAnimation()
            }
        }
    }


    override fun onClick(view: View?) {
        // Dispatches on view id; ids not listed do nothing.
        when (view?.id) {
            // 有效期banner
            R.id.tv_valid_value -> {
                // Both validity entries open the validity url with the bike code appended as c=;
                // they differ only in tracking type 21 or 22.
                if (bikeValidityData != null) {
                    eventTrackingCommon("21")
                    val badyUrl = bikeValidityData?.url
                    val url = "${badyUrl}&c=${BikeDatastore.bikeCode16}"
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("URL", url)
                    ActivityUtils.startActivity(intent)
                }
            }
            // 有效期banner（更新车型）
            R.id.tv_valid_time_select -> {
                if (bikeValidityData != null) {
                    eventTrackingCommon("22")
                    val badyUrl = bikeValidityData?.url
                    val url = "${badyUrl}&c=${BikeDatastore.bikeCode16}"
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("URL", url)
                    ActivityUtils.startActivity(intent)
                }

            }
            // 关闭问卷调研banner
            R.id.iv_close_questionnaire -> {
                // Hides the questionnaire and records its closed marker for the user in the local
                // table.
                viewModel?.isShowSatisFactionShow?.set(false)
                RoomUtils.insertCloseBannerId(UserDataStore.userCode, "问卷调研")
            }
            // 问卷调研banner
            R.id.iv_safe_guard_banner -> {
                // Skipped while the questionnaire is hidden; a null satisfaction does nothing.
                if (viewModel?.isShowSatisFactionShow?.get() == false) {
                    return
                }
                satisfaction?.let {
                    val url = UrlUtils.replaceUrl(it.skipurl ?: "")
                    val intent = Intent(requireContext(), NewWebViewActivity::class.java)
                    intent.putExtra("url", url)
                    ActivityUtils.startActivity(intent)
                }
            }
            // 关闭邀请有礼banner
            R.id.iv_close_invite_reward, R.id.iv_close_invite -> {
                // Both close ids hide the invite banner and store its closed marker.
                viewModel?.isShowInviteRewardShow?.set(false)
                RoomUtils.insertCloseBannerId(UserDataStore.userCode, "邀请有礼")
            }
            // 邀请有礼banner
            R.id.iv_invite_reward_banner, R.id.iv_invite_reward -> {
                // Skipped while the invite banner is hidden; a null banner does nothing.
                if (viewModel?.isShowInviteRewardShow?.get() == false) {
                    return
                }
                if (inviteHomeBanner != null) {
                    eventTrackingCommon("29")
                    val url = UrlUtils.replaceUrl(inviteHomeBanner?.skipurl ?: "")
                    val intent = Intent(requireContext(), NewWebViewActivity::class.java)
                    intent.putExtra("url", url)
                    ActivityUtils.startActivity(intent)
                }

            }
            // 顶部banner
            R.id.iv_top_banner_bg -> {
                // Opens with the banner's own type, then tracks type 2.
                if (!topBannerData?.skipurl.isNullOrEmpty()) {
                    clickBannerToWebView(topBannerData?.skipurl!!, topBannerData?.skiptype!!)
                    eventTrackingCommon("2")
                }
            }
            // 关闭顶部banner
            R.id.iv_close_top_banner -> {
                viewModel?.isShowTopBanner?.set(false)
                eventTrackingCommon("3")
                // Records the closed banner's id for the user in the local table.
                if (topBannerData != null) {
                    RoomUtils.insertCloseBannerId(
                        UserDataStore.userCode,
                        "${topBannerData?.id ?: null}"
                    )
                }
            }
            // 关闭底部banner
            R.id.iv_close_safe_travel -> {
                // The close reasons come from the pop; the chosen reason string is also used as
                // the tracking type.
                PopAttachPopUtils.showCloseAdvertPop(
                    context,
                    binding?.ivCloseSafeTravel!!,
                    object : OnReasonListener {
                        override fun onReasonClick(reason: String) {
                            viewModel?.isShowBottomBanner?.set(false)
                            eventTrackingCommon(reason)
                            if (bottomBannerData != null) {
                                RoomUtils.insertCloseBannerId(
                                    UserDataStore.userCode,
                                    "${bottomBannerData?.id}"
                                )
                            }
                        }
                    })
            }
            R.id.iv_bottom_banner_bg -> {
                // Same key layout as the other service links, followed by the version code.
                MobclickAgent.onEvent(BaseApplication.instance, "ac_vip_click")
                val currentTime = System.currentTimeMillis().toString()
                // 获取当前账号
                val userCode = UserDataStore.userCode
                // 账号与时间戳交错拼接成key
                val result =
                    userCode?.substring(0, 8) + currentTime.substring(0, 6) + userCode?.substring(
                        8,
                        12
                    ) + currentTime.substring(6) + userCode?.substring(12)
                val url = UrlConstant.URL_VIP + "&key=${result}" + "&p=android&v=${AppUtils.getAppVersionCode()}"
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("URL", url)
                ActivityUtils.startActivity(intent)

            }
            // 按住说话
            R.id.iv_customer_service -> {
                // Push-to-talk closes any open session and restarts the SDK in PUSH2TALK mode.
                loadMode = "PUSH2TALK"
                requestRecordAudioPermission()
            }
            // 停止播放并开始对话
            R.id.iv_stop_voice -> {
                // Stops the player and opens a new conversation.
                audioPlayer?.stop(true, false)
                startConversation()
            }
            // 消息中心
            net.sytaren.engine.map.R.id.iv_message -> {
                ActivityUtils.startActivity(BikeMessageActivity::class.java)
            }
            // 车辆定位
            R.id.cl_bike_location -> {
                // Position extras are added only when locationData exists.
                val intent = Intent(context, BikeLocationActivity::class.java)
                locationData?.let {
                    intent.putExtra("longitude", it.longitude)
                    intent.putExtra("latitude", it.latitude)
                    intent.putExtra("address", it.address)
                    intent.putExtra("samplingtime", it.samplingtime)
                }
                ActivityUtils.startActivity(intent)
            }
            // 更多功能
            R.id.ll_more_function, R.id.cl_more_function_bottom -> {
                // The power state and controller version go along; locationData only when known.
                val intent = Intent(context, BikeMoreFunctionActivity::class.java)
                intent.putExtra("acc", power)
                intent.putExtra("ctrVersion", ctrVersion)
                locationData?.let {
                    intent.putExtra("locationData", it)
                }
                ActivityUtils.startActivity(intent)
            }
            // 切换车型
            R.id.tv_bike_choose -> {
                ActivityUtils.startActivity(BikeSelectActivity::class.java)
            }
            // 设防
            R.id.ll_fortify -> {
                setFortification()
            }
            // 寻车
            R.id.ll_find_bike -> {
                findBike()
            }
            // 开启坐垫
            R.id.ll_saddle -> {
                openSaddle()
            }
            // 蓝牙连接
            R.id.iv_bluetooth -> {
                // Connects only from the two not-connected icons; taps while connecting or
                // connected are ignored.
                if (viewModel?.bleRes?.get() == R.drawable.ic_ble_unconnect || viewModel?.bleRes?.get() == R.drawable.ic_ble_no_pair) {
                    clickBleConnectWithBottomPop()
                }
            }
            R.id.cl_bike_share -> {
                ActivityUtils.startActivity(ShareBikeManagerActivity::class.java)
            }
            // 骑行信息
            R.id.cl_trip -> {
                // Empty tripType opens trip info only in the 4G-upgrade case. Otherwise tripBike
                // picks the screen, and unknown values do nothing.
                when {
                    tripType.isEmpty() -> {
                        if (viewModel?.isShowUpdate4G?.get() == true) {
                            val intent = Intent(context, BikeTripInfoActivity::class.java)
                            intent.putExtra("isShowUpdate4G", true)
                            ActivityUtils.startActivity(intent)
                        }
                        return
                    }
                    else -> {
                        when (tripBike) {
                            "bikeTrip" -> {
                                ActivityUtils.startActivity(BikeTripInfoActivity::class.java)
                            }
                            "bikeTripTime" -> {
                                ActivityUtils.startActivity(BikeChangeCyclingRecordActivity::class.java)
                            }
                            "bikeTripZWX" -> {
                                ActivityUtils.startActivity(BikeTrackExtActivity::class.java)
                            }
                            "liquidCoolPower" -> {
                                val intent = Intent(context, BikeTripInfoActivity::class.java)
                                intent.putExtra("liquidCoolPower", true)
                                ActivityUtils.startActivity(intent)
                            }
                            // 里程统计类型
                            "mileageStats" -> {
                                val intent =
                                    Intent(context, BikeMileageStatisticsActivity::class.java)
                                intent.putExtra("bike_url", BikeDatastore.bikeUrl)
                                intent.putExtra("date", expiryDateStr)
                                ActivityUtils.startActivity(intent)
                            }
                            "" -> {
                                PopCenterUtils.showToastPop(context, "暂无骑行记录")
                            }
                        }
                    }
                }
            }
            // 电池信息
            R.id.cl_battery -> {
                // batteryType chooses the screen, with the same targets as the function items;
                // empty does nothing.
                when (batteryType) {
                    "bikeBattery" -> {
                        val intent = Intent(context, BatteryManagerActivity::class.java)
                        intent.putExtra("date", expiryDateStr)
                        ActivityUtils.startActivity(intent)
                    }
                    "numericBattery" -> {
                        val intent = Intent(context, DigitalBatteryActivity::class.java)
                        intent.putExtra("chargerbind", viewModel?.isBindCharger?.get())
                        intent.putExtra("chargerid", viewModel?.chargerId?.get())
                        intent.putExtra("chargermac16", viewModel?.chargerMac?.get())
                        ActivityUtils.startActivity(intent)
                    }
                    "bikeBatterySoc" -> {
                        val intent = Intent(context, SocBatteryManagerActivity::class.java)
                        intent.putExtra("date", expiryDateStr)
                        ActivityUtils.startActivity(intent)
                    }
                    "numericBatterySoc" -> {
                        ActivityUtils.startActivity(DigitalBatterySOCActivity::class.java)
                    }
                    "numericBatterySoe" -> {
                        ActivityUtils.startActivity(DigitalBatterySOEActivity::class.java)
                    }
                    "numericBatterySoeSP" -> {
                        ActivityUtils.startActivity(DigitalBatterySOEPortActivity::class.java)
                    }
                }
            }
            R.id.cl_tpms_normal, R.id.cl_tpms_abnormal -> {
                // Both tire pressure badges open the same screen with the bike code and the
                // older-pairing flag.
                val intent = Intent(context, PressureMonitoringActivity::class.java)
                intent.putExtra("code16", BikeDatastore.bikeCode16)
                intent.putExtra("beforeInstallTirePressure", beforeInstallTirePressure)
                ActivityUtils.startActivity(intent)
            }
            // 车联网服务过期
            R.id.ll_share_car_over -> {
                // Overdue service shows the expiry; otherwise the connection guide opens.
                if (viewModel?.isCarServiceOverdue?.get() == true) {
                    if (expiryDateStr.isNullOrEmpty()) {
                        ToastUtils.showShort("车联网服务过期")
                    } else {
                        PopCenterUtils.showBikeInternetPop(context, expiryDateStr!!)
                    }
                } else {
                    ActivityUtils.startActivity(EcGuideConnActivity::class.java)
                }
            }
        }
    }

    fun requestRecordAudioPermission() {
        // Same mode switch as the record launcher's grant branch; without permission the launcher
        // asks first.
        if (LyvaPermissionsUtils.isHasRecordAudioPermission()) {
            //有权限
            when (loadMode) {
                "DUPLEX" -> {
                    MultiModalSDKManager.getInstance().init(requireContext(), DialogMode.DUPLEX)
                }
                "PUSH2TALK" -> {
                    closeYuanConversation()
                    MultiModalSDKManager.getInstance().init(requireContext(), DialogMode.PUSH2TALK)
                }
            }

        } else {
            // The launcher is registered by its initialiser when the fragment is constructed.
            requestRecordAudioPermissionLauncher.launch(LyvaPermissionsUtils.getRecordAudioPermission())
        }
    }

    /**
     * 定位查车
     *
     */
    fun findBikeByGPS(startTime: Long = TimeUtils.getNowMills(), data: BleData? = null, fromAI: Boolean = false) {
        // Expired service: code 0 to the assistant when fromAI, status 0 to the pop or a toast,
        // and the animation stops. Otherwise the server observer handles the results.
        if (BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value==true){
            if (fromAI) commandReplyAI(0)
            if (yuanElfPop?.isShow == true) {
                yuanElfPop?.statusByGps = 0
            } else {
                PopCenterUtils.showToastPop(context,"很抱歉，车联服务已到期，请先续费")
            }
            binding?.lvFindBike?.run {
                progress = 0f
                cancelAnimation()
            }
            return
        }
        ModeSettingModel.getInstance().findBike(BikeDatastore.bikeCode16, FindBikeByGpsObserver(data, startTime, fromAI, this))
    }

    /**
     * 设防/撤防
     */
    fun setFortification() {
        // Needs both the control area and the fortify button. Power on only shows a hint. With
        // silence support the user chooses voice (sure) or silence (cancel); without it voice
        // toggles, 1 becoming 0 and 0 becoming 1.
        if (viewModel?.isShowBikeControl?.get() == true) {
            if (viewModel?.isShowFortify?.get() == true) {
                if (power) {
                    PopCenterUtils.showFortifyHintPop(context)
                } else if (isSupportSilence) {
                    PopCenterUtils.showBikeFortifyChoosePop(context,
                        silenceValue,
                        voiceValue,
                        object : OnSureListener {
                            override fun onClick() {
                                setFortifyVoice(1)
                            }
                        },
                        object : OnCancelListener {
                            override fun onCancelClick(tag: Any?) {
                                setFortifySilence(1)
                            }
                        })
                } else {
                    setFortifyVoice(if (voiceValue == 1) 0 else 1)
                }
            }
        }
    }

    /**
     * 元精灵通过车联网设防/撤防
     */
    fun setFortificationForYuan(closeDefense: Boolean, fromAI: Boolean = false) {
        // Assistant path: power on gives code 14 and no request; otherwise closeDefense true
        // requests voice value 1 and false requests 0, always over the server.
        if (viewModel?.isShowBikeControl?.get() == true) {
            if (viewModel?.isShowFortify?.get() == true) {
                if (power) {
                    if (fromAI) commandReplyAI(14)
                    if (yuanElfPop?.isShow==true){
                        yuanElfPop?.statusByGps = 14
                    }
                } else {
                    setFortifyVoiceByGPS(if (closeDefense) 1 else 0, fromAi = fromAI)
                }
            }
        }
    }

    /**
     * 显示打开蓝牙的Dialog
     */
    private fun showOpenBleDialog() {
        // One dialog is reused and never shown twice; a null context or a destroyed activity skips
        // it.
        if (context == null || MyActivityUtils.isDestroy(activity)) return
        if (openBleDialog == null) openBleDialog = OpenBleDialog(requireContext())
        if (openBleDialog != null && !openBleDialog!!.isShowing) {
            openBleDialog?.show()
        }
    }

    /**
     * 关闭打开蓝牙的Dialog
     */
    fun closeOpenBleDialog() {
        // Dismissed and dropped, so the next show builds a new dialog.
        if (MyActivityUtils.isDestroy(activity)) return
        if (openBleDialog != null) {
            openBleDialog!!.dismiss()
            openBleDialog = null
        }
    }
    fun setFortifySilenceByGPs(
        silenceValue: Int,
        startOperationTime: Long = TimeUtils.getNowMills(),
        bleData: BleData? = null,
    ) {
        // Expired service shows a toast and stops the animation without a request.
        if (BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value==true){
            PopCenterUtils.showToastPop(context,"很抱歉，车联服务已到期，请先续费")
            binding?.lvFortify?.run {
                progress = 0f
                cancelAnimation()
            }
            return
        }
        // Server silence fortify: success stores the value and shows success, onFalse redraws from
        // the unchanged state and explains offline, errors and timeouts only log (plus a toast for
        // expired service), and onFinish stops the animation.
        ModeSettingModel.getInstance().onFortifySilence(BikeDatastore.bikeCode16, silenceValue, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                // The parameter shadows the field, so the field is set through
                // this@BikeHomeFragment.
                this@BikeHomeFragment.silenceValue = silenceValue
                saveFortifySilence()
                CommonNetUtils.instructionBrushNew("静音设防", true, bleData,"成功",null,startOperationTime)
                PopCenterUtils.showSuccessPop(context, if (silenceValue == 1) "已设防成功" else "已撤防成功")
            }

            override fun onFalse(e: MyResultException?) {
                setFortifyStatus()
                if ("device_not_online" == e?.error) {
                    PopCenterUtils.showOnButtonNewPop(requireContext(), "车辆离线", "车辆离线，无法执行此操作", "好的", object : OnSureListener {
                        override fun onClick() {
                        }
                    })
                } else {
                    PopCenterUtils.showErrorPop(context, if (silenceValue == 1) "设防失败" else "撤防失败")
                }
            }

            override fun onResponseError(e: MyResultException?) {
                super.onResponseError(e)
                if ("bike_internet_expire" == e?.error) {
                    PopCenterUtils.showToastPop(context, e.info.toString())
                }
                // errorinfo is empty when the error has no map, or "null" when the key is missing.
                val errorinfo = if (e?.map == null) "" else e.map!!["errorinfo"].toString()
                CommonNetUtils.instructionBrushNew("静音设防", true, bleData,"失败",errorinfo,startOperationTime)
            }


            override fun onTimeout(e: Throwable?) {
                super.onTimeout(e)
                CommonNetUtils.instructionBrushNew("静音设防", true, bleData,"超时",null,startOperationTime)
            }

            override fun onFinish() {
                super.onFinish()
                binding?.lvFortify?.run {
                    progress = 0f
                    cancelAnimation()
                }
            }
        })
    }

    fun setFortifyVoiceByGPS(voiceValue: Int,  startOperationTime: Long=System.currentTimeMillis(), bleData: BleData? = null, fromAi:Boolean=false) {
        // Same shape as the silence request, plus assistant and pop replies: success 10 for
        // fortify or 12 for disarm, failure 11 or 13.
        if (BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value==true){
            if (fromAi) commandReplyAI(0)
            if (yuanElfPop?.isShow==true){
                yuanElfPop?.statusByGps = 0
            }else{
                PopCenterUtils.showToastPop(context,"很抱歉，车联服务已到期，请先续费")
            }
            binding?.lvFortify?.run {
                progress = 0f
                cancelAnimation()
            }
            return
        }
        ModeSettingModel.getInstance().onFortifyVoice(BikeDatastore.bikeCode16, voiceValue, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                // The parameter shadows the field, so the field is set explicitly before saving.
                this@BikeHomeFragment.voiceValue = voiceValue
                saveFortifyVoice()

                if (fromAi) commandReplyAI(if (voiceValue==1) 10 else 12)
                if (yuanElfPop?.isShow==true){
                    yuanElfPop?.statusByGps = if (voiceValue==1) 10 else 12
                }

                CommonNetUtils.instructionBrushNew("设防", true, bleData,"成功",startTime = startOperationTime)
                PopCenterUtils.showSuccessPop(context, if (voiceValue == 1) "已设防成功" else "已撤防成功")
            }

            override fun onFalse(e: MyResultException?) {
                setFortifyStatus()

                if (fromAi) commandReplyAI(if (voiceValue==1) 11 else 13)
                // With the pop showing, failures report through the pop and skip the dialogs.
                if (yuanElfPop?.isShow==true){
                    yuanElfPop?.statusByGps = if (voiceValue==1) 11 else 13
                    return
                }

                if ("device_not_online" == e?.error) {
                    PopCenterUtils.showOnButtonNewPop(requireContext(), "车辆离线", "车辆离线，无法执行此操作", "好的", object : OnSureListener {
                        override fun onClick() {
                        }
                    })
                } else {
                    PopCenterUtils.showErrorPop(context, if (voiceValue == 1) "设防失败" else "撤防失败")
                }
            }

            override fun onResponseError(e: MyResultException?) {
                super.onResponseError(e)
                if ("bike_internet_expire" == e?.error) {
                    PopCenterUtils.showToastPop(context, e.info.toString())
                }
                val errorinfo = if (e?.map == null) "" else e.map!!["errorinfo"].toString()
                CommonNetUtils.instructionBrushNew("设防", true, bleData,"失败",errorinfo,startOperationTime)
            }


            override fun onTimeout(e: Throwable?) {
                super.onTimeout(e)
                CommonNetUtils.instructionBrushNew("设防", true, bleData,"超时",startTime = startOperationTime)
            }

            override fun onFinish() {
                super.onFinish()
                binding?.lvFortify?.run {
                    progress = 0f
                    cancelAnimation()
                }
            }

        })
    }


    /**
     * Called after voiceValue is set. Silence is always cleared in memory; the stored row's
     * silence is cleared only with silence support and voice on, then isDefend follows voiceValue.
     * Each write stamps a new sampling time.
     */
    private fun saveFortifyVoice() {
        silenceValue = 0
        if (isSupportSilence) {
            if (voiceValue == 1) {
                bikeLiveData?.run {
                    silence = false
                    samplingTime = TimeUtils.getNowMills()
                    RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16, this)
                }
            }
        }
        setFortifyStatus()
        bikeLiveData?.run {
            isDefend = voiceValue == 1
            samplingTime = TimeUtils.getNowMills()
            RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16, this)
        }

    }

    /**
     * 保存设防或静音数据到本地
     */
    private fun saveFortifySilence() {
        //判断如果静音，则设防为false
        if (silenceValue == 1) {
            // Silence on clears voice, so the two stored flags can't both be true; this may write
            // the row twice.
            voiceValue = 0
            bikeLiveData?.let {
                it.isDefend = false
                it.samplingTime = TimeUtils.getNowMills()
                RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16, it)
            }
        }
        setFortifyStatus()
        //保存静音状态
        bikeLiveData?.let {
            it.silence = silenceValue == 1
            it.samplingTime = TimeUtils.getNowMills()
            RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16, it)
        }
    }

    fun initPop() {
        // Builds both pops once. They can't be dismissed by back or outside touch, so their
        // buttons are the only way out. The upload pop's sure resets the counters; cancel sets
        // isStopUploadCharger, which the next history reply checks to stop and log.
        context?.let {
            if (uploadSOEChargerItemPop == null) {
                uploadSOEChargerItemPop =
                    XPopup.Builder(it)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(UploadSOEChargerItemPop(requireContext())) as UploadSOEChargerItemPop
                uploadSOEChargerItemPop?.onSureListener = object : OnSureListener {
                    override fun onClick() {
                        isUploading = false
                        chargerProgress = 0
                        chargerCount = 0
                    }
                }
                uploadSOEChargerItemPop?.onCancelListener = object : OnCancelListener {
                    override fun onCancelClick(msg: Any?) {
                        isUploading = false
                        isStopUploadCharger = true
                    }
                }
            }
            if (bleConnectBottomPop == null) {
                bleConnectBottomPop =
                    XPopup.Builder(it)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(BleConnectBottomPop(requireContext())) as BleConnectBottomPop
                // Connects only when the icon shows one of the two idle states that
                // startConnectAnim(0) sets.
                bleConnectBottomPop?.onSureListener =
                    object : OnSureListener {
                        override fun onClick() {
                            //仅在特定蓝牙状态图标时发起连接
                            if (getViewModel()?.bleRes?.get() == R.drawable.bike_home_fragment_drawable_2 || getViewModel()?.bleRes?.get() == R.drawable.bike_home_fragment_drawable) {
                                clickBleConnectWithBottomPop()
                            }
                        }
                    }
            }
        }
    }


    /**
     * Builds one charger upload log across calls: starttime from the first call, connect messages
     * deduplicated by the text after their last space, and, when isNeededPostOnServer is true, the
     * counts and result, after which the log is sent. onFinish drops it so the next run starts
     * fresh. Nothing happens without a charger id and bike code.
     */
    fun uploadingChargerDataLog(
        starttime: String?, connectmsg: String?, finalresult: String?,
        isNeededPostOnServer: Boolean,
    ) {
        if (!getViewModel()?.chargerId?.get().isNullOrEmpty() && !BikeDatastore.bikeCode16.isNullOrEmpty()) {
            if (postChargeDataLogData == null) {
                postChargeDataLogData = PostChargeDataLogData()
            }
            if (!TextUtils.isEmpty(starttime)) {
                postChargeDataLogData?.starttime = starttime
            }
            if (!TextUtils.isEmpty(connectmsg)) {
                try {
                    //去重复
                    val lastIndexOf = connectmsg?.substring(connectmsg.lastIndexOf(" ") + 1)
                    if (lastIndexOf != null && (postChargeDataLogData == null || postChargeDataLogData?.connectinfos?.any {
                            it?.endsWith(lastIndexOf) == true
                        } == false)
                    ) {
                        postChargeDataLogData?.connectinfos?.add(connectmsg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (!isNeededPostOnServer) {
                return
            }

            postChargeDataLogData?.chargerid = getViewModel()?.chargerId?.get()
            postChargeDataLogData?.connect = "0"
            postChargeDataLogData?.code16 = BikeDatastore.bikeCode16
            postChargeDataLogData?.endtime = TimeUtils.getNowString()
            postChargeDataLogData?.finalresult = finalresult
            // The counts are the shared progress counters at send time.
            postChargeDataLogData?.uploadcount = chargerProgress.toString()
            postChargeDataLogData?.totalcount = chargerCount.toString()

            ChargerModel.getInstance()
                .uploadingChargerDataLog(postChargeDataLogData,
                    object : BaseObserver<Any>() {
                        override fun onFinish() {
                            super.onFinish()
                            postChargeDataLogData = null
                        }

                        override fun onSuccess(result: HttpResult<Any>?) {
                        }

                    })
        }
    }

    fun showUploadSOEChargerItemPop() {
        // Type and charger id are refreshed even when the pop is already showing; only show() is
        // skipped.
        uploadSOEChargerItemPop?.type = viewModel?.batteryType?.get() ?: ""
        uploadSOEChargerItemPop?.chaegerId = viewModel?.chargerId?.get() ?: ""
        if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop?.isShow == true) {
            return
        }
        uploadSOEChargerItemPop?.show()
    }

    fun showYuanElfPop(partnerControl: MultiModalDialog?, dashToken: String?) {
        // A new pop is built on every call and filled with the session, token, location text,
        // battery (only 0 to 100) and bike address before it shows.
        yuanElfPop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnBackPressed(false)
            .enableDrag(false)
            .dismissOnTouchOutside(false)
            .asCustom(YuanElfPop(requireContext())) as YuanElfPop
        if (yuanElfPop != null && yuanElfPop?.isShow == false) {
            yuanElfPop?.multiModalDialog = partnerControl
            yuanElfPop?.dashToken = dashToken ?: ""
            yuanElfPop?.locationForBrush = locationForBrush
            yuanElfPop?.addressForAi = addressForAi
            bikeLiveData?.battery?.let {
                if (it in 0..100)
                    yuanElfPop?.battery = it.toString()
            }
            locationData?.address?.let {
                yuanElfPop?.bikeLocation = it
            }
            yuanElfPop?.show()
        }
    }


    /**
     * 设置车辆开关电状态
     * @param isPowerOn 目标状态
     */
    fun setBikePowerByGPSForAi(isPowerOn: Boolean, startOpertationTime:Long = TimeUtils.getNowMills(), bleData: BleData? = null,fromAi:Boolean = false) {
        // Sets power to an explicit target. Success stores it, clears fortify when turning on,
        // writes the live row, redraws and replies 1 or 2; onFalse replies 3 or 4; errors and
        // timeouts log and redraw. Expired service replies 0.
        if (BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value == true) {
            if (fromAi)commandReplyAI(0)
            if (yuanElfPop != null && yuanElfPop!!.isShow){
                yuanElfPop?.statusByGps = 0
            }else{
                PopCenterUtils.showToastPop(context,"很抱歉，车联服务已到期，请先续费")
            }
            updatePower()
            return
        }

        ModeSettingModel.getInstance().onPower(BikeDatastore.bikeCode16,if (!isPowerOn) 0 else 1, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                result?.let {
                    if (it.ok) {
                        power = isPowerOn
                        // Turning on clears voice fortify, and silence too when supported, so the
                        // bike never shows both power and fortify.
                        if (power) {
                            if (isSupportSilence){
                                silenceValue = 0
                            }
                            voiceValue = 0
                            setFortifyStatus()
                        }
                        isClosePower = true
                        bikeLiveData?.apply {
                            acc = if (power) 1 else 0
                            isDefend = voiceValue == 1
                            silence = silenceValue == 1
                            samplingTime = TimeUtils.getNowMills()
                            RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16,this)
                        }

                        updatePower()
                        if (fromAi){
                            commandReplyAI(if (power) 1 else 2)
                        }
                        if (yuanElfPop!= null && yuanElfPop!!.isShow()){
                            yuanElfPop?.statusByGps = if (power) 1 else 2
                        }
                        // The log carries locationForBrush as remark, "0,0" when no position is
                        // known.
                        CommonNetUtils.instructionBrushNew(if (power) "开启电源" else "关闭电源",true, bleData, "成功", startTime = startOpertationTime, open4gRemark = locationForBrush)
                    }
                }


            }

            override fun onResponseError(e: MyResultException?) {
                super.onResponseError(e)
                if ("bike_internet_expire" == e?.error){
                    PopCenterUtils.showToastPop(context,e?.info.toString())
                }
                var infor = if (e?.map == null) "" else e?.map?.get("errorinfo").toString()
                CommonNetUtils.instructionBrushNew(if (isPowerOn) "开启电源" else "关闭电源",true, bleData, "失败", infor,startOpertationTime,locationForBrush)
                updatePower()
            }

            override fun onTimeout(e: Throwable?) {
                super.onTimeout(e)
                if (isPowerOn) {
                    PopCenterUtils.showToastPop(context,"开启电源失败,请重试")
                }else {
                    PopCenterUtils.showToastPop(context,"关闭电源失败，请重试")
                }
                CommonNetUtils.instructionBrushNew(if (isPowerOn) "开启电源" else "关闭电源",true, bleData, "超时", startTime = startOpertationTime, open4gRemark = locationForBrush)
                updatePower()
            }

            override fun onFalse(e: MyResultException?) {
                if (fromAi){
                    commandReplyAI(if (isPowerOn) 3 else 4)
                }
                if (yuanElfPop!= null && yuanElfPop!!.isShow()){
                    yuanElfPop?.statusByGps = if (isPowerOn) 3 else 4
                }else{
                    if ("device_not_online" == e?.error) {
                        //车离线
                        PopCenterUtils.showOnButtonNewPop(requireContext(),"车辆离线","车辆离线，无法执行此操作","好的",{})
                    }else{
                        if (isPowerOn) {
                            PopCenterUtils.showToastPop(context,"开启电源失败,请重试")
                        }else {
                            PopCenterUtils.showToastPop(context,"关闭电源失败，请重试")
                        }
                    }
                }

                updatePower()
            }

            override fun onFinish() {
                super.onFinish()
            }

        })
    }

    /**
     * 切换车辆开关电状态
     */
    fun setBikePowerByGPS(startOpertationTime:Long = TimeUtils.getNowMills(),bleData: BleData? =null,) {
        // Toggles: requests the opposite of power and flips it on success. Failure labels read
        // power again, and since it is unchanged on failure, power true names the off request.
        if (BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value == true) {
            PopCenterUtils.showToastPop(context,"很抱歉，车联服务已到期，请先续费")
            updatePower()
            return
        }

        // 0 asks for power off and 1 for on.
        ModeSettingModel.getInstance().onPower(BikeDatastore.bikeCode16,if (power) 0 else 1, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                result?.let {
                    if (it.ok) {
                        power = !power
                        if (power) {
                            if (isSupportSilence){
                                silenceValue = 0
                            }
                            voiceValue = 0
                            setFortifyStatus()
                        }
                        isClosePower = true
                        bikeLiveData?.apply {
                            acc = if (power) 1 else 0
                            isDefend = voiceValue == 1
                            silence = silenceValue == 1
                            samplingTime = TimeUtils.getNowMills()
                            RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16,this)
                        }

                        updatePower()
                        CommonNetUtils.instructionBrushNew(if (power) "开启电源" else "关闭电源",true, bleData, "成功", startTime = startOpertationTime, open4gRemark = locationForBrush)


                    }
                }


            }

            override fun onResponseError(e: MyResultException?) {
                super.onResponseError(e)
                if ("bike_internet_expire" == e?.error){
                    PopCenterUtils.showToastPop(context,e?.info.toString())
                }
                var infor = if (e?.map == null) "" else e?.map?.get("errorinfo").toString()
                CommonNetUtils.instructionBrushNew(if (power) "关闭电源" else "开启电源",true, bleData, "失败", infor,startOpertationTime,locationForBrush)
                updatePower()
            }

            override fun onTimeout(e: Throwable?) {
                super.onTimeout(e)
                if (power) {
                    PopCenterUtils.showToastPop(context,"关闭电源失败，请重试")
                }else {
                    PopCenterUtils.showToastPop(context,"开启电源失败,请重试")
                }
                CommonNetUtils.instructionBrushNew(if (power) "关闭电源" else "开启电源",true, bleData, "超时", startTime = startOpertationTime, open4gRemark = locationForBrush)
                updatePower()
            }

            override fun onFalse(e: MyResultException?) {
                if ("device_not_online" == e?.error) {
                    //车离线
                    PopCenterUtils.showOnButtonNewPop(requireContext(),"车辆离线","车辆离线，无法执行此操作","好的",{})
                }else{
                    if (power) {
                        PopCenterUtils.showToastPop(context,"关闭电源失败，请重试")
                    }else {
                        PopCenterUtils.showToastPop(context,"开启电源失败,请重试")
                    }
                }
                updatePower()
            }

            override fun onFinish() {
                super.onFinish()
            }

        })
    }


    /**
     * Starts the history chain for the battery type; skipped while uploading or not connected.
     * numericBattery needs a bound charger and begins with connect info; both SOE types begin with
     * the charger history count.
     */
    private fun queryChargerConnectInfo() {
        if (isUploading) return
        // The batteryType field is a view-model field, so a null view model gives no type and
        // nothing starts.
        val batterType = getViewModel()?.let { if (it.batteryType != null) it.batteryType.get() else null }
        when(batterType){
            "numericBattery"->{
                if (!BleDeviceConstant.bleIsConnect()){
                    return
                }
                if (getViewModel()?.isBindCharger?.get() == true){
                    BleDeviceConstant.bikeDevice
                        ?.addOrderQueue(BleFunctionEnum.CHARGER_CONNECT_INFO)
                }
            }
            "numericBatterySoe" ->{
                if (!BleDeviceConstant.bleIsConnect()){
                    return
                }
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SOE_CHARGER_HISTORY_COUNT)
            }
            "numericBatterySoeSP" ->{
                if (!BleDeviceConstant.bleIsConnect()){
                    return
                }
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SOE_CHARGER_HISTORY_COUNT)
            }
        }
    }
    /**
     * soeType 0 is the display chain and 1 the charger chain; the type chooses which counters are
     * sent. Nothing happens without a bike code.
     */
    fun uploadingSoeDataLog(soeType: Int, timeStart: String?,soeDisplayTickTime: String?, finalResult:String?, isResult:Boolean) {
        if (BikeDatastore.bikeCode16.isNullOrEmpty()){
            return
        }

        // Created once and reused by later calls until the upload finishes, which clears it.
        if (postSOEDataLogData == null){
            postSOEDataLogData= PostSOEDataLogData()
        }

        postSOEDataLogData?.type = soeType
        if (!timeStart.isNullOrEmpty()){
            postSOEDataLogData?.starttime = timeStart
        }
        if (!soeDisplayTickTime.isNullOrEmpty()){
            try {
                // 只比较最后一个空格后的内容，避免重复记录
                val displayResult = soeDisplayTickTime.substring(soeDisplayTickTime.lastIndexOf(" ")+1)
                if (postSOEDataLogData?.connectinfos?.any { it.endsWith(displayResult) } ==false){
                    postSOEDataLogData?.connectinfos?.add(soeDisplayTickTime!!)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        // Intermediate calls only collect; the log is sent when isResult is true.
        if (!isResult)return

        //结束判断
        postSOEDataLogData?.connect =  "0"
        postSOEDataLogData?.code16 =  BikeDatastore.bikeCode16
        postSOEDataLogData?.endtime =  TimeUtils.getNowString()
        postSOEDataLogData?.finalresult =  finalResult
        when(soeType){
            0->{
                postSOEDataLogData?.uploadcount =  soeDisplayProgress.toString()
                postSOEDataLogData?.totalcount =  soeDisplayCount.toString()
            }
            1->{
                postSOEDataLogData?.uploadcount =  chargerProgress.toString()
                postSOEDataLogData?.totalcount =  chargerCount.toString()
            }
        }

        ChargerModel.getInstance().uploadingSOEDataLog(postSOEDataLogData, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {}

            override fun onFinish() {
                super.onFinish()
                postSOEDataLogData = null
            }
        })
    }


    //动画形式切换电源
    fun updatePower() {
        // 开启电源动画
        if (power) {
            binding?.lvOpenPowerLoading?.run {
                if (isAnimating) {
                    progress = 0f
                    cancelAnimation()
                }
            }
            // 关闭电源动画
            binding?.lvClosePowerLoading?.run {
                if (isAnimating) {
                    progress = 0f
                    cancelAnimation()
                }
            }
            // 电源切换显示UI
            binding?.run {
                slideToggleView.openToggle()
                slideToggleView.setBlockAnimation(R.drawable.block_open_power)
                clSlide.setBackgroundResource(R.mipmap.icon_open_bg)
            }
            viewModel?.isShowPowerLeftIcon?.set(true)
            viewModel?.isShowPowerRightIcon?.set(false)
            adapter.isAccOpen = true
        } else {
            // 关闭电源动画
            binding?.lvClosePowerLoading?.run {
                if (isAnimating) {
                    progress = 0f
                    cancelAnimation()
                }
            }
            // 开启电源动画
            binding?.lvOpenPowerLoading?.run {
                if (isAnimating) {
                    progress = 0f
                    cancelAnimation()
                }
            }
            // 电源切换显示UI
            binding?.run {
                slideToggleView.closeToggle()
                slideToggleView.setBlockAnimation(R.drawable.block_close_power)
                clSlide.setBackgroundResource(R.mipmap.icon_close_bg)
            }

            viewModel?.isShowPowerRightIcon?.set(true)
            viewModel?.isShowPowerLeftIcon?.set(false)
            adapter.isAccOpen = false
        }
        updateItemStyle()

    }

    // 已绑定车辆且有GPS时，在IO线程上报蓝牙指令
    fun bleBackBrush(command: String) {
        // Only bikes with both a MAC and a gps id report bluetooth results; the report runs on the
        // IO dispatcher.
        if (!BikeDatastore.bikeMac.isNullOrEmpty() && !BikeDatastore.bikeGps.isNullOrEmpty()) {
            lifecycleScope.launch(Dispatchers.IO) {
                bleBackBrush1(command)
            }
        }
    }

    /**
     * First logs why bluetooth can't be used (no permission, off, not connected) for bikes with a
     * MAC; this log doesn't stop the command. Then by channel: bluetooth-only queues ACC_ON/OFF or
     * toasts, GPS-only calls the server toggle, and both uses bluetooth when connected, else the
     * server, confirming before turning on.
     */
    @Synchronized
    fun setBikePower() {
        // 没有蓝牙权限
        if (!BikeDatastore.bikeMac.isNullOrEmpty()) {
            if (!LyvaPermissionsUtils.isHasBlePermission()) {
                // Below Android 12 the scan depends on location permission, so the logged reason
                // differs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    CommonNetUtils.instructionBrushNewBle(
                        if (!power) "开启电源" else "关闭电源",
                        "蓝牙未授权")
                } else {
                    CommonNetUtils.instructionBrushNewBle(
                        if (!power) "开启电源" else "关闭电源",
                        "定位未授权")
                }
                // 蓝牙未打开
            } else if (!BleManager.getInstance().isBlueEnable) {
                CommonNetUtils.instructionBrushNewBle(
                    if (!power) "开启电源" else "关闭电源",
                    "蓝牙关闭")
                // 蓝牙未连接
            } else if (!BleDeviceConstant.bleIsConnect()) {
                CommonNetUtils.instructionBrushNewBle(
                    if (!power) "开启电源" else "关闭电源",
                    if (!power) "蓝牙未连接：开启电源失败" else "蓝牙未连接：关闭电源失败")
            }

        }
        if (BikeUtils.isBle()) {
            // Bluetooth off: the power view is reset and the open-bluetooth dialog shows.
            if (!BleManager.getInstance().isBlueEnable) {
                isClosePower = true
                updatePower()
                showOpenBleDialog()
                return
            }
            if (BleDeviceConstant.bleIsConnect()) {
                if (!power) {
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.ACC_ON)
                } else {
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.ACC_OFF)
                }
            } else {
                Log.e("蓝牙", "${BleDeviceConstant.bikeDevice?.connectStatus}")
                PopCenterUtils.showToastPop(context, "当前蓝牙没有连接,请连接后重试")
                updatePower()
            }
        } else if (BikeUtils.isGps()) {
            setBikePowerByGPS()
        } else if (BikeUtils.isBleAndGps()) {
            if (BleDeviceConstant.bleIsConnect()) {
                // With both channels connected, nothing is queued when the bluetooth module flag
                // is off.
                if (viewModel?.isShowBluetoothModule?.get() == true) {
                    if (!power) {
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.ACC_ON)
                    } else {
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.ACC_OFF)
                    }
                }
            } else {
                // Turning off over the server needs no confirmation; turning on asks first, and
                // cancel redraws the old state.
                if (power) {
                    setBikePowerByGPS()
                } else {
                    PopCenterUtils.showTitleContentPop(
                        context,
                        "开启车辆",
                        "确认开启车辆？",
                        sureText = "确认",
                        onSureListener = object : OnSureListener {
                            override fun onClick() {
                                if (!power) {
                                    setBikePowerByGPS()
                                }
                            }
                        },
                        onCancelListener = object : OnCancelListener {
                            override fun onCancelClick(t: Any?) {
                               isClosePower = true
                                updatePower()
                            }
                        })
                }
            }
        }
    }

    /**
     * Order: the CAHNGE platform takes a location request at once; then the same bluetooth
     * diagnostics log as power; then LY bikes whose gps id starts with "63" and is 9 characters
     * long use bluetooth only; then the usual channel choice, where an unconnected bike with both
     * channels confirms before the location path.
     */
    fun openSaddle() {
        if (viewModel?.isShowBikeControl?.get() == true && viewModel?.isShowSaddle?.get() == true) {
            if (BikePlatformConstant.platform == BikePlatformEnum.CAHNGE) {
                binding?.lvSaddle?.playAnimation()
                startLocation()
                return
            }
            // 未开蓝牙、没有蓝牙权限
            if (!BikeDatastore.bikeMac.isNullOrEmpty()) {
                if (!LyvaPermissionsUtils.isHasBlePermission()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        CommonNetUtils.instructionBrushNewBle(
                            "开启鞍座锁",
                            "蓝牙未授权")
                    } else {
                        CommonNetUtils.instructionBrushNewBle(
                            "开启鞍座锁",
                            "定位未授权")
                    }
                } else if (!BleManager.getInstance().isBlueEnable) {
                    CommonNetUtils.instructionBrushNewBle("开启鞍座锁", "蓝牙关闭")
                } else if (!BleDeviceConstant.bleIsConnect()) {
                    CommonNetUtils.instructionBrushNewBle("开启鞍座锁",
                        "蓝牙未连接：开启鞍座锁失败")
                }
            }
            if (BikePlatformConstant.platform == BikePlatformEnum.LY && BikeDatastore.bikeGps?.startsWith(
                    "63") == true && BikeDatastore.bikeGps?.length == 9
            ) {
                if (!BleManager.getInstance().isBlueEnable) {
                    showOpenBleDialog()
                    return
                }
                if (viewModel?.isShowBluetoothModule?.get() == true) {
                    if (BleDeviceConstant.bleIsConnect()) {
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SADDLE_ON)
                        binding?.lvSaddle?.playAnimation()
                    } else {
                        PopCenterUtils.showToastPop(context, "当前蓝牙没有连接,请连接后重试")
                    }
                }
                return
            }
            if (BikeUtils.isBle()) {
                if (!BleManager.getInstance().isBlueEnable) {
                    showOpenBleDialog()
                    return
                }
                if (!BleDeviceConstant.bleIsConnect()) {
                    PopCenterUtils.showToastPop(context, "当前蓝牙没有连接,请连接后重试")
                    return
                }
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SADDLE_ON)
                binding?.lvSaddle?.playAnimation()
            } else if (BikeUtils.isGps()) {
                requestLocationPermission()
            } else if (BikeUtils.isBleAndGps()) {
                if (BleDeviceConstant.bleIsConnect()) {
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SADDLE_ON)
                    binding?.lvSaddle?.playAnimation()
                } else {
                    PopCenterUtils.showTitleContentPop(
                        context,
                        "开启坐桶",
                        "确认开启坐桶？",
                        sureText = "确认",
                        onSureListener = object : OnSureListener {
                            override fun onClick() {
                                requestLocationPermission()
                            }
                        })
                }
            }
        }
    }
    // The fortify silence and voice commands, the find-bike command, the BLE device setup with
    // its connection callback, the receiver registration and the BLE permission request.
    //获取蓝牙权限才能进行蓝牙连接

    /**
     * 设防和撤防
     */
    fun setFortifySilence(tag: Int) {//设防
        // Logs the bluetooth reason for bikes with a MAC, then sends over the channel. Only tag 1
        // queues PROTECT_SILENCE; the GPS path passes the tag straight to the server and starts
        // the animation first.
        if (!BikeDatastore.bikeMac.isNullOrEmpty()) {
            when {
                !LyvaPermissionsUtils.isHasBlePermission() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        CommonNetUtils.instructionBrushNewBle("静音设防", "蓝牙未授权")
                    } else {
                        CommonNetUtils.instructionBrushNewBle("静音设防", "定位未授权")
                    }

                }

                !BleManager.getInstance().isBlueEnable -> {
                    CommonNetUtils.instructionBrushNewBle("静音设防", "蓝牙关闭")
                }

                !BleDeviceConstant.bleIsConnect() -> {
                    CommonNetUtils.instructionBrushNewBle("静音设防", "蓝牙未连接：静音设防失败")
                }

            }
        }
        if (BikeUtils.isBle()) {
            if (!BleManager.getInstance().isBlueEnable) {
                showOpenBleDialog()
                return
            }
            if (!BleDeviceConstant.bleIsConnect()) {
                PopCenterUtils.showToastPop(context, "当前蓝牙没有连接,请连接后重试")
                return
            }
            when (tag) {
                1 -> {
                    BleDeviceConstant.bikeDevice
                        ?.addOrderQueue(BleFunctionEnum.PROTECT_SILENCE)
                    binding?.lvFortify?.playAnimation()
                }

            }
        } else if (BikeUtils.isGps()) {//GPS
            //调接口
            binding?.lvFortify?.playAnimation()
            setFortifySilenceByGPs(tag)
        } else if (BikeUtils.isBleAndGps()) {//蓝牙和GPS
            if (BleDeviceConstant.bleIsConnect()) {//蓝牙连接
                when (tag) {
                    1 -> {
                        BleDeviceConstant.bikeDevice
                            ?.addOrderQueue(BleFunctionEnum.PROTECT_SILENCE)
                        binding?.lvFortify?.playAnimation()
                    }
                }
            } else {//蓝牙未连接
                binding?.lvFortify?.playAnimation()
                setFortifySilenceByGPs(tag)
            }
        }
    }

    /**
     * 设置和撤防
     */
    fun setFortifyVoice(tag: Int) {//设防
        // Same structure as the silence command; tag 0 disarms and any other value fortifies by
        // voice. Bluetooth off redraws the status before showing the dialog.
        if (!BikeDatastore.bikeMac.isNullOrEmpty()) {
            when {
                !LyvaPermissionsUtils.isHasBlePermission() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        CommonNetUtils.instructionBrushNewBle("设防", "蓝牙未授权")
                    } else {
                        CommonNetUtils.instructionBrushNewBle("设防", "定位未授权")
                    }

                }

                !BleManager.getInstance().isBlueEnable -> {
                    CommonNetUtils.instructionBrushNewBle("设防", "蓝牙关闭")
                }

                !BleDeviceConstant.bleIsConnect() -> {
                    CommonNetUtils.instructionBrushNewBle("设防", "蓝牙未连接：设防失败")
                }

            }
        }
        if (BikeUtils.isBle()) { //蓝牙
            if (!BleManager.getInstance().isBlueEnable) {
                setFortifyStatus()
                showOpenBleDialog()
                return
            }
            if (!BleDeviceConstant.bleIsConnect()) {
                PopCenterUtils.showToastPop(context, "当前蓝牙没有连接,请连接后重试")
                return
            }
            when (tag) {
                0 -> {
                    BleDeviceConstant.bikeDevice
                        ?.addOrderQueue(BleFunctionEnum.PROTECT_NO)
                }

                else -> {
                    BleDeviceConstant.bikeDevice
                        ?.addOrderQueue(BleFunctionEnum.PROTECT_VOICE)
                }
            }

            binding?.lvFortify?.playAnimation()
        } else if (BikeUtils.isGps()) {//GPS
            //调接口
            binding?.lvFortify?.playAnimation()
            setFortifyVoiceByGPS(tag)
        } else if (BikeUtils.isBleAndGps()) {//蓝牙和GPS
            if (BleDeviceConstant.bleIsConnect()) {//蓝牙连接
                when (tag) {
                    0 -> {
                        BleDeviceConstant.bikeDevice
                            ?.addOrderQueue(BleFunctionEnum.PROTECT_NO)
                    }

                    else -> {
                        BleDeviceConstant.bikeDevice
                            ?.addOrderQueue(BleFunctionEnum.PROTECT_VOICE)
                    }
                }
                binding?.lvFortify?.playAnimation()
            } else {//蓝牙未连接
                binding?.lvFortify?.playAnimation()
                setFortifyVoiceByGPS(tag)
            }
        }
    }

    fun findBike() {
        // Same diagnostics and channel choice as the other commands; the GPS path plays the
        // animation before the request.
        if (!BikeDatastore.bikeMac.isNullOrEmpty()) {
            when {
                !LyvaPermissionsUtils.isHasBlePermission() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        CommonNetUtils.instructionBrushNewBle("寻车", "蓝牙未授权")
                    } else {
                        CommonNetUtils.instructionBrushNewBle("寻车", "定位未授权")
                    }
                }

                !BleManager.getInstance().isBlueEnable -> {
                    CommonNetUtils.instructionBrushNewBle("寻车", "蓝牙关闭")
                }

                !BleDeviceConstant.bleIsConnect() -> {
                    CommonNetUtils.instructionBrushNewBle("寻车", "蓝牙未连接：寻车失败")
                }
            }
        }

        if (BikeUtils.isBle()) {
            if (!BleManager.getInstance().isBlueEnable) {
                showOpenBleDialog()
                return
            }
            if (!BleDeviceConstant.bleIsConnect()) {
                PopCenterUtils.showToastPop(context, "当前蓝牙没有连接,请连接后重试")
                return
            }
            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.FIND_CAR)
            binding?.lvFindBike?.playAnimation()

        } else if (BikeUtils.isGps()) {
            //寻车
            //调接口
            binding?.lvFindBike?.playAnimation()
            findBikeByGPS()
        } else if (BikeUtils.isBleAndGps()) { //蓝牙和Gps共存
            //判断蓝牙是否连接
            if (BleDeviceConstant.bleIsConnect()) {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.FIND_CAR)
                binding?.lvFindBike?.playAnimation()
            } else {
                //调接口
                binding?.lvFindBike?.playAnimation()
                findBikeByGPS()
            }
        }
    }

    /**
     * 初始化蓝牙
     */
    fun initBleDevice() {
        // Creates the shared device once and installs this fragment's connection listener,
        // replacing any previous listener.
        if (BleDeviceConstant.bikeDevice == null) {
            BleDeviceConstant.bikeDevice = BtDevice()
        }
        BleDeviceConstant.bikeDevice?.bleConnectListener = object :
            BleConnectListener {
            override fun bleConnect(bleStatusEnum: BleStatusEnum, errInfo: Any?) {
                when (bleStatusEnum) {
                    BleStatusEnum.STAR -> {
                        LogUtils.sInstance.logE(
                            TAG,
                            "onTransitionCompleted", "STAR",
                            "开始连接" + BleDeviceConstant.bikeDevice
                                ?.connectStatus + "," + Thread.currentThread()
                        )
                    }

                    BleStatusEnum.SUCCESS -> {
                        LogUtils.sInstance
                            .logE(TAG, "bleConnectListener", "SUCCESS", "连接成功:$errInfo")
                    }

                    // Failure resets the status; with the timer still running the scan restarts,
                    // otherwise the idle icon shows.
                    BleStatusEnum.FAIL -> {
                        LogUtils.sInstance.logE(TAG, "bleConnectListener", "FAIL", "连接失败")
                        BleDeviceConstant.bikeDevice?.connectStatus = 0
                        if (countDown.isRunning()) {
                            startScan()
                        } else {
                            startConnectAnim(0)
                        }
                    }

                    // Disconnect stops scanning, then, if the fragment is attached and bluetooth
                    // is on, retries permission and scan after a delay.
                    BleStatusEnum.DISCONNECTED -> {
                        LogUtils.sInstance
                            .logE(TAG, "bleConnectListener", "DISCONNECTED", "断开连接")
                        BleDeviceConstant.bikeDevice?.connectStatus = 0
                        stopScanAndAnimation()
                        if (activity != null && requireActivity().isFinishing) {
                            return
                        }
                        //断开连接之后重新进行连接
                        if (!isAdded || activity == null) return
                        val isRes = BleManager.getInstance().isBlueEnable
                        if (isRes) {
                            lifecycleScope.launch {
                                requestBlePermissionAfterDelay()
                            }
                        }
                    }

                    BleStatusEnum.ON_STAR -> {
                        LogUtils.sInstance
                            .logE(TAG, "onTransitionCompleted", "ON_STAR", "进入连接")

                    }

                    BleStatusEnum.ON_NOTIFY_SUCCESS -> {
                        LogUtils.sInstance
                            .logE(TAG, "bleConnectListener", "ON_NOTIFY_SUCCESS", "打开通知成功")
                        // Notifications ready: the handshake is queued next.
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.HANDSHAKE)
                    }

                    BleStatusEnum.ON_NOTIFY_FAILURE -> {
                        LogUtils.sInstance
                            .logE(TAG, "bleConnectListener", "ON_NOTIFY_FAILURE", "打开通知失败")
                        // A notification failure rescans only while the timer runs.
                        if (countDown.isRunning()) {
                            startScan()
                        }

                    }
                }
            }
        }
    }


    /**
     * 注册广播监听BLE打开状态
     */
    private fun registerReceiver() {
        // Listens for adapter state changes. From Android 14 a runtime receiver must declare
        // whether it is exported, so the flag is passed there.
        if (bleStateReceiver == null) {
            bleStateReceiver = BleStatusReceiver()
        }
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.priority = 1000
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            context?.registerReceiver(bleStateReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context?.registerReceiver(bleStateReceiver, filter)
        }
    }

    /**
     * 获取蓝牙权限并开启蓝牙
     */
    fun requestBlePermission() {

        // Checks run in order: BLE support, adapter on (else the dialog), permission (else the
        // launcher). With permission the timer and scan start unless a scan already runs.
        if (!BleManager.getInstance().isSupportBle) {
            PopCenterUtils.showToastPop(context, "当前的手机不支持蓝牙功能")
            return
        }
        if (!BleManager.getInstance().isBlueEnable) {
            startConnectAnim(0)
            showOpenBleDialog()
            return
        }
        if (LyvaPermissionsUtils.isHasBlePermission()) {
            if (countDown.isRunning()) return
            countDown.startTimer()
            startScan()
            return
        }
        requestBlePermissionLauncher.launch(LyvaPermissionsUtils.getBlePermission())

    }

    //自定义蓝牙连接弹窗
    fun clickBleConnectWithBottomPop() {
        // Like requestBlePermission but also shows the bottom pop and counts clicks; from the
        // second click on, a failure shows status 2 in the pop.
        if (!BleManager.getInstance().isSupportBle) {//检测手机是否支持BLE 蓝牙功能
            PopCenterUtils.showToastPop(context, "当前的手机不支持蓝牙功能")
            return
        }
        if (!BleManager.getInstance().isBlueEnable) {//检测手机的蓝牙是否打开
            startConnectAnim(0)
            showOpenBleDialog()
            return
        }
        if (LyvaPermissionsUtils.isHasBlePermission()) {
            if (!countDown.isRunning()) {
                countDown.startTimer()
                // 开始扫描流程
                startScan()
                if (bleConnectBottomPop?.isShow() != true) {
                    bleConnectBottomPop?.show()
                }
                clickBleConnectTime++
            }

        } else {
            requestBlePermissionLauncher.launch(LyvaPermissionsUtils.getBlePermission())
        }
    }

    //发起BLE 发现--连接流程
    private fun startScan() {
        // Runs on the main scope and skips when connected or mid-connection (status not 0). A
        // bonded device connects directly; otherwise the timed scan starts after 500 ms.
        lifecycleScope.launch(Dispatchers.Main) {
            if (BleDeviceConstant.bleIsConnect()) return@launch
            if (BleDeviceConstant.bikeDevice?.connectStatus != 0) return@launch
            startConnectAnim(1)
            animationDrawable?.start()
            // 传入参数为自己需要的设备mac地址
            if (BleUtils.isBound(
                    BaseApplication.instance, BleDeviceConstant.bikeDevice?.mac
                )
            ) {
                connectBle()
                return@launch
            }
            delay(500L)
            LogUtils.sInstance
                .logE(TAG, "startScan", "startScan", "startScan")
            // Connects as soon as the saved bike shows up and reports the scan result when it ends.
            BleConfigManager.scanBleTimeOut(BikeHomeStartScanListener(this@BikeHomeFragment))
        }
    }

    fun connectBle() {
        BleDeviceConstant.bikeDevice?.connectBle()
    }

    // 0：未连接 1：连接中 2：已连接
    fun startConnectAnim(status: Int) {
        Log.e(TAG, "connect-1-${BleDeviceConstant.bikeDevice?.connectStatus}")
        // 0 shows idle and stops the animation, 1 shows the animation, 2 shows connected; 0 and 2
        // redraw the connection-dependent items.
        when (status) {
            0 -> {
                getViewModel()?.isShowBluetoothAnimation?.set(false)
                animationDrawable?.stop()

                getViewModel()?.isShowBluetooth?.set(true)
                getViewModel()?.bleRes?.set(R.drawable.bike_home_fragment_drawable)
                connectFlag = false
                adapter.isBleConnected = false
                updateItemStyle()
                if (bleConnectBottomPop?.isShow() == true) {
                    // From the second click, a failure shows pop status 2, otherwise 1.
                    if (clickBleConnectTime >= 2) {
                        bleConnectBottomPop?.setStatus(2)
                    } else {
                        bleConnectBottomPop?.setStatus(1)
                    }
                }
                // After three seconds the icon changes only if it still shows R.drawable.bike_home_fragment_drawable; a status
                // change in that time leaves the newer icon alone.
                lifecycleScope.launch {
                    delay(3000L)
                    if (getViewModel()?.isShowBluetooth?.get() == true
                        && getViewModel()?.bleRes?.get() == R.drawable.bike_home_fragment_drawable) {
                        getViewModel()?.bleRes?.set(R.drawable.bike_home_fragment_drawable_2)
                    }
                }
                LogUtils.sInstance.logE(TAG, "startConnectAnim", "startConnectAnim", "0")
            }
            1 -> {
                getViewModel()?.isShowBluetooth?.set(false)
                getViewModel()?.isShowBluetoothAnimation?.set(true)
                LogUtils.sInstance.logE(TAG, "startConnectAnim", "startConnectAnim", "1")
            }
            2 -> {
                getViewModel()?.isShowBluetoothAnimation?.set(false)
                animationDrawable?.stop()
                getViewModel()?.isShowBluetooth?.set(true)

                // Keeps the current bleRes if it is one of these three values, so a reconnect
                // doesn't reset it; any other value becomes R.drawable.bike_home_fragment_drawable_6, which the delayed step
                // below may swap.
                when {
                    (getViewModel()?.bleRes?.get() == R.drawable.bike_home_fragment_drawable_5) -> {}
                    (getViewModel()?.bleRes?.get() == R.drawable.bike_home_fragment_drawable_3) -> {}
                    (getViewModel()?.bleRes?.get() == R.drawable.bike_home_fragment_drawable_4) -> {}
                    else -> {getViewModel()?.bleRes?.set(R.drawable.bike_home_fragment_drawable_6) }
                }

                adapter.isBleConnected = true
                updateItemStyle()
                if (bleConnectBottomPop?.isShow() == true) {
                    bleConnectBottomPop?.setStatus(0)
                }
                lifecycleScope.launch {
                    delay(3000L)
                    if (getViewModel()?.isShowBluetooth?.get() == true
                        && getViewModel()?.bleRes?.get() == R.drawable.bike_home_fragment_drawable_6) {
                        getViewModel()?.bleRes?.set(R.drawable.bike_home_fragment_drawable_5)
                    }
                }
                LogUtils.sInstance.logE(TAG, "startConnectAnim", "startConnectAnim", "2")
            }

        }
    }


    /**
     * Compares the signal with the layout's bluetoothRssi threshold. Below it, the weak text shows
     * once and turns into the weak icon after 3 s, later readings set the icon directly; otherwise
     * the connected icon, unless the middle icon shows. Example: threshold -80, signal -85 is
     * weak, -70 connected. An empty threshold does nothing.
     */
    fun updateBleStateBySignal(signal: Int) {
        if (BleDeviceConstant.bleIsConnect() && (getViewModel()?.isShowBluetooth == null || getViewModel()?.isShowBluetooth!!.get())) {
            if (bluetoothRssi.isEmpty()) return
            if (signal < bluetoothRssi.toInt()) {
                if (!isShowBleLowText) {
                    isShowBleLowText = true
                    getViewModel()?.bleRes?.set(R.drawable.bg_bluetooth_feeble_text)
                    lifecycleScope.launch {
                        delay(3 * 1000)
                        if (getViewModel()?.isShowBluetooth?.get() == true && getViewModel()?.bleRes?.get() == R.drawable.bg_bluetooth_feeble_text) {
                            getViewModel()?.bleRes?.set(R.drawable.bg_bluetooth_feeble_icon)
                        }
                    }
                } else {
                    getViewModel()?.bleRes?.set(R.drawable.bg_bluetooth_feeble_icon)
                }
            } else {//普通
                if (getViewModel()?.bleRes?.get() != R.drawable.bg_bluetooth_middle_icon) {
                    getViewModel()?.bleRes?.set(R.drawable.bg_bluetooth_connected)
                }
            }
        }
    }

    fun updateItemStyle() {
        // Redraws only the three items whose look depends on connection and power; -1 positions
        // are skipped.
        if (inductionItemPosition != -1) {
            adapter.notifyItemChanged(inductionItemPosition)
        }
        if (healthCheckItemPosition != -1) {
            adapter.notifyItemChanged(healthCheckItemPosition)
        }
        if (bikeRetrofitItemPosition != -1) {
            adapter.notifyItemChanged(bikeRetrofitItemPosition)
        }
    }

    //发送蓝牙握手
    fun handshakeBle() {
        // Success: weak-signal pop, connected icon, log, bike info request, device identity copied
        // into the older manager classes, scan stopped. Then induction and OTA reminders follow.
        // Failure resets the status and rescans while the timer runs.
        BleDeviceConstant.bikeDevice?.handshake(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                LogUtils.sInstance.logE(TAG, "handshakeBle", "data", data.toString())
                // Replies without sendData are ignored.
                if (data.sendData == null) return
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // A non-numeric signal counts as 0.
                        val signal = data.signal.toIntOrNull() ?: 0
                        if (bluetoothRssi.isNotEmpty() && signal < bluetoothRssi.toInt()) {
                            getViewModel()?.isShowBleLowPop?.set(true)
                            lifecycleScope.launch {
                                BleLowPopHider(this@BikeHomeFragment).run()
                            }
                        }
                        startConnectAnim(2)
                        updateBleStateBySignal(signal)
                        CommonNetUtils.instructionBrushNew("蓝牙握手", false, data, open4gRemark = locationForBrush)
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.BIKE_INFO)
                        //握手成功后，刷新蓝牙相关内容
                        BleConstant.myBleDevice = BleDeviceConstant.bikeDevice?.device
                        BleConstant.MAC = BleDeviceConstant.bikeDevice?.mac
                        LYBleManger.getInstance().setUserId(BleDeviceConstant.bikeDevice?.userId)
                        LYBleManger.getInstance().setUserType(if (BleDeviceConstant.bikeDevice?.isShare == true) "01" else "01")
                        AES128.setMac(BleDeviceConstant.bikeDevice?.mac)
                        BleConstant.connectStatus = 3
                        //连接成功后停止扫描和刷新动画
                        stopScanAndAnimation()


                        // Everything below needs the induction item; without it the OTA reminder
                        // is skipped too.
                        if (inductionItemPosition == -1) return
                        if (!isShowInductionPop) {
                            //若没有弹出 需要获取是否绑定蓝牙设备，判断是否显示跳转弹窗
                            if (!BleUtils.isBound(BaseApplication.instance, BleDeviceConstant.bikeDevice?.mac)) {
                                // Induction is suggested once per fragment, for an unbonded phone
                                // when the item's inside isn't "0".
                                if (((adapter.items[inductionItemPosition]) as BikeFunction).inside != "0") {
                                    isShowInductionPop = true
                                    lifecycleScope.launch {
                                        BikeInductionOrderSender().run()
                                    }
                                }
                            }
                        }
                        //传入参数非空且未绑定时，提示开启无感
                        if (!other.isNullOrEmpty() && !BleUtils.isBound(BaseApplication.instance, BleDeviceConstant.bikeDevice?.mac) && pocketSensorShow) {
                            PopCenterUtils.showOpenInsensibilityPop(context,
                                adapter.items[inductionItemPosition] as BikeFunction,
                                HandshakeCancelListener(this@BikeHomeFragment))
                        }
                        //开启了ota提醒时
                        if (isShowOtaPop) {
                            //距上次提醒不足一天则不再弹出
                            val bikeOtaTimeWithParam =
                                BikeDatastore.getBikeOtaTimeWithParam(BikeDatastore.bikeCode16.toString())
                            // The reminder shows when no time is stored for this bike or at least
                            // one day has passed.
                            if (bikeOtaTimeWithParam.isNullOrEmpty()
                                || MyDateUtils.calculateDaysDifference(bikeOtaTimeWithParam) >= 1) {
                                PopCenterUtils.showOtaUpdateRemindPop(context, FirmwareListLauncher())
                            }
                        }
                    }
                    else -> {
                        // Any non-success status logs the handshake and resets both status fields.
                        CommonNetUtils.instructionBrushNew("蓝牙握手",
                            false,
                            data,
                            open4gRemark = locationForBrush)
                        BleConstant.connectStatus = 0 //未连接
                        BleDeviceConstant.bikeDevice?.connectStatus = 0
                        //连接失败，倒计时未结束时继续扫描
                        if (countDown.isRunning) {
                            startScan()
                        }
                    }
                }
            }
        })
    }

    //停止扫描和刷新动画
    fun stopScanAndAnimation() {
        if (!BleDeviceConstant.bleIsConnect()) {
            BleDeviceConstant.bikeDevice?.connectStatus = 0
            startConnectAnim(0)
        }
        BleConfigManager.stopScanDevice()
        animationDrawable?.stop()
        countDown.cancelTimer()
    }

    //蓝牙车辆信息
    fun bikeInfoBle() {
        //获取车辆信息
        BleDeviceConstant.bikeDevice?.bikeInfo(object : BleOrderListener {
            // The reply text is "acc-defend..." before a "+". Field 0 is power (1 on) and field 1
            // the defend code. Example "1-2+...": power on; defend 2 gives silence with support,
            // else voice. Defend 0, 1, 2 map to report codes 2, 3, 4; other values report the raw
            // value.
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        if (data.other is String) {
                            val other = data.other as String?
                            if (other.isNullOrEmpty()) return
                            try {
                                updateBleStateBySignal(data.signal.toIntOrNull() ?: 0)
                                val split = other.split("+")
                                val orderData = split[0].split("-").toTypedArray()
                                //电门状态
                                power = orderData[0].toInt() == 1
                                isClosePower = true
                                updatePower()
                                bleBackBrush(if (power) "1" else "0")
                                //设防状态
                                var bleBackType = orderData[1].toInt()
                                LogUtils.sInstance.logE(TAG, "data", "ble", "$bleBackType")
                                bleBackType = if (orderData[1].toInt() == 0) {
                                    voiceValue = 0
                                    silenceValue = 0
                                    2
                                } else if (orderData[1].toInt() == 1) {
                                    voiceValue = 1
                                    silenceValue = 0
                                    3
                                } else if (orderData[1].toInt() == 2) {
                                    if (isSupportSilence) {
                                        voiceValue = 0
                                        silenceValue = 1
                                    } else {
                                        voiceValue = 1
                                        silenceValue = 0
                                    }
                                    4
                                } else {
                                    bleBackType
                                }
                                bleBackBrush("$bleBackType")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Runs even after a parse failure, saving whatever power and fortify
                            // values were set before it; then the charger chain may start.
                            setFortifyStatus()
                            bikeLiveData?.apply {
                                acc = if (power) 1 else 0
                                isDefend = voiceValue == 1
                                silence = silenceValue == 1
                                RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16, this)
                            }
                            queryChargerConnectInfo()
                            CommonNetUtils.instructionBrushNew("获取车辆状态", false, data)
                        }
                    }
                    else -> {
                        // Failures only update the signal and log.
                        updateBleStateBySignal(data.signal.toIntOrNull() ?: 0)
                        CommonNetUtils.instructionBrushNew("获取车辆状态", false, data)
                    }
                }
            }
        })
    }

    /**
     * Reply text "key=a,b,c,d...": at least 4 fields; field 1 not all zeros and field 2 "1" queues
     * CHARGER_INFO, anything else does nothing.
     */
    fun chargerConnectInfo() {
        BleDeviceConstant.bikeDevice?.apply {
            queryChargerConnectInfo(object : BleOrderListener {
                override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                    when (status) {
                        BleOrderStatusEnum.SUCCESS -> {
                            bleData.resultData?.let {
//                                仅解析充电中的数据
                                if (it.contains("=") && it.contains(",")) {
                                    val result = it.split("=")[1].split(",").toTypedArray()
                                    LogUtils.sInstance.logE(
                                        this@BikeHomeFragment.TAG,
                                        "chargerConnectInfo",
                                        "result",
                                        it
                                    )
                                    if (result.size >= 4) {
                                        if (result[1] != "000000000000") {
                                            when (result[2]) {
                                                "1" -> {
//                                                    切换到充电查询功能
                                                    BleDeviceConstant.bikeDevice?.addOrderQueue(
                                                        BleFunctionEnum.CHARGER_INFO
                                                    )
                                                }
                                                else -> {
//                                                    非充电数据前端暂时不做处理
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        BleOrderStatusEnum.TIMEOUT -> {

                        }

                        BleOrderStatusEnum.FAIL -> {

                        }

                        else -> {

                        }
                    }
                }
            })
        }
    }

    fun chargerInfoBle() {
        // The raw hex reply is uploaded first. With 30+ characters, 12 leading and 4 trailing
        // characters are removed, then 10 and 4 more, leaving resp; when resp decodes to 44 bytes
        // and byte 25 is positive, capacity, temperature and time are parsed for the pop. The
        // history count is queued for any reply of 30+ characters.
        BleDeviceConstant.bikeDevice?.queryChargerInfo(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        bleData.originalData?.let {
                            CommonNetUtils.uploadingChargerDataReal(it, viewModel?.chargerId?.get())
                            if (it.length >= 30) {
                                val result = it.substring(12, it.length - 4)
                                val resp = result.substring(10, result.length - 4)
                                val respByte = ParseUtils.hexToByteArray(resp)
                                if (respByte.size == 44) {
                                    if (respByte[25] > 0) {
//                                        累计电量 /1000
                                        val capacity = resp.substring(52, 56).toInt(16) / 1000.0
//                                        温度 *0.1 -50
                                        val temperature =
                                            if (resp.substring(36, 40).toInt(16) > 0) resp.substring(
                                                36,
                                                40
                                            ).toInt(16) * 0.1 - 50 else 0.0
//                                        剩余时间
                                        var time = resp.substring(80, 84).toInt(16)
                                        // Status byte 0x01 subtracts 4500 from the time, floored
                                        // at 0 (example 5000 gives 500); 0x11 sets it to 0.
                                        when (respByte[25]) {
                                            0x01.toByte() -> {
                                                time -= 4500
                                                if (time <= 0) {
                                                    time = 0
                                                }
                                            }

                                            0x11.toByte() -> {
                                                time = 0
                                            }
                                        }
                                        val batteryCapacityStr = MyNumberUtils.double2String(
                                            "#.#",
                                            capacity
                                        ) + "Ah"
                                        val batteryTemperatureStr = MyNumberUtils.double2String(
                                            "#.#",
                                            temperature
                                        ) + "℃"
                                        val batteryTimeStr = MyTimeUtils.getDuringTimeUnit(time.toLong())
                                        uploadSOEChargerItemPop?.batteryCapacity = batteryCapacityStr
                                        uploadSOEChargerItemPop?.batteryTemperature = batteryTemperatureStr
                                        uploadSOEChargerItemPop?.batteryTime = batteryTimeStr
                                    }
                                }
                                BleDeviceConstant.bikeDevice?.addOrderQueue(
                                    BleFunctionEnum.CHARGER_INFO_HISTORY_COUNT
                                )
                            }
                        }
                    }

                    BleOrderStatusEnum.TIMEOUT -> {

                    }

                    BleOrderStatusEnum.FAIL -> {

                    }

                    else -> {

                    }
                }
            }

        })
    }

    /**
     * 解析充电数据历史总条数
     */
    fun chargerInfoHistoryCountBle() {
        BleDeviceConstant.bikeDevice?.queryChargerInfoHistoryCount(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    // Count reply "key=n": n with line breaks removed. Progress resets; a positive
                    // count opens the pop, queues the first item and starts a log. A non-numeric n
                    // leaves both counts at 0. Every non-success clears isUploading.
                    BleOrderStatusEnum.SUCCESS -> {
                        isUploading = false
                        bleData.resultData?.let {
                            val result = it.split("=").toTypedArray()
                            if (result.size == 2) {
                                chargerCount = 0
                                chargerProgress = 0
                                try {
                                    chargerCount =
                                        result[1].replace("\r", "").replace("\n", "").toInt()
                                    if (chargerCount > 0) {
                                        isUploading = true
//                                        显示上传中的弹窗
                                        showUploadSOEChargerItemPop()
                                        if (uploadSOEChargerItemPop != null) {
                                            uploadSOEChargerItemPop?.max = chargerCount
                                            uploadSOEChargerItemPop?.progress = chargerProgress
                                        }
                                        BleDeviceConstant.bikeDevice?.apply {
                                            addOrderQueue(BleFunctionEnum.CHARGER_INFO_HISTORY_ITEM)
                                        }
                                        uploadingChargerDataLog(TimeUtils.getNowString(), null, "", false)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                    BleOrderStatusEnum.TIMEOUT -> {
                        isUploading = false
                    }

                    BleOrderStatusEnum.FAIL -> {
                        isUploading = false
                    }

                    else -> {
                        isUploading = false
                    }
                }
            }
        })
    }

    /**
     * 解析充电数据历史数据
     */
    fun chargerInfoHistoryItemBle() {
        BleDeviceConstant.bikeDevice?.queryChargerInfoHistoryItem(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    // Each stored item raises progress. Then: stop requested means final log and
                    // no next request; progress equal to count means done, reload and success log;
                    // connected and below count requests the next item, unless the fragment is
                    // stopped, which abandons and resets.
                    BleOrderStatusEnum.SUCCESS -> {
                        bleData.originalData?.let {
                            // Without a charger id the item is dropped and progress doesn't move,
                            // so no next request is made.
                            if (viewModel?.chargerId?.get() != null && viewModel?.chargerId?.get()!!
                                    .isNotEmpty()
                            ) {
                                RoomUtils.insertChargerHistoryItem(
                                    QueueChargerHistoryItemEntity(viewModel?.chargerId?.get().toString(), it)
                                )
                                chargerProgress++
                                uploadSOEChargerItemPop?.progress = chargerProgress
                                // isStopUploadCharger stays set until a new layout load clears it.
                                if (isStopUploadCharger) {
//                                    用户点击终止上传，记录日志后不再继续查询
                                    uploadingChargerDataLog(null, null, "用户终止上传", true)
                                } else if (chargerProgress == chargerCount) {
//                                    如果完成了总条数的上传则停止页面展示
                                    isUploading = false
                                    RoomUtils.queryAllChargerHistoryItem(viewModel?.chargerId?.get())
                                    uploadingChargerDataLog(
                                        null,
                                        null,
                                        if (chargerProgress == chargerCount) "成功" else "失败",
                                        true
                                    )
                                } else if (BleDeviceConstant.bleIsConnect()) {
                                    if (chargerProgress < chargerCount) {
                                        if (isOnStop) {
                                            if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop!!.isShow) {
                                                uploadSOEChargerItemPop?.dismiss()
                                            }
                                            isUploading = false
                                            chargerProgress = 0
                                            chargerCount = 0
                                            RoomUtils.queryAllChargerHistoryItem(viewModel?.chargerId?.get())
                                        } else {
                                            lifecycleScope.launch {
                                                // 查询下一条历史数据
                                                BleDeviceConstant.bikeDevice?.addOrderQueue(
                                                    BleFunctionEnum.CHARGER_INFO_HISTORY_ITEM
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Failure marks the pop with progress -2, logs the item number and request,
                    // and reloads what was stored; counts reset only when stopped.
                    BleOrderStatusEnum.TIMEOUT -> {
                        isUploading = false
                        if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop!!.isShow) {
                            uploadSOEChargerItemPop?.progress = -2
                        }
                        uploadingChargerDataLog(
                            null,
                            String.format(
                                "%s 第%s条数据,失败第%s次,原因:" + bleData.errorDesc + ",%s",
                                TimeUtils.getNowString(),
                                chargerProgress,
                                1,
                                bleData.sendData
                            ),
                            "失败",
                            true
                        )
                        RoomUtils.queryAllChargerHistoryItem(viewModel?.chargerId?.get())
                        if (isOnStop) {
                            if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop!!.isShow) {
                                uploadSOEChargerItemPop?.dismiss()
                            }
                            chargerProgress = 0
                            chargerCount = 0
                        }
                    }

                    BleOrderStatusEnum.FAIL -> {
                        isUploading = false
                        if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop!!.isShow) {
                            uploadSOEChargerItemPop?.progress = -2
                        }
                        uploadingChargerDataLog(
                            null,
                            String.format(
                                "%s 第%s条数据,失败第%s次,原因:" + bleData.errorDesc + ",%s",
                                TimeUtils.getNowString(),
                                chargerProgress,
                                1,
                                bleData.sendData
                            ),
                            "失败",
                            true
                        )
                        RoomUtils.queryAllChargerHistoryItem(viewModel?.chargerId?.get())
                        if (isOnStop) {
                            if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop!!.isShow) {
                                uploadSOEChargerItemPop?.dismiss()
                            }
                            chargerProgress = 0
                            chargerCount = 0
                        }
                    }

                    else -> {
                        isUploading = false
                        if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop!!.isShow) {
                            uploadSOEChargerItemPop?.progress = -2
                        }
                        uploadingChargerDataLog(
                            null,
                            String.format(
                                "%s 第%s条数据,失败第%s次,原因:" + bleData.errorDesc + ",%s",
                                TimeUtils.getNowString(),
                                chargerProgress,
                                1,
                                bleData.sendData
                            ),
                            "失败",
                            true
                        )
                        RoomUtils.queryAllChargerHistoryItem(viewModel?.chargerId?.get())
                        if (isOnStop) {
                            if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop!!.isShow) {
                                uploadSOEChargerItemPop?.dismiss()
                            }
                            chargerProgress = 0
                            chargerCount = 0
                        }
                    }
                }
            }
        })
    }

    /**
     * 解析充电SOE历史总条数
     */
    fun soeChargerHistoryCountBle() {
        BleDeviceConstant.bikeDevice?.querySoeChargerHistoryCount(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    // Like the charger count, but a zero count moves straight to the display
                    // count, so both SOE chains run in sequence.
                    BleOrderStatusEnum.SUCCESS -> {
                        isUploading = false
                        bleData.resultData?.let {
                            CommonNetUtils.instructionBrushNew("SOE充电记录总数", false, bleData)
                            val result = it.split("=").toTypedArray()
                            if (result.size == 2) {
                                chargerCount = 0
                                chargerProgress = 0
                                try {
                                    chargerCount =
                                        result[1].replace("\r", "").replace("\n", "").toInt()
                                    if (chargerCount > 0) {
                                        isUploading = true
//                                        显示上传中的弹窗
                                        showUploadSOEChargerItemPop()
                                        if (uploadSOEChargerItemPop != null) {
                                            uploadSOEChargerItemPop?.max = chargerCount
                                            uploadSOEChargerItemPop?.progress = chargerProgress
                                        }
//                                        通过进度条去判断是否进行下一次查询
                                        if (chargerProgress < chargerCount) {
                                            uploadingSoeDataLog(1, TimeUtils.getNowString(), null, "", false)
                                            BleDeviceConstant.bikeDevice?.apply {
                                                addOrderQueue(BleFunctionEnum.SOE_CHARGER_HISTORY_ITEM)
                                            }
                                        }
                                    } else {// 否则进行下一条查询历史总条数的逻辑
                                        BleDeviceConstant.bikeDevice?.addOrderQueue(
                                            BleFunctionEnum.SOE_DISPLAY_HISTORY_COUNT
                                        )
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                    BleOrderStatusEnum.TIMEOUT -> {
                        isUploading = false
                    }

                    BleOrderStatusEnum.FAIL -> {
                        isUploading = false
                    }

                    else -> {
                        isUploading = false
                    }
                }
            }
        })
    }


    fun soeChargerHistoryItemBle() {
        BleDeviceConstant.bikeDevice?.querySoeChargerHistoryItem(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // Each record is stored against the bike code; completion logs and starts
                        // the display chain.
                        bleData.originalData?.let { soe ->
                            RoomUtils.insertSOEChargerHistory(BikeDatastore.bikeCode16, soe)
                            chargerProgress++
                            if (uploadSOEChargerItemPop != null)
                                uploadSOEChargerItemPop?.progress = chargerProgress

                            if (isStopUploadCharger) {
                                uploadingSoeDataLog(1, null, null, "用户终止上传", true)
                                return
                            }

                            if (chargerProgress == chargerCount) {
                                RoomUtils.querySOEChargerHistory(BikeDatastore.bikeCode16)
                                uploadingSoeDataLog(
                                    1,
                                    null,
                                    null,
                                    if (chargerProgress == chargerCount) "成功" else "失败",
                                    true
                                )
                                BleDeviceConstant.bikeDevice
                                    ?.addOrderQueue(BleFunctionEnum.SOE_DISPLAY_HISTORY_COUNT)

                            } else {
                                BleDeviceConstant.bikeDevice?.apply {
                                    // These returns leave bleOrder because apply is inline; a lost
                                    // link or progress past the count stops silently.
                                    if (!isConnected()) return
                                    if (chargerProgress >= chargerCount) return
                                    if (isOnStop) {
                                        if (uploadSOEChargerItemPop?.isShow == true)
                                            uploadSOEChargerItemPop?.dismiss()
                                        isUploading = false
                                        chargerCount = 0
                                        chargerProgress = 0
                                        RoomUtils.querySOEChargerHistory()
                                        return
                                    }
                                    // Queue the request for the next charger history item
                                    lifecycleScope.launch {
                                        BleDeviceConstant.bikeDevice
                                            ?.addOrderQueue(BleFunctionEnum.SOE_CHARGER_HISTORY_ITEM)
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        // Any non-success marks the pop, logs, reloads local history and resets
                        // counts only when stopped.
                        isUploading = false
                        uploadSOEChargerItemPop?.let {
                            if (it.isShow) {
                                it.progress = -2
                            }
                        }
                        uploadingSoeDataLog(
                            1,
                            null,
                            String.format(
                                "%s 第%s条数据,失败第%s次,原因:${bleData.errorDesc},%s",
                                TimeUtils.getNowString(),
                                chargerProgress,
                                1,
                                bleData.sendData
                            ),
                            "失败",
                            true
                        )
                        RoomUtils.querySOEChargerHistory()
                        if (isOnStop) {

                            uploadSOEChargerItemPop?.let {
                                if (it.isShow) {
                                    it.dismiss()
                                }
                            }
                            chargerCount = 0
                            chargerProgress = 0
                        }
                    }
                }

            }

        })
    }

    fun soeDisplayHistoryCountBle() {
        BleDeviceConstant.bikeDevice?.querySoeDisplayHistoryCount(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    // A zero count only clears isUploading; this chain shows no pop.
                    BleOrderStatusEnum.SUCCESS -> {
                        bleData.resultData?.let {
                            CommonNetUtils.instructionBrushNew(
                                "SOE骑行记录总数",
                                false,
                                bleData
                            )
                            val split = it.split("=")
                            if (split.size == 2) {

                                soeDisplayCount = 0
                                soeDisplayProgress = 0
                                try {
                                    soeDisplayCount =
                                        split[1].replace("\r", "").replace("\n", "").toInt()
                                    // The progress was just reset to 0, so this is true for any
                                    // positive count.
                                    if (soeDisplayProgress < soeDisplayCount) {
                                        isUploading = true
                                        uploadingSoeDataLog(
                                            0,
                                            TimeUtils.getNowString(),
                                            null,
                                            "",
                                            false
                                        )
                                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SOE_DISPLAY_HISTORY_ITEM)
                                    } else {
                                        isUploading = false
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                        }
                    }

                    else -> {
                        isUploading = false
                    }
                }

            }

        })
    }

    fun soeDisplayHistoryItemBle() {
        BleDeviceConstant.bikeDevice?.querySoeDisplayHistoryItem(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    // Stores decrypted and raw data; a null decryptData ignores the reply and the
                    // chain stops.
                    BleOrderStatusEnum.SUCCESS -> {
                        bleData.decryptData?.let {
                            RoomUtils.insertSOEDisplayHistory(
                                BikeDatastore.bikeCode16,
                                it, bleData.originalData
                            )
                            soeDisplayProgress++
                            if (soeDisplayProgress == soeDisplayCount) {
                                RoomUtils.querySOEDisplayHistory(BikeDatastore.bikeCode16)
                                isUploading = false
                                uploadingSoeDataLog(
                                    0,
                                    null,
                                    null,
                                    if (soeDisplayProgress == soeDisplayCount) "成功" else "失败",
                                    true
                                )
                            } else {
                                if (BleDeviceConstant.bleIsConnect() && soeDisplayProgress < soeDisplayCount) {
                                    if (isOnStop) {
                                        isUploading = false
                                        soeDisplayProgress = 0
                                        soeDisplayCount = 0
                                        RoomUtils.querySOEDisplayHistory()
                                        return
                                    }
                                    // Queue the request for the next display history item
                                    lifecycleScope.launch {
                                        BleDeviceConstant.bikeDevice
                                            ?.addOrderQueue(BleFunctionEnum.SOE_DISPLAY_HISTORY_ITEM)
                                    }
                                }
                            }

                        }
                    }

                    else -> {
                        // Failures always reset the display counters, unlike the charger chains.
                        isUploading = false
                        uploadingSoeDataLog(
                            0,
                            null,
                            String.format(
                                "%s 第%s条数据,失败第%s次,原因:${bleData.errorDesc},%s",
                                TimeUtils.getNowString(),
                                soeDisplayProgress,
                                1,
                                bleData.sendData
                            ),
                            "失败",
                            true
                        )
                        soeDisplayProgress = 0
                        soeDisplayCount = 0
                        RoomUtils.querySOEDisplayHistory()
                    }
                }

            }

        })
    }

    /**
     * Every reply updates the signal first. Success sets power on, clears fortify (reported as
     * code 2), writes the live row and redraws. Failure with a gps id falls back to the server
     * toggle, which asks for on because power is still false.
     */
    fun powerOnBle() {
        BleDeviceConstant.bikeDevice?.openPower(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                updateBleStateBySignal(bleData.signal.toIntOrNull() ?: 0)

                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        power = true
                        bleBackBrush("1")
                        if (isSupportSilence) {
                            silenceValue = 0
                        }
                        voiceValue = 0
                        bleBackBrush("2")
                        setFortifyStatus()
                        isClosePower = true
                        bikeLiveData?.apply {
                            acc = 1
                            isDefend = voiceValue == 1
                            silence = silenceValue == 1
                            samplingTime = TimeUtils.getNowMills()
                            RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16, this)
                        }

                        updatePower()
                        CommonNetUtils.instructionBrushNew(
                            "开启电源", false, bleData,
                            open4gRemark = locationForBrush
                        )
                    }

                    else -> {
                        if (!BikeDatastore.bikeGps.isNullOrEmpty()) {
                            setBikePowerByGPS(bleData = bleData)
                        } else {
                            updatePower()
                            PopCenterUtils.showToastPop(
                                context,
                                "电源开启失败,请重试"
                            )
                            CommonNetUtils.instructionBrushNew(
                                "开启电源", false, bleData,
                                open4gRemark = locationForBrush
                            )
                        }


                    }
                }
            }
        })
    }

    /**
     * Success sets power off and writes acc 0; fortify fields are left as they are. Failure with a
     * gps id falls back to the server toggle, which asks for off because power is still true.
     */
    fun powerOffBle() {
        BleDeviceConstant.bikeDevice?.closePower(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                updateBleStateBySignal(bleData.signal.toIntOrNull() ?: 0)
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        power = false
                        bleBackBrush("0")
                        isClosePower = true
                        bikeLiveData?.apply {
                            acc = 0
                            samplingTime = TimeUtils.getNowMills()
                            RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16, this)
                        }

                        updatePower()
                        CommonNetUtils.instructionBrushNew(
                            "关闭电源", false, bleData,
                            open4gRemark = locationForBrush
                        )
                    }

                    else -> {
                        if (!BikeDatastore.bikeGps.isNullOrEmpty()) {
                            setBikePowerByGPS(bleData = bleData)
                        } else {
                            updatePower()
                            PopCenterUtils.showToastPop(
                                context,
                                "电源关闭失败,请重试"
                            )
                            CommonNetUtils.instructionBrushNew(
                                "关闭电源", false, bleData,
                                open4gRemark = locationForBrush
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * Success stops the animation and shows success; failure with a gps id takes a location
     * request, continuing through onLocationChanged and the distance check.
     */
    fun saddleOnBle() {
        BleDeviceConstant.bikeDevice?.openSaddle(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                updateBleStateBySignal(bleData.signal.toIntOrNull() ?: 0)
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        binding?.lvSaddle?.apply {
                            progress = 0f
                            cancelAnimation()
                        }
                        CommonNetUtils.instructionBrushNew("开启鞍座锁", false, bleData)
                        PopCenterUtils.showSuccessPop(
                            context,
                            "开启鞍座成功"
                        )
                    }

                    else -> {
                        if (!BikeDatastore.bikeGps.isNullOrEmpty()) {
                            startLocation()
                        } else {
                            binding?.lvSaddle?.apply {
                                progress = 0f
                                cancelAnimation()
                            }
                            CommonNetUtils.instructionBrushNew("开启鞍座锁", false, bleData)
                            PopCenterUtils.showErrorPop(
                                context,
                                "开启鞍座失败,请重试"
                            )
                        }
                    }
                }
            }

        })
    }


    /**
     * Success reports code 4, sets silence on and voice off, saves, and sets power off locally.
     */
    fun fortifySilenceOnBle() {
        BleDeviceConstant.bikeDevice?.setSilenceFortify(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                val bleSignal = bleData.signal.toIntOrNull() ?: 0
                updateBleStateBySignal(bleSignal)
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        binding?.apply {
                            lvFortify.progress = 0f
                            lvFortify.cancelAnimation()
                        }
                        bleBackBrush("4")
                        voiceValue = 0
                        silenceValue = 1
                        saveFortifySilence()
                        power = false
                        updatePower()
                        CommonNetUtils.instructionBrushNew("静音设防", false, bleData)
                        PopCenterUtils.showSuccessPop(context, "已设防成功")
                    }

                    else -> {
                        // Fall back to the GPS channel when the bike has one
                        if (BikeDatastore.bikeGps != null && BikeDatastore.bikeGps?.isNotEmpty() == true) {
                            setFortifySilenceByGPs(1, bleData = bleData)
                        } else {
                            binding?.apply {
                                lvFortify.progress = 0f
                                lvFortify.cancelAnimation()
                            }
                            CommonNetUtils.instructionBrushNew("静音设防", false, bleData)
                            PopCenterUtils.showErrorPop(context, "设防失败")
                        }

                    }
                }
            }
        })
    }

    /**
     * Success reports code 2 and saves both values as 0; failure with a gps id falls back to a
     * server disarm.
     */
    fun fortifyOffBle() {
        BleDeviceConstant.bikeDevice?.noFortify(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                val bleSignal = bleData.signal.toIntOrNull() ?: 0
                updateBleStateBySignal(bleSignal)
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {

                        bleBackBrush("2")
                        voiceValue = 0
                        silenceValue = 0
                        saveFortifyVoice()
                        binding?.apply {
                            lvFortify.progress = 0f
                            lvFortify.cancelAnimation()
                        }
                        CommonNetUtils.instructionBrushNew("撤防", false, bleData)
                        PopCenterUtils.showSuccessPop(context, "已撤防成功")
                    }

                    else -> {
                        if (BikeDatastore.bikeGps != null && BikeDatastore.bikeGps?.isNotEmpty() == true) {
                            setFortifyVoiceByGPS(0, bleData = bleData)
                        } else {
                            binding?.apply {
                                lvFortify.progress = 0f
                                lvFortify.cancelAnimation()
                            }
                            CommonNetUtils.instructionBrushNew("撤防", false, bleData)
                            PopCenterUtils.showErrorPop(context, "撤防失败")
                        }
                    }
                }
            }
        })
    }

    /**
     * Success reports code 3, sets voice on and silence off, saves, and sets power off locally.
     */
    fun fortifyVoiceOnBle() {
        BleDeviceConstant.bikeDevice?.setVoiceFortify(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                val bleSignal = bleData.signal.toIntOrNull() ?: 0
                updateBleStateBySignal(bleSignal)
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        binding?.apply {
                            lvFortify.progress = 0f
                            lvFortify.cancelAnimation()
                        }
                        bleBackBrush("3")
                        voiceValue = 1
                        silenceValue = 0
                        saveFortifyVoice()
                        power = false
                        updatePower()
                        CommonNetUtils.instructionBrushNew("设防", false, bleData)
                        PopCenterUtils.showSuccessPop(context, "已设防成功")
                    }

                    else -> {
                        if (BikeDatastore.bikeGps != null && BikeDatastore.bikeGps?.isNotEmpty() == true) {
                            setFortifyVoiceByGPS(1, bleData = bleData)
                        } else {
                            binding?.apply {
                                lvFortify.progress = 0f
                                lvFortify.cancelAnimation()
                            }
                            CommonNetUtils.instructionBrushNew("设防", false, bleData)
                            PopCenterUtils.showErrorPop(context, "设防失败")
                        }
                    }
                }
            }
        })
    }


    /**
     * Failure with a gps id falls back to the server request with this reply attached for its log.
     */
    fun findBikeOnBle() {
        BleDeviceConstant.bikeDevice?.findBike(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                val bleSignal = bleData.signal.toIntOrNull() ?: 0
                updateBleStateBySignal(bleSignal)
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        binding?.apply {
                            lvFindBike.progress = 0f
                            lvFindBike.cancelAnimation()
                        }
                        CommonNetUtils.instructionBrushNew("寻车", false, bleData)
                        PopCenterUtils.showSuccessPop(context, "寻车成功")
                    }

                    else -> {
                        if (BikeDatastore.bikeGps != null && BikeDatastore.bikeGps?.isNotEmpty() == true) {
                            findBikeByGPS(data = bleData)
                        } else {
                            CommonNetUtils.instructionBrushNew("寻车", false, bleData)
                            binding?.apply {
                                lvFindBike.progress = 0f
                                lvFindBike.cancelAnimation()
                            }
                            PopCenterUtils.showErrorPop(context, "寻车失败,请重试")
                        }

                    }
                }
            }
        })
    }

    fun setInductionOnBikeHome() {
        BleDeviceConstant.bikeDevice?.setInductionOnBikeHome(InductionOnBikeHomeBleOrderListener())
    }

    /**
     * Success keeps the reply and starts bonding from the phone.
     */
    fun setBoundOnBikeHome() {
        BleDeviceConstant.bikeDevice?.setBoundOnBikeHome(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        pairBleData = bleData

                        pariBond()
                    }

                    else -> {
                        CommonNetUtils.instructionBrushNew("蓝牙配对:配对失败", data = bleData)
                    }
                }
            }
        })
    }

    /**
     * A false or null createBond result counts as failure. Exception messages from cloned-app or
     * work-profile environments get their own message; permission errors and others get generic
     * ones.
     */
    fun pariBond() {
        // 应用分身/工作资料环境下可能触发 IllegalStateException（如找不到当前用户）
        try {
            val result =
                BleDeviceConstant.bikeDevice?.device?.getDevice()?.createBond()
            if (result != true) {
                PopCenterUtils.showErrorPop(context, "配对请求发起失败，请重试")
                return
            }
        } catch (e: IllegalStateException) {
            if (e.message?.contains("Own package not found for user 999") == true ||
                e.message?.contains("com.android.bluetooth") == true
            ) {
                PopCenterUtils.showErrorPop(
                    context,
                    "当前环境无法配对（应用分身/工作资料），请关闭分身或在主应用中重试"
                )
            } else {
                PopCenterUtils.showErrorPop(context, "配对失败：${e.message}")
            }
            e.printStackTrace()
        } catch (e: SecurityException) {
            PopCenterUtils.showErrorPop(context, "配对失败：蓝牙权限不足")
            e.printStackTrace()
        } catch (e: Exception) {
            PopCenterUtils.showErrorPop(context, "配对失败：${e.message}")
            e.printStackTrace()
        }
    }
    /**
     * Publishes the raw dayRanking; the badge shows for ranks up to 9 and hides for larger, null
     * or non-numeric values. Example: "3" shows, "10" hides.
     */
    fun queryRanking() {
        val deviceNo = BikeDatastore.bikeCode16
        if (deviceNo.isNullOrEmpty())
            return
        TripRankModel.singleton.queryRanking(
            BikeDatastore.bikeCode16.toString(),
            object : BaseObserver<TripRankingData>() {
                override fun onSuccess(result: HttpResult<TripRankingData>?) {
                    result?.data?.let { data ->
                        BaseApplication.instance.sharedViewModel.tripRankShow.value =
                            data.dayRanking
                        if (data.dayRanking.isNullOrEmpty()) {
                            binding?.tvRank?.visibility = View.INVISIBLE
                        } else {
                            try {
                                val day: Int? = data.dayRanking?.toInt()
                                if (day != null) {
                                    // Only top-ten daily ranks are shown
                                    if (day <= 9) {
                                        binding?.tvRank?.visibility = View.VISIBLE
                                        binding?.tvRank?.text = "日榜第${data.dayRanking}名"
                                    } else {
                                        binding?.tvRank?.visibility = View.INVISIBLE
                                    }
                                } else {
                                    binding?.tvRank?.visibility = View.INVISIBLE
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                binding?.tvRank?.visibility = View.INVISIBLE
                            }

                        }
                    }
                }
            })

    }


    /**
     * Rankings apply only to these trip kinds; others hide the badge and clear the shared value.
     */
    fun isShowTripRank() {
        when (tripBike) {
            "liquidCoolPower", "mileageStats", "bikeTrip" -> {
                queryRanking()
            }

            else -> {
                binding?.tvRank?.visibility = View.INVISIBLE
                BaseApplication.instance.sharedViewModel.tripRankShow.value = null
            }
        }
    }


    /**
     * Each call makes a new task id (a UUID without dashes), builds the params, creates the
     * conversation and starts it with dashToken. Speech timeouts and retryable errors call it
     * again, so it may run many times per session.
     */
    private fun startConversation() {
        if (multiModalDialog == null) {
            ToastUtils.showShort("AI语音助手初始化失败")
            return
        }
        (viewModel as? BikeHomeVM)?.isShowAiStatusPop?.set(false)
        taskId = UUID.randomUUID()
            .toString()
            .replace("-", "")
        val multiModalRequestParam  = buildLicenseModeRequestParams()
        multiModalDialog?.createConversation(multiModalRequestParam, object : IDialogCallback {
            override fun onStartResult(success: Boolean, error: TYError?) {
                LogUtils.sInstance.logE(TAG,"createConversation","会话创建：",success.toString())
                if(success){
                    audioRecorder?.resume()
                }

            }

            override fun onReadyToSpeech(dialogId: String) {
                LogUtils.sInstance.logE(TAG,"createConversation","对话准备完成","成功")
            }

            // State changes are forwarded to the UI on the main thread.
            override fun onConvStateChangedCallback(state: ConvConstants.DialogState) {
                // 对话状态的回调 处于对话的 thinking | responding 状态 | 其他状态。
                lifecycleScope.launch(Dispatchers.Main) {
                    BikeHomeFragmentStartConversationOnConvStateChanged(this@BikeHomeFragment, state)()
                }
            }

            // 对话事件回调，记录taskId并分发事件
            override fun onConvEventCallback(convEvent: ConvEvent?) {
                // The event's task id replaces the local one; a null event gives the text "null".
                taskId = convEvent?.taskId.toString()
                (convEvent)?.apply {
                    handleConversationEvent(this)
                }
            }

            override fun onDebugInfoTrack(level: Int, infoType: TYDebugInfoType, info: String) {
                LogUtils.sInstance.logE(TAG,"createConversation","日志信息",infoType.toString() +":"+ info)
            }

            // Retry rules: socket-closed text retries; a JSON header TaskFailed retries unless its
            // status text has 401, which closes the session and reloads the layout for a new
            // token; a header event task-failed retries; a payload output event Error forces no
            // retry over the header; unparsable JSON retries.
            override fun onErrorReceived(errorInfo: TYError) {
                LogUtils.sInstance.logE(TAG,"onErrorReceived","对话异常","message："+errorInfo.message+"key："+errorInfo.key)
                val errorMessage = errorInfo.message ?: ""
                var reTry = false
                if (errorMessage.contains("recv websocket frame failed socket may closed")) {
                    reTry = true
                } else if (errorMessage.startsWith("{")) {
                    try {
                        val eventRoot = JSONObject(errorMessage)

                        // 检查是否有header字段
                        if (eventRoot.has("header")) {
                            val header = eventRoot.getJSONObject("header")
                            if (header.has("name") && "TaskFailed" == header.getString("name")){
                                val status = header.getString("status")
                                val statusText = header.getString("status_text")
                                if (statusText.contains("401 Unauthorized")){
                                    LogUtils.sInstance.logE(TAG,"onErrorReceived","百炼Token鉴权失效(401)","重新获取Token")
                                    //重新获取Token并重连
                                    closeYuanConversation()
                                    getBikeHomeLayout()
                                    reTry = false
                                }else{
                                    reTry = true
                                }
                            }else if(header.has("event") && "task-failed" == header.getString("event")) {
                                val errorCode = header.optString("error_code", "")
                                val errorMessage = header.optString("error_message", "")
                                reTry = true
                            }
                        }
                        // 检查payload中的错误信息
                        if (eventRoot.has("payload")) {
                            val payload = eventRoot.getJSONObject("payload")
                            if (payload.has("output")) {
                                val output = payload.getJSONObject("output")
                                if (output.has("event") && "Error" == output.getString("event")) {
                                    val errorCode = output.optString("error_code", "")
                                    val errorMessage = output.optString("error_message", "")
                                    reTry = false
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        reTry = true
                    }
                }
                if (reTry) {
                    startConversation()
                }
            }

            override fun onInterruptResult(success: Boolean, error: TYError?) {
                LogUtils.sInstance.logE(TAG,"createConversation","打断结果",if (success) success.toString() else success.toString() + error?.message)
                if (success){
                    audioPlayer?.stop(true,false)
                }
            }

            override fun onSpeechTimeout(timeout: Long) {
                LogUtils.sInstance.logE(TAG,"createConversation","对话超时",timeout.toString())
                startConversation()
                // 说话超时，重新启动交互
            }

            override fun onConvSoundLevelCallback(level: Float, sourceType: TYVolumeSourceType) {
                LogUtils.sInstance.logE(TAG,"createConversation","音量强度",level.toString())
            }

            override fun onSynthesizedSpeech(data: ByteArray) {
                LogUtils.sInstance.logE(TAG,"onSynthesizedSpeech","接收AI语音数据","长度："+data.size)
                audioPlayer?.setAudioData(data!!)
            }

            override fun onKeyWordSpotted(words: String, wordType: KeyWordsType) {
                // A wake word triggers a fixed greeting, then a UI update on the main thread.
                multiModalDialog?.requestToRespond("transcript", "你好呀，我是小绿，有什么可以帮你的吗？", JSONObject())
                lifecycleScope.launch(Dispatchers.Main) {
                    BikeHomeFragmentStartConversationOnKeyWordSpotted(this@BikeHomeFragment)()
                }
            }

            /**
             * 输出推送的流数据裸流。
             * @param data
             */
            override fun onPlaybackAudioData(data: ByteArray) {
            }

            override fun onGotRenderView(surfaceView: SurfaceView) {

            }

        }).apply {
            // 建立连接
            audioRecorder?.resume()
            // apply runs once createConversation is called: recording resumes, then the dialog
            // starts with the token and task id.
            multiModalDialog?.start(
                dashToken, "", taskId
            )
        }
    }

    /**
     * Prompt params: code, nickname and model as text ("null" when unset), location and address
     * once a position is known, battery only from 0 to 100, bike address when known. Device uuid
     * and user id are both the Android id.
     */
    private fun buildLicenseModeRequestParams(): MultiModalRequestParam {
        val deviceId = DeviceUUIDUtil.getAndroidId(context)
        // 提示词参数
        val userPromptParams = HashMap<String,String>()
        userPromptParams["code16"] = BikeDatastore.bikeCode16.toString()
        userPromptParams["nickname"] = BikeDatastore.bikeNickname.toString()
        userPromptParams["model"] = BikeDatastore.bikeMode.toString()
        if (locationForBrush != "0,0"){
            userPromptParams["userLocation"] = locationForBrush
            userPromptParams["address"] = addressForAi
        }
        bikeLiveData?.battery?.toInt()?.apply {
            if (this >= 0 && this < 101){
                userPromptParams["battery"] = this.toString()
            }
        }
        locationData?.address?.apply {
            userPromptParams["bikeLocation"] = this.toString()
        }
        return MultiModalRequestParam.builder()
            .clientInfo(
                MultiModalRequestParam.ClientInfo.builder()
                    // 设备信息
                    .device(
                        MultiModalRequestParam.ClientInfo.Device
                            .builder()
                            .uuid(deviceId)
                            .build()
                    )
                    // 用户标识
                    .userId(deviceId)
                    .build()
            )
            .upStream( // 设置上行流
                MultiModalRequestParam.UpStream
                    .builder()
                    .type("AudioOnly") // 仅音频上行
                    .build()
            )
            .downStream( // 设置下行流
                MultiModalRequestParam.DownStream
                    .builder()
                    .speechRate(100)
                    .build()
            )
            .bizParams( // 设置自定义的提示词
                MultiModalRequestParam.BizParams
                    .builder()
                    .userPromptParams(userPromptParams)
                    .build()
            )
            .build()
    }

    private fun handleConversationEvent(event: ConvEvent) {
        // Dispatches on the event type's ordinal, so it depends on the enum order: 2 user text, 3
        // AI text and command, 6 start playback, 7 end of audio, 8 back to waiting for a wake
        // word.
        when (event.eventType?.ordinal) {
            0x01 -> LogUtils.sInstance.logE(TAG,"handleEvent","对话开始:","成功")
            0x02 -> { // 用户说的话
                val userRequest = event.response
                handleSpeakingDetail(userRequest,true)
            }

            0x03 -> { // AI回复的话，并解析其中的指令
                val aiRespond = event.response
                handleSpeakingDetail(aiRespond,false)
                val command = event.response
                handleResponseCommand(command)
            }

            0x04 -> LogUtils.sInstance.logE(TAG,"handleEvent","开始说话","成功")
            0x05 -> {
            }

            0x06 -> { // 准备播放模型输出的音频
                audioPlayer?.pause(true)
                audioPlayer?.play()
            }

            0x07 -> { //模型输出音频发送结束
                audioPlayer?.isFinishSend(true)
            }

            0x08 -> {
                LogUtils.sInstance.logE(TAG,"handleEvent","进入状态=","待唤醒")
                lifecycleScope.launch(Dispatchers.Main) {
                    (viewModel as? BikeHomeVM)?.isShowAiStatusPop?.set(false)
                }
            }
        }
    }

    private fun handleSpeakingDetail(text: String, isUser: Boolean) {
        // User text gets "..." while unfinished; text is only logged.
        val speechProcess = parseTextDetail(text)
        speechProcess?.let {
            val content = it.first
            val isCompleted = it.second
            val fullText = if (isUser) {
                content + if (!isCompleted) "..." else ""
            } else {
                content
            }
            if (isUser) {
                LogUtils.sInstance.logE(TAG,"handleSpeakingDetail","用户语音输入内容：",fullText)
            } else {
                LogUtils.sInstance.logE(TAG,"handleSpeakingDetail","AI回复的：",fullText)
                if (fullText.length > 7){
                }
            }
        }
    }

    private fun handleResponseCommand(text: String) {
        // A null command does nothing.
        val command = parseResponseCommand(text)
        // 处理命令
        command?.let {
            executeCommand(it)
        }
    }


    /**
     * Expects a JSON array whose first object has a name. Listed names run their action and
     * return; any other name gets a spoken not-supported reply. Parse errors are swallowed.
     */
    private fun executeCommand(commandString: String?) {
        LogUtils.sInstance.logE(
            TAG,
            "executeCommand",
            "执行自定义命令：",
            commandString.toString()
        )
        try {
            val jsonArr = JSONArray(commandString)
            val jsonObj = jsonArr.getJSONObject(0)
            if (jsonObj.has("name")) {
                val command = jsonObj.getString("name")
                if (command != null) {
                    when (command) {
                        "saddle_on" -> {
                            aiSaddleOn = true
                            requestLocationPermission()
                            return
                        }

                        "find_bike" -> {
                            findBikeByGPS(fromAI = true)
                            return
                        }

                        "power_on" -> {
                            setBikePowerByGPSForAi(true, fromAi = true)
                            return
                        }

                        "power_off" -> {
                            setBikePowerByGPSForAi(
                                isPowerOn = false,
                                fromAi = true
                            )
                            return
                        }

                        "voice_fortify_on" -> {
                            setFortificationForYuan(true, true)
                            return
                        }

                        "fortify_off" -> {
                            setFortificationForYuan(false, true)
                            return
                        }

                        "change_theme" -> {
                            jiuChangVoiceControl("change_theme", false)
                            return
                        }

                        "change_big_screen" -> {
                            jiuChangVoiceControl("change_big_screen", false)
                            return
                        }

                        "change_small_screen" -> {
                            jiuChangVoiceControl("change_small_screen", false)
                            return
                        }

                        "volume_up" -> {
                            jiuChangVoiceControl("volume_up", false)
                            return
                        }

                        "volume_down" -> {
                            jiuChangVoiceControl("volume_down", false)
                            return
                        }

                        "exit_navi" -> {
                            jiuChangVoiceControl("exit_navi", false)
                            return
                        }
                    }
                }
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "暂不支持该指令",
                    JSONObject()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps a result code to a fixed spoken reply; unknown codes say nothing. The same codes are
     * set as the pop's statusByGps in the command paths.
     */
    fun commandReplyAI(voiceWhat: Int) {
        when (voiceWhat) {
            0 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "很抱歉，车联服务已到期，请先续费",
                    JSONObject()
                )
            }

            1 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "开启车辆电源成功",
                    JSONObject()
                )
            }

            2 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "关闭车辆电源成功",
                    JSONObject()
                )

            }

            3 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "开启车辆电源失败，请重试",
                    JSONObject()
                )
            }

            4 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "关闭车辆电源失败，请重试",
                    JSONObject()
                )
            }

            5 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "寻车成功",
                    JSONObject()
                )
            }

            6 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "寻车失败，请重试",
                    JSONObject()
                )
            }

            7 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "打开坐桶成功",
                    JSONObject()
                )
            }

            8 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "打开坐桶失败，请重试",
                    JSONObject()
                )
            }

            9 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "您已取消打开坐桶",
                    JSONObject()
                )
            }

            10 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "车辆设防成功",
                    JSONObject()
                )
            }

            11 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "车辆设防失败，请重试",
                    JSONObject()
                )
            }

            12 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "车辆撤防成功",
                    JSONObject()
                )
            }

            13 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "车辆撤防失败，请重试",
                    JSONObject()
                )
            }

            14 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "设防/撤防前，请先关闭电源",
                    JSONObject()
                )
            }

            15 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "更换主题成功",
                    JSONObject()
                )
            }

            16 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "更换主题失败，请检查仪表连接后重试",
                    JSONObject()
                )
            }

            17 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "提高音量成功",
                    JSONObject()
                )
            }

            18 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "提高音量失败，请检查仪表连接后重试",
                    JSONObject()
                )
            }

            19 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "减小音量成功",
                    JSONObject()
                )
            }

            20 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "减小音量失败，请检查仪表连接后重试",
                    JSONObject()
                )
            }

            21 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "该功能目前仅支持特定车款",
                    JSONObject()
                )
            }

            22 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "切换小屏成功",
                    JSONObject()
                )
            }

            23 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "切换小屏失败，请检查仪表连接后重试",
                    JSONObject()
                )
            }

            24 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "切换大屏成功",
                    JSONObject()
                )
            }

            25 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "切换大屏失败，请检查仪表连接后重试",
                    JSONObject()
                )
            }

            26 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "退出导航成功",
                    JSONObject()
                )
            }

            27 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "退出导航失败，请检查仪表连接后重试",
                    JSONObject()
                )
            }

            else -> {}
        }
    }

    fun updateDuplexUIStatus(status: ConvConstants.DialogState) {
        // Listening resumes recording; status text changes only while the status pop shows.
        when (status) {
            ConvConstants.DialogState.DIALOG_IDLE -> {
                LogUtils.sInstance.logE(
                    TAG,
                    "updateDuplexUIStatus",
                    "会话状态",
                    "=空闲"
                )
            }

            ConvConstants.DialogState.DIALOG_THINKING -> {
                if (viewModel?.isShowAiStatusPop?.get() == true) {
                    viewModel?.aiStatusText?.set("正在理解...")
                }
                LogUtils.sInstance.logE(
                    TAG,
                    "updateDuplexUIStatus",
                    "会话状态",
                    "=正在想"
                )
            }

            ConvConstants.DialogState.DIALOG_LISTENING -> {
                audioRecorder?.resume()
                if (viewModel?.isShowAiStatusPop?.get() == true) {
                    viewModel?.aiStatusText?.set("正在聆听...")
                }
                LogUtils.sInstance.logE(
                    TAG,
                    "updateDuplexUIStatus",
                    "会话状态",
                    "=正在听"
                )
            }

            ConvConstants.DialogState.DIALOG_RESPONDING -> {
                if (viewModel?.isShowAiStatusPop?.get() == true) {
                    viewModel?.aiStatusText?.set("正在执行...")
                }
                LogUtils.sInstance.logE(
                    TAG,
                    "updateDuplexUIStatus",
                    "会话状态",
                    "=正在回复"
                )
            }
        }
    }

    /**
     * Order: stop and release the player, pause and release the recorder, clear the SDK dialog,
     * drop the reference. Repeated calls do nothing more since the fields are null.
     */
    fun closeYuanConversation() {
        audioPlayer?.stop(true, true)
        audioPlayer?.releaseAudioTrack(true)
        audioPlayer = null
        audioRecorder?.pause()
        audioRecorder?.release()
        audioRecorder = null
        MultiModalSDKManager.getInstance().clearCurrentDialog()
        multiModalDialog = null
    }

    /**
     * A getter: every read builds a new callback object.
     */
    val audioPlayerCallback: AudioPlayerCallback
        get() = object : AudioPlayerCallback {
            override fun onPlayerData(data: ByteArray?, size: Int): Int {
                if (data != null) {
                    if (size > 0) {
                        // Played chunks are passed to sendRefData; playback start and end are
                        // reported to the dialog.
                        multiModalDialog?.sendRefData(data)
                    }
                }
                return 0
            }

            override fun playSoundLevel(level: Int) {

            }

            override fun playStart() {
                LogUtils.sInstance.logE(
                    TAG,
                    "AudioPlayer",
                    "播放开始",
                    ""
                )
                multiModalDialog?.sendResponseStarted()
            }

            override fun playOver(isBreak: Boolean, mills: Int) {
                LogUtils.sInstance.logE(
                    TAG,
                    "AudioPlayer",
                    "播放结束",
                    "是否打断：$isBreak"
                )
                multiModalDialog?.sendResponseEnded()
            }

            override fun showLog(tip: String?, errMsg: String?) {
                LogUtils.sInstance.logE(
                    TAG,
                    "AudioPlayer",
                    "日志",
                    tip.toString()
                )
            }
        }

    /**
     * Reads payload.output.text and finished; returns null without output or on a parse error.
     */
    private fun parseTextDetail(str: String?): Pair<String, Boolean>? {
        try {
            val resultObj = JSONObject(str)
            val payloadObj = resultObj.getJSONObject("payload")
            if (payloadObj.has("output")) {
                val outputStr =
                    payloadObj.getJSONObject("output")
                val finish = outputStr.getString("text")
                val timestamp =
                    outputStr.getBoolean("finished")
                return Pair(finish, timestamp)
            }
        } catch (e: Exception) {
            LogUtils.sInstance.logE(
                TAG,
                "parseTextDetail",
                "解析文本详情失败",
                "失败"
            )
        }
        return null
    }


    // Voice-command dispatch, the bus-message router, and the lifecycle cleanup of the bike home
    // screen.
    fun jiuChangVoiceControl(commands: String, aiFunction: Boolean) {
        // aiFunction true means the request came from the pop, so results go to its statusByGps;
        // false replies by voice. Without navigation support the answer is 21. With the meter
        // disconnected each command gives its failure code; connected, its callback reports.
        if (viewModel?.isShowJiuChangeNavi?.get() == false) {
            if (aiFunction) {
                if (yuanElfPop == null || !yuanElfPop!!.isShow) return
                yuanElfPop?.statusByGps = 21
            } else {
                commandReplyAI(21)
            }
            return
        }
        // A pop request is dropped when the pop is gone.
        if (aiFunction && (yuanElfPop == null || !yuanElfPop!!.isShow)) return
        when (commands) {
            "change_theme" -> {
                if (MeterServerMgr.IsMeterConnected_Static()) {
                    JcqxEngine.getInstance().m_SpeechControl?.let {
                        val callBack = VoiceControlCallback1(aiFunction, this)
                        it.SwitchSkinNext(callBack)
                    }
                } else {
                    if (aiFunction) yuanElfPop?.statusByGps = 16 else commandReplyAI(16)
                }
            }

            "change_small_screen" -> {
                if (MeterServerMgr.IsMeterConnected_Static()) {
                    JcqxEngine.getInstance().m_SpeechControl?.let {
                        val callBack = VoiceControlCallback4(aiFunction, this)
                        it.NaviSwitchSmallScreen(callBack)
                    }
                } else {
                    if (aiFunction) yuanElfPop?.statusByGps = 23 else commandReplyAI(23)
                }
            }

            "change_big_screen" -> {
                if (MeterServerMgr.IsMeterConnected_Static()) {
                    JcqxEngine.getInstance().m_SpeechControl?.let {
                        val callBack = VoiceControlCallback5(aiFunction, this)
                        it.NaviSwitchFullScreen(callBack)
                    }
                } else {
                    if (aiFunction) yuanElfPop?.statusByGps = 25 else commandReplyAI(25)
                }
            }

            "volume_up" -> {
                if (MeterServerMgr.IsMeterConnected_Static()) {
                    JcqxEngine.getInstance().m_SpeechControl?.let {
                        val callBack = VoiceControlCallback2(aiFunction, this)
                        it.VolumeUp(callBack)
                    }
                } else {
                    if (aiFunction) yuanElfPop?.statusByGps = 18 else commandReplyAI(18)
                }
            }

            "volume_down" -> {
                if (MeterServerMgr.IsMeterConnected_Static()) {
                    JcqxEngine.getInstance().m_SpeechControl?.let {
                        val callBack = VoiceControlCallback3(aiFunction, this)
                        it.VolumeDown(callBack)
                    }
                } else {
                    if (aiFunction) yuanElfPop?.statusByGps = 20 else commandReplyAI(20)
                }
            }

            "exit_navi" -> {
                if (MeterServerMgr.IsMeterConnected_Static()) {
                    JcqxEngine.getInstance().m_SpeechControl?.let {
                        val callBack = VoiceControlCallback6(aiFunction, this)
                        it.NaviStopNavi(callBack)
                    }
                } else {
                    if (aiFunction) yuanElfPop?.statusByGps = 27 else commandReplyAI(27)
                }
            }
        }
    }

    /**
     * Returns commands from extra_info, or tool_calls when commands is absent, only if longer than
     * 6 characters; a short commands value doesn't fall through to tool_calls.
     */
    private fun parseResponseCommand(responseMsg: String): String? {
        return try {
            val payLoad = JSONObject(responseMsg).getJSONObject("payload")
            if (payLoad.has("output")) {
                val output = payLoad.getJSONObject("output")
                if (output.has("extra_info") && !output.isNull("extra_info")) {
                    val extra = JSONObject(output.getString("extra_info"))
                    if (extra.has("commands")) {
                        val commands = extra.getString("commands")
                        if (commands.length > 6) return commands
                    } else {
                        if (extra.has("tool_calls")) {
                            val toolCalls = extra.getString("tool_calls")
                            if (toolCalls.length > 6) return toolCalls
                        }
                    }
                }
            }
            null
        } catch (e: Exception) {
            LogUtils.sInstance.logE(TAG, "parseTextDetail", "解析命令失败", e.toString())
            null
        }
    }

    @Throws(JSONException::class)
    override fun onMessageEvent(msg: EventBusMsg?) {
        // Bus router: 10xx codes forward bluetooth replies to their handlers, and the others
        // reload data or run voice and pop actions.
        when (msg?.eventBusType) {
            10003 -> {
                // 10003 means a new bike was chosen: the list reloads and the click count and
                // expiry pop flag reset.
                other = msg.other as? String
                getBikeBindingList()
                clickBleConnectTime = 0
                bikeInternetPopFlag = false
            }

            10011 -> {
                viewModel?.bikeName?.set(BikeDatastore.bikeNickname)
            }

            100031 -> {
                if (!BikeDatastore.bikeShare) {
                    var hostName = UserDataStore.nickname ?: ""
                    if (hostName.length >= 6) {
                        hostName = hostName.substring(0, 6) + "..."
                    }
                    viewModel?.bikeOwnerName?.set(hostName)
                }
            }

            10006 -> getNetworkData()
            1003 -> handshakeBle()
            1004 -> bikeInfoBle()
            1006 -> chargerInfoHistoryItemBle()
            1007 -> soeChargerHistoryItemBle()
            1008 -> soeDisplayHistoryItemBle()
            1013 -> chargerConnectInfo()
            1009 -> chargerInfoBle()
            1010 -> chargerInfoHistoryCountBle()
            1011 -> soeDisplayHistoryCountBle()
            1012 -> soeChargerHistoryCountBle()
            1014 -> powerOnBle()
            1015 -> powerOffBle()
            1016 -> saddleOnBle()
            1017 -> fortifySilenceOnBle()
            1018 -> fortifyOffBle()
            1019 -> fortifyVoiceOnBle()
            1020 -> findBikeOnBle()
            100021 -> getUnreadNotificationNum()
            100024 -> {
                // Writes the new inside text into the induction item at its saved position and
                // redraws it.
                adapter.items[inductionItemPosition].inside = msg.eventBusData
                adapter.notifyItemChanged(inductionItemPosition)
            }

            100030 -> clickBleConnectWithBottomPop()
            100039 -> {
                if (viewModel?.isShowJiuChangeNavi?.get() == true) {
                    JiuchangSdkManager.getSingleton().setWifiMac(BikeDatastore.bikeTftWifiMac)
                    JiuchangSdkManager.getSingleton()
                        .setBluetoothMacMac(BikeDatastore.bikeTftBtMac)
                }
            }

            100045 -> setBikePowerByGPSForAi(true)
            100055 -> setBikePowerByGPSForAi(false)
            100046 -> findBikeByGPS()
            100047 -> requestLocationPermission()
            100048 -> setFortificationForYuan(true)
            100049 -> setFortificationForYuan(false)
            100050 -> {
                // 100050 and 100051 take the SDK's current dialog and token; 100050 starts
                // recording and the conversation, 100051 shows the pop.
                multiModalDialog = MultiModalSDKManager.getInstance().multiModalDialog
                dashToken = MultiModalSDKManager.getInstance().dashToken
                initRecorderAndPlayer()
            }

            100051 -> {
                multiModalDialog = MultiModalSDKManager.getInstance().multiModalDialog
                dashToken = MultiModalSDKManager.getInstance().dashToken
                showYuanElfPop(multiModalDialog!!, dashToken)
            }

            100052 -> {
                if (aiYuanGenie == 1) {
                    MultiModalSDKManager.getInstance().init(requireContext(), Constant.DialogMode.DUPLEX)
                }
            }

            100054 -> {
                refreshAiFunction = true
                getBikeBindingList()
            }

            1089 -> setInductionOnBikeHome()
            1090 -> setBoundOnBikeHome()
            100057 -> jiuChangVoiceControl("change_theme", true)
            100058 -> jiuChangVoiceControl("volume_up", true)
            100059 -> jiuChangVoiceControl("volume_down", true)
            100060 -> jiuChangVoiceControl("change_small_screen", true)
            100061 -> jiuChangVoiceControl("change_big_screen", true)
            100062 -> jiuChangVoiceControl("exit_navi", true)
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onEvent(BaseApplication.instance, "home_bike_page")
        // Clearing the stop flag lets later history replies keep requesting; removeListener
        // schedules the pre-draw listener's removal.
        isOnStop = false
        removeListener = true
    }

    override fun onStop() {
        super.onStop()
        // Set here so a running history chain stops at its next reply.
        isOnStop = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregister throws if the receiver isn't registered, so the error is caught.
        try {
            context?.unregisterReceiver(bleStateReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bleStateReceiver = null
        // The location client is destroyed with the view and built again in initView.
        mLocationClient?.onDestroy()
        mLocationClient = null
    }

    override fun onDestroy() {
        // Tears down bluetooth globally: disconnect, stop scans, destroy BleManager and drop the
        // shared device, then stop speech control and release audio before super.
        if (BleDeviceConstant.bikeDevice?.isConnected() == true) BleDeviceConstant.bikeDevice?.disConnect()
        BleConfigManager.stopScanDevice()
        animationDrawable = null
        if (preDrawListener != null) {
            binding?.llTopPop?.viewTreeObserver?.removeOnPreDrawListener(preDrawListener)
        }
        preDrawListener = null
        //移除全部BLE设备
        BleManager.getInstance().disconnectAllDevice()
        BleManager.getInstance().destroy()
        BleDeviceConstant.bikeDevice = null
        JcqxEngine.getInstance().m_SpeechControl?.Stop()
        audioPlayer?.stop(true, true)
        audioPlayer?.releaseAudioTrack(true)
        audioPlayer = null
        audioRecorder?.pause()
        audioRecorder?.release()
        audioRecorder = null
        MultiModalSDKManager.destroyInstance()
        super.onDestroy()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_bike_home

    inner class BleStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Turning off: status reset, scan stopped, BleManager destroyed and a DISCONNECTED
            // callback sent so the listener's cleanup runs. On: the dialog closes; a bonded device
            // restarts the scan directly, otherwise a delayed helper runs.
            if (action != null && action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    BluetoothAdapter.STATE_TURNING_OFF -> {
                        LogUtils.sInstance.logE(
                            TAG,
                            "STATE_TURNING_OFF",
                            arrayOf("activity", "fragment"),
                            arrayOf(
                                activity?.isDestroyed.toString(),
                                this@BikeHomeFragment.isDetached.toString()
                            )
                        )
                        // 断开车辆ble并停止后台搜索蓝牙
                        BleDeviceConstant.bikeDevice?.connectStatus = 0
                        stopScanAndAnimation()
                        BleManager.getInstance().destroy()
                        BleDeviceConstant.bikeDevice?.bleConnectListener?.bleConnect(
                            BleStatusEnum.DISCONNECTED,
                            false
                        )
                    }
                    BluetoothAdapter.STATE_ON -> {
                        closeOpenBleDialog()
                        LogUtils.sInstance.logE(
                            TAG,
                            "STATE_ON",
                            arrayOf("activity", "fragment"),
                            arrayOf(
                                activity?.isDestroyed.toString(),
                                this@BikeHomeFragment.isDetached.toString()
                            )
                        )
                        //判断当前设备是否绑定了，还没绑定就走下面逻辑
                        if (BleUtils.isBound(BaseApplication.instance, BleDeviceConstant.bikeDevice?.mac)) {
                            LogUtils.sInstance.logE(TAG, "STATE_ON", "isBound", "true")
                            requestBlePermission()
                        } else {
                            lifecycleScope.launch {
                                bleStatusReceiverOnReceive1()
                            }
                        }
                    }
                }
            }
        }
    }

    inner class BoundStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) { //广播接收
            val action = intent?.action
            LogUtils.sInstance.logE(TAG, "BoundStatusReceiver", "action", "null")
            val bluetoothDevice = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            // Acts only for the saved bike's address, and only on ACL connect events.
            if (null != bluetoothDevice && !bluetoothDevice.address.isNullOrEmpty()
                && !BleDeviceConstant.bikeDevice?.mac.isNullOrEmpty()
                && (BleDeviceConstant.bikeDevice?.mac).equals(bluetoothDevice.address)
            ) {
                LogUtils.sInstance.logE(TAG, "BoundStatusReceiver", "action", "action")
                if (BluetoothDevice.ACTION_ACL_CONNECTED == action) {
                    requestBlePermission()
                }
            }
        }
    }
}
