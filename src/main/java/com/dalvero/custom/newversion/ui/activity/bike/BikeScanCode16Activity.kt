/*
 * Runs a QR scanner screen that either binds a bike or logs a watch in, depending on the
 * "hasWatch" intent extra. Once camera permission is granted, the RemoteView is attached and its
 * continuous scan feeds each code into a single routing step; a code decoded from a gallery image
 * goes through the same routing. A code with a particular web host opens a reminder screen, a
 * watch-format code in watch mode goes to parseHmosWatchQrCode, and anything else goes to
 * queryBikeInfo. Scanning pauses as soon as a code arrives and resumes when handling ends without
 * leaving the screen, or in onResume unless the start hint is still open. Activity lifecycle calls
 * are forwarded to the RemoteView.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.jiuchang.jcqxsdk.R
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.core.BasePopupView
import com.dalvero.custom.databinding.ActivityHmsScanCode16Binding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.PermissionConstant
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.interfaces.common.AlbumListener
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyImageUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import org.greenrobot.eventbus.EventBus

class BikeScanCode16Activity : BaseBindingActivity<ActivityHmsScanCode16Binding>() {
    /**
     * Built in initView but only added to the layout by initScanView, so it can exist without
     * being on screen; every use is null-guarded because lifecycle callbacks can run before
     * initView.
     */
    var remoteView: RemoteView? = null
    var hasWatch = false //是否有手表
    /**
     * True while the start hint pop is open; onResume reads it so that returning to the screen
     * does not restart scanning underneath the hint.
     */
    private var scanHintShowing = false
    /**
     * Holds the most recent already-bound pop; the scan callback checks its isShow, so it is never
     * cleared and only its visibility matters.
     */
    private var boundPop: BasePopupView? = null

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        binding?.apply {
            StatusBarUtils.defaultStatus(this@BikeScanCode16Activity, toolbar.root)
            // Defaults to false, meaning bike-binding mode; this flag also decides the title and
            // whether the start hint is shown.
            hasWatch = intent.getBooleanExtra("hasWatch", false)

            toolbar.tvTitle.setTextColor(ColorUtils.getColor(R.color.white))
            toolbar.ivBack.setImageResource(R.mipmap.icon_white_close)
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = if (hasWatch) "" else "绑定车辆"
            // Restricted to QR codes, so other barcode formats are not reported to the result
            // callback.
            remoteView = RemoteView.Builder().setContext(this@BikeScanCode16Activity).setFormat(
                HmsScanBase.QRCODE_SCAN_TYPE
            ).build()
            // The scanner needs onCreate with the saved state before the lifecycle calls forwarded
            // below.
            remoteView?.onCreate(savedInstanceState)
            isHasCameraPermission()
        }
    }

    /**
     * Any denied permission leaves allOpen false, so the scanner is never attached and the screen
     * stays without a camera view; an empty result only dismisses the description pop.
     */
    val requestCameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result: Map<String, Boolean?> ->
        val keys = result.keys
        val iterator = keys.iterator()
        var allOpen = true
        PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
        if (result.isNotEmpty()) {
            while (iterator.hasNext()) {
                val key = iterator.next()
                // For example {CAMERA: true} keeps allOpen true, while {CAMERA: false} sets it to
                // false.
                if (!result[key]!!) allOpen = false
            }
            if (allOpen) {
                initScanView()
            }
        }
    }

    //是否智能手表码格式
    fun isWatchQrCode(qrCode: String): Boolean {
        return if (qrCode.contains("LY-HMOS") || qrCode.contains("LY-MIOS") || qrCode.contains("LY-OPOS")) {
            true
        } else {
            false
        }
    }

    fun initScanView() {
        // MATCH_PARENT in both directions makes the camera preview fill clRim.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        binding?.apply {
            clRim.addView(remoteView, params)
            ivFlashlight.setOnClickListener {
                // switchLight flips the torch, and the icon's selected state is set to the state
                // the torch is switched to.
                if (remoteView!!.lightStatus) {
                    remoteView!!.switchLight()
                    ivFlashlight.isSelected = false
                } else {
                    remoteView!!.switchLight()
                    ivFlashlight.isSelected = true
                }
            }
            // Syncs the icon with the torch state that is current when the view is attached.
            ivFlashlight.isSelected = remoteView!!.lightStatus
            ivPhoto.setOnClickListener {
                requestAlbumPermission()
            }
            remoteView?.setOnResultCallback {
                // Codes read while the already-bound pop is open are ignored until it is closed.
                if (it.isEmpty() || boundPop?.isShow == true) {
                    return@setOnResultCallback
                }
                // Pause first so the same code is not reported again while it is being handled.
                // Scanning resumes when the code leads to no other screen, or in onResume.
                remoteView?.pauseContinuouslyScan()

                // Scanning stays paused here; it restarts in onResume when the user comes back
                // from the reminder screen.
                if (it[0].originalValue.contains("www.mideto.com")) {
                    ActivityUtils.startActivity(Intent(this@BikeScanCode16Activity, YilianReminderActivity::class.java))
                    return@setOnResultCallback
                }
                // A watch-format code scanned in bike mode is not rejected and is sent to
                // queryBikeInfo like any other code.
                if (isWatchQrCode(it[0].originalValue) && hasWatch) {
                    parseHmosWatchQrCode(it[0].originalValue)
                } else {
                    queryBikeInfo(it[0].originalValue)
                }
            }
            // In bike mode, scanning is held until the user dismisses the hint, and
            // scanHintShowing stops onResume from restarting it earlier.
            if (!hasWatch) {
                remoteView?.pauseContinuouslyScan()
                scanHintShowing = true
                PopCenterUtils.showScanCodeHintPop(
                    this@BikeScanCode16Activity,
                    "请扫描车辆合格证上的整车编码二维码",
                    R.mipmap.lanya_kapian,
                    object : OnCancelListener {
                        override fun onCancelClick(data: Any?) {
                            scanHintShowing = false
                            remoteView?.resumeContinuouslyScan()
                        }
                    })
            }
        }
    }

    /**
     * With permission already granted, the scanner is attached at once; otherwise a rationale pop
     * is shown and only its confirm button leads to the system request, while cancel has no
     * listener.
     */
    fun isHasCameraPermission() {
        if (!LyvaPermissionsUtils.isHasCameraPermission()) {
            PopCenterUtils.showRequestPermissionPop(this@BikeScanCode16Activity,
                    PermissionConstant.PERMISSION_CAMERA_TITLE,
                    "同意授权访问相机，才能继续使用拍照或者扫码功能。",
                    object : OnSureListener {
                        override fun onClick() {
                            requestCameraPermission()
                        }
                    },
                    null)
        } else {
            initScanView()
        }
    }

    fun requestCameraPermission() {
        // The description pop stays up while the system dialog is shown and is dismissed in the
        // launcher callback.
        PermissionDescPopUtils.sInstance.showCameraPermissionDescPop(this)
        requestCameraPermissionLauncher.launch(LyvaPermissionsUtils.getCameraPermission())
    }

    /**
     * When all permissions are granted, requestAlbumPermission runs again and this time takes the
     * branch that opens the picker; on any denial live scanning resumes.
     */
    val requestAlbumPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result: Map<String, Boolean?> ->
        val keys = result.keys
        val iterator = keys.iterator()
        var allOpen = true
        PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
        if (result.isNotEmpty()) {
            while (iterator.hasNext()) {
                val key = iterator.next()
                if (!result[key]!!) allOpen = false
            }
            if (allOpen) {
                requestAlbumPermission()
            } else {
                remoteView?.resumeContinuouslyScan()
            }
        }
    }

    private fun requestAlbumPermission() {
        // Paused before anything else so that no live code is handled while the permission dialog
        // or the picker is open.
        remoteView?.pauseContinuouslyScan()
        if (!LyvaPermissionsUtils.isHasAlbumPermission()) {
            PermissionDescPopUtils.sInstance.showAlbumPermissionDescPop(this)
            requestAlbumPermissionLauncher.launch(LyvaPermissionsUtils.getAlbumPermission())
        } else {
            LyvaPermissionsUtils.openPhoto(this, object : AlbumListener {
                override fun onSelectAlbum(selected: ArrayList<LocalMedia>) {
                    if (selected.isEmpty()) {
                        PopCenterUtils.showToastPop(this@BikeScanCode16Activity, "请选择图片")
                        return
                    }
                    // Only the first selected image is decoded, even if several are picked.
                    val media = selected[0]!! as LocalMedia
                    if (media.availablePath.isNullOrEmpty()) {
                        PopCenterUtils.showErrorPop(this@BikeScanCode16Activity, "识别二维码失败")
                        return
                    }
                    //图片路径转成bitmap
                    val bitmap = MyImageUtils.getBitmap(media.availablePath)
                    if (bitmap == null) {
                        PopCenterUtils.showErrorPop(this@BikeScanCode16Activity, "识别二维码失败")
                        return
                    }
                    //识别二维码
                    val options = HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
                    val result: Array<HmsScan>? =
                        ScanUtil.decodeWithBitmap(this@BikeScanCode16Activity, bitmap, options)
                    // Covers a null array, an empty array, a null first entry and an empty value;
                    // each of these resumes live scanning.
                    if (result.isNullOrEmpty() || result[0] == null || TextUtils.isEmpty(result[0].getOriginalValue())) {
                        remoteView?.resumeContinuouslyScan()
                        PopCenterUtils.showToastPop(this@BikeScanCode16Activity, "识别二维码失败")
                        return
                    }
                    // Routing below repeats the live-scan callback, so a change to one path
                    // usually has to be made in both.
                    if (result[0].originalValue.contains("www.mideto.com")) {
                        ActivityUtils.startActivity(Intent(this@BikeScanCode16Activity, YilianReminderActivity::class.java))
                        return
                    }
                    if (isWatchQrCode(result[0].originalValue) && hasWatch) {
                        parseHmosWatchQrCode(result[0].originalValue)
                    } else {
                        queryBikeInfo(result[0].originalValue)
                    }
                }
            })
        }
    }

    /**
     * Length of the assembled device id; with the 5 random characters taken from the middle, a
     * valid code is at least 45 characters long.
     */
    val LY_HMOS_ID_LENGTH: Int = 40
    fun parseHmosWatchQrCode(qrResult: String?) {
        //二维码组成 id + 随机数
        if ((qrResult?.length ?: 0) < (LY_HMOS_ID_LENGTH + 5)) {
            PopCenterUtils.showToastPop(this@BikeScanCode16Activity, "识别二维码失败")
            remoteView?.resumeContinuouslyScan()
            return
        }
        // For a 50-character code, deviceId is chars 0–14 plus chars 20–44 (15+25=40) and random
        // is chars 15–19 plus chars 45–49 (5+5=10).
        var deviceId = qrResult!!.substring(0, 15)
        var random = qrResult.substring(15, 20)

        deviceId += qrResult.substring(20, LY_HMOS_ID_LENGTH+5)
        random +=qrResult.substring(LY_HMOS_ID_LENGTH+5)
        LogUtils.sInstance.logE(TAG, "parseHmosWatchQrCode", "qrResult", "$deviceId---$random")
        // On an ok response, event 100033 is posted and the screen closes; any other response or
        // onFalse resumes scanning for another try.
        UserBikeModel.getInstance().getWatchesScanLogin(deviceId,
            random, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    if (result != null && result.ok) {
                        EventBus.getDefault().post(EventBusMsg(100033))
                        finish()
                    } else {
                        remoteView?.resumeContinuouslyScan()
                    }
                }

                override fun onFalse(e: MyResultException?) {
                    remoteView?.resumeContinuouslyScan()
                }

                override fun onResponseError(e: MyResultException?) {
                    super.onResponseError(e)
                    // Shows the exception's info text as given; scanning is not resumed in this
                    // callback.
                    PopCenterUtils.showErrorPop(this@BikeScanCode16Activity, e?.info.toString())
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    private fun queryBikeInfo(deliveryCode: String?) {
        // A null or empty code does not reach the server and scanning resumes at once.
        if (deliveryCode.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "整车编码错误，请重试")
            remoteView?.resumeContinuouslyScan()
            return
        }
        // The loading indicator is closed in onFinish, so it is removed whichever callback ends
        // the request.
        showLoading("正在获取车辆信息，请稍后...")
        UserBikeModel.getInstance().getScanBikeInfo(deliveryCode, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null) {
                    // The response data is cast to ScanBikeInfoData; when it is null, control
                    // falls through to the resume below.
                    val bikeInfoData: ScanBikeInfoData? =
                        result.data as ScanBikeInfoData?
                    if (bikeInfoData != null) {
                        //车辆已被绑定，弹窗提示
                        if (!bikeInfoData.bindUser.isNullOrEmpty()) {
                            // Scanning resumes while this pop is open, but the result callback
                            // drops codes until the pop is closed.
                            boundPop = PopCenterUtils.showBikeHasBeenBoundPop(this@BikeScanCode16Activity, bikeInfoData.bindUser!!)
                            remoteView?.resumeContinuouslyScan()
                            return
                        }
                        val intent = Intent(this@BikeScanCode16Activity, BikeBindGuideActivity::class.java)
                        // Sets type to 0 on the object passed as the "data" extra to the guide
                        // screen; scanning stays paused and restarts in onResume on return.
                        bikeInfoData.type = 0
                        intent.putExtra("data", bikeInfoData)
                        ActivityUtils.startActivity(intent)
                        return
                    }
                }
                remoteView?.resumeContinuouslyScan()
            }

            override fun onFalse(e: MyResultException?) {
                remoteView?.resumeContinuouslyScan()
            }

            override fun onResponseError(e: MyResultException?) {
                super.onResponseError(e)
                PopCenterUtils.showErrorPop(this@BikeScanCode16Activity, e?.info.toString())
            }

            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
        // Resumes the scan stopped when a code was handled and the screen was left, unless the
        // start hint still waits to be dismissed.
        if (!scanHintShowing) remoteView?.resumeContinuouslyScan()
    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        remoteView?.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }

    /**
     * Arrives through the EventBus subscription registered in initView; only type 30002 is acted
     * on, and it closes the screen.
     */
    override fun onMessageEvent(eventBusMsg: EventBusMsg?) {
        val busType = eventBusMsg?.eventBusType
        if (busType != null && busType == 30002) {
            finish()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_hms_scan_code16
    }
}
