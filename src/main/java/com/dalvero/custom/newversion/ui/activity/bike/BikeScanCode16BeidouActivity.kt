/*
 * Reads a QR code, either live from the camera through the HMS RemoteView or from one image picked
 * in the album, and hands the decoded text back to the caller. initView builds the RemoteView and
 * checks the camera permission. Only once that permission is held does initScanView attach the
 * preview, wire the flashlight and album buttons, and show a hint pop that keeps scanning paused
 * until it is dismissed. isHintPopShowing is shared between initScanView and onResume so that a
 * resume does not restart scanning behind the pop. Both input paths end in finishWithResult.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.ColorUtils
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.jiuchang.jcqxsdk.R
import com.luck.picture.lib.entity.LocalMedia
import com.dalvero.custom.databinding.ActivityBikeScanCode16BeidouBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.PermissionConstant
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.interfaces.common.AlbumListener
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyImageUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils

/**
 * 扫码绑定智能周边页面
 */
public class BikeScanCode16BeidouActivity : BaseBindingActivity<ActivityBikeScanCode16BeidouBinding>() {

    /**
     * Built in initView. Until then it is null, and the safe calls in the lifecycle overrides do
     * nothing.
     */
    private var remoteView: RemoteView? = null

    /**
     * Set when the hint pop opens and cleared by its cancel callback.
     */
    private var isHintPopShowing = false


