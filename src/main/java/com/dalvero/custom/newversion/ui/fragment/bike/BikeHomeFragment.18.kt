package com.dalvero.custom.newversion.ui.fragment.bike

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.database.entity.QueueChargerHistoryItemEntity
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.MyNumberUtils
import com.dalvero.custom.newversion.utils.common.MyTimeUtils
import com.dalvero.custom.review.widget.pop.UploadSOEChargerItemPop
import kotlinx.coroutines.launch

class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener, View.OnClickListener {
    companion object {
        /**
         * The argument is stored under the key "other" and may be null.
         */
        fun newInstance(other: String?) = BikeHomeFragment().apply {
            arguments = Bundle().apply {
                putString("other", other)
            }
        }
    }

    /**
     * Number of records the device reported. It is 0 when no upload has started or after a failed
     * parse.
     */
    var chargerCount: Int = 0
    /**
     * Records stored so far; the upload is complete when this equals chargerCount.
     */
    var chargerProgress: Int = 0
    var uploadSOEChargerItemPop: UploadSOEChargerItemPop? = null
    /**
     * Read after each stored item; when set, the next item is not queried.
     */
    var isStopUploadCharger = false
    /**
     * Checked between items and on failures; when set, an upload in progress is abandoned and the
     * counters reset.
     */
    var isOnStop = false
    /**
     * Set only when a count reply is positive. It is cleared on completion, on any failure reply,
     * and when the fragment is stopped mid-upload.
     */
    var isUploading = false

