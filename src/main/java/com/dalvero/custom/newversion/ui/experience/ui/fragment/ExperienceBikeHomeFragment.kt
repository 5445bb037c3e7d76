/*
 * Drives a demo bike home screen from a fixed JSON layout instead of a real bike. initView wires
 * the function grid, slider, scroll and click listeners, then calls getCacheBikeDetail, which
 * parses the JSON and passes it to setBikeLayoutData. That method clears earlier state, copies
 * identity fields into BikeDatastore and BikePlatformConstant, sets the view model's observable
 * flags and fills the grid adapter. Power, fortify, find-bike and saddle actions only change
 * fields here (power, voiceValue, silenceValue, fortify) and play animations with a success pop.
 * Entries that need a real bike show a toast instead. setBikeLayoutData must run after the binding
 * is set up, because it ends by calling updatePower, which moves the slider.
 */
package com.dalvero.custom.newversion.ui.experience.ui.fragment

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.clj.fastble.BleManager
import com.jiuchang.jcqxsdk.R
import com.dalvero.custom.databinding.FragmentBikeHomeExperienceBinding
import com.dalvero.custom.newversion.adapter.bike.BikeHomeBaseFunctionAdapter
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.constant.BikePlatformConstant
import com.dalvero.custom.newversion.constant.BikePlatformEnum
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeFunction
import com.dalvero.custom.newversion.domain.data.bike.BikeLayoutData
import com.dalvero.custom.newversion.domain.data.bike.TripLast
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OtaUpdateRemindCallback
import com.dalvero.custom.newversion.ui.activity.bike.BikeChangeCyclingRecordActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeMileageStatisticsActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeTrackExtActivity
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatteryActivity
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatterySOEActivity
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatterySOEPortActivity
import com.dalvero.custom.newversion.ui.experience.ui.activity.ExperienceBatteryManagerActivity
import com.dalvero.custom.newversion.ui.experience.ui.activity.ExperienceBikeLocationActivity
import com.dalvero.custom.newversion.ui.experience.ui.activity.ExperienceBikeMessageActivity
import com.dalvero.custom.newversion.ui.experience.ui.activity.ExperienceBikeMoreFunctionActivity
import com.dalvero.custom.newversion.ui.experience.ui.activity.ExperienceBikeTripInfoActivity
import com.dalvero.custom.newversion.ui.experience.ui.activity.ExperienceInsensibilitySettingActivity
import com.dalvero.custom.newversion.ui.experience.ui.activity.ExperiencePressureMonitoringActivity
import com.dalvero.custom.newversion.ui.experience.ui.activity.ExperienceShareBikeManagerActivity
import com.dalvero.custom.newversion.ui.experience.vm.ExperienceBikeHomeVM
import com.dalvero.custom.newversion.utils.common.MiniProgramUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.widget.common.SlideToggleViewForAE
import com.dalvero.custom.review.widget.dialog.OpenBleDialog
import com.dalvero.custom.utils.common.MyActivityUtils
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import java.io.Serializable
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * The fragment handles its own view clicks through onClick. The ids it checks there are the views
 * registered in initView.
 */
class ExperienceBikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeExperienceBinding, ExperienceBikeHomeVM>(),View.OnClickListener  {
    /**
     * newInstance only calls the no-argument constructor; it passes no arguments and sets no
     * state.
     */
    companion object{
        fun newInstance(): ExperienceBikeHomeFragment {
            return ExperienceBikeHomeFragment()
        }
    }

