/*
 * A test screen that connects to one bike over BLE and runs find-bike in two ways: through the
 * BtDevice order queue, or through BleCommonManager. Both share the global
 * BleDeviceConstant.bikeDevice, which initView creates if needed and fits with a connection
 * listener before any button can be tapped. Results come back on two channels: RxBus MsgEvents,
 * which drive the loading dialog, toasts and queue status, and EventBus messages, which start a
 * direct handshake or find call. Once notifications are enabled, the listener queues a handshake
 * and copies the device, MAC and a user identity into the BleConstant, LYBleManger and AES128
 * globals.
 */
package com.dalvero.custom.newversion.ui.activity

import android.os.Bundle
import android.util.Log

import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityTestDoubleBleBinding
import com.dalvero.custom.newversion.commonBle.BtDevice
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleConnectListener
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueManager
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueOrderStatusEnum
import com.dalvero.custom.review.bluetooth.common.BleConstant
import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum
import com.dalvero.custom.review.bluetooth.dalvero.AES128
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager
import com.dalvero.custom.review.bluetooth.manager.LYBleManger
import com.dalvero.custom.review.msgEventImp.BleQueueMsgEvent
import com.dalvero.custom.review.rxBus.MsgEvent
import com.dalvero.custom.review.rxBus.RxBus

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class TestDoubleBleActivity : BaseBindingActivity<ActivityTestDoubleBleBinding>() {
    /**
     * Both buses and the device listener are set up before the click listeners exist, so a tap
     * already has a device and subscribers to report to.
     */
    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        initRxbus()
        initBleDevice()
        binding?.apply {
            //连接
            connect.setOnClickListener {
                connectBle()
            }
            //通过指令队列寻车
            findNew.setOnClickListener {
                // Queued path: the safe call makes this do nothing if bikeDevice is null, though
                // initBleDevice has set it by this point.
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.FIND_CAR)
            }
            //通过BleCommonManager寻车
            find.setOnClickListener {
                BleCommonManager.findBike()
            }
        }

    }

    /**
     * Subscription work runs on the io scheduler and the handler runs on the main thread, so
     * loading dialogs and toasts are touched only on the UI thread. Errors are only logged, and
     * under RxJava an onError ends the stream, so no later events are handled.
     */
    fun initRxbus() {
        RxBus.getInstance().toObservable(this, MsgEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ msgEvent ->
                Log.e("AAA-msgEvent", msgEvent.type.toString() + "---" + msgEvent.msg)
                // Types not listed here fall through with no action.
                when (msgEvent.type) {
                    1010 -> {
                        // The FIND_CAR queue entry is set to END before the result is checked, so
                        // it ends on success and on failure alike.
                        BleQueueManager.getInstance()
                            .updateQueueOrderStatus(BluetoothFunctionEnum.FIND_CAR, BleQueueOrderStatusEnum.END)
                        // Exact string match: a null msg or any other text takes the failure
                        // branch. The loading dialog is closed on both branches.
                        if ("成功" == msgEvent.msg) {
                            closeLoading()
                            ToastUtils.showShort("寻车成功")
                        } else {
                            closeLoading()
                            ToastUtils.showShort("寻车失败")
                        }
                    }

                    1063 -> {   //寻车中
                        // Only a BleQueueMsgEvent carries bleQueueOrderBean. A plain MsgEvent with
                        // this type is ignored, as are queue events for other functions.
                        if (msgEvent is BleQueueMsgEvent) {
                            val functionEnum = msgEvent.bleQueueOrderBean.functionEnum
                            if (functionEnum == BluetoothFunctionEnum.FIND_CAR) {
                                showLoading("寻车中...")
                            }
                        }
                    }

                    // This type is accepted and deliberately does nothing.
                    1064 -> {
                    }

                    1065 -> {
                        if (msgEvent is BleQueueMsgEvent) {
                            val functionEnum = msgEvent.bleQueueOrderBean.functionEnum
                            if (functionEnum == BluetoothFunctionEnum.FIND_CAR) {
                                closeLoading()
                                ToastUtils.showShort("寻车失败,请重试")
                            }
                        }
                    }
                }
            }) { throwable -> Log.e(TAG, "rxbus-error111:" + throwable.message) }
    }

    /**
     * The device is kept in a global and reused across activity instances. Only the listener is
     * replaced here, so the most recently initialised activity receives its callbacks.
     */
    private fun initBleDevice() {
        if (BleDeviceConstant.bikeDevice == null) {
            BleDeviceConstant.bikeDevice = BtDevice()
        }
        BleDeviceConstant.bikeDevice?.bleConnectListener = object : BleConnectListener {
            override fun bleConnect(status: BleStatusEnum, data: Any?) {
                when (status) {
                    BleStatusEnum.SUCCESS -> {
                        LogUtils.sInstance.logE(
                            TAG,
                            "bleConnectListener",
                            "SUCCESS",
                            "连接成功:$data"
                        )
                    }

                    BleStatusEnum.FAIL -> {
                        LogUtils.sInstance.logE(
                            TAG,
                            "bleConnectListener",
                            "FAIL",
                            "连接失败"
                        )
                    }

                    BleStatusEnum.DISCONNECTED -> {
                        LogUtils.sInstance.logE(
                            TAG,
                            "bleConnectListener",
                            "DISCONNECTED",
                            "断开连接"
                        )
                    }

                    BleStatusEnum.ON_NOTIFY_FAILURE -> {
                        LogUtils.sInstance.logE(
                            TAG,
                            "bleConnectListener",
                            "ON_NOTIFY_FAILURE",
                            "打开通知失败"
                        )
                    }

                    BleStatusEnum.ON_NOTIFY_SUCCESS -> {
                        LogUtils.sInstance.logE(
                            TAG,
                            "bleConnectListener",
                            "ON_NOTIFY_SUCCESS",
                            "打开通知成功"
                        )
                        //打开通知后发送握手
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.HANDSHAKE)
                        BleConstant.myBleDevice = BleDeviceConstant.bikeDevice?.device
                        BleConstant.MAC = BleDeviceConstant.bikeDevice?.mac
                        LYBleManger.getInstance().userId = "123456"
                        LYBleManger.getInstance().userType = "01"
                        // let { it } passes the MAC through unchanged, so null reaches setMac when
                        // the device or its MAC is null.
                        AES128.setMac(BleDeviceConstant.bikeDevice?.mac?.let { it })
                        BleConstant.connectStatus = 3
                    }

                    BleStatusEnum.STAR -> {  //开始连接
                        LogUtils.sInstance.logE(
                            TAG,
                            "onTransitionCompleted",
                            "STAR",
                            "开始连接" + BleDeviceConstant.bikeDevice?.connectStatus + "," + Thread.currentThread()
                        )
                    }

                    BleStatusEnum.ON_STAR -> {  //进入连接
                        LogUtils.sInstance.logE(
                            TAG,
                            "onTransitionCompleted",
                            "ON_STAR",
                            "进入连接"
                        )
                    }
                }
            }
        }
    }

    private fun connectBle() {
        // An already connected device returns early, so repeated taps never reconnect. If
        // bikeDevice is null, every line below is skipped.
        if (BleDeviceConstant.bikeDevice?.isConnected() == true) {
            return
        }
        // MAC, userId and the share flag are set before connectBle, so the connection starts with
        // these values.
        BleDeviceConstant.bikeDevice?.setMac("57:4C:54:35:2A:94")
        BleDeviceConstant.bikeDevice?.userId = "123456"
        BleDeviceConstant.bikeDevice?.isShare = false
        BleDeviceConstant.bikeDevice?.connectBle()
    }

    private fun handshakeBle() {
        BleDeviceConstant.bikeDevice?.handshake(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                LogUtils.sInstance.logE(TAG, "handshakeBle", "data", data.toString())
                // Only SUCCESS shows a toast. Every status, including failures, is logged above.
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> ToastUtils.showShort("握手成功")
                    else -> {}
                }
            }
        })
    }

    fun findBikeBle() {
        // The loading dialog opens before the request, and every status the listener receives
        // closes it.
        showLoading()
        BleDeviceConstant.bikeDevice?.findBike(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                LogUtils.sInstance.logE(TAG, "findBikeBle", "data", data.toString())
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        closeLoading()
                        ToastUtils.showShort("一键寻车成功")
                    }
                    else -> {
                        closeLoading()
                        ToastUtils.showShort("一键寻车失败")
                    }
                }
            }

        })
    }

    override fun onMessageEvent(event: EventBusMsg?) {
        // A null event matches no branch. These codes arrive on EventBus and call the device
        // directly, separate from the RxBus type 1010 handled in initRxbus.
        when (event?.eventBusType) {
            1020 -> {
                handshakeBle()
            }
            1010 -> {
                findBikeBle()
            }
        }
    }

    override fun getLayoutRes(): Int {
        // Supplies the layout that BaseBindingActivity inflates into binding.
        return R.layout.activity_test_double_ble
    }
}