    fun chargerConnectInfo() {
        BleDeviceConstant.bikeDevice?.apply {
            queryChargerConnectInfo(object : BleOrderListener {
                override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                    when (status) {
                        BleOrderStatusEnum.SUCCESS -> {
                            bleData.resultData?.let {
//                                仅解析充电中的数据
                                if (it.contains("=") && it.contains(",")) {
                                    // Only the text between the first and second "=" is split;
                                    // anything after a second "=" is lost.
                                    val result = it.split("=")[1].split(",").toTypedArray()
                                    LogUtils.sInstance.logE(
                                        this@BikeHomeFragment.TAG,
                                        "chargerConnectInfo",
                                        "result",
                                        it
                                    )
                                    if (result.size >= 4) {
                                        // A second field of twelve zeros is ignored. Only a third
                                        // field of "1" queues CHARGER_INFO, whose reply is handled
                                        // by chargerInfoBle.
                                        if (result[1] != "000000000000") {
                                            when (result[2]) {
                                                "1" -> {
//                                                    切换到充电查询功能
                                                    BleDeviceConstant.bikeDevice?.addOrderQueue(
                                                        BleFunctionEnum.CHARGER_INFO
                                                    )
                                                }
                                                else -> {
//                                                    非充电数据前端暂时不做处理
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        BleOrderStatusEnum.TIME_OUT -> {

                        }

                        BleOrderStatusEnum.ERROR -> {

                        }

                        BleOrderStatusEnum.INFO -> {

                        }
                    }
                }
            })
        }
    }

    fun chargerInfoBle() {
        BleDeviceConstant.bikeDevice?.queryChargerInfo(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        bleData.originalData?.let {
                            // The raw frame is uploaded before any length or status check, so
                            // frames that fail parsing are sent too.
                            CommonNetUtils.uploadingChargerDataReal(it, viewModel?.chargerId?.get())
                            if (it.length >= 30) {
                                // originalData is hex text, with two characters per byte. This
                                // line drops a 6-byte head and a 2-byte tail, and the next line
                                // drops 5 more head bytes and 2 more tail bytes. A payload of
                                // exactly 44 bytes (88 characters) therefore needs 118 characters
                                // of originalData. Other lengths skip parsing but still queue the
                                // history count below.
                                val result = it.substring(12, it.length - 4)
                                val resp = result.substring(10, result.length - 4)
                                val respByte = ParseUtils.hexToByteArray(resp)
                                if (respByte.size == 44) {
                                    // Fields are read as big-endian 16-bit values from the hex
                                    // text. Characters 52..56 are bytes 26-27, 36..40 are bytes
                                    // 18-19, and 80..84 are bytes 40-41. For example, 0x1388 =
                                    // 5000 shows 5.0 Ah, and a raw temperature of 0x02EE = 750
                                    // shows 25.0 ℃. A raw temperature of 0 shows 0.0 rather than
                                    // -50.0. Kotlin bytes are signed, so a status of 0x80 or above
                                    // reads as negative and is skipped like zero.
                                    if (respByte[25] > 0) {
//                                        累计电量 /1000
                                        val capacity = resp.substring(52, 56).toInt(16) / 1000.0
//                                        温度 *0.1 -50
                                        val temperature =
                                            if (resp.substring(36, 40).toInt(16) > 0) resp.substring(
                                                36,
                                                40
                                            ).toInt(16) * 0.1 - 50 else 0.0
//                                        剩余时间
                                        var time = resp.substring(80, 84).toInt(16)
                                        when (respByte[25]) {
                                            0x01.toByte() -> {
                                                // For status 0x01 the value is reduced by 4500 and
                                                // clamped at zero, so 5000 becomes 500 and 4000
                                                // becomes 0. Status 0x11 always shows zero, and any
                                                // other positive status shows the raw value.
                                                time -= 4500
                                                if (time <= 0) {
                                                    time = 0
                                                }
                                            }

                                            0x11.toByte() -> {
                                                time = 0
                                            }
                                        }
                                        val batteryCapacityStr = MyNumberUtils.double2String(
                                            "#.#",
                                            capacity
                                        ) + "Ah"
                                        val batteryTemperatureStr = MyNumberUtils.double2String(
                                            "#.#",
                                            temperature
                                        ) + "℃"
                                        val batteryTimeStr = MyTimeUtils.getDuringTimeUnit(time)
                                        uploadSOEChargerItemPop?.setBatteryCapacity(batteryCapacityStr)
                                        uploadSOEChargerItemPop?.setBatteryTemperature(batteryTemperatureStr)
                                        uploadSOEChargerItemPop?.setBatteryTime(batteryTimeStr)
                                    }
                                }
                                // This is queued for any frame of at least 30 characters, whether
                                // or not the payload parsed. It continues the chain: count reply
                                // first, then one item query per record.
                                BleDeviceConstant.bikeDevice?.addOrderQueue(
                                    BleFunctionEnum.CHARGER_INFO_HISTORY_COUNT
                                )
                            }
                        }
                    }

                    BleOrderStatusEnum.TIME_OUT -> {

                    }

                    BleOrderStatusEnum.ERROR -> {

                    }

                    BleOrderStatusEnum.INFO -> {

                    }
                }
            }

        })
    }

    /**
     * 解析充电数据历史总条数
     */
    fun chargerInfoHistoryCountBle() {
        BleDeviceConstant.bikeDevice?.queryChargerInfoHistoryCount(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // The flag is cleared first so it ends up true only when the reply yields
                        // a positive count.
                        isUploading = false
                        bleData.resultData?.let {
                            val result = it.split("=").toTypedArray()
                            // Exactly one "=" is required. The value may carry CR/LF, which is
                            // stripped before toInt.
                            if (result.size == 2) {
                                // Counters are reset before parsing, so a value that is not an
                                // integer leaves both at zero and queues nothing; the exception is
                                // only printed.
                                chargerCount = 0
                                chargerProgress = 0
                                try {
                                    chargerCount =
                                        result[1].replace("\r", "").replace("\n", "").toInt()
                                    if (chargerCount > 0) {
                                        isUploading = true
//                                        显示上传中的弹窗
                                        showUploadSOEChargerItemPop()
                                        if (uploadSOEChargerItemPop != null) {
                                            uploadSOEChargerItemPop?.setMax(chargerCount)
                                            uploadSOEChargerItemPop?.setProgress(chargerProgress)
                                        }
                                        BleDeviceConstant.bikeDevice?.apply {
                                            // Only the first item query is queued here; each item
                                            // reply in chargerInfoHistoryItemBle queues the next.
                                            addOrderQueue(BleFunctionEnum.CHARGER_INFO_HISTORY_ITEM)
                                        }
                                        uploadingChargerDataLog(TimeUtils.getNowString(), null, "", false)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                    BleOrderStatusEnum.TIME_OUT -> {
                        isUploading = false
                    }

                    BleOrderStatusEnum.ERROR -> {
                        isUploading = false
                    }

                    BleOrderStatusEnum.INFO -> {
                        isUploading = false
                    }
                }
            }
        })
    }

    /**
     * 解析充电数据历史数据
     */
    fun chargerInfoHistoryItemBle() {
        BleDeviceConstant.bikeDevice?.queryChargerInfoHistoryItem(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        bleData.originalData?.let {
                            // Without a non-empty chargerId the item is dropped without counting,
                            // and no next query is queued, so the upload halts here.
                            if (viewModel?.chargerId?.get() != null && viewModel?.chargerId?.get()!!
                                    .isNotEmpty()
                            ) {
                                RoomUtils.insertChargerHistoryItem(
                                    QueueChargerHistoryItemEntity(viewModel?.chargerId?.get().toString(), it)
                                )
                                // Progress counts only items stored to Room, and the upload is
                                // complete when it equals chargerCount.
                                chargerProgress++
                                uploadSOEChargerItemPop?.setProgress(chargerProgress)
                                // The stop flag is checked before completion, so a stop on the
                                // last item is logged as a user stop rather than as success.
                                if (isStopUploadCharger) {
//                                    用户点击终止上传，记录日志后不再继续查询
                                    uploadingChargerDataLog(null, null, "用户终止上传", true)
                                } else if (chargerProgress == chargerCount) {
//                                    如果完成了总条数的上传则停止页面展示
                                    isUploading = false
                                    RoomUtils.queryAllChargerHistoryItem(viewModel?.chargerId?.get())
                                    uploadingChargerDataLog(
                                        null,
                                        null,
                                        if (chargerProgress == chargerCount) "成功" else "失败",
                                        true
                                    )
                                } else if (BleDeviceConstant.bleIsConnect()) {
                                    // When the link is down, neither branch runs, so no next query
                                    // is queued and isUploading stays true.
                                    if (chargerProgress < chargerCount) {
                                        // Once the fragment is stopped, the chain ends between
                                        // items. The popup closes and the counters reset, and
                                        // items stored so far are still read back.
                                        if (isOnStop) {
                                            if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop!!.isShow) {
                                                uploadSOEChargerItemPop?.dismiss()
                                            }
                                            isUploading = false
                                            chargerProgress = 0
                                            chargerCount = 0
                                            RoomUtils.queryAllChargerHistoryItem(viewModel?.chargerId?.get())
                                        } else {
                                            // This is launched in lifecycleScope, so the next
                                            // query is not queued once the fragment's lifecycle is
                                            // destroyed.
                                            lifecycleScope.launch {
                                                // 查询下一条历史数据
                                                BleDeviceConstant.bikeDevice?.addOrderQueue(
                                                    BleFunctionEnum.CHARGER_INFO_HISTORY_ITEM
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    BleOrderStatusEnum.TIME_OUT -> {
                        isUploading = false
                        if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop!!.isShow) {
                            // -2 is passed to the popup on any timeout, error or info reply, and
                            // only while the popup is showing.
                            uploadSOEChargerItemPop?.setProgress(-2)
                        }
                        // The attempt number in the log is always 1. chargerProgress here is the
                        // count of items already stored, not the position of the failed item.
                        uploadingChargerDataLog(
                            null,
                            String.format(
                                "%s 第%s条数据,失败第%s次,原因:" + bleData.errorDesc + ",%s",
                                TimeUtils.getNowString(),
                                chargerProgress,
                                1,
                                bleData.sendData
                            ),
                            "失败",
                            true
                        )
                        // Items stored before the failure are still read back for this chargerId.
                        RoomUtils.queryAllChargerHistoryItem(viewModel?.chargerId?.get())
                        // Counters are reset only if the fragment is stopped; otherwise they keep
                        // the partial progress.
                        if (isOnStop) {
                            if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop!!.isShow) {
                                uploadSOEChargerItemPop?.dismiss()
                            }
                            chargerProgress = 0
                            chargerCount = 0
                        }
                    }

                    BleOrderStatusEnum.ERROR -> {
                        isUploading = false
                        if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop!!.isShow) {
                            uploadSOEChargerItemPop?.setProgress(-2)
                        }
                        uploadingChargerDataLog(
                            null,
                            String.format(
                                "%s 第%s条数据,失败第%s次,原因:" + bleData.errorDesc + ",%s",
                                TimeUtils.getNowString(),
                                chargerProgress,
                                1,
                                bleData.sendData
                            ),
                            "失败",
                            true
                        )
                        RoomUtils.queryAllChargerHistoryItem(viewModel?.chargerId?.get())
                        if (isOnStop) {
                            if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop!!.isShow) {
                                uploadSOEChargerItemPop?.dismiss()
                            }
                            chargerProgress = 0
                            chargerCount = 0
                        }
                    }

                    BleOrderStatusEnum.INFO -> {
                        isUploading = false
                        if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop!!.isShow) {
                            uploadSOEChargerItemPop?.setProgress(-2)
                        }
                        uploadingChargerDataLog(
                            null,
                            String.format(
                                "%s 第%s条数据,失败第%s次,原因:" + bleData.errorDesc + ",%s",
                                TimeUtils.getNowString(),
                                chargerProgress,
                                1,
                                bleData.sendData
                            ),
                            "失败",
                            true
                        )
                        RoomUtils.queryAllChargerHistoryItem(viewModel?.chargerId?.get())
                        if (isOnStop) {
                            if (uploadSOEChargerItemPop != null && uploadSOEChargerItemPop!!.isShow) {
                                uploadSOEChargerItemPop?.dismiss()
                            }
                            chargerProgress = 0
                            chargerCount = 0
                        }
                    }
                }
            }
        })
    }

    /**
     * 解析充电SOE历史总条数
     */
    fun soeChargerHistoryCountBle() {
        BleDeviceConstant.bikeDevice?.querySoeChargerHistoryCount(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // The flag is cleared first so it ends up true only when the reply yields
                        // a positive count.
                        isUploading = false
                        bleData.resultData?.let {
                            // The count reply is passed on before it is parsed, so it is reported
                            // even when parsing fails.
                            CommonNetUtils.instructionBrushNew("SOE充电记录总数", false, bleData)
                            val result = it.split("=").toTypedArray()
                            if (result.size == 2) {
                                // This shares chargerCount, chargerProgress and the popup with the
                                // charger history upload, so a count reply here resets any
                                // progress there.
                                chargerCount = 0
                                chargerProgress = 0
                                try {
                                    chargerCount =
                                        result[1].replace("\r", "").replace("\n", "").toInt()
                                    if (chargerCount > 0) {
                                        isUploading = true
//                                        显示上传中的弹窗
                                        showUploadSOEChargerItemPop()
                                        if (uploadSOEChargerItemPop != null) {
                                            uploadSOEChargerItemPop?.setMax(chargerCount)
                                            uploadSOEChargerItemPop?.setProgress(chargerProgress)
                                        }
//                                        通过进度条去判断是否进行下一次查询
                                        if (chargerProgress < chargerCount) {
                                            uploadingSoeDataLog(1, TimeUtils.getNowString(), null, "", false)
                                            BleDeviceConstant.bikeDevice?.apply {
                                                addOrderQueue(BleFunctionEnum.SOE_CHARGER_HISTORY_ITEM)
                                            }
                                        }
                                    } else {// 否则进行下一条查询历史总条数的逻辑
                                        // A count of zero moves straight on to the display history
                                        // count. A parse failure does not, and the chain stops.
                                        BleDeviceConstant.bikeDevice?.addOrderQueue(
                                            BleFunctionEnum.SOE_DISPLAY_HISTORY_COUNT
                                        )
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                    BleOrderStatusEnum.TIME_OUT -> {
                        isUploading = false
                    }

                    BleOrderStatusEnum.ERROR -> {
                        isUploading = false
                    }

                    BleOrderStatusEnum.INFO -> {
                        isUploading = false
                    }
                }
            }
        })
    }

}
