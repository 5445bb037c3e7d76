package com.dalvero.custom.newversion.ui.fragment.bike

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResultLauncher
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.BikeLiveData
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.domain.data.bike.BottomBanner
import com.dalvero.custom.newversion.domain.data.bike.LocationData
import com.dalvero.custom.newversion.domain.data.bike.MyBanner
import com.dalvero.custom.newversion.domain.data.bike.SatisFaction
import com.dalvero.custom.newversion.domain.data.bike.TopBanner
import com.dalvero.custom.newversion.domain.data.common.AdBannerData
import com.dalvero.custom.newversion.domain.data.postData.PostChargeDataLogData
import com.dalvero.custom.newversion.domain.data.postData.PostSOEDataLogData
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.ui.activity.common.YouZanWebViewActivity
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.AudioPlayer
import com.dalvero.custom.newversion.utils.pop.attach.AiScrollTextPop
import com.dalvero.custom.newversion.utils.pop.bottom.BleConnectBottomPop
import com.dalvero.custom.newversion.utils.pop.bottom.YuanElfPop
import com.dalvero.custom.review.widget.dialog.OpenBleDialog
import com.dalvero.custom.review.widget.pop.UploadSOEChargerItemPop
import com.velriria.multimodal_dialog.MultiModalDialog
import com.velriria.multimodal_dialog.record.TYAudioRecorder

class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener, View.OnClickListener {

    var bikeLiveData: BikeLiveData? = null // 实时数据
    var bikeValidityData: BikeValidityData? = null // 车辆归属数据
    var locationData: LocationData? = null //车辆位置数据
    var bottomBannerData: BottomBanner? = null //底部banner数据
    var topBannerData: TopBanner? = null //顶部banner数据
    var inviteHomeBanner: MyBanner? = null
    var satisfaction: SatisFaction? = null
    var aiScrollTextPop: AiScrollTextPop? = null
    var yuanElfPop: YuanElfPop? = null
    var loveBikeServiceData: List<Any>? = null
    var animationDrawable: AnimationDrawable? = null
    var mLocationClient: AMapLocationClient? = null
    var expiryDateStr: String? = null

    // 判断车辆连接状态
    private var connectFlag = false

    //蓝牙连接控件
    var openBleDialog: OpenBleDialog? = null
    var bleStateReceiver: BleStatusReceiver? = null

    var isScroll = false
    var removeListener = false

    //当前点击连接按钮的时间
    private var clickBleConnectTime = 0

    //蓝牙连接控件显示
    private var bleConnectBottomPop: BleConnectBottomPop? = null
    private var other: String? = null

    var pocketSensorShow = false //口袋传感器是否进入显示

    /**
     * Read once when the fragment is constructed; later changes in UserDataStore are not seen
     * through this field.
     */
    var isSessionHandled = UserDataStore.isBikePhoneShowHandled()

    // 是否正在上传
    private var isUploading = false

    // 倒计时剩余的数值
    private var soeDisplayCount: Int = 0
    private var chargerCount: Int = 0
    private var soeDisplayProgress = 0
    private var chargerProgress = 0

    private var isPlayBgAeFlag: Boolean = false
    private var postChargeDataLogData: PostChargeDataLogData? = null
    private var postSOEDataLogData: PostSOEDataLogData? = null

    // 是否停止定时任务（上传电量等）
    private var isStopUploadCharger = false

    //上传SOE弹窗
    private var uploadSOEChargerItemPop: UploadSOEChargerItemPop? = null
    var isShowInductionPop = false

    private var locationFlag = false

    private var silenceValue = 0

    //AI语音值
    private var voiceValue = 0

    var isOnStop = false

    var refreshAiFunction = false
    var isShowOtaPop = false //是否需要显示ota弹窗
    private var isShowBleLowText = false // 是否需要显示连接车辆弱

    var inductionItemPosition = -1
    var healthCheckItemPosition = -1
    var bikeRetrofitItemPosition = -1
    var numericBatteryItemPosition = -1

    var fortify = false
    var power = false
    var isClosePower = true

    //蓝牙配对接口返回参数
    var pairBleData: BleData? = null
    var isSupportSilence = false
    var charge = false

    private var permissionsBrushFlag = false

    var mileageShow = 0

    var aiSaddleOn = false
    var aiYuanGenie = 0
    var bikeInternetPopFlag = false
    var initYiLianSDK = false

    var locationForBrush = "0,0"
    /**
     * -1.0 marks an unknown position and is checked before coordinates are appended to the web
     * URL.
     */
    var longitude = -1.0  //经度
    var latitude = -1.0 //纬度

