package com.dalvero.custom.newversion.domain

import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.postData.PostChargerHistoryItemData
import com.dalvero.custom.newversion.domain.data.postData.PostUploadChargerHistoryItemData
import com.dalvero.custom.review.net.normal.model.ChargerModel
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel

/**
 * Upload helpers whose calls are fire-and-forget: every observer's onSuccess is empty, so server
 * replies are never read.
 */
object CommonNetUtils {
    const val TAG = "CommonNetUtils"


    /**
     * 记录操作统计（通用)
     */
    fun instructionBrushNew(
        instruction: String,
        is4G: Boolean = false,//是否为四G功能
        data: BleData? = null,//蓝牙功能
        result4G: String? = null,
        errorMsg: String? = null,
        startTime: Long = TimeUtils.getNowMills(),
        open4gRemark: String? = null,
    ) {
        // With no bike selected nothing is reported; the same guard opens the other bike
        // statistics helpers.
        val bikeCode16 = BikeDatastore.bikeCode16
        if (bikeCode16.isNullOrEmpty()) {
            return
        }
        val nowMills = TimeUtils.getNowMills()

        //错误信息
        var errorInfo: String = ""
        //接口方式
        var dataType = ""
        //耗时
        var spendTime = 0L
        //请求时间，蓝牙请求时以蓝牙发送时间为准
        var requestTime = startTime
        //指令内容
        var instructionName = ""
        //首次定位
        var whetherFirst = ""
        //信号强度
        var signalIntensity = ""

        // Stays "成功" unless the Bluetooth result or a recognised 4G result overwrites it; an
        // unrecognised result4G leaves it unchanged.
        var operationResult = "成功"
        if (data != null) {
            //蓝牙的错误代码
            errorInfo = data.errorDesc.toString()
            // The Bluetooth send time replaces the startTime argument, so a later 4G duration is
            // measured from the Bluetooth send.
            requestTime = data.startTime
            spendTime = data.endTime - data.startTime
            dataType = "蓝牙"

            instructionName= "${data.functionEnum} 发送数据:整包数据:${data.sendData} 接收数据:整包数据:${data.originalData} 数据解密区:${data.encryptedData} 发送数据时间戳：${data.startTime} 接收数据时间戳：${data.endTime}"

            //转换结果
            if (!data.resultData.isNullOrEmpty()) {
                val convertResult = data.resultData
                instructionName += " 转换结果:${convertResult}"

            }
            // Bluetooth success is judged only by errorDesc containing "成功".
            operationResult = if (errorInfo.contains("成功")) "成功" else "失败"
            //蓝牙信号强度
            signalIntensity = data.signal
        }

        //4g的请求结果
        if (is4G) {
            // When both channels are used the label becomes "蓝牙+4G".
            dataType = if (data != null) {
                "$dataType+4G"
            } else {
                "4G"
            }
            // Replaces the Bluetooth duration, e.g. requestTime 1000 and nowMills 3500 give 2500
            // ms.
            spendTime = nowMills - requestTime
            //4G获取的车辆GPS信号
            whetherFirst = BikeDatastore.bikeGpsSignal.toString()

            //操作结果
            when (result4G) {
                "成功" -> {
                    operationResult = "成功"

                    // Each 4G outcome appends a space, a timestamp and a tag; without Bluetooth
                    // data the text starts with that space.
                    errorInfo =
                        errorInfo + " " + TimeUtils.millis2String(
                            nowMills,
                            "yyyy-MM-dd HH:mm:ss"
                        ) + " 4G成功"
                }
                "失败" -> {
                    operationResult = "失败"
                    errorInfo =
                        errorInfo + " " + TimeUtils.millis2String(
                            nowMills,
                            "yyyy-MM-dd HH:mm:ss"
                        ) + " 4G失败:" + (errorMsg ?: "")
                }
                "超时" -> {
                    operationResult = "失败"
                    errorInfo =
                        errorInfo + " " + TimeUtils.millis2String(
                            nowMills,
                            "yyyy-MM-dd HH:mm:ss"
                        ) + " 4G超时"
                }
            }

        }
        // The remark is appended after "#" even when errorInfo is empty, giving "#remark".
        open4gRemark?.let {
            errorInfo = "${errorInfo}#${it}"
        }
        // The bike code is read again here rather than reusing the value checked above.
        UserBikeModel.getInstance().instructionBrushNew(
            BikeDatastore.bikeCode16,
            TimeUtils.millis2String(requestTime, "yyyy-MM-dd HH:mm:ss"),
            instruction,
            dataType,
            errorInfo,
            spendTime,
            instructionName,
            operationResult,
            whetherFirst,
            signalIntensity,
            object : BaseObserver() {
                override fun onSuccess(t: HttpResult?) {


                }
            })
    }