    /**
     * Taken from ivBluetoothAnimation's drawable in initView. Both the idle state (0) and the
     * connected state (2) of startConnectAnim stop it, and onDestroy drops the reference.
     */
    var animationDrawable: AnimationDrawable? = null
    /**
     * Set in onStop and cleared in onResume. While it is true, both slide callbacks skip
     * setBikePower, so the power flag does not change.
     */
    private var isOnStop :Boolean= false
    /**
     * Demo power state, flipped only by setBikePower. While it is true, setFortification refuses
     * to arm and shows a hint pop instead.
     */
    var power = false
    /**
     * Derived in setFortifyStatus from voiceValue and silenceValue. It chooses between the armed
     * and unarmed fortify image.
     */
    private var fortify = false
    private var charge = false
    /**
     * True once the scroll view has passed 100 px. It lets the scroll listener restyle the top bar
     * only when the threshold is crossed, not on every scroll event.
     */
    private var isScroll = false
    var isClosePower=true
    private val userBikeBeansNew = mutableListOf<Any>()
    /**
     * Adapter index of the 感应解锁 item, or -1 when the list has none. updateItemStyle refreshes only
     * recorded rows and skips -1.
     */
    private var inductionItemPosition :Int = -1
    /**
     * Adapter index of the healthCheck item, with the same -1 rule as inductionItemPosition.
     */
    private var healthCheckItemPosition :Int = -1
    private var numericBatteryItemPosition :Int = -1
    /**
     * Chooses which battery screen a tap on clBattery opens. setBikeLayoutData sets it from the
     * grid items, and a later matching item overwrites an earlier one. An empty value makes the
     * tap do nothing.
     */
    private var batteryType :String= ""
    private var connectFlag :Boolean = false
    /**
     * Fortify modes: 1 means armed in that mode, 0 means not armed. The save methods keep at most
     * one of them at 1 when silence is supported.
     */
    private var silenceValue = 0
    private var voiceValue = 0
    /**
     * True when the protect control module's inside text contains "silence". setFortification then
     * offers a choice between voice and silent arming instead of a plain toggle.
     */
    private var isSupportSilence = false
    private val adapter by lazy { BikeHomeBaseFunctionAdapter() }
    /**
     * Built on first use. It maps Bluetooth adapter on and turning-off broadcasts to
     * startConnectAnim states and closes the open-Bluetooth dialog when Bluetooth comes on.
     */
    private val bleStateReceiver: BleStatusReceiver by lazy {
        BleStatusReceiver()
    }
    /**
     * tripBike holds item.trip and selects which screen a tap on clTrip opens. tripType holds
     * item.tripType, and an empty value makes the tap return early.
     */
    private var tripBike = ""
    private var tripType = ""
    /**
     * Makes showBikeInternetPop run at most once per fragment instance, even if setBikeLayoutData
     * runs again.
     */
    private var bikeInternetPopFlag = false
    /**
     * Expiry text taken from the bikeInternet link's e= parameter. It is sent as the "date" extra
     * to the battery and mileage screens, so it can be null or empty when no such item exists.
     */
    private var expiryDateStr :String ?= null
    /**
     * Taken from the layout's ctrVersion, or "" when absent. It is forwarded to the more-function
     * screen.
     */
    private var ctrVersion = ""
    /**
     * Called by the base class to get the view model. Each call here returns a new
     * ExperienceBikeHomeVM.
     */
    override fun getInitViewModel(): ExperienceBikeHomeVM {
        return ExperienceBikeHomeVM()
    }
    /**
     * Hands the view model to the layout's vm variable, so the binding expressions follow the
     * observable fields this fragment sets.
     */
    override fun bindViewModel() {
        binding?.setVm(viewModel)
    }
    /**
     * Created on first need and reused. closeOpenBleDialog sets it back to null, so the next
     * showOpenBleDialog builds a new dialog.
     */
    var openBleDialog: OpenBleDialog? = null
    /**
     * Makes the power background animation start only once, 500 ms after the first layout is
     * applied.
     */
    private var isPlayBgAeFlag = false
    /**
     * Sets up the grid click handling, binds the views and registers the listeners, then loads the
     * demo layout and shows the connected Bluetooth state. The adapter is attached before
     * getCacheBikeDetail submits items, and the binding must exist before setBikeLayoutData calls
     * updatePower.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun initView(savedInstanceState: Bundle?, view: View) {
        // Reads the tapped item from adapter.items by position and casts it to BikeFunction, so
        // every grid item must be a BikeFunction. The names matched below must equal the name
        // fields in the data; any other name does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.items[position] as BikeFunction
            when (item.name) {
                "bikeBattery" -> {
                    val intent = Intent(requireContext(), ExperienceBatteryManagerActivity::class.java)
                    // expiryDateStr is null or "" unless a bikeInternet item with an e= parameter
                    // was processed.
                    intent.putExtra("date",expiryDateStr)
                    ActivityUtils.startActivity(intent)
                }

                "bikeOTA" -> {
                    // The OTA, retrofit, health check and bikeInternet entries all show the same
                    // toast pop instead of opening anything.
                    PopCenterUtils.showToastPop(requireContext(), "虚拟体验下，该功能无法使用")
                }

                "bikeRetrofit" -> {
                    PopCenterUtils.showToastPop(requireContext(), "虚拟体验下，该功能无法使用")
                }

                "batterySwap" -> { //换电小程序
                    // Opens a WeChat mini program at its bike index page, through
                    // MiniProgramUtils.
                    MiniProgramUtils.openWechatMiniProgram("YOUR_MINI_PROGRAM_ID", "pages/index/bikeindex")
                }

                "healthCheck" -> {
                    PopCenterUtils.showToastPop(requireContext(), "虚拟体验下，该功能无法使用")
                }

                "numericBatterySoe" -> {
                    ActivityUtils.startActivity(DigitalBatterySOEActivity::class.java)
                }

                "numericBatterySoeSP" -> {
                    ActivityUtils.startActivity(DigitalBatterySOEPortActivity::class.java)
                }
                "numericBattery" -> {
                    val intent = Intent(requireContext(), DigitalBatteryActivity::class.java)
                    // These three values are filled by setBikeLayoutData's numericBattery branch.
                    // When no charger is bound, the id extra is "" after the reset there.
                    intent.putExtra("chargerbind",viewModel?.isBindCharger?.get())
                    intent.putExtra("chargerid",viewModel?.chargerId?.get())
                    intent.putExtra("chargermac16",viewModel?.chargerMac?.get())
                    ActivityUtils.startActivity(intent)
                }

                "bikeInternet" -> {
                    PopCenterUtils.showToastPop(requireContext(), "虚拟体验下，该功能无法使用")
                }

                "感应解锁" -> {
                    val intent = Intent(context, ExperienceInsensibilitySettingActivity::class.java)
                    // The cast to Serializable requires BikeFunction to implement it; otherwise
                    // this tap throws ClassCastException.
                    intent.putExtra("modeBean", adapter.items[position] as Serializable)
                    ActivityUtils.startActivity(intent)
                }
            }
        }
        binding?.apply {

            // The layout must give ivBluetoothAnimation an AnimationDrawable; any other drawable
            // fails the cast and crashes initView.
            val mAnimationDrawable: Drawable = ivBluetoothAnimation.drawable
            animationDrawable = mAnimationDrawable as AnimationDrawable
            recycler.adapter = adapter
            slideToggleView.setSlideToggleListener(object :
                SlideToggleViewForAE.SlideToggleListener {
                // When a bike device object exists but is not connected, the code shows the
                // not-connected error and leaves power unchanged. When there is no device object
                // at all, the check passes and the demo toggles power.
                override fun onSlideOpen(lyStv: SlideToggleViewForAE?) {
                    if (BleDeviceConstant.bikeDevice!=null
                        && !BleDeviceConstant.bikeDevice!!.isConnected()) {
                        connectFlag = false
                        PopCenterUtils.showErrorPop(
                            requireContext(),
                            requireContext().getString(R.string.device_not_connected)
                        )
                        return
                    }
                    // The stop check comes after the connection check in onSlideOpen. onSlideClose
                    // does the same two checks in the reverse order.
                    if (!isOnStop){
                        LogUtils.sInstance.logE(TAG, "onSlideOpen", "setBikePower", "方向盘开电开始动画 onOpen初始 关电")
                        setBikePower()
                    }
                }

                override fun onSlideClose(lyStv: SlideToggleViewForAE?) {
                    if (!isOnStop){
                        LogUtils.sInstance.logE(TAG, "onSlideClose", "setBikePower", "方向盘关电开始动画 onClose初始 开电")

                        if (BleDeviceConstant.bikeDevice!=null
                            && !BleDeviceConstant.bikeDevice!!.isConnected()) {
                            connectFlag = false
                            PopCenterUtils.showErrorPop(
                                requireContext(),
                                requireContext().getString(R.string.device_not_connected)
                            )
                            return
                        }
                        setBikePower()
                    }
                }

                // This screen does not follow the block while it is dragged.
                override fun onBlockPositionChanged(lyStv: SlideToggleViewForAE?, left: Int, progressWidth: Int, progress: Int) {}
            })

            // Acts only when the scroll crosses the 100 px threshold. For example, scrolling to
            // 150 sets isScroll and turns the top bar white. Scrolling on to 300 changes nothing.
            // Coming back to 80 clears isScroll and makes the bar transparent.
            scrollview.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY > 100) {
                    if (!isScroll) {
                        isScroll = true
                        updateCltop()
                    }
                } else if (scrollY <= 100 && isScroll) {
                    isScroll = false
                    updateCltop()
                }
            }
            // Each of these views sends its clicks to onClick, which dispatches on the view id.
            llFortify.setOnClickListener(this@ExperienceBikeHomeFragment)
            llFindBike.setOnClickListener(this@ExperienceBikeHomeFragment)
            llSaddle.setOnClickListener(this@ExperienceBikeHomeFragment)
            clTrip.setOnClickListener(this@ExperienceBikeHomeFragment)
            ivBluetooth.setOnClickListener(this@ExperienceBikeHomeFragment)
            tvBikeChoose.setOnClickListener(this@ExperienceBikeHomeFragment)
            clBikeLocation.setOnClickListener(this@ExperienceBikeHomeFragment)
            clMoreFunctionBottom.setOnClickListener(this@ExperienceBikeHomeFragment)
            llMoreFunction.setOnClickListener(this@ExperienceBikeHomeFragment)
            ivMessage.setOnClickListener(this@ExperienceBikeHomeFragment)
            clBattery.setOnClickListener(this@ExperienceBikeHomeFragment)
            clBikeShare.setOnClickListener(this@ExperienceBikeHomeFragment)
            tvCarServiceOverdue.setOnClickListener(this@ExperienceBikeHomeFragment)
            tvFinishExperience.setOnClickListener(this@ExperienceBikeHomeFragment)
            clTpmsNormal.setOnClickListener(this@ExperienceBikeHomeFragment)
            clTpmsAbnormal.setOnClickListener(this@ExperienceBikeHomeFragment)
            clYilian.setOnClickListener(this@ExperienceBikeHomeFragment)
            // Every callback of this multi-listener is empty, so the header and footer movement
            // has no effect here.
            smartRefreshLayout.setOnMultiListener(object : OnMultiListener {
                override fun onHeaderMoving(
                    refreshHeader: RefreshHeader?,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    headerHeight: Int,
                    extendHeight: Int
                ) {

                }

                override fun onHeaderReleased(
                    refreshHeader: RefreshHeader?,
                    headerHeight: Int,
                    extendHeight: Int
                ) {

                }

                override fun onHeaderStartAnimator(
                    refreshHeader: RefreshHeader?,
                    headerHeight: Int,
                    extendHeight: Int
                ) {

                }

                override fun onHeaderFinish(refreshHeader: RefreshHeader?, success: Boolean) {

                }

                override fun onFooterReleased(
                    refreshFooter: RefreshFooter?,
                    footerHeight: Int,
                    extendHeight: Int
                ) {
                }

                override fun onFooterMoving(
                    refreshFooter: RefreshFooter?,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    footerHeight: Int,
                    extendHeight: Int
                ) {

                }

                override fun onFooterStartAnimator(
                    refreshFooter: RefreshFooter?,
                    footerHeight: Int,
                    extendHeight: Int
                ) {

                }

                override fun onFooterFinish(refreshFooter: RefreshFooter?, success: Boolean) {

                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }

                override fun onRefresh(refreshLayout: RefreshLayout) {

                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onStateChanged(
                    refreshLayout: RefreshLayout,
                    oldState: RefreshState,
                    newState: RefreshState
                ) {

                }


            })
            // The refresh finishes at once and reloads nothing, so a pull only shows and hides the
            // header.
            smartRefreshLayout.setOnRefreshListener {
                binding?.smartRefreshLayout?.finishRefresh()
            }
        }
        // Loads the built-in layout and then forces the connected Bluetooth state (2), whatever
        // the real adapter state is.
        getCacheBikeDetail()
        startConnectAnim(2)
    }
    /**
     * Chooses the top bar background from isScroll: transparent near the top, white past the
     * threshold.
     */
    private fun updateCltop(){
        if (!isScroll){
            binding?.clTop?.setBackgroundResource(com.dalvero.custom.R.color.color_transparent)
        }else{
            binding?.clTop?.setBackgroundResource(R.color.white)
        }
    }
    /**
     * 虚拟数据展示
     */
    private val data = "{\n" +
            "      \"pocketSensorShow\" : false,\n" +
            "      \"location\" : true,\n" +
            "      \"gpsShow\" : 1,\n" +
            "      \"tpms\" : 1,\n" +
            "      \"bluetoothRssi\" : \"-70\",\n" +
            "      \"connectType\" : \"蓝牙GPS\",\n" +
            "      \"btMac\" : \"BB:00:64:24:00:46\",\n" +
            "      \"mileageShow\" : 0,\n" +
            "      \"socShow\" : 1,\n" +
            "      \"gpsId\" : \"691053510\",\n" +
            "      \"nickName\" : \"虚拟体验车\",\n" +
            "      \"aiYuanGenie\" : 1,\n" +
            "      \"share\" : false,\n" +
            "      \"tripType\" : \"trip\",\n" +
            "      \"shareUser\" : [\n" +
            "          \n" +
            "      ],\n" +
            "      \"indexBaseFunctions\" : [\n" +
            "          {\n" +
            "              \"module\" : \"首页基础功能\",\n" +
            "              \"inside\" : \"0\",\n" +
            "              \"sort\" : 3,\n" +
            "              \"remark\" : \"开启后，靠近车辆即可一键解锁\",\n" +
            "              \"describe\" : \"感应解锁\",\n" +
            "              \"label\" : \"感应解锁\",\n" +
            "              \"name\" : \"感应解锁\",\n" +
            "              \"smarttype\" : 0\n" +
            "          },\n" +
            "          {\n" +
            "              \"module\" : \"首页基础功能\",\n" +
            "              \"inside\" : \"\",\n" +
            "              \"sort\" : 4,\n" +
            "              \"remark\" : \"查看车辆电池状态详情\",\n" +
            "              \"describe\" : \"普通电池信息\",\n" +
            "              \"label\" : \"电池信息\",\n" +
            "              \"name\" : \"bikeBattery\",\n" +
            "              \"smarttype\" : 0\n" +
            "          },\n" +
            "          {\n" +
            "              \"module\" : \"首页基础功能\",\n" +
            "              \"inside\" : \"\",\n" +
            "              \"sort\" : 5,\n" +
            "              \"remark\" : \"一键检测车辆功能健康状态\",\n" +
            "              \"describe\" : \"智能体检\",\n" +
            "              \"label\" : \"智能体检\",\n" +
            "              \"name\" : \"healthCheck\",\n" +
            "              \"smarttype\" : 0\n" +
            "          },\n" +
            "          {\n" +
            "              \"module\" : \"首页基础功能\",\n" +
            "              \"inside\" : \"https://testservice.example/web/h5project/custom_apph5_advertising/index.html#/bikenetworkingchargedetail02?c=615627FL04000001&e=2028-01-01&type=0\",\n" +
            "              \"sort\" : 6,\n" +
            "              \"remark\" : \"智能远程车控服务\",\n" +
            "              \"describe\" : \"智能车联\",\n" +
            "              \"label\" : \"智能车联\",\n" +
            "              \"name\" : \"bikeInternet\",\n" +
            "              \"smarttype\" : 0\n" +
            "          },\n" +
            "          {\n" +
            "              \"module\" : \"首页基础功能\",\n" +
            "              \"inside\" : \"\",\n" +
            "              \"sort\" : 7,\n" +
            "              \"remark\" : \"发现更多智能设备\",\n" +
            "              \"describe\" : \"智能周边\",\n" +
            "              \"label\" : \"智能周边\",\n" +
            "              \"name\" : \"bikeRetrofit\",\n" +
            "              \"smarttype\" : 0\n" +
            "          },\n" +
            "          {\n" +
            "              \"module\" : \"首页基础功能\",\n" +
            "              \"inside\" : \"蓝牙#false\",\n" +
            "              \"sort\" : 8,\n" +
            "              \"remark\" : \"获取更多车辆功能\",\n" +
            "              \"describe\" : \"固件升级\",\n" +
            "              \"label\" : \"固件升级\",\n" +
            "              \"name\" : \"bikeOTA\",\n" +
            "              \"smarttype\" : 0\n" +
            "          }\n" +
            "      ],\n" +
            "      \"tftBtMac\" : \"6D:49:33:33:14:B9\",\n" +
            "      \"platform\" : \"IOTV1\",\n" +
            "      \"code16\" : \"615627FL04000001\",\n" +
            "      \"install4GShow\" : false,\n" +
            "      \"bikeImg\" : \"https://image.example/custom/BikeImageNew/S86/bike_S86_default_3MKaH.png\",\n" +
            "      \"bikeUrl\" : \"https://image.example/custom/BikeImageNew/S86/bike_S86_default_3MKaH.png\",\n" +
            "      \"model\" : \"S86GT\",\n" +
            "      \"shareUserCount\" : 2,\n" +
            "      \"tftWifiMac\" : \"6E:D5:52:D4:F6:10\",\n" +
            "      \"smart\" : 1,\n" +
            "      \"chassisNumber\" : \"LFYDJBT86T0015324\",\n" +
            "      \"tripLast\": {\n" +
            "          \"mileage\": 6.7,\n" +
            "          \"runtimes\": 22,\n" +
            "          \"speed\": 18.4,\n" +
            "          \"createtime\": 1758582994000,\n" +
            "          \"pathImg\": \"https://image.example/custom/intelligence/trip/33ae56ce4b9f40d6ba5e950a84eb6b64.png\",\n" +
            "          \"startTime\": 1758582172000,\n" +
            "          \"endTime\": 1758582994000\n" +
            "      },\n" +
            "      \"baseControlModules\" : [\n" +
            "          {\n" +
            "              \"module\" : \"基础车控模块\",\n" +
            "              \"inside\" : \"\",\n" +
            "              \"sort\" : 1,\n" +
            "              \"remark\" : \"\",\n" +
            "              \"describe\" : \"车辆开关机\",\n" +
            "              \"label\" : \"车辆开关机\",\n" +
            "              \"name\" : \"onPower\",\n" +
            "              \"smarttype\" : 0\n" +
            "          },\n" +
            "          {\n" +
            "              \"module\" : \"基础车控模块\",\n" +
            "              \"inside\" : \"\",\n" +
            "              \"sort\" : 2,\n" +
            "              \"remark\" : \"\",\n" +
            "              \"describe\" : \"车辆设防\",\n" +
            "              \"label\" : \"车辆设防\",\n" +
            "              \"name\" : \"protect\",\n" +
            "              \"smarttype\" : 0\n" +
            "          },\n" +
            "          {\n" +
            "              \"module\" : \"基础车控模块\",\n" +
            "              \"inside\" : \"\",\n" +
            "              \"sort\" : 3,\n" +
            "              \"remark\" : \"\",\n" +
            "              \"describe\" : \"寻车鸣笛\",\n" +
            "              \"label\" : \"寻车鸣笛\",\n" +
            "              \"name\" : \"findBike\",\n" +
            "              \"smarttype\" : 0\n" +
            "          },\n" +
            "          {\n" +
            "              \"module\" : \"基础车控模块\",\n" +
            "              \"inside\" : \"\",\n" +
            "              \"sort\" : 4,\n" +
            "              \"remark\" : \"\",\n" +
            "              \"describe\" : \"打开坐桶\",\n" +
            "              \"label\" : \"打开坐桶\",\n" +
            "              \"name\" : \"saddle\",\n" +
            "              \"smarttype\" : 0\n" +
            "          },\n" +
            "          {\n" +
            "              \"module\" : \"基础车控模块\",\n" +
            "              \"inside\" : \"\",\n" +
            "              \"sort\" : 5,\n" +
            "              \"remark\" : \"\",\n" +
            "              \"describe\" : \"前装胎压\",\n" +
            "              \"label\" : \"前装胎压\",\n" +
            "              \"name\" : \"beforeInstallTirePressure\",\n" +
            "              \"smarttype\" : 0\n" +
            "          },\n" +
            "          {\n" +
            "              \"module\" : \"基础车控模块\",\n" +
            "              \"inside\" : \"\",\n" +
            "              \"sort\" : 5,\n" +
            "              \"remark\" : \"\",\n" +
            "              \"describe\" : \"车辆分享\",\n" +
            "              \"label\" : \"车辆分享\",\n" +
            "              \"name\" : \"bikeShare\",\n" +
            "              \"smarttype\" : 0\n" +
            "          },\n" +
            "          {\n" +
            "              \"module\" : \"基础车控模块\",\n" +
            "              \"inside\" : \"\",\n" +
            "              \"sort\" : 6,\n" +
            "              \"remark\" : \"\",\n" +
            "              \"describe\" : \"车机互联\",\n" +
            "              \"label\" : \"车机互联\",\n" +
            "              \"name\" : \"vehicleConnect\",\n" +
            "              \"smarttype\" : 0\n" +
            "          },\n" +
            "          {\n" +
            "              \"module\" : \"基础车控模块\",\n" +
            "              \"inside\" : \"\",\n" +
            "              \"sort\" : 8,\n" +
            "              \"remark\" : \"车辆设置和骑行设置等功能\",\n" +
            "              \"describe\" : \"更多功能\",\n" +
            "              \"label\" : \"更多功能\",\n" +
            "              \"name\" : \"moreFunction\",\n" +
            "              \"smarttype\" : 0\n" +
            "          }\n" +
            "      ],\n" +
            "      \"trip\" : \"bikeTrip\",\n" +
            "      \"voiceControlValue\" : 0,\n" +
            "      \"userId\" : \"a8bfa7df93572fd5\"\n" +
            "}"

