/*
 * Scans a QR code with the HMS camera view, or decodes one from an album photo, looks the device
 * up on the server and then binds it according to the choice made in the device-info pop-up. After
 * the camera permission check, initScanView attaches the camera view and sends each decoded value
 * to queryDeviceInfo. Scanning is paused while a pop-up, album pick or request is pending and
 * resumed on the retry and failure paths; onResume also resumes it unless isQuerying or
 * scanHintShowing is set. Tyre-pressure sensors add a Bluetooth step: an order is queued on the
 * bike, and EventBus types 1079 and 1080 continue the front or rear binding, which ends in
 * bindDevice.
 */
package com.dalvero.custom.newversion.ui.activity.device

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.jiuchang.jcqxsdk.R
import com.luck.picture.lib.entity.LocalMedia
import com.dalvero.custom.databinding.ActivityHmsScanDeviceBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.PermissionConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData
import com.dalvero.custom.newversion.domain.data.device.DeviceInfoData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.interfaces.common.AlbumListener
import com.dalvero.custom.newversion.ui.activity.bike.BikeBindBeiDouActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeFrameNumBeidouActivity
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyImageUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.DeviceModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * HMS 扫码绑定智能设备
 */
class HmsScanBindDeviceActivity : BaseBindingActivity<ActivityHmsScanDeviceBinding>() {

    /**
     * Camera scan view, built and given the saved state in initView; it only appears on screen
     * once initScanView adds it to clRim, and the lifecycle callbacks below are forwarded to it.
     */
    private var remoteView: RemoteView? = null
    /**
     * Replaced in initView by the launching intent's "equipmentName" extra, which may be null; it
     * picks the hint image and the tyre-pressure branches, and is passed to both server calls and
     * to DeviceNumActivity and DeviceBindSelectBikeActivity.
     */
    private var equipmentName: String? = ""
    /**
     * Hex form of a scanned tyre sensor id, set in queryDeviceInfo's "0" branch and read by the
     * front and rear Bluetooth binding; reset to empty once that binding reports a status.
     */
    private var macHex = ""
    /**
     * Scanned equipment id kept across the Bluetooth step, so bindDevice can be called with it
     * after the sensor binding succeeds; cleared together with macHex.
     */
    private var globalEquipmentId = ""
    /**
     * True while a device query is in flight, so onResume does not restart scanning meanwhile.
     */
    private var isQuerying = false
    /**
     * True while the scan hint pop-up from initScanView is open, so onResume does not resume
     * scanning before the user closes it.
     */
    private var scanHintShowing = false

    /**
     * Steps run in order: EventBus registration (needed for onMessageEvent), toolbar, the
     * RemoteView limited to QR codes, and last the permission check, which decides whether
     * initScanView runs now or later.
     */
    override fun initView(saveInstanceState: Bundle?) {
        registerEventBus()

        // Equipment name to bind (i.e tyre pressure ext front, rear )
        equipmentName = intent.getStringExtra("equipmentName")

        binding?.apply {
            StatusBarUtils.defaultStatus(this@HmsScanBindDeviceActivity, toolbar.root)
            toolbar.tvTitle.setTextColor(ColorUtils.getColor(R.color.white))
            toolbar.ivBack.setImageResource(R.mipmap.icon_toolbar_back_write)
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvHint.setTextColor(ColorUtils.getColor(R.color.white))
            toolbar.tvTitle.text = "绑定智能周边"
            toolbar.tvHint.text = "手动输入"
            toolbar.ivIcon.setImageResource(R.mipmap.icon_manual_input)
            toolbar.tvHint.setOnClickListener {
                // The manual-input text and its icon both open DeviceNumActivity with the same
                // equipmentName, so typed ids are handled on that screen and not by
                // queryDeviceInfo here.
                val intent = Intent(this@HmsScanBindDeviceActivity, DeviceNumActivity::class.java)
                intent.putExtra("equipmentName", equipmentName)
                ActivityUtils.startActivity(intent)
            }
            toolbar.ivIcon.setOnClickListener {
                val intent = Intent(this@HmsScanBindDeviceActivity, DeviceNumActivity::class.java)
                intent.putExtra("equipmentName", equipmentName)
                ActivityUtils.startActivity(intent)
            }

            // Use HMS API
            val view: RemoteView = RemoteView.Builder().setContext(this@HmsScanBindDeviceActivity)
                .setFormat(HmsScanBase.QRCODE_SCAN_TYPE).build()

            remoteView = view
            // The view gets onCreate here, before the onStart and onResume calls that this
            // activity forwards to it.
            view.onCreate(saveInstanceState)

            // Without camera permission this only shows a request pop-up; the scan view is then
            // added from the permission callback.
            isHasCameraPermission()
        }
    }

