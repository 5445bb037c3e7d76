package com.dalvero.custom.newversion.ui.fragment.bike

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewTreeObserver
import com.amap.api.location.AMapLocationListener
import com.clj.fastble.BleManager
import com.jiuchang.jcqxsdk.JcqxEngine
import com.jiuchang.jcqxsdk.MeterServerMgr
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.bleConfig.BleConfigManager
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.sdk.JiuchangSdkManager
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.AudioPlayer
import com.dalvero.custom.newversion.utils.common.MultiModalSDKManager
import com.dalvero.custom.newversion.utils.pop.bottom.YuanElfPop
import com.velriria.multimodal_dialog.Constant
import com.velriria.multimodal_dialog.MultiModalDialog
import com.velriria.multimodal_dialog.record.TYAudioRecorder
import com.umeng.analytics.MobclickAgent
import org.json.JSONException
import org.json.JSONObject

// This file shows part of the class BikeHomeFragment. This part handles voice-command
// dispatch, the bus-message router, and the lifecycle cleanup of the bike home screen.
// Members declared in other parts that this code uses:
//   val adapter: BikeHomeBaseFunctionAdapter
//   fun getNetworkData()
//   fun getUnreadNotificationNum()
//   fun getBikeBindingList()
//   fun initRecorderAndPlayer()
//   private fun requestLocationPermission()
//   fun findBikeByGPS(time: Long = 0L, data: BleData? = null, byGps: Boolean = false)
//   fun setFortificationForYuan(on: Boolean, secondary: Boolean = false)
//   fun showYuanElfPop(dialog: MultiModalDialog, s: String)
//   fun setBikePowerByGPSForAi(on: Boolean, time: Long = 0L, data: BleData? = null, secondary: Boolean = false)
//   fun clickBleConnectWithBottomPop()
//   fun handshakeBle()
//   fun bikeInfoBle()
//   fun chargerConnectInfo()
//   fun chargerInfoBle()
//   fun chargerInfoHistoryCountBle()
//   fun chargerInfoHistoryItemBle()
//   fun soeChargerHistoryCountBle()
//   fun soeChargerHistoryItemBle()
//   fun soeDisplayHistoryCountBle()
//   fun soeDisplayHistoryItemBle()
//   fun powerOnBle()
//   fun powerOffBle()
//   fun saddleOnBle()
//   fun fortifySilenceOnBle()
//   fun fortifyOffBle()
//   fun fortifyVoiceOnBle()
//   fun findBikeOnBle()
//   fun setInductionOnBikeHome()
//   fun setBoundOnBikeHome()
//   fun commandReplyAI(code: Int)
//   inner class BleStatusReceiver : BroadcastReceiver
class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener,
    View.OnClickListener {

    var removeListener = false
    var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    var animationDrawable: AnimationDrawable? = null

    var dashToken = ""
    var aiYuanGenie = 0
    var refreshAiFunction = false
    var yuanElfPop: YuanElfPop? = null
    var isOnStop = false
    var inductionItemPosition = -1

    var other: String? = null

    var clickBleConnectTime = 0
    var bikeInternetPopFlag = false

    var audioRecorder: TYAudioRecorder? = null
    var audioPlayer: AudioPlayer? = null

    var multiModalDialog: MultiModalDialog? = null

    /**
     * Routes a voice command to the navigation meter. With aiFunction true, the result goes to the
     * assistant pop through setStatusByGps. Otherwise it goes out through commandReplyAI. Both
     * paths use the same status code.
     */
    fun jiuChangVoiceControl(commands: String, aiFunction: Boolean) {
        // While the navigation view is hidden, every command is refused with code 21. An assistant
        // command still needs the pop open to receive that status.
        if (viewModel?.isShowJiuChangeNavi?.get() == false) {
            if (aiFunction) {
                if (yuanElfPop == null || !yuanElfPop!!.isShow) return
                yuanElfPop?.setStatusByGps(21)
            } else {
                commandReplyAI(21)
            }
            return
        }
        // Assistant commands are dropped with no reply of any kind when the pop is closed.
        if (aiFunction && (yuanElfPop == null || !yuanElfPop!!.isShow)) return
        when (commands) {
            "change_theme" -> {
                // If the meter is connected but the engine has no speech control, nothing is sent
                // and no code is replied. The callback is given aiFunction and this fragment.
                if (MeterServerMgr.IsMeterConnected_Static()) {
                    JcqxEngine.getInstance().m_SpeechControl?.let {
                        val callBack = SwitchSkinCallback(aiFunction, this)
                        it.SwitchSkinNext(callBack)
                    }
                } else {
                    // Codes used when the meter is not connected: theme 16, volume up 18, volume
                    // down 20, small screen 23, big screen 25, exit navigation 27.
                    if (aiFunction) yuanElfPop?.setStatusByGps(16) else commandReplyAI(16)
                }
            }

            "change_small_screen" -> {
                if (MeterServerMgr.IsMeterConnected_Static()) {
                    JcqxEngine.getInstance().m_SpeechControl?.let {
                        val callBack = NaviSmallScreenCallback(aiFunction, this)
                        it.NaviSwitchSmallScreen(callBack)
                    }
                } else {
                    if (aiFunction) yuanElfPop?.setStatusByGps(23) else commandReplyAI(23)
                }
            }

            "change_big_screen" -> {
                if (MeterServerMgr.IsMeterConnected_Static()) {
                    JcqxEngine.getInstance().m_SpeechControl?.let {
                        val callBack = NaviFullScreenCallback(aiFunction, this)
                        it.NaviSwitchFullScreen(callBack)
                    }
                } else {
                    if (aiFunction) yuanElfPop?.setStatusByGps(25) else commandReplyAI(25)
                }
            }

            "volume_up" -> {
                if (MeterServerMgr.IsMeterConnected_Static()) {
                    JcqxEngine.getInstance().m_SpeechControl?.let {
                        val callBack = VolumeUpCallback(aiFunction, this)
                        it.VolumeUp(callBack)
                    }
                } else {
                    if (aiFunction) yuanElfPop?.setStatusByGps(18) else commandReplyAI(18)
                }
            }

            "volume_down" -> {
                if (MeterServerMgr.IsMeterConnected_Static()) {
                    JcqxEngine.getInstance().m_SpeechControl?.let {
                        val callBack = VolumeDownCallback(aiFunction, this)
                        it.VolumeDown(callBack)
                    }
                } else {
                    if (aiFunction) yuanElfPop?.setStatusByGps(20) else commandReplyAI(20)
                }
            }

            "exit_navi" -> {
                if (MeterServerMgr.IsMeterConnected_Static()) {
                    JcqxEngine.getInstance().m_SpeechControl?.let {
                        val callBack = NaviStopCallback(aiFunction, this)
                        it.NaviStopNavi(callBack)
                    }
                } else {
                    if (aiFunction) yuanElfPop?.setStatusByGps(27) else commandReplyAI(27)
                }
            }
        }
    }

    /**
     * Reads payload.output.extra_info, which is itself a JSON string and is parsed a second time.
     * "commands" takes priority over "tool_calls". tool_calls is only read when commands is
     * absent, so a too-short commands value gives null even if tool_calls is present.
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
                        // A value of six characters or fewer counts as empty. "[]" or "{}" (2
                        // characters) gives null, while 7 or more characters are returned
                        // unchanged.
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
        when (msg?.eventBusType) {
            10003 -> {
                // A non-string payload sets other to null.
                other = msg.other as? String
                getBikeBindingList()
                // A fresh binding list restarts the BLE connect-click count and clears the
                // internet pop flag.
                clickBleConnectTime = 0
                bikeInternetPopFlag = false
            }

            10011 -> {
                viewModel?.bikeName?.set(BikeDatastore.getBikeNickname())
            }

            100031 -> {
                // Only the owner's own nickname is shown. For a shared bike the current value is
                // kept.
                if (!BikeDatastore.getBikeShare()) {
                    var hostName = UserDataStore.getNickname() ?: ""
                    // Names of six or more characters keep the first six and gain "...".
                    // "abcdefgh" becomes "abcdef...", and an exactly six-character name also gets
                    // the suffix.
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
                // inductionItemPosition starts at -1, so it must already hold a valid adapter
                // index when this event arrives.
                adapter.items[inductionItemPosition].inside = msg.eventBusData
                adapter.notifyItemChanged(inductionItemPosition)
            }

            100030 -> clickBleConnectWithBottomPop()
            100039 -> {
                // The meter's Wi-Fi and Bluetooth MACs are passed to the SDK only while the
                // navigation view is shown.
                if (viewModel?.isShowJiuChangeNavi?.get() == true) {
                    JiuchangSdkManager.getSingleton().setWifiMac(BikeDatastore.getBikeTftWifiMac())
                    JiuchangSdkManager.getSingleton()
                        .setBluetoothMacMac(BikeDatastore.getBikeTftBtMac())
                }
            }

            100045 -> setBikePowerByGPSForAi(true)
            100055 -> setBikePowerByGPSForAi(false)
            100046 -> findBikeByGPS()
            100047 -> requestLocationPermission()
            100048 -> setFortificationForYuan(true)
            100049 -> setFortificationForYuan(false)
            100050 -> {
                multiModalDialog = MultiModalSDKManager.getInstance().multiModalDialog
                dashToken = MultiModalSDKManager.getInstance().dashToken
                initRecorderAndPlayer()
            }

            100051 -> {
                multiModalDialog = MultiModalSDKManager.getInstance().multiModalDialog
                dashToken = MultiModalSDKManager.getInstance().dashToken
                // Throws if the manager holds no dialog at this point.
                showYuanElfPop(multiModalDialog!!, dashToken)
            }

            100052 -> {
                // The SDK is initialised in duplex mode only when aiYuanGenie is 1.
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
        MobclickAgent.onEvent(BaseApplication.getInstance(), "home_bike_page")
        isOnStop = false
        removeListener = true
    }

    override fun onStop() {
        super.onStop()
        isOnStop = true
    }

    var bleStateReceiver: BleStatusReceiver? = null

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // unregisterReceiver throws when the receiver was never registered or is null. The
            // exception is caught so view teardown continues and the field is still cleared.
            context?.unregisterReceiver(bleStateReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bleStateReceiver = null
    }

    override fun onDestroy() {
        // The bike is disconnected while the BLE manager still exists, before scanning stops and
        // the manager is destroyed below.
        if (BleDeviceConstant.bikeDevice?.isConnected == true) BleDeviceConstant.bikeDevice?.disConnect()
        BleConfigManager.stopScanDevice()
        animationDrawable = null
        if (preDrawListener != null) {
            // binding may already be null after the view is destroyed, in which case the safe
            // calls skip removal. The field is cleared either way.
            binding?.llTopPop?.viewTreeObserver?.removeOnPreDrawListener(preDrawListener)
        }
        preDrawListener = null
        //移除全部BLE设备
        BleManager.getInstance().disconnectAllDevice()
        BleManager.getInstance().destroy()
        BleDeviceConstant.bikeDevice = null
        JcqxEngine.getInstance().m_SpeechControl?.Stop()
        // Playback is stopped before its track is released, and the recorder is paused before
        // release. Both are nulled so later ?. calls do nothing.
        audioPlayer?.stop(true, true)
        audioPlayer?.releaseAudioTrack(true)
        audioPlayer = null
        audioRecorder?.pause()
        audioRecorder?.release()
        audioRecorder = null
        // super.onDestroy runs last, after all BLE, SDK and audio resources are released.
        MultiModalSDKManager.destroyInstance()
        super.onDestroy()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_bike_home
}