    /**
     * Parses the built-in JSON and applies it. The display name comes from the fixed string here,
     * not from the parsed model, and it is copied into BikeDatastore.bikeNickname.
     */
    private fun getCacheBikeDetail() {
        val model = GsonUtils.fromJson(data, BikeLayoutData::class.java)
        viewModel?.bikeName?.set("虚拟体验车")
        BikeDatastore.bikeNickname = viewModel?.bikeName?.get()
        setBikeLayoutData(model)
    }

    /**
     * Applies a parsed layout to the fragment fields, shared stores and view model flags. The
     * first step resets per-layout state, so a second call with other data does not keep earlier
     * values. The lock is on the fragment instance, so calls to this method and to setBikePower
     * cannot overlap.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    private fun setBikeLayoutData(item: BikeLayoutData) {
        expiryDateStr = ""
        UrlConstant.URL_VIP = ""
        isSupportSilence = false
        ctrVersion = ""
        inductionItemPosition = -1
        healthCheckItemPosition = -1
        batteryType = ""
        charge = false
        viewModel?.isShowMoreFunction?.set(false)
        viewModel?.isShowSaddle?.set(false)
        viewModel?.isCarServiceOverdue?.set(false)
        viewModel?.isBindCharger?.set(false)
        viewModel?.batteryType?.set("")
        viewModel?.chargerId?.set("")
        viewModel?.isHasTwoShareUser?.set(false)
        viewModel?.bikeLocationBg?.set(false)
        viewModel?.isShowTpmsNormal?.set(false)
        viewModel?.isShowYiLianNavi?.set(false)
        Log.e(TAG,"setBikeLayoutData")
        // Copies the bike's identity fields into BikeDatastore. The Bluetooth MAC is stored in
        // upper case, and a null btMac stays null.
        BikeDatastore.bikeMode = item.model
        BikeDatastore.bikeCode16 = item.code16
        BikeDatastore.bikeGps = item.gpsId
        BikeDatastore.bikeMac = item.btMac?.uppercase()
        BikeDatastore.bikeUrl = item.bikeImg
        BikeDatastore.bikeShare = item.share
        //设置电量隐藏标志
        if (item.socShow!=1){
            viewModel?.isShowBatteryElectric?.set(false)
        }else{
            viewModel?.isShowBatteryElectric?.set(true)
        }
        // When location is true, the card is shown and its background follows the share flag. When
        // location is false or missing, the card is hidden.
        if (item.location == true){
            viewModel?.isShowLocation?.set(true)
            viewModel?.bikeLocationBg?.set(item.share)
        }else{
            viewModel?.isShowLocation?.set(false)
        }
        //胎压
        when(item.tpms){
            0 -> {
                viewModel?.isShowTpmsNormal?.set(false)
                viewModel?.isShowTpmsAbnormal?.set(false)
            }
            1 -> {
                viewModel?.isShowTpmsNormal?.set(true)
                viewModel?.isShowTpmsAbnormal?.set(false)
            }
            else -> {
                viewModel?.isShowTpmsNormal?.set(false)
                viewModel?.isShowTpmsAbnormal?.set(true)
            }
        }
        //4g权限只是部分车辆可设置 有没有这个权限就看gps字段
        if (item.model?.contains("4G云盒") == true){
            viewModel?.isShowGps?.set(false)
        }else{
            viewModel?.isShowGps?.set(!TextUtils.isEmpty(item.gpsId))
        }
        // Cleared before the module loop, so only a findBike module in this layout can set it back
        // to true.
        BikeDatastore.bikeHasFind = false
        // Each recognised module name turns on its button. Names not listed, such as
        // beforeInstallTirePressure or bikeShare, are ignored. An empty or missing module list
        // hides the whole control section.
        if (!item.baseControlModules.isNullOrEmpty()){
            viewModel?.isShowBikeControl?.set(true)
            val bikeFunctionlist = item.baseControlModules as MutableList<BikeFunction>
            for (i in bikeFunctionlist){
                when(i.name){
                    "onPower" ->  viewModel?.isShowPower?.set(true)
                    "protect" ->{
                        viewModel?.isShowFortify?.set(true)
                        // Only the protect module decides silence support: an inside text
                        // containing "silence" enables it, and empty text leaves the false value
                        // from the reset.
                        if (!i.inside.isNullOrEmpty()){
                            isSupportSilence = i.inside!!.contains("silence")
                        }
                    }
                    "findBike" -> {
                        BikeDatastore.bikeHasFind = true
                        viewModel?.isShowFindBike?.set(true)
                    }
                    "saddle" -> viewModel?.isShowSaddle?.set(true)
                    "moreFunction" -> viewModel?.isShowMoreFunction?.set(true)
                    "vehicleConnect" -> viewModel?.isShowYiLianNavi?.set(true)
                }
            }
        }else{
            viewModel?.isShowBikeControl?.set(false)
        }
        ctrVersion = item.ctrVersion ?: ""
        // The first platform substring that matches wins. When none matches,
        // BikePlatformConstant.platform keeps whatever value it had before.
        when{
            item.platform?.contains("绿动") ==true ->BikePlatformConstant.platform = BikePlatformEnum.LY
            item.platform?.contains("爱德邦") ==true ->BikePlatformConstant.platform = BikePlatformEnum.ADB
            item.platform?.contains("换电") ==true ->BikePlatformConstant.platform = BikePlatformEnum.CAHNGE
            item.platform?.contains("IOTV1") ==true ->BikePlatformConstant.platform = BikePlatformEnum.IOTV1
        }
        // The Bluetooth module shows only when the layout has a non-empty btMac.
        viewModel?.isShowBluetoothModule?.set(
            !item.btMac.isNullOrEmpty())

        // 固件升级方式：0 蓝牙，1 4G，-1 不支持
        BikeDatastore.bikeOta = -1
        // A null function list submits an empty grid. The loop below walks adapter.items after
        // submission, so the positions it records match the rows shown.
        adapter.submitList(item.indexBaseFunctions?: emptyList())
        adapter.items.forEachIndexed { index, element ->
            val mContent = element as BikeFunction
            // bikeInternet stores its whole inside text as URL_VIP and reads the expiry from the
            // text after e= and before the next &. For example, ...?c=X&e=Y&type=0 gives Y. If
            // there is no e=, substringAfter returns the whole text, which is then cut at the
            // first &.
            if ("bikeInternet" == mContent.name){
                UrlConstant.URL_VIP = mContent.inside.toString()
                // 从链接参数 e= 中取出到期日期
                expiryDateStr = mContent.inside?.substringAfter("e=")?.substringBefore("&")
                if (!expiryDateStr.isNullOrEmpty()){
                    val today = LocalDate.now()
                    // LocalDate.parse accepts only ISO year-month-day text. Any other expiry text
                    // throws DateTimeParseException.
                    val specifiedDate = LocalDate.parse(expiryDateStr)
                    // The day count runs from today to the expiry date. An expiry tomorrow gives
                    // 1, so the service is not overdue. An expiry today gives 0 and an expiry
                    // yesterday gives -1, and both count as overdue.
                    val diff = ChronoUnit.DAYS.between(today, specifiedDate)
                    if (diff > 0) {
                        viewModel?.isCarServiceOverdue?.set(false)
                    } else {
                        viewModel?.isCarServiceOverdue?.set(true)
                    }
                    if (!bikeInternetPopFlag){
                        showBikeInternetPop(expiryDateStr)
                        bikeInternetPopFlag = true
                    }
                }else{
                    viewModel?.isCarServiceOverdue?.set(false)
                }
            }
            // numericBattery marks a bound charger whenever inside is non-empty. The id and MAC
            // are set only when inside splits on # into exactly two parts: "A#B" sets id A and MAC
            // B, while "A" or "A#B#C" leaves them unchanged.
            if ("numericBattery" == mContent.name){
                viewModel?.batteryType?.set("numericBattery")
                viewModel?.isBindCharger?.set(!mContent.inside.isNullOrEmpty())
                if (viewModel?.isBindCharger?.get() == true){
                    mContent.inside?.let {
                        if (it.split("#").size == 2){
                            viewModel?.chargerId?.set(it.split("#")[0])
                            viewModel?.chargerMac?.set(it.split("#")[1])
                        }
                    }
                }
                // batteryType is set by item order, so the last battery-type item in the list
                // decides what clBattery opens.
                batteryType = "numericBattery"
            }
            if ("numericBatterySoe" == mContent.name){
                viewModel?.batteryType?.set("numericBatterySoe")
                batteryType = "numericBatterySoe"
            }
            if ("numericBatterySoeSP" == mContent.name){
                viewModel?.batteryType?.set("numericBatterySoeSP")
                batteryType = "numericBatterySoeSP"
            }
            if ("bikeBattery" == mContent.name){

                batteryType = "bikeBattery"
            }
            if ("感应解锁" == mContent.name){
                inductionItemPosition = index
            }
            if ("healthCheck" == mContent.name){
                healthCheckItemPosition = index
            }
            // The bikeOTA inside text has the form mode#flag. A mode of 蓝牙 gives 0, 4G gives 1 and
            // anything else gives -1, and a flag of true shows the OTA reminder pop. Because the
            // text contains #, split yields at least two parts, so index 1 always exists. The demo
            // value 蓝牙#false gives 0 and no pop.
            if ("bikeOTA" == mContent.name){
                if (mContent.inside?.contains("#") == true){
                    val split = mContent.inside!!.split("#")
                    if (split[0] =="蓝牙"){
                        BikeDatastore.bikeOta = 0
                    } else if(split[0] =="4G"){
                        BikeDatastore.bikeOta = 1
                    }else {
                        BikeDatastore.bikeOta = -1
                    }
                    if(split[1] == "true"){
                        PopCenterUtils.showOtaUpdateRemindPop(requireContext(),object :
                            OtaUpdateRemindCallback{
                            override fun onClick() {

                            }
                        })

                    }
                }else{
                    // Without a #, the whole inside text is the mode, compared the same way.
                    if (mContent.inside == "蓝牙"){
                        BikeDatastore.bikeOta = 0
                    } else if(mContent.inside == "4G"){
                        BikeDatastore.bikeOta = 1
                    }else {
                        BikeDatastore.bikeOta = -1
                    }
                }
            }
        }
        BikeDatastore.bikeShare
        // An empty string is used when the layout has no bike image.
        viewModel?.bikeUrl?.set(if (!item.bikeImg.isNullOrEmpty()) item.bikeImg else "")
        // A non-empty trip shows the last-trip card and stores the values that clTrip needs.
        // Otherwise the card is hidden and the earlier tripBike and tripType values are kept.
        if (!item.trip.isNullOrEmpty()){
            tripBike = item.trip
            tripType = item.tripType.toString()
            viewModel?.isShowTripLast?.set(true)
        }else{
            viewModel?.isShowTripLast?.set(false)
        }
        // This step must stay after the function loop, because setTripLast reads
        // isCarServiceOverdue, which the bikeInternet branch sets. A tripType outside these four
        // leaves the trip flags unchanged.
        when(item.tripType){
//            trip 显示数据 默认
//            default 显示初始数据
//            empty 还车，没有历史行程
            "trip" -> handleTripOrNoImgState(item.tripLast)
            "default" -> handleDefaultState()
            "empty" -> handleEmptyState()
            "noImg" -> handleTripOrNoImgState(item.tripLast)
        }

        // Sharing shows when the bike is shared, and always when smart is anything other than 1.
        viewModel?.isShowShare?.set(BikeDatastore.bikeShare)
        if (item.smart != 1){
            viewModel?.isShowShare?.set(true)
        }

        // The share text is count/6, and the add icon switches to the full-icon resource at 6. The
        // second avatar is read by count, not by list size, so shareUser must hold at least two
        // entries whenever shareUserCount is between 2 and 6.
        if (!item.shareUser.isNullOrEmpty()){
            viewModel?.shareText?.set("车辆分享（${item.shareUserCount}/6）")
            viewModel?.isAddOrMore?.set(if (item.shareUserCount == 6) com.dalvero.custom.R.mipmap.experience_bike_home_fragment_mipmap_2 else com.dalvero.custom.R.mipmap.experience_bike_home_fragment_mipmap)
            viewModel?.isHasShareUser?.set(true)
            viewModel?.shareHeaderUrl1?.set(item.shareUser[0].avatarUrl)
            if (item.shareUserCount in 2..6){
                viewModel?.isHasTwoShareUser?.set(true)
                viewModel?.shareHeaderUrl2?.set(item.shareUser[1].avatarUrl)
            }
        }else{
            viewModel?.shareText?.set("车辆分享（0/6）")
            viewModel?.isHasShareUser?.set(false)
        }


        // Refreshes the recorded grid rows and brings the slider in line with the current power
        // flag.
        adapter.isAccOpen = true
        updateItemStyle()
        updatePower()
        // The background animation starts 500 ms after posting, and only on the first layout,
        // because the flag is set here.
        if (!isPlayBgAeFlag){
            isPlayBgAeFlag = true
            binding?.lvPowerBg?.postDelayed({
                binding?.lvPowerBg?.playAnimation()
            },500)
        }
    }

    /**
     * Empty trip state: shows the placeholder, the more link and the background, and hides the
     * data.
     */
    private fun handleEmptyState() {
        viewModel?.isbikeTripEmpty?.set(true)
        viewModel?.isbikeTripDefault?.set(false)
        viewModel?.isbikeTripMore?.set(true)
        viewModel?.isbikeTripData?.set(false)
        viewModel?.isShowTripBg?.set(true)
    }

