package com.dalvero.custom.newversion.ui.fragment.bike

import android.text.TextUtils
import android.view.View
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeLiveData
import com.dalvero.custom.newversion.domain.data.bike.LocationData
import com.dalvero.custom.newversion.domain.data.postData.PostChargeDataLogData
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.pop.bottom.BleConnectBottomPop
import com.dalvero.custom.newversion.utils.pop.bottom.YuanElfPop
import com.dalvero.custom.review.net.normal.model.ChargerModel
import com.dalvero.custom.review.widget.pop.UploadSOEChargerItemPop
import com.lxj.xpopup.XPopup
import com.velriria.multimodal_dialog.MultiModalDialog

class BikeHomeFragment :
    BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener,
    View.OnClickListener {
    var postChargeDataLogData: PostChargeDataLogData? = null//用于生成上传数据日志给服务器
    var uploadSOEChargerItemPop: UploadSOEChargerItemPop? = null//币充电器升级进度弹窗
    var bleConnectBottomPop: BleConnectBottomPop? = null//蓝牙开锁手机未开启弹窗
    var isUploading: Boolean = false
    var voiceValue: Int = 0
    var silenceValue: Int = 0
    var locationForBrush: String? = "0,0"//发送给对话方的坐标
    var addressForAi: String? = ""//发送给AI所需地址
    var batteryType: String? = ""//车辆当前电池类型
    var bikeLiveData: BikeLiveData? = null
    var yuanElfPop: YuanElfPop? = null
    var locationData: LocationData? = null
    var isStopUploadCharger = false
    var chargerCount = 0
    var chargerProgress = 0

    /**
     * 保存设防或静音数据到本地
     */
    private fun saveFortifySilence() {
        //判断如果静音，则设防为false
        if (silenceValue == 1) {
            // Muting forces defence off and saves it before setFortifyStatus runs, so the fortify
            // state is updated from the disarmed data.
            voiceValue = 0
            bikeLiveData?.let {
                it.defend = false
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
        context?.let {
            // Each pop is built once and reused. Back press and outside touches cannot dismiss it.
            if (uploadSOEChargerItemPop == null) {
                uploadSOEChargerItemPop =
                    XPopup.Builder(it)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(UploadSOEChargerItemPop(requireContext())) as UploadSOEChargerItemPop
                uploadSOEChargerItemPop?.setOnSureListener(object : OnSureListener {
                    override fun onClick() {
                        isUploading = false
                        chargerProgress = 0
                        chargerCount = 0
                    }
                })
                uploadSOEChargerItemPop?.setOnCancelListener(object : OnCancelListener {
                    override fun onCancelClick(msg: Any?) {
                        // Cancel marks the upload as stopped but leaves chargerProgress and
                        // chargerCount unchanged, unlike Sure.
                        isUploading = false
                        isStopUploadCharger = true
                    }
                })
            }
            if (bleConnectBottomPop == null) {
                bleConnectBottomPop =
                    XPopup.Builder(it)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(BleConnectBottomPop(requireContext())) as BleConnectBottomPop
                bleConnectBottomPop?.setOnSureListener(
                    object : OnSureListener {
                        override fun onClick() {
                            //仅在特定蓝牙状态图标时发起连接
                            if (getViewModel()?.bleRes?.get() == 2131234041 || getViewModel()?.bleRes?.get() == 2131234038) {
                                clickBleConnectWithBottomPop()
                            }
                        }
                    }
                )
            }
        }
    }


    fun uploadingChargerDataLog(
        starttime: String?, connectmsg: String?, finalresult: String?,
        isNeededPostOnServer: Boolean,
    ) {
        // Nothing is recorded or posted unless both the charger id and bikeCode16 are set.
        // Otherwise the whole call is dropped, including starttime and connectmsg.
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
                    if (lastIndexOf != null && (postChargeDataLogData == null || postChargeDataLogData?.connectinfos?.contains(
                            lastIndexOf
                        ) == false)
                    ) {
                        postChargeDataLogData?.connectinfos?.add(connectmsg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Calls without the post flag only add starttime and connect messages to the pending
            // log. The server fields are filled in and sent on the final call.
            if (!isNeededPostOnServer) {
                return
            }

            postChargeDataLogData?.chargerid = getViewModel()?.chargerId?.get()
            postChargeDataLogData?.connect = "0"
            postChargeDataLogData?.code16 = BikeDatastore.bikeCode16
            postChargeDataLogData?.endtime = TimeUtils.getNowString()
            postChargeDataLogData?.finalresult = finalresult
            // Progress and total are sent as strings. For example, 3 of 10 items becomes "3" and
            // "10".
            postChargeDataLogData?.uploadcount = chargerProgress.toString()
            postChargeDataLogData?.totalcount = chargerCount.toString()

            ChargerModel.getInstance()
                .uploadingChargerDataLog(postChargeDataLogData,
                    object : BaseObserver() {
                        override fun onFinish() {
                            super.onFinish()
                            // The log is cleared once the upload call finishes, so the next
                            // session starts a new PostChargeDataLogData.
                            postChargeDataLogData = null
                        }

                        override fun onSuccess(result: HttpResult) {
                        }

                    })
        }
    }

    fun showUploadSOEChargerItemPop() {
        uploadSOEChargerItemPop?.setType(getViewModel()?.batteryType?.get())
        uploadSOEChargerItemPop?.setChaegerId(getViewModel()?.chargerId?.get())
        // Type and charger id are set before this check, so an already-visible pop is updated
        // without being shown again.
        if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop?.isShow == true) {
            return
        }
        uploadSOEChargerItemPop?.show()
    }

    fun showYuanElfPop(partnerControl: MultiModalDialog?, dashToken: String?) {
        // A new YuanElfPop is built on every call and replaces the previous reference.
        yuanElfPop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnBackPressed(false)
            .enableDrag(false)
            .dismissOnTouchOutside(false)
            .asCustom(YuanElfPop(requireContext())) as YuanElfPop
        if (yuanElfPop != null && yuanElfPop?.isShow == false) {
            yuanElfPop?.setMultiModalDialog(partnerControl)
            yuanElfPop?.setDashToken(dashToken)
            yuanElfPop?.setLocationForBrush(locationForBrush)
            yuanElfPop?.setAddressForAi(addressForAi)
            bikeLiveData?.battery?.let {
                // Battery values outside 0..100 are not passed to the pop.
                if (it in 0..100)
                    yuanElfPop?.setBattery(it.toString())
            }
            locationData?.address?.let {
                yuanElfPop?.setBikeLocation(it)
            }
            yuanElfPop?.show()
        }
    }
}