    // 申请相机权限结果回调
    private val requestCameraPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result: Map<String, Boolean> ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            // An empty map, as when the request is cancelled, does nothing, and the preview stays
            // unattached.
            if (result.isNotEmpty()) {
                var allGranted = true
                result.entries.forEach {
                    if (!it.value) {
                        allGranted = false
                    }
                }
                // The preview is attached only when every requested permission was granted; for
                // example, {CAMERA=false} leaves the screen without a preview.
                if (allGranted) {
                    initScanView()
                }

            }
        }

    //申请相册权限
    private val requestAlbumPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result: Map<String, Boolean> ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            if (result.isNotEmpty()) {
                var allGranted = true
                result.entries.forEach {
                    if (!it.value) {
                        allGranted = false
                    }
                }
                // On grant this calls requestAlbumPermission again, which now finds the permission
                // and opens the picker. On denial, scanning resumes, because
                // requestAlbumPermission paused it before asking.
                if (allGranted) {
                    requestAlbumPermission()
                }else{
                    remoteView?.resumeContinuouslyScan()
                }

            }
        }


    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_scan_code_16_beidou
    }

    override fun initView(savedInstanceState: Bundle?) {
        // If binding is null, the whole setup, including creating remoteView, is skipped.
        binding?.let {
            //初始化状态栏颜色
            StatusBarUtils.defaultStatus(this,it.toolbar.root)
            it.toolbar.tvTitle.setTextColor(ColorUtils.getColor(R.color.white))
            it.toolbar.ivBack.setImageResource(R.drawable.x_btn_toolbar_back_white)
            it.toolbar.ivBack.setOnClickListener {
                finish()
            }
            it.toolbar.tvTitle.text = "绑定智能周边"
            //初始化扫码控件
            remoteView = RemoteView.Builder().setContext(this).setFormat(HmsScanBase.QRCODE_SCAN_TYPE).build()
            remoteView?.onCreate(savedInstanceState)

            // Decides whether the preview is attached now or only after the camera permission is
            // granted.
            isHasCameraPermission()


        }
    }

    /**
     * 自定义扫码View
     */
    private fun initScanView(){
        // The preview is added to clRim at full size.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        binding?.let { it ->
            it.clRim.addView(remoteView,params)
            it.ivFlashlight.setOnClickListener {
                // switchLight flips the light, and the icon's selected state is set to the new
                // state: on gives selected, off gives not selected. The !! relies on initScanView
                // running only after initView has built remoteView.
                if (remoteView!!.lightStatus){
                    remoteView!!.switchLight()
                    binding!!.ivFlashlight.isSelected=false
                }else{
                    remoteView!!.switchLight()
                    binding!!.ivFlashlight.isSelected=true
                }
            }

            // Brings the icon in line with the light state when the view is attached.
            it.ivFlashlight.isSelected= remoteView!!.lightStatus
            //相册
            it.ivPhoto.setOnClickListener {
                requestAlbumPermission()
            }

            remoteView?.setOnResultCallback {
                // An empty result array is ignored, and scanning goes on.
                if (it.isEmpty()) {
                    return@setOnResultCallback
                }
                // Scanning is paused before finishing so the frames that follow deliver no more
                // results; only the first code is used.
                remoteView?.pauseContinuouslyScan()
                val result = it[0].originalValue
                finishWithResult(result!!)
            }
            // Scanning stays paused while the hint pop is up and resumes only from its cancel
            // callback.
            remoteView?.pauseContinuouslyScan()
            isHintPopShowing = true
            PopCenterUtils.showScanCodeHintPop(this@BikeScanCode16BeidouActivity, "请扫描车辆合格证上的整车编码二维码", R.mipmap.icon_bike_scan_code_hint, object : OnCancelListener{
                override fun onCancelClick(tipsContext:Any?) {
                    isHintPopShowing = false
                    remoteView?.resumeContinuouslyScan()
                }
                })
        }
    }

    private  fun isHasCameraPermission(){
        // Without the permission, an explanatory pop comes first, and only its confirm button
        // starts the system request. Because no cancel listener is passed, declining leaves no
        // preview.
        if (!LyvaPermissionsUtils.isHasCameraPermission()) {
            PopCenterUtils.showRequestPermissionPop(this@BikeScanCode16BeidouActivity, PermissionConstant.PERMISSION_CAMERA_TITLE, "同意授权访问相机，才能继续使用拍照或者扫码功能。", object : OnSureListener {
                override fun onClick() {
                    requestCameraPermission()
                }
            },null)
        } else {
            initScanView()
        }
    }

    // 申请相机权限
    private fun requestCameraPermission() {
        // The description pop sits over the system dialog and is dismissed in the launcher
        // callback.
        PermissionDescPopUtils.sInstance.showCameraPermissionDescPop(this)
        requestCameraPermissionLauncher.launch(LyvaPermissionsUtils.getCameraPermission())
    }

    //申请相册权限
    private fun requestAlbumPermission() {
        //先暂停连续扫码
        remoteView?.pauseContinuouslyScan()
        // Without album permission, the request is launched and the method returns. The launcher
        // callback calls this method again after a grant.
        if (!LyvaPermissionsUtils.isHasAlbumPermission()) {
            PermissionDescPopUtils.sInstance.showAlbumPermissionDescPop(this)
            requestAlbumPermissionLauncher.launch(LyvaPermissionsUtils.getAlbumPermission())
        } else {
            LyvaPermissionsUtils.openPhoto(this,object :AlbumListener{
                override fun onSelectAlbum(photos: ArrayList<LocalMedia>) {
                    // An empty selection only shows a toast.
                    if (photos.isEmpty()){
                        PopCenterUtils.showToastPop(this@BikeScanCode16BeidouActivity,"请选择图片")
                    }else{
                        val  localMedia:LocalMedia=  photos[0] as LocalMedia
                        // A null or empty path counts as a failed decode.
                        if (localMedia.availablePath.isNullOrEmpty()){
                            PopCenterUtils.showErrorPop(this@BikeScanCode16BeidouActivity,"识别二维码失败")
                        }else{
                            //本地相册地址不为空
                            val bitmap = MyImageUtils.getBitmap(localMedia.availablePath)
                            // A missing image returns from the callback without resuming scanning.
                            if (bitmap == null) {
                                //图片不存在
                                PopCenterUtils.showErrorPop(this@BikeScanCode16BeidouActivity,"识别二维码失败")
                                return
                            }
                            // Decode the QR code in bitmap mode.
                            val hmsDecoder =
                                ScanUtil.decodeWithBitmap(this@BikeScanCode16BeidouActivity,
                                    bitmap,
                                    HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create())

                            // Every failure, whether a null array, an empty array, a null first
                            // entry or a blank value, resumes scanning and shows a toast.
                            // Otherwise only the first decoded value is returned.
                            if (hmsDecoder == null || hmsDecoder.isEmpty() || hmsDecoder[0] == null || TextUtils.isEmpty(hmsDecoder[0].getOriginalValue())) {
                                //识别二维码失败，继续扫码
                                remoteView?.resumeContinuouslyScan()
                                PopCenterUtils.showToastPop(this@BikeScanCode16BeidouActivity,"识别二维码失败")
                            }else{
                                finishWithResult(hmsDecoder[0].getOriginalValue())
                            }

                        }
                    }
                }
            })

        }
    }


    /**
     * 返回扫码结果并关闭页面
     */
    fun finishWithResult(result:String) {
        // The caller reads the text under "scan_result" when the result code is RESULT_OK.
        val intent = Intent()
        //返回扫码结果
        intent.putExtra("scan_result", result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Each lifecycle override calls super first and then forwards to remoteView.
     */
    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        // remoteView.onResume runs before resumeContinuouslyScan, so the view is active again
        // before scanning restarts.
        remoteView?.onResume()
        // Scanning resumes on every resume, including a return from the album picker or a
        // permission dialog, unless the hint pop is still showing.
        if (!isHintPopShowing) {
            remoteView?.resumeContinuouslyScan()
        }
    }

    override fun onPause() {
        super.onPause()
        // Forwarding onPause lets the view stop its camera work while the page is in the
        // background.
        remoteView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // remoteView is only torn down here; it is not set to null afterwards.
        remoteView?.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }
}