    /**
     * Default trip state: like the empty state, but shows the default view and hides the
     * background.
     */
    private fun handleDefaultState() {
        viewModel?.isbikeTripEmpty?.set(false)
        viewModel?.isbikeTripDefault?.set(true)
        viewModel?.isbikeTripMore?.set(true)
        viewModel?.isbikeTripData?.set(false)
        viewModel?.isShowTripBg?.set(false)
    }
    /**
     * Used for both trip and noImg: shows the data view with background and more link. A null
     * tripLast keeps the mileage and ride-time texts from before.
     */
    private fun handleTripOrNoImgState(trip:TripLast?) {
        viewModel?.isbikeTripEmpty?.set(false)
        viewModel?.isbikeTripDefault?.set(false)
        viewModel?.isbikeTripMore?.set(true)
        viewModel?.isbikeTripData?.set(true)
        viewModel?.isShowTripBg?.set(true)
        //未过期则显示实际数值
        if(trip!=null){
            setTripLast(trip)
        }

    }

    /**
     * An overdue service shows -- for mileage and ride time. Otherwise it shows the toString of
     * each value, for example 6.7 and 22.
     */
    private fun setTripLast(trip: TripLast) {
        if (viewModel?.isCarServiceOverdue?.get() == true) {
            viewModel?.bikeTripMileage?.set("--")
            viewModel?.bikeTripRunTimes?.set("--")
        } else {
            viewModel?.bikeTripMileage?.set(trip.mileage.toString())
            viewModel?.bikeTripRunTimes?.set(trip.runtimes.toString())
        }
    }