    //车辆基础信息
    var taskId = ""
    var dashToken = ""  // 分享token
    var mDeviceName = ""
    var loadMode = "DUPLEX"

    var addressForAi = ""
    var deviceId = ""
    var batteryType = ""

    var beforeInstallTirePressure = false // 安装胎压之前的旧的页面是否用手机配对
    val userBikeBeansNew = mutableListOf<Any>()

    lateinit var requestBlePermissionLauncher: ActivityResultLauncher<Array<String>> //权限请求
    lateinit var requestLocationPermissionLauncher: ActivityResultLauncher<Array<String>> //权限请求
    lateinit var requestRecordAudioPermissionLauncher: ActivityResultLauncher<Array<String>> //权限请求
    val requestJiuChangNaviPermissionLauncher: ActivityResultLauncher<Intent>

    val adapter by lazy { adapterDelegate() }

    val safeTravelAdapter by lazy { safeTravelAdapterDelegate() }

    val loveBikeServiceAdapter by lazy { loveBikeServiceAdapterDelegate() }

    private var multiModalDialog: MultiModalDialog? = null
    private var audioRecorder: TYAudioRecorder? = null
    val audioRecorderCallback: AudioRecorderCallback
    private var audioPlayer: AudioPlayer? = null //声音库
    var tripBike = ""
    var tripType = ""
    var ctrVersion = ""
    var bluetoothRssi = ""

    private val mLocationOption by lazy { mLocationOptionDelegate() }

    private val boundReceiver by lazy { boundReceiverDelegate(this) }

    private val adHomeBannerAdapter by lazy { adHomeBannerAdapterDelegate() }
    private val countDown by lazy { countDownDelegate(this) }
    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null


    companion object {
        /**
         * The value is stored under the "other" argument key, so a null value still leaves the key
         * present.
         */
        fun newInstance(other: String?) =
            BikeHomeFragment().apply {
                arguments = Bundle().apply {
                    putString("other", other)
                }
            }
    }

