/*
 * Binds a scanned bike to the user's account, either through a network call alone or after a
 * Bluetooth connection and command exchange with the bike. The scanned data comes in as an intent
 * extra and is copied into the view model, and the bind button works from those fields. On the
 * Bluetooth path, connection-status callbacks queue a handshake. Event bus messages handled in
 * onMessageEvent then run the handshake, state-query and firmware-version commands, and a
 * successful state query calls the server bind. After a bind succeeds, the customer-card status
 * picks the success screen, and jumpActivityAndFinish disconnects Bluetooth, posts two event bus
 * messages and closes this screen.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.ActivityUtils
import com.clj.fastble.BleManager
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBindBikeBinding
import com.dalvero.custom.newversion.commonBle.BtDevice
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleConnectListener
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.CustomerCardDataV2
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData
import com.dalvero.custom.newversion.domain.models.UserBikeNewModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.viewModel.bike.BindBikeViewModel
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.RegexUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class BindBikeActivity : BaseMvvmActivity<ActivityBindBikeBinding, BindBikeViewModel>() {
    /**
     * Created only in afterViewModelCreate and only when the scanned data has a well-formed MAC,
     * so it stays null for network-only binds and every bikeDevice?. call then does nothing.
     */
    var bikeDevice: BtDevice? = null
    /**
     * Registered as a property initializer, before the activity starts, as the Activity Result API
     * requires. The callback always closes the permission explanation popup first. It connects
     * only when the result is non-empty and every requested permission was granted; any denial
     * leaves the device unconnected.
     */
    val requestBlePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            if (!permissions.entries.isEmpty()) {
                val allPermissionGranted =
                    permissions.entries.all { it.value }
                if (allPermissionGranted) {
                    bikeDevice?.connectBle()
                }
            }
        }

    override fun initView(savedInstanceState: Bundle?) {
        // registerEventBus comes from the base class and is what lets onMessageEvent below receive
        // the events that trigger the Bluetooth commands.
        registerEventBus()
        binding?.let {
            it.toolbar.ivBack.setOnClickListener {
                finish()
            }
            it.toolbar.tvTitle.text = "绑定车辆"

            it.btnBind.setOnClickListener {
                checkBikeInfo()
            }
        }
    }

    override fun afterViewModelCreate() {
        // If the "data" extra is missing or is not a ScanBikeInfoData, the method returns before
        // any view model field is set.
        val scanBikeInfoData =
            intent.getSerializableExtra("data") as? ScanBikeInfoData ?: return

        viewModel?.let { viewModel ->
            viewModel.bikeUrl?.set(scanBikeInfoData.bikeUrl)
            viewModel.bikeMode?.set(scanBikeInfoData.model)
            viewModel.bikeName?.set(scanBikeInfoData.prefixName)
            viewModel.frameNum?.set(scanBikeInfoData.chassisNumber)
            viewModel.code16?.set(scanBikeInfoData.code16)
            viewModel.mac?.set(scanBikeInfoData.btMac)
            viewModel.gpsId?.set(scanBikeInfoData.gpsId)
            viewModel.userId?.set(scanBikeInfoData.userId)
            viewModel.type?.set(scanBikeInfoData.type)
            viewModel.isNeedActivate?.set(scanBikeInfoData.activate)
            viewModel.color?.set(scanBikeInfoData.color)
            viewModel.tftbtmac?.set(scanBikeInfoData.tftBtMac)
            viewModel.tftwifimac?.set(scanBikeInfoData.tftWifiMac)
            // A null expiry spec becomes 0, so the activation popup in checkBikeInfo receives the
            // text "0".
            viewModel.bikeExpireSpec?.set((scanBikeInfoData.bikeExpireSpec?: 0).toString())


            binding?.let {
                // Each optional info row is hidden when its value is null or empty; for example,
                // scanned data with no gpsId hides line2 and leaves the others as they are.
                it.line3.line.visibility = if(viewModel.color?.get().isNullOrEmpty()) View.GONE else View.VISIBLE
                it.line1.line.visibility = if(viewModel.mac?.get().isNullOrEmpty()) View.GONE else View.VISIBLE
                it.line2.line.visibility = if(viewModel.gpsId?.get().isNullOrEmpty()) View.GONE else View.VISIBLE
                it.line4.line.visibility =  if(viewModel.tftbtmac?.get().isNullOrEmpty()) View.GONE else View.VISIBLE
                it.line5.line.visibility =  if(viewModel.tftwifimac?.get().isNullOrEmpty()) View.GONE else View.VISIBLE

            }
            // A Bluetooth device is prepared only for a non-empty MAC. A malformed MAC shows an
            // error and returns before bikeDevice is created, and bindBikeType checks the format
            // again and refuses it at bind time.
            if (viewModel.mac?.get().isNullOrEmpty().not()) {
                if (RegexUtils.isBleMac(viewModel.mac?.get().toString()).not()) {
                    PopCenterUtils.showErrorPop(this@BindBikeActivity, "蓝牙编码不符合标准")
                    return
                }
                initBikeDevice()
                bikeDevice?.setMac(viewModel.mac?.get().toString())
                bikeDevice?.userId = viewModel.userId?.get().toString()
                bikeDevice?.isShare = false
            }
        }
    }

    //蓝牙交互事件
    fun initBikeDevice() {
        // An existing device is reused, but its connect listener is replaced on every call, so
        // only the latest set of status handlers is active.
        if (null == bikeDevice) {
            bikeDevice = BtDevice()
        }
        bikeDevice?.bleConnectListener = object : BleConnectListener {
            override fun bleConnect(bleStatusEnum: BleStatusEnum, errInfo: Any?) {
                when (bleStatusEnum) {
                    BleStatusEnum.ON_STAR -> {
                        showLoading("正在绑定车辆,请稍等")
                    }

                    BleStatusEnum.DISCONNECTED -> {
                        closeLoading()
                    }

                    BleStatusEnum.FAIL -> {
                        closeLoading()
                        PopCenterUtils.showToastPop(this@BindBikeActivity, "蓝牙连接失败,请重试")
                    }

                    BleStatusEnum.ON_NOTIFY_FAILURE -> {
                        closeLoading()
                        PopCenterUtils.showToastPop(this@BindBikeActivity, "打开蓝牙通知失败,请重试")
                    }

                    // Of all the connection states, only this one moves the flow forward: the
                    // handshake is queued only after notifications are open, and the other listed
                    // states only close the loading dialog or show an error.
                    BleStatusEnum.ON_NOTIFY_SUCCESS -> {
                        //打开蓝牙通知后操作
                        bikeDevice?.addOrderQueue(BleFunctionEnum.HANDSHAKE_BIND)
                    }
                    else -> {}
                }
            }
        }

    }


    /*--------------蓝牙指令区--------------*/
    //蓝牙握手指令
    private fun handshakeBle() {
        // A successful handshake queues the state query; any other status ends loading with a
        // connection-failure toast, and no further command is queued.
        bikeDevice?.handshakeBind(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                LogUtils.sInstance.logE(TAG, "handshakeBindBle", "data", bleData.toString())
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        bikeDevice?.addOrderQueue(BleFunctionEnum.BIKE_ACC_INFO)
                    }

                    else -> {
                        closeLoading()
                        PopCenterUtils.showToastPop(this@BindBikeActivity, "蓝牙连接失败,请重试")
                    }
                }
            }
        })
    }

    //车辆状态查询指令
    fun bikeAccInfoBle() {
        // Loading is shown here too because bindBikeType can queue this query on an already
        // connected device, where no ON_STAR status has shown it.
        showLoading("正在绑定车辆,请稍等")
        bikeDevice?.queryAccInfo(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                LogUtils.sInstance.logE(TAG, "bikeInfo", "data", bleData.toString())
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // The server bind runs only when the reply's other field is exactly the
                        // Int 1. Any other value, including null or a non-Int, stops the flow and
                        // asks the user to power on the bike and retry.
                        if ((bleData.other as? Int) == 1) {
                            bindBike()
                        } else {
                            closeLoading()
                            PopCenterUtils.showErrorPop(
                                this@BindBikeActivity,
                                "车辆绑定失败，请先启动电源后重新尝试",
                                2000
                            )
                        }
                    }

                    else -> {
                        closeLoading()
                        PopCenterUtils.showErrorPop(this@BindBikeActivity, "蓝牙连接失败,请重试")
                    }
                }
            }
        })
    }

    //蓝牙对应的固件版本号
    private fun otaVersionBle() {
        // Queued by bindBike after a successful server bind for bikes without a tftbtmac; its
        // parsed version is reported to the server as a side request.
        bikeDevice?.getOTAVersionBind(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                LogUtils.sInstance.logE(TAG, "otaVersionBle", "bleData", bleData.toString())
                if (status == BleOrderStatusEnum.SUCCESS) {
                    val version = bleData.other as? String ?: ""
                    LogUtils.sInstance.logE(TAG, "otaVersionBle", "version", version)
                    //版本号以"+"分隔为两段，后一段再以"-"分隔为三段
                    val split = version.split("+")
                    if (split.size == 2) {
                        // The first segment only has to contain a "0" character somewhere, not
                        // equal it; a version without "+", or with a different dash count, skips
                        // the report.
                        if (split[0].contains("0") && split[1].isNotEmpty()) {
                            val split2 = split[1].split("-")
                            if (split2.size == 3) {
                                val versionMCU = split2[1]
                                val miniVersionMCU = split2[2]
                                getBikeOTADetail(versionMCU, miniVersionMCU, bleData.encryptedData)
                            }
                        }
                    }

                }
                // This runs after every reply, successful or not and whether or not the version
                // parsed, so the flow to the success screen is never held up by this command.
                queryBikeCheckCustomerCard()
            }
        })
    }

    /*--------------页面交互事件区--------------*/
    //判断整车编码是否需要激活
    fun checkBikeInfo() {
        // An empty or null code16 stops here with an error, so no bind path runs without it.
        if (!viewModel?.code16?.get().isNullOrEmpty()) {
            // Only an explicit false shows the activation popup; true or null goes straight to
            // bindBikeType. In the popup, only confirming signs the agreement and continues the
            // bind.
            if (viewModel?.isNeedActivate?.get() == false) {
                PopCenterUtils.showBindBikeActivatePop(
                    this@BindBikeActivity,
                    viewModel?.bikeExpireSpec?.get().toString(),
                    object : OnSureListener {
                        override fun onClick() {
                            userSignAgreement(
                                viewModel?.code16?.get(),
                                viewModel?.gpsId?.get()
                            )
                            // userSignAgreement's reply is ignored, so the bind starts without
                            // waiting for the signature.
                            bindBikeType()
                        }
                    })
            } else {
                bindBikeType()
            }
        } else {
            PopCenterUtils.showErrorPop(this@BindBikeActivity, "整车编码为空")
        }
    }


    //区分蓝牙绑定或者网络绑定
    fun bindBikeType() {
        // An empty MAC means a network-only bind. Otherwise the adapter must be on and the MAC
        // well-formed; then a connected device gets the state query queued directly, and an
        // unconnected one goes through the permission check before connecting.
        if (!viewModel?.mac?.get().isNullOrEmpty()) {
            //蓝牙判断
            if (BleManager.getInstance().isBlueEnable.not()) {
                PopCenterUtils.showOpenBlePop(this@BindBikeActivity)
                return
            }
            if (RegexUtils.isBleMac(viewModel?.mac?.get().toString()).not()) {
                PopCenterUtils.showErrorPop(this@BindBikeActivity, "蓝牙编码不符合标准")
                return
            }

            if (null != bikeDevice && bikeDevice!!.isConnected()) {
                //已经连接上
                bikeDevice?.addOrderQueue(BleFunctionEnum.BIKE_ACC_INFO)
            } else {
                //没有连接
                requestBlePermission()
            }
        } else {
            bindBike()
        }
    }


    //绑定车辆
    fun bindBike() {
        // Called either directly for network-only bikes or from the Bluetooth state query once the
        // bike reports 1.
        showLoading("正在绑定车辆,请稍等")
        UserBikeModel.getInstance().bindBike(viewModel?.code16?.get().toString(), object :
            BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                //保存车辆信息
                BikeDatastore.clearBikeData()
                BikeDatastore.bikeCode16 = viewModel?.code16?.get()
                BikeDatastore.bikeMode = viewModel?.bikeMode?.get()
                // The success is reported before any follow-up; the report's reply is ignored.
                bindBikeBrush(1, "成功")
                if (!viewModel?.mac?.get().isNullOrEmpty()) {
                    // Bluetooth bikes without a tftbtmac query the firmware version first, and
                    // that handler ends in queryBikeCheckCustomerCard; all other bikes go there
                    // directly.
                    if (viewModel?.tftbtmac?.get().isNullOrEmpty()) {
                        //OTA版本号查询
                        bikeDevice?.addOrderQueue(BleFunctionEnum.OTA_VERSION_BIND)
                    } else {
                        queryBikeCheckCustomerCard()
                    }
                } else {
                    queryBikeCheckCustomerCard()
                }
            }

            override fun onResponseError(e: MyResultException?) {
                super.onResponseError(e)
                // The reported reason prefers info, then error, then an empty string; for example,
                // with info null and error "timeout" the failure is reported as "timeout".
                val errorMsg =
                    if (!e?.info.isNullOrEmpty()) {
                        e?.info.toString()
                    } else {
                        if (!e?.error.isNullOrEmpty()) {
                            e?.error.toString()
                        } else {
                            ""
                        }
                    }
                bindBikeBrush(0, errorMsg)
            }

            override fun onFalse(e: MyResultException?) {
                super.onFalse(e)
                // Only this failure callback closes the loading dialog here.
                closeLoading()
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    //车辆绑定后查看定制信息
    fun queryBikeCheckCustomerCard() {
        UserBikeNewModel.sInstance.queryBikeCheckCustomerCardV2(object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                result?.let {
                    (it.data as? CustomerCardDataV2)?.let {
                        // A null status counts as 0 and falls to the default branch, which opens
                        // BikeBindSuccessActivity with no card. Status 2 opens the no-card screen,
                        // and status 1 first fetches the user's cards.
                        when (it.status ?: 0) {
                            2 -> {
                                jumpActivityAndFinish(
                                    Intent(
                                        this@BindBikeActivity,
                                        BikeBindSuccessNoCustomCardActivity::class.java
                                    )
                                )
                            }

                            1 -> {
                                showLoading()
                                UserBikeNewModel.sInstance
                                    .getBikeUserCustomerCard(object : BaseObserver<Any>() {
                                        override fun onSuccess(result: HttpResult<Any>?) {
                                            val intent = Intent(
                                                this@BindBikeActivity,
                                                BikeBindSuccessActivity::class.java
                                            )
                                            (result?.data as? List<*>)?.let {
                                                // Only the first card is passed on; an empty list or
                                                // a non-list reply opens the screen without a
                                                // card_detail extra.
                                                if (it.isNotEmpty()) {
                                                    intent.putExtra(
                                                        "card_detail",
                                                        it[0] as Serializable
                                                    )
                                                }
                                            }
                                            jumpActivityAndFinish(intent)
                                        }

                                        override fun onFalse(e: MyResultException?) {
                                            super.onFalse(e)
                                            val intent = Intent(
                                                this@BindBikeActivity,
                                                BikeBindSuccessActivity::class.java
                                            )
                                            // A failed card fetch still opens the success screen,
                                            // just without card details, so the bind never ends on
                                            // this page.
                                            jumpActivityAndFinish(intent)
                                        }

                                        override fun onFinish() {
                                            closeLoading()
                                        }
                                    })
                            }

                            else -> {
                                jumpActivityAndFinish(
                                    Intent(
                                        this@BindBikeActivity,
                                        BikeBindSuccessActivity::class.java
                                    )
                                )
                            }
                        }
                    }
                }
            }

            override fun onFinish() {
                // Loading is closed on finish, whatever the status branch, including when the
                // reply carries no CustomerCardDataV2 and no screen is opened.
                closeLoading()
            }
        })
    }

    //页面跳转传参串联
    fun jumpActivityAndFinish(intent: Intent) {
        // Every success screen gets the bike image url and a show_nickname flag of true, whichever
        // branch built the intent.
        intent.putExtra("url", viewModel?.bikeUrl?.get())
        intent.putExtra("show_nickname", true)
        ActivityUtils.startActivity(intent)
        // The Bluetooth link is dropped before this screen closes, since the bind flow has ended;
        // onDestroy disconnects again in any case.
        bikeDevice?.let {
            if (it.isConnected()) {
                it.disConnect()
            }
        }
        // Posts 30002, then 10002, whose payload is "success" only when the bike has a MAC and
        // empty otherwise; how they are handled is up to their receivers.
        EventBus.getDefault().post(EventBusMsg(30002))
        EventBus.getDefault().post(
            EventBusMsg(
                10002,
                if (!viewModel?.mac?.get().isNullOrEmpty()) "success" else ""
            )
        )
        finish()
    }

    /**
     * 打樁統計
     * @param status 1成功 0失敗
     * @param message 失敗原因
     */
    fun bindBikeBrush(status: Int, message: String) {
        //整車編碼為空 return
        if (viewModel?.code16?.get()?.isEmpty() == true) return
        //無效類型 return
        if (viewModel?.type?.get() == -1) return
        // Types 0, 1 and 2 map to scan, nearby Bluetooth search and frame number; type -1 has
        // already returned, and any other type reports an empty mode.
        val queryMode =
            when (viewModel?.type?.get()) {
                0 -> "扫码"
                1 -> "蓝牙搜附近"
                2 -> "车架号"
                else -> ""
            }
        // The report's reply is ignored, so a failed report has no effect on the bind flow.
        UserBikeModel.getInstance().bindBikeBrush(
            viewModel?.code16?.get().toString(),
            queryMode,
            status,
            message,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                }
            })
    }

    private fun getBikeOTADetail(version: String?, miniVersion: String?, encrypted: String?) {
        // The firmware details are requested only when code16 is set, and the reply is ignored.
        if (!viewModel?.code16?.get().isNullOrEmpty()) {
            UserBikeModel.getInstance()
                .getUserBikeOTAInfo(
                    viewModel?.code16?.get(),
                    version,
                    miniVersion,
                    encrypted,
                    object : BaseObserver<Any>() {
                        override fun onSuccess(response: HttpResult<Any>?) {
                        }
                    })
        }
    }

    //静默签字
    fun userSignAgreement(code16: String?, gpsId: String?) {
        UserBikeNewModel.sInstance
            .userSignAgreement(code16.toString(), gpsId.toString(), object : BaseObserver<Any>() {
                override fun onSuccess(response: HttpResult<Any>?) {
                }
            })
    }

    /*--------------工具代碼區--------------*/
    //蓝牙权限请求
    private fun requestBlePermission() {
        // If permissions are already held, the device connects at once. Otherwise the explanation
        // popup is shown and the system request is launched; requestBlePermissionLauncher's
        // callback closes the popup and connects if everything was granted.
        if (LyvaPermissionsUtils.isHasBlePermission()) {
            //已经获取所有权限 开始连接蓝牙
            bikeDevice?.connectBle()
        } else {
            PermissionDescPopUtils.sInstance.showBlePermissionDescPop(this)
            //请求权限
            requestBlePermissionLauncher.launch(LyvaPermissionsUtils.getBlePermission())
        }
    }

    /*--------------虚函数区--------------*/
    override fun getInitViewModel(): BindBikeViewModel {
        return BindBikeViewModel(this)
    }

    override fun getInitViewModelId(): Int {
        return 15
    }

    override fun getLayoutRes() =
        R.layout.activity_bind_bike

    override fun onDestroy() {
        super.onDestroy()
        // The device is disconnected on destroy, so a connection opened here does not outlive the
        // screen, even when the user leaves before the bind finishes.
        bikeDevice?.disConnect()
    }

    override fun onMessageEvent(messageEvent: EventBusMsg?) {
        // Event types 1001, 1002 and 1076 run the handshake, state-query and firmware-version
        // commands; any other type, or a null message, is ignored.
        when (messageEvent?.eventBusType) {
            1001 -> {
                handshakeBle()
            }

            1002 -> {
                bikeAccInfoBle()
            }

            1076 -> {
                otaVersionBle()
            }
        }
    }
}