    /**
     * Dispatches taps from the views registered in initView. The message id comes from a different
     * R class than the others. Ids not listed fall through to the empty else branch.
     */
    override fun onClick(view: View?) {
        when(view?.id){
            net.sytaren.engine.map.R.id.iv_message -> ActivityUtils.startActivity(
                Intent(
                    requireContext(),
                    ExperienceBikeMessageActivity::class.java)
            )

            R.id.cl_bike_location -> {
                ActivityUtils.startActivity(
                    ExperienceBikeLocationActivity::class.java
                )
            }

            R.id.cl_tpms_normal,R.id.cl_tpms_abnormal -> {
                ActivityUtils.startActivity(
                    Intent(
                        context,
                        ExperiencePressureMonitoringActivity::class.java
                    )
                )
            }
            R.id.ll_more_function,R.id.cl_more_function_bottom -> {
                val intent = Intent(
                    requireContext(),
                    ExperienceBikeMoreFunctionActivity::class.java
                )
                // acc is always true from this screen, along with the layout's ctrVersion.
                intent.putExtra("acc", true)
                intent.putExtra("ctrVersion", ctrVersion)
                ActivityUtils.startActivity(intent)
            }

            R.id.tv_bike_choose -> PopCenterUtils.showToastPop(requireContext(),"虚拟体验下，该功能无法使用")
            R.id.cl_yilian -> PopCenterUtils.showToastPop(requireContext(),"虚拟体验下，该功能无法使用")
            R.id.ll_fortify -> {
                setFortification()
            }
            R.id.ll_find_bike -> {
                findBike()
            }
            R.id.ll_saddle -> {
                openSaddle()
            }
            R.id.cl_bike_share -> {
                ActivityUtils.startActivity(
                    Intent(
                        requireContext(),
                        ExperienceShareBikeManagerActivity::class.java
                    )
                )
            }
            // Acts only while the icon shows the disconnected drawable, which startConnectAnim(0)
            // sets. Even then it opens the Bluetooth dialog only when BleManager reports Bluetooth
            // off.
            R.id.iv_bluetooth -> {
                if (viewModel?.bleRes?.get() == com.dalvero.custom.R.drawable.bike_home_fragment_drawable_2){
                    if (!BleManager.getInstance().isBlueEnable) {
                       showOpenBleDialog()
                    }
                }
            }
            // Opens the battery screen for the type recorded by setBikeLayoutData. An empty or
            // unknown batteryType does nothing.
            R.id.cl_battery -> {
                when(batteryType){
                    "bikeBattery" -> {
                        val intent = Intent(
                            requireContext(),
                            ExperienceBatteryManagerActivity::class.java
                        )
                        intent.putExtra("date",expiryDateStr)
                        ActivityUtils.startActivity(intent)
                    }

                    "numericBattery" -> {
                        val intent = Intent(requireContext(), DigitalBatteryActivity::class.java)
                        intent.putExtra("chargerbind",viewModel?.isBindCharger?.get())
                        intent.putExtra("chargerid",viewModel?.chargerId?.get())
                        intent.putExtra("chargermac16",viewModel?.chargerMac?.get())
                        ActivityUtils.startActivity(intent)
                    }

                    "numericBatterySoe" -> {
                        ActivityUtils.startActivity(DigitalBatterySOEActivity::class.java)
                    }
                    "numericBatterySoeSP" -> {
                        ActivityUtils.startActivity(DigitalBatterySOEPortActivity::class.java)
                    }
                }
            }
            // Returns early when no trip type was loaded. Otherwise tripBike picks the screen, and
            // an empty tripBike shows a no-records toast.
            R.id.cl_trip -> {
                if (tripType.isEmpty()) return
               when(tripBike){
                   "bikeTrip" ->ActivityUtils.startActivity(ExperienceBikeTripInfoActivity::class.java)
                   "mileageStats" -> {//里程统计
                       val intent = Intent(
                           requireContext(),
                           BikeMileageStatisticsActivity::class.java
                       )
                       intent.putExtra("bike_url",BikeDatastore.bikeUrl)
                       intent.putExtra("date",expiryDateStr)
                       ActivityUtils.startActivity(intent)
                   }
                   "bikeTripTime" ->{
                       ActivityUtils.startActivity(BikeChangeCyclingRecordActivity::class.java)
                   }
                   "bikeTripZWX" ->{
                       ActivityUtils.startActivity(BikeTrackExtActivity::class.java)
                   }
                   "" ->{//无数据
                       PopCenterUtils.showToastPop(requireContext(),"暂无骑行记录")
                   }
                }
            }
            //车辆到期
            R.id.tv_car_service_overdue -> {
                PopCenterUtils.showToastPop(requireContext(),"虚拟体验下，该功能无法使用")
            }
            // Finishing the host activity is how the demo ends.
            R.id.tv_finish_experience -> {
                activity?.finish()
            }
            else -> {}
        }
    }
    private fun showBikeInternetPop(expiryDateStr :String ?) {
    }


