/*
 * Scans a QR code, either live through an HMS RemoteView camera view or decoded from an album
 * picture, and checks the text against the module currently stored in BikeDatastore. If the check
 * passes, it opens BikeChangeDeviceActivity with the parsed values. initView reads the extras,
 * builds the RemoteView and checks the camera permission; once that permission is granted,
 * initScanView attaches the view and routes each result into jumpChangeDevice. Scanning is paused
 * whenever a result or a picker flow starts. Each rejection resumes it, usually after a one-second
 * delay, while a successful navigation leaves it paused until onResume. The lifecycle overrides
 * forward every Activity callback to the RemoteView.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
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
import com.jiuchang.jcqxsdk.R
import com.luck.picture.lib.entity.LocalMedia
import com.dalvero.custom.databinding.ActivityHmsScanChangeDeviceBinding
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.PermissionConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.interfaces.common.AlbumListener
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyImageUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Description: 扫码更换模块 ---> 自定义相机实现
 */
class HmsScanChangeDeviceActivity : BaseBindingActivity<ActivityHmsScanChangeDeviceBinding>() {

    /**
     * Null until initView builds it. The lifecycle forwards and most uses are safe calls, so they
     * do nothing while it is null.
     */
    var remoteView: RemoteView? = null
    /**
     * Chooses both the toolbar title and the validation branch in jumpChangeDevice: 0, 1, 2, or 3
     * and 4 together. Any other value gives an empty title and a scan that leads nowhere.
     */
    var type: Int? = 0
    /**
     * Compared with the raw scanned text in the type 0 and type 3/4 branches, and forwarded only
     * by type 3/4.
     */
    var bikeFrame: String?=null
    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra yields 0, which selects the Bluetooth branch.
        type=intent.getIntExtra("type",0)
        bikeFrame=intent.getStringExtra("bikeFrame")
        // Needed for onMessageEvent to receive the close event.
        registerEventBus()
        binding?.run {
            StatusBarUtils.defaultStatus(this@HmsScanChangeDeviceActivity, toolbar.root)

            toolbar.tvTitle.setTextColor(ColorUtils.getColor(R.color.white))
            toolbar.ivBack.setImageResource(com.dalvero.custom.R.drawable.hms_scan_change_device_activity_drawable)
            toolbar.ivBack.setOnClickListener {
                finish()
            }

            // Each known type maps to its own title; an unknown type leaves the title blank.
            toolbar.tvTitle.text=  when(type){
                0->"更换蓝牙模块"
                1->"更换GPS模块"
                2->"更换仪表模块"
                3,4->"更换胎压模块"
                else->""
            }

            // 构造RemoteView（只扫二维码）
            remoteView = RemoteView.Builder().setContext(this@HmsScanChangeDeviceActivity).setFormat(HmsScan.QRCODE_SCAN_TYPE).build()
            // onCreate runs here, before the permission check, so the lifecycle forwards below act
            // on a created view even while it is not yet attached.
            remoteView?.onCreate(savedInstanceState)

            //判断权限
            isHasCameraPermission()
        }

    }

    /**
     * Runs only after the camera permission is confirmed, either directly from
     * isHasCameraPermission or from the camera launcher callback.
     */
    private fun initScanView() {
        // 将布局添加到容器
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding?.run {
            clRim.addView(remoteView, params)
            // 切换手电筒
            ivFlashlight.setOnClickListener {
                // switchLight toggles the torch, and the icon's selected state is set to the new
                // state: if the light was on, the icon becomes unselected.
                if (remoteView!!.lightStatus) {
                    remoteView!!.switchLight()
                    ivFlashlight.isSelected = false
                } else {
                    remoteView!!.switchLight()
                    ivFlashlight.isSelected = true
                }
            }
            // Syncs the icon with the torch state when the view is first attached.
            ivFlashlight.isSelected = remoteView!!.lightStatus
            ivPhoto.setOnClickListener {
                requestAlbumPermission()
            }

            // 自定义相机加载扫码结果回调
            remoteView?.run {
                // An empty result array is ignored and live scanning continues. Otherwise scanning
                // is paused before the first hit is handled, so further frames do not call
                // jumpChangeDevice while it validates or navigates.
                setOnResultCallback { result: Array<HmsScan?> ->
                    if (result.isEmpty()) {
                        return@setOnResultCallback
                    }
                    remoteView?.pauseContinuouslyScan()
                    jumpChangeDevice(result[0]!!.originalValue)
                }
            }
        }
    }

    /**
     * 判断相机权限是否打开
     */
    private fun isHasCameraPermission(){
        // Without the permission, an explanatory pop is shown, and only its confirm button starts
        // the system request. With the permission, the scan view is set up at once.
        if (!LyvaPermissionsUtils.isHasCameraPermission()){
            PopCenterUtils.showRequestPermissionPop(this@HmsScanChangeDeviceActivity,
                PermissionConstant.PERMISSION_CAMERA_TITLE,
                "同意授权访问相机，才能继续使用拍照或者扫码功能。",object : OnSureListener {
                    override fun onClick() {
                        requestCameraPermission()
                    }
                },null)

        }else{
            initScanView()
        }
    }

    /**
     * Registered in a property initializer, so registration happens while the Activity is
     * constructed, before it is started, as the Activity Result API requires.
     */
    val requestCameraPermissionLauncher =
        registerForActivityResult<Array<String>, Map<String, Boolean>>(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            // The description pop is dismissed on every outcome. An empty map, such as a cancelled
            // request, leads to nothing else.
            if (result.entries.isNotEmpty()) {
                // True when at least one permission was denied. For example, {CAMERA=true} gives
                // false, so the scan view is set up; any false entry leaves the screen without a
                // camera view.
                var isAllNotAgree = result.entries.any { !it.value }
                if (!isAllNotAgree) {
                    //权限打开
                    initScanView()
                }
            }
        }

    //权限请求
    private fun requestCameraPermission() {
        // The description pop appears above the system dialog and is dismissed in the launcher
        // callback.
        PermissionDescPopUtils.sInstance.showCameraPermissionDescPop(this@HmsScanChangeDeviceActivity)
        requestCameraPermissionLauncher.launch(LyvaPermissionsUtils.getCameraPermission())
    }

    /**
     * If every permission is granted, requestAlbumPermission is called again; its check now passes
     * and the picker opens.
     */
    val requestAlbumPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()

    ) {
        PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
        if (it.entries.isNotEmpty()) {
            var isAllNotAgree = it.entries.any { !it.value }
            if (!isAllNotAgree) {
                //有相册权限
                requestAlbumPermission()
            } else {
                // Scanning was paused in requestAlbumPermission, so a denial resumes it here. An
                // empty result map leaves it paused.
                remoteView?.resumeContinuouslyScan()
            }
        }
    }
    //获取相册权限
    private fun requestAlbumPermission(){
        // 暂停连续扫码
        remoteView?.pauseContinuouslyScan()
        // Scanning is paused first so the camera delivers no results while the permission dialog
        // or picker is open.
        if (!LyvaPermissionsUtils.isHasAlbumPermission()){
            PermissionDescPopUtils.sInstance.showAlbumPermissionDescPop(this@HmsScanChangeDeviceActivity)
            requestAlbumPermissionLauncher.launch(LyvaPermissionsUtils.getAlbumPermission())
        }else{
            // 打开相册选取图片
            LyvaPermissionsUtils.openPhoto(this@HmsScanChangeDeviceActivity,object : AlbumListener {
                // The early returns below show an error without resuming scanning. Only a failed
                // decode resumes it.
                override fun onSelectAlbum(result: ArrayList<LocalMedia>) {
                    if (result.isEmpty()){
                        PopCenterUtils.showErrorPop(this@HmsScanChangeDeviceActivity,"请选择图片")
                        return
                    }
                    // An empty or missing path is treated as a failed recognition before any
                    // bitmap is loaded.
                    val bitmap = if (result[0].availablePath.isNullOrEmpty()) {
                        PopCenterUtils.showErrorPop(this@HmsScanChangeDeviceActivity,"识别二维码失败")
                        return
                    } else {
                        MyImageUtils.getBitmap(result[0].availablePath)
                    }
                    if (bitmap == null) {
                        PopCenterUtils.showErrorPop(this@HmsScanChangeDeviceActivity,"识别二维码失败")
                        return
                    }
                    // 从相册中解码
                    val decodeMode = HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
                    // Photo mode decodes a still bitmap rather than camera frames. Only the first
                    // result is used, and only if its originalValue is non-empty.
                    val scanResults = ScanUtil.decodeWithBitmap(this@HmsScanChangeDeviceActivity, bitmap, decodeMode)
                    if (!scanResults.isNullOrEmpty() && !scanResults[0]?.originalValue.isNullOrEmpty()){
                        //处理数据
                        jumpChangeDevice(scanResults[0].originalValue)
                        return
                    }
                    // A decode that finds no usable code resumes live scanning before showing the
                    // error.
                    remoteView?.resumeContinuouslyScan()
                    PopCenterUtils.showErrorPop(this@HmsScanChangeDeviceActivity,"识别二维码失败")
                }

            })
        }
    }

    /**
     * The shared entry point for camera and album results. Scanning is expected to be paused on
     * entry. An empty id resumes it at once; other rejections resume it after a 1000 ms delay on
     * lifecycleScope, so the error pop shows before the next frame can fire. Success starts
     * BikeChangeDeviceActivity and leaves scanning paused; onResume restarts it when this screen
     * returns.
     */
    fun jumpChangeDevice(deviceNum: String?) {
        if (deviceNum.isNullOrEmpty()) {
            PopCenterUtils.showErrorPop(this@HmsScanChangeDeviceActivity, "设备id错误")
            remoteView?.resumeContinuouslyScan()
        } else {
            // deviceNum and type go on every intent; some branches add their own extras.
            var intent =Intent(this,BikeChangeDeviceActivity::class.java)
            intent.putExtra("deviceNum", deviceNum)
            intent.putExtra("type", type)
            // A type outside 0–4 matches no branch, so nothing happens and scanning stays paused.
            when(type){
                0->{
                    try {
                        // decToMac turns the decimal text into a MAC string. Only
                        // NumberFormatException is caught here. Checks run in order: same as the
                        // stored bikeMac, then equal to bikeFrame.
                        val deviceMac = ParseUtils.decToMac(deviceNum)
                        if (BikeDatastore.bikeMac == deviceMac){
                            PopCenterUtils.showErrorPop(this, "与当前模块编码相同")
                            lifecycleScope.launch{
                                delay(1000)
                                remoteView?.resumeContinuouslyScan()
                            }
                            return
                        }
                        // This compares the raw scanned text, not the converted MAC.
                        if (!bikeFrame.isNullOrEmpty() && bikeFrame==deviceNum){
                            PopCenterUtils.showErrorPop(this, "请扫描正确的模块编码")
                            lifecycleScope.launch{
                                delay(1000)
                                remoteView?.resumeContinuouslyScan()
                            }
                            return
                        }
                        ActivityUtils.startActivity(intent)
                    }catch (e:NumberFormatException){
                        e.printStackTrace()
                        PopCenterUtils.showErrorPop(this, "请扫描正确的模块编码")
                        lifecycleScope.launch{
                            delay(1000)
                            remoteView?.resumeContinuouslyScan()
                        }
                    }
                }
                1->{
                    // Only the part before the first '-' is compared with bikeGps; "123-AB"
                    // compares "123". The full deviceNum is still forwarded.
                    val deviceGps = if (deviceNum.contains("-"))deviceNum.split("-")[0] else deviceNum
                    if (BikeDatastore.bikeGps == deviceGps){
                        PopCenterUtils.showErrorPop(this, "与当前模块编码相同")
                        lifecycleScope.launch{
                            delay(1000)
                            remoteView?.resumeContinuouslyScan()
                        }
                    }else{
                        ActivityUtils.startActivity(intent)
                    }
                }
                2->{
                    // Which format the text must follow depends on whether bikeZuHePingMac10 is
                    // stored.
                    val data = deviceNum.split("-")
                    val tftBtmMac = BikeDatastore.bikeZuHePingMac10
                    // With no stored value, the text needs at least two fields: Bluetooth, Wi‑Fi
                    // and an optional code. "a-b" gives a tftCode of "".
                    if (tftBtmMac.isNullOrEmpty()){
                        if (data.size < 2){
                            PopCenterUtils.showErrorPop(this, "请扫描正确的模块编码")
                            lifecycleScope.launch{
                                delay(1000)
                                remoteView?.resumeContinuouslyScan()
                            }
                            return
                        }
                        val btMac = data[0].trim()
                        val wifiMac = data[1].trim()
                        val tftCode = if (data.size >= 3) data[2].trim() else ""

                        val newBtMac: String
                        val newWifiMac: String
                        // Any exception from either conversion rejects the scan.
                        try {
                            newBtMac = ParseUtils.decToMac(btMac)
                            newWifiMac = ParseUtils.decToMac(wifiMac)
                        }catch (e:java.lang.Exception){
                            e.printStackTrace()
                            PopCenterUtils.showErrorPop(this, "请扫描正确的模块编码")
                            lifecycleScope.launch{
                                delay(1000)
                                remoteView?.resumeContinuouslyScan()
                            }
                            return
                        }
                        // The scan is rejected only when both MACs match the stored ones; if
                        // either differs, it proceeds.
                        if (newBtMac == BikeDatastore.bikeTftBtMac && newWifiMac == BikeDatastore.bikeTftWifiMac){
                            //号码相同
                            PopCenterUtils.showErrorPop(this, "与当前模块编码相同")
                            lifecycleScope.launch{
                                delay(1000)
                                remoteView?.resumeContinuouslyScan()
                            }
                        }else{
                            intent.putExtra("newBtMac", newBtMac)
                            intent.putExtra("newWifiMac", newWifiMac)
                            intent.putExtra("tftCode", tftCode)
                            ActivityUtils.startActivity(intent)
                        }
                    }else{
                        // With a stored value, at least four fields are needed. Field 1 is not
                        // read, and fields 0 and 3 must each be exactly 15 characters.
                        if (data.size < 4){
                            PopCenterUtils.showErrorPop(this, "请扫描正确的模块编码")
                            lifecycleScope.launch{
                                delay(1000)
                                remoteView?.resumeContinuouslyScan()
                            }
                            return
                        }
                        val btMac = data[0].trim()
                        val tftCode = data[2].trim()
                        val newBleMac10 = data[3].trim()
                        if (btMac.length != 15 || newBleMac10.length != 15){
                            PopCenterUtils.showErrorPop(this, "请扫描正确的模块编码")
                            lifecycleScope.launch{
                                delay(1000)
                                remoteView?.resumeContinuouslyScan()
                            }
                            return
                        }
                        val newBtMac: String
                        // Conversion of the stored value happens inside the try, so a stored value
                        // that cannot be converted also shows the scan error.
                        var oldBleMac: String?=""
                        val newBleMac: String
                        try {
                            newBtMac = ParseUtils.decToMac(btMac)
                            newBleMac = ParseUtils.decToMac(newBleMac10)
                            BikeDatastore.bikeZuHePingMac10?.run {
                                oldBleMac=ParseUtils.decToMac(this.toString())
                            }
                        }catch (e:java.lang.Exception){
                            e.printStackTrace()
                            PopCenterUtils.showErrorPop(this, "请扫描正确的模块编码")
                            lifecycleScope.launch{
                                delay(1000)
                                remoteView?.resumeContinuouslyScan()
                            }
                            return
                        }
                        // Both the Bluetooth MAC and the converted BLE MAC must match for the scan
                        // to count as the same module.
                        if (newBtMac == BikeDatastore.bikeTftBtMac && newBleMac == oldBleMac){
                            //号码相同
                            PopCenterUtils.showErrorPop(this, "与当前模块编码相同")
                            lifecycleScope.launch{
                                delay(1000)
                                remoteView?.resumeContinuouslyScan()
                            }
                        }else {
                            intent.putExtra("newBtMac", newBtMac)
                            intent.putExtra("newBleMac", newBleMac)
                            // The raw decimal field is forwarded alongside its converted MAC form.
                            intent.putExtra("newBleMac10", newBleMac10)
                            intent.putExtra("tftCode", tftCode)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                }
                3,4->{
                    // The bikeFrame equality check runs before the length check, so an equal value
                    // gets the "same code" message even if its length is wrong.
                    if (!bikeFrame.isNullOrEmpty() && bikeFrame==deviceNum){
                        PopCenterUtils.showErrorPop(this, "与当前模块编码相同")
                        lifecycleScope.launch{
                            delay(1000)
                            remoteView?.resumeContinuouslyScan()
                        }
                        return
                    }
                    // Any text that is not exactly 15 characters is rejected, for example
                    // "1234-567".
                    if (deviceNum.length!=15){
                        PopCenterUtils.showErrorPop(this, "请扫描正确的胎压编码")
                        lifecycleScope.launch{
                            delay(1000)
                            remoteView?.resumeContinuouslyScan()
                        }
                        return
                    }
                    intent.putExtra("bikeFrame", this.bikeFrame)
                    ActivityUtils.startActivity(intent)
                }
            }
        }
    }

    /**
     * RemoteView needs each Activity lifecycle callback forwarded to drive its camera.
     */
    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    /**
     * Resuming here also restarts scanning that was left paused by a successful navigation or by a
     * picker flow.
     */
    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
        // 恢复连续扫码
        remoteView?.resumeContinuouslyScan()
    }

    /**
     * The view is paused along with the Activity.
     */
    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }

    /**
     * The view is destroyed after the Activity's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        remoteView?.onDestroy()
    }

    /**
     * The view is stopped along with the Activity.
     */
    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }
    /**
     * Layout whose binding provides toolbar, clRim, ivFlashlight and ivPhoto.
     */
    override fun getLayoutRes(): Int {
        return com.dalvero.custom.R.layout.activity_hms_scan_change_device
    }

    /**
     * Only event type 30004 has an effect: it closes this screen. A null message or any other type
     * is ignored.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            30004 -> {
                finish()
            }
        }
    }
}