    /**
     * Start binding
     */
    private fun initScanView() {
        // The camera view fills clRim; this method is reached only with camera permission present,
        // either directly from isHasCameraPermission or from the permission result.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        binding?.apply {
            clRim.addView(remoteView, params)

            // Manual control flash
            ivFlashlight.setOnClickListener {
                // Both branches toggle the light; the icon's selected state becomes the opposite
                // of the light state read before the toggle, e.g. light off, switchLight, selected
                // true.
                if (remoteView!!.lightStatus) {
                    remoteView!!.switchLight()
                    ivFlashlight.isSelected = false
                } else {
                    remoteView!!.switchLight()
                    ivFlashlight.isSelected = true
                }
            }

            // Check the current flash status and set it initially
            ivFlashlight.isSelected = remoteView!!.lightStatus

            // Open the camera to pick up photos
            ivPhoto.setOnClickListener {
                requestAlbumPermission()
            }

            // Obtain the return value detection of camera output
            remoteView?.setOnResultCallback { result: Array<HmsScan?> ->

                if (result.isEmpty()) {
                    // An empty result array is ignored and continuous scanning keeps running.
                    return@setOnResultCallback
                }

                // Suspend scanning
                remoteView?.pauseContinuouslyScan()

                // Scanning was paused just above, so no second result arrives while this one is
                // queried; only the first entry is used, and the retry and failure paths in
                // queryDeviceInfo resume scanning.
                val resultText = result[0]!!.originalValue
                queryDeviceInfo(resultText)
            }

            // Binding device picture quality
            val deviceImage = when (equipmentName) {
                "bikeSocExt" -> {
                    // Names not listed fall through to -1, which is passed to the hint pop-up as
                    // the image; front and rear tyre sensors share one image.
                    R.mipmap.icon_device_integral_instrument
                }

                "bikeSoeExt" -> {
                    R.mipmap.icon_device_one_instrument
                }

                "bikeTirePressureExtFront" -> {
                    R.mipmap.icon_device_tire
                }

                "bikeTirePressureExtRear" -> {
                    R.mipmap.icon_device_tire
                }

                "bikeGpsExt" -> {
                    R.mipmap.icon_device_gps
                }

                else -> {
                    -1
                }
            }

            // Suspend scanning
            remoteView?.pauseContinuouslyScan()
            // The pause and the flag come before the hint is shown, so neither the result callback
            // nor onResume starts scanning until the pop-up's close callback clears the flag and
            // resumes it.
            scanHintShowing = true

            PopCenterUtils.showScanCodeHintPop(
                this@HmsScanBindDeviceActivity,
                "请扫描周边设备上的二维码",
                deviceImage
            ) {
                // Resume scan
                scanHintShowing = false
                remoteView?.resumeContinuouslyScan()
            }
        }
    }

    /**
     * Is there a camera permission?
     */
    private fun isHasCameraPermission() {
        // With permission already granted it falls through to initScanView; otherwise the
        // rationale pop-up appears and only its confirm button goes on to the system request.
        if (!LyvaPermissionsUtils.isHasCameraPermission()) {
            PopCenterUtils.showRequestPermissionPop(
                this,
                PermissionConstant.PERMISSION_CAMERA_TITLE,
                "同意授权访问相机，才能继续使用拍照或者扫码功能。",
                object : OnSureListener {
                    override fun onClick() {
                        requestCameraPermission()
                    }
                },
                null
            )
            return
        }

        initScanView()
    }

    /**
     * Apply for camera permission
     */
    private fun requestCameraPermission() {
        // The description pop-up is shown alongside the system dialog and closed in the launcher's
        // callback.
        PermissionDescPopUtils.sInstance.showCameraPermissionDescPop(this)
        requestCameraPermissionLauncher.launch(LyvaPermissionsUtils.getCameraPermission())
    }

    /**
     * Camera Permission Callback
     */
    private val requestCameraPermissionLauncher =
        this.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            // initScanView runs only when at least one permission came back and every one was
            // granted; on denial nothing happens and the camera view is never attached.
            if (permissions.isNotEmpty() && permissions.values.all { it }) {
                initScanView()
            }
        }

    /**
     * Scanning is paused first so the live camera reports no code while the picker or permission
     * dialog is open; the album permission callback calls this method again after a grant.
     */
    private fun requestAlbumPermission() {
        // Suspend scanning
        remoteView?.pauseContinuouslyScan()

        if (!LyvaPermissionsUtils.isHasAlbumPermission()) {
            PermissionDescPopUtils.sInstance.showAlbumPermissionDescPop(this)
            // Returns after launching; a full grant re-enters this method, which then opens the
            // picker.
            requestAlbumPermissionLauncher.launch(LyvaPermissionsUtils.getAlbumPermission())
            return
        }

        LyvaPermissionsUtils.openPhoto(this, object : AlbumListener {
            override fun onSelectAlbum(result: ArrayList<LocalMedia>) {

                // An empty selection, a missing path and an unreadable file each show an error and
                // return without resuming scanning here.
                if (result.isEmpty()) {
                    PopCenterUtils.showErrorPop(this@HmsScanBindDeviceActivity, "请选择图片")
                    return
                }
                val localMedia = result[0]
                if (localMedia.availablePath.isNullOrEmpty()) {
                    PopCenterUtils.showErrorPop(this@HmsScanBindDeviceActivity, "识别二维码失败")
                    return
                }
                val bitmap = MyImageUtils.getBitmap(localMedia.availablePath)
                if (bitmap == null) {
                    PopCenterUtils.showErrorPop(this@HmsScanBindDeviceActivity, "识别二维码失败")
                    return
                }
                val options = HmsScanAnalyzerOptions.Creator()
                    .setPhotoMode(true)
                    .create()

                // Parse bitmap
                val bitmaps = ScanUtil.decodeWithBitmap(
                    this@HmsScanBindDeviceActivity,
                    bitmap,
                    options
                )

                // Identify albums and continue scanning
                if (bitmaps.isNullOrEmpty() || bitmaps[0] == null || TextUtils.isEmpty(bitmaps[0]?.originalValue)) {
                    // A failed decode (null or empty array, null first entry or empty text)
                    // resumes camera scanning before the error pop-up; a success passes the first
                    // entry's text on just like a camera result.
                    remoteView?.resumeContinuouslyScan()

                    PopCenterUtils.showErrorPop(this@HmsScanBindDeviceActivity, "识别二维码失败")
                } else {
                    val resultText = bitmaps[0]!!.originalValue
                    queryDeviceInfo(resultText)
                }
            }
        })
    }

    /**
     * Album Permissions Callback
     */
    private val requestAlbumPermissionLauncher =
        this.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            // On a full grant this calls requestAlbumPermission again, which now opens the picker.
            if (permissions.isNotEmpty() && permissions.values.all { it }) {
                requestAlbumPermission()
            }
        }

    /**
     * Querying Device Information
     */
    private fun queryDeviceInfo(equipmentId: String) {
        // isQuerying is set before the request and cleared only in onFinish, so onResume leaves
        // scanning paused while the request is pending.
        isQuerying = true
        showLoading("正在获取周边信息，请稍后...")
        DeviceModel.getInstance().bindDeviceInfo(equipmentId, equipmentName, object : BaseObserver<DeviceInfoData>() {
            override fun onSuccess(result: HttpResult<DeviceInfoData>?) {
                // deviceInfoData is null when the result or its data is null and is passed on
                // unchanged. The pop-up reports the user's choice as a string: "0" binds here,
                // "1", "2" and "3" open other screens, "-1" rescans, and any other value leaves
                // scanning paused.
                val deviceInfoData = result?.data

                // Successfully obtained device information
                PopCenterUtils.showDeviceInfoPop(
                    this@HmsScanBindDeviceActivity,
                    deviceInfoData
                ) { reasonValue ->

                    when (reasonValue) {
                        "0" -> {
                            // A tyre sensor is not bound on the server yet: its decimal id is
                            // converted to a hex MAC, both forms are kept in fields, and a front
                            // tyre-pressure order is queued on the bike; the binding continues in
                            // bindFrontTirePressure, which onMessageEvent calls on type 1079.
                            if (equipmentName == "bikeTirePressureExtFront") {
                                macHex = ParseUtils.decMacToHex(equipmentId)
                                globalEquipmentId = equipmentId
                                // An empty conversion result counts as a malformed Bluetooth id:
                                // error shown, scanning resumed, nothing queued.
                                if (macHex.isEmpty()) {
                                    PopCenterUtils.showErrorPop(
                                        this@HmsScanBindDeviceActivity,
                                        "蓝牙格式不正确"
                                    )
                                    remoteView?.resumeContinuouslyScan()
                                    return@showDeviceInfoPop
                                }
                                val bikeDevice = BleDeviceConstant.bikeDevice
                                // No connected bike also aborts with scanning resumed.
                                if (bikeDevice == null) {
                                    PopCenterUtils.showErrorPop(
                                        this@HmsScanBindDeviceActivity,
                                        "蓝牙未连接"
                                    )
                                    remoteView?.resumeContinuouslyScan()
                                    return@showDeviceInfoPop
                                }
                                bikeDevice?.addOrderQueue(BleFunctionEnum.TIRE_PRESSURE_FRONT)
                            } else if (equipmentName == "bikeTirePressureExtRear") {
                                // Same steps for the rear sensor, queuing TIRE_PRESSURE_REAR; its
                                // binding continues in bindRearTirePressure on event type 1080.
                                macHex = ParseUtils.decMacToHex(equipmentId)
                                globalEquipmentId = equipmentId
                                if (macHex.isEmpty()) {
                                    PopCenterUtils.showErrorPop(
                                        this@HmsScanBindDeviceActivity,
                                        "蓝牙格式不正确"
                                    )
                                    remoteView?.resumeContinuouslyScan()
                                    return@showDeviceInfoPop
                                }
                                val bikeDevice = BleDeviceConstant.bikeDevice
                                if (bikeDevice == null) {
                                    PopCenterUtils.showErrorPop(
                                        this@HmsScanBindDeviceActivity,
                                        "蓝牙未连接"
                                    )
                                    remoteView?.resumeContinuouslyScan()
                                    return@showDeviceInfoPop
                                }
                                bikeDevice?.addOrderQueue(BleFunctionEnum.TIRE_PRESSURE_REAR)
                            } else {
                                // Any other equipment name is bound on the server directly.
                                bindDevice(equipmentId)
                            }
                        }

                        "1" -> {
                            // Choice "1" passes the equipment name, id and device info to
                            // DeviceBindSelectBikeActivity.
                            val intent = Intent(
                                this@HmsScanBindDeviceActivity,
                                DeviceBindSelectBikeActivity::class.java
                            )
                            intent.putExtra("equipmentName", equipmentName)
                            intent.putExtra("equipmentId", equipmentId)
                            intent.putExtra("deviceInfoData", deviceInfoData)
                            ActivityUtils.startActivity(intent)
                        }

                        "2" -> {
                            // Choice "2" passes only the device info on.
                            val intent = Intent(
                                this@HmsScanBindDeviceActivity,
                                BikeFrameNumBeidouActivity::class.java
                            )
                            intent.putExtra("deviceInfoData", deviceInfoData)
                            ActivityUtils.startActivity(intent)
                        }

                        "3" -> {
                            val intent = Intent(
                                this@HmsScanBindDeviceActivity,
                                BikeBindBeiDouActivity::class.java
                            )
                            // Choice "3" rebuilds the current bike from BikeDatastore: gpsId is
                            // left null, smart is fixed to 1, and nonfc is the negation of
                            // bikeNfc, e.g. bikeNfc true gives nonfc false.
                            val bikeData = ScanBikeInfoData(
                                code16 = BikeDatastore.bikeCode16,
                                chassisNumber = BikeDatastore.bikeFrame,
                                gpsId = null,
                                btMac = BikeDatastore.bikeMac,
                                bikeUrl = BikeDatastore.bikeUrl,
                                smart = 1,
                                model = BikeDatastore.bikeMode,
                                nonfc = !BikeDatastore.bikeNfc
                            )
                            intent.putExtra("BikeData", bikeData)
                            intent.putExtra("deviceInfoData", deviceInfoData)
                            intent.putExtra("brand", "绿源")
                            intent.putExtra("smart", true)
                            ActivityUtils.startActivity(intent)
                        }

                        // -1 是重扫
                        "-1" -> {
                            remoteView?.resumeContinuouslyScan()
                        }
                    }
                }
            }

            // Clears isQuerying and closes the loading pop-up, after which onResume may resume
            // scanning again.
            override fun onFinish() {
                super.onFinish()

                // Close loading pop-up window
                isQuerying = false
                closeLoading()
            }

            override fun onResponseError(e: MyResultException?) {
                super.onResponseError(e)
                PopCenterUtils.showErrorPop(this@HmsScanBindDeviceActivity, e?.info.toString())
                // On a response error scanning resumes 1000 ms later on lifecycleScope, so the
                // pending resume is dropped if the activity is destroyed first.
                lifecycleScope.launch {
                    delay(1000)
                    remoteView?.resumeContinuouslyScan()
                }
            }
        })
    }

    /**
     * Binding device
     */
    fun bindDevice(equipmentId: String) {
        // The flag is true only when the stored bike has a non-empty code16, e.g. null or "" gives
        // false; the flag and the current code16 are both sent with the id and equipmentName.
        val isCarHasSmartEquipment = BikeDatastore.bikeCode16.isNullOrEmpty().not()
        showLoading("正在绑定智能设备")
        DeviceModel.getInstance().bindDevice(
            equipmentId, equipmentName, isCarHasSmartEquipment, BikeDatastore.bikeCode16, object : BaseObserver<String>() {
                // On success the returned data replaces the stored code16 (null if the response
                // carries none), four EventBus messages are posted and the activity closes.
                override fun onSuccess(result: HttpResult<String>?) {
                    // Successful binding
                    PopCenterUtils.showSuccessPop(this@HmsScanBindDeviceActivity, "绑定成功")

                    // Update BikeCode16
                    BikeDatastore.bikeCode16 = result?.data

                    // Refresh equipment and vehicle lists, update maps, etc.
                    EventBus.getDefault().post(EventBusMsg(10003))
                    EventBus.getDefault().post(EventBusMsg(10002))
                    EventBus.getDefault().post(EventBusMsg(10010))
                    EventBus.getDefault().post(EventBusMsg(100035))
                    finish()
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }

                // Only resumes scanning and does not call super, so no error pop-up is shown on
                // this path.
                override fun onFalse(e: MyResultException?) {
                    // Recovery scanning
                    remoteView?.resumeContinuouslyScan()
                }

                // A response error shows a fixed failure message and resumes scanning at once,
                // unlike the delayed resume in queryDeviceInfo.
                override fun onResponseError(e: MyResultException?) {
                    super.onResponseError(e)
                    PopCenterUtils.showErrorPop(this@HmsScanBindDeviceActivity, "绑定失败")
                    remoteView?.resumeContinuouslyScan()
                }
            }
        )
    }

    /**
     * Front tire pressure binding
     */
    private fun bindFrontTirePressure() {
        // Sends macHex to the bike's front-sensor binding; with no bike connected nothing is sent
        // and both fields keep their values. Only SUCCESS leads to the server bind; any other
        // status shows an error and resumes scanning.
        val bikeDevice = BleDeviceConstant.bikeDevice
        bikeDevice?.bindFrontTirePressure(macHex, object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // bindDevice receives the id string before the fields are cleared below,
                        // so clearing them does not affect this call.
                        bindDevice(globalEquipmentId)
                    }

                    else -> {
                        PopCenterUtils.showErrorPop(
                            this@HmsScanBindDeviceActivity,
                            "前轮胎压蓝牙绑定失败"
                        )
                        // 重连扫码
                        remoteView?.resumeContinuouslyScan()
                    }
                }

                // Cleared after every reported status, so a later 1079 or 1080 event finds them
                // empty.
                macHex = ""
                globalEquipmentId = ""
            }
        })
    }

    /**
     * Rear tire pressure binding
     */
    private fun bindRearTirePressure() {
        // Same as the front binding, using the rear-sensor command and its own error text.
        val bikeDevice = BleDeviceConstant.bikeDevice
        bikeDevice?.bindRearTirePressure(macHex, object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        bindDevice(globalEquipmentId)
                    }

                    else -> {
                        PopCenterUtils.showErrorPop(
                            this@HmsScanBindDeviceActivity,
                            "后轮胎压蓝牙绑定失败"
                        )
                        // 重连扫码
                        remoteView?.resumeContinuouslyScan()
                    }
                }
                macHex = ""
                globalEquipmentId = ""
            }
        })
    }

    /**
     * 继承事件
     * @param msgEvent EventBusMsg?
     */
    override fun onMessageEvent(msgEvent: EventBusMsg?) {
        // A null message or any other type is ignored; 1079 and 1080 continue the tyre-sensor
        // flows that queryDeviceInfo prepared by filling macHex and globalEquipmentId.
        when (msgEvent?.eventBusType) {
            30003 -> {
                // Page Closing
                finish()
            }

            1079 -> {
                bindFrontTirePressure()
            }

            1080 -> {
                bindRearTirePressure()
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_hms_scan_device

    /*
     * Forward the activity lifecycle to remoteView so the camera follows it.
     * */
    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Resumes scanning whenever the activity returns to the foreground and no device query is
        // running and the scan hint is closed, including after the album picker or manual input.
        remoteView?.onResume()

        // Resume scan
        if (!isQuerying && !scanHintShowing) {
            remoteView?.resumeContinuouslyScan()
        }
    }

    override fun onPause() {
        super.onPause()
        // Unlike the other callbacks this one dereferences remoteView with !!, so it relies on
        // initView having assigned it.
        remoteView!!.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        remoteView?.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }
}