    /**
     * Arming requires both the control section and the fortify button to be visible, and power
     * must be off; with power on, only a hint pop shows. With silence support, the choice pop arms
     * with voice on confirm or silently on cancel. Without it, each tap toggles voice: 0 becomes 1
     * and 1 becomes 0.
     */
    private fun setFortification() {
        if (viewModel?.isShowBikeControl?.get() != true) return
        if (viewModel?.isShowFortify?.get() != true) return
        if (power) {
            PopCenterUtils.showFortifyHintPop(requireContext())
            return
        }
        if (isSupportSilence) {
            PopCenterUtils.showBikeFortifyChoosePop(
                requireContext(),
                silenceValue,
                voiceValue,
                object : OnSureListener {
                    override fun onClick() {
                        //有声设防
                        setFortifyVoice(1)
                    }
                },
                object : OnCancelListener {
                    override fun onCancelClick(value: Any?) {
                        //静音设防
                        setFortifySilence(1)
                    }
                })
        } else {
            setFortifyVoice(if (voiceValue == 1) 0 else 1)
        }

    }

    /**
     * Shows the dialog only while the host activity is alive, building it on first use.
     */
    private fun showOpenBleDialog() {
        if (!MyActivityUtils.isDestroy(activity)) {
            if (null == openBleDialog) {
                openBleDialog = OpenBleDialog(requireContext())
            }
            openBleDialog?.show()
        }
    }