    //广告banner点击
    fun onAdBannerClick(binding: FragmentBikeHomeBinding, view: View?, i: Int) {
        // Assumes every item in the ad banner is AdBannerData; any other type fails the cast.
        val data = binding.clAd.data[i] as AdBannerData
        //点击跳转H5
        if (!data.skipUrl.isNullOrEmpty()) {
            // The tracking call and the launch happen only for a non-empty skipUrl, so a banner
            // without a link is inert.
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

    private fun clickBannerToWebView(url: String, bannerType: Int) {
        // A bannerType outside 1..4 does nothing.
        when (bannerType) {
            //H5
            1 -> {
                val intent = Intent(requireContext(), NewWebViewActivity::class.java)
                intent.putExtra("url", url)
                ActivityUtils.startActivity(intent)
            }

            //有赞h5
            2 -> {
                var newStr = url
                // Every placeholder whose value comes through !! throws if the store has no value
                // while the URL contains that placeholder. Placeholders that are absent never
                // touch the store.
                if (url.contains("\$LYHYUserCode\$")) {
                    newStr = newStr.replace("\$LYHYUserCode\$", UserDataStore.getUserCode()!!)
                }

                //LYHYUserCodeTimestamp
                if (newStr.contains("\$LYHYUserCodeTimestamp\$")) {
                    val timestamp = System.currentTimeMillis().toString()
                    val userCode = UserDataStore.getUserCode()
                    // Same interleaving as the login key in case 3: code[0,8) + ts[0,6) +
                    // code[8,12) + ts[6,) + code[12,). The user code must be at least 12
                    // characters long or substring throws.
                    val leftMd5 = (userCode?.substring(0, 8)
                            + timestamp.substring(0, 6)
                            + userCode?.substring(8, 12)
                            + timestamp.substring(6)
                            + userCode?.substring(12))
                    newStr = newStr.replace("\$LYHYUserCodeTimestamp\$", leftMd5)
                }

                //LYHYCellPhone
                if (newStr.contains("\$LYHYCellPhone\$")) {
                    newStr = newStr.replace("\$LYHYCellPhone\$", UserDataStore.getCellphone()!!)
                }

                //$LYHYRealName$
                if (newStr.contains("\$LYHYRealName\$")) {
                    newStr = newStr.replace("\$LYHYRealName\$", UserDataStore.getRealName()!!)
                }

                //LYHYForumSign
                if (newStr.contains("\$LYHYForumSign\$")) {
                    val timestamp = System.currentTimeMillis().toString()
                    val userCode = UserDataStore.getUserCode()
                    // Each placeholder reads its own clock, so keys for different placeholders in
                    // one URL can carry different timestamps.
                    val leftMd5 = (userCode?.substring(0, 8)
                            + timestamp.substring(0, 6)
                            + userCode?.substring(8, 12)
                            + timestamp.substring(6)
                            + userCode?.substring(12))
                    newStr = newStr.replace("\$LYHYForumSign\$", leftMd5)
                }

                //$LYHYCouponSign$
                if (newStr.contains("\$LYHYCouponSign\$")) {
                    val timestamp = System.currentTimeMillis().toString()
                    val userCode = UserDataStore.getUserCode()
                    val leftMd5 = (userCode?.substring(0, 8)
                            + timestamp.substring(0, 6)
                            + userCode?.substring(8, 12)
                            + timestamp.substring(6)
                            + userCode?.substring(12))
                    newStr = newStr.replace("\$LYHYCouponSign\$", leftMd5)
                }

                //LYHYWechatVersion
                if (newStr.contains("\$LYHYWechatVersion\$")) {
                    newStr = newStr.replace("\$LYHYWechatVersion\$", AppUtils.getAppVersionName())
                }

                //LYHYTimestamp
                if (newStr.contains("\$LYHYTimestamp\$")) {
                    newStr = newStr.replace("\$LYHYTimestamp\$", System.currentTimeMillis()
                        .toString())
                }

                //$LYHYBikeCode16$
                if (newStr.contains("\$LYHYBikeCode16\$")) {
                    newStr = newStr.replace("\$LYHYBikeCode16\$", BikeDatastore.getBikeCode16()!!)
                }

                //$LYHYBikeModel$
                if (newStr.contains("\$LYHYBikeModel\$")) {
                    newStr = newStr.replace("\$LYHYBikeModel\$", BikeDatastore.getBikeMode()!!)
                }

                //$LYHYPlatform$
                if (newStr.contains("\$LYHYPlatform\$")) {
                    newStr = newStr.replace("\$LYHYPlatform\$", "android")
                }

                // Only a final URL containing "youzan" opens. Any other type-2 URL is substituted
                // and then ignored.
                if (newStr.contains("youzan")) {
                    val intent = Intent(requireContext(), YouZanWebViewActivity::class.java)
                    intent.putExtra("URL", newStr)
                    ActivityUtils.startActivity(intent)
                }
            }

            //登录
            3 -> {
                if (UserDataStore.isLogin()) {
                    val intent = Intent(context, WebViewActivity::class.java)

                    // The url itself becomes the format string, so it must already hold a query
                    // part (the suffix starts with '&') and no other '%' specifiers.
                    val stringBuilder = StringBuilder(
                        url + "&key=%s&rts=%s&p=android&v=%s"
                    )

                    val timestamp = System.currentTimeMillis().toString()

                    val leftUserCode = UserDataStore.getUserCode()!!
                    //webview key获取方法，分别如下(md5[0:8) + longNow[0:6] + md5[8:12] + longNow[6:] + md5[12:])
                    val leftMd5 = leftUserCode.substring(0, 8)
                    val twoMd5 = leftUserCode.substring(8, 12)
                    val threeMd5 = leftUserCode.substring(12)

                    val leftLongNow = timestamp.substring(0, 6)
                    val rightLongNow = timestamp.substring(6)


                    // The three %s take, in order, the interleaved key, the raw timestamp it was
                    // built from, and the app version name.
                    var str = String.format(
                        stringBuilder.toString(),
                        leftMd5 + leftLongNow + twoMd5 + rightLongNow + threeMd5,
                        timestamp,
                        AppUtils.getAppVersionName()
                    )

                    // -1.0 is the initial "no fix yet" value of both coordinates. Location is
                    // appended only when both have been set.
                    if (latitude != -1.0 && longitude != -1.0) {
                        str = "$str&longitude=$longitude&latitude=$latitude"
                    }

                    intent.putExtra("URL", str)
                    intent.putExtra("hide", true)
                    ActivityUtils.startActivity(intent)
                } else {
                    // When not logged in, the banner URL is dropped and only the login screen
                    // opens.
                    ActivityUtils.startActivity(LoginActivity::class.java)
                }
            }

            // Only the 16-character bike code placeholder is filled here. The result is handed to
            // whatever app handles ACTION_VIEW, not to an in-app web view.
            4 -> {
                var newStr = url

                if (url.contains("\$LYHYBikeCode16\$")) {
                    newStr = newStr.replace("\$LYHYBikeCode16\$", BikeDatastore.getBikeCode16()!!)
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

}