    /**
     *记录蓝牙操作统计（通用)
     */
    fun instructionBrushNewBle(
        instruction: String,
        errorMsg: String? = "",
        operationResult: String? = "失败",
    ) {
        val bikeCode16 = BikeDatastore.bikeCode16
        if (bikeCode16.isNullOrEmpty()) {
            return
        }
        // No duration or payload is known here, so spend time is 0 and the request time is the
        // upload moment.
        UserBikeModel.getInstance().instructionBrushNew(
            BikeDatastore.bikeCode16,
            TimeUtils.getNowString(),
            instruction,
            "蓝牙",
            errorMsg,
            0,
            "",
            operationResult,
            "",
            "",
            object : BaseObserver() {
                override fun onSuccess(t: HttpResult?) {


                }
            })
    }

    /**
     *记录蓝牙操作统计（通用)
     */
    fun instructionBrushNewRssiBle(
        instruction: String,
        errorMsg: String?,
        bluetoothrssi: String,
        operationResult: String? = "失败",
    ) {
        val bikeCode16 = BikeDatastore.bikeCode16
        if (bikeCode16.isNullOrEmpty()) {
            return
        }
        // Same as instructionBrushNewBle, but the signal strength is sent in the signal field.
        UserBikeModel.getInstance().instructionBrushNew(
            BikeDatastore.bikeCode16,
            TimeUtils.getNowString(),
            instruction,
            "蓝牙",
            errorMsg,
            0,
            "",
            operationResult,
            "",
            bluetoothrssi,
            object : BaseObserver() {
                override fun onSuccess(t: HttpResult?) {


                }
            })
    }

    /**
     * 上传充电器实时数据
     */
    fun uploadingChargerDataReal(data: String?, chargerid: String?) {
        // Nothing is uploaded unless both the raw data and the charger id are present.
        if (data.isNullOrEmpty() || chargerid.isNullOrEmpty()) {
            return
        }
        val uploadingParam = PostUploadChargerHistoryItemData()
        uploadingParam.uploaddate = TimeUtils.getNowString()
        uploadingParam.chargerid = chargerid
        val batteryUpLoadBos = ArrayList<PostChargerHistoryItemData>()
        val bean = PostChargerHistoryItemData()
        bean.data = data
        // sampletime is epoch milliseconds as text, while uploaddate is a formatted date string.
        bean.sampletime = System.currentTimeMillis().toString()
        batteryUpLoadBos.add(bean)
        uploadingParam.batteryUpLoadBos = batteryUpLoadBos
        ChargerModel.getInstance().uploadingChargerDataReal(
            uploadingParam,
            object : BaseObserver() {
                override fun onSuccess(t: HttpResult?) {

                }
            })
    }

    /**
     * 通用埋点事件上报
     */
    fun eventTrackingCommon(event: String) {
        // Unlike the statistics helpers, this sends without checking for a selected bike.
        CommonModel.getInstance().eventTrackingCommon(event, object : BaseObserver() {
            override fun onSuccess(t: HttpResult?) {
            }
        })
    }


}