    /**
     * close blue tool dialog
     */
    private fun closeOpenBleDialog() {
        // The dialog is dismissed and cleared only while the activity is alive; otherwise the
        // field keeps its reference.
        if (!MyActivityUtils.isDestroy(activity)) {
            if (openBleDialog != null) {
                openBleDialog?.dismiss()
                openBleDialog = null
            }
        }
    }

    /**
     * With silence support, arming with voice clears silent arming, so only one mode stays on. The
     * label and image are then refreshed.
     */
    private fun saveFortifyVoice() {
        if (isSupportSilence && voiceValue == 1) {
            silenceValue = 0
        }
        setFortifyStatus()
    }

    /**
     * Silent arming clears voice arming. This method does not check isSupportSilence.
     */
    private fun saveFortifySilence() {
        if (silenceValue == 1) {
            voiceValue = 0
        }
        setFortifyStatus()
    }

    /**
     * Derives fortify, the label and the image from the two mode values. With silence support,
     * voice 1 shows the voice label, silence 1 shows the silent label, and both 0 shows the
     * default label. Without support, silenceValue is ignored and only voiceValue 1 means armed.
     */
    private fun setFortifyStatus() {
        if (isSupportSilence) {
            fortify = voiceValue == 1 || silenceValue == 1
            when {
                voiceValue == 1 -> viewModel?.fortifyText?.set("有声设防")
                silenceValue == 1 -> viewModel?.fortifyText?.set("静音设防")
                voiceValue == 0 && silenceValue == 0 -> viewModel?.fortifyText?.set("车辆设防")
            }
        } else {
            fortify = voiceValue == 1
            if (voiceValue == 1) {
                viewModel?.fortifyText?.set("车辆已设防")
            } else {
                viewModel?.fortifyText?.set("车辆设防")
            }
        }
        viewModel?.fortifyImageRes?.set(if (fortify) com.dalvero.custom.R.drawable.bike_home_fragment_drawable_7 else com.dalvero.custom.R.drawable.bike_fortify_click)

    }

    /**
     * Applies the power flag to the slider. Any running open or close loading animation is
     * cancelled with its progress reset to 0, then the toggle, block animation, background and the
     * left or right power icon are set. Both branches re-enable grid items and refresh the
     * recorded rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updatePower() {
        if (power) {
            binding?.apply {
                lvOpenPowerLoading.apply {
                    if (isAnimating) {
                        progress = 0f
                        cancelAnimation()
                    }
                }
                lvClosePowerLoading.apply {
                    if (isAnimating) {
                        progress = 0f
                        cancelAnimation()
                    }
                }
                slideToggleView.openToggle()
                slideToggleView.setBlockAnimation(com.dalvero.custom.R.raw.experience_bike_home_fragment_anim_2)
                clSlide.setBackgroundResource(com.dalvero.custom.R.drawable.experience_bike_home_fragment_drawable_2)
            }
            viewModel?.isShowPowerLeftIcon?.set(true)
            viewModel?.isShowPowerRightIcon?.set(false)
            adapter.isAccOpen = true
            updateItemStyle()
        } else {
            binding?.apply {
                lvClosePowerLoading.apply {
                    if (isAnimating) {
                        progress = 0f
                        cancelAnimation()
                    }
                }
                lvOpenPowerLoading.apply {
                    if (isAnimating) {
                        progress = 0f
                        cancelAnimation()
                    }
                }
                slideToggleView.closeToggle()
                slideToggleView.setBlockAnimation(com.dalvero.custom.R.raw.experience_bike_home_fragment_anim)
                clSlide.setBackgroundResource(com.dalvero.custom.R.drawable.experience_bike_home_fragment_drawable)
            }
            viewModel?.isShowPowerRightIcon?.set(true)
            viewModel?.isShowPowerLeftIcon?.set(false)
            adapter.isAccOpen=true
            updateItemStyle()
        }
    }

    /**
     * 设置电门状态
     */
    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    fun setBikePower() {
        // Flips power. When the result is off, both fortify modes are cleared and the label
        // refreshed before updatePower moves the slider.
        power = !power
        if (!power) {
            if (isSupportSilence) {
                silenceValue = 0
            }
            voiceValue = 0
            setFortifyStatus()
        }
        isClosePower = true
        updatePower()

    }

    private fun openSaddle() {
        // Runs the saddle animation, then after 500 ms shows the success pop and resets the
        // animation. The isAdded check comes first because requireContext throws
        // IllegalStateException once the fragment is detached.
        binding?.lvSaddle?.playAnimation()
        binding?.lvSaddle?.postDelayed({
            if (!isAdded) return@postDelayed
            PopCenterUtils.showSuccessPop(
                requireContext(), "开启鞍座成功"
            )
            binding?.lvSaddle?.apply {
                progress = 0f
                cancelAnimation()
            }
        }, 500)
    }

    /**
     * 静默设防
     */
    private fun setFortifySilence(silenceValue: Int) {
        // The mode is saved before the animation delay. The pop text uses the parameter
        // silenceValue, which shadows the field, so 1 gives the armed text and any other value the
        // disarmed text.
        binding?.lvFortify?.playAnimation()
        this.silenceValue = silenceValue
        saveFortifySilence()
        binding?.lvFortify?.postDelayed({
            if (!isAdded) return@postDelayed
            PopCenterUtils.showSuccessPop(requireContext(),
                if (silenceValue == 1) "已设防成功" else "已撤防成功")
            binding?.lvFortify?.apply {
                progress = 0f
                cancelAnimation()
            }
        }, 500)
    }

    /**
     * 有声设防
     */
    private fun setFortifyVoice(voiceValue: Int) {
        // Same flow as setFortifySilence, for voice arming. The delayed pop reads the voiceValue
        // parameter, not the field.
        binding?.lvFortify?.playAnimation()
        this.voiceValue = voiceValue
        saveFortifyVoice()
        binding?.lvFortify?.postDelayed({
            if (!isAdded) return@postDelayed
            PopCenterUtils.showSuccessPop(requireContext(),
                if (voiceValue == 1) "已设防成功" else "已撤防成功")
            binding?.lvFortify?.apply {
                progress = 0f
                cancelAnimation()
            }
        }, 500)
    }

    /**
     * 寻车
     */
    private fun findBike() {
        // Plays the find animation and, after 500 ms, shows the success pop and resets the
        // animation if the fragment is still attached.
        binding?.lvFindBike?.playAnimation()
        binding?.lvFindBike?.postDelayed({
            if (!isAdded) return@postDelayed
            PopCenterUtils.showSuccessPop(requireContext(), "寻车成功")
            binding?.lvFindBike?.apply {
                progress = 0f
                cancelAnimation()
            }
        }, 500)
    }

    /**
     * connect :0  未连接 1动画 2已连接
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun startConnectAnim(connect:Int) {
        // State 0 shows the disconnected icon, stops the animation and marks the grid items as not
        // connected. State 1 shows the connecting animation only. State 2 shows the connected icon
        // and marks the grid items as connected. Any other value changes nothing.
        val mConnectDevice = BleDeviceConstant.bikeDevice
        Log.e(TAG,"connect-1-${mConnectDevice?.connectStatus}" )
        when (connect) {
            0 -> {
                viewModel?.isShowBluetoothAnimation?.set(false)
                animationDrawable?.stop()
                viewModel?.isShowBluetooth?.set(true)
                viewModel?.bleRes?.set(com.dalvero.custom.R.drawable.bike_home_fragment_drawable_2)
                connectFlag = false
                adapter.isBleConnected=false
                updateItemStyle()
                LogUtils.sInstance.logE(TAG,"startConnectAnim","startConnectAnim","0" )
            }
            1 -> {
                viewModel?.isShowBluetooth?.set(false)
                viewModel?.isShowBluetoothAnimation?.set(true)
                LogUtils.sInstance.logE(TAG,"startConnectAnim","startConnectAnim","1" )
            }
            2 -> {
                viewModel?.isShowBluetoothAnimation?.set(false)
                animationDrawable?.stop()
                viewModel?.isShowBluetooth?.set(true)
                viewModel?.bleRes?.set(com.dalvero.custom.R.drawable.bike_home_fragment_drawable_6)
                adapter.isBleConnected=true
                updateItemStyle()
                // After 3 s the connected icon gives way to drawable_5. This happens only if the
                // icon is still showing drawable_6, so a later switch to state 0 is not
                // overwritten.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (viewModel?.isShowBluetooth?.get() == true){
                        if (viewModel?.bleRes?.get() == com.dalvero.custom.R.drawable.bike_home_fragment_drawable_6)
                            viewModel?.bleRes?.set(com.dalvero.custom.R.drawable.bike_home_fragment_drawable_5)
                    }
                },3000)

                LogUtils.sInstance.logE(TAG,"startConnectAnim","startConnectAnim","2" )
            }
        }
    }


    /**
     * Refreshes only the induction and health-check rows, whose look depends on the adapter's
     * connection and power flags. Positions of -1 are skipped.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateItemStyle(){

        if (inductionItemPosition!=-1){
            adapter.notifyItemChanged(inductionItemPosition)
        }
        if (healthCheckItemPosition!=-1){
            adapter.notifyItemChanged(healthCheckItemPosition)
        }
    }


    /**
     * Handles Bluetooth adapter state broadcasts: on closes the open-Bluetooth dialog and shows
     * the connected state, and turning off shows the disconnected state. A missing state extra
     * defaults to 0, which matches neither case.
     */
    inner class BleStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                val state = intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE,
                    0
                )
                when (state) {
                    BluetoothAdapter.STATE_ON -> {
                        closeOpenBleDialog()
                        startConnectAnim(2)
                        LogUtils.sInstance.logE(TAG,"STATE_ON",
                            arrayOf( "activity", "fragment"),
                            arrayOf( "${activity?.isDestroyed}","${newInstance().isDetached}"))

                    }

                    BluetoothAdapter.STATE_TURNING_OFF -> {
                        startConnectAnim(0)
                        LogUtils.sInstance.logE(TAG,"STATE_TURNING_OFF",
                            arrayOf( "activity", "fragment"),
                            arrayOf( "${activity?.isDestroyed}","${newInstance().isDetached}"))

                    }
                }
            }
        }


    }


    /**
     * Handles a Bluetooth device event only when the device's address equals the stored bike
     * device's MAC. On ACL_CONNECTED it calls requestBlePermission. A missing device, an empty
     * address or an empty stored MAC skips all handling.
     */
    inner class BoundStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val mDevice = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            LogUtils.sInstance.logE(TAG,"BoundStatusReceiver","action", "null")
            mDevice?.let {
                if (!it.address.isNullOrEmpty()){
                    if (!BleDeviceConstant.bikeDevice?.mac.isNullOrEmpty()){
                        if (BleDeviceConstant.bikeDevice?.mac == it.address){
                            val action = intent.action
                            LogUtils.sInstance.logE(TAG,"BoundStatusReceiver","action", "action")
                            when (action) {
                                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                                    requestBlePermission()
                                }
                                else -> {}
                            }
                        }
                    }

                }
            }
        }
    }

    private fun requestBlePermission() {
    }

    /**
     * Clears the stop flag, so the slide callbacks can change power again.
     */
    override fun onResume() {
        super.onResume()

        isOnStop = false
    }

    /**
     * Sets the stop flag, so the slider callbacks leave power unchanged while the fragment is not
     * visible.
     */
    override fun onStop() {
        super.onStop()
        isOnStop = true
    }
    /**
     * Disconnects the stored bike device if it is connected, then drops the Bluetooth animation
     * reference before the base class's onDestroy runs.
     */
    override fun onDestroy() {
        if (BleDeviceConstant.bikeDevice!=null && BleDeviceConstant.bikeDevice!!.isConnected())
            BleDeviceConstant.bikeDevice?.disConnect()
        animationDrawable = null
        super.onDestroy()
    }
    /**
     * Layout that the base class inflates for this fragment's binding.
     */
    override fun getLayoutRes(): Int {
        return com.dalvero.custom.R.layout.fragment_bike_home_experience
    }
}
